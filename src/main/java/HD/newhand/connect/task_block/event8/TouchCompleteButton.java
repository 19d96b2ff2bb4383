/*
 * Prompts a touch on the task screen's completeBtn. Init wraps the button in a Shadow, and presses
 * and releases reach the task screen only when they land inside both the button and the shadow.
 * The matching release saves TASK_BLOCK progress, removes this step and then forwards the release.
 */
package HD.newhand.connect.task_block.event8;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TouchCompleteButton implements NewHandConnect{

	private boolean ininfinish;
	
	private NewHandEventScreen8 manage;
	private Shadow shadow;
	private JObject completeButton;
	
	public TouchCompleteButton(NewHandEventScreen8 manage) {
		this.manage=manage;
	}

	@Override
	public void init() {
		completeButton=manage.manage.completeBtn;
		if(completeButton!=null){
			int x=completeButton.getLeft();
			int y=completeButton.getTop();
			int width=completeButton.getWidth();
			int height=completeButton.getHeight();

			shadow=new Shadow("\u70b9\u51fb\u201c\u5b8c\u6210\u201d\u6309\u94ae\uff0c\u4ea4\u4ed8\u5f53\u524d\u4efb\u52a1\uff0c\u83b7\u53d6\u4efb\u52a1\u5956\u52b1\uff0c\u6709\u4e9b\u4efb\u52a1\u60a8\u53ef\u4ee5\u9009\u62e9\u6240\u5339\u914d\u6216\u9700\u8981\u7684\u7269\u54c1\u3002", x, y,
					width, height,
					NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
		}
		// The init flag is set even when completeBtn is null; then no shadow exists, nothing is
		// painted and no touch is ever forwarded, so the step never removes itself here.
		ininfinish=true;
	}

	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics g) {
		if (shadow!=null) {
			shadow.paint(g);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {}

	@Override
	public void pointerPressed(int x, int y) {
		if (completeButton!=null&&completeButton.collideWish(x, y)) {
			if (shadow!=null&&shadow.collideWish(x, y)) {
				// The press is forwarded without saving or removal, so the task screen sees both
				// halves of the tap on the button.
				manage.manage.pointerPressed(x, y);
			}
		}
		if (shadow!=null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (completeButton!=null&&completeButton.collideWish(x, y)) {
			if (shadow!=null&&shadow.collideWish(x, y)) {
				NewHandManage.save(NewHandManage.TASK_BLOCK, TaskBlockManage.screen);
				manage.remove(this);
				manage.manage.pointerReleased(x, y);
			}
		}
		if (shadow!=null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void clear() {
		if (shadow!=null) {
			shadow.clear();
		}
	}

}
