/*
 * Shows a list of the player's props with type 25 and id 73, one selectable entry each, after
 * fetching them from the server. createRes puts up a Later box and sends request 41. Until the
 * reply clears later, paint shows only that box and all pointer input is dropped. The reply fills
 * the list through initData, or removes the screen when nothing matches. Releasing outside the
 * background, or with an empty list, also removes the screen.
 */
package crop.resetcrop;

import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.order.ORDER_PACK;
import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.RoleManage;
import npc.selectlist.SelectNpcManage;

/**
 * 洗髓，选择列表屏
 */
public class ChanListScreen extends engineModule.Module {
	private SelectNpcManage selectlist;// 更换洗髓的列表
	private Bg bg;
	private int itemkey;
	private int amount;
	private boolean finish;
	private RoleManage rolemg;

	public ChanListScreen(int key, RoleManage rm) {
		rolemg = rm;
		itemkey = key;
		bg = new Bg();
		selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1, 6);
	}

	private Later later;

	public void createRes() {
		// Building Pack sends the request at once, so later is set first and the waiting box is in
		// place before any reply can clear it.
		later = new Later();
		pack = new Pack();
	}

	public void paint(Graphics g) {
		if (later != null) {
			later.paint(g);
		} else {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			if (getNum() != 0) {
				selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				selectlist.paint(g);
			}
		}
	}

	public void run() {
		selectlist.run();
	}

	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		if (getNum() == 0) {
			return;
		}
		selectlist.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		if (getNum() == 0) {// 没有洗髓丹，返回不做操作
			GameManage.remove(this);
			return;
		}
		if (bg.collideWish(x, y)) {
			selectlist.pointerReleased(x, y);
		} else {
			GameManage.remove(this);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		if (getNum() == 0) {
			return;
		}
		if (bg.collideWish(x, y)) {
			selectlist.pointerDragged(x, y);
		}
	}

	public void end() {
		bg.clear();
		selectlist.clear();
	}

	public int getNum() {
		return amount;
	}

	private void initData(Vector objvec) {
		Prop p = null;
		for (Enumeration e = objvec.elements(); e.hasMoreElements();) {
			p = (Prop) e.nextElement();
			// Each matching prop adds one to amount and gets its own SelectChanlab, so three such
			// props give three entries.
			if (p.getType() == 25 && p.getId() == 73) {
				amount++;
				SelectChanlab c = new SelectChanlab(GameCanvas.width, GameCanvas.height >> 1, 6, itemkey, rolemg);
				c.add(p);
				selectlist.add(c);
			}
		}
		if (amount > 0) {
			selectlist.init();
		}
	}

	private Pack pack;

	/**
	 * 封包;查找所有洗髓丹
	 */
	private class Pack {

		public PackReply packData;

		public Pack() {
			this.packData = new PackReply();
			GameManage.net.addReply(this.packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PackReply extends ORDER_PACK {
			protected void event() {
				if (getAmounts() == 0) {
					amount = 0;
				} else {
					// Only the props on side 4 of the reply are searched.
					Vector vec = getPropOfSide(4);
					initData(vec);

				}
				// amount also stays 0 when side 4 held no matching prop, so that case closes the
				// screen too.
				if (amount == 0) {
					GameManage.remove(ChanListScreen.this);
				}
				later = null;
			}
		}
	}
}
