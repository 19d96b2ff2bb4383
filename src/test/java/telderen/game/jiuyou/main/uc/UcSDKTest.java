package telderen.game.jiuyou.main.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import device.AppRunner;

import ysj.main.MainActivity;
import ysj.sdk.LoginCallBack;

/**
 * 九游渠道：初始化成功后打开下一个界面，登录成功后会话号成为令牌并通知游戏。
 */
@RunWith(AppRunner.class)
public class UcSDKTest {

	@Test
	public void initThenLoginReachesGame() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		UcSDK sdk = new UcSDK();
		sdk.onCreate(activity);

		sdk.onIntoGame(activity, MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		final String[] result = new String[1];
		sdk.onLogin(new LoginCallBack() {
			public void onSuccess(String r) {
				result[0] = r;
			}

			public void onFailure(String msg) {
			}
		}, activity, null);
		// 回调是异步的，在主线程消息中到达
		assertNull(result[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", result[0]);
		assertFalse(sdk.getToken().isEmpty());

		sdk.onDestroy(activity);
	}
}
