/*
 * Guides the player to the first entry of the NPC function list by drawing a Shadow around it with
 * hint text. Presses and releases reach the wrapped list only when they hit both that entry and
 * the Shadow's target area. init must run first, because o and shadow stay null until then and
 * every hit test fails. A matching release removes this handler from its screen before forwarding.
 */
package HD.newhand.connect.task_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 触发“对话”功能按钮 屏蔽该按钮以外的动作
 */
public class PriestTalkFunction implements NewHandConnect {

	private Shadow shadow;

	private JObject o;

	private NewHandEventScreen1 manage;

	private boolean initfinish;

	public PriestTalkFunction(NewHandEventScreen1 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		// Takes the first element of the group vector, which throws NoSuchElementException if the
		// vector is empty.
		o = (JObject) this.manage.manage.group.vec.firstElement();
		int x = o.getLeft();
		int y = o.getTop();
		int w = o.getWidth();
		int h = o.getHeight();
		this.shadow = new Shadow("点击人物上方“对话”功能按钮进入任务信息面板。", x, y, w, h,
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
		// A press that misses either test is not forwarded, but the Shadow below still receives
		// it.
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
			this.manage.remove(this);
			this.manage.manage.pointerReleased(x, y);
		}
		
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
