/*
 * Draws one fashion item as an icon centred on a square block background. The icon comes from
 * Action.imageControl using side + 1, the image serial and the frame chosen by
 * FashionProp.getFrame.
 */
package HD.screen.fashionshop;

import HD.layout.Component;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;

import javax.microedition.lcdui.Graphics;

public class FashionBlock extends Component {
	private JObject bg;
	private ImageObject icon;

	public FashionBlock(int side, int imageSerial) {
		bg = new ImageObject(getImage("prop_block.png", ImageReader.UI));
		icon = new ImageObject(Action.imageControl.getImage(side + 1, imageSerial, FashionProp
				.getFrame(side, imageSerial)));
		// The block is 4 pixels smaller than its background in each dimension.
		initialization(x, y, bg.getWidth() - 4, bg.getHeight() - 4, anchor);
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);

		icon.position(getMiddleX(), getMiddleY(), 3);
		icon.paint(g);
	}
}
