/*
 * Drives the login panel for the chosen game server. showPanel locks the screen with a progress
 * dialog and reconnects, and a connected reply registered before connecting posts "login", which
 * builds the panel. Every UI change goes through handlerMessage, so network callbacks reach
 * widgets only through the Handler. Login sends request type 1 and registers COM_ENTER to read the
 * answer; an inactive-account answer starts COM_ACTIVITY, and its success sends the login again
 * with the credentials kept in Begin. The register, change-password and recovery dialogs receive
 * this instance and call show() to bring the panel back.
 */
package ysj.login;

import A.GameQueue;
import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;

import HD.connect.EventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import main.GameManage;
import main.LinkInfo;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ysj.main.GameActivity;

/**
 * 高级界面的登录对话框：连接所选服务器，输入账号密码登录，
 * 也可打开注册、修改密码、找回密码对话框(它们关闭时回到本对话框)。
 */
public class LoginDialog implements View.OnClickListener {
	private Activity mContext;
	/**
	 * Supplies the gateway connection that is closed on a successful login, and the previous state
	 * that ModuleEnter enters with.
	 */
	private Begin begin;
	private LayoutInflater layoutInflater;
	private View view;
	/**
	 * The login panel itself. It stays null until onCreateView runs, so show() and every button
	 * branch in onClick require the panel to have been built first.
	 */
	private Dialog loadingDialog;

	EditText etAccount;// 用户名
	EditText etPassword;// 密码
	private Button btnLogin;// 登录
	private Button btnRegistered;// 注册
	private Button btnChangePassword;// 修改密码
	private Button btnForgetPassword;// 找回密码
	private Button btnReturn;// 返回

	private Handler handler;
	/**
	 * Created on the first "lock" and reused after that. Being non-null is also what lets the
	 * "login" state open the panel.
	 */
	private ProgressDialog pd;

	public LoginDialog(Activity context, Begin begin) {
		this.mContext = context;
		this.begin = begin;
		layoutInflater = LayoutInflater.from(mContext);
		// The no-argument Handler binds to the Looper of the constructing thread, so this
		// constructor must run on the UI thread for the toasts and dialogs in handleMessage to
		// work.
		handler = new MyHandler();
	}

	// handler消息处理器
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A bundle from handlerMessage carries one key, so each message runs either a state
			// branch or the toast, not both.
			Bundle bundle = msg.getData();
			// 处理状态信息
			final String state = bundle.getString("state");
			if (state != null) {
				if (state.equals("lock")) {
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍后…");
					} else
						pd.show();
				} else if (state.equals("unlock")) {
					if (pd != null)
						pd.dismiss();
				} else if (state.equals("login")) {
					// 连接成功：等待中的才打开登录面板
					if (pd != null) {
						pd.dismiss();
						onCreateView();
					}
				} else if (state.equals("exit")) {
					// Sent after a successful or queued login, so both the progress dialog and the
					// panel close.
					if (pd != null)
						pd.dismiss();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
			}
			// 处理提示信息
			final String message = bundle.getString("message");
			if (message != null)
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 处理消息，提供给外部调用 state: lock--锁定 unlock--解锁 login--打开面板 exit--关闭 message--信息
	 */
	public void handlerMessage(String key, String value) {
		// Wraps one key/value pair so that any thread can post it. For example,
		// handlerMessage("message", "密码错误") ends in a long toast on the handler's thread.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/** 从服务器列表进入：先连接服务器，连上后打开登录面板 */
	public void showPanel() {
		handlerMessage("state", "lock");
		reconnect();
	}

	/** (重新)连接所选服务器 */
	public void reconnect() {
		// The old connection is closed and cleared before a new one is made. The lines below use
		// GameManage.net unconditionally, so they rely on constructing LinkInfo to leave it set.
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
		}
		new LinkInfo();
		// The connected reply is registered before connection() is called, so an immediate connect
		// event still finds its listener.
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {
			@Override
			public void action() {
				handlerMessage("state", "login");
			}
		}));
		GameManage.net.connection(Begin.ip, Begin.port);
	}

	public void onCreateView() {
		// Builds the panel fresh on every successful connect. Slots 1 and 2 of the "accountNormal"
		// record prefill the account and password; COM_ENTER writes these slots after a successful
		// login.
		view = layoutInflater.inflate(R.layout.login, null);

		etAccount = (EditText) view.findViewById(R.id.login_et_account);
		etPassword = (EditText) view.findViewById(R.id.login_et_password);
		if (Record.getRmsState("accountNormal")) {
			etAccount.setText(Record.loadDate("accountNormal", "", 1));
			etPassword.setText(Record.loadDate("accountNormal", "", 2));
		}
		btnLogin = (Button) view.findViewById(R.id.login_btn_login);
		btnLogin.setOnClickListener(this);
		btnRegistered = (Button) view.findViewById(R.id.login_btn_registered);
		btnRegistered.setOnClickListener(this);
		btnChangePassword = (Button) view.findViewById(R.id.login_btn_changepassword);
		btnChangePassword.setOnClickListener(this);
		btnForgetPassword = (Button) view.findViewById(R.id.login_btn_forgetpassword);
		btnForgetPassword.setOnClickListener(this);
		btnReturn = (Button) view.findViewById(R.id.login_btn_return);
		btnReturn.setOnClickListener(this);
		// Not cancelable, so the panel closes only through its buttons or the "exit" state.
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}

	/** 其他对话框关闭后重新显示 */
	public void show() {
		// Reuses the panel built by onCreateView; the sub-dialogs call this when they close.
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			// Both fields are trimmed, so input made only of spaces counts as empty and gives a
			// toast without sending anything.
			String account = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			if (account.equals("")) {
				handlerMessage("message", "账号不能为空");
			} else if (password.equals("")) {
				handlerMessage("message", "密码不能为空");
			} else {
				// The credentials are stored before sending because COM_ENTER saves them on
				// success and COM_ACTIVITY resends them after activation.
				Begin.setAccountName(account);
				Begin.setAccountPassword(password);
				new COM_ENTER().sendEnter(account, password);
			}
		} else if (v == btnRegistered) {
			// The panel is hidden rather than discarded; the sub-dialog gets this instance so it
			// can call show() later.
			loadingDialog.dismiss();
			new RegisteredDialog(mContext, this);
		} else if (v == btnChangePassword) {
			loadingDialog.dismiss();
			new ChangePasswordDialog(mContext, this);
		} else if (v == btnForgetPassword) {
			loadingDialog.dismiss();
			new ForgetPasswordDialog(mContext, this);
		} else if (v == btnReturn) {
			// 回到服务器列表，断开本服连接
			loadingDialog.dismiss();
			// Leaving the panel also drops this server's connection; choosing a server again goes
			// through showPanel and reconnect.
			GameManage.net.close();
		}
	}

	/**
	 * 0x01 登录游戏
	 */
	private class COM_ENTER implements NetReply {
		/**
		 * These are the values of the first byte of the reply to request type 1. Value 6, a frozen
		 * account, is matched as a literal in readData.
		 */
		private final byte LOGIN = 0x00;// 登录
		private final byte QUEUE = 0x01;// 队列
		private final byte RELOAD = 0x02;// 重复登录
		private final byte MISSACCOUNT = 0x03;// 不存在的帐号
		private final byte INVALIDPASSWORD = 0x04;// 错误密码
		private final byte INACTIVE = 0x05;// 未激活账号

		@Override
		public String getKey() {
			// The key "1" matches the type byte passed to send in sendEnter, which is how the
			// reply is routed to this object.
			return String.valueOf(1);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// The reply removes itself first so that each request is answered once; only the QUEUE
			// branch registers it again.
			GameManage.net.removeReply(getKey());
			handlerMessage("state", "unlock");
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				// Only the first byte is read. A value outside 0 to 6 shows nothing, but the
				// progress dialog has already been unlocked above.
				switch (dis.readByte()) {
				case LOGIN:
					// 保存账号密码
					Record.saveDate("accountNormal", Begin.getAccountName(), 1);
					Record.saveDate("accountNormal", Begin.getAccountPassword(), 2);
					handlerMessage("state", "exit");
					begin.getGateway().close();// 关闭服务器列表的连接
					// 开始进游戏
					new ModuleEnter(begin).enter(begin.getPrevious());
					break;
				case QUEUE:
					// 排到了再回登录结果
					GameManage.net.addReply(this);
					handlerMessage("state", "exit");
					handlerMessage("message", "进入等待队列！");
					GameManage.queueScreen = new GameQueue();
					GameManage.loadModule(GameManage.queueScreen);
					break;
				case RELOAD:
					handlerMessage("message", "您的账号已在别处登陆");
					break;
				case MISSACCOUNT:
					handlerMessage("message", "账号不存在");
					break;
				case INVALIDPASSWORD:
					handlerMessage("message", "密码错误");
					break;
				case INACTIVE:
					// The activation request locks the screen again, and its reply decides whether
					// the login is retried.
					new COM_ACTIVITY().sendActivity();
					break;
				case 6:
					handlerMessage("message", "您的账号已冻结，请联系客服");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendEnter(String account, String password) {
			// Locks before registering and sending; the reply's readData unlocks.
			handlerMessage("state", "lock");
			GameManage.net.addReply(this);
			try {
				SendStream sendStream = new SendStream();
				// Payload order is account UTF, password UTF, then an int channel ID, which is 0
				// when there is no SDK. The test client in s14 writes the same layout by hand.
				GameDataOutputStream gdos = sendStream.getGdos();
				gdos.writeUTF(account);
				gdos.writeUTF(password);
				if (GameActivity.getSDK() != null)
					gdos.writeInt(GameActivity.getSDK().getChannelID());
				else
					gdos.writeInt(0);
				sendStream.send((byte) 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 0x04 激活账号，成功后重新登录
	 */
	private class COM_ACTIVITY implements NetReply {

		@Override
		public String getKey() {
			// The key "4" matches the type byte used by sendActivity.
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameManage.net.removeReply(getKey());
			handlerMessage("state", "unlock");
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				switch (dis.readByte()) {
				// 0 retries the login with Begin's stored credentials, 1 shows a failure toast,
				// and any other value only unlocks.
				case 0:
					new COM_ENTER().sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
					break;
				case 1:
					handlerMessage("message", "游戏激活失败！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendActivity() {
			handlerMessage("state", "lock");
			GameManage.net.addReply(this);
			try {
				SendStream sendStream = new SendStream();
				sendStream.getGdos().writeUTF("");// 激活码
				sendStream.send((byte) 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
