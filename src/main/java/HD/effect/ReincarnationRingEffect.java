/*
 * Loops seven ring frames, chosen by transformNumber in the file names, at the object's
 * bottom-centre, changing frame every third paint.
 */
package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class ReincarnationRingEffect extends JObject {
	private ImageObject[] ring;
	private int frame, frameDelay;

	public ReincarnationRingEffect(int transformNumber) {
		ring = new ImageObject[7];
		for (int i = 0; i < ring.length; i++)
			ring[i] = new ImageObject(ImageReader.getImage("reincarnation_ring_" + transformNumber + "_" + i + ".png",
					ImageReader.INHERENTEEFFECT));
		initialization(x, y, ring[0].getWidth(), ring[0].getHeight(), anchor);
	}

	/**
	 * Applies the same Matrix to every frame, so the whole animation is transformed alike.
	 */
	public void setMatrix(Matrix matrix) {
		for (int i = 0; i < ring.length; i++)
			ring[i].setMatrix(matrix);
	}

	@Override
	public void paint(Graphics g) {
		ring[frame].position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
		ring[frame].paint(g);
		// frameDelay runs 0, 1, 2, so each frame stays up for three paints before the next one.
		if (frameDelay < 2)
			frameDelay++;
		else {
			frameDelay = 0;
			if (frame < ring.length - 1)
				frame++;
			else
				frame = 0;
		}
	}
}
