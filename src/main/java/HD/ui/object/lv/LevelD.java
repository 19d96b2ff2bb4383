/*
 * Level badge drawn with the lv4.png label and NumberJ digits, separated by an 8 px gap. The
 * digits are right-aligned 1 px above the bottom edge, with the label left-aligned on the same
 * bottom.
 */
package HD.ui.object.lv;

import HD.tool.ImageReader;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberJ;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelD extends Lv{
	

	public LevelD(){
		super();
	}

	public LevelD(int x, int y, int anchor){
		super(x,y,anchor);
	}

	public void paint(Graphics g){
		g.drawImage(lv, getLeft(), getBottom(), Graphics.LEFT|Graphics.BOTTOM);
		number.position(getRight(), getBottom()-1, Graphics.RIGHT|Graphics.BOTTOM);
		number.paint(g);
	}
	
	protected Image getLvImage() {
		return getImage("lv4.png", ImageReader.NUMBER);
	}

	protected Number getNumber() {
		return new NumberJ();
	}
	
	protected int getDelay(){
		return 8;
	}
}
