/*
 * Animates a sprite that alternates between two body images picked by the body code, and adds a
 * YingziG helper drawn under it. run toggles the image every 6 calls and steps the position offset
 * every 3 calls. paint draws the body, sets the helper's frame from YinSmall and draws the helper
 * centred below the body.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MengGui implements ActionCon{
	private int act;                                  //动作
    private int[] actionData;                         //动作数据
    private byte frame;                               //动画帧
    private byte picframe;                            //位置帧
    private byte delay;                               //动画间隔    
    private byte picdelay;                            //位移间隔 
    private Image[] imgbody;                          //身体图片
    private short[][] picxy;                          //位移
    /**
     * A single horizontal shift of -4, applied to both the body and the YingziG position.
     */
    private byte[][] bodyxy={{-4,0}};
    private YingziG yingzi;
	public class data{
		/**
		 * Action 19 gets seven zero offsets, so only the timing of its position steps differs;
		 * actions 21 and 25 and the default use tables 1, 2 and 0.
		 */
		private short[][][] picxy={{{0,0}},{{-3,-6},{-5,-6},{-7,-8},{-7,-8},{-9,-9},{-9,-9},{-9,-9},{-9,-9}},
				{{0,0}},{{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},};
		public short[][] getpicxy(){
			switch(act){
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			case 19:
				 return picxy[3];
			default:
				return picxy[0];
			}
		}
	}
	public MengGui(int act,int[] date){
		this.act=act;
		actionData=date;
		LoadAct();
		yingzi=new YingziG();
        yingzi.settime(4);
        yingzi.setframe(1);
		data d=new data();
		picxy=d.getpicxy();
		// The two-image cycle starts at a random phase.
		frame=(byte)Tools.getRandom(0,1);
		
	}
	private ImageManage LoadAct(){
		switch(act){
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			LoadBody(null);
			LoadBody(null);
			return null;
		case 19:
		case 21:
		case 23:
		case 25:		
		case 34:
		case 36:
			LoadBody(null);
		default:
			LoadBody(null);
			return null;
		}
	}
	/*加载身体*/
	private void LoadBody(ImageManage im){
		ImageManage myimp=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction17.img");
		int diseness=0;
		// Bodies 8, 9 and 10 pick groups 20, 10 and 30. Any other body, including every code that
		// DalteTec routes here by default, uses group 0. For example, body 9 loads "10.png" and
		// "11.png".
		switch(actionData[DalteTec.BODY]){
		case 8:
			diseness=20;
			break;
		case 9:
			diseness=10;
			break;
		case 10:
			diseness=30;
			break;
		}
		imgbody=new Image[2];
		for(int i=0;i<2;i++){
			imgbody[i]=myimp.getImage((diseness+i)+".png");
		}
		
	}
	public void paint(Graphics g, int x, int y) {
		 

		g.drawImage(imgbody[frame],x+picxy[picframe][0]+bodyxy[0][0],y+picxy[picframe][1],20);
		// Helper frame 1 is shown while body image 0 is up, and frame 0 otherwise, so the helper
		// changes in step with the body image.
		if(YinSmall()){
			yingzi.setframe(1);
		}else{
			yingzi.setframe(0);
		}
		// Centred on the first body image. With x = 0, offset (0,0) and an image 30 wide, the
		// helper is painted at x = 0+15-4 = 11 and at y+40.
		yingzi.paint(g, x+picxy[picframe][0]+(imgbody[0].getWidth()>>1)+bodyxy[0][0], y+picxy[picframe][1]+40);
	}
	public void run() {
		if(++delay>=6){
			delay=0;
			if(++frame>=2){
				frame=0;
			}
		}
		yingzi.run();
		if(++picdelay>=3){
			picdelay=0;
			if(++picframe>=picxy.length){
				picframe=0;
			}
		}
	}
	/**
	 * The frame counter is not rewound, so the body keeps its current image.
	 */
	public void reset() {
		delay=0;
		picdelay=0;
		picframe=0;
		
	}
	public boolean YinSmall(){
		if(frame==0){
			return true;
		}else{
			return false;
		}
	}
	public int getWidth() {
		return 16;
	}
	public int getHeight() {
		return 39;
	}

}
