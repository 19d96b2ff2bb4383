/*
 * Draws a titled box showing a number, with a left arrow on its left edge and a right arrow on its
 * right edge; a subclass supplies leftAction and rightAction and decides how index changes. The
 * arrows behave like buttons: pointerPressed marks one as pushed, and pointerReleased fires it
 * only if the release is still inside, then clears both.
 */
package Test;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 数字选择框
 * 左右箭头可以修改数字
 */
public abstract class NumberSelect extends JObject {
	protected int index; //一个选择数字
	private LeftArrow leftArrow=new LeftArrow();
	private RightArrow rightArrow=new RightArrow();
	private CString title;
	private CString number;
	public NumberSelect(int width, int height,String titel) {
		title=new CString(Config.FONT_16,titel);
		// index still holds its default 0 here; subclasses call setContext during paint to refresh
		// the shown text.
		number=new CString(Config.FONT_20BLOD,String.valueOf(index));
		super.initialization(x, y,width,height, anchor);
	}

	@Override
	public void paint(Graphics g) {
		// A pushed arrow is drawn one pixel further out from the box as press feedback.
		if(leftArrow.ispush())leftArrow.position(getLeft()-1, getMiddleY(), 6);
		else leftArrow.position(getLeft(), getMiddleY(), 6);
		leftArrow.paint(g);
		if(rightArrow.ispush())rightArrow.position(getRight()+1, getMiddleY(), 10);
		else rightArrow.position(getRight(), getMiddleY(), 10);
		rightArrow.paint(g);
		title.position(getMiddleX(), getTop(), 17);
		title.paint(g);
		number.position(getMiddleX(),getMiddleY(), 3);
		number.paint(g);
		super.drawRect(g,16711680);
	}
	protected void setContext(String context) {
		number.setString(context);
	}
	public abstract void leftAction();

	public abstract void rightAction();

	@Override
	public void pointerPressed(int x, int y) {
		// Because of the else, the left arrow wins if both hit areas contain the point.
		if(leftArrow.collideWish(x,y))leftArrow.push(true);
		else if(rightArrow.collideWish(x,y))rightArrow.push(true);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(leftArrow.ispush()&&leftArrow.collideWish(x,y))leftArrow.action();
		else if(rightArrow.ispush()&&rightArrow.collideWish(x,y))rightArrow.action();
		rightArrow.push(false);
		leftArrow.push(false);
	}

	private class LeftArrow extends PixelArrow {
		public LeftArrow() {
			super(40, PixelArrow.LEFT,16777215);
		}

		@Override
		public void action() {
			NumberSelect.this.leftAction();
		}
	}

	private class RightArrow extends PixelArrow {
		public RightArrow() {
			super(40, PixelArrow.RIGHT,16777215);
		}

		@Override
		public void action() {
			NumberSelect.this.rightAction();
		}
	}

}
