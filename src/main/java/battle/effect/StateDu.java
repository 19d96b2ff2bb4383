/*
 * Draws a status marker: the shared "stateframe.png" box, plus an icon that bobs by one pixel
 * inside it. Position comes from setX and setY, and paint subtracts the view offset. isEnd is
 * always false, so the marker never signals completion on its own. getType reports the fixed code
 * 22.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateDu implements  EffectConnect ,ShowConnect,RunConnect{
	private Image frame ;
	private Image imgShiHua;
	private	int x;
	private	int y;
	private byte indexY;
	/**
	 * Vertical icon offsets, picked by indexY, which alternates between 0 and 1.
	 */
	private int[]yDu={3,4};
	public  StateDu(){
		frame=ImageReader.getImage("stateframe.png", ImageReader.BATTLEEFFECT);
		imgShiHua=ImageReader.getImage("zhongdu.png", ImageReader.BATTLEEFFECT);
	}
	public void paint(Graphics g,int X, int Y) {		
		g.drawImage(frame, x-X, y-Y, Graphics.TOP|Graphics.LEFT);
		// The icon sits 5 px right of the box and 3 or 4 px below its top.
		g.drawImage(imgShiHua, x+5-X, y+yDu[indexY]-Y, Graphics.TOP|Graphics.LEFT);
	}
	public void run(){
		// Toggles on every call with no delay counter, giving the sequence 0, 1, 0, 1.
		indexY++;
		if(indexY>1){
			indexY=0;
		}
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
		// A fixed code, distinct from the 23, 24 and 25 returned by the other state markers.
		return 22;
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
	public boolean isEnd() {
		return false;
	}
	public void reset() {
	}
	public void setAddEffect(byte effectType) {
	}
	public int getSortY() {
		return 0;
	}
	public void setSortY(int sortY) {
	}
}
