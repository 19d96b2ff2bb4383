/*
 * Shows a 19-frame flash at the object's centre after a random pause. For randomTime paints
 * nothing is drawn, then one frame is drawn per paint, and after the last frame a new pause from
 * Tool.getRandom(20, 100) is chosen and the cycle starts again.
 */
package HD.effect;

import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashEffect extends JObject {
	private final byte DELAY = 0;
	private Image[] eff;
	private int frame, count, randomTime, randomCount;

	public FlashEffect(int x, int y, int anchor) {
		eff = new Image[19];
		for (int i = 0; i < eff.length; i++)
			eff[i] = getImage("flash" + i + ".png", ImageReader.EFFECT);
		randomTime = Tool.getRandom(20, 100);
		initialization(x, y, eff[0].getWidth(), eff[0].getHeight(), anchor);
	}

	public FlashEffect() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		// While the pause is counting, the method draws nothing, so the object is invisible
		// between flashes.
		if (randomCount < randomTime)
			randomCount++;
		else {
			g.drawImage(eff[frame], getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			if (count < DELAY)
				count++;
			else {
				count = 0;
				if (frame < eff.length - 1)
					frame++;
				else {
					randomTime = Tool.getRandom(20, 100);
					randomCount = 0;
					frame = 0;
				}
			}
		}
	}
}
