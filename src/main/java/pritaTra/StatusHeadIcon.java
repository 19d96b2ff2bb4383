/*
 * Cycles a short set of icon frames chosen by index. Index 0 loads three images, steps every
 * fourth run call and counts completed loops. Index 1 loads two images and steps every tenth call.
 * paint draws the current frame centered on the object's middle. Any other index sets up a
 * zero-sized object with no images, and run leaves it unchanged.
 */
package pritaTra;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusHeadIcon extends JObject{
	private Image[] img_status;
	private byte frame, time;
	private byte limitCount;
	private byte[] imagenum={3,2,8,3};
	private byte index;
	
	
	public StatusHeadIcon(int index){
		this.index=(byte)index;
		
		switch (this.index) {
		case 0:
			img_status=new Image[3];
			img_status[0]=ImageReader.getImage("chucai1.png", ImageReader.STATUSMANAGE);
			img_status[1]=ImageReader.getImage("chucai2.png", ImageReader.STATUSMANAGE);
			img_status[2]=ImageReader.getImage("chucai3.png", ImageReader.STATUSMANAGE);
			// The object's size is taken from the second frame.
			initialization(x, y, img_status[1].getWidth(), img_status[1].getHeight(), 20);
			break;
		case 1:
			img_status=new Image[2];
			img_status[0]=ImageReader.getImage("boxcai1.png", ImageReader.STATUSMANAGE);
			img_status[1]=ImageReader.getImage("boxcai2.png", ImageReader.STATUSMANAGE);
			initialization(x, y, img_status[1].getWidth(), img_status[1].getHeight(), 20);
			break;
		default:
			initialization(x, y, 0, 0, 20);
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(img_status[frame], getMiddleX(), getMiddleY(), 3);
	}

	public void run(){
		switch (index) {
		case 1:
			// The check uses the value before incrementing, so the frame moves on the tenth call
			// and time restarts at 0; with imagenum[1] equal to 2, frames go 0, 1, 0.
			if(time++==9){
				if(++frame>imagenum[index]-1){
					frame=0;
				}
				time=0;
			}
			break;
		case 0:
			// Here the frame moves on every fourth call; after frame 2 it wraps to 0 and one loop
			// is counted.
			if(time++==3){
				if(++frame>imagenum[index]-1){
					frame=0;
					// counts completed animation loops, capped at 100
					if(limitCount<100)
						limitCount++;
				}
				time=0;
			}
			break;
		}
	}
	public byte getCount(){
		return limitCount;
	}

}
