/*
 * Shows one fire animation under a battle role. The constructor fixes the draw point once from the
 * role's box, at its horizontal centre and a set distance below its bottom edge. run plays the
 * sound on the first call and advances the picture, and isEnd reports the picture's end flag. The
 * other interface methods return zero or do nothing.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Fire2 implements EffectConnect, ShowConnect, RunConnect{

	/** 图片对象 */
	private SimplePicture fire;
	/** 一些特效要调整位置如果设置成角色中心点有可能超出屏幕显示(null效果例外)*/
	private BattleRoleConnect br;
	private int x;
	private int y;
	private int anchor;
	
	/** 是否开始播放音效的临时变量 */
	private boolean isStart;
	
	/**
	 * @param im
	 * @param br
	 */
	public Fire2(ImageManage im, BattleRoleConnect br) {
		fire = new SimplePicture(im, "fire_a", 7, 6, 2);
		this.br = br;
		// For site direct 0 the point is 33 below the bottom edge. Otherwise it is 13 further
		// right and 36 below.
		if(br.getSiteDirect()==0){
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+br.getHeight()+33;
		}else{
			x = br.getX()+(br.getWidth()>>1)+13;
			y = br.getY()+br.getHeight()+36;
		}
		// 0x21 is Graphics.HCENTER|Graphics.BOTTOM, so x,y is the bottom centre of the image.
		anchor = 0x21;
		Voice.addVoice("/res/music/fire.wav","fire");
	}
	public void run() {
		this.sound();
		fire.run();
	}
	
	public boolean isEnd(){
		return fire.isEnd;
	}
	
	public void paint(Graphics g, int cameraX, int cameraY) {		
		// The point was fixed at construction, so the fire stays put even if the role moves.
		fire.paint(g, x-cameraX, y-cameraY, anchor);
	}
	
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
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
