/*
 * Shows a prestige icon beside a price drawn as a number image, in a 24 pixel high box. Width
 * follows the number, and changeSide mirrors which edge the icon takes.
 */
package HD.ui.fitting;

import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class PrestigePrice extends Component {

	private ImageObject icon;
	private Number priceImg;
	private int price;
	private boolean changeSide;

	public PrestigePrice(int price) {
		this.price = price;
		this.icon = new ImageObject(getImage("prestige.png", ImageReader.COMPETITIVE));
		this.priceImg = new NumberP(String.valueOf(price));

		// Width is icon width plus a 4 pixel gap plus number width, so a longer price widens the
		// box.
		this.initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
	}
	public void setNumberStyle(Number n) {
		// Replacing the style leaves the box at its old width until setPrice is called.
		this.priceImg = n;
	}
	
	public void setPrice(int price) {
		this.price = price;
		this.priceImg.setNumber(String.valueOf(price));
		this.initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
	}

	public void changeSide() {
		changeSide ^= true;
	}

	public void paint(Graphics g) {
		if (changeSide) {
			this.icon.position(this.getRight(), this.getMiddleY(), VCENTER | RIGHT);
			this.priceImg.position(this.getLeft(), this.getMiddleY(), VCENTER | LEFT);
		} else {
			this.icon.position(this.getLeft(), this.getMiddleY(), VCENTER | LEFT);
			this.priceImg.position(this.getRight(), this.getMiddleY(), VCENTER | RIGHT);
		}
		
		this.icon.paint(g);
		this.priceImg.paint(g);
	}

}
