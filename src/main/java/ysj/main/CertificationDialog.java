/*
 * Shows a real-name verification dialog as a game module, with two text rows (name and ID number)
 * and confirm and close buttons, all placed relative to a centred background panel. A press marks
 * the touched control, and the release fires it only if the pointer is still over it. Tapping a
 * row opens an Android text prompt whose non-empty result becomes that row's text. Confirm checks
 * the stored login and both fields, then sends them to the server and swaps this dialog for a
 * "verifying" overlay. A background thread waits at least five seconds, then replaces the overlay
 * with a prompt that sends the player back to the Begin module.
 */
package ysj.main;

import A.begin.Begin;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.screen.SingleReprotScreen;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import android.app.Activity;
import android.widget.EditText;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

/**
 * 实名认证页面
 */
public class CertificationDialog extends engineModule.Module {


	private Activity mContext = GameActivity.activity;

	/**
	 * A 480 by 240 panel; the title, rows and buttons are all positioned from its edges and middle
	 * on every paint.
	 */
	private ViewClipObject bg = new ViewClipObject(ImageReader.getImage("rect7.png", ImageReader.UI), 480, 240);

	private CString title = new CString(Config.FONT_24BLODIT, "实名认证");
	/**
	 * Each one is the inner label-plus-text row type defined below, not an Android context.
	 */
	private Context name, id;

	private JButton btnDefine, btnExit;

	/**
	 * Built once in the constructor, so the same overlay instance is loaded after a submit and
	 * later removed by the waiting thread.
	 */
	private LockScreen lockScreen;

	public CertificationDialog() {

		title.setInsideColor(0xffffff);

		name = new Context("姓名：");
		id = new Context("身份证：");

		btnDefine = new BtnDefine();
		btnExit = new BtnExit();

		this.lockScreen = new LockScreen();
	}

	public void paint(Graphics g) {

		Config.renderBackGround(g);

		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);

		this.title.position(bg.getMiddleX(), bg.getTop() + 16, 17);
		this.title.paint(g);

		this.name.position(bg.getMiddleX() + 16, bg.getMiddleY() - 24 - 16, 33);
		this.name.paint(g);
		this.id.position(bg.getMiddleX() + 16, bg.getMiddleY() - 24 + 16, 17);
		this.id.paint(g);

		this.btnDefine.position(bg.getMiddleX() - 24, bg.getBottom() - 16, 40);
		this.btnDefine.paint(g);
		this.btnExit.position(bg.getMiddleX() + 24, bg.getBottom() - 16, 36);
		this.btnExit.paint(g);
	}

	/**
	 * Only the first control hit in this order is marked pressed, so where controls overlap the
	 * buttons win over the rows.
	 */
	public void pointerPressed(int x, int y) {
		if (this.btnDefine.collideWish(x, y))
			this.btnDefine.push(true);
		else if (this.btnExit.collideWish(x, y))
			this.btnExit.push(true);
		else if (this.name.collideWish(x, y))
			this.name.push(true);
		else if (this.id.collideWish(x, y))
			this.id.push(true);
	}

	public void pointerReleased(int x, int y) {

		// A control fires only if it was pressed earlier and the release lands inside it, so
		// dragging off a control cancels it.
		if (this.btnDefine.ispush() && this.btnDefine.collideWish(x, y)) {
			this.btnDefine.action();
		} else if (this.btnExit.ispush() && this.btnExit.collideWish(x, y)) {
			this.btnExit.action();
		} else if (this.name.ispush() && this.name.collideWish(x, y)) {

			new NormalAndroidInput("姓名", 32, new InputAction() {

				public void action(EditText et) {
					String s = et.getText().toString();
					// An empty entry leaves the row's previous text unchanged rather than clearing
					// it.
					if (s != null && !s.equals("")) name.setString(s);
				}
			});

		} else if (this.id.ispush() && this.id.collideWish(x, y)) {

			new NormalAndroidInput("身份证", 32, new InputAction() {

				public void action(EditText et) {
					String s = et.getText().toString();
					if (s != null && !s.equals("")) id.setString(s);
				}
			});

		}

		// Every pressed flag is cleared after each release, whether or not anything fired, so the
		// next press starts from a clean state.
		this.btnDefine.push(false);
		this.btnExit.push(false);
		this.name.push(false);
		this.id.push(false);
	}

	private class BtnExit extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		public void action() {
			// Close ends the whole game, not just this dialog.
			GameActivity.destroyGame();
		}
	}

	private class BtnDefine extends GlassButton {

		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		public void action() {

			String accountName = Begin.getAccountName();
			String accountPassword = Begin.getAccountPassword();
			String name = CertificationDialog.this.name.getString();
			String id = CertificationDialog.this.id.getString();

			// The credentials come from the earlier login; if either is missing the request cannot
			// be sent, so the player is told to log in again.
			if (accountName == null || accountPassword == null || accountName.equals("") || accountPassword.equals("")) {
				GameActivity.handlerMessage(0, "message", "账号或密码异常，请重新登陆游戏");
				return;
			}

			if (name.equals("")) {
				GameActivity.handlerMessage(0, "message", "姓名不能为空");
				return;
			}

			if (id.equals("")) {
				GameActivity.handlerMessage(0, "message", "身份证不能为空");
				return;
			}

			// Only the length is checked: a 17-character entry is rejected, while any 18
			// characters, letters included, pass.
			if (id.length() != 18) {
				GameActivity.handlerMessage(0, "message", "身份证号码有误");
				return;
			}

			try {

				// Fields go out in this fixed order (byte, account, password, name, ID, byte,
				// empty string) under message type -42, so the receiver must read them in the same
				// order.
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(1);
				gdos.writeUTF(accountName);
				gdos.writeUTF(accountPassword);
				gdos.writeUTF(name);
				gdos.writeUTF(id);
				gdos.writeByte(0);
				gdos.writeUTF("");
				stream.send((byte) -42);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The switch to the overlay happens even if sending threw, and no server reply is
			// awaited here.
			GameManage.remove(CertificationDialog.this);
			GameManage.loadModule(lockScreen);
			final long time = System.currentTimeMillis();

			// 等待至少5秒后提示重新登录
			new Thread() {

				public void run() {
					// The loop checks once per second, so the wait lasts 5 to about 6 seconds;
					// after five sleeps of exactly 1000 ms, 5000 is still <= 5000 and a sixth
					// sleep runs.
					while (System.currentTimeMillis() - time <= 5000) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					GameManage.remove(lockScreen);
					GameManage.loadModule(new SingleReprotScreen("请重新登录游戏", new EventConnect() {

						// Confirming the prompt closes the game state, clears the in-game flag and
						// loads a fresh Begin module.
						public void action() {
							GameConfig.GameClose();
							Begin.hasIntoGame = false;
							GameManage.changeModule(new Begin());
						}
					}));
				}
			}.start();

		}
	}

	private class LockScreen extends engineModule.Module {

		private RgbObject bg;
		private WordJumpEffect wje;

		{
			// A band 120 px wider than the screen and 40 px high, filled with black at alpha 0x4c.
			bg = new RgbObject(GameCanvas.width + 120, 40, 0x4c000000);
			
			wje = new WordJumpEffect(Config.FONT_24, "认证中…", 0xffffff);
			// Started once when the dialog is built, not each time the overlay is shown.
			wje.start();
		}

		public void paint(Graphics g) {

			this.bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			this.bg.paint(g);

			this.wje.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
			this.wje.paint(g);

		}
	}

	private class Context extends Component {

		private ImageObject line;
		private CString t, c;

		public Context(String title) {
			this.line = new ImageObject(ImageReader.getImage("line13.png", ImageReader.UI));

			this.t = new CString(Config.FONT_20BLOD, title);
			this.t.setInsideColor(0xffffff);

			this.c = new CString(Config.FONT_20, "");
			this.c.setInsideColor(0xffffff);

			// The size is the underline width plus 32 by 32; the position given here is replaced
			// by position() on each paint.
			this.initialization(x, y, this.line.getWidth() + 32, 32, anchor);
		}

		public void paint(Graphics g) {

			// The underline hangs from the row's bottom-right corner, and the label and entered
			// text are placed from its left and top, with the text 24 px in from its start.
			this.line.position(getRight(), getBottom(), 40);
			this.line.paint(g);

			this.t.position(this.line.getLeft(), this.line.getTop() - 2, 40);
			this.t.paint(g);

			this.c.position(this.line.getLeft() + 24, this.line.getTop() - 2, 36);
			this.c.paint(g);

		}

		public void setString(String s) {
			this.c.setString(s);
		}

		/**
		 * Starts as an empty string, so an untouched row fails the confirm checks.
		 */
		public String getString() {
			return this.c.getString();
		}
	}

}
