/*
 * Title image with two gears that spin in opposite directions behind it. Each run() call turns
 * gear 3 forward one degree and gear 4 back one degree, and each angle wraps within 0 to 360.
 * paint(g, x, y) draws through the Android Canvas and Paint taken from the Graphics wrapper.
 */
package A.begin.upBar;

import HD.tool.ImageReader;
import JObject.JObject;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 标题及齿轮动画
 * 
 */
public class Title2 extends JObject {

	private Image imgTitle2;
	private Image imgGear3;
	private Image imgGear4;
	/* 齿轮3的旋转角度 */
	private int angle;
	/* 齿轮4的旋转角度 */
	private int angle2 = 360;

	public Title2() {
		imgTitle2 = getImage("title2.png", ImageReader.A_BEGIN);
		imgGear3 = getImage("gear3.png", ImageReader.A_BEGIN);
		imgGear4 = getImage("gear4.png", ImageReader.A_BEGIN);
	}

	@Override
	public void paint(Graphics g) {
	}

	public void paint(Graphics g, int x, int y) {
		try {
			Paint paint = g.getPaint();
			Canvas canvas = g.getGraphics();
			// Each gear turns about its own centre: translate to the centre, rotate, draw the
			// bitmap offset by half its size, then restore so the next gear starts untransformed.
			canvas.save();
			canvas.translate(x + 105, y + 63);
			canvas.rotate(angle);
			canvas.drawBitmap(imgGear3.getBitmap(),
					-(imgGear3.getWidth() >> 1),
					-(imgGear3.getHeight() >> 1), paint);
			canvas.restore();
			canvas.save();
			canvas.translate(x + 165, y + 43);
			canvas.rotate(angle2);
			canvas.drawBitmap(imgGear4.getBitmap(),
					-(imgGear4.getWidth() >> 1),
					-(imgGear4.getHeight() >> 1), paint);
			canvas.restore();
			// The title is drawn last so it lies over both gears.
			g.drawImage(imgTitle2, x, y, 20);
		} catch (Exception e) {
		}
	}

	public void run() {
		angle++;
		// Wraps once the angle reaches 361, so it runs from 0 to 360.
		if (angle > 360) {
			angle = 0;
		}
		angle2--;
		if (angle2 < 0) {
			angle2 = 360;
		}
	}
}
