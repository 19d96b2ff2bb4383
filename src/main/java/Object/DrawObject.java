/*
 * Keeps the on-screen objects in a Vector ordered by getmaxy, so painting in Vector order draws
 * objects with larger maxy last, over the others. Add puts each object at a position found by
 * binary search; clear empties the set, and front compares two objects' places in that order.
 */
package Object;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

/**
 * 同屏的所有对象
 */
public class DrawObject {
	// 同屏的对象集合，按深度排序
	private Vector v_set;

	public DrawObject() {
		v_set = new Vector();
	}

	public void paint(Graphics g) {

		Enumeration en = v_set.elements();
		while (en.hasMoreElements()) {
			((ShowConnect) en.nextElement()).paint(g);
		}
	}

	/**
	 * 判断hero是否在cur之后绘制（两者都必须在集合中）
	 */
	public boolean front(ShowConnect hero, ShowConnect cur) {
		int indexHero = v_set.indexOf(hero);
		int indexObj = v_set.indexOf(cur);
		// A later index means painted later; passing the same object twice also returns true.
		return indexHero != -1 && indexObj != -1 && indexHero >= indexObj;
	}

	public void Add(ShowConnect _sc) {

		// 如果Vector的主体为空，直接将物体插入
		if (v_set.isEmpty()) {
			v_set.addElement(_sc);
		}
		// 如果存在值则进入插入排序找到插入位置
		else {
			sortObj(_sc);
		}
	}

	public void clear() {
		v_set.removeAllElements();
	}

	/**
	 * 用二分搜索找到插入位置的插入排序
	 */
	public void sortObj(ShowConnect _sc) {

		int low = 0;
		int high = v_set.size() - 1;
		int middle = 0;
		boolean add = false;
		while (low <= high) {
			middle = (low + high) >> 1;
			ShowConnect temp = (ShowConnect) v_set.elementAt(middle);

			// Ties on getmaxy go before an existing element only when both have type -41 and the
			// new one has the smaller npcy; other ties go after it, so equal objects keep their
			// insertion order.
			if ((_sc.getmaxy() < temp.getmaxy())
					|| (_sc.getmaxy() == temp.getmaxy()
							&& _sc.getType() == -41
							&& temp.getType() == -41 && ((Npc) _sc).npcy < ((Npc) temp).npcy)) {
				high = middle - 1;
				add = true;
			} else {
				low = middle + 1;
				add = false;
			}
		}

		// add records the last comparison. Example: maxy 5 into [3,7]: middle 0 (3) goes right,
		// add false; middle 1 (7) goes left, add true; insert at 1 gives [3,5,7].
		if (add) {
			v_set.insertElementAt(_sc, middle);
		} else {
			v_set.insertElementAt(_sc, middle + 1);
		}
	}
}
