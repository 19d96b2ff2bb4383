/*
 * Shows a lamp icon above a battle role, then an exclamation mark beside it, and finishes after a
 * short fixed sequence. run and paint both delegate to the inner Lampexclaim, which reads the
 * outer role, images and turn and sets the outer isEnd. The lamp is placed from the role on every
 * paint, so it follows the role as it moves.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Lamp2 implements EffectConnect, RunConnect, ShowConnect {

	private Image[] imgLamp;
	private Image imgexclaim;
	private Lampexclaim le;
	private BattleRoleConnect role;
	private boolean isEnd;
	private byte turn;

	public Lamp2(ImageManage im, BattleRoleConnect role, int turn) {
		this.role = role;
		this.turn = (byte) turn;
		imgLamp = new Image[2];
		imgLamp[0] = im.getImage("lamp0.png");
		imgLamp[1] = im.getImage("lamp1.png");
		imgexclaim = im.getImage("exclaim.png");
		le = new Lampexclaim(2);
	}

	@Override
	public void paint(Graphics g, int xView, int yView) {
		le.paint(g, xView, yView);
	}

	@Override
	public void run() {
		le.run();
	}

	@Override
	public boolean isEnd() {
		return isEnd;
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
	public byte getType() {
		return 0;
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setRoleDirect(byte direct) {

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
	 * Drives the timing. delay counts ticks up to delayMax before advancing frame, and select
	 * steps through waiting, showing the exclamation and ending.
	 */
	public class Lampexclaim {
		private boolean isshow;
		private byte frame;

		private byte length;
		private byte delay;
		private byte delayMax;
		private int xx;
		private int yy;
		private byte select;
		private byte delay2;
		private byte showtime;

		public Lampexclaim(int speed) {
			this.delayMax = (byte) speed;
		}

		public void paint(Graphics g, int xView, int yView) {
			// Centres the lamp over the role and draws it 28 px above the role's top with anchor
			// 20 (TOP | LEFT). The exclamation goes 43 px above and 5 px left, or 12 px left when
			// it is mirrored through the flip helper with turn.
			xx = role.getX() + (role.getWidth() - imgLamp[0].getWidth()) / 2;
			yy = role.getY();
			if (turn == 0) {
				g.drawImage(imgLamp[frame], xx - xView, yy - yView - 28, 20);
				if (isshow)
					g.drawImage(imgexclaim, xx - xView - 5, yy - yView - 43, 20);
			} else {
				g.drawImage(imgLamp[frame], xx - xView, yy - yView - 28, 20);
				if (isshow)
					GameCanvas.flipConnect.drawImage(g, imgexclaim, xx - xView - 12, yy - yView - 43, turn);
			}

		}

		public void run() {
			delay++;
			if (delay > delayMax) {
				delay = 0;
				frame++;
			}
			if (frame >= length)
				frame = 1;
			// Phases advance only on ticks where frame is 1. There are 10 such ticks of waiting
			// and 5 with the exclamation shown, then isEnd is set on the second tick of phase 2,
			// for 17 counted ticks in all.
			if (frame == 1)
				switch (select) {
				case 0:
					delay2++;
					if (delay2 >= 10)
						select = 1;
					break;
				case 1:
					isshow = true;
					showtime++;
					if (showtime >= 5) {
						select = 2;
						isshow = false;
						showtime = 0;
					}
					break;
				case 2:
					if(showtime >= 1){
						isEnd = true;
					}
					showtime++;
					break;
				}

		}
	}
}
