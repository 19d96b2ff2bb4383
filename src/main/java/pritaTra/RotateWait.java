/*
 * Builds the same two-layer centering as RotateGear, but the inner Wait drives a RotateObject2
 * with delay 1, step 30, limit 180 and wait 2. So 14-0.png turns 30 degrees every second paint,
 * stops after 180 degrees, holds two seconds, then repeats.
 */
package pritaTra;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateWait extends JObject{
	
	private Wait wait ;
	
	public RotateWait(){
		wait=new Wait(getImage("14-0.png", ImageReader.STATUSMANAGE),1,30);
		initialization(x, y, wait.getWidth()+wait.getWidth(), wait.getHeight()+wait.getHeight(), 20);
	}

	@Override
	public void paint(Graphics g) {
		wait.position(getMiddleX(), getMiddleY(), 3);
		wait.paint(g);
	}
	
	private class Wait extends JObject{
		private RotateObject2 roate;
		private byte index;

		public Wait(Image img,int s,int angle) {
			roate = new RotateObject2(img, s, angle, img.getWidth()>>1, img.getHeight()>>1 ,180,2);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}

		@Override
		public void paint(Graphics g) {
			roate.position(getMiddleX()+1, getMiddleY(), 3);
			roate.paint(g);
		}
		
	}

}
