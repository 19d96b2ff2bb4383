/*
 * Gives one shared Display that forwards the current screen to the game view and vibration to the
 * Android Vibrator service.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

import ysj.main.GameActivity;

/**
 * 当前界面交给 GameActivity.gameView，立即生效
 */
public class Display {

	private static Display display;

	private Display() {
	}

	/**
	 * The instance is created on first use, and the MIDlet argument plays no part in the result.
	 */
	public static Display getDisplay(MIDlet m) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	public void setCurrent(Displayable d) {
		// Anything other than a Canvas fails the cast with ClassCastException.
		GameActivity.gameView.setGraphics((Canvas) d);
	}

	public boolean vibrate(int duration) {
		((Vibrator) GameActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
		// Reports true once the Vibrator call returns.
		return true;
	}
}
