/*
 * Tracks a floating touch anchor for a joystick: Dragged moves the anchor to the finger at most
 * every 100 ms once it is 30 px away and returns the drag angle. pointerReleased enters a
 * protected state, and run ends that state after 2 s by restoring the start point. The anchor and
 * the protected flag are published through RockerStatic.
 */
package HD.ui.borad;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

public class RockerPes {
	private int rx;
	private int ry;
	private int ox;
	private int oy;
	private int leftw,rightw;
	private int uph,bottomh;
	private int scorex,scorey;
	private int moveangle=-1;
	private long currentrocktime;
	private long movetime;
	public RockerPes(int x,int y){
		this.rx=x;
		this.ry=y;
		ox=x;
		oy=y;
	}
	public void setX(int x){
		this.rx=x;
	}
	public void setY(int y){
		this.ry=y;
	}
	public int getX(){
		return rx;
	}
	public int getY(){
		return ry;
	}
	public void setwh(int leftw,int rightw,int uph,int bottomh){
		this.leftw=leftw;
		this.rightw=rightw;
		this.uph=uph;
		this.bottomh=bottomh;
	}
	
	public boolean collidePes(int x,int y){
		if(x<rx-leftw||x>rx+rightw){
			return false;
		}
		if(y<ry-uph||y>ry+bottomh){
			return false;
		}
		return true;
	}
	
	public void reset(){
		rx=ox;
		ry=oy;
		RockerStatic.RockerProtected=false;
		RockerStatic.rockx=rx;
		RockerStatic.rocky=ry;
	}
	
	/**
	 * Example: anchor (100,100) and finger (140,100) after 100 ms are 40 px apart, so the anchor
	 * jumps to the finger; the angle updates only when the finger moved and is at least 10 px off,
	 * otherwise the last angle (initially -1) is returned.
	 */
	public int Dragged(int x,int y){
		if(movetime==0){
			movetime=System.currentTimeMillis();
		}
		if((System.currentTimeMillis()-movetime)>=100){//时间间隔100毫秒
			movetime=System.currentTimeMillis();
			int r=getmoveR(rx, ry, x, y);
			if(r>=30){
				rx=x;
				ry=y;
			}
		}
		if(scorex!=x||scorey!=y){
			scorex=x;scorey=y;
			int r=getmoveR(rx, ry, x, y);
			if(r>=10){
				moveangle=Triangle.angle(rx, ry, x, y);
			}
		}
		RockerStatic.rockx=rx;
		RockerStatic.rocky=ry;
		return moveangle;
	}
	
	public int getProAngle(int x,int y){
		return Triangle.angle(rx, ry, x, y);
	}
	
	private int getmoveR(int x1,int y1,int x2,int y2){
		return (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}
	
	public void pointerReleased(int x,int y){
		RockerStatic.RockerProtected=true;
		currentrocktime=System.currentTimeMillis();
		movetime=0;
	}
	
	public boolean ProStatetime(){
		return (System.currentTimeMillis()-currentrocktime)>2000;//时间间隔2秒
	}
	
	/**
	 * True only inside the bounds and within 2 s of the last release.
	 */
	public boolean getAllState(int x,int y){
		return (collidePes(x,y)&&(!ProStatetime()));
	}
	public void run(){
		
		if(RockerStatic.RockerProtected){
			if(ProStatetime()){
				reset();
			}
		}		
	}
	
	public void ExitBattle(){
		rx=RockerStatic.rockx;
		ry=RockerStatic.rocky;
		pointerReleased(0,0);
	}
	public void paint(Graphics g){
	}
}
