/*
 * Abstract entry class for the game. Subclasses supply the three lifecycle methods, and the two
 * final methods hand off to GameActivity's static helpers.
 */
package javax.microedition.midlet;

import javax.microedition.io.ConnectionNotFoundException;

import ysj.main.GameActivity;

/**
 * 由 GameActivity 直接创建和驱动
 */
public abstract class MIDlet {

	protected MIDlet() {
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * 结束整个应用
	 */
	public final void notifyDestroyed() {
		GameActivity.destroyGame();
	}

	/**
	 * 用系统浏览器打开网址
	 */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		GameActivity.gotoURL(url);
		// Returns false whatever gotoURL does.
		return false;
	}
}
