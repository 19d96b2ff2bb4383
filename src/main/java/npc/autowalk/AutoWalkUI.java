/*
 * Wraps one AutoWalkButton and passes painting, hit tests and pointer events to it, releasing it
 * through clear().
 */
package npc.autowalk;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class AutoWalkUI extends JObject
{
	/**
	 * Built during construction from MapManage.smp, so smp must already exist when this UI is
	 * created.
	 */
	private AutoWalkButton autobtn = new AutoWalkButton(
			MapManage.smp.getLeft() - 8, 74, 24);

	@Override
	public void paint(Graphics g)
	{
		autobtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// A press goes to the button only inside its area, but every release goes to it.
		if (autobtn.collideWish(x, y))
			autobtn.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		autobtn.pointerReleased(x, y);
	}

	@Override
	public boolean collideWish(int x, int y)
	{
		return autobtn.collideWish(x, y);
	}

	@Override
	public void released()
	{
		autobtn.clear();
	}
}
