/*
 * Draws a horizontal three-part frame: a left cap image, a middle image stretched or clipped by
 * LinearClipObject to fill the gap, and a right cap image. The middle width is the total width
 * minus both caps, and the height comes from the left cap.
 */
package competitive;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvFrame extends JObject {

	private Image imgleft = getImage("leftframe.png", ImageReader.COMPETITIVE);
	private Image imgright = getImage("rightframe.png", ImageReader.COMPETITIVE);
	private Image imgmid = getImage("midframe.png", ImageReader.COMPETITIVE);
	private LinearClipObject linear;

	public CpvFrame(int w) {
		linear = new LinearClipObject(imgmid, w - imgleft.getWidth() - imgright.getWidth());
		initialization(x, y, w, imgleft.getHeight(), anchor);
	}

	public void paint(Graphics cmp) {
		cmp.drawImage(imgleft, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		linear.position(getLeft() + imgleft.getWidth(), getTop(), Graphics.TOP | Graphics.LEFT);
		linear.paint(cmp);
		// The right cap starts where the middle strip ends, so the three pieces meet without gaps.
		cmp.drawImage(imgright, linear.getRight(), getTop(), Graphics.TOP | Graphics.LEFT);
	}

	public void setW(int w) {
		// Rebuilds only for a positive width that differs from the current one, clearing the old
		// strip first.
		if (w > 0 && w != getWidth()) {
			linear.clear();
			linear = new LinearClipObject(imgmid, w - imgleft.getWidth() - imgright.getWidth());
			initialization(x, y, w, imgleft.getHeight(), anchor);
		}
	}
}
