/*
 * RectButton that can be switched between locked and unlocked.
 */
package HD.ui.object.button.menubtn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract  class LockRectButton extends RectButton {
	/**
	 * Starts unlocked, so paint falls through to RectButton's drawing until lock() is called.
	 */
	private boolean unlock = true;
	private Image lock;
	
	public LockRectButton(int x, int y, int anchor) {
		// The implicit RectButton() call has already run create at the origin, so create runs a
		// second time here with the real position.
		create(x, y, anchor);
	}
	
	public LockRectButton(){
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	@Override
	public void paint(Graphics g) {
		// While locked, only the lock image is drawn, centred, and nothing is drawn if it is null.
		if (!unlock) {
			if (lock != null)
				g.drawImage(lock, getMiddleX(), getMiddleY(), 3);
		} else
			super.paint(g);
	}
	
	public void lock() {
		unlock = false;
	}
	
	public void unlock() {
		unlock = true;
	}
	
	public boolean islock() {
		return !unlock;
	}
	
}
