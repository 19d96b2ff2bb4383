/*
 * Draws a flattened six-pointed magic figure made from two opposed triangles, with a small ellipse
 * and a small triangle at each corner. paint both draws and animates: the radius grows in
 * accelerating steps up to rmax, and only after that does the figure start to rotate. run
 * separately raises the rotation speed by one and brightens each colour channel per call, so the
 * spin speed depends on how many run calls have happened.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

public class Sigil implements EffectConnect,RunConnect,ShowConnect
{
	public int colorDu;
	public int i_angle;//魔法阵角度
	private int i_rspeed;
	private int x,y;//坐标
	
	public int r = 0;//外围图形的半径
	public int i_anglespeed = 0;//角度的递增速度
	public int c1=25,c2=116,c3=217;//RGB颜色
	private int cSpeed = 6;//颜色递增速度
	private int rmax;//半径最大值
	public Sigil(int red,int green,int blue,int rmax,int colorSpeed)
	{
		c1 = red;
		c2 = green;
		c3 = blue;
		this.rmax = rmax;
		cSpeed = colorSpeed;
	}
	public void changecolor(Graphics g)
	{
		g.setColor(c1,c2,c3);
	}
	public void paint(Graphics g, int viewX, int viewY)
	{
		paintmagic(g,x-viewX,y-viewY);
	}
	public void paintmagic(Graphics g,int x,int y)
	{
		changecolor(g);
		// Two triangles 180 degrees apart form the six-pointed figure. Their radius is half of r
		// plus 10, so it starts at 10.
		drawDuoBian(g,x,y,r/2+10,3,i_angle,true,true);
		drawDuoBian(g,x,y,r/2+10,3,i_angle+180,true,true);
		if(r>=rmax)
		{
			r = rmax;
			i_angle+=i_anglespeed;
			if(i_angle>=360)
			{
				i_angle-=360;
			}
		}
		else
		{
			// The radius step starts at 0 and grows by 2 up to a cap of 20, so after successive
			// paints r is 0, 2, 6, 12, 20, and so on.
			r+=i_rspeed;
			i_rspeed+=2;
			if(i_rspeed>20)
			{
				i_rspeed = 20;
			}
		}
	}
	/**
	 * Computes num vertices on an ellipse whose vertical radius is half the horizontal one, joins
	 * each vertex to the next and the last back to the first, then optionally adds ellipses and
	 * size-20 sub-polygons at the corners. The nested call passes false for both flags, so
	 * recursion stops after one level.
	 */
	private void drawDuoBian(Graphics g,int x,int y,int r,int num,int startangle,boolean b_paint,boolean b_duobian)
	{
		int[] rx=new int[num];
		int[] ry=new int[num];
		for(int i=0;i<num;i++)//先求点位置
		{
			// 360/num is integer division; with num 3 the corners are 120 degrees apart.
			rx[i] = x+Triangle.cos(startangle+360/num*i, r);
		}
		for(int i=0;i<num;i++)
		{
			ry[i] = y+Triangle.sin(startangle+360/num*i, r/2);
		}
		for(int i=0;i<num;i++)//后根据点位置画线
		{
			if(i+1<=(num-1))
			{
				g.drawLine(rx[i],ry[i],rx[i+1],ry[i+1]);
			}
			else
			{
				g.drawLine(rx[i],ry[i],rx[0],ry[0]);
			}
		}
		if(b_paint)
		{
			for(int i=0;i<num;i++)
			{
				drawcircle(g,rx[i],ry[i],20);
			}
		}
		if(b_duobian)
		{
			for(int i=0;i<num;i++)
			{
				drawDuoBian(g,rx[i],ry[i],20,3,startangle,false,false);
			}
		}
	}
	private void drawcircle(Graphics g,int x,int y,int r)
	{
		int i_rs = r/2;
		// Draws an ellipse r wide and r/2 high centred on (x,y); for r 20 its box is 20 by 10,
		// starting at (x-10, y-5).
		g.drawArc(x-i_rs,y-i_rs/2,r,i_rs,0,360);
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public boolean isEnd()
	{
		return false;
	}
	
	public void run()
	{
		// The rotation step grows by 1 on every call with no cap, and paintmagic applies it only
		// once r has reached rmax.
		i_anglespeed+=1;
		// Colour channels only rise and are capped at 255, so a positive cSpeed fades the figure
		// toward white.
		c1+=cSpeed;
		if(c1>255)
		{
			c1=255;
		}
		c2+=cSpeed;
		if(c2>255)
		{
			c2=255;
		}
		c3+=cSpeed;
		if(c3>255)
		{
			c3=255;
		}
	}
	
	public void reset()
	{}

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
		return y;
	}
	
	public void setSortY(int sy)
	{}
	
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

	public void setAnchor(int hv)
	{}
}
