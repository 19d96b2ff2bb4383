/*
 * Loops a 16-frame flash animation, block_flash0.png to block_flash15.png, drawing one frame per
 * paint call at the object's top-left corner.
 */
package HD.effect;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlockFlashEffect extends JObject {
	private int frame, count;
	private Image[] eff;
	/**
	 * With DELAY 0 the test count < DELAY never holds, so the frame advances on every paint and
	 * wraps from 15 back to 0.
	 */
	private final byte DELAY = 0;

	public BlockFlashEffect(int x, int y, int anchor) {
		eff = new Image[16];
		for (int i = 0; i < eff.length; i++)
			eff[i] = getImage("block_flash" + i + ".png", ImageReader.EFFECT);
		initialization(x, y, eff[0].getWidth(), eff[0].getHeight(), anchor);
	}

	public BlockFlashEffect() {
		// 當不想要設定坐標時，預設為左上角
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(eff[frame], getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		if (count < DELAY)
			count++;
		else {
			count = 0;
			if (frame < eff.length - 1)
				frame++;
			else
				frame = 0;
		}
	}
}
