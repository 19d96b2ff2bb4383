/*
 * Lines up top-bar buttons in a row that grows leftward from the bar's right edge, and passes
 * touch events on to them. addElement and removeElement adjust the width w by each button's width
 * plus DELAY, and paint repositions every button before drawing it on each frame.
 */
package HD.ui.map.topfunctionbar;

import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TopFunctionBar extends JObject implements UIConnect {
	/** 按钮 */
	private Vector buttons;
	/** 延迟 */
	private final byte DELAY = 0;
	
	public TopFunctionBar() {
		initialization(x, y, w, 40, anchor);
		buttons = new Vector();
	}

	public void paint(Graphics g) {
		BottomMenuButton btn;
		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			btn = (BottomMenuButton) buttons.elementAt(i);
			if(i > 0){
				BottomMenuButton tmp = (BottomMenuButton) buttons.elementAt(i-1);
				// Each right edge goes at the previous button's left edge, so buttons must be
				// positioned in index order. With DELAY at 0, they touch.
				btn.position(tmp.getLeft()  - DELAY, tmp.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			}else{
				btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			}
			btn.paint(g);
		}
	}

	public void pointerPressed(int vX, int vY) {
		BottomMenuButton btn;
		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			btn = (BottomMenuButton) buttons.elementAt(i);
			if (btn.collideWish(vX, vY)) {
				btn.push(true);
				break;
			}
		}
	}

	public void pointerReleased(int vX, int vY) {
		BottomMenuButton btn;
		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			btn = (BottomMenuButton) buttons.elementAt(i);
			// Only a button pressed earlier and released over itself acts, and every push is
			// cleared.
			if (btn.ispush()) {
				if (btn.collideWish(vX, vY)) {
					btn.action();
				}
			}
			btn.push(false);
		}
	}

	public void addElement(BottomMenuButton btn) {
		w += btn.getWidth() + DELAY;
		buttons.addElement(btn);
	}

	public void removeElement(BottomMenuButton btn) {
		w -= btn.getWidth() + DELAY;
		buttons.remove(btn);
	}
	
	
}
