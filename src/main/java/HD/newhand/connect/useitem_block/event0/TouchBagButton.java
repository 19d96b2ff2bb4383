/*
 * Highlights the menu bar's bag button with a Shadow hint. A press landing on both the button and
 * the shadow removes this step, plays a sound and fires the button's action. init builds the
 * shadow from the button's bounds and reports finished even if the button is missing.
 */
package HD.newhand.connect.useitem_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class TouchBagButton implements NewHandConnect {

	private boolean ininfinish;
	private UseItemEventScreen0 manage;
	private Shadow shadow;
	private JButton bagButton;
	
	public TouchBagButton(UseItemEventScreen0 event) {
		manage = event;
	}
	
	public void init() {
		
		bagButton = manage.manage.bagBtn;
		
		if (bagButton != null) {
			int x = bagButton.getLeft();
			int y = bagButton.getTop();
			int w = bagButton.getWidth();
			int h = bagButton.getHeight();
			
			shadow = new Shadow("点击“背包图标”按钮，进入人物背包界面。", x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
		}
		
		ininfinish = true;
	}
	
	public boolean initFinish() {
		return ininfinish;
	}
	
	public void paint(Graphics g) {
		if (shadow != null)	shadow.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		
		// The press must fall inside both the real button and the shadow's highlighted area; any
		// other press is not acted on here.
		if (bagButton != null && bagButton.collideWish(x, y))
			if (shadow != null && shadow.collideWish(x, y)) {
				
				manage.remove(this);
				
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				bagButton.action();
			}
		
		// The shadow sees every press, matched or not.
		if (shadow != null)
			shadow.pointerPressed(x, y);
	}
	
	public void pointerDragged(int x, int y) {}
	
	public void pointerReleased(int x, int y) {
		if (shadow != null) shadow.pointerReleased(x, y);
	}
	
	public void clear() {
		if (shadow != null) shadow.clear();
	}

}
