/*
 * Draws task_skip.png shifted left by offx, which is the image width minus 50. While pushed, it is
 * drawn 2 pixels further right and down.
 */
package HD.taskbar;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Expandlab extends JObject {
	private Image img_lab;
	private boolean push;
	private int offx;

	public Expandlab() {
		img_lab = getImage("task_skip.png", ImageReader.UI);
		// Anchor 20 is TOP|LEFT, so the object's bounds match the image with its top-left corner
		// at 0,0.
		initialization(0, 0, img_lab.getWidth(), img_lab.getHeight(), 20);
		offx = getWidth() - 50;
	}

	public void paint(Graphics g) {
		if (push) {
			g.drawImage(img_lab, getLeft() - offx + 2, getTop() + 2, 20);
		} else {
			g.drawImage(img_lab, getLeft() - offx, getTop(), 20);
		}
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}

	/**
	 * The hit area ends offx before the right edge, which leaves a strip 50 pixels wide from the
	 * left edge.
	 */
	public boolean collideWish(int x, int y) {
		return x > getLeft() && x < getRight() - offx && y > getTop()
				&& y < getBottom();
	}

	/**
	 * The x at which the image is actually drawn.
	 */
	public int getR() {
		return getLeft() - offx;
	}

}
