/*
 * A top-bar button with an achievement icon and caption whose action plays the common click sound
 * and opens the personal achievement screen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.PersonalAchievementScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonAchievement extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("icon_server_achievement.png", ImageReader.CONFIG);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_achievement.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The screen is built fresh on each click.
		GameManage.loadModule(new PersonalAchievementScreen());
	}

}
