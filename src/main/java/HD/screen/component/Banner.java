/*
 * A translucent banner: a black base at alpha 0x99 over the full size, a darker 0xE5 strip over
 * the top half, and a darker bottom-half strip only 264 px or lineW wide, ended by a corner image.
 * released frees the three fills.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Banner extends JObject {
	private RgbObject top;
	private RgbObject bottom;
	private Image angle;
	private RgbObject bg;
	
	public Banner( int w,int h ){
		initialization(x, y, w, h, anchor);
		angle = getImage("corner.png",ImageReader.UI);
		bg = new RgbObject(w,h,0x99000000);
		top = new RgbObject(w,h>>1,0xE5000000);
		bottom = new RgbObject(264,h>>1,0xE5000000);
	}
	
	public Banner( int w,int h, int lineW ){
		initialization(x, y, w, h, anchor);
		angle = getImage("corner.png",ImageReader.UI);
		bg = new RgbObject(w,h,0x99000000);
		top = new RgbObject(w,h>>1,0xE5000000);
		bottom = new RgbObject(lineW,h>>1,0xE5000000);
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT|TOP);
		bg.paint(g);
		top.position(getLeft(), getTop(), LEFT|TOP);
		top.paint(g);
		bottom.position(getLeft(), getBottom(), LEFT|BOTTOM);
		bottom.paint(g);
		// The corner starts where the bottom strip ends, so its place follows lineW.
		g.drawImage(angle,bottom.getRight(), getBottom(), LEFT|BOTTOM);
	}
	
	public void released() {
		if ( bg != null )bg.clear();
		if ( top != null )top.clear();
		if ( bottom != null )bottom.clear();
	}
}
