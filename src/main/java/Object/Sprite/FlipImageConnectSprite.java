/*
 * Draws a fixed set of image parts at stored offsets, each flipped by its own stored value.
 * Nothing animates, and the angle passed to paint is ignored.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlipImageConnectSprite extends ObjectS{
	byte[][] array;
	byte len;
	byte[] _angle;
	
	public FlipImageConnectSprite (Image[] img, byte[][] _array, byte[] angle) {
		a_image = img;
		array = _array;
		_angle = angle;
		// paint indexes a_image and _angle by part number, so both need at least as many entries
		// as array has rows.
		len = (byte)array.length;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		// each part uses its own stored flip angle
		for(int i = 0; i < len; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x+array[i][0], _y+array[i][1], _angle[i]);			
		}
	}

	@Override
	public void run() {
		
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
