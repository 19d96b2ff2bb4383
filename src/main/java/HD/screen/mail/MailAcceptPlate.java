/*
 * Shows one received mail in a 480-wide info plate: a title, a centre section with theme, body
 * text and a scrollable strip of attachment cells, the sender at the bottom right and the date at
 * the bottom left, plus close, delete and take-all buttons. init(Mail) must run before
 * hasAttachment or the take-all button is used, because the attachment list is only created there.
 * Tapping a cell opens a dialog that can show the item's details or send a take request; its reply
 * removes the cell and writes the remaining props back to the mail. Close and delete taps go to
 * EventConnect callbacks set by the owner, and a callback that is still null does nothing.
 */
package HD.screen.mail;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Mail;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MailItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseLinearList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MailAcceptPlate extends InfoPlate {

	private Title title = new Title();
	private Center center = new Center();
	private RightBottom rightBottom = new RightBottom();
	private LeftBottom leftBottom = new LeftBottom();

	/**
	 * Besides their buttons, these callbacks also end the take-all flow: deleteEvent runs when the
	 * user chooses to delete the mail afterwards, and exitEvent runs when they decline.
	 */
	private EventConnect exitEvent;
	private EventConnect replyEvent;
	private EventConnect deleteEvent;

	private Mail mail;

	/**
	 * Field initializers run after super(480), so Center's constructor can already read the plate
	 * width when it sizes itself; buttons are added in the order close, delete, take-all.
	 */
	public MailAcceptPlate() {
		super(480);
		setTitle(title);
		setContext(center);
		setBottomContext(rightBottom);
		setLeftBottomContext(leftBottom);

		addFunctionBtn(new ExitBtn());
		addFunctionBtn(new DeleteBtn());
		addFunctionBtn(new OneKeyBtn());
	}

	public void setExitEvent(EventConnect event) {
		this.exitEvent = event;
	}

	public void setReplyEvent(EventConnect event) {
		this.replyEvent = event;
	}

	public void setDeleteEvent(EventConnect event) {
		this.deleteEvent = event;
	}

	/**
	 * Precondition: init(Mail) has run, since the attachment list is null until Attachment.set
	 * builds it.
	 */
	public boolean hasAttachment() {
		return center.attachment.list.size() > 0;
	}

	/**
	 * Each section builds its own text objects from the mail, so the plate can be reused by
	 * calling init again with another mail.
	 */
	public void init(Mail mail) {
		this.mail = mail;
		center.set(mail);
		rightBottom.set(mail);
		leftBottom.set(mail);
	}

	public Mail getMail() {
		return mail;
	}

	private class Title extends JObject {
		private ImageObject icon = new ImageObject(getImage(
				"thumbtack.png", ImageReader.ICON));
		private CString context = new CString(Config.FONT_BLOD_ITALIC_28, "邮件信息");

		public Title() {
			context.setInsideColor(0xffffff);
			// Width is the icon plus the text with 8 pixels of padding before each.
			initialization(x, y, 8 + icon.getWidth() + 8 + context.getWidth(),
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

	private class Center extends JObject {
		private Mail mail;
		private Theme theme;
		private Context context;
		private Attachment attachment;

		public Center() {
			initialization(x, y, MailAcceptPlate.this.getWidth() - 64, 312, anchor);
			theme = new Theme();
			context = new Context();
			attachment = new Attachment();
		}

		public void set(Mail mail) {
			this.mail = mail;
			theme.set(mail);
			context.set(mail);
			attachment.set(mail);
		}

		@Override
		public void paint(Graphics g) {
			theme.position(getLeft(), getTop(), 20);
			theme.paint(g);
			context.position(theme.getLeft(), theme.getBottom() + 8, 20);
			context.paint(g);
			attachment.position(context.getLeft(), context.getBottom() + 8, 20);
			attachment.paint(g);
		}

		/**
		 * Only the press is gated by a hit test; release and drag are always forwarded, so a drag
		 * that leaves the strip still ends cleanly.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (attachment.collideWish(x, y)) {
				attachment.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			attachment.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			attachment.pointerDragged(x, y);
		}

		private class Theme extends JObject {
			private ImageObject word;
			private CString context;

			public Theme() {
				initialization(x, y, Center.this.getWidth(), 28, anchor);
				word = new ImageObject(getImage("word_theme.png", ImageReader.WORD));
			}

			/**
			 * A new CString replaces the old theme each call; paint skips the text until set has
			 * run once.
			 */
			public void set(Mail mail) {
				context = new CString(Config.FONT_BLOD_ITALIC_20, mail.getTheme());
				context.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				word.position(getLeft() + 24, getMiddleY(), 3);
				word.paint(g);
				if (context != null) {
					context.position(word.getRight() + 16, word.getMiddleY(), 6);
					context.paint(g);
				}
			}

		}

		private class Context extends JObject {
			private ImageObject word;
			private JList context;

			public Context() {
				initialization(x, y, Center.this.getWidth(), 120, anchor);
				word = new ImageObject(getImage("word_context.png", ImageReader.WORD));
				// The scrollable body list is 64 pixels narrower and 16 pixels shorter than the
				// section, leaving room for the label image beside it.
				context = new JList(getWidth() - 64, getHeight() - 16);
			}

			public void set(Mail mail) {
				// The body is wrapped to the list width and appended as one option of the list.
				CString cc = new CString(Config.FONT_20, mail.getContext(),
						context.getWidth(), 4);
				cc.setInsideColor(0xffffff);
				context.addOption(cc);
			}

			@Override
			public void paint(Graphics g) {
				word.position(getLeft() + 24, getTop() + 8, 17);
				word.paint(g);
				context.position(word.getRight() + 16, word.getMiddleY() - 9,
						20);
				context.paint(g);

			}
		}

		private class Attachment extends JObject {
			private PreciseLinearList list;
			/**
			 * Width of one attachment cell, matching the 96-pixel width every PropShell gives
			 * itself.
			 */
			private int DES = 96;
			private RgbObject bg;
			private ImageObject attachment;
			private PropShell selected;

			public Attachment() {
				initialization(x, y, Center.this.getWidth(), 160, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0x19cccccc);
				attachment = new ImageObject(getImage(
						"word_title_attachment.png", ImageReader.WORD));
			}

			public void set(Mail mail) {
				Prop[] attachment = mail.getAttachment();
				// The strip is only as wide as its cells, capped at the section width: three
				// attachments give 3 * 96 = 288 pixels if the section is wider; with none the
				// width is 0 and the list is empty, so hasAttachment returns false.
				list = new PreciseLinearList(Math.min(getWidth(), attachment.length * DES), 30 + 90);
				for (int i = 0; i < attachment.length; i++) {
					PropShell ps = new PropShell(attachment[i]);
					list.addOption(ps);
				}
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				attachment.position(getLeft() + 4, getTop() + 4, 20);
				attachment.paint(g);
				if (list != null) {
					list.position(getLeft() + 24, getTop() + 32, 20);
					list.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list != null) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						PropShell ps = (PropShell) list.getObject(x, y);
						if (ps != null) {
							ps.push(true);
							selected = ps;
						}
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (list != null) {
					list.pointerPressed(x, y);
					if (list.overDraggedSize(x)) {
						selected = null;
					}
				}
				if (selected != null) {
					if (selected.ispush() && selected.collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new AttachmentRequest(selected));
					}
					selected.push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				if (list != null) {
					list.pointerDragged(x, y);
				}
			}

			/**
			 * One strip cell: a PropBlock holding a single prop, 96 wide and 4 pixels taller than
			 * the block on each side, with its pushed state kept by the block.
			 */
			private class PropShell extends Component {
				
				private PropBlock pb = new PropBlock();
				public PropShell(Prop prop) {
					pb.add(prop);
					initialization(x, y, 96, 4 + pb.getHeight() + 4,
							anchor);									
				}

				@Override
				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), 3);
					pb.paint(g);
				}

				@Override
				public void push(boolean push) {
					pb.push(push);
				}

				@Override
				public boolean ispush() {
					return pb.ispush();
				}

				public Prop getProp(){
					return pb.getProp();
				}

			}

			/**
			 * Dialog asking to move one attachment into the backpack, with detail, confirm and
			 * cancel buttons; the confirm path sends the request and TakeReply applies the result
			 * to the strip and the mail.
			 */
			private class AttachmentRequest extends engineModule.Module {

				private final int DES = 96;
				private Background background;
				private JButton[] btn;
				private CString message;
				private RgbObject bg;
				private PropShell ps;

				public AttachmentRequest(PropShell ps) {
					super();
					this.ps = ps;
					background = new Background(168);
					btn = new JButton[3];
					btn[0] = new DetailedButton();
					btn[1] = new ConfirmButton();
					btn[2] = new CancelButton();
				StringBuffer sb=new StringBuffer();
				// the item name is wrapped in '\u00a4' colour marks and switched back to white afterwards
				sb.append("将附件[").append('\u00a4');
				sb.append(ItemData.getLevelColor(ps.getProp().getType(), ps.getProp().getGrade()));
				sb.append(ps.getProp().getName()).append('\u00a4');
				sb.append("ffffff");
				sb.append("]收至背包中，确定吗？");
					// The text wraps at 14/16 of the dialog width and is drawn from 1/16 in,
					// leaving an equal 1/16 margin on the right.
					message = new CString(Config.FONT_22,sb.toString(),background.getWidth() * 14 / 16,4);
					message.setInsideColor(0xffffff);
					// Dark band behind the message, 12 pixels taller than the text above and
					// below.
					bg = new RgbObject(background.getWidth(), message.getHeight() + 24,0xe5000000);
				}

				@Override
				public void paint(Graphics g) {
					background.position(GameCanvas.width >> 1,	GameCanvas.height >> 1, 3);
					background.paint(g);
					// Buttons sit in a centred row of 96-pixel slots: with three buttons the
					// centres fall at mid - 144 + 48 + i * 96, that is mid - 96, mid and mid + 96.
					for (int i = 0; i < btn.length; i++) {
						btn[i].position(background.getMiddleX()
								- (btn.length * DES) / 2 + DES / 2 + i * DES,
								background.getBottom() - 8, 33);
						btn[i].paint(g);
					}

					// The buttons are positioned first because getOrigin reads btn[0].getTop().
					bg.position(background.getMiddleX(), getOrigin(), 3);
					bg.paint(g);

					message.position(background.getLeft()
							+ background.getWidth() / 16, getOrigin() + 8, 6);
					message.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					for (int i = 0; i < btn.length; i++) {
						if (btn[i].collideWish(x, y)) {
							btn[i].push(true);
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					for (int i = 0; i < btn.length; i++) {
						if (btn[i].collideWish(x, y)) {
							btn[i].action();
						}
						btn[i].push(false);
					}
				}

				@Override
				public void end() {
					if (background != null) {
						background.clear();
					}
					if (bg != null) {
						bg.clear();
					}
					if (btn != null) {
						for (int i = 0; i < btn.length; i++) {
							btn[i].clear();
						}
					}
				}

				/**
				 * Vertical midpoint between the dialog's top and the top of the button row, used
				 * to centre the message band.
				 */
				public int getOrigin() {
					return background.getTop()
							+ (btn[0].getTop() - background.getTop()) / 2;
				}

				private class DetailedButton extends GlassButton {

					@Override
					public Image getWordImage() {
						return getImage("word_detailed.png", ImageReader.WORD);
					}

					/**
					 * Opens the item info screen for this attachment, identified by the mail code
					 * together with the prop code.
					 */
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new ItemInfoScreenData(
								new MailItemInfo(mail.getCode(), ps.getProp()
										.getCode())));
					}

				}

				private class ConfirmButton extends GlassButton {

					@Override
					public Image getWordImage() {
						return getImage("word_confirm.png", ImageReader.WORD);
					}

					@Override
					public void action() {
						GameManage.remove(AttachmentRequest.this);
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						Config.lockScreen();
						GameManage.net.addReply(new TakeReply());
						try {
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeInt(mail.getCode());
							gdos.writeInt(ps.getProp().getCode());
							ss.send((byte) -118);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				private class CancelButton extends GlassButton {

					@Override
					public Image getWordImage() {
						return getImage("word_cancel.png", ImageReader.WORD);
					}

					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						GameManage.loadModule(null);
					}

				}

				/**
				 * Handles the answer to the take request; its key 138 equals the unsigned value of
				 * the request byte -118 (256 - 118 = 138).
				 */
				private class TakeReply implements NetReply {

					@Override
					public String getKey() {
						return String.valueOf(138);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Unregisters itself first, so each TakeReply handles one answer; the
						// screen is unlocked at the end even when reading fails.
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);
							byte b = gdis.readByte();
							// Result byte: 0 means taken, so the cell is removed from the strip and
							// the mail keeps the attachments left in it (the take-all asks for
							// those); 1, 2 and 3 show an error message; any other value is ignored.
							switch (b) {
							case 2:
								MessageBox.getInstance().sendMessage(
										"您的背包满了，赶快去扩充背包吧！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("邮件信息错误！");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("附件信息错误！");
								break;
							case 0:
								list.removeOption(ps);
								list.refresh();
								// The remaining props are rebuilt in strip order after the taken
								// cell is removed.
								Prop[] left = new Prop[list.size()];
								for (int i = 0; i < left.length; i++) {
									left[i] = ((PropShell) list.elementAt(i)).getProp();
								}
								mail.setAttachment(left);
								break;
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Config.UnlockScreen();
					}

				}

			}
		}
	}

	/**
	 * Sized only in set, once the date text is known; before that it paints nothing.
	 */
	private class LeftBottom extends JObject {
		private MailDate date;

		public void set(Mail mail) {
			date = new MailDate(Config.FONT_16, mail.getDate());
			initialization(x, y, date.getWidth(), date.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (date != null) {
				date.position(getLeft(), getTop() - 4, 20);
				date.paint(g);
			}
		}

	}

	/**
	 * Fixed 160 by 24 box; the sender name is built only when the mail has one, so a mail without
	 * a sender shows just the label.
	 */
	private class RightBottom extends JObject {
		private ImageObject title;
		private CString name;

		public RightBottom() {
			initialization(x, y, 160, 24, anchor);
			title = new ImageObject(getImage("word_from.png", ImageReader.WORD));
		}

		public void set(Mail mail) {
			if (mail.getSender() != null) {
				name = new CString(Config.FONT_BLOD_ITALIC_20, mail.getSender());
				name.setInsideColor(0xffffff);
			}
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), 6);
			title.paint(g);
			if (name != null) {
				name.position(title.getRight() + 24, title.getMiddleY(), 6);
				name.paint(g);
			}

		}
	}

	private class ExitBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if (exitEvent != null) {
				exitEvent.action();
			}
		}
	}

	private class ReplyBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_reply.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (replyEvent != null) {
				replyEvent.action();
			}
		}
	}

	private class DeleteBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_delete.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (deleteEvent != null) {
				deleteEvent.action();
			}
		}
	}

	private class OneKeyBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_allinclude.png", ImageReader.WORD);
		}

		/**
		 * The take-all dialog opens only when the strip still holds cells; otherwise a message
		 * reports that there is nothing to collect.
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (center.attachment.list.size()>0) {
				GameManage.loadModule(new AskScreen());
			} else {
				MessageBox.getInstance().sendMessage("没有可领取的附件");
			}
		}

		/**
		 * Asks whether to delete the mail after all attachments are taken; both answers close the
		 * dialog and start mail.oneKeyTakeOnScreen, and only the callback it is given differs.
		 */
		private class AskScreen extends RequestScreen {

			public AskScreen() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				mail.oneKeyTakeOnScreen(new EventConnect() {

					@Override
					public void action() {
						// The strip is emptied before the delete callback runs, so hasAttachment
						// reports false from then on.
						center.attachment.list.removeAll();
						if (deleteEvent != null) {
							deleteEvent.action();
						}
					}
				});
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
				mail.oneKeyTakeOnScreen(new EventConnect() {
					
					@Override
					public void action() {
						if (exitEvent != null) {
							exitEvent.action();
						}
					}
				});
				
			}

			@Override
			protected String getContext() {
				return "收取附件完成后，是否删除该封邮件？";
			}

		}
	}

}
