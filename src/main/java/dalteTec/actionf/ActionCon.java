/*
 * Contract used by DalteTec: run advances one tick, and paint draws at the given coordinates.
 */
package dalteTec.actionf;

import javax.microedition.lcdui.Graphics;

public interface ActionCon {
	public void paint(Graphics g,int x,int y);
	public void run();
	public void reset();
	public int getWidth();
	public int getHeight();
	boolean YinSmall();
}
