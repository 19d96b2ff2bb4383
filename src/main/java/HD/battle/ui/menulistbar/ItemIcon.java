/*
 * Icon whose image is read from the ICON category and sized to it; release drops the image.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;

public class ItemIcon extends Icon{

	public ItemIcon(String iconno, int mx, int my, int anchor) {
		path=iconno;
		imgicon=getImage(path,ImageReader.ICON);
		initialization(mx,my,imgicon.getWidth(),imgicon.getHeight(),anchor);
	}

	public void released() {
		imgicon=null;
	}

}
