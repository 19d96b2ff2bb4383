/*
 * Draws a set of image parts, each at its own base offset plus an offset from a frame sequence and
 * a further offset tied to an angle sequence. run steps both sequences every third tick and paint
 * reads the current indices to choose each part's offsets and flip value, so the two methods share
 * the index arrays.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AniConAngSprite extends ObjectS {
	byte[][] connectArray;
	byte[][] frame;
	byte[][][] pArray;
	byte len;
	byte[] index;
    byte count;
    
    byte[][] a_angle;
    byte[] ag_index;
    byte ag_len;
    byte ag_count;
    
    byte[][] a_angleX;
    byte[][] a_angleY;

    /**
     * len comes from connectArray, and paint indexes ag_index, a_angle, a_angleX, a_angleY and
     * a_image with part numbers below len, so each of them needs at least len rows.
     */
    public AniConAngSprite(Image[] img, byte[][] _connectArray, byte[][] _frame, byte[][][] _pArray, byte[][] _angle, byte[][] _aniconAngX, byte[][] _aniconAngY) {
    	a_image = img;
    	connectArray = _connectArray;
    	frame = _frame;
    	pArray = _pArray;
        len = (byte) connectArray.length;
        index = new byte[len];
        
        a_angle = _angle;
        ag_index = new byte[_angle.length];
        ag_len = (byte) a_angle.length;
        
        a_angleX = _aniconAngX;
        a_angleY = _aniconAngY;
    }

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		for(int i = 0; i < len; i++) {
			// x and y each add the base offset, the pArray row chosen by the current frame and the
			// current angle offset; the flip value is the caller's angle plus the part's current
			// angle entry.
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0] + a_angleX[i][ag_index[i]], _y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1] + a_angleY[i][ag_index[i]], (angle + a_angle[i][ag_index[i]]));
		}
	}

	@Override
	public void run() {
		// frame and angle sequences both advance every third tick
		for(int i =0; i < len; i++) {
			// count is zeroed inside the loop, so every part sees 0 on the same tick; count then
			// runs 1, 2, 3, and 3 % 3 is 0, so each index steps once per three calls and wraps to
			// 0 after its last entry.
			if(count % 3 == 0) {
				count = 0;
				if(index[i] < (frame[i].length-1))
					index[i]++;
				else index[i] = 0;
			}
		}
		count++;
		
		for(int i = 0; i < ag_len; i++) {
			if(ag_count % 3 == 0) {
				ag_count = 0;
				if(ag_index[i] < (a_angle[i].length - 1))
					ag_index[i]++;
				else ag_index[i] =0;
			}
		}
		ag_count++;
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
