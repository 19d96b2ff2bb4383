/*
 * Renders a digit string with the "number_n" glyph set, drawing each digit's image left to right
 * and centring it vertically on getMiddleY. Construction loads the ten glyphs before calling
 * setNumber, which needs them to measure the string. setNumber stores the text, records its
 * character count and passes the summed glyph width to the inherited initialization. Gray glyphs
 * can be produced in place by toGray or supplied as a whole array through setgray.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberN extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789";

	private Image[] glyphs;

	public NumberN(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = getImage("number_n_" + ChaList[k] + ".png", ImageReader.NUMBER);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberN() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberN(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getMiddleY();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				int ind = charSet.indexOf(number.charAt(k));
				Image glyp = glyphs[ind];
				g.drawImage(glyp, startDrawx + drawx, startDrawy, Graphics.LEFT
						| Graphics.VCENTER);
				drawx += glyp.getWidth();
			}
		}
	}

	public void setNumber(String num) {
		// Reuses the current x, y and anchor, so only the text and its measured width change.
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

	public void setgray(Image[] img) {
		// The array is taken by reference and must follow charSet order with at least one entry,
		// because setNumber reads glyphs[0] for the height.
		glyphs = img;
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
