/*
 * A single footprint sprite on one map tile, which holds three images and steps through them once,
 * one per run call, before marking itself finished. paint chooses a rotation from the direction
 * code (1 down, 2 left, 3 right, 4 up): up is drawn unrotated, and the others go through
 * GameCanvas.flipConnect.
 */
package ixrifen.road;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RoadLeg extends JObject {
	private Image img[] = new Image[3];
	private byte dir;
	private byte frame;
	private boolean finish;
	public int px;
	public int py;
	private byte count;
	private short row;
	private short col;
	/**
	 * px and py keep the left and top reported right after the centre-anchored 48x48
	 * initialization; RoadSignLeg shifts them by the view origin to place the leg on screen.
	 */
	public RoadLeg(int direction, int xx, int yy, int rotateAnchor, int row, int col) {
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage((i + 1) + ".png", ImageReader.LEG);
		}
		dir = (byte) direction;
		initialization(xx, yy, 48, 48, rotateAnchor);
		px = getLeft();
		py = getTop();
		this.row = (short) row;
		this.col = (short) col;
	}
	@Override
	public void paint(Graphics g) {
		renderleg(g);
	}

	public void renderleg(Graphics g) {
		// Frame 3 means finished and draws nothing, and a direction outside 1 to 4 also draws
		// nothing.
		if (frame > 2) {
			return;
		}
		if (dir == 1) {
			down(g);
		}else if (dir == 2) {
			left(g);
		} else if (dir == 3) {
			right(g);
		}else if (dir == 4) {
			up(g);
		}
	}

	public void reset() {
	}

	public void run() {
		// Frames go 0, 1, 2 on successive calls, and the call after frame 2 sets 3 and finish, so
		// a leg is painted three times.
		if (frame < 2) {
			frame++;
		} else {
			frame = 3;
			finish = true;
		}
	}

	public boolean isend() {
		return finish;
	}

	public byte getFrame() {
		return frame;
	}

	// 渲染图片方法
	public void up(Graphics g) {
		g.drawImage(img[frame], getLeft(), getTop(),
			Graphics.LEFT | Graphics.TOP);
	}

	public void down(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img[frame], getLeft(),
				getTop(), FlipConnect.ROT_180);
	}

	public void left(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img[frame], getLeft(),
				getTop(),
				FlipConnect.ROT_270);
	}

	public void right(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img[frame], getLeft(),
				getTop(), FlipConnect.ROT_90);
	}

	private Image[] getImageArray(Image image, int w, int h) {
		int x = image.getWidth() / w;
		int y = image.getHeight() / h;
		Image imagearr[] = new Image[x * y];
		for (int i = 0; i < imagearr.length; i++) {
			imagearr[i] = GameManage.shadeImage(w, h);
			imagearr[i].getGraphics().drawImage(image, -(i % x) * w,
					-(i / x) * h, Graphics.LEFT | Graphics.TOP);
		}
		return imagearr;
	}

	public short getrow() {
		return row;
	}
	public short getcol() {
		return col;
	}
}
