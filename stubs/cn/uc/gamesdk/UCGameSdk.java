// Stand-in for the UC (九游) channel SDK, which is not available. Sign-in and billing are not
// rebuilt: initSdk reports success, login reports the device's signed-in user (a user id made on
// the first login and kept in the app's private storage) with a new session id that names it, pay
// answers unpaid (the pay screen is closed without paying) and exit asks the player. Every result
// reaches the registered receivers later on the main looper, as the SDK's callbacks do.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	// 事件编号，与接收者上 @Subscribe(event = N) 的 N 对应
	private static final int ON_INIT_SUCC = 1;
	private static final int ON_LOGIN_SUCC = 4;
	private static final int ON_CREATE_ORDER_SUCC = 7;
	private static final int ON_PAY_USER_EXIT = 8;
	private static final int ON_EXIT_SUCC = 15;
	private static final int ON_EXIT_CANCELED = 16;

	private static UCGameSdk sdk;
	// 支付结果：替身默认未支付，只有测试自己的调用可以改变
	private static boolean paid;

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	/** For tests only: makes pay report a created order instead of the closed pay screen. */
	public static void setPaidForTest(boolean paid) {
		UCGameSdk.paid = paid;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		synchronized (receivers) {
			if (!receivers.contains(receiver)) {
				receivers.add(receiver);
			}
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		synchronized (receivers) {
			receivers.remove(receiver);
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.i(TAG, "initSdk " + params);
		post(ON_INIT_SUCC);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		// 本机的用户号第一次登录时生成并保存；每次登录一个新的会话号(sid)：用户号-会话
		SharedPreferences sp = activity.getSharedPreferences("ucgamesdk", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uid", uid).commit();
		}
		post(ON_LOGIN_SUCC, uid + "-" + UUID.randomUUID().toString().replace("-", ""));
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		float amount = 0;
		try {
			amount = Float.parseFloat(String.valueOf(params.get("amount")));
		} catch (NumberFormatException e) {
		}
		OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), amount, 0, "");
		post(paid ? ON_CREATE_ORDER_SUCC : ON_PAY_USER_EXIT, order);
	}

	public void exit(final Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
				.setMessage("是否退出游戏")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						post(ON_EXIT_SUCC, "exit");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						post(ON_EXIT_CANCELED, "cancel");
					}
				})
				.setCancelable(false)
				.show();
			}
		});
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.i(TAG, "submitRoleData " + params);
	}

	/**
	 * Calls, on the main looper, every receiver method marked with the event number, with as many
	 * of the arguments as it takes.
	 */
	private void post(final int event, final Object... args) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<SDKEventReceiver> list;
				synchronized (receivers) {
					list = new ArrayList<SDKEventReceiver>(receivers);
				}
				for (SDKEventReceiver receiver : list) {
					for (Class<?> c = receiver.getClass(); c != null && c != SDKEventReceiver.class; c = c.getSuperclass()) {
						for (Method m : c.getDeclaredMethods()) {
							Subscribe s = m.getAnnotation(Subscribe.class);
							if (s == null || !handles(s, event)) {
								continue;
							}
							Object[] a = new Object[m.getParameterTypes().length];
							System.arraycopy(args, 0, a, 0, Math.min(a.length, args.length));
							try {
								m.setAccessible(true);
								m.invoke(receiver, a);
							} catch (InvocationTargetException e) {
								throw new RuntimeException(e.getCause());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}

	private static boolean handles(Subscribe s, int event) {
		for (int e : s.event()) {
			if (e == event) {
				return true;
			}
		}
		return false;
	}
}
