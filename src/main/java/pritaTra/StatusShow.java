/*
 * Holds a Status_Base with a screen position set through setXY. Drawing and ticking calls pass
 * straight through to it, adding the stored x and y where it needs coordinates.
 */
package pritaTra;

import javax.microedition.lcdui.Graphics;

public class StatusShow {
	private Status_Base fb;
	public int x,y;
	public boolean ishold;
	public StatusShow(Status_Base fb){
		this.fb=fb;
	}
	
	/**
	 * Any other count becomes the number of loops before the status ends; -1 only sets ishold and
	 * leaves the status's own count.
	 */
	public StatusShow(Status_Base fb,byte count) {
		this.fb = fb;
		// a count of -1 keeps the status shown
		if(count==-1){
			ishold=true;
		}else{
			fb.setCount(count);
		}
	}

	public void paint(Graphics g){
		fb.paint(g, x, y);
	}
	public void render(Graphics g){
		fb.render(g, x, y);
	}
	
	public void paintStatus(Graphics g){
		fb.paintStatus(g,x,y);
	}
	public void run(){
		fb.run();
	}
	public Status_Base getsBase(){
		return fb;
	}
	
	public boolean getEnd() {
		return fb.getEnd();
	}
	
	public void reset(){
		fb.reset();
	}
	
	public void setXY(int x,int y){
		this.x=x;
		this.y=y;
	}
	
	public byte getType(){
		return fb.getType();
	}
	public void clear(){
		fb.clear();
	}

	

}
