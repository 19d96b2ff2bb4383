/*
 * Pages a flat vector of objects into a grid. The first object added fixes the cell size and the
 * number of columns and rows per page. pageUp and pageDown move a page index with wraparound, and
 * refresh copies that page's slice into the render vector. paint lays the slice out row by row
 * from the top-left. getObject only searches the render vector, so hit tests reflect the page last
 * refreshed.
 */
package JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 分页列表，按第一个元素的尺寸计算每页的行列数
 */
public class JPageList extends JObject {
	private int page, PAGE_PROP_LIMIT, col, row, delayX, delayY, colDelay,
			rowDelay;

	private Vector<JObject> all = new Vector<JObject>(), render = new Vector<JObject>();

	public JPageList(int _w, int _h) {
		initialization(x, y, _w, _h, anchor);
	}

	public void add(JObject o) {
		if (all.isEmpty()) {
			// The grid is computed once, from the first object, so setColDelay and setRowDelay
			// must be called before the first add to affect layout. Example: width 100, item 30,
			// gap 5 gives delayX 35 and col 2; (2+1)*35-5 = 100 ≤ 100, so col becomes 3, since the
			// last cell needs no trailing gap.
			delayX = o.getWidth() + colDelay;
			delayY = o.getHeight() + rowDelay;
			col = getWidth() / delayX;
			if ((col + 1) * delayX - colDelay <= getWidth())
				col++;
			row = getHeight() / delayY;
			if ((row + 1) * delayY - rowDelay <= getHeight())
				row++;
			PAGE_PROP_LIMIT = col * row;
		}
		all.add(o);
	}

	public void setColDelay(int _colDelay) {
		colDelay = _colDelay;
	}

	public void setRowDelay(int _rowDelay) {
		rowDelay = _rowDelay;
	}

	public boolean isEmpty() {
		return all.isEmpty();
	}

	public void remove(JObject o) {
		all.remove(o);
	}

	public void removeAllElements() {
		all.removeAllElements();
	}

	public JObject elementAt(int i) {
		return all.elementAt(i);
	}

	public JObject getObject(int x, int y) {
		for (int i = 0; i < render.size(); i++) {
			JObject o = render.elementAt(i);
			if (o.collideWish(x, y))
				return o;
		}
		return null;
	}

	public int size() {
		return all.size();
	}

	/**
	 * Wraps to the last page; PAGE_PROP_LIMIT is zero until the first add, so paging an empty list
	 * stays on the current page.
	 */
	public void pageUp() {
		if (page > 0)
			page--;
		else if (PAGE_PROP_LIMIT > 0)
			page = (all.size() - 1) / PAGE_PROP_LIMIT;
	}

	public void pageDown() {
		// Advances only when the next page holds items. Example: with 10 items and limit 4, page 1
		// gives 8 < 10, so page 2; on page 2, 12 ≥ 10, so it wraps to 0.
		if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
			page++;
		} else
			page = 0;
	}

	public void refresh() {
		render.removeAllElements();
		// Starts at page*limit and takes at most limit items, so the last page may be shorter: 10
		// items, limit 4, page 2 copies indices 8 and 9.
		for (int i = page * PAGE_PROP_LIMIT, max = page * PAGE_PROP_LIMIT
				+ Math.min(PAGE_PROP_LIMIT, all.size() - page
						* PAGE_PROP_LIMIT); i < max; i++) {
			JObject o = all.elementAt(i);
			render.add(o);
		}
	}

	@Override
	public void paint(Graphics g) {
		// Refreshes by itself only when a later page exists and render holds less than a full
		// page; in other cases callers must call refresh after paging or editing the list.
		if ((page + 1) * PAGE_PROP_LIMIT < all.size()
				&& render.size() < PAGE_PROP_LIMIT)
			refresh();
		for (int i = 0; i < render.size(); i++) {
			JObject o = render.elementAt(i);
			// i % col gives the column and i / col the row; each object's position is overwritten
			// on every paint.
			o.position(getLeft() + i % col * delayX, getTop() + i / col
					* delayY, Graphics.TOP | Graphics.LEFT);
			o.paint(g);
		}
	}
}
