/*
 * Animates a sprite from three body images chosen by the body code out of one shared .img
 * resource. Two sequences run independently. ActionFrame picks which image to show, and picxy adds
 * a position offset; the action number picks both from the Data tables. run switches the image
 * every 8 calls. It moves the position every call for actions 19 and 21, and every 6 calls
 * otherwise. Actions 21 and 25 play once and hold their last entry; all other actions loop.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaoXiangG implements ActionCon{

	private int act;                                   //动作
    private int[] actionData;                          //动作数据
    private byte frame;                                //动画帧
    private byte picframe;                             //位置帧
    private byte delay;                                //动画间隔    
    private byte picdelay;                             //位移间隔 
    private Image[] imgbody;                             //身体图片  
    private boolean isloop;                              //是否循环播放
    private short[][] picxy;                             //位移
    private byte[] ActionFrame;						   //动作帧
    private YingziG yingzi;                 
	/**
	 * Reads the outer act field. Position table: 21→1, 25→2, 19/23/34→3, 13→4, anything else→0.
	 * Frame table: 21→3, 25→2, 13→4, 19→1, anything else→0. Frame entries index imgbody, so they
	 * must stay within 0 to 2.
	 */
	public class Data{
		private short picxy[][][]=new short[][][]{{{0,0},{1,-4},{1,3}},{{-3,-6},{-5,-6},{-7,-8},{-7,-8},{-9,-9},{-9,-9},{-9,-9},{-9,-9}},
			{{0,0}},{{0,0},{9,-6},{19,-8},{30,17},{25,35},{25,32}},{{0,0},{0,-6},{0,-8},{0,-10},{0,-8},{0,-6}}};
		private byte Dongframe[][]=new byte[][]{{0,0,1},{0,0,2,2,1,0},{0,0,0},{0,0,0},{0,0,2}};
		public short[][] getpicxy(){
			switch(act){
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			case 19:
			case 23:
			case 34:
				return picxy[3];
			case 13:
			return picxy[4];
			}
			return picxy[0];
		}
		public byte[] getDongFrame(){
			switch(act){
			case 21:
				return Dongframe[3];
			case 25:
				return Dongframe[2];
			case 9:
				return Dongframe[0];
			case 13:
				return Dongframe[4];
			case 19:
				return Dongframe[1];
			}
			return Dongframe[0];
		}
	}
	public BaoXiangG(int act,int[] data){
		this.act=act;                         	//动作
		actionData=data;                          	//动作数据
		LoadAct();									//加载图片
		yingzi=new YingziG();
        yingzi.settime(6);
        yingzi.setframe(1);
		Data d=new Data();
		picxy=d.getpicxy();
		ActionFrame=d.getDongFrame();
		// Only actions 21 and 25 run once; run clamps their counters at the last index instead of
		// wrapping to 0.
		if(!(act==21 || act==25))                   //角色循环动画
		{
			isloop=true;
		}else 
		{
			isloop=false;
		}
		// The position phase starts at a random entry, so several sprites with the same action do
		// not move in step. The image sequence always starts at 0.
		picframe=(byte)Tools.getRandom(0,picxy.length-1);	
	}
	/*加载图片*/
	private void LoadAct(){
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
			return;
		case 19:
		case 21:
		case 23:
		case 25:		
		case 34:	
		case 36:
			LoadBody(null);
		default:
			LoadBody(null);
			return;
	    }
	}
	/*加载身体*/
	private void LoadBody(ImageManage im){
		ImageManage myimp=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction19.img");
		int diseness=0;
		// Bodies 16, 17 and 18 pick image groups 20, 10 and 30; any other body uses group 0. For
		// example, body 16 loads "20.png", "21.png" and "22.png".
		switch(actionData[DalteTec.BODY]){
		case 16:
			diseness=20;
			break;
		case 17:
			diseness=10;
			break;
		case 18:
			diseness=30;
			break;
		}
		imgbody=new Image[3];
		for(int i=0;i<3;i++){
			imgbody[i]=myimp.getImage((diseness+i)+".png");
		}
		
	}
	
	public void paint(Graphics g, int x, int y) {
		// Anchor 20 is Graphics.TOP|LEFT, so the offset point is the image's top-left corner.
		// Every image is drawn 18 pixels below y.
		g.drawImage(imgbody[ActionFrame[frame]],x+picxy[picframe][0],y+picxy[picframe][1]+18,20);
		
	}
	public void run() {
		if(++delay>=8){							//动画间隔
			delay=0;
			if(++frame>=ActionFrame.length){	//动画换帧
				if(isloop){
					frame=0;
				}else{
					frame=(byte)(ActionFrame.length-1);
				}
			
			}
		}
		yingzi.run();
		// Actions 19 and 21 move the position on every call; all other actions move it every 6th
		// call.
		if(++picdelay>=(act==19||act==21?1:6)){	//位移间隔
			picdelay=0;
			if(++picframe>=picxy.length){	//位移换帧
				if(isloop){
					picframe=0;
				}else{
					picframe=(byte)(picxy.length-1);
				}
			}
		}
	}
	/**
	 * Only the counters are rewound; isloop and the chosen tables stay as the constructor set
	 * them.
	 */
	public void reset() {
		delay=0;
		frame=0;
		picdelay=0;
		picframe=0;
	}
	public boolean YinSmall(){
		return false;
	}
	/**
	 * Fixed size reported to DalteTec regardless of the loaded images.
	 */
	public int getWidth() {
		return 16;
	}
	public int getHeight() {
		return 39;
	}

}
