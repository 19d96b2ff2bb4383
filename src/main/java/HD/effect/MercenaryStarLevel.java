/*
 * Draws a star rating. Levels below 4 show that many star images in a row or a column chosen by
 * style, and level 4 or above shows a single crown icon instead. The object is sized to fit what
 * paint draws, with the images aligned to its bottom edge.
 */
package HD.effect;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class MercenaryStarLevel extends JObject {
	public static final byte HORIZONTAL = 0, VERTICAL = 1;
	private int level;
	private byte style;
	private ImageObject star;
	private ImageObject imperialCrown;

	public MercenaryStarLevel(int level, byte style) {
		this.level = level;
		this.style = style;
		star = new ImageObject(getImage("star.png", ImageReader.UI));
		// The size scales with the count: with a star 20 pixels wide, level 3 horizontal gives a
		// 60 by 20 box. A style other than HORIZONTAL or VERTICAL skips initialization.
		if (level < 4) {
			switch (style) {
			case HORIZONTAL:
				initialization(x, y, star.getWidth() * level, star.getHeight(), anchor);
				break;
			case VERTICAL:
				initialization(x, y, star.getWidth(), star.getHeight() * level, anchor);
				break;
			}
		} else {
			imperialCrown = new ImageObject(getImage("icon_imperialcrown.png", ImageReader.ICON));
			initialization(x, y, imperialCrown.getWidth(), imperialCrown.getHeight(), anchor);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (level < 4) {
			switch (style) {
			case HORIZONTAL:
				for (int i = 0; i < level; i++) {
					star.position(getLeft() + star.getWidth() * i, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
					star.paint(g);
				}
				break;
			case VERTICAL:
				// Stars stack upward from the bottom: star 0 touches the bottom edge and each next
				// star sits one star height higher.
				for (int i = 0; i < level; i++) {
					star.position(getMiddleX(), getBottom() - (star.getHeight() * i), Graphics.BOTTOM | Graphics.HCENTER);
					star.paint(g);
				}
				break;
			}
		} else {
			if (imperialCrown != null) {
				imperialCrown.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				imperialCrown.paint(g);
			}
		}
	}
}
