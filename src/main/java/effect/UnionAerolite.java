/*
 * Animates a clod of soil that, after a depth-based delay, falls from above one side of a target
 * point trailing smoke, then bursts into eight falling fragments. run() advances state one tick
 * per call, and paint() draws only what that state shows, offset by the scroll values sx, sy.
 * Fragments add to the shared debrisAmount as they vanish, which is how run() learns the burst is
 * over and sets isEnd. reset() replays it with a random side, height and fresh fragments.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StepSmoke;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class UnionAerolite implements ShowConnect,RunConnect,EffectConnect,RunEffConnect
{
	private int maxy,reset_maxy;
	
	private int sx,sy;
	/**
	 * 飞行中的土块图片
	 */
	private Image imgSoil;
	/**
	 * 碎块图片
	 */
	private Image[] imgSoilDebris;
	
	private SmallSoil[] smallSoil;
	/**
	 * 统计完成的碎块数
	 */
	private int debrisAmount;
	
	private int x,y;
	
	private int reset_x,reset_y;
	
	/**
	 * 目标坐标
	 */
	private int targetX,targetY;
	/**
	 * 飞行角度
	 */
	private int angle;
	/**
	 * 烟雾效果
	 */
	private StepSmoke stepSmoke;
	/**
	 * 状态0：未启动；1：飞行；2，播放碎块动画；3：播放完成
	 */
	private byte state;
	/**
	 * 延时出现
	 */
	private int delay,delayMax;
	/**
	 * 是否播放完毕
	 */
	private boolean isEnd;
	/**
	 * 烟所在位置偏移
	 */
	private int stepCorrectX,stepCorrectY;
	/**
	 * 移动速度
	 */
	private int speed;
	
	private int sortY;
	
	private boolean isStart;
	
	/**
	 * The rock waits depth*10 run ticks and starts at speed 16+depth*10; for example, depth 2
	 * gives a 20-tick delay and speed 36. A pos other than 0 or 1 leaves x and y at 0.
	 */
	public UnionAerolite(ImageManage im,byte pos,int targetX,int targetY,int depth,int maxy)
	{
		this.maxy = maxy;
		this.reset_maxy = maxy;
		imgSoil = im.getImage("soil.png");
		this.targetX = targetX;
		this.targetY = targetY;
		
		reset_x = targetX;
		reset_y = targetY;
		
		//深度越大，延时越长
		delayMax = depth*10;
		//深度越大，速度越快
		speed = 16 + delayMax;
		/**
		 * 设置起始出现的点，并获得移动角度
		 */
		if(pos == 0)
		{
			//只偏移起点和碎块位置，飞行目标不变
			targetX -= 45;
			// From here targetX is the parameter, already moved 45 px left, while this.targetX
			// keeps the value given.
			angle = Triangle.angle(targetX-80, 0, targetX, targetY);
			this.x = targetX-60;
			this.y = targetY-(GameCanvas.height>>1);
			
			stepCorrectX = -20;
			stepCorrectY = -20;
		}
		else if(pos == 1)
		{
			this.x = targetX+60;
			this.y = targetY-(GameCanvas.height>>1);
			
			stepCorrectX = 20;
			stepCorrectY = -20;
		}
		
		stepSmoke = new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte)1);
		stepSmoke.setX(this.x+stepCorrectX);
		stepSmoke.setY(this.y+stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, this.x, this.y));
		
		imgSoilDebris = new Image[5];
		for (int i = 0; i < imgSoilDebris.length; i++) 
		{
			imgSoilDebris[i] = im.getImage("soil"+i+".png");
		}
		
		smallSoil = new SmallSoil[8];
		for (int i = 0; i < smallSoil.length; i++) 
		{
			// Each fragment takes one of the five debris images and a spot near the impact: x
			// between targetX and targetX+20 for pos 0 (the shifted value) or targetX-10 and
			// targetX+16 otherwise, y within 13 px.
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if(pos==0)
			{
				smallSoil[i].x = Tools.getRandom(targetX, targetX+20);
			}
			else
			{
				smallSoil[i].x = Tools.getRandom(targetX-10, targetX+16);
			}
			smallSoil[i].y = Tools.getRandom(targetY-13, targetY+13);
		}
		
		Voice.addVoice("/res/music/soil.wav", "soil");
		
	}
	
	
	@Override
	public void run() 
	{
		switch(state)
		{
			case 0:
				delay++;
				if(delay>=delayMax)
				{
					state = 1;
				}
				break;
			case 1:
				// Smoke is jittered up to 15 px around the rock's offset position each tick.
				stepSmoke.setX(this.x+stepCorrectX+Tools.getRandom(-15,15));
				stepSmoke.setY(this.y+stepCorrectY+Tools.getRandom(-15,15));
				stepSmoke.run();
				angle = Triangle.angle(targetX, targetY, this.x, this.y);
				// Each axis snaps to the target once it is within one step, so the rock does not
				// overshoot; the state changes only when both axes have snapped.
				if(Math.abs(targetX-this.x)>speed)
				{
					this.x -= Triangle.cos(angle, speed);
				}
				else
				{
					this.x = targetX;
				}
				
				if(Math.abs(targetY-this.y)>speed)
				{
					this.y -= Triangle.sin(angle, speed);
				}
				else
				{
					this.y = targetY;
				}
				if(this.x == targetX && this.y == targetY)
				{
					state =2;
				}
				// Speed grows by one per tick, so the fall accelerates.
				speed++;
				break;
			case 2:
				// sound() is guarded by isStart, so calling it every tick plays the sound once.
				sound();
				
				int len = smallSoil.length;
				for (int i = 0; i < len; i++) 
				{
					smallSoil[i].run();
				}
				
				// Fragments increment debrisAmount as they vanish; the burst ends once all eight
				// have.
				if(debrisAmount >= len)
				{
					state = 3;
					isEnd = true;
				}
				break;
			case 3:
				
				break;
		}
	}

	
	@Override
	public void paint(Graphics g, int sx, int sy) 
	{
		switch(state)
		{
			case 0:
				
				break;
			case 1:
				// Anchor 3 is HCENTER|VCENTER, so x, y is the rock's centre in world coordinates,
				// shifted by the scroll offset.
				g.drawImage(imgSoil, this.x-sx, this.y-sy, 3);
				stepSmoke.paint(g, sx, sy);
				break;
			case 2:
				int len = smallSoil.length;
				for (int i = 0; i < len; i++) 
				{
					smallSoil[i].paint(g, sx, sy);
				}
				break;
			case 3:
				
				break;
		}
	}

	@Override
	public byte getFrame() 
	{
		return state;
	}

	@Override
	public void setFrame(byte frame) 
	{
		
	}

	@Override
	public short getCldCol() 
	{
		return 0;
	}

	@Override
	public short getCldRow() 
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

	@Override
	public byte getType() 
	{
		return 0;
	}

	@Override
	public void setRoleDirect(byte direct) 
	{
		
	}

	@Override
	public void setTurn(byte leftOrRight) 
	{
		
	}

	@Override
	public void setAnchor(int anchor) 
	{
		
	}

	@Override
	public void setSpeed(int speed) 
	{
		
	}

	@Override
	public void setAngle(int angle) 
	{
		
	}

	@Override
	public int getX() 
	{
		return 0;
	}

	@Override
	public int getY() 
	{
		return 0;
	}

	@Override
	public void setX(int x) 
	{
		
	}

	@Override
	public void setY(int y) 
	{
		
	}

	@Override
	public byte getOffcol() 
	{
		return 0;
	}

	@Override
	public byte getOffrow() 
	{
		return 0;
	}

	@Override
	public int getObjCol() 
	{
		return 0;
	}

	@Override
	public int getObjRow() 
	{
		return 0;
	}

	@Override
	public int getWidth() 
	{
		return 0;
	}

	@Override
	public int getHeight() 
	{
		return 0;
	}

	@Override
	public String getKey() 
	{
		return "";
	}

	@Override
	public boolean isEnd() 
	{
		return isEnd;
	}


	/**
	 * Replays the effect with a new random side, height and fragment set; speed restarts at 26
	 * regardless of depth, and delayMax is kept.
	 */
	@Override
	public void reset() 
	{
		this.maxy = this.reset_maxy;
		int random = other.Tools.getRandom(2);
		if(random == 0)
		{
			// A zero draw becomes -1, so the added value is never 0 and maxy always differs from
			// reset_maxy after a reset.
			random = -1;
		}
		this.maxy += random;
		
		state = 0;
		debrisAmount = 0;
		delay = 0;
		isEnd = false;
		
		targetX = reset_x;
		targetY = reset_y;
		// The impact point is raised by getRandom(1,50) pixels from the original target.
		targetY -= Tools.getRandom(1,50);
		
		random = Tools.getRandom(0, 1);
		if(random == 0)
		{
			// Here the field itself is shifted, so the rock flies to the point 45 px left.
			this.targetX -= 45;
			this.x = this.targetX-60;
			this.y = this.targetY-(GameCanvas.height>>1);
			angle = Triangle.angle(this.targetX-80, 0, this.targetX, this.targetY);
			
			stepCorrectX = -20;
			stepCorrectY = -20;
		}
		else if(random == 1)
		{
			this.x = this.targetX+60;
			this.y = this.targetY-(GameCanvas.height>>1);
			
			stepCorrectX = 20;
			stepCorrectY = -20;
		}
		
		speed = 26;
		
		stepSmoke.setX(this.x+stepCorrectX);
		stepSmoke.setY(this.y+stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(this.targetX, this.targetY, this.x, this.y));
		
		for (int i = 0; i < smallSoil.length; i++) 
		{
			smallSoil[i] = null;
		}
		smallSoil = null;
		
		smallSoil = new SmallSoil[8];
		
		for (int i = 0; i < smallSoil.length; i++) 
		{
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if(random==0)
			{
				smallSoil[i].x = Tools.getRandom(this.targetX, this.targetX+20);
			}
			else
			{
				smallSoil[i].x = Tools.getRandom(this.targetX-10, this.targetX+16);
			}
			smallSoil[i].y = Tools.getRandom(this.targetY-13, this.targetY+13);
		}
		
	}

	@Override
	public void setSortY(int layerIndex) 
	{
		sortY = layerIndex;
	}

	public int getSortY() 
	{
		return sortY;
	}

	@Override
	public void setAddEffect(byte type) 
	{
		
	}

	@Override
	public void addEffect(byte type) 
	{
		
	}

	
	/**
	 * A debris piece moved by a simple gravity step; it hides itself and adds one to the outer
	 * debrisAmount when done.
	 */
	private class SmallSoil
	{
		/**
		 * 移动水平速度
		 */
		private int speedX;
		/**
		 * 移动垂直速度,同时模拟压力影响
		 */
		private int speed;
		
		private Image imgSoil;
		
		private int x,y;
		
		private boolean isShow = true;
		
		
		private SmallSoil(Image imgSoil)
		{
			this.imgSoil = imgSoil;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
		}
		
		private void paint(Graphics g,int sx,int sy)
		{
			if(isShow)
				g.drawImage(imgSoil, x-sx, y-sy, 3);
		}
		
		private void run()
		{
			if(isShow)
			{
				// Vertical speed rises by one each run and the piece hides once it passes 8:
				// starting at -3 this takes 12 runs, starting at 3 it takes 6.
				x += speedX;
				y += speed;
				speed++;
				if(speed>8)
				{
					isShow = false;
					debrisAmount++;
				}
			}
		}
		
		/**
		 * Returns the piece to 0,0 with new speeds and shows it again; debrisAmount is left
		 * unchanged.
		 */
		public void reset()
		{
			x = 0;
			y = 0;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
			isShow = true;
		}
	}
	
	@Override
	public void setsx(int x) 
	{
		sx = x;
	}


	@Override
	public void setsy(int y) 
	{
		sy = y;
	}


	@Override
	public int getmaxy() 
	{
		return maxy;
	}

	/**
	 * 播放声音
	 */
	public void sound() 
	{
		if(isStart == false)
		{
			isStart = true;
			Voice.play("soil", 1);
		}
	}
	
	@Override
	public void paint(Graphics g) 
	{
		paint(g,sx,sy);
	}

	@Override
	public int getMaxY() 
	{
		return maxy;
	}
}
