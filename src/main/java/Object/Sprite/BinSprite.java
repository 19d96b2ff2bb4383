/*
 * Wraps a Picture2 and passes painting and ticking straight through to it, adding the fixed value
 * 20 between position and angle; the clipped paint and the size queries do nothing or return 0.
 */
package Object.Sprite;

import Object.ObjectS;

import javax.microedition.lcdui.Graphics;

import other.Picture2;

public class BinSprite extends ObjectS {
	private Picture2 pic;
	
	public BinSprite(Picture2 pic) {
		this.pic = pic;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle) {
		pic.paint(g, _x, _y, 20, _angle);	
	}

	@Override
	public void run() {
		pic.run();
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {
		
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

}
