/*
 * Modal dialog that asks how to repair, offering one-key repair, item repair or cancel. Choosing
 * either repair option closes this screen and loads RepairBatchScreen or RepairScreen with the
 * same prop and event. Cancel only removes the screen and does not fire the event. A dark band
 * with the prompt is centered between the panel's top and the button row.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * @类名<br>
 *      RepairRequestScreen
 * @功能描述<br>
 *           询问修理的方式
 * 
 */
public class RepairRequestScreen extends engineModule.Module {

	private Background background;
	private Prop prop;
	private Btns btns;
	private RgbObject bg;
	private CString message;
	private EventConnect event;

	public RepairRequestScreen(Prop prop) {
		this.prop = prop;
		background = new Background(168);
		
		btns = new Btns();

		// Full-width band 48 high behind the prompt; its vertical center comes from getOrigin().
		bg = new RgbObject(background.getWidth(), 48, 0xe5000000);

		// Text width is 14/16 of the band, and paint indents it by 1/16; e.g. a 320-wide band
		// gives 280-wide text starting 20 in.
		message = new CString(Config.FONT_22, "请选择修理的方式", bg.getWidth() * 14 / 16, 4);
		message.setInsideColor(0xffffff);
	}
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	public void paint(Graphics g) {

		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, VCENTER | HCENTER);
		background.paint(g);

		// The button row is placed first because getOrigin(), used by the band and prompt below,
		// depends on its top.
		btns.position(background.getMiddleX(), background.getBottom() - 8, BOTTOM | HCENTER);
		btns.paint(g);

		if (bg != null) {
			bg.position(background.getMiddleX(), getOrigin(), VCENTER | HCENTER);
			bg.paint(g);
		}

		if (message != null) {
			message.position(bg.getLeft() + (bg.getWidth() >> 4), getOrigin() + 8, LEFT | VCENTER);
			message.paint(g);
		}

	}

	public void pointerPressed(int x, int y) {
		if (btns.collideWish(x, y))
			btns.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		btns.pointerReleased(x, y);
	}

	private class Btns extends JObject {

		private JButton onekeyRepair, repair, cancel;

		public Btns() {

			onekeyRepair = new OneKeyRepariBtn();
			repair = new RepairBtn();
			cancel = new CancelBtn();

			// Width is the three buttons plus 16 spare pixels, of which 4 are used as the gap
			// after the one-key button; cancel is right-aligned in what remains.
			initialization(x, y, onekeyRepair.getWidth() + repair.getWidth() + cancel.getWidth() + 16, 48, anchor);
		}

		public void paint(Graphics g) {

			onekeyRepair.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			onekeyRepair.paint(g);

			repair.position(onekeyRepair.getRight() + 4, getMiddleY(), LEFT | VCENTER);
			repair.paint(g);

			cancel.position(getRight(), getMiddleY(), RIGHT | VCENTER);
			cancel.paint(g);
		}

		/**
		 * Only the first button hit, checked in the order repair, cancel, one-key, is marked
		 * pushed.
		 */
		public void pointerPressed(int x, int y) {
			if (repair.collideWish(x, y)) {
				repair.push(true);
				return;
			}
			if (cancel.collideWish(x, y)) {
				cancel.push(true);
				return;
			}
			if (onekeyRepair.collideWish(x, y)) {
				onekeyRepair.push(true);
				return;
			}

		}

		/**
		 * At most one action runs per release, and only for a button both pressed and released
		 * inside; all pushed flags are then cleared.
		 */
		public void pointerReleased(int x, int y) {
			if (repair.ispush() && repair.collideWish(x, y)) {
				repair.action();
			}
			else if (cancel.ispush() && cancel.collideWish(x, y)) {
				cancel.action();
			}
			else if (onekeyRepair.ispush() && onekeyRepair.collideWish(x, y)) {
				onekeyRepair.action();
			}
			onekeyRepair.push(false);
			repair.push(false);
			cancel.push(false);

		}

	}

	private class OneKeyRepariBtn extends JButton {

		private ImageObject frame;

		private Image imgLight, word;

		public OneKeyRepariBtn() {

			frame = new ImageObject(getImage("frame_button2.png", ImageReader.UI));
			imgLight = getImage("frame_button2_light.png", ImageReader.UI);
			word = getImage("word_manyrepair.png", ImageReader.WORD);// 一键修理

			// Hit area is 8 pixels narrower than the frame image.
			initialization(x, y, frame.getWidth() - 8, frame.getHeight(), anchor);
		}

		public void paint(Graphics g) {

			// The highlight is drawn before the frame so it shows behind it while pressed.
			if (ispush())
				g.drawImage(imgLight, getMiddleX(), getMiddleY(), VCENTER | HCENTER);

			frame.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
			frame.paint(g);

			g.drawImage(word, getMiddleX(), getMiddleY(), VCENTER | HCENTER);

		}

		public void action() {
			ui.OutMedia.playVoice(ui.OutMedia.VOICE_DEFIND, 1);
			// This screen is removed before the next one is loaded, and the event is handed on
			// rather than fired here.
			exit();
			
			RepairBatchScreen repairBatchScreen = new RepairBatchScreen(prop);
			repairBatchScreen.setEvent(event);
			GameManage.loadModule(repairBatchScreen);
		}

	}

	private class RepairBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_repair.png", ImageReader.WORD);// 修理
		}

		public void action() {
			ui.OutMedia.playVoice(ui.OutMedia.VOICE_DEFIND, 1);

			exit();
			RepairScreen repairScreen = new RepairScreen(prop);
			repairScreen.setEvent(event);
			GameManage.loadModule(repairScreen);
		}

	}

	private class CancelBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_cancel.png", ImageReader.WORD);// 取消
		}

		public void action() {
			ui.OutMedia.playVoice(ui.OutMedia.VOICE_BACK, 1);

			exit();
		}

	}

	protected void released() {
		if (background != null) {
			background.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Vertical midpoint between the panel's top and the button row's top; e.g. top 100 and buttons
	 * at 240 give 170.
	 */
	public int getOrigin() {
		return background.getTop() + ((btns.getTop() - background.getTop()) >> 1);
	}

}
