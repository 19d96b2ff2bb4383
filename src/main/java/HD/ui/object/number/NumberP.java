/*
 * Draws a string of digits and '.' as bitmap glyphs that share one bottom line instead of a
 * vertical centre. The constructor loads the glyphs before setNumber measures the string.
 * setNumber sums the glyph widths and passes that width, the '0' glyph's height, the position and
 * the anchor to the inherited initialization. paint places the glyphs left to right starting at
 * getLeft.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberP extends Number {

	private String number;
	private int size;

    private final String charSet = "0123456789.";

	private Image[] glyphs;

	public NumberP(String num, int xx, int yy, int anchorX) {
		char[] ChaList = charSet.toCharArray();
		glyphs = new Image[ChaList.length];
		for (int k = 0; k < glyphs.length; k++) {
			glyphs[k] = getImage("number_p_" + ChaList[k] + ".png", ImageReader.NUMBER);
		}
		setNumber(num, xx, yy, anchorX);
	}

	public NumberP() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberP(String num) {
		this(num, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int startDrawx = getLeft();
			// getBottom combined with Graphics.BOTTOM puts every glyph's lower edge on the same y,
			// even when the glyphs differ in height.
			int startDrawy = getBottom();
			int length = number.length();
			int drawx = 0;
			for (int k = 0; k < length; k++) {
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
			// Each glyph is replaced by the result of Brush.grayImage, and later setNumber calls
			// measure these replaced images. Calling it again processes the already replaced
			// images.
			glyphs[k] = Brush.grayImage(glyphs[k], 255);
		}
	}

	public int size() {
		return size;
	}

}
