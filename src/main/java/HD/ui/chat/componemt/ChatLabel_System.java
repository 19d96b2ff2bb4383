/*
 * System chat tab: its action plays no sound; it marks the tab selected, then has the panel clean
 * up and rebuild its chat with code 64.
 */
package HD.ui.chat.componemt;

import HD.tool.ImageReader;
import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

/** 聊天 标签按钮 —— 系统 */
public class ChatLabel_System extends ChatLabel {
	
	
	public ChatLabel_System(ChatPanel cp){
		super(cp);
	}

	/** 文字开 */
	protected Image getWordOn() {
		return getImage("chat_icon_type_7.png",ImageReader.CHATSCREENUI);
	}
	

	/** 获取 文字 关 */
	protected Image getWordOff() {
		return null;
	}

	public void action() {
		select(true);
		cp.clean();
		cp.createChat(64);
	}

}
