/*
 * Shows a non-cancelable change-password form over the login screen and sends the account, old
 * password and new password to the server on a freshly opened connection. Views change only
 * through handlerMessage, which posts one key/value pair per Message to MyHandler. Confirm runs
 * changepassword and then connect, whose connected callback registers ChangePasswordReply and
 * sends the request. That reply dismisses the progress dialog and, on result 0, closes this form
 * and shows loginDialog again.
 */
package ysj.login;

import A.begin.Begin;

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

public class ChangePasswordDialog implements View.OnClickListener{
	/**
	 * The dialog this form covers; it is shown again on return or after a successful change.
	 */
	private LoginDialog loginDialog;

	private Activity mContext;
	private Dialog loadingDialog;
	private LayoutInflater layoutInflater;
	private View view;

	private EditText etAccount;// 用户名
	private EditText etOldPassword;// 旧密码
	private EditText etPassword;// 新密码
	private EditText etPasswordagain;//再次输入的密码
	private Button btnRegistered; // 确定
	private Button btnReturn;// 返回
	
	private Handler handler;
	/**
	 * Created on the first "lock" and reused after that, so repeated requests do not stack
	 * progress dialogs.
	 */
	private ProgressDialog pd;
	
	public ChangePasswordDialog(Activity context,LoginDialog loginDialog) {
		this.mContext = context;
		this.loginDialog = loginDialog;
		layoutInflater = LayoutInflater.from(mContext);
		// Handler() binds to the constructing thread's Looper, so every state and prompt change
		// runs on that thread, whichever thread calls handlerMessage.
		handler = new MyHandler();
		onCreateView();
	}

	// handler消息处理器
		private class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				// 处理状态信息
				final String state = bundle.getString("state");
				if (state != null) {
					if (state.equals("lock")) {
						if (pd == null) {
							pd = ProgressDialog.show(mContext, "", "\u8bf7\u7a0d\u540e\u2026");
						} else
							pd.show();
					} else if (state.equals("unlock")) {
						if (pd != null)
							pd.dismiss();
					} else if(state.equals("login")){
						if (pd != null){
							pd.dismiss();
							onCreateView();
						}
					}else if(state.equals("exit")){
						// "exit" leaves pd alone because the reply has already sent "unlock"
						// before it.
						loadingDialog.dismiss();
						loginDialog.show();
					}
				}
				// 处理提示信息
				final String message = bundle.getString("message");
				if (message != null)
					Toast.makeText(mContext, message, Toast.LENGTH_LONG)
							.show();
			}
		}

		/**
		 * 处理消息，提供给外部调用 state: lock--锁定 unlock--解锁 exit--关闭 message--信息
		 * 
		 * @param key 消息类型
		 * @param value 消息内容
		 */
		public void handlerMessage(String key, String value) {
			// Each call posts its own Message, so a reply that sends a prompt and then a state has
			// them applied in that order.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString(key, value);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	
	public void onCreateView(){
		view = layoutInflater.inflate(R.layout.changepassword,null);
		
		etAccount = (EditText) view
				.findViewById(R.id.changepassword_et_useraccount);
		etOldPassword = (EditText) view
				.findViewById(R.id.changepassword_et_oldpassword);
		etPassword = (EditText) view.findViewById(R.id.changepassword_et_password);
		etPasswordagain = (EditText)view.findViewById(R.id.changepassword_et_password_again);
		btnRegistered = (Button) view.findViewById(R.id.changepassword_btn_confirm);
		btnRegistered.setOnClickListener(this);
		btnReturn = (Button) view.findViewById(R.id.changepassword_btn_return);
		btnReturn.setOnClickListener(this);
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		// Back cannot close the form; it closes only through the return button or an "exit" state.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}
	@Override
	public void onClick(View v) {
		if (v==btnRegistered) {
			changepassword();
		}else if (v==btnReturn) {
			loadingDialog.dismiss();
			loginDialog.show();
		}
	}
	private void changepassword(){
		// Input is trimmed, so " abc " and "abc" match in the comparison below, and
		// whitespace-only input counts as empty.
		final String account = etAccount.getText().toString().trim();
		final String oldpassword = etOldPassword.getText().toString().trim();
		final String password = etPassword.getText().toString().trim();
		final String passwordagain = etPasswordagain.getText().toString().trim();
		
		if (account==null||account.equals("")) {
			handlerMessage("message","\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (password==null||password.equals("")||passwordagain==null||passwordagain.equals("")) {
			handlerMessage("message", "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return ;
		}
		if (password!=null&&passwordagain!=null&&!password.equals(passwordagain)) {
			handlerMessage("message", "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
			return;
		}
		// Only the account and the two new-password fields are checked; the old password is sent
		// trimmed, even when it is empty.
		connect(account, oldpassword, password);
	}
	
	private void connect(final String account,final String oldpassword,final String newpassword){
		// Shows the progress dialog before any network work; ChangePasswordReply dismisses it.
		handlerMessage("state", "lock");
		// Any earlier connection is closed and cleared before a new one is made.
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
		}
		// GameManage.net is dereferenced right after, so constructing LinkInfo has to leave it
		// non-null.
		new LinkInfo();
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {
			@Override
			public void action() {
				// 发送修改密码信息
				try {
					// Registered before the request goes out, so the handler is in place when the
					// answer arrives.
					GameManage.net.addReply(new ChangePasswordReply());
					SendStream sendStream = new SendStream();
					GameDataOutputStream gdos = sendStream.getGdos();
					gdos.writeUTF(account);
					gdos.writeUTF(oldpassword);
					gdos.writeUTF(newpassword);
					// Sends the fields in the order account, old password, new password, tagged
					// with command byte 0x0e.
					sendStream.send((byte) 0x0e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
		// The connected callback was registered above, before connecting, so the connect event is
		// not missed.
		GameManage.net.connection(Begin.ip, Begin.port);
	}
	
	private class ChangePasswordReply implements NetReply{

		@Override
		public String getKey() {
			// The key is the command's decimal text: "14" for 0x0e.
			return String.valueOf(0x0e);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregisters itself by key first, so it handles a single response.
			GameManage.net.removeReply(getKey());
			handlerMessage("state", "unlock");
			try {
				GameDataInputStream st = new GameDataInputStream(bais);
				byte result = st.readByte();
				// Result 0 also sends "exit" and closes the form; 1, 2 and any other value show a
				// prompt and leave the form open for another try.
				switch (result) {
				case 0:
					handlerMessage("message", "\u4fee\u6539\u5bc6\u7801\u6210\u529f");
					handlerMessage("state", "exit");
					break;
				case 1:
					handlerMessage("message", "\u5bc6\u7801\u9519\u8bef");
					handlerMessage("state", "unlock");
					break;
				case 2:
					handlerMessage("message", "\u8be5\u8d26\u53f7\u4e0d\u5b58\u5728");
					handlerMessage("state", "unlock");
					break;
				default:
					handlerMessage("message", "\u8d26\u53f7\u5f02\u5e38");
					handlerMessage("state", "unlock");
					break;
				}
				st.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
