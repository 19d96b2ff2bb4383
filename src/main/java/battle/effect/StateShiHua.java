/*
 * Draws a still status marker: the shared "stateframe.png" box with the "shihua.png" icon placed 4
 * px right and 3 px down inside it. run does nothing, so the marker never animates. isEnd is
 * always false, so it never signals completion. Position comes from setX and setY, while getType
 * reports the fixed code 24.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateShiHua implements  EffectConnect ,ShowConnect,RunConnect{
	private Image frame ;
	private Image imgShiHua;
	private	int x;
	private	int y;
	public  StateShiHua(){
		frame=ImageReader.getImage("stateframe.png", ImageReader.BATTLEEFFECT);
		imgShiHua=ImageReader.getImage("shihua.png", ImageReader.BATTLEEFFECT);
	}
	public void paint(Graphics g,int X, int Y) {		
		
		// X and Y are the view offset subtracted from the stored world position.
		g.drawImage(frame, x-X, y-Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgShiHua, x+4-X, y+3-Y,Graphics.TOP|Graphics.LEFT);
	}
	public void run() {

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
		// A fixed code, distinct from 22, 23 and 25 used by the other state markers.
		return 24;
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
