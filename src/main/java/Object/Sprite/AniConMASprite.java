/*
 * Animates a set of parts. Each part swaps its image and fine offset along one index while moving
 * along a second, independent frame sequence. run advances both indices on a shared three-tick
 * rhythm and paint reads them to pick the image and offsets.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AniConMASprite extends ObjectS {
	
	Image[][] da_image;
	byte[][] connectArray;
	byte[][] frame;
	byte[][] frame2;
	byte[][][] pArray;
	byte[][] ParrayX;
	byte[][] ParrayY;
	byte len;
	byte[] index;
	byte[] index2;
    byte count;
    
    public AniConMASprite(Image[][]_img, byte[][] _connectArray, byte[][] _frame, byte[][] _ParrayX, byte[][] _ParrayY, byte[][][] _pArray, byte[][] _frame2) {
    	da_image = _img;
    	connectArray = _connectArray;
    	frame = _frame;
    	frame2 = _frame2;
    	pArray = _pArray;
    	ParrayX = _ParrayX;
    	ParrayY = _ParrayY;
        len = (byte) connectArray.length;
        index = new byte[len];
        index2 = new byte[len];
    }

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle) {
		for(int i = 0; i < len; i++) {
			// index[i] picks the image and the ParrayX/ParrayY offset, and index2[i] picks the
			// pArray row through frame2, so da_image[i] and the Parray rows need at least
			// frame[i].length entries.
			GameCanvas.flipConnect.drawImage(g, da_image[i][index[i]], _x + connectArray[i][0] + ParrayX[i][index[i]] + pArray[i][frame2[i][index2[i]]][0], _y + connectArray[i][1] + ParrayY[i][index[i]] + pArray[i][frame2[i][index2[i]]][1], _angle);
		}
	}

	@Override
	public void run() {
		for(int i =0; i < len; i++) {
			// Both indices step on the same tick but wrap at their own lengths, so a 4-frame and a
			// 3-frame sequence fall back into step only every 12 steps.
			if(count % 3 == 0) {
				count = 0;
				if(index[i] < (frame[i].length-1))
					index[i]++;
				else index[i] = 0;
				if(index2[i] < (frame2[i].length - 1))
					index2[i]++;
				else index2[i] = 0;
			}
		}
		count++;		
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
