/*
 * Menu-bar guild button: shows the small guild icon and, when pressed, plays the default sound and
 * loads a GuildScreen.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.guild.screen.GuildScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏公会按钮
 *
 */
public class MenuButton_Pk extends GameMenuButton
{
	protected Image getIcon()
	{
		return getImage("menu_icon_guild_small.png", ImageReader.LICON);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new GuildScreen());
	}
}
