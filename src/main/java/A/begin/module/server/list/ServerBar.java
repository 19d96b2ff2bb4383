/*
 * One row of the server-selection list: it holds a server's name, address, load and open flag,
 * paints itself, and on a tap either runs a platform SDK login or hands the chosen server to a
 * login screen. The SDK path goes SDK callback → connectServer → COM_CONNECT_SERVER reply (key 0)
 * → SDK or saved-account login → COM_ENTER reply (key 1), which enters the game, queues, retries
 * or asks for activation. The inner NetReply classes are registered with GameManage.net before
 * their request is sent, and each is found by its getKey string. Most sends lock the screen with
 * Config.lockScreen and the matching reply unlocks it, so the two must stay paired.
 */
package A.begin.module.server.list;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.server.ModuleServer;
import A.others.Tools;

import HD.InherentOrder;
import HD.connect.InputStreamEventConnect;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import SMG.ConnectInfo;

import android.util.Log;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.Manage;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.WarningScreen;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

import toolPack.Record;

import ui.OutMedia;

import ysj.login.LoginDialog;
import ysj.login.LoginScreen;
import ysj.main.GameActivity;
import ysj.sdk.LoginCallBack;

/**
 * 服务器列表
 */
public class ServerBar extends JObject {
	/**
	 * Used to build the login screens and ModuleEnter; its gateway is closed when a login reply
	 * reports success.
	 */
	private Begin begin;
	private ModuleServer moduleServer;


	/**
	 * The bar image's width and height set this row's hit area in the constructor, so it must load
	 * before initialization is called.
	 */
	private Image bar;
	private Image imgServer;
	private Image imgAmount;
	private Image imgState;
	private Image imgdelay;

	private String name;
	private String ip;
	private String port;
	/**
	 * Copied into Begin.serverState together with name, ip and port whenever this row is chosen.
	 */
	private byte serverState;
	private int amount;
	/**
	 * Written only as a side effect of getServerStatus, so paint must call that method before it
	 * uses this colour.
	 */
	private int servercolor;
	/**
	 * Blocks tap handling in event and chooses between the full and the greyed-out drawing in
	 * paint.
	 */
	private boolean isOpen;
	/**
	 * Set by a press inside the row and cleared by any release, wherever the release happens.
	 */
	private boolean isPressed;

	private String strAmount;
	private String strState;
	private String str1;

	/**
	 * Built only by setName and null until then; paint then skips the name, icon and tip, because
	 * the last two are placed relative to it.
	 */
	private CString cname;
	/**
	 * Set by setState only when the units digit is 1 or 2; otherwise it keeps its earlier value,
	 * which may be null.
	 */
	private JObject server_state;

	private JObject server_tip;
	private Font font;

	/**
	 * 构造
	 * @param x
	 * @param y
	 * @param _begin
	 * @param _moduleServer
	 */
	public ServerBar(int x, int y, Begin _begin, ModuleServer _moduleServer) {
		begin = _begin;
		moduleServer = _moduleServer;

		
		bar = getImage("server_bar.png", ImageReader.A_BEGIN);
		imgServer = getImage("server_word.png", ImageReader.A_BEGIN);
		imgAmount = getImage("amount.png", ImageReader.A_BEGIN);
		imgState = getImage("state.png", ImageReader.A_BEGIN);
		imgdelay = getImage("delay.png", ImageReader.A_BEGIN);
		// Anchor 20 is Graphics.TOP|LEFT (16|4), so x and y are the top-left corner.
		initialization(x, y, bar.getWidth(), bar.getHeight(), 20);

		name = "即将开启……";
		strAmount = "0";
		strState = "关闭";
		str1 = "人";

		font = Font.getFont(0, 3, 26);
		// Every row registers its own handler for message 9, which stores the SDK uid and service
		// code.
		GameManage.net.addReply(new SDKLoginReply());
	}

	public void paint(Graphics g) {
		int color = 0xFFFFFF;
		
		
		int tx = 0;
		int ty = 0;
		
		// A pressed row draws its text in gold and shifts everything 2 px right and down so it
		// looks pushed in.
		if (isPressed) {
			color = 0xFFCC33;
			tx = 2;
			ty = 2;
		}
		
		
		g.drawImage(bar, getLeft() + tx, getTop() + ty, 20);
		g.drawImage(imgServer, getLeft() + 20 + tx, getTop() + 9 + ty, 20);
		g.drawImage(imgState, getLeft() + 380 + tx, getTop() + 9 + ty, 20);

		

		g.setFont(font);
		
		// Only open servers show the delay icon and the crowd label; closed rows draw the state
		// text in grey.
		if (isOpen) {
			
			g.drawImage(imgdelay, getLeft() + 280 + tx, getTop() + 9 + ty, 20);
			String s = getServerStatus();
			g.setColor(servercolor);
			g.drawString(s, getLeft() + 302 + tx, getTop() + 38 + ty, 20);
			
			// Resets the colour after the crowd label so that the state text is drawn in white or
			// gold.
			g.setColor(color);
		} else 
			g.setColor(0xA0A0A0);

		g.drawString(strState, getLeft() + 405 + tx, getTop() + 38 + ty, 20);

		if (cname != null) {
			if (isOpen)
				cname.setInsideColor(0xFFFFFF);
			else
				cname.setInsideColor(0xA0A0A0);

			cname.position(getLeft() + 58 + tx, getTop() + 38 + ty, 20);
			cname.paint(g);

			if (server_state != null) {
				// Anchor 40 is BOTTOM|RIGHT, so the icon's right edge sits 8 px left of the name
				// and it shares the name's baseline.
				server_state.position(cname.getLeft() - 8, cname.getBottom(), 40);
				server_state.paint(g);
			}

			if (server_tip != null) {
				// Anchor 36 is BOTTOM|LEFT, so the tip starts 8 px right of the name.
				server_tip.position(cname.getRight() + 8, cname.getBottom(), 36);
				server_tip.paint(g);
			}
		}

		// Restores the shared canvas font so that later painting is not drawn in this row's font.
		g.setFont(GameCanvas.font);
	}

	/**
	 * Maps the player count to a label and colour: up to 10 is green, 11 to 50 is gold, above 50
	 * is red. For example, 30 gives gold.
	 */
	private String getServerStatus() {
		if (getAmount() <= 10) {
			servercolor = 0x00ff00;
			return "流畅";
		} else if (getAmount() <= 50) {
			servercolor = 0xFFCC33;
			return "拥挤";
		} else {
			servercolor = 0xff0000;
			return "爆满";
		}
	}

	public void pointerPressed(int x, int y) {
		if (collideWish(x, y)) {
			isPressed = true;
			
		}
	}


	public void pointerReleased(int x, int y) {
		isPressed = false;
	}

	/**
	 * Acts only for open servers and for taps that fall inside the row's bounds.
	 */
	public void event(int x, int y) {
		if (!isOpen)
			return;

		if (collideWish(x, y)) {
			// Each branch below that can fail releases this lock again: the SDK failure callbacks,
			// the catch block and the reply handlers.
			Config.specialLock();// 特殊锁屏
			if (GameActivity.getSDK().isSDKLogin() && (GameActivity.getSDK().getChannelID() != 0)) {
				// The SDK condition is checked again when the reply arrives, so the reply is
				// parsed with whichever format is active at that moment.
				InherentOrder.gameLoginReply.addEvent(new InputStreamEventConnect() {

					@Override
					public void action(InputStream bis) {
						COM_ENTER com_enter = new COM_ENTER();
						if (GameActivity.getSDK().isSDKLogin() && (GameActivity.getSDK().getChannelID() != 0))
							com_enter.readDataSDK(bis);
						else
							com_enter.readDataNormal(bis);
					}
				});

				try {
					// The flag is cleared before the call, so the next tap uses onLogin unless
					// something sets it again.
					if (GameActivity.getSDK().isChangeAccount()) {// 切换账号
						GameActivity.getSDK().setChangeAccount(false);
						GameActivity.getSDK().onChangeAccount(new LoginCallBack() {

							@Override
							public void onSuccess(String uid) {
								// Success releases only the cover lock; connectServer then sets a
								// new lock while it connects.
								Config.UnlockScreen();// 覆盖锁屏

								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								Begin.setAccountName(uid);
								connectServer();

							}

							@Override
							public void onFailure(String msg) {
								Config.UnlockScreen();// 覆盖锁屏
								Config.specialUnlock();// 特殊解锁
								Toast.makeText(GameActivity.activity, msg, Toast.LENGTH_LONG).show();
							}
						}, GameActivity.activity, (ServerData) Config.serviceData.get(name));

					} else {
						GameActivity.getSDK().onLogin(new LoginCallBack() {

							@Override
							public void onSuccess(String uid) {
								Config.UnlockScreen();// 覆盖锁屏

								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								Begin.setAccountName(uid);
								connectServer();

							}

							@Override
							public void onFailure(String msg) {
								Config.UnlockScreen();// 覆盖锁屏
								Config.specialUnlock();// 特殊解锁
								Toast.makeText(GameActivity.activity, msg, Toast.LENGTH_LONG).show();
							}
						}, GameActivity.activity, (ServerData) Config.serviceData.get(name));

					}
				} catch (Exception e) {
					// Releases both locks so that an exception thrown by the SDK call does not
					// leave the UI frozen.
					Config.specialUnlock();// 特殊解锁
					Config.UnlockScreen();// 覆盖锁屏
					e.printStackTrace();
				}

			} else {
				// Without an active SDK login, the selection is stored in Begin's static fields
				// before a login UI opens.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				Begin.serverName = name;
				Begin.ip = ip;
				Begin.port = port;
				Begin.serverState = serverState;

				// With the advanced UI, the server named here opens WarningScreen and every other
				// server opens a LoginDialog; without it, LoginScreen receives ip and port
				// directly.
				if (GameActivity.getSDK().isAdvancedUi()) {
					if (name.equals("金银岛")) {
						GameManage.loadModule(new WarningScreen(begin));
					} else {
						new LoginDialog(GameActivity.activity, begin).showPanel();
					}
				} else {
					GameManage.loadModule(new LoginScreen(begin, ip, port));
				}
			}
		}
	}
	

	/**
	 * The key-0 reply is registered before connection is called, so the server's connect answer
	 * has a handler waiting for it.
	 */
	private void connectServer() {
		Config.lockScreen("连接服务器");// 锁屏，开启定时
		COM_CONNECT_SERVER cs = new COM_CONNECT_SERVER();
		GameManage.net.addReply(cs);

		Begin.serverName = name;
		Begin.ip = ip;
		Begin.port = port;
		Begin.serverState = serverState;
		GameManage.net.connection(ip, port);
	}

	/*
	 * 设置名称
	 */
	public void setName(String _name) {
		name = _name;

		// The text object is rebuilt on every call; the name is not drawn until this method has
		// run once.
		cname = new CString(font, name);
	}

	/*
	 * 设置状态：个位为图标（1 新服，2 测试服），十位为描述（1 老区独立服，8 地狱难度，9 维护中）
	 */
	public void setState(int temp) {
		// For example, 82 gives n1=8 and n2=2, which means the test icon and the red
		// hell-difficulty tip. A value of 11 means the new-server icon at 75% size and the orange
		// tip. Digits not handled here, including those of negative values or values of 100 and
		// up, change nothing.
		int n1 = temp / 10;// 描述状态
		int n2 = temp % 10;// 图标状态

		switch (n2) {
		case 1:
			Image img = getImage("icon_new.png", ImageReader.ICON);
			// Scales the icon to 75%, using integer division: a 40×20 image becomes 30×15.
			server_state = new ImageObject(img, img.getWidth() * 75 / 100, img.getHeight() * 75 / 100);
			break;

		case 2:
			img = getImage("icon_test.png", ImageReader.ICON);
			server_state = new ImageObject(img);
			break;
		}

		switch (n1) {
		case 1:
			server_tip = new CString(Config.FONT_12BLODIT, "老区独立服");
			((CString) server_tip).setInsideColor(0xFF8000);
			break;

		case 8:
			server_tip = new CString(Config.FONT_12BLODIT, "地狱难度");
			((CString) server_tip).setInsideColor(0xFF0000);
			break;

		case 9:
			server_tip = new CString(Config.FONT_12BLODIT, "维护中");
			((CString) server_tip).setInsideColor(0xCCCCCC);
			break;
		}
	}

	/**
	 * @param _amount
	 *            the amount to set
	 */
	public void setAmount(int _amount) {
		strAmount = String.valueOf(_amount);
		amount = _amount;
	}

	/**
	 * @param _isOpen
	 *            the isOpen to set
	 */
	public void setIsOpen(boolean _isOpen) {
		// The text drawn in the state column follows the open flag.
		isOpen = _isOpen;
		if (isOpen)
			strState = "正常";
		else
			strState = "关闭";
	}

	/**
	 * @param _ip
	 *            the ip to set
	 */
	public void setIP(String _ip) {
		ip = _ip;
	}

	/**
	 * @param _port
	 *            the port to set
	 */
	public void setPort(String _port) {
		port = _port;
	}

	public void setServerState(byte _sState) {
		serverState = _sState;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public byte getServerState() {
		return serverState;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * @return the ip
	 */
	public String getIP() {
		return ip;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	// 登录链接
	private void LogConnect() {
		// Tries the saved normal account first, then the saved guest account in the "account"
		// record, and otherwise requests a quick registration. In both records slot 1 holds the
		// account and slot 2 the password.
		ConnectInfo.bool_off = false;

		if (Record.getRmsState("accountNormal")) {
			String acountnormal = Record.loadDate("accountNormal", "", 1);
			String password = Record.loadDate("accountNormal", "", 2);
			Begin.setAccountName(acountnormal);
			Begin.setAccountPassword(password);

			// 登录
			COM_ENTER comEnter = new COM_ENTER(acountnormal, password);
			comEnter.sendEnter(acountnormal, password);
		} else if (Record.getRmsState("account")) {
			// 游客登录
			String acount = Record.loadDate("account", "", 1);
			String password = Record.loadDate("account", "", 2);
			Begin.setAccountName(acount);
			Begin.setAccountPassword(password);

			// 登录
			COM_ENTER comEnter = new COM_ENTER(acount, password);
			comEnter.sendEnter(acount, password);
		} else {
			// 快速注册
			COM_TOURIST mCom_TOURIST = new COM_TOURIST();
			mCom_TOURIST.sendTourist();
		}
	}

	public void sendCom_Enter() {
		// Logs in through the SDK with the account name that the SDK success callback stored in
		// Begin.
		ConnectInfo.bool_off = false;

		COM_ENTER comEnter = new COM_ENTER();
		comEnter.sendSDKEnter(Begin.getAccountName());
	}

	private class SDKLoginReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(9);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis;
			try {
				dis = new GameDataInputStream(bais);
				GameActivity.getSDK().setUID(dis.readUTF());
				GameActivity.getSDK().setServiceCode(Integer.parseInt(dis.readUTF()));
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class COM_DELETERECORD2 implements NetReply {

		public String getKey() {
			return String.valueOf(253);
		}

		/**
		 * Clears the screen lock and unregisters itself, so it handles at most one reply.
		 */
		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();// 覆盖锁屏

			GameManage.net.removeReply(getKey());
		}

	}

	// 激活账号
	public class COM_ACTIVITY implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_ACTIVITY);
		}

		/**
		 * Both parsers finish before the screen is unlocked, so any login they send sets its own
		 * lock afterwards.
		 */
		public void readData(ByteArrayInputStream bis) {
			if (GameActivity.getSDK().isSDKLogin() && (GameActivity.getSDK().getChannelID() != 0))
				readDataSDK(bis);
			else
				readDataNormal(bis);

			Config.UnlockScreen();// 覆盖锁屏
		}

		private boolean isLocked = false;

		/**
		 * State 0 retries the normal login with the credentials stored in Begin and reports a
		 * failure if either is null. State 1 reports that activation failed. Any other state is
		 * ignored.
		 */
		public void readDataNormal(ByteArrayInputStream bis) {
			isLocked = false;

			GameDataInputStream dis = new GameDataInputStream(bis);
			try {

				byte infoState = dis.readByte();

				switch (infoState) {
				case 0: {
					String account = Begin.getAccountName();
					String password = Begin.getAccountPassword();
					if (account != null && password != null) {
						COM_ENTER comEnter = new COM_ENTER(account, password);
						comEnter.sendEnter(account, password);
					} else {
						Tools.addInformAuto("用户名错误，游戏激活失败！");
					}
				}
					break;

				case 1:
					Tools.addInformAuto("游戏激活失败！");// 错误信息
					break;

				default:
					break;
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Same as the normal path, except that state 0 resends the SDK login instead of the
		 * account and password.
		 */
		public void readDataSDK(ByteArrayInputStream bis) {
			isLocked = false;

			GameDataInputStream dis = new GameDataInputStream(bis);
			try {

				byte infoState = dis.readByte();
				Log.i("telderen", ">>>>>>>>>>>>>>>>>>>>>>> state:" + infoState);
				switch (infoState) {
				case 0: {

					COM_ENTER comEnter = new COM_ENTER();
					comEnter.sendSDKEnter(Begin.getAccountName());
				}
					break;

				case 1:
					Tools.addInformAuto("游戏激活失败！");// 错误信息
					break;

				default:
					break;
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Registers itself before sending, so the reply is routed to readData. The body is a
		 * single UTF string, and the screen lock is released in readData.
		 */
		public void sendActivity() {
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");// 锁屏
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF("");// 激活码

				byte[] data = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_ACTIVITY, data);

				baos.close();
				dos.close();
				isLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 快速注册
	public class COM_TOURIST implements NetReply {

		public String getKey() {
			return String.valueOf(235);
		}

		private boolean isLocked = false;

		/**
		 * State 0 carries a new account and password. Saving them to record slots 1 and 2 lets
		 * LogConnect find this guest account on later connects; the code then logs in with them. A
		 * read error opens an error board.
		 */
		public void readData(ByteArrayInputStream bis) {
			isLocked = false;
			Config.UnlockScreen();// 覆盖锁屏

			GameDataInputStream dis = new GameDataInputStream(bis);
			try {
				byte infoState = dis.readByte();
				if (infoState == 0) {
					// 暂存帐号密码
					String acount = dis.readUTF();
					String password = dis.readUTF();
					Record.saveDate("account", acount, 1);
					Record.saveDate("account", password, 2);
					Begin.setAccountName(acount);
					Begin.setAccountPassword(password);

					// 快速登录
					COM_ENTER comEnter = new COM_ENTER();
					comEnter.sendEnter(acount, password);
				} else {
					MessageBox.getInstance().sendMessage("快速注册失败");
					System.out.println("快速注册失败3");
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("快速注册失败"));
				System.out.println("快速注册失败4");
			}

		}

		public void sendTourist() {
			try {
				GameManage.net.addReply(this);
				isLocked = true;
				Config.lockScreen("快速注册账号");// 锁屏

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				dos.writeUTF(Begin.getID());
				byte[] data = baos.toByteArray();
				// 0xEB is 235, the same value getKey returns, so the reply matches this handler.
				GameManage.net.sendData((byte) 0xEB, data);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// 登录游戏
	public class COM_ENTER implements NetReply {
		/**
		 * The codes below are the first byte of the login reply; code 6 is also handled, as a
		 * frozen account.
		 */
		private boolean isLocked;

		public String getKey() {
			return String.valueOf(1);
		}

		private String account;
		private String password;
		private final byte LOGIN = 0x00;// 登录
		private final byte QUEUE = 0x01;// 队列
		private final byte RELOAD = 0x02;// 重新登录
		private final byte MISSACCOUNT = 0x03;// 不存在的帐号
		private final byte INVALIDPASSWORD = 0x04;// 错误密码
		private final byte INACTIVE = 0x05;// 未激活账号

		public COM_ENTER() {

		}

		/**
		 * The stored account is used only by the success branch of readDataNormal, for its prefix
		 * check.
		 */
		public COM_ENTER(String _account, String _password) {
			this.account = _account;
			this.password = _password;
		}

		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();// 覆盖锁屏
			if (GameActivity.getSDK().isSDKLogin() && (GameActivity.getSDK().getChannelID() != 0))
				readDataSDK(bis);
			else
				readDataNormal(bis);

		}

		public void readDataNormal(InputStream bais) {
			isLocked = false;
			GameDataInputStream dis;

			try {
				dis = new GameDataInputStream(bais);
				byte infoState = dis.readByte();

				System.out.println("state:" + infoState);

				switch (infoState) {

				case LOGIN: {
					begin.getGateway().close();// 关闭前一个线程连接
					String str = this.account;

					// Math.min keeps substring within range for short names: "ab" is compared as
					// "ab", and "gs01x" as "gs01".
					if (str != null && !(str.substring(0, Math.min(4, str.length())).equals("gs01"))) {
						if (Record.getRmsState("account")) {
							Record.loadDate("account", "", 1);
							Record.loadDate("account", "", 2);
						}
					}

					// 开始进游戏
					new ModuleEnter(begin).enter(begin.getPrevious());

					GameActivity.handlerMessage(0, "message", "成功登陆！！！");
				}
					break;
				case QUEUE: {
					try {
						GameActivity.handlerMessage(0, "message", "进入等待队列！");
						GameManage.queueScreen = new GameQueue();
						GameManage.loadModule(GameManage.queueScreen);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case RELOAD: {

					GameActivity.handlerMessage(0, "message", "您的账号已在别处登陆");
					// RELOAD tries the login again with the credentials saved in the records.
					LogConnect();

				}
					break;
				case MISSACCOUNT: {// 不存在的帐号

					GameActivity.handlerMessage(0, "message", "账号不存在");

				}
					break;
				case INVALIDPASSWORD: {// 错误密码

					GameActivity.handlerMessage(0, "message", "密码错误");
				}
					break;

				case INACTIVE: {
					new COM_ACTIVITY().sendActivity();

				}
					break;

				// Case 6 shows its message and then falls into default, which only breaks.
				case 6: {

					GameActivity.handlerMessage(0, "message", "您的账号已冻结，请联系客服");
				}

				default:
					break;
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		public void readDataSDK(InputStream bais) {
			isLocked = false;
			GameDataInputStream dis;

			try {
				dis = new GameDataInputStream(bais);
				byte infoState = dis.readByte();

				switch (infoState) {

				case LOGIN: {
					begin.getGateway().close();// 关闭前一个线程连接
					// The second close() call repeats the one above.
					begin.getGateway().close();

					// 开始进游戏
					new ModuleEnter(begin).enter(begin.getPrevious());

				}
					break;
				case QUEUE: {
					try {
						GameActivity.handlerMessage(0, "message", "进入等待队列！");

						// A queue screen that already exists is reused in the SDK path; the normal
						// path always creates a new one.
						if (GameManage.queueScreen == null)
							GameManage.queueScreen = new GameQueue();
						GameManage.loadModule(GameManage.queueScreen);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case RELOAD: {

					GameActivity.handlerMessage(0, "message", "您的账号已在别处登陆");
					sendCom_Enter();

				}
					break;
				case MISSACCOUNT: {// 不存在的帐号
					GameActivity.handlerMessage(0, "message", "账号不存在");

				}
					break;
				case INVALIDPASSWORD: {// 错误密码

					GameActivity.handlerMessage(0, "message", "密码错误");

				}
					break;

				case INACTIVE: {
					new COM_ACTIVITY().sendActivity();

				}
					break;

				case 6: {

					GameActivity.handlerMessage(0, "message", "您的账号已冻结，请联系客服");
				}

				default:
					break;
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		/**
		 * The request body is the account (UTF), the password (UTF) and the channel ID (int, 0
		 * when there is no SDK). The handler is registered before the send, and the lock is set
		 * afterwards and released in readData.
		 */
		public void sendEnter(String _account, String _password) {
			GameManage.net.addReply(this);
			ByteArrayOutputStream baos;
			try {
				baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(_account);
				dos.writeUTF(_password);
				if (GameActivity.getSDK() != null)
					dos.writeInt(GameActivity.getSDK().getChannelID());
				else
					dos.writeInt(0);

				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) 1, data);
				isLocked = true;
				Config.lockScreen("登录游戏");// 锁屏
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendSDKEnter(String _account) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				Vector vector = new Vector();
				// The count byte is followed by UTF strings: the channel ID as a one-character
				// string, the account, the token, and then any extra SDK values. For example, two
				// extra values give a count of 5.
				vector.addElement(String.valueOf((char) GameActivity.getSDK().getChannelID()));
				vector.addElement(_account);
				vector.addElement(GameActivity.getSDK().getToken());

				if (GameActivity.getSDK() != null && GameActivity.getSDK().getTempValue() != null) {
					String str[] = GameActivity.getSDK().getTempValue();
					for (int i = 0; i < str.length; i++) {
						vector.addElement(str[i]);
					}
				}

				dos.writeByte(vector.size());
				for (int i = 0; i < vector.size(); i++)
					dos.writeUTF((String) vector.elementAt(i));

				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) 9, data);
				isLocked = true;
				Config.lockScreen("登录游戏");// 锁屏
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 链接服务器
	public class COM_CONNECT_SERVER implements NetReply {
		public COM_CONNECT_SERVER() {

		}

		/**
		 * Key 0 is the answer to GameManage.net.connection, which connectServer calls.
		 */
		public String getKey() {
			return String.valueOf(0);
		}

		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();// 覆盖锁屏

			GameDataInputStream dis = new GameDataInputStream(bis);
			try {
				// State 0 means connected, and the login follows at once: through the SDK or from
				// the saved accounts. State 1 reports an overflow.
				byte infoState = dis.readByte();
				System.out.println("连接成功server  " + infoState);
				switch (infoState) {
				case 0:
					if (GameActivity.getSDK().isSDKLogin() && (GameActivity.getSDK().getChannelID() != 0))
						sendCom_Enter();
					else
						LogConnect();
					break;

				case 1:
					MessageBox.getInstance().sendMessage("连接溢出");
					break;

				default:
					break;
				}

			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			// 消除监听事件
			GameManage.net.removeReply(getKey());

		}
	}
}
