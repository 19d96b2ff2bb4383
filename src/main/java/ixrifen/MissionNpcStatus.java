/*
 * Holds one animated mission marker. The constructor loads a frame sequence picked by the type
 * code. run moves to the next frame once every four calls and wraps at that type's frame count.
 * paint(g,x,y) draws the current frame with its bottom centre at the given point, since anchor 33
 * is HCENTER|BOTTOM. Only types 1 to 3 load and draw images.
 */
package ixrifen;

import HD.tool.ImageReader;
import JObject.JObject;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionNpcStatus extends JObject{
private Image[] img_status;//图片
private int posx;
private int posy;
private byte frame;//图片的帧,一共六帧
private byte time;//走帧间隔
private byte imageframe;
private byte type;
private byte[] imagenum=new byte[]{6,6,6,6,6};//帧总图片数量
private byte[] updown=new byte[]{0,-1,-2};
private byte updowntime;
private byte upindex;

public MissionNpcStatus(ImageManage im_status,int x,int y,int type){
this.posx=x;
this.posy=y;
this.type=(byte)type;
// type must be 1 to 5, or the index is out of range; types 4 and 5 keep empty image slots.
img_status=new Image[imagenum[type-1]];
	if(type==1){//可接任务
		for(int i=0;i<img_status.length;i++){
			img_status[i]=getImage("gan"+(i+1)+".png", ImageReader.HEADSTATE);
		}
	}else if(type==2){//执行中
		for(int i=0;i<img_status.length;i++){
			img_status[i]=getImage("swen"+(i+1)+".png", ImageReader.HEADSTATE);
		}
	}else if(type==3){//交付
		for(int i=0;i<img_status.length;i++){
			img_status[i]=getImage("wen"+(i+1)+".png", ImageReader.HEADSTATE);
		}
	}
}

/**
 * Types 4 and 5 draw nothing here, because their image slots were never filled.
 */
public void paint(Graphics g, int x, int y) {
	if(type==1){//可接任务
		g.drawImage(img_status[frame], x, y, 33);
	}else if(type==2){
		g.drawImage(img_status[frame], x, y, 33);
	}else if(type==3){
		g.drawImage(img_status[frame], x, y, 33);
	}
}

@Override
public void paint(Graphics g) {
}

public void run(){
	// Type 4 still advances frame even though it draws nothing; type 5 never animates.
	if(type==1||type==2||type==3||type==4){
		// The post-increment compares before adding, so time goes 0,1,2,3. The frame changes on
		// the fourth call and time then restarts at 0.
		if(time++==3){
			frame++;
			// With six images, frame runs 0 to 5 and then wraps to 0.
			if(frame>imagenum[type-1]-1){
				frame=0;
			}
			time=0;
		}
	}
	
}

public byte getMissionType(){
	return type;
}
}
