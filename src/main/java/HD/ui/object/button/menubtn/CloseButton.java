/*
 * Abstract button with a no-argument constructor that delegates to the positioned one at the
 * origin with a top-left anchor.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class CloseButton extends JButton {
	public CloseButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public CloseButton(int x, int y, int anchor) {
	}
	
	@Override
	public void paint(Graphics g) {
	}
}
