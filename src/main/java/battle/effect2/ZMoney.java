/*
 * Implements the effect, drawing and run interfaces with empty bodies. Running and painting do
 * nothing, and every getter returns 0 or false, so the object only fills a slot in an effect list.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;

import javax.microedition.lcdui.Graphics;

public class ZMoney implements EffectConnect, ShowConnect, RunConnect {
	
	
	public ZMoney() {
		
	}
	public void run() {

		
	}

	
	public void paint(Graphics g, int cameraX, int cameraY) {
		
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
		return 0;
	}

	public int getY() {
		return 0;
	}

	public void setX(int x) {

	}

	public void setY(int y) {

	}

	public void setSpeed(int speed) {

	}



	/**
	 * Returns false on every call, so this effect never reports itself finished.
	 */
	public boolean isEnd() {
		return false;
	}
	public void setAnchor(int anchor) {

	}

	public void setAngle(int angle) {

	}

	public void reset() {

	}


}
