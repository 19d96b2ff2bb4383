/*
 * Plate that wraps a SmallPlate at the same point. It copies the SmallPlate's size, draws it in
 * paint and clears it on release.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;

public class GroundPlate
		extends Plate {


	private SmallPlate plate;

	public GroundPlate(int x, int y, int anchor) {
		plate = new SmallPlate(x, y, anchor);
		// The outer bounds equal the inner plate's, so both report the same position for hit
		// tests.
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		plate.paint(g);

	}

	@Override
	public void released() {
		plate.clear();
	}
}
