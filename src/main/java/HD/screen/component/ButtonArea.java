/*
 * Holds a list of buttons and lays them out in rows of three, starting at the bottom-right corner
 * and growing leftward and upward, while keeping its own width and height in step with the button
 * count. A press marks the first button under the pointer. A release runs the action of a button
 * that is still marked and under the pointer, and every release clears the marks on all buttons.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ButtonArea extends JObject {
	private final int DELAY_COL = 224;
	private final int DELAY_ROW = 40;
	private Vector buttons;
	
	public ButtonArea(int x,int y,int anchor) {
		initialization(x, y, w, h, anchor);
		buttons = new Vector();
	}

	public ButtonArea() {
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}

	public Vector getVector() {
		return buttons;
	}

	public void insertButton(JButton btn,int location) {
		buttons.insertElementAt(btn,location);
		// Width is capped at three 224-pixel columns: one button gives 224, three or more give
		// 672. Height adds a 40-pixel row for each full three, so four buttons give 80 and three
		// also give 80.
		w = Math.min(DELAY_COL * 3, buttons.size() * DELAY_COL);
		h = (buttons.size() / 3) * DELAY_ROW + DELAY_ROW;
	}

	public void addButton(JButton btn) {
		buttons.addElement(btn);
		w = Math.min(DELAY_COL * 3, buttons.size() * DELAY_COL);
		h = (buttons.size() / 3) * DELAY_ROW + DELAY_ROW;
	}

	public void removeButton(JButton btn) {
		if (buttons.indexOf(btn) != -1) {
			buttons.remove(btn);
			// Below three buttons the width shrinks by one column, floored at zero; otherwise it
			// stays at the three-column maximum.
			if (buttons.size() < 3)
				w = Math.max(0, w - DELAY_COL);
			else
				w = DELAY_COL * 3;
			h = ((buttons.size() / 3) * DELAY_ROW + DELAY_ROW);
		}
	}

	public void removeButton(int location) {
		if (!buttons.isEmpty()) {
			buttons.remove(location);
			if (buttons.size() < 3)
				w = Math.max(0, w - DELAY_COL);
			else
				w = DELAY_COL * 3;
			h = ((buttons.size() / 3) * DELAY_ROW + DELAY_ROW);
		}
	}

	public void removeAllButton() {
		buttons.removeAllElements();
		w = 0;
		h = 0;
	}

	public void paint(Graphics g) {
		JButton btn;
		int index = 0;
		for (Enumeration enu = buttons.elements(); enu.hasMoreElements();) {
			btn = (JButton) enu.nextElement();
			// Index 0 sits at the bottom-right corner, index 1 one column to its left, and index 3
			// one row up at the right edge again.
			btn.position(getRight() - (index % 3) * DELAY_COL, getBottom() - (index / 3) * DELAY_ROW, Graphics.BOTTOM | Graphics.RIGHT);
			btn.paint(g);
			index++;
		}
	}

	public void pointerPressed(int x,int y) {
		for (Enumeration ene = buttons.elements(); ene.hasMoreElements();) {
			JButton btn = (JButton) ene.nextElement();
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}

	public void pointerReleased(int x,int y) {
		for (Enumeration ene = buttons.elements(); ene.hasMoreElements();) {
			JButton btn = (JButton) ene.nextElement();
			if (btn.ispush() && btn.collideWish(x, y))
				btn.action();
			btn.push(false);
		}
	}

	public void released() {
		for (Enumeration ene = buttons.elements(); ene.hasMoreElements();) {
			JButton btn = (JButton) ene.nextElement();
			// Clears each button's resources before emptying the list; w and h keep their current
			// values.
			btn.clear();
		}
		buttons.removeAllElements();
	}
}
