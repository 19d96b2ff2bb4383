/*
 * Draws a fixed ready image anchored BOTTOM|LEFT (36) at the role's centre x and top y; it has no
 * animation and never finishes.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ①準備
 */
public class ReadyEffect implements RoleEffectConnect {

	/* 關於準備的圖片 */
	private Image ready;

	public ReadyEffect() {
		ready = ImageReader.getImage("ready.png", ImageReader.STATE);
	}

	public void paint(Graphics g, Role r) {
		g.drawImage(ready, r.getSJCenterX(), r.getSJY(), 36);
	}

	public void run() {
	}

	public boolean finish() {
		return false;
	}
}
