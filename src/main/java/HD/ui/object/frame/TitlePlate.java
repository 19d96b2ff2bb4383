/*
 * Curtain plate with a 960 by 74 Banner across its top. The Banner is placed 24 pixels below the
 * plate's top-left in the constructor, so the title getters give valid bounds right after
 * construction. released clears and drops the Banner.
 */
package HD.ui.object.frame;

import HD.screen.component.Banner;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class TitlePlate
		extends Plate {
	private Banner banner;
	
	public TitlePlate() {
		// Halving the screen size gives the centre point, and anchor 3 centres the plate on it.
		this((GameCanvas.width >> 1), (GameCanvas.height >> 1), 3);
	}
	
	public TitlePlate(int x, int y, int anchor) {
		super(x, y, anchor);
		this.banner = new Banner(960, 74);
		banner.position(getLeft(), getTop() + 24, 20);
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		banner.paint(g);
	}
	
	@Override
	public void released() {
		// The null check makes a second release do nothing. After release, the getTitle methods
		// must not be called.
		if (banner != null) {
			banner.clear();
			banner = null;
		}
		
	}
	
	public int getTitleLeft() {
		return banner.getLeft();
	}
	
	public int getTitleTop() {
		return banner.getTop();
	}
	
	public int getTitleRight() {
		return banner.getRight();
	}
	
	public int getTitleBottom() {
		return banner.getBottom();
	}
	
	public int getTitleMiddleX() {
		return banner.getMiddleX();
	}
	
	public int getTitleMiddleY() {
		return banner.getMiddleY();
	}
}
