package JObject;

import HD.tool.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 精准的线性列表，精确滑动和锁定位置
 * 
 * @see JLinearList
 */
public class PreciseLinearList extends JObject {
	private JLinearList list;
	private boolean runstep;

	/**
	 * 使用该构造默认重置0,0点坐标
	 * 
	 * @param _w
	 *            列表显示宽度
	 * @param _h
	 *            高度
	 */
	public PreciseLinearList(int _w, int _h) {
		this(0, 0, _w, _h, Graphics.TOP | Graphics.LEFT);
	}

	public PreciseLinearList(int _x, int _y, int _w, int _h, int _anchor) {
		initialization(_x, _y, _w, _h, _anchor);
		list = new JLinearList(_x, _y, _w, _h, _anchor);
	}

	@Override
	public void initialization(int x, int y, int w, int h, int ani) {
		super.initialization(x, y, w, h, ani);
		if (list != null)
			list.initialization(x, y, w, h, ani);
	}

	@Override
	public void paint(Graphics g) {
		// Re-anchors the inner list to this object's left edge and vertical middle every frame,
		// since addOption may have narrowed the width.
		list.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		list.paint(g);
		updata();
	}

	/**
	 * After a release, once scrolling has stopped, snaps the first element toward a whole-item
	 * boundary, easing by Tool.wave until aligned.
	 */
	protected void updata() {
		if (runstep && !isEmpty()) {
			if (!isstop())
				return;
			// Horizontal offset of the first element within one item width.
			int disX = list.getLeft() - firstElement().getLeft();
			disX %= firstElement().getWidth();
			if (disX == 0) {
				runstep = false;
				return;
			}
			// Stops snapping when the last element already fits, so a short list is not pushed.
			if (lastElement().getRight() <= getRight()) {
				runstep = false;
				return;
			}
			firstElement()
					.setLeft(
							Tool.wave(firstElement().getLeft()
									+ (disX > firstElement().getWidth() >> 1 ? -disX
											: disX), firstElement().getLeft(), 2));
		}
	}

	/**
	 * 等同于 list.firstElement().
	 * 
	 * @see JObject
	 */
	public JObject firstElement() {
		return list.firstElement();
	}

	/**
	 * 等同于 list.lastElement().
	 * 
	 * @see JObject
	 */
	public JObject lastElement() {
		return list.lastElement();
	}

	/**
	 * 等同于 list.elementAt(_index).
	 * 
	 * @param _index
	 * @see JObject
	 */
	public JObject elementAt(int _index) {
		return list.elementAt(_index);
	}

	/**
	 * @return 等同于 list.size().
	 */
	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * 等同于 list.getObject().
	 * 
	 * @see JObject
	 */
	public JObject getObject(int _x, int _y) {
		return list.getObject(_x, _y);
	}

	/**
	 * 等同于 list.pointerPressed().
	 * 
	 * @see JLinearList
	 */
	@Override
	public void pointerPressed(int _x, int _y) {
		list.pointerPressed(_x, _y);
	}

	/**
	 * 等同于 list.pointerReleased().
	 * 
	 * @see JLinearList
	 */
	@Override
	public void pointerReleased(int _x, int _y) {
		list.pointerReleased(_x, _y);
		// Arms the snap step; it runs on later paints until alignment is reached.
		runstep = true;
	}

	/**
	 * 等同于 list.pointerDragged().
	 * 
	 * @see JLinearList
	 */
	@Override
	public void pointerDragged(int _x, int _y) {
		list.pointerDragged(_x, _y);
	}

	/**
	 * 等同于 list.getOptions().
	 * 
	 * @see Vector
	 */
	public Vector getOptions() {
		return list.getOptions();
	}

	/**
	 * 等同于 list.refresh().
	 */
	public void refresh() {
		list.refresh();
	}

	@Override
	protected void released() {
		list.clear();
	}

	public boolean haveSurplus() {
		return list.haveSurplus();
	}

	/**
	 * 等同于 list.getDraggedRatio().
	 * 
	 * @see JLinearList
	 */
	public int getDraggedRatio() {
		return list.getDraggedRatio();
	}

	/**
	 * 等同于 list.getSurplus().
	 * 
	 * @see JLinearList
	 */
	public int getSurplus() {
		return list.getSurplus();
	}

	/**
	 * 等同于 list.getMoveDes().
	 * 
	 * @see JLinearList
	 */
	public int getMoveDes() {
		return list.getMoveDes();
	}

	/**
	 * 等同于 list.getWidth().
	 */
	public int getRenderWidth() {
		return list.getWidth();
	}

	/**
	 * 等同于 list.isDragged().
	 * 
	 * @see JLinearList
	 */
	public boolean isDragged() {
		return list.isDragged();
	}

	/**
	 * 等同于 list.isDownOver().
	 * 
	 * @see JLinearList
	 */
	public boolean isDownOver() {
		return list.isDownOver();
	}

	/**
	 * 等同于 list.isUpOver().
	 * 
	 * @see JLinearList
	 */
	public boolean isUpOver() {
		return list.isUpOver();
	}

	/**
	 * 按照第一个原件的宽度被整和,等同于 list.addOption().
	 * 
	 * @param _o
	 * @see JLinearList
	 */
	public void addOption(JObject _o) {
		// On the first option the visible width is cut to a whole number of item widths, e.g. 200
		// with items of 60 becomes 180, so snapping ends flush. An item narrower than one or zero
		// wide breaks this division.
		if (list.isEmpty()) {
			int wi = _o.getWidth();
			wi = getWidth() / wi * wi;
			initialization(getLeft(), getMiddleY(), wi, getHeight(),
					Graphics.LEFT | Graphics.VCENTER);
		}
		list.addOption(_o);
	}

	public void removeOption(int _index) {
		list.removeOption(_index);
	}

	public void removeOption(JObject _o) {
		list.removeOption(_o);
	}

	public void removeAll() {
		list.removeAll();
	}

	public void reset() {
		list.reset();
	}

	/**
	 * 按照第一个原件的宽度被整和,等同于 list.insterOption().
	 * 
	 * @param _o
	 * @param _index
	 * @see JLinearList
	 */
	public void insterOption(JObject _o, int _index) {
		// Same width rounding as addOption, applied when inserting into an empty list.
		if (list.isEmpty()) {
			int wi = _o.getWidth();
			wi = getWidth() / wi * wi;
			initialization(getLeft(), getMiddleY(), wi, getHeight(),
					Graphics.LEFT | Graphics.VCENTER);
		}
		list.insterOption(_o, _index);
	}

	/**
	 * 等同于 list.overDraggedSize().
	 * 
	 * @param _overSize
	 * @see JLinearList
	 */
	public boolean overDraggedSize(int _overSize) {
		return list.overDraggedSize(_overSize);
	}

	public int getTotal() {
		return list.getTotal();
	}

	public boolean isstop() {
		return list.isstop();
	}

	/**
	 * 等同于 list.indexOf(JObject _o).
	 * 
	 * @param _o
	 * @see JLinearList
	 */
	public int indexOf(JObject _o) {
		return list.indexOf(_o);
	}
}
