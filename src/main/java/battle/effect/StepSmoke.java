/*
 * Emits a trail of smoke puffs. Each puff is a Smoke effect built from "smoke0.png" to
 * "smoke2.png". Every run call first updates the emitter position, optionally from a followed
 * role, then runs every live puff and drops the finished ones. After that it spawns a new puff on
 * a fixed interval. paint draws all live puffs with the caller's view offset. isEnd turns true
 * once the first puff has been spawned.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StepSmoke implements EffectConnect, ShowConnect, RunConnect{	
	/**
	 * Live puffs, run and painted in the order they were added.
	 */
	private Vector vecSmoke = new Vector();
	private Enumeration smokeEnum ;
	private byte frameCount ;
	private int speed = 2;
	private int x;
	private int y;
	private byte smokeDelay;
	private byte smokeDelayMax = 6;
	private boolean isStart;
	private int angle;
	private int delay;
	private Image[]smokeImage;
	/**
	 * Null with the first constructor. In that case the position comes only from setX and setY.
	 */
	private BattleRoleConnect role;
	private int correctX, correctY;
	public StepSmoke(ImageManage im){
		smokeImage = new Image[3];
		for(int i=0;i<smokeImage.length;++i){
			smokeImage[i] = im.getImage("smoke"+i+".png");
		}
		
	} 
	/**
	 * correctX and correctY are added to the role's position each time it is sampled.
	 */
	public StepSmoke(ImageManage im, BattleRoleConnect role ,int correctX, int correctY){
		this.role = role;
		this.correctX = correctX;
		this.correctY = correctY;
		smokeImage = new Image[3];
		for(int i=0;i<smokeImage.length;++i){
			smokeImage[i] = im.getImage("smoke"+i+".png");
		}
	}

	/**
	 * Sets the image array, delay and centred anchor fields inherited from ChangePlayEffect for
	 * every puff.
	 */
	private class Smoke extends ChangePlayEffect{
		public Smoke(Image[] img){
				this.img = img;
				delay = 1;
				anchor = Graphics.HCENTER|Graphics.VCENTER;
		} 		
	}
	public void paint(Graphics g, int X,int Y) {
		smokeEnum = vecSmoke.elements();		
		while(smokeEnum.hasMoreElements()){
			Smoke smoke = (Smoke) smokeEnum.nextElement();
			smoke.paint(g, X, Y);
		}		
	}
	public void run() {
		if(role!=null){
			// The role is sampled only when delay reaches 6, so the emitter can lag the role's
			// movement by up to 5 calls.
			if(++delay>5){
				delay=0;
				this.x= role.getX()+correctX;
				this.y= role.getY()+correctY;
			}
		}
		smokeEnum = vecSmoke.elements();		
		while(smokeEnum.hasMoreElements()){
			Smoke smoke = (Smoke) smokeEnum.nextElement();
			smoke.run();
			if(smoke.isEnd()){
				// Finished puffs are dropped in the same pass that ran them.
				vecSmoke.removeElement(smoke);
			}
		}
		// smokeDelay starts at 0 and is increased after this check. With the default max of 6, the
		// first puff appears on the 7th call and then every 6 calls.
		if(smokeDelay >= smokeDelayMax)	{
			smokeDelay = 0;
			isStart= true;
			// Each puff copies the emitter's speed, position and angle at spawn time. Later
			// changes only affect puffs spawned afterwards.
			Smoke  c= new Smoke(smokeImage);
			c.setSpeed(speed);
			c.setX(this.x);
			c.setY(this.y);
			c.setAngle(angle);
			vecSmoke.addElement(c);
			
		}
		smokeDelay++;		
		
	} 	
	/**
	 * Takes effect at the next spawn check.
	 */
	public void setSmokeDelayMax(byte smokeDelayMax){
		this.smokeDelayMax = smokeDelayMax;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public boolean isEnd() {
		// isStart is set at the first spawn and never cleared.
		if(isStart){
			return true;
		}else{
			return false;
		}
	}
	public void setAngle(int angle) {
		this.angle=angle;
		
	}
	public void setRoleDirect(byte direct) {
		
	}
	public void setSpeed(int v) {
		this.speed=v;
		
	}
	public void setX(int x) {
		this.x=x;
		
	}
	public void setY(int y) {
		this.y=y;
		
	}
	public void setAnchor(int anchor) {
		
	}	
	public void addEffect(byte effectType) {
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	public byte getFrame() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public byte getType() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public void setAddEffect(byte effectType) {
	}
	public void reset() {
	}
	public void setFrame(byte frame) {
	}
	public void setTurn(byte turn) {
	}
	
	public void setSortY(int sortY) {
	}
	public int getSortY() {
		// The emitter's y is used as its sort key; setSortY has no effect.
		return y;
	}
	public void setBattleRole(BattleRoleConnect battleRole) {
	}
}
