/*
 * Draws a scrollbar thumb image that moves down its track in proportion to the scroll offset
 * passed to updata.
 */
package HD.ui.chat;

import JObject.JObject;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatSlip extends JObject {
	private Image slip;
	private int move;
	private boolean push;
	private int length;
	
	public ChatSlip(ImageManage im, int left, int top, int width, int height,
			int anchor) {
		initialization(left, top, width, height, anchor);
		slip = im.getImage("chat_slip.png");
		// The thumb's travel is the track height minus the image height.
		length = getHeight() - slip.getHeight();
	}
	public void paint(Graphics g) {
		g.drawImage(slip, getMiddleX(), getTop() + move, 
			Graphics.TOP | Graphics.HCENTER);
	}
	public void updata(int totalHeight, int originHeight) {
		if(totalHeight == 0) {
			return;
		}
		// Maps the offset onto the track: for example, length 80, total 160 and origin 40 give 20.
		// The result is clamped to 0..length, and a zero total leaves move unchanged.
		move = originHeight * length * 100 / totalHeight / 100;
		if(move < 0) {
			move = 0;
		} else if(move > length) {
			move = length;
		}
	}
	public void push(boolean push) {
		this.push = push;
	}
	public boolean ispush() {
		return push;
	}
}
