/*
 * Draws an image rotated about a pivot placed at this object's centre, using the Android Canvas
 * behind the Graphics. The angle advances by addAngle every delay+1 paints.
 */
package JObject;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateObject extends JObject {
	private int rotateX, rotateY;
	private Image img;
	private int angle, delay, addAngle, count, frame;

	public RotateObject(Image img, int _delay, int _addAngle, int _rotateX,
			int _rotateY) {
		this.img = img;
		delay = _delay;
		addAngle = _addAngle;
		rotateX = _rotateX;
		rotateY = _rotateY;
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	public void setImage(Image i) {
		img = i;
	}

	@Override
	public void paint(Graphics g) {
		// Once released has cleared the image, nothing is drawn and the angle stops advancing.
		if (img != null && img.getBitmap() != null) {
			Canvas c = g.getGraphics();
			c.save();
			c.translate(getMiddleX(), getMiddleY());
			c.rotate(angle);
			// Offsetting by the pivot puts image point (rotateX, rotateY) on the centre.
			c.drawBitmap(img.getBitmap(), -rotateX, -rotateY, null);
			c.restore();
			// Example: delay 2 and addAngle 30 turn the image 30 degrees every third paint,
			// wrapping at 360.
			if (count < delay)
				count++;
			else {
				count = 0;
				angle = (angle + addAngle) % 360;
				frame++;
			}
		}
	}

	@Override
	public void released() {
		img = null;
	}
}
