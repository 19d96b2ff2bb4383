/*
 * Shows either the red arrow (mode 0) or the blue arrow (mode 1) and passes position, painting,
 * ticking, loop count, stability and end state to whichever was created. With any other mode, no
 * arrow exists, every call does nothing, and getEnd returns false.
 */
package npc.eat;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class EatShow extends JObject
{

	private byte mode;

	private EatRedArrow eatredArrow;

	private EatBlueArrow eatblueArrow;

	public EatShow(int para)
	{
		mode = (byte) para;
		if (mode == 0)
		{
			initEatRed();
		}
		else if (mode == 1)
		{
			initEatBlue();
		}
	}

	/**
	 * Left empty; drawing goes through the overload that takes a position.
	 */
	@Override
	public void paint(Graphics g)
	{
	}

	/**
	 * Moves the arrow to the given point before drawing it. Because the arrow's paint also calls
	 * its run, each draw is also one animation tick.
	 */
	public void paint(Graphics g, int x, int y, int anchor)
	{
		if (mode == 0)
		{
			renderEatRed(g, x, y, anchor);
		}
		else if (mode == 1)
		{
			renderEatBlue(g, x, y, anchor);
		}
	}

	private void initEatRed()
	{
		eatredArrow = new EatRedArrow();
	}

	private void initEatBlue()
	{
		eatblueArrow = new EatBlueArrow();
	}

	private void renderEatRed(Graphics g, int _x, int _y, int anchor)
	{
		if (eatredArrow != null)
		{
			eatredArrow.position(_x, _y, anchor);
			eatredArrow.paint(g);
		}
	}

	private void renderEatBlue(Graphics g, int _x, int _y, int anchor)
	{
		if (eatblueArrow != null)
		{
			eatblueArrow.position(_x, _y, anchor);
			eatblueArrow.paint(g);
		}
	}

	/**
	 * Ticks whichever arrow exists, separately from painting; this is the only way the arrow's
	 * pause counts down.
	 */
	public void run()
	{
		if (eatredArrow != null)
		{
			eatredArrow.run();
		}
		if (eatblueArrow != null)
		{
			eatblueArrow.run();
		}
	}

	@Override
	public void released()
	{
		if (eatredArrow != null)
		{
			eatredArrow.clear();
		}
		if (eatblueArrow != null)
		{
			eatblueArrow.clear();
		}
	}
	
	public void setCount(int maxcount)
	{
		if (mode == 0)
		{
			if (eatredArrow != null)
			{
				eatredArrow.setCount(maxcount);
			}
		}
		else if (mode == 1)
		{
			if (eatblueArrow != null)
			{
				eatblueArrow.setCount(maxcount);
			}
		}
	}

	/**
	 * Returns false when the arrow for the current mode was never created.
	 */
	public boolean getEnd()
	{
		boolean isfinish = false;
		if (mode == 0)
		{
			if (eatredArrow != null)
			{
				isfinish = eatredArrow.getEnd();
			}
		}
		else if (mode == 1)
		{
			if (eatblueArrow != null)
			{
				isfinish = eatblueArrow.getEnd();
			}
		}
		return isfinish;
	}
	
	public void setStable(boolean isstable)
	{
		if (mode == 0)
		{
			if (eatredArrow != null)
			{
				eatredArrow.setStable(isstable);
			}
		}
		else if (mode == 1)
		{
			if (eatblueArrow != null)
			{
				eatblueArrow.setStable(isstable);
			}
		}
	}

}
