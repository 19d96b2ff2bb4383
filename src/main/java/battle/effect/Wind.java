/*
 * Plays one to three sweeping wind animations, their count set by level, each starting eight ticks
 * after the one before. Each SingleWind waits in state 0. In state 1 it plays its PictureEffect,
 * moves it along a turning path and plays the wind sound once, and it enters state 2 when the
 * picture reports its end. The whole effect ends when the last SingleWind reaches state 2, and the
 * position setters are ignored because each sub-wind fixes its own start.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

import belroVel.Voice;

public class Wind implements EffectConnect, ShowConnect, RunConnect {
	private int amount;
	private int sortY;
	private SingleWind[] singleWind;
	// 圖片校正
	private byte[][] correct = { { 5, 17 }, { 2, 5 }, { 2, 3 }, { 1, 0 },
			{ 0, 8 } };

	public Wind(ImageManage im, int x, int y, byte level, byte direct) {
		switch (level) {
		case 1:
			amount = 1;
			break;
		case 2:
			amount = 2;
			break;
		case 3:
			amount = 3;
			break;
		}

		singleWind = new SingleWind[amount];
		// direct 0 gives the sub-winds directions 0, 1, 0 by index and direct 1 gives 1, 0, 1, so
		// consecutive winds alternate sides.
		if (direct == 0) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte) (i % 2), i * 8);
			}
		} else if (direct == 1) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y,
						(byte) ((i + 1) % 2), i * 8);
			}
		}

	}

	@Override
	public void run() {

		for (int i = 0; i < amount; i++) {
			singleWind[i].run();
		}
	}

	@Override
	public boolean isEnd() {
		// 最後一個特效結束
		if (singleWind[amount - 1].state == 2) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void paint(Graphics g, int bgX, int bgY) {
		for (int i = 0; i < amount; i++) {
			singleWind[i].paint(g, bgX, bgY);
		}
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	private class SingleWind {
		private byte direct;
		private byte state;
		private PictureEffect picWind;
		private int delay;
		private int delayMax;
		private int x;
		private int y;
		private int angle;
		private boolean isStart;

		public SingleWind(ImageManage im, int sonX, int _y, byte direct,
					  int delayMax) {
			picWind = new PictureEffect(im, "wind", 5, 1, correct);
			this.direct = direct;
			this.delayMax = delayMax;
			// direct 0 flips the picture and starts 66 left of and 65 above the given point (133 /
			// 2 and 26 * 5 / 2 in integer maths) at angle 180. direct 1 starts at the point's x,
			// 35 above it, at angle 330.
			if (direct == 0) {
				picWind.setTurn((byte) 1);
				x = sonX - 133 / 2;
				y = _y - 26 * 5 / 2;
				picWind.setX(x);
				picWind.setY(y);
				angle = 180;
			} else if (direct == 1) {
				picWind.setTurn((byte) 0);
				x = sonX;
				y = _y - 70 / 2;
				picWind.setX(sonX);
				picWind.setY(y);
				angle = 330;
			}
			// Every sub-wind registers the same wind key, and each one plays it once when it
			// starts moving.
			Voice.addVoice("/res/music/wind.wav", "wind");
		}

		private void run() {
			switch (state) {
			case 0:
				// With delayMax 0 the first tick switches state. With 8 the switch happens on the
				// eighth tick and movement starts on the ninth.
				if (++delay >= delayMax) {
					state = 1;
				}

				break;
			case 1:
				sound();
				picWind.run();
				if (direct == 0) {
					{
						// The angle advances 12 per tick while x is stepped by Triangle.cos at 8
						// and y by Triangle.sin at 4, so the path turns steadily instead of
						// running straight.
						angle += 12;
						x -= Triangle.cos(angle, 8);
						y -= Triangle.sin(angle, 4);
						picWind.setX(x);
						picWind.setY(y);
					}
				} else if (direct == 1) {
					{
						angle += 12;
						x -= Triangle.cos(angle, 8);
						y -= Triangle.sin(angle, 4);
						picWind.setX(x);
						picWind.setY(y);
					}
				}
				if (picWind.isEnd()) {
					state = 2;
				}
			}
		}

		private void paint(Graphics g, int bgX, int bgY) {
			// Nothing is drawn while waiting or after the picture has ended.
			if (state == 1) {
				picWind.paint(g, bgX, bgY);
			}
		}

		/**
		 * 聲音
		 */
		public void sound() {
			if (!isStart) {
				isStart = true;
				Voice.play("wind", 1);
			}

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
	public void setY(int downSpeed) {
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
