package HD.tool;

import HD.layout.Component;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class DoubleContext extends Component {
	private JObject_2 left;
	private JObject_2 right;

	public DoubleContext(int width, int height) {
		initialization(x, y, width, height, anchor);
	}

	public void addLeft(JObject_2 left) {
		this.left = left;
	}

	public void addRight(JObject_2 right) {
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
