/*
 * Shows a non-cancelable password-reset form over the login screen; it collects a name, an ID
 * number, an account and a new password, rejects any empty one, and sends them on a freshly opened
 * server connection. UI updates are posted through handlerMessage to MyHandler on the constructing
 * thread. Confirm runs changepassword and then connect, whose connected callback registers
 * ForgetPasswordReply before sending. A reply that starts with byte 3 is parsed, and result 0
 * closes the form and shows loginDialog again.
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

public class ForgetPasswordDialog implements View.OnClickListener{
	private LoginDialog loginDialog;

	private Activity mContext;
	private Dialog loadingDialog;
	private LayoutInflater layoutInflater;
	private View view;

	private EditText etAccount;// 用户名
	private EditText etName;// 姓名
	private EditText etIDcard;//身份证
	private EditText etPassword;//密码
	private Button btnConfirm; // 确定
	private Button btnReturn;// 返回
	
	private Handler handler;
	/**
	 * Created on the first "lock" and reused after that.
	 */
	private ProgressDialog pd;
	
	public ForgetPasswordDialog(Activity context,LoginDialog loginDialog) {
		this.mContext = context;
		this.loginDialog = loginDialog;
		layoutInflater = LayoutInflater.from(mContext);
		// Bound to the constructing thread's Looper, so replies handled elsewhere change views
		// only through this handler.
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
						// A "login" state rebuilds the form, but only once a progress dialog has
						// been created.
						if (pd != null){
							pd.dismiss();
							onCreateView();
						}
					}else if(state.equals("exit")){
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
			// One key per Message; a prompt and a state sent back to back are applied in the order
			// they were sent.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString(key, value);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	
	public void onCreateView(){
		view = layoutInflater.inflate(R.layout.forgetpassword,null);
		
		etName = (EditText) view
				.findViewById(R.id.forgetpassword_et_name);
		etIDcard = (EditText) view
				.findViewById(R.id.forgetpassword_et_idcard);
		etAccount = (EditText) view.findViewById(R.id.forgetpassword_et_account);
		etPassword = (EditText)view.findViewById(R.id.forgetpassword_et_password);
		btnConfirm = (Button) view.findViewById(R.id.forgetpassword_btn_confirm);
		btnConfirm.setOnClickListener(this);
		btnReturn = (Button) view.findViewById(R.id.forgetpassword_btn_return);
		btnReturn.setOnClickListener(this);
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		// Back cannot close the form; it closes only through the return button or an "exit" state.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}
	@Override
	public void onClick(View v) {
		if (v==btnConfirm) {
			changepassword();
		}else if (v==btnReturn) {
			loadingDialog.dismiss();
			loginDialog.show();
		}
	}
	private void changepassword(){
		// Trimmed input makes whitespace-only fields count as empty.
		final String name = etName.getText().toString().trim();
		final String idcard = etIDcard.getText().toString().trim();
		final String account = etAccount.getText().toString().trim();
		final String password = etPassword.getText().toString().trim();
		
		// The checks run in the order name, ID, account, password and stop at the first empty
		// field, so each click shows at most one prompt.
		if (name==null||name.equals("")) {
			handlerMessage("message","\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
			
			return;
		}
		if (idcard==null||idcard.equals("")) {
			handlerMessage("message","\u8bc1\u4ef6\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (account==null||account.equals("")) {
			handlerMessage("message", "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (password==null||password.equals("")) {
			handlerMessage("message", "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		// Parameters here are account, name, idcard, password, which differs from the order the
		// fields are written below.
		connect(account, name, idcard, password);
	}
	
	private void connect(final String account,final String name,final String idcard,final String password){
		// Shows the progress dialog before the network work; ForgetPasswordReply dismisses it.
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
				// 发送找回密码信息：姓名、证件、账号、新密码
				try {
					// Registered before the request is sent, so the handler is ready for the
					// answer.
					GameManage.net.addReply(new ForgetPasswordReply());
					SendStream sendStream = new SendStream();
					GameDataOutputStream gdos = sendStream.getGdos();
					// The leading 3 is checked again in readData before the result is read; the
					// fields follow as name, ID, account, password under command byte 0xd6.
					gdos.writeByte(3);
					gdos.writeUTF(name);
					gdos.writeUTF(idcard);
					gdos.writeUTF(account);
					gdos.writeUTF(password);
					sendStream.send((byte) 0xd6);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
		// The connected callback was registered above, before connecting, so the connect event is
		// not missed.
		GameManage.net.connection(Begin.ip, Begin.port);
	}
	
	private class ForgetPasswordReply implements NetReply{

		@Override
		public String getKey() {
			// The key is the command's decimal text: "214" for 0xd6.
			return String.valueOf(0xd6);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				// Unlocks before parsing, so the progress dialog goes away even when the first
				// byte is not 3 or reading fails.
				handlerMessage("state", "unlock");
				GameDataInputStream st = new GameDataInputStream(bais);
				if (st.readByte()==3) {
					byte result = st.readByte();
					// Result 0 shows a prompt and sends "exit"; 1 and 2 show a prompt and keep the
					// form open; any other value shows nothing.
					switch (result) {
					case 0:
						handlerMessage("message", "\u5bc6\u7801\u91cd\u7f6e\u6210\u529f");
						handlerMessage("state", "exit");
						break;
					case 1:
						handlerMessage("message", "\u4fe1\u606f\u4e0d\u5339\u914d");
						handlerMessage("state", "unlock");
						break;
					case 2:
						handlerMessage("message", "\u8d26\u53f7\u4e0d\u5b58\u5728");
						handlerMessage("state", "unlock");
						break;
					default:
						break;
					}
				}
				st.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
