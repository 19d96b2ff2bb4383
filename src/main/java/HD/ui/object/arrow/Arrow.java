/*
 * Draws one image through GameCanvas.flipConnect using the given translate value. The component
 * bounds match the drawn orientation.
 */
package HD.ui.object.arrow;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arrow extends JObject{
	private Image img;
	/**
	 * Passed unchanged to flipConnect.drawImage as the transform.
	 */
	private int translate;
	
	public Arrow(Image img, int translate, int x, int y, int anchor) {
		this.img = img;
		this.translate = translate;
		// translates 2 and 8 swap width and height
		if(translate == 2 || translate == 8)
			initialization(x, y, img.getHeight(), img.getWidth(), anchor);
		else
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}
	
	public Arrow(Image img, int translate, int x, int y, int w, int h, int anchor) {
		this.img = img;
		this.translate = translate;
		// Explicit w and h are swapped under the same rule as the image size.
		if(translate == 2 || translate == 8)
			initialization(x, y, h, w, anchor);
		else
			initialization(x, y, w, h, anchor);
	}
	
	public Arrow(Image img, int translate) {
		// Places the arrow at the origin, anchored top-left, with the image's own size.
		this(img, translate, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	
	public Arrow(Image img, int translate, int w, int h) {
		this(img, translate, 0, 0, w, h, Graphics.LEFT | Graphics.TOP);
	}
	
	public void paint(Graphics g) {
		// The image is drawn from the top-left of the bounds, so the swapped sizes keep the bounds
		// over the transformed image.
		GameCanvas.flipConnect.drawImage(g, img, getLeft(), getTop(), translate);
	}
}
