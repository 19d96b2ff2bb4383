/*
 * Runs the account registration dialog, from validating the typed fields to saving the new
 * account. A click on the register button checks the fields, then connect() reopens the shared
 * GameManage.net connection, and its connected callback runs registered(). That sends a name check
 * (key 6), and COM_CHECKNAME's reply chains into COM_REGISTER (key 5). On success the account is
 * saved and copied into the login dialog. Every UI change is queued through handlerMessage as a
 * keyed Bundle, and MyHandler turns those keys into progress, toast and dialog actions.
 */
package ysj.login;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.Config;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

public class RegisteredDialog implements View.OnClickListener
{
	private LayoutInflater layoutInflater;
	private View view;
	private Dialog loadingDialog;
	private EditText etAccount, etPassword, etPasswordagain;
	private Button btnRegistered, btnReturn;
	private Activity mContext;
	private Handler handler;
	private ProgressDialog pd;
	/**
	 * Written only by CertificationReply: true when a reply with first byte 4 carries a zero
	 * second byte, false for any other second byte.
	 */
	public boolean ok;
	private boolean isSend;
	private LoginDialog loginDialog;
	
	/**
	 * The handler is created before onCreateView, so messages queued from here on reach MyHandler
	 * on the thread that built this object. The dialog is shown straight away.
	 */
	public RegisteredDialog(Activity context, LoginDialog loginDialog)
	{
		mContext = context;
		this.loginDialog = loginDialog;
		layoutInflater = LayoutInflater.from(context);
		handler = new MyHandler();
		GameManage.net.addReply(new CertificationReply());
		onCreateView();
	}
	
	private void certification() {
		Intent GameIntent = new Intent(GameActivity.activity,CertificationActivity.class);
		GameIntent.putExtra("certification", true);
		GameActivity.activity.startActivity(GameIntent);
	}
	
	/**
	 * Wraps one key/value pair in a Bundle and posts it, so network callbacks and click code take
	 * the same queued path to the views.
	 */
	public void handlerMessage(String key, String value) 
	{
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	public void onCreateView() 
	{
		view = layoutInflater.inflate(R.layout.registered, null);
		etAccount = (EditText) view.findViewById(R.id.registered_et_username);
		etPassword = (EditText) view.findViewById(R.id.registered_et_password);
		etPasswordagain = (EditText) view.findViewById(R.id.registered_et_password_again);
		btnRegistered = (Button) view.findViewById(R.id.registered_btn_registered);
		btnReturn = (Button) view.findViewById(R.id.registered_btn_return);
		btnRegistered.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
		// Not cancelable, so only the Return button or an "exit" state closes it.
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}

	/**
	 * Checks run in order and stop at the first failure: empty account, then either password
	 * empty, then a mismatch. Trimming means "  " counts as empty, and " abc" matches "abc".
	 */
	public void onClick(View v) 
	{
		if (v == btnRegistered) 
		{
			String account = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			String password_again = etPasswordagain.getText().toString().trim();
			if (account == null || account.equals("")) 
			{
				handlerMessage("message", "账号不能为空");
			} 
			else if (password == null || password.equals("") || password_again == null || password_again.equals("")) 
			{
				handlerMessage("message", "密码不能为空");
			} 
			else if (password != null && password_again != null && !password.equals(password_again)) 
			{
				handlerMessage("message", "两次密码不一致");
			} 
			else
			{
				connect();
			}
		} 
		else if (v == btnReturn) 
		{
			loadingDialog.dismiss();
			loginDialog.show();
		}
	}
	
	/**
	 * Locks the UI first, then closes and clears the connection before adding the connected
	 * listener. The registration request is sent only once the server confirms the connection.
	 */
	private void connect() 
	{
		handlerMessage("state", "lock");
		if(GameManage.net!=null)
		{
			GameManage.net.close();
			GameManage.net.clear();
		}
		LinkInfo info = new LinkInfo(); 
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED
		(
			new EventConnect()
			{
				public void action()
				{
					registered();
				}
			}
		));
		GameManage.net.connection( Begin.ip, Begin.port );
	}

	/**
	 * Reads the fields again when the connection comes up, so the values sent are whatever the
	 * boxes hold at that moment.
	 */
	private void registered() 
	{
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		handlerMessage("state", "lock");
		new COM_CHECKNAME(account, password).sendCheckName();
	}
	
	/**
	 * 请求邀请码
	 * */
	private void inviteCode(String account, String inviteCode) {
		Log.i("telderen","发送！！！");
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte((byte) 5); //邀请码
			gdos.writeUTF(account);
			gdos.writeUTF(inviteCode);
			ss.send((byte) 214);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the "state" values and also shows a "message" if one is present, so a single Bundle
	 * can carry both. Unknown states are ignored.
	 */
	private class MyHandler extends Handler 
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String state = bundle.getString("state");
			if (state != null) 
			{
				if (state.equals("lock")) 
				{
					// The progress dialog is created once and reused on later locks.
					if (pd == null) 
					{
						pd = ProgressDialog.show(mContext, "", "请稍后…");
					} 
					else 
					{
						pd.show();
					}
				} 
				else if (state.equals("unlock")) 
				{
					if (pd != null) 
					{
						pd.dismiss();
					}
				} 
				else if (state.equals("login")) 
				{
					// Rebuilds the registration view only if a progress dialog has ever been
					// shown.
					if (pd != null) 
					{
						pd.dismiss();
						onCreateView();
					}
				} 
				else if (state.equals("exit")) 
				{
					loadingDialog.dismiss();
					loginDialog.show();
				} 
				else if (state.equals("shiming")) 
				{
						certification();
				}
			}
			String message = bundle.getString("message");
			if (message != null) 
			{
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 收邀请码回应
	 * */
	private class CertificationReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(214);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				int invite = dis.readByte();
				if(invite == 4){
					int b = dis.readByte();
					if(b != 0){
						ok=false;
						handlerMessage("state", "icon error");
					} else{
						ok=true;
						handlerMessage("state", "icon right");
					}
				} else if(invite ==5 ){
					int b = dis.readByte();
					if(b==0){
						Log.i("telderen", "邀请人确定");
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 注册
	 * */
	public class COM_REGISTER implements NetReply 
	{
		private String account, password;
		
		public COM_REGISTER(String account, String password) 
		{
			this.account = account;
			this.password = password;
		}
		
		public String getKey() {
			return String.valueOf(5);
		}
	
		/**
		 * Unlocks the screen before parsing and drops this listener, so only the first reply on
		 * key 5 is handled. Result codes 1 to 3 show a toast. Any other code shows nothing.
		 */
		public void readData(ByteArrayInputStream bis) 
		{
			Config.UnlockScreen();
			handlerMessage("state", "unlock");
			GameManage.net.removeReply(getKey());
			try 
			{
				GameDataInputStream dis = new GameDataInputStream(bis);
				int result = dis.readByte();
				switch (result) 
				{
					// For 0, "exit" is queued after the success toast, so the toast shows and then
					// this dialog closes and the login dialog reopens. The account and password
					// are saved in record slots 1 and 2 and copied into the login fields.
					case 0 :
						handlerMessage("message", "注册成功");
						handlerMessage("state", "exit");
						Begin.setAccountName(account);
						Begin.setAccountPassword(password);
						// 保存注册信息
						Record.saveDate("accountNormal", account, 1);
						Record.saveDate("accountNormal", password, 2);
						// 登陆界面写入新帐号密码
						loginDialog.etAccount.setText(account);
						loginDialog.etPassword.setText(password);
						// 联运调用 
						if (GameActivity.getSDK() != null)
							GameActivity.getSDK().onRegisterSuccess(GameActivity.activity, account);
						break;
					case 1 :
						handlerMessage("message", "该账号已被注册");
						handlerMessage("state", "unlock");
						break;
					case 2 :
						handlerMessage("message", "信息包含非法字符");
						handlerMessage("state", "unlock");
						break;
					case 3 :
						handlerMessage("message", "验证码错误");
						handlerMessage("state", "unlock");
						break;
				}
				dis.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	
		/**
		 * Registers this listener before sending, so the reply has a receiver waiting. The field
		 * order is fixed: account, password, two empty strings, a sub-channel byte, and another
		 * empty string.
		 */
		public void sendRegister() 
		{
			try 
			{	
				GameManage.net.addReply(this);
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeUTF(account);
				gdos.writeUTF(password);
				gdos.writeUTF(""); // 真实姓名
				gdos.writeUTF(""); // 身份证
				gdos.writeByte( GameActivity.getSDK().getSubChannelID() );  //发送来源信息
				gdos.writeUTF("");//邀请码
				ss.send((byte) 5);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 检测注册名是否存在
	 * */
	public class COM_CHECKNAME implements NetReply 
	{
		private String account, password;
		public COM_CHECKNAME(String account, String password) 
		{   
			this.account = account;
			this.password = password;
		}
	
		public String getKey() {
			return String.valueOf(6);
		}
	
		/**
		 * Drops the listener first, so a repeated reply on key 6 is ignored. A 0 result locks the
		 * screen again and sends the register request, so the lock lasts across both steps.
		 * Results other than 0 or 1 leave the screen unlocked with no message.
		 */
		public void readData(ByteArrayInputStream bis) 
		{
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try 
			{
				GameDataInputStream dis = new GameDataInputStream(bis);
				int result = dis.readByte(); 
				switch (result) 
				{
				case 0 :   //用户名不存在
					Config.lockScreen();
					new COM_REGISTER(account, password).sendRegister();
					break;
				case 1 :   //用户名已经存在
					handlerMessage("message", "该账号已经存在");
					handlerMessage("state", "unlock");
					break;
				}
				dis.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	
		/**
		 * Locks the screen and adds the listener before sending only the account on key 6. The
		 * password is held for the register step.
		 */
		public void sendCheckName() 
		{
			try 
			{
				Config.lockScreen();
				GameManage.net.addReply(this);
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeUTF(account);
				ss.send((byte) 6);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	
}
