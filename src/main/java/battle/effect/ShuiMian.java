/*
 * Shows the "z" image animation through a PictureEffect, driven by three offset pairs, and plays
 * the debuff sound once. Position and anchor are forwarded to the inner PictureEffect, which gets
 * its position here only through setX and setY.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class ShuiMian implements EffectConnect, ShowConnect, RunConnect
{
	private PictureEffect picZ;
	private int time;
	private boolean isEnd;
	private boolean isStart;
	
	public ShuiMian(ImageManage effImgManage)
	{
		// Three x,y pairs whose y falls by 10 at each step.
		byte[][] virtualData = {{0,0},{-5,-10},{3,-20}};
		picZ = new PictureEffect(effImgManage, "z", 3,3,virtualData);
		
		Voice.addVoice("/res/music/debuff.wav","debuff");
	}

	public void setAddEffect(byte addEffect)
	{}
	
	public byte getType()
	{
		return 0;
	}
	
	public byte getFrame()
	{
		return 0;
	}
	
	public int getCenterX()
	{
		return 0;
	}

	public int getCenterY()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public void setFrame(byte index)
	{}

	public void setAngle(int angle)
	{}

	public void setSpeed(int speed)
	{}

	public void setTurn(byte turn)
	{}

	public void setRoleDirect(byte direct)
	{}

	public void addEffect(byte type)
	{}

	public void run()
	{
		sound();
		picZ.run();
		if(picZ.isEnd())
		{
			// Counts the runs on which the inner effect reports its end, so this effect ends one
			// run after that first happens.
			if(++time >= 2)
			{
				isEnd = true;
			}
		}
	}
	
	public boolean isEnd()
	{
		return isEnd;
	}

	public void setX(int _x)
	{
		picZ.setX(_x);
	}

	public void setY(int _y)
	{
		picZ.setY(_y);
	}
	
	public int getX()
	{
		return 0;
	}
	
	public int getY()
	{
		return 0;
	}

	public void reset()
	{}

	public void paint(Graphics g, int boundX, int boundY)
	{
		picZ.paint(g, boundX, boundY);
	}

	/**
	 * Always 0, so layering does not depend on the position passed to setY.
	 */
	public int getSortY()
	{
		return 0;
	}
	
	public void setSortY(int sy)
	{}
	
	public void sound()
	{
		if(!isStart)
		{
			isStart = true;
			Voice.play("debuff",1);	
		}	
	}
	
	public void setAnchor(int hv)
	{
		picZ.setAnchor(hv);
	}
}
