/*
 * Tutorial event screen bound to the map manager, holding one TouchNun2 step; exit unregisters it
 * from TaskBlockManage.
 */
package HD.newhand.connect.task_block.event7;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import map.MapManage;

public class NewHandEventScreen7 extends EventScreen{
	
	public MapManage manage;
	
	
	public NewHandEventScreen7(MapManage manage) {
		this.manage=manage;
		add(new TouchNun2(this));
	}


	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
	

}
