/*
 * Runs a shop with a buy page and a sell page under a title plate and a bottom function bar,
 * swapping the active page when the bar fires its buy or sell event. A Later indicator is created
 * at construction and after each page switch; while it exists, pointer input is ignored. run drops
 * it once the active page reports finish. end clears the plate, bar and page.
 */
package HD.screen.shop.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.shop.ShopFunctionBar;
import HD.screen.shop.ShopFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import engineModule.Module;

public class ShopBaseScreen extends Module {
	public final static byte BUY = 0;
	public final static byte SELL = 1;

	private Screen screen;
	private int code;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;

	public ShopBaseScreen(int shop_code) {
		this(shop_code, BUY);
	}

	public ShopBaseScreen(int shop_code, int screen) {
		code = shop_code;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		ShopFunctionBar bar = new ShopFunctionBar();
		bar.setEvent(event);
		// The bar gets the same starting value, BUY or SELL, that the switch below uses to open
		// the first page, so the marked tab and the shown page agree.
		bar.light(screen);
		bottomArea = new BottomArea(bar);
		// The first page is built through the event object, the same path a tab press takes; on
		// the first buyEvent once is still false, so no sound plays.
		switch (screen) {
		case BUY:
			event.buyEvent();
			break;
		case SELL:
			event.sellEvent();
			break;
		}
		// Replaces the Later made by the event call above with a new one; input stays locked until
		// run sees the page finish.
		later = new Later();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bar is positioned from the plate on every frame before it is drawn.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, 33);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	public void run() {
		// The page is polled each tick; as soon as finish returns true the indicator is dropped
		// and input reopens.
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		if (later == null) { // 解決當進度條尚未結束時，可以操作別的地方。
			// A press on the bar goes only to the bar, so the page never sees it.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) { // 載入中時lock畫面
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) { // 載入中時lock畫面
			screen.pointerDragged(x, y);
		}
	}

	public void reload() {
		if (later == null) { // 防止呼叫多次，當後端沒跑完時，呼叫。
			later = new Later();
		}
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
		if (bottomArea != null) {
			bottomArea.clear();
		}
		if (screen != null) {
			screen.clear();
		}
	}

	public int getShopCode() {
		return code;
	}

	private class FunctionBarEvent implements ShopFunctionBarEventConnect {
		private boolean once;// 第一次呼叫時不播放音效

		public void buyEvent() {
			if(!once){
				once=true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Pressing the tab of the page already shown only plays the sound; a page is rebuilt
			// only on a real switch.
			if (!(screen instanceof BuyScreen)) {
				try {
					GameManage.net.sendData((byte) 63);
				} catch (IOException e) {
					e.printStackTrace();
				}
				reload();
				// The old page is cleared before its replacement is built, and the new page takes
				// the plate's bounds.
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new BuyScreen(ShopBaseScreen.this,
								plate.getLeft(), plate.getTop(),
								plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void sellEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof SellScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new SellScreen(ShopBaseScreen.this,
								plate.getLeft(), plate.getTop(),
								plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
				GameManage.net.sendData((byte) 63);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
