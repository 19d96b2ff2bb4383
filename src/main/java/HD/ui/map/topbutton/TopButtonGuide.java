/*
 * A top-bar button that TopButton adds on demand through addGuideBtn; its action plays the click
 * sound and opens the daily mission screen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.daymission.DayMissionScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonGuide extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_guide.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_guide.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new daily mission screen is created on each activation.
		GameManage.loadModule(new DayMissionScreen());
	}

}
