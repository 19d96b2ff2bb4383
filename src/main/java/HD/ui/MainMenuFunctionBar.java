/*
 * Draws the main menu toolbar with a help button and a music button, placed right to left in
 * 96-pixel steps, 24 pixels above the bar's middle. A press pushes the first button hit. The
 * release runs the action of any pushed button still under the pointer and then unpushes every
 * button. The music button switches sound and voice off or on and stores the choice under
 * "ConfigMusic". Its icon is chosen from that stored value each time the icon is requested.
 */
package HD.ui;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.MenuButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

import ui.OutMedia;

/** 主界面功能工具栏 */
public class MainMenuFunctionBar extends JObject {

	private Vector buttons;

	public MainMenuFunctionBar(int x, int y, int w, int h, int anchor) {
		super.initialization(x, y, w, h, anchor);
		this.buttons = new Vector();
		// The order added here is the drawing order, so help sits at the right edge and music sits
		// to its left.
		this.buttons.addElement(new HelpBtn());
		this.buttons.addElement(new MusicBtn());
	}

	public void paint(Graphics g) {
		for (int i = 0; i < this.buttons.size(); i++) {
			JButton button = (JButton) this.buttons.elementAt(i);
			// Button i has its right edge i times 96 left of the bar's right edge: 0 for help and
			// 96 for music.
			button.position(this.getRight() - i * 96, this.getMiddleY() - 24, Graphics.RIGHT
					| Graphics.VCENTER);
			button.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < this.buttons.size(); i++) {
			JButton button = (JButton) this.buttons.elementAt(i);
			if (button.collideWish(x, y)) {
				button.push(true);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Unlike the press, the release visits every button and unpushes each one, whether or not
		// it fired.
		for (int i = 0; i < buttons.size(); i++) {
			JButton button = (JButton) buttons.elementAt(i);
			if (button.ispush()) {
				if (button.collideWish(x, y)) {
					button.action();
				}
			}
			button.push(false);
		}
	}

	/************************************自定义界面控件**************************************************/
	/** 帮助按钮 */
	private class HelpBtn extends MenuButton {

		@Override
		public void action() {
			// Help only plays the confirm sound.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOff() {
			return this.getImage("label_word_help.png", ImageReader.WORD);
		}

		@Override
		protected Image getWordOn() {
			return this.getImage("menu_word_help.png", ImageReader.WORD);
		}

		@Override
		protected Image getIcon() {
			return this.getImage("menu_icon_help.png", ImageReader.ICON);
		}
	}

	/** 关于按钮 */
	private class AboutBtn extends MenuButton {

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_about.png", ImageReader.WORD);
		}

		@Override
		protected Image getWordOn() {
			return this.getImage("menu_word_about.png", ImageReader.WORD);
		}

		@Override
		protected Image getIcon() {
			return this.getImage("menu_icon_about.png", ImageReader.ICON);
		}
	}

	/** 音乐按钮 */
	private class MusicBtn extends MenuButton {

		// 是否开启
		private byte open = 1;

		@Override
		public void action() {
			// 1 means on. Turning off stores 0 and silences media and voice. Turning on stores 1,
			// re-enables both and restarts music with -1. The click sound is played after either
			// branch.
			if (this.open == 1) {
				this.open = 0;
				Record.saveDate("ConfigMusic", (byte) 0, 1);
				Media.soundOFF();
				Voice.soundOFF();
			} else {
				this.open = 1;
				Record.saveDate("ConfigMusic", (byte) 1, 1);
				Media.soundON();
				Voice.soundON();
				Media.playMusic(-1);
			}
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_music.png", ImageReader.WORD);
		}

		@Override
		protected Image getWordOn() {
			return this.getImage("menu_word_music.png", ImageReader.WORD);
		}

		@Override
		protected Image getIcon() {
			// open is reset to 1 and then replaced by the stored value if the record exists, so
			// sound counts as on when nothing was ever saved. Each icon request also brings open
			// back in line with the record.
			this.open = 1;
			if (Record.getRmsState("ConfigMusic")) {
				this.open = Record.loadDate("ConfigMusic", this.open, 1);
			}
			System.out.println(this.open + "Record.getRmsState()"
					+ Record.getRmsState("ConfigMusic"));
			// Only a stored 1 shows the "on" icon; any other value shows "off".
			if (this.open == 1) {
				System.out.println("音乐开启");
				return this.getImage("menu_icon_music_on.png", ImageReader.ICON);
			} else {
				System.out.println("音乐关闭");
				return this.getImage("menu_icon_music_off.png", ImageReader.ICON);
			}
		}
	}

	/** 退出按钮 */
	private class ExitBtn extends MenuButton {

		@Override
		public void action() {
			// 播放音效
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOff() {
			return this.getImage("label_word_exit.png", ImageReader.WORD);
		}

		@Override
		protected Image getWordOn() {
			return this.getImage("menu_word_exit.png", ImageReader.WORD);
		}

		@Override
		protected Image getIcon() {
			return this.getImage("menu_icon_exit.png", ImageReader.ICON);
		}
	}
}
