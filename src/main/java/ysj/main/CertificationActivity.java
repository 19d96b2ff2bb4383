/*
 * Collects a real name and an 18-character ID for the account stored in Begin, and sends them as
 * sub-command 1 on key 214. onCreate replaces any key-214 listener with this activity's
 * CertificationReply. A lock starts a 15-second countdown thread, and an unlock cancels it by
 * setting time to -1. A success reply, an auth-timeout reply or the countdown running out all
 * finish the activity and construct an InherentOrder.
 */
package ysj.main;

import A.begin.Begin;

import HD.InherentOrder;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class CertificationActivity extends Activity  {

	public static boolean isCertification = true;
	public static boolean isCertificationAgain=false;
	private EditText etName,etID;
	private ProgressDialog pd;
	private Button btnDefine,btnReturn;
	private Handler handler;
	/**
	 * Shared by the countdown thread and MyHandler. Positive values are the seconds left, and -1
	 * means the wait was cancelled by an unlock.
	 */
	int time;
	public static boolean certification;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification);
		etName = (EditText) findViewById(R.id.etName);
		etID = (EditText) findViewById(R.id.etID);
		btnDefine = (Button) findViewById(R.id.ctaDefine);
		btnDefine.setOnClickListener(new OnClickDefine());
		btnReturn = (Button) findViewById(R.id.ctaReturn);
		btnReturn.setOnClickListener(new OnClickReturn());
		TextView view = (TextView) findViewById(R.id.tvWarning);
		certification = getIntent().getBooleanExtra("certification", false);
		handler = new MyHandler();
		
		// Removes whatever listener holds key 214 before adding this one, so replies on that key
		// come here.
		GameManage.net.removeReply(String.valueOf(214));
		GameManage.net.addReply(new CertificationReply());
	}
	
	private void handlerMessage(String key, String value) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("telderen",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>destroy");
	}
	
	/**
	 * Both key methods return false without calling the superclass, so the activity's default key
	 * handling, including Back, does not run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * 实名认证
	 * */
	private class OnClickDefine implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The credentials come from Begin rather than from this screen, so a missing stored
			// account stops here with a toast before the name and ID are checked.
			String account = Begin.getAccountName();
			String password = Begin.getAccountPassword();
			String name = etName.getText().toString().trim();
			String id = etID.getText().toString().trim();
			if (account == null || password == null || account.equals("") || password.equals("")) {
				handlerMessage("message","账号或密码异常，请重新登陆游戏");
				return;
			}
			if (name.equals("")) {
				handlerMessage("message","姓名不能为空");
				return;
			}
			if (id.equals("")) {
				handlerMessage("message","身份证不能为空");
				return;
			}
			// Only the length is checked here: any 18 characters pass, and the server reports
			// format errors.
			if(id.length()!=18){
				handlerMessage("message","身份证号码有误");
				return;
			}
			
			handlerMessage("state","lock");
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// The layout is sub-command 1, account, password, name, ID, source byte 0 and the
				// invite string "0", sent on key 214.
				gdos.writeByte((byte) 1);
				gdos.writeUTF(account);
				gdos.writeUTF(password);
				gdos.writeUTF(name);
				gdos.writeUTF(id);
				gdos.writeByte(Byte.parseByte("0"));//来源信息
				gdos.writeUTF("0");//邀请码
				ss.send((byte) 214);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	private class OnClickReturn implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			GameActivity.destroyGame();
		}
	}
	
	private class CertificationReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(214);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				int order = dis.readByte();
				// Only sub-command 1 is parsed. Codes 0 and 9 both count as success, but 9 also
				// posts an empty message with code 5 to GameActivity. Code 4 closes the screen
				// like a success. Codes 1 to 3 and any other code keep the form open for another
				// try.
				if(order==1){
					int b = dis.readByte();
					switch(b){
					case 0://成功
						handlerMessage("message", "实名认证成功");
						CertificationActivity.this.finish();
						new InherentOrder();
						break;
					case 1://姓名格式错误
						handlerMessage("message", "姓名格式错误");
						break;
					case 2://身份证格式错误
						handlerMessage("message", "身份证格式错误");
						break;
					case 3://手机号码错误
						handlerMessage("message", "手机号码格式错误");
						break;
					case 4:	//认证超时
						handlerMessage("message", "认证超时，请重试");
						CertificationActivity.this.finish();
						new InherentOrder();
						break;
					case 9:	//认证成功
						handlerMessage("message", "实名认证成功");
						CertificationActivity.this.finish();
						new InherentOrder();
						GameActivity.handlerMessage(5, "message", "");
						break;
					default:
						handlerMessage("message", "实名认证失败");
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Queued even after an exception, so the progress dialog closes and the countdown
			// stops.
			handlerMessage("state", "unlock");
		}
	}
	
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
					if (pd == null) 
					{
						pd = ProgressDialog.show(CertificationActivity.this, "", "请稍后…");
					}
					else 
					{
						pd.show();
					}
					
					// Starts a new countdown on every lock. Each second it posts "waitting", and
					// MyHandler shows the remaining time and decrements it. For example, 15 shows
					// "(15s)" and leaves 14. When time reaches 0, "timeout" is posted and a toast
					// is sent through GameActivity.
					new Thread(){
						public void run(){
							time = 15;
							while(time>0){								
								try {
									Thread.sleep(1000);
									handlerMessage("state", "waitting");
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// An unlock sets time to -1, so a cancelled countdown leaves here
							// without sending a timeout.
							if (time < 0) return;
							handlerMessage("state", "timeout");
							GameActivity.handlerMessage(0, "message", "认证超时，请稍后重试");
						}
					}.start();
				} 
				else if (state.equals("unlock")) 
				{
					time = -1;
					if (pd != null) 
					{
						pd.dismiss();
					}
				} 
				else if(state.equals("timeout")){
					CertificationActivity.this.finish();
					new InherentOrder();
				} else if(state.equals("waitting")){
					pd.setMessage("请稍后..."+ "(" + time + "s)");
					time--;
				}
			}
			String message = bundle.getString("message");
			if (message != null) 
				Toast.makeText(GameActivity.activity, message, Toast.LENGTH_LONG).show();
		}
	}
	

}
