/*
 * Looping eleven-frame effect anchored under the role. With delay 1 each frame shows for two
 * paints, so a full cycle takes 22 paints.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Image;

/**
 * ①傭兵召唤
 */
public class SpecialRingEffect extends SingleEffectShell {

	public SpecialRingEffect() {
		super.setLoop(true);
		super.setDelay(1);
	}

	protected Image[] getImages() {
		return new Image[] { ImageReader.getImage("special_2_1.png", ImageReader.EFFECT), ImageReader.getImage("special_2_2.png", ImageReader.EFFECT), ImageReader.getImage("special_2_3.png", ImageReader.EFFECT), ImageReader.getImage("special_2_4.png", ImageReader.EFFECT),
				ImageReader.getImage("special_2_5.png", ImageReader.EFFECT), ImageReader.getImage("special_2_6.png", ImageReader.EFFECT), ImageReader.getImage("special_2_7.png", ImageReader.EFFECT), ImageReader.getImage("special_2_8.png", ImageReader.EFFECT),
				ImageReader.getImage("special_2_9.png", ImageReader.EFFECT), ImageReader.getImage("special_2_10.png", ImageReader.EFFECT), ImageReader.getImage("special_2_11.png", ImageReader.EFFECT) };
	}

	protected int[] position(Role r) {
		// Anchor 33 (BOTTOM|HCENTER) puts the image bottom 6 px below the role's top plus height,
		// centred 2 px left of its centre x.
		return new int[] { r.getSJCenterX() - 2, r.getSJY() + r.getHeight() + 6, 33 };
	}
}
