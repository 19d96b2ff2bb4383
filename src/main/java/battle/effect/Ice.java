/*
 * Plays a two-stage ice attack. First, 49 shard sprites fly in from random points on a ring and
 * form a 7-by-7 diamond lattice. The whole formation then drops to endY with doubling speed, and
 * every shard bursts and falls away. x and y must be set before reset, because reset places the
 * ring and the lattice around that point. run steps through state 0 (gather), state 1 (drop) and
 * state 2 (shatter). Each SmallIce bumps the shared targetAmount once per stage, and the stage
 * moves on when that count reaches the shard total.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class Ice implements EffectConnect, RunConnect, ShowConnect {

	/**
	 * Vertical step of the falling formation in state 1; it doubles each tick and reset puts it
	 * back to 1.
	 */
	private int speed = 1;
	private byte flyAmount;
	private byte state;
	private boolean isEnd;

	/**
	 * Next shard to launch; shards leave in array order, which reset shuffles.
	 */
	private byte iceIndex;
	/**
	 * Shards that have finished the current stage; it is zeroed between gather and drop so it can
	 * then count finished falls.
	 */
	private int targetAmount;

	private Image[] imgIce;
	private SmallIce[] smallIce;

	private int x;
	private int y;
	private int endY;
	private int row;
	private int col;

	public Ice(ImageManage im, byte level, int endY) {
		this.endY = endY;
		row = 7;
		col = 7;
		flyAmount = 3;

		imgIce = new Image[5];
		for (int i = 0; i < imgIce.length; i++) {
			imgIce[i] = im.getImage("ice" + i + ".png");
		}

		// One shard per lattice cell; reset indexes it with row * col, so the length must match.
		smallIce = new SmallIce[49];
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = new SmallIce(imgIce[Tools.getRandom(0, 4)]);
		}
		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	@Override
	public byte getFrame() {
		return state;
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
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void paint(Graphics g, int xView, int yView) {
		int s = smallIce.length;
		for (int i = 0; i < s; i++) {
			smallIce[i].paint(g, xView, yView);
		}
	}

	@Override
	public void reset() {
		state = 0;
		iceIndex = 0;
		targetAmount = 0;
		speed = 1;
		isEnd = false;

		int xx;
		int yy;
		int rr;
		int angle;
		int radius;
		// Top of the lattice, raised by half of row*4 above y: 7*4>>1 = 14 px.
		int yyy = y - (row * 4 >> 1);
		int index = 0;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// Each shard starts at a random angle and at a distance drawn between 40 and 80 px
				// from (x, yyy).
				angle = Tools.getRandom(0, 360);
				radius = Tools.getRandom(40, 80);
				xx = x - Triangle.cos(angle, radius);
				yy = yyy - Triangle.sin(angle, radius);
				smallIce[index].x = xx;
				smallIce[index].y = yy;
				smallIce[index].speed = 0;
				smallIce[index].state = 0;
				// Sideways drift for the shatter, with a magnitude from getRandom(0, 2) and a
				// coin-flip sign.
				smallIce[index].speedX = (byte) Tools.getRandom(0, 2);
				rr = Tools.getRandom(0, 1);
				if (rr == 0) {
					smallIce[index].speedX = (byte) (smallIce[index].speedX * -1);
				}
				// Each step in j moves the target cell 2 right and 4 down, and each step in i
				// moves it 2 left and 4 down. Cell (0,6) lands at (x+12, yyy+24) and cell (6,6) at
				// (x, yyy+48).
				smallIce[index].xEnd = x + j * 2 - i * 2;
				smallIce[index].yEnd = yyy + i * 4 + j * 4;
				index++;
			}
		}

		// shuffle: move a random element of the unshuffled prefix to the end
		int len = smallIce.length - 1;
		int r;
		SmallIce temp;
		for (int i = 0; i < smallIce.length; i++) {
			r = Tools.getRandom(0, len - i);
			temp = smallIce[r];
			// Shifts the entries after r one slot left so the picked shard fills the last slot;
			// only launch order changes, not the stored targets.
			for (int j = 0; j < smallIce.length - r - 1; j++) {
				smallIce[r + j] = smallIce[r + j + 1];
			}
			smallIce[len] = temp;
		}
	}

	@Override
	public void run() {
		int len = smallIce.length;
		switch (state) {
		case 0:
			Voice.play("ice", 1);
			for (int i = 0; i < len; i++) {
				smallIce[i].run();
			}
			// Launches up to flyAmount (3) shards per tick, so all 49 are moving after 17 ticks.
			for (int i = 0; i < flyAmount; i++) {
				if (iceIndex < len) {
					smallIce[iceIndex].state = 1;
					iceIndex++;
				} else {
					// The drop starts only after every shard is launched and has reported arrival;
					// targetAmount is then zeroed to count shatter completions.
					if (targetAmount >= len) {
						targetAmount = 0;
						state = 1;
						return;
					}
				}
			}
			break;
		case 1:
			int temp;
			// Example: with y 100 and endY 150, the steps 1, 2, 4, 8, 16 reach 131. The next step
			// of 32 would pass endY, so y snaps to 150 and each shard moves the remaining 19.
			if (y + speed < endY) {
				y += speed;
				for (int i = 0; i < len; i++) {
					smallIce[i].y += speed;
				}
				speed *= 2;
			} else {
				temp = endY - y;
				y = endY;
				for (int i = 0; i < len; i++) {
					smallIce[i].y += temp;
					// State 3 reuses the negative speed each shard got on arrival as an upward
					// kick.
					smallIce[i].state = 3;
				}
				state = 2;
				Voice.play("baoji", 1);
			}
			break;
		case 2:
			for (int i = 0; i < len; i++) {
				smallIce[i].run();
			}
			if (targetAmount >= len) {
				state = 3;
				isEnd = true;
			}
			break;
		}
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
	public void setSortY(int sortY) {
	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void addEffect(byte type) {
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
	public void setFrame(byte frame) {
	}

	@Override
	public void setAnchor(int anchor) {
	}

	@Override
	public void setAddEffect(byte type) {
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
	 * One shard. State 0 waits, 1 flies to (xEnd, yEnd), 2 rests, 3 bursts and falls, and 4 is
	 * done. Only states 1 to 3 are drawn, centred with anchor 3 (HCENTER | VCENTER).
	 */
	private class SmallIce {

		private int x;
		private int y;
		private int xEnd;
		private int yEnd;
		private byte speed;
		private short angle;
		private byte state;
		private byte speedX;

		private Image imgIce;

		private SmallIce(Image img) {
			imgIce = img;
		}

		private void paint(Graphics g, int xView, int yView) {
			if (state > 0 && state < 4) {
				g.drawImage(imgIce, x - xView, y - yView, 3);
			}
		}

		private void run() {
			switch (state) {
			case 1:
				// Accelerates by 4 per tick. Once an axis is within one step of its target it
				// snaps onto it, so the shard lands exactly on its cell.
				speed += 4;
				angle = (short) Triangle.angle(xEnd, yEnd, x, y);

				x += (Math.abs(xEnd - x)) > speed ? -Triangle.cos(angle, speed)
						: xEnd - x;
				y += (Math.abs(yEnd - y)) > speed ? -Triangle.sin(angle, speed)
						: yEnd - y;

				if (x == xEnd && y == yEnd) {
					// Arrival stores an upward velocity between 3 and 6 for the later shatter.
					speed = (byte) -Tools.getRandom(3, 6);
					targetAmount++;
					state = 2;
				}
				break;
			case 3:
				// Gravity adds 1 per tick. Starting at -5, the shard rises and then falls; after
				// the tick that moves it 8 px, speed becomes 9 and the shard ends, 14 ticks in
				// all.
				x += speedX;
				y += speed;
				speed += 1;
				if (speed > 8) {
					state = 4;
					targetAmount++;
				}
				break;
			}
		}
	}

}
