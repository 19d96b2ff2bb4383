/*
 * Menu-bar system button using the ICON group image; pressing it loads the same ConfigScreenData
 * module as MenuButtonSystem.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.data.ConfigScreenData;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏系统按钮
 *
 */
public class MenuButton_System extends GameMenuButton
{
	protected Image getIcon()
	{
		return getImage("menu_icon_system.png", ImageReader.ICON);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ConfigScreenData());
	}
}
