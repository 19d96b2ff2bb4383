/*
 * A top-bar button that plays the click sound and loads a new server battle base screen from the
 * crossservice package.
 */
package HD.ui.map.topbutton;

import HD.crossservice.ServerBattleBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonServerBattle extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_serverbattle.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_serverbattle.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new server battle screen is built on each activation.
		GameManage.loadModule(new ServerBattleBaseScreen());
	}

}
