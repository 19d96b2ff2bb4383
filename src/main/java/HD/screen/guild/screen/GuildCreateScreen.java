/*
 * Shows a centered dialog for founding a guild with a given prop: a title, a name field and a
 * multi-line introduction field, each opening an Android text input when tapped, plus close and
 * confirm buttons. Accepted input is copied into the shared GuildData, and the confirm button
 * checks it for a name before loading a Request dialog. Confirming that dialog registers a
 * CreateGuildReply and then sends the prop code, name and introduction. The reply reports the
 * server's status and, on success, closes this screen and fires the optional event set through
 * setEvent.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildCreateScreen extends engineModule.Module {
	/**
	 * Optional callback, run only after a successful creation reply; it stays null unless setEvent
	 * is called.
	 */
	private EventConnect event;
	private Prop prop;
	/**
	 * Shared by the input callbacks, ConfirmBtn and Request: name stays null until a name is
	 * accepted, while introduction starts as an empty string.
	 */
	private GuildData guildData;
	private Plate plate;

	public GuildCreateScreen(Prop prop) {
		this.prop = prop;
		guildData = new GuildData();
		plate = new Plate(320);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, but release and drag are always forwarded, so a
		// press that began inside can finish anywhere.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		public Plate(int height) {
			// Centers the plate on the canvas; shifting right by one halves each size, e.g. a
			// width of 720 gives 360.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
			setTitle(new Title());
			setContext(new Center());
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new ConfirmBtn());
		}

		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "创建公会");
				context.setInsideColor(0xffffff);
				// The width covers the icon, a 16 px gap and the text, so the icon drawn at the
				// left edge and the text drawn at the right edge never overlap.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		private class Center extends JObject {
			private GuildName guildName;
			private GuildIntroduction guildIntroduction;

			public Center() {
				// The body is 96 px narrower than the plate; its 200 px height holds the name row
				// at the top and the introduction area at the bottom.
				initialization(x, y, Plate.this.getWidth() - 96, 200, anchor);
				guildName = new GuildName();
				guildIntroduction = new GuildIntroduction();
			}

			@Override
			public void paint(Graphics g) {
				guildName.position(getLeft(), getTop(), 20);
				guildName.paint(g);

				guildIntroduction.position(getLeft(), getBottom(), 36);
				guildIntroduction.paint(g);
			}

			/**
			 * Only the first field hit is marked pushed, so a press never marks both.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				if (guildName.collideWish(x, y)) {
					guildName.push(true);
					return;
				}
				if (guildIntroduction.collideWish(x, y)) {
					guildIntroduction.push(true);
					return;
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// The action runs only if the released point is still over the pressed field; both
				// flags are then reset so the next press starts clean.
				if (guildName.ispush() && guildName.collideWish(x, y)) {
					guildName.action();
				} else if (guildIntroduction.ispush() && guildIntroduction.collideWish(x, y)) {
					guildIntroduction.action();
				}
				guildName.push(false);
				guildIntroduction.push(false);
			}

			private class GuildName extends JButton {
				private ImageObject word;
				private ImageObject line;
				private CString context;

				public GuildName() {
					word = new ImageObject(getImage("word_title_guildname.png", ImageReader.WORD));
					line = new ImageObject(getImage("line11.png", ImageReader.UI));
					context = new CString(Config.FONT_18, "点此输入公会名称");
					context.setInsideColor(0xc0c0c0);
					initialization(x, y, 560, 32, anchor);
				}

				/**
				 * Replaces the grey placeholder with the accepted name, drawn in white in a larger
				 * font.
				 */
				public void setContext(String name) {
					context = new CString(Config.FONT_20, name);
					context.setInsideColor(0xffffff);
				}

				@Override
				public void paint(Graphics g) {
					word.position(getLeft(), getMiddleY() + 2, 6);
					word.paint(g);

					line.position(getRight(), getBottom(), 40);
					line.paint(g);

					context.position(line.getLeft() + 24, line.getTop() - 2, 36);
					context.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					new AndroidInput("请输入公会名称，最多5个汉字或10个英文字母", 10, new InputAction() {
						public void action(EditText et) {
							// Blank or whitespace-only input is dropped silently, and the earlier
							// name stays in place.
							String name = et.getText().toString();
							if (name != null) {
								name = name.trim();
								if (!name.equals("")) {
									// A name longer than 10 by Tool.getLength, or one flagged by
									// Shield.hasWord, only shows a message; guildData.name keeps
									// its previous value.
									if (Tool.getLength(name) > 10) {
										MessageBox.getInstance().sendMessage("公会名称至多5个汉字或10个英文字母");
									} else {
										if (Shield.hasWord(name)) {
											MessageBox.getInstance().sendMessage("输入的内容含有非法字符");
										} else {
											guildData.name = name;
											setContext(name);
										}
									}
								}
							}
						}
					});
				}
			}

			private class GuildIntroduction extends JButton {
				/**
				 * The last text typed, used to prefill the next input; it can differ from
				 * guildData.introduction when that text was rejected.
				 */
				private String introduction;
				private ImageObject word;
				private ImageObject line;
				private CString context;

				public GuildIntroduction() {
					initialization(x, y, 560, 160, anchor);
					word = new ImageObject(getImage("word_title_guildintroduction.png", ImageReader.WORD));
					line = new ImageObject(getImage("line11.png", ImageReader.UI));
					context = new CString(Config.FONT_18, "点此输入公会简介", getWidth() - 120, 12);
					context.setInsideColor(0xc0c0c0);
				}

				public void setContext(String arg) {
					// Line breaks are removed before display, so text entered in the multi-line
					// input is shown as one run.
					arg = arg.replaceAll("\n", "");
					arg = arg.replaceAll("\r", "");
					context = new CString(Config.FONT_20, arg, getWidth() - 120, 12);
					context.setInsideColor(0xffffff);
				}

				@Override
				public void paint(Graphics g) {
					word.position(getLeft(), getTop() + 7, 20);
					word.paint(g);
					for (int i = 0; i < 5; i++) {
						line.position(getRight(), getBottom() - i * 32, 40);
						line.paint(g);
					}
					context.position(line.getLeft() + 24, line.getTop() - 4 - Config.FONT_18.getHeight(), 20);
					context.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					AndroidInput input = new AndroidInput(introduction != null ? introduction : "", "请输入公会简介，最多100个汉字", 100,
							new InputAction() {
								public void action(EditText et) {
									String introduction = et.getText().toString();
									if (introduction != null) {
										introduction = introduction.trim();
										if (!introduction.equals("")) {
											// The limit checked here is 200 by Tool.getLength.
											if (Tool.getLength(introduction) > 200) {
												MessageBox.getInstance().sendMessage("公会简介最多100个汉字");
											} else {
												// Flagged text is still kept as the prefill for the
												// next edit, but guildData and the displayed text
												// stay unchanged.
												if (Shield.hasWord(introduction)) {
													GuildIntroduction.this.introduction = introduction;
													MessageBox.getInstance().sendMessage("输入的内容含有非法字符");
												} else {
													GuildIntroduction.this.introduction = introduction;
													guildData.introduction = introduction;
													setContext(introduction);
												}
											}
										}
									}
								}
							});
					// Allows line breaks in the input; setContext strips them later.
					input.setSingleLine(false);
				}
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
				GuildCreateScreen.this.exit();
			}
		}

		private class ConfirmBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Creation needs a name, but the introduction may stay empty.
				if (guildData.name == null || guildData.name.equals("")) {
					MessageBox.getInstance().sendMessage("请先决定公会名称");
					return;
				}
				// Only the name goes into the dialog text; the full data is read from guildData
				// when confirm runs.
				GameManage.loadModule(new Request(guildData.name));
			}
		}
	}

	private class Request extends RequestScreen {
		private String guildname;

		public Request(String guildname) {
			this.guildname = guildname;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			// The name sits between two ¤-prefixed hex codes; the second is FFFFFF, the value this
			// file also uses for plain white text.
			return "创建公会『" + "\u00a433A1C9" + guildname + "\u00a4FFFFFF" + "』，确定这么做吗？";
		}

		@Override
		protected void confirm() {
			// The dialog removes itself first, so it is gone even if building the message throws.
			GameManage.remove(this);
			try {
				// The reply handler is registered before sending, so it is in place when the
				// answer arrives.
				GameManage.net.addReply(new CreateGuildReply());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(out);
				// Payload order: the prop code as an int, then the name and the introduction as
				// UTF strings; the introduction is an empty string if it was never set.
				dos.writeInt(prop.getCode());
				dos.writeUTF(guildData.name);
				dos.writeUTF(guildData.introduction);
				byte date[] = out.toByteArray();
				out.close();
				dos.close();
				// Sent with opcode -78; the reply key 178 is the same byte read unsigned (256 -
				// 78).
				GameManage.net.sendData((byte) -78, date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	private class CreateGuildReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(178);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The handler removes itself first, so it handles one answer per request whatever the
			// status.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				// Status byte 0 means success and 1 to 4 map to specific messages; any other value
				// falls to the default message.
				switch (dis.readByte()) {
				case 0:
					// On success the screen closes before the message is shown and before the
					// event fires.
					exit();
					MessageBox.getInstance().sendMessage("公会创建成功！");
					if (event != null) {
						event.action();
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("你还未获得“盟约之石”");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("你已经有公会了");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("公会名称已经存在");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("创建公会失败");
					break;
				default:
					MessageBox.getInstance().sendMessage("创建公会出现未知错误");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class GuildData {
		public String name;
		public String introduction;

		public GuildData() {
			// The empty default means the introduction Request writes is never null, even when the
			// user skips that field.
			introduction = "";
		}
	}
}
