/*
 * A button drawn as a solid triangle of size/2 one-pixel lines, pointing in one of four
 * directions; subclasses supply action. Its bounds are size by size/2 for UP and DOWN, and size/2
 * by size for LEFT and RIGHT.
 */
package Test;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class PixelArrow extends JButton {
	public static final byte UP=0;
	public static final byte DOWN=1;
	public static final byte LEFT=2;
	public static final byte RIGHT=3;
	private int size;
	private byte side;
	private int color;
	public PixelArrow(int size, byte side,int color) {
		this.size=size;
		this.side=side;
		this.color=color;
		switch (side) {
			case UP:
			case DOWN:
				super.initialization(x, y,size, size/2, anchor);
				break;
			case LEFT:
			case RIGHT:
				super.initialization(x, y,size/2, size, anchor);
				break;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(color);
		// Each line is one pixel further from the base and two pixels shorter, so the lines narrow
		// to the tip.
		for(int i=0;i<size/2;i++) {
			switch (side) {
				case UP:
					g.drawLine(getLeft()+i,getBottom()-i,getRight()-i,getBottom()-i);
					break;
				case DOWN:
					g.drawLine(getLeft()+i,getTop()+i,getRight()-i,getTop()+i);
					break;
				case LEFT:
					g.drawLine(getRight()-i,getTop()+i,getRight()-i,getBottom()-i);
					break;
				case RIGHT:
					g.drawLine(getLeft()+i,getTop()+i,getLeft()+i,getBottom()-i);
					break;
			}
		}
	}
}
