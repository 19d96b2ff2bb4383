/*
 * Pulses a frame around a w by h area by switching among three ViewFrame images of growing width,
 * each drawn centred on the object for one paint at a time.
 */
package HD.effect;

import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class FlashRectEffect extends JObject {
	private ViewFrame[] eff;
	private int frame;
	/* 先重複0~DELAY的次數由低至高，再重複DELAY~0 還原 */
	private final byte[] DELAY = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1 };

	public FlashRectEffect(int w, int h) {
		// Adds 14 to each side before building the frames; for w 100 the three frames are 114, 118
		// and 124 wide, all at the enlarged height.
		w += 14;
		h += 14;
		eff = new ViewFrame[3];
		eff[0] = new ViewFrame(getImage("rect_flash0.png", ImageReader.EFFECT), w, h);
		eff[1] = new ViewFrame(getImage("rect_flash1.png", ImageReader.EFFECT), w + 4, h);
		eff[2] = new ViewFrame(getImage("rect_flash2.png", ImageReader.EFFECT), w + 10, h);
		initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {
		eff[DELAY[frame]].position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		eff[DELAY[frame]].paint(g);
		if (frame < DELAY.length - 1)
			frame++;
		else
			frame = 0;
	}

	@Override
	public void released() {
		for (int i = 0; i < eff.length; i++)
			eff[i].clear();
	}
}
