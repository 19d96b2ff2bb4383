/*
 * Draws an arrow image anchored at the bottom centre of this object and bobs it by one pixel.
 */
package HD.restrict;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 限制功能手势
 * 
 */
public class WhiteArrow extends JObject {
	private int count;

	private ImageObject img = new ImageObject(getImage("whitarrow.png", ImageReader.UI));

	public WhiteArrow() {
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	// 绘制
	public void paint(Graphics g) {
		// Alternates every 3 paints: counts 0 to 2 raise the image 1 pixel, and 3 to 5 draw it on
		// the bottom edge.
		if(count % 6 < 3) {
			img.position(getMiddleX(), getBottom() - 1, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			img.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		img.paint(g);
		count++;
	}
}
