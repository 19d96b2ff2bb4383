/*
 * Hosts the shop screens behind a bottom function bar, keeping one active Screen that tab events
 * swap out. The constructor lights the requested tab and fires its event, so a screen exists
 * before the first paint. A Later overlay is drawn on top and blocks all touch input until run()
 * sees the active screen report finish(); each screen swap re-arms it through reload(). On the
 * first run() tick, an SDK recharge connection, if present, takes over and this module removes
 * itself.
 */
package HD.screen.recharge.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.screen.MallScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.recharge.RechargeFunctionBar;
import HD.screen.recharge.RechargeFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.SDKRechargeConnect;

public class RechargeBaseScreen extends engineModule.Module implements ScreenEventConnect {

	public final static byte RECHARGE = 0;
	public final static byte MALL = 1;
	public final static byte RMB = 2;

	private Screen screen;
	private TitlePlate plate = new TitlePlate();
	private FunctionBarEvent event = new FunctionBarEvent();

	private boolean once;
	public BottomArea bottomArea;

	private Later later;

	public RechargeBaseScreen() {
		this(RECHARGE);
	}

	/**
	 * code picks the starting tab (RECHARGE, MALL or RMB). The Later is built after the event
	 * call, so the overlay starts fresh even when reload() already made one.
	 */
	public RechargeBaseScreen(int code) {
		RechargeFunctionBar bar = new RechargeFunctionBar();
		bar.setEvent(event);
		bar.light(code);
		bottomArea = new BottomArea(bar);
		switch (code) {
		case RECHARGE:
			event.rechargeEvent();
			break;
		case MALL:
			event.mallEvent();
			break;
		case RMB:
			event.rmbEvent();
			break;
		default:
			break;
		}
		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bar is placed against the plate on every frame: centred, 14 px above the plate's
		// bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, 33);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// The once flag limits the SDK check to the first tick. When the SDK returns a connection,
		// its event runs and this module unloads before the built-in screen is used.
		if (!once) {
			once = true;
			if (GameActivity.getSDK() != null) {
				SDKRechargeConnect connect = GameActivity.getSDK()
						.getRechargeConnect(GameActivity.activity);
				if (connect != null) {
					connect.event();
					GameManage.remove(this);
					return;
				}
			}
		}
		// The overlay is dropped only after the active screen reports finish().
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is ignored while the overlay shows. A press goes to the bar when it hits the bar,
		// otherwise to the screen.
		if (later == null) {
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	@Override
	public void reload() {
		// Re-arms the overlay only when none is showing.
		if (later == null) {
			later = new Later();
		}
	}

	@Override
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

	@Override
	public int getCode() {
		return 0;
	}

	public void refreshAsset() {
	}

	/**
	 * Each tab handler builds its screen over the plate's full area unless the active screen
	 * passes that handler's instanceof check. It re-arms the overlay first and clears the old
	 * screen before replacing it.
	 */
	private class FunctionBarEvent implements RechargeFunctionBarEventConnect {

		/**
		 * Suppresses the click sound on the first rechargeEvent, which the constructor fires for
		 * the initial tab.
		 */
		private boolean once;

		@Override
		public void rechargeEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			if (!(screen instanceof RechargeScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RechargeScreen(RechargeBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		@Override
		public void mallEvent() {
			OutMedia.playVoice((byte) 4, 1);
			if (!(screen instanceof MallScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MallScreen(RechargeBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		@Override
		public void rmbEvent() {
			OutMedia.playVoice((byte) 4, 1);
			if (!(screen instanceof PropScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RMBShopScreen(RechargeBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			OutMedia.playVoice((byte) 3, 1);
			GameManage.loadModule(null);
		}
	}

}
