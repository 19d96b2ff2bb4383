/*
 * On-screen cursor for devices whose SDK reports a mouse. move() sets a direction that stays
 * active until changed; each paint draws the image and then steps the position 12 logical pixels
 * that way. The position stays clamped inside the GameCanvas bounds.
 */
package ysj.main;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mouse {
	public static final byte MOVE_NONE = 0;// 不移动
	public static final byte MOVE_UP = 1;// 上移
	public static final byte MOVE_DOWN = 2;// 下移
	public static final byte MOVE_LEFT = 3;// 左移
	public static final byte MOVE_RIGHT = 4;// 右移
	public static final byte MOVE_TOP_LEFT = 5;// 左上移
	public static final byte MOVE_TOP_RIGHT = 6;// 右上移
	public static final byte MOVE_BOTTOM_LEFT = 7;// 左下移
	public static final byte MOVE_BOTTOM_RIGHT = 8;// 右下移

	private Image mouse;
	public Mouse(){
		try {
			// If loading fails, the cursor is not drawn, but its position still moves.
			mouse = Image.createImage("/res/mouse.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Starts at the centre of the logical screen.
		x = GameCanvas.width>>1;
		y = GameCanvas.height>>1;
	}
	private int x, y;// 坐标
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
	private boolean push;// 点击
	private byte direction;// 移动方向
	private final byte SPEED = 12;// 移动速率
	public void push(boolean p){
		push=p;
	}
	public boolean ispush(){
		return push;
	}
	public void move(byte dir){
		direction = dir;
	}
	public void paint(Graphics g) {
		if(mouse!=null){
			g.drawImage(mouse, x, y, Graphics.TOP|Graphics.LEFT);
		}
		// Movement runs after drawing, so a direction change takes effect from the next frame.
		logic();
	}
	private void logic(){
		switch(direction){
		case MOVE_UP:
			// Each axis is clamped to 0..width or 0..height, e.g. y 5 moving up becomes max(0,
			// 5-12) = 0.
			y = Math.max(0, y - SPEED);
			break;
		case MOVE_DOWN:
			y = Math.min(GameCanvas.height, y + SPEED);
			break;
		case MOVE_LEFT:
			x = Math.max(0, x - SPEED);
			break;
		case MOVE_RIGHT:
			x = Math.min(GameCanvas.width, x + SPEED);
			break;
		// Diagonal moves step 12 on both axes, so they cover more distance per frame than straight
		// moves.
		case MOVE_TOP_LEFT:
			x = Math.max(0, x - SPEED);
			y = Math.max(0, y - SPEED);
			break;
		case MOVE_TOP_RIGHT:
			x = Math.min(GameCanvas.width, x + SPEED);
			y = Math.max(0, y - SPEED);
			break;
		case MOVE_BOTTOM_LEFT:
			x = Math.max(0, x - SPEED);
			y = Math.min(GameCanvas.height, y + SPEED);
			break;
		case MOVE_BOTTOM_RIGHT:
			x = Math.min(GameCanvas.width, x + SPEED);
			y = Math.min(GameCanvas.height, y + SPEED);
			break;
		}
	}
}
