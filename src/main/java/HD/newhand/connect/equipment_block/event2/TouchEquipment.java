/*
 * Searches the active bag page for the item whose prop name matches a fixed starter-clothing name,
 * then puts a hint shadow over it. Input is filtered the same way as in the other steps: a press
 * or release inside both the item and the shadow reaches the equip screen, and such a release also
 * removes this step. If no item matches, init never sets initFinish to true and calls
 * GameManage.loadModule(null) instead of building the shadow.
 */
package HD.newhand.connect.equipment_block.event2;

import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TouchEquipment implements NewHandConnect {
	private boolean ininfinish;
	private JObject equipmentItem;
	private Shadow shadow;
	private EquipmentTeachScreen2 manage;
	
	public TouchEquipment(EquipmentTeachScreen2 screen) {
		manage = screen;
	}
	
	public void init() {
		// Slots are scanned in order and the first match wins. Empty slots and items without a
		// prop are skipped. If two items match, only the first is highlighted.
		Vector vec = manage.manage.bag.getActicePage().getVector();
		for (int i = 0; i < vec.size(); i++) {
			ItemBlock itBlock = (ItemBlock) vec.elementAt(i);
			CompItem item = itBlock.getItem();
			if(item != null){
				Prop th = item.getProp();
				if(th != null){
					if(th.getName().equals("新手衣服")){
						equipmentItem = item;
						break;
					}
				}
			}
		}

		// Whether the shadow is built depends only on finding the item. The later handlers check
		// both fields for null, so they can cope with either outcome.
		if (equipmentItem != null) {
			int posX = equipmentItem.getLeft();
			int posY = equipmentItem.getTop();
			int width = equipmentItem.getWidth();
			int height = equipmentItem.getHeight();
			shadow = new Shadow("点击道具可查看物品的详细属性，让你更好的把握自身能力提升的方向。物品都有装备的限制，只有达到了条件才可以装备，特定的物品只有特定的职业可以装备。",
					posX, posY, width, height, NewHandManage.BG_WIDTH,
					NewHandManage.BG_HEIGHT);
			ininfinish = true;
		}else GameManage.loadModule(null);
	}

	public boolean initFinish() { return ininfinish; }

	public void paint(Graphics g) { if(shadow != null) shadow.paint(g); }

	public void pointerPressed(int x, int y) {
		if(equipmentItem != null && equipmentItem.collideWish(x, y)){
			if(shadow != null && shadow.collideWish(x, y)){
				manage.manage.pointerPressed(x, y);
			}
		}
		if(shadow != null) shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(equipmentItem != null && equipmentItem.collideWish(x, y)){
			if(shadow != null && shadow.collideWish(x, y)){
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
