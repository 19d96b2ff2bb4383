/*
 * Handles the token reply: it unlocks the screen whether or not reading succeeds, then hands the
 * token from the reply to the SDK's web login when an SDK is present.
 */
package gateway;

import HD.tool.Config;

import java.io.ByteArrayInputStream;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

/** token回复 */
public class Reply4 implements NetReply{
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY4);
	}

	public void readData(ByteArrayInputStream data) {
		Config.UnlockScreen();
		try {
			String token = new GameDataInputStream(data).readUTF();
			if(GameActivity.getSDK() != null)
				GameActivity.getSDK().onWebLogin(GameActivity.activity, token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
