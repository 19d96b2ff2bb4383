/*
 * Green version of the animated icon, with the same timing: images 0,1,2,3,2,1 from index, each
 * held for four paints, and paint advances the animation through run after every draw.
 */
package competitive;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvIconB extends JObject {

	private Image[] icon = new Image[4];

	public CpvIconB() {
		for (int i = 0; i < 4; i++) {
			icon[i] = getImage("greenicon" + (i + 1) + ".png", ImageReader.COMPETITIVE);
		}
		initialization(x, y, icon[0].getWidth(), icon[0].getHeight(), anchor);
	}

	private byte frame;
	private byte count;
	private byte[] index = { 0, 1, 2, 3, 2, 1 };

	public void paint(Graphics cmp) {
		cmp.drawImage(icon[index[frame]], getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		run();
	}

	public void run() {
		if(count<3)
		{
			count++;
		}else
		{
			count=0;
			if(frame<index.length-1)
				frame++;
			else
				frame=0;
		}
	}
}
