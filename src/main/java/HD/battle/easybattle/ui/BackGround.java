/*
 * Fills a rectangle of the given size and colour, centred on this object, and frames it with two
 * white outlines drawn one and two pixels outside the fill.
 */
package HD.battle.easybattle.ui;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class BackGround extends JObject {
	private RgbObject bg;

	public BackGround(int width,int height,int rgb) {
		super();
		bg=new RgbObject(width, height, rgb);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		bg.paint(g);
		g.setColor(0x00FFFFFF);
		g.drawRect(bg.getLeft() - 1, bg.getTop() - 1, bg.getWidth() + 2, bg
				.getHeight() + 2);
		g.drawRect(bg.getLeft() - 2, bg.getTop() - 2, bg.getWidth() + 4, bg
				.getHeight() + 4);
	}

}
