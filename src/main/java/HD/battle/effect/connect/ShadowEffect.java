/*
 * Draws a looping 14-frame shadow centred on the point at the role's centre x and its top y plus
 * height. The animation advances inside paint rather than run, so it moves only while being drawn.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ①人物腳下的影子的效果
 */
public class ShadowEffect implements RoleEffectConnect {

	/* 關於影子的圖片 */
	private Image[] img;
	/* 動畫延遲 */
	private byte count;
	/* 影格 */
	private byte frame;

	public ShadowEffect() {
		img = new Image[14];
		for (int i = 0; i < img.length; i++)
			img[i] = ImageReader.getImage("shadow" + (i + 1) + ".png", ImageReader.BATTLE);
	}

	public void paint(Graphics g, Role r) {
		g.drawImage(img[frame], r.getSJCenterX(), r.getSJY() + r.getHeight(), 3);
		// count runs 0 to 2, so the frame changes every third paint and wraps from 13 back to 0.
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (frame < (img.length - 1))
				frame++;
			else
				frame = 0;
		}
	}

	public boolean finish() {
		return false;
	}

	public void run() {
	}
}
