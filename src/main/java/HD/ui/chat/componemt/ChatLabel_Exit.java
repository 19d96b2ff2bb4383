/*
 * Exit tab: its action plays the back sound, removes the chat reply panel, clears
 * ChatScreen.ischatopen and loads a null module through GameManage, without ever marking itself
 * selected.
 */
package HD.ui.chat.componemt;

import HD.InherentOrder;
import HD.screen.ChatScreen;
import HD.tool.ImageReader;
import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 聊天 标签按钮 —— 退出 */
public class ChatLabel_Exit extends ChatLabel {
	public ChatLabel_Exit(ChatPanel cp){
		super(cp);
	}

	/** 文字开 */
	protected Image getWordOn() {
		return getImage("button_tuichu.png",ImageReader.CHATSCREENUI);
	}
	
	/** 获取 文字 关 */
	protected Image getWordOff() {
		return null;
	}


	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_BACK,1);
		InherentOrder.chatReply.removeScreenPanel();
		ChatScreen.ischatopen=false;
		GameManage.loadModule(null);
	}

}
