/*
 * Menu tile that plays a sound and loads a new BaseScreen from the item screens via
 * GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.item.screen.BaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Pack extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_bag_big.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_3.png", ImageReader.LICON);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Each tap builds a new screen instance.
		BaseScreen s = new BaseScreen();
		GameManage.loadModule(s);
	}

}
