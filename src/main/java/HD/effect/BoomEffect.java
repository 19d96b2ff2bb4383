/*
 * After start() is called, plays a 15-frame explosion once, centred on the object, advancing one
 * frame every second paint and switching itself off on the last frame.
 */
package HD.effect;

import HD.effect.connect.EffectConnect;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BoomEffect extends JObject implements EffectConnect {
	private ImageObject[] img;
	private int frame, count;
	private final int DELAY = 1;
	private boolean start;

	public BoomEffect() {
		// Uses the inherited x, y and anchor as they stand and a fixed 380 by 380 box, and sets
		// them before the frames load.
		this.initialization(x, y, 380, 380, anchor);
		img = new ImageObject[15];
		for (int i = 0; i < img.length; i++)
			img[i] = new ImageObject(getImage("boom_effect_" + i + ".png", ImageReader.EFFECT));
	}

	/*
	 * 開始執行此效果
	 */
	@Override
	public void start() {
		start = true;
	}

	/*
	 * 此效果是否已顯示完全
	 */
	@Override
	public boolean finish() {
		return frame >= img.length - 1;
	}

	@Override
	public void paint(Graphics g) {
		if (!start)
			return;
		img[frame].position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		img[frame].paint(g);
		// DELAY 1 shows each frame for two paints: count goes from 0 to 1, then resets while frame
		// moves on.
		if (count < DELAY)
			count++;
		else {
			count = 0;
			if (!finish())
				frame++;
			else {
				start = false;
			}
		}
	}
}
