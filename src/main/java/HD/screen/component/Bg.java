/*
 * Draws a full-width translucent dark panel, 160 pixels tall unless another height is given, with
 * a line image centred on its top edge and another on its bottom edge; each paint re-centres the
 * panel on this object's bounds.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bg extends JObject {

	// 背景
	private RgbObject bg;
	private Image line;
	private int rowdes, coldes, row,col;

	public Bg() {
		this(160);
	}

	public Bg(int height) {
		initialization(x, y, GameCanvas.width, height, anchor);
		// 0xd8000000 is ARGB black with alpha 0xd8 (216 of 255), so the screen behind shows
		// through faintly.
		bg = new RgbObject(getWidth(), getHeight(), 0xd8000000);
		line = getImage("line10.png", ImageReader.UI);
		rowdes = bg.getWidth();
		coldes = bg.getHeight();
		row = getWidth() / rowdes + 1;
		col = getHeight() / coldes + 1;
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		g.drawImage(line, getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
		g.drawImage(line, getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
	}
	
}
