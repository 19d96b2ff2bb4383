/*
 * Draws a status marker made of the shared "stateframe.png" box and a three-image cycle,
 * "hunluan0.png" to "hunluan2.png". Each image is placed with its own offset from the correct
 * table. run advances the image on a delay counter and wraps to the first. isEnd is always false,
 * and getType reports 25.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateLuan implements  EffectConnect ,ShowConnect,RunConnect{
	private Image frame ;
	private Image []imgZ;
	private	int x;
	private	int y;
	private  byte index ;
	private  byte length ;
	private	int delay ;
	private int delayMax = 5;
	/**
	 * One x,y offset row per image, and the row index must match the imgZ index.
	 */
	private byte correct[][]={
			{4,3},{4,3},{2,2}
	};
	public  StateLuan(){
		frame=ImageReader.getImage("stateframe.png", ImageReader.BATTLEEFFECT);	
		length=3;
		// length, the array size and the number of correct rows must all be 3. paint indexes both
		// arrays with index.
		imgZ = new Image[3];
		for(int i=0;i<length;i++){
			imgZ[i]=ImageReader.getImage("hunluan"+i+".png", ImageReader.BATTLEEFFECT);
		}		
	}
	public void paint(Graphics g,int X, int Y) {
		g.drawImage(frame, x-X, y-Y,  Graphics.TOP|Graphics.LEFT);
		// For index 2 the icon is drawn at x+2-X, y+2-Y.
		g.drawImage(imgZ[index],  x+correct[index][0]-X, y+correct[index][1]-Y,  Graphics.TOP|Graphics.LEFT);
	}
	public void run() {
		// The strict > test with delayMax 5 lets delay reach 6 before resetting, so the image
		// changes every 6th call.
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
		return 25;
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
