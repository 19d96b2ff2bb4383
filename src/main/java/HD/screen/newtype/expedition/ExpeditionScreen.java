/*
 * Shows the expedition screen: a scaled info plate that lists team slots two per page. The list
 * data is requested as soon as its holder is constructed, and the holder is filled when the
 * matching reply arrives. Until that reply sets the finish flag, a Later loader is painted and all
 * touches are ignored. After that, one TeamComponent is built per slot; the slots the server
 * reported are unlocked, and the next slot is offered for purchase. Each row runs its own
 * request/reply exchanges for unlocking, finishing early, collecting rewards and resending a saved
 * formation. The row and reward actions lock the screen before sending, and their replies unlock
 * it after parsing, even when parsing throws.
 */
package HD.screen.newtype.expedition;

import A.begin.Begin;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.MatrixChange;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PrestigePrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

/**
 * Top-level module for the expedition list. It owns the plate, the list content and the loading
 * state. Several success handlers in the inner replies call refresh(), which reloads the whole
 * list from the server.
 */
public class ExpeditionScreen extends MatrixChange {

	/**
	 * These values are compared with the state byte each team carries in the list reply; they pick
	 * which button and animation a team row gets.
	 */
	public static final byte STATE_NONE = 0;
	public static final byte STATE_FIGHTING = 1;
	public static final byte STATE_FIGHT_OVER = 2;
	
	/**
	 * Content shown inside the plate. It stays empty until logic() hands it the parsed list data.
	 */
	private Center center = new Center();
	
	/**
	 * Frame holding the content and the three function buttons; its close listener removes this
	 * module.
	 */
	private InfoPlate plate = new InfoPlate(920, 600);
	
	/**
	 * One shared factor for both axes. It is never above 1, so the plate can shrink to fit the
	 * canvas but is never enlarged.
	 */
	private float scale;
	
	/**
	 * Both getters return the same field, so width and height are always scaled by one common
	 * factor.
	 */
	protected float getScaleWidth() {
		return scale;
	}
	
	protected float getScaleHeight() {
		return scale;
	}
	
	/**
	 * Wires the plate, computes the scale, then starts the first data load by creating the loader
	 * and the list-data object, which sends its request.
	 */
	public ExpeditionScreen() {
		plate.setContext(center);
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(ExpeditionScreen.this);
			}
		});
		plate.addFunctionBtn(new BattleAreaBtn());
		plate.addFunctionBtn(new AbilityBtn());
		plate.addFunctionBtn(new DetailedBtn());
		
		// Example: on an 800 by 480 canvas, with the plate measuring 920 by 600, the width ratio
		// gives 0.87 and the height ratio gives 0.8. The result is 0.8.
		scale = Math.min(1.0F, (float)GameCanvas.width/(float)plate.getWidth());
		scale = Math.min(scale, (float)GameCanvas.height/(float)plate.getHeight());

		// The scale is computed before super.init() runs, so any scale query made during init sees
		// the final factor rather than 0.
		super.init();
		super.setContext(plate);
		
		// Creating ExpeditionListData sends the list request, so the loader must exist too; while
		// later is non-null, input is blocked and the loader is painted.
		later = new Later();
		expeditionListData = new ExpeditionListData();
	}
	
	private Later later;
	private ExpeditionListData expeditionListData;
	
	/**
	 * logic() runs once per frame after the plate is drawn. This is how the screen notices, on the
	 * paint thread, that the network reply has arrived.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		
		logic();

		if (later != null) {
			later.paint(g);
		}
	}
	
	/**
	 * One-shot hand-over: the first frame that sees finish set fills the list. Setting later to
	 * null then unblocks input and stops further checks until the next refresh().
	 */
	private void logic() {
		if (later != null && expeditionListData.finish) {
			center.init(expeditionListData);
			
			later = null;
		}
	}
	
	/**
	 * All three pointer handlers drop events while data is loading, so no row can act on stale or
	 * half-built components.
	 */
	public void pointerPressed(int px, int py) {
		
		if (later != null) { // 数据加载中时不响应操作
			return ;
		}
		super.pointerPressed(px, py);
	}

	public void pointerReleased(int px, int py) {
		
		if (later != null) {
			return ;
		}
		super.pointerReleased(px, py);
	}

	public void pointerDragged(int px, int py) {
		
		if (later != null) {
			return ;
		}
		super.pointerDragged(px, py);
	}
	
	/**
	 * Reloads the list. The new data object, whose constructor sends the request, is assigned
	 * before later is set, so logic() can never pair the new loader with the old, already finished
	 * data.
	 */
	private void refresh() {
		expeditionListData = new ExpeditionListData();
		
		later = new Later();
	}
	
	/**
	 * Holds one list reply. Its constructor registers it and sends the request, and readData fills
	 * the fields from the reply stream. Only the fields for team unlock cost stay 0 when every
	 * team slot is already active.
	 */
	private class ExpeditionListData implements NetReply {

		public boolean finish;
		public int teamLimit;
		public int mercenaryLimitInTeam;
		public int skillLimitInTeam;
		public int teamActiveSize;
		public int teamUnlockGem;
		public int teamUnlockGold;
		public int teamUnlockPrestige;
		public Vector teamList;
		
		public ExpeditionListData() {
			teamList = new Vector();
			
			// Registered before sending, so a fast reply still finds a handler.
			GameManage.net.addReply(this);
			
			try {
				GameManage.net.sendData((byte) -37, (byte) 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 219 is the unsigned value of the byte -37 that the constructor sends.
		 */
		public String getKey() {
			return String.valueOf(219);
		}

		/**
		 * Parses the reply in the server's fixed field order. Any read out of sequence would
		 * misalign every later field, so new fields must be added in the same order the server
		 * writes them.
		 */
		public void readData(ByteArrayInputStream dis) {
			
			// Deregisters by key first, so this object handles a single response.
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream in = new GameDataInputStream(dis);
				
				// Leading byte is read and discarded; the same pattern appears in every reply
				// handler here.
				in.readByte();
				
				byte answer = in.readByte();
				
				// Only answer 0 carries data. For any other answer all counts stay 0, and the list
				// is later built with no slots.
				if (answer == 0) {
					// 远征拥有的队伍
					teamLimit = in.readByte();
					// 同一时间能出战的佣兵人数
					mercenaryLimitInTeam = in.readByte();
					// 同一时间能上阵的特技人数
					skillLimitInTeam = in.readByte();
					// 当前队伍数量
					teamActiveSize = in.readByte();
					// 解锁队伍数量的消耗
					if (teamActiveSize < teamLimit) {
						// 金币
						teamUnlockGold = in.readInt();
						// 声望
						teamUnlockPrestige = in.readInt();
						// 宝石
						teamUnlockGem = in.readInt();
					}
					
					// Each active team is a fixed header, a member block and a skill block, each
					// block prefixed by a short count. For example, two teams with 3 and 1 members
					// are read as header, 3 members, skills, then header, 1 member, skills.
					for (int i = 0;i < teamActiveSize;i ++) {
						ExpeditionTeamData team = new ExpeditionTeamData();
						// 队伍识别码
						team.ncode = in.readLong();
						// 队伍序号
						team.index = in.readShort();
						// 最大人数
						team.fighterLength = in.readShort();
						// 最大特技数量
						team.skillLength = in.readShort();
						// 结束时间
						team.endTime = in.readLong();
						// 征战地区
						team.map = in.readByte();
						// 征战状态
						team.state = in.readByte();
						
						// Member count for this team. A count of 0 simply yields a team with no
						// members.
						int length = in.readShort();

						// 队伍信息
						for (int j = 0;j < length;j ++) {
							Mercenary member = new Mercenary();
							// 仓库识别码
							member.setnCode(in.readLong());
							// ID
							member.setId(in.readInt());
							// 职业
							member.setJob(in.readByte());
							// 名称
							member.setName(in.readUTF());
							// 动画资源
							int[] actionData = new int[in.readByte()];
							// Animation ids come as a byte count followed by that many ints; a
							// count of 0 gives an empty array.
							for (int k = 0;k < actionData.length;k ++) {
								// 动画ID
								actionData[k] = in.readInt();
							}
							member.setActionData(actionData);
							// 等级
							member.setLevel(in.readByte());
							// 总战力
							member.setFightPoint(in.readInt());
							
							// 添加到队伍
							team.members.addElement(member);
						}
						
						// 添加到列表
						teamList.addElement(team);

						// 队伍技能数据
						length = in.readShort();
						
						// The skill count reuses length after the members are read, because the
						// skill block follows the member block in the stream.
						for (int j = 0;j < length;j ++) {
							ExAbility expeditionSkill = new ExAbility();
							// 远征特技识别码
							expeditionSkill.setCode(in.readLong());
							// 名称
							expeditionSkill.setName(in.readUTF());
							// 远征队伍识别码
							expeditionSkill.setTeamCode(in.readLong());
							// 序号
							expeditionSkill.setSerical(in.readShort());
							// 状态
							expeditionSkill.setState(in.readByte());
							
							// create() runs after all fields are set, so anything it derives sees
							// the parsed values.
							expeditionSkill.create();
							
							// 添加到队伍
							team.abilityList.addElement(expeditionSkill);
						}
					}
				}
				
				// The stream is closed only on the success path; an exception skips straight to
				// the catch block.
				in.close();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Set even after a parse exception. The screen therefore always leaves the loading
			// state, possibly with partial data, instead of blocking input forever.
			finish = true;
		}
		
	}
	
	/**
	 * Plain data for one active team: its server code, its slot index, how many fighter and skill
	 * slots are open, the absolute end time, the area and the state byte.
	 */
	private class ExpeditionTeamData {

		public Vector members;
		public Vector abilityList;
		public long ncode;
		public int index;
		public int fighterLength;
		public int skillLength;
		public long endTime;
		public byte map;
		public byte state;
		
		public ExpeditionTeamData() {
			members = new Vector();
			abilityList = new Vector();
		}
		
	}
	
	/**
	 * Body of the main plate: the paged team list, with the page control centred below it.
	 */
	private class Center extends JObject {

		private List list;
		
		private NextPage nextPage;
		
		public Center() {
			// Fixed 896 by 496 content area; the list gets 48 pixels less width and 56 less height
			// to leave room for the page control.
			initialization(x, y, 896, 496, anchor);
			
			list = new List(getWidth() - 48, getHeight() - 56);
			
			nextPage = new NextPage(list);
		}
		
		/**
		 * Called once per load from logic(); it rebuilds every row from the parsed data.
		 */
		public void init(ExpeditionListData data) {
			list.create(data);
		}
		
		/**
		 * The list is positioned every frame from the current bounds, and the page control is
		 * placed under it, 8 pixels above the bottom edge.
		 */
		public void paint(Graphics g) {
			
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			
			nextPage.position(list.getMiddleX(), getBottom() - 8, 33);
			nextPage.paint(g);
		}
		
		/**
		 * Press and release go to both children, which each check their own hit areas; drag only
		 * concerns the list.
		 */
		public void pointerPressed(int px, int py) {
			list.pointerPressed(px, py);
			
			nextPage.pointerPressed(px, py);
		}
		
		public void pointerReleased(int px, int py) {
			list.pointerReleased(px, py);
			
			nextPage.pointerReleased(px, py);
		}
		
		public void pointerDragged(int px, int py) {
			list.pointerDragged(px, py);
		}
		
		/**
		 * Keeps every team row in all and the rows of the current page in render. Painting and
		 * input only ever touch render.
		 */
		private class List extends JObject {

			private Vector all;
			
			private Vector render;

			// 每页显示的队伍数量
			private final int PAGE_PROP_LIMIT = 2;
			
			/**
			 * Zero-based page index, changed only by pageUp and pageDown.
			 */
			private int page;
			
			private CString info;
			
			public List(int w, int h) {
				initialization(x, y, w, h, anchor);
				all = new Vector();
				render = new Vector();
				// Shown only while all is empty, which covers the time before create() and a reply
				// that reported no slots.
				info = new CString(Config.FONT_20, "加载中…");
				info.setInsideColor(0xC0C0C0);
			}
			
			/**
			 * Both vectors are cleared first, so a refresh fully replaces the previous rows. The
			 * page index is kept.
			 */
			public void create(ExpeditionListData data) {
				render.removeAllElements();
				all.removeAllElements();
				
				// One locked row per slot, up to teamLimit, each sized for the shared per-team
				// fighter and skill limits.
				for (int i = 0;i < data.teamLimit;i ++) {
					TeamComponent tc = new TeamComponent(i, data.mercenaryLimitInTeam, data.skillLimitInTeam);
					
					all.addElement(tc);
				}
				
				// The server's index field picks the row to unlock. It must be below teamLimit, or
				// elementAt throws.
				for (int i = 0;i < data.teamList.size();i ++) {
					ExpeditionTeamData teamData = (ExpeditionTeamData)data.teamList.elementAt(i);
					
					((TeamComponent)all.elementAt(teamData.index)).unlock(teamData);
				}
				
				// Only the first inactive slot gets a price plane and unlock button. For example,
				// with 4 slots and 2 active, row 2 can be bought, and row 3 stays plainly locked.
				if (data.teamActiveSize < all.size()) {
					((TeamComponent)all.elementAt(data.teamActiveSize)).canUnlock(data.teamUnlockGold, data.teamUnlockPrestige, data.teamUnlockGem);
				}
			}
			
			/**
			 * Lazy fill: after create() clears render, the next paint loads the current page. On a
			 * last page holding a single row this refills on every frame, which only re-adds the
			 * same row.
			 */
			public void paint(Graphics g) {
				if (page*PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT) {
					refresh();
				}
				
				if (all.isEmpty()) {
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				}
				
				for (int i = 0;i < render.size();i ++) {
					TeamComponent tc = (TeamComponent)render.elementAt(i);
					
					// Rows stack downward from the top, 224 pixels apart, so the 214-pixel rows
					// keep a 10-pixel gap.
					tc.position(getMiddleX(), getTop() + i*224, 17);
					tc.paint(g);
				}
			}
			
			/**
			 * Only the first row under the pointer receives the press.
			 */
			public void pointerPressed(int px, int py) {
				Enumeration e = render.elements();
				
				while (e.hasMoreElements()) {
					JObject com = (JObject)e.nextElement();
					
					if (com.collideWish(px, py)) {
						com.pointerPressed(px, py);
						
						break;
					}
				}
			}
			
			/**
			 * Release goes to every visible row, so each one can clear its own pressed flags even
			 * when the finger moved off it.
			 */
			public void pointerReleased(int px, int py) {
				Enumeration e = render.elements();
				
				while (e.hasMoreElements()) {
					((JObject)e.nextElement()).pointerReleased(px, py);
				}
			}
			
			/**
			 * Copies the current page's slice of all into render; a page past the end leaves
			 * render empty.
			 */
			private void refresh() {
				render.removeAllElements();
				if (page*PAGE_PROP_LIMIT < all.size()) {
					// end is the page start plus at most PAGE_PROP_LIMIT rows. With 5 rows on page
					// 2, the start is 4 and end = 4 + min(2, 1) = 5, so only row 4 is shown.
					int end = page*PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page*PAGE_PROP_LIMIT);
					
					for (int i = page*PAGE_PROP_LIMIT;i < end;i ++) {
						JObject prop = (JObject)all.elementAt(i);
						
						render.addElement(prop);
					}
				}
			}
			
			/**
			 * 向上翻页
			 */
			public void pageUp() {
				// 处理上一页
				if (page > 0) {
					page -= 1;
				} else {
					// Wraps to the last page. With 5 rows, (5 - 1) / 2 gives page 2; with no rows,
					// Java integer division gives 0.
					page = (all.size()-1)/PAGE_PROP_LIMIT;
				}

				render.removeAllElements();
				// Same slice computation as refresh(), done directly here so the new page shows on
				// the next frame.
				int end = page*PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page*PAGE_PROP_LIMIT);
				
				for (int i = page*PAGE_PROP_LIMIT;i < end;i ++) {
					JObject prop = (JObject)all.elementAt(i);
					
					render.addElement(prop);
				}
			}
			
			/**
			 * 向下翻页
			 */
			public void pageDown() {
				// 处理下一页
				if ((page + 1)*PAGE_PROP_LIMIT < all.size()) {
					// Advances only if the next page has at least one row; otherwise it wraps to
					// page 0. With 5 rows, page 2 wraps back to 0.
					page += 1;
				} else {
					page = 0;
				}

				render.removeAllElements();
				int end = page*PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page*PAGE_PROP_LIMIT);
				
				for (int i = page*PAGE_PROP_LIMIT;i < end;i ++) {
					JObject prop = (JObject)all.elementAt(i);
					
					render.addElement(prop);
				}
			}
			
			public int getPage() {
				return page;
			}
			
			/**
			 * Ceiling of rows over rows per page: 5 rows give 2 + 1 = 3 pages, 4 rows give 2, and
			 * 0 rows give 0.
			 */
			public int getPageLimit() {
				return all.size()/PAGE_PROP_LIMIT + (all.size()%PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}
		}
		
		/**
		 * Adapter that lets the shared page control drive this list; it forwards page turns and
		 * page queries.
		 */
		private class NextPage extends NextPageShell {

			private List list;
			
			public NextPage(List list) {
				super(400);
				this.list = list;
			}
			
			protected void pageUp() {
				// The null guards let the control run without a list; it then reports page 0 of 1.
				if (list == null) {
					return ;
				}
				list.pageUp();
			}
			
			protected void pageDown() {
				if (list == null) {
					return ;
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
		 * One team slot. It starts fully locked and is either unlocked with server data or given a
		 * purchase price, and it picks its button and animation from the team state.
		 */
		private class TeamComponent extends JObject {

			/**
			 * Stays null for locked rows. FinishBtn and RewardBtn read it, and they are only
			 * created in unlock().
			 */
			private ExpeditionTeamData teamData;
			
			/**
			 * Sized to the per-team limits in the constructor. unlock() opens only the first
			 * fighterLength and skillLength entries.
			 */
			private ExRolePlane[] role;
			private AbilityObject[] skillRect;
			
			/**
			 * Switches paint between the team info and the lock tip with price. It also gates slot
			 * taps in pointerReleased.
			 */
			private boolean unlock;

			// 队伍序号
			private int teamIndex;
			
			private ImageObject line;
			private ImageObject wdFightpoint;
			private NumberC fightpoint;
			private ImageObject wdMap;
			private CString map_2;
			private ImageObject wdLasttime;
			private NumberC lasttime;
			private ImageObject wdExpeditionSkill;
			private ImageObject shortLine;
			
			private ImageObject lockIcon;
			private CString lockTip;

			// 消耗
			private UnlockTeamPricePlane unlockTeamPricePlane;

			// 动画效果
			private JObject effect;
			
			/**
			 * The main action button; which class it holds depends on state. oneKeyBtn only exists
			 * for idle teams that have a saved formation.
			 */
			private JButton btn;
			private JButton oneKeyBtn; // 一键出发
			
			/**
			 * Builds every fighter and skill slot in the locked state; the per-team data arrives
			 * later through unlock() or canUnlock().
			 */
			public TeamComponent(int teamIndex, int fighterLimit, int skillLimit) {
				initialization(x, y, 848, 214, anchor);
				
				this.teamIndex = teamIndex;
				
				line = new ImageObject(getImage("line8.png", ImageReader.UI));
				
				wdExpeditionSkill = new ImageObject(getImage("word_title_specialskill.png", ImageReader.WORD));
				
				shortLine = new ImageObject(getImage("line4.png", ImageReader.UI));
				
				lockIcon = new ImageObject(getImage("lock.png", ImageReader.UI));
				lockTip = new CString(Config.FONT_20, "未解锁");
				lockTip.setInsideColor(0xFF0000);
				
				// Array lengths come from the shared limits, so unlock() requires fighterLength,
				// skillLength and the member and skill counts to stay within them.
				skillRect = new AbilityObject[skillLimit];
				for (int i = 0;i < skillRect.length;i ++) {
					skillRect[i] = new AbilityObject();
					skillRect[i].lock(true);
				}
				
				role = new ExRolePlane[fighterLimit];
				for (int i = 0;i < role.length;i ++) {
					role[i] = new ExRolePlane();
					role[i].lock(true);
				}
			}
			
			/**
			 * Marks this as the next purchasable slot. The constructor of the price plane takes
			 * prestige before gold, hence the argument order here.
			 */
			public void canUnlock(int gold, int prestige, int gem) {
				unlockTeamPricePlane = new UnlockTeamPricePlane(prestige, gold, gem);
				
				btn = new UnlockBtn();
			}
			
			/**
			 * Applies server data to an unlocked team: opens slots, fills members and skills,
			 * creates the labels, and picks the button and effect from the state byte.
			 */
			public void unlock(ExpeditionTeamData teamData) {
				
				this.teamData = teamData;
				
				// 已解锁
				unlock = true;
				
				// Opens slots from index 0. A team with fighterLength 3 out of a limit of 5 leaves
				// slots 3 and 4 locked and buyable.
				for (int i = 0;i < teamData.fighterLength;i ++) {
					role[i].lock(false);
				}

				for (int i = 0;i < teamData.skillLength;i ++) {
					skillRect[i].lock(false);
				}
				
				// 总战力
				wdFightpoint = new ImageObject(getImage("word_title_totalfightpoint.png", ImageReader.WORD));
				
				// 远征地区
				wdMap = new ImageObject(getImage("word_title_battlearea.png", ImageReader.WORD));
				
				// 剩余时间
				wdLasttime = new ImageObject(getImage("word_title_lasttime.png", ImageReader.WORD));
				
				// Placeholder only; paint() overwrites it with the live total every frame.
				fightpoint = new NumberC("0");
				
				// Area 0 shows a dash placeholder instead of an area name.
				map_2 = new CString(Config.FONT_20, teamData.map == 0 ? "— —" : Mapclass.getAreaName(teamData.map));
				map_2.setInsideColor(0xFFFFFF);
				
				// Initial text built from the raw end time; paint() replaces it with the remaining
				// time as soon as the row is drawn.
				lasttime = new NumberC(Tool.getLastTimeSMH(teamData.endTime));
				
				// Members fill fighter slots in reply order, so member i lands in slot i.
				for (int i = 0;i < teamData.members.size();i ++) {
					Mercenary mercenary = (Mercenary)teamData.members.elementAt(i);
					
					role[i].add(mercenary);
				}

				for (int i = 0;i < teamData.abilityList.size();i ++) {
					ExAbility ability = (ExAbility)teamData.abilityList.elementAt(i);

					// The slot is cleared before adding, so a slot never mixes skill data.
					skillRect[i].clean();
					skillRect[i].add(ability);
				}

				// An idle team gets the edit button, a fighting team gets the finish button with
				// the moving word effect, and a finished team gets the reward button with the
				// fading effect. Any other state byte leaves the row with no button.
				switch (teamData.state) {
				case ExpeditionScreen.STATE_NONE:
					btn = new EditorBtn();
					// The key joins account, server, role name and slot index with '&'. It is the
					// same key that saveTeamData writes and sendEditor reads, so the one-key
					// button appears only after a reward collection stored a formation for this
					// slot.
					if (Record.getRmsState(Begin.getAccountName() + "&" + Begin.serverName + "&" + MapManage.role.name + "&" + teamIndex)) {
						oneKeyBtn = new OneKeyButton();
					}
					break;
				case ExpeditionScreen.STATE_FIGHTING:
					effect = new WordEffect1();
					btn = new FinishBtn();
					break;
				case ExpeditionScreen.STATE_FIGHT_OVER:
					effect = new WordEffect2();
					btn = new RewardBtn();
					break;
				}
			}
			
			/**
			 * Called from paint() when the countdown reaches zero. It switches the row to the
			 * finished look locally, without asking the server. Nulling the time labels also stops
			 * the countdown block from running again.
			 */
			private void beInclude() {

				effect = new WordEffect2();
				btn = new RewardBtn();
				
				wdLasttime = null;
				lasttime = null;
			}
			
			/**
			 * Recomputed on each paint by summing the filled fighter slots; empty slots add
			 * nothing.
			 */
			private int getFightPoint() {
				int point = 0;
				
				for (int i = 0;i < role.length;i ++) {
					if (role[i].getData() != null) {
						point += role[i].getData().getFightPoint();
					}
				}
				
				return point;
			}
			
			/**
			 * Draws the divider and skill heading, the slot strips, the buttons, and then either
			 * the team info or the lock tip with price.
			 */
			public void paint(Graphics g) {

				line.position(getMiddleX(), getBottom(), 3);
				line.paint(g);
				
				wdExpeditionSkill.position(getRight() - 360, getTop() + 12, 20);
				wdExpeditionSkill.paint(g);
				
				shortLine.position(wdExpeditionSkill.getLeft(), wdExpeditionSkill.getBottom() + 4, 20);
				shortLine.paint(g);
				
				// Fighter slots step 92 pixels to the right from the left edge, and the skill row
				// is aligned just under the fighter strip.
				if (role != null) {
					for (int i = 0;i < role.length;i ++) {
						role[i].position(getLeft() + 8 + i*92, getTop(), 20);
						role[i].paint(g);
					}

					if (skillRect != null) {
						for (int i = 0;i < skillRect.length;i ++) {
							// Skill slots are placed from the right edge, 72 pixels apart, in
							// reverse index order, so slot 0 ends up leftmost and the last slot
							// nearest the right edge.
							skillRect[skillRect.length-1-i].position(getRight() - 8 - i*72, role[0].getBottom() - 2, 40);
							skillRect[skillRect.length-1-i].paint(g);
						}
					}

				}
				
				if (btn != null) {
					btn.position(getRight(), getBottom(), 40);
					btn.paint(g);

					if (oneKeyBtn != null) {
						// The one-key button sits 4 pixels left of the main button, sharing its
						// bottom edge.
						oneKeyBtn.position(btn.getLeft() - 4, btn.getBottom(), 40);
						oneKeyBtn.paint(g);
					}
				}
				
				if (unlock) {
					wdFightpoint.position(getLeft() + 8, line.getBottom() - 64, 36);
					wdFightpoint.paint(g);
					
					// Recomputed per frame so the shown total follows the current slot contents.
					fightpoint.setNumber(String.valueOf(getFightPoint()));
					fightpoint.position(wdFightpoint.getRight() + 16, wdFightpoint.getMiddleY(), 6);
					fightpoint.paint(g);
					
					wdMap.position(getLeft() + 280, line.getBottom() - 64, 36);
					wdMap.paint(g);
					
					map_2.position(wdMap.getRight() + 16, wdMap.getMiddleY(), 6);
					map_2.paint(g);
					
					if (teamData != null && teamData.endTime > 0 && wdLasttime != null
							&& lasttime != null && teamData.state != STATE_FIGHT_OVER) { // 完成该流程后便不必再刷新
						// endTime is compared with the device clock in milliseconds. The countdown
						// only runs for teams with a positive end time that are not already
						// finished.
						long diff = teamData.endTime - System.currentTimeMillis();

						wdLasttime.position(getLeft() + 8, line.getBottom() - 16, 36);
						wdLasttime.paint(g);
						
						lasttime.setNumber(Tool.getLastTimeSMH(diff));
						lasttime.position(wdLasttime.getRight() + 16, wdLasttime.getMiddleY(), 6);
						lasttime.paint(g);
						
						// Reaching zero flips the row to the reward state within this same frame.
						if (diff <= 0) {
							beInclude();
						}
					}

					// Present only for fighting or finished teams; idle teams draw no effect.
					if (effect != null) {
						effect.position(getMiddleX() - 32, getBottom() - 8, 36);
						effect.paint(g);
					}
				} else {
					lockTip.position(getLeft() + 48, getBottom() - 8, 36);
					lockTip.paint(g);
					
					lockIcon.position(getLeft() + 16, lockTip.getMiddleY(), 6);
					lockIcon.paint(g);

					// Only the next purchasable row has a price plane; rows further on show just
					// the lock tip.
					if (unlockTeamPricePlane != null) {
						unlockTeamPricePlane.position(getRight() - 128, getBottom(), 40);
						unlockTeamPricePlane.paint(g);
					}
				}
			}

			/**
			 * Marks at most one fighter slot and one skill slot as pressed, plus whichever buttons
			 * are hit; the action happens on release.
			 */
			public void pointerPressed(int px, int py) {
				for (int i = 0;i < role.length;i ++) {
					if (role[i].collideWish(px, py)) {
						role[i].push(true);
						
						break;
					}
				}

				for (int i = 0;i < skillRect.length;i ++) {
					if (skillRect[i].collideWish(px, py)) {
						skillRect[i].push(true);
						
						break;
					}
				}

				if (btn != null && btn.collideWish(px, py)) {
					btn.push(true);
				}

				if (oneKeyBtn != null && oneKeyBtn.collideWish(px, py)) {
					oneKeyBtn.push(true);
				}
			}

			/**
			 * A tap counts only if the press and the release land on the same slot of an unlocked
			 * team. Every pressed flag is cleared afterwards, so sliding off cancels the tap.
			 */
			public void pointerReleased(int px, int py) {
				for (int i = 0;i < role.length;i ++) {
					if (role[i].ispush() && role[i].collideWish(px, py) && unlock) {
						if (role[i].islocked()) { // 解锁
							// Buying slots is only offered while the team has no effect, which
							// means it is idle. Type 1 requests the price for fighter slots, with
							// amount i + 1.
							if (effect == null) {
								Config.lockScreen();
								
								// The screen was locked just above; the new module registers its
								// own reply, and that reply unlocks the screen.
								new SelectedUnlockModeScreen(teamIndex, 1, i + 1);
							}
						} else {
							if (role[i].getData() != null) {
								// A filled slot opens the full mercenary detail, fetched by its
								// code.
								checkMercenaryInfo(role[i].getData().getnCode());
							}
						}
					}
					
					// Cleared for every slot, hit or not, so no pressed flag survives a release
					// elsewhere.
					role[i].push(false);
				}

				for (int i = 0;i < skillRect.length;i ++) {
					if (skillRect[i].ispush() && skillRect[i].collideWish(px, py) && unlock) {
						if (skillRect[i].islocked()) { // 解锁
							if (effect == null) {
								Config.lockScreen();
								
								new SelectedUnlockModeScreen(teamIndex, 2, i + 1);
							}
						} else {
							if (skillRect[i].getData() != null) {
								// Skill details come from the local ability data, so no request is
								// needed.
								Image face = skillRect[i].getData().getIcon();
								String name = skillRect[i].getData().getName();
								String context = skillRect[i].getData().getExplain();
								
								GameManage.loadModule(new ExItemInfoScreen(face, name, context));
							}
						}
					}
					
					skillRect[i].push(false);
				}
				
				// The button action runs only when the press also started on it.
				if (btn != null) {
					if (btn.ispush() && btn.collideWish(px, py)) btn.action();
				
					btn.push(false);
				}

				if (oneKeyBtn != null) {
					if (oneKeyBtn.ispush() && oneKeyBtn.collideWish(px, py)) oneKeyBtn.action();
				
					oneKeyBtn.push(false);
				}
			}
			
			/**
			 * Sends sub-command 1 with the mercenary code under message 67. The screen stays
			 * locked until WarehouseMercenaryInfoReply has parsed the answer.
			 */
			private void checkMercenaryInfo(long ncode) {
				Config.lockScreen();
				
				try {
					
					// The reply is registered before sending, so a fast response is not missed.
					GameManage.net.addReply(new WarehouseMercenaryInfoReply());
					
					SendStream sStream = new SendStream();
					
					GameDataOutputStream gos = sStream.getGdos();
					
					gos.writeByte(1);
					
					gos.writeLong(ncode);
					
					sStream.send((byte) 67);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * 佣兵详细信息返回数据
			 */
			private class WarehouseMercenaryInfoReply implements NetReply {

				/**
				 * Keyed to match the byte 67 sent by checkMercenaryInfo.
				 */
				public String getKey() {
					return String.valueOf(67);
				}

				/**
				 * Reads a long, fixed-order mercenary record. Only answer 0 carries data, and only
				 * that case opens the detail screen.
				 */
				public void readData(ByteArrayInputStream dis) {
					GameManage.net.removeReply(getKey());
					
					try {
						GameDataInputStream in = new GameDataInputStream(dis);
						
						in.readByte();
						
						// Any nonzero answer just unlocks the screen, with no message.
						if (in.readByte() == 0) {
							Mercenary mercenary = new Mercenary();
							// ID
							mercenary.setId(in.readInt());
							// 名称
							mercenary.setName(in.readUTF());
							// 动画资源
							int[] actionData = new int[in.readByte()];
							// Same count-prefixed animation list as in the team list reply.
							for (int i = 0;i < actionData.length;i ++) {
								actionData[i] = in.readInt();
							}
							mercenary.setActionData(actionData);
							// 基础属性
							mercenary.setStr(in.readInt());
							mercenary.setCon(in.readInt());
							mercenary.setSpi(in.readInt());
							mercenary.setWis(in.readInt());
							mercenary.setAgi(in.readInt());
							mercenary.setLuk(in.readInt());
							mercenary.setConstellation(in.readUTF());
							mercenary.setJob(JobData.getJobType(in.readUTF()));
							mercenary.setType(in.readByte());
							mercenary.setLevel(in.readByte());
							mercenary.setExp(in.readInt());
							mercenary.setNextexp(in.readInt());
							mercenary.setHp(in.readInt());
							mercenary.setMaxhp(in.readInt());
							mercenary.setMp(in.readInt());
							mercenary.setMaxmp(in.readInt());
							// 战斗属性
							mercenary.setAtk(in.readShort());
							mercenary.setDef(in.readShort());
							mercenary.setMag(in.readShort());
							mercenary.setInv(in.readShort());
							mercenary.setHit(in.readShort());
							mercenary.setAvo(in.readShort());
							mercenary.setRat(in.readShort());
							// These fields arrive as ints and are narrowed to short, so only their
							// low 16 bits are kept.
							mercenary.setLoa((short) in.readInt());
							mercenary.setPar((short) in.readInt());
							mercenary.setCtk((short) in.readInt());
							mercenary.setSwi((short) in.readInt());
							mercenary.setFoc((short) in.readInt());
							mercenary.setMed((short) in.readInt());
							mercenary.setSna((short) in.readInt());
							mercenary.setCom((short) in.readInt());
							mercenary.setEve((short) in.readInt());
							
							// 以下数据在此界面不使用，仅跳过
							int length = in.readByte();
							// The next four blocks are read and thrown away. They must still be
							// consumed, because the growth and equipment fields come after them.
							for (int i = 0;i < length;i ++) {
								in.readShort();
							}
							
							// Each entry in this block is 13 bytes: a short, a byte, two ints and
							// a byte.
							length = in.readByte();
							for (int i = 0;i < length;i ++) {
								in.readShort();
								in.readByte();
								in.readInt();
								in.readInt();
								in.readByte();
							}
							
							// Unlike its neighbours, this block uses a short count rather than a
							// byte count.
							length = in.readShort();
							for (int i = 0;i < length;i ++) {
								in.readShort();
							}
							
							length = in.readByte();
							for (int i = 0;i < length;i ++) {
								in.readShort();
								in.readByte();
								in.readByte();
							}
							
							// 成长
							mercenary.setGrowthStr(in.readShort());
							mercenary.setGrowthCon(in.readShort());
							mercenary.setGrowthSpi(in.readShort());
							mercenary.setGrowthWis(in.readShort());
							mercenary.setGrowthAgi(in.readShort());
							mercenary.setGrowthLuk(in.readShort());
							// 忠诚
							mercenary.setLoyalty(in.readByte());
							// 元素
							mercenary.setWater(in.readInt());
							mercenary.setFire(in.readInt());
							mercenary.setWind(in.readInt());
							mercenary.setSoil(in.readInt());
							
							// 装备
							Equipment[] equipments = new Equipment[6];
							// Equipment pieces are read into an array of 6 positions; positions
							// the reply does not fill stay null.
							length = in.readByte();
							for (int i = 0;i < length;i ++) {
								Equipment equipment = new Equipment();
								equipment.setCode(in.readInt());
								equipment.setName(in.readUTF());
								equipment.setType(in.readByte());
								// The amount byte is masked, so it reads as 0 to 255 rather than a
								// signed value.
								equipment.setAmounts(in.readByte() & 0xff);
								equipment.setIconCode(in.readInt());
								equipment.setFunction(in.readByte());
								equipment.setGrade(in.readByte());
								equipment.setSellPrice(in.readShort());
								equipment.setEquiplevel(in.readByte());
								equipment.setSlot(in.readByte());
								equipment.setAtk(in.readShort());
								equipment.setMag(in.readShort());
								equipment.setDef(in.readShort());
								equipment.setInv(in.readShort());
								equipment.setCri(in.readShort());
								equipment.setHit(in.readShort());
								equipment.setAvo(in.readShort());
								equipment.setRat(in.readShort());
								equipment.setStr(in.readShort());
								equipment.setCon(in.readShort());
								equipment.setSpi(in.readShort());
								equipment.setWis(in.readShort());
								equipment.setAgi(in.readShort());
								equipment.setLuk(in.readShort());
								equipment.setCate(in.readByte());
								equipment.setDurable(in.readShort());
								equipment.setMaxDurable(in.readShort());
								
								equipment.create();
								
								// The position comes from the equipment category, so two pieces
								// mapping to the same position leave only the later one.
								equipments[ItemData.getSide(equipment.getCate())] = equipment;
							}
							
							// Closed on success only; the catch below still reaches UnlockScreen.
							in.close();
							
							MercenaryInfoScreen screen = new MercenaryInfoScreen(mercenary);
							screen.addEquipment(equipments);
							
							GameManage.loadModule(screen);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Runs after any outcome, releasing the lock taken in checkMercenaryInfo.
					Config.UnlockScreen();
				}
				
			}
			
			/**
			 * Price box for buying the next team slot. It shows each nonzero cost and an "or"
			 * label, chained from the right edge.
			 */
			private class UnlockTeamPricePlane extends JObject {

				private ImageObject priceTip;
				private ImageObject priceLine;
				
				private Vector v;
				
				/**
				 * Costs of 0 are left out, but the "or" label is always added, between the gem
				 * cost and the other two.
				 */
				public UnlockTeamPricePlane(int pristige, int gold, int gem) {
					initialization(x, y, 400, 72, anchor);
					
					priceTip = new ImageObject(getImage("word_title_unlock_price.png", ImageReader.WORD));
					priceLine = new ImageObject(getImage("line5.png", ImageReader.UI));
					
					CString c = new CString(Config.FONT_20, "或");
					c.setInsideColor(0xFFFFFF);
					
					v = new Vector();
					if (gem > 0) v.addElement(new GemPrice(gem));
					v.addElement(c);
					if (pristige > 0) v.addElement(new PrestigePrice(pristige));
					if (gold > 0) v.addElement(new GoldPrice(gold));
				}
				
				/**
				 * The heading and the rule are anchored from the top right, and the price items
				 * are laid out below the rule.
				 */
				public void paint(Graphics g) {
					
					priceTip.position(getRight() - 16, getTop(), 24);
					priceTip.paint(g);
					
					priceLine.position(priceTip.getRight(), priceTip.getBottom() + 10, 24);
					priceLine.paint(g);
					
					if (!v.isEmpty()) {
						JObject user = (JObject)v.firstElement();
						
						// The first item sits at the right edge; each later item is placed 16
						// pixels left of the one before it. From left to right the row reads gold,
						// prestige, "or", gem.
						user.position(getRight() - 24, priceLine.getBottom() + 10, 24);
						user.paint(g);
						
						for (int i = 1;i < v.size();i ++) {
							JObject com = (JObject)v.elementAt(i);
							JObject before = (JObject)v.elementAt(i - 1);
							
							com.position(before.getLeft() - 16, before.getMiddleY(), 10);
							com.paint(g);
						}
					}
				}
			}

			/**
			 * 出战按钮
			 */
			private class BattleBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_battle.png", ImageReader.WORD);
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				}
				
			}

			/**
			 * 解锁按钮
			 */
			private class UnlockBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_btn_unlock.png", ImageReader.WORD);
				}
				
				/**
				 * Unlocking the team itself uses type 0 with amount 1. The locked screen is
				 * released by the price reply of the module created here.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					Config.lockScreen();
			
					new SelectedUnlockModeScreen(teamIndex, 0, 1);
				}
				
			}

			/**
			 * 选择解锁方式界面
			 */
			private class SelectedUnlockModeScreen extends engineModule.Module {
				
				private int teamIndex;
				
				private int type;
				private int amount;
				
				private int goldPrice;
				private int prestigePrice;
				private int gemPrice;
				
				private AskFrame askFrame;

				/**
				 * Sends sub-command 3 with the slot index, type and amount, and waits. The module
				 * is not loaded here; AskPriceReply loads it once the prices arrive, so askFrame
				 * is never painted while null.
				 */
				public SelectedUnlockModeScreen(int teamIndex, int type, int amount) {
					this.teamIndex = teamIndex;
					this.type = type;
					this.amount = amount;
		
					try {
						// Registered before the request is sent, like the other replies.
						GameManage.net.addReply(new AskPriceReply());
						
						SendStream sStream = new SendStream();
						
						GameDataOutputStream gos = sStream.getGdos();
						
						gos.writeByte(3);
						
						gos.writeByte(teamIndex);
						
						gos.writeByte(type);
						
						gos.writeByte(amount);
						
						sStream.send((byte) -37);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/**
				 * Stores the three prices for the payment step and builds the prompt: gold and
				 * prestige as one option, gems as the other.
				 */
				private void init(int goldPrice, int prestigePrice, int gemPrice) {
					this.goldPrice = goldPrice;
					this.prestigePrice = prestigePrice;
					this.gemPrice = gemPrice;
							
					StringBuffer buffer = new StringBuffer();
	
					// '$' and the '¤'-plus-hex-digit sequences are markers read by the text
					// component; the hex values match the colour format passed to setInsideColor.
					buffer.append("解锁该项需：");
					buffer.append('$');
					buffer.append('¤');
					buffer.append("FFD700");
					buffer.append(goldPrice + "金币");
					buffer.append("、");
					buffer.append('¤');
					buffer.append("DDA0DD");
					buffer.append(prestigePrice + "声望");
					buffer.append('¤');
					buffer.append("FFFFFF");
					buffer.append("    或    ");
					buffer.append('¤');
					buffer.append("6666CC");
					buffer.append(gemPrice + "宝石");
					
					askFrame = new AskFrame(buffer.toString());
				}
				
				/**
				 * Centred on the canvas every frame; input is forwarded straight to the dialog.
				 */
				public void paint(Graphics g) {
					askFrame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					askFrame.paint(g);
				}
				
				public void pointerPressed(int px, int py) {
					askFrame.pointerPressed(px, py);
				}
				
				public void pointerReleased(int px, int py) {
					askFrame.pointerReleased(px, py);
				}
				
				/**
				 * Three-way choice: the first button pays with gold and prestige, the second pays
				 * with gems, and cancel just closes.
				 */
				private class AskFrame extends TripleAskFrame {

					public AskFrame(String context) {
						super(context);
					}

					public Image getFirstBtnImage() {
						return getImage("word_normal.png", ImageReader.WORD);
					}

					public Image getSecondBtnImage() {
						return getImage("word_gem.png", ImageReader.WORD);
					}

					public void cancelEvent() {
						GameManage.remove(SelectedUnlockModeScreen.this);
					}

					public void firstEvent() {
						// 普通付款方式
						GameManage.remove(SelectedUnlockModeScreen.this);

						// The choice closes this module and opens a confirmation carrying every
						// value the pay request needs; true selects the gold and prestige payment.
						GameManage.loadModule(new PayAskRequestScreen(teamIndex, type, amount, goldPrice, prestigePrice, gemPrice, true));
					}

					public void secondEvent() {
						// 宝石付款方式
						GameManage.remove(SelectedUnlockModeScreen.this);

						GameManage.loadModule(new PayAskRequestScreen(teamIndex, type, amount, goldPrice, prestigePrice, gemPrice, false));
					}
				}

				/**
				 * 解锁选项价格询问返回数据
				 */
				private class AskPriceReply implements NetReply {

					/**
					 * Uses the same key as every other -37 reply, so it must deregister before the
					 * next request of that family is sent.
					 */
					public String getKey() {
						return String.valueOf(219);
					}

					/**
					 * The reply has no answer byte: the three prices follow the leading byte
					 * directly.
					 */
					public void readData(ByteArrayInputStream dis) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream in = new GameDataInputStream(dis);
							
							in.readByte();
							
							// 金币
							int goldPrice = in.readInt();
							// 声望
							int prestigePrice = in.readInt();
							// 宝石
							int gemPrice = in.readInt();

							// init() runs before loadModule, so askFrame exists by the first
							// paint.
							init(goldPrice, prestigePrice, gemPrice);

							GameManage.loadModule(SelectedUnlockModeScreen.this);
							
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Releases the lock taken by the caller before this module was created.
						Config.UnlockScreen();
					}
					
				}
				
			}

			/**
			 * 支付请求界面
			 */
			private class PayAskRequestScreen extends RequestScreen {

				private int teamIndex;
				private int type;
				private int amount;
				private int goldPrice;
				private int prestigePrice;
				private int gemPrice;
				
				private boolean isnormal;
				
				/**
				 * Keeps all the values of the earlier price query, so the pay request repeats the
				 * same slot, type and amount.
				 */
				public PayAskRequestScreen(int teamIndex, int type, int amount, int goldPrice, int prestigePrice, int gemPrice, boolean isnormal) {
					this.teamIndex = teamIndex;
					this.type = type;
					this.amount = amount;
					this.goldPrice = goldPrice;
					this.prestigePrice = prestigePrice;
					this.gemPrice = gemPrice;
					this.isnormal = isnormal;
					
					// Centred on the canvas; RequestScreen provides the confirm and cancel
					// handling.
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}
				
				/**
				 * Shows only the price of the chosen method: gems alone, or gold and prestige
				 * together.
				 */
				protected String getContext() {
					StringBuffer buffer = new StringBuffer();
					buffer.append("确定进行此项操作吗？");
					buffer.append('$');
					
					buffer.append("价格：");
					if (!isnormal) {
						buffer.append('¤');
						buffer.append("6666CC");
						buffer.append(gemPrice + "宝石");
					} else {
						buffer.append('¤');
						buffer.append("FFD700");
						buffer.append(goldPrice + "金币");
						buffer.append("、");
						buffer.append('¤');
						buffer.append("DDA0DD");
						buffer.append(prestigePrice + "声望");
					}
					
					return buffer.toString();
				}
				
				/**
				 * Closes the dialog, locks the screen and sends sub-command 4. The reply unlocks
				 * the screen and, on success, reloads the list.
				 */
				protected void confirm() {
					GameManage.remove(this);
					
					Config.lockScreen();
					
					try {
						
						GameManage.net.addReply(new PayReply());
						
						SendStream sStream = new SendStream();
						
						GameDataOutputStream gos = sStream.getGdos();
						
						gos.writeByte(4);
						
						gos.writeByte(teamIndex);
						
						gos.writeByte(type);
						
						gos.writeByte(amount);
						
						// Payment flag: 0 for gold and prestige, 1 for gems.
						gos.writeByte(isnormal ? 0 : 1);
						
						sStream.send((byte) -37);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				protected void cancel() {
					GameManage.remove(this);
				}

				/**
				 * 解锁支付请求数据
				 */
				private class PayReply implements NetReply {

					public String getKey() {
						return String.valueOf(219);
					}

					/**
					 * Every handled answer gives feedback; unknown answers fall through silently
					 * but still unlock the screen.
					 */
					public void readData(ByteArrayInputStream dis) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream in = new GameDataInputStream(dis);
							
							in.readByte();
							
							byte answer = in.readByte();
							
							switch (answer) {
							case 0: // 解锁成功
								// On success the whole list is reloaded, so newly opened slots
								// appear through the normal load path.
								ExpeditionScreen.this.refresh();
								MessageBox.getInstance().sendMessage("解锁成功");
								break;
							case 1: // 解锁失败
								MessageBox.getInstance().sendMessage("解锁失败！！");
								break;
							// Answers 2 and 3 both open the shortage screen, with arguments 1 and
							// 0 respectively.
							case 2:
								GameManage.loadModule(new NotEnoughGemScreen(1));
								break;
							case 3:
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							case 4: // 声望不足
								MessageBox.getInstance().sendMessage("声望不足");
								break;
							}
							
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Config.UnlockScreen();
					}
					
				}
				
			}
			
			/**
			 * 完成按钮
			 */
			private class FinishBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_complete.png", ImageReader.WORD);
				}

				/**
				 * Asks the server for the early-finish price with sub-command 10 and the team
				 * code. The confirmation dialog only appears once GetPriceReply reads that price.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					try {
						Config.lockScreen();
						
						GameManage.net.addReply(new GetPriceReply());
						
						SendStream sStream = new SendStream();
						
						GameDataOutputStream gos = sStream.getGdos();
						
						gos.writeByte(10);
						
						// teamData is always set here, since FinishBtn is only created by unlock()
						// for fighting teams.
						gos.writeLong(teamData.ncode);
						
						sStream.send((byte) -37);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				/**
				 * 立即完成远征支付请求界面
				 */
				private class FinishPriceRequestScreen extends RequestScreen {

					private int price;
					private long teamCode;
					
					/**
					 * Holds the quoted price and team code; confirming sends sub-command 11 for
					 * that team.
					 */
					public FinishPriceRequestScreen(int price, long teamCode) {
						this.price = price;
						this.teamCode = teamCode;
						
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}
					
					/**
					 * The dialog shows the single gem price quoted by the server.
					 */
					protected String getContext() {
						StringBuffer buffer = new StringBuffer("立即完成远征");
						buffer.append('$');
						
						buffer.append("价格：" + "¤6666cc" + price + "宝石");
						
						return buffer.toString();
					}
					
					/**
					 * The dialog closes first, then the screen locks until FinishReply has parsed
					 * the answer.
					 */
					protected void confirm() {
						GameManage.remove(this);
						
						Config.lockScreen();
						
						try {
							
							GameManage.net.addReply(new FinishReply());
							
							SendStream sStream = new SendStream();
							
							GameDataOutputStream gos = sStream.getGdos();
							
							gos.writeByte(11);
							
							gos.writeLong(teamCode);
							
							sStream.send((byte) -37);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					protected void cancel() {
						GameManage.remove(this);
					}

					/**
					 * 立即完成远征返回数据
					 */
					private class FinishReply implements NetReply {

						public String getKey() {
							return String.valueOf(219);
						}

						public void readData(ByteArrayInputStream dis) {
							GameManage.net.removeReply(getKey());
							
							try {
								GameDataInputStream in = new GameDataInputStream(dis);
								
								in.readByte();
								
								byte answer = in.readByte();
								
								// Success reloads the list, so the row comes back in its finished
								// state from the server rather than by a local switch.
								switch (answer) {
								case 0: // 完成成功
									GameManage.remove(FinishPriceRequestScreen.this);
									
									ExpeditionScreen.this.refresh();
									break;
								case 1:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								case 2:
									GameManage.loadModule(new NotEnoughGemScreen(1));
									
									break;
								case 7:
									MessageBox.getInstance().sendMessage("队伍不存在");
									break;
								case 11:
									MessageBox.getInstance().sendMessage("队伍不在远征中");
									break;
								}
								
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							Config.UnlockScreen();
						}
						
					}
					
				}

				/**
				 * 获取立即完成支付数据
				 */
				private class GetPriceReply implements NetReply {

					public String getKey() {
						return String.valueOf(219);
					}

					public void readData(ByteArrayInputStream dis) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream in = new GameDataInputStream(dis);
							
							in.readByte();
							
							byte answer = in.readByte();
							
							// Only answer 0 carries a price; the other answers show a message and
							// open no dialog.
							switch (answer) {
							case 0: // 操作成功
								
								int price = in.readInt();
								
								// The team code comes from the row data, not from the reply.
								GameManage.loadModule(new FinishPriceRequestScreen(price, teamData.ncode));
								
								break;
							case 1: // 操作失败
								MessageBox.getInstance().sendMessage("发生异常！！");
								break;
							case 7: // 队伍不存在
								MessageBox.getInstance().sendMessage("队伍不存在");
								break;
							case 11: // 队伍不在远征中
								MessageBox.getInstance().sendMessage("队伍不在远征中");
								break;
							}
							
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Config.UnlockScreen();
					}
					
				}
				
			}
			
			/**
			 * 处于远征中的队伍动画
			 */
			private class WordEffect1 extends JObject {
				
				/**
				 * count holds each frame for 9 paints (0 to 8) before moving on, and frame indexes
				 * effectPosition.
				 */
				private byte count;
				private byte frame;
				private ImageObject effect;
				
				/**
				 * Clip widths in pixels. Each step reveals more of the image from the left, and
				 * the sequence then restarts.
				 */
				private int[] effectPosition = {74, 84, 95, 112};
				
				public WordEffect1() {
					effect = new ImageObject(getImage("word_effect_fighting.png", ImageReader.WORD));
					
					initialization(x, y, effect.getWidth(), effect.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {

					// The clip limits drawing to the first effectPosition[frame] pixels of the
					// image width.
					g.setClip(getLeft(), getTop(), effectPosition[frame], effect.getHeight());
					
					effect.position(getMiddleX(), getMiddleY(), 3);
					effect.paint(g);
					
					// Restores the clip so later drawing in this frame is not cut off.
					Config.resetClip(g);
					
					// Advances once every 9 paints; after frame 3 it wraps to 0, so a full cycle
					// lasts 36 paints.
					if (count < 8) {
						count += 1;
					} else {
						count = 0;
						if (frame < effectPosition.length - 1) {
							frame += 1;
						} else {
							frame = 0;
						}
					}
					
				}
				
			}
			
			/**
			 * 远征结束的队伍动画
			 */
			private class WordEffect2 extends JObject {
				
				/**
				 * alpha starts at 0. b tells whether the image is fading out (true) or in (false).
				 */
				private int alpha;
				private boolean b;
				private ImageObject effect;
				
				public WordEffect2() {
					effect = new ImageObject(getImage("word_effect_complete.png", ImageReader.WORD));
					
					initialization(x, y, effect.getWidth(), effect.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					
					// Alpha is reset to 255 after drawing, so only this image is faded.
					g.setAlphaValue(alpha);

					effect.position(getMiddleX(), getMiddleY(), 3);
					effect.paint(g);
					
					g.setAlphaValue(255);
					
					// Steps of 15: from 0 it takes 17 steps to reach 255, then it falls 15 steps
					// down to 30 and turns back. It never returns to 0 after the first fade-in.
					if (!b) {
						if (alpha < 255) {
							alpha += 15;
							alpha = Math.min(255, alpha);
						} else {
							b = true;
						}
					} else {
						if (alpha > 30) {
							alpha -= 15;
							alpha = Math.max(30, alpha);
						} else {
							b = false;
						}
					}
				}
				
			}
			
			/**
			 * 奖励按钮
			 */
			private class RewardBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_include.png", ImageReader.WORD);
				}

				/**
				 * Sends sub-command 7 with the team code; GetRewardReply opens the reward list.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					// Guard for rows without data; the screen is locked only after this check.
					if (teamData == null) {
						return ;
					}
					
					try {
						Config.lockScreen();
						GameManage.net.addReply(new GetRewardReply());
						
						SendStream sStream = new SendStream();
						GameDataOutputStream gos = sStream.getGdos();
						gos.writeByte(7);
						
						gos.writeLong(teamData.ncode);
						
						sStream.send((byte) -37);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				/**
				 * 将队伍信息存储进RMS
				 */
				public void saveTeamData(ExpeditionTeamData teamData) {
					// Stores the map, member codes and skill codes under the slot's key, in
					// records 1, 2 and 3. sendEditor reads them back for the one-key restart.
					String idx = Begin.getAccountName() + "&" + Begin.serverName + "&" + MapManage.role.name + "&" + teamIndex;

					// Member codes are kept in slot order, so the one-key request resends the same
					// formation order.
					long[] formation = new long[teamData.members.size()];
					for (int i = 0;i < teamData.members.size();i ++) {
						formation[i] = ((Mercenary)teamData.members.elementAt(i)).getnCode();
					}

					long[] expedition = new long[teamData.abilityList.size()];
					for (int i = 0;i < teamData.abilityList.size();i ++) {
						expedition[i] = ((ExAbility)teamData.abilityList.elementAt(i)).getCode();
					}

					Record.saveDate(idx, teamData.map, 1);
					Record.saveDate(idx, formation, 2);
					Record.saveDate(idx, expedition, 3);
				}
				
				/**
				 * 获取奖励数据
				 */
				private class GetRewardReply implements NetReply {

					public String getKey() {
						return String.valueOf(219);
					}

					/**
					 * Answer 0 carries the experience gained, an item list, an optional skill and
					 * the bag counts, in that order.
					 */
					public void readData(ByteArrayInputStream dis) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream in = new GameDataInputStream(dis);
							
							in.readByte();
							
							byte answer = in.readByte();
							
							switch (answer) {
							case 0: // 操作成功
								Vector vector = new Vector();

								// Experience value, shown at the bottom left of the reward window.
								int exp = in.readInt();
								
								// Item count as a short; each item is read in the same field order
								// as in IncludeReply.
								short length = in.readShort();
								
								for (int i = 0;i < length;i ++) {
									Prop prop = new Prop();
									// 道具识别码
									prop.setCode(in.readInt());
									// 道具名称
									prop.setName(in.readUTF());
									// 道具图标
									prop.setIconCode(in.readInt());
									// 道具类型
									prop.setType(in.readByte());
									// 道具序号
									prop.setId(in.readShort());
									// 道具数量
									prop.setAmounts(in.readShort());
									// 道具说明
									prop.setExplain(in.readUTF());
									
									prop.create();
									
									// 添加到列表
									vector.addElement(prop);
								}
								
								// 是否获得特技
								boolean isGetSkill = in.readBoolean();
								
								ExAbility expeditionSkill = null;
								
								// The skill fields are present only when the preceding boolean is
								// true; unlike the team list skills, this record has no team code
								// or state.
								if (isGetSkill) {
									expeditionSkill = new ExAbility();
									// 远征特技识别码
									expeditionSkill.setCode(in.readLong());
									// 名称
									expeditionSkill.setName(in.readUTF());
									// 序列
									expeditionSkill.setSerical(in.readShort());
									
									expeditionSkill.create();
								}
								
								// 背包数量
								int packAmounts = in.readInt();
								// 背包上限
								int packLimit = in.readInt();
								
								// Opens the reward list, then saves this team's formation under
								// the slot key, which makes the one-key button available after the
								// next reload.
								GameManage.loadModule(new RewardsListScreen(vector, teamData.ncode, packAmounts, packLimit, exp, expeditionSkill));
								
								// 将队伍信息存储进RMS
								saveTeamData(teamData);
								
								break;
							case 1: // 操作失败
								MessageBox.getInstance().sendMessage("收取失败！！");
								break;
							case 7: // 队伍不存在
								MessageBox.getInstance().sendMessage("队伍不存在");
								break;
							case 10: // 还没结束
								MessageBox.getInstance().sendMessage("队伍正在远征中");
								break;
							}
							
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Config.UnlockScreen();
					}
					
				}
				
			}

			/**
			 * 编辑按钮
			 */
			private class EditorBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_editor.png", ImageReader.WORD);
				}

				/**
				 * Closes this screen and opens the editor with this slot's index and its live slot
				 * arrays; the editor gets the arrays themselves, not copies.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					GameManage.remove(ExpeditionScreen.this);
					
					GameManage.loadModule(new ExpeditionEditorScreen(teamIndex, role, skillRect));
				}
				
			}

			/**
			 * 一键出发按钮
			 */
			private class OneKeyButton extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_onekey.png", ImageReader.WORD);
				}

				/**
				 * Resends the last stored formation without opening the editor.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					sendEditor();
				}
				
				/**
				 * 发送远征编辑数据
				 */
				private void sendEditor() {
					// Must build the same key as saveTeamData and the check in unlock(), or the
					// stored records will not be found.
					String idx = Begin.getAccountName() + "&" + Begin.serverName + "&" + MapManage.role.name + "&" + teamIndex;

					// The map comes from record 1, with 0 as the fallback; the member and skill
					// arrays come from records 2 and 3.
					byte map = Record.loadDate(idx, (byte) 0, 1);
					long[] formation = Record.loadDate(idx, (long[]) null, 2);
					long[] expedition = Record.loadDate(idx, (long[]) null, 3);

					// With either array missing, only a message is shown and the screen is never
					// locked.
					if (formation == null || expedition == null) {
						MessageBox.getInstance().sendMessage("重组错误，请检查后重试");
						return ;
					}

					try {
						Config.lockScreen();
						
						SendStream sStream = new SendStream();
						GameDataOutputStream gos = sStream.getGdos();
						
						// Sub-command 2: slot index, member count and codes, skill count and
						// codes, then the map byte.
						gos.writeByte(2);
						
						gos.writeByte(teamIndex);
						
						// Counts are written as single bytes, in front of their code lists.
						gos.writeByte(formation.length);
						for (int i = 0;i < formation.length;i ++) {
							gos.writeLong(formation[i]);
						}
						
						gos.writeByte(expedition.length);
						for (int i = 0;i < expedition.length;i ++) {
							gos.writeLong(expedition[i]);
						}
						
						gos.writeByte(map);
						
						// Registered after the payload is built but before send(), so the reply
						// still has a handler when it arrives.
						GameManage.net.addReply(new ExpeditionEditorReply());
						
						sStream.send((byte) -37);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/**
				 * 远征编辑队伍数据
				 */
				private class ExpeditionEditorReply implements NetReply {

					public String getKey() {
						return String.valueOf(219);
					}

					public void readData(ByteArrayInputStream dis) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream in = new GameDataInputStream(dis);
							
							in.readByte();
							
							byte answer = in.readByte();
							
							// Only success reloads the list; each error answer maps to a fixed
							// message, and unknown answers are ignored.
							switch (answer) {
							case 0: // 远征编辑修改成功
								ExpeditionScreen.this.refresh();
								
								break;
							case 1: // 远征编辑修改失败
								MessageBox.getInstance().sendMessage("编辑队伍失败");
								break;
							case 3:
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							case 5:	// 佣兵信息错误
								MessageBox.getInstance().sendMessage("佣兵信息错误");
								break;
							case 6: // 地图信息错误
								MessageBox.getInstance().sendMessage("地图信息错误");
								break;
							case 7: // 队伍信息错误
								MessageBox.getInstance().sendMessage("队伍信息错误");
								break;
							case 9:	// 出战佣兵数量异常
								MessageBox.getInstance().sendMessage("出战佣兵数量异常");
								break;
							case 10: // 该队伍正在远征中
								MessageBox.getInstance().sendMessage("该队伍正在远征中");
								break;
							case 14: // 特技信息错误
								MessageBox.getInstance().sendMessage("特技信息错误");
								break;
							case 15: // 特技不存在
								MessageBox.getInstance().sendMessage("特技不存在");
								break;
							}
							
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Runs after any outcome, releasing the lock taken in sendEditor.
						Config.UnlockScreen();
					}
					
				}

			}
			
		}
		
	}
	
	/**
	 * Modal list of the rewards for one team. Items can be taken all at once or by selection, and
	 * closing while items remain asks before they are given up.
	 */
	private class RewardsListScreen extends engineModule.Module {

		private Plate plate;
		
		private long teamCode;
		private ExAbility ea;
		
		/**
		 * teamCode identifies the team in every take and give-up request made from this window.
		 */
		public RewardsListScreen(Vector props, long teamCode, int packAmounts, int packLimit, int exp, ExAbility ea) {
			this.ea = ea;
			this.teamCode = teamCode;
			
			// The plate is 96 pixels taller when a skill was won, to fit the extra skill cell.
			plate = new Plate(280 + (ea == null ? 0 : 96), packAmounts, packLimit, exp);
			
			// init must come first. addAbility then puts the skill cell at the front, and later
			// init calls put it back because ao is kept.
			plate.center.init(props);
			plate.center.addAbility(ea);
		}
		
		public void paint(Graphics g) {
			
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
		}
		
		/**
		 * Press only reaches the plate inside its bounds; release and drag always pass through so
		 * pressed state can clear.
		 */
		public void pointerPressed(int px, int py) {
			
			if (plate.collideWish(px, py)) {
				plate.pointerPressed(px, py);
			}
		}
		
		public void pointerReleased(int px, int py) {
			
			plate.pointerReleased(px, py);
		}
		
		public void pointerDragged(int px, int py) {
			plate.pointerDragged(px, py);
		}
		
		/**
		 * Reward window. It holds the list content, the experience label and the take, take-all
		 * and bag buttons, and mc while selection mode is on.
		 */
		private class Plate extends InfoPlate {

			public Center center;
			/**
			 * Non-null only during selection mode; list taps use it to toggle item choices.
			 */
			private MultipleChoice mc;
			
			public Plate(int height, int packAmounts, int packLimit, int exp) {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
				
				center = new Center();
				
				setTitle(new Title());
				setContext(center);
				// This first listener closes straight away and reloads only when no item cells
				// remain. The skill cell is not counted, so a window showing only a skill closes
				// without asking.
				setOnCloseListener(new EventConnect() {
					public void action() {

						// 当结果为空的时候直接将该界面移除游戏
						if (center.props.isEmpty()) {
							GameManage.remove(RewardsListScreen.this);
							
							ExpeditionScreen.this.refresh();
						} else { // 并非如此
							GameManage.loadModule(new ExitRequestScreen());
						}
						
					}
				});
				
				// Bottom area set to an image object with no image.
				setBottomContext(new ImageObject(null));

				// The experience total is fixed at construction; later take replies do not change
				// it.
				CString c = new CString(Config.FONT_20, "远征所得经验：" + exp);
				c.setInsideColor(0xFFFFFF);
				setLeftBottomContext(c);
				
				// The initial button set. Cancel and confirm restore exactly this set.
				addFunctionBtn(new IncludeBtn());
				addFunctionBtn(new AllIncludeBtn());
				addFunctionBtn(new PackBtn());
			}
			
			/**
			 * The shared background is drawn before the plate, behind it.
			 */
			public void paint(Graphics g) {
				Config.renderBackGround(g);
				super.paint(g);
			}
			
			/**
			 * Holds the grid of reward cells; props tracks only the item cells, which the take
			 * requests and the empty checks use.
			 */
			private class Center extends JObject {

				private List list;
				private Vector props;
				
				private AbilityObject ao;
				
				public Center() {
					// Sized from the enclosing plate: 48 pixels narrower and 120 pixels shorter.
					initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 120, anchor);
					
					list = new List(getWidth(), getHeight());
					props = new Vector();
				}
				
				/**
				 * Replaces all cells with new item cells. A skill cell already set is put back at
				 * the front, so it survives every rebuild after a take.
				 */
				public void init(Vector props) {
					list.removeAllElements();
					this.props.removeAllElements();

					for (int i = 0;i < props.size();i ++) {
						Prop prop = (Prop)props.elementAt(i);
						
						MaterialRect rect = new MaterialRect();
						
						rect.add(prop);
						
						list.addOption(rect);
						
						this.props.addElement(rect);
					}

					if (ao != null) {
						list.insterOption(ao, 0);
					}
				}
				
				/**
				 * A null ability adds nothing, leaving ao null.
				 */
				public void addAbility(ExAbility ea) {
					
					if (ea != null) {
						
						// Skill cell of 72 by 72 pixels, inserted at position 0 so it leads the
						// grid.
						ao = new AbilityObject(72, 72);
						
						ao.add(ea);

						list.insterOption(ao, 0);
					}
				}
				
				public void paint(Graphics g) {
					
					list.position(getMiddleX(), getMiddleY(), 3);
					list.paint(g);
				}
				
				public void pointerPressed(int px, int py) {
					if (list.collideWish(px, py)) {
						list.pointerPressed(px, py);
					}
				}
				
				public void pointerReleased(int px, int py) {
					list.pointerReleased(px, py);
				}
				
				public void pointerDragged(int px, int py) {
					list.pointerDragged(px, py);
				}
				
				private class List extends PropComponentList {

					public List(int w, int h) {
						super(w, h);
						// Grid spacing values handed to the shared list; the meaning of each lies
						// in PropComponentList.
						super.setRowDes(4);
						super.setColDes(12);
					}
					
					/**
					 * Skill cells always open their info. Item cells toggle selection while mc
					 * exists and otherwise open the item info.
					 */
					protected void action(PropShellConnect psc) {
						if (psc instanceof AbilityObject) {
							ExAbility exaPorp = ((AbilityObject)psc).getData();

							GameManage.loadModule(new ExItemInfoScreen(exaPorp.getIcon(), exaPorp.getName(), exaPorp.getExplain()));
						} else {
							// Taps on a selected cell deselect it, and taps on an unselected cell
							// select it.
							if (mc != null) {
								if (psc.hasSelected()) {
									mc.cancel(psc);
								} else {
									mc.choice(psc);
								}
							} else {
								if (psc.getProp() != null) {
									Image face = psc.getProp().getIcon();
									String name = psc.getProp().getName();
									String context = psc.getProp().getExplain();
									
									GameManage.loadModule(new ExItemInfoScreen(face, name, context));
								}
							}
						}
					}
					
				}
				
			}
			
			/**
			 * Plate title: a bold italic label sized to fit its text.
			 */
			private class Title extends JObject {

				private CString c;
				
				public Title() {
					c = new CString(Config.FONT_BLOD_ITALIC_28, "● 远征报告");
					c.setInsideColor(0xFFFFFF);
					
					initialization(x, y, c.getWidth(), c.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {

					c.position(getMiddleX(), getMiddleY(), 3);
					c.paint(g);
				}
				
			}

			/**
			 * Enters selection mode: it swaps the buttons for cancel and confirm and registers
			 * every item cell with a new MultipleChoice.
			 */
			private class IncludeBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_include.png", ImageReader.WORD);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					// The old buttons are removed before the new ones are added, so the bar never
					// holds both sets.
					removeAllButtons();

					addFunctionBtn(new CancelBtn());
					addFunctionBtn(new ConfirmBtn());
					
					// A selection set is only built when none exists, so earlier choices are kept.
					if (mc == null) {
						mc = new MultipleChoice();
						
						for (int i = 0;i < center.props.size();i ++) {
							mc.add((MaterialRect)center.props.elementAt(i));
						}
					}
				}
				
			}

			private class AllIncludeBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_allinclude.png", ImageReader.WORD);
				}

				/**
				 * Sends sub-command 8 with the team code and the codes of every item cell;
				 * IncludeReply sends back whatever is left.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					Config.lockScreen();
					
					try {
						GameManage.net.addReply(new IncludeReply());
						
						SendStream sStream = new SendStream();
						GameDataOutputStream gos = sStream.getGdos();
						
						gos.writeByte(8);
						
						gos.writeLong(teamCode);
						
						// The count is written as a short, then one int code per cell, in list
						// order.
						gos.writeShort(center.props.size());
						
						for (int i = 0;i < center.props.size();i ++) {
							gos.writeInt(((MaterialRect)center.props.elementAt(i)).getProp().getCode());
						}
						
						sStream.send((byte) -37);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}

			private class CancelBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_cancel.png", ImageReader.WORD);
				}
				
				/**
				 * Leaves selection mode: restores the buttons, clears every cell's chosen mark and
				 * drops mc.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					removeAllButtons();

					// The replacement listener always opens the give-up prompt, without the empty
					// check the constructor's listener makes.
					setOnCloseListener(new EventConnect() {
						public void action() {
							GameManage.loadModule(new ExitRequestScreen());
						}
					});
					addFunctionBtn(new IncludeBtn());
					addFunctionBtn(new AllIncludeBtn());
					addFunctionBtn(new PackBtn());

					for (int i = 0;i < center.props.size();i ++) {
						((MaterialRect)center.props.elementAt(i)).choiceClear();
					}
					
					// Dropping mc returns list taps to showing item info.
					mc = null;
				}
				
			}

			private class ConfirmBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_confirm.png", ImageReader.WORD);
				}
				
				/**
				 * Sends sub-command 8 with only the chosen codes, then restores the normal buttons
				 * whatever the outcome.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					Config.lockScreen();
					
					if (mc != null) {
						// The choices are cast back to MaterialRect, which holds because only item
						// cells were added to mc.
						Vector<MultipleChoiceConnect> color = mc.getChoices();
						
						try {
							GameManage.net.addReply(new IncludeReply());
							
							SendStream sStream = new SendStream();
							GameDataOutputStream gos = sStream.getGdos();
							
							gos.writeByte(8);
							
							gos.writeLong(teamCode);
							
							// Count of chosen cells; 0 is sent as an empty request when nothing is
							// selected.
							gos.writeShort(color.size());
							
							for (int i = 0;i < color.size();i ++) {
								gos.writeInt(((MaterialRect)color.elementAt(i)).getProp().getCode());
							}
							
							sStream.send((byte) -37);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The buttons and listener are restored right away, before the reply arrives.
					removeAllButtons();

					setOnCloseListener(new EventConnect() {
						public void action() {
							GameManage.loadModule(new ExitRequestScreen());
						}
					});
					addFunctionBtn(new IncludeBtn());
					addFunctionBtn(new AllIncludeBtn());
					addFunctionBtn(new PackBtn());
					
					mc = null;
				}
			}
			
			private class PackBtn extends GlassButton {
				
				public Image getWordImage() {
					return getImage("word_pack.png", ImageReader.WORD);
				}
				
				/**
				 * Opens the bag screen on top of this window without closing it.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					GameManage.loadModule(new BaseScreen(BaseScreen.PROP));
				}
			}
			
			/**
			 * 收取奖励数据
			 */
			private class IncludeReply implements NetReply {

				public String getKey() {
					return String.valueOf(219);
				}

				/**
				 * Handles replies to both take requests. Answer 0 returns the items still
				 * unclaimed plus the bag counts.
				 */
				public void readData(ByteArrayInputStream dis) {
					GameManage.net.removeReply(getKey());
					
					try {
						GameDataInputStream in = new GameDataInputStream(dis);
						in.readByte();
						
						byte answer = in.readByte();
						
						switch (answer) {
						case 0: // 操作成功
							
							Vector props = new Vector();

							// Remaining items in the same field order as in GetRewardReply.
							int len = in.readShort();
							for (int i = 0;i < len;i ++) {
								Prop prop = new Prop();
								// 道具识别码
								prop.setCode(in.readInt());
								// 道具名称
								prop.setName(in.readUTF());
								// 道具图标
								prop.setIconCode(in.readInt());
								// 道具类型
								prop.setType(in.readByte());
								// 道具ID
								prop.setId(in.readShort());
								// 道具数量
								prop.setAmounts(in.readShort());
								// 道具说明
								prop.setExplain(in.readUTF());
								
								prop.create();
								
								props.addElement(prop);
							}
							
							// 判断背包容量
							int packAmounts = in.readInt();
							// The bag counts are only used below to warn when the bag is full.
							int packLimit = in.readInt();

							// 操作成功后返回列表界面
							if (props.isEmpty()) { // 当结果为空的时候直接将该界面移除游戏

								// Nothing left: the window closes, the list reloads and the
								// success sound plays.
								GameManage.remove(RewardsListScreen.this);
								
								ExpeditionScreen.this.refresh();
								
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							} else { // 否则的话判断背包满了与否

								// Some items are left: the grid is rebuilt from them, and any
								// skill cell is kept at the front.
								center.init(props);

								// Full when the used count reaches the limit; for example, 60 of
								// 60 triggers the warning.
								if (packAmounts >= packLimit) {

									MessageBox.getInstance().sendMessage("您的背包满了");
									
								}
							}
							
							break;
						case 1: // 操作失败
							MessageBox.getInstance().sendMessage("收取失败！！");
							break;
						case 7: // 队伍不存在
							MessageBox.getInstance().sendMessage("队伍不存在");
							
							break;
						case 10: // 还在远征中
							MessageBox.getInstance().sendMessage("队伍正在远征中");
							
							break;
						}
						
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Runs after any outcome, releasing the lock taken by either take button.
					Config.UnlockScreen();
				}
				
			}
			
			/**
			 * 退出请求界面
			 */
			private class ExitRequestScreen extends RequestScreen {
				
				/**
				 * Centred confirmation for giving up the unclaimed items.
				 */
				public ExitRequestScreen() {
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}
				
				protected String getContext() {
					return "还有未收取的战利品，是否放弃并关闭界面$" + 
						   "¤ffff00" + "（小贴士：放弃战利品不可再找回）";
				}
				
				/**
				 * Closes the prompt and sends sub-command 9 with the team code; ExitReply closes
				 * the reward window on success.
				 */
				protected void confirm() {
					GameManage.remove(this);
					
					Config.lockScreen();
					
					try {
						GameManage.net.addReply(new ExitReply());
						
						SendStream sStream = new SendStream();
						GameDataOutputStream gos = sStream.getGdos();
						
						gos.writeByte(9);
						
						gos.writeLong(teamCode);
						
						sStream.send((byte) -37);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				protected void cancel() {
					GameManage.remove(this);
				}
				
				/**
				 * 放弃奖励返回数据
				 */
				private class ExitReply implements NetReply {

					public String getKey() {
						return String.valueOf(219);
					}

					/**
					 * Only answer 0 closes the reward window and reloads; the errors just show a
					 * message and keep it open.
					 */
					public void readData(ByteArrayInputStream dis) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream in = new GameDataInputStream(dis);
							in.readByte();
							
							byte answer = in.readByte();
							
							switch (answer) {
							case 0: // 操作成功
								
								GameManage.remove(RewardsListScreen.this);
								
								// 刷新列表
								ExpeditionScreen.this.refresh();
								
								break;
							case 1: // 操作失败
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							case 7: // 队伍不存在
								MessageBox.getInstance().sendMessage("队伍不存在");
								
								break;
							case 10: // 还在远征中
								MessageBox.getInstance().sendMessage("队伍正在远征中");
								
								break;
							}
							
							in.close();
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
	 * Leaves the expedition screen for the area screen. This screen is removed first, so it
	 * reloads from scratch when reopened.
	 */
	private class BattleAreaBtn extends GlassButton {
		
		public Image getWordImage() {
			return getImage("word_area.png", ImageReader.WORD);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.remove(ExpeditionScreen.this);
			GameManage.loadModule(new ExpeditionBattleAreaScreen());
		}
		
	}
	
	private class AbilityBtn extends GlassButton {
		
		public Image getWordImage() {
			return getImage("word_skill.png", ImageReader.WORD);
		}
		
		/**
		 * Same swap as the area button, but to the skill list.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.remove(ExpeditionScreen.this);
			GameManage.loadModule(new AbilityListScreen());
		}
		
	}
	
	private class DetailedBtn extends GlassButton {
		
		public Image getWordImage() {
			return getImage("word_detailed.png", ImageReader.WORD);
		}
		
		/**
		 * Opens the help overlay on top without removing this screen, so no reload happens when it
		 * closes.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.loadModule(new InfoScreen());
		}

		/**
		 * 详细说明界面
		 */
		private class InfoScreen extends engineModule.Module {
			
			/**
			 * Help module: a plate with a title and the rules text; its close button removes only
			 * this module.
			 */
			private Plate plate;
			
			public InfoScreen() {
				plate = new Plate();
			}
			
			public void paint(Graphics g) {
				plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				plate.paint(g);
			}
			
			public void pointerPressed(int px, int py) {
				plate.pointerPressed(px, py);
			}
			
			public void pointerReleased(int px, int py) {
				plate.pointerReleased(px, py);
			}
			
			private class Plate extends InfoPlate {
				
				public Plate() {
					super(240);
					
					setOnCloseListener(new EventConnect() {
						public void action() {
							GameManage.remove(InfoScreen.this);
						}
					});
					
					// The text wraps to 64 pixels less than the plate width; '$' and the '¤'
					// colour sequences are markers read by the text component.
					CString context = new CString(Config.FONT_20, "请先开启远征区域，并将佣兵存入" + "¤ffff00" + "银行的兵站" + "¤ffffff" + "中。" +
							"$远征将会获得大量的" + "¤ffff00" + "佣兵经验值以及区域特产" + "¤ffffff" + "。$远征成功归来有一定几率获得远征特技，" + 
							"战斗区域" + "¤ffff00" + "等级越高获得特技概率越高" + "¤ffffff" + "。"  , getWidth() - 64, 8);
					context.setInsideColor(0xFFFFFF);
					
					setContext(context);
					
					CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 远征说明");
					title.setInsideColor(0xFFFFFF);
					
					setTitle(title);
				}
				
			}
			
		}
		
	}
	
}
