/*
 * Draws a notification frame image stacked for a count given at construction; the outer object
 * holds the image and the count, and its paint places the inner Frame at its top-left, leaving
 * Frame to draw the images.
 */
package HD.ui.chat.friendLine;

import JObject.ImageObject;
import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 好友之间的线黎 */
public class Friendlinear extends JObject{
	private Image img;
	private int FRAME_WIDTH;
	private int FRAME_HEIGHT;
	
	private ImageObject frame;
	
	private byte num;
	private Frame Lframe;
	
	/**
	 * @param num 好友count数
	 * */
	public Friendlinear(int num){
		if(img==null){
			try {
				img=Image.createImage("/res/notiefy_frame.png");
				FRAME_WIDTH=img.getWidth();
				FRAME_HEIGHT=img.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		initialization(x, y, FRAME_WIDTH, FRAME_HEIGHT, 20);
		
		if(frame==null){
			frame=new ImageObject(img);
		}
		this.num=(byte)num;
		
		// Frame must be built after num and the image size are set, since its height is
		// FRAME_HEIGHT*num; for example, a 20-pixel image with num 3 gives 60.
		Lframe=new Frame();
	}
	
	
	public void paint(Graphics g) {
		Lframe.position(getLeft(), getTop(), 20);
		Lframe.paint(g);
	}
	
	
	public class Frame extends JObject{

		public Frame(){
			initialization(x, y, FRAME_WIDTH, FRAME_HEIGHT*num, 20);
		}
		
		
		public void paint(Graphics g) {
			for(int i=0;i<num;i++){
				frame.position(getLeft(), getTop(), 20);
				frame.paint(g);
				frame.position(getLeft(), getTop()+frame.getHeight(), 20);
				frame.paint(g);
			}
		}
		
	}

}
