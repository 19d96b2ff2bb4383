/*
 * Draws one character of item-link text in chat, optionally underlined. A tap (action) opens the
 * item-info screen for this glyph's name and key. The nested ChatItem/ChatList pair builds a popup
 * menu module whose single check entry sends the same name and key to ChatConnect.ClickItemInfo.
 */
package HD.ui.chat;

import HD.connect.EventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.OtherPackInfo;
import HD.ui.object.functionlist.FunctionCheck;
import HD.ui.object.functionlist.FunctionList;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class ChatFont extends JChar {

	private char fontchar;
	private byte type;
	private int key;
	private int fontcolor = 0x00ffffff;
	private String npcname = "";
	private boolean downline;
	private ChatItem chatitem;// 准对物品
	private ChatConnect chatconnect;

	public ChatFont(char _char, int _type, int _key, int _color,
			boolean _downline, int _w, int _h, int _anchor,
			ChatConnect _chatconnect, String _npcname) {
		// Passes the inherited x and y at construction, while the real position comes later from
		// ChatEnum.setx/sety.
		initialization(x, y, _w, _h, _anchor);
		this.fontchar = _char;
		this.type = (byte) _type;
		this.key = _key;
		this.fontcolor = _color;
		this.downline = _downline;
		chatitem = new ChatItem();
		chatconnect = _chatconnect;
		npcname = _npcname;
	}

	public byte getType() {
		return type;
	}

	public char getChar() {
		return fontchar;
	}

	public String getNpcName() {
		return npcname;
	}

	public void paint(Graphics _g) {
		_g.setColor(fontcolor);
		// Anchor 20 is Graphics.TOP | LEFT (16 + 4), so x and y are the glyph's top-left corner.
		_g.drawChar(fontchar, x, y, 20);
		if (downline) {
			// Underline sits 3 pixels above the glyph's bottom edge and spans its full width.
			_g.drawLine(x, y + h - 3, x + w, y + h - 3);
		}
	}

	public int getKey() {
		return key;
	}

	/**
	 * The switch has only a default branch, so every type opens ItemInfoScreenData.
	 */
	public void action() {
		switch (type) {
		default: {
			GameManage.loadModule(new ItemInfoScreenData(new OtherPackInfo(
					getNpcName(), getKey())));
		}
			break;
		}
	}

	private class ChatItem {

		public ChatItem() {
			super();
		}

		public void functionList(int _x, int _y, int _anchor) {
			GameManage.loadModule(new ChatList(_x, _y, _anchor));
		}

		private class ChatList extends engineModule.Module {

			private FunctionList list;

			public ChatList(int _x, int _y, int _anchor) {
				list = new FunctionList(_x, _y, _anchor);
				list.addEventListener(new EventConnect() {

					public void action() {
						GameManage.loadModule(null);
					}
				});
			}

			public void createRes() {
				list.addFunction(new CheckFunction());
			}

			public void paint(Graphics _g) {
				list.paint(_g);
			}

			public void run() {
				list.movement();
			}

			/**
			 * A press outside the list hands GameManage.loadModule a null module, the same call
			 * the list's event listener makes.
			 */
			public void pointerPressed(int _x, int _y) {
				if (list.collideWish(_x, _y)) {
					list.pointerPressed(_x, _y);
				} else {
					GameManage.loadModule(null);
				}
			}

			public void pointerReleased(int _x, int _y) {
				list.pointerReleased(_x, _y);
			}

			public void pointerDragged(int _x, int _y) {
				list.pointerDragged(_x, _y);
			}

			private class CheckFunction extends FunctionCheck {

				public CheckFunction() {

				}

				/**
				 * Plays the confirm sound before reporting the click through chatconnect.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					chatconnect.ClickItemInfo(getNpcName(), getKey());
				}
			}
		}
	}
}
