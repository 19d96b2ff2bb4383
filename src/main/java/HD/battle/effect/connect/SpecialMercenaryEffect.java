/*
 * Looping six-frame effect drawn under the role. Its images load from special_1_5 down to
 * special_1_0, and with delay 2 each frame shows for three paints, so one cycle takes 18 paints.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ①雇佣特技
 */
public class SpecialMercenaryEffect extends SingleEffectShell {

	public SpecialMercenaryEffect() {
		super.setLoop(true);
		super.setDelay(2);
	}

	protected Image[] getImages() {
		return new Image[] { ImageReader.getImage("special_1_5.png", ImageReader.EFFECT), ImageReader.getImage("special_1_4.png", ImageReader.EFFECT), ImageReader.getImage("special_1_3.png", ImageReader.EFFECT), ImageReader.getImage("special_1_2.png", ImageReader.EFFECT),
				ImageReader.getImage("special_1_1.png", ImageReader.EFFECT), ImageReader.getImage("special_1_0.png", ImageReader.EFFECT), };
	}

	/**
	 * Overload that draws the same animation at a given point and anchor without a role, stepping
	 * frames exactly as the inherited paint does.
	 */
	public void paint(Graphics g, int x, int y, int anchor) {
		img[frameIndex].position(x, y, anchor);
		img[frameIndex].paint(g);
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

	protected int[] position(Role r) {
		// Anchor 33 is BOTTOM|HCENTER: the image bottom sits 24 px below the role's top plus
		// height, centred 2 px right of its centre x.
		return new int[] { r.getSJCenterX() + 2, r.getSJY() + r.getHeight() + 24, 33 };
	}
}
