/*
 * Menu tile whose icon and caption come from image set 20 and which, when activated, plays voice 4
 * and loads a new RechargeRewardScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.RechargeRewardScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RechargeRewardBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		return getImage("icon_rechargereward.png",20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_rechargereward.png",20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new RechargeRewardScreen());
	}

}
