/*
 * A top-bar button that opens the game rank screen after the click sound, with its icon taken from
 * the config image set.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.GameRankScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonGameRank extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("icon_rank.png", ImageReader.CONFIG);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_gamerank.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new rank screen is built each time.
		GameManage.loadModule(new GameRankScreen());
	}

}
