/*
 * Wraps the map manager in a tutorial screen holding one IntoArea step; on exit it removes itself
 * from TranferBlockManage.
 */
package HD.newhand.connect.tranfer_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import map.MapManage;

public class TranferEventScreen0 extends EventScreen {
	
	public MapManage manage;

	public TranferEventScreen0(MapManage manage) {
		this.manage = manage;
		add(new IntoArea(this));
	}

	protected void exit() {
		TranferBlockManage.remove(this);
	}

}
