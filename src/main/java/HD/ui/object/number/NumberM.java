/*
 * Draws a string made of digits and 'x' as a row of bitmap glyphs, with one image loaded per
 * charSet character. The constructor loads all glyphs first, because setNumber needs their widths
 * to measure the string. setNumber sums those widths and passes the total, the '0' glyph's height,
 * the position and the anchor to the inherited initialization. paint then walks the string from
 * getLeft, centring each glyph vertically on getMiddleY and advancing by that glyph's width.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberM extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789x";

	/**
	 * Indexed in step with charSet, so glyphs[charSet.indexOf(c)] is the image for character c.
	 */
	private Image[] glyphs;

	public NumberM(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = getImage("number_m_" + ChaList[k] + ".png", ImageReader.NUMBER);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberM() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberM(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getMiddleY();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				// Every character must appear in charSet; otherwise indexOf returns -1 and the
				// array access throws.
				int ind = charSet.indexOf(number.charAt(k));
				Image glyp = glyphs[ind];
				g.drawImage(glyp, startDrawx + drawx, startDrawy, Graphics.LEFT
						| Graphics.VCENTER);
				drawx += glyp.getWidth();
			}
		}
	}

	public void setNumber(String num) {
		setNumber(num, x, y, anchor);
	}

	public void setNumber(String num, int xx, int yy, int anchorX) {
		number = num;
		size = num.length();
		int width = 0;
		int length = num.length();
		for (int k = 0; k < length; k++) {
			int ind = charSet.indexOf(num.charAt(k));
			width += glyphs[ind].getWidth();
		}
		// The height always comes from the '0' glyph, whatever characters the string holds.
		initialization(xx, yy, width, glyphs[0].getHeight(), anchorX);
	}

	public void toGray() {
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = Brush.grayImage(glyphs[k], 100);
		}
	}

	public int size() {
		return size;
	}

}
