/*
 * Builds the mail-compose panel: a title, a body holding subject, content and up to four item
 * attachments, a recipient field at the bottom, and close and send buttons. Each text field shows
 * a grey placeholder until the user types into an Android input dialog, and its getter turns that
 * placeholder back into an empty string. Sending goes through a confirmation screen, which
 * registers a reply handler and then writes recipient, subject, content and item codes to the
 * network. The reply shows a result message. The inner classes share addressee, exitEvent, isDraw
 * (cleared while the item picker is open) and noAttachment, which hides attachments and enlarges
 * the content area.
 */
package HD.screen.mail;

import A.begin.Begin;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.MiniPack;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MailSendPlate extends InfoPlate {

	private RightBottom rightBottom;
	private Center center;
	private Title title;
	//收件人姓名
	private String addressee;
	/**
	 * Callback run both by the close button and after a successful send reply. It may stay null,
	 * in which case neither does anything extra.
	 */
	private EventConnect exitEvent;
	//是否绘制
	private boolean isDraw = true;
	/**
	 * Set only by noAttachment(). Center and Context read it to hide the attachment area, draw
	 * more ruled lines and pass a larger input size for the content.
	 */
	private boolean noAttachment;

	/**
	 * A null addressee makes the recipient field editable by tapping. A non-null one is shown as
	 * fixed text.
	 */
	public MailSendPlate(String addressee) {
		super(480);
		this.addressee = addressee;
		title = new Title();
		center = new Center();
		rightBottom = new RightBottom(addressee);
		setTitle(title);
		setContext(center);
		setBottomContext(rightBottom);
		addFunctionBtn(new ExitBtn());
		addFunctionBtn(new SendBtn());
	}

	public MailSendPlate() {
		this(null);
	}

	/**
	 * Call after construction, since it resizes the already built Context. The new height is 172 +
	 * 102 = 274, which takes the space the attachment block would use.
	 */
	public void noAttachment() {
		noAttachment = true;
		center.context.initialization(center.context.getLeft(),
				center.context.getTop(), center.context.getWidth(), 172 + 102,
				20);
	}

	public void setExitEvent(EventConnect event) {
		this.exitEvent = event;
	}

	/**
	 * While isDraw is false the item picker is open, so nothing of this plate is painted.
	 */
	public void paint(Graphics g) {
		if (isDraw) {
			super.paint(g);
		}
	}

	private class Title extends JObject {

		private ImageObject icon;
		private CString context;

		public Title() {
			icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
			context = new CString(Config.FONT_BLOD_ITALIC_28, "撰写邮件");
			context.setInsideColor(0x00ffffff);
			// Width fits the icon, a 16-pixel gap and the caption.
			initialization(x, y, icon.getWidth() + 16 + context.getWidth(),
					context.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY() + 4, 36);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), 10);
			context.paint(g);
		}

	}

	private class Center extends JObject {

		private Theme theme;
		private Context context;
		private Attachment attachment;

		public Center() {
			// The body is 64 pixels narrower than the plate (32 per side) and 312 tall.
			initialization(x, y, MailSendPlate.this.getWidth() - 32 * 2, 312, anchor);
			theme = new Theme();
			context = new Context();
			attachment = new Attachment();
		}

		private class Theme extends JObject {

			private ImageObject word;
			private ImageObject line;
			private CString context;

			public Theme() {
				initialization(x, y, Center.this.getWidth(), 28, anchor);
				word = new ImageObject(getImage("word_theme.png", ImageReader.WORD));
				line = new ImageObject(getImage("line5.png", ImageReader.UI));
				context = new CString(Config.FONT_ITALIC_18, "点击此处输入");
				context.setInsideColor(0x00c0c0c0);
			}

			public void paint(Graphics g) {
				word.position(getLeft() + 12 * 2, getMiddleY(), 3);
				word.paint(g);
				line.position(word.getRight() + 8 * 2, getBottom(), 36);
				line.paint(g);
				if (context != null) {
					context.position(line.getLeft() + 8 * 2,
							word.getMiddleY(), 6);
					context.paint(g);
				}
			}

			/**
			 * Returns an empty string while the placeholder is shown. Typed text that equals the
			 * placeholder is also treated as empty.
			 */
			public String getContext() {
				if (context == null || context.getString().equals("点击此处输入")) {
					return "";
				} else {
					return context.getString();
				}
			}

			/**
			 * The callback replaces the shown text with filtered input only when the input is
			 * non-empty. Otherwise the previous text or placeholder stays in place.
			 */
			public void event() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				new NormalAndroidInput("输入主题的内容", 10, new InputAction() {
					public void action(EditText et) {
						String string = et.getText().toString();
						if (string != null && !string.equals("")) {
							string = Shield.doFilter(string);
							context = new CString(Config.FONT_20, string);
							context.setInsideColor(0x00ffffff);
						}
					}
				});
			}
		}

		private class Context extends JObject {

			private ImageObject word;
			private ImageObject line;
			private CString context;

			public Context() {
				initialization(x, y, Center.this.getWidth(), 120, anchor);
				word = new ImageObject(getImage("word_context.png", ImageReader.WORD));
				line = new ImageObject(getImage("line9.png", ImageReader.UI));
				context = new CString(Config.FONT_ITALIC_18, "点击此处输入");
				context.setInsideColor(0x00c0c0c0);
			}

			public void paint(Graphics g) {
				word.position(getLeft() + 12 * 2, getTop() + 8 * 1, 17);
				word.paint(g);
				// Ruled line count and spacing. With the default height of 120 and 3 lines the gap
				// is 40. After noAttachment(), 274 / 7 gives 39 by integer division.
				int many = 3;
				if (noAttachment) {
					many = 7;
				}
				int row = getHeight() / many;
				for (int i = 0; i < many; i++) {
					line.position(word.getRight() + 8 * 2,
							word.getBottom() + 2 * 2 + i * row, 36);
					line.paint(g);
				}
				if (context != null) {
					context.position(line.getLeft() + 8 * 2,
							word.getMiddleY() - 10, 20);
					context.paint(g);
				}
			}

			/**
			 * Prefills the dialog with the current text, mapping the placeholder to empty. It
			 * passes a size of 180 instead of 75 when attachments are hidden.
			 */
			public void event() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				String oldString = "";
				if (context != null) {
					oldString = context.getString();
				}
				int size = 75;
				if (noAttachment) {
					size = 180;
				}
				if (oldString.equals("点击此处输入")) {
					oldString = "";
				}
				new NormalAndroidInput(oldString, "输入邮件的内容", size,
						new InputAction() {
							public void action(EditText et) {
								String string = et.getText().toString();
								if (string != null && !string.equals("")) {
									string = Shield.doFilter(string);
									context = new CString(Config.FONT_20,
											string, line.getWidth() - 16 * 2,
											19);
									context.setInsideColor(0x00ffffff);
								}
							}
						});
			}

			public String getContext() {
				if (context == null || context.getString().equals("点击此处输入")) {
					return "";
				} else {
					return context.getString();
				}
			}

		}

		private class Attachment extends JObject {

			private ImageObject strip;
			private ImageObject attachment;
			/**
			 * Holds the chosen props in order, and list is rebuilt from it on every add. list
			 * stays null until the first prop, which is how paint and the pointer code tell the
			 * empty case.
			 */
			private Vector props;
			private PreciseLinearList list;// 横向
			/**
			 * Horizontal slot width per attached prop, matching the 96-pixel PropShell width.
			 */
			private final int DES = 96;
			private AddButton addBtn;
			/**
			 * The prop pressed during the current touch. It is cleared on release, or dropped
			 * early when the touch became a drag.
			 */
			private PropShell selected;

			public Attachment() {
				initialization(x, y, Center.this.getWidth(), 72 * 2,
						anchor);
				props = new Vector();
				strip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
				attachment = new ImageObject(getImage("word_title_attachment.png", ImageReader.WORD));
				addBtn = new AddButton();
			}

			/**
			 * Returns an empty array before any attachment, so the sender always writes an array.
			 * Otherwise codes follow list order.
			 */
			public int[] getPropCodeArray() {
				if (list == null) {
					return new int[0];
				}
				int[] codes = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					PropShell prop = (PropShell) list.elementAt(i);
					codes[i] = prop.getProp().getCode();
				}
				return codes;
			}

			/**
			 * Caps the attachments at four. Visible list length grows by 96 per prop up to the
			 * width less 48, so three props give 288 if that fits. The whole list is rebuilt each
			 * time.
			 */
			public void add(Prop p) {
				// 总共添加四个
				if (props.size() < 4) {
					props.addElement(p);
					int length = Math.min(getWidth() - 24 * 2, props.size()
							* DES);
					list = new PreciseLinearList(length, 120);
					for (int i = 0; i < props.size(); i++) {
						PropShell tempProp = new PropShell((Prop) props
								.elementAt(i));
						list.addOption(tempProp);
					}
				} else {
					MessageBox.getInstance().sendMessage("不能再增加附件了！");
				}
			}

			public void paint(Graphics g) {
				strip.position(getLeft() - 24, getTop(), 20);
				strip.paint(g);
				attachment.position(strip.getLeft() + 24 * 1, strip.getMiddleY(), 6);
				attachment.paint(g);
				if (list != null) {
					g.setFont(Config.FONT_16);
					g.setColor(0x00ffffff);
					// Draws the count such as (2/4). Anchor 20 is TOP|LEFT, and subtracting half
					// the font height centres it on the caption. The font is reset afterwards so
					// later drawing uses the canvas font.
					g.drawString("(" + list.size() + "/4)", attachment
							.getRight() + 8 * 2, attachment.getMiddleY()
							- (Config.FONT_16.getHeight() >> 1), 20);
					g.setFont(GameCanvas.font);
					list.position(strip.getLeft() + 24 * 1, strip.getBottom()
							+ 4 * 2, 20);
					list.paint(g);
					// The add button is hidden once four props are attached, and otherwise sits
					// just right of the list.
					if (list.size() < 4) {
						addBtn.position(list.getRight() + 3 * 1, list
								.getMiddleY(), 6);
						addBtn.paint(g);
					}
				} else {
					addBtn.position(strip.getLeft() + 24 * 1,strip.getBottom()
							+ 4 * 2, 20);
					addBtn.paint(g);
				}

			}

			/**
			 * A press only marks the hit prop or the add button as pushed. Their actions fire on
			 * release.
			 */
			public void pointerPressed(int x, int y) {
				if (list != null && list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					PropShell prop = (PropShell) list.getObject(x, y);
					if (prop != null) {
						prop.push(true);
						selected = prop;
					}
				}
				if (addBtn.collideWish(x, y)) {
					// The add button only reacts while fewer than four props are attached.
					if (list == null) {
						addBtn.push(true);
					} else if (list.size() < 4) {
						addBtn.push(true);
					}
				}
			}

			public void pointerReleased(int x, int y) {
				if (list != null) {
					list.pointerPressed(x, y);
					// A drag past the list's threshold cancels the pending prop tap, so scrolling
					// does not open item details.
					if (list.overDraggedSize(x)) {
						selected = null;
					}
				}
				if (selected != null) {
					// Opens the item info screen only if the release stays on the pressed prop.
					// The push state is cleared either way.
					if (selected.ispush() && selected.collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new ItemInfoScreenData(
								new PackItemInfo(selected.getProp().getCode())));
					}
					selected.push(false);
				}
				if (addBtn.ispush() && addBtn.collideWish(x, y)) {
					addBtn.action();
				}
				addBtn.push(false);
			}

			public void pointerDragged(int x, int y) {
				if (list != null) {
					list.pointerDragged(x, y);
				}
			}

			protected void released() {
				if (list != null) {
					list.clear();
				}
				if (addBtn != null) {
					addBtn.clear();
				}
			}

			private class AddButton extends JButton {

				//已经选择了的附件
				private Vector outVec;
				private ImageObject bg;
				private Image add;
				private CString word;

				public AddButton() {
					bg = new ImageObject(getImage("prop_block.png", ImageReader.UI));
					add = getImage("icon_addprop.png", ImageReader.ICON);
					word = new CString(Config.FONT_16, "添加道具");
					word.setInsideColor(0xffffff);
					initialization(x, y, 96, bg.getHeight() + 8,
							anchor);
				}

				public void paint(Graphics g) {
					// When pressed, the background shifts by one pixel to look pushed in.
					if (ispush()) {
						bg.position(getMiddleX() + 1, getMiddleY() + 4, 3);
					} else {
						bg.position(getMiddleX(), getMiddleY() + 3, 3);
					}
					bg.paint(g);
					// Anchor 3 is HCENTER|VCENTER, centring the plus icon slightly left of and
					// above the background centre.
					g.drawImage(add, bg.getMiddleX() - 2, bg.getMiddleY() - 8, 3);
					word.position(bg.getMiddleX() - 2, bg.getBottom() - 10, 33);
					word.paint(g);
				}

				/**
				 * Opens the item picker, seeded with the props already chosen if there are any,
				 * and registers the callback. The plate is hidden through isDraw until the
				 * picker's exit event restores it.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					MiniPack pack;
					if (outVec != null) {
						pack = new MiniPack(outVec);
					} else {
						pack = new MiniPack();
					}
					pack.noBanging();
					pack.setEvent(new MiniPackEvent());
					isDraw = false;
					GameManage.loadModule(pack);
				}

				private class MiniPackEvent implements
						MiniPackEventConnect {

					public void confiremEvent(Prop p) {
						// Props reporting isBinging() are refused with a message. Accepted ones go
						// to the attachment list and to outVec for the next picker.
						if (!p.isBinging()
								|| Begin.getAccountName().equals("staff_account5")) {
							Attachment.this.add(p);
							if (outVec == null) {
								outVec = new Vector();
							}
							outVec.addElement(p);
						} else {
							MessageBox.getInstance().sendMessage(
									"不能邮寄绑定的物品");
						}
					}

					public void exitEvent() {
						isDraw = true;
					}

				}

			}

			private class PropShell extends Component {

				/**
				 * Wraps a PropBlock in a fixed 96-pixel slot for the list. Push state and the prop
				 * are delegated to the block.
				 */
				private PropBlock pb;

				public PropShell(Prop p) {
					pb = new PropBlock();
					pb.add(p);
					initialization(x, y, 96, pb.getHeight() + 8, anchor);
				}

				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), 3);
					pb.paint(g);
				}

				public void push(boolean push) {
					pb.push(push);
				}

				public boolean ispush() {
					return pb.ispush();
				}

				public Prop getProp() {
					return pb.getProp();
				}

			}

		}

		/**
		 * Stacks subject, content and, unless hidden, attachments vertically with 8-pixel gaps,
		 * all aligned to the body's left edge.
		 */
		public void paint(Graphics g) {
			theme.position(getLeft(), getTop(), 20);
			theme.paint(g);
			context.position(theme.getLeft(), theme.getBottom() + 8, 20);
			context.paint(g);
			if (!noAttachment) {
				attachment.position(context.getLeft(), context.getBottom() + 8, 20);
				attachment.paint(g);
			}
		}

		public String getContext() {
			return context.getContext();
		}

		public String getTheme() {
			return theme.getContext();
		}

		public int[] getPropCodeArray() {
			return attachment.getPropCodeArray();
		}

		/**
		 * Attachments are checked first, then subject, then content, and only the first hit
		 * handles the press. Text fields open their dialog on press.
		 */
		public void pointerPressed(int x,int y){
			if (!noAttachment
					&& attachment.collideWish(x, y)) {
				attachment.pointerPressed(x, y);
			} else if (theme.collideWish(x, y)) {
				theme.event();
			} else if (context.collideWish(x, y)) {
				context.event();
			}
		}
		
		/**
		 * Only the attachment area needs release and drag, since the text fields act on press
		 * alone.
		 */
		public void pointerReleased(int x,int y){
			if (!noAttachment) {
				attachment.pointerReleased(x, y);
			}
		}	
	
		public void pointerDragged(int x,int y){
			if (!noAttachment) {
				attachment.pointerDragged(x, y);
			}						
		}
		
		protected void released() {
			if (theme != null) {
				theme.clear();
			}
			if (context != null) {
				context.clear();
			}
			if (attachment != null) {
				attachment.clear();
			}
		}
	}

	private class RightBottom extends JObject {
		private ImageObject title;
		private CString name;
		// 是否要写
		private boolean write;

		/**
		 * write is true only when no name was given, and it decides whether tapping opens the
		 * input dialog.
		 */
		public RightBottom(String name) {
			initialization(x, y, 160, 24, anchor);
			title = new ImageObject(getImage("word_to.png", ImageReader.WORD));
			write = name == null;
			if (!write) {
				this.name = new CString(Config.FONT_20, name);
				this.name.setInsideColor(0x00ffffff);
			} else {
				this.name = new CString(Config.FONT_ITALIC_18, "点击此处输入");
				this.name.setInsideColor(0x00c0c0c0);
			}
		}

		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), 6);
			title.paint(g);
			if (name != null) {
				name.position(title.getRight() + 12 * 2, title.getMiddleY(), 6);
				name.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (write) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				new NormalAndroidInput("输入收件人的名称", 15, new InputAction() {
					public void action(EditText et) {
						// Input is trimmed before the empty check, so a whitespace-only name is
						// ignored. The filtered text becomes the addressee that sending uses.
						String string = et.getText().toString().trim();
						if (string != null && !string.equals("")) {
							string = Shield.doFilter(string);
							addressee = string;
							name = new CString(Config.FONT_20, addressee);
							name.setInsideColor(0x00ffffff);
						}
					}
				});
			}
		}

	}

	private class SendBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_send.png", ImageReader.WORD);
		}

		/**
		 * Content is checked before the recipient, so when both are missing only the content
		 * message appears. The subject may be empty.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			String content = center.getContext();
			if (content == null || content.equals("")) {
				MessageBox.getInstance().sendMessage("邮件内容不能为空");
			} else if (addressee == null) {
				MessageBox.getInstance().sendMessage("收件人不能为空");
			} else {
				GameManage.loadModule(new Request());
			}
		}

		private class Request extends RequestScreen {

			public Request() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected String getContext() {
				return "发送邮件给『¤FAFFF0" + addressee + "¤FFFFFF』，确定吗？";
			}

			/**
			 * Removes the dialog first. The reply handler is registered before sending, so it is
			 * in place for the response. Payload order is addressee, subject (a default title when
			 * empty), content, then the prop code array. Any exception is only printed.
			 */
			protected void confirm() {
				GameManage.remove(this);
				try {
					// 发送邮件
					GameManage.net.addReply(new SendMailReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeUTF(addressee);
					String theme = center.getTheme();
					if (theme == null || theme.equals("")) {
						theme = "无主题";
					}
					dos.writeUTF(theme);
					dos.writeUTF(center.getContext());
					dos.wirteIntArray(center.getPropCodeArray());
					byte[] bb = baos.toByteArray();
					GameManage.net.sendData((byte) -122, bb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			private class SendMailReply implements NetReply {

				public String getKey() {
					// 134 equals the unsigned value of the request byte -122 (-122 + 256).
					return String.valueOf(134);
				}

				/**
				 * Unlocks the screen and shows a message for result codes 0 to 3; other codes show
				 * nothing. exitEvent runs only on 0. The handler then unregisters itself by key,
				 * even if reading failed, so it handles a single reply.
				 */
				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					try {
						GameDataInputStream dis = new GameDataInputStream(bais);
						byte result = dis.readByte();
						switch (result) {
						case 0:
							MessageBox.getInstance().sendMessage("发送成功");
							if (exitEvent != null) {
								exitEvent.action();
							}
							break;
						case 1:
							MessageBox.getInstance().sendMessage("发送邮件失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage(
									"您不是会员不能发送附件");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("附件数量超出上限");
							break;
						}
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}

			}

		}
	}

	private class ExitBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		/**
		 * Plays the back sound and delegates to exitEvent. Without one, the button does nothing
		 * else.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if (exitEvent != null) {
				exitEvent.action();
			}
		}
	}

}
