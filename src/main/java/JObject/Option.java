/*
 * Abstract list entry that adds a pressed flag to JObject, set by push and read by pushWish;
 * subclasses supply paint.
 */
package JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 列表选项
 * 
 * @see JLinearList
 */
public abstract class Option extends JObject {
	private boolean ispush;

	public final void push(boolean b) {
		ispush = b;
	}

	public final boolean pushWish() {
		return ispush;
	}

	@Override
	public abstract void paint(Graphics g);
}
