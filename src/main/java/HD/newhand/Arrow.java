/*
 * Draws a two-frame arrow through GameCanvas.flipConnect using a transform set by the caller. Each
 * frame is held for eleven paint calls before switching.
 */
package HD.newhand;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arrow extends JObject{
	private Image[] arrow=new Image[2];
	private byte count, frame;
	private int tran=0;
	
	public Arrow(){
		arrow[0]=getImage("jarrow1.png", ImageReader.UI);
		arrow[1]=getImage("jarrow2.png", ImageReader.UI);
		
		initialization(x, y, arrow[0].getWidth(), arrow[0].getHeight(), anchor);
	}
	
	public void setTran(int t){
		tran=t;
	}

	public void paint(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, arrow[frame], getLeft(), getTop(), tran);
		if(count<10){
			count++;
		}else{
			count=0;
			if(frame<arrow.length-1){
				frame++;
			}else{
				frame=0;
			}
		}
	}

}
