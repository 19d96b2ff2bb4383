/*
 * Animated status icon whose image set the constructor picks by index 0 to 4 from the COLLECTHEAD
 * group; paint draws the current frame centred, and each run call advances frame on a timer that
 * depends on the index.
 */
package HD.ui.map.menubar.menubtn;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 采集状态提示
 *
 */
public class CaiStatusIcon extends JObject
{
	private byte				index;
	private byte				frame;
	private byte				time;

	// 资源文件
	private Image[]				img_status;
	/**
	 * Frame counts for indexes 0 to 3; run wraps frame with them, and indexes 2 and 3 also size
	 * their image arrays from them.
	 */
	private byte[]				imagenum=
											{ 3, 2,8,3 };


	public CaiStatusIcon(int num)
	{
		index=(byte) num;
		int w = 0;
		int h = 0;
		if (index == 0)
		{
			img_status = new Image[3];
			img_status[0]=ImageReader.getImage("chucai1.png",ImageReader.COLLECTHEAD);
			img_status[1]=ImageReader.getImage("chucai2.png",ImageReader.COLLECTHEAD);
			img_status[2]=ImageReader.getImage("chucai3.png",ImageReader.COLLECTHEAD);
			// Size comes from the second image (the first for index 4); an index outside 0 to 4
			// loads nothing and leaves the size 0 by 0.
			w=img_status[1].getWidth();
			h=img_status[1].getHeight();
		}
		else if(index ==1){
			img_status = new Image[2];
			img_status[0]=ImageReader.getImage("boxcai1.png",ImageReader.COLLECTHEAD);
			img_status[1]=ImageReader.getImage("boxcai2.png",ImageReader.COLLECTHEAD);
			w=img_status[1].getWidth();
			h=img_status[1].getHeight();
		}
		else if(index==2){
			img_status = new Image[imagenum[index]];
			for (int j = 0; j < imagenum[index]; j++)
			{
				img_status[j]=ImageReader.getImage("cs"+(j+1)+".png",ImageReader.COLLECTHEAD);
			}
			w=img_status[1].getWidth();
			h=img_status[1].getHeight();
		}
		else if(index==3){
			img_status = new Image[imagenum[index]];
			for (int j = 0; j < imagenum[index]; j++)
			{
				img_status[j]=ImageReader.getImage("dialog"+j+".png",ImageReader.COLLECTHEAD);
			}
			w=img_status[1].getWidth();
			h=img_status[1].getHeight();
		}
		else if(index==4){
			img_status = new Image[1];
			img_status[0]=ImageReader.getImage("chuzhong1.png",ImageReader.COLLECTHEAD);
			w=img_status[0].getWidth();
			h=img_status[0].getHeight();
		}
		initialization(x, y, w, h, 20);
	}

	public void paint(Graphics g)
	{

		g.drawImage(img_status[frame], getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
	}

	public void run()
	{
		if(index==0||index==2){
			// The post-increment compares the old value, so frame steps once per four calls: time
			// runs 0, 1, 2, 3, and the call that sees 3 advances and resets it.
			if (time++ == 3)
			{
				if (++frame > imagenum[index] - 1)
				{
					frame = 0;
				}
				time = 0;
			}
		}else if(index==1){
			// Same scheme with 9, so one step per ten calls.
			if (time++ == 9)
			{
				if (++frame > imagenum[index] - 1)
				{
					frame = 0;
				}
				time = 0;
			}
		}
		else if(index==3){
			time+=1;
			// Frame 0 holds until time reaches 10; frames 1 and 2 then last five ticks each (steps
			// at 15 and 20), and at 20 frame passes 2, so frame and time restart.
			if(frame==0){
				if(time%10==0){
					frame+=1;
				}
			}else{
				if((time-10)%5==0){
					frame+=1;
					if(frame>imagenum[index]-1){
						frame=0;
						time=0;
					}
				}
			}
		}

	}
}
