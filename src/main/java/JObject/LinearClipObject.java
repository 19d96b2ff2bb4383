/*
 * Draws a horizontal strip of any width from an image cut into three equal vertical slices: a left
 * cap, a middle slice tiled as often as needed, and a right cap, each placed through a clip
 * window. When pushed, the whole strip is drawn one pixel down and one to the right.
 */
package JObject;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LinearClipObject extends JObject {
	private Image img;
	private boolean push;

	public LinearClipObject(Image img, int _x, int _y, int _w, int _anchor) {
		this.img = img;
		initialization(_x, _y, _w, img.getHeight(), _anchor);
	}

	public LinearClipObject(Image img, int _w) {
		this(img, 0, 0, _w, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		if (ispush()) {
			render(g, img, getLeft() + 1, getTop() + 1, getWidth());
		} else {
			render(g, img, getLeft(), getTop(), getWidth());
		}
	}

	public void push(boolean b) {
		push = b;
	}

	public boolean ispush() {
		return push;
	}

	/**
	 * Example: a 30-wide image gives wi 10; _w 55 gives count 6. The loop runs three times,
	 * covering x+10 to x+40, and leaves prog at 40. The remainder clip spans 5 px from x+40, and
	 * the right cap covers the last 10.
	 */
	private final void render(Graphics g, Image img, int _x, int _y, int _w) {
		int wi = Math.max(1, img.getWidth() / 3), he = img.getHeight();
		int count = (_w % wi == 0 ? _w / wi : 1 + _w / wi);
		int prog = wi;
		for (int i = 0; i < count - 3; i++) {
			int cw = wi * i;
			// Drawing the image at x+cw puts its middle third under the clip window, which sits
			// one slice to the right.
			g.setClip(cw + _x + wi, _y, wi, he);
			g.drawImage(img, _x + cw, _y, Graphics.LEFT | Graphics.TOP);
			prog += wi;
		}
		g.setClip(_x, _y, wi, he);
		g.drawImage(img, _x, _y, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x + prog, _y, _w - prog - wi, he);
		g.drawImage(img, _x + prog - wi, _y, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x + _w - wi, _y, wi, he);
		g.drawImage(img, _x + _w, _y, Graphics.RIGHT | Graphics.TOP);
		// The clip is reset so later painting is not confined to the right cap.
		Config.resetClip(g);
	}
}
