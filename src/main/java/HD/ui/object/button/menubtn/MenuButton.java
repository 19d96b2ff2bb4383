/*
 * Abstract menu button that asks subclasses, through three hooks, for an icon and for separate on
 * and off word images.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuButton
		extends JButton {


	public void paint(Graphics g) {
	}

	protected abstract Image getIcon();

	protected abstract Image getWordOn();

	protected abstract Image getWordOff();

}
