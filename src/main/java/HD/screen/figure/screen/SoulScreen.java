/*
 * Draws the soul tab as a notice that the feature is not yet open. Paint shows the title image and
 * a centred grey message, and logic marks the screen finished on its first paint. All pointer
 * input is ignored.
 */
package HD.screen.figure.screen;

import HD.screen.connect.Screen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoulScreen extends JObject implements Screen {
	private FigureScreen fs;
	private Image title;
	private CString tip;
	private boolean allfinish;
	
	public SoulScreen(FigureScreen fs, int left, int top, int width, int height, int anchor){
		initialization(left, top, width, height, anchor);
		this.fs = fs;
		//只用于标题显示
		title = getImage("screen_title_soul_larger.png", ImageReader.UI);
		
		tip = new CString(Config.FONT_24, "功能暂未开放，敬请期待");
		tip.setInsideColor(0xcccccc);
	}
	
	public boolean finish() {
		return allfinish;
	}
	
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		
		tip.position(getMiddleX(), getMiddleY(), 3);
		tip.paint(g);
		
		logic();
	}
	
	/**
	 * Once set, allfinish stays true, so finish returns false only until the first paint.
	 */
	private void logic() {
		if(!allfinish){
			allfinish = true;
		}
	}

	public void pointerDragged(int x, int y) { }
	public void pointerPressed(int x, int y) { }
	public void pointerReleased(int x, int y) { }
}
