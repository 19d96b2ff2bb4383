/*
 * Draws a set of parts, each at its base offset plus an offset chosen from its current animation
 * frame, with run stepping every part's frame index once per three ticks. The seven-argument paint
 * draws the same picture but shows the last part only through a clip window, and it leaves the
 * clip reset to the full screen.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationConnectSprite extends ObjectS {
	byte[][] connectArray;
	byte[][] frame;
	byte[][][] pArray;
	byte len;
	byte[] index;
    byte count;
    
    public AnimationConnectSprite(Image[] img, byte[][] _connectArray, byte[][] _frame, byte[][][] _pArray) {
    	a_image = img;
    	connectArray = _connectArray;
    	frame = _frame;
    	pArray = _pArray;
        len = (byte) connectArray.length;
        index = new byte[len];
    }

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		for(int i = 0; i < len; i++) {
			// The current frame entry frame[i][index[i]] selects which pArray row supplies the
			// extra x and y offset.
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0], _y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1], angle);
		}
	}

	@Override
	public void run() {
		for(int i =0; i < len; i++) {
			// count reaches 0 again after three calls, so with frame[i] of length 4 the index goes
			// 0,1,2,3,0, changing every third tick.
			if(count % 3 == 0) {
				count = 0;
				if(index[i] < (frame[i].length-1))
					index[i]++;
				else index[i] = 0;
			}
		}
		count++;		
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {
		// Parts 0 to len-2 are drawn as in the four-argument paint; the last part is handled on
		// its own, so len must be at least 1.
		for(int i =0; i < len-1; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0], _y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1], _angle);
		}
		// only the last part is drawn through a clip window shifted by _val
		g.setClip(_x + connectArray[len-1][0] + pArray[len-1][frame[len-1][index[len-1]]][0], _y + connectArray[len-1][1] + pArray[len-1][frame[len-1][index[len-1]]][1] + _val, _clipw, _cliph);
		// The image is drawn at its normal spot; only the clip window moves by _val, so changing
		// _val shows a different band of the part.
		GameCanvas.flipConnect.drawImage(g, a_image[len-1], _x + connectArray[len-1][0] + pArray[len-1][frame[len-1][index[len-1]]][0], _y + connectArray[len-1][1] + pArray[len-1][frame[len-1][index[len-1]]][1], _angle);
		// Restores a full-screen clip so that later drawing is not cut to the part's window.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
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
