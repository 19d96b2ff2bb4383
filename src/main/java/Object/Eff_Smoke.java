/*
 * Plays a one-shot smoke animation of eleven frames loaded through the inherited getImage. Each
 * paint(g,x,y) draws the current frame anchored bottom-centre, 24 pixels right of x, and then
 * calls run, so the animation advances once per draw. Its ShowConnect methods return zero or null
 * and its paint(Graphics) draws nothing, so drawing only happens through the three-argument paint.
 */
package Object;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_Smoke  extends JObject implements ShowConnect{

	private byte index;
	private byte count;
	private Image[] img_smoke;
	private boolean isfinish;
	private byte showW;
	private byte showH;
	private boolean stable;
	
	public Eff_Smoke(int _w,int _h){
		img_smoke = new Image[11];
		for(byte i  = 0;i < 11 ; i++){
			img_smoke[i] = getImage("nsmoke"+i+".png",ImageReader.COLLECTHEAD);
		}
		showW = (byte)_w;
		showH = (byte)_h;
	}
	
	public void paint(Graphics g,int _x,int _y){
		g.drawImage(img_smoke[index], _x+24, _y,Graphics.BOTTOM | Graphics.HCENTER);
		run();
	}
	
	@Override
	public void run(){
		// count delays the start: the first call only raises count to 1, so frame 0 is drawn twice
		// before the frames begin to step.
		if(count < 1){
			count++;
		}
		else{
			if(index<img_smoke.length-1){
	            index++;   
			}
			else if(index >= img_smoke.length-1){
				isfinish = true;
			}
		}
		
	}
	
	public boolean getisfinish(){
		return isfinish;
	}
	
	public void setStable(boolean _bool){
		stable = _bool;
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public int getObjCol() {
		return 0;
	}

	@Override
	public int getObjRow() {
		return 0;
	}

	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}

	/**
	 * A maxy of zero places this object before any object with a larger maxy in DrawObject's
	 * ordering.
	 */
	@Override
	public int getmaxy() {
		return 0;
	}

	@Override
	public void paint(Graphics g) {
		
	}

	@Override
	public void setsx(int x) {
		
	}

	@Override
	public void setsy(int y) {
		
	}
}
