/*
 * Tutorial event screen bound to the role manager, holding one TouchNun step; exit unregisters it
 * from TaskBlockManage.
 */
package HD.newhand.connect.task_block.event6;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import npc.RoleManage;

public class NewHandEventScreen6 extends EventScreen{
	
	public RoleManage manage;
	
	
	public NewHandEventScreen6(RoleManage manage) {
		this.manage=manage;
		add(new TouchNun(this));
	}


	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}
	

}
