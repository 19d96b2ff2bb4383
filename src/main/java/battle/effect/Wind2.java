/*
 * Plays the wind_c picture beneath a battle role, with the fire sound on its first tick. The
 * position is computed once in the constructor from the role's bounds, so setX and setY have no
 * effect and getX and getY report 0. isEnd mirrors the picture's own end flag.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Wind2 implements EffectConnect, ShowConnect, RunConnect {

	private SimplePicture wind;
	private BattleRoleConnect br;
	private int x;
	private int y;
	private int sortY;
	private int anchor;
	private boolean isStart;

	public Wind2(ImageManage effImgManage, BattleRoleConnect br) {
		wind = new SimplePicture(effImgManage, "wind_c", 16, 1);
		this.br = br;
		// x is the role's horizontal centre (width >> 1 halves the width) and y is 80 below the
		// role's bottom edge. With the bottom-centre anchor, the picture's lower edge sits on that
		// point.
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + br.getHeight() + 50 + 30;
		} else {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + br.getHeight() + 50 + 30;
		}
		anchor = Graphics.BOTTOM | Graphics.HCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void paint(Graphics g, int bgX, int bgY) {
		wind.paint(g, x - bgX, y - bgY, anchor);
	}

	@Override
	public void run() {
		// The fire clip plays only on the first run call; later calls just advance the picture.
		sound();
		wind.run();
	}

	@Override
	public boolean isEnd() {
		return wind.isEnd;
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	/**
	 * 聲音
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
		}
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
	public byte getFrame() {
		return 0;
	}

	@Override
	public void addEffect(byte num) {

	}

	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int startY) {

	}

	@Override
	public void reset() {
	}

	@Override
	public byte getType() {

		return 0;
	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setRoleDirect(byte returnNPCDir) {

	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public int getHeight() {

		return 0;
	}

	@Override
	public int getWidth() {

		return 0;
	}

	@Override
	public void setAddEffect(byte num) {

	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public int getCenterX() {

		return 0;
	}

	@Override
	public int getCenterY() {

		return 0;
	}

}
