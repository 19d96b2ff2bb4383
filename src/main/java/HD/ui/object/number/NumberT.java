/*
 * Renders a plain digit string with the "number_t" glyph set. The constructor loads the ten digit
 * glyphs before setNumber, which needs their widths. setNumber stores the text and its length and
 * passes the summed width and the '0' glyph's height to the inherited initialization. paint draws
 * left to right from getLeft, centring each glyph vertically on getMiddleY.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberT extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789";

	private Image[] glyphs;

	public NumberT(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = getImage("number_t_" + ChaList[k] + ".png", ImageReader.NUMBER);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberT() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberT(String num) {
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
		setNumber(num, x, y, anchor);
	}

	public void setNumber(String num, int xx, int yy, int anchorX) {
		number = num;
		// Counts characters, not glyph pixels; size() returns this count.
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
			// The glyphs are replaced in place, so later setNumber and paint calls use the
			// processed images.
			glyphs[k] = Brush.grayImage(glyphs[k], 255);
		}
	}

	public int size() {
		return size;
	}

}
