/*
 * Tutorial event screen bound to the task screen, holding one TouchCompleteButton step; exit
 * unregisters it from TaskBlockManage.
 */
package HD.newhand.connect.task_block.event8;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskScreen;

public class NewHandEventScreen8 extends EventScreen{

	public TaskScreen manage;
	
	public NewHandEventScreen8(TaskScreen manage) {
		this.manage=manage;
		add(new TouchCompleteButton(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
