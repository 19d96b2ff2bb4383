/*
 * Draws digits and the symbols ~ / % as bitmap glyphs placed left to right and centred vertically
 * on getMiddleY. The constructor fills the glyph array in charSet order, taking the '/' glyph from
 * a file whose name differs from the character. It then calls setNumber, which sums the widths and
 * passes them with the '0' glyph's height to the inherited initialization.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberU extends Number {

	private String number;
	private int size;

	/**
	 * The glyph index follows this order: '~' is 10, '/' is 11 and '%' is 12.
	 */
	private final String charSet = "0123456789~/%";

	private Image[] glyphs;

	public NumberU(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			if (ChaList[k] == '/') {
				glyphs[k] = getImage("number_u_`.png", ImageReader.NUMBER);
			} else {
				glyphs[k] = getImage("number_u_" + ChaList[k] + ".png", ImageReader.NUMBER);
			}
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberU() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberU(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			int startDrawy = getMiddleY();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
				// Every character must be in charSet; indexOf otherwise gives -1 and the lookup
				// throws.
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
