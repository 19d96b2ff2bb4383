/*
 * Draws four bird images circling a point tied to a role. paint recomputes that point every frame
 * from the role's position plus the fixed correction, so the birds follow the role. run plays the
 * debuff sound once and moves each bird. isEnd always returns false, so this effect never ends by
 * itself.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class HunLuan implements EffectConnect, ShowConnect, RunConnect{

	/** 小鸟数量 */
	private Bird[] bird;
	/** 小鸟图片 */
	private Image[] imgBird;
	/** 表现特效的角色 */
	private BattleRoleConnect role;
	/** 矫正 */
	private int correctX;
	private int correctY;
	/** 坐标 */
	private int x;
	private int y;
	/** 是否开始播放音效的临时变量 */
	private boolean isStart;

	/**构造器
	 * @param im
	 * @param role 特效角色对象
	 * @param correctX
	 * @param correctY*/
	public HunLuan(ImageManage im, BattleRoleConnect role, int correctX, int correctY){
		this.role = role;
		this.correctX = correctX;
		this.correctY = correctY;
		
		//载入
		imgBird = new Image[2];
		imgBird[0] = im.getImage("xiaoniao0.png");
		imgBird[1] = im.getImage("xiaoniao1.png");
		
		//载入轨迹
		bird = new Bird[4];	
		for(int i = 0; i<bird.length; i++){
			bird[i] = new Bird();
			// Birds start at 90, 180, 270 and 360 degrees, evenly spaced around the circle.
			bird[i].angle = (i+1)*90; 
		}
		Voice.addVoice("/res/music/debuff.wav","debuff");
	}
	
	/**渲染器
	 * @param g
	 * @param cameraX
	 * @param cameraY*/
	public void paint(Graphics g, int cameraX, int cameraY) {
		// x,y are overwritten here on every paint, so values from setX and setY last only until
		// the next paint.
		x = role.getX()+correctX;
		y = role.getY()+correctY;
		for(int i = 0; i<bird.length; i++){
			g.drawImage(imgBird[bird[i].type], x+bird[i].x-cameraX, y+bird[i].y-cameraY, Graphics.HCENTER|Graphics.VCENTER);
		}
	}

	/**运动 */
	public void run() {
		this.sound();
		for(int i = 0; i<bird.length; i++){
			bird[i].run();
		}
	}
	
	private class Bird{
		/** 角度 */
		private int angle;
		/** 坐标 */
		private int x;
		private int y;
		/** 小鸟号码 */
		private byte type;
		
		private void run(){
			// Each tick moves 10 degrees. From 0 the angle goes to -10 and is reset to 360.
			angle -= 10;
			if(angle<0){
				angle = 360;
			}
			// Image 0 is used for angles below 180 and image 1 for the rest, so a bird switches
			// image on each half of the loop.
			if(angle<180){
				type = 0;
			}else{
				type = 1;
			}
			// The arguments 20 and 10 give different horizontal and vertical scales to the
			// offsets.
			x = Triangle.cos(angle, 20);
			y = Triangle.sin(angle, 10);
		}

	}
	
	public void sound () {
		if (!isStart) {
			isStart = true;
			Voice.play("debuff", 3);
		}
	}
	



	//接口中方法，以下情况供参考
	public void addEffect(byte effectType) {}
	public int getCenterX() {return 0;}
	public int getCenterY() {return 0;}
	public byte getFrame() {return 0;}
	public int getHeight() {return 0;}
	public int getSortY() {return 0;}
	public byte getType() {return 0;}
	public int getWidth() {return 0;}
	public int getX() {return x;}
	public int getY() {return y;}
	public boolean isEnd() {return false;}
	public void reset() {}
	public void setAddEffect(byte effectType) {}
	public void setAnchor(int anchor) {}
	public void setAngle(int angle) {}
	public void setFrame(byte frame) {}
	public void setRoleDirect(byte direct) {}
	public void setSortY(int sortY) {}
	public void setSpeed(int speed) {}
	public void setTurn(byte turn) {}
	public void setX(int x) {this.x = x;}
	public void setY(int y) {this.y = y;}

}
