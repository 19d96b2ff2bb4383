/*
 * Builds a horizontal bar of any width from a three-part source image. The constructor renders it
 * once into an offscreen image w wide and as tall as the source, and paint draws that image, one
 * pixel lower while push is set. A width of zero or less creates no image, and paint then draws
 * nothing, as it also does after released.
 */
package HD.ui.object.viewframe;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LinearFrame extends JObject{
	private boolean push;
	private Image image;

	public LinearFrame(Image img,int w){
		// 20 is Graphics.TOP|LEFT, so this frame starts at 0,0, anchored top-left.
		this(img,0,0,w,20);
	}
	
	public LinearFrame(Image img,int x,int y,int w,int anchor){
		if(w> 0){
			image= GameManage.shadeImage(w, img.getHeight());
			render(image.getGraphics(), img, 0, 0, w);
		}
		initialization(x, y, w, img.getHeight(), anchor);
	}
	
	public void push(boolean push) {
		this.push= push;
	}
	
	public boolean ispush() {
		return push;
	}
	
	@Override
	public void paint(Graphics g) {
		if(image!= null){
			if(ispush()== true){
				g.drawImage(image, x, y+ 1, anchor);
			}else{
				g.drawImage(image, x, y, anchor);
			}
		}
	}
	
	// Stretches a three-part horizontal image (left cap, middle, right cap) to width w
	public final void render(Graphics g, Image i,int x,int y,int w){
		// For a bar wider than the source, the middle third is repeated: a 30-pixel source gives
		// max=10, and w=45 gives length=5, two full middle tiles, and length1 ending at 30.
		if(w> i.getWidth()){
			// Math.max keeps the cell width at least 1, so the modulo cannot divide by zero for
			// sources under 3 pixels wide.
			int max= Math.max(1, i.getWidth()/ 3);
			int h= i.getHeight();
			int length= (w% max== 0) ? (w/ max): 1+ (w/ max);
			
			int length1= max;
			for(int ix= 0; ix< length- 3; ix++){
				g.setClip(x + (max* ix)+ max, y, max, h);
				// Drawing one cell left of the clip shows the source's middle third in it.
				g.drawImage(i, x + (max* ix), y, Graphics.TOP| Graphics.LEFT);
				length1+= max;
			}
			g.setClip(x, y, max, h);
			g.drawImage(i, x, y, Graphics.TOP| Graphics.LEFT);
			
			// A partial middle tile covers the remainder, 45-30-10=5 pixels in the example, and
			// ends where the right cap begins.
			g.setClip(x + length1, y, w- length1- max, h);
			g.drawImage(i, (x + length1)- max, y, Graphics.TOP| Graphics.LEFT);
			g.setClip((x+ w)- max, y, max, h);
			// Right-anchoring at x+w puts the source's right cap in the last max pixels.
			g.drawImage(i, (x+ w), y, Graphics.TOP| Graphics.RIGHT);
			Config.resetClip(g);
		}else if(w< i.getWidth()){
			int h= i.getHeight();
			int w1= w/ 2;
			int w2= i.getWidth()- w1;
			g.setClip(x, y, w1, h);
			g.drawImage(i, x, y, Graphics.TOP| Graphics.LEFT);
			g.setClip(w1+ x, y, w2, h);
			g.drawImage(i, (x+ w), y, Graphics.TOP| Graphics.RIGHT);
			Config.resetClip(g);
		}else if(w== i.getWidth()){
			g.drawImage(i, x, y, Graphics.TOP| Graphics.LEFT);
		}
	}
	
	public Image getImage() {
		return image;
	}
	
	@Override
	public void released() {
		image= null;
	}
	
	
}
