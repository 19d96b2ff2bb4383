/*
 * A single JUnit test drives the game client through player-versus-player features in one fixed
 * sequence. It covers the PvP toggle, robbing another player, NPC and guard challenges, the
 * crusade token, dueling a player in the field, cross-server teams and the level 40 gladiator
 * arena. Input arrives in three ways: phone commands, taps on objects reached by reflection, and
 * messages from a scripted socket client (Player) that stands in as the second player. Results are
 * checked on the client desktop, in the chat lists and in the server's state properties file. Each
 * step relies on state left by earlier ones: the win count, the token dropped by the guard, the
 * peer's team and the peer's position, so the calls in pvpArena cannot be reordered freely.
 */
package HD.screen.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;

import HD.battle.JBattle;
import HD.order.ORDER_TOURNAMENT;
import HD.restrict.screen.RestrictOpenScreen;
import HD.screen.component.PropAmountScreen;
import HD.ui.pack.PropBoxShell;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.LevelupScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.SportsBattleReportScreen;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.screen.sports.screen.TournamentScreen;
import HD.screen.sports.screen.TournamentShopScreen;
import HD.crossservice.BattleListScreen;
import HD.crossservice.BattleTeamInfoData;
import HD.crossservice.EditTeamScreen;
import HD.crossservice.ServerBattleBaseScreen;
import HD.crossservice.ServerTeamData;
import HD.crossservice.TeamListScreen;
import HD.screen.newtype.MercenaryEnjoyScreen;
import JObject.PreciseList;
import HD.data.prop.Prop;
import HD.screen.component.PropFunctionScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.messagebox.Message;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.ui.askframe.AskFrame;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import JObject.JObject;
import device.JobTest;
import device.Player;
import engineModule.GameCanvas;
import map.MapManage;
import menu.list.function.NpcFunctionLab;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import battle.Role;
import npc.RoleManage;
import ysj.main.GameView;

/**
 * 玩家对战、竞技场、跨服战：开机一次进城镇，另一个玩家是测试的套接字客户端（device.Player）；对战模式开关、在城里劫掠
 * （安全区，不行）、挑战教头（NPC）、卫兵的守卫挑战（赢了掉讨伐令）、讨伐令（没有这个人）、野外的挑战玩家和应战；
 * 跨服战；升到 40 级进角斗场：买参赛次数（没有宝石）、商店（没有角斗点）、参赛，和另一个玩家的角色打。
 */
public class PvpArenaJobTest extends JobTest {

	/** 这个测试的服务器每赢两场有佣兵要求加入：赢了卫兵，自己有一个佣兵可以组跨服战队 */
	@BeforeClass
	public static void startServer() throws Exception {
		// The property is set before JobTest.startServer so that it is already in place when the
		// server starts.
		System.setProperty("gameserver.joinWins", "2");
		JobTest.startServer();
	}

	/**
	 * The role is created under this name, and every stored() lookup for the player's own data
	 * goes through it.
	 */
	private static final String NAME = "武者";
	/** 战斗菜单：攻击、特技、逃跑；子菜单第一项 */
	private static final String ATTACK = "tap 826 545", STUNT = "tap 1067 545", ESCAPE = "tap 1227 545", FIRST = "tap 720 545";

	/** 服务器状态文件里名叫 name 的角色的 key 项 */
	private static String stored(String name, String key) throws Exception {
		// Reads the whole state file on each call, so the values always reflect the latest write
		// rather than a cached copy.
		Properties p = new Properties();
		FileInputStream in;
		try {
			in = new FileInputStream(server.state);
		} catch (java.io.FileNotFoundException e) {
			// The file can be missing for a moment, so the open is retried once after 50 ms; a
			// second miss throws.
			Thread.sleep(50);
			in = new FileInputStream(server.state);
		}
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// Roles are stored as role.0.name, role.1.name and so on; the scan stops at the first
		// missing index, so any gap hides the roles after it.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (name.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		// Returns null both for an unknown role and for a key the role lacks.
		return null;
	}

	private static Npc find(String name) {
		// Scans every map NPC and returns the first one whose name matches; if two share a name,
		// the one reached first in enumeration order wins.
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	/** 系统频道里有 text */
	private static Callable<Boolean> system(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A null system channel counts as "not yet", so the caller's wait keeps polling.
				Vector v = ChatManage.getChatList(ChatManage.CHAT_SYSTEM);
				for (int i = 0; v != null && i < v.size(); i++) {
					if (((ChatString) v.elementAt(i)).getContext().contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** 按住游戏坐标 (x, y) 一会儿：点到 NPC 时，按住才算点它 */
	private void holdGame(int x, int y) throws Exception {
		// Phone commands use a 1280-wide screen, so game coordinates are scaled; with a canvas
		// width of 640, s is 2 and game (100, 50) becomes (200, 100).
		float s = 1280f / GameCanvas.width;
		// A drag from a point back to the same point with a duration of 300 acts as a
		// press-and-hold rather than a tap.
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
	}

	/** 按住 npc（NPC 或玩家）：走到旁边，等功能环出来 */
	private NpcFunctionList ring(final String name) throws Exception {
		until("free to act", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc npc = find(name);
				// The NPC must be present, not in dialog, not already showing a function, and both
				// it and the player must have stopped walking; a hold made before then can be
				// lost.
				return npc != null && npc.getDialogCon() == null && desktop(NpcFunctionList.class) == null
						&& !npc.getnpcfunction() && npc.getStepState() && MapManage.role.getStepState();
			}
		}, 15000);
		// 刚从战斗回来时按住不算：没出来再按
		until(name + "'s ring", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (desktop(NpcFunctionList.class) != null) {
					return true;
				}
				Npc npc = find(name);
				// The offsets +24 and +30 aim inside the NPC's sprite rather than at its top-left
				// position.
				holdGame(npc.posx + 24, npc.posy + 30);
				// Each attempt waits 3 s for the ring, so the 20 s budget allows about six holds.
				phone.pass(3000);
				return desktop(NpcFunctionList.class) != null;
			}
		}, 20000);
		// Gives the ring time to finish appearing before its labels are read or tapped.
		phone.pass(1500);
		return desktop(NpcFunctionList.class);
	}

	/** 功能环上叫 connect 的功能（NpcFunctionLab 的内部类名） */
	private void choose(NpcFunctionList ring, String connect) throws Exception {
		for (int i = 0; i < ring.group.vec.size(); i++) {
			NpcFunctionLab lab = (NpcFunctionLab) ring.group.vec.elementAt(i);
			// Each label is matched by the simple class name of its private connect object, read
			// by reflection, because the labels carry no readable text.
			if (field(NpcFunctionLab.class, lab, "connect").getClass().getSimpleName().equals(connect)) {
				tapOn(lab);
				return;
			}
		}
		// Fails the test at once when the ring lacks the function, instead of timing out later.
		throw new AssertionError("no " + connect + " on the ring");
	}

	/** 确认框出来，点确定 */
	private void confirm() throws Exception {
		until("asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		}, 10000);
		phone.pass(800);
		// The confirm button sits two private fields deep, RequestScreen.ask then
		// AskFrame.confirm, so it is reached by reflection.
		Object ask = field(RequestScreen.class, desktop(RequestScreen.class), "ask");
		tapOn((JObject) field(AskFrame.class, ask, "confirm"));
		// Waiting for the prompt to close keeps the next step from seeing the old RequestScreen.
		until("prompt closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) == null;
			}
		}, 10000);
	}

	private static JBattle battle() throws Exception {
		return desktop(JBattle.class);
	}

	private static Role fighter(String name) throws Exception {
		// Requires a JBattle on the desktop; roles are matched by display name.
		for (Object o : battle().htRole.values()) {
			if (name.equals(((Role) o).getName())) {
				return (Role) o;
			}
		}
		return null;
	}

	/** 回合开始：脚本放完，计时器走着，等玩家下令 */
	private void orders() throws Exception {
		until("order menu", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = battle();
				// A battle is ready for orders once it has a timer and no script is playing.
				return b != null && b.getTime() != null && !b.playingScript;
			}
		}, 30000);
		// A short pause lets the order menu settle before it is tapped.
		phone.pass(300);
	}

	private void tapRole(Role r) throws Exception {
		JBattle b = battle();
		// Converts the role's centre from battle coordinates with the battlecofX/Y scale and adds
		// the battle's stand offset to get game coordinates for tapGame.
		tapGame((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX + b.battle.standx),
				(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY + b.battle.standy));
	}

	private void beat(String foe) throws Exception {
		beat(foe, false);
	}

	/** 打 foe（stunt：用力斩）直到战斗结束，胜利画面点掉，回到地图 */
	private void beat(String foe, boolean stunt) throws Exception {
		orders();
		Role r = fighter(foe);
		assertNotNull(foe + " in the battle", r);
		while (true) {
			// A stunt needs an extra tap on the first submenu entry before the target can be
			// chosen, hence the second command.
			phone.command(stunt ? STUNT : ATTACK);
			phone.pass(1200);
			if (stunt) {
				phone.command(FIRST);
				phone.pass(1200);
			}
			tapRole(r);
			// The role's HP and dead flag are checked right after the target is tapped; when the
			// foe is already down, the loop leaves without waiting for another round.
			if (r.getTmpHP() <= 0 || r.dead()) {
				break;
			}
			until("next round or the end", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					JBattle b = battle();
					// The wait ends on any of three outcomes: the battle left the desktop, its
					// private state reached 2 (the state leave() also treats as over), or the next
					// order turn began.
					return b == null || (Byte) field(JBattle.class, b, "state") == 2 || b.getTime() != null && !b.playingScript;
				}
			}, 30000);
			// A battle that ended during the round must not be given another order.
			if ((Byte) field(JBattle.class, battle(), "state") == 2) {
				break;
			}
			phone.pass(300);
		}
		leave();
	}

	/** 战斗结束：画面点掉，回到地图 */
	private void leave() throws Exception {
		until("battle over", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = battle();
				// Waits up to 60 s because the end-of-battle script can run long.
				return b == null || (Byte) field(JBattle.class, b, "state") == 2;
			}
		}, 60000);
		// Taps the screen centre repeatedly to dismiss the result screens until the map is back
		// and the player is standing still.
		tapUntil("back on the map", "tap 640 360", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() == null && desktop(MapManage.class) != null && MapManage.role.getStepState();
			}
		});
	}

	@Test
	public void pvpArena() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		// The peer is a second logged-in player driven over its own socket; it is closed only
		// after the final step.
		Player peer = new Player("对手");
		pkMode(true);
		robRanks(peer);
		// The peer already holds a knight's prestige from robRanks, so this attempt gets past the
		// rank checks and is refused by the town.
		robInTown(peer);
		pkMode(false);
		// This is the first battle win; with joinWins set to 2, the guard fight in guardTrial is
		// the second and triggers the mercenary offer that hire() accepts.
		challengeNpc();
		guardTrial();
		hire();
		// A made-up name checks the "target does not exist" reply; the player is still in town, so
		// the second call is refused as a safe area.
		crusade("无名氏", "讨伐目标不存在");
		crusade(peer.name, "目标处于安全区域");
		peerTeam(peer);
		overview();
		register();
		challengeTeam();
		records();
		dissolve();
		// After toField both players stand in the field map, so the duel and the final crusade are
		// allowed there.
		toField(peer);
		answerDuel(peer);
		challengePlayer(peer);
		// 第四场胜利：又一个佣兵要求加入，这回不要
		offered("CancelBtn");
		// With told null, crusade waits for the battle to start, and escape() then leaves it.
		crusade(peer.name, null);
		escape();
		// The crusade token gained in guardTrial must be gone from the bag once a crusade has
		// actually opened a battle.
		assertFalse(stored(NAME, "data.bag.items").contains(":25:113:"));
		level40();
		buyEntries();
		arenaShop();
		gladiator();
		peer.close();
	}

	/** 对战模式：底栏的对战按钮，确认：服务器记下，自己的人物成了对战模式（再点一次关掉） */
	private void pkMode(final boolean on) throws Exception {
		// The PvP button is tapped repeatedly until the prompt shows, in case a tap lands before
		// the bar is ready.
		tapUntil("pk asked", "tap 620 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		});
		confirm();
		until("pk mode " + on, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Both the client role's robber flag and the server's stored data.pvp.robber ("1"
				// or "0") must agree before moving on.
				return MapManage.role.getisRobber() == on && (on ? "1" : "0").equals(stored(NAME, "data.pvp.robber"));
			}
		}, 10000);
		until("told", message(on ? "开启对战模式" : "关闭对战模式"), 5000);
	}

	/**
	 * 劫掠的爵位：对战模式下按住另一个玩家就是劫掠（-44）：自己是平民，不行（这条路上的话说男爵）；自己有了骑士的声望，
	 * 对方是平民，也不行；没打起来。然后对方也有了骑士的声望
	 */
	private void robRanks(Player peer) throws Exception {
		// Two identical messages move the peer two columns right of the player; the wait below
		// confirms it has arrived and stopped.
		peer.send(25, (byte) 3);
		peer.send(25, (byte) 3);
		final String key = String.valueOf(peer.key);
		until("peer two tiles right", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) RoleManage.npcHash.get(key);
				return n != null && n.col == MapManage.role.col + 2 && n.getStepState();
			}
		}, 20000);
		// The first attempt comes while neither player has prestige, so it is refused on the
		// player's own rank.
		rob(peer, "男爵爵位以上才能开启此功能");
		knight(NAME);
		// After only the player is knighted, the refusal names the target's rank instead.
		rob(peer, "对象爵位等级不够");
		assertEquals(null, battle());
		// The peer is knighted last so that robInTown passes both rank checks and reaches the town
		// check.
		knight(peer.name);
	}

	/** GM 给 name 骑士（10000）的声望 */
	private void knight(final String name) throws Exception {
		// Uses the server console, then polls the state file, because the console gives no direct
		// reply.
		server.console("prestige " + name + " 10000");
		until(name + " a knight", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "10000".equals(stored(name, "prestige"));
			}
		}, 10000);
	}

	/** 按住另一个玩家（对战模式下就是劫掠），系统频道说 told */
	private void rob(Player peer, String told) throws Exception {
		// The peer's map entry is keyed by the peer's key as a string, not by name.
		Npc n = (Npc) RoleManage.npcHash.get(String.valueOf(peer.key));
		holdGame(n.posx + 24, n.posy + 30);
		until("told " + told, system(told), 10000);
	}

	/** 劫掠：两个都是骑士，可城里守卫森严，不行；谁的钱也没动 */
	private void robInTown(Player peer) throws Exception {
		rob(peer, "守卫森严");
		assertEquals(null, battle());
	}

	/** 挑战 NPC：按住教头，环上的挑战（-125）：和他打一场，打赢了拿经验 */
	private void challengeNpc() throws Exception {
		// TiaoZhan is the class name of the ring's challenge function.
		choose(ring("教头"), "TiaoZhan");
		beat("教头");
		// Exp 30 is what the state holds after this first win; level40 later reads exp again to
		// work out how much to grant.
		assertEquals("30", stored(NAME, "exp"));
	}

	/** 守卫挑战：按住卫兵，环上的挑战，问邪恶值的确认框，确定：打赢卫兵，邪恶值 +1，掉下讨伐令 */
	private void guardTrial() throws Exception {
		// The guard challenge opens a confirmation before any battle starts, so confirm() must
		// come before beat().
		choose(ring("卫兵"), "ShiWeiTiaoZhan");
		confirm();
		beat("卫兵");
		// The stored pk value counts the guard challenge as one point.
		assertEquals("1", stored(NAME, "pk"));
		// The bag is kept as a single string of item entries; this entry is the token that
		// crusade() uses later.
		assertTrue(stored(NAME, "data.bag.items").contains(":25:113:1:"));
	}

	/** 打开背包，等它读完 */
	private PropScreen bag() throws Exception {
		// Taps the bag button until a PropScreen is the BaseScreen's current screen.
		tapUntil("bag", "tap 1070 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return props() != null;
			}
		});
		until("bag loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The bag's contents are loaded after the screen opens, so taps wait for finish().
				return props().finish();
			}
		}, 10000);
		phone.pass(1000);
		return props();
	}

	private PropScreen props() throws Exception {
		BaseScreen b = desktop(BaseScreen.class);
		// Returns null when the bag is closed or when BaseScreen is showing some other screen.
		Object s = b == null ? null : field(BaseScreen.class, b, "screen");
		return s instanceof PropScreen ? (PropScreen) s : null;
	}

	/**
	 * 讨伐令：背包里点讨伐令，使用，对话框里打玩家的名字，确定：服务器说 told（null：讨伐开始，进了战斗）；
	 * 关掉背包
	 */
	private void crusade(String name, String told) throws Exception {
		bag();
		Object pack = field(PropScreen.class, props(), "pack");
		// Reads the items of side 5 from the pack's ORDER_PACK and finds the token's index.
		Vector all = ((HD.order.ORDER_PACK) field(pack.getClass(), pack, "packData")).getPropOfSide(5);
		int i = 0;
		// Assumes the token is present; the index decides which grid cell is tapped.
		while (!"讨伐令".equals(((Prop) all.elementAt(i)).getName())) {
			i++;
		}
		// The grid has 7 columns of 86 by 121 pixels; index 9 falls in column 2, row 1, which
		// gives tap 655 287.
		tapUntil("panel", "tap " + (483 + i % 7 * 86) + " " + (166 + i / 7 * 121), new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropFunctionScreen.class) != null;
			}
		});
		phone.pass(500);
		// Checks that the opened panel belongs to the token, not to a neighbouring item.
		assertEquals("讨伐令", ((Prop) field(PropFunctionScreen.class, desktop(PropFunctionScreen.class), "prop")).getName());
		tapOn(desktop(PropFunctionScreen.class).context.btnArea.useBtn);
		until("name asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The name prompt is a native Android dialog, watched through Robolectric's
				// ShadowDialog rather than on the game desktop.
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		}, 10000);
		phone.pass(300);
		// An empty name is never typed here; the three callers pass a missing name, the peer in
		// town, and the peer in the field.
		phone.command("type " + name);
		phone.command("button 确定");
		if (told != null) {
			until("told", message(told), 10000);
		} else {
			orders();
			assertNotNull(fighter(name));
		}
		// Both closing steps are conditional, so the method ends the same way whether or not the
		// panel and the bag are still on the desktop after the reply or the battle.
		if (desktop(PropFunctionScreen.class) != null) {
			tapUntil("panel closed", "tap 860 239", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return desktop(PropFunctionScreen.class) == null;
				}
			});
		}
		if (desktop(BaseScreen.class) != null) {
			tapUntil("bag closed", "tap 752 646", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return desktop(BaseScreen.class) == null;
				}
			});
		}
	}

	/** 逃跑（对手和自己同级，逃得掉），回到地图 */
	private void escape() throws Exception {
		orders();
		// Sends the escape order without picking a target, then waits for the battle to end the
		// usual way.
		phone.command(ESCAPE);
		leave();
	}

	/** 两个人都从城门走到野外（妖精平原，可以对战的地方），另一个玩家站到自己右边两格 */
	private void toField(Player peer) throws Exception {
		// 它在 (12,10)：八步到城门 (20,10)
		for (int i = 0; i < 8; i++) {
			peer.send(25, (byte) 3);
		}
		// The awaits and sends after the steps keep the scripted client in step with the server
		// before the player moves.
		peer.await(27);
		peer.send(23);
		peer.await(23);
		// 点城门 (20,10)：走过去进野外
		tapGame(MapManage.role.yinx + (20 - MapManage.role.col) * Npc.TILE, MapManage.role.yiny + (10 - MapManage.role.row) * Npc.TILE);
		until("on the field", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// Map 2 is the field; the wait also requires that no map change is in progress and
				// that the player has stopped walking.
				return MapManage.role.mapNO == 2 && m != null && m.getChangeMap() == null && MapManage.role.getStepState();
			}
		}, 30000);
		// The same two steps as in robRanks put the peer two columns right, where ring() can reach
		// it.
		peer.send(25, (byte) 3);
		peer.send(25, (byte) 3);
		final String key = String.valueOf(peer.key);
		until("peer two tiles right", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) RoleManage.npcHash.get(key);
				return n != null && n.col == MapManage.role.col + 2 && n.getStepState();
			}
		}, 20000);
	}

	/** 应战：另一个玩家向自己挑战（66 子 1），画面上问接不接受，确定：对方收到接受，它的战斗开始（它逃了） */
	private void answerDuel(Player peer) throws Exception {
		peer.send(66, (byte) 1, MapManage.role.key);
		DataInputStream asked = peer.await(66);
		// The peer's own copy of the 66 reply must read 1 then 0 before the player is asked.
		assertEquals(1, asked.readByte());
		assertEquals(0, asked.readByte());
		until("challenge asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		}, 10000);
		confirm();
		DataInputStream in = peer.await(66);
		// After the player confirms, the peer gets 66 with 3, 0 and the player's key.
		assertEquals(3, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		// The peer starts its battle with -125 and the player's key; the 131 reply must carry 0.
		peer.send(-125, MapManage.role.key);
		assertEquals(0, peer.await(131).readByte());
		// The rest of the exchange plays the peer's side of the battle to the end and brings it
		// back to the map, so later steps find it walking again.
		peer.await(110);
		peer.send(110);
		peer.await(111);
		peer.send(111, (byte) 2);
		peer.await(208);
		peer.await(27);
		peer.send(23);
		peer.await(23);
	}

	/**
	 * 挑战玩家：按住另一个玩家，环上是私聊、交易、组队、好友、挑战、劫掠；挑战（66 子 1），对方接受，自己的客户端发 -125，
	 * 和它打：力斩打到分出胜负，服务器记下胜负
	 */
	private void challengePlayer(Player peer) throws Exception {
		NpcFunctionList ring = ring(peer.name);
		// Six functions on the ring means the peer was recognised as a player and not as an NPC.
		assertEquals(6, ring.group.getSize());
		choose(ring, "TiaoZhan");
		DataInputStream in = peer.await(66);
		// The challenge reaches the peer as 66 with 2 and the challenger's key; the peer's 66, 3,
		// 0 reply accepts it.
		assertEquals(2, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		peer.send(66, (byte) 3, (byte) 0, MapManage.role.key);
		// Uses the stunt so the fight ends in fewer rounds.
		beat(peer.name, true);
		assertEquals("1", stored(NAME, "data.pvp.wins"));
		assertEquals("1", stored(peer.name, "data.pvp.losses"));
	}

	/** 面板（InfoPlate）底下类名为 name 的功能钮 */
	private static JObject button(Object plate, String name) throws Exception {
		// Buttons are found by their simple class name in the plate's btnArea.buttons; the first
		// match is returned.
		for (Object b : ((Vector) get(plate, "btnArea", "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject) b;
			}
		}
		throw new AssertionError("no " + name);
	}

	private static Callable<Boolean> shown(final Class<?> c, final boolean on) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Works for both directions: on true waits for c to appear, on false for it to
				// disappear.
				return (desktop(c) != null) == on;
			}
		};
	}

	/** 赢了卫兵（第二场）：佣兵要求加入；确定，认价钱：雇下了（20 金币） */
	private void hire() throws Exception {
		offered("ConfirmBtn");
		// A non-empty data.mer.list in the state is the proof that the mercenary was hired.
		assertTrue(stored(NAME, "data.mer.list").length() > 0);
	}

	/** 佣兵要求加入的画面：点 button（确定或放弃），确认 */
	private void offered(final String button) throws Exception {
		until("a mercenary asks", shown(MercenaryEnjoyScreen.class, true), 15000);
		phone.pass(1000);
		until("asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (desktop(RequestScreen.class) != null) {
					return true;
				}
				// The offer's buttons can appear after the screen does, so the matching button is
				// tapped on every poll until the confirmation comes up.
				for (Object b : ((Vector) get(desktop(MercenaryEnjoyScreen.class), "info", "btnArea", "buttons")).toArray()) {
					if (b.getClass().getSimpleName().equals(button)) {
						tapOn((JObject) b);
					}
				}
				phone.pass(700);
				return false;
			}
		}, 10000);
		confirm();
		// Waits for the offer screen to go away so that later steps do not tap it.
		until("answered", shown(MercenaryEnjoyScreen.class, false), 10000);
	}

	/** 另一个玩家（套接字）打两场教头，雇下佣兵，用它报名跨服战：队名“对手队” */
	private void peerTeam(Player peer) throws Exception {
		for (int i = 0; i < 2; i++) {
			// Each pass fights one battle on the peer's side; two wins reach the joinWins
			// threshold of 2.
			peer.send(-125, 1006);
			assertEquals(0, peer.await(131).readByte());
			peer.await(110);
			peer.send(110);
			while (true) {
				peer.await(111);
				// Sends one order per round; a 208 that arrives within 500 ms ends the battle,
				// otherwise the round is acknowledged with 112 and the loop repeats.
				peer.send(111, (byte) 31, 900001);
				peer.await(112);
				if (peer.poll(208, 500) != null) {
					break;
				}
				peer.send(112);
			}
			peer.await(27);
			peer.send(23);
			peer.await(23);
		}
		// After the second win the peer waits for 39, then answers with 45, 0, which must come
		// back as 0.
		peer.await(39);
		peer.send(45, (byte) 0);
		assertEquals(0, peer.await(45).readByte());
		peer.send(-105);
		DataInputStream in = peer.await(151);
		in.readByte();
		assertEquals(1, in.readByte());
		in.readByte();
		// The int from the 151 reply is passed back in the -70 request that registers the peer's
		// team, "对手队".
		int code = in.readInt();
		peer.send(-70, (byte) 2, "对手队", (byte) 1, code, (byte) 1);
		in = peer.await(186);
		// The 186 reply must read 2, 0 for the registration to count.
		assertEquals(2, in.readByte());
		assertEquals(0, in.readByte());
	}

	/** 跨服战：顶栏的按钮，总览：排名里是对手队一队，自己还没有战队，奖励三档 */
	private void overview() throws Exception {
		tapUntil("server battle", "tap 552 43", shown(ServerBattleBaseScreen.class, true));
		until("loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The screen's reply object sets finish once the server data is in; checks before
				// that would see empty lists.
				return (Boolean) get(desktop(ServerBattleBaseScreen.class), "reply", "finish");
			}
		}, 10000);
		phone.pass(1000);
		phone.command("save target/pvp-serverbattle.png");
		ServerBattleBaseScreen screen = desktop(ServerBattleBaseScreen.class);
		// The ranking holds only the peer's team, and playerTeamData is null because the player
		// has no team yet.
		assertEquals(1, ((PreciseList) get(screen, "plate", "context", "rankArea", "list")).size());
		assertEquals(null, get(screen, "playerTeamData"));
		tapOn((JObject) get(screen, "plate", "context", "infoArea", "joinBtn"));
		until("team list", shown(TeamListScreen.class, true), 10000);
	}

	/**
	 * 报名：队伍列表上的报名，编队画面列出自己的佣兵（-105），点它进队；改名时什么也不打（无害的错：队名用
	 * “武者的队伍”），确定：服务器记下这一队
	 */
	private void register() throws Exception {
		until("list loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (Boolean) get(desktop(TeamListScreen.class), "reply", "finish");
			}
		}, 10000);
		phone.pass(1000);
		tapOn((JObject) get(desktop(TeamListScreen.class), "plate", "context", "infoArea", "btnArea", "sportBtn"));
		until("edit team", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				EditTeamScreen e = desktop(EditTeamScreen.class);
				// The editor is ready once its list holds exactly the one hired mercenary.
				return e != null && ((Vector) get(e, "list")).size() == 1;
			}
		}, 10000);
		phone.pass(1000);
		EditTeamScreen edit = desktop(EditTeamScreen.class);
		// 拖到第一格
		JObject member = (JObject) ((Vector) get(edit, "plate", "context", "memberArea", "all")).elementAt(0);
		JObject slot = (JObject) ((Object[]) get(edit, "plate", "context", "teamArea", "guard"))[0];
		float k = 1280f / GameCanvas.width;
		// Drags from the member's centre to the first guard slot, scaled from game to 1280-wide
		// screen coordinates as in holdGame.
		phone.command("drag " + member.getMiddleX() * k + " " + member.getMiddleY() * k + " " + slot.getMiddleX() * k + " "
				+ slot.getMiddleY() * k + " 600");
		phone.pass(800);
		Object team = get(edit, "plate", "context", "teamArea");
		java.lang.reflect.Method members = team.getClass().getMethod("memberPosition");
		members.setAccessible(true);
		// Calls teamArea.memberPosition() by reflection to check that the member really landed in
		// the team.
		assertEquals(1, ((Vector) members.invoke(team)).size());
		tapOn(button(get(edit, "plate"), "EditBtn"));
		until("name asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		}, 10000);
		phone.pass(300);
		// Confirming an empty name leaves the team named after the player.
		phone.command("button 确定");
		phone.pass(500);
		assertEquals(NAME + "的队伍", get(edit, "plate", "teamName"));
		tapOn(button(get(edit, "plate"), "JoinBtn"));
		until("registered", shown(TeamListScreen.class, true), 10000);
		// The team check below reads the state file, so it must exist first.
		assertTrue(server.state.exists());
		until("team kept", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The stored team string begins with the team name and a "|" separator.
				return teamKept() != null && teamKept().startsWith(NAME + "的队伍|");
			}
		}, 10000);
	}

	/** 服务器状态里自己的战队（xs.team.<key>） */
	private static String teamKept() throws Exception {
		Properties p = new Properties();
		// Unlike stored(), this read does not retry when the file is missing.
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// The entry is keyed by the player's role key, so it returns null once the team is gone.
		return p.getProperty("data.xs.team." + MapManage.role.key);
	}

	/** 挑战：列表里对手队的挑战，打它的佣兵，赢了：自己的队 10 分、一胜，回到队伍列表 */
	private void challengeTeam() throws Exception {
		until("list loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				TeamListScreen t = desktop(TeamListScreen.class);
				// The list is ready once it shows two teams, the peer's and the player's.
				return t != null && (Boolean) get(t, "reply", "finish")
						&& ((Vector) get(t, "plate", "context", "teamListArea", "all")).size() == 2;
			}
		}, 10000);
		phone.pass(1000);
		for (Object c : ((Vector) get(desktop(TeamListScreen.class), "plate", "context", "teamListArea", "all")).toArray()) {
			// Matches the peer's team by name and taps that row's battle button.
			if ("对手队".equals(((ServerTeamData) get(c, "data")).getTeamName())) {
				tapOn((JObject) get(c, "battleBtn"));
			}
		}
		// 见习剑士 is the name the peer's mercenary has in the battle.
		beat("见习剑士");
		until("won", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The stored team string must end in 10|1|0 once the win is recorded.
				return teamKept().endsWith("|10|1|0");
			}
		}, 10000);
	}

	/** 战斗记录：队伍列表上的战绩：一场，自己的队对对手队，赢了，时间是 24 小时制的 */
	private void records() throws Exception {
		until("team list again", shown(TeamListScreen.class, true), 15000);
		until("list loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (Boolean) get(desktop(TeamListScreen.class), "reply", "finish");
			}
		}, 10000);
		phone.pass(1000);
		// 默认时区挪到此刻是 18 时的地方：刚打的这一场在下午，12 小时制会显示成 06时
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		int h = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		// Picks an offset that makes the default local hour 18; with UTC hour 10, (18 - 10 + 36) %
		// 24 - 12 = 8, and 10 + 8 = 18, which shows the 12 versus 24 hour difference in the time
		// display.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours((18 - h + 36) % 24 - 12)));
		tapOn((JObject) get(desktop(TeamListScreen.class), "plate", "context", "infoArea", "btnArea", "rankBtn"));
		until("records", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				BattleListScreen b = desktop(BattleListScreen.class);
				// 行在回复读完列表之后才建：等到行也有了
				return b != null && get(b, "list") != null && ((Vector) get(b, "list")).size() == 1
						&& ((Vector) get(b, "plate", "context", "teamListArea", "render")).size() == 1;
			}
		}, 10000);
		BattleTeamInfoData d = (BattleTeamInfoData) ((Vector) get(desktop(BattleListScreen.class), "list")).elementAt(0);
		assertEquals("对手队", get(d, "rightTeamName"));
		// A result of 1 is what this win must show.
		assertEquals(1, d.result);
		// 战斗时间按 24 小时显示：下午的一场是 1x时，不是 0x时
		Object row = ((Vector) get(desktop(BattleListScreen.class), "plate", "context", "teamListArea", "render")).elementAt(0);
		// The expected string is formatted in the shifted time zone, the same zone the row was
		// built in, before the default is restored.
		assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒").format(new java.util.Date(d.battletime)),
				((CString) get(row, "battletime")).getString());
		java.util.TimeZone.setDefault(zone);
		tapOn((JObject) get(desktop(BattleListScreen.class), "plate", "closeBtn"));
		until("records closed", shown(BattleListScreen.class, false), 10000);
	}

	/** 解散：确认，服务器不再有这一队 */
	private void dissolve() throws Exception {
		until("dissolve asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (desktop(RequestScreen.class) != null) {
					return true;
				}
				// The same sportBtn that opened registration is tapped again, now that a team
				// exists, until the dissolve prompt shows.
				tapOn((JObject) get(desktop(TeamListScreen.class), "plate", "context", "infoArea", "btnArea", "sportBtn"));
				phone.pass(700);
				return false;
			}
		}, 10000);
		confirm();
		until("dissolved", message("解散队伍成功"), 10000);
		// The team's key must be gone from the state file once the server confirms.
		assertEquals(null, teamKept());
		tapOn((JObject) get(desktop(TeamListScreen.class), "plate", "closeBtn"));
		until("team list closed", shown(TeamListScreen.class, false), 10000);
	}

	/** 桌面上最上面的 c 类模块 */
	private static <T> T top(Class<T> c) throws Exception {
		T t = null;
		for (Object m : desktop()) {
			if (c.isInstance(m)) {
				// Keeps overwriting, so the last match in desktop() order is returned; null if
				// there is none.
				t = c.cast(m);
			}
		}
		return t;
	}

	/**
	 * 角斗场的入口：GM 给经验升到 40 级，升级面板和开放提示一一关掉；最后 40 级的【角斗场】开放提示点开启：竞技场的角斗场页，
	 * 读完自己的状态（40）、名号（77）和参赛情况（-34）：今天还能参赛 3 次
	 */
	private void level40() throws Exception {
		// Starts from minus the current exp and adds l * l * 100 for each level below 40; from
		// level 38 with exp 0 that is 144400 + 152100 = 296500.
		int need = -Integer.parseInt(stored(NAME, "exp"));
		for (int l = Integer.parseInt(stored(NAME, "level")); l < 40; l++) {
			need += l * l * 100;
		}
		server.console("exp " + NAME + " " + need);
		until("level 40, the arena opened", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				RestrictOpenScreen open = top(RestrictOpenScreen.class);
				LevelupScreen up = desktop(LevelupScreen.class);
				int opened = 0;
				for (Object m : desktop()) {
					// Counts every open-feature prompt, so the arena prompt is accepted only when
					// it is the last one left.
					opened += m instanceof RestrictOpenScreen ? 1 : 0;
				}
				// Accepts the prompt only once the level-up panel is gone and the role is at level
				// 40, so earlier prompts are closed instead.
				if (open != null && up == null && opened == 1 && MapManage.role.level == 40) {
					tapOn(button(get(open, "ask"), "OpenBtn"));
					return true;
				}
				// Picks the panel to close: the open-feature prompt's ask if one is showing,
				// otherwise the level-up panel's activity.
				Object panel = open != null ? get(open, "ask") : up == null ? null : get(up, "activity");
				// 升级面板停下来才有按钮：第一下跳过数字，第二下关掉
				if (open == null && panel != null) {
					panel = (Boolean) get(panel, "stop") ? get(panel, "plate") : null;
				}
				if (panel != null) {
					tapOn(button(panel, "CloseBtn"));
				}
				phone.pass(300);
				return false;
			}
		}, 150000);
		until("gladiator arena", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				SportsBaseScreen b = desktop(SportsBaseScreen.class);
				return b != null && get(b, "screen") instanceof TournamentScreen && ((TournamentScreen) get(b, "screen")).finish()
						&& get(b, "later") == null;
			}
		}, 15000);
		// Three entries left today comes from the client's ORDER_TOURNAMENT, not from the state
		// file.
		assertEquals(3, ORDER_TOURNAMENT.getBattleCount());
		assertEquals("40", stored(NAME, "level"));
	}

	private Object arena() throws Exception {
		return get(desktop(SportsBaseScreen.class), "screen");
	}

	/** 买参赛次数：次数旁的购买，服务器给上限 5、每次 10 宝石，选最多（5 次），确定：没有宝石（无害的错），宝石不足的窗口 */
	private void buyEntries() throws Exception {
		tapOn((JObject) get(arena(), "statusArea", "timesArea", "btn"));
		until("amount asked", shown(TournamentScreen.AmountScreen.class, true), 15000);
		phone.pass(800);
		TournamentScreen.AmountScreen amount = desktop(TournamentScreen.AmountScreen.class);
		for (Object b : (Object[]) get(amount, "center", "btn")) {
			// Finds the amount button labelled "max" by its private s field.
			if ("max".equals(get(b, "s"))) {
				tapOn((JObject) b);
			}
		}
		phone.pass(500);
		// getAmounts() is called by reflection on amountSlip; 5 means max picked the server's
		// limit.
		assertEquals(5, ((Integer) get(amount, "center", "amountSlip").getClass().getMethod("getAmounts")
				.invoke(get(amount, "center", "amountSlip"))).intValue());
		tapOn(button(get(amount, "plate"), "ConfirmBtn"));
		until("too few gems", shown(NotEnoughGemScreen.class, true), 15000);
		phone.pass(800);
		phone.command("save target/arena-gems.png");
		tapOn((JObject) get(desktop(NotEnoughGemScreen.class), "ask", "close"));
		until("closed", shown(NotEnoughGemScreen.class, false), 10000);
		// The failed purchase must leave no stored extra entries and the client count unchanged.
		assertEquals(null, stored(NAME, "data.arena.extra"));
		assertEquals(3, ORDER_TOURNAMENT.getBattleCount());
	}

	/** 底栏第 i 格（0 角斗场、1 商店） */
	private void tab(int i) throws Exception {
		// fm holds the bar's cells in order, so index i picks the tab.
		tapOn(((SportsFunctionBar) get(desktop(SportsBaseScreen.class), "bottomArea", "bar")).fm[i]);
	}

	/** 角斗场商店：四样货，点小红药水，数量加 5，确定：角斗点不够（无害的错），背包里的药水不变 */
	private void arenaShop() throws Exception {
		tab(1);
		until("shop", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = arena();
				return s instanceof TournamentShopScreen && ((TournamentShopScreen) s).finish()
						&& get(desktop(SportsBaseScreen.class), "later") == null;
			}
		}, 15000);
		phone.pass(800);
		phone.command("save target/arena-shop.png");
		PropBoxShell goods = (PropBoxShell) get(arena(), "propList");
		assertEquals(4, goods.size());
		// The bag string is copied before buying so it can be compared after the refusal.
		String potions = stored(NAME, "data.bag.items");
		tapOn(goods.elementAt(0));
		until("amount asked", shown(PropAmountScreen.class, true), 15000);
		phone.pass(800);
		PropAmountScreen amount = desktop(PropAmountScreen.class);
		assertEquals("小红药水", ((Prop) get(amount, "prop")).getName());
		for (Object b : (Object[]) get(amount, "center", "btn")) {
			// Taps the button whose label s is "5".
			if ("5".equals(get(b, "s"))) {
				tapOn((JObject) b);
			}
		}
		phone.pass(500);
		tapOn(button(get(amount, "plate"), "ConfirmBtn"));
		until("too few points", message("你的角斗点不足"), 15000);
		// An unchanged bag string shows that the refused purchase added nothing.
		assertEquals(potions, stored(NAME, "data.bag.items"));
	}

	/**
	 * 参赛：角斗场页的参赛，排上队；配上服务器里的另一个角色，倒计时问是否进入比赛，确定：和它打，赢了；战报出来，
	 * 服务器记下 10 角斗点、一胜、用了一次
	 */
	private void gladiator() throws Exception {
		tab(0);
		until("gladiator arena", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = arena();
				return s instanceof TournamentScreen && ((TournamentScreen) s).finish()
						&& get(desktop(SportsBaseScreen.class), "later") == null;
			}
		}, 15000);
		phone.pass(800);
		for (Object b : ((java.util.Vector) get(arena(), "statusArea", "buttonEventArea", "btns")).toArray()) {
			// The entry button is found by its class name EnjoyButton among the status area's
			// buttons.
			if (b.getClass().getSimpleName().equals("EnjoyButton")) {
				tapOn((JObject) b);
			}
		}
		until("queued", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Queued means the client lists the player in the queue and holds a non-zero enjoy
				// time.
				return ORDER_TOURNAMENT.inList() && ORDER_TOURNAMENT.getEnjoyTime() != 0;
			}
		}, 15000);
		phone.command("save target/arena-queued.png");
		// The prompt to enter the match is the RequestScreen that confirm() waits for.
		confirm();
		orders();
		String foe = null;
		for (Object o : battle().htRole.values()) {
			// Takes any role not named after the player; with two fighters, that is the opponent.
			if (!NAME.equals(((Role) o).getName())) {
				foe = ((Role) o).getName();
			}
		}
		// Any role in the state file has a stored level, so a non-null level shows the opponent
		// came from there.
		assertNotNull("the opponent, a role of the state", stored(foe, "level"));
		beat(foe);
		until("battle report", shown(SportsBattleReportScreen.class, true), 30000);
		phone.pass(1000);
		phone.command("save target/arena-report.png");
		// The first arena win must store 10 points, one win and one used entry.
		assertEquals("10", stored(NAME, "data.arena.points"));
		assertEquals("1", stored(NAME, "data.arena.wins"));
		assertEquals("1", stored(NAME, "data.arena.used"));
		until("report closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// 地图每天头一回跑起来时开每日奖励：关掉
				Object reward = top(EveryDayRewardScreen.class);
				if (reward != null) {
					// Closes the daily reward panel first when it is on top, since it would
					// otherwise catch the taps meant for the report.
					tapOn(button(get(reward, "plate"), "CloseBtn"));
				} else if (desktop(SportsBattleReportScreen.class) != null) {
					phone.command("tap 640 360");
				}
				phone.pass(700);
				return desktop(SportsBattleReportScreen.class) == null && top(EveryDayRewardScreen.class) == null;
			}
		}, 30000);
		// 地图上的竞技场数值（-40）：回到地图时问的，角斗点是 10
		until("points on the map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The map's arena figure comes in after returning to the map, so the points are
				// polled until they read 10.
				return MapScreenUI.cp != null && MapScreenUI.cp.getPoint() == 10;
			}
		}, 15000);
	}
}
