/*
 * Shows the map's chat box and feeds messages into it. Each add method first stores a ChatString
 * in ChatManage, in the public or the system list, then hands the same text to the ChatPanel for
 * the small view. The constructor registers that panel with InherentOrder.chatReply. paint
 * repositions the children every frame from this object's bounds. Two separate flags shape the
 * view: open picks the full window or the bottom strip, and backBtn.pullback hides everything but
 * the arrow. Touches reach the bars and the arrow through collideWish, pointerPressed and
 * pointerReleased.
 */
package HD.ui.chat;

import HD.InherentOrder;
import HD.data.ItemData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import HD.ui.map.topfunctionbar.TopFunctionBar;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameManage;

public class ChatWindow extends JObject implements UIConnect{

	// 记录这个对话框是否处于展开状态，默认是 true
	private boolean open=true;
	
	// 对话框窗口
	private ViewClipObject window;
	
	// 对话框窗口关闭时，显示的图片
	private Image bottom;
	
	// 主要显示对话的panel
	private ChatPanel cp;
	
	// 聊天更换频道的栏目
	public BottomFunctionBar bottomFunctionBar;
	// 聊天窗口的顶端栏目
	public TopFunctionBar topFunctionBar;
	
	// 拉回菜单窗口的按钮
	private PullBackBtn backBtn;
	
	public ChatWindow(int x, int y, int anchor) {
		// 初始化一下父类
		initialization(x, y, (window=new ViewClipObject(getImage("rect5.png", ImageReader.UI), 384, 80)).getWidth(), window.getHeight(), anchor);
		
		bottom=ImageReader.getImage("chat_bottom.png", ImageReader.CHATUI);
		
		// The panel is three text rows tall, each row font height plus 4, and is centred
		// vertically. For example, with a font height of 14 and a window height of 80, the height
		// is 18*3 = 54 and the top offset is (80-54)/2 = 13.
		cp=new ChatPanel(window.getLeft()+16, (window.getHeight()-(Config.FONT_14.getHeight()+4)*3)/2, 
				window.getWidth()-32, (Config.FONT_14.getHeight()+4)*3, 
				20, null);
		cp.setFont(Config.FONT_14);
		// 把这个 cp addto 聊天返回的方法中，方便监听
		InherentOrder.chatReply.addMapPanel(cp);
		// 设置显示聊天的type为0
		cp.setChatType(0);
		
		// Anchor 20 is TOP|LEFT, so the bar hangs 4 pixels below this object's bottom edge; paint
		// moves it again each frame.
		bottomFunctionBar=new BottomFunctionBar(getLeft(), getBottom()+4, 20);
		topFunctionBar = new TopFunctionBar();
		backBtn=new PullBackBtn();
	}
	/**
	 * 重建窗口和 bottomFunctionBar
	 */
	public void rebuild(){
		// The new window is not positioned here; it gets its place on the next paint while open.
		window=new ViewClipObject(getImage("rect5.png", ImageReader.UI), 384, 80);
		
		bottomFunctionBar=new BottomFunctionBar(getLeft(), getBottom()+4, 20);
	}
	/**
	 * 说明一下，这里监听的是这个聊天窗口允许碰撞的区域
	 * 这里判断了点击的按钮
	 */
	@Override
	public boolean collideWish(int checkX, int checkY) {
		
		// While pulled back, only the arrow counts as a hit, so touches on the hidden bars pass
		// through.
		if(backBtn.pullback){
			if(backBtn.collideWish(checkX, checkY)){
				return true;
			}
			return false;
		}else{
			// 第一判断点击的是否是收回的按钮
			if(backBtn.collideWish(checkX, checkY)){
				return true;
			}else
			// 判断点击的是哪个区域
			return bottomFunctionBar.collideWish(checkX, checkY) || topFunctionBar.collideWish(checkX, checkY) || false;
		}
	}
	
	// 以下两个方法用于添加和移除队伍按钮
	public void addTeamBtn(){
		bottomFunctionBar.addTeamBtn();
	}
	public void removeTeamBtn(){
		bottomFunctionBar.removeTeamBtn();
	}
	
	// 绘制聊天窗口内容
	@Override
	public void paint(Graphics g) {
		// bottomFunctionBar 固定放置在矩形的左下方
		bottomFunctionBar.position(getLeft()+14, getBottom()+4, 20);
		
		// When pulled back, the window, panel and bottom bar are skipped, but the arrow below is
		// still placed and drawn so the view can be restored.
		if(!backBtn.pullback){
			//如果在展开状态下，绘制这个展开显示的聊天框
			if(open){
				// The window is only repositioned while open, so in the closed state the bottom
				// image and getWindowTop use its last open position.
				window.position(x, y, anchor);
				window.paint(g);
				// Anchor 17 is TOP|HCENTER, so the panel is centred 12 pixels below the window's
				// top.
				cp.position(window.getMiddleX(), window.getTop()+12, 17);
				cp.paintsmall(g);
				// 在窗口展开的时候，这个按钮的显示在聊天窗口的右上角
				topFunctionBar.position(getRight()-64, getTop()-2, 40);
			}else{
				// In the closed state the panel gets paintsmallclose with no Graphics, and the
				// bottom image, anchor 33 = BOTTOM|HCENTER, stands in for the window.
				cp.paintsmallclose();
				// 在窗口收起时，用bottom图片显示聊天框
				g.drawImage(bottom, window.getMiddleX(), window.getBottom(), 33);
				// 在窗口收起时，这个按钮显示在 bottomFunctionBar 上方
				topFunctionBar.position(getRight()-64, bottomFunctionBar.getTop()-4, 40);
			}
			// 绘制菜单按钮
			bottomFunctionBar.paint(g);
		}
		// 绘制收回按钮
		backBtn.position(bottomFunctionBar.getLeft(), bottomFunctionBar.getMiddleY()-2, 10);
		// Anchor 10 is VCENTER|RIGHT, so the arrow sits just left of the bottom bar, 2 pixels
		// above its middle. The bar was placed at the start of paint even when pulled back.
		backBtn.paint(g);
	}
	
	public int getWindowTop(){
		// Gives the top of whatever is visible: the window's top when open, or a fixed 32 pixels
		// above the window's bottom when closed.
		if(open){
			return window.getTop();
		}
		return window.getBottom()-32;
	}
	
	/* 这个方法是添加聊天的具体方法！！！ */
	
	// 添加聊天方法，处逻辑是，先填加到总的数据库中，之后再显示在聊天窗口上。
	public void addChat(ChatString cs){
		ChatManage.addPublic(cs);
		// This path passes "" for the name but the ChatString's own NPC and data, while
		// addNormalChat passes null for both name and NPC.
		cp.addChatsmall(cs.getType(), "", cs.getContext(), cs.getChatNpc(), cs.getChatdata());
	}
	public void addNpcChat(String npcName, String context) {
		ChatString cs=new ChatString(ChatManage.CHAT_NPC, npcName, context);
		ChatManage.addPublic(cs);
		// The NPC name is put before the text with a colon, so "Guard" and "Hi" show as
		// "Guard:Hi". The stored ChatString keeps name and text apart.
		cp.addChatsmall(ChatManage.CHAT_NPC, "", npcName+":"+cs.getContext(), cs.getChatNpc(), cs.getChatdata());
	}
	/** 普通聊天、当前频道聊天、世界频道聊天 */
	public void addNormalChat(ChatString cs) {
		ChatManage.addPublic(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	/**
	 * 系统消息，只在字符串不为null且长度大于0时添加
	 */
	public void addSystemChat(ChatString cs) {
		// Null or empty text is dropped before it reaches either ChatManage or the panel.
		if(cs.getContext()!=null && cs.getContext().length()>0){
			ChatManage.addSystem(cs);
			cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
		}
	}
	/**
	 * 系统消息，只是文本消息
	 */
	public void addSystemChat(int type,String name, String context) {
		// Unlike the overload above, this one stores the entry whatever the text is.
		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, name, context);
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	// 你获得了银冰帽×1
	public void addSystemItemChat(String string, int num, int grade) {
		// The ¤ marker followed by a hex code switches colour. The item name takes the colour
		// ItemData returns for its grade, and the count follows after ×.
		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",
				"获得¤7FFF00[¤"+ItemData.getLevelColor(0, grade)+string+"¤7FFF00]¤fafff0×"+num);
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	// 你领悟了符文'風綠'雙擊
	public void addSystemRunebrisChat(String runeName, String runeBrisName, String runeBrisDescribe) {
		// Rune name and fragment name are joined by 之 in quotes, then the fragment name and its
		// description follow after $ separators.
		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",
				"领悟¤7FFF00'¤6666cc"+runeName+"之"+runeBrisName+"¤7FFF00'。$¤00b050"+runeBrisName+"：$¤7FFF00"+runeBrisDescribe);
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	// 获得喇叭聊天
	public void addMegaphone(String chatContext) {
		ChatString cs=new ChatString(ChatManage.CHAT_MEGAPHONE, "",chatContext);
		ChatManage.addPublic(cs);
		cp.addChatsmall(ChatManage.CHAT_MEGAPHONE, null, cs.getContext(), null, cs.getChatdata());
	}
	// 世界频道公告
	public void addNotice(String chatContext) {
		ChatString cs=new ChatString(ChatManage.CHAT_NOTICE, "",chatContext);
		ChatManage.addPublic(cs);
		cp.addChatsmall(ChatManage.CHAT_NOTICE, null, cs.getContext(), null, cs.getChatdata());
	}
	// 你获得了XXX经验
	public void addSystemExpChat(int experience){
		// For example, 120 gives 获得, ¤7FFF00, 『, ¤FAFFF0, 120经验, ¤7FFF00, 』. Only the middle
		// colour and the unit change between the amount methods below.
		StringBuffer sb=new StringBuffer();
		// Config.WORD_COLOR is the ¤ colour marker also used in the literal strings. Each amount message
		// follows one pattern: a word in one colour, then the amount in its own colour, closed in
		// the first colour.
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("FAFFF0").append(experience+"经验").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");
		
		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	// 你获得了XXX金币
	public void addSystemMoneyChat(int money){
		StringBuffer sb=new StringBuffer();
		// Same pattern as the experience message, with the amount shown in FFD700 and followed by
		// 金币.
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("FFD700").append(money+"金币").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");
		
		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	// 你获得了XXX声望
 	public void addSystemPrestigeChat(int prestige){
		StringBuffer sb=new StringBuffer();
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("DDA0DD").append(prestige+"声望").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");
		
		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	// 你获得了XX头衔
	public void addSystemTitle(String title) {
		StringBuffer sb=new StringBuffer();
		// The title string goes in as given, so any ¤ codes it holds will also change colour.
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("E3170D").append(title).append(Config.WORD_COLOR)
		.append("7FFF00").append("』");

		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
	}
	
	public void addSystemGemChat(int gem) {
		StringBuffer sb=new StringBuffer();
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("6666CC").append(gem+"宝石").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");

		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
		
	}
	public void addSystemCpvChat(int point) {
		StringBuffer sb=new StringBuffer();
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("6666CC").append(point+"点竞技点").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");

		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());	
	}
	public void addSystemHonourChat(int honour) {
		StringBuffer sb=new StringBuffer();
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("DDA0DD").append(honour+"荣誉").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");

		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());	
	}
	public void addSystemJiaoChat(int point) {
		StringBuffer sb=new StringBuffer();
		sb.append("获得").append(Config.WORD_COLOR)
		.append("7FFF00").append("『").append(Config.WORD_COLOR)
		.append("6666CC").append(point+"角斗点").append(Config.WORD_COLOR)
		.append("7FFF00").append("』");

		ChatString cs=new ChatString(ChatManage.CHAT_SYSTEM, "",sb.toString());
		ChatManage.addSystem(cs);
		cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());	
	}
	//-----------------------------------------------------------------------------------
	
	@Override
	public void pointerPressed(int checkX, int checkY) {
		// Both bars get every press, even when pulled back, though collideWish then reports no hit
		// on them.
		bottomFunctionBar.pointerPressed(checkX, checkY);
		topFunctionBar.pointerPressed(checkX, checkY);
		
		if(backBtn.collideWish(checkX, checkY)){
			// Only marks the arrow as pressed; the toggle waits for the release, so paint can show
			// the pressed offset first.
			backBtn.push(true);
		}
	}

	@Override
	public void pointerReleased(int checkX, int checkY) {
		bottomFunctionBar.pointerReleased(checkX, checkY);
		topFunctionBar.pointerReleased(checkX, checkY);
		
		// The toggle needs a press that started on the arrow and a release still over it. Sliding
		// off before release cancels it.
		if(backBtn.ispush() && backBtn.collideWish(checkX, checkY)){
			backBtn.action();
		}
		// The pressed state is always cleared, whether or not the release hit the arrow.
		backBtn.push(false);
	}
	/**
	 * 改变这个聊天框窗口的展开状态，true是展开，false是关闭
	 */
	public void open(boolean open) {
		// Only affects paint and getWindowTop; it is separate from the arrow's pullback state.
		this.open=open;
	}
	/**
	 * 这个窗口的展开状态
	 * @return true为展开状态，false为关闭状态
	 */
	public boolean isopen() {
		return this.open;
	}
	
	private class PullBackBtn extends JButton{
		
		/**
		 * True while the chat UI is tucked away. action flips it, and collideWish and paint read
		 * it.
		 */
		public boolean pullback;
		
		private ImageObject left;
		private ImageObject right;
		
		public PullBackBtn(){
			Image image=ImageReader.getImage("arrow.png", ImageReader.TOP_BUTTON);
			// The right-facing arrow is a mirrored copy of arrow.png, drawn with
			// Sprite.TRANS_MIRROR onto a blank image of the same size.
			Image image2=GameManage.shadeImage(image.getWidth(), image.getHeight());
			image2.getGraphics().drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, 0, 0, 20);
			left=new ImageObject(image);
			right=new ImageObject(image2);
			// The width is the arrow width plus 4, which leaves room for the 2-pixel shift paint
			// applies while pressed.
			initialization(x, y, left.getWidth()+4, left.getHeight(), anchor);
		}
		@Override
		public void action() {
			pullback=!pullback;
		}

		@Override
		public void paint(Graphics g) {
			// While pressed, the arrow is nudged 2 pixels the way it points: right when pulled
			// back, left otherwise. Anchor 3 centres it on the button.
			if(pullback){
				if(ispush()){
					right.position(getMiddleX()+2, getMiddleY(), 3);
				}else{
					right.position(getMiddleX(), getMiddleY(), 3);
				}
				right.paint(g);
			}else{
				if(ispush()){
					left.position(getMiddleX()-2, getMiddleY(), 3);
				}else{
					left.position(getMiddleX(), getMiddleY(), 3);
				}
				left.paint(g);
			}
		}
	}
}
