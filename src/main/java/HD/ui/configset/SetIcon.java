/*
 * Config-screen icon drawn from one image loaded with ImageReader.CONFIG, sized to that image and
 * drawn centred on its own bounds; releasing it does nothing.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.Icon;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;

public class SetIcon extends Icon {

	public SetIcon(String iconno1, String iconno2, int mx, int my, int anchor) {
		imgicon = getImage(iconno1, ImageReader.CONFIG);
		initialization(mx, my, imgicon.getWidth(), imgicon.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics _g) {
		_g.drawImage(imgicon, getMiddleX(), getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void released() {
	}
}
