/*
 * Third guide screen; it wraps the item function screen, holds one use-button step and reports its
 * exit to UseItemBlockManage.remove.
 */
package HD.newhand.connect.useitem_block.event2;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.component.PropFunctionScreen;

public class UseItemEventScreen2 extends EventScreen {

	public PropFunctionScreen manage;
	
	public UseItemEventScreen2(PropFunctionScreen manage) {
		this.manage = manage;
		
		//创建点击“使用”按钮事件块
		add(new TouchUseButton(this));
	}
	
	protected void exit() {
		UseItemBlockManage.remove(this);
	}

}
