/*
 * Loops ten light frames, chosen by transformNumber in the file names, at the object's
 * bottom-centre, changing frame every third paint.
 */
package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class ReincarnationLightEffect extends JObject {
	private ImageObject[] light;
	private int frame, frameDelay;

	public ReincarnationLightEffect(int transformNumber) {
		light = new ImageObject[10];
		for (int i = 0; i < light.length; i++)
			light[i] = new ImageObject(ImageReader.getImage("reincarnation_light_" + transformNumber + "_" + i
					+ ".png", ImageReader.INHERENTEEFFECT));
		initialization(x, y, light[0].getWidth(), light[0].getHeight(), anchor);
	}

	/**
	 * Applies the same Matrix to every frame, so the whole animation is transformed alike.
	 */
	public void setMatrix(Matrix matrix) {
		for (int i = 0; i < light.length; i++)
			light[i].setMatrix(matrix);
	}

	@Override
	public void paint(Graphics g) {
		light[frame].position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
		light[frame].paint(g);
		// frameDelay runs 0, 1, 2, so each frame stays up for three paints before the next one.
		if (frameDelay < 2)
			frameDelay++;
		else {
			frameDelay = 0;
			if (frame < light.length - 1)
				frame++;
			else
				frame = 0;
		}
	}
}
