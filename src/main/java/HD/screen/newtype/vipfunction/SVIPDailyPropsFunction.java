/*
 * A VIP grid button that plays the confirm sound and opens the SVIP daily-prop screen. Unlike the
 * bank and shop buttons, it opens without checking the role's status.
 */
package HD.screen.newtype.vipfunction;

import HD.screen.newtype.SVIPDailyPropScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class SVIPDailyPropsFunction extends GlassRectButton{
	
	protected Image getIcon(){
		return getImage("d_icon_chakan.png",ImageReader.NPCFUNCTION);
	}
	
	protected Image getContext(){
		return getImage("d_qiandao.png",ImageReader.NPCFUNCTION);
	}
	
	public void action(){
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new SVIPDailyPropScreen());
	}
	
}
