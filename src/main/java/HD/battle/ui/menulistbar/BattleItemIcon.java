/*
 * Icon whose image is read from the ITEM_ICON category and sized to it; release drops the image.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;

public class BattleItemIcon extends Icon{

	public BattleItemIcon(String iconno, int mx, int my, int anchor) {
		path=iconno;
		imgicon=getImage(path,ImageReader.ITEM_ICON);
		initialization(mx,my,imgicon.getWidth(),imgicon.getHeight(),anchor);
	}

	public void released() {
		imgicon=null;
	}

}
