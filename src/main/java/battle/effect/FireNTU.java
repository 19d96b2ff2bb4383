/*
 * Plays the "firen" picture at a point, optionally scaled through an android Matrix that is handed
 * to paint2. run and paint only act while the picture has not ended, and isEnd reports that same
 * flag. After a five-tick wait the state machine plays the sound once and gives the picture an
 * extra step. It then stays in state 2.
 */
package battle.effect;

import android.graphics.Matrix;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class FireNTU implements EffectConnect, ShowConnect, RunConnect{
	/** 图片对象 */
	private SimplePicture sigil;

	/** 状态 */
	private byte state;
	/** 等待时间 */
	private byte wait;
	/** 等待时间最大值 */
	private byte waitMax = 5;
	
	/** 是否开始播放音效的临时变量 */
	private boolean isStart;

	/** 一些特效要调整位置如果设置成角色中心点有可能超出屏幕显示(null效果例外)*/
	private int xx;
	private int yy;

	private int sortY;
	
	private Matrix matrix;
	
	/**
	 * 构造器
	 * @param effImgManage
	 * @param xx
	 * @param yy
	 */
	public FireNTU(ImageManage effImgManage, int xx, int yy){
		// This constructor uses xx,yy as given and leaves matrix null.
		sigil = new SimplePicture(effImgManage, "firen", 8, 3);
		this.xx = xx;
		this.yy = yy;
	}
	
	

	//注意图片高宽不可以过大！
	//以中点为坐标布置
	public FireNTU(ImageManage effImgManage, int xx, int yy, int level){
		sigil = new SimplePicture(effImgManage, "firen", 8, 3);
		this.xx = xx;
		this.yy = yy;
		matrix = new Matrix();
		// Levels 0 to 2 scale by 1, 1.2 and 1.5, and shift xx,yy so the given point becomes the
		// scaled image's bottom centre. Example: a 40x30 image at level 1 gives (int)48/2 = 24
		// left and 36 up. Any other level keeps an identity matrix and no shift.
		switch(level){
		case 0:
			this.xx -= sigil.getImageW()/2;
			this.yy -= sigil.getImageH();
			break;
		case 1:
			matrix.setScale(1.2f, 1.2f);
			this.xx -= (int)(sigil.getImageW()*1.2f)/2;
			this.yy -= (int)(sigil.getImageH()*1.2f);
			break;
		case 2:
			matrix.setScale(1.5f, 1.5f);
			this.xx -= (int)(sigil.getImageW()*1.5f)/2;
			this.yy -= (int)(sigil.getImageH()*1.5f);
			break;
		}
		Voice.addVoice("/res/music/fire.wav","fire");
	}
	
	/** 渲染器 */
	public void paint(Graphics g, int cameraX, int cameraY) {
		if(!sigil.isEnd){
			sigil.paint2(g, matrix, xx-cameraX, yy-cameraY);
		}
	}
	
	/** 运动 */
	public void run() {
		if(!sigil.isEnd){
			// The picture advances every tick, even while state 0 is waiting.
			sigil.run();
			switch(state){
			case 0:
				wait++;
				if(wait>=waitMax){
					state=1;
				}
				break;//循环等待停顿
			case 1:
				this.sound();
				// This second run call makes the picture advance two steps on the tick that leaves
				// state 1.
				sigil.run();
				state=2;
				break;//第一遍播放	
			case 2:
				break;//第二遍播放
			case 3:
				break;//结束
			}
		}
	}

	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
		}
	}
	
	public byte getFrame(){
		return sigil.getFrame();
	}
	
	/** 是否结束	 */
	public boolean isEnd(){
		return sigil.isEnd;
	}
	
	public void setX(int x){xx = x;}
	public void setY(int y){yy = y;}
	public void setSortY(int sortY){
		this.sortY = sortY;
	}
	public int getSortY(){
		return sortY;
	}
	//接口中方法，以下情况供参考
	public void addEffect(byte effectType) {}
	public int getCenterX() {return 0;}
	public int getCenterY() {return 0;}
	public int getHeight() {return 0;}
	public byte getType() {return 0;}
	public int getWidth() {return 0;}
	public int getX() {return 0;}
	public int getY() {return 0;}
	public void reset() {}
	public void setAddEffect(byte effectType) {}
	public void setAnchor(int anchor) {}
	public void setAngle(int angle) {}
	public void setFrame(byte frame) {}
	public void setRoleDirect(byte direct) {}
	public void setSpeed(int speed) {}
	public void setTurn(byte turn) {}

}
