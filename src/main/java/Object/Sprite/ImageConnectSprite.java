/*
 * Draws a fixed set of image parts at stored short offsets and computes, once in the constructor,
 * the bounding box that covers all of them. That box is then reported through getMinX, getMinY,
 * getWidth and getHeight.
 */
package Object.Sprite;

import Object.ObjectS;

import android.util.Log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageConnectSprite extends ObjectS{
	short[][] array;
	byte len;
	int minx;
	int miny;
	int maxx;
	int maxy;
	
	public ImageConnectSprite(Image[] img, short[][] _array) {
		a_image = img;
		array = _array;
		len = (byte)array.length;
		
		// bounding box of all parts
		if(a_image != null && a_image.length > 0) {
			// With parts at (0,0) sized 10x10 and (-5,4) sized 8x8, minx is -5, miny 0, maxx 10
			// and maxy 12, so the width is 15 and the height 12.
			minx = array[0][0];
			miny = array[0][1];
			maxx = minx + a_image[0].getWidth();
			maxy = miny + a_image[0].getHeight();
			// The loop runs over a_image.length, so array needs at least that many rows; with no
			// images, all four bounds stay 0.
			for(int i = 1; i < a_image.length; i++) {
				if(minx > array[i][0]) minx = array[i][0];
				if(miny > array[i][1]) miny = array[i][1];
				if(maxx < array[i][0] + a_image[i].getWidth()) maxx = array[i][0] + a_image[i].getWidth();
				if(maxy < array[i][1] + a_image[i].getHeight()) maxy = array[i][1] + a_image[i].getHeight();
			}
		}
		// Logs the box origin and size on each construction.
		Log.i("telderen", minx + "," + miny + "," + (maxx - minx) + "," + (maxy - miny));
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		for(int i = 0; i < len; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x+array[i][0], _y+array[i][1], angle);			
		}
	}

	@Override
	public void run() {
		
	}
	
	public int getMinX() {
		return minx;
	}
	
	public int getMinY() {
		return miny;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {
		
	}

	@Override
	public int getWidth() {
		// Width and height are extents of the box, independent of where minx lies.
		return maxx - minx;
	}

	@Override
	public int getHeight() {
		return maxy - miny;
	}
}
