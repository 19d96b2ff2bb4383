/*
 * A VIP grid button that opens the shop, with its icon and label drawn from the NPC-function image
 * set. Pressing it plays the confirm sound, then loads ShopBaseScreen(0) only when the role's
 * status is 0. Any other status only shows the not-idle message.
 */
package HD.screen.newtype.vipfunction;

import HD.messagebox.MessageBox;
import HD.screen.shop.screen.ShopBaseScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class ShopFunction extends GlassRectButton{

	protected Image getIcon(){
		return getImage("d_icon_shangdian.png",ImageReader.NPCFUNCTION);
	}
	
	protected Image getContext(){
		return getImage("d_shangdian.png",ImageReader.NPCFUNCTION);
	}
	
	public void action(){
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		if(MapManage.role.status==0){
			GameManage.loadModule(new ShopBaseScreen(0));
		}else{
			MessageBox.getInstance().sendMessage("非空闲状态不可使用该功能");
		}
	}
	
}
