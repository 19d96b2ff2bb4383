/*
 * Finds the entry in the open item list whose prop is named "1级生命精华" and covers it with a Shadow
 * hint. Presses and releases that land on both the item and the shadow are passed to the owning
 * PropScreen, so it reacts as to a normal touch. On release, the step also removes itself. If no
 * such item exists, init unloads the current module and initFinish stays false.
 */
package HD.newhand.connect.useitem_block.event1;

import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TouchItem implements NewHandConnect {

	private boolean ininfinish;
	private UseItemEventScreen1 manage;
	private Shadow shadow;
	private JObject targetItem;
	
	public TouchItem(UseItemEventScreen1 event) {
		manage = event;
	}
	
	public void init() {
		
		//从列表中得到指定的物品块
		Vector v = manage.manage.propList.getOptions();
		
		// The first matching entry wins; the break stops the scan there.
		for (int i = 0; i < v.size(); i++) {
			PropBlock p = (PropBlock)v.elementAt(i);
			Prop prop = p.getProp();
			
			// Entries without a prop are skipped.
			if (prop != null && prop.getName().equals("1级生命精华")) {
				targetItem = p;
				break;
			}
		}
		
		if (targetItem != null) {
	
			int x = targetItem.getLeft();
			int y = targetItem.getTop();
			int w = targetItem.getWidth();
			int h = targetItem.getHeight();
			
			shadow = new Shadow("点击“1级生命精华”物品，进行操作。", x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			
			ininfinish = true;
			
		} else {
			// With no matching item there is nothing to highlight, so the current module is
			// unloaded instead.
			GameManage.loadModule(null);
		}
	}
	
	public boolean initFinish() {
		return ininfinish;
	}
	
	public void paint(Graphics g) {
		if (shadow != null)	shadow.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		
		if (targetItem != null && targetItem.collideWish(x, y)) {
			
			if (shadow != null && shadow.collideWish(x, y))
				manage.manage.pointerPressed(x, y);
		}
		
		if (shadow != null)	shadow.pointerPressed(x, y);
	}
	
	public void pointerDragged(int x, int y) {}
	
	public void pointerReleased(int x, int y) {
		
		if (targetItem != null && targetItem.collideWish(x, y)) {
			
			if (shadow != null && shadow.collideWish(x, y)) {
				
				// Removed before the release is passed on, so the step is already gone when the
				// screen acts on it.
				manage.remove(this);
				manage.manage.pointerReleased(x, y);
			}
		}
		
		if (shadow != null) shadow.pointerReleased(x, y);
	}
	
	public void clear() {
		if (shadow != null) shadow.clear();
	}

}
