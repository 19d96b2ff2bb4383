/*
 * Holds a row of ItemFunctionLab entries, lays them out left to right with a fixed overlap and
 * paints them. A lab's action fires only when a tap both starts and ends on it. init sizes the
 * group from the first lab. paint rebuilds every lab's base position each frame before drawing.
 */
package menu.list;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.list.function.ListIconManage;

public class ItemFunctionGroup extends JObject
{
	public Vector vec = new Vector();
	private int tx;
	private int ty;
	private int tanchor;
	private boolean push;

	public ItemFunctionGroup(int x, int y, int anchor)
	{
		this.tx = x;
		this.ty = y;
		this.tanchor = anchor;
	}

	public void add(ItemFunctionLab lab)
	{
		this.vec.addElement(lab);
	}

	public int getSize()
	{
		return this.vec.size();
	}

	public boolean ispush()
	{
		return this.push;
	}

	/**
	 * Throws NoSuchElementException when the group is empty.
	 */
	public ItemFunctionLab getfirstLab()
	{
		return (ItemFunctionLab) this.vec.firstElement();
	}

	/**
	 * Each lab steps 20 px less than its width. Example: labs 100 wide give offset 80, positions
	 * left, left + 80 and left + 160, and a group width of 240. With no labs the bounds stay
	 * unset. Anchor 20 is TOP|LEFT.
	 */
	public void init()
	{
		int offset = 0;
		if (!this.vec.isEmpty())
		{
			ItemFunctionLab temp = (ItemFunctionLab) this.vec.firstElement();
			offset = temp.getWidth() - 20;
			initialization(this.tx, this.ty, offset * this.vec.size(), temp.getHeight(), this.tanchor);
		}
		ItemFunctionLab m = null;
		for (int i = 0; i < this.vec.size(); i++)
		{
			ItemFunctionLab lab = (ItemFunctionLab) this.vec.elementAt(i);
			if (i == 0)
			{
				lab.getBk().position(getLeft(), getTop(), 20);
				lab.set(getLeft(), getTop(), 20);
			}
			else
			{
				lab.getBk().position(m.getBk().getLeft() + offset, getTop(), 20);
				lab.set(m.getBk().getLeft() + offset, getTop(), 20);
			}
			m = lab;
		}
	}

	public void run()
	{
	}

	/**
	 * Overrides init's layout every frame: it starts 10 px left of the group and steps by each
	 * lab's own width minus 20. ItemFunctionLab.paint adds the bob offset.
	 */
	public void paint(Graphics g)
	{
		ItemFunctionLab lab = null;
		for (int i = 0; i < this.vec.size(); i++) {
			ItemFunctionLab m1 = (ItemFunctionLab) this.vec.elementAt(i);
			if (i == 0) {
				m1.set(getLeft() - 10, getTop(), 20);
				m1.getBk().setLeft(getLeft() - 10);
			} else {
				m1.set(lab.getBk().getLeft() + (m1.getWidth() - 20), getTop(), 20);
				m1.getBk().setLeft(lab.getBk().getLeft() + (m1.getWidth() - 20));
			}
			lab = m1;
		}
		Enumeration e = this.vec.elements();
		ItemFunctionLab m = null;
		// The exit comes from the enumeration running out, since m is never null.
		do {
			if (!e.hasMoreElements()) {
				break;
			}
			m = (ItemFunctionLab) e.nextElement();
			m.paint(g);
		}
		while (m != null);
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < this.vec.size(); i++) {
			ListIconManage m = (ListIconManage) this.vec.elementAt(i);
			if (m.collide(x, y)) {
				m.push(true);
				break;
			}
		}
		this.push = false;
	}

	/**
	 * Labs checked before the match are unflagged. The match must be flagged and still under the
	 * pointer; labs after it keep their flag.
	 */
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < this.vec.size(); i++) {
			ListIconManage m = (ListIconManage) this.vec.elementAt(i);
			if ((m.ispush()) && (m.collide(x, y))) {
				m.action();
				m.push(false);
				this.push = true;
				break;
			}
			m.push(false);
		}
	}

	public void released()
	{
		for (int i = 0; i < this.vec.size(); i++) {
			ItemFunctionLab m = (ItemFunctionLab) this.vec.elementAt(i);
			m.clear();
		}
	}
}
