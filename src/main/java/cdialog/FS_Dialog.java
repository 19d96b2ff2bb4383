/*
 * Receives NPC dialog text from the server and turns it into a dialog panel on the map. The
 * constructor registers SDialog with GameManage.net; each reply looks up the NPC by id, joins its
 * text lines with '$', swaps black color codes for white through checkColor, then hands the result
 * to RoleManage, the NPC and the chat window. The timer fields support a 15-second countdown
 * started by setCurrent.
 */
package cdialog;

import HD.ui.map.MapScreenUI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.Role;
import npc.RoleManage;

import jalteRen.GameDataInputStream;

public class FS_Dialog {

	private long curtime;
	private Npc npc; // 与此角色对话

	private byte time;

	private RoleManage rolemg;
	private Role role;
	private Vector vec;

	public FS_Dialog(RoleManage _rolemg, Role _role) throws IOException {
		rolemg = _rolemg;
		role = _role;

		vec = new Vector();
		GameManage.net.addReply(new SDialog());

	}

	public void breakDialog() {
		if (!vec.isEmpty()) {
			vec.removeAllElements();
			npc.setDialog(null);
		}
	}

	public void keyRealsed(int k) {
		addTalk();

	}

	public void keyPressed(int k) {

	}

	public void pointerPressed(int x, int y) {
		addTalk();

	}

	public void pointerReleased(int x, int y) {

	}

	public boolean gethaveDialog() {
		return !vec.isEmpty();
	}

	public void setCurrent(long c) {
		curtime = c;
		time = 15;
	}

	/**
	 * Elapsed time is truncated to whole seconds: started at 1000 ms, this is false at 15999 ms
	 * (14 s) and true at 16000 ms. Before setCurrent is called, time is 0, so it returns true.
	 */
	public boolean getCount() {
		if (((System.currentTimeMillis() - curtime) / 1000) >= time) {
			return true;
		}
		return false;
	}

	public void run() {
	}

	/**
	 * 解析颜色：把黑色颜色码替换为白色
	 * 
	 * @param text
	 */
	public String checkColor(String text) {
		char[] cs = text.toCharArray();
		StringBuffer buffer = new StringBuffer();

		String s = "";
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == 164) {
				for (int j = i; j < i + 7; j++) {
					s += cs[j];
				}

				if (s.endsWith("¤000000")) {
					buffer.append("¤ffffff");
				} else {
					buffer.append(s);
				}
				// Skips the six characters already copied so a tag is not scanned twice;
				// "a¤000000b" becomes "a¤ffffffb".
				i += 6;
				s = "";
			} else {
				buffer.append(cs[i]);
			}
		}
		return buffer.toString();
	}

	public String getNpcColor(int c) {
		String s = Integer.toHexString(c);
		int length = s.length();
		// Left-pads the hex digits to six: 255 gives "ff", then "0000ff", returned as "¤0000ff".
		for (int i = length; i < 6; i++) {
			s = "0" + s;
		}
		return "¤" + s;
	}

	/**
	 * 把第一个出现的 _c 替换为 _s
	 */
	private String change(String _text, String _c, String _s) {
		if (_text.length() == 0) {
			return " ";
		}
		int indexOf = _text.indexOf(_c);
		if (indexOf == -1) {
			return _text;
		}
		if (indexOf == 0) {
			return _s + _text.substring(1, _text.length());
		}
		if (indexOf == _text.length() - 1) {
			return _text.substring(0, _text.length() - 1) + _s;
		}
		// Only one character is cut at the match, so a longer _c keeps its remaining characters.
		return _text.substring(0, indexOf) + _s
				+ _text.substring(indexOf + 1, _text.length());
	}

	private void addTalk() {

	}

	public void addDialog(Npc _npc, String _s) {

	}

	// 处理服务器下发的NPC对话
	public class SDialog implements NetReply {

		public String getKey() {
			return String.valueOf(133);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream stream = new GameDataInputStream(bis);
			try {
				int roleid = stream.readInt();
				byte size = stream.readByte();
				// An empty reply returns before the player's control flag is changed.
				if (size == 0) {
					return;
				}
				MapManage.role.setControl(true);
				if (!rolemg.getNpcHash().containsKey(String.valueOf(roleid))) {
					return;
				}
				npc = rolemg.getNpc(String.valueOf(roleid));
				if (npc == null) {
					return;
				}
				npc.LoadWillFinish();
				StringBuffer buffer = new StringBuffer();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						buffer.append(stream.readUTF());
						// Lines are joined with '$' between them, never after the last one.
						if (i < size - 1) {
							buffer.append('$');
						}
					}
					String s = checkColor(buffer.toString());
					NpcDialogPlate task = new NpcDialogPlate(s, npc);
					rolemg.addDialogFun(task);
					npc.setDialogCon(task);
					MapScreenUI.chatWindow.addNpcChat(npc.name, s);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
