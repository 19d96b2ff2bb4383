/*
 * Shows one received mail. The constructor asks the server for the mail by its code, and a
 * registered network reply parses the sender, subject, body, date and attachments into a Mail.
 * Painting checks each frame for the parsed data, fills the plate once it has arrived and removes
 * the loading overlay, and pointer input is ignored until then. The plate's exit, reply and delete
 * buttons all close the screen. Reply also opens a compose screen addressed to the sender, and
 * delete hands off to a callback set by the caller, after a confirmation dialog when attachments
 * remain.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.mail.MailAcceptPlate;
import HD.tool.Config;
import HD.tool.SendStream;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public class AcceptMailScreen extends engineModule.Module {

	private MailAcceptPlate plate = new MailAcceptPlate();
	private Data data;
	/**
	 * Callback run on delete after this screen closes; while it is null, deleting a mail without
	 * attachments does nothing.
	 */
	private EventConnect deleteEvent;
	/**
	 * Loading overlay: non-null means the mail has not arrived yet, and it also serves as the lock
	 * that makes every pointer handler return early.
	 */
	private Later later;

	public AcceptMailScreen(int code) {
		this.plate.setExitEvent(new ExitEvent());
		this.plate.setReplyEvent(new ReplyEvent());
		this.plate.setDeleteEvent(new DeleteEvent());
		this.data = new Data(code);
		this.later = new Later();
	}

	public void setDeleteEvent(EventConnect ec) {
		this.deleteEvent = ec;
	}

	private void create(Mail mail) {
		this.plate.init(mail);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.plate.paint(g);
		if (this.later != null) {
			this.later.paint(g);
		}
		// The check for loaded data runs from paint, so the mail appears on the first frame after
		// the reply sets finish.
		this.logic();
	}

	private void logic() {
		if (this.later != null) {
			if (this.data != null) {
				if (this.data.finish) {
					this.create(this.data.mail);
					// Clearing the overlay ends loading and lets pointer events through to the
					// plate from then on.
					this.later = null;
				}
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (this.later != null) {
			return;
		}
		if (this.plate.collideWish(x, y)) {
			this.plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void end() {
		this.plate.clear();
	}

	private class Data {

		public Mail mail;
		public boolean finish;

		public Data(int code) {
			// The reply is registered before the request is sent, so the handler is in place for
			// the answer; its key 136 equals the send byte -120 read as unsigned.
			GameManage.net.addReply(new AcceptMailReply(code));
			try {
				SendStream ss = new SendStream();
				ss.getGdos().writeInt(code);
				ss.send((byte) -120);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class AcceptMailReply implements NetReply {

			private int code;

			public AcceptMailReply(int code) {
				this.code = code;
			}

			@Override
			public String getKey() {
				return String.valueOf(136);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The reply is unregistered before parsing, so a failed read still consumes it
				// and the loading overlay stays up; a rejected read closes the screen.
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte cueMsg = gdis.readByte();
					if (cueMsg == 0) {
						mail = new Mail();
						mail.setCode(code);
						mail.setSender(gdis.readUTF());
						mail.setTheme(gdis.readUTF());
						mail.setContext(gdis.readUTF());
						mail.setDate(gdis.readLong());
						// Attachment count is read as a signed byte; a count of zero yields an
						// empty attachment array.
						int propNum = gdis.readByte();
						Prop[] props = new Prop[propNum];
						for (int i = 0; i < props.length; i++) {
							Prop prop = null;
							int propCode = gdis.readInt();
							String name = gdis.readUTF();
							byte propType = gdis.readByte();
							short amounts = gdis.readShort();
							int iconCode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellPrice = gdis.readShort();
							// Masked to 0–255, so a raw byte of -1 becomes level 255.
							int level = (gdis.readByte() & 0xff);
							byte binding = gdis.readByte();
							String createFrom = gdis.readUTF();
							// type 7 is followed by equipment stats
							if (propType == 7) {
								prop = new Equipment();
								((Equipment) prop).setEquiplevel(gdis.readByte());
								((Equipment) prop).setSlot(gdis.readByte());
								((Equipment) prop).setAtk(gdis.readShort());
								((Equipment) prop).setMag(gdis.readShort());
								((Equipment) prop).setDef(gdis.readShort());
								((Equipment) prop).setInv(gdis.readShort());
								((Equipment) prop).setCri(gdis.readShort());
								((Equipment) prop).setHit(gdis.readShort());
								((Equipment) prop).setAvo(gdis.readShort());
								((Equipment) prop).setRat(gdis.readShort());
								((Equipment) prop).setStr(gdis.readShort());
								((Equipment) prop).setCon(gdis.readShort());
								((Equipment) prop).setSpi(gdis.readShort());
								((Equipment) prop).setWis(gdis.readShort());
								((Equipment) prop).setAgi(gdis.readShort());
								((Equipment) prop).setLuk(gdis.readShort());
								((Equipment) prop).setCate(gdis.readByte());
							}
							// Any type other than 7 gets a plain Prop; the common fields below are
							// applied to both kinds.
							if (prop == null) {
								prop = new Prop();
							}
							prop.setCode(propCode);
							prop.setName(name);
							prop.setType(propType);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setBinging(binding);
							prop.setCreateFrom(createFrom);
							prop.create();
							props[i] = prop;
						}
						mail.setAttachment(props);
						// Finish is set only after every attachment is parsed, so the paint check
						// never picks up a half-built mail.
						finish = true;
					} else {
						MessageBox.getInstance().sendMessage("邮件信息异常");
						exit();
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class ExitEvent implements EventConnect {

		public void action() {
			exit();
		}
	}

	private class ReplyEvent implements EventConnect {

		public void action() {
			// A compose screen opens only when a sender was parsed; the mail screen closes either
			// way.
			if (data != null) {
				if (data.mail != null) {
					if (data.mail.getSender() != null) {
						GameManage.loadModule(new SendMailScreen(data.mail.getSender()));
					}
				}
			}
			exit();
		}
	}

	private class DeleteEvent implements EventConnect {

		public void action() {
			// Attachments still on the plate require confirmation before deleting.
			if (plate.hasAttachment()) {
				GameManage.loadModule(new DeleteRequest());
			} else {
				if (deleteEvent != null) {
					// The mail screen closes before the caller's delete callback runs.
					exit();
					deleteEvent.action();
				}
			}
		}

		private class DeleteRequest extends RequestScreen {

			public DeleteRequest() {
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected void confirm() {
				// Confirm closes both the mail screen and this dialog before notifying the caller.
				exit();
				GameManage.remove(this);
				if (deleteEvent != null) {
					deleteEvent.action();
				}
			}

			protected void cancel() {
				// Cancel closes only the dialog and leaves the mail open.
				GameManage.remove(this);
			}

			protected String getContext() {
				return "还有未提取的附件，是否继续删除该邮件？";
			}
		}
	}
}
