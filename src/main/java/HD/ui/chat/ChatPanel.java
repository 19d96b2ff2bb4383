/*
 * Keeps a scrollable list of wrapped chat lines (Context objects) and lays them out inside the
 * panel's rectangle. Two layouts share the list. addChat and paint append the newest line at the
 * end and keep the view pinned to the bottom. addChatsmall and paintsmall insert the newest line
 * at index 0, above the panel, and slide it down 8 pixels per frame. Only the first line's top is
 * stored; each paint restacks every other line under its predecessor. A tap presses one line, and
 * moving more than 16 pixels scrolls the list instead.
 */
package HD.ui.chat;

import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatPanel extends JObject {
	/**
	 * Context lines in display order; both add methods cap the size at CHAT_LIMIT.
	 */
	private Vector chatLine;

	/* 所有聊天行的总高度 */
	private int contextHeight;
	/* 按下时是否落在本面板内 */
	private boolean isDragged;
	/* 为了判定在此surface中，是否有被拖过*/
	private boolean hasDragged;
	
	private Font font;
	/**
	 * Pointer y from the previous press or drag event; pointerDragged scrolls by the difference
	 * from it.
	 */
	private int pointerStartY;
	/**
	 * Owner passed to every Context and used for private-chat clicks.
	 */
	private JChat.ChatList chatlist;

	public ChatPanel(int left, int top, int width, int height, int anchor,
			JChat.ChatList chatlist) {
		initialization(left, top, width, height, anchor);
		chatLine = new Vector();
		this.chatlist = chatlist;
	}
	public ChatPanel(int width, int height,JChat.ChatList chatlist) {
		this(0, 0, width, height, Graphics.TOP | Graphics.LEFT, chatlist);
	}
	public void ClickPrivate(String name){
		chatlist.ClickPrivate(name);
	}
	private int chatType;
	public void setChatType(int chatType) {
		// A type of 0 is stored as 1, so getChatType never returns 0.
		chatType = chatType == 0 ? 1 : chatType;
		this.chatType = chatType;
	}
	public int getChatType() {
		return chatType;
	}
	private int speedlimit;
	public void setFont(Font font) {
		this.font = font;
	}
	public void createChat(int type) {
		setChatType(type);
		Vector chatIndex = ChatManage.getChatList(type);

		int chatSize = chatIndex.size();
		// contextHeight is recounted from zero; each addChat call below adds its line's height
		// back.
		contextHeight = 0;
		ChatString chatString;
		for(int i = 0; i < chatSize; i++) {
			chatString = (ChatString)chatIndex.elementAt(i);
			// A message with no sender name gets no prefix and no NPC data; a named message gets
			// the WORD_NPCNAMEA prefix and the sender's NPC data.
			if((chatString.getName() == null)
			|| (chatString.getName() != null
			&& chatString.getName().length() == 0)) {
				addChat(chatString.getType(), "", chatString.getContext(), 
						null,chatString.getChatdata());
			} else {
				addChat(chatString.getType(), Context.WORD_NPCNAMEA + "", 
						chatString.getContext(), chatString.getChatNpc(),
						chatString.getChatdata());
			}
		}
		// When the history overflows, the first line is raised so the last one ends at the panel
		// bottom. For example, height 100 and contextHeight 160 put the first top 60 pixels above
		// the panel top.
		if(contextHeight > getHeight()) {
			((Context)chatLine.firstElement()).
					setTop(getBottom() - contextHeight);
		}
	}
	/**
	 * When the list is full, adding a line drops one first.
	 */
	private final byte CHAT_LIMIT =100;
	public void paintsmall(Graphics g) {
		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		g.setFont(font);
		Context context;
		int size = chatLine.size();
		for (int i = 0; i < size; i++) {
			context = ((Context) chatLine.elementAt(i));
			context.setAnchor(Graphics.TOP | Graphics.LEFT);
			context.setLeft(getLeft());
			// The first line slides down 8 pixels per frame until one more step would pass the
			// panel top, then snaps to it. With panel top 50, a line at 30 goes to 38, then 46,
			// then 50.
			if(i == 0) {
				if(context.getTop() + 8 < getTop()) {
				context.setTop(context.getTop() + 8);
				}
				else {
					context.setTop(getTop());
				}
			} else {
				context.setTop(((Context)chatLine.elementAt(i - 1)).
					getBottom());
			}
			// Lines are stacked top-down, so the first one starting at or below the bottom ends
			// the loop.
			if(context.getTop() >= getBottom()) {
				break;
			}
			context.paint(g);
		}
		// Restores the shared canvas font and the clip so later drawing is unaffected.
		g.setFont(GameCanvas.font);
		Config.resetClip(g);	
		
	}
	/**
	 * Runs the same layout and slide-in step as paintsmall without drawing, so positions keep
	 * advancing while the panel is not painted.
	 */
	public void paintsmallclose() {
		Context context;
		int size = chatLine.size();
		for (int i = 0; i < size; i++) {
			context = ((Context) chatLine.elementAt(i));
			context.setAnchor(Graphics.TOP | Graphics.LEFT);
			context.setLeft(getLeft());
			if(i == 0) {
				if(context.getTop() + 8 < getTop()) {
				context.setTop(context.getTop() + 8);
				}
				else {
					context.setTop(getTop());
				}
			} else {
				context.setTop(((Context)chatLine.elementAt(i - 1)).
					getBottom());
			}
			if(context.getTop() >= getBottom()) {
				break;
			}
		}	
		
	}
	public void addChatsmall(int type, String npc, String context,JCharData _jnpc,JCharData _jdata) {
		Context chatContext; 
		// Newest lines sit at index 0, so the last element is the oldest and is the one dropped.
		if(chatLine.size() >= CHAT_LIMIT) {
			chatLine.removeElement(chatLine.lastElement());
		}
		StringBuffer chatBuf = new StringBuffer();
		// The text is the bracketed type label, then an optional "name：" prefix, then the message
		// in the type's color.
		chatBuf.append(getChatTypeString(type));
		if(npc != null && (npc != null && npc.length() != 0)) {
			chatBuf.append(npc + "：");
		}
		chatBuf.append(getChatColor(type)).append(context);
		chatContext = new Context(font, chatBuf.toString(), 
				getWidth(),_jnpc,_jdata,chatlist);
		// The new line is placed just above the current first line, or above the panel top when
		// the list is empty, so it starts out of view and paintsmall slides it in.
		if(chatLine.isEmpty()) {
			chatContext.initialization(getLeft(), 
					getTop() - chatContext.getHeight(), 
					getWidth(), chatContext.getHeight(), 
					Graphics.TOP | Graphics.LEFT);
		} else {
			chatContext.setTop(((Context)chatLine.firstElement()).getTop() -
				chatContext.getHeight());
		}
		chatLine.insertElementAt(chatContext, 0);
	}
	public void paint(Graphics g) {
		g.setClip(getLeft(), getTop(), getWidth()+2, getHeight());
		g.setFont(font);
		Context context;
		int size = chatLine.size();
		for (int i = 0; i < size; i++) {
			context = ((Context) chatLine.elementAt(i));
			context.setAnchor(Graphics.TOP | Graphics.LEFT);
			context.setLeft(getLeft());
			// Only the first line keeps its own top, which acts as the scroll offset; every later
			// line is restacked under the previous one each frame.
			if(i > 0) {
				context.setTop(((Context)chatLine.elementAt(i - 1)).
					getBottom());
			}
			// Only lines that overlap the panel vertically are drawn.
			if (context.getBottom() > getTop()
 && context.getTop() < getBottom()) {
				context.paint(g);
			}
		}
		Config.resetClip(g);
	}
	public void addChat(int type, String npc, String context,JCharData _jnpc,JCharData _jdata) {
		Context chatContext;
		// The oldest line (index 0) is removed and its height subtracted from contextHeight. The
		// remaining lines move up by that height.
		if(chatLine.size() >= CHAT_LIMIT) {
			chatContext = ((Context)chatLine.firstElement());
			contextHeight -= chatContext.getHeight();
			chatLine.removeElement(chatContext);
			for (int i = 0; i < chatLine.size(); i++) {
				Context lineContext = (Context) chatLine.elementAt(i);
				lineContext.setTop(lineContext.getTop()
						- chatContext.getHeight());
			}
		}
		StringBuffer chatBuf = new StringBuffer();
		if(npc != null && !npc.equals("")) {
			chatBuf.append(npc + "：");
		}
		chatBuf.append(getChatColor(type)).append(context);
		// Here the type is shown by a head-word image, and the line color comes from
		// getChatColorInt.
		chatContext = new Context(getHeadWord(type), font, chatBuf.toString(),
				getWidth(),_jnpc,_jdata,chatlist);
		chatContext.setColor(getChatColorInt(type));
		// If the list is empty, the line starts at the panel top. If the content already
		// overflows, see the branch below. If this line is the first to make the content overflow,
		// the list is pinned to the bottom; for example, height 100, contextHeight 90 and a
		// 20-pixel line put the first top 10 pixels above the panel top.
		if(chatLine.isEmpty()) {
			chatContext.initialization(getLeft(), getTop(),
					getWidth(), chatContext.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		} else if(contextHeight > getHeight()) {
			// Re-pins only when the last line now ends inside the panel and the new one would
			// cross the bottom, so a user scrolled up keeps their place. The last line's bottom
			// comes from the previous paint.
			if(((Context)chatLine.lastElement()).getBottom() <= getBottom()
			&& (((Context)chatLine.lastElement()).getBottom() + 
					chatContext.getHeight()) > getBottom()) {
				((Context)chatLine.firstElement()).setTop(getBottom() -
					(contextHeight + chatContext.getHeight()));
			}
		} else if(contextHeight <= getHeight()
		&& (contextHeight + chatContext.getHeight()) > getHeight()) {
			((Context)chatLine.firstElement()).setTop(getBottom() -
				(contextHeight + chatContext.getHeight()));
		}
		// The new line's top is set by the next paint.
		chatLine.addElement(chatContext);
		contextHeight += chatContext.getHeight();
	}

	/* 当有特定字串要画在开头时 */
	private Image getHeadWord(int kind) {
		// Returns the type's label image from the chat-screen set. Notice shares the system image,
		// and unknown kinds return null.
		switch(kind) {
		case ChatManage.CHAT_PUBLIC:
		case ChatManage.CHAT_NPC:
			return getImage("word_zhonghe.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_PRIVATE:
			return getImage("word_miyu.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_TEAM:
			return getImage("word_zudui.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_GUILD:
			return getImage("word_gonghui.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_AREA:
			return getImage("word_quyu.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_WORLD:
			return getImage("word_shijie.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_SYSTEM:
			return getImage("word_xitong.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_NOTICE:
			return getImage("word_xitong.png", ImageReader.CHATSCREENUI);
		case ChatManage.CHAT_MEGAPHONE:
			return getImage("word_haojiao.png", ImageReader.CHATSCREENUI);
		default:
			return null;
		}
	}
	/**
	 * Builds a bracketed label with white brackets and the label in the type's color. The ¤ mark
	 * followed by six hex digits is the inline color code that getChatColor also returns.
	 */
	private String getChatTypeString(int kind) {
		StringBuffer typeBuf = new StringBuffer();
		typeBuf.append('\u00a4');
		typeBuf.append("FFFFFF");
		typeBuf.append("『");
		typeBuf.append(getChatColor(kind));
		switch(kind) {
		case ChatManage.CHAT_PUBLIC:
			typeBuf.append("普通");
			break;
		case ChatManage.CHAT_PRIVATE:
			typeBuf.append("密语");
			break;
		case ChatManage.CHAT_TEAM:
			typeBuf.append("队伍");
			break;
		case ChatManage.CHAT_GUILD:
			typeBuf.append("公会");
			break;
		case ChatManage.CHAT_AREA:
			typeBuf.append("区域");
			break;
		case ChatManage.CHAT_WORLD:
			typeBuf.append("世界");
			break;
		case ChatManage.CHAT_SYSTEM:
			typeBuf.append("系统");
			break;
		// NPC messages get only the color code and no label; notices get a fixed yellow tag;
		// unknown kinds get empty brackets.
		case ChatManage.CHAT_NPC:
			return getChatColor(kind);
		case ChatManage.CHAT_MEGAPHONE:
			typeBuf.append("号角");
			break;
		case ChatManage.CHAT_NOTICE:
			return "¤ffff00【公告】";
		default:
			break;
		}
		typeBuf.append('\u00a4');
		typeBuf.append("FFFFFF");
		typeBuf.append("』");
		return typeBuf.toString();
	}

	public void clean() {
		contextHeight = 0;
		chatLine.removeAllElements();
		// System.gc only requests a collection.
		System.gc();
	}
	public void released() {
		clean();
	}
	/**
	 * Returns the scroll position as a percentage of the scrollable range. For example, first top
	 * 30 above the panel with contextHeight 160 in a 100-high panel gives 30*100/60 = 50. Math.max
	 * keeps the divisor at least 1 when the content fits.
	 */
	public int getDraggedRatio() {
		if (chatLine.isEmpty()) {
			return 0;
		} else {
			return ((getTop() - ((Context) chatLine.firstElement()).getTop())
				* 100 / Math.max(1, contextHeight - getHeight()));
		}
	}
	
	/**
	 * The y where the current press started; the 16-pixel drag threshold is measured from it.
	 */
	private int initPointerY;
	/* key or pointer 的确认设定 */
	public void pointerPressed(int x, int y) {
		initPointerY = y ;
		pointerStartY = y;
		// A press inside the panel marks it as the drag source and pushes only the first line
		// under the pointer.
		if(collideWish(x, y)) {
			isDragged = true;
			Context context;
			int chatSize = chatLine.size(); 
			for (int i = 0; i < chatSize; i++) {
				context = (Context) chatLine.elementAt(i);
				if (context.collideWish(x, y)) {
					context.push(true);
					return;
				}
			}
		}
	}
	/* key or pointer 的确认设定 */
	public void pointerReleased(int x, int y) {
		Context context;
		// A release counts as a tap only if the press started in the panel and no drag passed the
		// threshold. The pushed line is released and tested for text and NPC hits.
		if(isDragged && !hasDragged) {
			int chatSize = chatLine.size(); 
			for(int i = 0; i < chatSize; i++) {
				context = (Context) chatLine.elementAt(i);
				if(context.ispush()) {
					context.push(false);
					context.fontcollide(x, y);
					context.npccollide(x, y);
					break;
				}
			}
		}
		hasDragged = false;
		isDragged = false;
	}
	public void pointerDragged(int x, int y) {
		// Once the pointer moves more than 16 pixels from the press, the gesture becomes a drag
		// and every push is cleared, so the release will not act as a tap.
		if(!hasDragged && Math.abs(initPointerY - y) > 16) {
			hasDragged = true;
			int chatSize = chatLine.size(); 
			for(int i = 0; i < chatSize; i++) {
				((Context) chatLine.elementAt(i)).push(false);
			}
		}
		if(isDragged && !chatLine.isEmpty()
		&& contextHeight > getHeight()) {
			// Movement since the last event; a positive value moves the lines down.
			speedlimit = y - pointerStartY;
			pointerStartY = y;
			Context context = (Context)chatLine.firstElement();
			// If the move would lift the last line above the panel bottom, the first top is reset
			// so that after adding the delta the last line ends at the bottom. For example, bottom
			// 100, contextHeight 160 and delta -10 give -50, then -60.
			if(((Context)chatLine.lastElement()).getBottom() + speedlimit <
				getBottom()) {
				context.setTop(getBottom() - contextHeight - speedlimit);
			}
			// The first line never moves below the panel top.
			if(context.getTop() + speedlimit > getTop()) {
				context.setTop(getTop());
			} else {
				((Context)chatLine.firstElement()).setTop(((Context)chatLine.
						firstElement()).getTop() + speedlimit);
			}
		}
	}
	/**
	 * Largest possible scroll offset, or 0 when everything fits.
	 */
	public int getLimitH() {
		return Math.max(0, contextHeight - getHeight());
	}
	public int getMoveH() {
		if (chatLine.isEmpty()) {
			return 0;
		} else if (contextHeight > getHeight()) {
			// Current scroll offset in pixels.
			return getTop() - ((Context) chatLine.firstElement()).getTop();
		} else {
			return 0;
		}
	}
	public int getfirstTop() {
		if (chatLine.isEmpty()) {
			return getTop();
		} else {
			return ((Context)chatLine.firstElement()).getTop();
		}
	}
	public int getTotalHeight() {
		return contextHeight;
	}

	/**
	 * Inline color codes per type; kinds not listed here, such as world, fall back to white.
	 */
	private String getChatColor(int kind) {
		switch(kind) {
		case ChatManage.CHAT_PUBLIC:
			return "¤808069";
		case ChatManage.CHAT_PRIVATE:
			return "¤DA70D6";
		case ChatManage.CHAT_TEAM:
			return "¤6a5acd";
		case ChatManage.CHAT_GUILD:
			return "¤00FA9A";
		case ChatManage.CHAT_AREA:
			return "¤ed9121";
		case ChatManage.CHAT_SYSTEM:
			return "¤7FFF00";
		case ChatManage.CHAT_NPC:
			return "¤808A87";
		case ChatManage.CHAT_MEGAPHONE:
			return "¤ffcc33";
		case ChatManage.CHAT_NOTICE:
			return "¤ffff00";
		default:
			return "¤ffffff";
		}
	}
	/**
	 * The same colors as numbers, except that megaphone and notice also fall back to white here.
	 */
	private int getChatColorInt(int kind) {
		switch(kind) {
		case ChatManage.CHAT_PUBLIC:
			return 0x808069;
		case ChatManage.CHAT_PRIVATE:
			return 0xDA70D6;
		case ChatManage.CHAT_TEAM:
			return 0x6A5ACD;
		case ChatManage.CHAT_GUILD:
			return 0x00FA9A;
		case ChatManage.CHAT_AREA:
			return 0xED9121;
		case ChatManage.CHAT_SYSTEM:
			return 0x7FFF00;
		case ChatManage.CHAT_NPC:
			return 0x808A87;
		default:
			return 0xFFFFFF;
		}
	}
}
