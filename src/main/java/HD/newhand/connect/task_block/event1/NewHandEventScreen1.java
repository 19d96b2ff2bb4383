/*
 * Wraps the NPC function list for the first task tutorial step, holding a single
 * PriestTalkFunction handler and unregistering itself from TaskBlockManage on exit.
 */
package HD.newhand.connect.task_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import menu.list.function.NpcFunctionList;

/**
 * 第一个新手引导关联子类
 * 屏蔽点击NPC“对话”功能按钮前的所有事件监听
 */
public class NewHandEventScreen1 extends EventScreen {

	public NpcFunctionList manage;

	public NewHandEventScreen1(NpcFunctionList manage) {
		this.manage = manage;
		add(new PriestTalkFunction(this));
	}

	@Override
	protected void exit() {
		TaskBlockManage.remove(this);
	}

}
