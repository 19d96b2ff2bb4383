/*
 * Draws digits and the symbols % : / - as a row of bitmap glyphs centred on getMiddleY. The
 * constructor loads the glyphs in charSet order, with '/' and ':' coming from files whose names
 * differ from the character. It then calls setNumber, which sums the glyph widths and passes that
 * width with the '0' glyph's height to the inherited initialization. Spaces get no special
 * handling here, so every character has to be in charSet.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberS extends Number {

	private String number;
	private int size;

	/**
	 * Index order matters: ':' is index 11 and '/' is index 12, and the glyph array is filled in
	 * this order.
	 */
	private final String charSet = "0123456789%:/-";

	private Image[] glyphs;

	public NumberS(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			if (ChaList[k] == '/') {
				glyphs[k] = getImage("number_s_`.png", ImageReader.NUMBER);
			} else if (ChaList[k] == ':'){
				glyphs[k] = getImage("number_s_..png", ImageReader.NUMBER);
			}else{
			    glyphs[k] = getImage("number_s_" + ChaList[k] + ".png", ImageReader.NUMBER);
			}
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberS() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberS(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getMiddleY();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				// Each glyph's width moves the next one right, so the drawn row matches the width
				// that setNumber computed.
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
