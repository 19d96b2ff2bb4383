/*
 * Shows a privacy text from the app assets with a skip button that counts down, then hands off to
 * the game. A background thread posts one message per second to a main-thread handler, which
 * lowers the counter and calls next once it is zero; a button click calls next at once. The
 * volatile running flag is shared by the thread, next and onDestroy. next records the launch URI
 * and installs UcSDK before starting MainActivity.
 */
package telderen.game.jiuyou.main.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import ysj.main.GameActivity;
import ysj.main.MainActivity;

/**
 * SDK透传界面
 */
public class SDKActivity extends Activity {
	private int second = 5;
	private Handler handler;
	private volatile boolean running = true;
	public static String pullupInfo;// pullup参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String content = "";
		try {
			InputStream isPrivacyPolicy = getAssets().open(
					"privacy_policy.txt");
			// available() is taken as the whole asset length; on an IOException content stays
			// empty and the view shows no text.
			int size = isPrivacyPolicy.available();
			byte[] buffer = new byte[size];
			isPrivacyPolicy.read(buffer);
			content = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.privacy_policy);

		TextView tvText = (TextView) findViewById(R.id.privacy_policy_text);
		tvText.setText(content);

		final Button btn = (Button) findViewById(R.id.privacy_policy_button);
		btn.setText("跳过(" + second + ")");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				next();
			}
		});
		
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// From 5 the label goes 4, 3, 2, 1, 0 over five ticks, and the sixth tick, about
				// six seconds in, calls next.
				if (second > 0) {
					second--;
					btn.setText("跳过(" + second + ")");
				} else {
					next();
				}
			}
		};

		new Thread() {
			public void run() {
				while (running) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}
			};
		}.start();

	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	/**
	 * 跳转到游戏界面
	 */
	private void next() {
		// Clearing the flag stops the tick thread after its current sleep; a message that still
		// arrives, or the button after the count, finds it cleared and does nothing.
		if (!running) {
			return;
		}
		running = false;// 读秒结束

		// 获取Scheme启动参数
		Intent intent = getIntent();
		// Kept static so UcSDK.onIntoGame can pass it to the SDK as pull-up info; null when the
		// activity was started without a data URI.
		pullupInfo = intent.getDataString();

		// 设置SDK
		GameActivity.setSDK(new UcSDK());

		// 跳转到游戏界面
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
