package EvsaRen;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * Draws a figure from a set of images. While showhead is true it draws the first image. Once it is
 * turned off, each paint steps through the index table, then showhead is turned back on and the
 * animation is marked finished. A voice clip plays once, when the bottom first sits exactly at
 * limity.
 */
public class HeadDown extends JObject{
	private int limity;
	private byte offy;
	/**
	 * Frame order into img, with indexes up to 5, so at least six images are needed.
	 */
	private byte[] index={0,1,2,3,4,5,2,0};
	private byte frame;
	private Image[] img;
	private boolean showhead,finish;
	private byte count;
	private boolean music=true;
	public HeadDown(int limity){
		this.limity=limity;
		img=new Image[6];
		for(int i=0;i<img.length;i++){
			img[i]=getImage("M"+i+".png", ImageReader.EVSAREN);
		}
		showhead=true;
		initialization(x,y,img[0].getWidth(),img[0].getHeight(),anchor);
	}
	public HeadDown(int limity,String[]name,int size){
		this.limity=limity;
		img=new Image[size];
		for(int i=0;i<img.length;i++){
			img[i]=getImage(name[i]+".png", ImageReader.EVSAREN);
		}
		showhead=true;
		initialization(x,y,img[0].getWidth(),img[0].getHeight(),anchor);
	}
	public void setshow(boolean state){
		this.showhead=state;
	}
	public void paint(Graphics g){
		if(showhead){
			g.drawImage(img[0], getMiddleX(), getBottom()+offy, 33);
		}else{
			g.drawImage(img[index[frame]], getMiddleX(), getBottom()+offy, 33);
		}
		run();
	}
	public void run(){
		// The music flag makes the clip play only once. DownControl passes its own limit plus 3,
		// so the clip plays when the fall lands.
		if(getBottom()==limity&&music){
			music=false;
			OutMedia.playVoice(OutMedia.VOICE_MDOWN,1);
		}
		if(!showhead){
		// With eight entries, frame runs 0 to 7, and the call after reaching 7 sets finish.
		if(frame<index.length-1){
			frame++;
		}else{
			showhead=true;
			finish=true;
		}
		}
	}
	public boolean isfinish(){
		return finish;
	}
	public byte getframe(){
		return frame;
	}
	public void setoffy(int offy){
		this.offy=(byte)offy;
	}
	public boolean getlastframe(){
		return frame==index.length-1;
	}
}
