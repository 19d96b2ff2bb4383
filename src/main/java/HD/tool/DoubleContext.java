/*
 * Layout component that draws up to two optional objects in its box, one at the left edge and one
 * at the right edge, both placed at the box's vertical middle.
 */
package HD.tool;

import HD.layout.Component;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DoubleContext extends Component {
	private JObject left;
	private JObject right;

	public DoubleContext(int width, int height) {
		// Takes x, y and anchor from the inherited fields as they are at construction; only the
		// size comes from the caller.
		initialization(x, y, width, height, anchor);
	}

	public void addLeft(JObject left) {
		this.left = left;
	}

	public void addRight(JObject right) {
		this.right = right;
	}

	@Override
	public void paint(Graphics g) {
		if (left != null) {
			left.position(getLeft(), getMiddleY(), 6);
			left.paint(g);
		}

		if (right != null) {
			right.position(getRight(), getMiddleY(), 10);
			right.paint(g);
		}
	}
}
