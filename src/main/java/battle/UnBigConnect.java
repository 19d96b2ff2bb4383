/*
 * Gives a position and a paint call that takes a view offset and separate x and y scale ratios.
 */
package battle;

import javax.microedition.lcdui.Graphics;

public interface UnBigConnect {
	public int getX();
	public int getY();
	public void paintUnBig(Graphics g,int xx,int yy,float scaleRatioX,float scaleRatioY);
}
