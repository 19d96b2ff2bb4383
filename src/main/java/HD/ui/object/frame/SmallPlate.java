/*
 * Plate that draws the plant image instead of the curtain and sizes itself from that image.
 */
package HD.ui.object.frame;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmallPlate
		extends Plate {
	private Image frame;

	public SmallPlate(int x, int y, int anchor) {
		frame = getImage("plant.png", ImageReader.UI);
		// The implicit Plate() call has already loaded the curtain and centred the plate. This
		// call replaces those bounds with the image's size.
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// 位图被回收后重新加载
		if (frame != null) {
			// The reload is skipped when frame or its bitmap is null. drawImage still runs with
			// whatever frame holds.
			if (frame.getBitmap() != null) {
				if (frame.getBitmap().isRecycled())
					frame = getImage("plant.png", ImageReader.UI);
			}
		}
		// It draws with the raw x, y and anchor, not the computed left and top, so anchoring is
		// left to Graphics.
		g.drawImage(frame, x, y, anchor);
	}
}
