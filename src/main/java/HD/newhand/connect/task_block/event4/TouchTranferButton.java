/*
 * Highlights the transfer button of the task info screen with a Shadow and hint text. Only pointer
 * events that hit both the button and the Shadow's target area reach the screen. init must run
 * first, since it reads transferBtn and builds the Shadow. Unlike the accept and task bar steps, a
 * matching release removes this handler and forwards the release without saving tutorial progress.
 */
package HD.newhand.connect.task_block.event4;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 触发任务面板内传送功能按钮屏幕动作
 */
public class TouchTranferButton implements NewHandConnect {

	private Shadow shadow;

	private JObject o;

	private NewHandEventScreen4 manage;

	private boolean initfinish;

	public TouchTranferButton(NewHandEventScreen4 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		o = this.manage.manage.transferBtn;
		int x = o.getLeft();
		int y = o.getTop();
		int w = o.getWidth();
		int h = o.getHeight();
		this.shadow = new Shadow(
				"点击面板中的“传送”选项，能直接传送到“任务交付人”或者“任务目标”附近。有些“任务目标”可能会在任务点周围游荡，请耐心寻找。",
				x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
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
		// The release point is tested on its own, so the result does not depend on whether the
		// matching press passed through.
		if (this.o != null && this.o.collideWish(x, y)
				&& this.shadow != null && this.shadow.collideWish(x, y)) {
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
