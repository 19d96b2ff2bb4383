/*
 * Wraps the task info screen for the fourth tutorial step with a single TouchTranferButton handler
 * and unregisters itself from TaskBlockManage on exit.
 */
package HD.newhand.connect.task_block.event4;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskInfoScreen;

/**
 * 第四个新手引导关联子类 屏蔽点击传送按钮前的所有事件监听
 */
public class NewHandEventScreen4 extends EventScreen {

	public TaskInfoScreen manage;

	public NewHandEventScreen4(TaskInfoScreen manage) {
		this.manage = manage;
		add(new TouchTranferButton(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
