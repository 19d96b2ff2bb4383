/*
 * Draws a thin vertical track with a marker icon and maps a list position onto the icon's offset;
 * callers set the position with movement, then paint.
 */
package other;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JSlip {

	private int x, y, h;
	private int move;
	private Image icon;
	

	public JSlip(ImageManage im_stone, int _x, int _y, int height) {
		x = _x;
		y = _y;
		h = height;
		icon =  im_stone.getImage("ankey.png");
	}
	

	public void paint(Graphics g) {
		
		g.setColor(0);
		g.fillRect(x, y + 1, 2, h);
		
		g.setColor(0xD7AD8B);
		g.drawLine(x-1, y, x-1, y+h);
		
		g.setColor(0xA78B69);
		g.drawLine(x, y, x, y+h);
		
		g.drawImage(icon, x, y + move, 3);
	}

	public boolean collideWish(int _x, int _y) {
		if (_x > x-24 && _x < x+24 && _y > y - 8 && _y < y + h +8) {
			return true;
		}
		return false;
	}

	public void movement(int length,int nowPosition) {
		if (length == 0) {
			return;
		}
		// The offset is proportional: with h=100, position 3 of 10 gives 30. A zero length is
		// skipped to avoid dividing by zero.
		move = h * nowPosition / length;
	}
	
	public void updata(int _h) {
		h = _h;
	}
	
	public int getHeight() {
		return h;
	}
	
	public void reset() {
		move = 0;
	}
}
