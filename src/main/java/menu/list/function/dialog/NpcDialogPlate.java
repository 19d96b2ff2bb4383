/*
 * Shows an NPC's text in a frame image placed above the NPC and scrolls it upward through a
 * clipped window three lines tall. Mode 0 scrolls until the text reaches the window top. Mode 1
 * scrolls longer text until its end reaches the window bottom. Both then switch to mode 2, which
 * waits three seconds before marking the dialog ended, releasing the frame image and firing the
 * optional event once. paint calls move, so scrolling advances once per paint.
 */
package menu.list.function.dialog;

import HD.connect.EventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

public class NpcDialogPlate implements NpcDialogConnect {
private ImageObject frame;
private NpcFunctionDailog nd;
private byte mode;//0 短文本滚动，1 长文本滚动，2 滚动结束等待关闭
private int my;
private int ww;
private int hh;
private byte speed=3;
private boolean isend;
private int xx;
private int yy;
private long time;//滚动结束的时间
private EventConnect event;
private boolean push;
public NpcDialogPlate(String str,Npc np){
	frame = new ImageObject(ImageReader.getImage("d_dialogframe.png",ImageReader.NPCFUNCTION), np.yinx, np.posy-20, 33);
	ww=285;
	// The window holds three FONT_20 lines with 2 pixels of spacing each. xx and yy centre it
	// inside the frame.
	hh=(Config.FONT_20.getHeight()+2)*3;
	xx=(frame.getWidth()-ww)/2;
	yy=(frame.getHeight()-hh)/2;
	nd=new NpcFunctionDailog(str,Config.FONT_20,ww);
	// Text taller than the window needs the longer mode 1 scroll.
	if(nd.getcs().getHeight()>hh){
		mode=1;
	}
	// Anchor 17 is HCENTER|TOP, so the text starts with its top at the frame bottom, below the
	// visible window.
	nd.getcs().position(frame.getMiddleX(), frame.getBottom(), 17);
}

public NpcDialogPlate(String str,Npc np,EventConnect eve){
	this(str,np);
	this.event=eve;
}
	@Override
	public void paint(Graphics g, int x, int y) {
		frame.position(x, y, 33);
		frame.paint(g);
		// The clip is one pixel taller than the window. It is reset to the full screen after
		// drawing so later painting is not cut off.
		g.setClip(frame.getLeft()+xx, frame.getTop()+yy, ww, hh+1);
		move();
		nd.paint(g);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void move(){
		switch(mode){
		case 0:
			// my counts pixels scrolled, 3 per call. With a frame 100 tall and yy 20, scrolling
			// stops at my 80, leaving the text top at the frame top plus 20, which is the window
			// top.
			if(my<frame.getHeight()-yy ){
				my+=speed;
				if(my>=frame.getHeight()-yy ){
					my=frame.getHeight()-yy;
					mode=2;
				}
			}
			break;
		case 1:
			// Stopping at text height plus yy leaves the text's last line at the window bottom,
			// frame bottom minus yy.
			if(my<nd.getcs().getHeight()+yy ){
				my+=speed;
				if(my>=nd.getcs().getHeight()+yy ){
					my=nd.getcs().getHeight()+yy;
					mode=2;
				}
			}
			break;
		case 2:
			// A time of 0 means the wait has not started, so the first mode 2 call records the
			// start.
			if(time==0){
				time=System.currentTimeMillis();
			}else{
				// The !isend guard makes the image release and the event fire only once.
				if((!isend)&&System.currentTimeMillis()-time>=3000){
					isend=true;
					ImageReader.removeImage("d_dialogframe.png",ImageReader.NPCFUNCTION);
					if(event!=null){
						event.action();
						event=null;
					}
				}
			}
			break;
		}
		nd.getcs().position(frame.getMiddleX(), frame.getBottom()-my, 17);
	}
	@Override
	public void pointerPressed(int x, int y) {
		push=true;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(!push){
			return ;
		}
		// A tap during scrolling jumps straight to the final position and starts the wait.
		if(mode==0){
			my=frame.getHeight()-yy;
			nd.getcs().position(frame.getMiddleX(), frame.getBottom()-my, 17);
			mode=2;
		}else if(mode==1){
			my=nd.getcs().getHeight()+yy;
			nd.getcs().position(frame.getMiddleX(), frame.getBottom()-my, 17);
			mode=2;
		}else{
			// Moving the start back 3000 ms makes the next move see the wait as already over.
			time-=3000;
		}
	}

	public void end(){
		ImageReader.removeImage("d_dialogframe.png",ImageReader.NPCFUNCTION);
	}
	@Override
	public boolean isend() {
		return isend;
	}

	@Override
	public boolean collidewish(int x, int y) {
		if(frame.collideWish(x, y)){
			return true;
		}
		return false;
	}

	@Override
	public void willend() {
		// This ends the dialog at once, without releasing the frame image or firing the event.
		isend=true;
	}

}
