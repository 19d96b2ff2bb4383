/*
 * Builds a toast: a rounded translucent box as wide as the text plus 96 pixels, an optional icon
 * scaled toward 28 pixels, and a shared decoration image drawn on the right and mirrored on the
 * left. Each paint lowers alpha by 10 and sets finish at zero, which callers poll to drop the
 * message.
 */
package HD.messagebox;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Message extends JObject{
	private static Image timg;
	private RgbObject bg;
	private CString text;
	private ImageObject icon;
	/**
	 * Alpha starts above 255 but is clamped when drawn, so the message is fully opaque for 15
	 * paints, fades over 25 more, and reports finish after the 40th.
	 */
	private int alpha=400;
	
	private boolean finish;
	
	public Message(Image img, String context){
		if(img!=null){
			float bill1=(float)28/img.getWidth();
			float bill2=(float)28/img.getHeight();
			
			float bill;
			// The larger ratio wins, so the shorter side reaches 28; a 56x112 image gives ratios
			// 0.5 and 0.25 and becomes 28x56.
			if(bill1>bill2) bill=bill1;
			else bill=bill2;
			
			icon=new ImageObject(Image.createImage(img, (int)(img.getWidth()*bill), (int)(img.getHeight()*bill)));
		}
		// The static image is loaded again when it is absent or its bitmap is gone.
		if(timg==null || timg.getBitmap()==null) timg=getImage("ui_timg.png", ImageReader.UI);
		
		text=new CString(Config.FONT_18, context);
		text.setInsideColor(0xffffff);
		
		// Height is at least 28 so the icon fits; text taller than that gets 6 extra pixels.
		int height=text.getHeight()>28?text.getHeight()+6:28;
		
		bg=new RgbObject(text.getWidth()+96, height, 0x99000000);
		bg.setRoundValue(3, 3);
		bg.setStyle((byte) 1);
		
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.setAlphaValue(Math.min(255, alpha));
		
		bg.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
		bg.paint(g);
		g.drawImage(timg, bg.getRight()+8, bg.getBottom(), BOTTOM|LEFT);
		// transform TRANS_MIRROR: mirrored horizontally
		g.drawRegion(timg, 0, 0, timg.getWidth(), timg.getHeight(), Sprite.TRANS_MIRROR, bg.getLeft()-8, bg.getBottom(), BOTTOM|RIGHT);
		
		text.setAlpha(Math.min(255, alpha));
		text.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		text.paint(g);
		if(icon!=null){
			icon.position(text.getLeft()-4, bg.getMiddleY(), VCENTER|RIGHT);
			icon.paint(g);
		}
		g.setAlphaValue(255);
		
		alpha=Math.max(0, alpha-10);
		if(alpha<=0) finish=true;
	}
	
	public boolean finish(){
		return finish;
	}
}
