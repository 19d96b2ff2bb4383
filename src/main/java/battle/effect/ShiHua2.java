/*
 * Plays a one-shot animation below a battle role. The position is fixed at construction, run plays
 * the registered sound on its first call and advances the animation, and isEnd reports the
 * animation's own end flag. Nothing tracks the role after the constructor.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class ShiHua2 implements EffectConnect, ShowConnect, RunConnect
{
	private int x,y;
	private SimplePicture hunluan;
	private BattleRoleConnect br;
	private int sortY;
	private int anchor;
	private boolean isStart;

	public ShiHua2(ImageManage imgm,BattleRoleConnect _br)
	{
		hunluan = new SimplePicture(imgm,"shihua_a",9,2);
		br = _br;
		if(br.getSiteDirect()==0)
		{
			// Horizontal centre of the role and 60 below its bottom edge; both site directions
			// give the same point.
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+br.getHeight()+60;
		}
		else
		{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+br.getHeight()+60;
		}
		// 33 is Graphics.HCENTER|Graphics.BOTTOM.
		anchor = 33;
		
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

	public void setAnchor(int hv)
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
		// sound plays only on the first call because isStart latches true.
		sound();
		hunluan.run();
	}
	
	public boolean isEnd()
	{
		return hunluan.isEnd;
	}

	public void setX(int _x)
	{}

	public void setY(int _y)
	{}
	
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
		hunluan.paint(g, x-boundX, y-boundY, anchor);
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
}
