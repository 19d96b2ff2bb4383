/*
 * Handles the title screen's start action: with a live connection it opens ModuleEnter from the
 * current module, and without one it resets the network and connects to Begin.ip and Begin.port.
 * The nested reply handlers form a login chain keyed by message number. The connect reply ("0")
 * logs in with saved credentials. The login reply ("1") routes on a result code. An "inactive"
 * result sends an activation request, and a successful activation logs in again with Begin's
 * account. Each sender registers its handler with GameManage.net before sending, so the handler is
 * in place when the response arrives.
 */
package A.begin.module.select;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;
import A.others.Tools;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import SMG.ConnectInfo;

import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 标题类事件处理
 */

public class Event2 implements Event{
	private Begin begin;
	public Event2(Begin begin) {
		this.begin=begin;
	}
	
	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		
		// A non-null GameManage.net counts as already connected. The else branch uses
		// GameManage.net straight after resetNet, so resetNet must leave it non-null.
		if(GameManage.net!=null){
			new ModuleEnter(begin).enter(begin.getPrevious());
		}else{
			begin.resetNet();
			
			COM_CONNECT_SERVER com=new COM_CONNECT_SERVER();
			// The reply is registered before connecting so the connection result, keyed "0", finds
			// its handler.
			GameManage.net.addReply(com);
			GameManage.net.connection(Begin.ip,Begin.port);
		}
	}
	
	// 连接服务器并返回
	public class COM_CONNECT_SERVER implements NetReply{
		@Override
		public String getKey(){
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// Unlocking first means every branch below, including an IOException, leaves the
			// screen unlocked.
			Config.UnlockScreen();
			GameDataInputStream stream = new GameDataInputStream(bis);
			try {
				byte type=stream.readByte();
				switch(type){
					case 0://连接成功
						// The "accountNormal" record takes priority over "account". In both, entry
						// 1 holds the name and entry 2 holds the password.
						ConnectInfo.bool_off=false;
						if(Record.getRmsState("accountNormal")){
							String name=Record.loadDate("accountNormal", "", 1);
							String pass=Record.loadDate("accountNormal", "", 2);
							
							new COM_ENTER(name,pass).sendEnter(name, pass);
						}else if(Record.getRmsState("account")){
							String name=Record.loadDate("account", "", 1);
							String pass=Record.loadDate("account", "", 2);
							
							new COM_ENTER(name,pass).sendEnter(name, pass);
						}else{
							MessageBox.getInstance().sendMessage("账号密码错误，请重新登录");
						}
						
					break;
					case 1://连接溢出
						MessageBox.getInstance().sendMessage("连接溢出");
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			// The handler is removed whatever type arrived. Types other than 0 and 1 are read and
			// ignored.
			GameManage.net.removeReply(getKey());
		}
	}

	//激活回复
	public class COM_ACTIVITY implements NetReply {
		private boolean isLocked;

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_ACTIVITY);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream input;
			try {
				input = new GameDataInputStream(bis);

				byte type = input.readByte();
				switch (type) {
					case 1:
						// 激活失败
						Tools.addInformAuto("游戏激活失败！");
						break;
					case 0:
						//激活成功后自动使用玩家之前的账号密码进行连接
						String name=Begin.getAccountName();
						String pass=Begin.getAccountPassword();
						
						// Login is retried only when both values are present; otherwise an error
						// board is loaded.
						if(name!=null&&pass!=null){
							new COM_ENTER(name,pass).sendEnter(name, pass);
						}else{
							Manage.loadModule(new ErrorBoard("用户名错误，游戏激活失败"));
						}
						
						break;
				}

				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());
		}

		// 激活
		public void sendActivity() {
			try {
				// The handler is registered and the screen locked before sending. readData unlocks
				// it when the reply arrives.
				GameManage.net.addReply(this);

				Config.lockScreen("账号激活中");

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream goss = new GameDataOutputStream(bos);

				// The activation payload is a single empty UTF string.
				goss.writeUTF("");

				byte[] data = bos.toByteArray();

				GameManage.net.sendData(GameConfig.ACOM_ACTIVITY, data);

				bos.close();
				goss.close();

				isLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class COM_ENTER implements NetReply{
		private boolean isLocked;
		/**
		 * These are the result codes of the login reply. Code 6, a frozen account, is matched as a
		 * literal in readData.
		 */
		private final byte LOGIN=0;				//登录
		private final byte QUEUE=1;				//进入队列
		private final byte RELOAD=2;			//帐号重复
		private final byte MISSACCOUNT=3;		//账户不存在
		private final byte INVALIDPASSWORD=4;	//密码错误
		private final byte INACTIVE=5;			//未激活
		
		private String account;
		private String password;
		
		public COM_ENTER(String _account,String _password){
			this.account=_account;
			this.password=_password;
		}
		
		@Override
		public String getKey() {
			// Key "1" matches the protocol byte passed to sendData in sendEnter.
			return String.valueOf(1);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream gdis;
			try {
				gdis = new GameDataInputStream(bais);
				byte result = gdis.readByte();
				System.out.println("state:"+result);
				switch(result){
					case LOGIN:
						
						// Only the first four characters, or fewer, are compared. Math.min keeps
						// substring in range for short names: "ab" compares "ab".
						if (!account.substring(0, Math.min(4, account.length())).equals("gs01")) {	
							
							if (Record.getRmsState("account")) {
								Record.loadDate("account", "", 1);
								Record.loadDate("account", "", 2);
							}
						}
					
						new ModuleEnter(begin).enter(begin.getPrevious());
					break;
					case QUEUE:
						try {
							MessageBox.getInstance().sendMessage("进入等待队列！");
							GameManage.queueScreen=new GameQueue();
							GameManage.loadModule(GameManage.queueScreen);
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
					case RELOAD:
						// The three error cases drop this handler and reset the network. LOGIN,
						// QUEUE and frozen leave it registered.
						GameManage.net.removeReply(getKey());
						Tools.addInformAuto("用户名重复！");
						begin.resetNet();
					break;
					case MISSACCOUNT:
						GameManage.net.removeReply(getKey());
						Tools.addInformAuto("账户不存在！");
						begin.resetNet();
					break;
					case INVALIDPASSWORD:
						GameManage.net.removeReply(getKey());
						Tools.addInformAuto("密码错误！");
						begin.resetNet();
					break;
					case INACTIVE://账号未激活
						
						GameManage.net.removeReply(getKey());
						
						// The activation reply, on success, sends a fresh login with
						// Begin.getAccountName and Begin.getAccountPassword.
						new COM_ACTIVITY().sendActivity();
					break;
					case 6://冻结账号
						MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//第1号协议 登录数据
		public void sendEnter(String account,String password){
			GameManage.net.addReply(this);
			try {
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				GameDataOutputStream goss=new GameDataOutputStream(bos);
				
				goss.writeUTF(account);
				goss.writeUTF(password);

				// The payload is UTF account, UTF password, then an int channel id. The id is 0
				// when no SDK object is present.
				if(GameActivity.getSDK()!=null){
					goss.writeInt(GameActivity.getSDK().getChannelID());//发送渠道编号
				}else{
					goss.writeInt(0);
				}
				
				byte[] data=bos.toByteArray();
				bos.close();goss.close();
				
				GameManage.net.sendData((byte) 1,data);
				isLocked=true;
				// The lock is applied only after a successful send. The reply's readData releases
				// it.
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
