/*
 * Plate that wraps a BigPlate at the same point. It copies the BigPlate's size, delegates painting
 * to it and clears it on release.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;

public class PackPlate
		extends Plate {
	private BigPlate f;
	
	public PackPlate(int x, int y, int anchor) {
		f = new BigPlate(x, y, anchor);
		initialization(x, y, f.getWidth(), f.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		f.paint(g);
	}
	
	@Override
	public void released() {
		f.clear();
	}
}
