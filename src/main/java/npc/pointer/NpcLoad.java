/*
 * Builds a loading indicator from a four-frame spinner (Load) stacked above a bar (Jin) that fills
 * from the left. Nothing is drawn until a second after construction. After that, each paint
 * positions both parts, draws them and advances them, so the outer run does nothing. WillFinish
 * fills the bar and sets the isclear flag.
 */
package npc.pointer;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcLoad extends JObject {

	private Load load;
	private Jin jin;

	private boolean isclear;
	private long currenttime;

	public NpcLoad() {
		load = new Load();
		jin = new Jin();
		currenttime = System.currentTimeMillis();
		// The height covers both parts, so the spinner sits at the top edge and the bar at the
		// bottom edge.
		initialization(x, y, load.getWidth(), load.getHeight() + jin.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// Animation advances here rather than in run, so it only moves while the indicator is
		// painted.
		if (System.currentTimeMillis() - currenttime > 1000) {
			load.position(getMiddleX(), getTop(), 17);
			jin.position(getMiddleX(), getBottom(), 33);
			load.paint(g);
			jin.paint(g);
			load.run();
			jin.run();
		}
	}

	public void run() {

	}

	public void released() {
		if (load != null) {
			load.clear();
		}
		if (jin != null) {
			jin.clear();
		}
	}

	public void WillFinish() {
		jin.WillFinish();
		isclear = true;
	}

	public boolean isclear() {
		return isclear;
	}

	private class Load extends JObject {

		private Image[] imgload;

		private byte index;
		private byte count;

		public Load() {
			imgload = new Image[4];
			for (int i = 0; i < imgload.length; i++) {
				imgload[i] = getImage((i + 1) + ".png", ImageReader.NPCAIM);
			}
			initialization(x, y, imgload[0].getWidth(), imgload[1].getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(imgload[index], getMiddleX(), getBottom(), 33);
		}

		public void run() {
			// Advances one frame on every second call, looping through frames 0 to 3.
			if (count < 1) {
				count++;
				return;
			} else {
				count = 0;
			}

			if (index < imgload.length - 1) {
				index++;
			} else {
				index = 0;
			}

		}
	}

	private class Jin extends JObject {

		private Image imgjin;
		private byte movex;

		public Jin() {
			imgjin = getImage("tiao.png", ImageReader.NPCAIM);
			initialization(x, y, imgjin.getWidth(), imgjin.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// Clips to the leftmost movex pixels, so the bar appears to fill as run adds 2 per
			// call.
			g.setClip(getLeft(), getTop(), movex, getHeight());
			g.drawImage(imgjin, getMiddleX(), getBottom(), 33);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}

		public void run() {
			if (movex < getWidth()) {
				movex += 2;
			}
		}

		public void WillFinish() {
			movex = (byte) getWidth();
		}
	}

}
