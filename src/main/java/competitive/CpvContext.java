/*
 * Draws a tappable entry banner: an animated icon, a title image and a blinking hint text laid
 * over a stretchable CpvFrame. Its width is the sum of the three parts plus 10 px, and the frame
 * is 5 px narrower. While push is true the frame shifts one pixel right and down, and the other
 * parts follow the frame's vertical center.
 */
package competitive;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class CpvContext extends JObject {

	private CpvIconA cpvicona = new CpvIconA();
	private ImageObject wordJing = new ImageObject(getImage("wordchang.png", ImageReader.COMPETITIVE));
	private CString cspointer = new CString(Config.FONT_16, "（" + "单击此处参赛" + "）");
	private CpvFrame frame;

	public CpvContext() {
		cspointer.setInsideColor(0xcccccc);
		// E.g. parts 40, 60 and 100 px wide give a 210 px banner with a 205 px frame.
		int w = cpvicona.getWidth() + wordJing.getWidth() + cspointer.getWidth() + 10;
		frame = new CpvFrame(w - 5);
		initialization(x, y, w, frame.getHeight(), anchor);
	}

	/**
	 * Set by the owner on press and release; paint reads it to offset the frame.
	 */
	private boolean push;

	public void paint(Graphics cmp) {
		if (push)
			frame.position(getLeft() + 24, getMiddleY() + 1, Graphics.LEFT | Graphics.VCENTER);
		else
			frame.position(getLeft() + 23, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		cpvicona.position(getLeft(), frame.getMiddleY() - 8, Graphics.LEFT | Graphics.VCENTER);
		wordJing.position(cpvicona.getRight() + 13, frame.getMiddleY() + 1, Graphics.LEFT | Graphics.VCENTER);
		cspointer.position(wordJing.getRight() + 3, frame.getMiddleY() + 1, Graphics.LEFT | Graphics.VCENTER);
		frame.paint(cmp);
		cpvicona.paint(cmp);
		wordJing.paint(cmp);
		// count rises once per paint and change flips every 10 paints, so the hint is hidden for
		// 10 paints, then shown for 10; change starts false, so the hint begins hidden.
		count++;
		if (count % 10 == 0) {
			change = !change;
			count = 0;
		}
		if (change)
			cspointer.paint(cmp);
	}

	private byte count;
	private boolean change;// 每隔10帧闪烁

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}
}
