/*
 * Wraps one image as a drawable piece. It can be painted plain, mirrored by turn through the
 * canvas flip helper, or as pixels from Tools.fadeImage for a given colour.
 */
package battle.effect;

import battle.Tools;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImagePart {

	private Image image;
	private int turn;
	private int width;

	public ImagePart(Image img) {
		image = img;
		width = image.getWidth();
		// Width is kept at least 1 because LineDraw divides by it.
		if (width < 1) {
			width = 1;
		}
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void paint(Graphics g, int x, int y) {
		if (turn == 0) {
			g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
		} else {
			GameCanvas.flipConnect.drawImage(g, image, x, y, turn);
		}
	}

	public void paint(Graphics g, int x, int y, int color) {
		g.drawRGB(Tools.fadeImage(image, color), 0, image.getWidth(), x, y, image.getWidth(), image.getHeight(), true);
	}
}
