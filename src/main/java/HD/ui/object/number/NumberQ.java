/*
 * Draws strings of digits and '-' as bitmap glyphs, and also allows spaces. The glyphs are loaded
 * in charSet order before setNumber runs, because measuring needs them. A space is given the width
 * of the '0' glyph, both in setNumber's total and in paint's advance, and nothing is drawn for it.
 * The total width and the '0' glyph's height go to the inherited initialization, and paint centres
 * each glyph vertically on getMiddleY.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberQ extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789-";

	private Image[] glyphs;

	public NumberQ(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = getImage("number_q_" + ChaList[k] + ".png", ImageReader.NUMBER);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberQ() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberQ(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getMiddleY();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				int w = 0;
				// A space only moves the pen by the '0' width, matching the space rule in
				// setNumber.
				if (number.charAt(k) == ' ') {
					w = glyphs[0].getWidth();
				} else {
					int ind = charSet.indexOf(number.charAt(k));
					Image glyp = glyphs[ind];
					g.drawImage(glyp, startDrawx + drawx, startDrawy,
							Graphics.LEFT | Graphics.VCENTER);
					 w = glyp.getWidth();
				}
				drawx += w;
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
			// Example: "-1 2" measures w('-') + w('1') + w('0') + w('2').
			if (num.charAt(k) == ' ') {
				width += glyphs[0].getWidth();
			} else {
				int ind = charSet.indexOf(num.charAt(k));
				width += glyphs[ind].getWidth();
			}
		}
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
