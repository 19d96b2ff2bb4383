/*
 * Abstract small rectangular button whose constructors pass a position and anchor to the
 * overridable create hook.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SmallRectButton extends JButton {
	
	public SmallRectButton() {
		this(0,0, Graphics.TOP | Graphics.LEFT);
	}
	
	public SmallRectButton(int x, int y, int anchor) {
		// create runs before the subclass's fields are initialised, so an override cannot rely on
		// them.
		create(x, y, anchor);
	}
	
	protected void create(int x, int y, int anchor) {
	}
	
	protected abstract Image getWord();
	
	public void paint(Graphics g) {
	}
}
