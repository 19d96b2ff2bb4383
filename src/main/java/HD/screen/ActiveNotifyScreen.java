/*
 * Shows the given strings as a scrolling list of wrapped yellow rows, one per string, inside an
 * InfoPlate 320 wide, drawn over the shared background and centred. When the vector is empty, a
 * grey placeholder message is drawn instead of the list and scrollbar. The plate's close listener
 * is the only code here that removes the screen.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import other.JSlipC;

// 活动一览屏幕
public class ActiveNotifyScreen extends engineModule.Module {
	private InfoPlate plate;

	public ActiveNotifyScreen(Vector<String> context) {
		plate = new InfoPlate(320);
		plate.setOnCloseListener(new EventConnect() {

			@Override
			public void action() {
				GameManage.remove(ActiveNotifyScreen.this);
			}
		});
		plate.setContext(new Context(context));
		CString string = new CString(Config.FONT_BLOD_ITALIC_28,
				" · 当前节日活动一览");
		string.setInsideColor(0xffffff);
		plate.setTitle(string);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The position comes from GameCanvas on every paint, not once in the constructor.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
				| Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class Context extends JObject {
		private JList list;
		private JSlipC slip;
		private CString tip;

		public Context(Vector<String> context) {
			// The content is 48 px narrower and 96 px shorter than the plate. This reads the outer
			// plate field, which the constructor assigns before building Context.
			initialization(x, y, plate.getWidth() - 48,
					plate.getHeight() - 96, anchor);
			// 创建活动列表
			list = new JList(getWidth(), getHeight());
			list.setDelay(20);
			slip = new JSlipC(list.getHeight() * 6 / 7);
			tip = new CString(Config.FONT_20, "当前无任何进行中的节日活动");
			tip.setInsideColor(0xc0c0c0);
			create(context);
		}

		private void create(Vector<String> context) {
			// Rows follow vector order. An empty vector leaves the list empty, which paint turns
			// into the placeholder tip.
			for (int i = 0; i < context.size(); i++) {
				String string = context.elementAt(i);
				// Each string is wrapped at the content width.
				CString cString = new CString(Config.FONT_18, string,
						getWidth());
				cString.setInsideColor(0xffff00);
				list.addOption(cString);
			}

		}

		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.TOP
					| Graphics.HCENTER);
			list.paint(g);
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				// The scroll position is derived from the list top, the moving top of the first
				// row, the total and visible heights, and the move height.
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			} else {
				// The placeholder is centred in the content area and replaces the scrollbar.
				tip.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				tip.paint(g);
			}
		}

	}

}
