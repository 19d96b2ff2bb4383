/*
 * Keeps a vertical stack of JObject items inside a fixed viewport and scrolls them by touch drag,
 * with inertia and spring-back. Only the first item is moved directly: each frame, updata (called
 * from paint) picks a motion mode, shifts the first item, then chains every later item below its
 * predecessor with a gap of delay. des tracks the content height, which the add, insert and remove
 * methods keep up to date and which decides whether there is surplus to scroll. Pointer events set
 * isDragged and speedlimit for updata to consume, and a release after an over-pull fires
 * beTopEvent or beBottomEvent.
 */
package JObject;

import static javax.microedition.lcdui.Graphics.HCENTER;
import static javax.microedition.lcdui.Graphics.LEFT;
import static javax.microedition.lcdui.Graphics.TOP;
import static javax.microedition.lcdui.Graphics.VCENTER;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

/**
 * 一个可纵向滚动的list类
 * 
 */
public class JList extends JObject {
	/**
	 * Items in display order; index 0 is the anchor whose top drives the layout of all the others.
	 */
	protected Vector v;
	protected boolean isDragged, alwaysCanDragged;
	/**
	 * pointerStartY is the y of the previous drag event and starty the y of the press; speedlimit
	 * is the per-frame shift applied to the first item and is halved on every update.
	 */
	protected int pointerStartY, speedlimit, starty;
	/**
	 * delay is the vertical gap between items; des is the running content height, counting one gap
	 * per item after the first when items are added with addOption.
	 */
	protected int delay, des;
	protected JObject separator;
	/**
	 * Motion mode set by updata: 0 applies speedlimit freely, 1 returns the first item to the list
	 * top, 2 brings the last item back to the list bottom.
	 */
	protected byte moveStats;
	/**
	 * Set during a drag when content is pulled more than 24 px past an edge, and consumed once on
	 * release.
	 */
	protected boolean beBottom, beTop;
	/**
	 * once makes the first paint call reset, so items are laid out from the list top before any
	 * update runs.
	 */
	protected boolean isLock, once;

	public JList(int w, int h) {
		this(0, 0, w, h, TOP | LEFT);
	}

	public JList(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}

	public void paint(Graphics g) {
		 if (!once){
		 once = true;
		 reset();
		 }
		updata();
		// The clip is widened by 40 px on each side but limited to the list's vertical extent, so
		// items scrolled past the edges are cut off; it is restored to the full canvas afterwards.
		g.setClip(getLeft() - 40, getTop(), getWidth() + 80, getHeight());
		for (int i = 0, cou = v.size(); i < cou; i++) {
			JObject option = (JObject) v.elementAt(i);
			if (isDraw(option))
				option.paint(g);
			// The separator is centred halfway into the gap below each item except the last, so
			// with delay 10 it sits 5 px under the item's bottom.
			if (separator != null) {
				if (i < cou - 1) {
					separator.position(getMiddleX(), option.getBottom()
							+ (delay >> 1), HCENTER | VCENTER);
					separator.paint(g);
				}
			}

		}

		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

	}

	protected void updata() {
		// A locked list leaves every item where it is.
		if (isLock)
			return;
		if (!v.isEmpty()) {
			JObject first = (JObject) v.firstElement();
			JObject last = (JObject) v.lastElement();
			// The mode is not re-evaluated while a drag is in progress.
			if (!isDragged) {
				// With surplus, a first item below the top springs back up and a gap under the
				// last item springs back down; without surplus, any first item away from the top
				// returns there.
				if(haveSurplus()){
				if (first.getTop() > getTop()) {
					moveStats = 1;
				} else if (first.getTop() != getTop()
						&& last.getBottom() < getBottom()) {
					moveStats = 2;
				} else {
					moveStats = 0;
				}
				}else{
					if (first.getTop() != getTop())
						moveStats = 1;
						else
					moveStats = 0;
				}
			}
			switch (moveStats) {
			case 0:
				first.position(getLeft(), first.getTop() + speedlimit, TOP
						| LEFT);
				break;
			case 1:
				// Modes 1 and 2 switch to 0 once the edge matches exactly; until then the first
				// item is placed at Tools.wavex of the target and its current top.
				if(getTop() == first.getTop()){
					moveStats = 0;
				}else
				first.position(getLeft(), Tools.wavex(getTop(), first.getTop()),
						LEFT | TOP);
				break;
			case 2:
				if(getBottom() == last.getBottom()){
					moveStats = 0;
				}else
				first.position(getLeft(),
						Tools.wavex(getBottom() - des, first.getTop()), LEFT
								| TOP);
				break;
			}
			// Rechaining from index 1 keeps each item delay px below the one above, so moving the
			// first item scrolls the whole list.
			for (int i = 1, cou = v.size(); i < cou; i++) {
				JObject nowSon = (JObject) v.elementAt(i);
				JObject upSon = (JObject) v.elementAt(i - 1);
				nowSon.position(getLeft(), upSon.getBottom() + delay, TOP
						| LEFT);
			}
			// Integer halving decays the motion, e.g. 40, 20, 10, 5, 2, 1, 0.
			speedlimit /= 2;
		}

	}

	public void setAlwaysCanDragged(boolean b) {
		alwaysCanDragged = b;
	}

	public void setSeparator(JObject separator) {
		this.separator = separator;
	}

	public JObject firstElement() {
		return (JObject) v.firstElement();
	}

	public JObject lastElement() {
		return (JObject) v.lastElement();
	}

	public JObject elementAt(int i) {
		return (JObject) v.elementAt(i);
	}

	public int size() {
		return v.size();
	}

	public boolean isEmpty() {
		return v.isEmpty();
	}

	public void setDelay(int d) {
		delay = d;
	}

	public JObject getObject(int x, int y) {
		for (int i = 0, cou = v.size(); i < cou; i++) {
			JObject object = (JObject) v.elementAt(i);
			if (object.collideWish(x, y)) {
				return object;
			}
		}
		return null;
	}

	public void pointerPressed(int x, int y) {
		if (v.isEmpty())
			return;
		pointerStartY = y;
		starty = y;
		// Only a press inside the list starts a drag, and only the first item containing the point
		// receives the press.
		if (collideWish(x, y)) {
			isDragged = true;

			for (int i = 0, cou = v.size(); i < cou; i++) {
				JObject object = (JObject) v.elementAt(i);
				if (object.collideWish(x, y)) {
					object.pointerPressed(x, y);
					break;
				}
			}
		} else {
			return;
		}
	}

	public void pointerReleased(int x, int y) {
		// Every item receives the release, then at most one edge event fires, with bottom checked
		// before top.
		isDragged = false;
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			((JObject) e.nextElement()).pointerReleased(x, y);
		}
		if (beBottom) {
			beBottom = false;
			beBottomEvent();
		} else if (beTop) {
			beTop = false;
			beTopEvent();
		}
	}

	public void pointerDragged(int x, int y) {
		if (!isDragged)
			return;
		// Unless alwaysCanDragged is set, content no taller than h cannot be dragged.
		if (!alwaysCanDragged)
			if (des <= h)
				return;

		// This is the drag delta since the previous event: moving from y 300 to 310 gives 10,
		// which mode 0 adds to the first item's top on the next frame.
		speedlimit = y - pointerStartY;
		pointerStartY = y;
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			((JObject) e.nextElement()).pointerDragged(x, y);
		}
		if (((JObject) v.firstElement()).getTop() > getTop() + 24) {
			beTop = true;
		} else {
			beTop = false;
		}
		// beBottom is armed only when there is surplus, so a short list never reports a bottom
		// over-pull.
		if (haveSurplus()
				&& ((JObject) v.lastElement()).getBottom() < getBottom() - 24) {
			beBottom = true;
		} else {
			beBottom = false;
		}
	}

	public Vector getOptions() {
		return v;
	}

	protected void released() {
		for (int i = 0; i < v.size(); i++) {
			JObject o = (JObject) v.elementAt(i);
			if (o != null)
				o.clear();
		}
		v.removeAllElements();
		des = 0;
	}

	public boolean haveSurplus() {
		return des > getHeight();
	}

	public int getDraggedRatio() {
		if (v.isEmpty())
			return 0;
		// Percentage scrolled: with des 500, h 200 and the first item 150 px above the list top,
		// 150 * 100 / 300 gives 50. max(1, ...) keeps the divisor positive when nothing overflows,
		// and a pull below the top gives a negative value.
		return (getTop() - ((JObject) v.firstElement()).getTop()) * 100
				/ Math.max(1, des - h);
	}

	public int getSurplusHeight() {
		return Math.max(0, des - getHeight());
	}

	public int getMoveHeight() {
		if (v.isEmpty())
			return 0;
		if (des > getHeight()) {
			return (getTop() - ((JObject) v.firstElement()).getTop());
		} else
			return 0;
	}

	public boolean isDownOver() {

		if (v.isEmpty())
			return true;
		// True when the list is empty, has no surplus, or its last item's bottom is at or above
		// the list bottom.
		return des > getHeight() ? getBottom() < ((JObject) v.lastElement())
				.getBottom() ? false : true : true;

	}

	public boolean isUpOver() {
		if (v.isEmpty())
			return true;
		// True when the list is empty, has no surplus, or its first item's top is at or below the
		// list top.
		return des > getHeight() ? getTop() > ((JObject) v.firstElement())
				.getTop() ? false : true : true;
	}

	public void lock(boolean b) {
		isLock = b;
	}

	public boolean isLock() {
		return isLock;
	}

	public int indexOf(JObject o) {
		return v.indexOf(o);
	}

	public void addOption(JObject object) {
		// The first item goes at the list top and adds only its height; later items go delay px
		// below the last one and add height plus delay.
		if (v.isEmpty()) {
			object.position(getLeft(), getTop(), TOP | LEFT);
			des += object.getHeight();
		} else {
			JObject last = (JObject) v.elementAt(v.size() - 1);
			object.position(getLeft(), last.getBottom() + delay, TOP | LEFT);
			des += object.getHeight() + delay;
		}
		v.addElement(object);
	}

	public void removeOption(int i) {
		if (!v.isEmpty()) {
			// Subtracts height plus delay whatever the index, and clamps des at zero.
			des -= ((JObject) v.elementAt(i)).getHeight() + delay;
			if (des < 0)
				des = 0;

			v.removeElementAt(i);
		}
	}

	public void removeOption(JObject object) {
		if (!v.isEmpty()) {
			des -= object.getHeight() + delay;
			if (des < 0)
				des = 0;

			v.removeElement(object);
		}
	}

	public void removeAllElements() {
		v.removeAllElements();
		des = 0;
	}

	public void reset() {
		if (v.isEmpty())
			return;
		((JObject) v.firstElement()).position(getLeft(), getTop(), TOP
				| LEFT);
		for (int i = 1, cou = v.size(); i < cou; i++) {
			JObject nowSon = (JObject) v.elementAt(i);
			JObject upSon = (JObject) v.elementAt(i - 1);
			nowSon.position(getLeft(), upSon.getBottom() + delay, TOP
					| LEFT);
		}
	}

	public void positionReset() {
		speedlimit = 0;
		pointerStartY = 0;
		starty = 0;
		if (!isEmpty())
			firstElement().position(getLeft(), getTop(), TOP | LEFT);
	}

	public void insterOption(JObject object, int targetIndex) {
		if (v.isEmpty()) {
			des += object.getHeight();

		} else {
			des += object.getHeight() + delay;
		}
		// Inserted items are placed at the list top; the next reset or update rechains them into
		// place.
		object.position(getLeft(), getTop(), TOP | LEFT);

		v.insertElementAt(object, targetIndex);
	}

	protected boolean isDraw(JObject object) {
		return (object.getTop() <= getBottom() && object.getBottom() >= getTop());
	}

	public boolean overDraggedHeight(int x) {

		// True once the pointer is more than 8 px from the y where it was pressed.
		return Math.abs(starty - x) > 8;
	}

	public int getTotalHeight() {
		return des;
	}

	public void resetDes() {
		des = 0;
		// Recomputes des as the sum of height plus delay for every item.
		for (int i = 0; i < v.size(); i++) {
			JObject target = (JObject) v.elementAt(i);
			des += target.getHeight() + delay;
		}
	}

	public boolean isstop() {
		return moveStats == 0 && speedlimit == 0;
	}

	public boolean isDragged() {
		return this.isDragged;
	}

	public void gotoBottom() {
		if (haveSurplus()) {
			JObject first = firstElement();
			// Lifts the first item by the surplus so the content end meets the list bottom; e.g.
			// height 200 and des 500 put it 300 px above the top.
			first.position(first.getLeft(),
					getTop() - (des - getHeight()), TOP | LEFT);
		}
	}

	/**
	 * Hooks fired once on release after an over-pull; they are empty here for subclasses to fill.
	 */
	protected void beTopEvent() {
	}

	protected void beBottomEvent() {
	}

}
