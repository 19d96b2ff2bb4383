/*
 * Points the player at one task bar entry on the map by drawing a Shadow over the TaskObject given
 * at construction. Unlike the button steps, the caller supplies the target instead of init reading
 * it from the wrapped screen, and its position comes from getTaskx and getTasky. Pointer events
 * reach the task list manager only when they hit both the entry and the Shadow's target area. A
 * matching release saves progress, removes this handler and forwards the release.
 */
package HD.newhand.connect.task_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.taskbar.TaskObject;

import javax.microedition.lcdui.Graphics;

/**
 * 新手引导：开启任务信息面板 屏蔽点击任务条函数动作
 */
public class TouchTaskInfoRect implements NewHandConnect {

	private Shadow shadow;

	private TaskObject o;

	private NewHandEventScreen3 manage;

	private boolean initfinish;

	public TouchTaskInfoRect(NewHandEventScreen3 manage, TaskObject o) {
		this.manage = manage;
		this.o = o;
	}

	@Override
	public void init() {
		// o must be non-null here, because the null checks in the pointer methods do not guard
		// init.
		int x = o.getTaskx();
		int y = o.getTasky();
		int w = o.getWidth();
		int h = o.getHeight();
		this.shadow = new Shadow("接受成功的任务会在大地图左侧“任务条”显示，点击“任务名称”会弹出相应的“任务面板”。", x, y,
				w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
		this.initfinish = true;
	}

	@Override
	public boolean initFinish() {
		return this.initfinish;
	}

	@Override
	public void paint(Graphics g) {
		if (this.shadow == null) {
			return;
		}

		this.shadow.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (this.o != null && this.o.collideWish(x, y)
				&& this.shadow != null && this.shadow.collideWish(x, y)) {
			this.manage.manage.pointerPressed(x, y);
		}
		// 新手引导文字执行指针事件
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerReleased(int x, int y) {
		if (this.o != null && this.o.collideWish(x, y)
				&& this.shadow != null && this.shadow.collideWish(x, y)) {
			NewHandManage.save(NewHandManage.TASK_BLOCK, TaskBlockManage.screen);
			this.manage.remove(this);
			this.manage.manage.pointerReleased(x, y);
		}

		// 新手引导文字执行指针事件
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
