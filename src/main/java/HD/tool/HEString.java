/*
 * Composite text object that keeps a head string at its left edge and a tail string at its right
 * edge, both on the vertical middle of a box whose width is the given distance. Every position
 * setter is overridden to move both parts right after the base geometry changes, so the parts stay
 * attached whichever setter a caller uses.
 */
package HD.tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 头部文本靠左、尾部文本靠右显示的组合文本
 */
public class HEString extends JObject {
	private CString head;//文本头部分
	private CString tail;//文本尾部分
	
	/**
	 * 
	 * @param font 字体
	 * @param headString 头部文本
	 * @param tailString 尾部文本
	 * @param distance 总宽度
	 */
	public HEString(Font font, String headString, String tailString, int distance){
		// The height is GameCanvas.fontHeight, not the height of the given font; x, y and anchor
		// come from the inherited fields.
		initialization(x, y, distance, GameCanvas.fontHeight, anchor);
		
		head = new CString(font, headString);
		// Both parts share the same style value, white inner color and black outer color.
		head.setStyle(3);
		head.setInsideColor(0xffffff);
		head.setOutsideColor(0);
		
		tail = new CString(font, tailString);
		tail.setStyle(3);
		tail.setInsideColor(0xffffff);
		tail.setOutsideColor(0);
	}
	
	@Override
	public void paint(Graphics g) {
		// Also repositioned on every frame, so the parts follow any geometry change made without
		// these setters.
		head.position(getLeft(), getMiddleY(), 6);
		head.paint(g);
		tail.position(getRight(), getMiddleY(), 10);
		tail.paint(g);
	}
	
	@Override
	public void setLeft(int left) {
		// super runs first so that getLeft, getRight and getMiddleY return the new box before the
		// parts move.
		super.setLeft(left);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setTop(int top) {
		super.setTop(top);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setRight(int right) {
		super.setRight(right);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setBottom(int bottom) {
		super.setBottom(bottom);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setMiddleX(int middleX) {
		super.setMiddleX(middleX);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setMiddleY(int middleY) {
		super.setMiddleY(middleY);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setPositionX(int x) {
		super.setPositionX(x);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setPositionY(int y) {
		super.setPositionY(y);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
	
	@Override
	public void setAnchor(int anchor) {
		super.setAnchor(anchor);
		head.position(getLeft(), getMiddleY(), 6);
		tail.position(getRight(), getMiddleY(), 10);
	}
}
