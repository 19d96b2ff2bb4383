/*
 * Animates a small pop-up: a Frame enters from right of screen centre while fading up, holds
 * briefly, then leaves to the left while fading down and sets finish. Each paint call advances one
 * step, so timing of the slides follows the paint rate.
 */
package A.others;

import HD.tool.Tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**小弹框*/
public class FrameInfo extends JObject{

	private int width;
	private boolean finish;		// 是否已经退出完毕
	private Frame frame;
	private long time;
	
	private final int initalpha	= 50;		// 开始初始透明度
	private final int endalpha 	= 255;		// 结束透明度
	
	/**
	 * (255 - 50) / 7 = 29 per step, so the fade-in reaches 253 after seven steps and is capped at
	 * 255 on the eighth.
	 */
	private int cutAlpha = (endalpha - initalpha)/7;
	private int alpha = initalpha;
	
	private byte state;
	
	/**
	 * Offset from screen centre; x starts 64 pixels to the right.
	 */
	private int x, y;
	
	public FrameInfo(String word){
		width = 64;
		
		x = 64;
		y = 0;
		frame = new Frame(word);
	}
	
	/**绘制框*/
	public void paint(Graphics g) {
		// 框
		frame.setAlpha(alpha);
		frame.position(GameCanvas.width/2 + x, GameCanvas.height/2 + y, Graphics.HCENTER | Graphics.VCENTER);
		frame.paint(g);
		
		if (!finish) {
			switch (state) {
			case 0:
				// 从右进来，透明度慢慢显示
				alpha = Math.min(alpha + cutAlpha, endalpha);
				// x is stepped through Tool.wave with target 0; the hold phase starts once x is 0
				// or less.
				x = Tool.wave(0, x, 2);

				if (x <= 0) {
					x = 0;
					state = 1;
					time = System.currentTimeMillis();
				}
				break;
			// Holds until more than 150 ms have passed since arrival.
			case 1:
				// 停留展示
				if (System.currentTimeMillis() - time > 150L)
					state = 2;
				break;
			case 2:
				// 慢慢退出
				alpha = Math.max(alpha - cutAlpha, initalpha);
				// Target is -width, 64 pixels left of centre, while alpha falls back toward 50.
				x = Tool.wave(-width, x, 2);

				if (x <= -width) {
					x = -width;
					finish = true;
				}
				break;
			}
		}
	}
	
	public boolean finish(){
		return finish;
	}
	
	/**退出*/
	public void exit(){
		// Jumps straight to the exit phase, even mid-entry, from the current x and alpha.
		state = 2;
	}
}
