/*
 * Base class for each channel SDK; subclasses supply the channel ids and override the hooks they
 * need. Login state (token, uid, the login stream, the change-account and advance-login flags)
 * lives here, and token and uid are static, so every instance shares them. ADDRESS with
 * ADDRESSINDEX picks the login server, and reconnect steps to the next entry. The lifecycle,
 * login, pay and UI methods default to doing nothing or returning null, false or true as shown.
 */
package ysj.sdk;

import A.others.Button;

import EvsaRen.StartCover;

import HD.ui.object.button.JButton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import gateway.ServerData;

import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.Role;

import other.GameConfig;

import jalteRen.GameDataInputStream;

import ysj.login.GuardianShipBtn;
import ysj.main.Event;
import ysj.main.GameActivity;

public abstract class SDK {
	protected static String token = "";// 令牌，表示玩家账号
	protected static String uid = "";// 该玩家在SDK内部的编号，属性值，不属于玩家
	/**
	 * The second host is read from the sdk.fallback.host system property, with a built-in default
	 * when it is unset.
	 */
	private final String[][] ADDRESS = {
			 { "test-server.example", "14999" },
			 { System.getProperty("sdk.fallback.host", "203.0.113.10"), "14999" },
	};

	protected GameDataInputStream gdisLogin;
	protected boolean reconnect;
	/**
	 * Starts at -1, so reconnect must run at least once before getAddress or getPort, or indexing
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static byte ADDRESSINDEX = -1;
	protected boolean changeAccount;
	protected boolean hasLoginAdvance;

	protected int serviceCode;

	public String getAddress() {
		return ADDRESS[ADDRESSINDEX][0];
	}

	public String getPort() {
		return ADDRESS[ADDRESSINDEX][1];
	}

	public boolean isLastReconnect() {
		// True once the index reaches the last entry: with two entries, when ADDRESSINDEX is 1.
		return ADDRESSINDEX >= ADDRESS.length - 1;
	}

	public void reconnect() {
		// Advances and clamps at the last entry: -1 becomes 0, 0 becomes 1, and 1 stays 1. Each
		// call also sets the reconnect flag.
		ADDRESSINDEX = (byte) Math.min(ADDRESS.length - 1, ADDRESSINDEX + 1);
		reconnect = true;
		System.out.println("重连" + ADDRESS[ADDRESSINDEX][0] + ":"+ ADDRESS[ADDRESSINDEX][1] + "  " + ADDRESSINDEX);
	}

	public void setLoginStream(GameDataInputStream gdis) {
		gdisLogin = gdis;
	}

	public void setToken(String token) {
		SDK.token = token;
	}

	public void setUID(String uid) {
		SDK.uid = uid;
	}

	public void loginAdvance(boolean b) {
		hasLoginAdvance = b;
	}

	public GameDataInputStream getLoginStream() {
		return gdisLogin;
	}

	public String getToken() {
		return token;
	}

	public String getUID() {
		return uid;
	}

	/**
	 * A new GuardianShipBtn is built on every call, so callers don't share one button.
	 */
	public Button getAccountBtn() {
		return new GuardianShipBtn();
	}

	public boolean hasLoginAdvance() {
		return hasLoginAdvance;
	}

	/**
	 * These feature flags all default to off; a channel subclass overrides the ones it supports.
	 */
	public boolean hasAd() {
		return false;
	}

	public boolean isAdvancedUi() {
		return false;
	}

	public boolean hasMouse() {
		return false;
	}

	public boolean beShield() {
		return false;
	}

	public boolean isExitFromSDK() {
		return false;
	}

	public String[] getTempValue() {
		return null;
	}

	public JButton[] getActiveBtns() {
		return null;
	}

	public void setServiceCode(int code) {
		serviceCode = code;
	}

	public int getServiceCode() {
		return serviceCode;
	}

	/**获取渠道id*/
	public abstract byte getChannelID();
	
	/**获取二级渠道id*/
	public abstract byte getSubChannelID();
	
	public int getFirm(){
		return 0;
	}

	public boolean isPK() {
		return true;
	}

	protected final String toServiceCode(int code) {
		// Pads a code to three digits: 7 gives "007" and 42 gives "042". Anything outside 0 to
		// 999, such as 1000 or -1, gives "000".
		if (code > 999 || code < 0) {
			return "000";
		} else {
			StringBuffer sb = new StringBuffer();
			int bu = 3 - String.valueOf(code).length();
			for (int i = 0; i < bu; i++) {
				sb.append('0');
			}
			return sb.append(code).toString();
		}
	}

	protected final void gameReset() {
		// The game is closed before the desk changes, so StartCover starts on a fresh state.
		GameConfig.GameClose();
		GameManage.changeDesk(new StartCover());
	}

	/**
	 * Activity lifecycle hooks; the default bodies are empty, so a subclass overrides only the
	 * events it handles.
	 */
	public void onFirstCreate(Activity activity) {
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onFinish(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onSameActivity(Activity activity) {

	}

	public void onDifferentActivity(Activity activity) {

	}

	public void attachBaseContext(Application app, Context newBase) {

	}

	public void onNewIntent(Activity activity, Intent intent) {

	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	/**
	 * The default body never calls observer, so a channel that needs a login callback must
	 * override this.
	 */
	public void onLogin(LoginCallBack observer, Activity activity,
			ServerData sd) {

	}

	public void onLoginSuccess(Activity activity, String result) {

	}

	public void onRegisterSuccess(Activity activity, String result) {
	}

	public void onWebLogin(Activity activity, String result) {

	}

	public void onLoginAdvance(Activity activity) {

	}

	public void onChangeAccount(LoginCallBack observer, Activity activity,
			ServerData sd) {
	}

	/**
	 * Only stores the flag; subclasses read it through isChangeAccount.
	 */
	public void setChangeAccount(boolean change) {
		changeAccount = change;
	}

	public boolean isChangeAccount() {
		return changeAccount;
	}

	public void onExitGame(Activity activity) {
	}

	public void onPay(PayInfo pi, Activity activity) {
	}

	public void onPaySuccess(Activity activity, int price) {
	}

	/**
	 * The default assumes login goes through the SDK.
	 */
	public boolean isSDKLogin() {
		return true;
	}

	public boolean isTraditional() {
		return false;
	}

	/** 获取游戏主图标动画图片*/
	public SDKLogoConnect getLogoConnect() {
		// A null default means no SDK logo; SP_LogoScreen calls its connect directly and needs a
		// non-null one.
		return null;
	}

	public Image getMoreWord() {
		return null;
	}

	/** 获取从游戏返回主界面时的界面*/
	public engineModule.Module getBackMainMenuScreen() {
		return null;
	}

	public Event getCodeBackEvent() {
		return null;
	}

	/** 获取充值界面SDK逻辑连接*/
	public SDKRechargeConnect getRechargeConnect(Activity activity) {
		return null;
	}

	/** 获取充值界面 */
	public engineModule.Module getRechargeModule() {
		return null;
	}

	public void onCreateRole(String factionName, Role role, Activity activity) {

	}

	public void onCreateRole(GameActivity activity, Role role) {

	}

	public void onBackToCoverEvent(Activity activity) {

	}

	public void OnLevelUp() {

	}
	/** 进入游戏 */
	public void onIntoGame(Activity activity,Class<?> SplashScreen) {

	}
	
	public void onAdTouch(Activity activity) {

	}
	
	public void onBBS(Activity activity){

	}
	
	public void onMoreGame(Activity activity) {

	}
	
	public void onKeyDownTest1(Activity mainActivity) {

	}
	
	public void onKeyDownTest2(Activity mainActivity) {

	}
	
	/**加速*/
	public boolean speedUp(){
		// Defaults to true; a subclass may return false.
		return true;
	}
	
	public void onPayConnect(int payId,GameDataInputStream dis){
		
	}
	
}
