/*
 * Draws a whole image turned according to a direction code. Each code maps to a MIDP drawRegion
 * transform: 1 mirrors, 2 rotates 90, 3 mirrors then rotates 90, 4 rotates 180, 5 mirrors then
 * rotates 180, 8 rotates 270, and 9 mirrors then rotates 270.
 */
package torleNia;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图像转向
 *
 */
public class SpriteTurn implements FlipConnect {
	/**
	 * 旋转图像
	 * img   原始图像
	 * direction 转向编号，映射为 drawRegion 的变换值
	 */
	public  void drawImage(Graphics g,Image img,int x,int y,int direction){
		int trans=0;
		switch(direction){
		case 0:
		// 0 and any unlisted code, such as 6, 7 or 10, draw the image unturned.
		default:trans=0;break;
		case 1:trans=2;break;
		case 2:trans=5;break;
		case 3:trans=7;break;
		case 4:trans=3;break;
		case 5:trans=1;break;	
		case 8:trans=6;break;
		case 9:trans=4;break;
		}
		// Anchor 20 is TOP|LEFT, applied to the transformed image.
		g.drawRegion(img, 0,0,img.getWidth(),img.getHeight(), trans,x, y, 20);
	} 
	
}
