/*
 * Plays a seven-frame red arrow animation, loaded as eatred0 to eatred6. Each frame lasts 7 run
 * calls, and a 10-call pause follows every loop. A loop counts against limitCount (3 by default)
 * unless setStable(true) was called, and getEnd reports when the count reaches 0.
 */
package npc.eat;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EatRedArrow extends JObject
{

	private byte index;

	private byte count;

	private byte limitCount = 3;

	private byte delay;

	private Image[] imgeatred = new Image[7];

	private boolean isfinish;

	private boolean isstable;

	public EatRedArrow()
	{
		for (byte i = 0; i < imgeatred.length; i++)
		{
			imgeatred[i] = getImage("eatred" + i + ".png", ImageReader.EATEFFECT);
		}
		initialization(x, y, imgeatred[0].getWidth(), imgeatred[0].getHeight(),
				this.anchor);
	}

	@Override
	public void paint(Graphics g)
	{
		// While the pause is running, paint returns before run, so only external run calls end the
		// pause.
		if (delay > 0)
		{
			return;
		}
		g.drawImage(imgeatred[index], getMiddleX(), getBottom(),
				Graphics.HCENTER | Graphics.BOTTOM);
		run();
	}

	public void run()
	{
		if (delay > 0)
		{
			delay--;
			return;
		}
		if (count < 6)
		{
			count++;
		}
		else
		{
			count = 0;
			if (index < imgeatred.length - 1)
			{
				index++;
			}
			else if (index >= imgeatred.length - 1)
			{
				index = 0;
				delay = 10;
				if (!isstable)
				{
					limitCount--;
				}
				if (limitCount == 0)
				{
					isfinish = true;
				}
			}
		}
	}

	public void setCount(int maxcount)
	{
		limitCount = (byte) maxcount;
	}

	public boolean getEnd()
	{
		return isfinish;
	}

	public void setStable(boolean isstable)
	{
		this.isstable = isstable;
	}
}
