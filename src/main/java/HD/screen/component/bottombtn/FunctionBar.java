/*
 * Horizontal bar of FunctionMenu buttons whose images come from the subclass's getSource. The
 * constructor makes one button per non-null image and lights the first one, and paint spaces them
 * 124 pixels apart. A press marks the touched button as pushed and selected. A release on that
 * same button lights it alone and runs its action.
 */
package HD.screen.component.bottombtn;

import HD.screen.component.FunctionMenu;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class FunctionBar extends JObject {
	private final int DELAY = 124;
	public FunctionMenu[] fm;
	protected FunctionMenu selected;

	/**
	 * getSource runs before any subclass fields are initialised, so it must not rely on them; null
	 * images leave null slots, which every loop skips.
	 */
	public FunctionBar() {
		Image[] source = getSource();
		fm = new FunctionMenu[source.length];
		for (int i = 0; i < fm.length; i++) {
			if (source[i] != null) {
				fm[i] = new FunctionMenu(source[i]);
				if (selected == null) {
					selected = fm[i];
					selected.light(true);
				}
			}
		}
		// Null slots still count toward the width: three slots give 372 by 54.
		initialization(x, y, fm.length * DELAY, 54, anchor);
	}

	abstract protected Image[] getSource();

	/**
	 * fm[index] must be non-null, since it is dereferenced without a check.
	 */
	public void light(int index) {
		if (selected != null) {
			selected.light(false);
		}
		selected = fm[index];
		selected.light(true);
	}

	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < fm.length; i++) {
			if (fm[i] != null) {
				// Each button is centred at 62 plus its slot's offset, so slot 1 sits at left +
				// 186.
				fm[i].position(getLeft() + 62 + i * DELAY, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				fm[i].paint(g);
			}
		}

	}

	@Override
	public void pointerPressed(int x, int y) {
		int i;
		for (i = 0; i < fm.length; i++) {
			if (fm[i] != null && fm[i].collideWish(x, y)) {
				break;
			}
		}
		if (i >= fm.length) {
			return;
		}
		fm[i].push(true);
		selected = fm[i];
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (selected != null) {
			if (selected.ispush() && selected.collideWish(x, y)) {
				for (int i = 0; i < fm.length; i++) {
					if (fm[i] != null) {
						fm[i].light(false);
					}
				}
				selected.light(true);
				selected.action();
			}
			selected.push(false);
		}
	}

	public void released() {
		if (fm != null) {
			for (int i = 0; i < fm.length; i++) {
				if (fm[i] != null) {
					fm[i].clear();
				}
			}
		}
	}

}
