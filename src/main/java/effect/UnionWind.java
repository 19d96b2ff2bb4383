/*
 * Plays one to three wind-swirl animations from one origin. Each wind starts after a staggered
 * delay and moves along a small looping path while its picture animation runs. The outer run() and
 * paint() forward to every SingleWind; each one waits, then plays, then stops when its
 * PictureEffect reports the end. isEnd() checks only the last wind. reset() discards the winds and
 * builds a fresh set with a new random count, direction pattern and Y offset.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

import belroVel.Voice;

import other.Tools;

public class UnionWind implements ShowConnect, RunConnect, EffectConnect, RunEffConnect {

	private SingleWind[] singleWind;
	private int amount;
	private int reset_x;
	private int reset_y;
	private int reset_maxy; 
	private int maxy;
	private ImageManage im;
	
	private class SingleWind {
		private PictureEffect picWind;
		private byte direct;
		private int x, y, reset_x, reset_y;
		private int delay,delayMax;
		/**
		 * 0 waiting out the delay, 1 playing and drawn, 2 finished.
		 */
		private byte state;
		private int angle;
		/**
		 * Latch so the wind sound plays only on the first playing tick of this wind.
		 */
		private boolean isStart;
		
		public SingleWind(ImageManage im,int _x,int _y,byte _direct,int _delayMax) {
			// correct is an outer instance field; field initializers run before the constructor
			// body, so it is already set when the outer constructor builds winds.
			picWind = new PictureEffect(im, "wind", 5,1,correct);
			direct = _direct;
			reset_x = _x;
			reset_y = _y;
			delayMax = _delayMax;
			// Direction 0 is mirrored and starts 66 left and 65 above the origin at angle 180;
			// direction 1 starts 35 above the origin at angle 330.
			if (_direct == 0) {
				picWind.setTurn((byte) 1);//镜像
				x = _x - 66;
				y = _y - 65;
				picWind.setX(x);
				picWind.setY(y);
				angle  = 180;
			}else if (_direct == 1) {
				picWind.setTurn((byte) 0);//镜像
				x = _x;
				y = _y - 35;
				picWind.setX(x);
				picWind.setY(y);
				angle  = 330;
			}
			Voice.addVoice("/res/music/wind.wav", "wind");
		}
		
		private void run() {
			switch (state) {
			case 0:
				delay++;
				// With delayMax 0, 8 and 16, the winds switch to playing on the first, eighth and
				// sixteenth tick.
				if (delay>=delayMax) {
					state = 1;
				}
				break;
			case 1:
				sound();
				picWind.run();
				if (direct == 0) {
					// The angle grows by 12 a tick while the step is 8 in X but only 4 in Y, so
					// the picture drifts on a flattened loop; both branches differ only in the
					// start set when built.
					angle+=12;
					x = x - Triangle.cos(angle, 8);
					y = y - Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				}else if (direct == 1) {
					angle+=12;
					x = x - Triangle.cos(angle, 8);
					y = y - Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				}
				if (picWind.isEnd()) {
					state = 2;
				}
				break;
			}
		}
		
		private void paint(Graphics g,int sx,int sy) {
			if (state == 1) {
				picWind.paint(g, sx, sy);
			}
		}
		
		public void sound() {
			if (isStart == false) {
				isStart = true;
				Voice.play("wind", 1);
			}
		}
		
		public void reset() {
			// Each call adds one to state until it reaches 10; the next call sets it back to 0 and
			// restores the start position, turn and angle for its direction.
			if (state<10) {
				state++;
			}else {
				state = 0;
				if (direct == 0) {
					picWind.setTurn((byte) 1);//镜像
					x = reset_x - 66;
					y = reset_y - 65;
					picWind.setX(x);
					picWind.setY(y);
					angle  = 180;
				}else if (direct == 1) {
					picWind.setTurn((byte) 0);//镜像
					x = reset_x;
					y = reset_y - 35;
					picWind.setX(x);
					picWind.setY(y);
					angle  = 330;
				}
			}
			
		}
	}
	
	public UnionWind(ImageManage im,int x,int y,byte level,byte direct,int _maxy) {
		maxy = _maxy;
		reset_maxy = _maxy;
		reset_x = x;
		reset_y = y;
		this.im = im;
		// Kind 1 to 3 sets the wind count directly.
		byte kind = (byte) (Tools.getRandom(3)+1);
		switch (kind) {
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
		// Directions alternate by index: direct 0 gives 0, 1, 0 and direct 1 gives 1, 0, 1. Every
		// wind shares the origin, and each is delayed 8 ticks more than the one before.
		if (direct == 0) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y,(byte)(i%2), i*8);
			}
		}else if (direct == 1) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte)((1+i)%2), i*8);
			}
		}
	}
	/**
	 * Five rows of two values passed to every wind's PictureEffect.
	 */
	private byte[][] correct = { 
			{ 5, 17 },
			{ 2, 5 },
			{ 2, 3 },
			{ 1, 0 },
			{ 0, 8 } };
	
	public void run() {
		for (int i = 0; i < amount; i++) {
			singleWind[i].run();
		}
	}

	public boolean isEnd() {
		// Checks only the last wind, which has the longest delay.
		return singleWind[amount-1].state >= 2 ? true : false;
	}

	public void paint(Graphics g, int sx, int sy) {
		for (int i = 0; i < amount; i++) {
			singleWind[i].paint(g, sx, sy);
		}
	}

	public void reset() {
		byte kind = (byte) (Tools.getRandom(3)+1);
		switch (kind) {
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
		//单个风
		for (int i = 0; i < singleWind.length; i++) {
			singleWind[i] = null;
		}
		singleWind = null;
		singleWind = new SingleWind[amount];
		byte dir = (byte) Tools.getRandom(2);
		byte rs1 = 0;
		rs1 = dir == 0 ? -1 : dir;
		int x = reset_x;
		// Y moves up or down by getRandom(1, 30); x stays at the stored origin.
		int y = reset_y + battle.Tools.getRandom(1, 30) * rs1;
		maxy = reset_maxy;
		int intmaxy = Tools.getRandom(2);
		intmaxy = intmaxy == 0 ? -1 : intmaxy;
		// maxy becomes its base minus 1 when the draw is 0, otherwise its base plus the draw.
		maxy += intmaxy;
		// Here the direction pattern is random, while the constructor takes it as an argument.
		byte direct = (byte) Tools.getRandom(2);
		if (direct == 0) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y,(byte)(i%2), i*8);
			}
		}else if (direct == 1) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte)((1+i)%2), i*8);
			}
		}
	}
	public void setX(int x) {
		
	}
	public void setY(int y) {
		
	}	
	public short getCldCol() {
		return 0;
	}
	public short getCldRow() {
		return 0;
	}
	public byte getOffcol() {
		return 0;
	}
	public byte getOffrow() {
		return 0;
	}
	public int getObjCol() {
		return 0;
	}
	public int getObjRow() {
		return 0;
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	
	public int getWidth() {
		return 0;
	}
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public void setSpeed(int speed) {
		
	}
	public void setAngle(int angle) {
	}
	public void addEffect(byte Type) {
	}
	public void setAddEffect(byte Type) {
		
	}
	/**
	 * Camera offset for paint(Graphics) and a stored sort value.
	 */
	private int sx, sy,sortY;
	public void setSortY(int sortY) {
		this.sortY= sortY;
	}
	public int getSortY() {
		return this.sortY;
	}
	public void paint(Graphics g) {
		paint(g, sx, sy);
	}

	public int getmaxy() {
		return maxy;
	}
	public void setsx(int x) {
		sx = x;
	}
	public void setsy(int y) {
		sy = y;
	}
	public String getKey(){
		return "";
	}
	public void setTurn(byte turn){
		
	}
	public void setRoleDirect(byte dir){
		
	}
	public void setAnchor(int anchor){
		
	}
	public byte getFrame(){
		return 0;
	}
	public byte getType(){
		return 0;
	}
	public void setFrame(byte Frame){
		
	}
	public int getMaxY() {
		return maxy;
	}

}
