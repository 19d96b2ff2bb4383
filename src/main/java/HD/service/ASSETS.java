/*
 * Keeps the gold and gem counts in static fields that the UP_ setters overwrite and the GET_
 * methods read; REFRESH sends a one-byte request on GameManage.net and changes neither value
 * itself.
 */
package HD.service;

import java.io.IOException;

import main.GameManage;

public class ASSETS {

	private static int gold;
	private static int gem;

	/** 更新资产 */
	public static final void REFRESH() {
		try {
			GameManage.net.sendData((byte) -124);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final void UP_GOLD(int _gold) {
		gold = _gold;
	}

	public static final void UP_GEM(int _gem) {
		gem = _gem;
	}

	public static final int GET_GOLD() {
		return gold;
	}

	public static final int GET_GEM() {
		return gem;
	}
}
