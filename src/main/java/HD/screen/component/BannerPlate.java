/*
 * A panel six sevenths of the canvas width (960 px gives 822), holding a Background of the same
 * size, a 74 px Banner 10 px narrower in its top-left corner, and a line image centred on the
 * banner's bottom edge.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class BannerPlate extends JObject {
	private ImageObject line;
	private Banner banner;
	private Background bg;
	
	public BannerPlate( int h ){
		initialization(x, y, GameCanvas.width*6/7, h, anchor);
		banner = new Banner(getWidth()-10, 74,160);
		bg = new Background(getWidth(),getHeight());
		line = new ImageObject(getImage("line8.png",ImageReader.UI));
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), TOP|LEFT);
		bg.paint(g);
		banner.position(getLeft(), getTop(), TOP|LEFT);
		banner.paint(g);
		line.position(banner.getMiddleX(), banner.getBottom(), HCENTER|VCENTER);
		line.paint(g);
	}
}
