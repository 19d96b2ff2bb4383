/*
 * Pre-renders frame2.png with white FONT_24 text centred on it into one buffer image. paint then
 * draws that buffer centred on this object at the current alpha.
 */
package A.others;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**框*/
public class Frame extends JObject {

	private Image buffer;
	
	public Frame(String word){
		ImageObject image = new ImageObject(getImage("frame2.png", ImageReader.A_BEGIN));		
		CString cs = new CString(Config.FONT_24, word);
		cs.setInsideColor(0xffffff);
		
		// The buffer is the frame image's size, so text wider than the frame is cut at its edges.
		buffer = GameManage.shadeImage(image.getWidth(), image.getHeight());
		
		Graphics g = buffer.getGraphics();
		image.position(0, 0, Graphics.TOP | Graphics.LEFT);
		image.paint(g);
		cs.position(image.getMiddleX(), image.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		cs.paint(g);
		
		// Size is taken from the frame image; position and anchor are the inherited values at this
		// point.
		this.initialization(x, y, image.getWidth(), image.getHeight(), anchor);
	}
	
	/**设置透明度*/
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
	
	/**
	 * Starts fully opaque; FrameInfo lowers and raises it while fading.
	 */
	private int alpha = 0xff;		// 透明度
	
	@Override
	public void paint(Graphics g) {
		g.setAlphaValue(alpha);
		g.drawImage(buffer, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		// Reset to opaque so later drawing on the same Graphics is not left translucent.
		g.setAlphaValue(0xff);
	}
}
