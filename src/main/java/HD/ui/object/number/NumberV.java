/*
 * Draws digit strings as bitmap glyphs centred on getMiddleY, and allows spaces as fixed
 * nine-pixel gaps. The constructor fills the glyph array in charSet order, then calls setNumber.
 * setNumber adds up the glyph widths, counting 9 for each space, and passes the total with the '0'
 * glyph's height to the inherited initialization. paint uses the same spacing rule, so the drawn
 * row matches the measured width.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberV extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789";

	private Image[] glyphs;

	public NumberV(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			if (ChaList[k] == '/') {
				glyphs[k] = getImage("number_v_`.png", ImageReader.NUMBER);
			} else if (ChaList[k] == ':'){
				glyphs[k] = getImage("number_v_..png", ImageReader.NUMBER);
			}else if (ChaList[k] == ' ') {
				// a space has no image; it is drawn as a fixed gap
			} else {
				glyphs[k] = getImage("number_v_" +ChaList[k]+".png", ImageReader.NUMBER);

			}
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberV() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberV(String str) {
		this(str, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getMiddleY();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				if (number.charAt(k) == ' ') {
					// The gap is a constant 9 pixels, not tied to any glyph width; it must match
					// the 9 used in setNumber.
					drawx += 9;
				} else {
					int ind = charSet.indexOf(number.charAt(k));
					Image glyp = glyphs[ind];
					g.drawImage(glyp, startDrawx + drawx, startDrawy,
							Graphics.LEFT | Graphics.VCENTER);
					drawx += glyp.getWidth();
				}
			}
		}
	}

	public void setNumber(String num) {
		setNumber(num, x, y, anchor);
	}

	public void setNumber(String num, int xx, int yy, int anchorX) {
		number = num;
		// Counts spaces too, so for "1 2" size() returns 3.
		size = number.length();
		int width = 0;
		int length = num.length();
		for (int k = 0; k < length; k++) {
			if (num.charAt(k) == ' ') {
				// Example: "1 2" measures w('1') + 9 + w('2').
				width += 9;
			} else {
				int ind = charSet.indexOf(num.charAt(k));
				width += glyphs[ind].getWidth();
			}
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
