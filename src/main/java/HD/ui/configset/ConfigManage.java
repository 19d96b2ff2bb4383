/*
 * Groups IconManage entries into MenuGroup pages and presents one group, held in menugroup, as a
 * single positioned, paintable and touchable object. Entries come in through add, which appends to
 * the last group, or add2, which fills the front group up to seven and then starts a new front
 * group. init or init2 must follow, matching the add variant, to size this object from the group.
 * Painting, running, input, closing and the gp bounds getters all delegate to menugroup, which is
 * the group created when the vector was empty.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuGroup;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;


public class ConfigManage extends JObject {
	private MenuGroup menugroup;
	/**
	 * Groups in insertion order; released empties it but leaves menugroup pointing at the old
	 * group.
	 */
	private Vector vec = new Vector();
	private short singlew;

	public ConfigManage(int _mw, int _x, int _y, int _anchor) {
		singlew = (short) _mw;
		y = _y;
	}
	public void add2(IconManage _ms) {
		if (vec.isEmpty()) {
			MenuGroup mg = new MenuGroup(singlew, y);
			mg.add(_ms);
			vec.insertElementAt(mg, 0);
			menugroup = mg;
		} else {
			// Seven is the page size: the seventh add2 fills the front group and sets it up with
			// way 2, and an eighth goes into a fresh group at index 0.
			if (((MenuGroup) vec.firstElement()).getsize() < 7) {
				((MenuGroup) vec.firstElement()).add(_ms);
				if (((MenuGroup) vec.firstElement()).getsize() == 7) {
					((MenuGroup) vec.firstElement()).init();
					((MenuGroup) vec.firstElement()).setWay(2);
					((MenuGroup) vec.firstElement()).reset();
				}
			} else {
				MenuGroup mg = new MenuGroup(singlew, y);
				mg.add(_ms);
				vec.insertElementAt(mg, 0);
			}
		}
	}

	public void add(IconManage _ms) {
		if (vec.isEmpty()) {
			MenuGroup msg = new MenuGroup(singlew, y);
			msg.add(_ms);
			vec.addElement(msg);
			menugroup = msg;
		} else {
			((MenuGroup) vec.lastElement()).add(_ms);
		}
	}

	public void init() {
		// Sizes this object from the last group, which is the only group when just add was used.
		MenuGroup mg = ((MenuGroup) vec.lastElement());
		mg.init2();
		mg.setWay(1);
		mg.setPosition(getLeft(), 1);
		mg.setPosition(getLeft() + mg.getWidth(), 2);
		mg.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		initialization(x, y, mg.getWidth(), mg.getHeight(), anchor);
	}

	public void init2() {
		MenuGroup mg = ((MenuGroup) vec.firstElement());
		mg.init2();
		mg.setWay(2);
		mg.reset();
		initialization(x, y, mg.getWidth(), mg.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		menugroup.paint(g);
	}

	public void run() {
		menugroup.run2();
	}

	@Override
	public void pointerPressed(int _x, int _y) {
		menugroup.pointerPressed(_x, _y);
	}

	@Override
	public void pointerReleased(int _x, int _y) {
		menugroup.pointerReleased(_x, _y);
	}

	public void DraggedA(int _x, int _y) {
		menugroup.DraggedA(_x, _y);
	}

	public boolean ispush() {
		return menugroup.ispush();
	}

	public void released() {
		for (int i = 0; i < vec.size(); i++) {
			((MenuGroup) vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}

	public boolean isstop() {
		// A way of -1 is read as the group having stopped.
		return menugroup.getWay() == -1;
	}

	public void ConfigClose() {
		menugroup.setWay(0);
		menugroup.reset();
	}

	public MenuGroup getgroup() {
		return menugroup;
	}

	public void positionConfig(int _x, int _y, int _anchor) {
		// This is the only delegate that tolerates having no group yet; the others need an add
		// first.
		if (menugroup != null) {
			menugroup.position(_x, _y, _anchor);
			menugroup.setPosition(menugroup.getLeft(), 1);
			menugroup.setPosition(menugroup.getLeft() + menugroup.getWidth(), 2);
		}
	}

	public int getLeftgp() {
		return menugroup.getLeft();
	}

	public int getTopgp() {
		return menugroup.getTop();
	}

	public int getWidthgp() {
		return menugroup.getWidth();
	}

	public int getHeightgp() {
		return menugroup.getHeight();
	}
}
