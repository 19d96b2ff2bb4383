/*
 * A top-bar button whose action opens the recharge reward screen after playing a sound.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.RechargeRewardScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonCumulationReward extends TopBtn {

	@Override
	public Image getIconImage() {
		// The icon and caption are read with the same numeric image category, 53, given as a
		// literal.
		return ImageReader.getImage("topmenu_icon_cumulationreward.png", 53);
	}
	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_cumulationreward.png", 53);
	}
	@Override
	public void action() {
		// The sound id is passed as a literal byte rather than through the named constant the
		// other buttons use.
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new RechargeRewardScreen());
	}

}
