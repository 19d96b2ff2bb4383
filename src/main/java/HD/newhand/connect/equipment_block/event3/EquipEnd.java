/*
 * Shows the closing panel of the third step: a full-screen overlay with a framed block of text
 * centered on the canvas. Presses are swallowed. Any release ends the step, updates the block
 * progress array and saves it.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class EquipEnd implements NewHandConnect{
	private EquipmentTeachScreen3 manage;
	private boolean ininfinish;
	private CString context;
	private int[] rgb;
	private ViewClipObject frame;
	
	public EquipEnd(EquipmentTeachScreen3 screen){
		manage = screen;
	}
	
	public void init() {
		// The text is laid out first because the frame size below is computed from its measured
		// width and height.
		context = new CString(Config.FONT_24,"    “装备”是人物提升能力最重要的手段之一，普通装备提升的能力只是一般性，当然也有一些极品装备能大幅提升能力值，但是极品装备入手难度也是极高的，一般都是击败强力敌人才会掉落。",480,8);
		context.setInsideColor(0x00ffffff);
		// Adding 48 to each dimension leaves a 24-unit border on every side once the text is
		// centered inside the frame.
		frame = new ViewClipObject(ImageReader.getImage("rect5.png",ImageReader.UI), context.getWidth() + 48 ,context.getHeight() + 48);
		rgb = NewHandManage.getRGB();
		ininfinish = true;
	}

	public boolean initFinish() { return ininfinish; }

	public void paint(Graphics g) {
		// drawRGB uses BG_WIDTH as the scan length, so the array from getRGB must hold at least
		// BG_WIDTH*BG_HEIGHT values. After clear sets it to null, the overlay is skipped.
		if(rgb != null)g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		// The position is recomputed on every paint, so the frame and text stay centered on the
		// current canvas size.
		frame.position(GameCanvas.width / 2, GameCanvas.height / 2, 3);
		frame.paint(g);
		context.position(frame.getMiddleX(), frame.getMiddleY(), 3);
		context.paint(g);
	}

	public void pointerPressed(int x, int y) {/*拦截点击事件*/}
	
	/**
	 * Unlike the spotlight steps, any release anywhere ends this step. It does not need to hit a
	 * target.
	 */
	public void pointerReleased(int x, int y) {
		manage.remove(this);
		// Slot 2 of NewHandManage.block is updated before the save, so the saved state includes
		// the new value.
		NewHandManage.block[2] = 2;
		NewHandManage.save(NewHandManage.EQUIPMENT_BLOCK,EquipmentBlockManage.screen);
	}
	
	public void pointerDragged(int x, int y) {}
	
	public void clear() {
		frame.clear();
		rgb = null;
	}
}
