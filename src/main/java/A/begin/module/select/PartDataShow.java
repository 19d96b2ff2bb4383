/*
 * Draws one icon with a text value beside it in a 24-size italic system font, tinted by the
 * caller's colour.
 */
package A.begin.module.select;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PartDataShow {
	public Image image;
	public String value;
	private Font font;
	
	public PartDataShow(Image image){
		value="";
		this.image=image;
		this.font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 24);
	}
	
	public PartDataShow(Image image,String value){
		this.image=image;
		this.value=value;
		this.font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 24);
	}
	
	public void paint(Graphics g,int x,int y,int clolor){
		// Anchor 20 is Graphics.TOP | Graphics.LEFT. The text sits 27 pixels right and 38 down
		// from the icon's corner.
		g.drawImage(image, x, y,20);
		
		g.setColor(clolor);
		g.setFont(font);
		g.drawString(value, x+27,y+38,20);
		// Restores the canvas font so later drawing is not italic.
		g.setFont(GameCanvas.font);
	}
	
	public void setValue(String str){
		this.value=str;
	}
}
