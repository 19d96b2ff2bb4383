/*
 * Redeem-code screen: a code is taken either from the native text prompt opened in the constructor
 * or from the on-screen keypad inside the plate. Both paths end in the outer event(String), which
 * locks the screen, registers a CodeReply, and then sends the code to the server. When the reply
 * arrives, CodeReply unlocks the screen, reports the result, and unregisters itself. Pointer input
 * reaches the plate and its keypad, where a press arms a button and the release fires it.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class PresentScreen extends engineModule.Module {
	private Plate plate;

	public PresentScreen() {
		// Opens the input prompt at once, so a code can be sent without using the keypad.
		new AndroidInput("请输入兑换码", 100,
				new InputAction() {
					@Override
					public void action(EditText et) {
						String context = et.getText().toString().trim();
						// Blank or all-space input sends nothing; otherwise every dash is stripped
						// before sending, so "1234-5678" is sent as "12345678".
						if (!context.equals("")) {
							String wish = context.replaceAll("-", "");// 去掉所有"-"
							event(wish);
						}
					}
				});
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only presses inside the plate are forwarded, but releases and drags are always forwarded
		// so a pressed button can be released.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		private Input input = new Input();

		public Plate(int x, int y, int anchor) {
			// The plate is 400 wide; its close, confirm and reset buttons, title, keypad body and
			// bottom line are all handed to the InfoPlate base.
			super(x, y, 400, anchor);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new DefineBtn());
			super.addFunctionBtn(new ResetBtn());
			super.setTitle(new Title());
			super.setContext(input);
			super.setBottomContext(new RightBottom());
		}

		private class Title extends JObject {
			private ImageObject icon = new ImageObject(getImage(
					"thumbtack.png", ImageReader.ICON));
			private CString context = new CString(Config.FONT_BLOD_ITALIC_28,
					"请输入兑换码");

			public Title() {
				context.setInsideColor(0xffffff);
				// Width is the icon, a 16 pixel gap, then the text, so the icon sits at the left
				// edge and the text at the right edge.
				initialization(x, y,
						icon.getWidth() + 16 + context.getWidth(),
						context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);

				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		private class Input extends JObject {
			/**
			 * Column and row spacing of the keypad grid, in pixels.
			 */
			private final byte DES_X = 96;
			private final byte DES_Y = 68;

			private Btn[] btn;
			/**
			 * Key order sets both the grid position and the character appended in event(Btn):
			 * indices 0 to 8 give 1 to 9, index 9 gives 0, and indices 10 to 14 give a to e.
			 */
			private final String[] NAME = { "code_1", "code_2",
					"code_3", "code_4", "code_5", "code_6", "code_7",
					"code_8", "code_9", "code_0", "code_a",
					"code_b", "code_c", "code_d", "code_e" };
			private StringBuffer codeBuffer;

			private NumberF number;

			private ImageObject line;

			public Input() {
				btn = new Btn[NAME.length];
				for (int i = 0; i < btn.length; i++) {
					btn[i] = new Btn(NAME[i]);
				}

				line = new ImageObject(getImage("line11.png", ImageReader.UI));

				number = new NumberF();

				reset();

				initialization(x, y, 480, 236, anchor);
			}

			@Override
			public void paint(Graphics g) {
				// 数字
				number.position(getLeft() + 32, getTop() + 4, 20);
				number.paint(g);

				// 横线
				line.position(getMiddleX(), number.getBottom() + 4, 3);
				line.paint(g);

				// 按钮
				for (int i = 0; i < btn.length; i++) {
					btn[i].position(
							getMiddleX() - DES_X * 5 / 2 + DES_X / 2
									+ (i % 5) * DES_X,
							line.getBottom() + 4 + DES_Y / 2 + (i / 5) * DES_Y,
							3);
					btn[i].paint(g);
				}
			}

			/**
			 * Clears the typed code and replaces the displayed number with an empty one.
			 */
			public void reset() {
				codeBuffer = new StringBuffer();
				number = new NumberF();
			}

			public String getContext() {
				return codeBuffer.toString();
			}

			@Override
			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].collideWish(x, y)) {
						// Only the first key under the pointer is armed.
						btn[i].push(true);
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btn.length; i++) {
					// A key fires only if it was armed on press and the pointer is still on it;
					// every key is disarmed on each release.
					if (btn[i].ispush() && btn[i].collideWish(x, y)) {
						btn[i].action();
					}
					btn[i].push(false);
				}
			}

			@Override
			protected void released() {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}

				if (number != null)
					number.clear();
			}

			private class Btn extends JButton {
				private String name;
				private Image btn;

				public Btn(String name) {
					this.name = name;

					btn = getImage(name + ".png", ImageReader.CALCULATOR);

					initialization(x, y, btn.getWidth(), btn.getHeight(),
							anchor);
				}

				public String getName() {
					return name;
				}

				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						// A pressed key is drawn one pixel down and right to look pushed.
						g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1,
								3);
					} else {
						g.drawImage(btn, getMiddleX(), getMiddleY(), 3);
					}
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

					event(this);
				}
			}

			private void event(Btn btn) {
				// Codes stop growing at 16 characters; further key presses are ignored.
				if (codeBuffer.length() < 16) {
					if (btn.getName().equals(NAME[0])) {
						codeBuffer.append(1);
					} else if (btn.getName().equals(NAME[1])) {
						codeBuffer.append(2);
					} else if (btn.getName().equals(NAME[2])) {
						codeBuffer.append(3);
					} else if (btn.getName().equals(NAME[3])) {
						codeBuffer.append(4);
					} else if (btn.getName().equals(NAME[4])) {
						codeBuffer.append(5);
					} else if (btn.getName().equals(NAME[5])) {
						codeBuffer.append(6);
					} else if (btn.getName().equals(NAME[6])) {
						codeBuffer.append(7);
					} else if (btn.getName().equals(NAME[7])) {
						codeBuffer.append(8);
					} else if (btn.getName().equals(NAME[8])) {
						codeBuffer.append(9);
					} else if (btn.getName().equals(NAME[9])) {
						codeBuffer.append(0);
					} else if (btn.getName().equals(NAME[10])) {
						codeBuffer.append("a");
					} else if (btn.getName().equals(NAME[11])) {
						codeBuffer.append("b");
					} else if (btn.getName().equals(NAME[12])) {
						codeBuffer.append("c");
					} else if (btn.getName().equals(NAME[13])) {
						codeBuffer.append("d");
					} else if (btn.getName().equals(NAME[14])) {
						codeBuffer.append("e");
					}

					String context = codeBuffer.toString();
					// Rebuilds the display text from the whole code, adding " - " after every
					// fourth character except the sixteenth, so "12345" shows as "1234 - 5" and a
					// full code shows four groups with no trailing dash.
					StringBuffer numberBuf = new StringBuffer();
					for (int i = 0; i < context.length(); i++) {
						numberBuf.append(context.charAt(i));

						int index = i + 1;
						if (index % 4 == 0 && i != 0 && i != 15) {
							numberBuf.append(" - ");
						}
					}
					number.setNumber(numberBuf.toString());
				}
			}
		}

		private class ResetBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_reset.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				input.reset();
			}
		}

		private class DefineBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);

				// Sends the typed keypad code through the outer event(String); an empty code is
				// sent as is.
				event(input.getContext());
			}
		}

		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}

		private class RightBottom extends JObject {
			private CString context = new CString(Config.FONT_18, "");

			public RightBottom() {
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), 3);
				context.paint(g);
			}
		}
	}

	private void event(String code) {
		// The screen stays locked until CodeReply.readData unlocks it.
		Config.lockScreen();
		try {
			// The reply handler is registered before sending, so an answer that arrives quickly is
			// still matched.
			GameManage.net.addReply(new CodeReply());

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(baos);

			out.writeUTF(code);

			byte[] data = baos.toByteArray();

			baos.close();
			out.close();

			// Command byte -33 is 223 when read unsigned, which matches the key CodeReply returns.
			GameManage.net.sendData((byte) -33, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class CodeReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(223);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks first, so the screen is released even if reading the reply throws.
			Config.UnlockScreen();
			try {
				GameDataInputStream in = new GameDataInputStream(bais);

				// Status 0 means success, 1 means an invalid code, and 2 means this client version
				// cannot redeem codes; any other value shows a generic error.
				byte state = in.readByte();

				switch (state) {
				case 0:// 有效
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					MessageBox.getInstance().sendMessage("兑换成功");
					break;
				case 1:// 无效
					OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
					MessageBox.getInstance().sendMessage("兑换码无效");
					break;
				case 2:// 版本错误
					GameManage.loadModule(new VersionNoticeModule());
					break;
				default:// 其他错误
					MessageBox.getInstance().sendMessage("输入错误");
					break;
				}

				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unregisters after handling, including after an exception, so each send is answered
			// by a single reply.
			GameManage.net.removeReply(getKey());
		}
	}

	private class VersionNoticeModule extends engineModule.Module {
		private boolean once;

		@Override
		public void paint(Graphics g) {
			// The flag makes the dialog show once even if paint runs again before the module is
			// removed.
			if (!once) {
				once = true;

				// The module removes itself and only shows a native dialog, whose OK button does
				// nothing beyond closing it.
				GameManage.remove(this);

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						GameActivity.activity).setTitle("温馨提示")
						.setMessage("该版本不可使用兑换码\n请至《异世界OL》官网下载最新客户端");
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}

						});
				dialog.show();

			}
		}
	}
}
