/*
 * Shows a burning patch as three flame-and-halo pairs placed around a randomly shifted point and
 * started one after another. run() and paint() forward to every pair; each pair waits its turn,
 * plays its sound once, runs fire and halo together until the fire ends, then lets the halo finish
 * alone. isEnd() watches the last pair, and reset() rebuilds all three from the stored origin with
 * new random offsets.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

import other.Tools;

public class UnionFire implements ShowConnect,RunConnect,EffectConnect,RunEffConnect
{

	private int maxy;
	
	private int sx,sy;
	
	private int reset_x,reset_y;
	
	private ImageManage effImgManage;
	/**
	 * 火和光环的偏移
	 */
	private byte[][] correctFire = new byte[][]{{0,0},{-8,-4},{-7,-5}};
	/**
	 * Together with correctFire, these are per-frame {dx, dy} offsets given to PictureEffect; the
	 * row counts 3 and 4 equal the numbers passed with each table.
	 */
	private byte[][] correctHalo = new byte[][]{{0,0},{-6,-6},{-10,-11},{-11,-11}};
	
	/**
	 * Always 3; run, paint and isEnd index fireHalo through it.
	 */
	private int amount;
	private FireHalo[] fireHalo;
	
	/**
	 * 包含火和位于后面的光环
	 * @param im 特效图片管理
	 * @param x 参照X 
	 * @param y 以参照X，Y为点偏移
	 * @param _maxy 显示深度
	 */
	public UnionFire(ImageManage im,byte layer,byte type,int x,int y,int _maxy)
	{
		maxy = _maxy;
		
		Tools.getRandom(3);
		
		// turn decides which flames get a flipped halo.
		byte turn = (byte)Tools.getRandom(2);
		
		reset_x = x;
		reset_y = y;
		
		// The group is shifted right by getRandom(50) and up by getRandom(70) from the given
		// point, and each flame then adds its own getRandom(-7,7) jitter.
		x += Tools.getRandom(50);
		y -= Tools.getRandom(70);
		
		effImgManage = im;
		
		amount = 3;
		fireHalo = new FireHalo[amount];
		for (int i = 0; i < amount; i++) 
		{
			//位置偏移
			int correctX = battle.Tools.getRandom(-7,7);
			int correctY = battle.Tools.getRandom(-7,7);
			// Waits of 0, 7 and 14 ticks start the flames one after another.
			fireHalo[i] = new FireHalo(im, x+correctX , y+correctY, i*7);
			// Even and odd flames get opposite halo directions: with turn 1, flames 0 and 2 are
			// flipped and flame 1 is not; with turn 0, only flame 1 is.
			if(i%2==0)
			{
				if(turn == 1)
					fireHalo[i].setHaloTurn((byte)1);
			}
			else
			{
				if(turn == 0)
					fireHalo[i].setHaloTurn((byte)1);
			}
		}
	}
	
	@Override
	public void run() 
	{
		for (int i = 0; i < amount; i++) 
		{
			fireHalo[i].run();
		}
	}

	@Override
	public void paint(Graphics g, int sx, int sy)
	{
		for (int i = 0; i < amount; i++) 
		{
			fireHalo[i].paint(g,sx,sy);
		}
	}
	
	/**
	 * One flame with its halo, driven by its own state: 0 waiting, 1 fire and halo running, 2 halo
	 * finishing alone, 3 done.
	 */
	private class FireHalo
	{
		private PictureEffect fire;
		
		private PictureEffect halo;
		
		private byte state;
		/**
		 * 待机时间，等待时间到开启效果
		 */
		private int wait,waitMax;
		
		private boolean isStart;
		
		
		public FireHalo(ImageManage effImgManage,int x,int y,int _waitMax)
		{
			this.waitMax = _waitMax;
			
			fire = new PictureEffect(effImgManage,
									"fire",
									3,
									1,
									correctFire);
			halo = new PictureEffect(effImgManage,
									"halo",
									4,
									1,
									correctHalo);
			// Fire is placed 8 px right of and 4 px below the halo's point.
			fire.setX(x+8);
			fire.setY(y+4);
			
			halo.setX(x);
			halo.setY(y);
			
			Voice.addVoice("/res/music/fire.wav", "fire");
		}
		
		/**
		 * 设置光环方向
		 * @param turn
		 */
		private void setHaloTurn(byte turn)
		{
			this.halo.setTurn(turn);
		}
		
		private void run()
		{
			switch(state)
			{
				case 0:
					wait++;
					if(wait>=waitMax)
					{
						state = 1;
					}
					break;
				case 1:
					sound();
					fire.run();
					halo.run();
					if(fire.isEnd())
					{
						state = 2;
					}
					break;
				case 2:
					halo.run();
					if(halo.isEnd())
					{
						state = 3;
					}
					break;
				case 3:
					
					break;
			}
		}
		
		/**
		 * 绘制时顺序不能变
		 * @param g
		 * @param sx
		 * @param sy
		 */
		private void paint(Graphics g,int sx,int sy)
		{
			switch(state)
			{
				case 0:
					
					break;
				case 1:
					fire.paint(g, sx, sy);
					halo.paint(g,sx,sy);
					break;
				case 2:
					halo.paint(g,sx,sy);
					break;
				case 3:
					
					break;
			}
		}
		/**
		 * 播放声音
		 */
		public void sound() 
		{
			// Each flame has its own isStart, so the fire sound plays once per flame as that flame
			// starts.
			if(!isStart)
			{
				isStart = true;
				Voice.play("fire",1);
			}
		}
	}

	@Override
	public boolean isEnd() 
	{
		// Only the last flame is checked; it has the longest wait, 14 ticks.
		return fireHalo[amount-1].state == 3;
	}


	/**
	 * Rebuilds all three flames from the stored origin with a new random shift, jitter and halo
	 * sides, using the image manager kept from construction.
	 */
	@Override
	public void reset() 
	{
		Tools.getRandom(3);
		
		byte turn = (byte)Tools.getRandom(2);
		
		int x = reset_x;
		int y = reset_y;
		
		x += Tools.getRandom(50);
		y -= Tools.getRandom(70);
		
		amount = 3;
		
		for (int i = 0; i < fireHalo.length; i++) 
		{
			fireHalo[i] = null;
		}
		fireHalo = null;
		
		fireHalo = new FireHalo[amount];
		
		for (int i = 0; i < amount; i++) 
		{
			//位置偏移
			int correctX = battle.Tools.getRandom(-7,7);
			int correctY = battle.Tools.getRandom(-7,7);
			fireHalo[i] = new FireHalo(effImgManage, x+correctX , y+correctY, i*7);
			if(i%2==0)
			{
				if(turn == 1)
					fireHalo[i].setHaloTurn((byte)1);
			}
			else
			{
				if(turn == 0)
					fireHalo[i].setHaloTurn((byte)1);
			}
		}
		
	}

	@Override
	public void setAddEffect(byte type) {
		
	}

	@Override
	public void addEffect(byte type) {
		
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	@Override
	public byte getFrame() {
		return 0;
	}


	@Override
	public void setFrame(byte frame) {
		
	}


	@Override
	public byte getType() {
		return 0;
	}


	@Override
	public void setRoleDirect(byte direct) {
		
	}


	@Override
	public void setTurn(byte leftOrRight) {
		
	}


	@Override
	public void setAnchor(int anchor) {
		
	}


	@Override
	public void setSpeed(int speed) {
		
	}


	@Override
	public void setAngle(int angle) {
		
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
	public void setX(int x) {
		
	}


	@Override
	public void setY(int y) {
		
	}


	@Override
	public byte getOffcol() {
		return 0;
	}


	@Override
	public byte getOffrow() {
		return 0;
	}


	@Override
	public int getObjCol() {
		return 0;
	}


	@Override
	public int getObjRow() {
		return 0;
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
	public String getKey() {
		return "";
	}

	public int getSortY() {
		return 0;
	}

	@Override
	public void setSortY(int i) {
		
	}

	/**
	 * Draws with the scroll offsets last given to setsx and setsy.
	 */
	@Override
	public void paint(Graphics g) 
	{
		paint(g,sx,sy);
	}

	@Override
	public void setsx(int x) 
	{
		sx = x;
	}

	@Override
	public void setsy(int y) 
	{
		sy = y;
	}
	
	@Override
	public int getmaxy() 
	{
		return maxy;
	}

	@Override
	public int getMaxY() 
	{
		return maxy;
	}
}
