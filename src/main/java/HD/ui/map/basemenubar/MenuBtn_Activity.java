/*
 * Menu tile that plays a sound and opens a new activity screen through GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.activity.screen.ActivityScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Activity extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_activity.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_1.png", ImageReader.LICON);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A fresh screen is built on each tap.
		ActivityScreen activities = new ActivityScreen();
		GameManage.loadModule(activities);
	}

}
