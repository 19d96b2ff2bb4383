/*
 * Menu-bar bag button: shows the small bag icon and, when pressed, plays the default sound and
 * loads a BaseScreen module.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.item.screen.BaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏背包按钮
 *
 */
public class MenuButton_Bag extends GameMenuButton
{
	/**
	 * Label images come from the WORD group; GameMenuButton's paint draws only getIcon.
	 */
	protected Image getWordOn()
	{
		return getImage("menu_word_bag.png", ImageReader.WORD);
	}

	protected Image getWordOff()
	{
		return getImage("label_word_bag.png", ImageReader.WORD);
	}

	protected Image getIcon()
	{
		return getImage("menu_icon_bag_small.png", ImageReader.LICON);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BaseScreen());
	}
}
