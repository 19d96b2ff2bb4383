/*
 * Draws a prop icon standing on a shadow image in a fixed 80 by 48 box.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropContext extends JObject {
	
	private PropIcon icon;
	private Image shadow;
	
	public PropContext(Prop p) {
		this.initialization(x, y, 80, 48, anchor);
		this.icon = new PropIcon(p);
		this.shadow = getImage("prop_shadow.png", ImageReader.UI);
	}
	
	public void paint(Graphics g) {
		g.drawImage(shadow, getMiddleX(), getBottom() - 4, VCENTER | HCENTER);
		// The icon's bottom sits 8 pixels above the box bottom, just above the shadow centred 4
		// pixels up, so the icon appears to rest on it.
		icon.position(getMiddleX(), getBottom() - 8, BOTTOM | HCENTER);
		icon.paint(g);
	}

}
