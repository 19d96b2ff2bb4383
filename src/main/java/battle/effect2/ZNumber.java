/*
 * Shows a rising number over a role and applies its value to role stats. On the first run call it
 * adds the number to HP or MP, or for type 2 moves it as HP from a second role to the first. Each
 * run then lifts the number by speed until it passes endY. paint draws each decimal digit by
 * clipping one cell of a ten-glyph image strip, and setY moves endY along with y so the rise
 * distance stays the same.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZNumber implements EffectConnect, ShowConnect,
        RunConnect {

	private Image imgNumber;
    private boolean isEnd;
    private byte type;
    private int x, y,speed;
    private int endY;
    private BattleRoleConnect battleRole;
	private BattleRoleConnect battleRole2;
    private int number;
    private int width,height;
    private String sNumber;
    
    private int distance;
    
    
    
    private boolean isFirst = false;

    public ZNumber(ImageManage effImgManage, int number, int x, int y, int endY, 
    		BattleRoleConnect battleRole, byte type,int color,int speed) {
    	this.number = number;
        this.x = x;
        this.y = y;
        this.endY = endY;
        this.battleRole = battleRole;
        this.type = type;
        // This is the rise distance that setY keeps: y 200 with endY 170 gives 30.
        distance=y-endY;
        this.speed = speed;
        // Unknown color codes fall back to the same image as 0.
        switch (color) {
		case 0:
			imgNumber=effImgManage.getImage("number.png");
			break;
		case 1:
			imgNumber=effImgManage.getImage("numbergreen.png");
			break;
		case 2:
			imgNumber=effImgManage.getImage("numberblue.png");
			break;
		case 3:
			imgNumber=effImgManage.getImage("numberjin.png");
			break;
		default:
			imgNumber=effImgManage.getImage("number.png");
			break;
		}
        
        // The image holds ten equal-width glyph cells side by side, indexed by digit value.
        width=imgNumber.getWidth() / 10;
        height=imgNumber.getHeight();
    }

	/**
	 * Type 2 needs this constructor, because the other one leaves battleRole2 null.
	 */
	public ZNumber(ImageManage effImgManage, int number, int x, int y, int endY, 
			BattleRoleConnect battleRole,
			BattleRoleConnect battleRole2, byte type,int color,int speed) {
		this(effImgManage, number, x, y, endY, battleRole, type,color,speed);
		this.battleRole2 = battleRole2;
		
	}
    
    public void paint(Graphics g, int cameraX, int cameraY) {
    	sNumber=String.valueOf(number);
    	// Centres the digits on x. Each strip is shifted left by digit*width so that digit lands
    	// in the clipped cell: for 305 with width 8, startX is x-12, and the 5 is drawn at x+4-40
    	// under a clip at x+4. Every character is parsed as a digit, so number must not be
    	// negative.
    	int startX=x-this.width*sNumber.length()/2;
    	for(int i=0;i<this.sNumber.length();i++){
    		g.setClip(startX+i*this.width-cameraX, y-cameraY, this.width, this.height);
    		g.drawImage(this.imgNumber, startX+i*this.width-Integer.parseInt(String.valueOf(this.sNumber.charAt(i)))*this.width-cameraX, y-cameraY, Graphics.TOP|Graphics.LEFT);
    	}
    	
    	// Restores the full-canvas clip for later drawing.
    	g.setClip(0,0, GameCanvas.width, GameCanvas.height);
    }

    
    public void run() {
        // isFirst makes the stat change happen only once, however many frames run.
        if (!isFirst) {
        	isFirst = true;
        	if (type == 0) {
        		battleRole.upHp(number);
        	}else if(type == 1){
        		battleRole.upMp(number);
        	}else if (type == 2) {
        		battleRole.upHp(number);
        		battleRole2.upHp(-number);                                   
        	}
        }
        y-=speed;
        // The effect ends on the first tick that y goes strictly above endY, and the last position
        // is still shown by paint.
        if( y < endY ){
        	isEnd = true;
        	return;
        }
    }

    
    public void addEffect(byte effectType) {
	}
    public byte getFrame() {
		return 0;
	}
	public void setFrame(byte frame) {
	}
	public void setRoleDirect(byte direct) {
	}
	public void setAddEffect(byte effectType) {
	}
	public byte getType() {
		return 0;
	}
	public int getSortY() {
		return 0;
	}
	public void setSortY(int sortY) {
	}
	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	public void setTurn(byte turn) {
	}
    public int getX() {
        return x;
    }    
    public int getY() {
        return y;
    }
    public boolean isEnd() {
        return isEnd;
    }
    public void setSpeed(int speed) {
    	this.speed = speed;
    }
    public void reset() {
	}
    public void setX(int x) {
        this.x = x;
    }
    public void setY(int y) {
    	// Keeps the original rise distance: setY(150) with distance 30 moves endY to 120.
    	endY=y-distance;
        this.y = y;
    }
    public void setEndY(int y) {
        endY=y;
    }
    
	public void setAnchor(int anchor) {
	}
	public void setAngle(int angle) {
	}
    
}
