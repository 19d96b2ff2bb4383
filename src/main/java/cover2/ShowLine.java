/*
 * Blinks a one-pixel vertical line, driven by a frame counter.
 */
package cover2;

import javax.microedition.lcdui.Graphics;

public class ShowLine {
	/**闪烁的时间，单位帧*/
	private byte time = -5;
	public void paint(Graphics g, int x, int y,int w,int h) {
		if(time > 0) {
			g.fillRect(x, y, 1, h);
		}
	}
	/**
	 * Counts from -5 up to 10, then wraps; the line shows on 10 of every 16 frames.
	 */
	public void run() {
		if(time < 10)
			time++;
		else 
			time = -5;
		
	}
}
