/*
 * Draws a blinking notice: a Background centred on this object, a strip across its middle, the
 * title in yellow above the strip's centre line and the body text in white below it.
 */
package HD.restrict;

import HD.screen.component.Background;
import HD.tool.Config;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 限制功能对话框
 * 
 */
public class Request extends JObject {
	/**
	 * Paint counter that drives the blink; it goes up by one on each paint.
	 */
	private int frame;
	private String title;
	private String context;
	// -----------------------------------------------------------------------

	// 背景
	private Background bg;
	// 文字底图
	private RgbObject strip;

	public Request(String title, String context) {
		this.title = title;
		this.context = context;

		this.bg = new Background(180);
		this.strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);
	}

	// 绘制
	public void paint(Graphics g) {
		// 对话背景
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);

		// 文字横条
		strip.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		strip.paint(g);

		g.setFont(Config.FONT_24);
		g.setColor(0xFFFF00);
		g.drawString(title, strip.getMiddleX(), strip.getMiddleY() - 4, Graphics.HCENTER
				| Graphics.BOTTOM);

		g.setColor(0xFFFFFF);
		// The body text shows for 20 of every 40 paints: frames 0 to 19 are drawn and 20 to 39 are
		// hidden.
		if(frame % 40 < 20)
			g.drawString(context, strip.getMiddleX(), strip.getMiddleY() + 4, Graphics.HCENTER
					| Graphics.TOP);

		g.setFont(GameCanvas.font);
		frame++;
	}
}
