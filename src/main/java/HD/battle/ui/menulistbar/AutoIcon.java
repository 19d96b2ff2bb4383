/*
 * Icon that swaps to one fixed alternate battle image while pushed, whatever iconno names.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AutoIcon extends Icon{
	protected Image imgiconoff;
	public AutoIcon(String iconno, int mx, int my, int anchor) {
		path=iconno;
		imgicon=getImage(path,ImageReader.BATTLE);
		imgiconoff=getImage( "battle_menu_7b.png",ImageReader.BATTLE);
		// Size comes from the normal image, so the pushed image is centred on the same point.
		initialization(mx,my,imgicon.getWidth(),imgicon.getHeight(),anchor);
	}
	public void released() {
	}
	public void paint(Graphics g){
		if(push)
			g.drawImage(imgiconoff, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		else
			g.drawImage(imgicon, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	}

}
