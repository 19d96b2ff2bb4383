/*
 * Text button drawn on a black background image, with a short pulse of enlarged text. The
 * background swaps between the on and off images by press and light state. play() starts the
 * pulse, and paint advances it one step per call.
 */
package HD.ui.object.button.menubtn;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BlackButton
		extends JButton {
	/**
	 * Field initializers run before the constructor body, so both images exist when the
	 * constructor reads bg_on for the size.
	 */
	private Image bg_on = getImage("black_button_on.png", ImageReader.UI);
	private Image bg_off = getImage("black_button_off.png", ImageReader.UI);
	private CString context;
	private boolean play, light;
	private int count;

	public BlackButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public BlackButton(int x, int y, int anchor) {
		// The text starts empty and white. setContext and getContext rely on it being set here.
		context = new CString(Config.FONT_20, "");
		context.setInsideColor(0xffffff);
		// The button's width and height come from bg_on, so the off image should match its size.
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 3 is HCENTER | VCENTER, which centres the image on the button's middle.
		if (!ispush() && !light)
			g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
		else
			g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);

		if (context != null) {
			// After play(), the next two paints use FONT_26 (count 0→1, then 1→2). The third paint
			// restores FONT_20, resets count to 0 and ends the pulse.
			if (play) {
				if (count < 2) {
					context.setFont(Config.FONT_26);
					count++;
				} else {
					context.setFont(Config.FONT_20);
					count = 0;
					play = false;
				}

			}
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

	public void setContext(String context) {
		this.context.setString(context);
	}

	public String getContext() {
		return context.getString();
	}

	public boolean isLight() {
		return light;
	}

	@Override
	public void light(boolean b) {
		light = b;
	}

	public void play() {
		play = true;
	}
}
