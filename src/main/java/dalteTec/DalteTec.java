/*
 * Builds one animated sprite from an int array and an action number. The first four array entries
 * hold the body, clothing, hair and weapon codes. The constructor picks an ActionCon
 * implementation from the low byte of the body code, and every animation, drawing and size call is
 * then delegated to that object. All sprites share one static ImageControlG image cache, which the
 * first constructed sprite creates. Callers set the position with setX and setY, call run once per
 * tick, and call paint to draw at the stored coordinates.
 */
package dalteTec;

import dalteTec.actionf.ActionCon;
import dalteTec.actionf.BaoXiangG;
import dalteTec.actionf.FeiNiaoG;
import dalteTec.actionf.MengGui;
import dalteTec.actionf.ShiZiG;
import dalteTec.actionf.XiaoNiaoG;
import dalteTec.actionf.YaoJingG2;
import dalteTec.actionf.YouLing;
import dalteTec.actionf.YuanSuG;

import javax.microedition.lcdui.Graphics;

public class DalteTec{
	public static final byte BODY     =0;			//身体
	public static final byte CLOTH    =1;			//衣服
	public static final byte HAIR     =2; 			//头发
	public static final byte WEAPON   =3; 			//武器
	public static final byte PART_AMOUNT =4;		//部件个数
	/**
	 * Created lazily by the first DalteTec constructor and then reused by every sprite; the
	 * ActionCon classes read it directly as DalteTec.imgcontrol.
	 */
	public static ImageControlG imgcontrol;			//图片控制器
	private int x;									//x坐标
	private int y;									//y坐标
	private int[] data;								//数据
	private int act;								//动作
	public ActionCon actionCon;						//动作接口
	public DalteTec(int[] shuju,int actions){
		data=shuju;
		act=actions;
		// The cache must exist before getActCon runs, because each ActionCon constructor loads its
		// images through it.
		if(imgcontrol==null){
			imgcontrol=new ImageControlG();
		}
		actionCon=getActCon();
	}
	
	/*根据数据及动作，生成相应的动作数据*/
	public ActionCon getActCon(){
		// Only the low 8 bits of the body code are used, so 303 (0x12F) becomes 47 and selects
		// ShiZiG. Each class covers a block of four codes, except ShiZiG, which covers 35 to 58.
		// Codes 0 to 6 and 59 to 255 fall to the default and use MengGui.
		switch(getBody()& 0xff){
		case 7:
		case 8:
		case 9:
		case 10:
			return new MengGui(act,data);
		case 11:
		case 12:
		case 13:
		case 14:
			return new YouLing(act,data);
		case 15:
		case 16:
		case 17:
		case 18:
			return new BaoXiangG(act,data);
		case 19:
		case 20:
		case 21:
		case 22:
			return new YaoJingG2(act,data);
		case 23:
		case 24:
		case 25:
		case 26:
			return new YuanSuG(act,data);
		case 27:
		case 28:
		case 29:
		case 30:
			return new XiaoNiaoG(act,data);
		case 31:
		case 32:
		case 33:
		case 34:
			return new FeiNiaoG(act,data);
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
			return new ShiZiG(act,data);
			default:
				return new MengGui(act,data);
		}
	}
	/*此精灵的动画*/
	public void run(){
		actionCon.run();
		 
	}
	/*此精灵的绘图函数*/
	public void paint(Graphics g){
		// The coordinates stay 0 until setX and setY are called.
		actionCon.paint(g, x, y);
	}
	/*设置x坐标*/
	public void setX(int xx){
		x=xx;
	}
	/* 设置Y坐标*/
	public void setY(int yy){
		y=yy;
	}
	/*获取宽度*/
	public int getWidth(){
		return actionCon.getWidth();
	}
	/*获取高度*/
	public int getHeight(){
		return actionCon.getHeight();
	}
	/*重置动画*/
	public void reset(){
		actionCon.reset();
	}
	/*获取动作*/
	public int getAct(){
		return act;
	}
	/*获取身体*/
	public int getBody(){
		return data[BODY];
	}
	/*获取衣服*/
	public int getClothing(){
		return data[CLOTH];
	}
	/*获取头发*/
	public int getHair(){
		return data[HAIR];
	}
	/*获取武器*/
	public int getWeapon(){
		return data[WEAPON];
	}
	/*是否需加影子*/
	public boolean YinSmall(){
		return actionCon.YinSmall();
	}
	/*设置身体缩放比例*/
	public void setbodyjian(int jian){
		// Codes 47 to 58 always map to ShiZiG in getActCon, so the cast cannot fail here; for any
		// other body this call does nothing.
		if((getBody()& 0xff)>=47){
			if((getBody()& 0xff)<=58){
	        	((ShiZiG)(actionCon)).setbodyjian(jian);
	        }
		}
	}
	/*设置翅膀缩放比例*/
	public void setchijian(int jian){
		if((getBody()& 0xff)>=47){
			if((getBody()& 0xff)<=58){
	        	((ShiZiG)(actionCon)).setchijian(jian);
	        }
		}
	}/*获取身体缩放比例*/
	/**
	 * Returns 0 for bodies outside 47 to 58, where the animation has no such scale.
	 */
	public int getbodyjian(){
		if((getBody()& 0xff)>=47){
			if((getBody()& 0xff)<=58){
	        	return ((ShiZiG)actionCon).getbodyjian();
	        }
		}
		return 0;
	}/*获取翅膀缩放比例*/
	public int getchijian(){
		if((getBody()& 0xff)>=47){
			if((getBody()& 0xff)<=58){
	        	return ((ShiZiG)actionCon).getchijian();
	        }
		}
		return 0;
	}
	/**
	 * Both position getters always return 0, whatever the sprite's state.
	 */
	public byte getPicSitX(){
		return 0;
	}
	public byte getPicSitY(){
		return 0;
	}
}
