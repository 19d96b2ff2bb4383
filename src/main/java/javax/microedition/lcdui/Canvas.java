/*
 * Gives screens a MIDP-style surface whose paint is driven by the game view. Events arrive as key
 * codes and pointer coordinates through the empty hook methods, which subclasses override.
 * getGameAction turns the view's direction bit codes into the action constants, and repaint asks
 * the view to redraw.
 */
package javax.microedition.lcdui;

import ysj.main.GameActivity;

/**
 * 画在 GameActivity.gameView 上；按键、触屏由 GameView/GameActivity 转进来
 */
public abstract class Canvas extends Displayable {

	/**
	 * These are the values getGameAction returns, and 0 means the key maps to no action.
	 */
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int DOWN = 6;
	public static final int FIRE = 8;

	/**
	 * Each key code is the character code of its key: '0' to '9' are 48 to 57, '*' is 42 and '#'
	 * is 35.
	 */
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	protected Canvas() {
	}

	/**
	 * GameView 本身就是全屏的
	 */
	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * GameActivity 送来的方向键、确认键码（1<<16 上，1<<17 下，1<<18 左，1<<19 右，1<<15 中键）
	 */
	public int getGameAction(int keyCode) {
		// Example: keyCode 1 << 17 = 131072 returns DOWN (6), and any code not listed returns 0.
		switch (keyCode) {
		case 1 << 16:
			return UP;
		case 1 << 17:
			return DOWN;
		case 1 << 18:
			return LEFT;
		case 1 << 19:
			return RIGHT;
		case 1 << 15:
			return FIRE;
		}
		return 0;
	}

	/**
	 * 可在任何线程调用，让 GameView 重画
	 */
	public void repaint() {
		GameActivity.gameView.postInvalidate();
	}

	public abstract void paint(Graphics g);

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void showNotify() {
	}

	protected void hideNotify() {
	}
}
