/*
 * Base for frame-sequence effects: a subclass supplies the images and a per-role position, and the
 * shell wraps each image in an ImageObject and steps through them while painting. Frames advance
 * in paint, not run.
 */
package HD.battle.effect.connect;

import JObject.ImageObject;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SingleEffectShell implements RoleEffectConnect {
	protected ImageObject[] img;
	protected Image[] imgs;

	protected int tickCount;
	protected int delay;
	protected int frameIndex;
	protected boolean finish;

	protected boolean loop;

	// 圖片位置
	protected int x, y;

	public SingleEffectShell() {
		// Called from the constructor before any subclass constructor body runs, so getImages must
		// not rely on subclass fields.
		imgs = getImages();

		try {
			img = new ImageObject[imgs.length];
			for (int i = 0; i < img.length; i++)
				img[i] = new ImageObject(imgs[i]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g, Role r) {
		int pos[] = position(r);
		// position returns {x, y, anchor} for the current frame.
		img[frameIndex].position(pos[0], pos[1], pos[2]);
		img[frameIndex].paint(g);
		// A frame is shown for delay+1 paints; with delay 2 each frame stays for three paints
		// before moving on.
		if (tickCount < delay)
			tickCount++;
		else {
			tickCount = 0;
			if (frameIndex < img.length - 1)
				frameIndex++;
			else {
				frameIndex = 0;
			}
		}
	}

	public void run() {
	}

	public void setLoop(boolean b) {
		loop = b;
	}

	public void setDelay(int d) {
		delay = d;
	}

	public boolean finish() {
		// A looping effect never reports finished, whatever finish holds.
		return !loop && finish;
	}

	protected abstract Image[] getImages();

	protected abstract int[] position(Role r);
}
