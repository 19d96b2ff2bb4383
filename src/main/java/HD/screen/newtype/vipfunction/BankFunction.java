/*
 * A button for the VIP function grid that opens the bank. Pressing it plays the confirm sound,
 * then loads the bank screen only while the role's status is 0. Any other status shows the
 * not-idle message instead.
 */
package HD.screen.newtype.vipfunction;

import HD.messagebox.MessageBox;
import HD.screen.bank.screen.BankBaseScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class BankFunction extends GlassRectButton{
	
	protected Image getIcon(){
		return getImage("d_icon_yinhang.png",ImageReader.NPCFUNCTION);
	}
	
	protected Image getContext(){
		return getImage("d_yinhang.png",ImageReader.NPCFUNCTION);
	}
	
	public void action(){
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		if(MapManage.role.status==0){
			GameManage.loadModule(new BankBaseScreen());
		}else{
			MessageBox.getInstance().sendMessage("非空闲状态不可使用该功能");
		}
	}
	
}
