/*
 * Plays a one-shot ice_a animation centred on a battle role, with the fire sound on its first
 * tick. The position is fixed from the role's bounds at construction and anchored at the frame
 * centre. Completion is read from the animation's isEnd flag, while the other setters do nothing
 * and most getters return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Ice2 implements EffectConnect,ShowConnect,RunConnect{

	private SimplePicture ice;
	private int x;
	private int y;
	private int anchor;
	private BattleRoleConnect br;
	private boolean isStart;

	public Ice2(ImageManage im, BattleRoleConnect br) {
		ice = new SimplePicture(im, "ice_a", 10, 2);
		this.br = br;
		// Both site directions give the same point, the centre of the role's box at construction
		// time, so later role movement is not followed.
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1);
		} else {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1);
		}
		anchor = Graphics.HCENTER | Graphics.VCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void run() {
		sound();
		ice.run();
	}

	@Override
	public boolean isEnd() {
		return ice.isEnd;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void setSortY(int sortY) {

	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void addEffect(byte type) {

	}

	@Override
	public void setAddEffect(byte type) {

	}

	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int y) {

	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public void reset() {

	}

	@Override
	public void paint(Graphics g, int xView, int yView) {
		ice.paint(g, x - xView, y - yView, anchor);
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public void setRoleDirect(byte b) {

	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}
	
	/**
	 * The isStart guard makes the sound play once, even though run calls this every tick.
	 */
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("fire", 1);
		}
	}

}
