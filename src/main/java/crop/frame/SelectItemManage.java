/*
 * Splits a stream of GroupConnect items into pages of at most six, each page a GroupList, and
 * shows one page at a time centred on this object. add fills the last page and opens a new one
 * when it is full, and the first page created becomes the shown page. A horizontal drag of more
 * than 8 pixels starts a page change: the shown page and its neighbour get new ways, and the
 * neighbour is queued in nextvec. run swaps the queued page in once the shown page reports way -1,
 * and pointer input is dropped until then.
 */
package crop.frame;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.grouplist.GroupConnect;
import menu.grouplist.GroupList;

public class SelectItemManage extends JObject {

	private Vector vec = new Vector();
	private GroupList menugroup;
	private byte shownum = 6;

	private int px, py;
	private boolean isdragged;
	private Vector nextvec = new Vector();
	private short singlew;

	public SelectItemManage(int singlew, int x, int y, int anchor) {
		this.singlew = (short) singlew;
		this.y = y;
		this.x = x;
		// With shownum 6 and singlew 120 the width is 5 * 120 + 90 = 690; the height is fixed at
		// 119.
		this.w = (shownum - 1) * singlew + 90;
		this.h = 119;
	}

	public void add(GroupConnect itm) {
		GroupList list;
		if (vec.isEmpty()) {
			list = new GroupList(singlew, getMiddleY());
			list.add(itm);
			vec.addElement(list);
			menugroup = list;
		} else {
			if (((GroupList) vec.lastElement()).getsize() < shownum) {
				((GroupList) vec.lastElement()).add(itm);
				// Only the item that makes a page reach exactly six calls init, which prepares
				// that last page and sets its way to 1.
				if (((GroupList) vec.lastElement()).getsize() == shownum) {
					init();
				}
			} else {
				list = new GroupList(singlew, getMiddleY());
				list.add(itm);
				vec.addElement(list);
			}
		}
	}

	public void init() {
		GroupList list = ((GroupList) vec.lastElement());
		list.init();
		list.setWay(1);
	}

	public void paint(Graphics g) {
		if (menugroup != null) {
			menugroup.position(getMiddleX(), getMiddleY(), 3);
			menugroup.paint(g);
		}
	}

	public void run() {
		if (menugroup != null) {
			menugroup.run();

			// 切换上下级；-1 表示当前列表已停止移动
			if (menugroup.getWay() == -1) {
				// nextvec holds at most the one page picked by the last drag, so the swap takes
				// its first element and then empties the queue.
				if (!nextvec.isEmpty()) {
					menugroup = (GroupList) nextvec.firstElement();
					nextvec.removeAllElements();
				}
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// While a page is still moving, presses, drags and releases are all ignored, so a new page
		// change cannot start mid-slide.
		if (!isstop()) {
			return;
		}
		px = x;
		py = y;
		isdragged = false;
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
		// isdragged is set once per press, so one drag changes the page at most once until the
		// next pointerPressed resets it.
		if (Math.abs((x - px)) > 8) {
			isdragged = true;
			if (x < px) {
				// 下一个
				if (vec.indexOf(menugroup) == vec.size() - 1) {
					// 滑到底
					return;
				} else {
					menugroup.setWay(0);
					menugroup.reset();
					nextvec.removeAllElements();

					GroupList list = (GroupList) vec.elementAt(vec.indexOf(menugroup) + 1);
					list.setWay(1);
					list.reset();
					nextvec.addElement(list);
				}
			} else if (x > px) {
				// 上一个
				if (vec.indexOf(menugroup) == 0) {
					// 滑到顶
					return;
				} else {
					menugroup.setWay(3);
					menugroup.reset();
					nextvec.removeAllElements();

					GroupList list = (GroupList) vec.elementAt(vec.indexOf(menugroup) - 1);
					list.setWay(2);
					list.reset();
					nextvec.addElement(list);
				}
			}
		}
		if (py < menugroup.getTop()) {
			// 拖到物品栏上面
		} else if (py < menugroup.getBottom()) {
			// 拖到物品栏内某个位置
		} else {
			// 拖到物品栏下面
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
		if (menugroup.getWay() == -1) {
			return true;
		}
		return false;
	}
	public GroupList getgroup(){
		return menugroup;
	}
}
