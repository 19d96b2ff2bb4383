/*
 * Draws a search animation whose clip widens by 22 px every sixth paint call. The widths cycle
 * through 220, 242, 264 and 286 px, then reset, so the image shows in steps. The bounds set in the
 * constructor are not used by paint, which works out its own position.
 */
package A.begin;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImgGate extends JObject {
	private int delay;
	private int delayMax = 5;
	int clipWidth = 0;
	private Image image = getImage("findServer.png", ImageReader.A_BEGIN);

	public ImgGate() {
		x = GameCanvas.width >> 1;
		y = GameCanvas.height / 3 * 2 + 25;
		w = image.getWidth();
		h = image.getHeight();
		anchor = Graphics.HCENTER | Graphics.TOP;
	}

	public void paint(Graphics g) {
		int miniX = (GameCanvas.width - image.getWidth() >> 1) + 66;
		int miniY = GameCanvas.height / 3 * 2 + 50;

		if (++delay > delayMax) {
			delay = 0;
			clipWidth += 22;
			if (clipWidth > 22 * 3)
				clipWidth = 0;
		}
		// The clip is reset to the full canvas so later drawing is not cut off.
		g.setClip(miniX, miniY, clipWidth + 220, image.getHeight());
		g.drawImage(image, miniX, miniY, 20);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
}
