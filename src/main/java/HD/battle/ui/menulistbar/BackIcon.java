/*
 * Icon with a fixed pushed image that can be drawn mirrored. Normal drawing centres the image;
 * mirrored drawing goes through GameCanvas.flipConnect using a top-left point.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;
import engineModule.GameCanvas;
import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackIcon extends Icon {
	protected Image imgiconoff;
	private boolean ismirror;
	public BackIcon(String iconno, int mx, int my, int anchor) {
		path=iconno;
		imgicon=getImage(path,ImageReader.BATTLE);
		// The pushed image is the same whatever iconno names.
		imgiconoff=getImage( "battle_menu_6b.png",ImageReader.BATTLE);
		initialization(mx,my,imgicon.getWidth(),imgicon.getHeight(),anchor);
	}
	public void released() {
		imgicon=null;
		imgiconoff=null;
	}
	public void paint(Graphics g){
		// The mirrored path takes a top-left point, so half the image size is subtracted: width 40
		// at middle x 100 gives x 80.
		if(push)
			if(!ismirror)
				g.drawImage(imgiconoff, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			else
				GameCanvas.flipConnect.drawImage(g, imgiconoff, getMiddleX()-(imgiconoff.getWidth()>>1), getMiddleY()-(imgiconoff.getHeight()>>1), FlipConnect.MIRROR);
		else	
			if(!ismirror)	
				g.drawImage(imgicon, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			else
				GameCanvas.flipConnect.drawImage(g, imgicon, getMiddleX()-(imgicon.getWidth()>>1), getMiddleY()-(imgicon.getHeight()>>1), FlipConnect.MIRROR);
	}
	
	/**
	 * Takes effect on the next paint; it defaults to false, meaning unmirrored.
	 */
	public void setisMirror(boolean b){
		ismirror=b;
	}
	
}
