/*
 * Abstract button with a no-argument constructor that delegates to the positioned one at the
 * origin with a top-left anchor.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class ReturnButton
		extends JButton {
	public ReturnButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public ReturnButton(int x, int y, int anchor) {

	}

	public void paint(Graphics g) {
	}
}
