/*
 * Turns message text into one JChar per character, using ChatFont for plain or item text and
 * ChatNpc for names. It holds them in one Vector in append order. Callers position each glyph by
 * index through setx/sety, then walk the byte cursor with resetindex, addindex and getindexbool
 * while paint draws the glyph under the cursor. fontcollide routes a tap to the first glyph it
 * hits.
 */
package HD.ui.chat;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChatEnum {

	public static final byte TYPE_TEXT = 1;
	public static final byte TYPE_NPC = 2;

	/**
	 * A byte, so it wraps to negative after 127 and lines longer than 128 glyphs cannot be reached
	 * through it.
	 */
	private byte index;
	private boolean push;// 压入数据

	private Vector vec = new Vector();

	/**
	 * Draws only the glyph at the cursor, not the whole line.
	 */
	public void paint(Graphics _g) {
		if (vec != null && !vec.isEmpty()) {
			((JChar) vec.elementAt(index)).paint(_g);
		}
	}

	/**
	 * Each character gets its own width from Font.charWidth, while every glyph gets the same
	 * height, anchor, key and listener.
	 */
	public void texttoChar(char[] _char, int _type, int _key, int _color,
			boolean _bool, Font _font, int _h, int _anchor, ChatConnect _con,
			String _name) {
		for (int i = 0; i < _char.length; i++) {
			vec.addElement(new ChatFont(_char[i], _type, _key, _color, _bool,
					_font.charWidth(_char[i]), _h, _anchor, _con, _name));
		}
	}

	public void npctoChar(char[] _char, int _type, int _key, int _color,
			Font _font, int _h, int _anchor, ChatConnect _con, String _name) {
		for (int i = 0; i < _char.length; i++) {
			vec.addElement(new ChatNpc(_char[i], _type, _key, _color, _font
					.charWidth(_char[i]), _h, _anchor, _con, _name));
		}
	}

	/**
	 * An out-of-range index makes Vector.elementAt throw.
	 */
	public void setx(int _x, int _index) {
		if (vec != null) {
			if (vec == null || !vec.isEmpty()) {
				((JChar) vec.elementAt(_index)).setPositionX(_x);
			}
		}
	}

	public void sety(int _y, int _index) {
		if (vec != null) {
			if (vec == null || !vec.isEmpty()) {
				((JChar) vec.elementAt(_index)).setPositionY(_y);
			}
		}
	}

	public void addindex() {
		this.index++;
	}

	public byte getindex() {
		return index;
	}

	public void resetindex() {
		this.index = 0;
	}

	/**
	 * On an empty Vector size()-1 is -1, so even index 0 yields false.
	 */
	public boolean getindexbool() {
		return index <= vec.size() - 1;
	}

	/**
	 * Stops at the first glyph under the point. If that glyph's key is 0, it returns false without
	 * trying later glyphs.
	 */
	public boolean fontcollide(int _pointx, int _pointy) {

		for (Enumeration enumeration = vec.elements(); enumeration
				.hasMoreElements();) {
			JChar jc = (JChar) enumeration.nextElement();
			if (jc.collideWish(_pointx, _pointy)) {
				if (jc.getKey() != 0) {
					jc.action();
					return true;
				} else {
					break;
				}
			}
		}
		return false;
	}
}
