/*
 * An abstract tappable discount card of fixed 128 by 240 size, showing a subclass-supplied image
 * and a time label. While pushed, both shift by one pixel and a cover is drawn over the card.
 */
package HD.screen.newtype.rebate;

import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 折扣组件
 */
public abstract class RebateCompoment extends JButton {
	private NumberC time;
	private ImageObject img;
	private RgbObject cover;

	public RebateCompoment() {
		initialization(x, y, 128, 240, anchor);

		// The time text is computed once, from the moment of construction, and is not refreshed
		// during paint.
		time = new NumberC(Tool.getLastTimeSMH(System.currentTimeMillis()));
		// getImage is called from this constructor, so it runs before any subclass field
		// initializers.
		img = new ImageObject(getImage());
		cover = new RgbObject(getWidth(), getHeight(), 0x4C000000);
	}

	@Override
	public void paint(Graphics g) {
		drawRect(g, 0xFFFF00);

		if (ispush()) {
			time.position(getMiddleX() + 1, getBottom() + 1, 33);
			img.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			// The cover is painted before time and image, so it lies beneath them.
			cover.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			cover.paint(g);
		} else {
			time.position(getMiddleX(), getBottom(), 33);
			img.position(getMiddleX(), getMiddleY(), 3);
		}

		time.paint(g);
		img.paint(g);
	}
	
	public abstract Image getImage();
}
