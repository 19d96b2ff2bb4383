/*
 * Builds a side panel of eight stat rows over a clipped background, each row an icon, a word image
 * and a value. Slot 0 is a StatusStringComponent and slots 1 to 7 are StatusComponent, and each
 * setter casts its slot to that type, so the array order must stay as built. Setters only replace
 * the shown text, and paint stacks the rows 33 pixels apart.
 */
package HD.screen.figure;

import HD.screen.component.StatusStringComponent;
import HD.tool.ImageReader;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class Status extends JObject{
	private final byte DELAY=33;
	private LinearClipObject bg;
	private JObject[] status;
	
	public Status(){
		bg=new LinearClipObject(getImage("rect2.png",ImageReader.UI), 168);
		
		status=new JObject[8];
		status[0]=new StatusStringComponent(
				getImage("icon_state_cts.png",ImageReader.ICON),
				getImage("word_state_cts.png",ImageReader.WORD));
		
		status[1]=new StatusComponent(
				getImage("icon_state_pluralism.png",ImageReader.ICON),
				getImage("word_state_pluralism.png",ImageReader.WORD));
		
		status[2]=new StatusComponent(
				getImage("icon_state_guard.png",ImageReader.ICON),
				getImage("word_state_guard.png",ImageReader.WORD));
		
		status[3]=new StatusComponent(
				getImage("icon_state_destiny.png",ImageReader.ICON),
				getImage("word_state_destiny.png",ImageReader.WORD));
		
		status[4]=new StatusComponent(
				getImage("icon_state_wind.png",ImageReader.ICON),
				getImage("word_state_wind.png",ImageReader.WORD));
		
		status[5]=new StatusComponent(
				getImage("icon_state_fire.png",ImageReader.ICON),
				getImage("word_state_fire.png",ImageReader.WORD));
		
		status[6]=new StatusComponent(
				getImage("icon_state_water.png",ImageReader.ICON),
				getImage("word_state_water.png",ImageReader.WORD));
		
		status[7]=new StatusComponent(
				getImage("icon_state_soil.png",ImageReader.ICON),
				getImage("word_state_soil.png",ImageReader.WORD));
		
		// The size is taken from the background, so the panel is exactly as large as that clipped
		// image.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * Slot 2 is shared: this swaps it to the loyalty images and setGuard swaps the guard images
	 * back, so whichever setter ran last decides what the row shows.
	 */
	public void setLoyalty(int loyalty) {
		((StatusComponent)status[2]).changeImage(
				getImage("rune_7.png",ImageReader.ICON),
				getImage("word_state_loyalty.png",ImageReader.WORD));
		
		((StatusComponent)status[2]).set(String.valueOf(loyalty));
	}
	
	public void setCom(String com){
		((StatusStringComponent)status[0]).set(com.replace("座", ""));
	}
	
	public void setPluralism(int plu, int limit){
		String s="";
		
		// A non-positive limit shows "--/--" instead of a fraction: (3, 5) gives "3/5", (3, 0)
		// gives "--/--".
		if(limit>0)
			s=plu+"/"+limit;
		else
			s="--/--";
			
		((StatusComponent)status[1]).set(s);
	}
	
	public void setGuard(int gua, int limit){
		((StatusComponent)status[2]).changeImage(
				getImage("icon_state_guard.png",ImageReader.ICON),
				getImage("word_state_guard.png",ImageReader.WORD));
		
		String s="";
		
		if(limit>0)
			s=gua+"/"+limit;
		else
			s="--/--";
		
		((StatusComponent)status[2]).set(s);
	}
	
	public void setDestiny(int des, int limit){
		String s="";
		
		if(limit>0)
			s=des+"/"+limit;
		else
			s="--/--";
			
		((StatusComponent)status[3]).set(s);
	}
	
	public void setWind(int wind){
		((StatusComponent)status[4]).set(String.valueOf(wind));
	}
	
	public void setFire(int fire){
		((StatusComponent)status[5]).set(String.valueOf(fire));
	}
	
	public void setWater(int water){
		((StatusComponent)status[6]).set(String.valueOf(water));
	}
	
	public void setSoil(int soil){
		((StatusComponent)status[7]).set(String.valueOf(soil));
	}
	
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		bg.paint(g);
		
		for(int i=0;i<status.length;i++){
			// Rows start 5 below the top, so the eighth row's top is at 5+7*33=236.
			status[i].position(getMiddleX()-4, getTop()+5+i*DELAY, Graphics.HCENTER|Graphics.TOP);
			status[i].paint(g);
		}
	}
	
	public void released() {
		bg.clear();
		for(int i=0;i<status.length;i++)
			status[i].clear();
	}
}
