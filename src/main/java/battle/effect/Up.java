/*
 * Raises an image from its start y up to endY with growing speed, holds it there, then reports
 * isEnd. run plays the registered up sound on its first call, then works through two states:
 * rising, then waiting delayMax ticks. The image is drawn with its bottom centre on x, y.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class Up implements EffectConnect, ShowConnect, RunConnect {

	private Image imgUp;
	private int speed = 2;
	private int y;
	private int x;
	private byte state;
	private int delay;

	private int delayMax = 20;// 停留時間
	private boolean isEnd;
	private int endY;
	private int distance;
	private boolean isStart;

	public Up(ImageManage effImgManage, String fName, int x, int y,
			int endY) {
		this.x = x;
		this.y = y;
		this.endY = endY;
		// Kept so that setY can move the start and the target together without changing the height
		// of the rise.
		distance = y - endY;
		imgUp = effImgManage.getImage(fName);
		Voice.addVoice("/res/music/up.wav", "up");
	}

	@Override
	public void paint(Graphics g, int bgX, int bgY) {
		g.drawImage(imgUp, x - bgX, y - bgY, Graphics.BOTTOM | Graphics.HCENTER);
	}

	@Override
	public void run() {
		sound();
		switch (state) {
		case 0:
			// The step grows by one each tick. From y 100 to endY 80 with speed 2, y goes 98, 95,
			// 91, 86, 80, then 73, which is clamped to 80 as state 1 begins.
			y -= speed;
			speed++;

			if (y < endY) {
				y = endY;
				state = 1;
			}
			break;
		case 1:
			// The hold ends on the 21st tick in state 1.
			if (++delay > delayMax) {
				isEnd = true;
			}
			break;
		}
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
	public byte getFrame() {
		return 0;
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void addEffect(byte num) {
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int startY) {
		endY = startY - distance;
		y = startY;
	}

	@Override
	public void reset() {
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setTurn(byte turn) {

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

	/**
	 * 聲音
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("up", 1);
		}
	}

	@Override
	public int getSortY() {

		return 0;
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
	public void setSortY(int sortY) {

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
