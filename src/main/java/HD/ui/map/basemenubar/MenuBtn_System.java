/*
 * Menu tile that plays a sound and loads a newly created ConfigScreenData module via
 * GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.data.ConfigScreenData;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_System extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_config.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_7.png", ImageReader.LICON);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new module instance is created for every tap.
		ConfigScreenData configScreen = new ConfigScreenData();
        GameManage.loadModule(configScreen);
	}

}
