package torleNia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Flip codes for drawImage: 0 for none, 1 for mirror and 2, 4 and 8 for the three rotations, each
 * on its own bit.
 */
public interface FlipConnect {
	/**
	 * 不变换
	 * ( 0 )
	 */
	byte NONE = 0;
	
	/**
	 * 镜像翻转
	 * ( 1 )
	 */
	byte MIRROR = 1;
	
	/**
	 * 旋转90度
	 * ( 2 )
	 */
	byte ROT_90 = 2;
	
	/**
	 * 旋转180度
	 * ( 4 )
	 */
	byte ROT_180 = 4;
	
	/**
	 * 旋转270度
	 * ( 8 )
	 */
	byte ROT_270 = 8;
	
	public void drawImage(Graphics g, Image image, int x, int y, int flip);
}
