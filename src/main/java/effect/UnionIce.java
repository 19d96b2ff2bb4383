/*
 * Animates a burst of small ice pieces that fly in from random points, pack into a diamond-shaped
 * block, drop as one block to endY, then scatter and fall away. The outer run() steps through
 * three phases: gathering, the block drop, and scattering. Each SmallIce runs its own sub-state,
 * and both levels share targetAmount, which a piece bumps when it arrives and again when it
 * finishes falling. Start points and targets are assigned only in reset(); the constructor builds
 * the pieces with zeroed positions. paint() draws every visible piece offset by the camera
 * position.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

import other.Tools;

public class UnionIce  implements ShowConnect, RunConnect,EffectConnect, RunEffConnect{

	/**小冰块飞向目标位置聚集*/
	private final byte STATE_SCATTER = 0;
	/**大冰块下落*/
	private final byte STATE_STOP = 1;
	/**小冰块散落*/
	private final byte STATE_SPIN = 2;
	/**结束*/
	private final byte STATE_GATHER = 3;
	
	/** 小冰块*/
	private class SmallIce {
		/**
		 * Piece sub-state: 0 waiting, 1 flying to (xEnd, yEnd), 2 parked at its target, 3 falling,
		 * 4 done; only states 1 to 3 are drawn.
		 */
		private byte state;
		/**
		 * speed is reused: it grows by 4 a tick while flying, and the negative value set on
		 * arrival becomes the starting velocity of the fall. speedX is the sideways drift while
		 * falling.
		 */
		private byte speed,speedX;
		private int x,y,xEnd,yEnd;
		private Image imgIce;
		private short angle;
			
		private SmallIce(Image _imgIce ) {
			imgIce = _imgIce;
		}
		private void paint(Graphics g,int sx,int sy) {
			if (state > 0 && state < 4) {
				g.drawImage(imgIce, x - sx, y - sy, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		private void run() {
			switch (state) {
			case 1://飞向目标位置
				speed += 4;
				angle = (short) Triangle.angle(xEnd, yEnd, x, y);
				
				// Each axis snaps to its target once the remaining distance is within one step, so
				// the piece cannot overshoot and the arrival test below can become true.
				if (Math.abs(xEnd - x)>speed) {
					x -= Triangle.cos(angle, speed);
				}else {
					x = xEnd;
				}
				if (Math.abs(yEnd - y)>speed) {
					y -= Triangle.sin(angle, speed);
				}else {
					y = yEnd;
				}
				
				if (x == xEnd && y == yEnd) {//到了目标位置
					speed = (byte) -battle.Tools.getRandom(3, 6);
					// Counts arrivals; the outer run() leaves the gather phase once this reaches
					// the piece count.
					targetAmount++;
					state = 2;
				}
				break;
			case 3://下落
				x += speedX;
				y = y + speed;
				speed += 1;
				// The negative start makes the piece rise before dropping; e.g. speed -5 moves y
				// by -5, -4, ... up to +8, and after 14 ticks speed is 9 and the piece stops.
				if (speed > 8) {
					targetAmount++;
					state = 4;
				}
				break;
			}
		}
		
		public void reset(){
			x = 0;
			y = 0;
			xEnd = 0;
			yEnd = 0;
			state = 0;
			angle = 0;
			speed = 0;
			speedX = 0;
		}
	}
	
	/**
	 * Shared with every SmallIce: counts arrivals while gathering, is zeroed, then counts finished
	 * falls while scattering.
	 */
	private int targetAmount;//到达终点的小冰块数量
	private SmallIce[] smallIce;
	private int x, y;//大冰块中心坐标
	private int endY;//结束时，Y终点
	private int speed = 1;
	private int col, row;//几行，几列
	private Image[] imgIce;
	/**
	 * Index of the next piece to launch; pieces launch in array order, which reset() shuffles.
	 */
	private byte iceIndex;
	private byte flyAmount;//每次允许飞出去的小球数量
	/**
	 * Camera offset used by paint(Graphics), set through setsx and setsy.
	 */
	private int sx, sy;
	private boolean isEnd = false;
	/**
	 * Origin and maxy from the constructor, kept so reset() can re-randomize around the same
	 * place.
	 */
	private int reset_y;
	private int reset_x;
	private int reset_maxy; 
	private int maxy;
	private byte state;
	
	/**
	 * Picks a random grid size, moves the centre off the origin in a random direction, loads five
	 * ice images, gives each piece one at random, and registers the two sounds.
	 */
	public UnionIce(ImageManage im,byte level,int endY,int _x,int _y,int _maxy) {
		this.endY = endY;
		reset_x = _x;
		reset_y = _y;
		maxy = _maxy;
		reset_maxy = _maxy;
		int small = 0;
		int kind01 = Tools.getRandom(3) + 1;
		byte kind = (byte) kind01;
		byte dir = (byte) Tools.getRandom(2);
		byte dir2 = (byte) Tools.getRandom(2);
		byte rs1 = 0, rs2 = 0;
		// A draw of 0 becomes -1, so the sign picks which side of the origin the centre lands on.
		rs2 = dir2 == 0 ? -1 : dir2;
		rs1 = dir == 0 ? -1 : dir;
		x = _x + battle.Tools.getRandom(10, 30) * rs1;
		y = _y + battle.Tools.getRandom(5, 15) * rs2;
		
		// Kind 1, 2 or 3 gives a 5x5, 6x6 or 7x7 grid; flyAmount is how many pieces launch per
		// tick.
		switch (kind) {
		case 1:
			small = 5 * 5;
			col =5;
			row =5;
			flyAmount = 2;
			break;
		case 2:
			small = 6 * 6;
			col =6;
			row =6;
			flyAmount = 3;
			break;
		case 3:
			small = 7 * 7;
			col =7;
			row =7;
			flyAmount = 3;
			break;
		}
		
		//图片
		imgIce = new Image[5];
		for (int i = 0; i < imgIce.length; i++) {
			imgIce[i] = im.getImage("ice"+i+".png");
		}
		
		smallIce = new SmallIce[small];
		//单个冰块
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = new SmallIce(imgIce[battle.Tools.getRandom(0, 4)]);
		}
		
		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public byte getFrame() {
		return state;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public boolean isEnd() {
		return isEnd;
	}
	public void paint(Graphics g, int sx, int sy) {
		for (int i = 0,len = smallIce.length; i < len; i++) {
			smallIce[i].paint(g,sx, sy);
		}
	}
	public void setAddEffect(byte Type) {
		
	}
	public void addEffect(byte Type) {
		
	}
	/**
	 * Re-randomizes size, centre and maxy, then lays out the grid. Each piece gets a target on a
	 * diamond and a start point 40 to 80 px from the top target at a random angle, and finally the
	 * launch order is shuffled.
	 */
	public void reset() {
		x = reset_x;
		y = reset_y;
		isEnd = false;
		
		byte dir = (byte) Tools.getRandom(2);
		byte dir2 = (byte) Tools.getRandom(2);
		byte rs1 = 0, rs2 = 0;
		rs1 = dir == 0 ? -1 : dir;
		rs2 = dir2 == 0 ? -1 : dir2;
		x = reset_x + battle.Tools.getRandom(10, 30) * rs1;
		y = reset_y + battle.Tools.getRandom(5, 15) * rs2;
		maxy = reset_maxy;
		int intmaxy = Tools.getRandom(2);
		intmaxy = intmaxy == 0 ? -1 : intmaxy;
		// maxy becomes its base minus 1 when the draw is 0, otherwise its base plus the draw.
		maxy += intmaxy;
		
		int small = 0;
		int kind = Tools.getRandom(3)+1;

		switch (kind) {
		case 1:
			small = 5 * 5;
			col =5;
			row =5;
			flyAmount = 2;
			break;
		case 2:
			small = 6 * 6;
			col =6;
			row =6;
			flyAmount = 3;
			break;
		case 3:
			small = 7 * 7;
			col =7;
			row =7;
			flyAmount = 3;
			break;
		}
		
		//单个冰块
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = null;
		}
		smallIce = null;
		// Rebuilt because the new grid size may differ from the previous one.
		smallIce = new SmallIce[small];
		//单个冰块
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = new SmallIce(imgIce[battle.Tools.getRandom(0, 4)]);
		}
		
		state = 0;
		iceIndex = 0;
		targetAmount = 0;
		speed = 1;
		isEnd = false;
		
		// Top corner of the diamond; e.g. 5 rows give y - 10.
		int yEnd = y-(row*4>>1);//Y起点
		int temp = 0;//计数
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				int angle = battle.Tools.getRandom(0, 360);
				int Length = battle.Tools.getRandom(40, 80);
				smallIce[temp].x = x - Triangle.cos(angle, Length);
				smallIce[temp].y = yEnd - Triangle.sin(angle, Length);
				smallIce[temp].speed = 0;
				smallIce[temp].state = 0;
				smallIce[temp].speedX = (byte) battle.Tools.getRandom(0, 2);
				if (battle.Tools.getRandom(0, 1) == 0) {
					smallIce[temp].speedX *= -1;
				}				
				// Stepping j moves (2, 4) and stepping i moves (-2, 4), so a 5x5 grid around (x,
				// y) has corners (x, y-10), (x+8, y+6), (x-8, y+6) and (x, y+22).
				smallIce[temp].xEnd = x + j*2 -i*2;
				smallIce[temp].yEnd = yEnd+i*4+j*4;				
				temp++;
			}
		}
		
		// Each pass takes a random piece from the not-yet-picked front, shifts the rest left one
		// slot and puts the piece last, so pieces fly in a random order.
		int end = smallIce.length - 1;
		for (int i = 0; i < smallIce.length; i++) {
			int xx = battle.Tools.getRandom(0, end - i);
			
			SmallIce sm = smallIce[xx];
			for (int j = 0; j < smallIce.length - xx - 1; j++) {
				smallIce[xx + j] = smallIce[xx + j + 1];
			}
			smallIce[end] = sm;
		}
	}
	public void run() {
		int boll_length = smallIce.length;
		switch (state) {
		case STATE_SCATTER://聚集
			Voice.play("ice", 1);
			for (int i = 0; i < boll_length; i++) {			
				smallIce[i].run();
			}		
			// Launches up to flyAmount pieces a tick; e.g. 25 pieces at 2 a tick are all launched
			// after 13 ticks. Arrivals are only checked once every piece is launched, and the
			// count is zeroed for reuse while scattering.
			for (int i = 0; i < flyAmount; i++) {
				if (iceIndex < boll_length) {
					smallIce[iceIndex].state = 1;
					iceIndex++;				
				} else {
					if(targetAmount >= boll_length){
						targetAmount = 0;
						state = STATE_STOP;
						break;
					}
				}
			}
			break;
		case STATE_STOP://飞到终点(y轴)的大冰块
			// The block and all pieces move by the same step so the packed shape holds, and the
			// step doubles each tick. E.g. y 100, endY 130: steps 1, 2, 4 and 8 reach 115; 115 +
			// 16 is not below 130, so the else branch moves the last 15.
			if (y + speed < endY) {
				y = y + speed;
				for (int i = 0; i < boll_length; i++) {			
					smallIce[i].y += speed;
				}
				//y方向不断加速
				speed *= 2;
			}else {
				int distance = endY-y;
				y = endY;
				for (int i = 0; i < boll_length; i++) {			
					smallIce[i].y += distance;
					// Putting every piece into its falling state starts the scatter.
					smallIce[i].state = 3;
				}
				state = STATE_SPIN;
				Voice.play("baoji", 1);
			}
			break;
		case STATE_SPIN://散落
			for (int i = 0; i < boll_length; i++) {			
				smallIce[i].run();
			}
			// isEnd becomes true only after every piece has finished falling.
			if (targetAmount >= boll_length) {
				state = STATE_GATHER;
				isEnd = true;
			}
			break;
		}
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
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
	public int getHeight() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public void setSpeed(int speed) {
		
	}
	public void setAngle(int angle) {
		
	}
	/**
	 * Draws with the offset stored by setsx and setsy.
	 */
	public void paint(Graphics g) {
		paint(g, sx, sy);
	}
	public void setSortY(int sortY) {
		}
	public int getMaxY() {
		return maxy;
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
	public String getKey() {
		return "";
	}
	public void setTurn(byte turn) {
		
	}
	public void setRoleDirect(byte index) {
		
	}
	public void setAnchor(int anchor) {
		
	}
	public byte getType() {
		return 0;
	}
	public void setFrame(byte Frame) {
		
	}
	

}
