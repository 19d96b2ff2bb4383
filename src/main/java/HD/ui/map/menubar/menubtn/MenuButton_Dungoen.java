/*
 * Menu-bar dungeon button: shows the small dungeon icon and, when pressed, plays the default sound
 * and loads a DungeonScreen.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.newtype.DungeonScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏副本按钮
 *
 */
public class MenuButton_Dungoen extends GameMenuButton
{
	protected Image getIcon()
	{
		return getImage("menu_icon_dun_small.png", ImageReader.LICON);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new DungeonScreen());
	}
}
