/*
 * Last guide screen; it needs no host screen, holds only the closing-text step and reports its
 * exit to UseItemBlockManage.remove.
 */
package HD.newhand.connect.useitem_block.event3;

import HD.layout.Component;
import HD.newhand.connect.EventScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;

public class UseItemEventScreen3 extends EventScreen {

	public Component c;
	
	public UseItemEventScreen3() {
		
		add(new UseItemEnd(this));
		
	}
	
	protected void exit() {
		UseItemBlockManage.remove(this);
	}

}
