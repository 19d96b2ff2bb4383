/*
 * Animates images through a play list. Each list entry is an index into the loaded images
 * path0.png to path(length-1).png, so frames can repeat or appear in any order. run advances
 * through the list on a delay counter. It always wraps to the start and sets isEnd on each wrap.
 */
package battle.effect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimplePicture2 {
	private byte frame;
	private int delay;
	private int delayMax;
	public  boolean isEnd;
	private Image imageArray[];
    private byte playList[];

	
	public SimplePicture2(ImageManage im,String path,int length,int delayMax,byte[] playList){
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<imageArray.length;i++){		
			imageArray[i]=im.getImage(path+i+".png");
		}
		this.playList=playList;
	}

	public void paint(Graphics g,int x,int y,int align){
		// Two-step lookup: with playList {0,0,1}, list positions 0 and 1 both show image 0.
		g.drawImage(imageArray[this.playList[frame]], x,y, align);	
	}
	
	public void run(){

		if(++delay>=delayMax){
			delay=0;
			// The end is reached after the last list entry, not the last image.
			if(++frame>=playList.length){				 
				frame=0;
				isEnd=true;		
			}else{
				isEnd=false;	
			}			
		}
	}
	public void setFrame(byte frame){
		this.frame = frame;
	}
	public byte getFrame(){
		return this.frame;
	}
}
