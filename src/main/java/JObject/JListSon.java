/*
 * Extends JList with a scripted scroll. While the flag set by setwillsend is on, each update moves
 * the first item up by a fixed 35 px step toward the limit chosen by setSonSelect. Otherwise
 * updatasun runs the normal drag, inertia and spring-back update, without the lock check.
 * addOption2 places the first item at the list bottom and sets speedlimit to 20.
 */
package JObject;

import static javax.microedition.lcdui.Graphics.LEFT;
import static javax.microedition.lcdui.Graphics.TOP;

import other.Tools;

public class JListSon extends JList {

	/**
	 * 0 is idle; 1 moves content up until it is fully above the list top; 2 moves the first item
	 * up until it reaches the list top.
	 */
	private byte sonselect;
	private boolean iswillupdata;
	private boolean iswillppreset;

	public JListSon(int x, int y, int w, int h, int anchor) {
		super(x, y, w, h, anchor);
	}

	
	public void setwillsend(boolean bool) {
		iswillupdata = bool;
	}
	
	public boolean iswillupdata(){
		return iswillupdata;
	}

	public void setSonSelect(int ii) {
		sonselect = (byte) ii;
	}

	protected void updata() {
		if (iswillupdata) {
			if (!v.isEmpty()) {
				JObject first = (JObject) v.firstElement();
				JObject last = (JObject) v.lastElement();
				switch (sonselect) {
				case 0:
					break;
				case 1:// 向下移动
					// Case 1 stops at getTop() - des, a full content height above the top; e.g.
					// top 0 and des 300 clamp at -300. The flag stays on afterwards, so the list
					// holds there.
					if (getTop() - des == first.getTop()) {

					} else {
						int y = first.getTop() - 35;
						y = y < getTop() - des ? getTop() - des : y;
						first.position(getLeft(), y, TOP | LEFT);
					}
					break;
				case 2:// 向上移动
					// Case 2 clamps at the list top, and only there clears the flag and the
					// selection, handing control back to updatasun.
					if (getTop() == first.getTop()) {
						iswillupdata = false;
						sonselect = 0;
					} else {
						int y = first.getTop() - 35;
						y = y < getTop() ? getTop() : y;
						first.position(getLeft(), y, TOP | LEFT);
					}
					break;
				}
				// Later items are rechained below the first as in the base update, so each step
				// scrolls the whole list.
				for (int i = 1, cou = v.size(); i < cou; i++) {
					JObject nowSon = (JObject) v.elementAt(i);
					JObject upSon = (JObject) v.elementAt(i - 1);
					nowSon.position(getLeft(), upSon.getBottom() + delay, TOP
							| LEFT);
				}
				speedlimit /= 2;
			}
		} else {
			// Same logic as JList.updata except that isLock is not checked.
			updatasun();
		}
	}

	protected void updatasun() {
		if (!v.isEmpty()) {
			JObject first = (JObject) v.firstElement();
			JObject last = (JObject) v.lastElement();
			if (!isDragged) {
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
			for (int i = 1, cou = v.size(); i < cou; i++) {
				JObject nowSon = (JObject) v.elementAt(i);
				JObject upSon = (JObject) v.elementAt(i - 1);
				nowSon.position(getLeft(), upSon.getBottom() + delay, TOP
						| LEFT);
			}
			speedlimit /= 2;
		}

	}

	public void addOption2(JObject object) {
		if (v.isEmpty()) {
			// An empty list starts its first item at the list bottom rather than the top, so it
			// sits below the visible area until moved.
			object.position(getLeft(), getBottom(), TOP | LEFT);
			des += object.getHeight();
		} else {
			JObject last = (JObject) v.elementAt(v.size() - 1);
			object.position(getLeft(), last.getBottom() + delay, TOP | LEFT);
			des += object.getHeight() + delay;
		}
		v.addElement(object);
		// speedlimit is added to the first item's top only in mode 0, and halves every frame: 20,
		// 10, 5, 2, 1.
		speedlimit = 20;
	}
}
