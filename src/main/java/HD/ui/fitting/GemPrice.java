/*
 * Shows a gem icon beside a price drawn as a number image, in a box 24 pixels high whose width
 * follows the number. The constructor and setPrice size the box. changeSide flips which edge the
 * icon sits on, and paint lays both parts out against the box edges on every frame.
 */
package HD.ui.fitting;

import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class GemPrice extends Component {

	private ImageObject icon;
	private Number priceImg;
	private int price;
	private boolean changeSide;

	public GemPrice(int price) {
		this.price = price;
		this.icon = new ImageObject(getImage("icon_gem.png", ImageReader.ICON));
		this.priceImg = new NumberP(String.valueOf(price));

		// Width is icon width plus a 4 pixel gap plus number width; for example, a 24 wide icon
		// and a 30 wide number give a 58 wide box.
		this.initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
	}
	public void setNumberStyle(Number n) {
		// The box is not resized here; it only takes the new style's width on the next setPrice
		// call.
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
