/*
 * Draws an arrow image at a settable position and can layer glints and a glow over it. turn
 * chooses between a normal draw and a flipped one. The arrow sound plays on the first paint; the
 * hit sound plays on the first run with effect type 1. addEffect creates the glint pictures,
 * setAddEffect switches them on and addLight adds the glow. With effect type 1 the arrow ends when
 * the second glint ends; otherwise it never reports an end.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/**箭(有羽化效果)
 * 
 *
 */
public class Arrow implements EffectConnect, ShowConnect, RunConnect {
	
	private  Image arrow;
	private int x;
	private int y;
	private int sortY;
	private byte turn;
	private int width;
	private int height;
	
	private PictureEffect picEff1;
	private PictureEffect picEff2;
	
	/**
	 * Cycles 0 to 3, moving on once every 5 run ticks.
	 */
	private byte picindex;
	private byte delay;
	private byte effectType;
	private ImageManage im;
	
	private boolean islight;//是否有光芒
	private PictureEffect light;//光芒
	
	private boolean isStart1;
	private boolean isStart2;

	/**
	 * 
	 * @param im 图片管理器
	 *  @param turn 方向
	 */
	public Arrow(ImageManage im,byte turn) {
		this.im = im;
		this.turn = turn;
		arrow = im.getImage("arrow.png");
		width = arrow.getWidth();
		height = arrow.getHeight();
		
		// 声音的添加
		Voice.addVoice("/res/music/arrow.wav", "arrow");
		Voice.addVoice("/res/music/hit.wav", "hit");
	}
	
	public void paint(Graphics g, int xx, int yy) {
        // Called on every paint, but the flag in sound1 lets the arrow sound play only once.
        sound1() ;
		if(turn == 0) {
			// Anchor 20 is TOP|LEFT, so x and y are the arrow's top-left corner; the glints are
			// centred at fixed offsets from that corner.
			g.drawImage(arrow, x-xx, y-yy, 20);
			if (effectType == 1)
            {
                picEff1.paint(g, x + 29 - xx, y + 13 - yy, Graphics.VCENTER 
                        | Graphics.HCENTER);
                picEff2.paint(g, x + 28 - xx, y + 15 - yy, Graphics.VCENTER 
                        | Graphics.HCENTER);
            }
            if (islight)
            {
                light.paint(g, x + 29 - xx, y + 13 - yy, Graphics.VCENTER 
                        | Graphics.HCENTER);
            }
		} else {
			// Flipped drawing goes through flipConnect with turn, and the glints and glow are
			// drawn mirrored with 4 at small offsets from x and y.
			GameCanvas.flipConnect.drawImage(g, arrow, x-xx, y-yy, turn);
			if (effectType == 1)
            {
                picEff1.paintTurn(g, x+1 - xx, y + 1 - yy, Graphics.VCENTER 
                        | Graphics.HCENTER, 4);
                picEff2.paintTurn(g, x+2 - xx, y + 1 - yy, Graphics.VCENTER 
                        | Graphics.HCENTER, 4);
                
            }
            if (islight)
            {
                light.paintTurn(g, x+1 - xx, y + 1 - yy, Graphics.VCENTER 
                        | Graphics.HCENTER, 4);
            }
		}
		
	}

	/**
	 * Only type 1 builds anything. It must run before setAddEffect(1), because paint, run and
	 * isEnd use picEff1 and picEff2 whenever effectType is 1.
	 */
	public void addEffect(byte effectType)
	{
		if(effectType == 1)
		{
			picEff1 = new PictureEffect(im, "jianguang", 2, 1);
			picEff2 = new PictureEffect(im, "daoguang", 3, 1);
		}
		
	}

	public void setAddEffect(byte effectType)
	{
		this.effectType = effectType;
	}
	
	public void run() {
		if (effectType == 1)
        {
			this.sound2();
			picEff1.run();
            picEff2.run();
        }		
		// delay counts 1 to 5, then resets and advances picindex, so a full 0 to 3 cycle of
		// picindex takes 20 ticks.
		if(delay < 5)
		{
			delay += 1;
			if(delay >= 5)
			{
				delay = 0;
				if(++picindex >=4)
				{
					picindex = 0;
				}
				
			}
		}
	}
	
	
	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		
		return width;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		
		return y;
	}

	@Override
	public boolean isEnd() {
		if (effectType == 1)
        {
            // The second glint decides the end, so the arrow lasts as long as that picture.
            return picEff2.isEnd();
        }
		return false;
	}

	@Override
	public void setTurn(byte turn) {
		this.turn = turn;
	}

	@Override
	public void setX(int xx) {
		x = xx;
		
	}

	@Override
	public void setY(int yy) {
		y = yy;
	}

	@Override
	public int getSortY() {
		
		return sortY;
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}
	
	/**
	 * The "centre" is the same point as the top-left corner given to setX and setY.
	 */
	public int getCenterX() {
		return x;
	}

	public int getCenterY() {
		return y;
	}

	
	
	public void setAngle(int angle) {}
	
	public void setSpeed(int speed) {
	}

	public void setRoleDirect(byte roleDirect) {
	}

	public void setAnchor(int anchor) {
	}

	
	
	public byte getFrame() {
		return 0;
	}

	public void setFrame(byte frame) {}

	public byte getType() {return 0;}

	public void reset() {}
	

	public void sound1() {
		if (!isStart1)
		{
			isStart1 = true;
			Voice.play("arrow", 1);
		}
	}
	
	public void sound2() {
		if (!isStart2)
		{
			isStart2 = true;
			Voice.play("hit", 1);
		}
	}

	/**添加光芒
	 * @param im 图片管理器
	 */
	public void addLight(ImageManage im) {
		// paint draws the glow once islight is set, next to the glints and in the same flipped or
		// normal form.
		islight = true;
		light = new PictureEffect(im, "a", 4, 1);
	}

	
}
