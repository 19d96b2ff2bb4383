/*
 * Spawns a burst of 100 soil sprites around a point, reveals a few per tick, then throws them all
 * up in gravity arcs until every one has fallen out of view, at which point isEnd turns true. The
 * constructor builds and sorts the pieces and registers the sound. run drives a two-stage state
 * machine, plays the sound on its first call and lets each piece update the shared endAmount
 * counter. paint draws only pieces that are revealed or flying.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ShiHua implements EffectConnect, ShowConnect, RunConnect
{
	private Image[] imgSoil;
	private SmallSoil[] smallSoil;
	private int sortY;
	/**
	 * Number of pieces revealed per run call during stage 0.
	 */
	private int showAmount;
	private int amount;
	/**
	 * Index of the next piece to reveal, which is also the count revealed so far.
	 */
	private int indexSoil;
	/**
	 * Pieces that have finished their arc; SmallSoil.run increments it.
	 */
	private int endAmount;
	private byte state;
	private boolean isEnd;
	
	private boolean isStart;
	
	public ShiHua(ImageManage im,int x,int y)
	{
		showAmount = 3;
		amount = 100;
		imgSoil = new Image[5];
		for(int i=0; i<imgSoil.length; i++)
		{
			imgSoil[i] = im.getImage("soil"+i+".png");
		}
		sortY = y;
		smallSoil = new SmallSoil[amount];
		for(int i=0; i<smallSoil.length; i++)
		{
			// Pieces scatter up to 50 above the given y and about 10 either side of x, each with a
			// random image out of the five.
			int _y = Tools.getRandom(y-50, y);
			smallSoil[i] = new SmallSoil(imgSoil[Tools.getRandom(0,4)],Tools.getRandom(x-10, x+10),_y);
		}
		// Exchange sort that puts the largest y first, so paint draws lower pieces before higher
		// ones, which then overlap them.
		for(int i=0; i<amount; i++)
		{
			int size = amount-1;
			for(int j=size; j>i; j--)
			{
				if(smallSoil[j].y>smallSoil[i].y)
				{
					SmallSoil temp = smallSoil[j];
					smallSoil[j] = smallSoil[i];
					smallSoil[i] = temp;
				}
			}
		}
		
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
		switch(state)
		{
			case 0:
				sound();
				int showcount = 0;//本帧已显示的土块数
				// With 100 pieces at 3 per call, 33 calls reveal 99 pieces. The 34th call reveals
				// the last one, finds none left, launches every piece and switches to stage 1 in
				// that same call.
				while(showcount<showAmount)
				{
					if(indexSoil<amount)
					{
						smallSoil[indexSoil].state = 1;
						indexSoil++;
					}
					else
					{
						for(int i=0; i<amount; i++)
						{
							smallSoil[i].state = 2;
						}
						state = 1;
						return;
					}	
					showcount++;
				}
				break;
			case 1:
				for(int i=0; i<amount; i++)
				{
					smallSoil[i].run();
				}
				// Ends only once all 100 pieces have passed their peak and reached state 3.
				if(endAmount>=amount)
				{
					isEnd = true;
				}
				break;
		}	
	}
	
	public boolean isEnd()
	{
		return isEnd;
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
		for(int i=0; i<amount; i++)
		{
			smallSoil[i].paint(g, boundX, boundY);
		}
	}

	public int getSortY()
	{
		return sortY;
	}
	
	public void setSortY(int sy)
	{}
	
	private class SmallSoil
	{
		private Image imgSoil;
		private int x;
		private int y;
		private byte speedX;
		private byte speed;
		private byte state;
		
		private SmallSoil(Image _imgSoil,int _x,int _y)
		{
			imgSoil = _imgSoil;
			x = _x;
			y = _y;
			// Horizontal drift takes a random magnitude and a random sign. Vertical speed starts
			// negative, so the piece rises first.
			speedX = (byte)Tools.getRandom(0, 2);
			if(Tools.getRandom(0, 1)==0)
			{
				speedX = (byte)(-speedX);
			}
			speed = (byte)(-Tools.getRandom(3, 6));
		}
		
		private void paint(Graphics g, int boundX, int boundY)
		{
			if(state==1||state==2)
			{
				g.drawImage(imgSoil, x-boundX, y-boundY, 3);
			}
		}
		
		private void run()
		{
			// Gravity: speed grows by 1 per call. A piece that starts at -3 reaches 9 after 12
			// calls and moves to state 3, which paint skips.
			if(state==2)
			{
				x += speedX;
				y += speed;
				speed++;
				if(speed>8)
				{
					endAmount++;
					state = 3;
				}
			}
		}
	}
	
	public void sound()
	{
		if(!isStart)
		{
			isStart = true;
			Voice.play("debuff",1);	
		}
	}
}
