/*
 * Puts a gear image on screen through a RotateObject whose pivot is the image center, wrapped in
 * two layers of JObject. The outer object takes twice the image's width and height, and each paint
 * first centers the inner Gear on the outer middle (anchor 3, HCENTER|VCENTER). The Gear then
 * centers the RotateObject one pixel right of its own middle.
 */
package pritaTra;

import HD.tool.ImageReader;
import JObject.JObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateGear extends JObject{
	
	private Gear gear ;
	
	public RotateGear(){
		gear=new Gear(getImage("gear2.png", ImageReader.STATUSMANAGE),2,10);
		initialization(x, y, gear.getWidth()+gear.getWidth(), gear.getHeight()+gear.getHeight(), 20);
	}

	@Override
	public void paint(Graphics g) {
		gear.position(getMiddleX(), getMiddleY(), 3);
		gear.paint(g);
	}
	
	private class Gear extends JObject{
		private RotateObject roate;
		private byte index;

		public Gear(Image img,int s,int angle) {
			// Shifting right by one halves each size, so a 32x32 image gets its pivot at (16,16).
			roate = new RotateObject(img, s, angle, img.getWidth()>>1, img.getHeight()>>1 );
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}

		@Override
		public void paint(Graphics g) {
			
			roate.position(getMiddleX()+1, getMiddleY(), 3);
			roate.paint(g);
		}
		
	}

}
