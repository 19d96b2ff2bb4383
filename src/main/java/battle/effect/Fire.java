/*
 * Plays a fire spell as one to three fire-and-halo pairs scattered around a point. The constructor
 * sets the pair count from level, places each pair up to 7 pixels off x,y, and delays pair i by
 * i*7 ticks. run and paint pass each tick to every pair. Each pair moves through its own states:
 * waiting, fire plus halo, halo alone, then done. isEnd checks only the last pair, which starts
 * last. The other interface methods return zero or do nothing.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Fire implements EffectConnect, ShowConnect, RunConnect{

	/** 矫正数组 */
	private byte[][] correctFire = new byte[][]{
			{0,0},//第0帧
			{-8,-4},//第1帧
			{-7,-5},//第2帧
			};
	/**
	 * Per-frame position corrections for the four halo frames, just as correctFire holds them for
	 * the three fire frames.
	 */
	private byte[][] correctHalo = new byte[][]{
			{0,0},//第0帧
			{-6,-6},//第1帧
			{-10,-11},//第2帧
			{-11,-11},//第3帧
			};
	
	/** 数量*/
	private int amount;
	/** 光环 */
	private FireHalo[] fireHalo;

	public Fire(ImageManage effImgManage, byte roleDirect, byte level, int x, int y) {
		// Level 1, 2 or 3 gives that many pairs.
		switch(level){
		case 1:amount = 1;break;
		case 2:amount = 2;break;
		case 3:amount = 3;break;
		}
		fireHalo = new FireHalo[amount];
		for(int i = 0; i<amount; i++){
			// Pair i waits i*7 ticks, so at level 3 the pairs start at ticks 0, 7 and 14.
			fireHalo[i] = new FireHalo(effImgManage, x+Tools.getRandom(-7,7), y+Tools.getRandom(-7,7),i*7);
			// Even-indexed pairs turn their halo when roleDirect is 1 and odd ones when it is 0,
			// so neighbouring halos face opposite ways.
			if(i%2==0){
				if(roleDirect==1)fireHalo[i].setHaloTurn((byte)1);//转方向
			}else{
				if(roleDirect==0)fireHalo[i].setHaloTurn((byte)1);//转方向
			}
		}
	}
	
	
	public void run() {
		for(int i = 0; i<amount; i++){
			fireHalo[i].run();
		}
	}
	/** 渲染器 */
	public void paint(Graphics g, int cameraX, int cameraY) {
		for(int i = 0; i<amount; i++){
			fireHalo[i].paint(g, cameraX, cameraY);
		}
	}
		
	/** 是否结束 */
	public boolean isEnd(){	
		// Index amount-1 is the pair with the longest wait.
		return fireHalo[amount-1].state==3;	
	}
	
	private class FireHalo{
		/** 等待时间 */
		private int wait;
		/** 等待时间最大值 */
		private int waitMax;
		/** 状态 */
		private byte state;
		/** 是否开始播放音效的临时变量 */
		private boolean isStart;
		/** 光环 */
		private PictureEffect halo;
		/** 火 */
		private PictureEffect fire;
		
		/** 构造器 */
		public FireHalo(ImageManage effImgManage, int x, int y, int waitMax) {
			this.waitMax = waitMax;
			// The frame counts 3 and 4 match the lengths of correctFire and correctHalo.
			fire = new PictureEffect(effImgManage, "fire", 3, 1, correctFire);	
			halo = new PictureEffect(effImgManage, "halo", 4, 1, correctHalo);	
			// The fire sits 8 right and 4 down from its halo's point.
			fire.setX(x+8);
			fire.setY(y+4);			
			halo.setX(x);
			halo.setY(y);
			Voice.addVoice("/res/music/fire.wav","fire");
		}
		
		private void setHaloTurn(byte turn){
			halo.setTurn(turn);
		}
		
		
		private void run() {
			switch(state){
			case 0:
				wait++;
				// A waitMax of 0, as for pair 0, leaves the wait state on the first tick.
				if(wait>=waitMax)state = 1;
				break;//等待
			case 1:
				sound();
				fire.run();
				halo.run();
				// The halo keeps running after the fire ends, until its own end moves the pair to
				// state 3.
				if(fire.isEnd()){//fire放完了删掉fire
					state = 2;
				}
				break;//放法效
			case 2:
				halo.run();
				if(halo.isEnd()){//halo放完了光环结束
					state = 3;
				}
				break;//放halo
			
			case 3:
				
				break;//结束
			}
		}

		private void paint(Graphics g, int cameraX, int cameraY) {
			switch(state){
			case 0:
				break;//等待
			case 1:
				fire.paint(g, cameraX, cameraY);
				halo.paint(g, cameraX, cameraY);
				break;//放法效
			case 2:
				halo.paint(g, cameraX, cameraY);
				break;//放halo		
			case 3:
				
				break;//结束
			}
		}
		
		/**
		 * isStart makes each pair play the sound only once, on its first tick in state 1.
		 */
		public void sound () {
			if (!isStart) {
				isStart = true;
				Voice.play("fire", 1);
			}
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
	public int getX() {return 0;}
	public int getY() {return 0;}
	public void reset() {}
	public void setAddEffect(byte effectType) {}
	public void setAnchor(int anchor) {}
	public void setAngle(int angle) {}
	public void setFrame(byte frame) {}
	public void setRoleDirect(byte direct) {}
	public void setSortY(int sortY) {}
	public void setSpeed(int speed) {}
	public void setTurn(byte turn) {}
	public void setX(int x) {}
	public void setY(int y) {}


}
