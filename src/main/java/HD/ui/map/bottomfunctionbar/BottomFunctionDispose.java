/*
 * A bottom-bar button that opens or closes the shared chat window. It draws its down-arrow icon
 * upright while the window is open and turned 180 degrees while it is closed.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class BottomFunctionDispose extends BottomMenuButton{

	/**当前图标高度的一半*/
	private int iconfh;
	
	/**当前图标宽度的一半*/
	private int iconfw;
	
	private Image iconclose;
	
	@Override
	public void paint(Graphics g) {
		if(ispush()){
			// The pressed state draws the off image one pixel down and to the right so the button
			// looks pushed in.
			this.button_off.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			this.button_off.paint(g);
		}else{
			this.button_on.position(getMiddleX(), getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			this.button_on.paint(g);
		}
		if(MapScreenUI.chatWindow.isopen()){
			g.drawImage(icon, getMiddleX(), getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		}else{
			// The half sizes are measured once and cached, and zero means they have not been
			// measured yet.
			if(iconfw==0){
				iconfw=icon.getWidth()/2;
			}
			if(iconfh==0){
				iconfh=icon.getHeight()/2;
			}
			// Subtracting half the icon size from the centre puts the rotated icon on the same
			// centre as the upright one.
			GameCanvas.flipConnect.drawImage(g, icon, getMiddleX()-iconfw, getMiddleY()-iconfh,FlipConnect.ROT_180);
		}
	}

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_downarrow.png", ImageReader.CHATUI);
	}

	@Override
	public void action() {
		if(iconfw==0){
			iconfw=icon.getWidth()/2;
		}
		if(iconfh==0){
			iconfh=icon.getHeight()/2;
		}
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		MapScreenUI.chatWindow.open(!MapScreenUI.chatWindow.isopen());
	}

}
