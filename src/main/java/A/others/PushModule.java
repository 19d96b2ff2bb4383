/*
 * Slides a new screen in from the right. Each run steps x from screen width toward 0 and shifts
 * the previous module by the same amount, deleting it from Begin once x reaches 0.
 */
package A.others;

import A.begin.Begin;
import A.begin.module.BeginModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

public class PushModule {

	private Begin begin;
	private BeginModule previous;
	private int x;
	
	public PushModule(Begin begin, BeginModule previous){
		this.begin = begin;
		this.previous = previous;
		this.x = GameCanvas.width;
	}
	
	public void run(){
		int nx = Tool.wave(0, x, 2);
		if(previous != null){
			previous.moveX(nx - x);
		}
		
		x = nx;
		// x must land exactly on 0; setX can restart the slide from another offset.
		if(nx == 0){
			begin.delModule(previous);
		}
	}
	
	public void setX(int x){this.x = x;}
}
