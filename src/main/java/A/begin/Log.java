/*
 * Full-screen image that fades out. Each run lowers alpha by 6 and stops at 0, so 255 reaches 0
 * after 43 calls. paint draws only while isShow is set, while paint2 ignores it.
 */
package A.begin;

import JObject.JObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Log extends JObject {
	private int alpha = 255;

	private boolean isShow = true;
	private Image imgLog;

	public Log(Image imgLog) {
		this.imgLog = imgLog;
	}

	public void paint(Graphics g) {
		if (isShow && alpha > 0) {
			Paint paint = g.getPaint();
			// Alpha is set on the shared paint and restored to 255 afterwards, so later drawing
			// stays opaque.
			paint.setAlpha(alpha);
			g.drawImage(imgLog, 0, 0, Graphics.TOP | Graphics.LEFT);
			paint.setAlpha(255);
		}
	}

	public void paint2(Graphics g) {
		if (alpha > 0) {
			Paint paint = g.getPaint();
			paint.setAlpha(alpha);
			g.drawImage(imgLog, 0, 0, Graphics.TOP | Graphics.LEFT);
			paint.setAlpha(255);
		}
	}

	public void run() {
		if ((alpha -= 6) < 0) {
			alpha = 0;
		}
	}

	public int getAlpha() {
		return alpha;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
