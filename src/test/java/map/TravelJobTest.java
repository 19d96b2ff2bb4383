/*
 * Scripts one long journey for a single role named NAME through town, a gate, the field map,
 * teleports, item use, hang-up, membership, double experience and offline hang-up. travel() calls
 * the steps in a fixed order, and each step starts from the map and tile where the previous one
 * left the role, so reordering them breaks the taps and tile checks. Client state is read from
 * desktop modules, while server state comes from the properties state file and from counting lines
 * in the server log. Before the server starts, the hang-up allowance is set to 3000 ms so that it
 * runs out during the run.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import HD.battle.JBattle;
import HD.connect.PropShellConnect;
import HD.screen.BuffListScreen;
import HD.screen.MapObjectTransportScreen;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.PropFunctionScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.newtype.MapDetailScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.OfflineBattleScreen;
import HD.screen.newtype.PlaceTransferListScreen;
import HD.screen.newtype.daymission.DayMissionScreen;
import HD.ui.configset.group1.MainRequestToTown;
import HD.ui.pack.PropBoxShell;
import JObject.PreciseList;
import device.JobTest;
import map.bigmap.NewBigMap;
import npc.Npc;
import npc.autowalk.AutoWalkManage;

/**
 * 地图之间走动：城里挂机被拒、在城里回城；城里的传送阵（野外还没去过，未激活）、地图信息里的 NPC 传送、
 * 去别的区域没有时空水晶（去商城的提示）；走进城门到野外；野外的世界地图和区域详情、增益列表（新角色是空的，用了物品才有）、
 * 同一区域里两处采集点和猎人的传送、随机传送卷和用尽以后、挂机（自己走，遇怪以前停下）、挂机时间用完后买会员日卡、
 * 双倍经验卷和挂机打的一仗、离线挂机（宝石不够、没有权限）；从野外回城，
 * 城里的传送门去野外，回城，再从传送阵去野外。每一步看画面上的模块和服务器状态文件。
 */
public class TravelJobTest extends JobTest {

	/**
	 * Every state-file lookup and every count in carried is tied to this role name.
	 */
	private static final String NAME = "行者";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		// The state file is reread on every call and decoded as UTF-8 so that polling sees the
		// newest values with their Chinese names intact.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// The method returns null when the role or the key is missing, which several steps assert
		// on purpose.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 服务器记下的背包里 type/id 的件数 */
	private static int carried(int type, int id) throws Exception {
		int n = 0;
		// Entries are comma-separated and fields colon-separated, with type, id and count at
		// positions 1, 2 and 3. For example, "0:33:1:2,0:25:4:1" gives carried(33,1) = 2. Entries
		// with fewer than four fields are skipped. The data.bag.items key must already exist.
		for (String item : stored("data.bag.items").split(",")) {
			String[] v = item.split(":");
			if (v.length > 3 && Integer.parseInt(v[1]) == type && Integer.parseInt(v[2]) == id) {
				n += Integer.parseInt(v[3]);
			}
		}
		return n;
	}

	/** 服务器日志里 text 出现的次数 */
	private static int logged(String text) throws Exception {
		String log = new String(Files.readAllBytes(server.log.toPath()), StandardCharsets.UTF_8);
		// Pattern.quote makes characters such as "(" literal, and the limit of -1 keeps trailing
		// empty strings. So "a X b X" split on "X" gives 3 parts, which counts 2 occurrences.
		return log.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** 桌面上有简单类名为 name 的模块 */
	private static boolean shown(String name) throws Exception {
		// Matches by simple class name, so modules whose classes are not imported here can still
		// be checked.
		for (Object m : desktop()) {
			if (m.getClass().getSimpleName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Callable<Boolean> shown(final Class<?> c, final boolean is) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Returns a reusable wait condition that is true when a module of class c is
				// present if is is true, or absent if is is false.
				return (desktop(c) != null) == is;
			}
		};
	}

	/** 换图结束，人物站在 mapNO 地图的 col, row 上 */
	private void onMap(final int mapNO, final int col, final int row) throws Exception {
		until("on map " + mapNO + " at " + col + "," + row, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A pending map change would leave mapNO and the tile in flux, so getChangeMap
				// must be null. 40 seconds covers map loading.
				MapManage m = desktop(MapManage.class);
				return m != null && m.getChangeMap() == null && MapManage.role.mapNO == mapNO
						&& MapManage.role.col == col && MapManage.role.row == row && MapManage.role.getStepState();
			}
		}, 40000);
	}

	/** 点人物旁边 dc 列 dr 行的格子，走到那里为止 */
	private void walk(int dc, int dr) throws Exception {
		// The target tile is computed before tapping. For example, walk(0,-5) from (10,10) aims at
		// (10,5).
		final int col = MapManage.role.col + dc, row = MapManage.role.row + dr;
		tapGame(MapManage.role.yinx + dc * Npc.TILE, MapManage.role.yiny + dr * Npc.TILE);
		until("walked to " + col + "," + row, new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.getStepState() && MapManage.role.col == col && MapManage.role.row == row;
			}
		}, 15000);
	}

	/** 询问框的确定 */
	private void confirm(final String what) throws Exception {
		tapUntil(what, "tap 571 416", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Any one of these five dialog kinds may be open; the tap on the OK position
				// repeats until none remains.
				return !shown("MainRequestToTown") && !shown("Request") && !shown("AskRequestScreen")
						&& !shown("BuyRequestScreen") && !shown("OfflineRequestScreen");
			}
		});
	}

	/** 替身服务器给每个角色三秒挂机时间，用得完 */
	@BeforeClass
	public static void startServer() throws Exception {
		// The property must be set before JobTest.startServer so that the server starts with the
		// 3000 ms allowance.
		System.setProperty("gameserver.hangup", "3000");
		JobTest.startServer();
	}

	@Test
	public void travel() throws Exception {
		// A new role starts with an empty bag and no buffs, which several steps assert.
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		hangupRefusedInTown();
		homeInTown();
		ringNotOpen();
		npcTeleport();
		crystalRefused();
		door();
		worldMap();
		buffs();
		gatherTeleports();
		scrolls();
		hangup();
		hangupOutOfTime();
		membership();
		doubleExperience();
		offline();
		home();
		gate();
		home();
		ring();
	}

	/**
	 * 城里北边的传送门 (10,4)：往上走到它下面朝着它，客户端问它的功能，环上只有传送；传送正在启动，人在传送中（状态 12，
	 * 点地面时客户端用 29 问状态），过一会儿到了野外 (10,10)
	 */
	private void gate() throws Exception {
		// Taking a baseline count means only status queries sent after this point satisfy the wait
		// below.
		final int asked = logged("<- 29 (");
		walk(0, -5);
		// Walking from (10,10) to (10,5) puts the role just below the gate at (10,4).
		until("gate's ring", shown(menu.list.ItemFunctionList.class, true), 10000);
		phone.pass(1000);
		menu.list.ItemFunctionList list = desktop(menu.list.ItemFunctionList.class);
		// The gate's ring has exactly one entry, teleport, which is the first label tapped next.
		assertEquals(1, list.group.getSize());
		JObject.JObject teleport = list.group.getfirstLab();
		tapGame(teleport.getMiddleX(), teleport.getMiddleY());
		until("teleporting", new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.status == 12;
			}
		}, 10000);
		// 传送中点地面：客户端不走，问服务器人物的状态（三秒最多一次）
		until("status asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each pass taps the ground two tiles to the right and waits 400 ms until a new
				// query shows up in the log.
				if (logged("<- 29 (") > asked) {
					return true;
				}
				tapGame(MapManage.role.yinx + 2 * Npc.TILE, MapManage.role.yiny);
				phone.pass(400);
				return false;
			}
		}, 10000);
		onMap(2, 10, 10);
		assertEquals("2", stored("mapNO"));
	}

	/** 城里挂机：代码自己拒绝（当前地图不可挂机），服务器没有开始计时 */
	private void hangupRefusedInTown() throws Exception {
		// No dialog opens, so a fixed wait is used before checking that neither the client nor the
		// server started a hang-up.
		phone.command("tap 565 695");
		phone.pass(1500);
		assertFalse(AutoWalkManage.isRequest());
		assertNull(stored("data.travel.hangupSince"));
	}

	/** 在城里回城：登出回城，还是站在城里的起点 */
	private void homeInTown() throws Exception {
		tapUntil("return asked", "tap 730 695", shown(MainRequestToTown.class, true));
		confirm("return confirmed");
		until("logged out to the town", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Exactly one such log line means this is the first logout to the town in the run.
				return logged("to map 1 at 10,10") == 1;
			}
		}, 10000);
		onMap(1, 10, 10);
		assertEquals("1", stored("mapNO"));
	}

	/** 走向城里的传送阵 (10,16)：列表打开，太阳城开着，野外还没去过，未激活 */
	private void ringNotOpen() throws Exception {
		// From (10,10) the role walks to (10,13); the tap three tiles further down selects the
		// ring at (10,16).
		walk(0, 3);
		tapGame(MapManage.role.yinx, MapManage.role.yiny + 3 * Npc.TILE);
		until("transfer list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				PlaceTransferListScreen s = desktop(PlaceTransferListScreen.class);
				// get follows the chain of field names, here the screen's data and then its finish
				// flag.
				return s != null && (Boolean) get(s, "data", "finish");
			}
		}, 15000);
		// td holds the place list in display order: index 0 is the town and index 1 is the field
		// area.
		Object places = get(desktop(PlaceTransferListScreen.class), "data", "td");
		assertEquals(2, Array.getLength(places));
		assertEquals("太阳城", get(Array.get(places, 0), "name"));
		assertTrue((Boolean) get(Array.get(places, 0), "active"));
		assertEquals("妖精平原", get(Array.get(places, 1), "name"));
		assertFalse((Boolean) get(Array.get(places, 1), "active"));
		tapUntil("transfer list closed", "tap 356 74", shown(PlaceTransferListScreen.class, false));
	}

	/** 地图信息（定位）：城里的 NPC 列表，点村长：同一区域，不问不耗，站到他下面一格 */
	private void npcTeleport() throws Exception {
		tapUntil("map info", "tap 1236 197", shown(MapObjectTransportScreen.class, true));
		phone.pass(1000);
		// This taps the first row of the NPC list. The elder stands at (14,10), so landing one
		// tile below gives (14,11).
		phone.command("tap 220 180");
		onMap(1, 14, 11);
		// 背包还没动过（新角色的两个时空水晶还在）
		assertNull(stored("data.bag.items"));
		tapUntil("map info closed", "tap 356 63", shown(MapObjectTransportScreen.class, false));
	}

	/** 城门在 (20,10)：走进去换到野外地图 2 的 (5,5)；区域是妖精平原 (1) */
	private void door() throws Exception {
		// From (14,11), six tiles right and one up reaches the gate at (20,10).
		tapGame(MapManage.role.yinx + 6 * Npc.TILE, MapManage.role.yiny - Npc.TILE);
		onMap(2, 5, 5);
		assertEquals("2", stored("mapNO"));
		assertEquals("5", stored("col"));
		until("area 1", new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.getAreaType() == 1;
			}
		}, 5000);
	}

	/** 小地图 → 世界地图 → 区域详情：服务器回答 -25，详情是 areainfo.dat 的妖精平原一段 */
	private void worldMap() throws Exception {
		tapUntil("world map", "tap 1190 100", shown(NewBigMap.class, true));
		tapUntil("area details", "tap 1095 42", shown(MapDetailScreen.class, true));
		until("details answered", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapDetailScreen d = desktop(MapDetailScreen.class);
				return get(d, "later") == null;
			}
		}, 10000);
		// The area detail list for the field area holds exactly one option.
		assertEquals(1, ((JObject.JList) get(desktop(MapDetailScreen.class), "list")).getOptions().size());
		tapUntil("details closed", "tap 100 650", shown(MapDetailScreen.class, false));
		tapUntil("world map closed", "tap 1202 42", shown(NewBigMap.class, false));
	}

	/** 点自己的头像：增益列表的四问（55）都答了，列表里有 n 条；关上 */
	private void buffList(final int n) throws Exception {
		// The baseline makes the wait require exactly four new answers for this opening of the
		// list.
		final int answers = logged("-> 55 (");
		tapUntil("buff list", "tap 100 40", shown(BuffListScreen.class, true));
		until(n + " buffs", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return logged("-> 55 (") == answers + 4
						&& ((PreciseList) get(desktop(BuffListScreen.class), "plate", "center", "list")).size() == n;
			}
		}, 10000);
		phone.pass(500);
		tapUntil("buff list closed", "tap 356 74", shown(BuffListScreen.class, false));
	}

	/** 打开背包，点叫 name 的物品，点使用（56；一堆药水先出批量使用界面，确定一瓶），等服务器记下它少了一个（type/id），关上背包 */
	private void use(String name, final int type, final int id) throws Exception {
		// n is the server's count before use; the wait below expects exactly one fewer.
		final int n = carried(type, id);
		tapUntil("bag", "tap 1070 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object b = desktop(BaseScreen.class);
				Object props = b == null ? null : get(b, "screen");
				return props instanceof PropScreen && ((PropScreen) props).finish();
			}
		});
		phone.pass(1000);
		PropBoxShell box = ((PropScreen) get(desktop(BaseScreen.class), "screen")).propList;
		// Every entry whose prop name matches is tapped; the panel wait follows.
		for (int i = 0; i < box.size(); i++) {
			if (((PropShellConnect) box.elementAt(i)).getProp().getName().equals(name)) {
				tapOn(box.elementAt(i));
			}
		}
		until(name + " panel", shown(PropFunctionScreen.class, true), 5000);
		phone.pass(500);
		tapOn(get(desktop(PropFunctionScreen.class), "context", "btnArea", "useBtn"));
		until(name + " used", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The batch-use screen appears only for stacks, so it is confirmed when present
				// and otherwise ignored.
				if (module("MultipleUsePropScreen") != null) {
					phone.pass(500);
					tapOn(get(module("MultipleUsePropScreen"), "plate", "confirmBtn"));
				}
				return carried(type, id) == n - 1;
			}
		}, 10000);
		phone.pass(1000);
		tapUntil("bag closed", "tap 752 646", shown(BaseScreen.class, false));
	}

	/**
	 * 点自己的头像：新角色的增益列表是空的（无害的错）；GM 红包给 1级生命精华、力量药剂，在背包里用掉：
	 * 服务器记下 500 生命精华和力量药剂的增益，列表里两条
	 */
	private void buffs() throws Exception {
		buffList(0);
		assertNull(stored("data.buff.0.1"));
		// Each triple is type:id:count, matching the items used next, (33,1) and (25,133), and the
		// scroll (25,4) used later in doubleExperience.
		redBag("33:1:1,25:133:1,25:4:1");
		use("1级生命精华", 33, 1);
		use("力量药剂", 25, 133);
		// The server records the life essence buff as 500, and the strength buff value starts with
		// "1:".
		assertEquals("500", stored("data.buff.0.1"));
		assertTrue(stored("data.buff.2.3").startsWith("1:"));
		buffList(2);
	}

	/** 地图信息的采集页，点第 n 行 */
	private void gatherRow(int n) throws Exception {
		tapUntil("map info", "tap 1236 197", shown(MapObjectTransportScreen.class, true));
		phone.pass(1000);
		phone.command("tap 163 111");
		until("gathering places", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = desktop(MapObjectTransportScreen.class);
				return get(s, "later") == null && get(s, "collectionInfo") != null
						&& ((java.util.List) get(s, "collectionInfo")).size() == 3;
			}
		}, 10000);
		// Rows are 86 pixels apart starting at y=180, so row 0 taps at y=180 and row 1 at y=266.
		phone.command("tap 220 " + (180 + 86 * n));
		until("asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("AskRequestScreen");
			}
		}, 5000);
		confirm("teleport confirmed");
	}

	/** 城里的采集页：两处铁矿都在妖精平原，要耗时空水晶；没有水晶：代码自己的去商城提示，人不动 */
	private void crystalRefused() throws Exception {
		gatherRow(0);
		until("mall offered", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("MessageGotoMallScreen");
			}
		}, 10000);
		// The server still has the role in town at column 14, where npcTeleport left it.
		assertEquals("1", stored("mapNO"));
		assertEquals("14", stored("col"));
		tapUntil("mall prompt closed", "tap 681 416", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !shown("MessageGotoMallScreen");
			}
		});
		tapUntil("map info closed", "tap 356 63", shown(MapObjectTransportScreen.class, false));
	}

	/** 野外的采集页：同一区域的两处铁矿，问过以后不耗水晶传过去；NPC 页的猎人也一样 */
	private void gatherTeleports() throws Exception {
		gatherRow(0);
		onMap(2, 30, 21);
		gatherRow(1);
		onMap(2, 40, 31);
		tapUntil("map info", "tap 1236 197", shown(MapObjectTransportScreen.class, true));
		phone.pass(1000);
		phone.command("tap 220 180");
		until("asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("AskRequestScreen");
			}
		}, 5000);
		confirm("teleport confirmed");
		onMap(2, 12, 9);
		// No "35 sub" line in the log shows that none of the three teleports used up a crystal.
		assertEquals(0, logged("35 sub"));
	}

	/** 随机传送卷：问一下，确定 */
	private void useScroll() throws Exception {
		tapUntil("scroll asked", "tap 510 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("Request");
			}
		});
		confirm("scroll confirmed");
	}

	/** 随机传送卷传一次（服务器记下新格子，卷用掉了）；用尽以后不再传送 */
	private void scrolls() throws Exception {
		// The scroll lands on a random tile, so success is measured by one new move line rather
		// than by a fixed position.
		final int moves = logged(" to map 2 at ");
		useScroll();
		until("scrolled", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return logged(" to map 2 at ") == moves + 1;
			}
		}, 10000);
		// The landing tile is read back from the server to drive the client-side check.
		onMap(2, Integer.parseInt(stored("col")), Integer.parseInt(stored("row")));
		// The only scroll is gone after one use, so the second attempt must not move the role.
		assertEquals(0, carried(25, 74));
		useScroll();
		// Nothing visible marks the refusal, so a fixed 3 s wait precedes the check that no move
		// was logged.
		phone.pass(3000);
		assertEquals(moves + 1, logged(" to map 2 at "));
	}

	/**
	 * 野外挂机：开始，人自己走（服务器记下新的格子）；走满六步遇怪以前再点停下，服务器记下用掉的时间。
	 * 遇怪以后的战斗是战斗那边的事。
	 */
	private void hangup() throws Exception {
		// The tile before hang-up is kept so the wait below can detect the first step the server
		// records.
		final String col = stored("col"), row = stored("row");
		tapUntil("hang-up", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AutoWalkManage.isRequest() && stored("data.travel.hangupSince") != null;
			}
		});
		until("walking by itself", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Either coordinate changing is enough to show the role moved on its own.
				return !stored("col").equals(col) || !stored("row").equals(row);
			}
		}, 10000);
		tapUntil("hang-up stopped", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !AutoWalkManage.isRequest() && stored("data.travel.hangupSince") == null;
			}
		});
		// Stopping early must leave less than the full 3000 ms recorded as used, and no battle may
		// have been logged.
		assertTrue(Long.parseLong(stored("data.travel.hangup")) < 3000);
		assertEquals(0, logged("battle:"));
		onMap(2, Integer.parseInt(stored("col")), Integer.parseInt(stored("row")));
	}

	/**
	 * 挂机时间用完：再开挂机，走到剩下的时间用完（遇怪就自动打一仗，打完接着走或停下）；服务器记下没有时间了。
	 * 再点挂机：自动挂机结束，问要不要买会员，取消
	 */
	private void hangupOutOfTime() throws Exception {
		tapUntil("hang-up again", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AutoWalkManage.isRequest();
			}
		});
		// Up to 90 seconds allows the rest of the allowance to run out, including any battle
		// fought along the way.
		until("hang-up over", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return m != null && m.getChangeMap() == null && !AutoWalkManage.isRequest();
			}
		}, 90000);
		phone.pass(1000);
		tapUntil("membership offered", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("AutoRequest");
			}
		});
		assertFalse(AutoWalkManage.isRequest());
		phone.pass(1000);
		Object offer = null;
		for (Object m : desktop()) {
			if (m.getClass().getSimpleName().equals("AutoRequest")) {
				offer = m;
			}
		}
		// Index 2 of the offer's btn array is taken as the cancel button.
		final JObject.JObject cancel = (JObject.JObject) Array.get(get(offer, "btn"), 2);
		// Game coordinates are scaled by 1280 / GameCanvas.width to phone tap coordinates, using
		// the same factor for x and y. For example, with a width of 1440, x 720 becomes 640.
		tapUntil("offer closed", "tap " + cancel.getMiddleX() * 1280f / engineModule.GameCanvas.width + " "
				+ cancel.getMiddleY() * 1280f / engineModule.GameCanvas.width, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !shown("AutoRequest");
			}
		});
	}

	/**
	 * 买挂机时间：增益列表算做了每日指引的目标，领它的 100 金币；再点挂机，问要不要买会员，点日卡：特殊商店的
	 * 会员日卡（25:63），买两张（80 金币），挂机时间加了两天，挂机接着开始；再点停下
	 */
	private void membership() throws Exception {
		tapUntil("guide", "tap 836 100", shown(DayMissionScreen.class, true));
		until("guide list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((java.util.Vector<?>) get(desktop(DayMissionScreen.class),
						"plate", "context", "list", "render")).size() == 2;
			}
		}, 10000);
		phone.pass(500);
		// The gold baseline is taken before claiming, so the wait expects exactly 100 more.
		final int gold = Integer.parseInt(stored("gold"));
		tapOn(get(((java.util.Vector<?>) get(desktop(DayMissionScreen.class),
				"plate", "context", "list", "render")).elementAt(0), "state"));
		until("objective's gold", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored("gold").equals(String.valueOf(gold + 100));
			}
		}, 10000);
		until("guide closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object guide = desktop(DayMissionScreen.class);
				if (guide != null) {
					tapOn(get(guide, "plate", "closeBtn"));
					phone.pass(300);
				}
				return guide == null;
			}
		}, 10000);
		tapUntil("membership offered", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("AutoRequest");
			}
		});
		phone.pass(1000);
		// Button 0 of the offer opens the day-card purchase with its amount picker.
		tapOn(Array.get(get(module("AutoRequest"), "btn"), 0));
		until("amount picker", shown(PropAmountScreen.class, true), 10000);
		phone.pass(500);
		final Object slip = get(desktop(PropAmountScreen.class), "center", "amountSlip");
		// Each pass taps plus only while the amount is below 2, so the amount stops at exactly
		// two.
		until("two", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if ((Integer) get(slip, "amount") < 2) {
					tapOn(get(slip, "plus"));
					phone.pass(300);
				}
				return (Integer) get(slip, "amount") == 2;
			}
		}, 5000);
		phone.command("tap 753 239");
		until("hang-up again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AutoWalkManage.isRequest() && stored("data.travel.hangupSince") != null;
			}
		}, 10000);
		// Two cards cost 80 gold, 40 each, taken from the 100 just claimed.
		assertEquals(String.valueOf(gold + 100 - 80), stored("gold"));
		// Two days is 172,800,000 ms; a minute is subtracted for time already spent hanging up.
		assertTrue(Long.parseLong(stored("data.travel.hangup")) > 2 * 86400000L - 60000);
		tapUntil("hang-up stopped", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !AutoWalkManage.isRequest() && stored("data.travel.hangupSince") == null;
			}
		});
	}

	/**
	 * 双倍经验：喝一瓶小红药水，用掉双倍经验卷（服务器记下一小时两倍），挂机遇怪打一仗：胜利画面上有额外经验剩余时间（142），
	 * 这一仗的经验（野兔和野狼的 90）是两倍
	 */
	private void doubleExperience() throws Exception {
		use("小红药水", 1, 1);
		use("双倍经验卷", 25, 4);
		assertTrue(stored("data.buff.3.2").startsWith("2:"));
		final int fights = logged("battle end: won");
		final int level = Integer.parseInt(stored("level")), exp = Integer.parseInt(stored("exp"));
		tapUntil("hang-up", "tap 565 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AutoWalkManage.isRequest();
			}
		});
		until("double time shown", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = desktop(JBattle.class);
				Object win = b == null ? null : get(b, "winreport");
				Object text = win == null ? null : get(win, "infoplate", "lbottom");
				return text != null && ((String) get(text, "text")).startsWith("额外经验剩余时间：");
			}
		}, 60000);
		// 升级要 level² × 100 经验：这一仗以后的等级和经验合起来多了 180
		until("twice the experience", () -> {
			// gained adds back l² × 100 for each level crossed. For example, from level 1 with 50
			// exp to level 2 with 130 exp gives 80 + 100 = 180.
			int gained = Integer.parseInt(stored("exp")) - exp;
			for (int l = level; l < Integer.parseInt(stored("level")); l++) {
				gained += l * l * 100;
			}
			return logged("battle end: won") == fights + 1 && gained == 180;
		}, 5000);
		// 停下挂机；升了级的升级面板（和功能开放的提示）一一关掉：升了级就等到升级面板出来过
		final boolean[] upSeen = { false };
		// upSeen records whether a level-up panel appeared at any point during polling; a
		// one-element array lets the inner class update it.
		until("hang-up stopped", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object up = module("LevelupScreen"), open = module("RestrictOpenScreen");
				upSeen[0] |= up != null;
				Object panel = up == null ? null : get(up, "activity");
				MapManage m = desktop(MapManage.class);
				// Dialogs are handled one per pass in priority order: the feature-open prompt,
				// then the level-up panel once it has stopped, then a centre tap on the level-up
				// screen, and only then the hang-up stop tap, outside battle and map changes.
				if (open != null) {
					tapOn(button(get(open, "ask"), "CloseBtn"));
				} else if (panel != null && (Boolean) get(panel, "stop") && button(get(panel, "plate"), "CloseBtn") != null) {
					tapOn(button(get(panel, "plate"), "CloseBtn"));
				} else if (up != null) {
					phone.command("tap 640 360");
				} else if (AutoWalkManage.isRequest() && desktop(JBattle.class) == null && m != null && m.getChangeMap() == null) {
					phone.command("tap 565 695");
				}
				phone.pass(400);
				// When the level rose, the level-up panel must have been seen before the step
				// counts as finished.
				return up == null && open == null && !AutoWalkManage.isRequest() && stored("data.travel.hangupSince") == null
						&& desktop(JBattle.class) == null && (upSeen[0] || Integer.parseInt(stored("level")) == level);
			}
		}, 60000);
	}

	/** plate 的按钮区里类名为 name 的按钮 */
	private static Object button(Object plate, String name) throws Exception {
		// Returns the first button in plate.btnArea.buttons with that simple class name, or null.
		for (Object b : ((java.util.Vector<?>) get(plate, "btnArea", "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return b;
			}
		}
		return null;
	}

	/** 离线挂机：日卡要 20 宝石，没有宝石（充值提示）；没有权限就不能离线挂机 */
	private void offline() throws Exception {
		tapUntil("offline battle", "tap 1064 99", shown(OfflineBattleScreen.class, true));
		phone.pass(1500);
		tapUntil("buy asked", "tap 748 473", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("BuyRequestScreen");
			}
		});
		confirm("buy confirmed");
		until("too few gems", shown(NotEnoughGemScreen.class, true), 10000);
		tapUntil("gems prompt closed", "tap 706 416", shown(NotEnoughGemScreen.class, false));
		assertNull(stored("data.travel.offline"));
		tapUntil("offline asked", "tap 748 260", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("OfflineRequestScreen");
			}
		});
		// The baseline lets the wait require exactly one new refusal answer after tapping OK.
		final int answers = logged("-> 205 (2 B)");
		phone.command("tap 571 416");
		until("refused", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return logged("-> 205 (2 B)") == answers + 1;
			}
		}, 10000);
		assertNull(stored("data.travel.offlineSince"));
		tapUntil("offline asking closed", "tap 706 416", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !shown("OfflineRequestScreen");
			}
		});
		tapUntil("offline battle closed", "tap 870 260", shown(OfflineBattleScreen.class, false));
	}

	/** 从野外回城：登出，站到城里的起点 */
	private void home() throws Exception {
		tapUntil("return asked", "tap 730 695", shown(MainRequestToTown.class, true));
		confirm("return confirmed");
		onMap(1, 10, 10);
		assertEquals("1", stored("mapNO"));
	}

	/** 传送阵：去过的妖精平原开了，点它，传到野外 (24,20) */
	private void ring() throws Exception {
		// From the town start (10,10) this repeats the ring approach used in ringNotOpen.
		walk(0, 3);
		tapGame(MapManage.role.yinx, MapManage.role.yiny + 3 * Npc.TILE);
		until("transfer list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				PlaceTransferListScreen s = desktop(PlaceTransferListScreen.class);
				return s != null && (Boolean) get(s, "data", "finish");
			}
		}, 15000);
		// Index 1 is the field area, which is now active because the role has been there.
		assertTrue((Boolean) get(Array.get(get(desktop(PlaceTransferListScreen.class), "data", "td"), 1), "active"));
		phone.pass(500);
		// This taps the field area's row in the list, which lands the role at (24,20) on map 2.
		phone.command("tap 220 236");
		onMap(2, 24, 20);
		assertEquals("2", stored("mapNO"));
	}
}
