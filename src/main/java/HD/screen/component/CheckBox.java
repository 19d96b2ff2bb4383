/*
 * A 24-pixel white square with a grey border that draws a black cross while checked; only check
 * changes the flag, and a touch does not toggle it.
 */
package HD.screen.component;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

public class CheckBox extends Component {
	private boolean isCheck;

	public CheckBox() {
		initialization(x, y, 24, 24, anchor);
	}

	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setColor(0xcccccc);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		if (isCheck) {
			g.setColor(0x000000);
			g.drawLine(getLeft(), getTop(), getRight(), getBottom());
			g.drawLine(getRight(), getTop(), getLeft(), getBottom());
		}
	}

	public boolean collideWish(int x, int y) {
		// The hit area reaches 8 pixels past each edge, so the 24-pixel box answers to a 40-pixel
		// square, with exclusive bounds.
		return x > getLeft() - 8 && x < getRight() + 8 && y > getTop() - 8 && y < getBottom() + 8;
	}

	public void check(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isCheck() {
		return isCheck;
	}

}
