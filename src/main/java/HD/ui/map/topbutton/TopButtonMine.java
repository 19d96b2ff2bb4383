/*
 * A top-bar button whose action plays the click sound and loads a fresh mine screen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.MineScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonMine extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_mine.png", ImageReader.TOP_BUTTON);
	}
	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_mine.png", ImageReader.TOP_BUTTON);
	}
	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new mine screen is constructed on each activation.
		GameManage.loadModule(new MineScreen());
	}

}
