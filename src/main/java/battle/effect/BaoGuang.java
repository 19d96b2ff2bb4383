/*
 * Plays the "baoguang" flash sequence centred on a battle role's box, following the role as it
 * moves. Its draw order is taken from the role's bottom edge. run plays the flash sound once and
 * then advances the sequence. paint2 and run2 draw at a given screen point and advance the
 * sequence without sound.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**爆光效果
 * */
public class BaoGuang implements EffectConnect, ShowConnect, RunConnect {
	
	private BattleRoleConnect battleRole;
	private SimplePicture baoguang;
	
	private boolean isStart;
	
    /**
     * This constructor registers the flash sound and uses a pace of 2.
     */
    public BaoGuang(ImageManage im, BattleRoleConnect battleRole) {
    	this.battleRole = battleRole;
    	baoguang = new SimplePicture(im, "baoguang", 5, 2);	
    	// 声音的添加
		Voice.addVoice("/res/music/baoguang.wav", "baoguang"); 
    }
    
    
    /**
     * 爆光效果
     * @param im 图片管理器
     * @param battleRole 作用目标
     * @param paceSpeed 播放时延（图片切换时延时针数）
     */
    public BaoGuang(ImageManage im, BattleRoleConnect battleRole,int paceSpeed) {
    	// Takes the pace as a parameter and registers no voice here.
    	this.battleRole = battleRole;
    	baoguang = new SimplePicture(im, "baoguang", 5, paceSpeed);	
    }
	
	/*
	 * 渲染 
	 *
	 */
	public void paint(Graphics g, int xx, int yy) {
		
		 // Centred on the role's box: a role at x 100 with width 40 is drawn at 120 minus xx.
		 baoguang.paint(g, battleRole.getX() + (battleRole.getWidth() >> 1) - xx,
					battleRole.getY() + (battleRole.getHeight() >> 1) - yy,
	                Graphics.VCENTER | Graphics.HCENTER);
	}
	
	
	/*
	 * 运行 
	 *
	 */
	public void run() {
			this.sound();
			baoguang.run();
	}
	
	/**
	 * xx and yy are used directly as the centre point; no role position or view offset is applied.
	 */
	public void paint2(Graphics g, int xx, int yy) {
		
		baoguang.paint(g, xx,yy,Graphics.VCENTER | Graphics.HCENTER);
	}
	
	/**
	 * Advances the sequence without calling sound.
	 */
	public void run2() {
			baoguang.run();
	}
	
	

	public boolean isEnd() {
		return baoguang.isEnd;
	}

	
	
	
	
	public void setFrame(byte frame) {
		baoguang.setFrame(frame);
	}

	public void setSortY(int sortY) {}

	public int getSortY() {
		// Three pixels below the role's bottom edge, so the flash sorts after the role; setSortY
		// is ignored.
		return battleRole.getY() + battleRole.getHeight() + 3;
	}

	
	
	public void sound() {
		if (!isStart)
		{
			isStart = true;
			Voice.play("baoguang", 2);
		}
	}
	
	

	public void addEffect(byte effectType) {}
	
	public byte getFrame() {return 0;}

	public void setX(int xx) {}

	public void setY(int yy) {}

	public int getX() {return 0;};

	public int getY() {return 0;};

	public int getWidth() {return 0;};

	public int getHeight() {return 0;};
	
	public byte getType() {return 0;}
	

	public void reset() {}
	
	public void setAngle(int angle) {}
	
	public void setSpeed(int speed) {}

	public void setRoleDirect(byte roleDirect) {}
	
	public void setAddEffect(byte effectType) {}
	
	public void setTurn(byte turn) {}
	
	public int getCenterX() {return 0;}

	public int getCenterY() {return 0;}

	public void setAnchor(int anchor) {}
}
