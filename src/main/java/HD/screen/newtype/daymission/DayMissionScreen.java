/*
 * Shows a seven-day guided mission board: day labels on the left, a paged list of missions for the
 * selected day on the right, and a remaining-time caption above. Choosing a day sends message 204
 * with sub-command 0 and the day number. ListReply parses the answer into DayMissionInfo entries
 * and adds a day-completion entry. On day 7 it also adds a seven-day entry carrying a mercenary,
 * then hands the list to Context.init. Go-to, claim and list requests all use message 204, and
 * each reply handler removes itself, checks that the first byte matches its sub-command and
 * unlocks the screen when it ends.
 */
package HD.screen.newtype.daymission;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.BuffListScreen;
import HD.screen.MapObjectTransportScreen;
import HD.screen.MissionListArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.newtype.BossInfoRaidersScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.Tool;
import HD.ui.ExplainScreen;
import HD.ui.configset.group1.MainRequestToTown;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 日常引导活动界面
 * 
 */
public class DayMissionScreen extends Module {
	// 跳转表
	private final byte[] GOTO = { 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1,
			1, 0, 0, 1, 1, 1, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0,
			0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 1,
			0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1, 1, 1, 0,
			1, 0, 1, 1, 1};

	/**
	 * Client-side record of one mission row, filled by ListReply. Id 0 marks the day-completion
	 * entry and id -1 the seven-day entry. Only those two get an event, which GetBtn calls instead
	 * of sending sub-command 3.
	 */
	private class DayMissionInfo {
		public String explain = "";

		/**
		 * limit is the target count and value the progress; DayMissionComponent.init treats a row
		 * as complete only when limit is above zero and value has reached it.
		 */
		public int limit;
		public int value;

		/**
		 * hasGet chooses between the claim button and the achieved label once a row is complete;
		 * hasFinish is only counted to build the day-completion entry.
		 */
		public boolean hasGet;
		public boolean hasFinish;

		/**
		 * Holds the Prop objects shown by RewardListScreen. m is set only on the seven-day entry,
		 * where it replaces the reward box with a mercenary button.
		 */
		public Vector rewards = new Vector();
		public Mercenary m;

		public DayEventConnect event;
		public int id;

		public DayMissionInfo() {
		}
	}

	// 解释表
	private Hashtable<String, String> explain = new Hashtable<String, String>();
	/**
	 * Loads key=value lines into the explain table, keyed by mission id as text, which ExplainBtn
	 * later looks up. A line with no '=' makes indexOf return -1, so substring throws and the
	 * catch skips that line. A line of only spaces passes the empty check, trims to empty and is
	 * skipped the same way. Only the first '=' splits, so a value may itself contain '='.
	 */
	private void readLocalTxt() {
		InputStream in = GameManage
				.getLocalResourceAsStream("daymission_explain.dat");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String initStr = null;
		while (true) {
			// 单行出错时跳过该行继续读取
			try {
				if ((initStr = reader.readLine()) == null)
					break;
				// 过滤注释行
				if (initStr.equals("") || initStr.charAt(0) == '#')
					continue;
				// 封装初始数据
				initStr = new String(initStr.trim());
				String key = initStr.substring(0, initStr.indexOf('='));
				String value = initStr.substring(initStr.indexOf('=') + 1);

				explain.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// These two entries are put after the file is read, so they replace any file lines keyed 0
		// or -1; those keys match the ids ListReply gives the two summary entries.
		explain.put("0", "完成今日所有引导任务可获取丰厚奖品。");
		explain.put("-1", "完成七日所有引导任务可获取丰厚奖品。");
	}

	// 切换界面
	private void changeModule(Module m) {
		// Removing this screen before loading the target means the board is not left loaded
		// beneath the new module.
		GameManage.remove(this);
		GameManage.loadModule(m);
	}

	/**
	 * Maps a mission id to the screen where the player can work on it. Ids in the two
	 * sendGotoReply groups are forwarded to the server instead of opening a screen, and an id with
	 * no case does nothing. GotoBtn only appears for ids whose GOTO entry is 1, so that table and
	 * this switch must be kept in step.
	 */
	private void eventGoto(int id) {
		switch (id) {
		case 1:
			changeModule(new MainRequestToTown());
			break;
		case 63:
		case 69:
		case 79:
			changeModule(new ExpeditionScreen());
			break;
		case 84:
			changeModule(new MissionListArea());
			break;
		case 39:
			changeModule(new BaseScreen(BaseScreen.SHOPCITY));
			break;
		case 71:
			changeModule(new BaseScreen(BaseScreen.CREATE));
			break;
		case 41:
			changeModule(new BossInfoRaidersScreen());
			break;
		case 50:
		case 66:
		case 70:
		case 75:
		case 76:
		case 77:
		case 42:
			sendGotoReply(id);
			break;
		case 11:
		case 56:
			changeModule(new FigureScreen(FigureScreen.TRANSFER));
			break;
		case 46:
		case 21:
			changeModule(new FigureScreen(FigureScreen.STATE));
			break;
		case 64:
			changeModule(new WorldBossBaseScreen());
			break;
		case 18:
		case 61:
		case 83:
			changeModule(new RechargeBaseScreen());
			break;
		case 58:
		case 81:
			changeModule(new DungeonScreen());
			break;
		case 19:
			changeModule(new BattleTeamScreen());
			break;
		case 25:
		case 24:
			changeModule(new FriendScreen());
			break;
		case 33:
		case 34:
		case 2:
		case 3:
		case 14:
		case 15:
			sendGotoReply(id);
			break;
		case 85:
			changeModule(new MapObjectTransportScreen());
			break;
		case 43:
			changeModule(new GuildScreen());
			break;
		case 78:
			changeModule(new PersonalAchievementScreen());
			break;
		case 20:
			changeModule(new FigureScreen(FigureScreen.RUNE));
			break;
		case 55:
			changeModule(new WorkshopBaseScreen());
			break;
		case 22:
			// Both VIP and SVIP players get through; anyone else sees a message and stays on this
			// screen.
			if (!MapManage.role.isVip() && !MapManage.role.svip.isSVIP()) {
				MessageBox.getInstance().sendMessage("您还不是VIP玩家，只有VIP玩家可以使用随身仓库");
			} else {
				changeModule(new VipFunctionScreen());
			}
			break;
		case 40:
			changeModule(new BuffListScreen());
			break;
		}
	}

	/**
	 * Registers GotoReply before sending, so the answer has a handler, then sends sub-command 2
	 * with the mission id as a short. Unlike the list and claim requests, this does not lock the
	 * screen first.
	 */
	private void sendGotoReply(int id) {
		try {
			NetReply reply = new GotoReply();
			GameManage.net.addReply(reply);

			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			gdos.writeByte(2);
			gdos.writeShort(id);
			stream.send((byte) -52);// 204
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Locks input, registers ListReply, then sends sub-command 0 with the day (1 to 7) as one
	 * byte; ListReply unlocks the screen once the answer is parsed.
	 */
	private void sendDayReply(int day) {
		Config.lockScreen();
		try {
			NetReply reply = new ListReply();
			GameManage.net.addReply(reply);

			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			gdos.writeByte(0);
			gdos.writeByte(day);
			stream.send((byte) -52);// 204
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Image bg;
	private Plate plate;

	/**
	 * readLocalTxt runs first so explanations are ready, and bg is a 608-wide frame image shared
	 * by every mission row. Building the Plate builds the LabelList, whose init already sends the
	 * request for day 1, so the table and bg are both set before that request goes out.
	 */
	public DayMissionScreen() {
		readLocalTxt();
		
		bg = new LinearFrame(ImageReader.getImage("rect5.png", ImageReader.UI), 608).getImage();

		plate = new Plate();
	}

	@Override
	public void paint(Graphics g) {
		// The centre is recomputed from GameCanvas.width and height on every frame rather than
		// stored once.
		Config.renderBackGround(g);

		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				3);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored. Release and drag are always forwarded, so a press
		// that slides off a button still gets its pushed state cleared.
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

	/**
	 * Custom claim action for the two summary entries. DayEvent and SevenDayEvent implement it and
	 * receive the row so they can call finish on success.
	 */
	private interface DayEventConnect {
		void action(Context.DayMissionComponent dmc);
	}

	/**
	 * Content area of the plate, 880 by 376, owning the day labels, the mission list and the
	 * pager; ListReply fills it through init. A press goes only to the first child it hits, while
	 * release and drag go to all three.
	 */
	private class Context extends JObject {
		private LabelList labelList;
		private DayMissionList list;
		private NextPage nextPage;

		private CString lasttime;

		public Context() {
			initialization(x, y, 880, 376, anchor);

			// Leaves 64 pixels under the labels for the pager drawn at the bottom.
			labelList = new LabelList(240, getHeight() - 64);

			list = new DayMissionList();

			nextPage = new NextPage();
		}

		/**
		 * Called from ListReply for every day answer; it rebuilds the time caption and resets the
		 * list to page 0. A negative remaining time is clamped, so endtime 1000 with nowtime 6000
		 * shows zero.
		 */
		public void init(long nowtime, long endtime, Vector daymission) {
			lasttime = new CString(Config.FONT_20, "引导任务剩余时间："+Tool.getLastTimeDHMinCn(Math.max(0,endtime - nowtime)));
			lasttime.setInsideColor(0xffffff);
			
			list.init(daymission);
		}

		@Override
		public void paint(Graphics g) {
			// The caption is placed 24 pixels above the content and 128 left of its centre; the
			// pager sits 16 pixels above the bottom, centred under the labels.
			labelList.position(getLeft(), getTop(), 20);
			labelList.paint(g);

			list.position(getRight(), getTop(), 24);
			list.paint(g);

			nextPage.position(labelList.getMiddleX(), getBottom() - 16, 33);
			nextPage.paint(g);
			
			// lasttime stays null until the first list answer arrives, so nothing is drawn there
			// before then.
			if (lasttime != null) {
				lasttime.position(getMiddleX()-128, getTop()-24, 36);
				lasttime.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (labelList.collideWish(x, y)) {
				labelList.pointerPressed(x, y);
			} else if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			} else if (nextPage.collideWish(x, y)) {
				nextPage.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			labelList.pointerReleased(x, y);

			list.pointerReleased(x, y);

			nextPage.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			labelList.pointerDragged(x, y);

			list.pointerDragged(x, y);

			nextPage.pointerDragged(x, y);
		}

		/**
		 * Pages the mission entries five at a time. A fresh DayMissionComponent is created for
		 * each shown entry whenever the page changes, so pressed states never carry across pages.
		 */
		private class DayMissionList extends JObject {
			private final byte LIMIT = 5;

			private int page;
			private Vector data;
			private Vector render;

			public DayMissionList() {
				initialization(x, y, 624, 376, anchor);

				render = new Vector();
			}

			public void init(Vector data) {
				this.data = data;
				this.page = 0;

				create();
			}

			private void create() {
				render.removeAllElements();
				// size is the end index, not a count: with 12 entries on page 2 it is 10 + min(5,
				// 2) = 12, so entries 10 and 11 are built.
				int size = page * LIMIT
						+ Math.min(LIMIT, data.size() - page * LIMIT);
				for (int i = page * LIMIT; i < size; i++) {
					DayMissionComponent dmc = new DayMissionComponent(bg);
					dmc.init((DayMissionInfo) data.elementAt(i));
					render.addElement(dmc);
				}
			}

			public int getPage() {
				return page;
			}

			/**
			 * Returns the page count, rounding up: 12 entries give 3 pages, 10 give 2, an empty
			 * list gives 0, and 1 is reported before init has supplied data.
			 */
			public int getLIMIT() {
				if (data == null)
					return 1;
				return data.size() % LIMIT == 0 ? data.size() / LIMIT : data
						.size()
						/ LIMIT + 1;
			}

			/**
			 * Wraps from the first page to the last, which is (size - 1) / 5, so 12 entries jump
			 * from page 0 to page 2. Paging relies on data having been set by init.
			 */
			public void pageUp() {
				if (page > 0) {
					page--;
				} else {
					page = (data.size() - 1) / LIMIT;
				}
				create();
			}

			/**
			 * Moves on while the next page still starts inside the data, otherwise wraps to 0.
			 * With 12 entries, page 2 tests 15 < 12 and returns to page 0.
			 */
			public void pageDown() {
				if ((page + 1) * LIMIT < data.size()) {
					page++;
				} else {
					page = 0;
				}
				create();
			}

			@Override
			public void paint(Graphics g) {
				for (int i = 0; i < render.size(); i++) {
					DayMissionComponent dmc = (DayMissionComponent) render
							.elementAt(i);
					// Rows are stacked 76 pixels apart from the top of the list.
					dmc.position(getMiddleX(), getTop() + i * 76, 17);
					dmc.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Every row under the pointer is pressed, not just the first one found.
				for (int i = 0; i < render.size(); i++) {
					DayMissionComponent dmc = (DayMissionComponent) render
							.elementAt(i);
					if (dmc.collideWish(x, y)) {
						dmc.pointerPressed(x, y);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < render.size(); i++) {
					DayMissionComponent dmc = (DayMissionComponent) render
							.elementAt(i);
					dmc.pointerReleased(x, y);
				}
			}
		}

		/**
		 * One mission row: progress text, description, reward or mercenary button, explanation
		 * button and a state slot. The state is chosen once in init and is replaced only by
		 * finish.
		 */
		private class DayMissionComponent extends Component {
			private ImageObject bg;
			private CString value;
			private CString context;
			private JObject rewardBlock;
			private JButton explain;
			private JObject state;

			private DayMissionInfo ai;

			public DayMissionComponent(Image img) {
				bg = new ImageObject(img);
				explain = new ExplainBtn();
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void init(DayMissionInfo ai) {
				this.ai = ai;

				// Builds the progress text with colour markers: grey before the value while below
				// the limit, yellow once it is reached, then white for the slash and limit. Value
				// 3 of limit 5 gives ¤cccccc3¤ffffff/5.
				StringBuffer sb = new StringBuffer();
				if (ai.value < ai.limit) {
					sb.append('\u00a4');
					sb.append("cccccc");
				} else {
					sb.append('\u00a4');
					sb.append("ffff00");
				}
				sb.append(ai.value).append('\u00a4').append("ffffff")
						.append("/").append(ai.limit);
								
				value = new CString(Config.FONT_18, sb.toString());
				value.setInsideColor(0xffffff);
								
				context = new CString(Config.FONT_ITALIC_20, "· "
						+ ai.explain);
				context.setInsideColor(0xfafff0);

				// The seven-day entry carries a mercenary, so it shows a button that opens the
				// mercenary's details instead of the reward box.
				if (ai.m == null) {
					rewardBlock = new RewardBlock();
				} else {
					rewardBlock = new MercenaryBtn();
				}

				// A limit of zero or less counts as unfinished, so a day-completion entry for a
				// day with no missions never offers a claim. An unfinished row gets a go-to button
				// only when its id lies inside GOTO and that entry is 1; a negative id such as -1
				// always gets the in-progress label.
				if (ai.limit <= 0 || ai.value < ai.limit) {
					if (ai.id >= GOTO.length || ai.id < 0
							|| GOTO[ai.id] != 1) {
						state = new CString(Config.FONT_20, "进行中");
						((CString) state).setInsideColor(0xffff00);
					} else {
						state = new GotoBtn();
					}
				} else if (!ai.hasGet) {
					state = new GetBtn();
				} else {
					state = new CString(Config.FONT_20, "已达成");
					((CString) state).setInsideColor(0x00ff00);
				}
			}

			/**
			 * Called by the reply handlers on success code 0. Once the state is a label, press and
			 * release no longer reach a button in that slot.
			 */
			private void finish() {
				state = new CString(Config.FONT_20, "已达成");
				((CString) state).setInsideColor(0x00ff00);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);

				if (value != null) {
					value.position(getRight() - 276, getBottom() - 16, 40);
					value.paint(g);
				}

				if (context != null) {
					context.position(getLeft() + 24, getTop() + 14, 20);
					context.paint(g);
				}

				rewardBlock.position(bg.getRight() - 200,
						bg.getMiddleY() - 2, 10);
				rewardBlock.paint(g);

				explain.position(getRight() - 152, getMiddleY() - 2,
						3);
				explain.paint(g);

				if (state != null) {
					state.position(getRight() - 64, getMiddleY() - 2,
							3);
					state.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only the two button kinds are pressable; label states fail the instanceof test
				// and are skipped.
				if (state != null
						&& (state instanceof GetBtn || (state instanceof GotoBtn))) {
					JButton btn = (JButton) state;
					if (btn.collideWish(x, y)) {
						btn.push(true);
					}
				}

				// A hit on the reward or mercenary button returns early, so the same touch cannot
				// also press the explanation button.
				if (rewardBlock.collideWish(x, y)
						&& rewardBlock instanceof RewardBlock) {
					((RewardBlock) rewardBlock).push(true);
					return;
				} else if (rewardBlock.collideWish(x, y)
						&& rewardBlock instanceof MercenaryBtn) {
					((MercenaryBtn) rewardBlock).push(true);
					return;
				}

				if (explain.collideWish(x, y)) {
					explain.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// An action runs only when the button was pressed and the release is still inside
				// it. push(false) runs in every case to clear the pressed look.
				if (state != null
						&& (state instanceof GetBtn || (state instanceof GotoBtn))) {
					JButton btn = (JButton) state;
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}

				if (rewardBlock instanceof RewardBlock) {
					RewardBlock rewor = (RewardBlock) rewardBlock;
					if (rewor.ispush() && rewor.collideWish(x, y)) {
						rewor.action();
					}
					rewor.push(false);
				} else if (rewardBlock instanceof MercenaryBtn) {
					MercenaryBtn mb = (MercenaryBtn) rewardBlock;
					if (mb.ispush() && mb.collideWish(x, y)) {
						mb.action();
					}
					mb.push(false);
				}

				if (explain.ispush() && explain.collideWish(x, y)) {
					explain.action();
				}
				explain.push(false);
			}

			/**
			 * Looks up DayMissionScreen.this.explain, because a plain explain here would find
			 * DayMissionComponent's button field of that name. If the id has no entry, nothing
			 * opens. The ExplainScreen is two fifths of the canvas in each dimension and is loaded
			 * without removing this screen.
			 */
			private class ExplainBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_introduction.png", ImageReader.WORD);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (ai != null) {
						String str = DayMissionScreen.this.explain.get(String.valueOf(ai.id));
						if (str != null) {
							GameManage.loadModule(new ExplainScreen(str,
									GameCanvas.width * 2 / 5,
									GameCanvas.height * 2 / 5));
						}
					}
				}

			}

			/**
			 * Hands the mission id to eventGoto, which either replaces this screen or sends a
			 * sub-command 2 request.
			 */
			private class GotoBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_goto.png", ImageReader.WORD);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (ai != null) {
						eventGoto(ai.id);
					}
				}

			}

			/**
			 * Summary entries claim through their event. Ordinary missions lock the screen and
			 * send sub-command 3 with the mission id, and GetRewardRepley unlocks it; without an
			 * ai, the id written is 0.
			 */
			private class GetBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_getreward.png", ImageReader.WORD);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (ai != null && ai.event != null) {
						ai.event.action(DayMissionComponent.this);
					} else {
						try {
							Config.lockScreen();

							NetReply reply = new GetRewardRepley();
							GameManage.net.addReply(reply);

							SendStream stream = new SendStream();
							GameDataOutputStream gdos = stream.getGdos();
							gdos.writeByte(3);
							if (ai != null) {
								gdos.writeShort(ai.id);
							} else {
								gdos.writeShort(0);
							}
							stream.send((byte) -52);// 204
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				/**
				 * Handles the sub-command 3 answer. A second byte of 0 marks the row achieved; the
				 * other codes only show a message. A first byte other than 3 is passed over with
				 * no message.
				 */
				private class GetRewardRepley implements NetReply {

					@Override
					public String getKey() {
						return String.valueOf(204);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Removal happens before the try block, so the handler does not stay
						// registered even if parsing throws.
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream stream = new GameDataInputStream(
									bais);

							// The second byte selects the message, and code 0 also finishes this
							// row; the screen is unlocked afterwards even if reading fails.
							if (stream.readByte() == 3) {
								switch (stream.readByte()) {
								case 3:
									MessageBox.getInstance().sendMessage(
											"任务尚未完成");
									break;
								case 4:
									MessageBox.getInstance().sendMessage(
											"已经领取过奖励了");
									break;
								case 0:
									finish();
									MessageBox.getInstance().sendMessage(
											"领取成功，奖励已发送至邮箱！");
									break;
								case 2:
									MessageBox.getInstance().sendMessage(
											"任务编号错误");
									break;
								case 1:
									MessageBox.getInstance().sendMessage(
											"已超过任务期限");
									break;
								case 5:
									MessageBox.getInstance().sendMessage(
											"该奖励还不能领取");
									break;
								default:
									MessageBox.getInstance().sendMessage(
											"领取失败！");
									break;
								}
							}

							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						Config.UnlockScreen();
					}

				}

			}

			/**
			 * Reward box button. Its background shifts one pixel right and down while pressed, and
			 * its action opens the reward list on top of the board.
			 */
			private class RewardBlock extends JButton {
				private ImageObject bg;
				private ImageObject icon;

				public RewardBlock() {
					bg = new ImageObject(getImage("block.png", ImageReader.UI));
					icon = new ImageObject(getImage("box_gold.png",
							ImageReader.ICON));
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						bg.position(getMiddleX() + 1, getMiddleY() + 1,
								3);
					} else {
						bg.position(getMiddleX(), getMiddleY(), 3);
					}
					bg.paint(g);

					icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					icon.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (ai != null)
						GameManage
								.loadModule(new RewardListScreen(ai.rewards));
				}
			}

			/**
			 * Mercenary button for the seven-day entry. Its icon is read from /res/r.png and drawn
			 * three pixels left of centre, and its action opens MercenaryInfoScreen for ai.m.
			 */
			private class MercenaryBtn extends JButton {
				private ImageObject bg, icon;

				public MercenaryBtn() {
					bg = new ImageObject(getImage("block.png", ImageReader.UI));

					Image image = null;
					try {
						image = Image.createImage("/res/r.png");
					} catch (IOException e) {
						e.printStackTrace();
					}
					icon = new ImageObject(image);

					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						bg.position(getMiddleX() + 1, getMiddleY() + 1,
								3);
					} else {
						bg.position(getMiddleX(), getMiddleY(), 3);
					}
					bg.paint(g);

					icon.position(bg.getMiddleX() - 3, bg.getMiddleY(),
							3);
					icon.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (ai != null && ai.m != null) {
						GameManage.loadModule(new MercenaryInfoScreen(ai.m));
					}
				}

			}
		}

		/**
		 * Pager under the day labels that reads and moves the mission list's page; the page count
		 * comes from getLIMIT.
		 */
		private class NextPage extends NextPageShell {

			public NextPage() {
				super(208);
			}

			@Override
			protected int getPage() {
				return list.getPage();
			}

			@Override
			protected int getPageLimit() {
				return list.getLIMIT();
			}

			@Override
			protected void pageUp() {
				list.pageUp();
			}

			@Override
			protected void pageDown() {
				list.pageDown();
			}
		}
	}

	/**
	 * Day selector with seven labels; choosing a different label requests that day, which is its
	 * 0-based position plus one.
	 */
	private class LabelList extends PreciseList {

		public LabelList(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			// Labels are named through getDay(i + 1), so list index i stands for day i + 1.
			for (int i = 0; i < 7; i++) {
				String day = "第" + getDay(i+1) + "天";
				addOption(new Label(day));
			}

			// The first day starts selected to match the sendDayReply(1) sent right after.
			if (selected == null && !isEmpty()) {
				selected = (Label) firstElement();
				selected.selected(true);
			}
			
			sendDayReply(1);
		}

		private Label selected;

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			// A label is marked pushed only when isDragged reports true for this press.
			if (isDragged()) {
				Label mc = (Label) getObject(x, y);
				if (mc != null) {
					mc.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// A release within the drag threshold, on a pushed label that is not already selected,
			// moves the selection and requests that day. Tapping the current day again sends
			// nothing.
			if (!overDraggedHeight(y)) {
				Label mc = (Label) getObject(x, y);
				if (mc != null && mc.ispush()) {
					if (selected != mc) {
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						mc.selected(true);
						selected = mc;
						sendDayReply(indexOf(selected)+1);
					}
				}
			}

			// All labels are cleared afterwards, so a pushed state lasts for one press only.
			Vector data = getOptions();
			for (int i = 0, size = data.size(); i < size; i++) {
				Label mc = (Label) data.elementAt(i);
				mc.push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			// Once a drag passes the threshold, the selected label's pushed state is cleared.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}

		private class Label extends JLabel {

			public Label(String dec) {
				super(Config.FONT_22BLODIT, dec);
			}

		}

		/**
		 * Turns 1 to 7 into Chinese numerals for the labels; any other value gives an empty
		 * string.
		 */
		private String getDay(int date) {
			switch (date) {
			case 1:
				return "一";
			case 2:
				return "二";
			case 3:
				return "三";
			case 4:
				return "四";
			case 5:
				return "五";
			case 6:
				return "六";
			case 7:
				return "七";
			default:
				return "";
			}
		}

	}

	/**
	 * Claims the seven-day reward. It registers a handler for the sub-command 5 answer, then sends
	 * sub-command 5 with a fixed second byte of 1.
	 */
	private class SevenDayEvent implements DayEventConnect {

		@Override
		public void action(final Context.DayMissionComponent dmc) {
			NetReply reply = new NetReply() {

				@Override
				public String getKey() {
					return String.valueOf(204);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream stream = new GameDataInputStream(
								bais);
						// Only a sub-command 5 answer is handled; code 0 finishes the row, other
						// codes show a message, and the screen is unlocked in every case.
						if (stream.readByte() == 5) {
							switch (stream.readByte()) {
							case 3:
								MessageBox.getInstance().sendMessage(
										"尚未完成七日任务");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("任务类型错误");
								break;
							case 0:
								dmc.finish();
								MessageBox.getInstance().sendMessage(
										"领取成功，奖励已发送至邮箱！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("已超过任务期限");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("该奖励已领取");
								break;
							case 5:
								MessageBox.getInstance().sendMessage(
										"该奖励还不能领取");
								break;
							default:
								MessageBox.getInstance().sendMessage("操作失败！");
								break;
							}
						}

						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			};
			// The handler is registered before the request is sent, so an answer never arrives
			// with no handler in place.
			GameManage.net.addReply(reply);

			try {
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(5);
				gdos.writeByte(1);
				stream.send((byte) -52);// 204
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Claims the day-completion reward with sub-command 4 and the day byte that came from the list
	 * answer that built the entry.
	 */
	private class DayEvent implements DayEventConnect {
		private byte day;

		public DayEvent(byte day) {
			this.day = day;
		}

		@Override
		public void action(final Context.DayMissionComponent dmc) {
			NetReply reply = new NetReply() {

				@Override
				public String getKey() {
					return String.valueOf(204);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream stream = new GameDataInputStream(
								bais);
						// Only a sub-command 4 answer is handled; code 0 finishes the row and
						// every path ends by unlocking the screen.
						if (stream.readByte() == 4) {
							switch (stream.readByte()) {
							case 3:
								MessageBox.getInstance().sendMessage("尚未完成当日任务");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("日期错误");
								break;
							case 0:
								dmc.finish();
								MessageBox.getInstance().sendMessage(
										"领取成功，奖励已发送至邮箱！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("已超过任务期限");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("该奖励已领取");
								break;
							case 5:
								MessageBox.getInstance().sendMessage(
										"该奖励还不能领取");
								break;
							default:
								MessageBox.getInstance().sendMessage("操作失败！");
								break;
							}
						}

						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Config.UnlockScreen();
				}

			};
			GameManage.net.addReply(reply);

			try {
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(4);
				gdos.writeByte(day);
				stream.send((byte) -52);// 204
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses the sub-command 0 answer into the mission list. The read order must match the
	 * server's: day, now and end times, the mission count and each mission with its rewards, then
	 * the day-completion entry, then on day 7 the seven-day entry. An exception before the final
	 * init leaves the board as it was, and the screen is still unlocked.
	 */
	private class ListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(204);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream stream = new GameDataInputStream(bais);

				// Answers for other sub-commands are skipped, but the screen is still unlocked
				// below.
				if (stream.readByte() == 0) {
					byte day = stream.readByte();
					long nowtime = stream.readLong();
					long endtime = stream.readLong();
					Vector daymission = new Vector();
					
					// Each mission is its id, explain, limit, value, finished and claimed flags,
					// then its reward count and rewards.
					int size = stream.readInt();
					for (int i = 0; i < size; i++) {
						DayMissionInfo ai = new DayMissionInfo();

						ai.id = stream.readShort();
						ai.explain = stream.readUTF();
						ai.limit = stream.readInt();
						ai.value = stream.readInt();
						ai.hasFinish = stream.readBoolean();
						ai.hasGet = stream.readBoolean();

						int rsize = stream.readInt();
						for (int j = 0; j < rsize; j++) {
							int code = stream.readInt();
							String name = stream.readUTF();
							String explain = stream.readUTF();
							byte type = stream.readByte();
							// Masking with 0xff reads the byte unsigned, so a byte of -56 gives id
							// 200; level is read the same way.
							int id = stream.readByte() & 0xff;
							int value = stream.readInt();
							short amounts = stream.readShort();
							int iconCode = stream.readInt();
							byte function = stream.readByte();
							byte grade = stream.readByte();
							short price = stream.readShort();
							int level = stream.readByte() & 0xff;
							byte cwt = stream.readByte();
							String createfrom = stream.readUTF();
							byte binging = stream.readByte();


							Prop prop = null;

							// Rewards of type 7 are built as Equipment. Their extra fields sit
							// right after the common ones and must be read before the next reward
							// starts.
							if (type == 7) {
								prop = new Equipment();
								Equipment equip = (Equipment) prop;
								equip.setEquiplevel(stream.readByte());
								equip.setSlot(stream.readByte());
								equip.setAtk(stream.readShort());
								equip.setMag(stream.readShort());
								equip.setDef(stream.readShort());
								equip.setInv(stream.readShort());
								equip.setCri(stream.readShort());
								equip.setHit(stream.readShort());
								equip.setAvo(stream.readShort());
								equip.setRat(stream.readShort());
								equip.setStr(stream.readShort());
								equip.setCon(stream.readShort());
								equip.setSpi(stream.readShort());
								equip.setWis(stream.readShort());
								equip.setAgi(stream.readShort());
								equip.setLuk(stream.readShort());
								equip.setCate(stream.readByte());
								equip.setDurable(stream.readShort());
								equip.setMaxDurable(stream.readShort());
							}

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
							prop.setSellPrice(price);
							prop.setLevel(level);
							prop.setCreateWayType(cwt);
							prop.setCreateFrom(createfrom);
							prop.setBinging(binging);

							prop.create();

							ai.rewards.addElement(prop);
						}

						daymission.addElement(ai);
					}

					{
						// The day-completion entry is built on the client: limit is the mission
						// count and value the number with hasFinish set, so 4 finished out of 6
						// reads 4/6. Only its claimed flag and its rewards come from the stream.
						int finishs = 0;
						for (int i = 0; i < daymission.size(); i++) {
							DayMissionInfo ai = (DayMissionInfo) daymission
									.elementAt(i);
							if (ai.hasFinish) {
								finishs++;
							}
						}
						DayMissionInfo ai = new DayMissionInfo();
						ai.id = 0;
						ai.explain = "完成今日所有任务";
						ai.limit = daymission.size();
						ai.value = finishs;
						ai.hasGet = stream.readBoolean();

						int rsize = stream.readInt();
						for (int j = 0; j < rsize; j++) {
							int code = stream.readInt();
							String name = stream.readUTF();
							String explain = stream.readUTF();
							byte type = stream.readByte();
							int id = stream.readByte() & 0xff;
							int value = stream.readInt();
							short amounts = stream.readShort();
							int iconCode = stream.readInt();
							byte function = stream.readByte();
							byte grade = stream.readByte();
							short price = stream.readShort();
							int level = stream.readByte() & 0xff;
							byte cwt = stream.readByte();
							String createfrom = stream.readUTF();
							byte binging = stream.readByte();


							Prop prop = null;

							if (type == 7) {
								prop = new Equipment();
								Equipment equip = (Equipment) prop;
								equip.setEquiplevel(stream.readByte());
								equip.setSlot(stream.readByte());
								equip.setAtk(stream.readShort());
								equip.setMag(stream.readShort());
								equip.setDef(stream.readShort());
								equip.setInv(stream.readShort());
								equip.setCri(stream.readShort());
								equip.setHit(stream.readShort());
								equip.setAvo(stream.readShort());
								equip.setRat(stream.readShort());
								equip.setStr(stream.readShort());
								equip.setCon(stream.readShort());
								equip.setSpi(stream.readShort());
								equip.setWis(stream.readShort());
								equip.setAgi(stream.readShort());
								equip.setLuk(stream.readShort());
								equip.setCate(stream.readByte());
								equip.setDurable(stream.readShort());
								equip.setMaxDurable(stream.readShort());
							}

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
							prop.setSellPrice(price);
							prop.setLevel(level);
							prop.setCreateWayType(cwt);
							prop.setCreateFrom(createfrom);
							prop.setBinging(binging);

							prop.create();

							ai.rewards.addElement(prop);
						}
						// The event makes GetBtn send sub-command 4 for this day instead of
						// sub-command 3.
						ai.event = new DayEvent(day);
						daymission.addElement(ai);
					}
					
					// Only the day 7 answer carries the seven-day entry; its limit, value and
					// claimed flag are read from the stream, unlike the day-completion entry.
					if (day == 7) {
						DayMissionInfo ai = new DayMissionInfo();
						ai.id = -1;
						ai.explain = "完成七日所有任务";
						ai.limit = stream.readInt();
						ai.value = stream.readInt();
						ai.hasGet = stream.readBoolean();

						Mercenary m = new Mercenary();
						m.setCode(stream.readInt());
						m.setId(stream.readInt());
						m.setName(stream.readUTF());
						byte count = stream.readByte();
						int[] actionData = new int[count];
						for (int i = 0; i < count; i++) {
							actionData[i] = stream.readInt();
						}
						m.setActionData(actionData);
						m.setStr(stream.readInt());
						m.setCon(stream.readInt());
						m.setSpi(stream.readInt());
						m.setWis(stream.readInt());
						m.setAgi(stream.readInt());
						m.setLuk(stream.readInt());
						m.setConstellation(stream.readUTF());
						m.setJob(JobData.getJobType(stream.readUTF()));
						m.setType(stream.readByte());
						m.setLevel(stream.readByte());
						m.setExp(stream.readInt());
						m.setNextexp(stream.readInt());
						m.setHp(stream.readInt());
						m.setMaxhp(stream.readInt());
						m.setMp(stream.readInt());
						m.setMaxmp(stream.readInt());
						m.setAtk(stream.readShort());
						m.setDef(stream.readShort());
						m.setMag(stream.readShort());
						m.setInv(stream.readShort());
						m.setHit(stream.readShort());
						m.setAvo(stream.readShort());
						m.setRat(stream.readShort());
						// These values arrive as ints and are cast to short, which keeps only the
						// low 16 bits.
						m.setLoa((short) stream.readInt());
						m.setPar((short) stream.readInt());
						m.setCtk((short) stream.readInt());
						m.setSwi((short) stream.readInt());
						m.setFoc((short) stream.readInt());
						m.setMed((short) stream.readInt());
						m.setSna((short) stream.readInt());
						m.setCom((short) stream.readInt());
						m.setEve((short) stream.readInt());

						// hasEquipSkill maps each skill id, as text, to its Skill, so the last
						// group can add levels to a skill met in an earlier group.
						Hashtable hasEquipSkill = new Hashtable();
						// First group: ids marked superior are stored in the map only, not added
						// to the mercenary here.
						byte ucount = stream.readByte();
						for (int i = 0; i < ucount; i++) {
							short id = stream.readShort();
							Skill skill = SkillLibrary.getSkill(id);
							skill.setSuperior(true);
							hasEquipSkill.put(String.valueOf(id), skill);
						}
						// Second group: learned skills with level, exp, next exp and cost, each
						// added to the mercenary.
						byte count2 = stream.readByte();
						for (int i = 0; i < count2; i++) {
							short id = stream.readShort();
							Skill skill = SkillLibrary.getSkill(id);
							skill.setLevel(stream.readByte());
							skill.setExp(stream.readInt());
							skill.setNextexp(stream.readInt());
							skill.setExpend((short) (stream.readByte() & 0xff));
							m.addSkill(skill);
							hasEquipSkill.put(String.valueOf(id), skill);
						}
						// Third group uses a short count. Each skill starts at level 1 and is
						// added unless its function type is 7, 8 or 9, but it is put in the map in
						// every case.
						short count3 = stream.readShort();
						for (int i = 0; i < count3; i++) {
							short id = stream.readShort();
							Skill skill = SkillLibrary.getSkill(id);
							skill.setLevel((byte) 1);

							if (skill.getFunctionType() != 7
									&& skill.getFunctionType() != 8
									&& skill.getFunctionType() != 9) {
								m.addSkill(skill);
							}
							hasEquipSkill.put(String.valueOf(id), skill);
						}
						// Fourth group adds a level bonus to the mapped skill, or to a fresh
						// library skill, so level 3 plus bonus 2 becomes 5. A skill not yet on the
						// mercenary, such as one from the first group, is added now.
						byte count4 = stream.readByte();
						for (int i = 0; i < count4; i++) {
							short id = stream.readShort();
							byte level = stream.readByte();
							byte expend = stream.readByte();
							Skill skill = (Skill) hasEquipSkill.get(String
									.valueOf(id));
							if (skill == null) {
								skill = SkillLibrary.getSkill(id);
								hasEquipSkill.put(String.valueOf(id), skill);
							}

							skill.setLevel((byte) (skill.getLevel() + level));
							skill.setExpend((short) (expend & 0xff));

							if (m.getSkill().indexOf(skill) == -1) {
								m.addSkill(skill);
							}
						}

						m.setGrowthStr(stream.readShort());
						m.setGrowthCon(stream.readShort());
						m.setGrowthSpi(stream.readShort());
						m.setGrowthWis(stream.readShort());
						m.setGrowthAgi(stream.readShort());
						m.setGrowthLuk(stream.readShort());
						m.setLoyalty(stream.readByte());

						m.setWater(stream.readInt());
						m.setFire(stream.readInt());
						m.setWind(stream.readInt());
						m.setSoil(stream.readInt());

						m.setEvolutionLevel(stream.readByte());

						ai.m = m;

						ai.event = new SevenDayEvent();
						daymission.addElement(ai);
					}
					
					// Passing the list to Context resets the page to 0 and rebuilds the rows and
					// the time caption.
					plate.context.init(nowtime, endtime, daymission);
				}

				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Config.UnlockScreen();
		}

	}

	/**
	 * Handles the sub-command 2 answer: code 0 needs no action, other codes show a message, and
	 * the screen is unlocked in every case.
	 */
	private class GotoReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(204);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream stream = new GameDataInputStream(bais);

				if (stream.readByte() == 2) {
					switch (stream.readByte()) {
					case 0:
						// goto succeeded
						break;
					case 1:
						MessageBox.getInstance().sendMessage("已超过任务期限");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("任务编号错误");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("此任务已完成");
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败！");
						break;
					}
				}

				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Config.UnlockScreen();
		}

	}

	/**
	 * Outer 904 by 480 frame; closing it removes the whole board. Context is kept in a field
	 * because ListReply writes into it through plate.context.
	 */
	private class Plate extends InfoPlate {
		private Context context;

		public Plate() {
			super(904, 480);

			setLine(getImage("line8.png", ImageReader.UI));
			
			super.setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					GameManage.remove(DayMissionScreen.this);
				}
			});
			
			context = new Context();

			setTitle(new Title());
			
			setContext(context);
		}

	}

	/**
	 * Plate title: the text is centred in an object sized to fit it.
	 */
	private class Title extends JObject {
		private CString context = new CString(Config.FONT_BLOD_ITALIC_28, "●  七日嘉年华");

		public Title() {
			context.setInsideColor(0xfafff0);
			
			initialization(x, y, context.getWidth(), context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			context.position(getMiddleX(), getMiddleY(), 3);
			context.paint(g);
		}
		
	}

	/**
	 * Module listing the rewards of one mission. It is loaded on top of the board, and closing it
	 * removes only this module.
	 */
	private class RewardListScreen extends Module {
		private RewardPlate plate;

		public RewardListScreen(Vector rewards) {
			plate = new RewardPlate();
			plate.init(rewards);
		}

		@Override
		public void paint(Graphics g) {
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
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

		private class RewardPlate extends InfoPlate {
			private Center center;

			public RewardPlate() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 224,
					3);

				super.setBgImage(getImage("rect12.png", ImageReader.UI));

				super.addFunctionBtn(new CloseBtn());
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 奖励一览表");
				title.setInsideColor(0xffffff);
				super.setTitle(title);

				// The grid is inset 48 pixels in width and 96 in height from the plate.
				center = new Center(getWidth() - 48, getHeight() - 96);
				super.setContext(center);
			}

			/**
			 * Adds one PropBlock per reward, in the order the list answer delivered them; an empty
			 * vector leaves the grid empty.
			 */
			public void init(Vector rewards) {
				for (int i = 0; i < rewards.size(); i++) {
					PropBlock pb = new PropBlock();
					pb.add((Prop) rewards.elementAt(i));
					center.addOption(pb);
				}
			}

			private class Center extends PropComponentList {

				public Center(int w, int h) {
					super(w, h);

					super.setRowDes(10);
					super.setColDes(24);
				}

				@Override
				protected void action(PropShellConnect m) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

					Prop prop = m.getProp();
					ItemInfoScreenData iisd = new ItemInfoScreenData(
							new AnyItemInfo(prop.getType(), prop.getId()));
					iisd.position(GameCanvas.width >> 1,
							GameCanvas.height >> 1, 3);
					GameManage.loadModule(iisd);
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
					// Removes only the reward list, returning to the mission board beneath it.
					GameManage.remove(RewardListScreen.this);

				}

			}
		}

	}

}
