/*
 * Wraps the task screen for the second tutorial step with a single TouchAccpetButton handler and
 * unregisters itself from TaskBlockManage on exit.
 */
package HD.newhand.connect.task_block.event2;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskScreen;

/**
 * 第2个新手引导关联子类 屏蔽点击接取按钮前的所有事件监听
 */
public class NewHandEventScreen2 extends EventScreen {

	public TaskScreen manage;

	public NewHandEventScreen2(TaskScreen manage) {
		this.manage = manage;
		add(new TouchAccpetButton(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
