/*
 * Highlights the task screen's accept button with a Shadow and hint text. Pointer events reach the
 * task screen only when they land on both the button and the Shadow's target area. init reads
 * acceptBtn and builds the Shadow, so it must run before events arrive; until then every hit test
 * fails. A matching release saves tutorial progress, removes this handler, and then forwards the
 * release so the screen handles the accept.
 */
package HD.newhand.connect.task_block.event2;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 触发接取按钮 屏蔽任务面板中该按钮以外的动作
 */
public class TouchAccpetButton implements NewHandConnect {

	private Shadow shadow;

	private JObject o;

	private NewHandEventScreen2 manage;

	private boolean initfinish;

	public TouchAccpetButton(NewHandEventScreen2 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		o = this.manage.manage.acceptBtn;
		int x = o.getLeft();
		int y = o.getTop();
		int w = o.getWidth();
		int h = o.getHeight();
		this.shadow = new Shadow("点击右上方“接受”功能按钮接取任务。", x, y, w, h,
				NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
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
			// Progress is saved under TASK_BLOCK with TaskBlockManage.screen before this handler
			// is removed and the release is forwarded.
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
