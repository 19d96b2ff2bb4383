/*
 * Menu tile that draws the server-achievement icon and caption from the CONFIG image set and, when
 * activated, plays VOICE_DEFIND and loads a new PersonalAchievementScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.PersonalAchievementScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class AchievementBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		return getImage("icon_server_achievement.png",ImageReader.CONFIG);
	}

	@Override
	protected Image getContext() {
		return getImage("word_server_achievement.png",ImageReader.CONFIG);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new PersonalAchievementScreen());
	}

}
