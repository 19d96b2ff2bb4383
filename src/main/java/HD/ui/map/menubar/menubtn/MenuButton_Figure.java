/*
 * Menu-bar figure button: shows the small figure icon and, when pressed, plays the default sound
 * and loads a FigureScreen.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.figure.screen.FigureScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏人物按钮
 *
 */
public class MenuButton_Figure extends GameMenuButton
{
	protected Image getIcon()
	{
		return getImage("menu_icon_figure_small.png", ImageReader.LICON);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new FigureScreen());
	}
}
