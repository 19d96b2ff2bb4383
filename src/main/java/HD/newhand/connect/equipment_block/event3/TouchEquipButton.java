/*
 * Finds the button with the equip caption in the equip screen's button area and puts a hint shadow
 * over it. Like the other steps, it forwards a press or release to the real screen only when the
 * point lies inside both the button and the shadow's collide area. A qualifying release removes
 * this step before it forwards.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TouchEquipButton implements NewHandConnect {
	private boolean ininfinish;
	private JObject equipButton;
	private Shadow shadow;
	private EquipmentTeachScreen3 manage;

	public TouchEquipButton(EquipmentTeachScreen3 screen) {
		manage = screen;
	}

	public void init() {
		// Each element is cast to BlackButton, so the button area must hold only that type. The
		// first button whose caption matches is used.
		Vector vec = manage.manage.btnArea.getVector();
		for (int i = 0; i < vec.size(); i++) {
			BlackButton black = (BlackButton) vec.elementAt(i);
			String str = black.getContext();
			if(str.equals("装备")){
				equipButton = black;
				break;
			}
		}
		// init requires a button with that caption to exist. Unlike TouchEquipment, there is no
		// fallback branch, and getLeft is called on whatever the loop found.
		int posX = equipButton.getLeft();
		int posY = equipButton.getTop();
		int width = equipButton.getWidth();
		int height = equipButton.getHeight();
		shadow = new Shadow("点击上方“装备”按钮，将物品装备到人物身上。",
				posX ,posY ,width ,height,
				NewHandManage.BG_WIDTH ,NewHandManage.BG_HEIGHT);
		ininfinish = true;
	}

	public boolean initFinish() { return ininfinish; }

	public void paint(Graphics g) { if(shadow != null) shadow.paint(g); }

	/**
	 * Presses outside the button still reach the shadow but never reach the equip screen.
	 */
	public void pointerPressed(int x, int y) {
		if(equipButton != null && equipButton.collideWish(x, y)){
			if(shadow != null && shadow.collideWish(x, y)){
				manage.manage.pointerPressed(x, y);
			}
		}
		if(shadow != null) shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(equipButton != null && equipButton.collideWish(x, y)){
			if(shadow != null && shadow.collideWish(x, y)){
				// The step removes itself before forwarding, the same order used by the other
				// spotlight steps.
				manage.remove(this);
				manage.manage.pointerReleased(x, y);
			}
		}
		if(shadow != null) shadow.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {}
	
	public void clear() {
		if(shadow != null) shadow.clear();
	}
}
