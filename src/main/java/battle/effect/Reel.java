/*
 * Draws four small sprites orbiting a point offset from a battle role. run advances each sprite's
 * orbit angle, and paint reads the role's current position each frame, adds the correction offset,
 * and draws each sprite at its orbit offset using one of two images chosen by its angle. isEnd is
 * always false, so the effect never finishes on its own.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class Reel implements EffectConnect,ShowConnect,RunConnect
{
	private int x, y;
	private BattleRoleConnect role;
	private int correctX,correctY;//微调坐标
	private Image[] imgBird;
	private Bird[] bird;
	/**
	 * Each bird keeps its orbit angle in degrees; run derives x and y from that angle as offsets
	 * from the orbit centre, together with the image index.
	 */
	private class Bird
	{
		private byte type;//0，1
		private int x;
		private int y;
		private int angle;
		
		/**
		 * Steps 10 degrees per call and wraps below zero back to 360; angles under 180 pick image
		 * 0 and the rest pick image 1. Example: a bird at 90 moves to 80 and uses image 0.
		 */
		private void run()
		{
			angle -= 10;
			if(angle<0)
			{
				angle = 360;
			}	
			if(angle<180)
			{				
				type = 0;
			}
			else
			{				
				type = 1;
			}
			// A horizontal radius of 20 and a vertical radius of 10 give a flattened orbit.
			x = Triangle.cos(angle, 20);
			y = Triangle.sin(angle, 10);
		}
	}
	public Reel(ImageManage im,BattleRoleConnect _role,int _correctX,int _correctY)
	{
		role = _role;
		correctX = _correctX;
		correctY = _correctY;
		
		imgBird = new Image[2];
		imgBird[0] = im.getImage("xiaoniao0.png");
		imgBird[1] = im.getImage("xiaoniao1.png");
		
		bird = new Bird[4];
		for(int i=0; i<bird.length; i++)
		{
			bird[i] = new Bird();
			// Start angles of 90, 180, 270 and 360 space the four birds a quarter turn apart.
			bird[i].angle = 90*(i+1);
		}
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

	public boolean isEnd()
	{
		return false;
	}

	public void run()
	{
		for(int i=0; i<bird.length; i++)
		{
			bird[i].run();
		}
	}

	public void reset()
	{}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void paint(Graphics g,int boundX,int boundY)
	{
		// Overwrites any value from setX or setY, so the orbit follows the role at every paint.
		x = role.getX()+correctX;
		y = role.getY()+correctY;
		for(int i=0; i<bird.length; i++)
		{
			// Anchor 3 is Graphics.HCENTER|Graphics.VCENTER, which centres each image on its orbit
			// point.
			g.drawImage(imgBird[bird[i].type], x+bird[i].x-boundX, y+bird[i].y-boundY, 3);
		}
	}

	public void setX(int _x)
	{
		x = _x;
	}

	public void setY(int _y)
	{
		y = _y;
	}
	
	public int getSortY()
	{
		return 0;
	}
	
	public void setSortY(int sy)
	{}
}
