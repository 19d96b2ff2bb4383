/*
 * Clickable slot that shows a prop on a background image. The slot starts empty; add builds the
 * icon, name, count, level badge and lock mark from a prop. easy drops the level and name, clean
 * empties the slot, and paint draws only the parts still set. The background always draws and
 * shifts 1 pixel when pressed.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropModelRect extends Component {

	private ImageObject background;

	private ImageObject lock;
	private ImageObject amountRect;
	private NumberC amounts;
	private PropContext propContext;
	private PropName propName;
	private Prop prop;
	private LevelE level;

	public PropModelRect(Image bg) {
		this.background = new ImageObject(bg);
		this.initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}

	public void add(Prop prop) {
		this.prop = prop;

		this.propContext = new PropContext(prop);

		this.propName = new PropName(prop);

		// The count background is always loaded, but it is only drawn when amounts is also set.
		this.amountRect = new ImageObject(getImage("rect10.png", ImageReader.UI));

		// A count is only shown for more than one item and never for type 7.
		if(prop.getType() != 7 && prop.getAmounts() > 1) {
			this.amounts = new NumberC(String.valueOf(prop.getAmounts()));
		}

		level = new LevelE();
		level.set(String.valueOf(prop.getLevel()));

		// The lock mark is only created for props where isBinging is true.
		if (prop.isBinging()) {
			lock = new ImageObject(getImage("lock.png", ImageReader.UI));
		}
	}

	public Prop getData() {
		return prop;
	}

	/**
	 * A compact mode that keeps the icon, count and lock but hides the level and name.
	 */
	public void easy() {
		level = null;
		propName = null;
	}

	public void clean() {
		// Everything built by add is dropped, but the background stays so the empty slot still
		// draws.
		prop = null;
		propContext = null;
		propName = null;
		amountRect = null;
		amounts = null;
		level = null;
		lock = null;
	}

	public void paint(Graphics g) {

		// 底背景
		if (ispush()) {
			// A press shifts the background 1 pixel right and down, and the other parts follow
			// because they are placed from it.
			background.position(getMiddleX() + 1, getMiddleY() + 1, VCENTER | HCENTER);
		} else {
			background.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		}
		background.paint(g);

		// Count and level are drawn only when propContext exists, which is only after add.
		if (propContext != null) {
			propContext.position(background.getMiddleX(), background.getMiddleY() + 8, VCENTER | HCENTER);
			propContext.paint(g);

			if(amounts != null && amountRect != null) {
				// The count sits over the icon box's bottom right corner, 8 in and 2 up.
				this.amountRect.position(propContext.getRight() - 8, propContext.getBottom() - 2, BOTTOM | RIGHT);
				this.amountRect.paint(g);
				this.amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), VCENTER | HCENTER);
				this.amounts.paint(g);
			}

			if (level != null) {
				level.position(background.getLeft() + 8, background.getTop() + 6, TOP | LEFT);
				level.paint(g);
			}
		}

		if (propName != null) {
			propName.position(background.getMiddleX(), background.getBottom() - 4, BOTTOM | HCENTER);
			propName.paint(g);
		}
		
		if(lock != null) {
			lock.position(background.getLeft() + 8, background.getTop() + 24,  TOP | LEFT);
			lock.paint(g);
		}
	}

}
