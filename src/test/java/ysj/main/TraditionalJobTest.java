/*
 * Installs an SDK subclass that asks for traditional characters before boot. It then waits for
 * GameManage to load the converter and presses back. The exit AlertDialog's message and positive
 * button must read in traditional characters.
 */
package ysj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import device.JobTest;
import main.GameManage;
import ysj.sdk.SDK;

/**
 * 繁体：渠道的 SDK 要繁体时，游戏载入转换器，返回键打开的退出对话框显示繁体字。
 */
public class TraditionalJobTest extends JobTest {

	/** 要繁体的渠道 */
	private static class TraditionalSDK extends SDK {
		/**
		 * Both channel ids return 0; the test checks only the effect of isTraditional returning
		 * true.
		 */
		public byte getChannelID() {
			return 0;
		}

		public byte getSubChannelID() {
			return 0;
		}

		public boolean isTraditional() {
			return true;
		}
	}

	@Test
	public void exitDialogInTraditionalCharacters() throws Exception {
		// The SDK is installed before boot, so it is in place when the game starts.
		GameActivity.setSDK(new TraditionalSDK());
		phone.boot("ysj.main.GameActivity");
		until("converter loaded", new Callable<Boolean>() {
			public Boolean call() {
				return GameManage.chineseConvertor != null;
			}
		}, 30000);

		phone.command("key back");
		// Lets 200 ms pass so the dialog can appear before it is fetched.
		phone.pass(200);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		// The message and positive button are found through framework ids, so the check covers the
		// dialog's shown text.
		assertEquals("是否退出遊戲", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		assertEquals("確定", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
