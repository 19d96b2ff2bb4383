/*
 * Holds one flare image at twice its loaded size and draws it centred on (x, y) with the caller's
 * Paint, so the caller's alpha applies. Light2 writes x, y and radioRate directly.
 */
package A.begin.backdrop;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowElement
{
	public Image	image;
	public int		x;
	public int		y;
	public int		radioRate;

	public ShowElement(Image image)
	{
		this.image = Image.createImage(image, image.getWidth() << 1, image.getHeight() << 1);
	}

	public void paint(Graphics g, Paint paint)
	{
		Canvas canvas = g.getGraphics();
		canvas.save();
		canvas.translate(x, y);
		canvas.drawBitmap(image.getBitmap(), -(image.getWidth() >> 1), -(image.getHeight() >> 1), paint);
		canvas.restore();
	}

}
