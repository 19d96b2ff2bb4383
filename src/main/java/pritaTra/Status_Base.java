/*
 * Animates one status indicator, either a strip of numbered frames or a helper (RotateWait,
 * RotateGear or StatusHeadIcon) chosen by type at construction. run advances frames and counts
 * down limitCount loops until getEnd turns true; setStable stops the countdown. renderStatus draws
 * a frame with per-frame offsets, while paintStatus draws at an anchor point or hands off to the
 * helper.
 */
package pritaTra;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Status_Base extends JObject{
	private Image[] img_status;
	private byte frame, time;
	/**
	 * Loops left before the status ends; StatusShow may overwrite it through setCount.
	 */
	private byte limitCount = 5;
	private boolean isfinish;
	private boolean isstable;
	private byte[] imagenum={3,3,3,3,3,7,3,1,1,1,1,1,1,1,1,1};
	private  byte[] posx,posy;
	private byte type;
	private RotateWait rotwait;
	private RotateGear rotgear;
	private StatusHeadIcon statusicon;
	private byte index;
	
	public Status_Base(byte index,byte[] px,byte[] py,int type){
		img_status =new Image[imagenum[index]];
		this.posx=px;
		this.posy=py;
		this.type=(byte)type;
		// For S_TRAVEL the frame array is allocated but stays empty, as the RotateWait does the
		// drawing.
		if(this.type==StatusManage.S_TRAVEL){
			rotwait=new RotateWait();
		}else{
			for (int i = 0; i <imagenum[index]; i++) {
				img_status[i] =getImage(index+"-"+i+".png",ImageReader.STATUSMANAGE);
			}
		}
		this.index=index;
	}
	
	public Status_Base(int index, int type) {
		this.type=(byte)type;
		if(this.type==StatusManage.S_TRAVEL){
			rotwait=new RotateWait();
		}else if(this.type==StatusManage.S_AUTOWALK){
			rotgear=new RotateGear();
		}else if(this.type==StatusManage.S_COLLECT){
			statusicon=new StatusHeadIcon(0);
		}else if(this.type==StatusManage.S_BOX){
			statusicon=new StatusHeadIcon(1);
		}else{
			img_status =new Image[imagenum[index]];
			for (int i = 0; i <imagenum[index]; i++) {
				img_status[i] =getImage(index+"-"+i+".png",ImageReader.STATUSMANAGE);
			}
		}
		
		this.index=(byte)index;
	}

	
	public void paint(Graphics g,int x,int y){
		renderStatus(g, x, y);
	}
	
	public void render(Graphics g,int x,int y){
		renderStatus(g, x, y);
	}
	
	public void renderStatus(Graphics g, int x, int y){
		// Type S_OK (100) uses the offsets as given; every other type doubles them, e.g. frame 1
		// of set 5 lands at x+16, y+10.
		if(type==100){
			g.drawImage(img_status[frame], x+posx[frame], y+posy[frame], 20);
		}else {
			g.drawImage(img_status[frame], x+posx[frame]*2, y+posy[frame]*2, 20);
		}
	}
	

	public void paintStatus(Graphics g,int x,int y){
		switch (type) {
		case StatusManage.S_SHOPPING:
			
		case StatusManage.S_CHANGE:
			
		case StatusManage.S_BATTLE:
			
		case StatusManage.S_BANK:
			
		case StatusManage.S_MISSIONDIG:
		case StatusManage.S_PKPROP:
		case StatusManage.S_HEISHI:
		case StatusManage.S_PKREQUEST:
		case StatusManage.S_ADDFRIEND:
			// Anchor 33 is HCENTER|BOTTOM, so the frame sits centered just above the point.
			if(img_status!=null)
			g.drawImage(img_status[frame], x, y, 33);
			break;
			
		case StatusManage.S_TRAVEL:
			if(rotwait!=null){
				rotwait.position(x, y, 33);
				rotwait.paint(g);
			}
			break;
		case StatusManage.S_AUTOWALK:
			if(rotgear!=null){
				rotgear.position(x, y, 33);
				rotgear.paint(g);
			}
			break;
		case StatusManage.S_COLLECT:
			statusicon.position(x,y,33);
			statusicon.paint(g);
			break;
		case StatusManage.S_BOX:
			statusicon.position(x,y,33);
			statusicon.paint(g);
			break;
		}			
	}
	
	public void run(){
		switch (type) {
		case StatusManage.S_COLLECT:
		case StatusManage.S_BOX:
			if(statusicon!=null){
				statusicon.run();
			}
			if(!isstable){
				// Ends once the icon has looped exactly limitCount times; the icon counts loops
				// only for index 0, S_COLLECT, and stops at 100.
				if(limitCount==statusicon.getCount()){
					isfinish=true;
				}
			}
			return;
		case StatusManage.S_TRAVEL:
		case StatusManage.S_AUTOWALK:
			return;
		}			
			
		// advance one frame every 4 ticks; each full loop uses up one count unless stable
		if(time++==3){
			if(++frame>imagenum[index]-1){
				frame=0;
				if(!isstable){
					limitCount--;
				}
				// With limitCount 5 and three frames, one loop takes 12 ticks, so the status ends
				// after 60 run calls.
				if(limitCount==0){
					isfinish=true;
				}
			}
			time=0;
		}
	}
	
	
	public void reset(){
	}
	
	public void setCount(int count){
		limitCount=(byte) count;
	}

	public boolean getEnd() {
		return isfinish;
	}
	
	public void setStable(boolean stable){
		isstable=stable;
	}
	
	public byte getType(){
		return type;
	}
	@Override
	public void released(){
		// Only the rotating helpers are cleared; frame images and the head icon are left in place.
		if(type==StatusManage.S_TRAVEL){
			if(rotwait!=null){
				rotwait.clear();
				rotwait=null;
			}
		}else if(type==StatusManage.S_AUTOWALK){
			if(rotgear!=null){
				rotgear.clear();
				rotgear=null;
			}
		}
	}
	@Override
	public void paint(Graphics g) {
		// Draws at the object's own top-left with anchor 20 (TOP|LEFT), without the per-frame
		// offsets.
		g.drawImage(img_status[frame], getLeft(), getTop(), 20);
	}

}
