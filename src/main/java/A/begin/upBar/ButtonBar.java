/*
 * Container that draws a set of Buttons, forwards touches to the ones hit, and slides them in from
 * above. resetSite moves the bar to y = -115 and sets RUN. Each later run() call moves it down by
 * runSpeed until it reaches 0, giving every button the bar's new position.
 */
package A.begin.upBar;

import A.others.Button;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 存放按钮的容器
 */
public class ButtonBar {
	private int x, y;
	private Vector vecButton;
	/**
	 * NORMAL while still and RUN while sliding in; it starts at 0, which is NORMAL, so run() does
	 * nothing before resetSite.
	 */
	private byte state;
	private final byte NORMAL = 0, RUN = 1;
	/**
	 * Pixels moved per run() call. From -115 the slide takes 12 calls: 11 steps of 10 reach -5,
	 * then a snap to 0.
	 */
	private int runSpeed = 10;

	public ButtonBar() {
		vecButton = new Vector();
	}

	public void paint(Graphics g) {
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.paint(g);
		}
	}

	public void run() {
		if (state == RUN) {
			int y = this.y;
			if (state == RUN) {
				// The bar steps only while the next position stays above 0, so it never
				// overshoots; the last step snaps to exactly 0 and ends the slide.
				if (y + runSpeed < 0) {
					this.y += runSpeed;
					for (int i = 0; i < vecButton.size(); i++) {
						Button button = (Button) vecButton.elementAt(i);
						button.setFrameSite(x, this.y);
					}
				} else {
					this.y = 0;
					for (int i = 0; i < vecButton.size(); i++) {
						Button button = (Button) vecButton.elementAt(i);
						button.setFrameSite(x, this.y);
					}
					state = NORMAL;
				}

			}
		}
	}

	public void pointerPressed(int x, int y) {

		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			if (button.collideWish(x, y)) {
				button.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			if (button.collideWish(x, y)) {
				button.pointerReleased(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			// Dragging off a button clears its pressed flag.
			if (!button.collideWish(x, y)) {
				button.setIsPressed(false);
			}
		}
	}

	public void clearButton() {
		vecButton.removeAllElements();
	}

	public void addButton(Button button, int xPixel, int yPixel) {
		// Stores the button's own offset, then gives it the bar's current position.
		button.setPixel(xPixel, yPixel);
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}

	/**
	 * Removes only the first button whose getType matches. The break also stops the index loop
	 * once the Vector has shrunk.
	 */
	public void delButton(byte type) {
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			if (button.getType() == type) {
				vecButton.removeElement(button);
				break;
			}
		}
	}

	public void delButtonAll() {
		vecButton.removeAllElements();
	}

	public void resetSite() {
		// Starts the bar 115 px above the top edge and sets RUN so that run() slides it down.
		y = -115;
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
		state = RUN;
	}
}
