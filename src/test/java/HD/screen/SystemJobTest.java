/*
 * Creates one role, brings it into town, and then runs a fixed chain of steps in a single test:
 * the tutorial, the system menu settings, return to the cover, the seven-day guide, level-up,
 * reincarnation, the artifacts list, an appearance change and the action-test arrows. The order
 * matters because each step builds on the last. The tutorial leaves the role at level 1 with no
 * experience, the daily guide then grants gold, gems and experience, levelUp expects the resulting
 * level 3, and looks spends those gems. Server-side results are read from the server's properties
 * state file through stored. Client state is read through reflective get/field lookups on modules
 * found on the desktop.
 */
package HD.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import A.begin.Begin;
import HD.screen.data.ConfigScreenData;
import HD.restrict.screen.RestrictOpenScreen;
import HD.data.instance.Player;
import HD.screen.blessing.screen.BlessingBaseScreen;
import HD.screen.blessing.screen.PlayerImageScreen;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.newtype.GameGuide;
import HD.screen.newtype.ReceiveArtifactScreen;
import HD.screen.newtype.ReincarnationScreen;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import npc.RoleManage;
import HD.screen.newtype.LevelupScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.RechargeRewardScreen;
import HD.messagebox.MessageBox;
import engineModule.GameCanvas;
import HD.screen.newtype.NotifyGuideScreen;
import HD.screen.newtype.daymission.DayMissionScreen;
import HD.ui.map.topbutton.TopButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.screen.BuffListScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.group1.MainRequestToMainMenu;
import HD.ui.map.MapScreenUI;
import Test.ActionTestScreen;
import javax.microedition.lcdui.Graphics;
import android.media.MediaPlayer;
import android.media.SoundPool;
import belroVel.Media;
import belroVel.Voice;
import device.JobTest;
import map.MapManage;
import telderen.game.main.R;
import toolPack.Record;

/**
 * 系统菜单与设置、升级与功能开放、每日指引、转生与改头换面：开机一次进城镇，然后一步一件事。
 */
public class SystemJobTest extends JobTest {

	/**
	 * stored returns the entry of the first role with exactly this name, so this name is what ties
	 * state-file lookups to the role this test creates.
	 */
	private static final String NAME = "七号";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			// Read as UTF-8 because role names and values are Chinese, whereas Properties.load on
			// a raw InputStream would decode ISO-8859-1.
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// Roles are numbered role.0, role.1 and so on, and the scan stops at the first index with
		// no name. The result is null when no role has this name or when the role has no such key.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/**
	 * The file is re-read on every call, so polling sees each rewrite by the server. Calling
	 * value.equals turns a missing key into false instead of throwing.
	 */
	private Callable<Boolean> storedIs(final String key, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return value.equals(stored(key));
			}
		};
	}

	/**
	 * Compares presence with the wanted state, so the same helper waits for a module either to
	 * appear (there = true) or to disappear (there = false).
	 */
	private static Callable<Boolean> onDesktop(final Class<?> c, final boolean there) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (desktop(c) != null) == there;
			}
		};
	}

	/** 模块 m 的 plate 的关闭按钮 */
	private void closePlate(final Class<?> m) throws Exception {
		closePlate(m, null);
	}

	/** 模块 m 的 plate 的关闭按钮（plate 的 closeBtn，或者类名为 name 的功能按钮） */
	private void closePlate(final Class<?> m, String name) throws Exception {
		// The button is resolved once, before the loop. It is the plate's own closeBtn when name
		// is null, otherwise the function button with that simple class name.
		Object close = name == null ? get(get(desktop(m), "plate"), "closeBtn") : plateButton(get(desktop(m), "plate"), name);
		// Taps at most ten times, 300 ms apart, stopping as soon as the module leaves. If the
		// module is still there after that, the assertion fails with its class name.
		for (int i = 0; i < 10 && desktop(m) != null; i++) {
			tapOn(close);
			phone.pass(300);
		}
		assertNull(m.getName(), desktop(m));
	}

	/** 每日指引列表里的各行（等到列表从服务器来了） */
	private java.util.Vector<?> guideRows() throws Exception {
		until("guide list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = desktop(DayMissionScreen.class);
				// The list counts as loaded only when its render vector holds exactly two rows:
				// row 0 is the objective and row 1 the day reward, as dailyGuide uses them.
				return s != null && ((java.util.Vector<?>) get(get(get(get(s, "plate"), "context"), "list"), "render")).size() == 2;
			}
		}, 10000);
		phone.pass(500);
		return (java.util.Vector<?>) get(get(get(get(desktop(DayMissionScreen.class), "plate"), "context"), "list"), "render");
	}

	/** 列表第 i 行的按钮（去完成/领取），没有按钮时是它的字 */
	private Object guideButton(int i) throws Exception {
		// state is either a button (GotoBtn or GetBtn) or plain text when nothing is left to do.
		// Callers tell them apart by simple class name.
		return get(guideRows().elementAt(i), "state");
	}

	/** 系统按钮：摇杆开着在右下角一排，关着在功能按钮的上面 */
	private void openSystemMenu() throws Exception {
		// Config.rocker selects the tap point: (1140, 688) in the bottom-right row when the
		// joystick is on, (1212, 615) otherwise.
		tapUntil("system menu", Config.rocker ? "tap 1140 688" : "tap 1212 615", onDesktop(ConfigScreenData.class, true));
		until("settings read", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// ConfigScreenData's later field becomes null once the settings reply has been
				// applied. Before that the two icon rows that later steps tap do not exist yet.
				return field(ConfigScreenData.class, desktop(ConfigScreenData.class), "later") == null;
			}
		}, 10000);
		phone.pass(500);
	}

	private static ConfigStatus status() throws Exception {
		return (ConfigStatus) field(ConfigScreenData.class, desktop(ConfigScreenData.class), "status");
	}

	private void closeSystemMenu() throws Exception {
		// Taps (860, 207) repeatedly until ConfigScreenData has left the desktop.
		tapUntil("system menu closed", "tap 860 207", onDesktop(ConfigScreenData.class, false));
	}

	private static MediaPlayer player() throws Exception {
		// Reads Media's static player field; it is null until some music has been created.
		return (MediaPlayer) field(Media.class, null, "player");
	}

	private static Callable<Boolean> musicPlaying() {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MediaPlayer p = player();
				// Checks Robolectric's ShadowMediaPlayer state rather than isPlaying, so the test
				// follows the shadow's own lifecycle of the player.
				return p != null && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED;
			}
		};
	}

	/**
	 * A single test, so booting and logging in happen once. Reordering the calls breaks later
	 * steps: reincarnation expects level 3 from levelUp, and looks expects the 10 gems granted by
	 * dailyGuide.
	 */
	@Test
	public void systemGrowthAndLooks() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		newbieGuide();
		systemMenu();
		toggles();
		music();
		rocker();
		pixels();
		help();
		returnToMainMenu();
		dailyGuide();
		levelUp();
		reincarnation();
		artifacts();
		looks();
		actionNumberArrows();
	}

	/** 桌面上新手引导第 n 步的画面正在做的一段（类名为 connect、已经指着要点的东西），没有时为 null */
	private static Object guideStep(int n, String connect) throws Exception {
		for (Object m : desktop()) {
			// Finds the module NewHandEventScreen<n>. Only its first runCode entry is examined,
			// and that entry must have class connect and report initFinish().
			if (m.getClass().getSimpleName().equals("NewHandEventScreen" + n)) {
				java.util.Vector<?> run = (java.util.Vector<?>) get(m, "runCode");
				Object c = run.isEmpty() ? null : run.firstElement();
				// A step that is present but not yet initialised counts as absent, so callers
				// never tap a target that has not been placed yet.
				if (c != null && c.getClass().getSimpleName().equals(connect) && ((HD.newhand.connect.NewHandConnect) c).initFinish()) {
					return c;
				}
			}
		}
		return null;
	}

	/** 等新手引导第 n 步；NPC 还在说话时点一下往下说 */
	private Object guideStep(final int n, final String connect, final boolean talk) throws Exception {
		// Polls for up to 30 s. While waiting, and only when talk is set, taps (640, 680) to
		// advance an NPC dialogue if a talking module is showing.
		until("guide step " + n, () -> {
			if (guideStep(n, connect) != null) {
				return true;
			}
			for (Object m : desktop()) {
				if (talk && (m.getClass().getSimpleName().equals("EventModule") || m.getClass().getSimpleName().equals("NewHandEventScreen0"))) {
					phone.command("tap 640 680");
					// Taps at most once per poll, even when several talking modules are on the
					// desktop.
					break;
				}
			}
			phone.pass(800);
			return false;
		}, 30000);
		phone.pass(800);
		// Queried again after the 800 ms pause, so the result can be null if the guide has already
		// moved past this step.
		return guideStep(n, connect);
	}

	/** 地图上第 no 号 NPC */
	private static Npc npc(int no) throws Exception {
		// Linear search of RoleManage.npcHash by npcNO. Returns null when no NPC on the loaded map
		// has that number.
		for (Object n : RoleManage.npcHash.values()) {
			if (((Npc) n).npcNO == no) {
				return (Npc) n;
			}
		}
		return null;
	}

	/**
	 * 新手教学：开启，旁白以后照着引导一步一步做：按住大祭司（54 号），点对话，接受他的任务「拜见修女」，点任务条上的它，
	 * 任务面板的传送，传到修女（61 号）身边，同她说话，再找另一位修女（60 号）交任务（10 声望），最后的说明点掉
	 */
	private void newbieGuide() throws Exception {
		// The confirm button is fetched before polling, so the request screen must already be on
		// the desktop when this method starts.
		final Object open = plateButton(get(desktop(HD.newhand.NewHandRequestScreen.class), "plate"), "ConfirmBtn");
		until("guide opened", () -> {
			if (desktop(HD.newhand.NewHandRequestScreen.class) != null) {
				tapOn(open);
				phone.pass(300);
			}
			return desktop(HD.newhand.NewHandRequestScreen.class) == null;
		}, 10000);
		guideStep(0, "TouchPriest", true);
		Npc priest = npc(54);
		// Holds at (24, 30) from the NPC's posx/posy. holdGame presses and holds instead of
		// tapping, because a plain tap does not select an NPC.
		holdGame(priest.posx + 24, priest.posy + 30);
		tapOn(get(guideStep(1, "PriestTalkFunction", false), "o"));
		tapOn(get(guideStep(2, "TouchAccpetButton", true), "o"));
		// data.task.1_0 reads 1 once the task has been accepted and 2 once it has been handed in
		// (checked further down).
		until("accepted", storedIs("data.task.1_0", "1"), 10000);
		tapOn(get(guideStep(3, "TouchTaskInfoRect", false), "o"));
		tapOn(get(guideStep(4, "TouchTranferButton", false), "o"));
		// Step 5 points at its lastTransfer entry. Tapping it moves the role, and the state file
		// then records row 15.
		tapOn(get(guideStep(5, "TouchNpcTranfer", false), "lastTransfer"));
		Npc nun = (Npc) get(guideStep(6, "TouchNun", false), "npc");
		assertEquals("15", stored("row"));
		holdGame(nun.posx + 24, nun.posy + 20);
		nun = (Npc) get(guideStep(7, "TouchNun2", true), "npc");
		// .met is recorded once the first nun has been spoken to. The second nun, returned by step
		// 7, is the one the task is handed in to.
		assertEquals("1", stored("data.task.1_0.met"));
		holdGame(nun.posx + 24, nun.posy + 30);
		tapOn(get(guideStep(8, "TouchCompleteButton", true), "completeButton"));
		guideStep(9, "TaskEnd", false);
		until("handed in", storedIs("data.task.1_0", "2"), 10000);
		assertEquals("10", stored("prestige"));
		// The task pays 10 prestige and no experience, so the role is still level 1 with 0 exp
		// when the later steps start.
		assertEquals("0", stored("exp"));
		// Taps the centre of the game area (width >> 1, height >> 1) to dismiss the closing
		// explanation.
		tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
		until("guide over", () -> guideStep(9, "TaskEnd") == null, 5000);
		assertEquals(2, HD.newhand.NewHandManage.block[0]);
	}

	/** 系统菜单：设置从服务器读来以后两排图标才有 */
	private void systemMenu() throws Exception {
		openSystemMenu();
		// finish() reports that the settings have arrived, which is the state the toggle taps
		// below need.
		assertTrue(status().finish());
		assertEquals(0, status().getValue(4));
	}

	/** 交易、好友、组队三个开关：关菜单时写到服务器，再打开时读回来 */
	private void toggles() throws Exception {
		// The three toggles sit at y = 465 (x = 522, 605, 688). The taps are 300 ms apart, and
		// nothing is written to the server until the menu is closed.
		phone.command("tap 522 465");
		phone.pass(300);
		phone.command("tap 605 465");
		phone.pass(300);
		phone.command("tap 688 465");
		phone.pass(300);
		closeSystemMenu();
		// 交易第 4 位、好友第 1 位、组队第 5 位
		until("settings stored", storedIs("settings", String.valueOf(1 << 4 | 1 << 1 | 1 << 5)), 5000);
		openSystemMenu();
		assertTrue(status().getValue(ConfigStatus.SYS_TRADING) > 0);
		assertTrue(status().getValue(ConfigStatus.SYS_FRIEND) > 0);
		assertTrue(status().getValue(ConfigStatus.SYS_TEAM) > 0);
		// SYS_CHALLENGE was never tapped, so after the store-and-reload round trip it must still
		// be 0.
		assertEquals(0, status().getValue(ConfigStatus.SYS_CHALLENGE));
	}

	/** 声音：地图音乐在手机的放音器上循环放着；关掉时音效停、记录为 0，再开时音乐重新放 */
	private void music() throws Exception {
		// Map music starts on entering town, so it should already be playing.
		until("map music", musicPlaying(), 5000);
		assertTrue(player().isLooping());
		SoundPool pool = (SoundPool) field(Voice.class, null, "soundPool");
		// Clears the pool's play record first, so the wasResourcePlayed check further down sees
		// only sounds played after this point.
		shadowOf(pool).clearPlayed();
		// (440, 465) is the sound toggle. This tap turns sound off, and the second tap further
		// down turns it back on.
		phone.command("tap 440 465");
		phone.pass(500);
		assertFalse(Media.isplaying);
		assertFalse(Voice.getState());
		// The saved ConfigMusic record reads 0 after switching off, and 1 after switching on
		// again.
		assertEquals(0, Record.loadDate("ConfigMusic", (byte) 9, 1));
		// 关掉以前放了一声“取消”
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.cancel));
		// 循环的音乐放了几遍，主线程照样走
		phone.pass(1000);
		phone.command("tap 440 465");
		phone.pass(500);
		assertTrue(Media.isplaying);
		assertEquals(1, Record.loadDate("ConfigMusic", (byte) 9, 1));
		// The music restarts asynchronously, hence the poll rather than an immediate check.
		until("music again", musicPlaying(), 5000);
	}

	/** 摇杆：关掉后地图上没有摇杆，再开又有 */
	private void rocker() throws Exception {
		// The same MapScreenUI instance is checked throughout, so its rocker field has to be
		// cleared and then set again on that object.
		final MapScreenUI ui = desktop(MapManage.class).mapScreenUI;
		assertNotNull(field(MapScreenUI.class, ui, "rocker"));
		// (765, 465) is the joystick toggle. Config.rocker changes at once, and the ConfigRocker
		// record reads 0 once the menu is closed.
		phone.command("tap 765 465");
		phone.pass(300);
		closeSystemMenu();
		assertFalse(Config.rocker);
		assertEquals(0, Record.loadDate("ConfigRocker", (byte) 9, 1));
		until("rocker gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(MapScreenUI.class, ui, "rocker") == null;
			}
		}, 3000);
		// Config.rocker is false at this point, so openSystemMenu taps the alternative position
		// (1212, 615).
		openSystemMenu();
		phone.command("tap 765 465");
		phone.pass(300);
		assertTrue(Config.rocker);
		until("rocker back", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(MapScreenUI.class, ui, "rocker") != null;
			}
		}, 3000);
	}

	/** 显示像素：选 1280x720，关掉时问要不要关游戏；取消（无害的错）回到系统菜单，什么都没存 */
	private void pixels() throws Exception {
		// (852, 465) opens the resolution screen, which takes the system menu's place on the
		// desktop.
		tapUntil("pixel screen", "tap 852 465", onDesktop(ConfigScreenData.class, false));
		phone.pass(500);
		// Selects 1280x720, then closes the screen; the close brings up the question about closing
		// the game.
		phone.command("tap 866 390");
		phone.pass(300);
		phone.command("tap 860 338");
		phone.pass(800);
		// (706, 416) cancels that question, so the pixel record must remain unwritten.
		phone.command("tap 706 416");
		until("back to the system menu", onDesktop(ConfigScreenData.class, true), 3000);
		assertFalse(Record.getRmsState("pixel"));
		// The same wait as in openSystemMenu, so the next step finds the menu's icons ready.
		until("settings read", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(ConfigScreenData.class, desktop(ConfigScreenData.class), "later") == null;
			}
		}, 10000);
		phone.pass(500);
	}

	/** 帮助：系统菜单关掉，地图指南打开；关闭按钮关掉它 */
	private void help() throws Exception {
		// (835, 315) opens the map guide, and the system menu is gone by the time the guide is
		// there.
		tapUntil("game guide", "tap 835 315", onDesktop(GameGuide.class, true));
		assertNull(desktop(ConfigScreenData.class));
		phone.pass(500);
		tapUntil("game guide closed", "tap 1182 171", onDesktop(GameGuide.class, false));
	}

	/** 回主菜单：确认后回到封面，同一个客户端再登录进城 */
	private void returnToMainMenu() throws Exception {
		openSystemMenu();
		// (755, 315) asks whether to return to the main menu. (572, 416) confirms, which brings
		// back the cover (Begin) and removes the town map.
		tapUntil("back to the main menu?", "tap 755 315", onDesktop(MainRequestToMainMenu.class, true));
		phone.pass(500);
		tapUntil("cover", "tap 572 416", onDesktop(Begin.class, true));
		assertNull(desktop(MapManage.class));
		loginAgain();
		// The newbie prompt may appear again on login, so it is skipped only when it is actually
		// showing.
		if (desktop(HD.newhand.NewHandRequestScreen.class) != null) {
			skipNewhandPrompt();
		}
	}

	/** 封面上再选服务器、开始同一个角色，进城 */
	private void loginAgain() throws Exception {
		chooseServer();
		until("role list again", roleList(1), 15000);
		// (244, 399) starts the only role in the list.
		tapUntil("start again", "tap 244 399", onDesktop(MapManage.class, true));
		until("town map again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// Town counts as ready only when no map change is pending and the map's role
				// carries this test's name.
				return m != null && m.getChangeMap() == null && MapManage.role != null && MapManage.role.name.equals(NAME);
			}
		}, 40000);
		phone.pass(1000);
	}

	/**
	 * 七日指引：再次登录时通知出来，顶上多了指引按钮；目标（状态列表）去完成时服务器记下，
	 * 领它的金币，再领这天的宝石
	 */
	private void dailyGuide() throws Exception {
		// The notice appears on this second login, and the top bar gains its guide button.
		until("guide notice", onDesktop(NotifyGuideScreen.class, true), 10000);
		assertNotNull(get(MapScreenUI.topBtns, "buttonGuide"));
		phone.pass(500);
		// Taps the notice's button on each poll until the daily guide screen opens.
		until("guide", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				NotifyGuideScreen n = desktop(NotifyGuideScreen.class);
				if (n != null) {
					tapOn(get(n, "btn"));
					phone.pass(300);
				}
				return desktop(DayMissionScreen.class) != null;
			}
		}, 10000);
		Object goBuffs = guideButton(0);
		// Row 0 is the objective. Its GotoBtn leads to the buff list, and opening that list counts
		// the objective on the server (data.guide.1.40).
		assertEquals("GotoBtn", goBuffs.getClass().getSimpleName());
		tapOn(goBuffs);
		until("buff list", onDesktop(BuffListScreen.class, true), 5000);
		until("objective counted", storedIs("data.guide.1.40", "1"), 5000);
		phone.pass(500);
		closePlate(BuffListScreen.class);
		// 顶上的指引按钮再打开
		tapOn(get(MapScreenUI.topBtns, "buttonGuide"));
		// After the objective is done, row 0's button turns into GetBtn.
		Object take = guideButton(0);
		assertEquals("GetBtn", take.getClass().getSimpleName());
		tapOn(take);
		// The gold comes out at exactly 100, so the role holds only this reward's gold at this
		// point.
		until("gold given", storedIs("gold", "100"), 5000);
		assertEquals("1", stored("data.guide.1.40.got"));
		// 日奖励：这天的目标都做了，领宝石和经验
		tapOn(guideButton(1));
		until("gems given", storedIs("gems", "10"), 5000);
		assertEquals("1", stored("data.guide.1.got"));
	}

	/** InfoPlate plate 上类名为 name 的功能按钮 */
	private static Object plateButton(Object plate, String name) throws Exception {
		// Matches buttons in btnArea by simple class name. The first match wins, and the result is
		// null when nothing matches.
		for (Object b : ((java.util.Vector<?>) get(get(plate, "btnArea"), "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * 升级：日奖励的 500 经验升了两级（100+400），升级面板一级一级地出来，关掉后 3 级的“每日登录奖励”
	 * 开放提示出来，带着它的简介和去看的按钮
	 */
	private void levelUp() throws Exception {
		until("level 3 stored", storedIs("level", "3"), 5000);
		// Exp is back at 0 because the two levels consume all 500: 100 for level 2 plus 400 for
		// level 3.
		assertEquals("0", stored("exp"));
		until("level-up panel", onDesktop(LevelupScreen.class, true), 10000);
		// One panel appears per level gained, 2 and then 3. Each panel has to be closed before the
		// next one appears.
		for (int level = 2; level <= 3; level++) {
			final int shown = level;
			until("panel " + level, new Callable<Boolean>() {
				public Boolean call() throws Exception {
					LevelupScreen l = desktop(LevelupScreen.class);
					Object plate = l == null ? null : get(l, "activity");
					// The panel counts only once its stop flag is set. Until then the poll neither
					// checks the level nor taps.
					if (plate == null || !(Boolean) get(plate, "stop")) {
						return false;
					}
					// This assertion sits inside the poll, so a panel showing the wrong level
					// fails the test at once.
					assertEquals(shown, get(get(plate, "center"), "nextLevel"));
					// 第一下点掉计数，关闭按钮才出来
					Object close = plateButton(get(plate, "plate"), "CloseBtn");
					if (close == null) {
						tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
						phone.pass(300);
						return false;
					}
					return true;
				}
			}, 10000);
			// The CloseBtn is looked up again here, because the poll only reported that it exists.
			tapOn(plateButton(get(get(desktop(LevelupScreen.class), "activity"), "plate"), "CloseBtn"));
			phone.pass(800);
		}
		assertEquals(3, MapManage.role.level);
		// Reaching level 3 unlocks the daily login reward, which is announced by
		// RestrictOpenScreen.
		until("feature unlocked", onDesktop(RestrictOpenScreen.class, true), 5000);
		RestrictOpenScreen open = desktop(RestrictOpenScreen.class);
		assertNotNull(get(open, "event"));
		// 提示里是 restrict.dat 中这一功能的简介
		assertTrue(((CString) ((java.util.Vector<?>) get(open, "ask", "context", "list", "v")).elementAt(0)).getString()
				.endsWith("每日登录奖励功能的简介。"));
		// 开放提示的跳转按钮打开每日登录奖励：领今天的，再领一次（无害的错）服务器说领过了
		tapOn(plateButton(get(open, "ask"), "OpenBtn"));
		until("unlock notice closed", onDesktop(RestrictOpenScreen.class, false), 5000);
		loginReward(true);
		// 关掉以后是累计充值奖励（充值从没付过）
		until("recharge rewards", onDesktop(RechargeRewardScreen.class, true), 5000);
		phone.pass(1000);
		// The recharge reward screen is closed with its CancelBtn rather than a closeBtn.
		closePlate(RechargeRewardScreen.class, "CancelBtn");
		closePlate(DayMissionScreen.class);
	}

	/** 每日登录奖励：first 时领今天的 100 金币（第一天的），然后再领一次：今天已经领过了，服务器不再给；关掉 */
	private void loginReward(boolean first) throws Exception {
		until("login rewards", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				EveryDayRewardScreen e = desktop(EveryDayRewardScreen.class);
				// later being null marks the reward data as loaded, so GetBtn is present to be
				// found.
				return e != null && get(e, "later") == null;
			}
		}, 10000);
		phone.pass(1000);
		Object get = plateButton(get(desktop(EveryDayRewardScreen.class), "plate"), "GetBtn");
		// Gold is read before claiming, so the expectation is relative: the 100 gold from the
		// daily guide becomes 200.
		final String gold = stored("gold");
		if (first) {
			tapOn(get);
			until("login reward given", storedIs("gold", String.valueOf(Integer.parseInt(gold) + 100)), 5000);
			assertEquals("1", stored("data.activity.login.count"));
			phone.pass(2500);
		}
		// The same GetBtn is tapped a second time. The server must refuse, and the count must stay
		// at 1.
		tapOn(get);
		until("taken today", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return messages().contains("今天已经领过了！");
			}
		}, 5000);
		assertEquals("1", stored("data.activity.login.count"));
		closePlate(EveryDayRewardScreen.class, "CloseBtn");
	}

	/** 按住游戏坐标 (x, y) 一会儿：点到 NPC 时，按住才算点它 */
	private void holdGame(int x, int y) throws Exception {
		// Scales game coordinates to the 1280-wide touch space. For example, with GameCanvas.width
		// 640, s = 2 and (100, 50) is held at (200, 100). A 300 ms drag that starts and ends at
		// one point acts as a press-and-hold.
		float s = 1280f / GameCanvas.width;
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
	}

	/** 按住神官，功能环出来后点 connect 类的那一项 */
	private void priestFunction(final String connect) throws Exception {
		Npc priest = null;
		// Picks the NPC named 神官. If several match, the last one found is used.
		for (Object n : RoleManage.npcHash.values()) {
			if ("神官".equals(((Npc) n).name)) {
				priest = (Npc) n;
			}
		}
		holdGame(priest.posx + 24, priest.posy + 30);
		until("priest's ring", onDesktop(NpcFunctionList.class, true), 15000);
		phone.pass(1500);
		// Taps the bk of every ring entry whose connect has that simple class name.
		for (Object lab : desktop(NpcFunctionList.class).group.vec) {
			if (get(lab, "connect").getClass().getSimpleName().equals(connect)) {
				tapOn(get(lab, "bk"));
			}
		}
	}

	/** 确认框上点确定 */
	private void confirmDialog() throws Exception {
		until("dialog", onDesktop(RequestScreen.class, true), 5000);
		phone.pass(500);
		RequestScreen dialog = desktop(RequestScreen.class);
		// Presses the confirm button of the dialog's ask frame, then waits 800 ms for the dialog
		// to react.
		tapOn(get(get(dialog, "ask"), "confirm"));
		phone.pass(800);
	}

	/**
	 * 转生：神官的功能环上点转生，转生前后的样子是服务器给的；3 级就转生（无害的错：要 99 级）被服务器拒绝，
	 * 角色还是 3 级、没有转生
	 */
	private void reincarnation() throws Exception {
		priestFunction("ZhuanSheng");
		until("reincarnation screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ReincarnationScreen r = desktop(ReincarnationScreen.class);
				return r != null && get(r, "later") == null;
			}
		}, 15000);
		// p1 is the role as it is now (level 3, not reincarnated); p2 is the preview after
		// reincarnation (level 1, one reincarnation).
		Object data = get(desktop(ReincarnationScreen.class), "data");
		assertEquals(3, ((Player) get(data, "p1")).getLevel());
		assertEquals(0, ((Player) get(data, "p1")).getReincarnation());
		assertEquals(1, ((Player) get(data, "p2")).getLevel());
		assertEquals(1, ((Player) get(data, "p2")).getReincarnation());
		phone.pass(500);
		tapOn(get(get(get(desktop(ReincarnationScreen.class), "plate"), "context"), "btn"));
		// 没有选元素水晶：确认后再问一次
		confirmDialog();
		confirmDialog();
		until("answered", onDesktop(RequestScreen.class, false), 5000);
		phone.pass(1500);
		// The server refuses, so level and reincarnation are unchanged and the reincarnation
		// screen stays open.
		assertEquals("0", stored("reincarnation"));
		assertEquals("3", stored("level"));
		assertNotNull(desktop(ReincarnationScreen.class));
	}

	/** 神器：转生界面的神器按钮打开领取界面，列着服务器给的五件神器（每转一件），关掉回到转生界面 */
	private void artifacts() throws Exception {
		phone.pass(500);
		tapOn(get(get(get(desktop(ReincarnationScreen.class), "plate"), "context"), "artifactBtn"));
		until("artifacts", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ReceiveArtifactScreen a = desktop(ReceiveArtifactScreen.class);
				return a != null && (Boolean) get(get(a, "data"), "finish");
			}
		}, 10000);
		// The artifact screen replaces the reincarnation screen, and closing it brings the
		// reincarnation screen back.
		assertNull(desktop(ReincarnationScreen.class));
		java.util.Vector<?> list = (java.util.Vector<?>) get(get(desktop(ReceiveArtifactScreen.class), "data"), "artifacts");
		assertEquals(5, list.size());
		assertEquals("神器·壹", ((HD.data.prop.Prop) list.elementAt(0)).getName());
		phone.pass(1000);
		tapOn(plateButton(get(desktop(ReceiveArtifactScreen.class), "plate"), "CloseBtn"));
		until("back to reincarnation", onDesktop(ReincarnationScreen.class, true), 5000);
		phone.pass(500);
		tapOn(plateButton(get(desktop(ReincarnationScreen.class), "plate"), "CloseBtn"));
		until("reincarnation closed", onDesktop(ReincarnationScreen.class, false), 5000);
	}

	/**
	 * 改头换面：神官的重塑打开祝福界面，换到形象页，头发换下一种，确定后扣掉日奖励的 10 宝石、服务器记下新头发，
	 * 重新登录后地图上的角色是新头发
	 */
	private void looks() throws Exception {
		// Index 2 of the action data is the hair; it is remembered here so the change can be
		// verified after the next login.
		final int hair = MapManage.role.getActionData()[2];
		priestFunction("ChongSu");
		until("blessing", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				BlessingBaseScreen b = desktop(BlessingBaseScreen.class);
				return b != null && get(b, "later") == null;
			}
		}, 15000);
		phone.pass(500);
		// fm[1] is the second function-bar tab, whose page is a PlayerImageScreen.
		tapOn(((FunctionBar) get(get(desktop(BlessingBaseScreen.class), "bottomArea"), "bar")).fm[1]);
		until("looks tab", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				BlessingBaseScreen b = desktop(BlessingBaseScreen.class);
				return get(b, "screen") instanceof PlayerImageScreen && get(b, "later") == null;
			}
		}, 10000);
		phone.pass(500);
		Object center = get(get(desktop(BlessingBaseScreen.class), "screen"), "center");
		// Options row 1 is the hair row; its right arrow moves to the next style.
		tapOn(get(((java.util.Vector<?>) get(center, "options")).elementAt(1), "rightArrow"));
		phone.pass(500);
		tapOn(get(get(center, "explain"), "confirmBtn"));
		confirmDialog();
		until("looks stored", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored("data.looks.hair") != null;
			}
		}, 5000);
		// The change cost exactly the 10 gems granted by dailyGuide, leaving 0.
		assertEquals("0", stored("gems"));
		final int chosen = Integer.parseInt(stored("data.looks.hair"));
		assertTrue(chosen != hair);
		// 形象更改成功，请重新登录：确定后回到封面，再进城
		until("changed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object m : desktop()) {
					if (m.getClass().getSimpleName().equals("DefinedScreen")) {
						return true;
					}
				}
				return false;
			}
		}, 5000);
		phone.pass(500);
		// Taps cancel on the defined dialog of every DefinedScreen showing, which leads back to
		// the cover.
		for (Object m : desktop()) {
			if (m.getClass().getSimpleName().equals("DefinedScreen")) {
				tapOn(get(get(m, "defined"), "cancel"));
			}
		}
		until("cover", onDesktop(Begin.class, true), 10000);
		loginAgain();
		assertEquals(chosen, MapManage.role.getActionData()[2]);
		// 3 级以后进城，每日登录奖励自己打开（这台手机今天还没打开过）；今天的已经领过
		loginReward(false);
	}

	/** 动作测试画面（人物的图不在这台手机上，只画选择框）：点动作号右边的箭头，号加一；再点左边的，减回去 */
	private void actionNumberArrows() throws Exception {
		// Built directly rather than taken from the desktop, and driven through direct pointer
		// calls on the screen.
		ActionTestScreen screen = new ActionTestScreen();
		JObject.JObject select = (JObject.JObject) get(screen, "actionSelect");
		// Placed at the right edge and painted onto an off-screen image, so the arrows have
		// positions for getMiddleX/getMiddleY before they are pressed.
		select.position(GameCanvas.width - 24, 128, Graphics.RIGHT | Graphics.TOP);
		select.paint(main.GameManage.shadeImage(GameCanvas.width, GameCanvas.height).getGraphics());
		for (String arrow : new String[] { "rightArrow", "leftArrow" }) {
			JObject.JObject a = (JObject.JObject) get(select, arrow);
			screen.pointerPressed(a.getMiddleX(), a.getMiddleY());
			screen.pointerReleased(a.getMiddleX(), a.getMiddleY());
			// The index goes from 0 to 1 after the right arrow and back to 0 after the left one.
			// The assertion message names the arrow that failed.
			assertEquals(arrow, arrow.equals("rightArrow") ? 1 : 0, get(select, "index"));
		}
	}
}
