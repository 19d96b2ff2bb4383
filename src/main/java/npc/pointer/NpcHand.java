/*
 * Plays a three-image hand pointer in the order 0, 1, 2, 1, bottom-centred on the object. It
 * advances one step on every second run call.
 */
package npc.pointer;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcHand extends JObject {

	public Image[] img;

	private byte[] frame;
	private byte index;
	private boolean finish;
	private byte count;

	public NpcHand() {
		frame = new byte[] { 0, 1, 2, 1 };
		img = new Image[3];
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage("hand" + i + ".png", ImageReader.NPCAIM);
		}
		initialization(x, y, img[0].getWidth(), img[1].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(img[frame[index]], getMiddleX(), getBottom(), 33);
	}

	public void run() {

		if (count < 1) {
			count++;
			return;
		} else {
			count = 0;
		}

		// finish turns true after the first full four-step cycle and stays true while the
		// animation keeps looping.
		if (index < frame.length - 1) {
			index++;
		} else {
			index = 0;
			finish = true;
		}
	}

	public boolean getfinish() {
		return finish;
	}
}
