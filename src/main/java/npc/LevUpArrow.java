/*
 * Plays a six-frame arrow animation that advances inside paint, so its speed follows the paint
 * rate. The owner drops it once getisfinish is true.
 */
package npc;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 升级箭头: the frames levuparrow0..5 of the eat-effect pack play three times, each frame held
 * for 3 paints, then getisfinish() is true.
 */
public class LevUpArrow extends JObject {
	private Image[] img = new Image[6];
	private byte index;
	private byte count;
	private byte loops = 3;
	private boolean isfinish;

	public LevUpArrow() {
		for (byte i = 0; i < img.length; i++) {
			img[i] = getImage("levuparrow" + i + ".png", ImageReader.EATEFFECT);
		}
		// x, y and anchor are inherited from JObject; the box takes the size of the first frame.
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(img[index], getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		run();
	}

	private void run() {
		// count goes 0, 1, 2, so each frame is held for 3 paints: 6 frames x 3 paints x 3 loops =
		// 54 paints.
		if (count < 2) {
			count++;
			return;
		}
		count = 0;
		if (index < img.length - 1) {
			index++;
		} else {
			index = 0;
			// index wraps to 0 on the last loop too, so any paint after the end shows frame 0.
			if (--loops <= 0) {
				isfinish = true;
			}
		}
	}

	public boolean getisfinish() {
		return isfinish;
	}
}
