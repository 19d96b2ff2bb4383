/*
 * Splits entries into GroupList pages of up to shownum (6) and shows one page at a time. add fills
 * the last page and opens a new one when it is full. run plays the current page's transition and
 * swaps in a queued page once the current one reports way -1. Touch input is accepted only while
 * the current page is at way -1.
 */
package npc.selectlist;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.grouplist.GroupConnect;
import menu.grouplist.GroupList;

public class SelectNpcManage extends JObject {

	private boolean isdragged;// 是否拖动
	private int px;// 按下的点
	private int py;// 按下的点
	private short singlew;// 单个的size
	private byte shownum = 6;// 每页显示的数量
	private GroupList menugroup;// 每页显示的容器
	private Vector vec;// 容器列表
	private Vector nextvec;// 下一个显示的容器

	public SelectNpcManage(int singlew, int x, int y, int anchor) {
		vec = new Vector();
		nextvec = new Vector();
		this.singlew = (short) singlew;
		this.y = y;
		this.x = x;
		// With singlew 120 the width is 5*120+90 = 690, and the height is fixed at 119.
		this.w = (this.shownum - 1) * singlew + 90;
		this.h = 119;
	}

	public void add(GroupConnect gc) {
		// The first entry creates the first page and makes it the shown page.
		if (vec.isEmpty()) {
			GroupList gl = new GroupList(singlew, getMiddleY());
			gl.add(gc);
			vec.addElement(gl);
			menugroup = gl;
		} else {
			if (((GroupList) vec.lastElement()).getsize() < shownum) {
				((GroupList) vec.lastElement()).add(gc);
				// A page that reaches six entries is initialized at once. A partial last page
				// needs an explicit init call after the final add.
				if (((GroupList) vec.lastElement()).getsize() == shownum) {
					init();
				}
			} else {
				GroupList gl = new GroupList(singlew, getMiddleY());
				gl.add(gc);
				vec.addElement(gl);
			}
		}
	}

	/**
	 * Only the last page is initialized, since earlier pages were initialized as they filled.
	 */
	public void init() {
		GroupList gl = (GroupList) vec.lastElement();
		gl.init();
		gl.setWay(1);
	}

	public void paint(Graphics g) {
		if (menugroup != null) {
			this.menugroup.position(this.getMiddleX(), this.getMiddleY(), 3);
			this.menugroup.paint(g);
		}
	}

	public void run() {
		if (menugroup != null) {
			menugroup.run();
			if (menugroup.getWay() == -1 && !nextvec.isEmpty()) {
				// Only the first queued page is used, and the queue is emptied after the swap.
				menugroup = (GroupList) nextvec.firstElement();
				nextvec.removeAllElements();
			}
		}
	}

	/**
	 * Requires at least one added entry, because isstop reads menugroup directly.
	 */
	public void pointerPressed(int x, int y) {
		if (!isstop()) {
			return;
		}
		this.px = x;
		this.py = y;
		this.isdragged = false;
		menugroup.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (!isstop()) {
			return;
		}
		if (isdragged) {
			menugroup.DraggedReleased(x, y);
		} else {
			menugroup.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (!isstop()) {
			return;
		}
		if (isdragged) {
			return;
		}
		menugroup.DraggedA(x, y);

		// Example: a press at x 100 dragged to 91 gives 9 > 8 and x < px. The current page leaves
		// with way 0 and the next page enters with way 1. Once isdragged is set, later drag events
		// are ignored.
		if (Math.abs(x - px) > 8) {
			isdragged = true;
			if (x < px) {
				if ((vec.indexOf(menugroup)) == vec.size() - 1) {
					return;
				}
				menugroup.setWay(0);
				menugroup.reset();
				nextvec.removeAllElements();
				((GroupList) (vec.elementAt(vec.indexOf(menugroup) + 1)))
						.setWay(1);
				((GroupList) (vec.elementAt(vec.indexOf(menugroup) + 1)))
						.reset();
				nextvec.addElement(vec.elementAt(vec.indexOf(menugroup) + 1));
				return;
			} else if (x > px) {
				if (vec.indexOf(menugroup) == 0) {
					return;
				}
				menugroup.setWay(3);
				menugroup.reset();
				nextvec.removeAllElements();
				((GroupList) (vec.elementAt(vec.indexOf(menugroup) - 1)))
						.setWay(2);
				((GroupList) (vec.elementAt(vec.indexOf(menugroup) - 1)))
						.reset();
				nextvec.addElement(vec.elementAt(vec.indexOf(menugroup) - 1));
				return;
			}
		}
		if (py < menugroup.getTop() || py > menugroup.getBottom()) {
			return;
		}
	}

	public boolean ispush() {
		return menugroup.ispush();
	}

	public void released() {
		for (int i = 0; i < vec.size(); i++) {
			((GroupList) vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}

	public boolean isstop() {
		return menugroup.getWay() == -1;
	}

	public GroupList getgroup() {
		return menugroup;
	}
}
