/*
 * A clipped vertical list of JObjects with drag scrolling, easing back at the ends and an expand
 * or collapse animation. Each paint first runs ListExpand, which slides items apart or stacks them
 * onto the first. Once expandfinish is set, updata moves the first item by the drag step or eases
 * it toward the top or bottom, then restacks every later item under its predecessor with a gap of
 * delay pixels. contentHeight is kept equal to the sum of item heights plus one delay each by the
 * add, insert and remove methods, so setDelay should be called before items are added.
 */
package HD.taskbar;

import HD.tool.Config;
import HD.ui.tracetask.TraceTask;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class TaskJList extends JObject {

	protected boolean isDragged;
	protected Vector v;

	private boolean expand; // 能否展开
	private boolean expandfinish; // 是否展开完成
	/**
	 * Gap in pixels between consecutive items, also counted once per item in contentHeight.
	 */
	private int delay;
	private int pointerStartY;
	private int contentHeight;
	private int starty;
	/**
	 * Last drag step in pixels; updata applies it to the first item and halves it every frame, so
	 * 40 coasts as 20, 10, 5, 2, 1 and then 0.
	 */
	private int speedlimit;
	private byte movespeed = 30; // 滚动速度

	/**
	 * 0 follows the drag, 1 eases the first item back to the top, and 2 eases the content toward
	 * the bottom.
	 */
	protected byte moveStats;

	public TaskJList(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}

	public void paint(Graphics g) {
		// Scrolling only runs after ListExpand has set expandfinish.
		ListExpand();
		if (expand) {
			if (expandfinish)
				updata();
		} else {
			expandfinish = false;
		}
		int size = v.size();
		// Items are clipped to the list's bounds, and those wholly outside it are not painted.
		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		for (int i = 0; i < size; i++) {
			JObject obj = (JObject) v.elementAt(i);
			if (isDraw(obj)) {
				obj.paint(g);
			}
		}
		Config.resetClip(g);
	}

	public void movement() {
		int size = v.size();
		for (int i = 0; i < size; i++) {
			((JObject) v.elementAt(i)).movement();
		}
	}

	protected void updata() {
		if (v.isEmpty())
			return;
		JObject first = (JObject) v.firstElement();
		JObject end = (JObject) v.lastElement();
		// 判断滚动状态
		// 如果未处在 拖动中
		if (!isDragged) {
			// 判断有多余空间
			if (haveSurplus()) {
				// 判断第一个对象是否低于列表顶部
				if (first.getTop() > getTop()) {
					moveStats = 1;
					// 第一个对象不在最顶上 且 最后一个对象的底部高于列表底部
				} else if (first.getTop() != getTop()
						&& end.getBottom() < getBottom()) {
					moveStats = 2;
				} else {
					// 否则 就是在正常位置上
					moveStats = 0;
				}
			} else {
				// 如果第一个对象不在列表顶部
				if (first.getTop() != getTop()) {
					moveStats = 1;
				} else {
					moveStats = 0;
				}
			}
		}
		// moveStats is not recomputed while dragging, so an ease already under way continues
		// during a drag until it reaches its target.
		switch (moveStats) {
		case 0: // 正常移动
			first.position(getLeft(), first.getTop() + speedlimit, 20);
			break;
		case 1: // 缓动到开始位置
			if (getTop() == first.getTop()) { // 第一个对象已回到列表顶部 恢复正常状态
				moveStats = 0;
			} else {
				first.position(getLeft(), Tools.wavex(getTop(), first.getTop()),
						20);
			}
			break;

		case 2: // 缓动到列表末尾
			if (getBottom() == end.getBottom()) { // 最后一个对象已处在列表底部
				moveStats = 0;
			} else {
				// The target places the first item contentHeight above the list bottom.
				first.position(getLeft(),
						Tools.wavex(getBottom() - contentHeight,
								first.getTop()), 20);
			}
			break;
		}
		int size = v.size();
		// Only the first item is moved above; each later item is placed at its predecessor's
		// bottom plus delay.
		for (int i = 1; i < size; i++) {
			JObject d = (JObject) v.elementAt(i); // 当前
			JObject b = (JObject) v.elementAt(i - 1); // 上一个
			d.position(getLeft(), b.getBottom() + delay, 20);
		}
		speedlimit = speedlimit / 2;
	}

	public JObject firstElement() {
		return (JObject) v.firstElement();
	}

	public JObject lastElement() {
		return (JObject) v.lastElement();
	}

	public JObject elementAt(final int i) {
		return (JObject) v.elementAt(i);
	}

	public int size() {
		return v.size();
	}

	public boolean isEmpty() {
		return v.isEmpty();
	}

	public void setDelay(final int delay) {
		this.delay = delay;
	}

	// 获得点击的对象
	public JObject getObject(int x, int y) {
		int size = v.size();
		for (int i = 0; i < size; i++) {
			JObject obj = (JObject) v.elementAt(i);
			if (obj.collideWish(x, y))
				return obj;
		}
		return null;
	}

	/**
	 * pointerStartY and starty are recorded even for a press outside the list, and only the first
	 * item under the point receives the press.
	 */
	public void pointerPressed(int x, int y) {
		if (v.isEmpty())
			return;
		pointerStartY = y;
		starty = y;
		if (!collideWish(x, y)) {
			return;
		}
		isDragged = true;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			JObject obj = (JObject) v.elementAt(i);
			if (obj.collideWish(x, y)) {
				obj.pointerPressed(x, y);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		isDragged = false;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			((JObject) v.elementAt(i)).pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		// Scrolls only when content is taller than h; speedlimit becomes the pixel change since
		// the last drag event, so moving from y 100 to 112 gives 12.
		if (isDragged && contentHeight > h) {
			speedlimit = y - pointerStartY;
			pointerStartY = y;
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((JObject) v.elementAt(i)).pointerDragged(x, y);
			}
		}
	}

	public Vector getOptions() {
		return v;
	}

	public void released() {
		v.removeAllElements();
		contentHeight = 0;
	}

	public boolean haveSurplus() {
		return contentHeight > getHeight();
	}

	public void addOption(JObject obj) {
		obj.position(getLeft(), getTop(), 20);
		v.addElement(obj);
		contentHeight += obj.getHeight() + delay;
	}

	/** 移除对象 */
	public void removeOption(int index) {
		// index must be valid; contentHeight drops by that item's height plus delay.
		if (!v.isEmpty()) {
			contentHeight -= ((JObject) v.elementAt(index)).getHeight()
					+ delay;
			v.removeElementAt(index);
		}
	}

	/** 移除对象 */
	public void removeOption(JObject obj) {
		if (!v.isEmpty()) {
			contentHeight -= obj.getHeight() + delay;
			v.removeElement(obj);
		}
	}

	/**
	 * Snaps the first item to the top and stacks the rest below it with delay gaps, without
	 * easing.
	 */
	public void reset() {
		if (v.isEmpty())
			return;
		((JObject) v.firstElement()).position(getLeft(), getTop(), 20);
		int size = v.size();
		for (int i = 1; i < size; i++) {
			((JObject) v.elementAt(i)).setTop(((JObject) v
					.elementAt(i - 1)).getBottom()
					+ delay);
		}
	}

	/**
	 * index follows Vector.insertElementAt, from 0 to size inclusive. The new item sits at the
	 * list's top-left until the next layout pass moves it.
	 */
	public void insterOption(JObject obj, int index) {
		obj.position(getLeft(), getTop(), 20);
		v.insertElementAt(obj, index);
		contentHeight += obj.getHeight() + delay;
	}

	protected boolean isDraw(JObject obj) {
		// Partly visible items count as drawable, while isopenDraw requires an item to lie wholly
		// inside the list.
		return obj.getTop() <= getBottom() && obj.getBottom() >= getTop();
	}

	protected boolean isopenDraw(JObject obj) {
		return obj.getTop() >= getTop() && obj.getBottom() <= getBottom();
	}

	public int getTotalHeight() {
		return contentHeight;
	}

	// 下拉能否展开
	public void setExpand(boolean expand) {
		this.expand = true;
	}

	public boolean getExpand() {
		return true;
	}

	// 展开
	public void ListExpand() {
		// While expanding, each item after the first moves down by at most 30 pixels per call
		// toward its predecessor's bottom plus delay, so an item 70 pixels short takes 30, 30,
		// then 10. An item already below its slot snaps straight to it. expandfinish is set once
		// some item's top reaches the list bottom. While collapsed, the first item snaps to the
		// top and the others rise by at most 60 pixels toward their predecessor's top.
		if (v.isEmpty())
			return;
		if (expand) {
			movespeed = 30;
			int listsize = v.size();
			for (int i = 1; i < listsize; i++) {
				JObject o = (JObject) v.elementAt(i);
				JObject obj = (JObject) v.elementAt(i - 1);
				if (o.getTop() < obj.getBottom() + delay) {
					if (o.getTop() + movespeed > obj.getBottom() + delay) {
						o.setTop(obj.getBottom() + delay);
					} else {
						o.setTop(o.getTop() + movespeed);
					}
				} else {
					o.setTop(obj.getBottom() + delay);
				}
				if (o.getTop() >= getBottom())
					expandfinish = true;
			}
		} else {
			movespeed = 60;
			JObject f = (JObject) v.firstElement();
			if (f.getTop() != getTop()) {
				f.setTop(getTop());
			}
			int listszie = v.size();
			for (int i = 1; i < listszie; i++) {
				JObject o = (JObject) v.elementAt(i); // 当前
				JObject obj = (JObject) v.elementAt(i - 1); // 上一个
				if (o.getTop() > obj.getTop()) {
					if (o.getTop() - movespeed < obj.getTop()) {
						o.setTop(obj.getTop());
					} else {
						o.setTop(o.getTop() - movespeed);
					}
				} else {
					o.setTop(obj.getTop());
				}
			}
		}
	}

	/** 判断最后一项的坐标是否与列表顶的坐标相同 */
	public boolean getAtTop() {
		// True when the last item's top equals the list top, as after a full collapse.
		return !v.isEmpty()
				&& ((JObject) v.lastElement()).getTop() == this.getTop();
	}

	/** 拖拽距离是否超过某值 */
	public boolean overDraggedHeight(int top) {
		// A distance of more than 8 pixels from the press counts as a drag; a press at 100 and a
		// current y of 109 give 9.
		return Math.abs(starty - top) > 8;
	}

	// 判断任务列表是否含有相同任务对象
	public boolean hasObject(TraceTask task) {
		if (task == null) {
			return false;
		}
		for (int i = 0; i < this.size(); i++) {
			// Each item must be a TaskObject or the cast throws; tasks are matched by equal getKey
			// values rather than by identity.
			TaskObject obj = (TaskObject) this.elementAt(i);
			if (obj != null) {
				TraceTask tk = obj.getTraceTask();
				if (tk != null) {
					if (tk != null
							&& task.getKey().equals(tk.getKey())) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
