/*
 * Puts a hint shadow over one button of the figure screen's bottom bar. Only taps inside both that
 * button and the shadow's collide area reach the real screen. init must run before painting or
 * input, because that is what sets targetItem and shadow; until then the null checks turn every
 * event into a no-op. A qualifying release removes this step before it forwards the release.
 */
package HD.newhand.connect.equipment_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TouchEquipmentButton implements NewHandConnect {
	private boolean ininfinish;
	private JObject targetItem;
	private Shadow shadow;
	private EquipmentTeachScreen1 manage;
	
	public TouchEquipmentButton(EquipmentTeachScreen1 screen){
		manage = screen;
	}
	
	public void init() {
		// The bottom bar must already exist and hold at least two slots when init runs, or this
		// lookup throws.
		targetItem = manage.manage.bottomArea.bar.fm[1];//装备按钮
		int posX = targetItem.getLeft();
		int posY = targetItem.getTop();
		int width = targetItem.getWidth();
		int height = targetItem.getHeight();
		shadow = new Shadow("点击“装备”按钮，进入人物装备界面。装备界面的功能是装备或卸载道具，装备了道具之后能够大幅提升玩家自身的属性，是游戏中非常重要的一环。",
				posX ,posY ,width ,height,
				NewHandManage.BG_WIDTH ,NewHandManage.BG_HEIGHT);
		ininfinish = true;
	}

	public boolean initFinish() { return ininfinish; }

	public void paint(Graphics g) { if(shadow != null) shadow.paint(g); }

	public void pointerPressed(int x, int y) {
		// A press is forwarded only when it hits both the button and the shadow. The shadow still
		// receives every press after that check.
		if(targetItem != null && targetItem.collideWish(x, y)){
			if(shadow != null && shadow.collideWish(x, y)){
				manage.manage.pointerPressed(x, y);
			}
		}
		if(shadow != null) shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(targetItem != null && targetItem.collideWish(x, y)){
			if(shadow != null && shadow.collideWish(x, y)){
				// Because the step removes itself before forwarding, it is already gone when the
				// figure screen handles the release.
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
