/*
 * Plays the four images xishou0 to xishou3 centred on x, y, advancing one image every three run
 * calls, and plays the absorb sound on the first call. After the fourth image the frame wraps to 0
 * and isEnd reports true for that tick.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class XiShou implements EffectConnect, ShowConnect, RunConnect {

	private int x;
	private int y;
	private int delay;
	private int delayMax = 2;
	private byte frame;
	private int length = 4;// 顯示長度
	private Image[] imageArray;
	private boolean isEnd;
	private boolean isStart;

	public XiShou(ImageManage im, byte type) {
		imageArray = new Image[length];

		for (int i = 0; i < length; i++) {
			imageArray[i] = im.getImage("xishou" + i + ".png");
		}
		Voice.addVoice("/res/music/absorb.wav", "absorb");
	}

	public void paint(Graphics g, int bgX, int bgY) {
		g.drawImage(imageArray[frame], x - bgX, y - bgY, Graphics.HCENTER | Graphics.VCENTER);
	}

	public void run() {
		sound();
		// delay starts at 0, so frames change on ticks 3, 6, 9 and 12. On tick 12 frame reaches 4
		// and the end is signalled.
		if (++delay > delayMax) {
			delay = 0;
			frame++;
		}

		if (frame >= length) {
			// Wrapping to 0 keeps paint's index in range. The next run call clears isEnd again and
			// the cycle restarts.
			frame = 0;
			isEnd = true;
		} else {
			isEnd = false;
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public byte getFrame() {
		return 0;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void addEffect(byte num) {
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void reset() {
	}

	public byte getType() {

		return 0;
	}

	public void setTurn(byte turn) {

	}

	public void setSpeed(int speed) {

	}

	public void setAngle(int angle) {

	}

	public void setRoleDirect(byte returnNPCDir) {

	}

	public void setAnchor(int anchor) {

	}

	public int getHeight() {

		return 0;
	}

	public int getWidth() {

		return 0;
	}

	public void setAddEffect(byte num) {

	}

	public void setFrame(byte frame) {

	}

	/**
	 * 聲音
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("absorb", 1);
		}

	}

	@Override
	public int getCenterX() {

		return 0;
	}

	@Override
	public int getCenterY() {

		return 0;
	}

	@Override
	public int getSortY() {

		return 0;
	}

	@Override
	public void setSortY(int sortY) {

	}
}
