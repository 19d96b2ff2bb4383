/*
 * Draws one character of a role name in a chat line without an underline. Tapping it (action)
 * opens a FriendLine popup for that name just below the glyph. The nested ChatRole/ChatList pair
 * builds a two-entry menu module, and both entries send the name to ChatConnect.ClickPrivate.
 */
package HD.ui.chat;

import HD.connect.EventConnect;
import HD.ui.chat.friendLine.FriendLine;
import HD.ui.object.functionlist.FunctionList;
import HD.ui.object.functionlist.FunctionPrivate;
import HD.ui.object.functionlist.FunctionSell;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class ChatNpc extends JChar {

	private char fontchar;
	private byte type;
	private int key;
	private int fontcolor = 0x00ffffff;
	private String name = "";
	private ChatRole chatrole;
	private ChatConnect chatconnect;

	public ChatNpc(char _char, int _type, int _key, int _color, int _w, int _h,
			int _anchor, ChatConnect _chatconnect, String _name) {
		// Position is set afterwards through ChatEnum.setx/sety, as in ChatFont.
		initialization(x, y, _w, _h, _anchor);
		this.fontchar = _char;
		this.type = (byte) _type;
		this.key = _key;
		this.fontcolor = _color;
		chatrole = new ChatRole();
		chatconnect = _chatconnect;
		name = _name;
	}

	public byte getType() {
		return type;
	}

	public char getChar() {
		return fontchar;
	}

	public void paint(Graphics _g) {
		_g.setColor(fontcolor);
		_g.drawChar(fontchar, x, y, 20);
	}

	public int getKey() {
		return key;
	}

	public void action() {
		// Skips the popup when there is no listener or name, or when the name equals the current
		// role's, so a tap on one's own name opens nothing.
		if (chatconnect != null && name != null && !name.equals(MapManage.role.name)) {
			// The popup is placed 10 pixels below the glyph's top with anchor 20 (TOP | LEFT).
			GameManage.loadModule(new FriendLine(chatconnect, name, x, y + 10,
					20, FriendLine.CHAT));
		}
		// The sound plays even when the popup is skipped.
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
	}

	private class ChatRole {

		public ChatRole() {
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
				list.addFunction(new privateFunction());
				list.addFunction(new TeamFunction());
			}

			public void paint(Graphics _g) {
				list.paint(_g);
			}

			public void run() {
				list.movement();
			}

			/**
			 * A press outside the menu hands loadModule a null module, as the list's listener
			 * does.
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

			private class privateFunction extends FunctionPrivate {

				public privateFunction() {

				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (chatconnect != null) {
						chatconnect.ClickPrivate(name);
					}
				}
			}

			/**
			 * Extends FunctionSell, but its action calls ClickPrivate with the name exactly like
			 * privateFunction.
			 */
			private class TeamFunction extends FunctionSell {

				public TeamFunction() {

				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (chatconnect != null) {
						chatconnect.ClickPrivate(name);
					}
				}
			}
		}
	}
}
