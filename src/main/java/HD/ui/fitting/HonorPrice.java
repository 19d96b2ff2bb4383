/*
 * Shows an honour icon beside a price drawn as a number image, in a 24 pixel high box sized to fit
 * both with a 4 pixel gap. setPrice redraws the number and resizes the box. changeSide swaps the
 * sides of the icon and the number.
 */
package HD.ui.fitting;

import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class HonorPrice extends Component {

	private ImageObject icon;
	private Number priceImg;
	private int price;
	private boolean changeSide;

	public HonorPrice(int price) {
		this.price = price;
		this.icon = new ImageObject(getImage("icon_honor.png", ImageReader.ICON));
		this.priceImg = new NumberP(String.valueOf(price));

		this.initialization(x, y, this.icon.getWidth() + 4 + this.priceImg.getWidth(), 24, this.anchor);
	}
	
	public void setNumberStyle(Number n) {
		this.priceImg = n;
	}
	
	public void setPrice(int price) {
		this.price = price;
		this.priceImg.setNumber(String.valueOf(price));
		// The size must be recomputed after setNumber, because more digits make the number image
		// wider.
		this.initialization(x, y, this.icon.getWidth() + 4 + this.priceImg.getWidth(), 24, this.anchor);
	}

	public void changeSide() {
		// XOR with true flips the flag, so each call mirrors the layout again.
		this.changeSide ^= true;
	}

	public void paint(Graphics g) {
		// Each part is anchored to the opposite outer edge, so the 4 pixel gap ends up between
		// them whichever way round they are.
		if (this.changeSide) {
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
