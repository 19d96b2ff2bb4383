package HD.ui.map.basemenubar;

import HD.screen.item.screen.BaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Pack extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_bag_big.png", 24);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_3.png", 24);
	}
	
	/**
	 * Plays the shared menu sound, then loads the item BaseScreen.
	 */
	public void action() {
		OutMedia.playVoice((byte)4, 1);
		BaseScreen s = new BaseScreen();
		GameManage.loadModule(s);
	}

}
