/*
 * Team chat tab: its action plays the default sound, marks the tab selected, then has the panel
 * clean up and rebuild its chat with code 4.
 */
package HD.ui.chat.componemt;

import HD.tool.ImageReader;
import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

/** 聊天 标签按钮 —— 队伍 */
public class ChatLabel_Team extends ChatLabel {
	
	
	public ChatLabel_Team(ChatPanel cp){
		super(cp);
	}

	/** 文字开 */
	protected Image getWordOn() {
		return getImage("chat_icon_type_3.png",ImageReader.CHATSCREENUI);
	}
	

	/** 获取 文字 关 */
	protected Image getWordOff() {
		return null;
	}


	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
		select(true);
		cp.clean();
		cp.createChat(4);
	}

}
