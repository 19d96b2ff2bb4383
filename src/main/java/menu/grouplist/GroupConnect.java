/*
 * Contract GroupList uses to drive each icon. It covers a per-icon speed, placement by an anchored
 * point, edges and size for layout, hit tests and a pressed flag.
 */
package menu.grouplist;

import javax.microedition.lcdui.Graphics;

public abstract interface GroupConnect
{
	public abstract void setspeed(int speed);

	public abstract int getspeed();

	public abstract void clear();

	public abstract void paint(Graphics g);

	public abstract void position(int x, int y, int anchor);

	public abstract int getLeft();

	public abstract int getRight();

	public abstract int getMiddleY();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract boolean collide(int x, int y);

	/**
	 * GroupList uses this on release to pick the selection. collide serves press, drag and lookup.
	 */
	public abstract boolean collideselect(int x, int y);

	public abstract void push(boolean push);
}
