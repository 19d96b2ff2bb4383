/*
 * Draws a second framed column of eight stat rows, laid out the same way as the first stat panel
 * but holding a different set of attributes. The background image sets the panel's bounds, and
 * rows are centred within it. Each setter writes one row's value as a string. released clears the
 * background and all rows.
 */
package HD.screen.figure;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatusGG extends JObject {
	
	/**
	 * Row step; with the 5 px inset, row i starts at top + 5 + 33i.
	 */
	private final byte DELAY=33;
	private LinearClipObject bg;
	private StatusComponent[] status;
	
	public BaseStatusGG(){
		super();
		
		// Must be created before initialization, which takes the panel's size from this
		// background.
		bg=new LinearClipObject(getImage("rect2.png",ImageReader.UI),168);
		// Row order ties to the setters: par, ctk, swi, foc, med, sna, com, eve for indexes 0 to
		// 7.
		status=new StatusComponent[8];
		status[0]=new StatusComponent(getImage("icon_state_par.png",ImageReader.ICON),getImage("word_state_par.png",ImageReader.WORD));
		status[1]=new StatusComponent(getImage("icon_state_ctk.png",ImageReader.ICON),getImage("word_state_ctk.png",ImageReader.WORD));
		status[2]=new StatusComponent(getImage("icon_state_swi.png",ImageReader.ICON),getImage("word_state_swi.png",ImageReader.WORD));
		status[3]=new StatusComponent(getImage("icon_state_foc.png",ImageReader.ICON),getImage("word_state_foc.png",ImageReader.WORD));
		status[4]=new StatusComponent(getImage("icon_state_med.png",ImageReader.ICON),getImage("word_state_med.png",ImageReader.WORD));
		status[5]=new StatusComponent(getImage("icon_state_sna.png",ImageReader.ICON),getImage("word_state_sna.png",ImageReader.WORD));
		status[6]=new StatusComponent(getImage("icon_state_com.png",ImageReader.ICON),getImage("word_state_com.png",ImageReader.WORD));
		status[7]=new StatusComponent(getImage("icon_state_eve.png",ImageReader.ICON),getImage("word_state_eve.png",ImageReader.WORD));
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void setPar(int par){
		status[0].set(String.valueOf(par));
	}
	
	public void setCtk(int ctk){
		status[1].set(String.valueOf(ctk));
	}
	
	public void setSwi(int swi){
		status[2].set(String.valueOf(swi));
	}
	
	public void setFoc(int foc){
		status[3].set(String.valueOf(foc));
	}
	
	public void setMed(int med){
		status[4].set(String.valueOf(med));
	}
	
	public void setSna(int sna){
		status[5].set(String.valueOf(sna));
	}
	
	public void setCom(int com){
		status[6].set(String.valueOf(com));
	}
	
	public void setEve(int eve){
		status[7].set(String.valueOf(eve));
	}
	
	public void paint(Graphics g){
		bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		bg.paint(g);
		for(int i=0;i<status.length;i++){
			// Centred 4 px left of the middle; for example row 3 starts at top + 5 + 99 = top +
			// 104.
			status[i].position(getMiddleX()-4, getTop()+5+i*DELAY, Graphics.TOP|Graphics.HCENTER);
			status[i].paint(g);
		}
	}
	
	/**
	 * Releases the background and each row's resources with clear; after this call the panel is
	 * not painted again.
	 */
	public void released(){
		bg.clear();
		for(int i=0;i<status.length;i++){
			status[i].clear();
		}
	}
	
}
