/*
 * Keeps a cluster of smokeNum puffs, each placed at a random offset and shown through frames 0 to
 * 2. run advances every puff. A finished puff respawns elsewhere while stable is set, and is
 * removed otherwise. The effect is finished once stable is off, limitTime ms have passed since
 * initEff, and every puff is gone. paint(g,x,y) draws all puffs relative to the given point.
 */
package Object;

import battle.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_SmokeC {

	private Vector v_set;
	private boolean isfinish;
	private Image[] img_smoke;
	private boolean stable;
	private boolean itemshow;
	private short showW;
	private short showH;
	private long scoreTime;
	private long limitTime;
	private byte smokeNum;
	public int radstartx;
	
	public Eff_SmokeC(Image[] img,int _num,int _w,int _h){
		img_smoke = img;
		v_set = new Vector();
		smokeNum = (byte)_num;
		itemshow = true;
		showW = (short)_w;
		showH = (short)_h;
		initEff();
	}
	
	public void setSmokeW(int w){
		showW = (short)w;
	}
	
	public void setSmokeH(int h){
		showH = (short)h;
	}
	
	/**
	 * Appends puffs to any that already exist rather than replacing them, and restarts the timer
	 * used by run.
	 */
	public void initEff(){
		for(byte i = 0;i < smokeNum;i++){
			v_set.addElement(new Smoke());
		}
		scoreTime = System.currentTimeMillis();
	}
	
	public void setstable(boolean bool){
		stable = bool;
	}
	
	public void setTime(int time){
		limitTime = time;
	}
	
	
	public void paint(Graphics g){
		
	}
	
	public void paint(Graphics g,int _x,int _y){
		for(int i = v_set.size()-1 ; i >= 0 ; i--){
			((Smoke)v_set.elementAt(i)).paint(g, img_smoke, _x, _y);
		}
	}
	
	public void run(){
		for(int i = v_set.size()-1 ; i >= 0 ; i--){
			((Smoke)v_set.elementAt(i)).run();
		}
		// limitTime is 0 until setTime is called. While stable is true, puffs respawn rather than
		// being removed, so this check cannot pass.
		if(!stable && System.currentTimeMillis()-scoreTime >= limitTime
				&& v_set.isEmpty()){
			isfinish = true;
		}
	}
	
	public boolean getisfinish(){
		return isfinish;
	}
	
	public void setStable(boolean _bool){
		stable = _bool;
	}
	
	/**
	 * 获取item是否显示
	 * @return
	 */
	public boolean getItemShow(){
		return itemshow;
	}
	
	/**
	 * 设定item是否显示
	 */
	public void setItemShow(boolean bool){
		itemshow = bool;
	}
	
	public void setStartx(int x){
		radstartx = x;
	}
	
	public class Smoke{
		private byte index;
		private byte count;
		private short offsetx;
		private short offsety;
		private byte time = 1;
		
		public Smoke(){
			createSmoke();
		}
	
		public void paint(Graphics g,Image[] img,int _x,int _y){
			g.drawImage(img[index], _x+offsetx, _y+offsety,Graphics.HCENTER | Graphics.VCENTER);
		}
		
		public void run(){
			if(count > 0){
				count--;
				return;
			}
			// time starts at 1, so after the delay the frame steps on the 3rd, 6th and 9th calls:
			// 0 to 1 to 2, then the next step respawns or removes the puff.
			if(time++ % 3 == 0){
				if(index < 2){
					index++;
				}
				else if(stable){
					index = 0;
					createSmoke();
				}
				else{
					// Removing itself is safe because run walks the Vector from the end.
					v_set.removeElement(this);
				}
			}
		}
		
		private void createSmoke(){
			// radstartx is read at each spawn, so setStartx after construction only affects
			// respawned puffs. offsety is negative, which places puffs above _y.
			offsetx = (short)Tools.getRandom(radstartx,showW);
			offsety = (short)-Tools.getRandom(0,showH);
			// A random wait of up to 10 run calls staggers the puffs before they start to animate.
			count = (byte)Tools.getRandom(0, 10);
			time = 1;
			index = 0;
		}
	}
}
