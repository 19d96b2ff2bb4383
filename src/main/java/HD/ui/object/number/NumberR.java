/*
 * Renders digits and '.' with the "number_r" glyph set, aligned on a common bottom line. The
 * constructor loads the eleven glyphs before setNumber measures the string. setNumber sums the
 * glyph widths and passes the total with the '0' glyph's height to the inherited initialization.
 * paint draws from getLeft at getBottom, advancing by each glyph's width.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberR extends Number {

	private String number;
	private int size;

	/**
	 * The glyph array follows this order, so '.' sits at index 10.
	 */
	private final String charSet = "0123456789.";

	private Image[] glyphs;

	public NumberR(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = getImage("number_r_" + ChaList[k] + ".png", ImageReader.NUMBER);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberR() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberR(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getBottom();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				// A character missing from charSet yields -1 here and the array access throws.
				int ind = charSet.indexOf(number.charAt(k));
				Image glyp = glyphs[ind];
				g.drawImage(glyp, startDrawx + drawx, startDrawy, Graphics.LEFT
						| Graphics.BOTTOM);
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
		initialization(xx, yy, width, glyphs[0].getHeight(), anchorX);
	}

	public void toGray() {
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = Brush.grayImage(glyphs[k], 255);
		}
	}

	public int size() {
		return size;
	}

}
