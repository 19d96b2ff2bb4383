/*
 * Level badge drawn with the lv6.png label and NumberN digits, separated by a 2 px gap. Unlike the
 * other badges, the digits sit flush on the bottom edge.
 */
package HD.ui.object.lv;

import HD.tool.ImageReader;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberN;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelF extends Lv{
	

	public LevelF(){
		super();
	}

	public LevelF(int x, int y, int anchor){
		super(x,y,anchor);
	}

	public void paint(Graphics g){
		g.drawImage(lv, getLeft(), getBottom(), Graphics.LEFT|Graphics.BOTTOM);
		number.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
		number.paint(g);
	}
	
	protected Image getLvImage() {
		return getImage("lv6.png", ImageReader.NUMBER);
	}

	protected Number getNumber() {
		return new NumberN();
	}
	
	protected int getDelay(){
		return 2;
	}
}
