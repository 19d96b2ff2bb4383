/*
 * A top-bar recharge button that plays a sound and loads a new recharge base screen.
 */
package HD.ui.map.topbutton;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonRecharge extends TopBtn {

	@Override
	public Image getIconImage() {
		// Both images use the literal image category 53.
		return ImageReader.getImage("topmenu_icon_recharge.png", 53);
	}
	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_recharge.png", 53);
	}
	@Override
	public void action() {
		// The sound id is given as a literal byte.
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new RechargeBaseScreen());
	}

}
