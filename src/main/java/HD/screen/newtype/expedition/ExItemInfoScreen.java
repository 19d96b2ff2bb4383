/*
 * Shows a read-only card with an icon, name and explanation over the current screen, and removes
 * itself after a tap outside the card. The 480×120 frame holds the icon on a 72×72 dark square at
 * the left, with the name and explanation above and below a separator line near the right edge.
 */
package HD.screen.newtype.expedition;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ExItemInfoScreen extends engineModule.Module{
	
	/**
	 * Set only by a press outside the card, so a press inside followed by a release outside does
	 * not close it.
	 */
	private boolean touch;
	
	private ImageObject bg;
	private ImageObject icon;
	private CString name;
	private CString explain;
	
	private RgbObject iconBg;
	
	private ImageObject line;

	public ExItemInfoScreen(Image icon, String name, String explain) {
		Image frame = new ViewFrame(ImageReader.getImage("rect5.png", ImageReader.UI), 480, 120).getImage();
		bg = new ImageObject(frame);
		this.icon = new ImageObject(icon);
		this.name = new CString(Config.FONT_22, name);
		this.name.setInsideColor(0xffffff);
		this.explain = new CString(Config.FONT_18, explain, 344, 4);
		this.explain.setInsideColor(0xffffff);
		iconBg = new RgbObject(72, 72, 0x59000000);
		line = new ImageObject(ImageReader.getImage("line13.png", ImageReader.UI));
	}
	
	@Override
	public void paint(Graphics g) {
		// Every position is recomputed each frame from the canvas center, so the layout follows
		// the canvas size.
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		
		iconBg.position(bg.getLeft() + 24, bg.getMiddleY() - 2, 6);
		iconBg.paint(g);
		iconBg.drawRect(g, 0xffffff);
		icon.position(iconBg.getMiddleX(), iconBg.getMiddleY(), 3);
		icon.paint(g);
		
		line.position(bg.getRight() - 24, bg.getMiddleY() - 10, 10);
		line.paint(g);
		
		// The name sits 8 px above the line and the explanation 8 px below it, both aligned to the
		// line's left edge.
		name.position(line.getLeft(), line.getTop() - 8, 36);
		name.paint(g);
		
		explain.position(line.getLeft(), line.getBottom() + 8, 20);
		explain.paint(g);
	}
	
	// a tap outside the frame closes the screen
	@Override
	public void pointerPressed(int x, int y) {
		if(!bg.collideWish(x, y)){
			touch = true;
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(touch && !bg.collideWish(x, y)){
			GameManage.remove(ExItemInfoScreen.this);
		}
	}

}
