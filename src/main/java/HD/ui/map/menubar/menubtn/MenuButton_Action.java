/*
 * Menu-bar activity button: shows the small action icon and, when pressed, plays the default sound
 * and loads an ActivityScreen module.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.activity.screen.ActivityScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏活动按钮
 *
 */
public class MenuButton_Action extends GameMenuButton
{
	protected Image getIcon()
	{
		return getImage("menu_icon_action_small.png", ImageReader.LICON);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ActivityScreen());
	}
}
