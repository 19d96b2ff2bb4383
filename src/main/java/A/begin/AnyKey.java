/*
 * A blinking "any key" image for the start screen. In state 0 it toggles visibility every 11 run()
 * calls. start() switches to state 1, which toggles every 2 calls; after 7 toggles it hides the
 * image and moves to state 2, where run() does nothing. Callers read getState() to see when the
 * fast blink has finished.
 */
package A.begin;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnyKey extends JObject {
	private Image imgAnyKey;
	private int time, delay, delayMax = 10;
	private boolean isShow;
	private boolean isStart;
	private byte state;

	public AnyKey() {
		imgAnyKey = getImage("anyKey.png", ImageReader.A_BEGIN);
		x = GameCanvas.width >> 1;
		y = GameCanvas.height / 3 * 2 + 25;
		this.w = imgAnyKey.getWidth();
		this.h = imgAnyKey.getHeight();
		anchor = Graphics.TOP | Graphics.HCENTER;
	}

	public void paint(Graphics g) {
		if (!isShow) {
			return;
		}
		// Drawn at a spot computed from the canvas size, not from the x and y fields set in the
		// constructor.
		int xx = (GameCanvas.width - imgAnyKey.getWidth()) >> 1;
		int yy = GameCanvas.height / 3 * 2 + 50;
		g.drawImage(imgAnyKey, xx, yy, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		switch (state) {
		case 0:
			if (++delay > delayMax) {
				isShow = !isShow;
				delay = 0;
			}
			break;
		case 1:
			if (++delay > delayMax) {
				isShow = !isShow;
				delay = 0;
				time++;
			}
			if (time >= 7) {
				isShow = false;
				state = 2;
			}
			break;
		}
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getHeight() {
		return imgAnyKey.getHeight();
	}
	
	public void start(){
		delayMax = 1;
		state = 1;
	}
	
	public byte getState(){
		return state;
	}
}
