/*
 * Menu tile that plays a sound and loads a newly created guild screen via GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.guild.screen.GuildScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Guild extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_guild_big.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_8.png", ImageReader.LICON);
	} 
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new screen instance is created for every tap.
		GuildScreen s = new GuildScreen();
		GameManage.loadModule(s);
	}

}
