/*
 * Loops a 21-frame light animation centred on the object, one frame per paint.
 */
package HD.effect;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScienceLightEffect extends JObject {
	private Image[] effect;
	private byte frame, count;

	public ScienceLightEffect() {
		effect = new Image[21];
		for (int i = 0; i < effect.length; i++)
			effect[i] = getImage("science" + i + ".png", ImageReader.EFFECT);
		initialization(x, y, effect[0].getWidth(), effect[0].getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(effect[frame], getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		// count starts at 0 and is only ever reset to 0, so count < 0 never holds and the frame
		// advances on every paint.
		if (count < 0)
			count++;
		else {
			count = 0;
			if (frame < effect.length - 1)
				frame++;
			else
				frame = 0;
		}
	}
}
