/*
 * Plate with a fixed 897 by 475 bounding box at the given point and anchor.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;

public class BigPlate
		extends Plate {
	public BigPlate(int x, int y, int anchor) {
		// The implicit Plate() call first sizes the plate to the screen, and this call replaces
		// those bounds.
		initialization(x, y, 897, 475, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
	}
	
}
