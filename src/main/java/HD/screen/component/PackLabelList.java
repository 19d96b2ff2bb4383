/*
 * Builds a six-tab category bar with one label each for weapons, armour, consumables, materials,
 * special items and all items. updata() shows per-tab counts from an ORDER_PACK reply. The bar
 * keeps at most one label selected and calls the subclass's action() on init() and on every change
 * of selection. A press pushes a label; a release on that same label selects it unless the pointer
 * was dragged too far; every release clears all pushes.
 */
package HD.screen.component;

import HD.order.ORDER_PACK;
import HD.tool.Config;

import JObject.PreciseList;

import java.util.Vector;

public abstract class PackLabelList extends PreciseList {
	/**
	 * Index order matters: updata maps 0 to 5 onto the sides, and the last entry is the default
	 * tab.
	 */
	private String[] context = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };

	private Label selected;

	public PackLabelList(int w, int h) {
		super(w, h);
		for (int i = 0; i < context.length; i++) {
			addOption(new Label(context[i]));
		}
	}

	public PackLabelList(int x, int y, int w, int h, int anchor) {
		super(x, y, w, h, anchor);
		for (int i = 0; i < context.length; i++) {
			addOption(new Label(context[i]));
		}
	}

	/**
	 * Only the ALL tab also receives the pack limit; the other tabs get 0 as the second value.
	 */
	public void updata(ORDER_PACK packData) {
		((Label) elementAt(0)).setSize(packData.getPropOfSide(ORDER_PACK.WEAPON).size(), 0);
		((Label) elementAt(1)).setSize(packData.getPropOfSide(ORDER_PACK.ARMAR).size(), 0);
		((Label) elementAt(2)).setSize(packData.getPropOfSide(ORDER_PACK.CONSUMABLE).size(), 0);
		((Label) elementAt(3)).setSize(packData.getPropOfSide(ORDER_PACK.MATERIAL).size(), 0);
		((Label) elementAt(4)).setSize(packData.getPropOfSide(ORDER_PACK.SPECIAL).size(), 0);
		((Label) elementAt(5)).setSize(packData.getPropOfSide(ORDER_PACK.ALL).size(), packData.getLimit());
	}

	/**
	 * The first call selects the ALL tab; later calls keep the user's tab and run action() again
	 * to refill the list.
	 */
	public void init() {
		if (selected == null) {
			selected = (Label) lastElement();
			selected.selected(true);
		}
		action(selected);
	}

	public Label getSelected() {
		return selected;
	}

	public abstract void action(JLabel label);

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (isDragged()) {
			Label label = (Label) getObject(x, y);
			if (label != null) {
				label.push(true);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		// Releasing on the tab that is already selected does nothing, so action() runs only when
		// the tab changes.
		if (!overDraggedHeight(y)) {
			Label label = (Label) getObject(x, y);
			if (label != null && label.ispush()) {
				if (selected != label) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					label.selected(true);
					selected = label;
					action(label);
				}
			}
		}
		// Pushes are cleared even when the release lands off a label or after a long drag.
		Vector vec = getOptions();
		for (int i = 0, size = vec.size(); i < size; i++) {
			Label l = (Label) vec.elementAt(i);
			l.push(false);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (overDraggedHeight(y)) {
			if (selected != null) {
				selected.push(false);
			}
		}
	}

	private class Label extends JLabel {

		public Label(String context) {
			super(Config.FONT_22BLODIT, context);
		}
	}
}
