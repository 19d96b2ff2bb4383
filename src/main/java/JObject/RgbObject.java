/*
 * Rectangle drawn in one of four styles: filled, rounded, outline or rounded outline, in the
 * colour given to setAlphaColor. getImage draws the same shape into an image from
 * GameManage.shadeImage, at the origin.
 */
package JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 矩形，可选填充、空心及圆角样式
 */
public class RgbObject extends JObject {
	/**
	 * tmpWidth is the drawn width. setWidth changes only this value and leaves the object's bounds
	 * alone, so the shape can be drawn narrower or wider than its box.
	 */
	private int tmpWidth, color;
	private byte style;
	private int roundx, roundy;

	public static final byte NONE = 0;
	public static final byte ROUND = 1;
	public static final byte EMPTY = 2;
	public static final byte ROUND_EMPTY = 3;

	public RgbObject(int _w, int _h, int _color) {
		this(0, 0, _w, _h, Graphics.TOP | Graphics.LEFT, _color);
	}

	public RgbObject(int _x, int _y, int _w, int _h, int _anchor, int _color) {
		initialization(_x, _y, _w, _h, _anchor);
		tmpWidth = getWidth();
		color = _color;
	}

	public Image getImage() {
		Image img = GameManage.shadeImage(getWidth(), getHeight());
		draw(img.getGraphics(), 0, 0);
		return img;
	}

	public void setRoundValue(int _circleArcX, int _circleArcY) {
		roundx = _circleArcX;
		roundy = _circleArcY;
	}

	public void setStyle(byte _style) {
		style = _style;
	}

	public void setWidth(int _w) {
		tmpWidth = _w;
	}

	@Override
	public void paint(Graphics g) {
		draw(g, getLeft(), getTop());
	}

	private void draw(Graphics g, int _x, int _y) {
		g.setAlphaColor(color);
		// Style values outside 0 to 3 draw nothing.
		switch (style) {
		case ROUND:
			// A zero arc falls back to a tenth of the box size, at least 1: a 45x20 box gives arcs
			// of 4 and 2. The fallback uses getWidth, not tmpWidth.
			g.fillRoundRect(_x, _y, tmpWidth, getHeight(), roundx == 0 ? Math
					.max(1, getWidth() / 10) : roundx, roundy == 0 ? Math.max(
					1, getHeight() / 10) : roundy);
			break;
		case EMPTY:
			g.drawRect(_x, _y, tmpWidth, getHeight());
			break;
		case NONE:
			g.fillRect(_x, _y, tmpWidth, getHeight());
			break;
		case ROUND_EMPTY:
			g.drawRoundRect(_x, _y, tmpWidth, getHeight(), roundx == 0 ? Math
					.max(1, getWidth() / 10) : roundx, roundy == 0 ? Math.max(
					1, getHeight() / 10) : roundy);
			break;
		}
		g.setAlphaColor(-1);
	}
}
