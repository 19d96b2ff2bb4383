/*
 * Picks the recharge panel that matches the current SDK channel and forwards every paint and touch
 * call to it. Without an SDK, the normal panel is used.
 */
package HD.screen.recharge.screen;

import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class RechargeScreen extends JObject implements Screen {

	private RechargeConnect connect;

	public RechargeScreen(ScreenEventConnect sec, int x, int y, int w, int h,
			int anchor) {
		if (GameActivity.getSDK() != null) {
			connect = getRecharge(GameActivity.getSDK().getChannelID(),
					x, y, w, h, anchor);
		} else {
			connect = new NormalRecharge(x, y, w, h, anchor);
		}
	}

	/**
	 * Channel 72 gets NoGoldRecharge, channels 79 and 83 share ZhiGuanRecharge, and every other id
	 * falls back to NormalRecharge, so a panel is always returned.
	 */
	private RechargeConnect getRecharge(int id, int x, int y, int w, int h,
			int anchor) {
		RechargeConnect connect = null;
		switch (id) {
		case 72:
			connect = new NoGoldRecharge(x, y, w, h, anchor);
			break;
		case 79:
		case 83:
			connect = new ZhiGuanRecharge(x, y, w, h, anchor);
			break;
		default:
			connect = new NormalRecharge(x, y, w, h, anchor);
			break;
		}
		return connect;
	}

	/**
	 * Returns false while no panel exists; otherwise it returns the panel's own flag.
	 */
	@Override
	public boolean finish() {
		return connect != null ? connect.finish() : false;
	}

	@Override
	public void paint(Graphics g) {
		connect.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		connect.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		connect.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		connect.pointerDragged(x, y);
	}

}
