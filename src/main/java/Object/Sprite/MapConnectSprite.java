/*
 * Draws a grid of 24-pixel tiles cut from a single tile sheet. Each grid cell holds a 1-based tile
 * number that is turned into a column and a row on the sheet.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapConnectSprite extends ObjectS {
	private byte num;
	private byte[][] array;
	
	public MapConnectSprite(Image _img, byte[][] _array) {
		image = _img;
		// num is how many tiles fit across the sheet, so a 96-pixel-wide sheet gives 4.
		num = (byte)(image.getWidth()/24);
		array = _array;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle) {
		// draw each 24x24 tile by clipping the tile sheet to its cell
		for(int i = 0; i < array.length; i++) {
			for(int j = 0; j < array[i].length; j++) {
				// With num 4, tile 6 gives i2 5, column 1 and row 1, so the sheet is shifted left
				// 24 and up 24 and that tile lands in the clipped cell.
				int i2 = array[i][j]-1;
				g.setClip(_x + j*24, _y + i*24, 24, 24);
				g.drawImage(image, _x + j*24 - i2%num*24, _y + i*24 - i2/num*24, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Resets the clip to the full screen after the last cell.
		g.setClip(0,0,GameCanvas.width, GameCanvas.height);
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
