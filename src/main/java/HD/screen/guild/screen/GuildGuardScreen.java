/*
 * Builds a guild-building screen with two panels: a list of the player's mercenaries and a list of
 * the building's guarders. Two helper objects fetch the data. MercenaryListData sends request 0x97
 * and then one mercenary-info request per returned code. GuarderFunctionData sends request 0xe8
 * with type byte 3 and the building code. Each fills its panel when the replies arrive and sets
 * its own finish flag. Until both flags are true, the Later overlay stays up and every pointer
 * event is dropped. Tapping an entry opens a GuarderEventRequestScreen, whose callback calls
 * refresh() to rebuild everything.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.service.SKILL;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildGuardScreen extends engineModule.Module {
	/**
	 * Right-hand panel; MercenaryListData fills it once every per-mercenary info reply has
	 * arrived.
	 */
	private MercenaryListPlate mercenaryListPlate;
	private GuarderListPlate guarderListPlate;
	/**
	 * Building code passed in by the caller; it goes into every 0xe8 request and every
	 * GuarderEventRequestScreen.
	 */
	private int code;
	private MercenaryListData mercenaryListData;
	private GuarderFunctionData guarderFunctionData;
	/**
	 * Loading overlay; while non-null it is painted on top and all pointer input is ignored.
	 * logic() sets it to null.
	 */
	private Later later;

	/**
	 * The panels are built before the data objects because the reply handlers call init on the
	 * panels.
	 */
	public GuildGuardScreen(int code) {
		this.code = code;
		mercenaryListPlate = new MercenaryListPlate();
		guarderListPlate = new GuarderListPlate();
		mercenaryListData = new MercenaryListData();
		guarderFunctionData = new GuarderFunctionData();
		later = new Later();
	}

	public void paint(Graphics g) {
		mercenaryListPlate.paint(g);
		guarderListPlate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// Runs after drawing so that the overlay is cleared at the end of the first frame in which
		// both loads are done.
		logic();
	}

	/**
	 * Two-stage load: the list reply gives a count and the codes, then one info request per code.
	 * The count is decremented per info reply until the panel can be filled.
	 */
	private class MercenaryListData {
		/**
		 * Number of info replies still awaited; the list reply sets it and each
		 * MercenaryInfoReply.event decrements it.
		 */
		private int amountMax;

		public MercenaryListData() {
			// The info handler is registered before the list request goes out so that it is in
			// place when the per-code replies start arriving.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				// The list request carries no payload, only the command byte.
				GameManage.net.sendData((byte) 0x97);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class MercenaryListReply implements NetReply {

			public String getKey() {
				return String.valueOf(0x97);
			}

			public void readData(ByteArrayInputStream netData) {
				try {
					GameDataInputStream in = new GameDataInputStream(netData);
					Guarder guarder;
					Vector guarderList = new Vector();
					// The first byte of the reply is skipped; only the count that follows is used.
					in.readByte();
					// This is a signed byte. A value of zero or less skips the loop and takes the
					// else branch below, which finishes the load at once.
					amountMax = in.readByte();
					int[] list;
					// The fields must be read in exactly this order because the reply has no field
					// tags. Of these records, only the codes are used afterwards.
					for (int i = 0; i < amountMax; i++) {
						guarder = new Guarder();
						// A byte value of 1 marks the mercenary as in battle; any other value
						// marks it as not.
						guarder.battle(in.readByte() == 1 ? true : false);
						guarder.setCode(in.readInt());
						guarder.setId(in.readInt());
						guarder.setName(in.readUTF());
						guarder.setLevel(in.readByte());
						guarder.setEvolutionLevel(in.readByte());
						guarder.setJob(JobData.getJobType(in.readUTF()));
						list = new int[in.readByte()];
						for (int ii = 0; ii < list.length; ii++) {
							list[ii] = in.readInt();
						}
						guarder.setActionData(list);
						guarder.setHp(in.readShort());
						guarder.setMaxhp(in.readShort());
						guarder.setMp(in.readShort());
						guarder.setMaxmp(in.readShort());
						guarderList.addElement(guarder);
					}
					in.close();

					// With amountMax = 3, three info requests go out. The panel is filled only
					// when the third reply brings the counter to 0.
					if (amountMax > 0) {
						for (int i = 0; i < guarderList.size(); i++) {
							guarder = (Guarder) guarderList.elementAt(i);
							sendMercenaryInfo(guarder.getCode());
						}
					} else {
						finish = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs even after an IOException, so a failed parse still unregisters this
				// handler.
				GameManage.net.removeReply(getKey());
			}
		}

		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		/**
		 * Collects the mercenaries in the order their info replies arrive; this is the list the
		 * panel shows.
		 */
		private Vector mer = new Vector();
		private SKILL lib = new SKILL();
		/**
		 * Read by the outer logic(). It is set either by an empty list reply or by the last info
		 * reply.
		 */
		public boolean finish;

		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			/**
			 * The parameter shadows the field mer, hence the qualified MercenaryListData.this.mer
			 * on the next line.
			 */
			public void event(Mercenary mer) {
				MercenaryListData.this.mer.addElement(new Guarder(mer));
				amountMax--;
				// The handler stays registered until the counter reaches 0, so that it can take
				// one reply per requested code.
				if (amountMax <= 0) {
					mercenaryListPlate.init(MercenaryListData.this.mer);
					finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
		}
	}

	/**
	 * Loads every guarder of the building in one request and splits out those whose master is the
	 * current role.
	 */
	private class GuarderFunctionData {
		/**
		 * All guarders from the reply; they feed the lower list.
		 */
		public Vector guarders = new Vector();
		public boolean finish;

		/**
		 * A subset of guarders: those whose master name equals the current role's name. They feed
		 * the upper list.
		 */
		public Vector myGuarders = new Vector();

		public GuarderFunctionData() {
			try {
				GameManage.net.addReply(new GuarderFunctionReply());

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bos);
				// The payload is type byte 3 followed by the building code as an int; the reply
				// echoes the type byte.
				out.writeByte(3);
				out.writeInt(code);
				byte[] data = bos.toByteArray();
				bos.close();
				out.close();
				GameManage.net.sendData((byte) 0xe8, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private class GuarderFunctionReply implements NetReply {

			public String getKey() {
				return String.valueOf(0xe8);
			}

			/**
			 * The reply shares key 0xe8 with GuarderInfoReply. The leading type byte tells a list
			 * reply (3) from a detail reply (4).
			 */
			public void readData(ByteArrayInputStream netData) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream in = new GameDataInputStream(netData);
					byte type = in.readByte();
					// This is a result code, not the building code. 0 means success, and 1 to 4
					// each show a fixed message box.
					byte code = in.readByte();
					switch (type) {
					case 3: {
						switch (code) {
						case 0:
							Guarder guarder;
							// The guarder count is a full int here, unlike the byte count in the
							// 0x97 reply.
							int amount = in.readInt();
							for (int i = 0; i < amount; i++) {
								guarder = new Guarder();
								guarder.setCode(in.readInt());
								guarder.setName(in.readUTF());
								guarder.setJob(in.readByte());
								guarder.setMaster(in.readUTF());
								int[] list = new int[in.readByte()];
								for (int j = 0; j < list.length; j++) {
									list[j] = in.readInt();
								}
								guarder.setActionData(list);
								// The mask reads the level as unsigned, so a byte 0xC8 gives 200
								// rather than -56.
								guarder.setLevel(in.readByte() & 0xff);
								guarder.setRebornTime(in.readLong());
								guarders.addElement(guarder);
								// The master is compared with the role's name by string equality;
								// only exact matches count as the player's own guarders.
								if (guarder.getMaster().equals(
										MapManage.role.getName())) {
									myGuarders.addElement(guarder);
								}
							}
							// Both lists are filled together, and only on result code 0.
							guarderListPlate.init(guarders, myGuarders);
							break;
						case 1:
							MessageBox.getInstance().sendMessage(
									"\u6ca1\u6709\u516c\u4f1a\u5efa\u7b51");
							break;
						case 2:
							MessageBox.getInstance().sendMessage(
									"\u5efa\u7b51\u7269\u6ca1\u6709\u8be5\u529f\u80fd");
							break;
						case 3:
							MessageBox.getInstance().sendMessage(
									"\u4e0d\u662f\u81ea\u5df1\u516c\u4f1a\u7684\u5efa\u7b51");
							break;
						case 4:
							MessageBox.getInstance().sendMessage(
									"\u6ca1\u6709\u516c\u4f1a");
							break;
						}}
						break;
					}
					in.close();
					// finish is set for any result code, but only when no exception was thrown.
					// After a failed parse the overlay stays up and input stays blocked.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Right-hand panel with a close button and a scrolling list of mercenaries. Tapping one opens
	 * the request screen in mode 0.
	 */
	private class MercenaryListPlate extends InfoPlate {

		private Center center;

		public MercenaryListPlate() {
			super(GameCanvas.width - 8, GameCanvas.height >> 1, 411,
					GameCanvas.height - 72, 10);
			super.setLine(getImage("line2.png", ImageReader.UI));
			// The content area is 64 pixels narrower and 92 pixels shorter than the panel.
			center = new Center(getWidth() - 64, getHeight() - 92);
			super.setContext(center);
			super.setTitle(new ImageObject(
					getImage("word_title_mercenay_list.png", ImageReader.WORD)));
			super.addFunctionBtn(new CancelBtn());
		}

		public void init(Vector v) {
			center.init(v);
		}

		public void reset() {
			center.reset();
		}

		private class CancelBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			/**
			 * Plays the back sound and then removes this whole screen module.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GuildGuardScreen.this.exit();
			}
		}

		private class Center extends JObject {
			private List list;
			private Image bg;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				list = new List(w, h);
				// One background frame, 4 pixels narrower than the list and 72 pixels high, is
				// built once and shared by every row.
				bg = new ViewFrame(getImage("r.png", ImageReader.UI),
						list.getWidth() - 4, 72).getImage();
			}

			/**
			 * Appends the rows and does not clear the list first; callers run reset() before
			 * reloading.
			 */
			public void init(Vector v) {
				SacrificeMercenaryRect rect;
				for (int i = 0; i < v.size(); i++) {
					Guarder m = (Guarder) v.elementAt(i);
					rect = new SacrificeMercenaryRect(bg);
					rect.createRole(m);
					list.addOption(rect);
				}
			}

			public void reset() {
				list.removeAllElements();
			}

			/**
			 * The list is re-centred on this area every frame, so it follows any move of the
			 * panel.
			 */
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				list.paint(g);
			}

			/**
			 * A press starts a gesture only inside the list. Release and drag are always passed
			 * on, so a gesture that leaves the list still ends.
			 */
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			protected void released() {
				if (list != null) {
					list.clear();
				}
			}

			/**
			 * A scrolling list of mercenary rows. A tap is a press, then a release on the same row
			 * without going past the drag threshold.
			 */
			private class List extends PreciseList {
				private SacrificeMercenaryRect selected;
				/**
				 * The scroll indicator is 24 pixels shorter than the list.
				 */
				private JSlipC slip = new JSlipC(getHeight() - 24);

				public List(int w, int h) {
					super(w, h);
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(),
								Graphics.LEFT | Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public SacrificeMercenaryRect getSelected() {
					return selected;
				}

				/**
				 * Mode 0 of the request screen is used for a mercenary from this list. When the
				 * request screen completes, the whole screen reloads.
				 */
				private void action(SacrificeMercenaryRect r) {
					GuarderEventRequestScreen screen = new GuarderEventRequestScreen(
							GuildGuardScreen.this.code, (Guarder) r.getData(), 0);
					screen.setEvent(new EventConnect() {

						@Override
						public void action() {
							GuildGuardScreen.this.refresh();
						}
					});
					GameManage.loadModule(screen);
				}

				/**
				 * A row is pushed and remembered only when the base list reports isDragged() after
				 * handling the press.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (isDragged()) {
						SacrificeMercenaryRect obj = (SacrificeMercenaryRect) getObject(
								x, y);
						if (obj != null) {
							obj.push(true);
							selected = obj;
						}
					}
				}

				/**
				 * A drag past the threshold counts as scrolling, and the release then triggers
				 * nothing.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (!overDraggedHeight(y)) {
						if (selected != null) {
							if (selected.ispush()
									&& selected.collideWish(x, y)) {
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								if (selected.getData() != null) {
									action(selected);
								}
							}
							// The row is un-pushed but stays in selected, so a later release
							// without a new press finds it un-pushed and does nothing.
							selected.push(false);
						}
					}
				}

				/**
				 * Once a drag passes the threshold, the pushed row is released so that the
				 * eventual pointer-up does not act on it.
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}

			}
		}

	}

	/**
	 * Both finish flags must be true. refresh() replaces the data objects, so flags from an
	 * earlier load never count.
	 */
	private void logic() {
		if (later != null) {
			if (mercenaryListData != null && mercenaryListData.finish
					&& guarderFunctionData != null
					&& guarderFunctionData.finish) {
				later = null;
			}
		}
	}

	/**
	 * Left-hand panel showing two stacked lists: the player's own guarders, then all guarders of
	 * the building.
	 */
	private class GuarderListPlate extends InfoPlate {

		private Center center;

		public GuarderListPlate() {
			super(8, GameCanvas.height >> 1, 548, GameCanvas.height - 72, 6);
			super.setLine(getImage("line9.png", ImageReader.UI));
			super.setTitle(new ImageObject(
					getImage("word_title_guarder_list.png", ImageReader.WORD)));
			center = new Center(getWidth() - 32, getHeight() - 96);
			super.setContext(center);
		}

		/**
		 * Lays out two title and list pairs. Each item is placed below the previous one at paint
		 * time.
		 */
		private class Center extends JObject {
			private LineTitle myMercenaryTitle;
			private MyMercenaryList myMercenaryList;
			private LineTitle guarderTitle;
			private GuarderList guarderList;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);

				myMercenaryTitle = new LineTitle(
						getImage("line9.png", ImageReader.UI), 18);
				myMercenaryTitle.setTitle(new ImageObject(
						getImage("word_mer_list.png", ImageReader.WORD)));
				// The upper list is 8 pixels narrower than the area and 104 pixels high.
				myMercenaryList = new MyMercenaryList(getWidth() - 8, 104);

				guarderTitle = new LineTitle(
						getImage("line9.png", ImageReader.UI), 18);
				guarderTitle.setTitle(new ImageObject(
						getImage("word_guarder_list.png", ImageReader.WORD)));
				// The lower list is 192 pixels high.
				guarderList = new GuarderList(getWidth() - 8, 192);
			}

			public void init(Vector guarders, Vector myGuarders) {
				myMercenaryList.init(myGuarders);
				guarderList.init(guarders);
			}

			public void reset() {
				myMercenaryList.removeAllElements();
				guarderList.removeAllElements();
			}

			/**
			 * Each item is placed from the bottom of the one above. Resizing the upper list moves
			 * everything below it, with a 20-pixel gap before the second title.
			 */
			public void paint(Graphics g) {
				myMercenaryTitle.position(getMiddleX(), getTop() + 8,
						Graphics.TOP | Graphics.HCENTER);
				myMercenaryTitle.paint(g);
				myMercenaryList.position(myMercenaryTitle.getMiddleX(),
						myMercenaryTitle.getBottom(), Graphics.TOP
								| Graphics.HCENTER);
				myMercenaryList.paint(g);
				// There is a 20-pixel gap between the upper list and the second title.
				guarderTitle.position(myMercenaryList.getMiddleX(), myMercenaryList.getBottom() + 20, Graphics.TOP | Graphics.HCENTER);
				guarderTitle.paint(g);
				guarderList.position(guarderTitle.getMiddleX(), guarderTitle.getBottom(), Graphics.TOP | Graphics.HCENTER);
				guarderList.paint(g);
			}

			/**
			 * The press goes to the upper list first if both would match. Release and drag go to
			 * both lists so that each can end its own gesture.
			 */
			public void pointerPressed(int x, int y) {
				if (myMercenaryList.collideWish(x, y)) {
					myMercenaryList.pointerPressed(x, y);
				} else if (guarderList.collideWish(x, y)) {
					guarderList.pointerPressed(x, y);
				}
			}

			/**
			 * Both lists receive the release; each acts only on a row it had itself selected on
			 * press.
			 */
			public void pointerReleased(int x, int y) {
				myMercenaryList.pointerReleased(x, y);
				guarderList.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				myMercenaryList.pointerDragged(x, y);
				guarderList.pointerDragged(x, y);
			}

			/**
			 * Same tap handling as the upper list, but the action depends on the role's union
			 * competence.
			 */
			private class GuarderList extends MyMercenaryList {

				public GuarderList(int w, int h) {
					super(w, h);
				}

				/**
				 * If the role's union competence has bit 0x40 set, the request screen opens in
				 * mode 2. Otherwise a detail request for that guarder is sent and shown read-only.
				 */
				protected void action(GuarderRect gb) {
					if (MapManage.role.getUnion() != null
							&& (MapManage.role.getUnion().getCompetence() & 0x40) > 0) {
						GuarderEventRequestScreen screen = new GuarderEventRequestScreen(
								GuildGuardScreen.this.code, (Guarder) gb.getData(), 2);
						screen.setEvent(new EventConnect() {

							@Override
							public void action() {
								GuildGuardScreen.this.refresh();
							}
						});
						GameManage.loadModule(screen);
					} else {
						// The screen stays locked until GuarderInfoReply arrives; that handler
						// unlocks before it parses anything.
						Config.lockScreen();
						try {
							GameManage.net.addReply(new GuarderInfoReply());

							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(
									bos);
							// The payload is type byte 4, then the building code, then the guarder
							// code.
							out.writeByte(4);
							out.writeInt(GuildGuardScreen.this.code);
							out.writeInt(gb.getData().getCode());
							byte[] data = bos.toByteArray();
							bos.close();
							out.close();
							GameManage.net.sendData((byte) 0xe8, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			/**
			 * A tappable list of guarder blocks. A press pushes the first block hit, and a release
			 * on that same block fires action.
			 */
			private class MyMercenaryList extends ComponentList {
				private GuarderRect selected;
				/**
				 * The scroll indicator is six sevenths of the list height, using integer division:
				 * 104 gives 89, and 192 gives 164.
				 */
				private JSlipC slip = new JSlipC(getHeight() * 6 / 7);

				public MyMercenaryList(int w, int h) {
					super(w, h);
				}

				/**
				 * The on and off frames, each 124 by 104, are built once per call and shared by
				 * all blocks added in that call.
				 */
				public void init(Vector v) {
					GuarderRect rect;
					// Rows are appended without clearing the list; reset() must run before a
					// reload.
					Image on = new ViewFrame(getImage("rect15.png",
							ImageReader.UI), 124, 104).getImage();
					Image off = new ViewFrame(getImage("rect13.png",
							ImageReader.UI), 124, 104).getImage();
					for (int i = 0; i < v.size(); i++) {
						Guarder guarder = (Guarder) v.elementAt(i);
						rect = new GuarderRect(on, off);
						rect.add(guarder);
						addOption(rect);
					}
				}

				public GuarderRect getSelected() {
					return selected;
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 4, getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				protected void action(GuarderRect gb) {
					GuarderEventRequestScreen screen = new GuarderEventRequestScreen(
							GuildGuardScreen.this.code, (Guarder) gb.getData(), 1);
					screen.setEvent(new EventConnect() {

						@Override
						public void action() {
							GuildGuardScreen.this.refresh();
						}
					});
					GameManage.loadModule(screen);
				}

				/**
				 * Only the first block hit is selected; the loop stops there.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					for (int i = 0; i < size(); i++) {
						GuarderRect rect = (GuarderRect) elementAt(i);
						if (rect.collideWish(x, y)) {
							selected = rect;
							selected.push(true);
							break;
						}
					}
				}

				/**
				 * Fires only if the block is still pushed and the pointer is still over it. A drag
				 * past the threshold will already have cleared it.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null) {
						if (selected.ispush() && selected.collideWish(x, y)) {
							action(selected);
						}
						selected.push(false);
					}
				}

				/**
				 * Unlike the mercenary list, this list clears selected on a long drag, not just
				 * the pushed state.
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (isDragged()) {
						slip.startTime();
					}
					// Past the drag threshold the gesture is a scroll, so no action follows.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
							selected = null;
						}
					}
				}
			}
		}

		/**
		 * Called from GuarderFunctionReply, and only when the result code is 0.
		 */
		public void init(Vector guarders, Vector myGuarders) {
			center.init(guarders, myGuarders);
		}

		public void reset() {
			center.reset();
		}
	}

	/**
	 * Rebuilds everything after a request screen reports an event.
	 */
	private void refresh() {
		// Put up first, so that input is blocked while the old lists are empty and the new data
		// has not yet arrived.
		later = new Later();
		// The old rows are cleared before the new requests go out, because init only appends.
		mercenaryListPlate.reset();
		guarderListPlate.reset();
		// The new data objects register fresh handlers and send fresh requests. Their finish flags
		// start false, which keeps the overlay up.
		mercenaryListData = new MercenaryListData();
		guarderFunctionData = new GuarderFunctionData();
	}

	/**
	 * Handles the detail reply for a single guarder and opens a MercenaryInfoScreen for it.
	 */
	private class GuarderInfoReply implements NetReply {

		public String getKey() {
			return String.valueOf(0xe8);
		}

		/**
		 * Reads the full guarder record in a fixed order; type byte 4 with result code 0 is the
		 * only case that builds a guarder.
		 */
		public void readData(ByteArrayInputStream netData) {
			// The handler is removed and the screen unlocked before parsing, so neither is left
			// behind if the parse throws.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try {
				GameDataInputStream in = new GameDataInputStream(netData);
				byte type = in.readByte();
				byte code = in.readByte();
				switch (type) {
				case 4: {
					switch (code) {
					case 0:
						Guarder guarder = new Guarder();
						guarder.setCode(in.readInt());
						guarder.setMaster(in.readUTF());
						guarder.setTeamName(in.readUTF());
						guarder.setRebornTime(in.readLong());
						guarder.setId(in.readInt());
						// Any id from 10000 up to, but not including, 15000 gets the boss flag:
						// 10000 is flagged, 15000 is not.
						guarder.boss(guarder.getId() >= 10000
								&& guarder.getId() < 15000);
						guarder.setName(in.readUTF());
						int[] list = new int[in.readByte()];
						for (int j = 0; j < list.length; j++) {
							list[j] = in.readInt();
						}
						guarder.setActionData(list);
						guarder.setStr(in.readShort());
						guarder.setCon(in.readShort());
						guarder.setSpi(in.readShort());
						guarder.setWis(in.readShort());
						guarder.setAgi(in.readShort());
						guarder.setLuk(in.readShort());
						guarder.setConstellation(in.readUTF());
						guarder.setJob(JobData.getJobType(in.readUTF()));
						guarder.setType(in.readByte());
						guarder.setLevel(in.readByte());
						guarder.setExp(in.readInt());
						guarder.setNextexp(in.readInt());
						guarder.setHp(in.readShort());
						guarder.setMaxhp(in.readShort());
						guarder.setMp(in.readShort());
						guarder.setMaxmp(in.readShort());
						guarder.setAtk(in.readShort());
						guarder.setDef(in.readShort());
						guarder.setMag(in.readShort());
						guarder.setInv(in.readShort());
						guarder.setHit(in.readShort());
						guarder.setAvo(in.readShort());
						guarder.setRat(in.readShort());
						// These fields arrive as ints and are cast to short, so values above 32767
						// wrap to negative.
						guarder.setLoa((short) in.readInt());
						guarder.setPar((short) in.readInt());
						guarder.setCtk((short) in.readInt());
						guarder.setSwi((short) in.readInt());
						guarder.setFoc((short) in.readInt());
						guarder.setMed((short) in.readInt());
						guarder.setSna((short) in.readInt());
						guarder.setCom((short) in.readInt());
						guarder.setEve((short) in.readInt());
						// The skill count is one signed byte.
						int amount = in.readByte();
						for (int i = 0; i < amount; i++) {
							Skill skill = new Skill();
							skill.setId(in.readShort());
							skill.setName(in.readUTF());
							skill.setLevel(in.readByte());
							skill.setIcon(in.readShort());
							skill.setType(in.readByte());
							// Every skill built here has study level 1; the reply carries no study
							// level.
							skill.setStudyLevel((short) 1);
							guarder.addSkill(skill);
						}
						guarder.setGrowthStr(in.readShort());
						guarder.setGrowthCon(in.readShort());
						guarder.setGrowthSpi(in.readShort());
						guarder.setGrowthWis(in.readShort());
						guarder.setGrowthAgi(in.readShort());
						guarder.setGrowthLuk(in.readShort());
						guarder.setLoyalty(in.readByte());
						guarder.setWater(in.readInt());
						guarder.setFire(in.readInt());
						guarder.setWind(in.readInt());
						guarder.setSoil(in.readInt());
						// Only a successful detail reply opens the info screen. Result codes 1 to
						// 5 show fixed messages instead.
						GameManage.loadModule(new MercenaryInfoScreen(guarder));
						break;
					case 1:
						MessageBox.getInstance().sendMessage(
								"\u6ca1\u6709\u516c\u4f1a\u5efa\u7b51");
						break;
					case 2:
						MessageBox.getInstance().sendMessage(
								"\u5efa\u7b51\u7269\u6ca1\u6709\u8be5\u529f\u80fd");
						break;
					case 3:
						MessageBox.getInstance().sendMessage(
								"\u4e0d\u662f\u81ea\u5df1\u516c\u4f1a\u7684\u5efa\u7b51");
						break;
					case 4:
						MessageBox.getInstance().sendMessage(
								"\u60a8\u8fd8\u6ca1\u6709\u516c\u4f1a");
						break;
					case 5:
						MessageBox.getInstance().sendMessage(
								"\u4f63\u5175\u5bf9\u8c61\u4e0d\u5b58\u5728");
						break;
					// Any other result code shows a fixed catch-all message.
					default:
						MessageBox.getInstance().sendMessage(
								"查看守卫信息发生未知错误");
						break;
					}
				}
				}
				// If the type byte is not 4, nothing is read beyond the first two bytes and no
				// message is shown.
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A guarder block with an optional overlay image, drawn on top of the base block.
	 */
	private class GuarderRect extends GuarderBlock {
		private ImageObject word;

		public GuarderRect(Image on, Image off) {
			super(on, off);
		}

		/**
		 * When set, word is centred 12 pixels right of and 8 pixels below the block's top-left
		 * corner.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			if (word != null) {
				word.position(getLeft() + 12, getTop() + 8, Graphics.HCENTER
						| Graphics.VCENTER);
				word.paint(g);
			}
		}
	}

	/**
	 * A press goes to the first panel hit; the mercenary panel is checked first.
	 */
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}

		if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		} else if (guarderListPlate.collideWish(x, y)) {
			guarderListPlate.pointerPressed(x, y);
		}
	}

	/**
	 * The release is ignored during loading. Otherwise both panels receive it so that any open
	 * gesture can finish.
	 */
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}

		mercenaryListPlate.pointerReleased(x, y);
		guarderListPlate.pointerReleased(x, y);
	}

	/**
	 * Drags are likewise passed to both panels; each decides for itself whether it is scrolling.
	 */
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}

		mercenaryListPlate.pointerDragged(x, y);
		guarderListPlate.pointerDragged(x, y);
	}

	/**
	 * Clears both panels when the module ends.
	 */
	public void end() {
		if (mercenaryListPlate != null) {
			mercenaryListPlate.clear();
		}
		if (guarderListPlate != null) {
			guarderListPlate.clear();
		}
	}

	/**
	 * Removes only this module from the game manager; any registered reply handlers are not
	 * touched here.
	 */
	private void exit() {
		GameManage.remove(this);
	}
}
