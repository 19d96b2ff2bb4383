/*
 * Draws a line image centred in its box, with an optional title above its left end and an optional
 * caption below its right end.
 */
package HD.ui.fitting;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LineTitle extends JObject {
	
	private JObject title;
	private JObject context;
	private ImageObject lineObject;
	
	public LineTitle(Image line, int h) {
		this.lineObject = new ImageObject(line);
		// The width is taken from the line image and the height is given by the caller, so the box
		// can leave room above and below the line.
		this.initialization(x, y, line.getWidth(), h, anchor);
	}
	
	public void setTitle(JObject title) {
		this.title = title;
	}
	public void setContext(JObject context) {
		this.context = context;
	}
	
	public void paint(Graphics g) {
		this.lineObject.position(this.getMiddleX(), this.getMiddleY(), VCENTER | HCENTER);
		this.lineObject.paint(g);
		
		if(this.title != null) {
			// The title's bottom edge sits 4 pixels above the line and 16 pixels in from its left
			// end; the caption mirrors this below and from the right.
			this.title.position(this.lineObject.getLeft() + 16, this.lineObject.getTop() - 4, BOTTOM | LEFT);
			this.title.paint(g);
		}
		
		if(this.context != null) {
			this.context.position(this.lineObject.getRight() - 16, this.lineObject.getBottom() + 4, TOP | RIGHT);
			this.context.paint(g);
		}

	}

}
