/*
 * Contract every screen handed to GameCanvas must meet. GameCanvas forwards each frame's run and
 * paint calls to the current implementation, along with all key, pointer and visibility events.
 * Key codes arrive already converted to GameCanvas bit flags, and pointer coordinates arrive
 * already scaled.
 */
package engineModule;

import javax.microedition.lcdui.Graphics;

/**
 * 交接游戏类都应该实现的接口
 * 
 */
public interface CanvasConnect {

	public abstract void paint(Graphics g);

	public abstract void run();

	public abstract void keyPressed(int key);

	public abstract void keyReleased(int key);

	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public abstract void pointerDragged(int x, int y);

	public abstract void hideNotify();

	public abstract void showNotify();

	/**
	 * 多点触摸时使用的事件，num为触点编号
	 */
	public abstract void pointerPressed(int num, int x, int y);

	public abstract void pointerReleased(int num, int x, int y);

	public abstract void pointerDragged(int num, int x, int y);

}
