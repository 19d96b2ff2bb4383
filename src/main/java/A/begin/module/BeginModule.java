/*
 * Contract for a module that is entered from another module, driven by run and paint, fed pointer
 * events, and moved sideways through moveX, setSite and the getWidth and getX getters.
 */
package A.begin.module;

import javax.microedition.lcdui.Graphics;

public interface BeginModule {
	public static final byte NORMAL = 0;
	public static final byte ENTER = 1;
	public static final byte MOVE = 2;
	public static final byte EXIT = 3;

	public void enter(BeginModule beginModule);

	public void exit();

	public void run();

	public void paint(Graphics g);

	public void pointerDragged(int xDragged, int yDragged);

	public void pointerPressed(int xPressed, int yPressed);

	public void pointerReleased(int xReleased, int yReleased);

	public void moveX(int moveStepX);

	public void setSite(int eX, int eY);

	public int getWidth();

	public int getX();

}
