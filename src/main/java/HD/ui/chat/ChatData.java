/*
 * Keeps one chat message's per-segment attributes in parallel Vectors, with text, key, colour,
 * underline flag and grade each stored at the same index. Every value is kept as a String and
 * parsed back on read. Each getter returns a default when the list is empty or the index is at or
 * past its size. A negative index is not checked, so Vector.elementAt throws.
 */
package HD.ui.chat;

import java.util.Vector;

public class ChatData extends JCharData {

	/**
	 * Index i in this list lines up with index i in veckey, veccolor, vecdown and vecgrade, so
	 * each add call must be made once per segment.
	 */
	private Vector vectext = new Vector();// 文本信息起始
	private Vector veckey = new Vector();
	private Vector veccolor = new Vector();
	private Vector vecdown = new Vector();
	private Vector vecgrade = new Vector();

	public ChatData() {
		super();
	}

	public void addtext(String _txet) {
		vectext.addElement(_txet);
	}

	public void addkey(int _key) {
		veckey.addElement(String.valueOf(_key));
	}

	public void addcolor(int _color) {
		veccolor.addElement(String.valueOf(_color));
	}

	public void adddownline(boolean _downline) {
		if (_downline) {
			// The flag is stored as "1" or "0", and getdownline reads any non-zero value as true.
			vecdown.addElement(String.valueOf(1));
		} else {
			vecdown.addElement(String.valueOf(0));
		}
	}

	public void addgrade(byte _grade) {
		vecgrade.addElement(String.valueOf(_grade));
	}

	/**
	 * Removes the first element equal to the given object, not an index, so the other lists are
	 * not shifted with it.
	 */
	public void removetext(Object _obj) {
		if (!vectext.isEmpty()) {
			vectext.removeElement(_obj);
		}
	}

	public void removekey(int _i) {
		if (!veckey.isEmpty() && _i < veckey.size()) {
			veckey.removeElementAt(_i);
		}
	}

	public void removecolor(int _i) {
		if (!veccolor.isEmpty() && _i < veccolor.size()) {
			veccolor.removeElementAt(_i);
		}
	}

	public void removegrade(int _i) {
		if (!vecgrade.isEmpty() && _i < vecgrade.size()) {
			vecgrade.removeElementAt(_i);
		}
	}

	public int getkey(int _index) {
		if (!veckey.isEmpty() && _index < veckey.size()) {
			return Integer.parseInt((String) veckey.elementAt(_index));
		}
		return 0;
	}

	public String gettext(int _index) {
		if (!vectext.isEmpty() && _index < vectext.size()) {
			return (String) vectext.elementAt(_index);
		}
		return "";
	}

	public int getsize() {
		return vectext.size();
	}

	public int getcolor(int _index) {
		if (!veccolor.isEmpty() && _index < veccolor.size()) {
			return Integer.parseInt((String) veccolor.elementAt(_index));
		}
		// Default colour 16777215 is 0xFFFFFF, the same value ChatFont uses as its default
		// fontcolor.
		return 16777215;
	}

	public boolean getdownline(int _index) {
		if (!vecdown.isEmpty() && _index < vecdown.size()) {
			return Integer.parseInt((String) vecdown.elementAt(_index)) == 0 ? false
					: true;
		}
		return false;
	}

	public byte getgrade(int _index) {
		if (!vecgrade.isEmpty() && _index < vecgrade.size()) {
			return (byte) Integer.parseInt((String) vecgrade.elementAt(_index));
		}
		return 0;
	}

	/**
	 * Linear scan that parses each stored key and returns on the first match.
	 */
	public boolean isHaveKey(int _key) {
		if (veckey != null && !veckey.isEmpty()) {
			for (int i = 0; i < veckey.size(); i++) {
				if (Integer.parseInt((String) veckey.elementAt(i)) == _key) {
					return true;
				}
			}
		}
		return false;
	}
}
