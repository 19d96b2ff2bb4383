/*
 * Plays a nine-frame star animation from images star1.png to star9.png, with its size taken from
 * the last frame. Each run call advances one frame, and after frame 8 it only marks itself ended.
 */
package EvsaRen.star;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MoStar extends JObject {

	private Image img[] = new Image[9];
	private byte frame, count;
	public int px, py;
	private boolean finish;

	public MoStar(int X, int Y, int Anc) {
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage("star"+(i+1)+".png", ImageReader.EVSAREN);
		}
		initialization(X, Y, img[8].getWidth(), img[8].getHeight(), Anc);

		// px and py keep the centre from construction; MoStarControl adds them to its own top-left
		// as this star's offset.
		px = getMiddleX();
		py = getMiddleY();
	}

	public void paint(Graphics g) {
		g.drawImage(img[frame], getMiddleX(), getMiddleY(), 3);
	}

	public void run() {
		if (frame < 8) {
			// Run is called eight times to go from frame 0 to 8; the ninth call sets finish
			// without changing the frame.
			frame++;
		} else  {
			finish = true;
		}
	}

	public boolean isend() {
		return finish;
	}

	public byte getFrame() {
		return frame;
	}
}
