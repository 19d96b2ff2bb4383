/*
 * Moves an image animation across the scene and cycles its frames: each run steps x and y by speed
 * along angle, then advances the frame on a counter. frameCount counts 0 to delay, and nextFrame
 * runs before runFrameCount, so the frame changes in the run where the count equals delay and the
 * count then resets; each frame shows for delay+1 runs.
 */
package battle.effect;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class ChangePlayEffect{
	/**
	 * 当前方向
	 */
	int angle;
	/**
	 * 移动速度
	 */
	int speed;
	/**
	 * 翻转类型，0为不倒置
	 */
	byte tran;
	
	/**
	 * 锚点
	 */
	byte anchor = Graphics.TOP|Graphics.LEFT;
	/**
	 * 每帧切换间隔
	 */
	byte delay;
	/**
	 * 动画图片
	 */
	Image[] img;
	/**
	 * 帧计数
	 */
	byte frameCount;
	/**
	 * 当前帧
	 */
	byte frame;
	/**
	 * 相对场景的坐标
	 */
	int x,y;
	
	public void paint(Graphics g, int xView, int yView){
		if (tran==0) {
			g.drawImage(img[frame], x-xView, y-yView, anchor);
		}else{
			// A non-zero tran draws through GameCanvas.flipConnect with that flip type; anchor is
			// not passed on this path.
			GameCanvas.flipConnect.drawImage(g, img[frame], x-xView, y-yView, tran);
		}
	}

	public void run() {
		x+=Triangle.cos(angle, speed);
		y+=Triangle.sin(angle, speed);
		nextFrame();
		runFrameCount();
	}


/**
 * 返回当前帧
 */
	public byte getFrame() {
		return frame;
	}
/**
 * 是否运行结束
 */
	public boolean isEnd() {
		// True while the last frame shows and the count has reached delay, just before the run
		// that would wrap to frame 0.
		if (lastFrame()&&frameCount==delay) {
			return true;
		}
		return false;
	}

	public void setX(int x) {
		this.x = x;		
	}

	public void setY(int y) {
		this.y = y;		
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return img[frame].getWidth();
	}

	public int getHeight() {
		return img[frame].getHeight();
	}

	public int getSortY() {
		return y;
	}

	public void setTurn(byte t) {
		tran = t;
	}

	/**
	 * 设置移动方向
	 * @param a
	 */
	public void setAngle(int a) {
		angle = a;
	}

	/**
	 * 设置移动速度
	 * @param s
	 */
	public void setSpeed(int s) {
		speed=s;
	}
	
	/**
	 * 帧计数到达间隔时切换帧
	 */
	public void nextFrame() {
			if (frameCount==delay) {
				if (lastFrame()) {
					frame = 0;
				}else{
					frame++;
				}
			}	
	}
	/**
	 * 帧计数器计数
	 */
	public void runFrameCount() {
		if (frameCount<delay) {
			frameCount++;
		}else{
			frameCount = 0;
		}
	}

	/**
	 * 判断是否为最后一帧
	 */
	public boolean lastFrame() {
		return frame==img.length-1;
	}

	public void reset() {
		frame = 0;
		frameCount = 0;
	}
}
