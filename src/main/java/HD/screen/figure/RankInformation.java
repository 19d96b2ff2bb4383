/*
 * Shows one line of rank text in white over a centred strip background, starting 32 px from the
 * strip's left edge. set replaces the text, and no text is drawn before the first set call.
 */
package HD.screen.figure;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**排名信息组件*/
public class RankInformation extends JObject{
	
	private ImageObject bg ;
	private CString info;
	
	public RankInformation() {
		this.bg = new ImageObject(getImage("strip4.png", ImageReader.UI));
		initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		this.bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		this.bg.paint(g);
		if (this.info!=null) {
			this.info.position(this.bg.getLeft()+32, this.bg.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			this.info.paint(g);
		}
	}
	
	public void set(String info){
		// Text width is capped at the strip width minus 48 px.
		this.info = new CString(Config.FONT_20, info,this.bg.getWidth()-48,4);
		this.info.setInsideColor(0xFFFFFF);
	}
	
	@Override
	public void released() {
		this.bg.clear();
	}
}
