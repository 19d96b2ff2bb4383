/*
 * Contract for a recharge panel: drawing, touch forwarding, and a finish flag its host polls.
 */
package HD.screen.recharge.screen;

import javax.microedition.lcdui.Graphics;

public interface RechargeConnect {
	
	public void paint(Graphics g);
	
	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
	
	public boolean finish();
	
}
