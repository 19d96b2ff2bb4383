/*
 * Base UI plate that draws the curtain image through a LinearClipObject at the plate's top-left on
 * each paint.
 */
package HD.ui.object.frame;

import HD.tool.ImageReader;

import JObject.JObject;
import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class Plate
		extends JObject {
	/**
	 * 顾名思义
	 * bg：背景图片（帘幕）
	 */
	private LinearClipObject bg;
	
	public Plate() {
		// The default plate is centred on the screen with anchor 3. It is as wide as the screen
		// and as tall as the curtain.
		bg = new LinearClipObject(getImage("curtain.png", ImageReader.UI), 960);
		initialization(GameCanvas.width >> 1, GameCanvas.height >> 1,
				GameCanvas.width, bg.getHeight(), 3);
	}
	
	public Plate(int x, int y, int anchor) {
		bg = new LinearClipObject(getImage("curtain.png", ImageReader.UI), 960);
		// The positioned form uses a width of 960 rather than the screen width.
		initialization(x, y, 960, bg.getHeight(), anchor);
	}
	
	
	@Override
	public void paint(Graphics g) {
		// Anchor 20 is TOP | LEFT, so the curtain starts at the plate's top-left corner whatever
		// anchor the plate was built with.
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
	}
}
