/*
 * Runs the login front screen and keeps login session state in statics: account name and password,
 * server id, gateway, connection flags and a list of red debug lines. Each constructor creates or
 * keeps the gateway, resets the network link and builds the backdrop, bars, title and age-rating
 * button. On the first run() it loads either a Start or a CheckUpdata module. After that it keeps
 * trying the gateway and runs every child. paint() layers the children, and touch input goes to
 * the bars and to each module in vecModule unless the static lock is set.
 */
package A.begin;

import A.begin.backdrop.Backdrop;
import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;
import A.begin.module.BeginModule;
import A.begin.module.server.ModuleServer;
import A.begin.upBar.ButtonBar;
import A.begin.upBar.UpBarControl;

import HD.screen.AgeAppropriateScreen;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import SMG.ConnectInfo;

import engineModule.GameCanvas;
import engineModule.Manage;

import gateway.Gateway;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.LinkInfo;

import npc.Role;

import ui.MapMedia;

import ysj.main.GameActivity;

public class Begin extends engineModule.Module {
	public static boolean isShowBottom;
	private Backdrop backdrop;
	private PreviewScreen2 previewScreen;
	private UpBarControl upBarControl;
	private DownBarControl downBarControl;
	private ButtonBar buttonBar;
	private Role[] role;
	private BeginModule previous;
	private Vector vecModule;
	public static boolean isBackConnect;
	// 账号
	public static final String ACCOUNT = "account";
	public static final String ACCOUNT_NORMAL = "accountNormal";
	public static final String ACCOUNT_MERGER = "accountMerger";
	public static String accountName = ""; // 账号名称
	private static String accountPassword = ""; // 密码
	public static String port;
	private boolean isStarted = false;
	private Vector vecServerBar;
	private boolean isFirst, dotdrawo = true;
	private boolean isConnect;
	private Light2 light2;
	private Title title;
	private long connectDelay;

	private boolean isNoticed = false;

	public static byte serverState; // 服务器状态
	private static String id; // 区服ID

	// ============= 适龄提示 =============
	private JButton ageButton;
	// ============= 网关连接 =============
	public static Gateway gateway;
	public static String ip;
	public static boolean realIntoGame, connectSucced;
	public static boolean hasIntoGame;
	/**
	 * Static list of debug lines painted in red. Each constructor creates it, so addInfo and
	 * removeInfo need a Begin to have been built first.
	 */
	private static Vector vecText;
	public static String serverName;
	private Log log;

	public Begin() {
		super();
		gateway = new Gateway();
		vecText = new Vector();
		resetNet();
		init();
		realIntoGame = false;
		if (GameActivity.getSDK() != null
				&& (GameActivity.getSDK().getChannelID() == 0
						|| GameActivity.getSDK().getChannelID() == 111)) {
			// 显示渠道号
			GameActivity.info = "CHANNEL_ID:" + (int) GameActivity.getSDK().getChannelID();
		}
	}

	/**
	 * Unlike the no-argument constructor, this one keeps an existing static gateway and builds a
	 * Log overlay only when an image is given. It skips the channel-ID info.
	 */
	public Begin(Image img) {
		super();
		if (gateway == null) {
			gateway = new Gateway();
		}
		if (img != null)
			log = new Log(img);
		vecText = new Vector();
		resetNet();
		init();
		realIntoGame = false;
	}

	public void init() {
		GameCanvas.frameDelay = 36;
		ConnectInfo.createInfo();
		ConnectInfo.setX(GameCanvas.width - 15);
		MapMedia.playMedia(MapMedia.SCREEN_COVER, MapMedia.COVER_LOGIN);
		// 屏幕宽高比（乘以10）
		int temp = GameCanvas.width * 100 * 10 / (GameCanvas.height * 100);
		if (temp < 16) {
			isShowBottom = true;
		}
		vecServerBar = new Vector();
		backdrop = new Backdrop();
		upBarControl = new UpBarControl();
		downBarControl = new DownBarControl();
		buttonBar = new ButtonBar();
		vecModule = new Vector();
		light2 = new Light2();
		title = new Title();
		ageButton = new BSButton();
		// id is static, so the default applies only while no value has been set; later instances
		// keep the current one.
		if (id == null)
			id = "3783948329";
	}

	public void start() {
		BeginModule login = new ModuleServer(this);
		// The server module starts one screen width to the right of its place before enter().
		login.moveX(GameCanvas.width);
		login.enter(null);
		upBarControl.resetSite();
		buttonBar.resetSite();
		// The SDK login hook is called only for a nonzero channel ID.
		if (GameActivity.getSDK().getChannelID() != 0) {
			GameActivity.getSDK().onLoginAdvance(GameActivity.activity);
		}
	}

	/**
	 * Unlike resetNet, this drops the GameManage.net reference entirely, so nothing may use it
	 * until it is set again.
	 */
	public void cleareNet() {
		isBackConnect = true;
		GameManage.net.close();
		GameManage.net.clear();
		GameManage.net = null;
	}

	public void resetNet() {
		vecText.removeAllElements();
		// 网络连接
		isBackConnect = true;
		// Any existing link is closed and cleared but its reference is kept. A new LinkInfo and a
		// fresh preview screen follow.
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
		}
		new LinkInfo();
		// 加入预览
		previewScreen = null;
		previewScreen = new PreviewScreen2(null);
	}

	private void connect() {
		if (gateway == null) {
			return;
		}
		// A gateway start is attempted only while isConnect is false, the gateway reports no
		// connection and the connectDelay millisecond timestamp has passed. Each run() retries
		// while these conditions hold.
		if (!isConnect) {
			if (!gateway.isConnect()) { // 未连接
				if (connectDelay < System.currentTimeMillis()) {
					gateway.start();
				}
			}
		} else {
			isConnect = true;
		}
	}

	public void run() {
		connect();
		// Runs once per instance. hasIntoGame is static, so only the first Begin in the process
		// loads CheckUpdata; later ones go straight to Start. Both get the same light, title, down
		// bar, log and gateway.
		if (!isFirst) {
			isFirst = true;
			if (hasIntoGame) {
				Manage.loadModule(new Start(Begin.this, light2, title, downBarControl, log, gateway));
			} else {
				hasIntoGame = true;
				Manage.loadModule(new CheckUpdata(Begin.this, light2, title, downBarControl, log, gateway));
			}
		}
		light2.run();
		title.run();
		upBarControl.run();
		downBarControl.run();
		buttonBar.run();
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule module = (BeginModule) vecModule.elementAt(i);
			module.run();
		}
	}

	public void doDraw(boolean bo) {
		dotdrawo = bo;
	}

	public void paint(Graphics g) {
		backdrop.paint(g);
		title.paint(g);
		downBarControl.paint(g);
		upBarControl.paint(g);
		ageButton.position(GameCanvas.width - 16, GameCanvas.height - 12, Graphics.RIGHT | Graphics.BOTTOM);
		ageButton.paint(g);
		// dotdrawo, set through doDraw, hides the child modules and the button bar. The backdrop,
		// title, bars and age button still draw.
		if (dotdrawo) {
			for (int i = 0; i < vecModule.size(); i++) {
				BeginModule module = (BeginModule) vecModule.elementAt(i);
				module.paint(g);
			}
			buttonBar.paint(g);
		}
		g.setColor(0xff0000);
		for (int i = 0; i < vecText.size(); i++) {
			String str = (String) vecText.elementAt(i);
			// 0x14 is TOP|LEFT. Lines stack 35 px apart starting from y 50.
			g.drawString(str, 100, 50 + i * 35, 0x14);
		}
		if (log != null) {
			log.paint(g);
		}
		g.setColor(0xff0000);
	}

	boolean isPoint;

	public void pointerPressed(int x, int y) {
		// The lock is static, so one call to setPointerLocked blocks touch input for every Begin.
		if (pointerLocked) {
			return;
		}
		upBarControl.pointerPressed(x, y);
		buttonBar.pointerPressed(x, y);
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule module = (BeginModule) vecModule.elementAt(i);
			module.pointerPressed(x, y);
		}

		// ===================== 适龄提示 =====================
		if (ageButton.collideWish(x, y)) {
			ageButton.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if (pointerLocked) {
			return;
		}
		upBarControl.pointerReleased(x, y);
		buttonBar.pointerReleased(x, y);
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule module = (BeginModule) vecModule.elementAt(i);
			module.pointerReleased(x, y);
		}

		// ===================== 适龄提示 =====================
		if (ageButton.ispush() && ageButton.collideWish(x, y)) {
			ageButton.action();
		}
		ageButton.push(false);
	}

	public void pointerDragged(int x, int y) {
		if (pointerLocked) {
			return;
		}
		upBarControl.pointerDragged(x, y);
		buttonBar.pointerDragged(x, y);
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule module = (BeginModule) vecModule.elementAt(i);
			module.pointerDragged(x, y);
		}
	}

	private static boolean pointerLocked; // 锁住触屏

	public static void setPointerLocked(boolean isLocked) {
		pointerLocked = isLocked;
	}

	public UpBarControl getUpBar() {
		return upBarControl;
	}

	public DownBarControl getDownBar() {
		return downBarControl;
	}

	public ButtonBar getButtonBar() {
		return buttonBar;
	}

	public void delModule(BeginModule _module) {
		if (_module == null) {
			return;
		}
		vecModule.removeElement(_module);
	}

	public void addModule(BeginModule _module) {
		vecModule.addElement(_module);
	}

	public static void setAccountName(String _accountName) {
		accountName = _accountName;
	}

	public static void setAccountPassword(String password) {
		accountPassword = password;
	}

	public static String getAccountName() {
		return accountName;
	}

	public static String getAccountPassword() {
		return accountPassword;
	}

	public static void addInfo(String str) {
		vecText.addElement(str);
	}

	public void setRole(Role[] _role) {
		role = _role;
	}

	public Role[] getRole() {
		return role;
	}

	public void setPrevious(BeginModule _module) {
		previous = _module;
	}

	public BeginModule getPrevious() {
		return previous;
	}

	public boolean getIsConnect() {
		return isConnect;
	}

	public void setIsConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public Vector getServerBarData() {
		return vecServerBar;
	}

	public PreviewScreen2 getPreviewScreen() {
		return previewScreen;
	}

	public static void removeInfo() {
		vecText.removeAllElements();
	}

	// ============= 获得当前所在区 =============

	public static String getID() {
		return id;
	}

	public Gateway getGateway() {
		return gateway;
	}

	public void setIsNoticed(boolean isNoticed) {
		this.isNoticed = isNoticed;
	}

	public boolean isNoticed() {
		return isNoticed;
	}

	// ============= 开始 =============
	public void setIsStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	public boolean isStarted() {
		return isStarted;
	}

	private class BSButton extends JButton {

		private ImageObject img, offimg;

		public BSButton() {
			try {
				Image img1 = Image.createImage("/res/8+" + "bs" + ".png");
				img = new ImageObject(img1);
				// The pressed image is a 95% copy of the normal one, drawn at the same centre, so
				// the button shrinks while pushed.
				Image img2 = Image.createImage(img1, (int) (img1.getWidth() * 0.95f),
						(int) (img1.getHeight() * 0.95f));
				offimg = new ImageObject(img2);
				// Bounds come from the image size, and Begin.paint sets the position every frame.
				// If loading throws, both images stay null and paint draws nothing.
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void action() {
			GameManage.loadModule(new AgeAppropriateScreen());
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				if (offimg != null) {
					offimg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					offimg.paint(g);
				}
			} else {
				if (img != null) {
					img.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					img.paint(g);
				}
			}
		}

	}

}
