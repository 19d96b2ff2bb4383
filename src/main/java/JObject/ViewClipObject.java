/*
 * Nine-slice drawing: the image is cut into a 3x3 grid of equal cells. The corners are drawn once,
 * and the edges and centre are tiled to fill any width and height through clip windows, with the
 * last tile trimmed to fit. When pushed, the image is drawn one pixel lower and one pixel wider.
 */
package JObject;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ViewClipObject extends JObject {
	private Image img;
	private boolean push;

	public ViewClipObject(Image img, int _x, int _y, int _w, int _h,
			int _anchor) {
		initialization(_x, _y, _w, _h, _anchor);
		this.img = img;
	}

	public ViewClipObject(Image img, int _w, int _h) {
		this(img, 0, 0, _w, _h, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		if (push) {
			render(g, img, getLeft(), getTop() + 1, getWidth() + 1, getHeight());
		} else {
			render(g, img, getLeft(), getTop(), getWidth(), getHeight());
		}
	}

	public void push(boolean b) {
		push = b;
	}

	public boolean ispush() {
		return push;
	}

	// x,y,w,h
	// 代表剪切图片左上角坐标，以及剪切图片宽高度
	// 0,0,w/3,h/3
	// 代表铺图起始打印坐标,以及再次剪切后的宽高度
	// 当绘制在最底部或者是屏幕右侧时，将会被换成剪切剩余长度[因为长度不够]
	public final void render(Graphics g, Image img, int _x, int _y, int _w,
			int _h) {
		// Example: a 30x30 image gives 10x10 cells. A 55x35 box gives wCount 6 and hCount 4, so
		// the interior covers rows 0 to 1 and columns 0 to 3.
		int wi = Math.max(1, img.getWidth() / 3), he = Math.max(1, img
				.getHeight() / 3);
		int wCount = _w % wi == 0 ? _w / wi : (_w / wi + 1);
		int hCount = _h % he == 0 ? _h / he : (1 + _h / he);
		for (int i = 0; i < hCount - 2; i++) {
			for (int j = 0; j < wCount - 2; j++) {
				// The last interior row and column get clips sized to the remainder (5 px in the
				// example), so tiles stop where the bottom and right edges begin.
				if (i == hCount - 3)
					if (j == wCount - 3)
						g.setClip(_x + wi + wi * j,
								_y + he + he * i,
								_w - wi * (wCount - 1),
								_h
										- (he * (hCount - 1)));
					else
						g.setClip(_x + wi + wi * j,
								_y + he + he * i,
								wi,
								_h
										- (he * (hCount - 1)));
				else {
					if (j == wCount - 3)
						g.setClip(_x + wi + wi * j,
								_y + he + he * i,
								_w - wi * (wCount - 1),
								he);
					else
						g.setClip(_x + wi + wi * j,
								_y + he + he * i,
								wi,
								he);
				}
				// Drawing the whole image one cell up and to the left of the clip puts its centre
				// cell in the window.
				g.drawImage(img, wi * j + _x, he * i + _y, Graphics.LEFT
						| Graphics.TOP);
			}
		}

		// Top edge: tiles the image's top-middle cell.
		for (int j = 0; j < wCount - 2; j++) {
			if (j == wCount - 3)
				g.setClip(_x + wi + wi * j,
						_y,
						_w - wi * (wCount - 1),
						he);
			else
				g.setClip(_x + wi + wi * j,
						_y,
						wi,
						he);
			g.drawImage(img, wi * j + _x, _y, Graphics.LEFT | Graphics.TOP);
		}

		// Left edge: tiles the image's middle-left cell.
		for (int i = 0; i < hCount - 2; i++) {
			if (i == hCount - 3)
				g.setClip(_x,
						_y + he + he * i,
						wi,
						_h - (he * (hCount - 1)));
			else
				g.setClip(_x,
						_y + he + he * i,
						wi,
						he);
			g.drawImage(img, _x, he * i + _y, Graphics.LEFT | Graphics.TOP);
		}

		for (int i = 0; i < hCount - 2; i++) {
			if (i == hCount - 3)
				g.setClip(_x + _w - wi,
						_y + he + he * i,
						wi,
						_h - (he * (hCount - 1)));
			else
				g.setClip(_x + _w - wi,
						_y + he + he * i,
						wi,
						he);
			// Anchoring RIGHT at x+w lines the image's right column up with the right edge.
			g.drawImage(img, _x + _w, he * i + _y, Graphics.RIGHT
					| Graphics.TOP);
		}

		for (int i = 0; i < wCount - 2; i++) {
			if (i == wCount - 3)
				g.setClip(_x + wi + wi * i,
						_y + _h - he,
						_w - wi * (wCount - 1),
						he);
			else
				g.setClip(_x + wi + wi * i,
						_y + _h - he,
						wi,
						he);
			// Anchoring BOTTOM at y+h lines the image's bottom row up with the bottom edge.
			g.drawImage(img, wi * i + _x, _y + _h, Graphics.LEFT
					| Graphics.BOTTOM);
		}
		// The corners are drawn last, each clipped to its own corner cell.
		g.setClip(_x, _y, wi, he);
		g.drawImage(img, _x, _y, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x + _w - wi, _y, wi, he);
		g.drawImage(img, _x + _w, _y, Graphics.RIGHT | Graphics.TOP);
		g.setClip(_x, _y + _h - he, wi, he);
		g.drawImage(img, _x, _y + _h, Graphics.LEFT | Graphics.BOTTOM);
		g.setClip(_x + _w - wi, _y + _h - he, wi, he);
		g.drawImage(img, _x + _w, _y + _h, Graphics.RIGHT | Graphics.BOTTOM);
		// The clip is reset so later painting is not confined to the last corner.
		Config.resetClip(g);
	}
}
