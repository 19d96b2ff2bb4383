/*
 * Adapts the game's SDK interface to UCGameSdk: the game calls onCreate, onIntoGame, onLogin and
 * onPay, and results come back through the inner SDKEvent receiver, whose annotated methods the
 * SDK invokes by event id. onCreate registers the receiver, onIntoGame gives it the activity and
 * target class before initSdk, and onLogin gives it the callback before login, so each must
 * precede its matching event. A successful login stores the returned sid in token, which getToken
 * hands out. The fixed address and port apply until the inherited reconnect flag is set.
 */
package telderen.game.jiuyou.main.uc;

import A.begin.Begin;
import A.others.Button;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import gateway.ServerData;

import npc.Role;

import ysj.sdk.LoginCallBack;
import ysj.sdk.PayInfo;
import ysj.sdk.SDK;

/**
 * 阿里SDK适配层
 */
public class UcSDK extends SDK {

	private static final String TAG = "九游";
	private final int CPID = 0;
	private final int GAMEID = 0;
	private SDKEvent eventReceiver = new SDKEvent();
	private String token = "";

	@Override
	public String getAddress() {
		if (!reconnect) {
			return "test.server.example";
		} else
			return super.getAddress();
	}

	@Override
	public String getPort() {
		if (!reconnect) {
			return "14999";
		} else
			return super.getPort();
	}

	/**
	 * Set when the hosting activity was only brought to the front; the lifecycle hooks then just
	 * log, and onDestroy skips unregistering because onCreate returned before registering.
	 */
	public boolean mRepeatCreate = false;

	@Override
	public void onCreate(Activity activity) {
		boolean repeat = (activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
		if (repeat) {
			Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			activity.finish();
			return;
		}
		// Registration lets the SDK deliver the events handled in SDKEvent; onDestroy removes it
		// again.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
	}

	@Override
	public void onStart(Activity activity) {
		if (mRepeatCreate) {
			Log.i(TAG, "onStart is repeat activity!");
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if (mRepeatCreate) {
			Log.i(TAG, "onRestart is repeat activity!");
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (mRepeatCreate) {
			Log.i(TAG, "onStop is repeat activity!");
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		if (mRepeatCreate) {
			Log.i(TAG, "onNewIntent is repeat activity!");
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (mRepeatCreate) {
			Log.i(TAG, "onActivityResult is repeat activity!");
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (mRepeatCreate) {
			Log.i(TAG, "AppActivity:onPause is repeat activity!");
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mRepeatCreate) {
			Log.i(TAG, "onDestroy is repeat activity!");
		} else {
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		}
	}

	@Override
	public void onExitGame(Activity activity) {
		try {
			// null is passed as the listener; the outcome is handled by the event 15 and 16
			// methods in SDKEvent.
			UCGameSdk.defaultSdk().exit(activity, null);
		} catch (Exception e) {
			e.printStackTrace();
			// If exit throws, the game closes directly by finishing the activity and killing the
			// process.
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public boolean isPK() {
		return true;
	}

	@Override
	public boolean beShield() {
		return true;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public Button getAccountBtn() {
		return null;
	}

	@Override
	public byte getChannelID() {
		return 68;
	}

	@Override
	public byte getSubChannelID() {
		return 0;
	}

	@Override
	public boolean isExitFromSDK() {
		return true;
	}

	/**
	 * Its activity, cls and callback fields stay null until onIntoGame and onLogin set them, so an
	 * event arriving earlier would throw NullPointerException inside its handler.
	 */
	private class SDKEvent extends SDKEventReceiver {
		private LoginCallBack callback;
		private Activity activity;
		private Class<?> cls;
		
		public void setLoginCallBack(LoginCallBack callback) {
			this.callback = callback;
		}

		public void setActivity(Activity activity) {
			this.activity = activity;
		}

		public void setCls(Class<?> cls) {
			this.cls = cls;
		}

		/*
		 * 九游SDK事件回调
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			// 初始化成功，登录
			Intent intent = new Intent(activity, cls);
			// Once initialization succeeds, the activity passed to onIntoGame is replaced by an
			// instance of cls.
			activity.startActivity(intent);
			activity.finish();
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			// 初始化失败，退出
			activity.finish();
			// On failure the app closes outright, with no retry.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

		/**
		 * The sid becomes token before the callback fires, so code reacting to onSuccess can
		 * already read it through getToken; the callback itself receives an empty string.
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// 若要验证sid，可使用异步任务通知服务通过服务端接口获取登录账号信息
			token = sid;
			//账户触发
			callback.onSuccess("");
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			// 登录界面的关闭事件
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// 订单生成
			if (orderInfo != null) {
				// Fields are appended without separators and only printed; nothing is passed back
				// to the game.
				StringBuilder orderInfoStr = new StringBuilder();
				orderInfoStr.append(String.format("'orderId':'%s'",
						orderInfo.getOrderId()));
				orderInfoStr.append(String.format("'orderAmount':'%s'",
						orderInfo.getOrderAmount()));
				orderInfoStr.append(String.format("'payWay':'%s'",
						orderInfo.getPayWay()));
				orderInfoStr.append(String.format("'payWayName':'%s'",
						orderInfo.getPayWayName()));
				System.out
						.println("此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = "
								+ orderInfoStr);
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			// 支付界面的关闭事件
			if (orderInfo != null) {
				// Printed only when the pay screen closes with an order present; the game is not
				// told.
				StringBuilder exitInfo = new StringBuilder();
				exitInfo.append(String.format("'orderId':'%s'",
						orderInfo.getOrderId()));
				exitInfo.append(String.format("'orderAmount':'%s'",
						orderInfo.getOrderAmount()));
				exitInfo.append(String.format("'payWay':'%s'",
						orderInfo.getPayWay()));
				exitInfo.append(String.format("'payWayName':'%s'",
						orderInfo.getPayWayName()));
				System.out.println("支付界面关闭: callback orderInfo = " + exitInfo);
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// 切换账号成功的回调
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			// 切换账号失败的回调
		}

		@Subscribe(event = 15)
		private void onExit(String msg) {
			// 退出游戏
			activity.finish();
			// After finishing, a HOME intent brings the launcher forward before the process is
			// killed.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
			// 退出游戏取消
		}
	}

	@Override
	public void onCreateRole(String serverName, Role role, Activity activity) {
		try {
			// The role name serves as both roleId and roleName; zoneId is fixed at 1 and zoneName
			// comes from Begin.serverName, not the serverName argument. Any exception is only
			// logged.
			String roleId = role.getName();
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("roleId", roleId);
			sdkParams.put("roleName",role.getName());
			sdkParams.put("roleLevel", role.getLevel());
			sdkParams.put("zoneId", 1);
			sdkParams.put("zoneName", Begin.serverName);
			UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onIntoGame(Activity activity, Class<?> cls) {
		try {
			// Set before initSdk because the init-success and init-failure handlers use this
			// activity, and the success handler starts this class.
			eventReceiver.setActivity(activity);
			eventReceiver.setCls(cls);	
			
			ParamInfo gameParamInfo = new ParamInfo();
			// 若无cpId和gameId 请咨询客户人员获取
			gameParamInfo.setCpId(CPID);
			gameParamInfo.setGameId(GAMEID);
			gameParamInfo.setServerId(0);
			// 设置允许查看充值历史功能，默认为false，即不展示
			gameParamInfo.setEnablePayHistory(true);
			// 为true时使用的游戏登录界面会显示切换账号按钮，为false时则不显示
			gameParamInfo.setEnableUserChange(false);
			// 设置横竖屏，值为UCOrientation.PORTRAIT时为竖屏，为值UCOrientation
			// .LANDSCAPE时为横屏
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
			
			// 调用SDK初始化方法（接口在主线程中执行）
			SDKParams sdkParams = new SDKParams();
			// 设置透传的通知栏参数
			sdkParams.put("pullup_info", SDKActivity.pullupInfo);
			// 设置SDK的Log等级，建议在正式发布时LOG_LEVEL_NONE
			sdkParams.put("logLevel", UCLogLevel.DEBUG);
			// 设置SDK是否是Debug模式 默认为否，BETA和正式发布不需要设置
			sdkParams.put("debugMode", false);
			// pullup_info holds whatever SDKActivity.next read from its intent, possibly null.
			sdkParams.put("gameParams", gameParamInfo);
			try {
				// This exception is caught and logged here; the outer catch covers failures while
				// building the parameters.
				UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLogin(LoginCallBack callback, Activity activity, ServerData sd) {
		try {
			eventReceiver.setLoginCallBack(callback);
			// The result arrives through eventReceiver, not a return value; the callback stored on
			// the line before is what onLoginSucc invokes.
			UCGameSdk.defaultSdk().login(activity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPay(PayInfo pi, Activity activity) {
		try {
			// 调用SDK的支付接口(需传入有效参数，接口在主线程中执行)
			SDKParams sdkParams = new SDKParams();
			// 设置订单参数，可以不传角色信息
			sdkParams.put("roleId", "");
			sdkParams.put("roleName", pi.roleName);
			sdkParams.put("grade", String.valueOf(pi.roleLevel));
			sdkParams.put("callbackInfo", "");
			// amount is price times amount divided by 100, with two decimals: price 600 and amount
			// 2 give "12.00".
			sdkParams.put("amount", String.format("%.2f",pi.price*pi.amount/100f));
			sdkParams.put("serverId", pi.serviceCode+"");
			sdkParams.put("notifyUrl", "");
			// The order id is the toServiceCode result followed directly by payOrder.
			sdkParams.put("cpOrderId", toServiceCode(pi.serviceCode)+pi.payOrder);
			// pi.info must hold the account id at index 0 and the sign at index 1; with fewer
			// entries the outer catch logs the exception and pay is never called.
			sdkParams.put("accountId", pi.info[0]);
			// 签名类型，默认为MD5
			sdkParams.put("signType","MD5");
			// 根据参数签名接口服务端签名结果
			sdkParams.put("sign",pi.info[1]);

			// Echoes the parameters to stdout; roleId, callbackInfo and notifyUrl print empty
			// because they are sent as empty strings.
			System.out.println("ROLE_ID:");
			System.out.println("ROLE_NAME:" + pi.roleName);
			System.out.println("GRADE:" + String.valueOf(pi.roleLevel));
			System.out.println("CALLBACK_INFO:");
			System.out.println("AMOUNT:" + String.format("%.2f",pi.price*pi.amount/100f));
			System.out.println("SERVER_ID:" + pi.serviceCode);
			System.out.println("NOTIFY_URL:");
			System.out.println("CP_ORDER_ID:" + toServiceCode(pi.serviceCode)+pi.payOrder);
			System.out.println("ACCOUNT_ID:" +pi.info[0]);
			sdkParams.put("signType","MD5");
			sdkParams.put("sign",pi.info[1]);

			try {
				// Pay failures are only logged; no callback reports them to the game.
				UCGameSdk.defaultSdk().pay(activity, sdkParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
