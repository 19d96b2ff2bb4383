/*
 * Draws a character status panel: three image strips stacked down the middle, with two numeric
 * value strips right-aligned beneath them. loadData copies a Player's level, HP/MP pairs,
 * experience and next-level value into the strips through the individual setters. Each paint call
 * positions every piece again from the panel's current bounds, so moving the panel only needs a
 * new position.
 */
package HD.screen.figure;

import HD.data.instance.Player;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BaseState extends JObject {

	private Strip[] strip;
	private ValueStrip[] valueStrip;
	
	public BaseState(){
		super();
		
		// Index order matters: the setters write to 0 for level, 1 for HP and 2 for MP; in
		// valueStrip, 0 holds experience and 1 holds the next value.
		strip=new Strip[3];
		strip[0]=new Strip(getImage("status_lv.png",ImageReader.UI),getImage("status_level_strip.png",ImageReader.UI));
		strip[1]=new Strip(getImage("status_hp.png",ImageReader.UI),getImage("status_hp_strip.png",ImageReader.UI));
		strip[2]=new Strip(getImage("status_mp.png",ImageReader.UI),getImage("status_mp_strip.png",ImageReader.UI));
		valueStrip=new ValueStrip[2];
		valueStrip[0]=new ValueStrip(getImage("status_exp.png",ImageReader.UI),208);
		valueStrip[1]=new ValueStrip(getImage("status_next.png",ImageReader.UI),208);
		// The panel's bounds are fixed at 216 by 168, not measured from the images.
		initialization(x, y, 216, 168, anchor);
	}
	
	public void paint(Graphics g){
		for(int i=0;i<strip.length;i++){
			// Strips sit 32 px apart: with top T they start at T, T+32 and T+64.
			strip[i].position(getMiddleX(), getTop()+i*32, Graphics.TOP|Graphics.HCENTER);
			strip[i].paint(g);
		}
		for(int i=0;i<valueStrip.length;i++){
			// Value strips align their right edge 8 px inside the first strip's right edge and
			// start 8 px below the last strip's bottom. If that bottom is B, they start at B+8 and
			// B+40.
			valueStrip[i].position(strip[0].getRight()-8, strip[strip.length-1].getBottom()+8+i*32, Graphics.TOP|Graphics.RIGHT);
			valueStrip[i].paint(g);
		}
	}
	
	public void loadData(Player player){
		setLevel(player.getLevel());
		setHP(player.getHp(), player.getMaxhp());
		setMP(player.getMp(),player.getMaxmp());
		setExp(player.getExp());
		setNext(player.getNextexp());
	}
	
	public void setLevel(int level){
		strip[0].set(level);
	}
	
	public void setHP(int hp,int maxhp){
		strip[1].set(hp, maxhp);
	}
	
	public void setMP(int mp,int maxmp){
		strip[2].set(mp, maxmp);
	}
	
	public void setExp(int exp){
		valueStrip[0].set(exp);
	}
	
	public void setNext(int next){
		valueStrip[1].set(next);
	}
}
