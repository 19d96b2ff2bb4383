/*
 * Guides a touch on the last entry of the task info screen's transfer list. Init places a Shadow
 * prompt over that entry, and a touch is passed on to the task screen only when it hits both the
 * entry and the shadow. The release that is passed on also removes this step from its event
 * screen.
 */
package HD.newhand.connect.task_block.event5;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TouchNpcTranfer implements NewHandConnect{

	private boolean initfinish;
	
	private NewHandEventScreen5 manage;
	private Shadow shadow;
	private JObject lastTransfer;
	public TouchNpcTranfer(NewHandEventScreen5 manage) {
		this.manage=manage;
	}

	@Override
	public void init() {
		lastTransfer=manage.manage.transferList.lastElement();
		
		
		int x=lastTransfer.getLeft();
		// The vertical position comes from the list's getEndY for that entry, not from the entry
		// itself.
		int y=manage.manage.transferList.getEndY(lastTransfer);
		int width=lastTransfer.getWidth();
		int height=lastTransfer.getHeight();
		
		shadow=new Shadow("\u70b9\u51fb\u201c\u4fee\u5973\u201d\u6309\u94ae\uff0c \u7acb\u5373\u4f20\u9001\u81f3\u201c\u4fee\u5973\u201d\u9644\u8fd1\u3002", x, y,
				width, height,
				NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
		initfinish=true;
	}

	@Override
	public boolean initFinish() {
		return initfinish;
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
		if (lastTransfer!=null&&lastTransfer.collideWish(x, y)) {
			if (shadow!=null&&shadow.collideWish(x, y)) {
				manage.manage.pointerPressed(x, y);
			}
		}
		if (shadow!=null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (lastTransfer!=null&&lastTransfer.collideWish(x, y)) {
			if (shadow!=null&&shadow.collideWish(x, y)) {
				// The step is removed before the release is forwarded, so the task screen handles
				// the release with this prompt already gone.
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
