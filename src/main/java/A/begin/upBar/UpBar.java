/*
 * Top banner the full screen width and 115 px high, made of a board image, a dragon-neck line
 * stretched across the width, and the animated title. paint draws them in that order, so the title
 * sits on top. run only animates the title's gears. setY moves the whole area because paint reads
 * the position on every frame.
 */
package A.begin.upBar;

import A.others.ImagePart;
import A.others.LineDraw;
import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 上面的区域
 */
public class UpBar extends JObject implements UpBarConnect {

	private Title2 title2;
	private LineDraw dragonLine;
	private Image board;

	public UpBar(int x, int y) {
		//实例化两个可以移动的龙脖子
		ImagePart part1 = new ImagePart(getImage("dragonBar.png", ImageReader.A_BEGIN));
		ImagePart part2 = new ImagePart(getImage("line3.png", ImageReader.A_BEGIN));
		ImagePart part3 = new ImagePart(getImage("dragonBar.png", ImageReader.A_BEGIN));
		// The third part uses the same image as the first but is given turn 1.
		part3.setTurn(1);
		dragonLine = new LineDraw(part1, part2, part3, GameCanvas.width);

		//实例化title2控件
		title2 = new Title2();
		//面板背景
		board = getImage("board1.png", ImageReader.A_BEGIN);
		initialization(x, y, GameCanvas.width, 115, 20);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(board, getLeft(), getTop(), 20);
		dragonLine.paint(g, x, y + 71);
		title2.paint(g, getLeft() + 8, getTop() + 7);
	}

	@Override
	public void run() {
		title2.run();
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

}
