/*
 * Hands startup to the SDK object held by GameActivity: it is initialized first, then told to open
 * GameActivity.
 */
package ysj.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * 渠道启动页(SDKActivity)设置好SDK后跳转的界面：由SDK初始化，初始化成功后打开游戏界面(GameActivity)并关闭本界面。
 */
public class MainActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameActivity.getSDK().onCreate(this);
		GameActivity.getSDK().onIntoGame(this, GameActivity.class);
	}
}
