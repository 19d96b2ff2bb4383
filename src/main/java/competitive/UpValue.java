/*
 * Floating "+amount" label whose constructor pre-renders the plus image and number into an
 * off-screen buffer; paint then draws that buffer raised by moveh pixels. The owner advances moveh
 * each frame and calls setdisappear. From then on, each paint lowers alpha by 30 until it drops
 * below 10, then sets finish so the owner can clear the label.
 */
package competitive;

import HD.tool.ImageReader;
import HD.ui.object.number.NumberN;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class UpValue extends JObject {
	private short alpha = 255;
	private Image imgbuffer;
	private ImageObject imgjia;
	private NumberN number;
	private boolean disappear;
	private boolean finish;
	private byte moveh;
	
	public UpValue(int v) {
		imgjia = new ImageObject(getImage("jia.png",ImageReader.COMPETITIVE));
		number = new NumberN(String.valueOf(v));
		initialization(x, y, imgjia.getWidth()+number.getWidth()+5, number.getHeight(), LEFT|TOP);
		imgbuffer = GameManage.shadeImage(this.getWidth(), this.getHeight());
		render(imgbuffer.getGraphics());
	}
	
	public void paint(Graphics g){
		if(disappear){
			// From 255 the alpha runs 225, 195, 165, 135, 105, 75, 45, 15, then -15, which is
			// clamped to 0, so finish is set on the ninth fading paint.
			if(alpha > 11){
				alpha -= 30;
			}
			if(alpha < 10){
				alpha = 0;
				finish = true;
			}
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			g.drawImage(imgbuffer, this.getLeft(), this.getTop()-moveh, LEFT|TOP);
			// Alpha is restored because the Paint belongs to the shared Graphics and would dim
			// everything drawn afterwards.
			p.setAlpha(255);
		}else{
			g.drawImage(imgbuffer, this.getLeft(), this.getTop()-moveh, LEFT|TOP);
		}
	}
	
	private void render(Graphics g){
		imgjia.position(this.getLeft(), this.getMiddleY(), LEFT|VCENTER);
		number.position(imgjia.getRight(), this.getMiddleY(), LEFT|VCENTER);
		imgjia.paint(g);
		number.paint(g);
	}
	
	public void setdisappear(boolean b){
		disappear = b;
	}
	
	public byte getmoveh(){
		return moveh;
	}
	
	/**
	 * Stored as a byte, so values above 127 wrap negative; the owner keeps it near moveh.
	 */
	public void setmoveh(int v){
		moveh = (byte)v;
	}
	
	public boolean isfinish(){
		return finish;
	}
}
