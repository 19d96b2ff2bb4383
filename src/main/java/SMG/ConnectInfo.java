/*
 * Paints a round status icon at the canvas's top-right corner, tinted by network delay or grayed
 * when bool_off is set. createInfo builds the five image variants and roate once, and must run
 * before paint, since paint dereferences both.
 */
package SMG;

import HD.tool.ImageReader;

import JObject.RotateObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ConnectInfo{
	private static Image[] img;
	private static RotateObject roate;
	
	/**
	 * Ascending delay thresholds: a delay below limit[k] picks img[k], and one at or above the
	 * last picks img[3].
	 */
	private static short[] limit = {500, 2000, 5000};
	
	public static boolean bool_off = true;
	
	public static void createInfo(){
			if (img == null){
				Image round = ImageReader.getImage("round.png", ImageReader.UI);
				int[][] colorList = {{115,232,88},{233,76,88},{127,-128,40}};
				img = new Image[5];
				img[0] = Brush.shadeImage(round, 0, 0, 0, 0);
				img[1] = Brush.shadeImage(round, 0, colorList[0][0],colorList[0][1],colorList[0][2]);
				img[2] = Brush.shadeImage(round, 0, colorList[1][0],colorList[1][1],colorList[1][2]);
				img[3] = Brush.shadeImage(round, 0,  colorList[2][0],colorList[2][1],colorList[2][2]);
				img[4] = Brush.grayImage(round,0);
				roate = new RotateObject(img[0],0,30,img[0].getWidth()>>1,img[0].getHeight()>>1);
			}
	}
	
	public static void paint(Graphics g){
		if (bool_off){
			roate.setImage(img[4]);
			roate.position(GameCanvas.width, 0,Graphics.TOP|Graphics.RIGHT);
			roate.paint(g);
			return;
		}
		
	
		// Example: a delay of 1500 fails the first test and passes the second, so img[1] is shown.
		int delay = GameManage.net.getDelay();
		if (delay < limit[0])roate.setImage(img[0]);
		else if (delay < limit[1])roate.setImage(img[1]);
		else if (delay < limit[2])roate.setImage(img[2]);
		else	roate.setImage(img[3]);
	
		
		roate.position(GameCanvas.width, 0,Graphics.TOP|Graphics.RIGHT);
		roate.paint(g);
	}
	
	//仅接口
	public static void setXY(int _x, int _y){}
	public static void setX(int _x){}
	
	public static void reset(){
	}
	
	
}
