/*
 * Draws a status marker made of the shared "stateframe.png" box and a three-image cycle, "zz0.png"
 * to "zz2.png". Each image has its own offset, so across the cycle the icon climbs and shifts
 * right. run advances the image every 6th call and wraps to the first. isEnd is always false, and
 * getType reports 23.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateShui implements  EffectConnect ,ShowConnect,RunConnect{
	private Image frame ;
	private Image []imgZ;
	private	int x;
	private	int y;
	private  byte index ;
	private  byte length ;
	private	int delay ;
	private int delayMax = 5;
	/**
	 * Offsets per image. y falls from 14 to 8 to 1 while x grows from 6 to 10.
	 */
	private byte correct[][]={
			{6,14},{9,8},{10,1}
	};
	public  StateShui(){
		frame=ImageReader.getImage("stateframe.png", ImageReader.BATTLEEFFECT);	
		length=3;
		// The array size, length and correct rows must all be 3, because paint indexes all of them
		// with index.
		imgZ = new Image[3];
		for(int i=0;i<length;i++){
			imgZ[i]=ImageReader.getImage("zz"+i+".png", ImageReader.BATTLEEFFECT);
		}		
	}
	public void paint(Graphics g,int X, int Y) {
		g.drawImage(frame, x-X, y-Y,  Graphics.TOP|Graphics.LEFT);
		// For index 1 the icon is drawn at x+9-X, y+8-Y.
		g.drawImage(imgZ[index],  x+correct[index][0]-X, y+correct[index][1]-Y,  Graphics.TOP|Graphics.LEFT);
	}
	public void run() {
		// delay runs from 1 to 6 before the reset, so with delayMax 5 each image lasts 6 calls.
		if(++delay>delayMax){
		delay=0;
		index++;
		if(index>=length){
			index=0;
		}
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
		return 23;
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
