/*
 * Holds the top-bar buttons in one vector and lays them out right to left in rows of 64x64 cells
 * under a width cap tied to the screen width. The pull-back toggle is inserted first, so when
 * collapsed only element zero is drawn and hit-tested. Pointer handling is two-phase: a press
 * marks the first button under the pointer, and a release fires that button only if the pointer is
 * still over it, then clears every push flag. Positions come from paint, so hit tests use the
 * layout of the last frame drawn.
 */
package HD.ui.map.topbutton;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TopButton extends JObject implements UIConnect{
	/**
	 * Rows may use the screen width minus 480 pixels; for example, 800 pixels wide leaves 320.
	 */
	private final int LINE_WIDTH_LIMIT = GameCanvas.width-480;
	private final byte DELAY_WIDTH = 64;
	private final byte DELAY_HEIGHT = 64;
	private TopButtonGuide buttonGuide;
	/**
	 * Order matters: index zero must stay the pull-back toggle, since the collapsed paint and hit
	 * test use firstElement.
	 */
	private Vector<JButton> list;
	private int line_limit;
	private boolean pullback;
	public TopButton(int x, int y, int anchor) {
		super();
		list = new Vector<>();
		/**回收*/list.add(new TopButtonPullBack(this));
		/**商城中心*/list.add(new TopButtonShopCity());
		/**首充礼包*/list.add(new TopButtonRecharge());
		/**累计礼包*/list.add(new TopButtonCumulationReward());
		/**世界BOSS*/list.add(new TopButtonWorldBoss());
		/**VIP功能*/list.add(new TopButtonVipFunction());
		/**时装商店*/list.add(new TopButtonFusionShop());
		/**采矿探险*/list.add(new TopButtonMine());
		/**远征*/list.add(new TopButtonExpedition());
		/**全城争霸*/list.add(new TopButtonServerBattle());
		/**时装融合*/list.add(new TopButtonFusion());
		/**调整阵型*/list.add(new TopButtonAdjustTeam());
		/**交易行*/list.add(new TopButtonExchange());
		/**修为*/list.add(new TopButtonAchievement());
		/**游戏排行*/list.add(new TopButtonGameRank());
		/**离线战斗*/list.add(new TopButtonOfflineBattle());
		/**坊间坊市*/list.add(new TopButtonWorkshop());
		/**云游志*/list.add(new TopButtonRunRunHappy());
		/**在线礼包*/list.add(new TopButtonOnlineReward(this));
		resetRect(x, y, anchor);
	}
	private void resetRect(int x, int y, int anchor) {
		// Cells per row is the width cap divided by 64; for example, 320 / 64 gives 5.
		line_limit = LINE_WIDTH_LIMIT/DELAY_WIDTH;
		int tally_line = line_limit;
		// Row count is the ceiling of buttons per row; for example, 19 buttons at 5 per row gives
		// 3 remainder 4, so 4 rows.
		int line_height = (list.size()%tally_line==0?list.size()/tally_line:(list.size()/tally_line+1));
		// Width is the smaller of the cap and one cell per button, so 3 buttons give 192 pixels
		// even on a wide screen.
		initialization(x, y, Math.min(LINE_WIDTH_LIMIT, list.size()*DELAY_WIDTH), line_height*DELAY_HEIGHT, anchor);
	}
	public void pullback(boolean b) {
		this.pullback = b;
		// The bounds are recomputed from the current list size; the flag itself is read only by
		// paint and collideWish.
		resetRect(x, y, anchor);
	}
	public void remove(JButton button) {
		// The bounds are not recomputed here; they change only on the next resetRect call.
		list.remove(button);
	}
	@Override
	public void paint(Graphics g) {
		if(pullback) {
			JButton b = list.firstElement();
			// Collapsed, the toggle is centred in the top-right cell of the bounds.
			b.position(getRight()-DELAY_WIDTH/2, getTop()+DELAY_HEIGHT/2, Graphics.HCENTER|Graphics.VCENTER);
			b.paint(g);
		}else {
			int tally = 0;
			for (int i = 0; i < list.size(); i++) {
				JButton b = list.elementAt(i);
				// The column counts leftward from the right edge and the row is i / line_limit;
				// with 5 per row, i = 7 lands in row 1, column 2, centred 160 pixels left of the
				// right edge.
				b.position(getRight()-DELAY_WIDTH/2-tally*DELAY_WIDTH, getTop()+DELAY_HEIGHT/2+(i/line_limit)*DELAY_HEIGHT, Graphics.HCENTER|Graphics.VCENTER);
				b.paint(g);
				tally++;
				// The column wraps back to the rightmost cell after line_limit buttons, in step
				// with the row change from i / line_limit.
				if(tally>line_limit-1) {
					tally = 0;
				}
			}
		}
	}
	public void addGuideBtn() {
		// The null check keeps the guide from being added twice; the bounds stay as they were
		// until resetRect runs again.
		if(buttonGuide==null)
			list.add(buttonGuide = new TopButtonGuide());
	}
	@Override
	public boolean collideWish(int x, int y) {
		if(pullback) {
			return list.firstElement().collideWish(x, y);
		}else {
			for (int i = 0; i < list.size(); i++) {
				JButton b = list.elementAt(i);
				if(b.collideWish(x, y)) {
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Every button is tested here, whatever the collapsed state, using the positions each
		// button received in the last paint; only the first one hit is marked pushed.
		for (int i = 0; i < list.size(); i++) {
			JButton b = list.elementAt(i);
			if(b.collideWish(x, y)) {
				b.push(true);
				break;
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < list.size(); i++) {
			JButton b = list.elementAt(i);
			if(b.ispush()){
				// The action fires only when the same button was pressed and the release is still
				// over it.
				if(b.collideWish(x, y)) {
					b.action();
				}
			}
			// Push flags are cleared on all buttons, so a release anywhere ends any press.
			b.push(false);
		}
	}
}
