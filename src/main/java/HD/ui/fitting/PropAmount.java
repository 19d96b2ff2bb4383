/*
 * Draws a prop's count, read once at construction, centred on a small background image.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class PropAmount extends Component {

	private ImageObject amountRect;
	private NumberC amounts;

	public PropAmount(Prop p) {
		this.amountRect = new ImageObject(getImage("rect10.png", ImageReader.UI));
		// The count is captured here, so later changes to the prop's amount are not shown.
		this.amounts = new NumberC(String.valueOf(p.getAmounts()));
		this.initialization(x, y, amountRect.getWidth(), amountRect.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		amountRect.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		amountRect.paint(g);
		amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), VCENTER | HCENTER);
		amounts.paint(g);
	}

}
