/*
 * Button that draws an image supplied by the subclass through a ViewFrame sized to the button.
 * When pressed, it draws the image turned 180 degrees instead.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TransButton
		extends JButton {
	private ViewFrame f;

	public TransButton(int w, int h) {
		this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}

	public TransButton(int x, int y, int w, int h, int anchor) {
		// Bounds are set first. getImage() is then called from the constructor, so it must not
		// depend on subclass fields.
		initialization(x, y, w, h, anchor);
		f = new ViewFrame(getImage(), w, h, anchor);
	}

	public void paint(Graphics g) {
		// When pressed, the frame image is drawn flipped with ROT_180 at the top-left
		// corner.
		if (ispush())
			GameCanvas.flipConnect.drawImage(g, f.getImage(), getLeft(),
					getTop(), FlipConnect.ROT_180);
		else {
			// Anchor 20 is TOP | LEFT, so the frame's corner lands on the same top-left point used
			// for the pressed drawing.
			f.position(getLeft(), getTop(), 20);
			f.paint(g);
		}
	}

	public abstract Image getImage();
}
