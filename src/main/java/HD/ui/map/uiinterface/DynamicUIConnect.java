/*
 * Contract for animated UI pieces that are painted, advanced by movement, polled with finish and
 * then cleared.
 */
package HD.ui.map.uiinterface;

import javax.microedition.lcdui.Graphics;

public interface DynamicUIConnect {
	public void paint(Graphics g);
	public void movement();
	public boolean finish();
	public void clear();
}
