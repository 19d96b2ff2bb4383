/*
 * Groups several CaishowConnect entries so they move and count as one. Positions go to every
 * member, while the map tile comes from the first.
 */
package effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CaiSet implements CaishowConnect {
	private Vector vec = new Vector();

	public void add(CaishowConnect cc) {
		vec.addElement(cc);
	}

	public void setsx(int x) {
		if (!vec.isEmpty()) {
			for (int i = 0; i < vec.size(); i++) {
				((CaishowConnect) vec.elementAt(i)).setsx(x);
			}
		}
	}

	public void setsy(int y) {
		if (!vec.isEmpty()) {
			for (int i = 0; i < vec.size(); i++) {
				((CaishowConnect) vec.elementAt(i)).setsy(y);
			}
		}
	}

	public int getObjCol() {
		return ((CaishowConnect) vec.firstElement()).getObjCol();
	}

	public int getObjRow() {
		return ((CaishowConnect) vec.firstElement()).getObjRow();
	}

	public void paint(Graphics g) {
		if (!vec.isEmpty()) {
			// Only the first two members are drawn. The second joins once the first answers canup,
			// and the first is removed when finished, which moves the next one up.
			if (vec.size() > 1) {
				CaishowConnect c = ((CaishowConnect) vec.firstElement());
				c.paint(g);
				if (c.canup()) {
					((CaishowConnect) vec.elementAt(1)).paint(g);
				}
				if (c.isfinish()) {
					c.clean();
					vec.removeElement(c);
				}
			} else {
				((CaishowConnect) vec.firstElement()).paint(g);
			}

		}
	}

	public boolean isfinish() {
		// The set counts as finished only when one member is left and that member has finished.
		if (vec.size() > 1) {
			return false;
		}
		return ((CaishowConnect) vec.firstElement()).isfinish();
	}

	public void clean() {
		((CaishowConnect) vec.firstElement()).clean();
	}

	/**
	 * This always returns false, so in CaiManage the entry queued after a set is not drawn while
	 * the set is still in the queue.
	 */
	@Override
	public boolean canup() {
		return false;
	}

}
