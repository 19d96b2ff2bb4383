/*
 * Second guide screen; it wraps the item screen, holds one item-touch step and reports its exit to
 * UseItemBlockManage.remove.
 */
package HD.newhand.connect.useitem_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.item.screen.PropScreen;

public class UseItemEventScreen1 extends EventScreen {

	public PropScreen manage;
	
	public UseItemEventScreen1(PropScreen manage) {
		this.manage = manage;
		
		//创建点击物品事件块
		add(new TouchItem(this));
	}
	
	protected void exit() {
		UseItemBlockManage.remove(this);
	}

}
