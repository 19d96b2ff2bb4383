/*
 * Plays the windn picture at a fixed point, optionally scaled, with the wind sound on its first
 * tick. The four-argument constructor builds a Matrix scale and shifts xx, yy so the given point
 * becomes the bottom centre of the scaled image. The three-argument constructor uses the point as
 * the drawing origin with no matrix. run and paint both stop once the picture reports its end.
 */
package battle.effect;

import android.graphics.Matrix;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class WindNTU implements EffectConnect, ShowConnect, RunConnect {
	private SimplePicture sigil;
	private int xx;
	private int yy;
	private Matrix matrix;
	private boolean isStart;
	private int sortY;

	public WindNTU(ImageManage effImgManage, int xx, int yy) {
		sigil = new SimplePicture(effImgManage, "windn", 10, 3);
		this.xx = xx;
		this.yy = yy;
	}

	public WindNTU(ImageManage effImgManage, int x, int y,
			int effectScale) {
		sigil = new SimplePicture(effImgManage, "windn", 10, 3);
		xx = x;
		yy = y;
		matrix = new Matrix();
		// effectScale 0, 1 and 2 mean scale 1, 1.2 and 1.5. For a 100 by 60 image at 1.2, xx drops
		// by 120 / 2 = 60 and yy by 72. Any other value keeps the identity matrix and the
		// unshifted point.
		switch (effectScale) {
		case 0:
			xx -= sigil.getImageW() / 2;
			yy -= sigil.getImageH();
			break;
		case 1:
			matrix.setScale(1.2f, 1.2f);
			xx -= (int) (sigil.getImageW() * 1.2f) / 2;
			yy -= (int) (sigil.getImageH() * 1.2f);
			break;
		case 2:
			matrix.setScale(1.5f, 1.5f);
			xx -= (int) (sigil.getImageW() * 1.5f) / 2;
			yy -= (int) (sigil.getImageH() * 1.5f);
			break;
		}
		Voice.addVoice("/res/music/wind.wav", "wind");
	}

	@Override
	public void paint(Graphics g, int bgX, int bgY) {
		if (!sigil.isEnd) {
			sigil.paint2(g, matrix, xx - bgX, yy - bgY);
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

	@Override
	public void run() {
		// Once the picture has ended, neither its frame nor the sound state advances any further.
		if (!sigil.isEnd) {
			sigil.run();
			sound();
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
		return sigil.getFrame();
	}

	@Override
	public boolean isEnd() {
		return sigil.isEnd;
	}

	@Override
	public void addEffect(byte num) {
	}

	@Override
	public void setX(int x) {
		// Overwrites the drawing origin directly; the bottom-centre shift from the constructor is
		// not reapplied.
		this.xx = x;
	}

	@Override
	public void setY(int y) {
		this.yy = y;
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
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public int getSortY() {
		return sortY;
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
