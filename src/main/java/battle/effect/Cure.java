/*
 * Plays a rising-stars effect: six animated stars start at (x, y), each circling in a small
 * ellipse while climbing 3 pixels per run until passing endY. Cure.run drives it; its first call
 * adds the stars to vecSortShow, where they carry their own paint and getSortY, and plays the
 * sound registered in the constructor. Each star passing endY increments the shared endAmount and
 * removes itself from vecSortShow; once all six have, Cure marks itself ended and removes itself
 * from vecRun.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class Cure implements EffectConnect,RunConnect{
	
	private int endAmount;
	
	private int amount;
	
	private int roleSortY;
	
	private int endY;

	
	private Vector vecRun;

	private Vector vecSortShow;

	private boolean isEnd;
	
	private boolean isStart;
	
	private Star[] star;


	/**
	 * 构造上升的星星效果
	 * @param vecRun
	 * @param vecSortShow
	 * @param effImgManage
	 * @param x
	 * @param y
	 * @param endY
	 * @param br
	 * @param bg
	 * @param bb
	 * @param direct
	 */
	public Cure(Vector vecRun,Vector vecSortShow,ImageManage effImgManage,int x ,int y ,int endY,int br, int bg, int bb,byte direct)
	{
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		// Set before the stars are built, since each Star reads roleSortY for its first sortY.
		this.roleSortY = y;
		this.endY = endY;
		
		Image[] img = new Image[6];
		
		//颜色修改
		if( br== 0 ){
			for (int i = 0; i < img.length; i++) {
				img[i] = effImgManage.getImage("lixing"+i+".png");
			}
		}else{
			for (int i = 0; i < img.length; i++) {
				img[i] = Brush.shadeImage(effImgManage.getImage("lixing"+i+".png"), 0, br, bg, bb);
			}
		}
		
		amount = 6;
		star = new Star[6];
		for (int i = 0; i < amount; i++) {
			// Delay i*2 staggers the stars: star 0 starts moving on the first run, star 5 on the
			// tenth.
			star[i] = new Star(img, x, y, i*2,direct);
		}
		Voice.addVoice("/res/music/up.wav", "up");
	}

	private class Star implements ShowConnect{
		private Image[] imgStar;
		private int length;
		private int index;
		private int delay;
		private int delayMax;
		/**
		 * 星星的显示坐标
		 */
		private int x,y,sortY;
		private int angle;
		/**
		 * 额外坐标
		 */
		private int XX,YY;
		
		/**
		 * 0：循环动画前delay
		 * 1：循环动画中
		 * 2：已到达指定位置，销毁
		 */
		private byte state;
		
		/**
		 * 方向，决定额外坐标的偏移方向
		 */
		private byte direct ;
		
		private Star(Image[] img, int x ,int y,int d,byte direct) {
			this.imgStar = img;
			this.length = img.length;
			this.x = x;
			this.y = y;
			this.delayMax = d;
			this.direct = direct;
			sortY = roleSortY + 1;
			XX = Triangle.cos(angle, 20);
			YY = Triangle.sin(angle, 5);
		}
	
		public void paint(Graphics g, int xView, int yView) {
			if (state == 1) {
				if (direct == 0) {
					// Anchor 3 is HCENTER|VCENTER, so the image is centered; a direct other than 0
					// mirrors the orbit offsets.
					g.drawImage(imgStar[index], x + XX - xView, y + YY - yView,3);
				}
				else{
					g.drawImage(imgStar[index], x - XX - xView, y - YY - yView,3);
				}
			}
		}
		
		private void run()
		{
			switch(state)
			{
				case 0:
					delay++;
					if(delay >= delayMax)
					{
						// The counter is reused below for frame timing, so it starts over here.
						delay = 0;
						XX = Triangle.cos(angle, 20);
						YY = Triangle.sin(angle, 5);
						state = 1;
					}
				break;
				case 1:
					// Angle goes 60, 120, ..., 360 and resets to 0 once it passes 360, so one
					// orbit takes seven runs.
					angle+=60;
					if(angle>360)angle = 0;
					XX = Triangle.cos(angle, 15);
					YY = Triangle.sin(angle, 5);
					
					y -= 3;
					// Past 180 the star sorts 10 behind the role, otherwise 3 in front, so it
					// appears to circle around the role.
					if(angle> 180)sortY = roleSortY - 10;
					else sortY = roleSortY + 3;
					
					//变动帧间隔
					if(++delay > 1)
					{
						delay = 0;
						index ++;
						if(index >= length)
						{
							index = 0;
						}
					}
					// Counted and removed only once, since state 2 has no case in this switch.
					if(y<endY)
					{
						endAmount++;
						vecSortShow.removeElement(this);
						state = 2;
					}
				break;
			}
		}

		public int getSortY()
		{
			return sortY;
		}

		public int getCenterX()
		{
			return 0;
		}

		public int getCenterY()
		{
			return 0;
		}
	}

	public void addEffect(byte type){}

	public byte getFrame()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public byte getType()
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public int getX()
	{
		return 0;
	}

	public int getY()
	{
		return 0;
	}

	/**
	 * Draws nothing itself; the stars are added to vecSortShow and paint themselves.
	 */
	public void paint(Graphics g, int xView, int yView){}

	public void reset()
	{
		
	}

	public void run() {
		if (isStart) {
			for (int i = 0; i < amount; i++) {
				star[i].run();
			}
			if(endAmount >= amount)
			{
				isEnd = true;
				vecRun.removeElement(this);
			}
		}
		else{
			// First run only: registers every star for showing, runs each once, then plays the
			// sound.
			for (int i = 0; i < amount; i++) {
				vecSortShow.addElement(star[i]);
				star[i].run();
			}
			isStart = true;
			Voice.play("up", 1);
		}
	}
	
	public void setAddEffect(byte type){}

	public void setAnchor(int a){}

	public void setAngle(int angle){}

	public void setFrame(byte f){}

	public void setRoleDirect(byte d){}

	public void setSortY(int y){}

	public void setSpeed(int s){}

	public void setTurn(byte turn){}

	public void setX(int x){}

	public void setY(int y){}
	
	public boolean isEnd()
	{
		return isEnd;
	}
}
