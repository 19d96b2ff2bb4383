/*
 * Draws an image rotated about a pivot on the Android Canvas behind the MIDP Graphics, and steps
 * the rotation from inside paint, so turning speed follows the paint rate. Every delay+1 paints
 * the angle grows by addAngle until the turned total reaches willRotAngle. It then holds for
 * waittime whole seconds, clears the total and starts turning again.
 */
package pritaTra;

import JObject.JObject;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateObject2 extends JObject{
	private Image img;
	private int angle;
	private int rotateX,rotateY;
	private int count;
	private int delay,LeiRotAngle,willRotAngle;
	private int frame;
	private byte waittime;
	private long currenttime;
	private int addAngle;
	
	public RotateObject2(Image img,int delay,int angle,int rotateX,int rotateY,int rotateAngle,int waittime){
		this.img=img;
		this.delay=delay;
		addAngle=angle;
		this.rotateX=rotateX;
		this.rotateY=rotateY;
		this.waittime=(byte) waittime;
		willRotAngle=rotateAngle;
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}
	public void setImage(Image i){
		img=i;
	}
	
	@Override
	public void paint(Graphics g){
		Canvas canvas=g.getGraphics();
		canvas.save();
		canvas.translate(getMiddleX(),getMiddleY());
		canvas.rotate(angle	);
		// After translating to the middle, drawing at minus the pivot puts the pivot on that
		// middle, so the rotation turns around it.
		canvas.drawBitmap(img.getBitmap(), -rotateX, -rotateY, null);
		canvas.restore();
		
		if(count<delay){
			count++;
		}else{
			// after rotating willRotAngle degrees, pause for waittime seconds before the next turn
			if(LeiRotAngle>=willRotAngle){
				if(currenttime==0){
					currenttime=System.currentTimeMillis();
				}
				// The count is not reset while waiting, so the first paint after the pause turns
				// at once.
				if((System.currentTimeMillis()-currenttime)/1000>=waittime){
					LeiRotAngle=0;
					currenttime=0;
				}
			}else{
				count=0;
				LeiRotAngle=LeiRotAngle+addAngle;
				// Kept below 360, e.g. 350 plus 30 gives 20.
				angle=(angle+addAngle)%360;
				frame++;
			}
		}
	}
	
	@Override
	public void released() {
		img=null;
	}
	
}
