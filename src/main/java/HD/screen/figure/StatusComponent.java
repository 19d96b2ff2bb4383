/*
 * Draws one stat row: a divider line at the bottom right, an icon at the left, a word image above
 * the line shifted by site, and a number right-aligned above the line. set picks the number
 * renderer from the text it is given.
 */
package HD.screen.figure;

import HD.tool.ImageReader;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusComponent extends JObject{
	private int site;
	private Image icon, word;
	private HD.ui.object.number.Number number;
	private ImageObject line;
	
	public StatusComponent(Image icon, Image word) {
		super();
		
		this.icon=icon;
		this.word=word;
		
		number=new NumberC("0");
		
		line=new ImageObject(getImage("line3.png",ImageReader.UI));
		
		initialization(x, y, line.getWidth()+28, 28, anchor);
	}
	
	public void changeImage(Image icon, Image word){
		this.icon=icon;
		this.word=word;
	}
	
	public void setSite(int site) {
		this.site = site;
	}
	
	public void paint(Graphics g) {
		
		line.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
		line.paint(g);
		
		if(icon!=null)
		g.drawImage(icon, getLeft()+10, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		
		g.drawImage(word, line.getLeft()+site, line.getTop()-2, Graphics.LEFT|Graphics.BOTTOM);
		
		number.position(line.getRight(), line.getTop()-4, Graphics.RIGHT|Graphics.BOTTOM);
		number.paint(g);
	}
	
	public void set(String n){
		// Negative integers use NumberS; everything else uses NumberC, including text that fails
		// to parse such as "5/10", which is how Status fractions reach the screen.
		try {
			if(Integer.parseInt(n)<0)
			number=new NumberS(n);
			else
			number=new NumberC(n);
		} catch (Exception e) {
			number=new NumberC(n);
		}
	}
	
	public void released() {
		line.clear();
		number.clear();
	}
}
