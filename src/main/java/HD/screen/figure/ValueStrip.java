/*
 * Draws a labelled numeric value over a strip image: the label image sits at the left, and the
 * number is right-aligned over the strip. The height is fixed at 24 pixels, and set replaces the
 * displayed number.
 */
package HD.screen.figure;

import HD.tool.ImageReader;
import HD.ui.object.number.NumberD;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ValueStrip extends JObject {

	private Image word;
	private Image strip;

	private NumberD number;

	public ValueStrip(Image word) {
		super();
		this.word = word;

		strip = getImage("line4.png", ImageReader.UI);

		number = new NumberD("0");

		// Width comes from the strip image. The second constructor takes an explicit width
		// instead, while the strip itself is still drawn at its own size.
		initialization(x, y, strip.getWidth(), 24, anchor);
	}

	public ValueStrip(Image word, int width) {
		super();
		this.word = word;

		strip = getImage("line4.png", ImageReader.UI);

		number = new NumberD("0");

		initialization(x, y, width, 24, anchor);
	}

	public void paint(Graphics g) {
		// Both the strip and the number are anchored to the right edge. The label and the number
		// are raised 4 pixels above the strip's bottom.
		g.drawImage(strip, getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(word, getLeft(), getBottom() - 4, Graphics.LEFT | Graphics.BOTTOM);

		number.position(getRight(), getBottom() - 4, Graphics.RIGHT | Graphics.BOTTOM);
		number.paint(g);
	}

	public void set(int value) {
		number.setNumber(String.valueOf(value));
	}
}
