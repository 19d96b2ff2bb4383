/*
 * Renders a digit string using the "num_" images from the ImageReader.MAP category rather than the
 * number set. The constructor loads the ten glyphs before setNumber measures the string. setNumber
 * sums the glyph widths and passes them with the '0' glyph's height to the inherited
 * initialization. paint draws from getLeft, centring each glyph on getMiddleY.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberW extends Number {

	private String number;
	private int size;

	private final String charSet = "0123456789";

	private Image[] glyphs;

	public NumberW(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			// Image names are built from the digit itself, so charSet order fixes which file each
			// index holds.
			glyphs[k] = getImage("num_" + ChaList[k] + ".png", ImageReader.MAP);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberW() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberW(String num) {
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
		size = num.length();
		int width = 0;
		int length = num.length();
		for (int k = 0; k < length; k++) {
			int ind = charSet.indexOf(num.charAt(k));
			width += glyphs[ind].getWidth();
		}
		// For the default empty string the width is 0, and the height still comes from glyphs[0].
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
