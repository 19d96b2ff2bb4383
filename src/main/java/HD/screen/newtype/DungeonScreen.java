/*
 * Shows the dungeon list screen. On open it asks the server (command 49, sub-byte 0) for the
 * dungeons, sorts them by difficulty and splits them into two tabs: the fixed tab holds type 0 and
 * the other tab holds every other type. Each tab shows four rows per page. Until that reply is
 * handled, a Later overlay is painted and pointer input is dropped; the plate's finish flag, set
 * by the reply or by the closed-feature check, removes the overlay. Selecting a row and pressing
 * the move button runs a two-step exchange on command 65 (a price query, a confirm dialog, then
 * the transfer), and each reward box fetches and lists one grade's loot over command 49.
 */
package HD.screen.newtype;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.MercenaryTitleData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.FunctionMenu;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.DungeonItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.NormalTitlePlate;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Engine module that paints the plate each frame and frees it in end(). The later field doubles as
 * the loading flag: it stays non-null until the plate reports finish, and nothing in this class
 * sets it again.
 */
public class DungeonScreen extends engineModule.Module {

	private Dungeon dungeon;
	private Later later;

	public DungeonScreen() {
		this.dungeon = new Dungeon();
		this.later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		// The background is drawn first so the plate and the overlay land on top of it.
		Config.renderBackGround(g);
		this.dungeon.paint(g);
		if (this.later != null) {
			// The overlay's animation is advanced once per painted frame, just before it is drawn.
			this.later.movement();
			this.later.paint(g);
		}
		// logic runs after painting, so the overlay is still drawn in the frame where finish turns
		// true and disappears from the next frame on.
		logic();
	}

	private void logic() {
		if (this.later != null) {
			// finish is never reset to false in this class, so once the overlay is dropped it does
			// not come back.
			if (this.dungeon.finish()) {
				this.later = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses are ignored while loading, so no control can be pushed before the rows exist.
		if (this.later != null) {
			return;
		}
		// Only presses inside the plate reach it. Releases and drags below are forwarded wherever
		// they land, so a push that began inside is still cleared if the pointer leaves.
		if (this.dungeon.collideWish(x, y)) {
			this.dungeon.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.dungeon.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.dungeon.pointerDragged(x, y);
	}

	@Override
	public void end() {
		this.dungeon.clear();
	}
	
	private class Dungeon extends NormalTitlePlate {

		/**
		 * Index of the tab on show: 0 for the fixed set and 1 for the other set. It starts at -1
		 * so the first addList(0) from create is never skipped as a repeat.
		 */
		private int type;
		/**
		 * Rows are built once in create. A tab switch only re-adds these same components to the
		 * list and never rebuilds them.
		 */
		private Vector vecNormal;
		private Vector vecRandom;
		private ImageObject titleIcon;
		private ExitBtn exitBtn;
		private CString explain;
		private List list;
		private TransBtn transBtn;
		private NextPage nextPage;
		private JButton btnNormal;
		private JButton btnRandom;
		/**
		 * A non-null request marks the feature as closed. In that case the list, the page control
		 * and the buttons are never built, and every handler returns before it touches them.
		 */
		private Request request;
		private boolean finish;

		public Dungeon() {
			this.type = -1;
			this.vecNormal = new Vector();
			this.vecRandom = new Vector();
			this.titleIcon = new ImageObject(getImage("screen_title_dungeon_larger.png", ImageReader.UI));
			this.exitBtn = new ExitBtn();
			this.explain = new CString(Config.FONT_16, "小提示：竞速副本首领等级大于40级才有几率招募哦~");
			this.explain.setInsideColor(0x77ff00);
			if (RestrictLogic.isOpen(RestrictLogic.DUNGEON)) {
				// The list is centred on the plate, 98 pixels below its top, at 840 by 362 pixels.
				this.list = new List(this.getMiddleX(), this.getTop() + 98, 840, 362, Graphics.HCENTER | Graphics.TOP);
				this.transBtn = new TransBtn();
				this.nextPage = new NextPage(this.list);
				this.btnNormal = new NormalButton();
				this.btnRandom = new RandomButton();
				// The Data object is not stored. Its reply handler calls create and then sets
				// finish, which is what ends loading.
				new Data();
			} else {
				this.request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(RestrictLogic.DUNGEON));
				// finish is set at once, so the overlay goes on the first frame and the
				// closed-feature message is shown in its place.
				this.finish = true;
			}
		}

		private void create(Data data) {
			// One background image sized to the list width is shared by every row.
			Image back = new LinearFrame(getImage("rect7.png", ImageReader.UI), this.list.getWidth()).getImage();
			// The data arrives sorted by ascending level and is walked backwards, so each tab
			// lists the hardest dungeons first. For example, levels [0,1,3] become rows in the
			// order 3, 1, 0.
			for (int i = data.dungeonData.size() - 1; i >= 0; i--) {
				DungeonComponent dungeonComponent = new DungeonComponent(back);
				dungeonComponent.set((DungeonData) data.dungeonData.elementAt(i));
				// Type 0 goes to the fixed set. Every other type goes to the second set, including
				// type 2, whose rows show a collapse timer.
				if (dungeonComponent.data.type == 0) {
					this.vecNormal.addElement(dungeonComponent);
				} else {
					this.vecRandom.addElement(dungeonComponent);
				}
			}
			this.addList(0);
		}

		private void addList(int t) {
			// Choosing the tab already on show does nothing, so the current page and selection
			// highlight stay as they are.
			if (this.type == t) {
				return;
			}
			this.type = t;
			// This resets the page to 0 and empties both the visible rows and the backing vector.
			// The new rows are only appended to the backing vector, and List.paint fills the
			// visible page on the next frame.
			this.list.removeAllElements();
			Vector vec = null;
			if (this.type == 0) {
				vec = this.vecNormal;
			} else {
				vec = this.vecRandom;
			}
			for (int i = 0; i < vec.size(); i++) {
				this.list.addOption((DungeonComponent) vec.elementAt(i));
			}
		}

		public boolean finish() {
			return this.finish;
		}

		public void paint(Graphics g) {
			super.paint(g);
			// Positions are only set here, so the hit tests in the pointer handlers use the layout
			// of the last painted frame. The explain text is anchored to the title icon's edges,
			// so the icon has to be placed first.
			this.titleIcon.position(this.getLeft() + 128, this.getTitleBottom() - 44, Graphics.HCENTER | Graphics.VCENTER);
			this.titleIcon.paint(g);
			this.exitBtn.position(this.getTitleRight() - 16, this.getTitleMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			this.exitBtn.paint(g);
			this.explain.position(this.titleIcon.getRight(), this.titleIcon.getBottom() - 6, Graphics.LEFT | Graphics.BOTTOM);
			this.explain.paint(g);
			if (this.request == null) {
				// The move button sits just left of the exit button. The list is painted before
				// the buttons because their positions are taken from the list's edges.
				this.transBtn.position(this.exitBtn.getLeft(), this.exitBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				this.transBtn.paint(g);
				this.list.paint(g);
				this.btnNormal.position(this.list.getLeft(), this.getBottom() - 24, Graphics.LEFT | Graphics.BOTTOM);
				this.btnNormal.paint(g);
				this.btnRandom.position(this.btnNormal.getRight() + 24, this.btnNormal.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				this.btnRandom.paint(g);
				this.nextPage.position(this.list.getRight(), this.btnNormal.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				this.nextPage.paint(g);
			} else {
				this.request.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				this.request.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// The exit button is checked before the closed-feature test, so it still works when
			// the feature is closed.
			if (this.exitBtn.collideWish(x, y)) {
				this.exitBtn.push(true);
			}
			if (this.request != null) {
				return;
			}
			// The else-if chain gives the press to at most one control, in this order of priority.
			if (this.transBtn.collideWish(x, y)) {
				this.transBtn.push(true);
			} else if (this.list.collideWish(x, y)) {
				this.list.pointerPressed(x, y);
			} else if (this.nextPage.collideWish(x, y)) {
				this.nextPage.pointerPressed(x, y);
			} else if (this.btnNormal.collideWish(x, y)) {
				this.btnNormal.push(true);
			} else if (this.btnRandom.collideWish(x, y)) {
				this.btnRandom.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			// A button acts only if the release lands on it and it was pushed by the matching
			// press. Its push flag is cleared either way.
			if (this.exitBtn.ispush() && this.exitBtn.collideWish(x, y)) {
				this.exitBtn.action();
			}
			this.exitBtn.push(false);
			if (this.request != null) {
				return;
			}
			if (this.transBtn.ispush() && this.transBtn.collideWish(x, y)) {
				this.transBtn.action();
			} else if (this.btnNormal.ispush() && this.btnNormal.collideWish(x, y)) {
				this.btnNormal.action();
			} else if (this.btnRandom.ispush() && this.btnRandom.collideWish(x, y)) {
				this.btnRandom.action();
			} else {
				// The list and the page control get the release only when no button fired.
				this.list.pointerReleased(x, y);
				this.nextPage.pointerReleased(x, y);
			}
			// Every push flag is cleared on every release, so a press that slid off a button can
			// never fire it later.
			this.btnNormal.push(false);
			this.btnRandom.push(false);
			this.transBtn.push(false);
		}

		public void pointerDragged(int x, int y) {
			if (this.request != null) {
				return;
			}
			this.list.pointerDragged(x, y);
		}

		public void released() {
			// The null checks are needed because list and transBtn are never created when the
			// feature is closed.
			if (this.titleIcon != null) {
				this.titleIcon.clear();
			}
			if (this.transBtn != null) {
				this.transBtn.clear();
			}
			if (this.exitBtn != null) {
				this.exitBtn.clear();
			}
			if (this.list != null) {
				this.list.clear();
			}
		}

		private class RandomButton extends LagerGlassButton {

			public Image getWordImage() {
				return getImage("function_icon_random.png", ImageReader.UI);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Shows the second set of rows, tab index 1.
				addList(1);
			}

		}

		private class NormalButton extends LagerGlassButton {

			public Image getWordImage() {
				return getImage("function_icon_fixed.png", ImageReader.UI);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Shows the fixed set of rows, tab index 0.
				addList(0);
			}

		}

		/**
		 * all holds the whole set for the current tab, while the base list holds only the current
		 * page's rows, at most PAGE_PROP_LIMIT of them.
		 */
		private class List extends PreciseList {

			/**
			 * Zero-based page index into all.
			 */
			private int page;
			private final int PAGE_PROP_LIMIT = 4;
			private Vector all;
			private JSlipC slip;
			/**
			 * The row chosen last. Neither paging nor a tab switch clears it, so it stays the move
			 * button's target even when it is not on show.
			 */
			private DungeonComponent selected;
			private CString info;

			public List(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				this.all = new Vector();
				// The scroll indicator is sized to the list's visible height.
				this.slip = new JSlipC(this.getHeight());
				this.info = new CString(Config.FONT_20, "该区域没有副本");
				this.info.setInsideColor(0xc0c0c0);
			}

			public void addOption(JObject n) {
				all.addElement(n);
			}

			public void removeAllElements() {
				// The page is reset here so that a tab switch always starts at page 0.
				page = 0;
				super.removeAllElements();
				all.removeAllElements();
			}

			public void paint(Graphics g) {
				super.paint(g);
				if (!this.isEmpty()) {
					this.slip.position(this.getRight() + 4, this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					// The indicator is fed the list top, the first visible row's top, and the
					// total, visible and moved heights, so it tracks the scroll offset within the
					// page.
					this.slip.updataradio(this.getTop(), this.firstElement().getTop(), this.getTotalHeight(), this.getHeight(), this.getMoveHeight());
					this.slip.paint(g);
				} else {
					this.info.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					this.info.paint(g);
				}
				// This fills the page during paint while the visible list holds fewer rows than
				// the page's entries. The first page gets filled this way after addOption, which
				// only appends to all.
				if (this.size() < Math.min(PAGE_PROP_LIMIT, this.all.size() - this.page * PAGE_PROP_LIMIT)) {
					this.refresh();
				}
			}

			public DungeonComponent getSelected() {
				return this.selected;
			}

			private void refresh() {
				super.removeAllElements();
				// The guard skips copying when the page starts at or past the end, for example
				// when all is empty. Otherwise it copies indices from page*4 up to page*4 plus the
				// rows left, capped at 4. With 10 entries on page 2 that is indices 8 and 9.
				if (this.page * PAGE_PROP_LIMIT < this.all.size()) {
					int length = this.page * PAGE_PROP_LIMIT
							+ Math.min(PAGE_PROP_LIMIT, this.all.size() - this.page * PAGE_PROP_LIMIT);
					for (int i = this.page * PAGE_PROP_LIMIT; i < length; i++) {
						super.addOption((Component) this.all.elementAt(i));
					}
				}
			}

			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				// A row is marked pushed only when the base list reports isDragged after handling
				// the press. That push flag gives the one-pixel press offset and is what the
				// release checks.
				if (this.isDragged()) {
					DungeonComponent dc = (DungeonComponent) this.getObject(x, y);
					if (dc != null) {
						dc.push(true);
					}
				}
			}

			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				// A row is selected only if the pointer has not moved past the base list's drag
				// threshold and the row under it was pushed by the press.
				if (!this.overDraggedHeight(y)) {
					DungeonComponent dc = (DungeonComponent) this.getObject(x, y);
					if (dc != null && dc.ispush()) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// The previous row is un-pushed and un-highlighted, so only one name is
						// shown in gold.
						if (this.selected != null) {
							this.selected.push(false);
							this.selected.selected(false);
						}
						dc.selected(true);
						this.selected = dc;
					}
				}
				// Every visible row's push flag is cleared, including the row just chosen, because
				// the selection is shown by the name's colour and not by the push offset.
				Vector n = this.getOptions();
				int length = n.size();
				for (int i = 0; i < length; i++) {
					DungeonComponent dc = (DungeonComponent) n.elementAt(i);
					dc.push(false);
				}
			}

			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once the drag passes the threshold, the selected row's push flag is dropped.
				if (this.overDraggedHeight(y)) {
					if (this.selected != null) {
						this.selected.push(false);
					}
				}
				if (this.isDragged()) {
					// The scroll indicator's timer restarts on every drag.
					this.slip.startTime();
				}
			}

			public void pageUp() {
				// Paging back from page 0 wraps to the last page, (size-1)/4. With 9 entries that
				// is page 2. With none it is -1/4, which truncates to 0 in Java.
				if (this.page > 0) {
					this.page -= 1;
				} else {
					this.page = (this.all.size() - 1) / PAGE_PROP_LIMIT;
				}
				super.removeAllElements();
				// The rows are rebuilt at once here, so the page changes without waiting for paint
				// to refill it.
				int length = this.page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, this.all.size() - this.page * PAGE_PROP_LIMIT);
				for (int i = this.page * PAGE_PROP_LIMIT; i < length; i++) {
					super.addOption((Component) this.all.elementAt(i));
				}
			}

			public void pageDown() {
				// Paging forward wraps to 0 when the next page would start at or past the end.
				// With 8 entries on page 1, 2*4 = 8 is not below 8, so the page goes to 0.
				if ((this.page + 1) * PAGE_PROP_LIMIT < this.all.size()) {
					this.page += 1;
				} else {
					this.page = 0;
				}
				super.removeAllElements();
				int length = this.page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, this.all.size() - this.page * PAGE_PROP_LIMIT);
				for (int i = this.page * PAGE_PROP_LIMIT; i < length; i++) {
					super.addOption((Component) this.all.elementAt(i));
				}
			}

			public int getPage() {
				return this.page;
			}

			public int getPageLimit() {
				// Ceiling of size/4: 9 entries give 2 + 1 = 3 pages, 8 give 2, and 0 give 0.
				return this.all.size() / PAGE_PROP_LIMIT + (this.all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}

		}

		private class TransBtn extends FunctionMenu implements EventConnect {

			public TransBtn() {
				this.setImage(getImage("function_icon_move.png", ImageReader.UI));
				this.setEvent(this);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Without a selected row, the button only plays its sound.
				if (list.getSelected() != null) {
					DungeonData data = list.getSelected().getData();
					if (data != null) {
						try {
							// The screen stays locked until PriceReply unlocks it.
							Config.lockScreen();
							// The handler is registered before the request is sent, so the
							// response always finds it.
							GameManage.net.addReply(new PriceReply(data));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(baos);
							// Sub-byte 0 with the dungeon code asks for the result that decides
							// which confirm dialog opens.
							out.writeByte(0);
							out.writeInt(data.code);
							byte[] dates = baos.toByteArray();
							baos.close();
							out.close();
							GameManage.net.sendData((byte) 65, dates);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}

			/**
			 * Sends the same command with sub-byte 1, which carries the actual transfer. Its reply
			 * is handled by DungeonTransferReply.
			 */
			private void trans(int code) {
				try {
					GameManage.net.addReply(new DungeonTransferReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(baos);
					out.writeByte(1);
					out.writeInt(code);
					byte[] dates = baos.toByteArray();
					baos.close();
					out.close();
					GameManage.net.sendData((byte) 65, dates);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			private class PriceReply implements NetReply {

				private DungeonData data;

				public PriceReply(DungeonData data) {
					this.data = data;
				}

				/**
				 * The key matches the command byte 65 the request was sent on.
				 */
				public String getKey() {
					return String.valueOf(65);
				}

				public void readData(ByteArrayInputStream dis) {
					Config.UnlockScreen();
					try {
						GameDataInputStream in = new GameDataInputStream(dis);
						// The first byte echoes the sub-byte and is skipped.
						in.readByte();
						int result = in.readInt();
						// A result of 0 opens the plain confirm dialog. Any other value opens the
						// dialog that names the crystal cost.
						if (result == 0) {
							GameManage.loadModule(new QAskModule(data.name, data.code));
						} else {
							GameManage.loadModule(new PriceRequest(data));
						}
						in.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// The handler is removed after handling, even when parsing failed, so the next
					// reply on 65 goes to whichever handler is registered next.
					GameManage.net.removeReply(getKey());
				}

			}

			private class DungeonTransferReply implements NetReply {

				public String getKey() {
					return String.valueOf(65);
				}

				public void readData(ByteArrayInputStream dis) {
					Config.UnlockScreen();
					try {
						GameDataInputStream in = new GameDataInputStream(dis);
						in.readByte();
						// State 0 closes the screen through loadModule(null). State 1 reports the
						// dungeon as collapsed and state 2 reports too few crystals. Any other
						// value shows nothing, though the screen is still unlocked.
						int state = in.readByte();
						switch (state) {
						case 0:
							GameManage.loadModule(null);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("该副本已经崩塌");
							break;
						case 2:
							StringBuffer buffer = new StringBuffer();
							buffer.append("『");
							// Each ¤ marker carries a six-digit hex value in the same form as the
							// setInsideColor colours, and ¤ffffff follows each highlighted part.
							buffer.append("¤ba55d8");
							buffer.append("时空水晶");
							buffer.append("¤ffffff』不足");
							MessageBox.getInstance().sendMessage(buffer.toString());
							break;
						}
						in.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}

			}

			/**
			 * Confirm dialog used when the price query returned 0. It shows only the destination
			 * name.
			 */
			private class QAskModule extends engineModule.Module {

				private int code;
				private AskScreen ask;

				public QAskModule(String name, int code) {
					this.code = code;
					StringBuffer buffer = new StringBuffer();
					buffer.append("传送至『");
					buffer.append("¤00ffff" + name);
					buffer.append("¤ffffff");
					buffer.append("』，确定这样做吗？");
					// The dialog is centred on the canvas; width>>1 and height>>1 halve the canvas
					// size.
					this.ask = new AskScreen(buffer.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER) {

						public void confirm() {
							// Removes only this dialog, leaving the dungeon screen beneath it, and
							// then sends the transfer.
							GameManage.remove(QAskModule.this);
							trans(QAskModule.this.code);
						}

						public void cancel() {
							GameManage.remove(QAskModule.this);
						}

					};
				}

				public void paint(Graphics g) {
					this.ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (this.ask.collideWish(x, y)) {
						this.ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					this.ask.pointerReleased(x, y);
				}

			}

			/**
			 * Confirm dialog used for a non-zero price result. It names the crystal cost.
			 */
			private class PriceRequest extends engineModule.Module {

				private DungeonData data;
				private AskScreen ask;

				public PriceRequest(DungeonData data) {
					this.data = data;
					StringBuffer str = new StringBuffer();
					str.append("传送至副本『");
					str.append("¤ffcc33");
					str.append(data.name);
					str.append("¤ffffff");
					str.append("』需消耗『");
					str.append("¤ba55d8");
					str.append("时空水晶");
					str.append("¤ffffff");
					str.append("』（特权用户不消耗）");
					str.append('$');
					str.append("确定这样做吗？");
					this.ask = new AskScreen(str.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER) {

						@Override
						public void confirm() {
							// Confirm closes through loadModule(null), then locks the screen until
							// DungeonTransferReply unlocks it, and then sends the transfer.
							GameManage.loadModule(null);
							Config.lockScreen();
							trans(PriceRequest.this.data.code);
						}

						@Override
						public void cancel() {
							GameManage.loadModule(null);
						}

					};
				}

				public void paint(Graphics g) {
					this.ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (this.ask.collideWish(x, y)) {
						this.ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					this.ask.pointerReleased(x, y);
				}
			}

		}

		private class NextPage extends NextPageShell {

			private List list;

			public NextPage(List list) {
				super(400);
				this.list = list;
			}

			protected void pageUp() {
				// Without a list, the page control sees a single page, page 0.
				if (this.list == null) {
					return;
				}
				this.list.pageUp();
			}

			protected void pageDown() {
				if (this.list == null) {
					return;
				}
				this.list.pageDown();
			}

			protected int getPage() {
				if (this.list == null) {
					return 0;
				}
				return this.list.getPage();
			}

			protected int getPageLimit() {
				if (this.list == null) {
					return 1;
				}
				return this.list.getPageLimit();
			}

		}

		/**
		 * One row of the list: name, difficulty and boss, level range, area and entrance, plus
		 * three reward boxes that open loot lists.
		 */
		private class DungeonComponent extends Component {

			private CString name;
			private CString level;
			private CString lv;
			private DungeonData data;
			private CString area;
			private CString position;
			private ImageObject bg;
			private ImageObject line;
			private RewardArea rewardArea;
			private CString breakTime;

			public DungeonComponent(Image bg) {
				this.bg = new ImageObject(bg);
				this.line = new ImageObject(getImage("line6.png", ImageReader.UI));
				this.rewardArea = new RewardArea();
				// The row is 7 pixels taller than its background, which is centred in it, so
				// neighbouring rows are spaced apart.
				this.initialization(x, y, bg.getWidth(), bg.getHeight() + 7, anchor);
			}

			public void set(DungeonData data) {
				this.data = data;
				this.name = new CString(Config.FONT_24BLODIT, data.name);
				this.name.setInsideColor(0xffffff);
				// Only type 2 gets the collapse-time line. paint then moves the name up to make
				// room for it.
				if (data.type == 2) {
					this.breakTime = new CString(Config.FONT_18, "(" + data.time + "分钟后坍塌)");
					this.breakTime.setInsideColor(0xffffff);
				}
				StringBuffer buffer = new StringBuffer();
				buffer.append(getLevel(data.level));
				// The boss suffix is added only when the serial is non-zero and the title lookup
				// returns a name. The boss name uses the title's own colour, set between grey
				// markers.
				if (data.bossSerial != 0) {
					String bossName = MercenaryTitleData.getInstance().getName(data.bossSerial);
					if (bossName != null) {
						buffer.append('¤');
						buffer.append("CCCCCC");
						buffer.append(" [守卫：");
						buffer.append('¤');
						buffer.append(MercenaryTitleData.getInstance().getTitleColorString(data.bossSerial));
						buffer.append(bossName);
						buffer.append('¤');
						buffer.append("CCCCCC");
						buffer.append("]");
					}
				}
				this.level = new CString(Config.FONT_18, buffer.toString());
				this.level.setInsideColor(0xffffff);
				// The level range uses an italic system font at size 18.
				this.lv = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 18), getLv(data.level, data.lv));
				this.lv.setInsideColor(0xffffff);
				this.area = new CString(Config.FONT_18, "所在区域：" + data.area);
				this.area.setInsideColor(0xffffff);
				// The short coordinates are printed as plain integers.
				this.position = new CString(Config.FONT_18, "入口坐标：" + (int) data.x + "," + (int) data.y);
				this.position.setInsideColor(0xffffff);
			}

			public DungeonData getData() {
				return this.data;
			}

			public void selected(boolean b) {
				// The name turns gold while the row is selected and white otherwise.
				this.name.setInsideColor(b ? 0xffcc33 : 0xffffff);
			}

			public void paint(Graphics g) {
				// A pushed row is drawn one pixel down and right as press feedback.
				if (this.ispush()) {
					this.bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
				this.bg.paint(g);
				// Until set has run, only the background is drawn.
				if (this.name != null) {
					if (this.breakTime != null) {
						// The name is centred 112 pixels from the left. When a timer line exists,
						// the name sits just above the middle and the timer just below it.
						this.name.position(this.bg.getLeft() + 112, this.bg.getMiddleY() - 2, Graphics.HCENTER | Graphics.BOTTOM);
						this.name.paint(g);
						this.breakTime.position(this.name.getMiddleX(), this.bg.getMiddleY() + 2, Graphics.HCENTER | Graphics.TOP);
						this.breakTime.paint(g);
					} else {
						this.name.position(this.bg.getLeft() + 112, this.bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						this.name.paint(g);
					}
					this.area.position(this.bg.getLeft() + 440, this.bg.getMiddleY() - 6, Graphics.LEFT | Graphics.BOTTOM);
					this.area.paint(g);
					this.position.position(this.bg.getLeft() + 440, this.bg.getMiddleY() + 6, Graphics.LEFT | Graphics.TOP);
					this.position.paint(g);
					this.line.position(this.bg.getLeft() + 308, this.bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					this.line.paint(g);
					this.level.position(this.line.getMiddleX(), this.line.getMiddleY() - 6, Graphics.HCENTER | Graphics.BOTTOM);
					this.level.paint(g);
					this.lv.position(this.line.getMiddleX(), this.line.getMiddleY() + 6, Graphics.HCENTER | Graphics.TOP);
					this.lv.paint(g);
					// The reward area is centred 112 pixels in from the right edge, flush with the
					// top.
					this.rewardArea.position(this.bg.getRight() - 112, this.bg.getTop(), Graphics.HCENTER | Graphics.TOP);
					this.rewardArea.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// A press on a row only reaches its reward area; choosing the row itself is
				// handled by List.
				if (this.rewardArea.collideWish(x, y)) {
					this.rewardArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				this.rewardArea.pointerReleased(x, y);
			}

			protected void released() {
				if (this.rewardArea != null) {
					this.rewardArea.clear();
				}
			}

			/**
			 * Gives the level range for a difficulty. For example, difficulty 0 with lv 5 gives
			 * "LV.1 ~ LV.8", since max(1, -3) = 1 and 5 + 3 = 8, and difficulty 1 with lv 20 gives
			 * "LV.18 ~ LV.26". An unknown difficulty gives just "LV." followed by lv.
			 */
			private String getLv(int level, int lv) {
				switch (level) {
				case 0:
					return "LV." + Math.max(1, lv - 8) + " ~ LV." + (lv + 3);
				case 1:
					return "LV." + Math.max(1, lv - 2) + " ~ LV." + (lv + 6);
				case 2:
					return "LV." + lv + " ~ LV." + (lv + 10);
				case 3:
					return "LV." + lv + " ~ LV." + (lv + 12);
				}
				return "LV." + lv;
			}

			private String getDungoenMode(int mode) {
				switch (mode) {
				case 0:
					return "普通";
				case 1:
					return "竞速";
				case 2:
					return "限时";
				}
				return "";
			}

			/**
			 * Difficulties 0 to 3 map to names. Any other value gives an empty string, so the
			 * level line then shows only the boss suffix, if there is one.
			 */
			private String getLevel(int level) {
				switch (level) {
				case 0:
					return "简单";
				case 1:
					return "普通";
				case 2:
					return "噩梦";
				case 3:
					return "地狱";
				}
				return "";
			}

			private class RewardArea extends JObject {

				private RewardBox selected;
				private final byte SPACING;
				private Image word;
				private RewardBox[] rewardBox;

				public RewardArea() {
					// The boxes are 60 pixels apart, so the area is 180 pixels wide and 74 pixels
					// tall.
					this.SPACING = 60;
					this.word = getImage("word_reward.png", ImageReader.WORD);
					this.rewardBox = new RewardBox[3];
					for (int i = 0; i < rewardBox.length; i++) {
						// The grades run 1 to 3, which getIcon maps to gold, silver and copper.
						rewardBox[i] = new RewardBox(i + 1);
					}
					this.initialization(x, y, this.rewardBox.length * SPACING, 74, anchor);
				}

				public void paint(Graphics g) {
					g.drawImage(this.word, this.getMiddleX(), this.getTop() + 4, Graphics.HCENTER | Graphics.VCENTER);
					for (int i = this.rewardBox.length - 1; i >= 0; i--) {
						// The centre x is middleX - 90 + 30 + (2-i)*60. That puts the gold box (i
						// = 0) at middleX + 60, silver at middleX and copper at middleX - 60.
						this.rewardBox[i].position(this.getMiddleX() - (this.rewardBox.length * SPACING >> 1) + 30 + (this.rewardBox.length - 1 - i) * SPACING,
								this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
						this.rewardBox[i].paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					int i;
					// Finds the first box under the point. If none is hit, the method returns and
					// the earlier selection is left alone.
					for (i = 0; i < rewardBox.length; i++) {
						if (this.rewardBox[i].collideWish(x, y)) {
							break;
						}
					}
					if (i >= rewardBox.length) {
						return;
					}
					this.rewardBox[i].push(true);
					this.selected = this.rewardBox[i];
				}

				public void pointerReleased(int x, int y) {
					if (this.selected != null) {
						// The box acts only when the release lands on the box that was pressed. It
						// is then un-pushed and forgotten either way.
						if (this.selected.ispush() && this.selected.collideWish(x, y)) {
							this.selected.action();
						}
						this.selected.push(false);
						this.selected = null;
					}
				}

				private class RewardBox extends JButton {

					private int grade;
					private ImageObject rect;
					private ImageObject icon;

					public RewardBox(int grade) {
						this.grade = grade;
						this.rect = new ImageObject(getImage("rect6.png", ImageReader.UI));
						this.icon = new ImageObject(getIcon(grade));
						this.initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						this.rect.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						rect.paint(g);
						this.icon.position(rect.getMiddleX(), rect.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						this.icon.paint(g);
					}

					private Image getIcon(int grade) {
						switch (grade) {
						case 1:
							return getImage("box_gold.png", ImageReader.ICON);
						case 2:
							return getImage("box_silver.png", ImageReader.ICON);
						case 3:
							return getImage("box_copper.png", ImageReader.ICON);
						}
						return null;
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Opens the loot list for this box's grade.
						GameManage.loadModule(new RewardListScreen(this.grade));
					}

				}

			}

			/**
			 * Overlay module that requests one reward grade's items for the enclosing row's
			 * dungeon and shows them in a plate.
			 */
			private class RewardListScreen extends engineModule.Module {

				private RewardPlate plate;

				public RewardListScreen(int grade) {
					this.plate = new RewardPlate();
					// The handler is registered before the send. It shares key 49 with the
					// dungeon-list handler, which removes itself when its reply arrives.
					GameManage.net.addReply(new RewardListReply());
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(baos);
						// Sub-byte 1 asks for a loot list. The code comes from the enclosing row's
						// data, and the grade selects the box.
						out.writeByte(1);
						out.writeInt(data.code);
						out.writeByte(grade);
						byte[] dates = baos.toByteArray();
						baos.close();
						out.close();
						GameManage.net.sendData((byte) 49, dates);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				public void paint(Graphics g) {
					this.plate.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (this.plate.collideWish(x, y)) {
						this.plate.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					this.plate.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					this.plate.pointerDragged(x, y);
				}

				private class RewardListReply implements NetReply {

					public String getKey() {
						return String.valueOf(49);
					}

					public void readData(ByteArrayInputStream dis) {
						// The handler is removed first, so it is unregistered even if parsing
						// fails.
						GameManage.net.removeReply(getKey());
						GameDataInputStream in = new GameDataInputStream(dis);
						try {
							int key = in.readByte();
							// Only key 1 is handled here; any other key leaves the plate empty.
							if (key == 1) {
								int state = in.readByte();
								switch (state) {
								case 0:
									Vector vector = new Vector();
									int length = in.readInt();
									for (int i = 0; i < length; i++) {
										/* read prop */
										int code = in.readInt();
										String name = in.readUTF();
										String explain = in.readUTF();
										byte type = in.readByte();
										// The & 0xff reads the byte as unsigned: 0xC8 gives 200
										// instead of -56.
										int id = in.readByte() & 0xff;
										int value = in.readInt();
										short amounts = in.readShort();
										int iconCode = in.readInt();
										byte function = in.readByte();
										byte grade = in.readByte();
										short sellPrice = in.readShort();
										int level = in.readByte() & 0xff;
										byte createWayType = in.readByte();
										String createFrom = in.readUTF();
										byte binging = in.readByte();
										/* read equipment */
										Prop equipment = null;
										// For type 7, the equipment stats follow the common fields
										// in this fixed order. The reads must match the sender's
										// layout exactly, or every later item is misread.
										if (type == 7) {
											equipment = new Equipment();
											((Equipment) equipment).setEquiplevel(in.readByte());
											((Equipment) equipment).setSlot(in.readByte());
											((Equipment) equipment).setAtk(in.readShort());
											((Equipment) equipment).setMag(in.readShort());
											((Equipment) equipment).setDef(in.readShort());
											((Equipment) equipment).setInv(in.readShort());
											((Equipment) equipment).setCri(in.readShort());
											((Equipment) equipment).setHit(in.readShort());
											((Equipment) equipment).setAvo(in.readShort());
											((Equipment) equipment).setRat(in.readShort());
											((Equipment) equipment).setStr(in.readShort());
											((Equipment) equipment).setCon(in.readShort());
											((Equipment) equipment).setSpi(in.readShort());
											((Equipment) equipment).setWis(in.readShort());
											((Equipment) equipment).setAgi(in.readShort());
											((Equipment) equipment).setLuk(in.readShort());
											((Equipment) equipment).setCate(in.readByte());
											((Equipment) equipment).setDurable(in.readShort());
											((Equipment) equipment).setMaxDurable(in.readShort());
										}
										/* create prop */
										Prop prop = equipment;
										// Any type other than 7 gets a plain Prop, and the common
										// fields are set the same way on either kind.
										if (prop == null) {
											prop = new Prop();
										}
										prop.setCode(code);
										prop.setName(name);
										prop.setExplain(explain);
										prop.setType(type);
										prop.setId(id);
										prop.setValue(value);
										prop.setAmounts(amounts);
										prop.setIconCode(iconCode);
										prop.setFunction(function);
										prop.setGrade(grade);
										prop.setSellPrice(sellPrice);
										prop.setLevel(level);
										prop.setCreateWayType(createWayType);
										prop.setCreateFrom(createFrom);
										prop.setBinging(binging);
										vector.addElement(prop);
									}
									// The whole vector is added in one pass once every item has
									// been read.
									plate.init(vector);
									break;
								case 1:
									MessageBox.getInstance().sendMessage("副本不存在");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("奖励宝箱不存在");
									break;
								}
							}
							in.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}

				private class RewardPlate extends InfoPlate {

					private Center center;

					public RewardPlate() {
						super(GameCanvas.width >> 1, GameCanvas.height >> 1, 224, Graphics.HCENTER | Graphics.VCENTER);
						super.setBgImage(getImage("rect12.png", ImageReader.UI));
						super.addFunctionBtn(new CloseBtn());
						CString string = new CString(Config.FONT_BLOD_ITALIC_28, " ● 战利品一览表");
						string.setInsideColor(0xffffff);
						super.setTitle(string);
						// The content area is 48 pixels narrower and 96 pixels shorter than the
						// plate.
						this.center = new Center(this.getWidth() - 48, this.getHeight() - 96);
						super.setContext(this.center);
					}

					public void init(Vector vector) {
						for (int i = 0; i < vector.size(); i++) {
							PropBlock pb = new PropBlock();
							// Each item gets its own PropBlock.
							pb.add((Prop) vector.elementAt(i));
							this.center.addOption(pb);
						}
					}

					private class Center extends PropComponentList {

						public Center(int w, int h) {
							super(w, h);
							super.setRowDes(10);
							super.setColDes(24);
						}

						protected void action(PropShellConnect p) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							// Opens the item detail screen for this dungeon's code and the tapped
							// item's code.
							ItemInfoScreenData screen = new ItemInfoScreenData(new DungeonItemInfo(DungeonComponent.this.data.code, p.getProp().getCode()));
							screen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
							GameManage.loadModule(screen);
						}

					}

					private class CloseBtn extends GlassButton {

						public Image getWordImage() {
							return getImage("word_close.png", ImageReader.WORD);
						}

						public void action() {
							OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
							// remove closes only this overlay and leaves the dungeon screen open.
							GameManage.remove(RewardListScreen.this);
						}

					}

				}

			}

		}

		private class ExitBtn extends FunctionMenu implements EventConnect {

			public ExitBtn() {
				this.setImage(getImage("function_icon_exit.png", ImageReader.UI));
				this.setEvent(this);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The same loadModule(null) call closes the screen after a successful transfer and
				// after either price dialog.
				GameManage.loadModule(null);
			}

		}

		/**
		 * Sends the dungeon-list request when constructed and keeps the parsed rows in dungeonData
		 * for create.
		 */
		private class Data {

			public Vector dungeonData;

			public Data() {
				try {
					GameManage.net.addReply(new DungeonReply());
					// Sub-byte 0 on command 49 asks for the dungeon list.
					GameManage.net.sendData((byte) 49, (byte) 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			private class DungeonReply implements NetReply {

				public String getKey() {
					return String.valueOf(49);
				}

				public void readData(ByteArrayInputStream dis) {
					GameManage.net.removeReply(getKey());
					GameDataInputStream in = new GameDataInputStream(dis);
					try {
						// Only key 0 builds the list. For any other key finish stays false, so the
						// overlay keeps blocking input.
						int key = in.readByte();
						if (key == 0) {
							dungeonData = new Vector();
							int length = in.readShort();
							for (int i = 0; i < length; i++) {
								DungeonData data = new DungeonData(in);
								dungeonData.addElement(data);
							}
							// The second count pairs boss serials with the dungeons in arrival
							// order, so this has to run before sorting. A count larger than the
							// first makes elementAt throw; the catch prints it and create is never
							// reached.
							length = in.readShort();
							for (int i = 0; i < length; i++) {
								DungeonData dd = (DungeonData) dungeonData.elementAt(i);
								dd.bossSerial = in.readShort();
							}
							// The list is sorted before create, which relies on ascending level
							// order to put the hardest rows first.
							dungeonData = sort(dungeonData);
							create(Data.this);
							// finish is set last, so the overlay only lifts once the rows exist.
							finish = true;
						}
						in.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Binary insertion sort by difficulty level
				private Vector sort(Vector vec) {
					Vector v = new Vector();
					if (!vec.isEmpty()) {
						v.addElement(vec.firstElement());
					}
					for (int index = 1; index < vec.size(); index++) {
						DungeonData obj = (DungeonData) vec.elementAt(index);
						int left = 0;
						int right = v.size() - 1;
						int middle = 0;
						boolean insert = false;
						while (left <= right) {
							// + binds tighter than >>, so this is (left + right) >> 1.
							middle = left + right >> 1;
							DungeonData e = (DungeonData) v.elementAt(middle);
							// The strict less-than sends equal levels to the right, so dungeons of
							// the same level keep their arrival order.
							if (obj.level < e.level) {
								right = middle - 1;
								insert = true;
							} else {
								left = middle + 1;
								insert = false;
							}
						}
						// insert
						if (insert) {
							v.insertElementAt(vec.elementAt(index), middle);
						} else {
							v.insertElementAt(vec.elementAt(index), middle + 1);
						}
					}
					return v;
				}

			}

		}

		/**
		 * One dungeon as parsed from the list reply, plus the boss serial filled in afterwards.
		 */
		private class DungeonData {

			public int code;
			public byte type;
			public byte mode;
			public String name;
			public byte lv;
			/**
			 * Minutes until the dungeon collapses, shown only for type 2 rows.
			 */
			public int time;
			public String area;
			public short x;
			public short y;
			public short player;
			public byte level;
			public short bossSerial;

			public DungeonData(GameDataInputStream in) {
				try {
					this.type = in.readByte();
					this.mode = in.readByte();
					this.code = in.readInt();
					this.name = in.readUTF();
					this.lv = in.readByte();
					// The area arrives as a byte and is turned into a name through Mapclass.
					this.area = Mapclass.getAreaName(in.readByte());
					this.x = in.readShort();
					this.y = in.readShort();
					this.player = in.readShort();
					this.level = in.readByte();
					// Each reward entry's fields have to be read in full, even though none is kept
					// on this object, so that the stream stays aligned for the time field that
					// follows.
					byte size = in.readByte();
					for (int i = 0; i < size; i++) {
						byte type = in.readByte();
						String name = in.readUTF();
						int icode = in.readInt();
						byte equipLevel = in.readByte();
						byte grade = in.readByte();
						int code = in.readInt();
						Prop prop = null;
						if (type == 7) {
							prop = new Equipment();
							((Equipment) prop).setEquiplevel(equipLevel);
						}
						if (prop == null) {
							prop = new Prop();
						}
						prop.setCode(code);
						prop.setName(name);
						prop.setIconCode(icode);
						prop.setGrade(grade);
						prop.setType(type);
					}
					// The long is treated as milliseconds and truncated to whole minutes: 150000
					// gives 2.
					long time = in.readLong();
					this.time = getMinutes(time);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			private int getMinutes(long time) {
				return (int) (time / 1000 / 60);
			}

			private String getType() {
				if (this.type == 0) {
					return "固定副本";
				}
				return "竞速副本";
			}

		}

	}

}
