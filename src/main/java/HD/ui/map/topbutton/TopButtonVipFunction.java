/*
 * A top-bar button that opens the VIP function screen only for players flagged as VIP or SVIP.
 */
package HD.ui.map.topbutton;

import HD.messagebox.MessageBox;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class TopButtonVipFunction extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_vipfunction.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_vipfunction.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Both the role's VIP flag and its svip object are checked; a player with neither gets
		// only a message box saying they are not a member.
		if (!MapManage.role.isVip() && !MapManage.role.svip.isSVIP()) {
			MessageBox.getInstance().sendMessage("您还不是会员，不可使用会员功能");
		} else {
			// Members get a fresh VIP function screen.
			GameManage.loadModule(new VipFunctionScreen());
		}
	}

}
