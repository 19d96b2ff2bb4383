/*
 * Menu tile that plays a sound and loads a newly created dungeon screen via GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.newtype.DungeonScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Dungoen extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_dun_big.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_6.png", ImageReader.LICON);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Each tap builds a new screen instance.
		DungeonScreen s = new DungeonScreen();
		GameManage.loadModule(s);
	}
}
