/*
 * Draws a translucent checkbox that shows a check mark when selected. Its hit area can be a custom
 * centred cw×ch box that differs from the drawn size.
 */
package HD.ui.object;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

public class ChoiceBlock extends Component {
	private boolean select;
	/**
	 * A value of -1 for either field means no custom hit area, and the component bounds are used
	 * instead.
	 */
	private int cw = -1, ch = -1;
	
	public ChoiceBlock() {
		// The default size is 20×20 pixels.
		initialization(x, y, 20, 20, anchor);
	}
	
	public ChoiceBlock(int width, int height, int cw, int ch) {
		initialization(x, y, width, height, anchor);
		this.cw = cw;
		this.ch = ch;
	}
	
	public ChoiceBlock(int cw, int ch) {
		this();
		this.cw = cw;
		this.ch = ch;
	}
	
	public void paint(Graphics g) {
		g.setAlphaColor(0xbfffffff);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		// The fill and the border both use the 0xbf alpha, so the box stays partly see-through.
		g.setAlphaColor(0xbf000000);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		if(select) {
			// check mark
			g.setColor(0x0000);
			// Each stroke of the check is three parallel one-pixel lines, which makes it thicker.
			g.drawLine(getLeft() + 3, getMiddleY(), getMiddleX() - 2, getBottom() - 4);
			g.drawLine(getLeft() + 4, getMiddleY() - 1, getMiddleX() - 2, getBottom() - 5);
			g.drawLine(getLeft() + 5, getMiddleY() - 2, getMiddleX() - 2, getBottom() - 6);
			
			g.drawLine(getRight() - 5, getTop() + 5, getMiddleX() - 1, getBottom() - 4);
			g.drawLine(getRight() - 6, getTop() + 4, getMiddleX() - 1, getBottom() - 5);
			g.drawLine(getRight() - 7, getTop() + 3, getMiddleX() - 1, getBottom() - 6);
		}
		// Resets to opaque white so later drawing with this Graphics is not translucent.
		g.setAlphaColor(0xffffffff);
	}

	public boolean collideWish(int x, int y){
		if(cw != -1 && ch != -1){
			// Strict bounds around the centre: with middle X 100 and cw 30, x must satisfy 85 < x
			// < 115.
			return x > getMiddleX() - (cw >> 1) && x < getMiddleX() + (cw >> 1) &&
				   y > getMiddleY() - (ch >> 1) && y < getMiddleY() + (ch >> 1); 
		}else{
			return super.collideWish(x, y);
		}
	}
	
	public void select(boolean select) {
		this.select = select;
	}
	
	public boolean hasSelected() {
		return this.select;
	}
	
	
}
