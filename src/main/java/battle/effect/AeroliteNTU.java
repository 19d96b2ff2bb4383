/*
 * Plays the "soiln" picture sequence once at a point given through setX and setY. It plays the
 * soil sound when the sequence reaches frame 21. Drawing and running both stop once the sequence
 * reports its end. The effect's end and current frame both come straight from that sequence.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**新陨石
 * */
public class AeroliteNTU implements EffectConnect,ShowConnect,RunConnect {

	private SimplePicture sigil;
	/**
	 * xx and yy hold the world position; paint subtracts the view offset passed to it.
	 */
	private int sortY, xx, yy;
	
	private boolean isStart;
	
    public AeroliteNTU(ImageManage effImgManage) {
	    
	    sigil = new SimplePicture(effImgManage, "soiln", 24, 3);
	    // 声音的添加
		Voice.addVoice("/res/music/soil.wav", "soil");
    }
	
	/*
	 * 渲染 
	 *
	 */
	public void paint(Graphics g, int xx, int yy) {
		if (!sigil.isEnd)
		{
	        // The bottom-centre anchor puts the picture's base on the stored point.
	        sigil.paint(g, this.xx - xx, this.yy - yy, 
	                Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
	
	/*
	 * 运行 
	 *
	 */
	public void run() {
		if (!sigil.isEnd) {
            
            sigil.run();
            // The sound is tied to frame 21, and the isStart flag in sound keeps it to one play
            // even if that frame is seen on more than one tick.
            if (sigil.getFrame() == 21)
            {
            	sound();
            }
        }
	}

	public void sound() {
		if (!isStart)
		{
			isStart = true;
			Voice.play("soil", 1);
		}
	}
	
	public byte getFrame() {
		return sigil.getFrame();
	}

	public boolean isEnd() {
		return sigil.isEnd;
	}

	public void setX(int xx) {
		this.xx = xx;
	}

	public void setY(int yy) {
		this.yy = yy;
	}

	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	public int getSortY() {
		return sortY;
	}

	public void addEffect(byte effectType) {}

	
	
	
	/**
	 * The bounds getters return 0 and do not reflect the stored position.
	 */
	public int getX() {return 0;};

	public int getY() {return 0;};

	public int getWidth() {return 0;};

	public int getHeight() {return 0;};
	
	
	public byte getType() {
		return 0;
	}
	

	public void reset() {
		
	}

	public void setFrame(byte frame) {
		
	}




	public void setAngle(int angle) {
		
	}

	public void setSpeed(int speed) {}

	public void setRoleDirect(byte roleDirect) {}
	
	public int getCenterX() {return 0;}

	public int getCenterY() {return 0;}

	public void setTurn(byte turn) {}

	public void setAddEffect(byte effectType) {}

	public void setAnchor(int anchor) {}
	
}
