/*
 * Drives the game client through one long mercenary scenario against a local test server and
 * checks each step twice: on screen, by reading private fields through reflection, and in the
 * server's saved state file. `mercenaries()` runs the steps in a fixed order, and each step starts
 * from what the one before it left behind: gold, gems, bag items, the roster and the current
 * screen. `fight` walks into a battle and plays it round by round until the win. `find` and
 * `found` search a screen's object graph for a button or an item, so `tapOnUntil` can keep tapping
 * it until its condition holds. `stored` and `roster` re-read the server's properties file on
 * every call, so they can be polled while waiting for the server to write.
 */
package HD.screen.newtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import HD.battle.JBattle;
import HD.messagebox.Message;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.CString;
import JObject.ComponentList;
import JObject.JObject;
import JObject.PreciseLinearList;
import JObject.PreciseList;
import device.JobTest;
import engineModule.GameCanvas;
import map.MapManage;
import npc.Npc;
import npc.RoleManage;
import battle.Role;
import ysj.main.GameView;

/**
 * 佣兵：野外打赢一场，佣兵要求加入（服务器每赢 gameserver.joinWins 场一次，这里是每场）；钱不够雇不起（无害的错），放弃；
 * 再赢，雇下见习剑士；再赢，雇下见习法师；佣兵列表、信息、融合、回溯、仓库、献祭、图鉴、碎片、抽取、契约、重置幻神、名册满。
 * 佣兵召唤币和首领契约来自兑换码（gameserver.giftcodes）。
 */
public class MercenaryJobTest extends JobTest {

	/** 这个测试的服务器每赢一场就有佣兵要求加入 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Must be set before `JobTest.startServer()` so the server sees it at startup; with 1,
		// every win brings a join offer, which every `fight()` waits for.
		System.setProperty("gameserver.joinWins", "1");
		// Two comma-separated gift codes, in the format the class comment describes; `giftCodes`
		// later redeems both by name.
		System.setProperty("gameserver.giftcodes", "ZHAOMU2026:25:130:5,QIYUE2026:25:136:1");
		// Called only after both properties are set, so the server starts with this test's
		// settings.
		JobTest.startServer();
	}

	/**
	 * The same name is used to create the role, to pick the player out of a battle, and to find
	 * the role's entries in the state file.
	 */
	private static final String NAME = "佣兵王";
	/** 战斗菜单：攻击；道具、第一项 */
	private static final String ATTACK = "tap 826 545", ITEM = "tap 1147 545", FIRST = "tap 720 545";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		// A fresh `Properties` is loaded on every call, so polled conditions see each new write by
		// the server, not a cached copy.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			// An explicit UTF-8 reader is needed because names and values are Chinese;
			// `Properties.load(InputStream)` would read the bytes as ISO-8859-1.
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			// Closed in `finally` because this file is reopened on every poll, and a failed load
			// must not leave the handle open.
			in.close();
		}
		// Roles are numbered from 0 and the scan stops at the first missing `role.i.name`, so
		// roles after a gap are never found. The method returns null if the role or the key is
		// absent.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				// For example, if the role is `role.0`, then `stored("gold")` reads `role.0.gold`.
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 名册里的佣兵种类（mer.list = code:id:level:exp:star:battle:loyalty,...） */
	private static String roster(String key) throws Exception {
		// Builds the id list, field 1 of each entry: a stored list "7:1:...,9:2:..." gives "1,2".
		// A missing or empty list gives "", and empty segments such as a trailing comma are
		// skipped.
		StringBuilder b = new StringBuilder();
		String list = stored("data." + key);
		for (String m : list == null ? new String[0] : list.split(",")) {
			if (m.length() > 0) {
				b.append(b.length() == 0 ? "" : ",").append(m.split(":")[1]);
			}
		}
		return b.toString();
	}

	/**
	 * Builds a condition that is true when the module's presence matches `there`; passing false
	 * waits for the screen to close.
	 */
	private static Callable<Boolean> onDesktop(final Class<?> c, final boolean there) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (desktop(c) != null) == there;
			}
		};
	}

	/** 确认框上点确定（或取消） */
	private void answer(boolean confirm) throws Exception {
		// Waits for the dialog to appear first, and pauses before tapping so the tap lands on a
		// dialog that is ready. It returns only after the dialog has closed, so callers can go
		// straight on.
		until("dialog", onDesktop(RequestScreen.class, true), 10000);
		phone.pass(500);
		// Follows the dialog's `ask` panel to its confirm or cancel button.
		tapOn(get(get(desktop(RequestScreen.class), "ask"), confirm ? "confirm" : "cancel"));
		until("dialog closed", onDesktop(RequestScreen.class, false), 5000);
	}

	/** 点佣兵加入画面上类名为 name 的功能钮，直到确认框出来 */
	private void enjoyButton(final String name) throws Exception {
		// The condition does the tapping itself. On each poll it taps every button whose class
		// name matches, then pauses, so a tap that did not register is repeated. It stops as soon
		// as a `RequestScreen` shows up, so no further tap goes through.
		until(name, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (desktop(RequestScreen.class) != null) {
					return true;
				}
				Vector buttons = (Vector) get(get(get(desktop(MercenaryEnjoyScreen.class), "info"), "btnArea"), "buttons");
				for (Object b : buttons) {
					if (b.getClass().getSimpleName().equals(name)) {
						tapOn(b);
					}
				}
				phone.pass(700);
				return false;
			}
		}, 10000);
	}

	/**
	 * Returns null when no battle module is open; `orders` and `fight` take that as "battle over".
	 */
	private static JBattle battle() throws Exception {
		return desktop(JBattle.class);
	}

	/** 点战斗里的角色 */
	private void tapRole(Role r) throws Exception {
		// Turns the role's battle position into a screen point at the centre of its sprite. For
		// example, SJX 100 and width 40 give centre 120; with `battlecofX` 2 and `standx` 50, the
		// tap lands at x 290.
		JBattle b = battle();
		tapGame((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX + b.battle.standx),
				(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY + b.battle.standy));
	}

	/** 回合开始：脚本放完，等玩家下令；战斗结束时 false */
	private boolean orders() throws Exception {
		// Stops waiting when the battle is gone, when its state is 2, or when the round timer is
		// running and no script is playing, which means the player can give orders.
		until("order menu or the end", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = battle();
				return b == null || (Byte) field(JBattle.class, b, "state") == 2
						|| b.getTime() != null && !b.playingScript;
			}
		}, 30000);
		// Short pause so the order menu is ready before the first command.
		phone.pass(300);
		JBattle b = battle();
		// Returns false when the battle is gone or in state 2, which ends the round loop in
		// `fight`.
		return b != null && (Byte) field(JBattle.class, b, "state") != 2;
	}

	/** 在野外走到遇怪，打到赢：血少时喝药水，不然打第一个活着的怪 */
	private void fight() throws Exception {
		// Same as the other `fight`, but expects the ordinary join offer after the win.
		fight(MercenaryEnjoyScreen.class);
	}

	/** 打到赢，回到地图上等 asks（要求加入的佣兵，或名册满的画面） */
	private void fight(Class<?> asks) throws Exception {
		// Waits until the map is idle, with no battle, no map change and the role not stepping,
		// because a tap during a map change or a step can be lost.
		until("on the map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return battle() == null && m != null && m.getChangeMap() == null && MapManage.role.getStepState();
			}
		}, 40000);
		// Walks eight tiles to the right, or to the left from column 30 on, so the target stays on
		// the map: at column 10 the tap is 8 tiles right, at column 35 it is 8 tiles left.
		tapGame(MapManage.role.yinx + (MapManage.role.col < 30 ? 8 : -8) * Npc.TILE, MapManage.role.yiny);
		until("battle", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() != null;
			}
		}, 30000);
		// One pass per round, until `orders` reports that the battle has ended.
		while (orders()) {
			// `me` is the role named `NAME`. `foe` is the first living other role, but a living
			// "野兔" replaces any earlier pick.
			Role me = null, foe = null;
			for (Object o : battle().htRole.values()) {
				Role r = (Role) o;
				if (NAME.equals(r.getName())) {
					me = r;
				} else if (!r.dead() && (foe == null || "野兔".equals(r.getName()))) {
					foe = r;
				}
			}
			// Below 45 HP, the first item in the item menu is used on the player itself; otherwise
			// the player attacks `foe`. For example, 44 HP uses the item and 45 attacks.
			if (me.getHp() < 45) {
				phone.command(ITEM);
				phone.pass(1200);
				phone.command(FIRST);
				phone.pass(1200);
				tapRole(me);
			} else {
				phone.command(ATTACK);
				phone.pass(1200);
				tapRole(foe);
			}
		}
		// A win report must exist once the loop ends, which tells a win apart from any other end
		// of the battle.
		assertNotNull(field(JBattle.class, battle(), "winreport"));
		// Taps the screen centre until the battle module closes, dismissing the result screen.
		tapUntil("back on the map", "tap 640 360", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() == null;
			}
		});
		// Waits for the expected post-battle screen. `closeLevelup` then clears a level-up panel
		// if one is open on top of it.
		until("the mercenary asks to join", onDesktop(asks, true), 10000);
		phone.pass(1000);
		closeLevelup();
	}

	/** 升了级：升级面板（Growth）先点掉计数，再点它的关闭钮 */
	private void closeLevelup() throws Exception {
		// The condition taps only once the panel's activity is stopped: first the screen centre,
		// then any `CloseBtn`. It returns true as soon as no level-up screen is open, so it ends
		// at once when there was no level-up.
		until("level-up panel closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				LevelupScreen l = desktop(LevelupScreen.class);
				Object p = l == null ? null : get(l, "activity");
				if (p != null && (Boolean) get(p, "stop")) {
					tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
					// `toArray` takes a copy, so a tap that changes the button vector cannot
					// disturb this loop.
					for (Object b : ((Vector) get(get(get(p, "plate"), "btnArea"), "buttons")).toArray()) {
						if (b.getClass().getSimpleName().equals("CloseBtn")) {
							tapOn(b);
						}
					}
					phone.pass(300);
				}
				return l == null;
			}
		}, 15000);
	}

	@Test
	public void mercenaries() throws Exception {
		// The order matters: for example, `hire` needs the offer declined in the step before,
		// `fusion` needs the two hires, and `sacrifice` needs the fused mercenary.
		start();
		joinWithTooLittleGold();
		hire();
		fusion();
		evolutionAndRecall();
		backToTown();
		warehouse();
		sacrifice();
		giftCodes();
		book();
		fragments();
		draw();
		charter();
		reshape();
		resetFantasy();
		rosterFull();
		expandRoster();
	}

	/** 开机、建角色、进城，出城门到野外 */
	private void start() throws Exception {
		// These calls run in the order shown: create a role on an empty list, enter town with it,
		// dismiss the newcomer prompt, then leave for the field.
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		toField();
	}

	/** 从城里走到城门前 (15,10)，走进城门 (20,10) 到野外地图 2 */
	private void toField() throws Exception {
		// Targets are given in tiles relative to the role's current pixel position. For example,
		// standing at column 12, row 10, the tap is 3 tiles right and 0 tiles down.
		tapGame(MapManage.role.yinx + (15 - MapManage.role.col) * Npc.TILE, MapManage.role.yiny + (10 - MapManage.role.row) * Npc.TILE);
		until("at the door", new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.getStepState() && MapManage.role.col == 15;
			}
		}, 15000);
		// A one-element array, so the anonymous condition can update the time of the last tap.
		final long[] tapped = { 0 };
		until("on the field", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// 点城门（一下没走进去时再点）
				if (MapManage.role.mapNO != 2 && MapManage.role.getStepState() && desktop(MapManage.class).getChangeMap() == null
						&& System.currentTimeMillis() - tapped[0] > 4000) {
					// Re-taps at most once every 4 seconds, and only while the role is idle, no
					// map change is running and the role is not yet on map 2.
					tapped[0] = System.currentTimeMillis();
					tapGame(MapManage.role.yinx + (20 - MapManage.role.col) * Npc.TILE, MapManage.role.yiny + (10 - MapManage.role.row) * Npc.TILE);
				}
				phone.pass(200);
				return MapManage.role.mapNO == 2;
			}
		}, 30000);
	}

	/**
	 * 伙伴加入：打赢一场，见习剑士要求加入，雇价 20 金币；手上只有这场的 15 金币：确定、确认价钱，服务器说钱不够
	 * （无害的错），画面还在；放弃（48），服务器不再留着它
	 */
	private void joinWithTooLittleGold() throws Exception {
		// The first win brings the first offer; the asserts check that the server recorded the
		// offer and that the role's gold is 15 at that point.
		fight();
		MercenaryEnjoyScreen screen = desktop(MercenaryEnjoyScreen.class);
		assertEquals("见习剑士", ((HD.data.instance.Mercenary) get(get(screen, "data"), "m")).getName());
		assertEquals("1", stored("data.mer.offer"));
		assertEquals("15", stored("gold"));
		enjoyButton("ConfirmBtn");
		answer(true);
		// Hiring at that gold level gets a refusal message, and the offer screen stays open, which
		// the next assert checks.
		until("too little gold", message("您的金钱不足"), 10000);
		assertNotNull(desktop(MercenaryEnjoyScreen.class));
		// Declining also needs a confirmation; after that the server's pending offer is gone and
		// the roster is still empty.
		enjoyButton("CancelBtn");
		answer(true);
		until("refused", onDesktop(MercenaryEnjoyScreen.class, false), 5000);
		phone.pass(1000);
		assertNull(stored("data.mer.offer"));
		assertEquals("", roster("mer.list"));
	}

	/** 再赢两场：见习剑士、见习法师各雇下，名册里有两个，付了 2 x 20 金币 */
	private void hire() throws Exception {
		// Each pass wins one battle, which brings one offer, then hires that mercenary and waits
		// for the offer screen to close.
		for (int i = 0; i < 2; i++) {
			fight();
			enjoyButton("ConfirmBtn");
			answer(true);
			until("hired", onDesktop(MercenaryEnjoyScreen.class, false), 10000);
			phone.pass(1000);
		}
		assertEquals("1,2", roster("mer.list"));
		// The 15 gold from before, plus what the two wins paid, minus two hires at 20 each, must
		// come to exactly 5.
		assertEquals("5", stored("gold"));
	}

	/** 组件树里类名为 name 的第一个 JObject（深度优先） */
	private static JObject find(Object o, String name, java.util.Map<Object, Object> seen) throws Exception {
		// Stops at null, when the search has visited more than 3000 objects, or when an object was
		// already seen; `put` returns the old value, so a non-null result means a repeat. This
		// also stops cycles in the object graph.
		if (o == null || seen.size() > 3000 || seen.put(o, o) != null) {
			return null;
		}
		// Matches a component either by class name or, through `holds`, by the name of a prop it
		// carries, so item names such as "木剑" can be searched for.
		if (o instanceof JObject && (o.getClass().getSimpleName().equals(name) || holds(o, name))) {
			return (JObject) o;
		}
		java.util.List<Object> parts = new java.util.ArrayList<Object>();
		// Only vectors, arrays, components, modules and classes in `HD.screen` are opened up;
		// anything else is a leaf. Fields are read from every class up the hierarchy, skipping
		// static and primitive ones, in the order `getDeclaredFields` returns, which is what
		// "first" depends on.
		if (o instanceof Vector) {
			parts.addAll((Vector) o);
		} else if (o instanceof Object[]) {
			parts.addAll(java.util.Arrays.asList((Object[]) o));
		} else if (o instanceof JObject || o instanceof engineModule.Module || o.getClass().getName().startsWith("HD.screen")) {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
						f.setAccessible(true);
						parts.add(f.get(o));
					}
				}
			}
		}
		for (Object p : parts) {
			JObject j = find(p, name, seen);
			if (j != null) {
				return j;
			}
		}
		return null;
	}

	private static JObject find(Object o, String name) throws Exception {
		// An identity map, so distinct objects that are `equals` to each other are each visited,
		// and no `equals` or `hashCode` overrides are called.
		return find(o, name, new java.util.IdentityHashMap<Object, Object>());
	}

	private static HD.screen.fashion.screen.FusionBaseScreen fusionBase() throws Exception {
		return desktop(HD.screen.fashion.screen.FusionBaseScreen.class);
	}

	/** 融合界面的当前页（读完时），不然 null */
	private static Object fusionTab(final Class<?> c) throws Exception {
		// Returns the current page only when it is of type `c`, has finished loading, and no page
		// switch is pending in `later`; otherwise it returns null, so callers can poll it.
		Object screen = fusionBase() == null ? null : get(fusionBase(), "screen");
		return c.isInstance(screen) && (Boolean) get(screen, "finish") && get(fusionBase(), "later") == null ? screen : null;
	}

	/**
	 * 融合：顶栏的融合按钮，佣兵列表（-105，每个再 -104）里是见习剑士和见习法师；只选一个就点融合（无害的错）：
	 * 请先选择用于融合的佣兵；再选见习法师，价钱 4 金币，放上铁矿石（融合表的配方），融合：得到魔剑士的画面，
	 * 点它看佣兵信息；服务器的名册里只剩魔剑士，付了 4 金币，铁矿石少了一块
	 */
	private void fusion() throws Exception {
		tapOnUntil("fusion screen", new Callable<Object>() {
			public Object call() throws Exception {
				Object top = HD.ui.map.MapScreenUI.topBtns;
				// Finds the fusion button among the top-bar buttons by class name; it returns null
				// until that button exists.
				for (Object b : ((Vector) get(top, "list")).toArray()) {
					if (b.getClass().getSimpleName().equals("TopButtonFusion")) {
						return b;
					}
				}
				return null;
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return fusionTab(HD.screen.fashion.screen.FusionScreen.class) != null;
			}
		});
		phone.pass(500);
		// The recipe table is checked first; `recipes` ends back on the fusion page, which is read
		// just below.
		recipes();
		final Object screen = fusionTab(HD.screen.fashion.screen.FusionScreen.class);
		final PreciseList list = (PreciseList) get(get(screen, "mercenaryListPlate"), "list");
		// The two hires from `hire` are the only mercenaries on the list.
		assertEquals(2, list.size());
		final HD.ui.fitting.RoleModelRect[] slots = (HD.ui.fitting.RoleModelRect[]) get(get(screen, "infoPlate"), "roleRect");
		// Taps the first entry until the left slot holds its data.
		tapOnUntil("first chosen", new Callable<Object>() {
			public Object call() throws Exception {
				return list.elementAt(0);
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return slots[0].getData() != null;
			}
		});
		assertEquals("见习剑士", slots[0].getData().getName());
		// With only one slot filled, the fusion button must give the refusal message.
		tapOn(get(get(screen, "infoPlate"), "button"));
		until("one mercenary is not enough", message("请先选择用于融合的佣兵"), 5000);
		// The second pick fills the right slot; the condition also waits until the price field
		// reads 4.
		tapOn(list.elementAt(1));
		until("price", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return slots[1].getData() != null && (Integer) get(get(get(screen, "infoPlate"), "need"), "price") == 4;
			}
		}, 10000);
		// The first entry of the item list goes into the fusion as its material.
		tapOn(((ComponentList) get(get(screen, "itemPlate"), "list")).elementAt(0));
		phone.pass(700);
		tapOn(get(get(screen, "infoPlate"), "button"));
		answer(true);
		until("the new mercenary", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("FusionReportScreen") != null;
			}
		}, 20000);
		// Both inputs are used up, so the roster holds only the fusion result, id 3.
		assertEquals("3", roster("mer.list"));
		phone.pass(500);
		final Object report = module("FusionReportScreen");
		tapOnUntil("info panel", new Callable<Object>() {
			public Object call() throws Exception {
				// Taps the report's unit until the info screen opens.
				return ((GetMercenayScreen) get(report, "screen")).getUnitAction();
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MercenaryInfoScreen.class) != null;
			}
		});
		assertEquals("魔剑士", ((HD.mercenary_componemt.MercenaryInfo) get(desktop(MercenaryInfoScreen.class), "info")).getMercenary().getName());
		// 5 gold minus the fusion price of 4 leaves 1.
		assertEquals("1", stored("gold"));
	}

	/** 融合界面底栏的第 i 个功能（0 融合、1 进化、2 回溯、4 退出） */
	private void fusionBar(int i) throws Exception {
		tapOn(((HD.screen.component.bottombtn.BottomArea) get(fusionBase(), "bottomArea")).bar.fm[i]);
	}

	/** 当前页的佣兵列表里第一个，选中放到左边的格子 */
	private void chooseFirst(final Object tab) throws Exception {
		// `tab` is the page that is open at the moment; `chooseFirst` fills the page's single slot
		// with the first entry on its list.
		final HD.ui.fitting.RoleModelRect slot = (HD.ui.fitting.RoleModelRect) get(get(tab, "infoPlate"), "roleRect");
		tapOnUntil("chosen", new Callable<Object>() {
			public Object call() throws Exception {
				return ((PreciseList) get(get(tab, "mercenaryListPlate"), "list")).elementAt(0);
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return slot.getData() != null;
			}
		});
	}

	/**
	 * 进化：列表里是魔剑士（一星），进化要 10 宝石，新角色没有宝石：宝石不足的画面，星阶没变；回溯：
	 * 列表只列三星以上的佣兵，空的；点回溯：请先选择需要回溯的佣兵；退出
	 */
	private void evolutionAndRecall() throws Exception {
		// While the info screen is open, its close button is the target. Otherwise the condition
		// taps the corner itself and returns nothing to tap. It is done when both the report and
		// the info screen are gone.
		tapOnUntil("report closed", new Callable<Object>() {
			public Object call() throws Exception {
				if (desktop(MercenaryInfoScreen.class) != null) {
					return get(get(desktop(MercenaryInfoScreen.class), "info"), "closeBtn");
				}
				tapGame(40, 40);
				return null;
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("FusionReportScreen") == null && desktop(MercenaryInfoScreen.class) == null;
			}
		});
		tapOnUntil("evolution tab", new Callable<Object>() {
			public Object call() throws Exception {
				// Bar slot 1 is the evolution page.
				return ((HD.screen.component.bottombtn.BottomArea) get(fusionBase(), "bottomArea")).bar.fm[1];
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return fusionTab(HD.screen.fashion.screen.EvolutionScreen.class) != null;
			}
		});
		phone.pass(500);
		Object tab = fusionTab(HD.screen.fashion.screen.EvolutionScreen.class);
		// After the fusion, only the one fused mercenary is on the list.
		assertEquals(1, ((PreciseList) get(get(tab, "mercenaryListPlate"), "list")).size());
		chooseFirst(tab);
		tapOn(get(get(tab, "infoPlate"), "evolutionButton"));
		answer(true);
		until("too few gems", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NotEnoughGemScreen.class) != null;
			}
		}, 15000);
		// Splitting the whole list on ":" gives the star at index 4 only because the list has a
		// single entry, following the field order in `roster`.
		assertEquals("1", stored("data.mer.list").split(":")[4]);
		tapOnUntil("too few gems closed", new Callable<Object>() {
			public Object call() throws Exception {
				// Searches the gem screen for its close button; `onDesktop` then confirms that the
				// screen is gone.
				return find(desktop(NotEnoughGemScreen.class), "CloseButton");
			}
		}, onDesktop(NotEnoughGemScreen.class, false));
		tapOnUntil("recall tab", new Callable<Object>() {
			public Object call() throws Exception {
				// Bar slot 2 is the recall page.
				return ((HD.screen.component.bottombtn.BottomArea) get(fusionBase(), "bottomArea")).bar.fm[2];
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return fusionTab(HD.screen.fashion.screen.MercenaryResetScreen.class) != null;
			}
		});
		phone.pass(500);
		tab = fusionTab(HD.screen.fashion.screen.MercenaryResetScreen.class);
		// The list is empty, so the button below must give the refusal message.
		assertEquals(0, ((PreciseList) get(get(tab, "mercenaryListPlate"), "list")).size());
		tapOn(get(get(tab, "infoPlate"), "resetButton"));
		until("nobody to recall", message("请先选择需要回溯的佣兵"), 5000);
		tapOnUntil("fusion closed", new Callable<Object>() {
			public Object call() throws Exception {
				// Bar slot 4 closes the whole fusion screen.
				return ((HD.screen.component.bottombtn.BottomArea) get(fusionBase(), "bottomArea")).bar.fm[4];
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return fusionBase() == null;
			}
		});
	}

	/** o 有一个道具字段，道具名叫 name */
	private static boolean holds(Object o, String name) throws Exception {
		// Walks every class up from `o`, reads each field whose type is a `Prop`, and returns true
		// for the first non-null prop whose name equals `name`.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (HD.data.prop.Prop.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					HD.data.prop.Prop p = (HD.data.prop.Prop) f.get(o);
					if (p != null && name.equals(p.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns null while the module is closed, so `tapOnUntil` has nothing to tap until the screen
	 * exists.
	 */
	private static Callable<Object> found(final Class<?> module, final String name) {
		return new Callable<Object>() {
			public Object call() throws Exception {
				return desktop(module) == null ? null : find(desktop(module), name);
			}
		};
	}

	/** 从野外回城（底栏的回城，确认）：站在城里 */
	private void backToTown() throws Exception {
		// The first command is repeated until the return dialog opens, the second until it closes.
		tapUntil("return asked", "tap 730 695", onDesktop(HD.ui.configset.group1.MainRequestToTown.class, true));
		phone.pass(500);
		tapUntil("return confirmed", "tap 571 416", onDesktop(HD.ui.configset.group1.MainRequestToTown.class, false));
		until("in town", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// Town is map 1, and both NPCs must be loaded, because the later steps look them
				// up with `npc` and would get null otherwise.
				return m != null && m.getChangeMap() == null && MapManage.role.mapNO == 1 && MapManage.role.getStepState()
						&& npc("银行家") != null && npc("神官") != null;
			}
		}, 40000);
	}

	private static Npc npc(String name) {
		// Linear scan of the loaded NPCs; it returns the first one whose name matches, or null.
		for (Object o : RoleManage.npcHash.values()) {
			if (name.equals(((Npc) o).name)) {
				return (Npc) o;
			}
		}
		return null;
	}

	/** 按住 NPC name（并排站着时先出来选 NPC 的列表），在功能环上点类名为 connect 的一项 */
	private void ring(String name, final String connect) throws Exception {
		final Npc n = npc(name);
		// Scales game pixels to the 1280-wide coordinates of the phone commands. For example, a
		// 640-wide canvas gives k = 2, so game x 100 becomes 200.
		final float k = 1280f / GameCanvas.width;
		// 站在摇杆后面的 NPC 按不到：先走到它右上方
		tapGame(n.posx + 24 + 3 * Npc.TILE, n.posy - 2 * Npc.TILE);
		phone.pass(1000);
		until("walked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.getStepState();
			}
		}, 15000);
		// Time of the last press; pressing again waits at least 5 seconds, and only while neither
		// the NPC picker nor the ring is open.
		final long[] held = { 0 };
		// Looks in the open ring for the entry whose `connect` object has the wanted class name;
		// it returns null until the ring exists.
		final Callable<Object> lab = new Callable<Object>() {
			public Object call() throws Exception {
				menu.list.function.NpcFunctionList ring = desktop(menu.list.function.NpcFunctionList.class);
				for (int i = 0; ring != null && i < ring.group.vec.size(); i++) {
					Object l = ring.group.vec.elementAt(i);
					if (get(l, "connect").getClass().getSimpleName().equals(connect)) {
						return l;
					}
				}
				return null;
			}
		};
		until("ring of " + name, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				npc.selectlist.NpcListScreen list = desktop(npc.selectlist.NpcListScreen.class);
				if (list == null && desktop(menu.list.function.NpcFunctionList.class) == null
						&& System.currentTimeMillis() - held[0] > 5000) {
					// 按住它（刚关掉的画面之后第一下可能不算：过一会儿再按）
					held[0] = System.currentTimeMillis();
					// The drag starts and ends on the same point over 300 ms, which serves as the
					// hold on the NPC.
					int x = n.posx + 24, y = n.posy + 30;
					phone.command("drag " + x * k + " " + y * k + " " + x * k + " " + y * k + " 300");
				}
				// When several NPCs stand at that spot, a picker lists them; only the icon whose
				// `r` field is this NPC is tapped.
				if (list != null) {
					phone.pass(500);
					for (Object l : ((Vector) get(get(get(list, "selectlist"), "menugroup"), "iconvec")).toArray()) {
						if (get(l, "r") == n) {
							tapOn(l);
						}
					}
					phone.pass(500);
				}
				return lab.call() != null;
			}
		}, 20000);
		phone.pass(1500);
		// Taps the entry's `bk` part, which opens that function.
		tapOn(get(lab.call(), "bk"));
	}

	/**
	 * 佣兵仓库：银行家的银行，第三页；我的佣兵里是魔剑士，点它、寄存：服务器的仓库里是它，名册空了；
	 * 仓库里点它、取出：回到名册；退出银行
	 */
	private void warehouse() throws Exception {
		ring("银行家", "YinHang");
		// Returns the warehouse page only once it has finished loading and no page switch is
		// pending; otherwise null.
		final Callable<Object> tab = new Callable<Object>() {
			public Object call() throws Exception {
				HD.screen.bank.screen.BankBaseScreen b = desktop(HD.screen.bank.screen.BankBaseScreen.class);
				Object t = b == null ? null : get(b, "screen");
				return t instanceof HD.screen.bank.screen.MercenaryWarehouseScreen && get(b, "later") == null
						&& ((HD.screen.bank.screen.MercenaryWarehouseScreen) t).finish() ? t : null;
			}
		};
		tapOnUntil("warehouse tab", new Callable<Object>() {
			public Object call() throws Exception {
				HD.screen.bank.screen.BankBaseScreen b = desktop(HD.screen.bank.screen.BankBaseScreen.class);
				// Bar slot 2 is the warehouse page; slot 4, used at the end, closes the bank.
				return b == null || get(b, "later") != null ? null
						: ((HD.screen.component.bottombtn.BottomArea) get(b, "bottomArea")).bar.fm[2];
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return tab.call() != null;
			}
		});
		phone.pass(500);
		phone.command("save target/mercenary-warehouse.png");
		// `myList` is the roster side of the warehouse; the fused mercenary is its only entry.
		final PreciseList mine = (PreciseList) get(tab.call(), "myList");
		assertEquals(1, mine.size());
		tapOnUntil("my mercenary's functions", new Callable<Object>() {
			public Object call() throws Exception {
				return mine.elementAt(0);
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("FunctionListScreen") != null;
			}
		});
		phone.pass(500);
		// `StorageBtn` is searched for in the function list that the tap on the mercenary opened.
		tapOn(find(module("FunctionListScreen"), "StorageBtn"));
		until("stored", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Both the server file and the page must agree: id 3 is in storage, the roster is
				// empty, and the on-screen roster list is empty.
				return "3".equals(roster("mer.store")) && "".equals(roster("mer.list")) && tab.call() != null
						&& ((PreciseList) get(tab.call(), "myList")).size() == 0;
			}
		}, 15000);
		phone.pass(500);
		tapOnUntil("stored mercenary's functions", new Callable<Object>() {
			public Object call() throws Exception {
				// Warehouse blocks without a mercenary have null data, so the first block that
				// holds one is tapped.
				for (Object b : ((Vector) get(get(tab.call(), "list"), "all")).toArray()) {
					if (b instanceof HD.screen.guild.GuarderBlock && ((HD.screen.guild.GuarderBlock) b).getData() != null) {
						return b;
					}
				}
				return null;
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("FunctionListScreen") != null;
			}
		});
		phone.pass(500);
		tapOn(find(module("FunctionListScreen"), "ExtractBtn"));
		until("taken out", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// After taking it out, storage is empty and id 3 is back on the roster.
				return "".equals(roster("mer.store")) && "3".equals(roster("mer.list")) && tab.call() != null;
			}
		}, 15000);
		tapOnUntil("bank closed", new Callable<Object>() {
			public Object call() throws Exception {
				HD.screen.bank.screen.BankBaseScreen b = desktop(HD.screen.bank.screen.BankBaseScreen.class);
				return b == null || get(b, "later") != null ? null
						: ((HD.screen.component.bottombtn.BottomArea) get(b, "bottomArea")).bar.fm[4];
			}
		}, onDesktop(HD.screen.bank.screen.BankBaseScreen.class, false));
	}

	/**
	 * 献祭：神官的献祭，魔剑士作祭品、木剑作装备（价钱 1 金币）；献祭：成功的画面，名册空了，付了 1 金币，
	 * 背包里多了魔剑士魂石
	 */
	private void sacrifice() throws Exception {
		ring("神官", "MerXianJi");
		final Callable<Object> tab = new Callable<Object>() {
			public Object call() throws Exception {
				// The priest screen is looked up by module name; the page is used only once it has
				// finished loading and no switch is pending.
				Object b = module("PriestBaseScreen");
				Object t = b == null ? null : get(b, "screen");
				return t instanceof HD.screen.priest.screen.ImmolateScreen && get(b, "later") == null
						&& ((HD.screen.priest.screen.ImmolateScreen) t).finish() ? t : null;
			}
		};
		until("sacrifice screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return tab.call() != null;
			}
		}, 15000);
		phone.pass(500);
		final Object info = get(tab.call(), "infoPlate");
		tapOnUntil("mercenary chosen", new Callable<Object>() {
			public Object call() throws Exception {
				return ((PreciseList) get(get(tab.call(), "mercenaryListPlate"), "list")).elementAt(0);
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((HD.ui.fitting.RoleModelRect) get(info, "roleRect")).getData() != null;
			}
		});
		tapOnUntil("equipment chosen", new Callable<Object>() {
			public Object call() throws Exception {
				// Finds the equipment slot by the name of the prop it carries, through `holds`.
				return find(get(tab.call(), "equipmentPlate"), "木剑");
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((HD.ui.fitting.PropModelRect) get(info, "propRect")).getData() != null;
			}
		});
		phone.pass(1000);
		tapOn(get(info, "immolateButton"));
		answer(true);
		until("sacrificed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.priest.screen.ImmolateSuccessScreen.class) != null;
			}
		}, 20000);
		phone.command("save target/mercenary-sacrifice.png");
		assertEquals("", roster("mer.list"));
		// 1 gold minus the sacrifice price of 1 leaves 0.
		assertEquals("0", stored("gold"));
		// Substring check on the bag entry; the colons on both sides stop a match inside a longer
		// field.
		assertTrue(stored("data.bag.items").contains(":39:3:1:"));
		tapOnUntil("success closed", found(HD.screen.priest.screen.ImmolateSuccessScreen.class, "DefineBtn"),
				onDesktop(HD.screen.priest.screen.ImmolateSuccessScreen.class, false));
		tapOnUntil("priest closed", new Callable<Object>() {
			public Object call() throws Exception {
				Object b = module("PriestBaseScreen");
				return b == null || get(b, "later") != null ? null
						: ((HD.screen.component.bottombtn.BottomArea) get(b, "bottomArea")).bar.fm[4];
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("PriestBaseScreen") == null;
			}
		});
	}

	/**
	 * 碎片招募：背包里的魔剑士魂石，使用：魂石招募的画面（服务器给的魔剑士），确定：魔剑士回到名册，魂石用掉
	 */
	private void fragments() throws Exception {
		// Repeats the tap until the bag's item page has finished loading.
		tapUntil("bag", "tap 1070 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				HD.screen.item.screen.BaseScreen b = desktop(HD.screen.item.screen.BaseScreen.class);
				Object t = b == null ? null : get(b, "screen");
				return t instanceof HD.screen.item.screen.PropScreen && ((HD.screen.item.screen.PropScreen) t).finish();
			}
		});
		phone.pass(1000);
		tapOnUntil("item panel", found(HD.screen.item.screen.BaseScreen.class, "魔剑士魂石"),
				onDesktop(HD.screen.component.PropFunctionScreen.class, true));
		phone.pass(500);
		tapOnUntil("fragment screen", found(HD.screen.component.PropFunctionScreen.class, "UseBtn"),
				onDesktop(MercenaryFragmentRequestScreen.class, true));
		until("fragment screen read", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MercenaryFragmentRequestScreen f = desktop(MercenaryFragmentRequestScreen.class);
				return f != null && get(f, "info") != null;
			}
		}, 10000);
		phone.pass(800);
		tapOnUntil("hired from the stone", found(MercenaryFragmentRequestScreen.class, "ConfirmBtn"),
				onDesktop(MercenaryFragmentRequestScreen.class, false));
		until("back in the roster", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The stone's entry must be gone from the bag as the mercenary comes back as id 3.
				return "3".equals(roster("mer.list")) && !stored("data.bag.items").contains(":39:3:");
			}
		}, 10000);
	}

	/** 融合表里搜 name：点搜索，输入，确定；返回列出的配方数 */
	private int search(String name) throws Exception {
		// The table is captured before the search, so its result list can be read once the input
		// is confirmed.
		final Object table = desktop(HD.screen.fashion.screen.FusionCombinationTableScreen.class);
		tapOnUntil("search input", found(HD.screen.fashion.screen.FusionCombinationTableScreen.class, "SearchBtn"),
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						// The search input is an Android dialog; Robolectric's latest shown dialog
						// tells that it is open.
						android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
						return d != null && d.isShowing();
					}
				});
		phone.pass(500);
		phone.command("type " + name);
		phone.command("button 确定");
		phone.pass(800);
		// The count of entries in the table's result list after the search.
		return ((Vector) get(get(table, "context"), "list")).size();
	}

	/**
	 * 融合表：融合界面的融合表按钮；搜“魔剑”（无害的错：要完整的名字）：一条也没有；搜“魔剑士”：列出它的配方；
	 * 关掉，回到融合界面
	 */
	private void recipes() throws Exception {
		tapOnUntil("fusion table", found(HD.screen.fashion.screen.FusionBaseScreen.class, "TableBtn"),
				onDesktop(HD.screen.fashion.screen.FusionCombinationTableScreen.class, true));
		phone.pass(800);
		// A partial name matches nothing; the full name matches exactly one recipe.
		assertEquals(0, search("魔剑"));
		assertEquals(1, search("魔剑士"));
		tapOnUntil("back to fusion", found(HD.screen.fashion.screen.FusionCombinationTableScreen.class, "CloseBtn"),
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return fusionTab(HD.screen.fashion.screen.FusionScreen.class) != null;
					}
				});
		phone.pass(500);
	}

	/** 兑换码：系统菜单的礼物，ZHAOMU2026 给五枚佣兵召唤币，QIYUE2026 给一张首领契约 */
	private void giftCodes() throws Exception {
		tapUntil("system menu", "tap 1140 688", onDesktop(HD.screen.data.ConfigScreenData.class, true));
		phone.pass(1500);
		// Each code is typed into the gift input and confirmed, then the loop waits until the
		// server marks that code as used with "1".
		for (String code : new String[] { "ZHAOMU2026", "QIYUE2026" }) {
			phone.command("tap 521 315");
			phone.pass(1500);
			phone.command("type " + code);
			phone.command("button 确定");
			final String key = "data.activity.gift." + code;
			until("code taken", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return "1".equals(stored(key));
				}
			}, 15000);
			phone.pass(1000);
		}
		// The bag must now hold an entry with a count of five, matching the first gift code's last
		// field.
		assertTrue(stored("data.bag.items").contains(":25:130:5:"));
		tapUntil("system menu closed", "tap 860 207", onDesktop(HD.screen.data.ConfigScreenData.class, false));
	}

	/** 特殊佣兵图鉴：活动菜单的第三个按钮，两页（狼王、熊王，本地的 boss_example.dat）；右箭头翻到第二页；关掉 */
	private void book() throws Exception {
		tapUntil("activity menu", "tap 1069 688", onDesktop(HD.screen.activity.screen.ActivityScreen.class, true));
		phone.pass(800);
		// The third entry of the activity menu opens the book.
		final Vector menu = (Vector) get(desktop(HD.screen.activity.screen.ActivityScreen.class), "menu");
		tapOnUntil("book", new Callable<Object>() {
			public Object call() throws Exception {
				return desktop(HD.screen.activity.screen.ActivityScreen.class) == null ? null : menu.elementAt(2);
			}
		}, onDesktop(BossInfoRaidersScreen.class, true));
		phone.pass(800);
		final Object center = get(get(desktop(BossInfoRaidersScreen.class), "plate"), "center");
		// Two entries, one per page.
		assertEquals(2, ((Vector) get(center, "list")).size());
		tapOnUntil("second page", new Callable<Object>() {
			public Object call() throws Exception {
				return get(center, "rightArrow");
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Pages count from 0, so 1 is the second page.
				return (Integer) get(center, "page") == 1;
			}
		});
		phone.command("save target/mercenary-book.png");
		tapOnUntil("book closed", new Callable<Object>() {
			public Object call() throws Exception {
				BossInfoRaidersScreen b = desktop(BossInfoRaidersScreen.class);
				return b == null ? null : find(get(b, "plate"), "CloseBtn");
			}
		}, onDesktop(BossInfoRaidersScreen.class, false));
		// The menu may close together with the book, so it is closed only if still open.
		if (desktop(HD.screen.activity.screen.ActivityScreen.class) != null) {
			tapUntil("activity menu closed", "tap 40 40", onDesktop(HD.screen.activity.screen.ActivityScreen.class, false));
		}
	}

	/** 背包里名为 name 的道具，点它，点功能 button，直到 done */
	private void use(String name, String button, Callable<Boolean> done) throws Exception {
		// Opens the bag and waits for its item page, taps the item found by prop name until its
		// function panel opens, then taps `button` on that panel until `done`.
		tapUntil("bag", "tap 1070 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				HD.screen.item.screen.BaseScreen b = desktop(HD.screen.item.screen.BaseScreen.class);
				Object t = b == null ? null : get(b, "screen");
				return t instanceof HD.screen.item.screen.PropScreen && ((HD.screen.item.screen.PropScreen) t).finish();
			}
		});
		phone.pass(500);
		tapOnUntil(name, found(HD.screen.item.screen.BaseScreen.class, name), onDesktop(HD.screen.component.PropFunctionScreen.class, true));
		phone.pass(500);
		tapOnUntil(name + " used", found(HD.screen.component.PropFunctionScreen.class, button), done);
	}

	/**
	 * 抽取：背包里的佣兵召唤币，使用：抽到的首领及以上（没有的先抽：狼王、熊王、幻神圣光骑士，之后是狼王）的画面，进名册；
	 * 抽四次名册满了（5 个）；
	 * 再抽一次：不能使用（名册满，无害的错），币还剩一枚
	 */
	private void draw() throws Exception {
		// Expected ids in draw order; the fourth draw repeats the first.
		String[] drawn = { "10001", "10002", "16550", "10001" };
		for (int i = 0; i < 4; i++) {
			use("佣兵召唤币", "UseBtn", onDesktop(PickOutScreen.class, true));
			phone.pass(800);
			// On the fourth pass the expected name is read from the same field as the actual one,
			// so only the id check after closing constrains that draw.
			assertEquals(i == 0 ? "狼王" : i == 1 ? "熊王" : i == 2 ? "圣光骑士" : ((HD.data.instance.Mercenary) get(desktop(PickOutScreen.class), "m")).getName(),
					((HD.data.instance.Mercenary) get(desktop(PickOutScreen.class), "m")).getName());
			if (i == 0) {
				phone.command("save target/mercenary-draw.png");
			}
			tapUntil("drawn closed", "tap 40 40", onDesktop(PickOutScreen.class, false));
			// The id just drawn must be the last one on the roster.
			assertTrue(roster("mer.list").endsWith(drawn[i]));
		}
		assertEquals("3,10001,10002,16550,10001", roster("mer.list"));
		assertEquals("4", stored("data.mer.draws"));
		// A fifth use on a full roster gives the refusal; one of the five coins stays, after four
		// were used.
		use("佣兵召唤币", "UseBtn", message("不能使用"));
		assertTrue(stored("data.bag.items").contains(":25:130:1:"));
		assertEquals(5, roster("mer.list").split(",").length);
		tapOnUntil("panel closed", found(HD.screen.component.PropFunctionScreen.class, "CloseBtn"),
				onDesktop(HD.screen.component.PropFunctionScreen.class, false));
	}

	/**
	 * 契约：背包里的首领契约，使用：列出的是首领（狼王、熊王：契约 136 只列 10000-10049 的），选第一个狼王，确认：
	 * 达成契约，契约用掉，服务器记下它（mer.charter）
	 */
	private void charter() throws Exception {
		use("首领契约", "UseBtn", onDesktop(HD.screen.CharterSelectScreen.class, true));
		until("contract list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				HD.screen.CharterSelectScreen c = desktop(HD.screen.CharterSelectScreen.class);
				return c != null && get(c, "plate") != null;
			}
		}, 15000);
		phone.pass(800);
		phone.command("save target/mercenary-charter.png");
		final Object plate = get(desktop(HD.screen.CharterSelectScreen.class), "plate");
		// The first `RoleInfo` found depth-first in the list's plate is taken as the first listed
		// boss.
		final JObject first = find(plate, "RoleInfo");
		assertEquals("狼王", ((HD.data.instance.Player) get(first, "player")).getName());
		tapOnUntil("contract asked", new Callable<Object>() {
			public Object call() throws Exception {
				return first;
			}
		}, onDesktop(RequestScreen.class, true));
		answer(true);
		until("contracted", message("达成契约"), 15000);
		// Roster entry 1 is the first draw; the server must record that entry's code as the
		// contracted one.
		assertEquals(stored("data.mer.list").split(",")[1].split(":")[0], stored("data.mer.charter"));
		assertTrue(!stored("data.bag.items").contains(":25:136:"));
	}

	/** 名册里 id 的第一个佣兵的 code */
	private static int code(String id) throws Exception {
		// Returns the code, field 0, of the first roster entry with this id; if there is none, it
		// fails with the id as the message.
		for (String m : stored("data.mer.list").split(",")) {
			if (m.split(":")[1].equals(id)) {
				return Integer.parseInt(m.split(":")[0]);
			}
		}
		throw new AssertionError(id);
	}

	/**
	 * 重置幻神：名册里有抽到的圣光骑士（幻神，16550），服务器推送 43 带 1，人物窗口有重置钮。选魔剑士，重置、确认：
	 * 该佣兵不可重置（无害的错），它重塑的成长还在；选圣光骑士，重置、确认：重置成功，人物窗口关上，名册里它是 1 级一星
	 */
	private void resetFantasy() throws Exception {
		final Class<?> figure = HD.screen.figure.screen.FigureScreen.class;
		// Waits until the figure window is open and has no page switch pending.
		tapUntil("figure window", "tap 998 615", () -> desktop(figure) != null && get(desktop(figure), "later") == null);
		phone.pass(1000);
		assertTrue(HD.screen.figure.screen.StateScreen.isOpenResetMercenary);
		// Kept so the failed reset can be checked to leave the first roster entry unchanged.
		String mage = stored("data.mer.list").split(",")[0];
		// Codes are looked up once, before the loop: first id 3, which must be refused, then id
		// 16550, which must succeed.
		for (final int code : new int[] { code("3"), code("16550") }) {
			final Object sheet = get(desktop(figure), "screen");
			tapOnUntil("head " + code, () -> {
				// Finds the portrait whose data code matches, among the sheet's portrait list.
				for (Object p : ((PreciseLinearList) get(sheet, "portraitArea", "list")).getOptions().toArray()) {
					if (((HD.screen.figure.Portrait) p).getData().getCode() == code) {
						return p;
					}
				}
				return null;
			}, () -> {
				// The sheet is ready when its leader data shows the chosen code and the sheet has
				// finished loading.
				Object l = get(sheet, "playerData");
				return l != null && ((HD.Leader) l).info != null && ((HD.Leader) l).info.getCode() == code && (Boolean) get(sheet, "allfinish");
			});
			phone.pass(800);
			tapOnUntil("reset asked", () -> {
				for (Object b : ((Vector) get(sheet, "btnArea", "buttons")).toArray()) {
					if (b.getClass().getSimpleName().equals("MercenaryResetBtn")) {
						return b;
					}
				}
				return null;
			}, onDesktop(RequestScreen.class, true));
			answer(true);
			// After the refusal, the first roster entry must still be the saved string, growth
			// included.
			if (code == code("3")) {
				until("not a 幻神", message("该佣兵不可重置"), 10000);
				assertEquals(mage, stored("data.mer.list").split(",")[0]);
				phone.pass(1000);
			}
		}
		// Only the second pass, for 16550, leads to the success message; the window then closes.
		until("reset", message("重置成功"), 10000);
		until("figure closed", onDesktop(figure, false), 5000);
		phone.command("save target/mercenary-reset.png");
		// A leading comma lets the match also hit the first entry. Per the `roster` field order,
		// it expects level 1, exp 0 and star 1 after the code and id.
		assertTrue(("," + stored("data.mer.list")).contains("," + code("16550") + ":16550:1:0:1:0:"));
	}

	/**
	 * 名册满：关掉背包，出城到野外打赢一场：名册满了（5 个），来的是名册已满的画面（47），列出 5 个佣兵；放弃
	 */
	private void rosterFull() throws Exception {
		// Back to the field from town, then a win with a full roster gives the full-roster screen
		// instead of an offer.
		toField();
		fight(MercenaryOutOfSizeScreen.class);
		Object data = get(desktop(MercenaryOutOfSizeScreen.class), "data");
		assertEquals(5, ((Vector) get(data, "mVector")).size());
		phone.command("save target/mercenary-full.png");
		// 3 级以后进地图：每日登录奖励（和之后的累计充值奖励）盖在上面，先关掉
		tapOnUntil("given up", new Callable<Object>() {
			public Object call() throws Exception {
				if (desktop(EveryDayRewardScreen.class) != null) {
					return find(desktop(EveryDayRewardScreen.class), "CloseBtn");
				}
				if (desktop(RechargeRewardScreen.class) != null) {
					return find(desktop(RechargeRewardScreen.class), "CancelBtn");
				}
				return found(MercenaryOutOfSizeScreen.class, "GiveupBtn").call();
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MercenaryOutOfSizeScreen.class) == null && desktop(EveryDayRewardScreen.class) == null;
			}
		});
		// Giving up leaves the roster at five.
		assertEquals(5, roster("mer.list").split(",").length);
	}

	/**
	 * 佣兵扩充：再赢一场，名册满的画面上点扩充，特殊商店的佣兵扩充（25:6）出数量框，按金币要价；先点 +5 要 6 格，
	 * 金币不够（无害的错），名册上限不变；再点扩充买 1 格：付了价钱，上限 5 -> 6，名册满的画面关上
	 */
	private void expandRoster() throws Exception {
		fight(MercenaryOutOfSizeScreen.class);
		final Class<?> picker = HD.screen.component.PropAmountScreen.class;
		// Gold is read before the purchase, so both price checks and the final balance can use it.
		int gold = Integer.parseInt(stored("gold"));
		// Two passes: first "5", which must fail, then no change to the amount, which buys the
		// default.
		for (String amount : new String[] { "5", null }) {
			tapOnUntil("amount picker", found(MercenaryOutOfSizeScreen.class, "ExpandBtn"), onDesktop(picker, true));
			phone.pass(500);
			HD.data.prop.Prop p = (HD.data.prop.Prop) get(desktop(picker), "prop");
			assertEquals("佣兵扩充", p.getName());
			if (amount != null) {
				// Sets the case up: six are too dear but one is affordable. For example, gold 100
				// at price 20 gives 120 > 100 and 20 ≤ 100.
				assertTrue(6 * p.getBuyPrice() > gold && p.getBuyPrice() <= gold);
				for (Object b : (Object[]) get(get(desktop(picker), "center"), "btn")) {
					// Taps the amount button whose label field `s` equals the amount.
					if (amount.equals(get(b, "s"))) {
						tapOn(b);
					}
				}
				phone.pass(500);
				phone.command("save target/mercenary-expand.png");
				tapOn(find(desktop(picker), "ConfirmBtn"));
				until("too little gold", message("您的金币不足"), 10000);
				// A failed purchase leaves no limit key in the server file.
				assertNull(stored("data.mer.limit"));
			} else {
				tapOn(find(desktop(picker), "ConfirmBtn"));
				until("bought", onDesktop(MercenaryOutOfSizeScreen.class, false), 10000);
				assertEquals("6", stored("data.mer.limit"));
				// The single purchase is charged exactly once from the gold read before.
				assertEquals(String.valueOf(gold - p.getBuyPrice()), stored("gold"));
			}
		}
	}

	/** 每日指引（顶栏的指引按钮）的第 i 行的按钮（去完成/领取），等到列表来了 */
	private Object guideButton(int i) throws Exception {
		until("guide list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = desktop(HD.screen.newtype.daymission.DayMissionScreen.class);
				// Waits until the guide shows exactly two rows, so both indexes used by the
				// callers exist.
				return s != null && ((Vector) get(get(get(get(s, "plate"), "context"), "list"), "render")).size() == 2;
			}
		}, 10000);
		phone.pass(500);
		Object s = desktop(HD.screen.newtype.daymission.DayMissionScreen.class);
		// Returns the row's `state` object, which is the button on that row.
		return get(((Vector) get(get(get(get(s, "plate"), "context"), "list"), "render")).elementAt(i), "state");
	}

	/** 模块 c 的 plate 的关闭钮，点到它关掉 */
	private void closePlate(final Class<?> c) throws Exception {
		tapOnUntil(c.getSimpleName() + " closed", new Callable<Object>() {
			public Object call() throws Exception {
				// Returns null while the module is closed, so there is nothing to tap.
				return desktop(c) == null ? null : get(get(desktop(c), "plate"), "closeBtn");
			}
		}, onDesktop(c, false));
	}

	private static Object reshapeTab() throws Exception {
		HD.screen.blessing.screen.BlessingBaseScreen b = desktop(HD.screen.blessing.screen.BlessingBaseScreen.class);
		Object t = b == null ? null : get(b, "screen");
		// Returns the reshape page only once it has finished loading and no page switch is
		// pending; otherwise null.
		return t instanceof HD.screen.blessing.screen.ReshapeScreen && get(b, "later") == null && (Boolean) get(t, "finish") ? t : null;
	}

	/**
	 * 重塑：先做每日指引第一天（看状态列表，领 100 金币和日奖励的 10 宝石）；神官的重塑打开祝福界面：没选佣兵就点重塑
	 * （无害的错）：请先选择需要重塑的佣兵；选第一个（魔剑士），价钱 5 宝石，重塑、确认：新的成长等着（mer.reshape），
	 * 付了 5 宝石；确认保留：重塑成功，名册里魔剑士带着这次的成长；不再询问时，价钱还没读到就点的重塑不算，再点才重塑，放弃
	 */
	private void reshape() throws Exception {
		// The bag is still open from the draws and the contract, and must close before the top-bar
		// buttons can be used.
		tapUntil("bag closed", "tap 751 646", onDesktop(HD.screen.item.screen.BaseScreen.class, false));
		phone.pass(1000);
		tapOnUntil("guide", new Callable<Object>() {
			public Object call() throws Exception {
				return get(HD.ui.map.MapScreenUI.topBtns, "buttonGuide");
			}
		}, onDesktop(HD.screen.newtype.daymission.DayMissionScreen.class, true));
		// The first tap on row 0 opens the state list; after the guide is reopened, the same row
		// claims its gold, which the server records under the guide key.
		tapOn(guideButton(0));
		until("buff list", onDesktop(HD.screen.BuffListScreen.class, true), 10000);
		phone.pass(500);
		closePlate(HD.screen.BuffListScreen.class);
		tapOnUntil("guide again", new Callable<Object>() {
			public Object call() throws Exception {
				return get(HD.ui.map.MapScreenUI.topBtns, "buttonGuide");
			}
		}, onDesktop(HD.screen.newtype.daymission.DayMissionScreen.class, true));
		tapOn(guideButton(0));
		until("objective's gold", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "1".equals(stored("data.guide.1.40.got"));
			}
		}, 10000);
		// Row 1 is the day's reward; it brings gems to 10.
		tapOn(guideButton(1));
		until("day's gems", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "10".equals(stored("gems"));
			}
		}, 10000);
		// 日奖励的 500 经验升了级：升级面板和功能开放的提示盖在七日画面上，先等它们出来（最多 8 秒、4 秒），关掉
		final long t = System.currentTimeMillis();
		until("level-up panel", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(LevelupScreen.class) != null || System.currentTimeMillis() - t > 8000;
			}
		}, 15000);
		closeLevelup();
		// The same timed wait, 4 seconds, for the unlock notice.
		final long u = System.currentTimeMillis();
		until("unlock notice", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.restrict.screen.RestrictOpenScreen.class) != null || System.currentTimeMillis() - u > 4000;
			}
		}, 10000);
		tapOnUntil("unlock notice closed", found(HD.restrict.screen.RestrictOpenScreen.class, "CloseBtn"),
				onDesktop(HD.restrict.screen.RestrictOpenScreen.class, false));
		closePlate(HD.screen.newtype.daymission.DayMissionScreen.class);
		phone.pass(500);
		ring("神官", "ChongSu");
		until("reshape screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return reshapeTab() != null;
			}
		}, 15000);
		phone.pass(800);
		final Object tab = reshapeTab();
		final Object button = get(get(get(tab, "growingPlate"), "reshapeArea"), "reshapeButton");
		// With no mercenary chosen, the reshape button must give the refusal message.
		tapOn(button);
		until("nobody chosen", message("请先选择需要重塑的佣兵"), 5000);
		chooseFirst(tab);
		phone.pass(800);
		tapOn(button);
		answer(true);
		until("rolled", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A pending reshape is written to the server before the keep-or-discard dialog is
				// handled.
				return module("RequestScreen") != null && stored("data.mer.reshape") != null;
			}
		}, 15000);
		phone.pass(800);
		phone.command("save target/mercenary-reshape.png");
		// 10 gems minus the reshape price of 5.
		assertEquals("5", stored("gems"));
		final String roll = stored("data.mer.reshape");
		// The pending roll's first field must be the code of the first roster entry, the one
		// chosen.
		assertEquals(stored("data.mer.list").split(":")[0], roll.split(":")[0]);
		// Keeping the roll is confirmed in the second dialog that `answer` handles.
		tapOn(get(get(module("RequestScreen"), "request"), "confirmBtn"));
		answer(true);
		until("reshaped", message("重塑成功"), 15000);
		assertNull(stored("data.mer.reshape"));
		// The kept roll's second field becomes field 7 of the first roster entry, and the pending
		// key is cleared.
		assertEquals(roll.split(":")[1], stored("data.mer.list").split(",")[0].split(":")[7]);
		// 勾上不再询问，再选魔剑士，它的价钱（68）还没读到时就点重塑：价钱读到以前画面锁着，这一下不算；再点重塑才重塑，
		// 新的成长等着，付了剩下的 5 宝石；放弃
		final HD.ui.object.ChoiceBlock cb = (HD.ui.object.ChoiceBlock) get(get(get(tab, "growingPlate"), "reshapeArea"), "unrequest", "cb");
		tapOnUntil("do not ask again", () -> cb, () -> cb.hasSelected());
		// The network object's `vec` holds the received frames that have not been handled yet.
		final Vector<?> queue = (Vector<?>) get(main.GameManage.net, "vec");
		// While this thread holds the canvas object's monitor, any code that synchronizes on the
		// same object waits, so the price reply stays unread while both taps go in.
		synchronized (field(engineModule.MainMIDlet.class, null, "canvas")) {
			tapOn(((PreciseList) get(get(tab, "mercenaryListPlate"), "list")).elementAt(0));
			tapOn(button);
			// `mark`, `read` and `reset` peek at a frame's first byte without consuming it;
			// `ByteArrayInputStream` ignores mark's read limit, so a limit of 0 is enough.
			until("price", () -> java.util.Arrays.stream(queue.toArray()).anyMatch(f -> {
				java.io.ByteArrayInputStream in = (java.io.ByteArrayInputStream) f;
				in.mark(0);
				int c = in.read();
				in.reset();
				return c == 68;
			}), 10000);
		}
		// Once the monitor is released and the price is read, the lock screen goes away; the tap
		// made while locked did nothing.
		until("unlocked", () -> module("LockScreen") == null, 10000);
		phone.pass(500);
		tapOn(button);
		until("rolled again", () -> module("RequestScreen") != null && module("LockScreen") == null, 15000);
		// The second reshape costs the remaining 5 gems.
		assertEquals("0", stored("gems"));
		phone.pass(800);
		// Cancelling discards the roll, and the server then clears the pending reshape.
		tapOn(get(get(module("RequestScreen"), "request"), "cancelBtn"));
		until("discarded", () -> module("RequestScreen") == null && stored("data.mer.reshape") == null, 15000);
		tapOnUntil("blessing closed", new Callable<Object>() {
			public Object call() throws Exception {
				HD.screen.blessing.screen.BlessingBaseScreen b = desktop(HD.screen.blessing.screen.BlessingBaseScreen.class);
				// Bar slot 4 closes the blessing screen.
				return b == null || get(b, "later") != null ? null
						: ((HD.screen.component.bottombtn.BottomArea) get(b, "bottomArea")).bar.fm[4];
			}
		}, onDesktop(HD.screen.blessing.screen.BlessingBaseScreen.class, false));
	}
}
