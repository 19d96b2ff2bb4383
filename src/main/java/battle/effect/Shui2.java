/*
 * Plays an animation centred on a battle role, with the sound on the first run and the end flag
 * taken from the animation. Unlike the fixed placement in ShiHua2, position and anchor can be
 * replaced after construction through setX, setY and setAnchor, and paint uses whatever values
 * were set last.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Shui2 implements EffectConnect, ShowConnect, RunConnect
{
	private int x,y;
	private SimplePicture shui;
	private BattleRoleConnect br;
	private int sortY;
	private int anchor;
	private boolean isStart;
	
	public Shui2(ImageManage imgm,BattleRoleConnect _br)
	{
		shui = new SimplePicture(imgm,"shui_a",14,2);
		br = _br;
		if(br.getSiteDirect()==0)
		{
			// Role centre is the left edge plus half the width and the top plus half the height;
			// for example, x 100 and width 40 give 120.
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}
		else
		{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}
		// 3 is Graphics.HCENTER|Graphics.VCENTER.
		anchor = 3;
		
		Voice.addVoice("/res/music/fire.wav","fire");
	}

	/**
	 * Same as the first constructor, but it passes last through to SimplePicture.
	 */
	public Shui2(ImageManage imgm, BattleRoleConnect _br, boolean last)
	{
		shui = new SimplePicture(imgm,"shui_a",14,2,last);
		br = _br;
		if(br.getSiteDirect()==0)
		{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}
		else
		{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}
		anchor = 3;
		
		Voice.addVoice("/res/music/fire.wav","fire");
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
		shui.run();
	}
	
	public boolean isEnd()
	{
		return shui.isEnd;
	}

	/**
	 * Replaces the position computed from the role; getX still returns 0.
	 */
	public void setX(int _x)
	{
		x = _x;
	}

	public void setY(int _y)
	{
		y = _y;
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
		shui.paint(g, x-boundX, y-boundY, anchor);
	}

	public void setSortY(int sy)
	{
		sortY = sy;
	}
	
	/**
	 * Returns 0 until setSortY is called.
	 */
	public int getSortY()
	{
		return sortY;
	}
	
	public void sound()
	{
		if(!isStart)
		{
			isStart = true;
			Voice.play("fire",1);	
		}	
	}
	
	public void setAnchor(int hv)
	{
		anchor = hv;
	}
}
