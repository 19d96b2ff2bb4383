/*
 * Draws a name plate: the strip image, the name text 30 px in from its left edge, and an optional
 * reincarnation effect near its right end. The three-argument set stores the colour, rebuilds the
 * text, and replaces or drops the effect. The one-argument set reuses the last stored colour.
 */
package HD.screen.figure;

import HD.effect.ReincarnationEffect;
import HD.tool.CString;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NameStrip extends JObject{
	
	private ImageObject strip;
	private CString name;
	private ReincarnationEffect effect;
	/**
	 * Text colour for the next set call. It keeps its value across calls, so set(name) after
	 * set(name, level, color) reuses that colour.
	 */
	private int color=0xffFFFF;
	
	public NameStrip() {
		strip = new ImageObject(getImage("name_strip.png",ImageReader.UI));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		this.strip.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
		this.strip.paint(g);
		if (name!=null) {
			this.name.position(this.strip.getLeft()+30, this.strip.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			this.name.paint(g);
		}
		if (effect!=null) {
			this.effect.position(this.strip.getRight()-52, this.strip.getMiddleY()+18, Graphics.HCENTER|Graphics.BOTTOM);
			this.effect.paint(g);
		}
	}
	
	public void set(String name){
		this.name = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22), name);
		this.name.setInsideColor(color);
	}
	
	public void set(String name,int reincarnationLevel,int nameColor){
		color = nameColor;
		set(name);
		// A level of zero or below removes any effect. Otherwise the effect gets the level minus
		// one, e.g. level 3 builds ReincarnationEffect(2).
		if (reincarnationLevel<=0) {
			if (effect!=null) {
				effect=null;
			}
		}else{
			effect = new ReincarnationEffect(reincarnationLevel-1);
		}
	}
	
	/**
	 * Requires a prior set call, since name stays null until then.
	 */
	public String getContext(){
		return this.name.getString();
	}
	
	@Override
	public void released() {
		this.strip.clear();
	}
}
