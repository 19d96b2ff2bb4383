/*
 * Runs the login sequence started by the enter button: it resets the network, registers a connect
 * handler and connects to Begin.ip and Begin.port. Each inner class is a NetReply whose getKey
 * names the reply it handles, and readData parses that reply. A connect status of 0 sends the
 * login; a LOGIN result saves the credentials, may send a pending account-merge record, then opens
 * ModuleEnter. An INACTIVE result sends an activation request, and if that succeeds the login is
 * sent again. The screen is locked while a request is pending and unlocked when its reply is read.
 */
package A.begin.module.account3;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.account1.AccountData;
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

import javax.microedition.rms.RecordStore;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event13 implements Event {
	private Begin begin;
	private AccountData accountData;

	public Event13(Begin begin, AccountData accountData) {
		this.begin = begin;
		this.accountData = accountData;
	}

	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The handler is registered before connection() so the connect reply already has a
		// receiver.
		begin.resetNet();
		COM_CONNECT_SERVER connectServer = new COM_CONNECT_SERVER();
		GameManage.net.addReply(connectServer);
		GameManage.net.connection(Begin.ip, Begin.port);
	}

	public class COM_ACTIVITY implements NetReply {
		private boolean isLocked;

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_ACTIVITY);
		}

		public void readData(ByteArrayInputStream bis) {
			// Unlocks the screen that sendActivity locked before the status is parsed.
			isLocked = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream in = new GameDataInputStream(bis);
				// 激活状态
				byte isActivetyState = in.readByte();
				// Any status other than 0 or 1 only unlocks the screen and unregisters.
				switch (isActivetyState) {
					case 0:
						// 激活成功
						COM_ENTER comEnter = new COM_ENTER();
						comEnter.sendEnter(accountData.getAccount(), accountData.getPassword());
						break;
					case 1:
						// 激活失败
						Tools.addInformAuto("游戏激活失败！");
						break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler is removed even if parsing failed, so another activation reply needs a
			// new sendActivity.
			GameManage.net.removeReply(getKey());
		}

		public void sendActivity() {
			try {
				// Registered before sending so a quick reply still finds the handler.
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(stream);
				// 激活码
				out.writeUTF("");
				byte[] data = stream.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_ACTIVITY, data);
				stream.close();
				out.close();
				isLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class COM_ENTER implements NetReply {
		private boolean isLocked;
		// 账号登录状态
		// 登陆游戏
		private final byte LOGIN = 0;
		// 查看队列
		private final byte QUEUE = 1;
		// 重新登录
		private final byte RELOAD = 2;
		// 账号不存在
		private final byte MISSACCOUNT = 3;
		// 密码错误
		private final byte INVALIDPASSWORD = 4;
		// 账号未激活
		private final byte INACTIVE = 5;

		public String getKey() {
			return String.valueOf(1);
		}

		public void readData(ByteArrayInputStream bais) {
			isLocked = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				// 账号登录状态
				byte enter = dis.readByte();
				// Status bytes follow the constants above; 6 shows the frozen-account message.
				switch (enter) {
					case LOGIN:
						// 使用rms记录
						Record.saveDate("accountNormal", accountData.getAccount(), 1);
						Record.saveDate("accountNormal", accountData.getPassword(), 2);
						// 判断是否合并账号
						if (Record.getRmsState("accountMerger") == true) {
							String accountMerger = null, passwordMerger = null;
							boolean isSameAccount;
							try {
								accountMerger = Record.loadDate("accountMerger", "", 1);
								passwordMerger = Record.loadDate("accountMerger", "", 2);
								String account = Record.loadDate("accountMerger", "", 3);
								Record.loadDate("accountMerger", "", 4);
								isSameAccount = accountData.getAccount().equals(account);
							} catch (Exception e) {
								e.printStackTrace();
								isSameAccount = false;
							}
							try {
								if (isSameAccount) {
									COM_MERGER_RECORD merger = new COM_MERGER_RECORD();
									merger.sendMerger(accountMerger, passwordMerger);
									RecordStore.deleteRecordStore("accountMerger");
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Returning here skips the module change and leaves this handler
								// registered.
								return;
							}
						}
						// 使用rms记录
						try {
							// Math.min keeps substring in range for short accounts, e.g. "ab"
							// gives head "ab".
							String head = accountData.getAccount().substring(0, Math.min(4, accountData.getAccount().length()));
							if (!head.equals("gs01") && Record.getRmsState("account")) {
								Record.loadDate("account", "", 1);
								Record.loadDate("account", "", 2);
							}
							ModuleEnter moduleEnter = new ModuleEnter(begin);
							moduleEnter.enter(begin.getPrevious());
							// The handler is removed only after ModuleEnter has started; QUEUE and
							// status 6 leave it registered, so later status replies still reach
							// it.
							GameManage.net.removeReply(getKey());
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						break;
					case QUEUE:
						// 等待队列
						try {
							MessageBox.getInstance().sendMessage("进入等待队列！");
							GameManage.queueScreen = new GameQueue();
							GameManage.loadModule(GameManage.queueScreen);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case RELOAD:
						// The rejected cases unregister, show a message and call cleareNet.
						GameManage.net.removeReply(getKey());
						Tools.addInformAuto("用户名重复！");
						begin.cleareNet();
						break;
					case MISSACCOUNT:
						GameManage.net.removeReply(getKey());
						Tools.addInformAuto("账户不存在！");
						begin.cleareNet();
						break;
					case INVALIDPASSWORD:
						GameManage.net.removeReply(getKey());
						Tools.addInformAuto("密码错误！");
						begin.cleareNet();
						break;
					// COM_ACTIVITY's success branch builds a fresh COM_ENTER and resends the
					// stored credentials.
					case INACTIVE:
						GameManage.net.removeReply(getKey());
						COM_ACTIVITY activity = new COM_ACTIVITY();
						activity.sendActivity();
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
						break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendEnter(String account, String password) {
			GameManage.net.addReply(this);
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(stream);
				// 账号
				out.writeUTF(account);
				// 密码
				out.writeUTF(password);
				// 渠道id
				if (GameActivity.getSDK() != null) out.writeInt(GameActivity.getSDK().getChannelID());
				else out.writeInt(0);
				byte[] data = stream.toByteArray();
				stream.close();
				out.close();
				// The request is sent on command 1, the same value getKey returns.
				GameManage.net.sendData((byte) 1, data);
				isLocked = true;
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the merged credentials and needs no reply handling, since readData does nothing.
	 */
	public class COM_MERGER_RECORD implements NetReply {

		// -10 246

		public String getKey() {
			return String.valueOf(246);
		}

		public void readData(ByteArrayInputStream bais) {
		}

		public void sendMerger(String account, String password) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// 合并过的游戏账号
				dos.writeUTF(account);
				// 合并后的密码
				dos.writeUTF(password);
				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERGER_RECORD, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class COM_CONNECT_SERVER implements NetReply {

		public String getKey() {
			return String.valueOf(0);
		}

		/**
		 * Status 0 clears ConnectInfo.bool_off and sends the login; status 1 only shows a message;
		 * a read error loads an ErrorBoard. In every case the handler unregisters afterwards.
		 */
		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();
			GameDataInputStream dis = new GameDataInputStream(bis);
			try {
				byte connectState = dis.readByte();
				switch (connectState) {
					case 0:
						ConnectInfo.bool_off = false;
						COM_ENTER comEnter = new COM_ENTER();
						comEnter.sendEnter(accountData.getAccount(), accountData.getPassword());
						break;
					case 1:
						MessageBox.getInstance().sendMessage("连接溢出");
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			GameManage.net.removeReply(getKey());
		}
	}
}
