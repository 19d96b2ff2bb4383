/*
 * Bobs an animated icon up and down. Each paint places the inner FlyIcon at this object's centre
 * offset by flyy and draws it, then logic advances both the frame and the bob.
 */
package HD.taskbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyObject extends JObject {

	/**
	 * max is the number of extra calls to wait per one-pixel step, local is the bob amplitude in
	 * pixels and time is the frame delay. img needs at least two entries, because the size is
	 * taken from img[1].
	 */
	public FlyObject(Image[] img, int max, int local, int time) {
		fdelay = (byte) max;
		flyh = (byte) local;
		fly = new FlyIcon(img, time);
		initialization(0, 0, img[1].getWidth(), img[1].getHeight(), 20);
	}

	private byte fcount;
	private boolean willup;
	private FlyIcon fly;
	private byte flyy;
	private byte fdelay;
	private byte flyh;

	public void paint(Graphics g) {
		fly.position(getMiddleX(), getMiddleY() + flyy, 3);
		fly.paint(g);
		logic();
	}

	public void logic() {
		fly.run();
		// flyy walks between -flyh and flyh one pixel every fdelay+1 calls, and reverses at each
		// limit; with fdelay 2 it moves on every third call.
		if (willup) {
			if (flyy < flyh) {
				if (fcount < fdelay) {
					fcount++;
				} else {
					fcount = 0;
					flyy++;
				}
			} else {
				willup = !willup;
				fcount = 0;
			}
		} else {
			if (flyy > -flyh) {
				if (fcount < fdelay) {
					fcount++;
				} else {
					fcount = 0;
					flyy--;
				}
			} else {
				willup = !willup;
				fcount = 0;
			}
		}
	}

	private class FlyIcon extends JObject {

		private Image img[];
		private byte index, count, delay, num;

		/**
		 * @param img
		 *            动画帧
		 * @param delay
		 *            帧切换的延迟时间
		 */
		public FlyIcon(Image img[], int delay) {
			this.img = img;
			this.delay = (byte) delay;
			num = (byte) img.length;
			initialization(0, 0, img[0].getWidth(), img[0].getHeight(), 3);
		}

		public void paint(Graphics g) {
			g.drawImage(img[index], this.getMiddleX(), getBottom(),
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		/**
		 * Each frame stays for delay+1 calls, and the index wraps to frame 0 after the last frame.
		 */
		public void run() {
			if (count < delay) {
				count++;
			} else {
				count = 0;
				++index;
				if (index >= num)
					index = 0;
			}
		}
	}

}
