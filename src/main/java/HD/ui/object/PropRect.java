/*
 * Draws the item slot background image in fixed 89×112 bounds.
 */
package HD.ui.object;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropRect extends JObject {
	private Image bg;
	
	public PropRect() {
		// The bounds are fixed and do not come from the loaded image.
		initialization(x, y, 89, 112, anchor);
		bg = getImage("prop_block.png", ImageReader.UI);
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(bg, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
	}
}
