/*
 * Lays out the sports bottom area: a background image, a SportsStatus panel pinned to the
 * top-right and the given function bar centered in the space left of it. Pointer events go only to
 * the bar.
 */
package HD.screen.sports;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 竞技底部按键区域布局
 */
public class SportsButtonBar extends JObject{
	private Image bg;
	/** 竞技系统功能Bar */
	public SportsFunctionBar bar;
	/** 竞技状态 */
	public SportsStatus status;
	public SportsButtonBar(SportsFunctionBar funcationBar) {
		bg=getImage("bottom_area.png", ImageReader.UI);
		bar=funcationBar;
		status=new SportsStatus();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	public void paint(Graphics g) {
		g.drawImage(bg, getLeft(), getTop(), LEFT|TOP);
		status.position(this.getRight()-8, this.getTop()+10,TOP|RIGHT);
		status.paint(g);
		// The bar is centered in the gap left of the status panel and moved 24 px left, e.g. a 300
		// px gap puts its center at left+126.
		bar.position(this.getLeft()+((status.getLeft()-this.getLeft())>>1) -24, this.getBottom()-28, BOTTOM|HCENTER);
		bar.paint(g);
	}
	/**
	 * Press reaches the bar only on a hit; release is always forwarded.
	 */
	public void pointerPressed(int x, int y) {
		if(bar.collideWish(x, y))
		  bar.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y) {
		bar.pointerReleased(x, y);
	}
	/**
	 * Clears only the bar; the background and status are left as they are.
	 */
	public void released() {
		if(bar!=null)
			bar.clear();
	}
}
