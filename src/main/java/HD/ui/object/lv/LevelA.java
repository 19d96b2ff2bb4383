/*
 * Level badge built from the lv1.png label and NumberF digits, with an 8 px gap between them.
 * Setting the infinity sign swaps the digits for an infinity image.
 */
package HD.ui.object.lv;

import HD.tool.ImageReader;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberF;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelA extends Lv{
	private Image infinite;
	
	public LevelA(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	public LevelA(int x, int y, int anchor){
		super(x, y, anchor);
	}

	public void paint(Graphics g){
		g.drawImage(lv, getLeft(), getBottom(), Graphics.LEFT|Graphics.BOTTOM);
		if(infinite!=null){
			// The infinity image is right-aligned and centred on the label's vertical midline, at
			// the bottom minus half of lv's height.
			g.drawImage(infinite, getRight(), getBottom()-(lv.getHeight()>>1), Graphics.RIGHT|Graphics.VCENTER);
		}else{
			// Digits are right-aligned and sit 2 px above the bottom edge.
			number.position(getRight(), getBottom()-2, Graphics.RIGHT|Graphics.BOTTOM);
			number.paint(g);
		}
	}
	
	protected Image getLvImage() {
		return getImage("lv1.png", ImageReader.NUMBER);
	}

	protected Number getNumber() {
		return new NumberF();
	}
	
	public void set(String str){
		// Width is recomputed by hand here because super.set is skipped. Example: a 20 px label
		// and a 12 px infinity image give 20 + 12 + 8 = 40.
		if(str.equals("\u221e")){
			infinite = getImage("number_infinite.png", ImageReader.NUMBER);
			w = lv.getWidth()+infinite.getWidth()+8;
		}else{
			infinite = null;
			super.set(str);
		}
	}
	
	public void released(){
		if(infinite!=null){
			infinite = null;
		}
	}
	
	protected int getDelay(){
		return 8;
	}
}
