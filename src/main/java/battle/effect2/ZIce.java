/*
 * Draws an ice block made of small shards that falls onto a role and then bursts. The constructor
 * picks the grid size from the level and loads the shard images and sounds. reset, called after
 * the position is set, lays the shards out in a slanted grid around that position and reorders
 * them. run then advances a state machine through start, a fall at doubling speed, and a scatter.
 * During the scatter, the inner SmallIce pieces raise the outer targetAmount until it reaches the
 * shard count and isEnd turns true.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;


public class ZIce implements EffectConnect,RunConnect,ShowConnect {

	private int speed=10;
	
	private int x,y;
	
	/**
	 * The Y where the fall stops; the block is snapped to it exactly.
	 */
	private int endY;
	
	private Image[] imgIce;
	
	private SmallIce[] smallIce;
	
	private int row,col;
	
	private byte flyAmount;
	
	/**
	 * Outer phase: 0 start, 1 falling, 2 scattering, 3 done. getFrame reports it.
	 */
	private byte state;	
	/**
	 * Counts shards that finished a phase and is raised from SmallIce.run. run ends the effect
	 * once it reaches the shard count.
	 */
	private int targetAmount;
	
	private boolean isEnd;
	
	private byte iceIndex;
	
	public ZIce(ImageManage imgManage,byte level,int endY){
		this.endY=endY;
		
		int smallnum=0;
		// Levels 1 to 3 give 5x5, 6x6 and 7x7 grids. Any other level leaves zero shards, so the
		// effect ends as soon as it reaches state 2.
		switch (level) {
		case 1:
			smallnum=25;
			row=5;
			col=5;
			flyAmount=2;
			break;
		case 2:
			smallnum=36;
			row=6;
			col=6;
			flyAmount=3;
			break;
		case 3:
			smallnum=49;
			row=7;
			col=7;
			flyAmount=3;
			break;
		}
		
		imgIce=new Image[5];
		for(int i=0;i<imgIce.length;i++){
			imgIce[i]=imgManage.getImage("ice"+i+".png");
		}
		
		smallIce=new SmallIce[smallnum];
		for(int i=0;i<smallIce.length;i++){
			smallIce[i]=new SmallIce(imgIce[Tools.getRandom(0, 4)]);
		}
		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	
	public void reset(){
		state=0;
		iceIndex=0;
		targetAmount=0;
		speed=1;
		isEnd=false;
		
		// row*4/2 is half the grid's height at 4 pixels per row step, for example 10 for five
		// rows.
		int startY=y-row*4/2;
		int index=0;
		for(int i=0;i<row;i++){
			for(int j=0;j<col;j++){
				int angle=Tools.getRandom(0, 360);
				int radius=Tools.getRandom(40, 80);
				smallIce[index].x=x-Triangle.cos(angle, radius);
				smallIce[index].y=startY-Triangle.sin(angle, radius);
				
				smallIce[index].speed=0;
				smallIce[index].state=0;
				smallIce[index].speedX=(byte) Tools.getRandom(0, 2);
				if(Tools.getRandom(0, 1)==0){
					smallIce[index].speedX*=-1;
				}
				
				// This replaces the random ring position set above. Each shard sits on a slanted
				// lattice, moving 2 right and 4 down per column and 2 left and 4 down per row.
				smallIce[index].x=smallIce[index].xEnd=x+j*2-i*2;
				smallIce[index].y=smallIce[index].yEnd=startY+j*4+i*4;
				
				index++;
			}
		}
		
		// Each pass removes a random element from the first length-i slots, shifts the later ones
		// down by one, and puts the removed one last. This changes the paint order.
		int lastIndex=smallIce.length-1;
		for(int i=0;i<smallIce.length;i++){
			int index1=Tools.getRandom(0, lastIndex-i);
			
			SmallIce s=smallIce[index1];
			for(int j=0;j<smallIce.length-index1-1;j++){
				smallIce[index1+j]=smallIce[index1+j+1];
			}
			smallIce[lastIndex]=s;
		}
	}
	
	
	public void run() {
		int num=smallIce.length;
		switch (state) {
		case 0:
			Voice.play("ice", 1);
			for(int i=0;i<num;i++){
				smallIce[i].run();
				smallIce[i].state=1;
			}
			
			
			targetAmount=0;
			state=1;
			break;
		case 1:
			// Speed starts at 1 after reset and doubles each tick. From y 100 with endY 120, y
			// goes 101, 103, 107, 115; the next step of 16 would overshoot, so the block snaps by
			// 5.
			if(y+speed<endY){
				y+=speed;
				for(int i=0;i<num;i++){
					smallIce[i].y+=speed;
				}
				speed*=2;
			}else{
				// The shards move by the same remaining distance so the grid stays intact on
				// landing, and are then released into the scatter phase.
				int disY=endY-y;
				y=endY;
				for(int i=0;i<num;i++){
					smallIce[i].y+=disY;
					smallIce[i].state=3;
				}
				state=2;
				Voice.play("baoji", 1);
			}
			break;
		case 2:
			for(int i=0;i<num;i++){
				smallIce[i].run();
			}
			
			// Each scattering shard starts at speed 0 from reset, so after nine ticks its speed
			// passes 8 and it is counted and hidden.
			if(targetAmount>=num){
				state=3;
				isEnd=true;
			}
			break;
		}
	}


	public boolean isEnd() {
		return isEnd;
	}

	
	public void addEffect(byte effectType) {}
	public int getCenterX() {return 0;}
	public int getCenterY() {return 0;}
	public byte getFrame() {return state;}
	public int getHeight() {return 0;}
	public int getSortY() {return 0;}
	public byte getType() {return 0;}
	public int getWidth() {return 0;}
	public void setAddEffect(byte effectType) {}
	public void setAnchor(int anchor) {}
	public void setAngle(int angle) {}
	public void setFrame(byte frame) {}
	public void setRoleDirect(byte direct) {}
	public void setSortY(int sortY) {}
	public void setSpeed(int speed) {}
	public void setTurn(byte turn) {}
	

	public int getX() {return x;}
	public int getY() {return y;}
	public void setX(int x) {this.x=x;}
	public void setY(int y) {this.y=y;}
	
	public void setEndY(int endY){
		this.endY=endY;
	}
	
	public void paint(Graphics g, int cameraX, int cameraY) {
		int num=smallIce.length;
		for(int i=0;i<num;i++){
			smallIce[i].paint(g, cameraX, cameraY);
		}
	}
	
	
	
	
	/**
	 * A shard's own phase: 1 and 2 placed, 3 flying out with a growing fall speed, 4 finished and
	 * no longer drawn.
	 */
	private class SmallIce{
		public int x,y;
		private int xEnd,yEnd;
		private int speed;
		private int speedX;
		
		private byte state;
		
		private short angle;
		
		private Image imgIce;
		
		private SmallIce(Image imgIce){
			this.imgIce=imgIce;
		}
		
		private void paint(Graphics g,int cameraX,int cameraY){
			if(this.state>0&&this.state<4){
				g.drawImage(this.imgIce, x-cameraX, y-cameraY, Graphics.VCENTER|Graphics.HCENTER);
			}
		}
		
		private void run(){
			switch (this.state) {
			case 1:
				this.x=this.xEnd;
				this.y=this.yEnd;
				if(this.x==xEnd&&this.y==yEnd){
					this.speed=(byte)-Tools.getRandom(3, 6);
					targetAmount++;
					this.state=2;
				}
				break;
			case 3:
				this.x+=speedX;
				this.y+=speed;
				speed++;
				if(this.speed>8){
					targetAmount++;
					this.state=4;
				}
				break;
			}
		}
	}

}
