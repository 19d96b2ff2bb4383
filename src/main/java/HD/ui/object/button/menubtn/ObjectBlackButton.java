/*
 * Button drawn on a black background image with any JObject centred on top. Only the pressed state
 * picks the background.
 */
package HD.ui.object.button.menubtn;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ObjectBlackButton
		extends JButton {
	private Image bg_on = getImage("black_button_on.png", ImageReader.UI);
	private Image bg_off = getImage("black_button_off.png", ImageReader.UI);
	/**
	 * May stay null, and paint then draws only the background.
	 */
	private JObject context;

	public ObjectBlackButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public ObjectBlackButton(int x, int y, int anchor) {
		// The button's width and height come from bg_on, so the off image should match its size.
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (!ispush())
			g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
		else
			g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);

		if (context != null) {
			// Anchor 3 centres the content on the button's middle.
			context.position(getMiddleX(), getMiddleY(), 3);
			context.paint(g);
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		// The hit area runs 8 pixels beyond the top and bottom edges. The strict comparisons leave
		// out points exactly on the left and right edges.
		return x > getLeft() && x < getRight() && y > getTop() - 8
				&& y < getBottom() + 8;
	}

	public void setContext(JObject context) {
		this.context = context;
	}

	public JObject getContext() {
		return context;
	}
}
