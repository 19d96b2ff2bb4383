/*
 * Draws a sky-coloured background with clouds drifting left to right. init places three starting
 * clouds. run is called repeatedly and, every eleventh call, may add new clouds that enter from
 * the left edge. paint moves every cloud by its speed, draws it and drops it once it passes the
 * right edge. Each index i below num picks a band: y is starty plus startFW[i] plus a random part
 * of cloundFW[i].
 */
package cover2;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

/**
 *云
 */
public class Cloud{
	
	/**云图片*/
	private Image[] img_cloud; 
	
	/**背景*/
	private Image imgback;
	
	private byte runtime;//当前次数
	private byte runtimemax = 2;//几次循环
	private byte count;
	private byte countmax = 10;//多少次在创建1次
	
	private byte[] createPer = new byte[]{90,90,90};
	private byte num = 3;
	private int[] cloundFW = new int[]{10,30,50};//范围
	private int[] startFW = new int[]{0,30,50};//范围
	
	//云可视范围
	private int starty = 40;
	
	private Vector vec = new Vector();
   
	public Cloud(){		
		img_cloud = new Image[3];
		for(byte i=0;i<img_cloud.length;i++){
			img_cloud[i] = ImageReader.getImage(i+".png",ImageReader.CLOUD);
		}
	}
	
	public void init(){
		// Spreads the starting x values by thirds of the screen width. For example, width 240
		// gives wav 80, so the first cloud starts at 80 plus Tools.getRandom(80).
		int wav = GameCanvas.width/3;
		int[] x = new int[3];
		x[0] = wav+Tools.getRandom(wav);
		x[1] = wav*3+Tools.getRandom(wav);
		x[2] = wav*2+Tools.getRandom(wav);
		
		for(byte i=0;i<3;i++){
			// For row 1 this gives y = 40 + 30 + Tools.getRandom(30).
			vec.addElement(new Flycloud(img_cloud[Tools.getRandom(3)],x[i], starty+startFW[i]+Tools.getRandom(cloundFW[i])));
		}	
	}

	public void setBack(int starty, int backH){
		
	}
	
	public void paint(Graphics g){
		//背景
		g.setColor(0xa8d3ff);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		//云
		for(int i=vec.size()-1;i>=0;i--){
			((Flycloud)vec.elementAt(i)).moveX();
			((Flycloud)vec.elementAt(i)).render(g);
			
			// With anchor 20 (TOP|LEFT), x is the left edge, so a cloud is dropped only after it
			// is entirely past the right side.
			if(((Flycloud)vec.elementAt(i)).x>GameCanvas.width){
				vec.removeElementAt(i);
			}
		}
		
	}//end paint 
	
	public void run(){
		createCloud();//此处有轮询
	}

	private void createCloud(){
		// Because of the post-increment, with countmax 10 the counter passes through 0..9 first,
		// so spawning is attempted on every eleventh call.
		if(count++>=countmax){
			count = 0;
			// No new clouds are added while more than 8 are alive.
			if(!(vec.size()>8)){
				for(byte i=0;i<num;i++){
					// createPer, startFW and cloundFW must each have at least num entries, because
					// index i runs up to num - 1.
					if(Tools.getRandom(100)>createPer[i]){
						vec.addElement(new Flycloud(img_cloud[Tools.getRandom(3)],starty+startFW[i]+Tools.getRandom(cloundFW[i])));
					}
				}
			}
		}		
	}
	
	
	public class Flycloud{
		private Image img_cloud;
		private int x; 
		private int y;
		private byte speed;
		
		public Flycloud(Image _img,int _y) {
			y = _y;
			img_cloud = _img;
			// Starting at minus the image width keeps a new cloud just off the left edge until it
			// moves in.
			x =-_img.getWidth();
			speed = (byte)(1+Tools.getRandom(3));
		}
		
		public Flycloud(Image _img,int _x,int _y) {
			y = _y;
			img_cloud = _img;
			x =_x;
			speed = (byte)(1+Tools.getRandom(3));
		}
		
		public void render(Graphics g) {
			g.drawImage(img_cloud, x, y, 20);
		}
		
		public void moveX(){
			x += speed;
		}
	}


	/**
	 * Level 1 uses four rows, each with a random range of a quarter of the screen height. At
	 * height 320, row 0 spans 40 plus 0 to 80, and rows 1 to 3 start at 120.
	 */
	public void setCloundLv(int _lv) {
		if(_lv == 1){
			num=4;
			createPer = new byte[]{90,90,90,90};
			cloundFW = new int[]{GameCanvas.height/4,GameCanvas.height/4,GameCanvas.height/4,GameCanvas.height/4};
			startFW = new int[]{0,cloundFW[0],cloundFW[0],cloundFW[0]};
		}
	}


}
