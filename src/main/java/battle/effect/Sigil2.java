/*
 * Plays a 12-frame image sequence loaded as "magic0.png" to "magic11.png" through a SimplePicture
 * and draws it centred on a stored world position. Each run call forwards to the picture's timer,
 * and isEnd reports the picture's own end flag. Position comes only from setX and setY. The sort
 * value is stored on its own and is never tied to y.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

public class Sigil2 implements EffectConnect , RunConnect ,ShowConnect{
	private int sortY;
	private int x;
	private int y;
	private SimplePicture  sigil ;
	public Sigil2(ImageManage im){
		// 12 frames, each held for 2 run calls, so one pass takes 24 calls before the frame wraps
		// back to 0.
		sigil =new SimplePicture(im, "magic", 12,2);
	}
	public void run() {
		sigil.run();
	}

	public void paint(Graphics g, int X, int Y) {	
		// X and Y act as a view offset: with x=100 and X=40 the frame is centred at 60.
		sigil.paint(g, x-X, y-Y,Graphics.HCENTER|Graphics.VCENTER);
	}
	public boolean isEnd() {
		// Becomes true on the call that wraps past the last frame and turns false again on the
		// next frame advance, so it is true for only 2 run calls per loop.
		return sigil.isEnd;
	}
	public void setAnchor(int anchor) {	
	}
	public void setAngle(int angle) {
	}
	public void setFrame(byte frame) {
	}
	public void setRoleDirect(byte direct) {
	}
	public void setSpeed(int v) {
	}
	public void setTurn(byte turn) {
	}
	public void setX(int x) {
		this.x=x;
	}
	public void setY(int y) {
		this.y=y;
	}
	public void addEffect(byte effectType) {
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	public byte getFrame() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public byte getType() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public int getX() {
		
		return x;
	}
	public int getY() {
		return y;
	}
	public void reset() {
	}
	public void setAddEffect(byte effectType) {	
	}
    public void setSortY(int sortY){
    	// Kept separate from y; setY does not change it.
    	this.sortY=sortY;
    }
    public int getSortY(){
    	return sortY;
    }
}
