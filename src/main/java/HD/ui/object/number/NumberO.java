/*
 * Draws strings of digits and the symbols / + % ( ) as bitmap glyphs, and also accepts spaces. The
 * constructor loads one image per charSet entry, taking the '/' glyph from a file whose name does
 * not follow the others, and then calls setNumber. A space has no glyph: setNumber and paint both
 * advance by the width of the '0' glyph, so the measured width and the drawn width agree.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberO extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789/+%()";

	private Image[] glyphs;

	public NumberO(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			if (ChaList[k] == '/') {
				glyphs[k] = getImage("number_o_`.png", ImageReader.NUMBER);
			} else {
				glyphs[k] = getImage("number_o_" + ChaList[k] + ".png", ImageReader.NUMBER);
			}
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberO() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberO(String num) {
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
				// A space draws nothing and leaves a gap as wide as '0'; this must match the width
				// rule in setNumber.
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
		// Example: for "1 %" the width is w('1') + w('0') + w('%'), where the middle term is the
		// space.
		for (int k = 0; k < length; k++) {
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
