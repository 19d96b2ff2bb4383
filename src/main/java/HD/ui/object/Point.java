/*
 * Draws a small circle marker, filled while pushed and outlined otherwise.
 */
package HD.ui.object;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

public class Point extends Component {
	
	public Point() {
		// The default marker is 8×8 at the origin, anchored top-left.
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public Point(int w, int h) {
		// Only the size is set; the inherited x, y and anchor are kept.
		initialization(x, y, w, h, anchor);
	}
	
	public Point(int x, int y, int anchor) {
		initialization(x, y, 8, 8, anchor);
	}
	
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		if(this.ispush()) {
			g.fillArc(getLeft(), getTop(), getWidth(), getHeight(), 360, 360);
		} else {
			g.drawArc(getLeft(), getTop(), getWidth(), getHeight(), 360, 360);
		}
	}
}
