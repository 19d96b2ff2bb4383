/*
 * A bottom-bar button with the chat icon that, when tapped, loads a ChatScreen built with argument
 * 0 as the current module.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.ChatScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

public class BottomFunctionChat extends BottomMenuButton{

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_chat.png", ImageReader.CHATUI);
	}

	@Override
	public void action() {
		GameManage.loadModule(new ChatScreen(0));
	}

}
