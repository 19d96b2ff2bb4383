/*
 * Draws a labelled bar whose fill animates toward a target percentage, with a number over its
 * right end. set stores the target in ratio, while runratio holds the percentage currently drawn,
 * and each paint moves runratio toward ratio through Tool.wave until they match.
 */
package HD.screen.figure;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.number.NumberE;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Strip extends JObject{
	private int ratio,runratio;
	private ImageObject word,strip,shadow;
	private NumberE number;
	
	public Strip(Image word, Image strip) {
		this.word=new ImageObject(word);
		this.strip=new ImageObject(strip);
		shadow=new ImageObject(getImage("strip_shadow.png", ImageReader.UI));
		number=new NumberE();
		
		initialization(x, y, 216, 32, anchor);
	}
	
	public void paint(Graphics g) {
		word.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		word.paint(g);
		
		shadow.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		shadow.paint(g);
		
		strip.position(shadow.getMiddleX(), shadow.getBottom()-6, Graphics.BOTTOM|Graphics.HCENTER);
		
		// The clip keeps only the left runratio percent of the bar: 50 on a 160-pixel bar leaves
		// 80 pixels.
		g.setClip(strip.getLeft()+1, strip.getTop(), strip.getWidth() * runratio / 100, strip.getHeight());
		strip.paint(g);
		Config.resetClip(g);
		
		number.position(getRight()-16, getBottom()-6, Graphics.RIGHT|Graphics.BOTTOM);
		number.paint(g);
		
		if (runratio!=ratio)
			this.runratio = Tool.wave(ratio, runratio);
	}
	
	public void set(int value){
		// Both values are set to 100 so the bar shows full at once, with no animation.
		runratio=100;
		ratio=100;
		
		number.setNumber(String.valueOf(value));
	}
	
	public void set(int now, int max){
		if(max>0)
			ratio=(int)((float)now/max*100);
		else
			ratio=0;
		
		number.setNumber(now+"/"+max);
	}
}
