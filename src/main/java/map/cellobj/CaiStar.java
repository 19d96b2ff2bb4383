/*
 * Loops a four-image spinning star. run steps through a fixed frame table, and each entry picks
 * which image paint draws, centred on the object's middle.
 */
package map.cellobj;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CaiStar extends JObject{
	private byte[] array = {0,3,0,0,3,3,2,2,2,1,1,1,1,0,0};
	private Image[] img;
	private byte count;
	private byte length;
	private byte frame;
	private boolean finish;
	
	public CaiStar() {
		img = new Image[4];
		for(int i=0;i<4;i++){
			img[i] = getImage( "zhuanzhu"+i+".png",ImageReader.COLLECTHEAD);
		}
		length = (byte)array.length;
		initialization(x,y,img[1].getWidth(),img[1].getHeight(),anchor);
	}

	
	public void paint(Graphics g) {
		g.drawImage(img[array[frame]], getMiddleX(), getMiddleY(), 3);
	}

	
	public void run() {
		 if(frame<length-1){
			 frame++; 
		 }else{
			 frame = 0;
		 }
		 // With 15 entries, the frame wraps from 14 back to 0. finish latches true the first time
		 // the frame reaches 14 and stays true until reset.
		 if(frame==length-1){
			 finish = true;
		 }
	}
	public boolean isfinish(){
		return finish;
		
	}
	public void reset(){
		finish = false;
		frame = 0;
		
		
	}
 

}
