/*
 * Shows a text about usable item kinds inside a framed box centered on the screen, over a
 * full-screen RGB backdrop. Any pointer release closes it and saves guide progress through
 * NewHandManage. init must run before paint, because the text, frame and backdrop are built there.
 */
package HD.newhand.connect.useitem_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class UseItemEnd implements NewHandConnect {

	private boolean ininfinish;
	private UseItemEventScreen3 manage;
	private CString context;
	private ViewClipObject frame;
	private int[] rgb;
	
	public UseItemEnd(UseItemEventScreen3 event) {
		manage = event;
	}
	
	public void init() {
		
		(context = new CString(Config.FONT_24, "    物品包括很多种类，能使用的物品基本包括“药水”、“料理”、以及一些特殊的物品。" +
				"“药水”能够恢复人物的各种状态，比如“体力”、“魔力”。“料理”可以暂时提升人物的某些属性，" +
				"在挑战高级敌人或者PK时是非常必要的东西。“药水”还能对队员及佣兵使用，效果都是一样的哦。", 480, 8)).setInsideColor(0xffffff);
		
		// The frame is 48 pixels wider and taller than the text, leaving a 24-pixel margin on each
		// side once both are centered.
		frame = new ViewClipObject(ImageReader.getImage("rect5.png", ImageReader.UI), 
				context.getWidth() + 48, context.getHeight() + 48);
		
		rgb = NewHandManage.getRGB();
		
		ininfinish = true;
	}
	
	public boolean initFinish() {
		return ininfinish;
	}
	
	public void paint(Graphics g) {
		
		// Scan length is BG_WIDTH, and processAlpha is true, so the array's alpha blends over the
		// scene.
		if (rgb != null) g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		
		// The frame is re-centered on every paint from the current canvas size.
		frame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		frame.paint(g);
		
		context.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		context.paint(g);
	}
	
	public void pointerPressed(int x, int y) {}
	
	public void pointerDragged(int x, int y) {}
	
	public void pointerReleased(int x, int y) {
		
		manage.remove(this);
		// Saves the number of guide screens loaded so far under the item-use guide key.
		NewHandManage.save(NewHandManage.USEITEM_BLOCK, UseItemBlockManage.screen);
	}
	
	public void clear() {
		
		frame.clear();
		// With rgb null, paint skips the backdrop.
		rgb = null;
	}

}
