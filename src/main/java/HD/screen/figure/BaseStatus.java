/*
 * Draws six icon-and-label stat rows in one left-aligned column. Each setter turns its int into a
 * string for one fixed row. paint places the rows again on every call, relative to the panel's
 * top-left corner.
 */
package HD.screen.figure;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatus extends JObject {
	
	/**
	 * Vertical step between rows, also used to size the panel.
	 */
	private final byte DELAY=34;
	private StatusComponent[] status;
	
	public BaseStatus(){
		super();
		
		// Row order is fixed to match the setters: str, con, spi, wis, agi, luk at indexes 0 to 5.
		status=new StatusComponent[6];
		status[0]=new StatusComponent(getImage("icon_state_str.png",ImageReader.ICON),getImage("word_state_str.png",ImageReader.WORD));
		status[1]=new StatusComponent(getImage("icon_state_con.png",ImageReader.ICON),getImage("word_state_con.png",ImageReader.WORD));
		status[2]=new StatusComponent(getImage("icon_state_spi.png",ImageReader.ICON),getImage("word_state_spi.png",ImageReader.WORD));
		status[3]=new StatusComponent(getImage("icon_state_wis.png",ImageReader.ICON),getImage("word_state_wis.png",ImageReader.WORD));
		status[4]=new StatusComponent(getImage("icon_state_agi.png",ImageReader.ICON),getImage("word_state_agi.png",ImageReader.WORD));
		status[5]=new StatusComponent(getImage("icon_state_luk.png",ImageReader.ICON),getImage("word_state_luk.png",ImageReader.WORD));
		// Width comes from the first row only, and height is 6 × 34 = 204, so every row is assumed
		// to be as wide as the first.
		initialization(x, y, status[0].getWidth(), status.length*DELAY, anchor);
	}
	
	public void setStr(int str){
		status[0].set(String.valueOf(str));
	}
	
	public void setCon(int con){
		status[1].set(String.valueOf(con));
	}
	
	public void setSpi(int spi){
		status[2].set(String.valueOf(spi));
	}
	
	public void setWis(int wis){
		status[3].set(String.valueOf(wis));
	}
	
	public void setAgi(int agi){
		status[4].set(String.valueOf(agi));
	}
	
	public void setLuk(int luk){
		status[5].set(String.valueOf(luk));
	}
	
	public void paint(Graphics g){
		for(int i=0;i<status.length;i++){
			// Row i is drawn at top + i*34; for example the last row, i = 5, starts at top + 170.
			status[i].position(getLeft(), getTop()+i*DELAY, Graphics.TOP|Graphics.LEFT);
			status[i].paint(g);
		}
	}
}
