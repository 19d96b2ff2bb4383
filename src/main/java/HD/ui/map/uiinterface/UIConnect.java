/*
 * Contract for interactive UI pieces: painting, per-frame movement, pointer press/drag/release
 * handling, and a hit test through collideWish.
 */
package HD.ui.map.uiinterface;

import javax.microedition.lcdui.Graphics;

public interface UIConnect {
	public void paint(Graphics g);
	public void pointerDragged(int x, int y);
	public void pointerPressed(int x, int y);
	public void pointerReleased(int x, int y);
	public boolean collideWish(int x, int y);
	public void movement();
}
