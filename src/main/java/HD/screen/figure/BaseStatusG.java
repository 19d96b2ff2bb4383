/*
 * Draws a framed column of eight combat stat rows over a background image. The background fixes
 * the panel's size, and the rows are centred inside it. Each setter writes its value as a string
 * into one fixed row. released clears the background and every row, and the panel is not meant to
 * be painted after that.
 */
package HD.screen.figure;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatusG extends JObject {
	
	/**
	 * Row spacing; 8 rows × 33 px = 264 px of row steps, measured from a 5 px top inset.
	 */
	private final byte DELAY=33;
	private LinearClipObject bg;
	private StatusComponent[] status;
	
	public BaseStatusG(){
		super();
		
		// The background is built first because the panel's bounds are taken from its width and
		// height.
		bg=new LinearClipObject(getImage("rect2.png",ImageReader.UI),168);
		// Row indexes 0 to 7 are tied to the setters in this order: atk, def, mag, inv, hit, avo,
		// load, rat.
		status=new StatusComponent[8];
		status[0]=new StatusComponent(getImage("icon_state_atk.png",ImageReader.ICON),getImage("word_state_atk.png",ImageReader.WORD));
		status[1]=new StatusComponent(getImage("icon_state_def.png",ImageReader.ICON),getImage("word_state_def.png",ImageReader.WORD));
		status[2]=new StatusComponent(getImage("icon_state_mag.png",ImageReader.ICON),getImage("word_state_mag.png",ImageReader.WORD));
		status[3]=new StatusComponent(getImage("icon_state_inv.png",ImageReader.ICON),getImage("word_state_inv.png",ImageReader.WORD));
		status[4]=new StatusComponent(getImage("icon_state_hit.png",ImageReader.ICON),getImage("word_state_hit.png",ImageReader.WORD));
		status[5]=new StatusComponent(getImage("icon_state_avo.png",ImageReader.ICON),getImage("word_state_avo.png",ImageReader.WORD));
		status[6]=new StatusComponent(getImage("icon_state_load.png",ImageReader.ICON),getImage("word_state_load.png",ImageReader.WORD));
		status[7]=new StatusComponent(getImage("icon_state_rat.png",ImageReader.ICON),getImage("word_state_rat.png",ImageReader.WORD));
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void setAtk(int atk){
		status[0].set(String.valueOf(atk));
	}
	
	public void setDef(int def){
		status[1].set(String.valueOf(def));
	}
	
	public void setMag(int mag){
		status[2].set(String.valueOf(mag));
	}
	
	public void setInv(int inv){
		status[3].set(String.valueOf(inv));
	}
	
	public void setHit(int hit){
		status[4].set(String.valueOf(hit));
	}
	
	public void setAvo(int avo){
		status[5].set(String.valueOf(avo));
	}
	
	public void setLoad(int load){
		status[6].set(String.valueOf(load));
	}
	
	public void setRat(int rat){
		status[7].set(String.valueOf(rat));
	}
	
	public void paint(Graphics g){
		bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		bg.paint(g);
		for(int i=0;i<status.length;i++){
			// Rows are centred 4 px left of the panel's middle and start 5 px below its top, so
			// row i starts at top + 5 + 33i; the last row, i = 7, starts at top + 236.
			status[i].position(getMiddleX()-4, getTop()+5+i*DELAY, Graphics.TOP|Graphics.HCENTER);
			status[i].paint(g);
		}
	}
	
	/**
	 * Frees the background and each row's resources with clear, so painting after this call is not
	 * supported.
	 */
	public void released(){
		bg.clear();
		for(int i=0;i<status.length;i++){
			status[i].clear();
		}
	}
	
}
