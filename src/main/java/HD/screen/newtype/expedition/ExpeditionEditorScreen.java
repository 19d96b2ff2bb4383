/*
 * Lets the player edit one expedition team: the current team's mercenary slots and skill slots are
 * copied in, and the server is asked (opcode -37, sub 1) for the mercenaries, expedition abilities
 * and maps that can be picked. Until that reply has been turned into list entries by logic(),
 * which paint drives, input is swallowed and the Later overlay is drawn. Tapping a list entry
 * moves it into the first free unlocked slot, and tapping a filled slot puts it back. Confirm
 * checks mercenary levels against the chosen map and sends the edit (sub 2), whose reply returns
 * to ExpeditionScreen or shows an error. Holding an entry or slot for over 700 ms opens a detail
 * screen.
 */
package HD.screen.newtype.expedition;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.MatrixChange;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Scaled container whose content is the InfoPlate built in the constructor; the plate holds the
 * Center panel and the confirm button.
 */
public class ExpeditionEditorScreen extends MatrixChange {

	/**
	 * Team number written as the second byte of the edit packet.
	 */
	private int teamIndex;
	/**
	 * Working copies of the team's mercenary slots; the list taps and the slot taps change these,
	 * not the arrays passed in.
	 */
	private ExRolePlane[] role;
	/**
	 * Working copies of the team's skill slots, with each slot's lock flag carried over from the
	 * source.
	 */
	private AbilityObject[] skillRect;
	/**
	 * One framed background image shared by every GuarderBlock created in logic().
	 */
	private Image imgBlock;
	private Center center;
	private InfoPlate plate;
	private CString tips;
	/**
	 * Uniform shrink factor for the plate, capped at 1 so the plate is never enlarged.
	 */
	private float scale;
	/**
	 * Created last in the constructor, so the list request goes out as soon as the screen exists.
	 */
	private MercenaryListReply mercenaryListReply;
	/**
	 * Non-null while the list reply is pending; logic() clears it once, and every pointer handler
	 * checks it to ignore input.
	 */
	private Later later;

	/**
	 * Builds fresh slot objects instead of reusing the passed ones, so edits stay local until the
	 * server accepts them; an empty source slot stays empty.
	 */
	public ExpeditionEditorScreen(int team_index, ExRolePlane[] roles,
			AbilityObject[] esr) {
		teamIndex = team_index;
		role = new ExRolePlane[roles.length];

		for (int i = 0; i < role.length; i++) {

			role[i] = new ExRolePlane();
			if (roles[i].getData() != null)
				role[i].add(roles[i].getData());
		}

		skillRect = new AbilityObject[esr.length];
		for (int i = 0; i < skillRect.length; i++) {
			skillRect[i] = new AbilityObject();
			skillRect[i].lock(esr[i].islocked());
			if (esr[i].getData() != null)
				skillRect[i].add(esr[i].getData());
		}

		imgBlock = new ViewFrame(ImageReader.getImage("rect5.png", ImageReader.UI), 104 + 20, 104).getImage();

		center = new Center();

		plate = new InfoPlate(800 + 120, 500 + 100);
		plate.setContext(center);
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				exit();
			}
		});
		ConfirmBtn confirmBtn = new ConfirmBtn();
		plate.addFunctionBtn(confirmBtn);
		tips = new CString(Config.FONT_14, "小贴士：长按人物可查看详细信息");
		tips.setInsideColor(0xffff00);

		// Example: the plate is 920 by 600, so on an 800 by 480 canvas sw is about 0.87 and sh is
		// 0.8, and scale becomes 0.8; on a larger canvas both exceed 1 and scale stays 1.
		float sw = 1f;
		float sh = 1f;
		sw = (float) GameCanvas.width / plate.getWidth();
		sh = (float) GameCanvas.height / plate.getHeight();
		scale = Math.min(1f, sw);
		scale = Math.min(scale, sh);
		// init must come before setContext so the plate is attached to an initialised container.
		super.init();
		super.setContext(plate);
		mercenaryListReply = new MercenaryListReply();
		later = new Later();
	}

	@Override
	protected float getScaleWidth() {
		return scale;
	}

	@Override
	protected float getScaleHeight() {
		return scale;
	}

	/**
	 * Puts a mercenary into the first slot that is both empty and unlocked; returns false when
	 * every slot is filled or locked, and the caller then leaves the list entry unlit.
	 */
	private boolean addGuarder(Mercenary data) {
		for (int i = 0; i < role.length; i++) {
			if (role[i].getData() == null && !role[i].islocked()) {
				role[i].add(data);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same first-free-unlocked-slot search as addGuarder, applied to the skill slots.
	 */
	private boolean addAbility(ExAbility data) {
		boolean result = false;
		for (int i = 0; i < skillRect.length; i++) {
			if (skillRect[i].getData() == null && !skillRect[i].islocked()) {
				skillRect[i].add(data);

				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Runs logic() on every frame, so the list reply is picked up on the first paint after finish
	 * is set.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		logic();
		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * One-shot hand-over: once the reply is finished, each Fighter becomes a GuarderBlock and each
	 * ability an AbilityObject, and later is then set to null so this body never runs twice. An
	 * entry flagged locked by the server starts lit or locked, so guardEvent and skillEvent refuse
	 * to pick it.
	 */
	private void logic() {
		if (later != null && mercenaryListReply.finish) {

			for (int i = 0; i < mercenaryListReply.mercenary.size(); i++) {
				Fighter data = (Fighter) mercenaryListReply.mercenary
						.elementAt(i);
				GuarderBlock guarderBlock = new GuarderBlock(imgBlock);
				guarderBlock.add(data);
				guarderBlock.light(data.isLock());
				center.guardlist.add(guarderBlock);
			}
			for (int i = 0; i < mercenaryListReply.ability.size(); i++) {
				ExAbility data = (ExAbility) mercenaryListReply.ability
						.elementAt(i);
				AbilityObject eao = new AbilityObject();
				eao.add(data);
				eao.lock(data.isLock());
				center.skilllist.add(eao);
			}
			// Maps may be null here when the reply carried an error, and Center.paint then shows
			// the no-map text.
			center.setMaps(mercenaryListReply.maps);
			later = null;
		}
	}

	/**
	 * While the list reply is pending, presses are dropped so nothing can be edited before the
	 * lists exist.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerDragged(x, y);
	}

	/**
	 * Shared by the plate's close listener and by a successful edit reply.
	 */
	private void exit() {
		GameManage.remove(this);
		GameManage.loadModule(new ExpeditionScreen());
	}

	/**
	 * 编辑远征队
	 * 
	 */
	private void sendEditor() {
		// Packet layout: byte 2, byte team index, byte mercenary count, one long per mercenary,
		// byte skill count, one long per skill, byte map number, all sent with opcode -37. Empty
		// slots are skipped, so the counts are the filled slots only. The screen lock taken here
		// is released in ExpeditionEditorReply.readData.
		try {
			Config.lockScreen();
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(0x02);
			Vector<Long> ncodes = new Vector<Long>();
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null) {
					ncodes.addElement(new Long(role[i].getData().getnCode()));
				}
			}
			gdos.writeByte(teamIndex);// 编TEAM的索引
			gdos.writeByte(ncodes.size());// 角色数
			for (int i = 0; i < ncodes.size(); i++)
				gdos.writeLong(ncodes.elementAt(i).longValue());

			Vector<Long> abilitys = new Vector<Long>();
			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].getData() != null) {
					abilitys.addElement(new Long(skillRect[i].getData()
							.getCode()));
				}
			}

			gdos.writeByte(abilitys.size());// 技能数
			for (int i = 0; i < abilitys.size(); i++)
				gdos.writeLong(abilitys.elementAt(i).longValue());

			gdos.writeByte(center.getMapData().serical);// 地图的序号
			// The reply is registered before the packet goes out, so an answer cannot arrive with
			// no handler for it.
			GameManage.net.addReply(new ExpeditionEditorReply(
					center.getMapData().serical, ncodes, abilitys));
			ss.send((byte) -37);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback that List fires when an entry is pressed and released on the same spot.
	 */
	private interface Event {
		public void action(JObject object);
	}

	/**
	 * 32 by 32 tap target for changing maps; it draws arrow4 while held and arrow3 otherwise, and
	 * the flag passed to Arrow differs between the left and right instances.
	 */
	private class SelectArrow extends Component {
		private Arrow off;
		private Arrow on;

		public SelectArrow(int flag) {
			off = new Arrow(getImage("arrow3.png", ImageReader.UI), flag);
			on = new Arrow(getImage("arrow4.png", ImageReader.UI), flag);

			initialization(x, y, 40 - 8, 40 - 8, anchor);
		}

		public void paint(Graphics g) {
			if (this.ispush()) {
				on.position(this.getMiddleX(), this.getMiddleY(), 3);
				on.paint(g);
			} else {
				off.position(this.getMiddleX(), this.getMiddleY(), 3);
				off.paint(g);
			}

		}
	}

	/**
	 * Paged grid: all holds every entry, and render holds only the entries of the current page,
	 * which are the only ones drawn and hit-tested.
	 */
	private class List extends JObject {
		private Event event;
		private OnLongClick onLongClick;

		/**
		 * Zero-based page index; pageUp and pageDown wrap it around.
		 */
		private int page;
		private int PAGE_PROP_LIMIT;

		private int RATE;
		private int COL_RATE;
		private int ROW_RATE;

		/**
		 * Elements are cast to both JObject and Component, and to GuarderBlock or AbilityObject
		 * when touched, so every entry must be one of those types.
		 */
		private Vector all;
		private Vector render;

		private CString info;

		/**
		 * prop_limit is entries per page, rate entries per row, and col_rate and row_rate the
		 * pixel step between columns and rows.
		 */
		public List(String noInfo, int width, int height, int prop_limit,
				int rate, int col_rate, int row_rate) {
			initialization(x, y, width, height, anchor);
			PAGE_PROP_LIMIT = prop_limit;

			RATE = rate;
			COL_RATE = col_rate;
			ROW_RATE = row_rate;

			all = new Vector();
			render = new Vector();
			info = new CString(Config.FONT_20, noInfo);
			info.setInsideColor(0x00c0c0c0);
		}

		public void setEvent(Event event) {
			this.event = event;
		}

		public void add(JObject object) {
			all.add(object);
		}

		/**
		 * Unlights the first GuarderBlock whose code matches, making it pickable again after its
		 * mercenary leaves a slot; it casts every entry, so it is only used on the mercenary list.
		 */
		public void unlockGuarder(long ncode) {
			for (int i = 0; i < all.size(); i++) {
				GuarderBlock guarderBlock = (GuarderBlock) all.elementAt(i);
				if (guarderBlock.getData() != null
						&& guarderBlock.getData().getnCode() == ncode) {
					guarderBlock.light(false);
					break;
				}
			}
		}

		public void unlockAbility(long ncode) {
			for (int i = 0; i < all.size(); i++) {
				AbilityObject eao = (AbilityObject) all.elementAt(i);
				if (eao.getData() != null && eao.getData().getCode() == ncode) {
					eao.lock(false);
					break;
				}
			}
		}

		public void paint(Graphics g) {
			// Lazy refill: entries added after the first paint show up because render is rebuilt
			// whenever the current page still has room and all has entries at or beyond its start.
			// Example: page 0 with an empty render and 3 new entries triggers refresh.
			if (page * PAGE_PROP_LIMIT < all.size()
					&& render.size() < PAGE_PROP_LIMIT) {
				refresh();
			}
			if (all.isEmpty()) {
				info.position(getMiddleX(), getMiddleY(), 3);
				info.paint(g);
			}

			for (int i = 0; i < render.size(); i++) {
				JObject j = (JObject) render.elementAt(i);

				// Example on the mercenary list (4 per row, 128 by 112 steps): page entry 5 sits
				// at column 1, row 1, that is left+128, top+112.
				j.position(getLeft() + i % RATE * COL_RATE, getTop() + i
						/ RATE * ROW_RATE, 0x14);
				j.paint(g);
			}

			// Long-press timing is polled here on every frame rather than by a timer.
			if (onLongClick != null) {
				onLongClick.logic();
			}
		}

		/**
		 * Only the first entry under the finger is marked pressed; a long-press timer starts only
		 * if that entry has data.
		 */
		public void pointerPressed(int x, int y) {
			for (Enumeration e = render.elements(); e.hasMoreElements();) {
				Component d = (Component) e.nextElement();
				if (d instanceof GuarderBlock) {
					GuarderBlock guarderBlock = (GuarderBlock) d;
					if (guarderBlock.collideWish(x, y)) {
						guarderBlock.push(true);
						if (guarderBlock.getData() != null) {
							onLongClick = new OnLongClick(guarderBlock,
									guarderBlock.getData().getnCode());
						}
						break;
					}
				} else if (d instanceof AbilityObject) {
					AbilityObject object = (AbilityObject) d;
					if (object.collideWish(x, y)) {
						object.push(true);
						if (object.getData() != null) {
							onLongClick = new OnLongClick(object, object
									.getData().getCode());
						}
						break;
					}
				}
			}
		}

		/**
		 * A tap counts only if the entry is still pressed and still under the finger. After a long
		 * press opens a detail screen, OnLongClick clears the pressed flag, so the release that
		 * follows fires no event.
		 */
		public void pointerReleased(int x, int y) {
			for (Enumeration e = render.elements(); e.hasMoreElements();) {
				Component d = (Component) e.nextElement();
				if (d instanceof GuarderBlock) {
					GuarderBlock guarderBlock = (GuarderBlock) d;
					if (guarderBlock.ispush() && guarderBlock.collideWish(x, y)) {
						if (event != null) {
							event.action(guarderBlock);
						}
					}
				} else if (d instanceof AbilityObject) {
					AbilityObject object = (AbilityObject) d;
					if (object.ispush() && object.collideWish(x, y)) {
						if (event != null) {
							event.action(object);
						}
					}
				}
				// Every visible entry is released, including ones the finger slid off.
				d.push(false);
			}
			onLongClick = null;
		}

		/**
		 * colum is the exclusive end index. Example: 8 per page, 11 entries, page 1: 8 + min(8, 3)
		 * = 11, so entries 8 to 10 are shown.
		 */
		private void refresh() {
			render.removeAllElements();
			if (page * PAGE_PROP_LIMIT < all.size()) {
				int colum = page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, all.size() - page
								* PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < colum; i++) {
					JObject guarderBlock = (JObject) all.elementAt(i);
					render.addElement(guarderBlock);
				}
			}

		}

		/**
		 * From page 0 it wraps to the last page. Example: 11 entries, 8 per page: (11 - 1) / 8 =
		 * 1. With no entries, (0 - 1) / 8 truncates to 0 and the copy loop does not run.
		 */
		public void pageUp() {
			if (page > 0) {
				page--;
			} else {
				page = (all.size() - 1) / PAGE_PROP_LIMIT;
			}
			render.removeAllElements();
			int colum = page * PAGE_PROP_LIMIT
					+ Math.min(PAGE_PROP_LIMIT, all.size() - page
							* PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < colum; i++) {
				JObject guarderBlock = (JObject) all.elementAt(i);
				render.addElement(guarderBlock);
			}
		}

		/**
		 * Moves on only if the next page would start before the end of all, otherwise wraps back
		 * to page 0.
		 */
		public void pageDown() {
			if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
				page++;
			} else {
				page = 0;
			}
			render.removeAllElements();
			int colum = page * PAGE_PROP_LIMIT
					+ Math.min(PAGE_PROP_LIMIT, all.size() - page
							* PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < colum; i++) {
				JObject guarderBlock = (JObject) all.elementAt(i);
				render.addElement(guarderBlock);
			}
		}

		public int getPage() {
			return page;
		}

		/**
		 * Ceiling division: 11 entries at 8 per page gives 1 + 1 = 2 pages, 16 gives 2, and an
		 * empty list gives 0.
		 */
		public int getPageLimit() {
			return all.size() / PAGE_PROP_LIMIT
					+ (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
		}

	}

	/**
	 * Adapts a List to the NextPageShell control; with no list it reports page 0 of 1 and ignores
	 * paging.
	 */
	private class NextPage extends NextPageShell {
		private List list;

		public NextPage(List list) {
			super(240);
			this.list = list;
		}

		protected void pageUp() {
			if (list == null) {
				return;
			}
			list.pageUp();
		}

		protected void pageDown() {
			if (list == null) {
				return;
			}
			list.pageDown();
		}

		protected int getPage() {
			if (list == null) {
				return 0;
			}
			return list.getPage();
		}

		protected int getPageLimit() {
			if (list == null) {
				return 1;
			}
			return list.getPageLimit();
		}
	}

	/**
	 * Main panel inside the plate: draws the team slots, total fight point, price, map picker and
	 * both lists, and routes touches between them.
	 */
	private class Center extends JObject {
		private ImageObject line;
		private ImageObject wdFightpoint;
		private ImageObject wdMap;
		private ImageObject wdPrice;
		private ImageObject wdExpeditionSkill;
		private ImageObject shortLine;

		private NumberC fightpoint;
		private CString map;
		private GoldPrice price;
		private SelectArrow leftArrow;
		private SelectArrow rightArrow;

		public List guardlist;
		private NextPage guardNextPage;
		private ImageObject guardline;
		public List skilllist;
		private NextPage skillNextPage;
		private ImageObject skillline;

		private OnLongClick onLongClick;
		private ImageObject vLine;
		private CString noMap;
		/**
		 * Index into maps of the chosen map; it is read by getMapData, getPrice and changeMap.
		 */
		public int mapIndex;
		private MapData[] maps;

		/**
		 * Both list heights are derived from this panel's own height, so the size set here must
		 * come first.
		 */
		public Center() {
			initialization(x, y, 800 + 96, 400 + 96, anchor);

			line = new ImageObject(getImage("line8.png", ImageReader.UI));
			wdFightpoint = new ImageObject(getImage(
					"word_title_totalfightpoint.png", ImageReader.WORD));
			wdMap = new ImageObject(
					getImage("word_title_battlearea.png", ImageReader.WORD));
			wdPrice = new ImageObject(getImage("word_title_price.png", ImageReader.WORD));
			wdExpeditionSkill = new ImageObject(getImage(
					"word_title_specialskill.png", ImageReader.WORD));
			shortLine = new ImageObject(getImage("line4.png", ImageReader.UI));
			fightpoint = new NumberC("0");
			map = new CString(Config.FONT_20, "");
			map.setInsideColor(0x00FFFFFF);
			price = new GoldPrice(0);
			price.changeSide();
			leftArrow = new SelectArrow(1);
			rightArrow = new SelectArrow(0);

			// Mercenary list: 8 per page in rows of 4.
			guardlist = new List("没有可派遣的佣兵", 480 + 32, getHeight() - 128
					- 128, 8, 4, 128, 112);
			guardlist.setEvent(new Event() {
				public void action(JObject object) {
					guardEvent(object);
				}
			});
			guardNextPage = new NextPage(guardlist);
			guardline = new ImageObject(getImage("line11.png", ImageReader.UI));

			// Skill list: 12 per page in rows of 4.
			skilllist = new List("无可用配置的技能", 240 + 31, getHeight() - 144
					- 144, 12, 4, 72, 74);
			skilllist.setEvent(new Event() {
				public void action(JObject object) {
					skillEvent(object);
				}
			});
			skillNextPage = new NextPage(skilllist);
			skillline = new ImageObject(getImage("line5.png", ImageReader.UI));

			vLine = new ImageObject(
					new Image(Image.rotationImage(
							getImage("line4.png", ImageReader.UI).getBitmap(), 90)));

			noMap = new CString(Config.FONT_22, "还未开启任何可远征区域$请至“区域”界面解锁远征区域", 256 + 40, 6);
			noMap.setInsideColor(0x00C0C0C0);
		}

		/**
		 * Shows the first map's name and level; mapIndex is left alone and is still 0 when this is
		 * called from logic().
		 */
		public void setMaps(MapData[] maps) {
			this.maps = maps;
			if (maps != null && maps.length > 0) {
				MapData data = maps[0];
				if (data != null) {
					map.setString(data.mapName + "[Lv." + data.level + "]");
				}
			}
		}

		/**
		 * Returns null before the list reply has supplied maps; confirm and sendEditor rely on the
		 * map chosen here.
		 */
		public MapData getMapData() {
			if (maps != null) {
				return maps[mapIndex];
			}
			return null;
		}

		/**
		 * Wraps both ways. Example with 3 maps: index 2 going right becomes 0, and index 0 going
		 * left becomes 2.
		 */
		private void changeMap(boolean right) {
			if (right) {
				if (mapIndex < maps.length - 1) {
					mapIndex++;
				} else {
					mapIndex = 0;
				}
			} else {
				if (mapIndex > 0) {
					mapIndex--;
				} else {
					mapIndex = maps.length - 1;
				}
			}
			if (maps != null) {
				MapData data = maps[mapIndex];
				if (data != null) {
					map.setString(data.mapName + "[Lv." + data.level + "]");
				}
			}
		}

		/**
		 * An entry is lit only after addGuarder finds a slot, so when the team is full the entry
		 * stays unlit and can be tried again after a slot is freed.
		 */
		private void guardEvent(JObject object) {
			if (object instanceof GuarderBlock) {
				GuarderBlock guarderBlock = (GuarderBlock) object;

				if (guarderBlock.getData() != null && !guarderBlock.islight()) {
					if (addGuarder(guarderBlock.getData())) {
						guarderBlock.light(true);
					}
				}
			}
		}

		/**
		 * Only abilities with state 0 that are not locked can be picked; the lock set on success
		 * keeps the same ability from being added twice.
		 */
		private void skillEvent(JObject object) {
			if (object instanceof AbilityObject) {
				AbilityObject eao = (AbilityObject) object;

				if (eao.getData() != null && eao.getData().getState() == 0
						&& !eao.islocked()) {
					if (addAbility(eao.getData())) {
						eao.lock(true);
					}
				}
			}
		}

		/**
		 * Recomputed on every paint from the filled slots, so the shown total follows each add and
		 * remove at once.
		 */
		private int getFightPoint() {
			int point = 0;
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null) {
					point += role[i].getData().getFightPoint();
				}
			}
			return point;
		}

		/**
		 * Price is the chosen map's per-mercenary price times the number of filled slots. Example:
		 * price 50 with 3 mercenaries gives 150; no maps gives 0.
		 */
		private int getPrice() {
			int roleCount = 0;
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null) {
					roleCount++;
				}
			}
			if (maps != null) {
				MapData data = maps[mapIndex];
				if (data != null) {
					return data.price * roleCount;
				}
			}
			return 0;
		}

		@Override
		public void paint(Graphics g) {
			// With no maps (reply pending, failed or empty) only the no-map text is drawn; the
			// touch handlers check the same condition and stay inert.
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0) {
				noMap.position(getMiddleX(), getMiddleY(), 3);
				noMap.paint(g);
				return;
			}
			
			// 出战佣兵
			for (int i = 0; i < role.length; i++) {
				role[i].position(getLeft() + 32 + i * (72 + 20), getTop(), 0x14);
				role[i].paint(g);
			}
			line.position(getMiddleX(), getTop() + 176, 3);
			line.paint(g);

			// 参战战力
			wdFightpoint.position(getLeft() + 32, line.getBottom() - 24, 0x24);
			wdFightpoint.paint(g);
			fightpoint.setNumber(String.valueOf(getFightPoint()));
			fightpoint.position(wdFightpoint.getRight() + 16, wdFightpoint
					.getMiddleY(), 0x06);
			fightpoint.paint(g);
			// 价格
			wdPrice.position(getLeft() + 264, line.getBottom() - 24, 0x24);
			wdPrice.paint(g);
			price.setPrice(getPrice());
			price.position(wdPrice.getRight() + 16, wdPrice.getMiddleY(), 0x06);
			price.paint(g);
			// 区域
			wdMap.position(getLeft() + 544, line.getBottom() - 24, 0x24);
			wdMap.paint(g);
			map.position(wdMap.getRight() + 120, wdMap.getMiddleY(), 0x03);
			map.paint(g);
			leftArrow.position(map.getMiddleX() - 88, map.getMiddleY(), 10);
			leftArrow.paint(g);
			rightArrow.position(map.getMiddleX() + 88, map.getMiddleY(), 6);
			rightArrow.paint(g);

			// 特技
			wdExpeditionSkill.position(getRight() - 256 - 128, getTop() + 12,
					0x14);
			wdExpeditionSkill.paint(g);
			shortLine.position(wdExpeditionSkill.getLeft(), wdExpeditionSkill
					.getBottom() + 4, 0x14);
			shortLine.paint(g);
			// Skill slots are placed right to left, 72 pixels apart. Example with 3 slots: slot 2
			// at right-32, slot 1 at right-104 and slot 0 at right-176, so slot 0 ends up
			// leftmost.
			for (int j = 0; j < skillRect.length; j++) {
				skillRect[skillRect.length - 1 - j].position(getRight() - 32
						- j * 72, role[0].getBottom() - 2, 0x28);
				skillRect[skillRect.length - 1 - j].paint(g);
			}

			// 佣兵列表
			guardlist.position(getLeft() + 32, line.getBottom() + 16, 0x14);
			guardlist.paint(g);
			// 佣兵线
			guardline.position(guardlist.getLeft(), guardlist.getBottom() + 2,
					0x14);
			guardline.paint(g);
			guardNextPage.position(guardlist.getMiddleX(), guardline
					.getBottom()
					+ 8, 0x11);
			guardNextPage.paint(g);
			vLine.position(getLeft() + 568, guardlist.getMiddleY(), 0x03);
			vLine.paint(g);
			// 技能列表
			skilllist.position(getRight() - 32, line.getBottom() + 24, 0x18);
			skilllist.paint(g);
			// 技能线
			skillline.position(skilllist.getRight(), guardline.getMiddleY(), 10);
			skillline.paint(g);
			skillNextPage.position(skilllist.getMiddleX(), guardNextPage
					.getMiddleY(), 3);
			skillNextPage.paint(g);

			// This timer belongs to the team slots; each List has its own for its entries.
			if (onLongClick != null) {
				onLongClick.logic();
			}
		}

		/**
		 * Forwards every press to both lists and both page controls, then checks the arrows, then
		 * the first hit mercenary slot and the first hit skill slot.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0) {
				return;
			}
			guardlist.pointerPressed(x, y);
			guardNextPage.pointerPressed(x, y);
			skilllist.pointerPressed(x, y);
			skillNextPage.pointerPressed(x, y);
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
			}
			for (int i = 0; i < role.length; i++) {
				if (role[i].collideWish(x, y)) {
					role[i].push(true);
					if (role[i].getData() != null) {
						onLongClick = new OnLongClick(role[i], role[i]
								.getData().getnCode());
					}
					break;
				}
			}
			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].collideWish(x, y)) {
					skillRect[i].push(true);
					if (skillRect[i].getData() != null) {
						onLongClick = new OnLongClick(skillRect[i],
								skillRect[i].getData().getCode());
					}
					break;
				}
			}
		}

		/**
		 * Taps work as in List: an arrow or slot acts only if it was pressed and is still under
		 * the finger, and all pressed flags are then cleared.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0) {
				return;
			}
			guardlist.pointerReleased(x, y);
			guardNextPage.pointerReleased(x, y);
			skilllist.pointerReleased(x, y);
			skillNextPage.pointerReleased(x, y);
			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				changeMap(false);
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				changeMap(true);
			}
			leftArrow.push(false);
			rightArrow.push(false);
			for (int i = 0; i < role.length; i++) {
				if (role[i].ispush() && role[i].collideWish(x, y)) {
					if (role[i].getData() != null) {
						// The list entry is unlit before clean, because clean drops the data whose
						// code is needed to find that entry.
						guardlist.unlockGuarder(role[i].getData().getnCode());
						role[i].clean();
					} else if (role[i].islocked()) {
						MessageBox.getInstance().sendMessage("请至队伍列表界面解锁");
					}

				}
				role[i].push(false);
			}
			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].ispush() && skillRect[i].collideWish(x, y)) {
					if (skillRect[i].getData() != null) {
						skilllist.unlockAbility(skillRect[i].getData()
								.getCode());
						skillRect[i].clean();
					} else if (skillRect[i].islocked()) {
						MessageBox.getInstance().sendMessage("请至队伍列表界面解锁");
					}
				}
				skillRect[i].push(false);
			}
			onLongClick = null;
		}

		/**
		 * Only the mercenary list gets drag events.
		 */
		@Override
		public void pointerDragged(int x, int y) {
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0) {
				return;
			}
			guardlist.pointerDragged(x, y);
		}
	}

	/**
	 * Confirm button on the plate; it validates the team and then calls sendEditor.
	 */
	private class ConfirmBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Nothing is sent while there is no map to send.
			if (mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0) {
				return;
			}
			if (role.length <= 0) {
				// 没佣兵
				MessageBox.getInstance().sendMessage("必须有一位佣兵才可远征");
				return;
			}
			// Every filled slot is checked, and one mercenary below the map level stops the whole
			// send. Example: map level 20 and a level 18 mercenary gives the message and no
			// packet.
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null) {
					Mercenary data = role[i].getData();
					MapData mapData = center.getMapData();
					if (mapData != null) {
						if (data.getLevel() < mapData.level) {
							MessageBox.getInstance().sendMessage(
									"出战佣兵等级不可不小于战斗地图的等级");
							return;
						}
					}
				}
			}
			// 正式编辑队伍
			sendEditor();
		}
	}

	/**
	 * Long-press tracker created on press and cleared on release; logic() is polled from paint,
	 * and isok makes it fire at most once.
	 */
	private class OnLongClick {
		private boolean isok;
		public long time;
		private Component c;
		private long ncode;

		public OnLongClick(Component c, long ncode) {
			time = System.currentTimeMillis();
			this.c = c;
			this.ncode = ncode;
		}

		/**
		 * Mercenary entries and slots ask the server for full details; ability entries open a
		 * local info screen from the data already held.
		 */
		public void logic() {
			if (c instanceof GuarderBlock || c instanceof ExRolePlane) {
				if (!isok && System.currentTimeMillis() - time > 700) {
					isok = true;
					Config.lockScreen();
					// The handler for key 67 is registered before the request is sent; it removes
					// itself when the answer arrives and releases the screen lock even if parsing
					// throws.
					GameManage.net.addReply(new NetReply() {

						@Override
						public String getKey() {
							return String.valueOf(67);
						}

						@Override
						public void readData(ByteArrayInputStream bais) {

							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(
										bais);
								// First byte skipped, second is the error code; on any nonzero
								// code nothing opens and only the lock is released.
								gdis.readByte();
								byte error = gdis.readByte();
								if (error == 0) {
									Mercenary me = new Mercenary();
									me.setId(gdis.readInt());
									me.setName(gdis.readUTF());
									// Action count is a signed byte, so up to 127 entries.
									byte actionLen = gdis.readByte();
									int[] action = new int[actionLen];
									for (int j = 0; j < actionLen; j++) {
										action[j] = gdis.readInt();
									}
									me.setActionData(action);
									me.setStr(gdis.readInt());
									me.setCon(gdis.readInt());
									me.setSpi(gdis.readInt());
									me.setWis(gdis.readInt());
									me.setAgi(gdis.readInt());
									me.setLuk(gdis.readInt());
									me
											.setConstellation(gdis
													.readUTF());// 星座
									me.setJob(JobData.getJobType(gdis
											.readUTF()));// 宿命

									me.setType(gdis.readByte());// 仕官
									me.setLevel(gdis.readByte());
									me.setExp(gdis.readInt());
									me.setNextexp(gdis.readInt());
									me.setHp(gdis.readInt());
									me.setMaxhp(gdis.readInt());
									me.setMp(gdis.readInt());
									me.setMaxmp(gdis.readInt());
									me.setAtk(gdis.readShort());
									me.setDef(gdis.readShort());
									me.setMag(gdis.readShort());
									me.setInv(gdis.readShort());
									me.setHit(gdis.readShort());
									me.setAvo(gdis.readShort());
									me.setRat(gdis.readShort());
									// These fields arrive as ints and are narrowed to short, so
									// values outside the short range wrap.
									me.setLoa((short) gdis.readInt());
									me.setPar((short) gdis.readInt());
									me.setCtk((short) gdis.readInt());
									me.setSwi((short) gdis.readInt());
									me.setFoc((short) gdis.readInt());
									me.setMed((short) gdis.readInt());
									me.setSna((short) gdis.readInt());
									me.setCom((short) gdis.readInt());
									me.setEve((short) gdis.readInt());
									// The skill, effect, buff and condition blocks are read and
									// discarded only to keep the stream aligned for the fields
									// after them.
									byte allSkLen = gdis.readByte();
									for (int j = 0; j < allSkLen; j++) {
										gdis.readShort();
									}
									byte allEfLen = gdis.readByte();
									for (int j = 0; j < allEfLen; j++) {
										gdis.readShort();
										gdis.readByte();
										gdis.readInt();
										gdis.readInt();
										gdis.readByte();
									}
									short allBuLen = gdis.readShort();
									for (int j = 0; j < allBuLen; j++) {
										gdis.readShort();
									}

									byte allConLen = gdis.readByte();
									for (int j = 0; j < allConLen; j++) {
										gdis.readShort();
										gdis.readByte();
										gdis.readByte();
									}
									me.setGrowthStr(gdis.readShort());
									me.setGrowthCon(gdis.readShort());
									me.setGrowthSpi(gdis.readShort());
									me.setGrowthWis(gdis.readShort());
									me.setGrowthAgi(gdis.readShort());
									me.setGrowthLuk(gdis.readShort());
									me.setLoyalty(gdis.readByte());
									me.setWater(gdis.readInt());
									me.setFire(gdis.readInt());
									me.setWind(gdis.readInt());
									me.setSoil(gdis.readInt());

									// Six equipment positions, each piece stored at the index
									// ItemData.getSide gives for its category; a later piece with
									// the same index replaces the earlier one.
									Equipment[] allEquipment = new Equipment[6];
									byte length = gdis.readByte();
									for (int j = 0; j < length; j++) {

										Equipment equ = new Equipment();
										equ.setCode(gdis.readInt());
										equ.setName(gdis.readUTF());
										equ.setType(gdis.readByte());
										// Masking reads the count as unsigned: byte -1 becomes
										// 255.
										equ.setAmounts(gdis.readByte() & 0xFF);
										equ.setIconCode(gdis.readInt());
										equ.setFunction(gdis.readByte());// 用途
										equ.setGrade(gdis.readByte());// 品级
										equ.setSellPrice(gdis.readShort());// 售价
										equ.setEquiplevel(gdis.readByte());// 装备等级
										equ.setSlot(gdis.readByte());// 槽
										equ.setAtk(gdis.readShort());
										equ.setMag(gdis.readShort());
										equ.setDef(gdis.readShort());
										equ.setInv(gdis.readShort());
										equ.setCri(gdis.readShort());
										equ.setHit(gdis.readShort());
										equ.setAvo(gdis.readShort());
										equ.setRat(gdis.readShort());
										equ.setStr(gdis.readShort());
										equ.setCon(gdis.readShort());
										equ.setSpi(gdis.readShort());
										equ.setWis(gdis.readShort());
										equ.setAgi(gdis.readShort());
										equ.setLuk(gdis.readShort());
										equ.setCate(gdis.readByte());
										equ
												.setDurable(gdis
														.readShort());
										equ
												.setMaxDurable(gdis
														.readShort());
										equ.create();

										allEquipment[ItemData.getSide(equ
												.getCate())] = equ;
									}
									gdis.close();
									MercenaryInfoScreen mercInfo = new MercenaryInfoScreen(
											me);
									mercInfo.addEquipment(allEquipment);
									GameManage.loadModule(mercInfo);
									// Clearing the pressed flag stops the coming release from also
									// counting as a tap that adds or removes this mercenary.
									c.push(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Config.UnlockScreen();
						}
					});
					// Request: byte 1 and the long code, opcode 67.
					try {

						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(0x01);
						gdos.writeLong(ncode);
						ss
								.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (c instanceof AbilityObject
					&& !isok
					&& System.currentTimeMillis() - time > 700) {
				// Nothing is fetched; the icon, name and explanation come from the ExAbility
				// already held.
				isok = true;
				ExAbility data = ((AbilityObject) c).getData();
				Image img = data.getIcon();
				String name = data.getName();
				String explain = data.getExplain();
				GameManage.loadModule(new ExItemInfoScreen(img, name, explain));
				c.push(false);
			}
		}
	}

	/**
	 * Handles the answer to sendEditor under key 219; the map and code vectors given to it are
	 * stored but readData does not read them.
	 */
	private class ExpeditionEditorReply implements NetReply {

		private byte mapSerial;
		private Vector ncodes;
		private Vector abilityCodes;

		public ExpeditionEditorReply(byte mapSerial, Vector ncodes,
				Vector abilityCodes) {
			this.mapSerial = mapSerial;
			this.ncodes = ncodes;
			this.abilityCodes = abilityCodes;
		}

		public String getKey() {
			return String.valueOf(219);
		}

		/**
		 * Code 0 leaves the screen, code 3 opens the gem shortage screen, and the other listed
		 * codes show a message. An unlisted code shows nothing, and the lock taken in sendEditor
		 * is released in every case.
		 */
		public void readData(ByteArrayInputStream data) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(data);
				gdis.readByte();
				byte error = gdis.readByte();
				switch (error) {
				case 0:// 成功
					exit();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("编辑队伍失败");
					break;
				case 3:// 錢包不足
					GameManage.loadModule(new NotEnoughGemScreen(0));
					break;
				case 5:// 佣兵信息错误
					MessageBox.getInstance().sendMessage("佣兵信息错误");
					break;
				case 6:// 地图信息错误
					MessageBox.getInstance().sendMessage("地图信息错误");
					break;
				case 7:// 队伍信息错误
					MessageBox.getInstance().sendMessage("队伍信息错误");
					break;
				case 9:// 出战佣兵数量异常
					MessageBox.getInstance().sendMessage("出战佣兵数量异常");
					break;
				case 10:// 该队伍正在远征中
					MessageBox.getInstance().sendMessage("该队伍正在远征中");
					break;
				case 14:// 特技信息错误
					MessageBox.getInstance().sendMessage("特技信息错误");
					break;
				case 15:// 特技不存在
					MessageBox.getInstance().sendMessage("特技不存在");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	/**
	 * Request for the pickable mercenaries, abilities and maps under key 219. readData removes
	 * that key on arrival, and input stays blocked until finish is set, so sendEditor only
	 * registers its own 219 reply after this one has finished.
	 */
	private class MercenaryListReply implements NetReply {
		public boolean finish;
		public Vector mercenary = new Vector();
		public Vector ability = new Vector();
		public MapData[] maps;

		public MercenaryListReply() {
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) -37,
						(byte) 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String
					.valueOf(219);
		}

		/**
		 * finish is set even after an error code or a parse exception, so logic() still clears the
		 * overlay; the lists are then whatever was read, and maps stays null on an error code.
		 */
		public void readData(ByteArrayInputStream data) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(data);
				gdis.readByte();

				byte error = gdis.readByte();
				if (error == 0) {
					// Record counts arrive as int for mercenaries, short for abilities and byte
					// for maps.
					int length = gdis.readInt();

					for (int i = 0; i < length; i++) {
						Fighter fighter = new Fighter();
						fighter.setnCode(gdis.readLong());
						fighter.setId(gdis.readInt());
						fighter.setJob(gdis.readByte());
						fighter.setName(gdis.readUTF());
						byte actionLen = gdis.readByte();
						int[] action = new int[actionLen];
						for (int j = 0; j < actionLen; j++) {
							action[j] = gdis.readInt();
						}
						fighter.setActionData(action);
						fighter.setLevel(gdis.readByte());
						fighter.setFightPoint(gdis.readInt());
						fighter.lock(gdis.readBoolean());
						mercenary.addElement(fighter);
					}

					length = gdis.readShort();
					for (int j = 0; j < length; j++) {
						// long 编码, String 名称, long 远征队编码, short 特性编号,
						// byte 状态, boolean 锁定状态
						ExAbility expeditionAbility = new ExAbility();
						expeditionAbility.setCode(gdis.readLong());
						expeditionAbility.setName(gdis.readUTF());
						expeditionAbility.setTeamCode(gdis.readLong());
						expeditionAbility.setSerical(gdis.readShort());
						expeditionAbility.setState(gdis.readByte());
						expeditionAbility.lock(gdis.readBoolean());
						expeditionAbility.create();
						// Abilities with a nonzero state go to the front and state-0 ones to the
						// back. Example: arriving A(0), B(1), C(0), D(2) end up as D, B, A, C, so
						// the abilities that cannot be picked are listed first.
						if (expeditionAbility.getState() == 0) {
							ability.addElement(expeditionAbility);
						} else {
							ability.insertElementAt(expeditionAbility, 0);
						}
					}

					maps = new MapData[gdis.readByte()];
					for (int i = 0; i < maps.length; i++) {
						MapData mapData = new MapData();
						mapData.mapName = gdis.readUTF();
						mapData.serical = gdis.readByte();
						mapData.level = gdis.readInt();
						mapData.price = gdis.readInt();
						maps[i] = mapData;
					}

				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish = true;
		}
	}

	/**
	 * One expedition area: serical is the byte sent as the map number, level is the minimum
	 * mercenary level, and price is the cost per mercenary.
	 */
	private class MapData {
		public String mapName;
		public byte serical;
		public int level;
		public int price;
	}

	/**
	 * Mercenary plus the server's lock flag, which logic() turns into a lit GuarderBlock.
	 */
	private class Fighter extends Mercenary {
		private boolean islock;

		public void lock(boolean b) {
			islock = b;
		}

		public boolean isLock() {
			return islock;
		}
	}
}
