/*
 * Draws an animated pointer above the role from one image holding four equal-width frames side by
 * side; it moves to the next frame every fourth run call and never finishes.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ①箭頭
 */
public class ArrowEffect implements RoleEffectConnect {

	/* 關於游標的圖片 */
	private Image arrow;
	/* 游標的大小 */
	private int arrow_width, arrow_height;
	/* 游標的影格 */
	private byte frame;
	/* 動畫的延遲 */
	private byte delay;

	public ArrowEffect() {
		arrow = ImageReader.getImage("select_arrow.png", ImageReader.EFFECT);
		// Width of a single frame, a quarter of the image.
		arrow_width = arrow.getWidth() >> 2;
		arrow_height = arrow.getHeight();
	}

	public void paint(Graphics g, Role r) {
		g.setClip(r.getSJCenterX() - (arrow_width >> 1), r.getSJY() - arrow_height - 40, arrow_width, arrow_height);
		// Anchor 36 is BOTTOM|LEFT, so the image bottom sits 40 px above the role's top, matching
		// the clip; shifting left by frame*width shows only the current frame.
		g.drawImage(arrow, r.getSJCenterX() - (arrow_width >> 1) - frame * arrow_width, r.getSJY() - 40, 36);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void run() {
		// delay counts 0 to 3, so the frame changes on every fourth call and cycles 0 to 3.
		if (delay < 3)
			delay++;
		else {
			delay = 0;
			if (frame < 3)
				frame++;
			else
				frame = 0;
		}
	}

	public boolean finish() {
		return false;
	}
}
