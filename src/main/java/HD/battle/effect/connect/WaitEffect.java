/*
 * Draws a waiting badge at the role's centre x and top y with anchor 36, with a six-frame
 * animation centred inside it 12 px below the badge top. WaitEffect never finishes and its run is
 * empty; the inner animation advances only while it is painted.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;
import JObject.JObject;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ①等待
 */
public class WaitEffect extends JObject implements RoleEffectConnect {
	private WaitFrame wait;

	public WaitEffect() {
		wait = new WaitFrame();
	}

	/**
	 * Draws nothing; the badge is drawn only through paint(Graphics, Role).
	 */
	public void paint(Graphics g) {
	}

	public void paint(Graphics g, Role r) {
		// Set again on every paint so the badge follows the role's current coordinates.
		wait.position(r.getSJCenterX(), r.getSJY(), 36);
		wait.paint(g);
	}

	public void run() {
	}

	public boolean finish() {
		return false;
	}

	private class WaitFrame extends JObject {
		private Image frame;
		private BattleRound battleround;

		public WaitFrame() {
			frame = getImage("0.png", ImageReader.STATE);
			battleround = new BattleRound();
			// x, y and anchor here are the inherited JObject values at construction, and they
			// are set again by position before each paint.
			initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(frame, getLeft(), getTop(), 20);
			// Placed relative to the badge each time with anchor 3, centred, so it moves with the
			// badge.
			battleround.position(getMiddleX(), getTop() + 12, 3);
			battleround.paint(g);
		}
	}

	private class BattleRound extends JObject {
		private Image[] imground;
		private byte frame;
		private byte count;

		public BattleRound() {
			imground = new Image[6];
			for (int i = 0; i < 6; i++) {
				imground[i] = getImage("w" + i + ".png", ImageReader.STATE);
			}
			// Sized from the first frame only.
			initialization(x, y, imground[0].getWidth(), imground[0].getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(imground[frame], getMiddleX(), getMiddleY(), 3);
			// Advances the frame from paint, so the animation moves only while it is drawn.
			run();
		}

		public void run() {
			// count alternates 0 and 1, so the frame changes every second paint and cycles 0 to 5.
			if (count < 1)
				count++;
			else {
				count = 0;
				frame++;

				if (frame > 5)
					frame = 0;
			}
		}
	}
}
