/*
 * A two-frame blinking icon loaded from the head image set: paint draws the current frame at its
 * top-left, and run swaps the frame on every fourth call.
 */
package map.cellobj;

import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusWen extends JObject{
	private Image img[] = new Image[2];
	private byte count,frame;
	
	public StatusWen(){
		img[0] = ImageReader.getImage("wen1.png", ImageReader.COLLECTHEAD);
		img[1] = ImageReader.getImage("wen2.png", ImageReader.COLLECTHEAD);
		initialization(x, y,img[0].getWidth(), img[1].getHeight(), 20);
	}
	
	public void paint(Graphics g) {
		g.drawImage(img[frame], this.getLeft(), this.getTop(), 20);
	}

	public void run() {
		// count runs from 0 to 3. Calls 1 to 3 only count, and call 4 resets count and flips frame
		// between 0 and 1.
		if(count < 3) count++;
		else{
			count = 0;
			if(++frame > 1) frame = 0;
		}
	}

}
