/*
 * Wraps an Android Typeface and a measuring Paint built once per getFont call. Heights and widths
 * come from that Paint at the requested pixel size.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 字体：size 是像素大小，style 的位与 Typeface 的 BOLD/ITALIC 相同
 */
public final class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	/**
	 * The pixel text size passed to the Paint, for example SIZE_SMALL = 8.
	 */
	final int size;
	final Typeface typeface;
	// 只用来量尺寸
	final Paint paint;

	private Font(int style, int size) {
		this.size = size;
		typeface = Typeface.defaultFromStyle(style);
		paint = new Paint();
		paint.setTextSize(size);
		paint.setTypeface(typeface);
	}

	/**
	 * Every call builds a new Font, and only style and size shape it.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Android reports ascent as a negative value, so ascent -12 and descent 3 give a height of
		// 15.
		return fm.descent - fm.ascent;
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		// Rounds up, so a measured width of 10.2 becomes 11 and text never gets less room than it
		// measures.
		return (int) Math.ceil(paint.measureText(str));
	}

	public int getSize() {
		return size;
	}

	/**
	 * 每个字的固定宽度，即一个汉字的宽度
	 */
	public int getWidth() {
		// The width of the CJK character U+4E00 serves as the fixed width of one character.
		return charWidth('\u4e00');
	}
}
