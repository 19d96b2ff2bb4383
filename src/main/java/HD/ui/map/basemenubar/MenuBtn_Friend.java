/*
 * Menu tile that plays a sound and loads a newly created friend screen via GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.newtype.FriendScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Friend extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_hand.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_5.png", ImageReader.LICON);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Each tap builds a new screen instance.
		FriendScreen s = new FriendScreen();
		GameManage.loadModule(s);
	}
	
}
