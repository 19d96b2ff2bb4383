/*
 * Contract for a top banner that UpBarControl slides in and passes touches to: paint, per-frame
 * run, get and set vertical position, hit test and pointer events.
 */
package A.begin.upBar;

import javax.microedition.lcdui.Graphics;

public interface UpBarConnect {
	public void paint(Graphics g);
	
	public void run();
	
	public void setY(int y);
	
	public int getPositionY();
	
	public boolean collideWish(int x, int y);
	
	public void pointerPressed(int x, int y);
	
	public void pointerReleased(int x, int y);
	
	public void pointerDragged(int x, int y);
}
