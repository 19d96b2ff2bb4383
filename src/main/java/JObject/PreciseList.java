/*
 * Wraps a JList and forwards most calls to it. After a pointer release it snaps the scroll so
 * items line up with row boundaries. The first option added re-initialises the inner list with its
 * height cut to a whole number of rows. Each paint places the list at this object's top-left,
 * draws it, then runs one snapping step. Snapping starts only once the list has stopped, and ends
 * when the rows are aligned or the last item is already inside the box.
 */
package JObject;

import HD.tool.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PreciseList extends JObject {
	private JList list;
	/**
	 * Set by pointerReleased and cleared by updata once the rows are aligned or the list has
	 * reached its end.
	 */
	private boolean runstep;

	public PreciseList(int _w, int _h) {
		this(0, 0, _w, _h, Graphics.TOP | Graphics.LEFT);
	}

	public PreciseList(int _x, int _y, int _w, int _h, int _anchor) {
		initialization(_x, _y, _w, _h, _anchor);
		list = new JList(_x, _y, _w, _h, _anchor);
	}

	@Override
	public void paint(Graphics g) {
		list.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		list.paint(g);
		updata();
	}

	protected void updata() {
		if (runstep && !isEmpty()) {
			// Snapping waits until the inner list reports it has stopped moving.
			if (!isstop())
				return;
			// disY is the first item's offset above the list top, reduced modulo the item height.
			// Example: height 40, offset 25; 25 > 20, so the target is first top minus 25,
			// otherwise first top plus disY; Tool.wave then moves toward that target.
			int disY = list.getTop() - firstElement().getTop();
			disY %= firstElement().getHeight();
			if (disY == 0) {
				runstep = false;
				return;
			}
			// If the last item's bottom already lies inside this box, the list is at its end and
			// snapping stops.
			if (lastElement().getBottom() <= getBottom()) {
				runstep = false;
				return;
			}
			firstElement()
					.setTop(
							Tool.wave(firstElement().getTop()
									+ (disY > firstElement().getHeight() >> 1 ? -disY
											: disY), firstElement().getTop(), 2));
		}
	}

	/**
	 * Outlines this object's own box, not the inner list.
	 */
	@Override
	public void drawRect(Graphics g, int col) {
		g.setColor(col);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
	}

	public JObject firstElement() {
		return list.firstElement();
	}

	public JObject lastElement() {
		return list.lastElement();
	}

	public JObject elementAt(int _index) {
		return list.elementAt(_index);
	}

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public JObject getObject(int _x, int _y) {
		return list.getObject(_x, _y);
	}

	@Override
	public void pointerPressed(int _x, int _y) {
		list.pointerPressed(_x, _y);
	}

	@Override
	public void pointerReleased(int _x, int _y) {
		list.pointerReleased(_x, _y);
		runstep = true;
	}

	@Override
	public void pointerDragged(int _x, int _y) {
		list.pointerDragged(_x, _y);
	}

	public Vector getOptions() {
		return list.getOptions();
	}

	@Override
	public void released() {
		// Releasing clears the inner list.
		list.clear();
	}

	public boolean haveSurplus() {
		return list.haveSurplus();
	}

	public int getDraggedRatio() {
		return list.getDraggedRatio();
	}

	public int getSurplusHeight() {
		return list.getSurplusHeight();
	}

	public int getMoveHeight() {
		return list.getMoveHeight();
	}

	public int getRenderHeight() {
		return list.getHeight();
	}

	public boolean isDragged() {
		return list.isDragged();
	}

	public int indexOf(JObject _o) {
		return list.indexOf(_o);
	}

	public void addOption(JObject _o) {
		if (list.isEmpty()) {
			int hei = _o.getHeight();
			// The option height must be non-zero. Example: box height 100 and option height 30
			// give 90, so the list shows exactly three rows.
			hei = getHeight() / hei * hei;
			list.initialization(getMiddleX(), getMiddleY(), getWidth(), hei,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		list.addOption(_o);
	}

	public void removeOption(int _index) {
		list.removeOption(_index);
	}

	public void removeOption(JObject _o) {
		list.removeOption(_o);
	}

	public void removeAllElements() {
		list.removeAllElements();
	}

	public void reset() {
		list.reset();
	}

	public void insterOption(JObject _o, int _index) {
		if (list.isEmpty()) {
			int hei = _o.getHeight();
			hei = getHeight() / hei * hei;
			list.initialization(getMiddleX(), getMiddleY(), getWidth(), hei,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		list.insterOption(_o, _index);
	}

	public boolean overDraggedHeight(int _overHeight) {
		return list.overDraggedHeight(_overHeight);
	}

	public int getTotalHeight() {
		return list.getTotalHeight();
	}

	public boolean isstop() {
		return list.isstop();
	}

	/**
	 * 设置分割物体
	 * 
	 * @param _separator
	 */
	public void setSeparator(JObject _separator) {
		list.setSeparator(_separator);
	}
}
