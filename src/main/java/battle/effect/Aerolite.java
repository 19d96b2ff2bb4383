/*
 * Plays a falling soil-block attack on a target point as a small state machine that run advances
 * and paint draws. After an optional wait, the block flies from above and to one side toward the
 * target, trailing a jittered smoke puff and speeding up each tick. When it lands it bursts into
 * eight debris pieces that arc and drop out of view. Each piece adds to the shared debrisAmount
 * when it hides, and once all eight have done so the effect reports its end. Its position setters
 * and bounds getters do nothing, so all placement comes from the constructor.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

/**陨石效果
 * */
public class Aerolite implements EffectConnect, ShowConnect, RunConnect {

	/**
	 * Stages: 0 waiting out the delay, 1 flying, 2 debris, 3 after all debris has gone; paint
	 * draws nothing in 0 and 3.
	 */
	private byte state;							//状态分层0为延时1为运动2为效果
	private int sortY;
	
	private Image imgSoil;						//土石块图片
	private Image[] imgSoilDebris;				//被打击的碎石块图片
	private int speed;							//运动速度
	private int angle;
	private int targetX;
	private int targetY;
	private int x;																							
	private int y;
	private int stepCorrectX;					//步伐粒子修正值
	private int stepCorrectY;
	
	private SmallSoil [] smallSoil;
	private StepSmoke stepSmoke;
	/**
	 * Raised by SmallSoil.run when a piece hides; state 2 ends once this reaches smallSoil.length
	 * (8).
	 */
	private int debrisAmount;					//所有飞行效果消失的粒子个数
	private boolean isEnd;
	private int delay;							//延迟等待
	private int delayMax;
	
	private boolean isStart;
	//#############################定义方法###########################
	
	public Aerolite(ImageManage im,byte direct,int targetX,int targetY,int heightType) {
		imgSoil = im.getImage("soil.png");
		this.targetX=targetX;
		this.targetY=targetY;
		// A larger heightType means a faster start and a longer wait: heightType 1 gives speed 26
		// and delayMax 10, while heightType 0 gives speed 16 and delayMax 0, so state 0 moves on
		// at its first tick because ++delay is already 1 >= 0.
		speed=16+heightType*10;
		delayMax=0+heightType*10;
		if (direct==0) {
			angle=Triangle.angle(targetX-80, 0, targetX, targetY);
			// The block starts 60 px to the chosen side of the target and half a screen height
			// above it; the step corrections put the smoke 20 px up and behind it.
			x=(targetX-60);
			y=(targetY-(GameCanvas.height>>1));
			stepCorrectX=-20;
			stepCorrectY=-20;
		}else if (direct==1) {
			x=(targetX+60);
			y=(targetY-(GameCanvas.height>>1));
			stepCorrectX=20;
			stepCorrectY=-20;
		}
		stepSmoke=new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte)1);
		stepSmoke.setX(x+stepCorrectX);
		stepSmoke.setY(y+stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));
		imgSoilDebris=new Image[5];								//设置碎石块图片
		for (int i = 0; i < imgSoilDebris.length; i++) {
			imgSoilDebris[i] = im.getImage("soil"+i+".png");
		}
		smallSoil=new SmallSoil[8];									//碎石效果初始化
		for (int i = 0; i < smallSoil.length; i++) {
			// Each piece gets one of the five debris images at random (index 0 to 4) and a random
			// spot within 13 px of targetY; for direct 0 it lies 0 to 20 px right of targetX.
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if (direct==0) {
				smallSoil[i].x= Tools.getRandom(targetX, targetX+20);
			}else {
				smallSoil[i].x= Tools.getRandom(targetX-10, targetX+16);
			}
			smallSoil[i].y= Tools.getRandom(targetY-13, targetY+13);
		}
		Voice.addVoice("/res/music/soil.wav", "soil");
	}

	public void paint(Graphics g, int xx, int yy) {
		switch (state) {
		case 0:
			break;
		case 1:
			g.drawImage(imgSoil, x-xx, y-yy, 3);
			stepSmoke.paint(g, xx, yy);
			break;
		case 2:
			int smallSoilLength=smallSoil.length;
			for (int i = 0; i < smallSoilLength; i++) {
				smallSoil[i].paint(g, xx, yy);
			}
			break;
		default:
			break;
		}
	}
	
	
	public void run() {
		switch (state) {
			case 0:
				if((++delay)>=delayMax){
					state=1;
				}
				break;
			case 1:
				// The smoke is placed from the block's position before this tick's move, plus up
				// to 15 px of random jitter on each axis.
				stepSmoke.setX(x+stepCorrectX+Tools.getRandom(-15, 15));
				stepSmoke.setY(y+stepCorrectY+Tools.getRandom(-15, 15));
				stepSmoke.run();
				
				// The angle is taken again from the current position each tick, so the angle set
				// in the constructor is not what steers the movement.
				angle=Triangle.angle(targetX, targetY, x, y);
				// Each axis moves by its share of speed until it is within speed of the target,
				// then snaps to it exactly, so the equality test below can become true.
				if (Math.abs(targetX-x)>speed) {
					x-=Triangle.cos(angle, speed);
				}else {
					x=targetX;
				}
				if (Math.abs(targetY-y)>speed) {
					y-=Triangle.sin(angle, speed);
				}else {
					y=targetY;
				}
				if (x==targetX&&y==targetY) {
					state=2;
				}
				// Speed grows by one per tick, so the block accelerates as it falls.
				speed++;
				break;
			case 2:
				this.sound();
				int smallSoilLength=smallSoil.length;
				for (int i = 0; i < smallSoilLength; i++) {
					smallSoil[i].run();
				}
				if (debrisAmount>=smallSoilLength) {
					state=3;
					isEnd=true;
				}
				break;
			default:
				break;
			}
	}
	
	
	
	
	
	/**
	 * Returns the stage number, not an image frame.
	 */
	public byte getFrame() {
		return state;							//状态分层0为延时1为运动2为效果
	}

	public void reset() {
		
	}

	public void setFrame(byte frame) {
	}

	public boolean isEnd() {
		return isEnd;							//动画播放结束
	}

	public void setTurn(byte turn) {
		
	}

	public void setAngle(int angle) {
		
	}

	public void setX(int xx) {
		
	}

	public void setY(int yy) {
		
	}

	public void setSortY(int sortY) {
		this.sortY=sortY;						//特效的Y坐标值
	}

	public int getSortY() {
		return sortY;	
	}

	/**
	 * The bounds getters all return 0; the block's real position is held only in x and y.
	 */
	public int getX() {return 0;}

	public int getY() {return 0;}

	public int getWidth() {return 0;}

	public int getHeight() {return 0;}

	public void setSpeed(int speed) {}

	public void addEffect(byte effectType) {
		
	}

	public void setAddEffect(byte effectType) {
		
	}

	
	
	
	public byte getType() {
		return 0;
	}
	
	

	
	
	
	
	public int getCenterX() {return 0;}

	public int getCenterY() {return 0;}

	public void setRoleDirect(byte roleDirect) {}

	public void setAnchor(int anchor) {}
	

	//#############################最底层类定义###########################
	private class SmallSoil{
		//土石块类
		private int x;
		private int y;
		private int speed;
		private int speedX;
		private Image imgSoil;
		private boolean isShow=true;							//默认显示
		private SmallSoil(Image imgSoil) {
			this.imgSoil = imgSoil;
			speed=Tools.getRandom(-3, 3);
			speedX=Tools.getRandom(-3, 3);
		}
		private void paint(Graphics g,int xx,int yy) {
			if (isShow) {
				g.drawImage(imgSoil, x-xx, y-yy, 3);
			}
			
		}
		/**
		 * With a starting speed of -3, y rises for three ticks and then falls; speed passes 8
		 * after 12 ticks. A start of 3 takes 6 ticks, so each piece lasts 6 to 12 ticks.
		 */
		private void run() {//土石块运动的效果
			if (isShow) {
				x+=speedX;
				y+=(speed);
				speed++;
				if(speed>8){
					debrisAmount++;
					isShow=false;
				}
			}
		}
	}

	
	public void sound() {
		// run calls this on every state-2 tick; the flag keeps the sound to a single play.
		if (!isStart) {
			isStart = true;
			Voice.play("soil", 1);
		}
	}
	
	
}
