/*
 * Curtain plate with a dark translucent title band laid across its top. The band is 960 by 74 with
 * ARGB 0xe5000000, so it is mostly opaque black. paint places the band 24 pixels below the plate's
 * top-left before drawing it. The title getters read the band's bounds, which reflect its position
 * from the last paint.
 */
package HD.ui.object.frame;

import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class NormalTitlePlate extends Plate{
	private RgbObject titleground;
	
	public NormalTitlePlate () {
		// The shift by one halves the screen size, giving the centre point, and anchor 3 centres
		// the plate on it.
		this((GameCanvas.width >> 1), (GameCanvas.height >> 1), 3);
	}
	
	public NormalTitlePlate (int x, int y, int anchor) {
		super(x, y, anchor);
		this.titleground = new RgbObject(960, 74, 0xe5000000);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		titleground.position(getLeft(), getTop() + 24, 20);
		titleground.paint(g);
	}
	
	@Override
	public void released() {
		// After this, paint and the getTitle methods must not be called, because they dereference
		// the band.
		titleground = null;
		
	}
	
	/**
	 * The band starts out unpositioned and gets its position on each paint.
	 */
	public int getTitleLeft() {
		return titleground.getLeft();
	}
	
	public int getTitleTop() {
		return titleground.getTop();
	}
	
	public int getTitleRight() {
		return titleground.getRight();
	}
	
	public int getTitleBottom() {
		return titleground.getBottom();
	}
	
	public int getTitleMiddleX() {
		return titleground.getMiddleX();
	}
	
	public int getTitleMiddleY() {
		return titleground.getMiddleY();
	}
}
