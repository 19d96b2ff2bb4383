/*
 * Draws a sprite built from one body image and two layers of wing images, all chosen by the body
 * code. A body bob offset, a wing flap phase and a position offset each advance on their own
 * counters in run. paint adds these offsets together and draws the back wing, then the body, then
 * the front wing. The action number picks the position table and, for actions 21 and 25, holds the
 * wings still.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FeiNiaoG implements ActionCon{
	private int act;                                   				//动作
	/**
	 * Maps the four wing ticks to the three wing images as 0,1,2,1, so the wing sweeps out and
	 * back instead of jumping from image 2 to image 0.
	 */
	private byte[] chiindex=new byte[]{0,1,2,1};			 		//翅膀
	private byte frame;                                 			//动画帧
	private byte picframe;                             			 	//位置帧
	private byte delay;                                 			//动画间隔    
	private byte picdelay;                              			//位移间隔
	private byte chiframe;											//翅膀帧  
	private byte chidelay;											//翅膀延迟
	private byte weibadelay;										//尾巴延迟
	private byte weibaframe;										//尾巴帧
	private int[] actionData;                           			//动作数据
	private Image[] imgweiba;                           			//尾巴图片
	private Image imgbody;                             			 	//身体图片  
	private Image[][] imgchibang;                        			//翅膀图片
	private short[][] picxy;                             			//位移
	private byte[][] weibaxy;										//尾巴位移
	/**
	 * Indexed by frame; the four offsets move the body vertically through 4, 3, 2, 3, with
	 * horizontal -6 each time.
	 */
	private byte[][] bodyxy;			                            //主明位移
	private byte bodylength;										//主明长度
	private byte[][][] chibangxy;				                    //翅膀位移
	public class Data{						                            //运动时衣服等的位置
		/**
		 * Actions 21, 25 and 19 use tables 1, 2 and 3, and all others use table 0, which has two
		 * zero entries. In chibangxy, row 0 holds the front-wing offsets and row 1 the back-wing
		 * offsets, one per wing image.
		 */
		private short[][][] picxy={{{0,0},{0,0}},{{-3,-6},{-5,-6},{-7,-8},{-7,-8},{-9,-9},{-9,-9},{-9,-9},{-9,-9}},{{0,0}},
				{{0,0},{0,0},{10,8},{10,8},{28,18},{28,25},{28,25}}};
		//尾巴位置
		private byte[][] weibaxy={{-5,14},{-7,14}};
		private byte body[][]={{-6,4},{-6,3},{-6,2},{-6,3}};
		//翅膀位置
		private byte[][][] chibangxy={{{-17,-11},{-18,5},{-11,7}},
				{{18,-17},{23,-3},{19,5}}};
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
		public byte[][] getweibaxy(){
			return weibaxy;
		}
		public byte[][] getbodyarray(){
			return body;
		}
		public byte[][][] getchibangxy(){
			
			return chibangxy;
		}
	}
	public FeiNiaoG(int act, int[] data){
		this.act=act;                         			//动作
		actionData=data;                               	//动作数据
		LoadAct();                                    	//加载图片
		loadChiBang();								  	//加载翅膀
		Data d=new Data();
		picxy=d.getpicxy();
		weibaxy=d.getweibaxy();
		bodyxy=d.getbodyarray();
		chibangxy=d.getchibangxy();
		// The bob phase starts randomly so that identical sprites do not bob in unison.
		frame=(byte)Tools.getRandom(0,bodyxy.length-1);			//动作帧
		
	}
	/*加载图片*/

	private ImageManage LoadAct()
	{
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
	
	/*加载身体*/	private void LoadBody(ImageManage im)
	{

		ImageManage myimp=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction113.img");
		int diseness=0;
		switch(actionData[DalteTec.BODY])
		{
		// Bodies 32, 33 and 34 pick groups 20, 10 and 30; any other body uses group 0, loading
		// "0.png".
		case 32:
			diseness=20;
			break;
		case 33:
			diseness=10;
			break;
		case 34:
			diseness=30;
			break;
		}

		imgbody=myimp.getImage(diseness+".png");

	}	
	private void loadChiBang(){
		ImageManage myimp=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction229.img");
		int diseness=0;
		// Uses the same group numbers as LoadBody, but wing files count from group+1 with a layer
		// suffix. For example, body 33 loads "11-1.png" through "13-1.png" for the front and
		// "11-2.png" through "13-2.png" for the back.
		switch(actionData[DalteTec.BODY]){
		case 32:
			diseness=20;
			break;
		case 33:
			diseness=10;
			break;
		case 34:
			diseness=30;
			break;
		}
		// Builds an Image[2][3]: the first index is the layer (0 front, 1 back), and the second is
		// the flap image.
		imgchibang=(Image[][])Array.newInstance(Image.class,2,3);
		for(int i=0;i<3;i++){
			imgchibang[0][i]=myimp.getImage((diseness+1+i)+"-1.png");
			imgchibang[1][i]=myimp.getImage((diseness+1+i)+"-2.png");
		}
	}
	public void paint(Graphics g, int x, int y) {
		// Actions 21 and 25 pin the wing phase at 2, which is image 2. The pin is set on every
		// paint because run keeps advancing chiframe.
		if(act==21||act==25){
			chiframe=(byte) 2;
		}
		// Worked example for the default action with frame 0, picframe 0 and chiframe 0: the back
		// wing lands at x+18-6 = x+12 and y-17+4 = y-13. The body lands at x-6 and y+4.
		g.drawImage(imgchibang[1][chiindex[chiframe]],x+picxy[picframe][0]+chibangxy[1][chiindex[chiframe]][0]+bodyxy[frame][0],y+picxy[picframe][1]+chibangxy[1][chiindex[chiframe]][1]+bodyxy[frame][1], 20);
		g.drawImage(imgbody,x+picxy[picframe][0]+bodyxy[frame][0],y+picxy[picframe][1]+bodyxy[frame][1], 20);
		g.drawImage(imgchibang[0][chiindex[chiframe]],x+picxy[picframe][0]+chibangxy[0][chiindex[chiframe]][0]+bodyxy[frame][0],y+picxy[picframe][1]+chibangxy[0][chiindex[chiframe]][1]+bodyxy[frame][1], 20);
	}
	public void run() {
		// The body bobs every 6 calls, the wings step every 3, and the position steps every 3.
		if(++delay>=6){
			delay=0;
			if(++frame>=bodyxy.length){
				frame=0;                                     
			}
		}                                     
		if(++chidelay>=3){
			chidelay=0;
			if(++chiframe>=4){
				chiframe=0;
			}
		}
		// The strict comparison means the tail counter advances on every 7th call.
		if(++weibadelay>6){
			weibadelay=0;
			if(++weibaframe>=2){
				weibaframe=0;
				
			}
		}
		if(++picdelay>=3){
			picdelay=0;
			if(++picframe>=picxy.length){
				picframe=0;
			}
		}

	}
	public int getWidth() {
		// Width comes from the loaded body image, while height is fixed at 39.
		return  imgbody.getWidth();
	}
	public int getHeight() {
		return 39;
	}
	/**
	 * The wing and tail counters are left as they are.
	 */
	public void reset() {
		delay=(byte)0;
		frame=(byte)0;
		picdelay=(byte)0;
		picframe=(byte)0;
	}
	public boolean YinSmall(){
		// Returns true for every bob phase except 0.
		if(frame==0){
			return false;
		}else{
			return true;
		}
	}
}
