/*
 * Tutorial event screen bound to a task info screen: it holds a single TouchNpcTranfer step and
 * removes itself from TaskBlockManage on exit.
 */
package HD.newhand.connect.task_block.event5;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskInfoScreen;

public class NewHandEventScreen5 extends EventScreen{

	public TaskInfoScreen manage;
	
	
	public NewHandEventScreen5(TaskInfoScreen manage) {
		this.manage=manage;
		add(new TouchNpcTranfer(this));
		
	}


	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
