/*
 * Draws the chat window and routes new messages into it. Each add method first records a
 * ChatString in ChatManage's public or system list, then shows it in the panel through
 * addChatsmall. System messages are built here with ¤RRGGBB color codes and '$' breaks, which
 * Context later turns into colors and line breaks. paint switches between the full window and a
 * collapsed bottom strip and repositions both function bars every frame. Pointer and hit tests go
 * only to those bars.
 */
package HD.ui.chat;

import HD.InherentOrder;
import HD.data.ItemData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import HD.ui.map.topfunctionbar.TopFunctionBar;
import HD.ui.map.uiinterface.UIConnect;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExChatWindow extends JObject implements UIConnect{
	private boolean open = true;
	private ImageObject window = new ImageObject(ImageReader
			.getImage("chat_window.png", ImageReader.CHATUI));

	private Image bottom = ImageReader.getImage("chat_bottom.png",
			ImageReader.CHATUI);

	/**
	 * The panel is four lines of FONT_20 tall, with 4 pixels per line extra, and is centered
	 * vertically inside the window image.
	 */
	private ChatPanel chatPanel = new ChatPanel(window.getLeft() + 80,
			(window.getHeight() - (Config.FONT_20.getHeight() + 4) * 4) / 2, window.getWidth() - 140,
			(Config.FONT_20.getHeight() + 4) * 4, 20, null);
	
	public BottomFunctionBar bottomFunctionBar;
	public TopFunctionBar topFunctionBar;
	

	public ExChatWindow(int left, int top, int anchor) {
		
		chatPanel.setFont(Config.FONT_20);
		initialization(left, top, window.getWidth(), window.getHeight(),
				anchor);

		// Registers the panel with the shared chat reply handler, so messages reaching the panel
		// by that path land here as well.
		InherentOrder.chatReply.addMapPanel(chatPanel);
		chatPanel.setChatType(0);
		
		bottomFunctionBar = new BottomFunctionBar(getRight() - 56, getBottom() - 12, 10);
		topFunctionBar = new TopFunctionBar();
		
	}
	public void rebuild(){
		// paint repositions the bar every frame, so these starting coordinates last only until the
		// next paint.
		bottomFunctionBar = new BottomFunctionBar(getRight() - 56, getBottom() - 12, 10);
	}

	@Override
	public boolean collideWish(int x, int y) {
		// Only the two bars count as hits; the window area itself never reports a collision.
		return bottomFunctionBar.collideWish(x, y) || topFunctionBar.collideWish(x, y);
	}
	public void addTeamBtn(){
		bottomFunctionBar.addTeamBtn();
	}
	public void removeTeamBtn(){
		bottomFunctionBar.removeTeamBtn();
	}
	@Override
	public void paint(Graphics g) {
		
		// Repositioning the bottom bar on every paint keeps it attached to the window after any
		// move.
		bottomFunctionBar.position(getRight() - 64, getBottom() - 12, 10);
		if (open) {
			window.position(x, y, anchor);
			window.paint(g);
			// The panel is recentered under the window each frame, 12 pixels below its top.
			chatPanel.position(window.getMiddleX(), window.getTop() + 12, Graphics.HCENTER | Graphics.TOP);
			chatPanel.paintsmall(g);
			topFunctionBar.position(getRight() - 64, getTop() - 2, 40);
		} else {
			chatPanel.paintsmallclose();
			g.drawImage(bottom, window.getMiddleX(), window.getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
			
			// When collapsed, the top bar sits just above the bottom bar instead of above the
			// window.
			topFunctionBar.position(getRight() - 64, bottomFunctionBar.getTop() - 4, 40);
		}
		topFunctionBar.paint(g);
		bottomFunctionBar.paint(g);
	}

	public int getWindowTop() {
		if (open) {
			return window.getTop();
		}
		// When collapsed, the reported top is 32 pixels above the window bottom.
		return window.getBottom() - 32;
	}
	public void addChat(ChatString str) {
		ChatManage.addPublic(str);
		chatPanel.addChatsmall(str.getType(), "", str.getContext(), str
				.getChatNpc(), str.getChatdata());
	}
	/**
	 * Shown as "npcname:context" with an ASCII colon; the ChatString's NPC data is passed on so
	 * the panel can link the name.
	 */
	public void addNpcChat(String npcname,String context){
		ChatString str1 = new ChatString(ChatManage.CHAT_NPC,
				npcname, context);
		ChatManage.addPublic(str1);
		String Context = str1.getContext();
		chatPanel.addChatsmall(ChatManage.CHAT_NPC, "", npcname + ":" + Context,
				str1.getChatNpc(), str1.getChatdata());
	}
	public void addNormalChat(ChatString str) {
		ChatManage.addPublic(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,
				str.getChatdata());
	}
	
	public void addSystemChat(ChatString str) {
		// Null or empty system text is dropped without being recorded or shown.
		if (str.getContext() == null
				|| str.getContext().length() <= 0)
			return;
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,
				str.getChatdata());
	}
	
	public void addSystemChat(int chattype, String form, String context) {
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM, form,
				context);
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,
				str.getChatdata());
	}
	public void addSystemItemChat(String context,int num ,int grade){
		// The item name is wrapped in white brackets and colored by ItemData's color for the
		// grade, followed by ×count.
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM, "", "获得¤ffffff[¤"+ItemData.getLevelColor(0,grade)+context+"¤ffffff]¤fafff0×"+num);
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,
				str.getChatdata());
	}
	
	public void addSystemRunebrisChat(String runename,String runebris,String explain){
		// The two '$' characters break the message into three lines: the rune name, a colored
		// heading and the explanation.
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM, "", "领悟¤ffffff'¤6666cc"+runename+"之"+runebris+"¤ffffff'。$¤00b050"+runebris+"：$¤ffffff"+explain);
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	
	public void addMegaphone(String context) {
		ChatString str = new ChatString(ChatManage.CHAT_MEGAPHONE, "",
				context);
		ChatManage.addPublic(str);
		chatPanel.addChatsmall(ChatManage.CHAT_MEGAPHONE, null, str.getContext(), null,
				str.getChatdata());
	}
	public void addNotice(String context) {
		ChatString str = new ChatString(ChatManage.CHAT_NOTICE, "", context);
		ChatManage.addPublic(str);
		chatPanel.addChatsmall(ChatManage.CHAT_NOTICE, null, str.getContext(), null,
				str.getChatdata());
	}
	public void addSystemExpChat(int expNum){
		StringBuffer sb = new StringBuffer();
		// Builds the number in a colored span between white brackets; the money, prestige, title,
		// gem and point messages below follow the same pattern with other colors and units.
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("FAFFF0").append(expNum+"经验").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemMoneyChat(int moneyNum){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("FFD700").append(moneyNum+"金币").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemPrestigeChat(int prestige){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("DDA0DD").append(prestige+"声望").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemTitle(String title){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("E3170D").append(title).append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemGemChat(int gemNum){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("6666CC").append(gemNum+"宝石").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemCpvChat(int cpvNum){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("6666CC").append(cpvNum+"点竞技点").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemHonourChat(int cpvNum){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("DDA0DD").append(cpvNum+"荣誉").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	public void addSystemJiaoChat(int cpvNum){
		StringBuffer sb = new StringBuffer();
		sb.append("获得").append('¤').append("FFFFFF").append("『").append('¤').append("6666CC").append(cpvNum+"角斗点").append('¤').append("FFFFFF").append("』");
		ChatString str = new ChatString(ChatManage.CHAT_SYSTEM,"",sb.toString());
		ChatManage.addSystem(str);
		chatPanel.addChatsmall(str.getType(), null, str.getContext(), null,str.getChatdata());
	}
	
	
	@Override
	public void pointerPressed(int px,int py){
		// Both bars receive every event; neither call stops the other.
		bottomFunctionBar.pointerPressed(px, py);
		topFunctionBar.pointerPressed(px, py);
	}
	
	@Override
	public void pointerReleased(int px,int py){
		bottomFunctionBar.pointerReleased(px, py);
		topFunctionBar.pointerReleased(px, py);
	}
	
	public void open(boolean b) {
		// Takes effect on the next paint, which picks the full or collapsed layout.
		open = b;
	}

	public boolean isopen() {
		return open;
	}
}
