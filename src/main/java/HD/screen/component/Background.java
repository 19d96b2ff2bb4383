/*
 * A translucent panel of a given size, with a line image drawn across its top and bottom edges.
 * The first three constructors fill it with black at alpha 0xbf, 670 px wide unless a width is
 * given; the last one uses a clipped view of the given image instead.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background extends JObject {
	private JObject bg;
	private Image line;
	
	public Background( int h ){
		bg = new RgbObject(670, h, 0xbf000000);
		line = getImage("line8.png",ImageReader.UI);
		initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
	}
	
	public Background( Image img,int h ){
		bg = new RgbObject(670,h, 0xbf000000);
		line = getImage("line8.png",ImageReader.UI);
		initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
	}
	
	public Background( int w,int h ){
		bg = new RgbObject(w,h, 0xbf000000);
		line = getImage("line8.png",ImageReader.UI);
		initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
	}
	
	public Background( Image img,int w,int h ){
		bg = new ViewClipObject(img,w,h);
		line = getImage("line8.png",ImageReader.UI);
		initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
	}
	
	/**
	 * Replaces the edge image used for both the top and bottom lines.
	 */
	public void setLine( Image im ){
		line = im;
	}

	public void paint(Graphics g) {
		// Drawn 1 px left of the panel's own bounds; the line image is centred on each edge so
		// that it straddles the edge.
		bg.position(getLeft()-1, getTop(), TOP|LEFT);
		bg.paint(g);
		g.drawImage(line, getMiddleX(), getTop(), VCENTER|HCENTER);
		g.drawImage(line, getMiddleX(), getBottom(), VCENTER|HCENTER);
	}
}
