/*
 * Shows a warning image with an exit button, a continue button and a "don't show again" check box,
 * then hands off to the login dialog. The choice persists in a record store named by FILE. paint
 * checks that record on every frame and skips straight to login once it exists. Presses only mark
 * a control as pushed. A release fires it only if the pointer is still over that same control.
 */
package other;

import A.begin.Begin;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import toolPack.Record;

import ysj.login.LoginDialog;
import ysj.main.GameActivity;

public class WarningScreen extends engineModule.Module {

	private Begin begin;
	/**
	 * Record store name that paint reads and that both buttons write or delete.
	 */
	private final String FILE = "warning";
	private ImageObject bg;
	private JButton exit;
	private JButton goon;
	private ChoiceBlock cb;

	private CString word;

	public WarningScreen(Begin begin) {
		this.begin = begin;
		// Any exception while loading the two images is printed, not rethrown, so construction
		// still goes on to create goon, cb and word.
		try {
			InputStream in = GameManage
					.getLocalResourceAsStream("warning.png");
			byte[] data;
			data = new byte[in.available()];
			in.read(data);
			Image image = Image.createImage(data, 0, data.length);
			bg = new ImageObject(image);
			in.close();

			in = GameManage.getLocalResourceAsStream("warning_exit_btn.png");
			data = new byte[in.available()];
			in.read(data);
			image = Image.createImage(data, 0, data.length);
			exit = new ExitBtn(image);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		goon = new GoonBtn();
		// A 32×32 check box that starts unselected.
		cb = new ChoiceBlock(32, 32);

		word = new CString(Config.FONT_BLOD_ITALIC_20, "不再提示");
		word.setInsideColor(0x00);
	}

	public void paint(Graphics g) {
		// Because this runs every frame, the record saved by an earlier "don't show again" makes
		// the screen remove itself on its first paint, without drawing.
		if (Record.getRmsState(FILE)) {
			GameManage.remove(this);
			new LoginDialog(GameActivity.activity, begin).showPanel();
		} else {
			Config.renderBackGround(g);
			// The layout chains from bg outward: exit sits 40 px above bg's bottom, goon 32 px
			// right of exit, cb 24 px in from bg's left edge, and the label 12 px right of cb. All
			// are recomputed each frame.
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			exit.position(bg.getMiddleX(), bg.getBottom() - 40, Graphics.BOTTOM
					| Graphics.HCENTER);
			exit.paint(g);

			goon.position(exit.getRight() + 32, exit.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			goon.paint(g);

			cb.position(bg.getLeft() + 24, exit.getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			cb.paint(g);
			word.position(cb.getRight() + 12, cb.getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			word.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		// Only the first hit is pushed, checked in the order exit, goon, cb, so overlapping
		// controls resolve to the earlier one.
		if (exit.collideWish(x, y)) {
			exit.push(true);
		} else if (goon.collideWish(x, y)) {
			goon.push(true);
		} else if (cb.collideWish(x, y)) {
			cb.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		// A control acts only if it was pushed and the release is still inside it, so dragging off
		// before releasing cancels.
		if (exit.ispush() && exit.collideWish(x, y)) {
			exit.action();
		} else if (goon.ispush() && goon.collideWish(x, y)) {
			goon.action();
		} else if (cb.ispush() && cb.collideWish(x, y)) {
			cb.select(!cb.hasSelected());
		}
		// All three are cleared after every release, so no pushed state carries over to the next
		// press.
		cb.push(false);
		goon.push(false);
		exit.push(false);
	}

	/**
	 * Text button sized to its label, drawn 1 px down and right while pushed to look pressed.
	 */
	private class GoonBtn extends JButton {
		private CString word;

		public GoonBtn() {
			word = new CString(Config.FONT_BLOD_ITALIC_20, "硬刚");
			word.setStyle(3);
			word.setColor(0xc0c0c0, 0);
			this.initialization(x, y, word.getWidth(), word.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				word.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}
			word.paint(g);
		}

		public void action() {
			GameManage.remove(WarningScreen.this);
			// Checked saves the record so later visits skip straight to login. Unchecked deletes
			// any existing record so the warning shows again.
			if (cb.hasSelected()) {
				Record.saveDate(FILE, 1, 1);
			} else {
				if (Record.getRmsState(FILE)) {
					Record.deleteRecordStore(FILE);
				}
			}
			new LoginDialog(GameActivity.activity, begin).showPanel();
		}

	}

	/**
	 * Image button with the same 1 px press offset as GoonBtn.
	 */
	private class ExitBtn extends JButton {
		private ImageObject word;

		public ExitBtn(Image img) {
			word = new ImageObject(img);
			this.initialization(x, y, word.getWidth(), word.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				word.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}
			word.paint(g);
		}

		public void action() {
			GameManage.remove(WarningScreen.this);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			// Leaving through exit always clears the saved choice, so the warning returns next
			// time whatever the check box held.
			if(Record.getRmsState(FILE)){
				Record.deleteRecordStore(FILE);
			}
		}

	}

}
