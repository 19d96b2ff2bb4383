/*
 * Abstract button whose background swaps image while pressed, with a word image from the subclass
 * centred on it.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ItemInfoButton extends JButton {

	private ImageObject bg_on, bg_off, bg;

	private Image word;

	public ItemInfoButton() {
		super();
		bg_on = new ImageObject(getImage("ui_button_off.png", ImageReader.UI));
		bg_off = new ImageObject(getImage("ui_button_on.png", ImageReader.UI));
		bg = bg_on;
		// getWordImage runs once here, before any subclass constructor body has run, so its result
		// is fixed for the button's life.
		word = getWordImage();
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight() + 4, anchor);
	}

	public abstract Image getWordImage();

	@Override
	public void paint(Graphics g) {
		if (ispush()) {
			// While pressed, the background moves one pixel right and down, and the word follows
			// it.
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
		}
		bg.paint(g);
		if (word != null)
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
	}

	@Override
	public void push(boolean b) {
		super.push(b);
		bg = b ? bg_off : bg_on;
	}

}
