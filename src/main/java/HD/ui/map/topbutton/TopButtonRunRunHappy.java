package HD.ui.map.topbutton;

import HD.screen.newtype.RunRunHappyScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Top-menu entry that plays the click sound and opens the RunRunHappy screen.
 */
public class TopButtonRunRunHappy extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("icon_runrunhappy.png", 20);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_runrunhappy.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new RunRunHappyScreen());
	}

}
