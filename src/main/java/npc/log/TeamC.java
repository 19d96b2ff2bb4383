/*
 * Animates a six-frame select_arrow strip. Mode 0 steps through the frames, and mode 1 keeps the
 * current frame and shifts it upward in 2-pixel steps. Both modes advance only on every third run
 * call.
 */
package npc.log;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamC extends JObject {
	private Image img_team;
	private byte frame, frameMax;
	private byte mode;
	private byte w, h;
	private byte updown, count;

	public TeamC() {
		img_team = getImage("select_arrow.png", ImageReader.EFFECT);
		w = (byte) (img_team.getWidth() / 6);
		h = (byte) img_team.getHeight();
		frameMax = 6;
	}

	public void setMode(int mode) {
		this.mode = (byte) mode;
	}

	public void paint(Graphics g) {

	}

	public void paint(Graphics g, int x, int y) {
		render(g, x, y, frame);
	}

	/**
	 * Clips to one w-by-h cell and shifts the whole strip left by fre*w, so only frame fre shows.
	 * For example, frame 2 with w 20 draws the image at x - 40.
	 */
	private void render(Graphics g, int x, int y, int fre) {
		g.setClip(x, updown + y, w, h);
		g.drawImage(img_team, x - fre * w, y + updown, 20);
		g.setClip(0, 0, 1500, 1500);
	}

	public void run() {
		switch (mode) {
		case 0:
			// count runs 0, 1, 2, so a step happens on every third call.
			if (count++ == 2) {
				if (frame < frameMax - 1) {
					frame++;
				} else {
					frame = 0;
				}
				count = 0;
			}
			break;
		case 1:
			if (count++ == 2) {
				updown -= 2;
				// updown cycles 0, -2, -4, -6, and reaching -8 snaps it back to 0.
				if (updown <= -8) {
					updown = 0;
				}
				count = 0;
			}
			break;
		}
	}
}
