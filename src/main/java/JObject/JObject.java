/*
 * Models a rectangle placed on screen through one anchor point, so callers can position it by any
 * edge or centre whichever anchor it uses. The set methods turn an edge or centre value into the
 * anchor point, and the get methods turn it back, both reading w, h and anchor at call time.
 * Images come through getImage and go back through removeImage, which share the info list. clear
 * runs the released hook, and paint plus the pointer and movement hooks are what subclasses fill
 * in.
 */
package JObject;

import static javax.microedition.lcdui.Graphics.BOTTOM;
import static javax.microedition.lcdui.Graphics.HCENTER;
import static javax.microedition.lcdui.Graphics.LEFT;
import static javax.microedition.lcdui.Graphics.RIGHT;
import static javax.microedition.lcdui.Graphics.TOP;
import static javax.microedition.lcdui.Graphics.VCENTER;

import HD.tool.ImageReader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for anchored UI objects. (x, y) is the anchor point, and the edges are derived from it, w,
 * h and the anchor flags.
 */
public abstract class JObject {

	/**
	 * These alias the Graphics anchor flags so subclasses can combine them as TOP | LEFT, and
	 * every switch below matches on exactly these OR-ed values.
	 */
	public static final int LEFT = Graphics.LEFT, RIGHT = Graphics.RIGHT, TOP = Graphics.TOP, BOTTOM = Graphics.BOTTOM,
			HCENTER = Graphics.HCENTER, VCENTER = Graphics.VCENTER;
	public static final int OBJECT_LEFT = LEFT, OBJECT_TOP = TOP, OBJECT_BOTTOM = BOTTOM, OBJECT_HCENTER = HCENTER,
			OBJECT_VCENTER = VCENTER;

	/**
	 * Identifies one loaded image by its path and id, and removeImage needs both to match.
	 */
	private class ImageInfo {
		public String path;
		public int id;

		public ImageInfo(String path, int id) {
			this.path = path;
			this.id = id;
		}
	}

	/**
	 * Records only images that loaded, so removeImage releases only images this object obtained.
	 */
	private Vector<ImageInfo> info = new Vector<JObject.ImageInfo>();
	/**
	 * x and y are the anchor point, not the top left corner, and anchor should be one vertical
	 * flag OR-ed with one horizontal flag.
	 */
	protected int x, y, w, h, anchor;

	/**
	 * Sets size and anchor together, so call this before any edge setter, because those read w, h
	 * and anchor to place x and y.
	 */
	public void initialization(int x, int y, int w, int h, int anchor) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
	}

	/**
	 * Moves the anchor point and swaps the anchor flags but keeps w and h, so every edge is
	 * recomputed from the new values on the next get.
	 */
	public void position(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	/**
	 * A null result records nothing. Each successful call adds its own record, so loading the same
	 * path and id twice needs two removeImage calls to release both.
	 */
	protected Image getImage(String path, int id) {
		Image img = ImageReader.getImage(path, id);
		if (img != null) {
			info.add(new ImageInfo(path, id));
		}
		return img;
	}

	/**
	 * With no matching record this does nothing, and ImageReader is not called.
	 */
	protected void removeImage(String path, int id) {
		int cou = info.size();
		for (int i = 0; i < cou; i++) {
			ImageInfo inf = info.elementAt(i);
			// Only the first matching record is removed and released, and the loop stops at once,
			// so removing during the loop is harmless.
			if (inf.path.equals(path) && inf.id == id) {
				info.remove(inf);
				ImageReader.removeImage(path, id);
				break;
			}
		}
	}

	// 按锚点换算并设置、读取左、上、右、下及中心坐标
	public void setLeft(int left) {

		// Only the nine TOP/VCENTER/BOTTOM by LEFT/HCENTER/RIGHT combinations are handled; any
		// other anchor leaves x unchanged.
		switch (anchor) {
		case TOP | LEFT:
			x = left;
			return;
		case TOP | HCENTER:
			// Uses integer halving, so for an odd w the centre rounds down: w = 5 gives 2.
			x = left + (w >> 1);
			return;
		// Example: with w = 40, setLeft(10) gives x = 50, because the anchor is the right edge.
		case TOP | RIGHT:
			x = left + w;
			return;
		case VCENTER | LEFT:
			x = left;
			return;
		case VCENTER | HCENTER:
			x = left + (w >> 1);
			return;
		case VCENTER | RIGHT:
			x = left + w;
			return;
		case BOTTOM | LEFT:
			x = left;
			return;
		case BOTTOM | HCENTER:
			x = left + (w >> 1);
			return;
		case BOTTOM | RIGHT:
			x = left + w;
			return;
		}
	}

	public void setTop(int top) {

		// Any other anchor leaves y unchanged.
		switch (anchor) {
		case TOP | LEFT:
			y = top;
			return;
		case TOP | HCENTER:
			y = top;
			return;
		case TOP | RIGHT:
			y = top;
			return;
		// Example: top = 20 and h = 30 gives y = 35, the vertical centre.
		case VCENTER | LEFT:
			y = top + (h >> 1);
			return;
		case VCENTER | HCENTER:
			y = top + (h >> 1);
			return;
		case VCENTER | RIGHT:
			y = top + (h >> 1);
			return;
		case BOTTOM | LEFT:
			y = top + h;
			return;
		case BOTTOM | HCENTER:
			y = top + h;
			return;
		case BOTTOM | RIGHT:
			y = top + h;
			return;
		}
	}

	public void setRight(int right) {

		switch (anchor) {
		case TOP | LEFT:
			x = right - w;
			return;
		// For an odd width the centre rounds down, so with w = 5 and right = 100 this gives x =
		// 98, getLeft then gives 96 and getRight gives 100: the measured span is w - 1.
		case TOP | HCENTER:
			x = right - (w >> 1);
			return;
		case TOP | RIGHT:
			x = right;
			return;
		case VCENTER | LEFT:
			x = right - w;
			return;
		case VCENTER | HCENTER:
			x = right - (w >> 1);
			return;
		case VCENTER | RIGHT:
			x = right;
			return;
		case BOTTOM | LEFT:
			x = right - w;
			return;
		case BOTTOM | HCENTER:
			x = right - (w >> 1);
			return;
		case BOTTOM | RIGHT:
			x = right;
			return;
		}
	}

	/**
	 * This mirrors setTop: a top anchor puts y h above the given bottom, and a vertical centre
	 * puts it h / 2 above.
	 */
	public void setBottom(int bottom) {

		switch (anchor) {
		case TOP | LEFT:
			y = bottom - h;
			return;
		case TOP | HCENTER:
			y = bottom - h;
			return;
		case TOP | RIGHT:
			y = bottom - h;
			return;
		case VCENTER | LEFT:
			y = bottom - (h >> 1);
			return;
		case VCENTER | HCENTER:
			y = bottom - (h >> 1);
			return;
		case VCENTER | RIGHT:
			y = bottom - (h >> 1);
			return;
		case BOTTOM | LEFT:
			y = bottom;
			return;
		case BOTTOM | HCENTER:
			y = bottom;
			return;
		case BOTTOM | RIGHT:
			y = bottom;
			return;
		}
	}

	public void setMiddleX(int middleX) {

		switch (anchor) {
		case TOP | LEFT:
			// Example: w = 40 and middleX = 100 give x = 80, the left edge.
			x = middleX - (w >> 1);
			return;
		case TOP | HCENTER:
			x = middleX;
			return;
		case TOP | RIGHT:
			x = middleX + (w >> 1);
			return;
		case VCENTER | LEFT:
			x = middleX - (w >> 1);
			return;
		case VCENTER | HCENTER:
			x = middleX;
			return;
		case VCENTER | RIGHT:
			x = middleX + (w >> 1);
			return;
		case BOTTOM | LEFT:
			x = middleX - (w >> 1);
			return;
		case BOTTOM | HCENTER:
			x = middleX;
			return;
		case BOTTOM | RIGHT:
			x = middleX + (w >> 1);
			return;
		}
	}

	public void setMiddleY(int middleY) {

		switch (anchor) {
		case TOP | LEFT:
			y = middleY - (h >> 1);
			return;
		case TOP | HCENTER:
			y = middleY - (h >> 1);
			return;
		case TOP | RIGHT:
			y = middleY - (h >> 1);
			return;
		case VCENTER | LEFT:
			y = middleY;
			return;
		case VCENTER | HCENTER:
			y = middleY;
			return;
		case VCENTER | RIGHT:
			y = middleY;
			return;
		case BOTTOM | LEFT:
			y = middleY + (h >> 1);
			return;
		case BOTTOM | HCENTER:
			y = middleY + (h >> 1);
			return;
		case BOTTOM | RIGHT:
			y = middleY + (h >> 1);
			return;
		}
	}

	/**
	 * Stores the anchor point as given, with no conversion through the anchor flags.
	 */
	public void setPositionX(int positionX) {
		x = positionX;
	}

	public void setPositionY(int positionY) {
		y = positionY;
	}

	/**
	 * Only the flags change and x and y stay, so the rectangle moves. With w = 40, going from TOP
	 * | LEFT to TOP | RIGHT moves the left edge 40 to the left.
	 */
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	public int getPositionX() {
		return x;
	}

	public int getPositionY() {
		return y;
	}

	public int getLeft() {
		// Any other anchor falls through and returns the raw x.
		switch (anchor) {
		// Each get method undoes the matching set method. Here the left edge is the anchor point
		// for every LEFT anchor.
		case TOP | LEFT:
			return x;
		case TOP | HCENTER:
			return x - (w >> 1);
		case TOP | RIGHT:
			return x - w;
		case VCENTER | LEFT:
			return x;
		case VCENTER | HCENTER:
			return x - (w >> 1);
		case VCENTER | RIGHT:
			return x - w;
		case BOTTOM | LEFT:
			return x;
		case BOTTOM | HCENTER:
			return x - (w >> 1);
		case BOTTOM | RIGHT:
			return x - w;
		}
		return x;
	}

	public int getTop() {
		// Any other anchor falls through and returns the raw y.
		switch (anchor) {
		case TOP | LEFT:
			return y;
		case TOP | HCENTER:
			return y;
		case TOP | RIGHT:
			return y;
		case VCENTER | LEFT:
			return y - (h >> 1);
		case VCENTER | HCENTER:
			return y - (h >> 1);
		case VCENTER | RIGHT:
			return y - (h >> 1);
		case BOTTOM | LEFT:
			return y - h;
		case BOTTOM | HCENTER:
			return y - h;
		case BOTTOM | RIGHT:
			return y - h;
		}
		return y;
	}

	public int getRight() {
		// For a HCENTER anchor this adds only half of w, so it agrees with setRight's rounding
		// rather than with getLeft() + w.
		switch (anchor) {
		case TOP | LEFT:
			return x + w;
		case TOP | HCENTER:
			return x + (w >> 1);
		case TOP | RIGHT:
			return x;
		case VCENTER | LEFT:
			return x + w;
		case VCENTER | HCENTER:
			return x + (w >> 1);
		case VCENTER | RIGHT:
			return x;
		case BOTTOM | LEFT:
			return x + w;
		case BOTTOM | HCENTER:
			return x + (w >> 1);
		case BOTTOM | RIGHT:
			return x;
		}
		return x;
	}

	public int getBottom() {
		switch (anchor) {
		case TOP | LEFT:
			return y + h;
		case TOP | HCENTER:
			return y + h;
		case TOP | RIGHT:
			return y + h;
		case VCENTER | LEFT:
			return y + (h >> 1);
		case VCENTER | HCENTER:
			return y + (h >> 1);
		case VCENTER | RIGHT:
			return y + (h >> 1);
		// For a BOTTOM anchor, y is already the bottom edge.
		case BOTTOM | LEFT:
			return y;
		case BOTTOM | HCENTER:
			return y;
		case BOTTOM | RIGHT:
			return y;
		}
		return y;
	}

	public int getMiddleX() {
		switch (anchor) {
		case TOP | LEFT:
			return x + (w >> 1);
		case TOP | HCENTER:
			return x;
		case TOP | RIGHT:
			return x - (w >> 1);
		case VCENTER | LEFT:
			return x + (w >> 1);
		case VCENTER | HCENTER:
			return x;
		case VCENTER | RIGHT:
			return x - (w >> 1);
		case BOTTOM | LEFT:
			return x + (w >> 1);
		case BOTTOM | HCENTER:
			return x;
		case BOTTOM | RIGHT:
			return x - (w >> 1);
		}
		return x;
	}

	public int getMiddleY() {
		switch (anchor) {
		case TOP | LEFT:
			return y + (h >> 1);
		case TOP | HCENTER:
			return y + (h >> 1);
		case TOP | RIGHT:
			return y + (h >> 1);
		case VCENTER | LEFT:
			return y;
		case VCENTER | HCENTER:
			return y;
		case VCENTER | RIGHT:
			return y;
		case BOTTOM | LEFT:
			// Example: a BOTTOM anchor with y = 100 and h = 30 gives 100 - 15 = 85.
			return y - (h >> 1);
		case BOTTOM | HCENTER:
			return y - (h >> 1);
		case BOTTOM | RIGHT:
			return y - (h >> 1);
		}
		return y;
	}

	// 判断是否点中该类，判断该类是否与一个矩形区域碰撞
	public boolean collideWish(int cx, int cy) {
		// Strict comparisons, so a point on the border does not count as a hit. Adjacent list
		// items never both claim a shared edge.
		return (cx > getLeft() && cx < getRight()) && (cy > getTop() && cy < getBottom());
	}

	/**
	 * The right and bottom limits use getLeft() + getWidth() and getTop() + getHeight(), not
	 * getRight or getBottom. Example: a box at left 0, top 0, 10 by 10, and the rect x1 = 10, y1 =
	 * 5, w1 = 4, h1 = 4 give 10 >= 10, 10 >= 5, 0 <= 14 and 0 <= 9, so the result is true.
	 */
	public boolean collideWish(int x1, int y1, int w1, int h1) {
		// Unlike the point test, this one is inclusive, so rectangles that only touch count as
		// colliding.
		if ((getLeft() + getWidth() >= x1) && (getTop() + getHeight() >= y1)
				&& (getLeft() <= x1 + w1)) {
			if (getTop() <= y1 + h1) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Each subclass draws itself with g. The base class keeps no drawing state.
	 */
	public abstract void paint(Graphics g);

	/**
	 * Empty hook. Subclasses release what they hold here, and clear is its only caller in this
	 * class.
	 */
	protected void released() {
	}

	/**
	 * final so every subclass's cleanup goes through released(); JList uses it to clear its items.
	 */
	public final void clear() {
		released();
	}

	/**
	 * Pointer hooks ignore input by default, so a subclass receives only the events it overrides.
	 */
	public void pointerPressed(int cx, int cy) {
	}

	public void pointerReleased(int cx, int cy) {
	}

	public void pointerDragged(int cx, int cy) {
	}

	/**
	 * Empty per-frame update hook for subclasses that animate or move.
	 */
	public void movement() {
	}

	/**
	 * Outlines the box from its computed top left corner with the stored w and h, whatever the
	 * anchor.
	 */
	public void drawRect(Graphics g, int color) {
		g.setColor(color);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
	}
}
