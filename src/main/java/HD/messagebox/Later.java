/*
 * Draws a cycling four-frame loading icon, at the bottom-left by default. Once 30 seconds have
 * passed since construction, the next paint closes the game's network connection. The icon stays
 * hidden for the first second, and each frame is then held for five paint calls before advancing.
 */
package HD.messagebox;

import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Later extends JObject{
	private byte frame;
	private byte count;
	private Image[] img=new Image[4];
	private long time;
	private boolean once;
	
	public Later(){
		this(8, GameCanvas.height-8, LEFT|BOTTOM);
		time=System.currentTimeMillis();
	}
	
	public Later(int x, int y, int anchor){
		for(int i=0; i<img.length; i++){
			img[i]=ImageReader.getImageBuffer("loading"+i+".png", ImageReader.ICON);
		}
		
		time=System.currentTimeMillis();
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// The once flag limits the close to a single call, however long painting continues.
		if(!once && System.currentTimeMillis()-time>30*1000){
			once=true;
			GameManage.net.close();
		}
		if(System.currentTimeMillis()-time<1000) return;
		
		g.drawImage(img[frame], getMiddleX(), getMiddleY(), HCENTER|VCENTER);
		if(count<4){
			count++;
		}else{
			count=0;
			if(frame<img.length-1){
				frame++;
			}else{
				frame=0;
			}
		}
	}
}
