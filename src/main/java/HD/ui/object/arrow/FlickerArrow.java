/*
 * Animates an arrow by stepping through a three-slot frame array back and forth. movement must be
 * called each tick to advance it. The last slot is null, so paint draws nothing in that frame and
 * the arrow flickers.
 */
package HD.ui.object.arrow;

import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlickerArrow extends JObject{
	/**
	 * frame indexes img, delay counts ticks between steps, and reverse tells which way frame is
	 * moving.
	 */
	private int frame, delay, translate;
	private Image[] img;
	private boolean reverse;
	
	public FlickerArrow(int translate, int x, int y, int w, int h, int anchor) {
		this.translate = translate;
		img = getImageArray();
		initialization(x, y, w, h, anchor);
	}
	
	public FlickerArrow(int translate, int x, int y, int anchor) {
		this.translate = translate;
		img = getImageArray();
		// The size comes from the first arrow image.
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}
	
	public FlickerArrow(int translate) {
		this(translate, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	
	public FlickerArrow(int translate, int w, int h) {
		this(translate, 0, 0, w, h, Graphics.LEFT | Graphics.TOP);
	}
	
	public void paint(Graphics g) {
		// The image is centred horizontally and drawn so its bottom sits at the vertical middle of
		// the bounds.
		if(img[frame] != null) GameCanvas.flipConnect.drawImage(g, img[frame], getMiddleX() - (img[frame].getWidth() >> 1), getMiddleY() - img[frame].getHeight(), translate);
	}
	
	public void movement() {
		// frame changes only every fourth call, when delay has gone 0, 1, 2, 3 and resets.
		if(delay < 3) delay ++;
		else {
			delay = 0;
			// At each end one step only flips direction, so frame runs 0,1,2,2,1,0,0,1 and so on,
			// holding each end for an extra step.
			if(reverse) {
				if(frame > 0) frame--;
				else reverse = false;
			}
			else {
				if(frame < img.length - 1) frame++;
				else reverse = true;
			}
		}
	}
	
	private Image[] getImageArray() {
		return new Image[] { getImage("arrow.png", ImageReader.UI), getImage("arrow1.png", ImageReader.UI), null };
	}
}
