/*
 * A tappable material slot: a background frame holding one prop's icon and amount, plus an
 * optional check box. add binds a Prop and the PropShellConnect methods expose it. The check box
 * exists only between choiceInit and choiceClear, so outside that window select does nothing and
 * hasSelected returns false.
 */
package HD.screen.newtype.expedition;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

/**
 * 材料矩形
 *
 */
public class MaterialRect extends Component implements PropShellConnect {
	private ImageObject bg;
	private ImageObject icon;
	private NumberH amounts;
	
	private ChoiceBlock cb;
	
	public Prop prop;

	public MaterialRect() {
		bg = new ImageObject(getImage("rect5.png", ImageReader.UI));
		// The component takes the background image's size; add does not resize it later.
		this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	/**
	 * 添加材料
	 * @param prop
	 */
	public void add(Prop prop) {
		// prop must be non-null; its icon and amount digits are read once here, so later changes
		// to the amount do not update the digits.
		this.prop = prop;
		
		icon = new ImageObject(prop.getIcon());
		amounts = new NumberH(String.valueOf(prop.getAmounts()));
	}

	@Override
	public void paint(Graphics g) {
		// While pushed, the frame shifts one pixel right and down; icon, amount and box follow
		// because they are placed relative to bg.
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
		}

		bg.paint(g);

		if (icon != null) {
			icon.position(bg.getMiddleX() - 2, bg.getMiddleY() - 2, 3);
			icon.paint(g);
		}

		// The amount is hidden whenever the prop's current count is zero or less, even though the
		// digits were built at add time.
		if (amounts != null && prop.getAmounts() > 0) {
			amounts.position(bg.getRight() - 8, bg.getBottom() - 8, 40);
			amounts.paint(g);
		}
		
		if (this.cb != null) {
			this.cb.position(bg.getRight() - 8, bg.getTop() + 3, 24);
			cb.paint(g);
		}
	}

	@Override
	public Prop getProp() {
		return this.prop;
	}

	@Override
	public void choiceInit() {
		this.cb = new ChoiceBlock(16, 16, 16, 16);
	}
	
	@Override
	public void choiceClear() {
		this.cb = null;
	}

	@Override
	public void select(boolean b) {
		if (cb != null) {
			cb.select(b);
		}
	}

	@Override
	public boolean hasSelected() {
		if (cb != null) {
			return cb.hasSelected();
		}
		return false;
	}
}
