/*
 * Five-frame glow drawn over the gate: each run or run2 call counts, and every third call shows
 * the next frame. run2 switches to translucent drawing and fades down, and run fades back to
 * opaque when the gate is not flagged to show.
 */
package map.cellobj.unioncell;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**大门特效**/
public class UnionDoor extends JObject{

	private Image[] imgeffect;
	private byte num,index,count,select;
	/**
	 * Translucency for select 1, starting at 70; run2 lowers it by 20 while above 70, so 255 steps
	 * down to 55.
	 */
	private short alpha = 0x46;
	

	public UnionDoor() {
		num = 5;
		imgeffect = new Image[num];
		for (byte i = 0; i < imgeffect.length; i++) {
			imgeffect[i] = getImage("union"+i + ".png", ImageReader.EATEFFECT);
		}
		initialization(x, y, imgeffect[0].getWidth(), imgeffect[0].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		switch(select){
		case 0:
			g.drawImage(imgeffect[index], getMiddleX(), getBottom(), 33);// 正面
			break;
		case 1:
			g.setAlphaValue(alpha);
			g.drawImage(imgeffect[index], getMiddleX(), getBottom(), 33);
			g.setAlphaValue(255);
			break;
		}
		
	}
	
	/**
	 * From 70 it takes 19 calls of +10 (260, clamped to 255) to return to opaque.
	 */
	public void run(boolean iswillshow){
		if(select==1&&!iswillshow){
			if(alpha<255){
				alpha+=10;
			}
			if(alpha>=255){
				alpha=255;
				select=0;
			}
		}
		if(count < 2){
			count++;
		}else{
			count = 0;
			if(index<num-1){
				index++;
			}else if(index>=num-1){
				index=0;
			}
		}
	}
	public void run2(){
		select=1;
		if(alpha>70){
			alpha-=20;
		}
		if(count < 2){
			count++;
		}else{
			count = 0;
			if(index<num-1){
				index++;
			}else if(index>=num-1){
				index=0;
			}
		}
	}
	public void setUp(boolean up){
		if(up){
			select = 1;
		}
	}
	
	
	

}
