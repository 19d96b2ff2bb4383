/*
 * First guide screen; it wraps the menu bar, holds one bag-button step and reports its exit to
 * UseItemBlockManage.remove.
 */
package HD.newhand.connect.useitem_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.ui.map.menubar.MenuBar;

public class UseItemEventScreen0 extends EventScreen {

	public MenuBar manage;
	
	public UseItemEventScreen0(MenuBar manage) {
		this.manage = manage;
		
		//创建点击“背包按钮”事件块
		add(new TouchBagButton(this));
	}
	
	protected void exit() {
		UseItemBlockManage.remove(this);
	}

}
