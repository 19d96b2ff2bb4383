/*
 * Drives one falling figure. Once a delay has passed after the first paint, each paint draws the
 * HeadDown and then advances its fall. In mode 0 the bottom moves down by a speed that grows each
 * step and is clamped to limity+3. Reaching that point starts the head's frame animation. After
 * the last frame the figure is lifted to limity, and mode 1 keeps it there.
 */
package EvsaRen;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DownControl extends JObject{
	private int limity;
	/**
	 * Zero means not started; the first paint records the start time.
	 */
	private long currenttime;
	private short time;
	private int speed=10;
	private byte acspeed=12;
	private byte mode;
	private HeadDown headdown;
	public DownControl(int x,int y,int anchor,int limity){
		this.limity=limity;
		headdown=new HeadDown(limity+3);
		initialization(x,y,headdown.getWidth(),headdown.getHeight(),anchor);
	}
	public DownControl(int x,int y,int anchor,int limity,String[]name,int size){
		this.limity=limity;
		headdown=new HeadDown(limity+3,name,size);
		initialization(x,y,headdown.getWidth(),headdown.getHeight(),anchor);
	}
	public void setTime(int ms){
		this.time=(short)ms;
	}
	public void position(int x, int y, int anchor) {
		headdown.position(x, y, anchor);
	}
	public void paint(Graphics g){
		if(currenttime==0)
			currenttime=System.currentTimeMillis();
		// Example: with a delay of 400, nothing is drawn or moved until 400 ms after the first
		// paint.
		if(System.currentTimeMillis()-currenttime<time){
			return;
		}
		headdown.paint(g);
		logic();
	}
	public void logic(){
		switch(mode){
		case 0:
			// Step sizes grow as 10, 22, 34 and so on, because speed gains acspeed (12) after each
			// move.
			if(headdown.getBottom()<limity+3){
				if(headdown.getBottom()+speed>limity+3){
					headdown.position(headdown.getMiddleX(), limity + 3, 33);
				}
				else{
					headdown.position(headdown.getMiddleX(), headdown.getBottom()+speed, 33);
				}
				speed+=acspeed;
			}else if(headdown.getlastframe()){
				headdown.position(headdown.getMiddleX(), limity, 33);
				mode=1;
			}
			// Hiding the head switches HeadDown to stepping through its frame sequence on each
			// paint.
			if(headdown.getBottom()==limity+3){
				headdown.setshow(false);
			}
			break;
		case 1:
			headdown.position(headdown.getMiddleX(), limity, 33);
			break;
		}
	}
	public boolean isfinish(){
		return headdown.isfinish();
	}
	public int getRight(){
		return headdown.getRight();
	}
	public int getlimity(){
		return limity;
	}
	@Override
	public void released() {
		headdown.clear();
	}
}
