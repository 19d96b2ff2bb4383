/*
 * Shows a guild's pending membership applications in a paged panel and lets the user agree to or
 * refuse each one. Building the screen creates the panel and a Data object, which registers a
 * reply handler and sends the list request; each paint calls logic, which waits for Data.finish,
 * then fills the list and drops the Later overlay. Each row is an ApplyComponent whose buttons
 * send a decision and register an ApplyReportReply, which removes that row on success and unlocks
 * the screen. Pointer events pass down from the screen to the plate, the center, the list and then
 * a single row.
 */
package HD.screen.guild.screen.list;

import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildApplyListScreen extends Module {

	/**
	 * Horizontal offsets from the left edge, shared by the header words (first four) and the row
	 * columns (all five), so changing a value moves a header and its column together.
	 */
	private final int[] SIDE = { 86, 206, 294, 406, 522 };

	private Plate plate;
	private Later later;
	private Data data;

	public GuildApplyListScreen() {
		plate = new Plate();
		later = new Later();
		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		// Re-centred on every frame, so the panel follows any change in canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);

		// Runs between the plate and the overlay, so the loading overlay is drawn on top until the
		// list arrives.
		logic();

		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * Data.finish is set by the reply handler; nulling later both hides the overlay and makes this
	 * block run once, so the list is filled only one time. If the request returned no entries,
	 * applyDatas stays null and the list shows its empty message.
	 */
	private void logic() {
		if (later != null) {
			if (data.finish) {
				later = null;

				if (data.applyDatas != null) {
					plate.center.init(data.applyDatas);
				}
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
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

	/**
	 * An 828×480 info plate with a title, a close button and Center as its content.
	 */
	private class Plate extends InfoPlate {

		private Center center;

		public Plate() {
			super(828, 480);

			CString string = new CString(Config.FONT_BLOD_ITALIC_28, " ● 申请列表");
			string.setInsideColor(16777215);
			setTitle(string);

			addFunctionBtn(new CloseBtn());

			center = new Center();
			setContext(center);
		}

		/**
		 * Draws a header strip with four title images and a separator line, then the List and its
		 * NextPage pager below.
		 */
		private class Center extends JObject {

			private final String[] SOURCE = { "word_rank_2.png", "word_rank_7.png", "word_rank_3.png", "word_rank_6.png" };
			private LinearFrame titleBg;
			private ImageObject line;
			private ImageObject[] titleWord;
			private List list;
			private NextPage nextPage;

			public Center() {
				initialization(x, y, 800, 392, anchor);

				titleBg = new LinearFrame(getImage("rect9.png", ImageReader.UI), getWidth());
				line = new ImageObject(getImage("line9.png", ImageReader.UI));

				titleWord = new ImageObject[SOURCE.length];
				for (int i = 0; i < titleWord.length; i++) {
					titleWord[i] = new ImageObject(getImage(SOURCE[i], ImageReader.WORD));
				}

				// The list is 48 px narrower and 96 px shorter than the center, leaving room for
				// the header above and the pager below.
				list = new List(getWidth() - 48, getHeight() - 96);
				nextPage = new NextPage(list);
			}

			public void remove(ApplyComponent ac) {
				list.remove(ac);
			}

			public void init(ApplyData[] gd) {
				list.init(gd);
			}

			@Override
			public void paint(Graphics g) {
				titleBg.position(getMiddleX(), getTop(), 17);
				titleBg.paint(g);

				line.position(titleBg.getMiddleX(), titleBg.getBottom(), 33);
				line.paint(g);

				for (int i = 0; i < titleWord.length; i++) {
					titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(), 3);
					titleWord[i].paint(g);
				}

				list.position(getMiddleX(), line.getBottom() + 8, 17);
				list.paint(g);

				nextPage.position(list.getMiddleX(), getBottom() - 8, 33);
				nextPage.paint(g);
			}

			/**
			 * A press goes to both the list and the pager, but a drag goes only to the list.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				list.pointerPressed(x, y);
				nextPage.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				nextPage.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			/**
			 * Adapts the pager shell to List; the null checks fall back to page 0 of 1.
			 */
			private class NextPage extends NextPageShell {

				private List list;

				public NextPage(List list) {
					super(400);
					this.list = list;
				}

				@Override
				protected void pageUp() {
					if (list == null) {
						return;
					}

					list.pageUp();
				}

				@Override
				protected void pageDown() {
					if (list == null) {
						return;
					}

					list.pageDown();
				}

				@Override
				protected int getPage() {
					if (list == null) {
						return 0;
					}
					return list.getPage();
				}

				@Override
				protected int getPageLimit() {
					if (list == null) {
						return 1;
					}
					return list.getPageLimit();
				}

			}

			/**
			 * all holds every row in arrival order; render holds the current page's slice of at
			 * most PAGE_PROP_LIMIT rows; page is zero-based.
			 */
			private class List extends JObject {

				private final int PAGE_PROP_LIMIT = 6;
				private int page;

				private Vector all;
				private Vector render;

				private CString info;

				public List(int w, int h) {
					initialization(x, y, w, h, anchor);

					all = new Vector();
					render = new Vector();

					info = new CString(Config.FONT_20, "暂时无人申请入会");
					info.setInsideColor(12632256);
				}

				/**
				 * Appends rather than replaces, one component per entry; the caller must pass a
				 * non-null array.
				 */
				public void init(ApplyData[] gd) {
					for (int i = 0; i < gd.length; i++) {
						ApplyComponent ac = new ApplyComponent();
						ac.init(gd[i]);
						all.addElement(ac);
					}
				}

				public void removeAllElements() {
					page = 0;
					render.removeAllElements();
					all.removeAllElements();
				}

				/**
				 * Leaves render one short, so the next paint refills it from all and pulls the
				 * following row up. For example, on page 0 with 8 rows, removing one leaves 7 in
				 * all and 5 in render, and paint refreshes it to 6.
				 */
				public void remove(ApplyComponent ac) {
					all.remove(ac);
					render.remove(ac);
				}

				@Override
				public void paint(Graphics g) {
					// Also fills the first page after init, when render is still empty.
					if (page * PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT) {
						refresh();
					}

					if (all.isEmpty()) {
						info.position(getMiddleX(), getMiddleY(), 3);
						info.paint(g);
					}

					for (int i = 0; i < render.size(); i++) {
						ApplyComponent ac = (ApplyComponent) render.elementAt(i);
						// Rows are stacked 48 px apart, matching ApplyComponent's height of 48.
						ac.position(getMiddleX(), getTop() + i * 48, 17);
						ac.paint(g);
					}

				}

				/**
				 * Only the first rendered row under the point gets the press.
				 */
				@Override
				public void pointerPressed(int x, int y) {
					JObject jo;
					Enumeration elements = render.elements();
					while (elements.hasMoreElements()) {
						jo = (JObject) elements.nextElement();

						if (jo.collideWish(x, y)) {
							jo.pointerPressed(x, y);
							break;
						}
					}
				}

				/**
				 * Every rendered row gets the release, so each can clear its pushed button state.
				 */
				@Override
				public void pointerReleased(int x, int y) {
					Enumeration elements = render.elements();
					while (elements.hasMoreElements()) {
						JObject jo = (JObject) elements.nextElement();
						jo.pointerReleased(x, y);
					}
				}

				/**
				 * DATA_LIMIT is the page start plus the rows left, capped at 6; with 8 rows on
				 * page 1 it is 6 + min(6, 2) = 8, covering indices 6 and 7.
				 */
				private void refresh() {
					render.removeAllElements();
					if (page * PAGE_PROP_LIMIT < all.size()) {
						final int DATA_LIMIT = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
						for (int i = page * PAGE_PROP_LIMIT; i < DATA_LIMIT; i++) {
							ApplyComponent cp = (ApplyComponent) all.elementAt(i);
							render.addElement(cp);
						}
					}
				}

				/**
				 * Wraps from page 0 to the last page, (size − 1) / 6; with 13 rows that is 2. With
				 * no rows, Java's truncating division gives 0, and DATA_LIMIT becomes 0, so
				 * nothing is added.
				 */
				public void pageUp() {
					if (page > 0) {
						page--;
					} else {
						page = (all.size() - 1) / PAGE_PROP_LIMIT;
					}
					render.removeAllElements();
					final int DATA_LIMIT = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < DATA_LIMIT; i++) {
						ApplyComponent cp = (ApplyComponent) all.elementAt(i);
						render.addElement(cp);
					}
				}

				/**
				 * Advances only while the next page's start is below size, and otherwise wraps to
				 * 0; with 12 rows on page 1, 2 × 6 = 12 is not below 12, so page becomes 0.
				 */
				public void pageDown() {
					if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
						page++;
					} else {
						page = 0;
					}
					render.removeAllElements();
					final int DATA_LIMIT = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < DATA_LIMIT; i++) {
						ApplyComponent cp = (ApplyComponent) all.elementAt(i);
						render.addElement(cp);
					}
				}

				public int getPage() {
					return page;
				}

				/**
				 * Ceiling division: 0 rows give 0 pages, 12 give 2, and 13 give 3.
				 */
				public int getPageLimit() {
					return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
				}
			}
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			/**
			 * Plays the back sound and removes this screen from GameManage.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(GuildApplyListScreen.this);
			}
		}
	}

	/**
	 * Its fields are written by the reply handler and read by logic; finish marks that the reply
	 * has been handled.
	 */
	private class Data {

		public ApplyData[] applyDatas;
		public boolean finish;

		public Data() {
			try {
				// The handler is registered before sending, so the response has a handler when it
				// arrives.
				GameManage.net.addReply(new ApplyListReply());
				GameManage.net.sendData((byte) -77, (byte) 5);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class ApplyListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(179);
			}

			/**
			 * The handler removes itself first, so it handles one response. ApplyReportReply uses
			 * the same key, so the leading sub-code byte (5 here) tells the two apart. On result 0
			 * the handler reads an int count, then six UTF strings per entry in this order: name,
			 * time, job, level, reincarnation, fightpoint. Results 1 and 2 show a message and
			 * leave applyDatas null.
			 */
			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					if (gdis.readByte() == 5) {
						final byte result = gdis.readByte();
						switch (result) {
						case 0:
							final int size = gdis.readInt();
							applyDatas = new ApplyData[size];
							for (int i = 0; i < applyDatas.length; i++) {
								ApplyData ad = new ApplyData();
								ad.name = gdis.readUTF();
								ad.time = gdis.readUTF();
								ad.job = gdis.readUTF();
								ad.level = gdis.readUTF();
								ad.reincarnation = gdis.readUTF();
								ad.fightpoint = gdis.readUTF();
								applyDatas[i] = ad;
							}
							break;

						case 1:
							MessageBox.getInstance().sendMessage("获取列表失败");
							break;

						case 2:
							MessageBox.getInstance().sendMessage("公会不存在");
							break;
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set outside the try, so even a parse error still dismisses the loading overlay.
				finish = true;
			}
		}
	}

	/**
	 * One 800×48 row with five text columns and agree/refuse buttons at the right.
	 */
	private class ApplyComponent extends JObject {

		public ApplyData data;

		private CString name;
		private CString level;
		private CString job;
		private CString fightpoint;
		private CString applytime;

		private JButton agreeBtn;
		private JButton refuseBtn;

		public ApplyComponent() {
			initialization(x, y, 800, 48, anchor);

			name = new CString(Config.FONT_22, "");
			name.setInsideColor(16777215);
			level = new CString(Config.FONT_22, "");
			level.setInsideColor(16777215);
			job = new CString(Config.FONT_22, "");
			job.setInsideColor(16777215);
			fightpoint = new CString(Config.FONT_22, "");
			fightpoint.setInsideColor(16777215);
			applytime = new CString(Config.FONT_22, "");
			applytime.setInsideColor(16777215);

			agreeBtn = new AgreeBtn();
			refuseBtn = new RefuseBtn();
		}

		/**
		 * The numeric fields are parsed here, and a non-numeric value throws
		 * NumberFormatException. Level "45" with reincarnation "2" shows as "45[2转]", while
		 * reincarnation "0" shows just "45". The job is parsed to an int for JobData.getName, and
		 * the time is parsed as a long for Tool.getTime.
		 */
		public void init(ApplyData data) {
			this.data = data;

			name.setString(data.name);
			level.setString(data.level + (Integer.parseInt(data.reincarnation) > 0 ? "[" + data.reincarnation + "转]" : ""));
			job.setString(JobData.getName(Integer.parseInt(data.job)));
			fightpoint.setString(data.fightpoint);
			applytime.setString(Tool.getTime(Long.parseLong(data.time)));
		}

		@Override
		public void paint(Graphics g) {
			name.position(getLeft() + SIDE[0], getMiddleY(), 3);
			name.paint(g);

			level.position(getLeft() + SIDE[1], getMiddleY(), 3);
			level.paint(g);

			job.position(getLeft() + SIDE[2], getMiddleY(), 3);
			job.paint(g);

			fightpoint.position(getLeft() + SIDE[3], getMiddleY(), 3);
			fightpoint.paint(g);

			applytime.position(getLeft() + SIDE[4], getMiddleY(), 3);
			applytime.paint(g);

			refuseBtn.position(getRight() - 64, getMiddleY(), 3);
			refuseBtn.paint(g);

			agreeBtn.position(getRight() - 148, getMiddleY(), 3);
			agreeBtn.paint(g);
		}

		/**
		 * A press marks at most one button, with agree checked first.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (agreeBtn.collideWish(x, y)) {
				agreeBtn.push(true);
			} else if (refuseBtn.collideWish(x, y)) {
				refuseBtn.push(true);
			}
		}

		/**
		 * An action fires only if the button was pushed and the release is still over it; both
		 * buttons are then cleared whatever happened.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if (agreeBtn.ispush() && agreeBtn.collideWish(x, y)) {
				agreeBtn.action();
			} else if (refuseBtn.ispush() && refuseBtn.collideWish(x, y)) {
				refuseBtn.action();
			}
			agreeBtn.push(false);
			refuseBtn.push(false);
		}

		/**
		 * Registers a reply holding this row, then sends sub-code 6, the applicant's name and the
		 * state byte under -77. Agree passes state 0 and refuse passes 1.
		 */
		private void send(ApplyComponent ac, int state) {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new ApplyReportReply(ac));
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeUTF(ac.data.name);
				gdos.writeByte((byte) state);
				ss.send((byte) -77);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RefuseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_refuse.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				if (data != null) {
					Config.lockScreen();
					send(ApplyComponent.this, 1);
				}
			}
		}

		private class AgreeBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_agree.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				if (data != null) {
					Config.lockScreen();
					send(ApplyComponent.this, 0);
				}
			}
		}
	}

	/**
	 * Keeps the row that sent the decision, so a success removes exactly that row.
	 */
	private class ApplyReportReply implements NetReply {

		private ApplyComponent ac;

		public ApplyReportReply(ApplyComponent ac) {
			this.ac = ac;
		}

		@Override
		public String getKey() {
			return String.valueOf(179);
		}

		/**
		 * Handles only sub-code 6. Result 0 removes the row, which on the next paint lets the list
		 * pull the next entry up; results 1 to 4 show messages. UnlockScreen runs after the try in
		 * every case, ending the lock taken when the decision was sent.
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				if (gdis.readByte() == 6) {
					final byte result = gdis.readByte();
					switch (result) {
					case 0:
						plate.center.remove(ac);
						break;

					case 1:
						MessageBox.getInstance().sendMessage("获取列表失败");
						break;

					case 2:
						MessageBox.getInstance().sendMessage("公会不存在");
						break;

					case 3:
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;

					case 4:
						MessageBox.getInstance().sendMessage("公会成员已满");
						break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}

	}

	/**
	 * Every field is kept as the string read from the stream; ApplyComponent.init parses
	 * reincarnation, job and time.
	 */
	private class ApplyData {
		public String name;
		public String level;
		public String reincarnation;
		public String job;
		public String fightpoint;
		public String time;
	}
}
