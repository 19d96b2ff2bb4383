/*
 * Abstract button with a no-argument constructor that delegates to the positioned one at the
 * origin.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class BigButton
		extends JButton {
	public BigButton() {
		// 20 is Graphics.TOP | Graphics.LEFT.
		this(0, 0, 20);
	}

	public BigButton(int x, int y, int anchor) {
	}

	public void paint(Graphics g) {
	}
}
