/*
 * Plays the "hunluan_a" picture centred on a role's box, at a point fixed once at construction.
 * run plays the fire sound on the first call and advances the picture, and isEnd reports its end
 * flag. Only the sort Y is stored. The other interface methods return zero or do nothing.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class HunLuan2 implements EffectConnect, ShowConnect, RunConnect{

	/** 图片对象 */
	private SimplePicture hunluan;
	/** 一些特效要调整位置如果设置成角色中心点有可能超出屏幕显示(null效果例外)*/
	private BattleRoleConnect br;
	private int x;
	private int y;
	private int anchor;
	
	/** 是否开始播放音效的临时变量 */
	private boolean isStart;
	
	private int sortY;
	
	/**
	 * @param im
	 * @param br
	 */
	public HunLuan2(ImageManage im, BattleRoleConnect br) {
		hunluan = new SimplePicture(im, "hunluan_a", 7, 2);
		this.br = br;
		// Both branches give the same point, the centre of the role's box.
		if(br.getSiteDirect()==0){
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}else{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);
		}
		// 0x3 is Graphics.HCENTER|Graphics.VCENTER, so the picture is centred on x,y.
		anchor = 0x3;
		Voice.addVoice("/res/music/fire.wav","fire");
	}
	public void run() {
		this.sound();
		hunluan.run();
	}
	
	public boolean isEnd(){
		return hunluan.isEnd;
	}
	
	public void paint(Graphics g, int cameraX, int cameraY) {		
		// The fixed point does not follow the role if it moves afterwards.
		hunluan.paint(g, x-cameraX, y-cameraY, anchor);
	}
	
	public void setSortY(int sortY){
		this.sortY = sortY;
	}
	
	public int getSortY(){
		return sortY;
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
	public void setX(int x) {}
	public void setY(int y) {}

}
