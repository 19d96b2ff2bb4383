/*
 * Animates five stars flying outward from a shared anchor while cycling through three images. The
 * constructor sets each star's launch angle and flip code from turn. run moves every star and
 * advances the shared frame, and paint draws each star at the anchor plus its own offset, using a
 * formula chosen by that star's flip code. After the last image the stars return to the anchor and
 * isEnd reports true.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class SwordStar implements EffectConnect, ShowConnect, RunConnect {
	private Star[] star;
	private byte turn;
	private int x;
	private int y;
	private byte indexFrame;
	private byte delay;
	private boolean isEnd;

	private byte delayMax = 2;
	// 圖片校正
	private byte[][] correct = { { 3, 8 }, { 2, 6 }, { 0, 0 } };

	// 圖片引用
	private Image[] imgStar = new Image[3];

	/**
	 * 
	 * @param im
	 * @param turn
	 *            翻轉
	 */
	public SwordStar(ImageManage im, byte turn) {
		// Slot order differs from the file names: slot 1 holds bizha2 and slot 2 holds bizha1.
		// Slot 2 is the reference size that paint aligns the other frames to.
		imgStar[0] = im.getImage("bizha0.png");
		imgStar[1] = im.getImage("bizha2.png");
		imgStar[2] = im.getImage("bizha1.png");

		this.turn = turn;

		star = new Star[5];
		// 創建一堆星星

		if (turn == 0) {

			// turn 0 launches stars at 330, 355, 380, 405 and 430. They keep flip code 0, except
			// star 0, which gets 5.
			for (int i = 0; i < star.length; i++) {
				star[i] = new Star(
						330 + i * 25, // 角度
						4);// 星星的飛行速度
			}

			star[0].turn = 5;
		} else if (turn == 4) {

			// turn 4 launches stars at 150 through 250 in steps of 25, all with flip code 4 except
			// star 0, which gets code 1.
			for (int i = 0; i < star.length; i++) {
				star[i] = new Star(
						150 + i * 25, // 角度
						4);// 星星的飛行速度
				star[i].turn = 4;
			}

			star[0].turn = 1;
		}
	}

	public void run() {
		// 星星狀態改變
		for (int i = 0; i < star.length; i++) {
			star[i].run();
		}

		// delay starts at 0, so frames advance on ticks 3, 6 and 9. On tick 9 indexFrame reaches 3
		// and the effect ends after nine moves.
		if (++delay > delayMax) {
			delay = 0;
			indexFrame++;
		}

		if (indexFrame >= imgStar.length) {
			// Returning the stars to the anchor and indexFrame to 0 keeps the next paint in range.
			// It also lets the next run call start the burst again, and that call turns isEnd
			// false.
			for (int i = 0; i < star.length; i++) {
				star[i].x = 0;
				star[i].y = 0;
			}
			indexFrame = 0;
			isEnd = true;// 特效結束
			return;
		}
		isEnd = false;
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
	public void addEffect(byte x2) {

	}

	@Override
	public void paint(Graphics g, int bgX, int bgY) {
		for (int i = 0; i < star.length; i++) {
			switch (star[i].turn) {
			case 0:
				// 星星
				g.drawImage(imgStar[indexFrame], x
						+ correct[indexFrame][0] + star[i].x - bgX, y
						+ correct[indexFrame][1] + star[i].y - bgY,
						Graphics.TOP | Graphics.LEFT);

				break;
			// Codes 1, 4 and 5 subtract the correction instead of adding it and measure from the
			// far edge of the slot-2 image, so a smaller frame stays aligned to the same box. Code
			// 1 does this for x only, 4 for both axes and 5 for y only.
			case 1:
				// 星星
				GameCanvas.flipConnect.drawImage(g, imgStar[indexFrame], x
						+ imgStar[2].getWidth()
						- imgStar[indexFrame].getWidth()
						- correct[indexFrame][0] + star[i].x - bgX, y
						+ correct[indexFrame][1] + star[i].y - bgY,
						star[i].turn);
				break;
			case 4:
				// 星星
				GameCanvas.flipConnect.drawImage(g, imgStar[indexFrame], x
						+ imgStar[2].getWidth()
						- imgStar[indexFrame].getWidth()
						- correct[indexFrame][0] + star[i].x - bgX, y
						+ imgStar[2].getHeight()
						- imgStar[indexFrame].getHeight()
						- correct[indexFrame][1] + star[i].y - bgY,
						star[i].turn);
				break;
			case 5:
				// 星星
				GameCanvas.flipConnect.drawImage(g, imgStar[indexFrame], x
						+ correct[indexFrame][0] + star[i].x - bgX, y
						+ imgStar[2].getHeight()
						- imgStar[indexFrame].getHeight()
						- correct[indexFrame][1] + star[i].y - bgY,
						star[i].turn);

				break;
			}
		}
	}

	private class Star {
		private byte turn;
		private int angle;
		private int speed;
		private int x;
		private int y;

		public Star(int angle, int speed) {
			this.angle = angle;
			this.speed = speed;
		}

		/**
		 * 星星飛行路線
		 */
		private void run() {
			x += Triangle.cos(angle, speed);
			y += Triangle.sin(angle, speed);
		}

		private void reset() {

		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < star.length; i++) {
			star[i].reset();
		}
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setRoleDirect(byte returnNPCDir) {

	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void setAnchor(int anchor) {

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
