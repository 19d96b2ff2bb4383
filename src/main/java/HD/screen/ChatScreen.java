/*
 * A full-screen chat module that wraps a JChat and forwards painting and touch input to it. Static
 * fields record whether chat is open and the last private-chat name. This lets the no-argument
 * constructor reopen a private chat with the name stored by the String constructor.
 */
package HD.screen;

import HD.InherentOrder;
import HD.tool.Config;
import HD.ui.chat.JChat;

import javax.microedition.lcdui.Graphics;

public class ChatScreen//全屏的聊天界面....
extends engineModule.Module{
	public static boolean ischatopen;
	public static String ischatname;
	private JChat chat;
	public static byte type;
	private String privatename;
	public ChatScreen(int infor){
		ischatopen=true;
		ischatname=null;
	}
	public ChatScreen(String name){//私聊
		ischatopen=true;
		ischatname=name;
		privatename=name;
	}
	public ChatScreen(){
		if(ChatScreen.ischatname!=null){
			privatename=ChatScreen.ischatname;
		}
	}
	
	@Override
	public void createRes() {
		chat=new JChat();
		// The chat panel is registered with the shared chat reply. If a private name was given, a
		// friend chat with that name is then opened.
		InherentOrder.chatReply.addScreenPanel(chat.getChatPanel());
		if(privatename!=null){
			chat.friendchat(privatename);
		}
	}

	@Override
	public void end() {
		chat.clear();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		chat.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		chat.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		chat.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		chat.pointerDragged(x, y);
	}

}
