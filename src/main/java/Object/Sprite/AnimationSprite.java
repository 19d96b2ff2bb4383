/*
 * Cycles one image through a frame order. Each frame entry picks both the image and an x,y offset
 * row, and run moves to the next frame once every five calls.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationSprite extends ObjectS {
	private byte[] frame;
	private byte[][] array;
    private byte count;
    private byte index;
    private byte arraylen;
    
    public AnimationSprite(Image[] img, byte[] _frame, byte[][] _array) {
    	a_image = img;
    	frame = _frame;
    	arraylen = (byte)frame.length;
    	array = _array;
    }

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		// frame[index] is used twice, as the image number and as the row of array that offsets it.
		GameCanvas.flipConnect.drawImage(g, a_image[frame[index]], _x + array[frame[index]][0], _y + array[frame[index]][1], angle);
	}

	@Override
	public void run() {
		// count is tested before it is incremented, so the first call moves index from 0 to 1 and
		// later steps come on calls 6, 11 and so on.
		if(count++ % 5 == 0)
			index++;
		if(index >= arraylen)
			index = 0;		
	}

	@Override
	public int getWidth() {
		// Reports the first image's width whichever frame is showing.
		return a_image[0].getWidth();
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {
		
	}

}
