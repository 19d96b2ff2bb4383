/*
 * Builds a tutorial screen holding one TaskEnd step; on exit it removes itself from
 * TaskBlockManage.
 */
package HD.newhand.connect.task_block.event9;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

public class NewHandEventScreen9 extends EventScreen {

	public NewHandEventScreen9() {
		add(new TaskEnd(this));
	}

	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
