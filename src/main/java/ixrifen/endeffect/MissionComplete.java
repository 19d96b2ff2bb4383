/*
 * Plays a one-shot effect of twelve images. Each run adds one tick and moves to the next image
 * every tenth tick. Once the last image has shown for a full cycle, getfinish turns true.
 */
package ixrifen.endeffect;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionComplete extends JObject {
	/**
	任务完成效果
	 */
	private Image[] img=new Image[12];
	private byte index;
	private byte count;
	private boolean isfinish;

public MissionComplete(){
	for (int i = 0; i < img.length; i++) {
		img[i] = getImage("misend"+i+".png",ImageReader.MISNPCEFFECT);
	}
	// The bounds take the size of the first image, together with the inherited x, y and anchor.
	initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
}
	@Override
	public void paint(Graphics g) {
		g.drawImage(img[index], getMiddleX(), getBottom(), 33);
		// Every paint also advances the animation by one tick, in addition to any separate run
		// call.
		run();
	}
	
public void run(){
	
		// count goes 0 to 9, so each image lasts 10 calls. The 11 advances take 110 calls, and 10
		// more on the last image set isfinish, for 120 calls in all.
		if(count<9){
			count++;
		}else{
			count=0;
			if(index<img.length-1){
				index++;
			}else if(index>=img.length-1 ){
				isfinish=true;
			}
		}

}
public boolean getfinish(){
	
	return isfinish;
}
}
