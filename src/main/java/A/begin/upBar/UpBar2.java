/*
 * Simpler top banner. One bar image fills all three parts of a LineDraw that spans the screen
 * width, drawn 25 px below the top, with the animated title over it. It has the same 115 px height
 * and setY movement as UpBar, and run only animates the title.
 */
package A.begin.upBar;

import A.others.ImagePart;
import A.others.LineDraw;
import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 上面的区域
 */
public class UpBar2 extends JObject implements UpBarConnect {

	/* 上方区域的横条 */
	private LineDraw bar;
	/* 标题 */
	private Title2 title2;

	public UpBar2(int x, int y) {
		ImagePart part1 = new ImagePart(getImage("bar2.png", ImageReader.A_BEGIN));
		bar = new LineDraw(part1, part1, part1, GameCanvas.width);
		title2 = new Title2();
		initialization(x, y, GameCanvas.width, 115, 20);
	}

	@Override
	public void run() {
		title2.run();

	}

	@Override
	public void setY(int y) {
		this.y = y;

	}

	@Override
	public void paint(Graphics g) {
		bar.paint(g, x, y + 25);
		title2.paint(g, getLeft() + 8, getTop() + 1);
	}

}
