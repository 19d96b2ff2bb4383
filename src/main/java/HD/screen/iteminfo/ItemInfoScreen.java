/*
 * Shows a ready item description over the background with an optional row of buttons under it, and
 * removes itself from GameManage when it closes. Touches go to the description first. A press
 * outside the description is tested against the buttons, and only a press that hits neither arms a
 * close on release. It also closes when a pressed button is released over itself, or when the
 * description fires its own event.
 */
package HD.screen.iteminfo;

import HD.connect.EventConnect;
import HD.connect.ItemInfoScreenEvent;
import HD.tool.Config;
import HD.ui.PropDescribe;
import HD.ui.object.button.JButton;

import engineModule.Module;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
 * 物品描述界面
 */
public class ItemInfoScreen extends Module {

	private ItemInfoScreenEvent event;

	private boolean push;

	private PropDescribe ds;

	// 物品信息屏幕的功能按钮
	private Vector<JButton> btns;

	/**
	 * 
	 * @param ds
	 *            描述
	 */
	public ItemInfoScreen(PropDescribe ds) {
		this.ds = ds;
		// The description can close this screen on its own through this callback, without going
		// through the touch handlers below.
		ds.setEvent(new EventConnect() {

			public void action() {
				exit();
			}

		});
		btns = new Vector<JButton>();
	}

	/**
	 * 
	 * @param event
	 *            设置关闭描述界面后的事件
	 */
	public void setEvent(ItemInfoScreenEvent event) {
		this.event = event;
	}

	/**
	 * 
	 * @param b
	 *            设置功能按钮
	 */
	public void addBtn(JButton b) {
		btns.add(b);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		ds.paint(g);
		if (!btns.isEmpty()) {
			// 计算占宽
			int __width = 0;
			for (int i = 0; i < btns.size(); i++) {
				JButton btn = btns.elementAt(i);
				__width += btn.getWidth();
			}
			// The gap between buttons is 4. For widths 40 and 60 and a middle of 120: the sum is
			// 100, x becomes 120-50=70, then 70+2*4-4/2=76. The second button then goes at
			// 76+40+4=120.
			int __dis = 4;
			int x = ds.getMiddleX();
			x = x - (__width >> 1);
			x = (x + (btns.size() * __dis)) - (__dis >> 1);

			// Buttons sit 4 pixels below the description. Each later button is placed from the
			// right edge of the one before it, so they are painted in insertion order.
			int y = ds.getBottom() + 4;

			JButton before = btns.firstElement();
			before.position(x, y, Graphics.TOP | Graphics.LEFT);
			before.paint(g);
			for (int i = 1, s = btns.size(); i < s; i++) {
				JButton btn = btns.elementAt(i);
				int p = before.getRight() + __dis;
				btn.position(p, before.getTop(), Graphics.TOP
						| Graphics.LEFT);
				btn.paint(g);
				before = btn;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (ds.collideWish(x, y)) {
			ds.pointerPressed(x, y);
		} else {
			for (int i = 0; i < btns.size(); i++) {
				JButton btn = btns.elementAt(i);
				// Only the first button hit is pressed, and the return keeps push false so the
				// release goes to the button path.
				if (btn.collideWish(x, y)) {
					btn.push(true);
					return;
				}
			}
			// The press hit neither the description nor any button, so the next release closes the
			// screen.
			push = true;
		}

	}

	public void pointerReleased(int x, int y) {
		if (push) {
			// 关闭物品信息屏幕
			exit();
			// 关闭屏幕的的事件
			if (event != null) {
				event.closeAction(x, y);
			}
		} else {
			for (int i = 0; i < btns.size(); i++) {
				JButton btn = btns.elementAt(i);
				// A button fires only if it was pressed and the release is still inside it. Every
				// button's pressed state is cleared whether or not it fired.
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
					// 关闭
					exit();
				}
				btn.push(false);
			}
		}
		// The description gets every release, including the one that closes the screen.
		ds.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		ds.pointerDragged(x, y);
	}

	/**
	 * 退出物品详细界面
	 */
	private void exit() {
		GameManage.remove(this);
	}

}
