/*
 * Builds and drives the login screen: an account field, a masked password field, a start button, a
 * return button, a column of quick-start, register and change-password buttons, and a
 * save-password toggle. Touches go through pointerPressed, which pushes the first control hit, and
 * pointerReleased, which fires an action only if the same control is still under the finger and
 * then clears the pushed states. Login sends account, password and a channel id as message 1. The
 * four NetReply handlers registered on GameManage.net react to replies keyed 1, 4, 2 and 235. A
 * successful reply stores the account, and optionally the password, in RMS and switches to the
 * preview screen.
 */
package HD.ui;

import A.begin.Begin;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.PreviewScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BigButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.BigPlate;
import HD.ui.object.frame.Plate;

import JObject.JObject;

import SMG.ConnectInfo;

import android.widget.EditText;

import cover2.CoverManage;
import cover2.QuickData;
import cover2.Register;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class GameLogin extends JObject {
	/**
	 * Result codes read from the first byte of a login reply; code 6 is handled inline in
	 * LoginReply without a named constant.
	 */
	private final byte LOGIN = 0;
	private final byte QUEUE = 1;
	private final byte RELOAD = 2;
	private final byte MISSACCOUNT = 3;
	private final byte INVALIDPASSWORD = 4;
	private final byte INACTIVE = 5;
	/** 帐号提示 */
	private LoginAccount loginAccount = new LoginAccount();
	/** 客户端管理类 */
	private CoverManage cm = null;
	/** <li>背景UI框 */
	private LoginPlate plate;
	/** <li>帐号栏 */
	private InputPlate account;
	/** <li>密码栏 */
	private InputPlate password;
	/** <li>登陆框 */
	private JButton loginBtn;
	/** <li>返回框 */
	private JButton returnBtn;
	/** <li>按钮组 */
	private ButtonList btnList;
	/** 保存密码 */
	private SaveBtn saveBtn;
	/** 下方功能栏 */
	private MainMenuFunctionBar functionBar;

	/**
	 * <p>
	 * <b>概要说明: </b> 初始化登陆框
	 */
	public GameLogin(CoverManage cm) {
		// The controls are laid out relative to each other, so the order of creation matters:
		// account is placed from the plate edges, password below account, and the login button
		// below password. Record() must run after the fields and saveBtn exist because it writes
		// into them.
		this.cm = cm;
		initialization(x, y, 480, 304, anchor);
		// The plate is centered horizontally and sits 24 pixels below the screen's vertical
		// center; anchor 3 is HCENTER|VCENTER.
		plate = new LoginPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		// Not secret, so typed text is shown as is; anchor 20 is LEFT|TOP, 104 pixels in from the
		// plate's top-left corner.
		account = new InputPlate(getImage("word_account.png", ImageReader.COVER), "<点触输入账号>",
				"输入账号", false, plate.getLeft() + 104, plate.getTop() + 104, 376, 48, 20);
		// Secret field: the real text is kept in InputPlate.explain and only asterisks are
		// displayed. Anchor 17 is HCENTER|TOP, centered on the account field and 16 pixels below
		// it.
		password = new InputPlate(getImage("word_password.png", ImageReader.COVER), "<点触输入密码>",
				"输入密码", true, account.getMiddleX(), account.getBottom() + 16, 376, 48, 17);
		loginBtn = new LoginBtn(password.getMiddleX(), password.getBottom() + 24, 17);
		returnBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), Graphics.HCENTER | Graphics.VCENTER);
		btnList = new ButtonList(plate.getRight() - 82, plate.getTop() + 112, 24);
		// Only the size is fixed here; paint repositions it every frame under the login button.
		saveBtn = new SaveBtn(240, 64);
		functionBar = new MainMenuFunctionBar(plate.getRight() - 128, plate.getBottom() - 16, 720, 110, 10);
		Record();
		// Handlers are added to the shared GameManage.net each time a GameLogin is built;
		// gamestart calls GameManage.net.clear() before leaving the screen.
		initNetReply();
	}

	/**
	 * <p>
	 * <b>概要说明: </b> 登陆结束
	 */
	private void end() {
		// Calls GameConfig.GameClose and then replaces the current desk with a new Begin.
		GameConfig.GameClose();
		GameManage.changeDesk(new Begin());
	}

	/**
	 * <p>
	 * <b>概要说明: </b> 设置帐号密码
	 * 
	 * @param account
	 * @param password
	 * @return void
	 */
	public void set(String account, String password) {
		// Goes through InputPlate.setContext so the password is masked on display.
		this.account.setContext(account);
		this.password.setContext(password);
	}

	/**
	 * <p>
	 * <b>概要说明: </b> 初始化协议
	 * @return void
	 */
	private void initNetReply() {
		GameManage.net.addReply(new LoginReply());
		GameManage.net.addReply(new ActivityReply());
		GameManage.net.addReply(new QueueReply());
		GameManage.net.addReply(new QuickConnectReply());
	}

	/**
	 * <p>
	 * <b>概要说明: </b> 读取RMS中保存的登陆信息
	 * @return void
	 */
	private void Record() {

		// A stored account only fills the field. A stored password also turns the save toggle on,
		// so gamestart keeps saving it until the user switches it off.
		if (Record.getRmsState("ACCOUNT")) {
			account.setContext(Record.loadDate("ACCOUNT", account.getContext(), 1));
		}
		if (Record.getRmsState("PASSWORD")) {
			saveBtn.btn.push(true);
			password.setContext(Record.loadDate("PASSWORD", password.getContext(), 1));
		}

	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		account.paint(g);
		password.paint(g);
		loginBtn.paint(g);
		returnBtn.paint(g);
		btnList.paint(g);
		// Repositioned on every paint because its place depends on the login button's bottom edge;
		// 17 is HCENTER|TOP.
		saveBtn.position(loginBtn.getMiddleX(), loginBtn.getBottom() + 16, 17);
		saveBtn.paint(g);
		functionBar.paint(g);
		loginAccount.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// The else-if chain pushes only the first control hit, so this order decides priority
		// where areas overlap.
		if (account.collideWish(x, y)) {
			account.pointerPressed(x, y);
		} else if (password.collideWish(x, y)) {
			password.pointerPressed(x, y);
		} else if (loginBtn.collideWish(x, y)) {
			loginBtn.push(true);
		} else if (returnBtn.collideWish(x, y)) {
			returnBtn.push(true);
		} else if (btnList.collideWish(x, y)) {
			btnList.pointerPressed(x, y);
		} else if (saveBtn.collideWish(x, y)) {
			saveBtn.push(true);
		} else if (functionBar.collideWish(x, y)) {
			functionBar.pointerPressed(x, y);
		} else if(loginAccount.collideWish(x, y)){
			loginAccount.action();
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only when press and release land on the same button. For example,
		// pressing loginBtn and sliding off it clears the push without logging in.
		if (loginBtn.ispush() && loginBtn.collideWish(x, y)) {
			loginBtn.action();
		} else if (returnBtn.ispush() && returnBtn.collideWish(x, y)) {
			returnBtn.action();
		} else if (saveBtn.ispush() && saveBtn.collideWish(x, y)) {
			saveBtn.action();
		}
		// Every field and list gets the release regardless of the hit, so each can clear its own
		// pushed state.
		account.pointerReleased(x, y);
		password.pointerReleased(x, y);
		saveBtn.push(false);
		loginBtn.push(false);
		returnBtn.push(false);
		btnList.pointerReleased(x, y);
		functionBar.pointerReleased(x, y);
	}

	private void login(String account, String password) {
		try {
			// The lock is released by Config.UnlockScreen at the start of LoginReply.readData.
			Config.lockScreen("登录中");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);

			// Payload layout: UTF account, UTF password, then an int channel id, which is 0 when
			// GameActivity.getSDK() returns null. It is sent as message 1, the key LoginReply
			// listens on.
			dos.writeUTF(account);
			dos.writeUTF(password);
			if (GameActivity.getSDK() != null) {
				dos.writeInt(GameActivity.getSDK().getChannelID());
			} else {
				dos.writeInt(0);
			}

			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();

			GameManage.net.sendData((byte) 1, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * <b>概要说明: </b> 游戏启动
	 * @return void
	 */
	private void gamestart(QuickData quickData) {
		// 是否记录账号
		if (!account.getContext().equals("")) {
			// The account is saved whenever it is non-empty. The password is saved only while the
			// toggle is on; otherwise its record store is deleted so an earlier saved password is
			// dropped.
			Record.saveDate("ACCOUNT", account.getContext(), 1);
		}
		if (saveBtn.btn.ispush()) {
			Record.saveDate("PASSWORD", password.getContext(), 1);
		} else if (Record.getRmsState("PASSWORD")) {
			try {
				RecordStore.deleteRecordStore("PASSWORD");
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		// Leaves the screen in this order: clear local objects, clear the net handlers, set the
		// connection indicator position 15 pixels from the right edge, then change desk to
		// PreviewScreen with cm.scenario.
		clear();
		GameManage.net.clear();
		ConnectInfo.setXY(GameCanvas.width - 15, 1);
		GameManage.changeDesk(new PreviewScreen(cm.scenario));
	}

	/**
	 * Wraps a BigPlate and takes its size, so the getLeft, getTop and getRight values used for
	 * layout match the drawn frame. released() clears it once and nulls it, so later calls do
	 * nothing.
	 */
	private class LoginPlate extends Plate {
		private BigPlate bigPlate;

		public LoginPlate(int x, int y, int anchor) {
			bigPlate = new BigPlate(x, y, anchor);
			initialization(x, y, bigPlate.getWidth(), bigPlate.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			bigPlate.paint(g);
		}

		@Override
		public void released() {
			if (bigPlate != null) {
				bigPlate.clear();
				bigPlate = null;
			}
		}
	}

	private class ReturnBtn extends ReturnButton {

		/**
		 * <li>描述: 返回按钮
		 */
		public ReturnBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void action() {
			// Plays the back sound and then closes the login screen through end().
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameLogin.this.end();
		}
	}

	/**
	 * A 376x80 start button. When pushed, the icon and word are drawn one pixel right and one
	 * pixel down, which gives a pressed look.
	 */
	private class LoginBtn extends TransButton {

		private Image icon = getImage("icon0.png", ImageReader.COVER);
		private Image word = getImage("word_startgame.png", ImageReader.COVER);

		public LoginBtn(int x, int y, int anchor) {
			super(x, y, 376, 80, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (ispush()) {
				// Anchor 3 centers the icon; anchor 10 (RIGHT|VCENTER) aligns the word's right
				// edge near the button's right edge.
				g.drawImage(icon, getLeft() + 101, getMiddleY() + 1, 3);
				g.drawImage(word, getRight() - 59, getMiddleY() + 1, 10);
			} else {
				g.drawImage(icon, getLeft() + 100, getMiddleY(), 3);
				g.drawImage(word, getRight() - 60, getMiddleY(), 10);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The account is checked first, so with both fields empty only the account message
			// appears.
			if (account.getContext().equals("")) {
				MessageBox.getInstance().sendMessage("账号不能为空");
			} else if (password.getContext().equals("")) {
				MessageBox.getInstance().sendMessage("密码不能为空");
			} else {
				login(account.getContext(), password.getContext());
			}
		}

		@Override
		public Image getImage() {
			return getImage("linear.png", ImageReader.UI);
		}

		public Image getIcon() {
			return getImage("icon0.png", ImageReader.COVER);
		}
	}

	/**
	 * A 280x276 area whose three buttons are stacked from the top and repositioned on every paint.
	 */
	private class ButtonList extends JObject {
		/** <li>按钮组 */
		private Vector buttons;

		public ButtonList(int x, int y, int anchor) {
			initialization(x, y, 280, 276, anchor);
			buttons = new Vector();
			buttons.addElement(new QuickBtn(268, 80));
			buttons.addElement(new RegisterBtn(268, 80));
			buttons.addElement(new ChangePasswordBtn(268, 80));
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < buttons.size(); i++) {
				JButton button = (JButton) buttons.elementAt(i);
				// Buttons sit 92 pixels apart: i=0 at top, 1 at top+92, 2 at top+184. Each is 80
				// tall, which leaves 12-pixel gaps.
				button.position(getMiddleX(), getTop() + (i * 92), 17);
				button.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < buttons.size(); i++) {
				JButton button = (JButton) buttons.elementAt(i);
				if (button.collideWish(x, y)) {
					button.push(true);
					// Break after the first hit so at most one button is pushed.
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			for (int i = 0; i < buttons.size(); i++) {
				JButton button = (JButton) buttons.elementAt(i);
				if (button.ispush() && button.collideWish(x, y)) {
					button.action();
				}
				// Every button is un-pushed on release, hit or not.
				button.push(false);
			}
		}

		/**
		 * Quick start: if both quick-account stores exist it logs in with them; otherwise it sends
		 * message -21 to request one. As a byte, -21 has the same bit pattern as 235, the key
		 * QuickConnectReply registers.
		 */
		private class QuickBtn extends TransButton {

			private Image icon = getImage("icon2.png", ImageReader.COVER);
			private Image word = getImage("word_quickstart.png", ImageReader.COVER);

			public QuickBtn(int w, int h) {
				super(0, 0, w, h, 20);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(icon, getLeft() + 49, getMiddleY() + 1, 3);
					g.drawImage(word, getRight() - 19, getMiddleY() + 1, 10);
				} else {
					g.drawImage(icon, getLeft() + 48, getMiddleY(), 3);
					g.drawImage(word, getRight() - 20, getMiddleY(), 10);
				}
			}

			@Override
			public void action() {

				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					// Set before either branch, so a later LOGIN reply builds a QuickData.
					GameConfig.b_quick = 1;
					if (Record.getRmsState("Q_ACCOUNT") && Record.getRmsState("Q_PASSWORD")) {
						login(Record.loadDate("Q_ACCOUNT", "", 1), Record.loadDate("Q_PASSWORD", "", 1));
					} else {
						GameManage.net.sendData((byte) -21);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}
		}

		private class RegisterBtn extends TransButton {

			private Image icon = getImage("icon3.png", ImageReader.COVER);
			private Image word = getImage("word_register.png", ImageReader.COVER);

			public RegisterBtn(int w, int h) {
				super(0, 0, w, h, 20);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(icon, getLeft() + 49, getMiddleY() + 1, 3);
					g.drawImage(word, getRight() - 19, getMiddleY() + 1, 10);
				} else {
					g.drawImage(icon, getLeft() + 48, getMiddleY(), 3);
					g.drawImage(word, getRight() - 20, getMiddleY(), 10);
				}
			}

			/**
			 * Sends message 7, then opens a Register in non-password mode and sets cm.select to 1.
			 * It opens one only when cm.rgs is null, so repeated taps never stack dialogs.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					GameManage.net.sendData((byte) 7);
					if (cm.rgs == null) {
						cm.rgs = new Register(cm, false, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
								| Graphics.VCENTER);
						cm.select = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}
		}

		private class ChangePasswordBtn extends TransButton {

			private Image icon = getImage("icon1.png", ImageReader.COVER);
			private Image word = getImage("word_changepassword.png", ImageReader.COVER);

			public ChangePasswordBtn(int w, int h) {
				super(0, 0, w, h, 20);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(icon, getLeft() + 49, getMiddleY() + 1, 3);
					g.drawImage(word, getRight() - 19, getMiddleY() + 1, 10);
				} else {
					g.drawImage(icon, getLeft() + 48, getMiddleY(), 3);
					g.drawImage(word, getRight() - 20, getMiddleY(), 10);
				}
			}

			/**
			 * Same as the register button but passes true to Register and sends no message first.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (cm.rgs == null) {
					cm.rgs = new Register(cm, true, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
							| Graphics.VCENTER);
					cm.select = 1;
				}
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}

		}

	}

	/**
	 * A row made of a label image on the left and an InputLinear box on the right. For secret
	 * fields, explain first holds the input dialog title and, after the first setContext, the real
	 * unmasked text.
	 */
	private class InputPlate extends JObject {
		private String explain;
		private boolean secret;
		private Image word;
		private InputLinear inputLinear;

		/**
		 * <li>描述: 输入框
		 * 
		 * @param word图标
		 * @param explain额外文字解释
		 * @param x坐标
		 * @param y坐标
		 * @param w宽度
		 * @param h高度
		 * @param anchor锚点
		 */
		public InputPlate(Image word, String frontExplain, String explain, boolean secret, int x, int y, int w, int h,
				int anchor) {
			initialization(x, y, w, h, anchor);
			this.explain = explain;
			this.secret = secret;
			this.word = word;
			// Anchored RIGHT|VCENTER at the row's right edge and 96 pixels narrower than the row,
			// which leaves room on the left for the label image.
			inputLinear = new InputLinear(frontExplain, explain, getRight(), getMiddleY(), getWidth() - 96, getHeight(),
					Graphics.RIGHT | Graphics.VCENTER);
		}

		/**
		 * @param context
		 *            the context to set
		 */
		public void setContext(String context) {
			// Masking example: "abc12" is stored in explain while "*****" (one asterisk per
			// character) is given to the box for display.
			if (secret) {
				explain = context;
				String temp = "";
				for (int i = 0; i < explain.length(); i++) {
					temp = temp + "*";
				}
				inputLinear.setContext(temp);
			} else {
				inputLinear.setContext(context);
			}
		}

		/**
		 * @return the context
		 */
		public String getContext() {
			// Secret fields return the unmasked text held in explain, not the asterisks shown in
			// the box.
			if (secret) {
				return explain;
			}
			return inputLinear.getContext();
		}

		@Override
		public void paint(Graphics g) {
			inputLinear.paint(g);
			// Anchor 6 is LEFT|VCENTER, so the label sits at the row's left edge, vertically
			// centered on the box.
			g.drawImage(word, getLeft(), inputLinear.getMiddleY(), 6);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (inputLinear.collideWish(x, y)) {
				inputLinear.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Same press-and-release rule as the outer screen: input opens only if the release is
			// still on the box.
			if (inputLinear.ispush() && inputLinear.collideWish(x, y)) {
				inputLinear.action();
			}
			inputLinear.push(false);
		}

		/**
		 * <li>描述: 输入框
		 */
		private class InputLinear extends TransButton {
			private String context;

			private String frontExplain;
			private String explain;

			public InputLinear(String frontExplain, String explain, int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				initialization(x, y, w, h, anchor);
				this.frontExplain = frontExplain;
				this.explain = explain;
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}

			/**
			 * @param context
			 *            the context to set
			 */
			public void setContext(String context) {
				this.context = context;
			}

			/**
			 * @return the context
			 */
			public String getContext() {
				// Null becomes "", so callers can use equals("") as their empty check.
				if (context != null) {
					return context;
				} else {
					return "";
				}
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (context != null) {
					if (ispush()) {
						Tool.borderString2(g, Config.FONT_24, context, getLeft() + 25, getMiddleY() - 1
								- (Config.FONT_24.getHeight() >> 1), 20, 5260836, 12423686);
					} else {
						Tool.borderString2(g, Config.FONT_24, context, getLeft() + 24, getMiddleY() - 2
								- (Config.FONT_24.getHeight() >> 1), 20, 5260836, 12423686);
					}
				} else {
					// The placeholder is drawn with FONT_24, and the font is then reset to
					// GameCanvas.font so later drawing is not affected.
					g.setColor(9469253);
					g.setFont(Config.FONT_24);
					if (ispush()) {
						g.drawString(frontExplain, getMiddleX(), getMiddleY() - 1 - (Config.FONT_24.getHeight() >> 1),
								17);
					} else {
						g.drawString(frontExplain, getMiddleX(), getMiddleY() - 2 - (Config.FONT_24.getHeight() >> 1),
								17);
					}
					g.setFont(GameCanvas.font);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				// Opens an Android input view titled with explain, using the login input layout
				// and its EditText id.
				new AndroidInput(explain, R.layout.logininput, R.id.loginEditText, 50,
						new InputAction() {

							@Override
							public void action(EditText et) {
								// The input is trimmed. Empty input leaves the current content
								// unchanged, and the view is always closed by removing the last
								// child of GameActivity.fl, the view added most recently.
								String temp = et.getText().toString().trim();
								if ((temp != null) && !temp.equals("")) {
									InputPlate.this.setContext(temp);
								}
								GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
							}
						});
			}
		}

	}

	/**
	 * A label on the left and an OpenBtn toggle on the right. Collision is delegated to the
	 * toggle, so only the toggle reacts. pointerReleased un-pushes SaveBtn itself, not btn, so the
	 * toggle's on state persists and is what gamestart reads.
	 */
	private class SaveBtn extends JButton {

		private Image word;
		public OpenBtn btn;

		public SaveBtn(int w, int h) {
			initialization(x, y, w, h, anchor);

			word = getImage("word_savepassword.png", ImageReader.COVER);
			btn = new OpenBtn();
		}

		@Override
		public void action() {
			btn.action();
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			// Anchored RIGHT|VCENTER 8 pixels inside the right edge, repositioned on every paint.
			btn.position(getRight() - 8, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			return btn.collideWish(x, y);
		}

		private class OpenBtn extends BigButton {

			private Image on = getImage("word_opened.png", ImageReader.WORD);
			private Image off = getImage("word_closed.png", ImageReader.WORD);

			public OpenBtn() {
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(on, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(off, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			@Override
			public void action() {
				// Flips the pushed state, where pushed means saving is on; each direction plays
				// its own sound.
				if (ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					push(false);
				} else {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					push(true);
				}
			}

		}
	}

	/**
	 * 登陆授权
	 * 
	 * @ClassName: LoginReply
	 */
	public class LoginReply implements NetReply {

		public String getKey() {
			return String.valueOf(1);
		}

		/**
		 * Unlocks the screen first, so every outcome frees the lock set by login(), and then
		 * branches on a one-byte result code.
		 */
		public void readData(ByteArrayInputStream inputStream) {
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(inputStream);
				byte result = dis.readByte();
				switch (result) {
				case LOGIN: {
					// QuickData is built only for quick logins and is named after the current
					// account text.
					QuickData quickData = null;
					if (GameConfig.b_quick == 1) {
						quickData = new QuickData();
						quickData.setName(account.getContext());
					}
					gamestart(quickData);
					break;
				}
				case QUEUE:
					try {
						MessageBox.getInstance().sendMessage("进入等待队列");
						// Sends message 2; QueueReply shows the queue position that comes back.
						GameManage.net.sendData((byte) 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case INVALIDPASSWORD:
					MessageBox.getInstance().sendMessage("密码错误");
					break;
				case MISSACCOUNT:
					MessageBox.getInstance().sendMessage("账户不存在");
					break;
				case INACTIVE:
					try {
						// Locks the screen again and sends message 4 with an empty UTF string.
						// ActivityReply, keyed 4, unlocks it and on success repeats the login with
						// the current field contents.
						Config.lockScreen("账号激活中");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);

						dos.writeUTF("");

						byte[] data = baos.toByteArray();
						GameManage.net.sendData((byte) 4, data);
						baos.close();
						dos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD:
					MessageBox.getInstance().sendMessage("用户名重复");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				default:
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 游戏激活协议
	 * 
	 */
	public class ActivityReply implements NetReply {

		public String getKey() {
			return String.valueOf(4);
		}

		/**
		 * Unlocks the screen. Result 0 repeats the login with the current fields and reports
		 * success; result 1 reports failure; other codes are ignored.
		 */
		public void readData(ByteArrayInputStream inputStream) {
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(inputStream);
				byte result = dis.readByte();
				switch (result) {
				case 0x00:
					login(account.getContext(), password.getContext());
					MessageBox.getInstance().sendMessage("游戏激活成功");
					break;
				case 0x01:
					// 游戏激活失败
					MessageBox.getInstance().sendMessage("游戏激活失败");
					break;
				default:
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取排队号码
	 * 
	 * @ClassName: QueueReply
	 */
	public class QueueReply implements NetReply {

		public String getKey() {
			return String.valueOf(2);
		}

		public void readData(ByteArrayInputStream inputStream) {
			try {
				GameDataInputStream dis = new GameDataInputStream(inputStream);
				short result = dis.readShort();
				// The position is shown one-based: a value of 0 displays as position 1.
				MessageBox.getInstance().sendMessage("当前位置第" + (result + 1) + "位");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public class QuickConnectReply implements NetReply {

		public String getKey() {
			return String.valueOf(235);
		}

		/**
		 * On result 0 it reads a new account and password, stores them under Q_ACCOUNT and
		 * Q_PASSWORD for the next quick start, fills both fields, turns the save toggle on and
		 * logs in. The password getContext returns the raw text, so the real password is sent, not
		 * the asterisks.
		 */
		public void readData(ByteArrayInputStream inputStream) {
			try {
				GameDataInputStream dis = new GameDataInputStream(inputStream);
				byte result = dis.readByte();

				switch (result) {
				case 0x00:
					String account = dis.readUTF();
					String password = dis.readUTF();

					Record.saveDate("Q_ACCOUNT", account, 1);
					Record.saveDate("Q_PASSWORD", password, 1);
					GameLogin.this.account.setContext(account);
					GameLogin.this.password.setContext(password);
					saveBtn.btn.push(true);
					login(GameLogin.this.account.getContext(), GameLogin.this.password.getContext());
					break;
				case 0x01:
					MessageBox.getInstance().sendMessage("快速体验连接失败");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class LoginAccount extends JButton{
		private final String[][] ACCOUNT = {};
		private int index;
		public LoginAccount() {
			// A 64x64 box with anchor 24 (RIGHT|TOP), placed against the screen's right edge.
			initialization(GameCanvas.width, 0, 64, 64, 24);
		}
		@Override
		public void paint(Graphics g) {
			g.setColor(0xff3300);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffffff);
			g.drawString("账号", getMiddleX(), getMiddleY() - (GameCanvas.fontHeight >> 1), 17);
		}
		
		@Override
		public void action() {
			// When ACCOUNT has no rows, action returns at once and the fields are untouched.
			if (ACCOUNT.length == 0) {
				return;
			}
			account.setContext(ACCOUNT[index][0]);
			password.setContext(ACCOUNT[index][1]);
			// index wraps to 0 after the last row: with three rows it goes 0, 1, 2, 0.
			if(index < ACCOUNT.length - 1){
				index += 1;
			} else {
				index = 0;
			}
		}
		
	}
}
