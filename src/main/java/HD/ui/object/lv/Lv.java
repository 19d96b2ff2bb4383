/*
 * Base for level badges made of a label image followed by a number. Subclasses supply the image,
 * the number renderer and the gap. Width is always the label width plus the gap plus the number
 * width.
 */
package HD.ui.object.lv;

import HD.ui.object.number.Number;

import JObject.JObject;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Lv extends JObject{
	protected Image lv;
	protected Number number;
	
	public Lv(){
		this(0, 0, Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * getLvImage, getNumber and getDelay run from this constructor before subclass fields are
	 * initialized, so overrides must not read subclass state. Example: a 20 px label, gap 8 and a
	 * 15 px number give a width of 43.
	 */
	public Lv(int x, int y, int anchor){
		lv = getLvImage();
		number = getNumber();
		initialization(x, y, lv.getWidth()+getDelay()+number.getWidth(), number.getHeight(), anchor);
	}
	
	public void set(String str){
		number.setNumber(str);
		// The width is recomputed because the number's width changes with the digit count.
		w = lv.getWidth()+getDelay()+number.getWidth();
	}
	
	public void toGray(){
		lv = Brush.grayImage(lv, 255);
		number.toGray();
	}
	
	protected void released(){
		number.clear();
	}

	protected abstract Image getLvImage();
	protected abstract Number getNumber();
	
	protected int getDelay(){
		return 0;
	}
}
