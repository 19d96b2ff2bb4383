/*
 * Wraps the map manager in a tutorial screen holding one TouchuTranfer step; on exit it removes
 * itself from TranferBlockManage.
 */
package HD.newhand.connect.tranfer_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import map.MapManage;

public class TranferEventScreen1 extends EventScreen {
	
	public MapManage manage;

	public TranferEventScreen1(MapManage manage) {
		this.manage = manage;
		add(new TouchuTranfer(this));
	}

	protected void exit() {
		TranferBlockManage.remove(this);
	}

}
