/*
 * Icon loaded from the battle images by name, with no pushed variant and nothing to free on
 * release.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;

public class AutoListIcon extends Icon {

	public AutoListIcon(String iconno, int mx, int my, int anchor) {
		path=iconno;
		imgicon=getImage(path,ImageReader.BATTLE);
		initialization(mx,my,imgicon.getWidth(),imgicon.getHeight(),anchor);
	}
	public void released() {
	}

}
