/*
 * Steps through an array of frame images on a delay counter and draws the current frame.
 * Constructors either load images from ImageManage under the names path plus index plus ".png" or
 * take a ready array. run must be called once per tick. After the last frame, the index either
 * wraps to 0 or, with last set, stays on the final frame. Either way isEnd is raised.
 */
package battle.effect;

import android.graphics.Matrix;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimplePicture {
	private byte frame;
	private int delay;
	private int length;
	private int delayMax;
	public  boolean isEnd;
	private Image imageArray[];
	private boolean last;
	
	

	/**
	 * Loads path0.png up to path(length-1).png.
	 */
	public SimplePicture(ImageManage im,String path,int length,int delayMax){
		this.length=length;
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<imageArray.length;i++){		
			imageArray[i]=im.getImage(path+i+".png");
		}
	}
	
	/**
	 * Loads indices start to start+length-1 into slots 0 onward. For example, start=3 and length=2
	 * load path3.png and path4.png.
	 */
	public SimplePicture(ImageManage im,String path,int start,int length,int delayMax){
		this.length=length;
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<imageArray.length;i++){		
			imageArray[i]=im.getImage(path+(i+start)+".png");
		}
	}
	
	/**
	 * Uses the caller's array as given, and the frame count is that array's length.
	 */
	public SimplePicture(Image []imageArray,int delayMax){
		this.imageArray=imageArray;
		this.length=imageArray.length;
		this.delayMax=delayMax;
	}

	public SimplePicture(ImageManage im,String path,int length,int delayMax,boolean last){
		this.length=length;
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<imageArray.length;i++){		
			imageArray[i]=im.getImage(path+i+".png");
		}
		this.last=last;
	}
	public SimplePicture(Image []imageArray,int delayMax,boolean last){
		this.imageArray=imageArray;
		this.length=imageArray.length;
		this.delayMax=delayMax;
		this.last=last;
	}
	
	public void paint(Graphics g,int x,int y,int align){
		g.drawImage(imageArray[frame], x,y, align);	
	}
	public void paint2(Graphics g, Matrix matrix, int x, int y) {
		// Translating to x,y makes the matrix apply relative to that point. Translating back keeps
		// later draws on the same Graphics unshifted.
		g.translate(x, y);
		g.drawImage(imageArray[frame], matrix);
		g.translate(-x, -y);
	}
	public void run(){

		// With delayMax=2 the frame advances on every second call. A delayMax of 1 or less
		// advances it on every call.
		if(++delay>=delayMax){
			delay=0;
			if(++frame>=length){				 
				// With last set, each later advance lands here again, so the frame stays at
				// length-1 and isEnd stays true for good.
				if(last){
					frame=(byte)(length-1);
				}else{
					frame=0;	
				}
				isEnd=true;	
			}else{
				isEnd=false;	
			}			
		}
	}
	/**
	 * paint indexes imageArray with this value directly, so it must lie in 0 to length-1.
	 */
	public void setFrame(byte frame){
		this.frame = frame;
	}
	public byte getFrame(){
		return this.frame;
	}
	public int getImageH(){
		// Size is taken from the first frame only, and is 0 if that image failed to load.
		if(imageArray[0]!=null){
		return imageArray[0].getHeight();
		}else{
			return 0;
		}
	}
	public int getImageW(){
		if(imageArray[0]!=null){
		return imageArray[0].getWidth();
		}else{
			return 0;
		}
	}
}
