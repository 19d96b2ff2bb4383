/*
 * A module that shows the animated Later indicator, advancing it on each run tick and painting it
 * each frame. Built with false, it shows nothing.
 */
package HD.screen;

import HD.messagebox.Later;

import javax.microedition.lcdui.Graphics;

public class LockScreen extends engineModule.Module {

	private Later later;
	private long time;

	public LockScreen() {
		later = new Later();
	}

	public LockScreen(String s) {
		later = new Later();
	}

	public LockScreen(boolean is) {
		if(is) {
			later = new Later();
		} 
	}

	@Override
	public void paint(Graphics g) {
		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void run() {
		if (later != null) {
			later.movement();
		}
	}

}
