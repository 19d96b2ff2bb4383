/*
 * Wraps the task list manager for the third tutorial step, passing the given TaskObject to a
 * single TouchTaskInfoRect handler, and unregisters itself from TaskBlockManage on exit.
 */
package HD.newhand.connect.task_block.event3;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.taskbar.TaskListManage;
import HD.taskbar.TaskObject;

/**
 * 第3个新手引导关联子类 屏蔽点击任务条前的所有事件监听
 */
public class NewHandEventScreen3 extends EventScreen {

	public TaskListManage manage;

	public NewHandEventScreen3(TaskListManage manage, TaskObject to) {
		this.manage = manage;
		add(new TouchTaskInfoRect(this, to));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
