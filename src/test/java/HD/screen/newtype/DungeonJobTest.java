/*
 * Drives the game client through one newly created character and checks both the client's live
 * objects and the server's state file. The single test creates the role and then runs its steps in
 * a fixed order, because each step builds on what earlier steps left behind. Tower wins earn the
 * points spent in the shop, and the fifth win brings the mercenary that the expedition editor
 * needs. Expedition loot supplies ore, and the level raise opens the dungeons. Components are
 * found by reflection through part, all and one, and tapped by tapTill or tapTillIn, which retry
 * until a done condition holds. Progress is read back through stored, storedInt and bag.
 */
package HD.screen.newtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import HD.battle.JBattle;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.RequestScreen;
import HD.screen.newtype.expedition.AbilityListScreen;
import HD.screen.newtype.expedition.AbilityObject;
import HD.screen.newtype.expedition.ExpeditionBattleAreaScreen;
import HD.screen.newtype.expedition.ExpeditionEditorScreen;
import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.screen.tower.screen.TowerBaseScreen;
import HD.screen.tower.screen.TowerInfoScreen;
import HD.screen.tower.screen.TowerShopScreen;
import HD.screen.worldboss.screen.ChallengeScreen;
import HD.screen.worldboss.screen.MonsterKingScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.ui.MatrixChange;
import HD.ui.map.MapScreenUI;
import HD.ui.map.topbutton.TopButton;
import JObject.ComponentList;
import JObject.JObject;
import device.JobTest;
import engineModule.GameCanvas;
import main.GameManage;
import map.MapManage;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import battle.Role;
import npc.RoleManage;
import ysj.main.GameView;

/**
 * 副本、圣塔、世界魔王、远征：圣塔挑战两层（跳塔不够层数）、圣塔商店（积分不够、买五瓶药）、塔的排行；世界魔王的列表、
 * 没有宝石重置、伤害提升（金币）后挑战、魔神攻略一层和领奖；远征的队伍、区域、特技；副本没到等级时锁着，13 级时的列表、
 * 战利品、传送（城里没有时空水晶，野外免费）和副本里的首领传送。
 */
public class DungeonJobTest extends JobTest {

	/**
	 * The role name is used to create the character, to find its block in the server state file,
	 * and to tell the player apart from foes in battle.
	 */
	private static final String NAME = "登塔者";
	/**
	 * Raw phone command sent once per battle turn, before the foe itself is tapped.
	 */
	private static final String ATTACK = "tap 826 545";

	/** 服务器状态文件：这个角色的 key 项（role.N.key），或整个服务器的（key 以 "data." 起头时先找角色的） */
	private static String stored(String key) throws Exception {
		// The state file is loaded again on every call, so each read sees whatever the server last
		// wrote; nothing is cached between calls.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			// Reading through a UTF-8 reader lets non-ASCII role names compare equal to NAME;
			// Properties.load on a bare InputStream would decode as ISO-8859-1.
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			// Closed in finally, so the file is released even when load throws.
			in.close();
		}
		// The seven-character "server." prefix is swapped for "data.", so "server.boss.0.hp" reads
		// the whole-server entry "data.boss.0.hp".
		if (key.startsWith("server."))
			return p.getProperty("data." + key.substring(7));
		// Roles are scanned as role.0, role.1 and so on, stopping at the first index with no name.
		// Any other key is read inside the matching role, so "data.tower.floor" for role 0 becomes
		// "role.0.data.tower.floor".
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		// Null both when no role carries NAME and, through getProperty, when the key is absent.
		return null;
	}

	private static int storedInt(String key) throws Exception {
		String v = stored(key);
		// A key the server has not written yet counts as 0, so counters start from zero; text that
		// is not a number throws NumberFormatException.
		return v == null ? 0 : Integer.parseInt(v);
	}

	/** 背包里 type:id 的件数（bag.items = code:type:id:count:locked,...） */
	private static int bag(int type, int id) throws Exception {
		// Counts from every matching entry are added up, so one type:id spread over several stacks
		// is totalled. For example, "7:1:1:3:0,8:1:1:2:0" gives 5 for bag(1, 1).
		int n = 0;
		String items = stored("data.bag.items");
		// With no bag list in the state, the loop gets an empty array and the count stays 0.
		for (String item : items == null ? new String[0] : items.split(",")) {
			String[] f = item.split(":");
			// Entries with four or fewer fields are skipped. Field 1 is the type, field 2 the id
			// and field 3 the count, and type and id are compared as decimal text.
			if (f.length > 3 && f[1].equals("" + type) && f[2].equals("" + id)) {
				n += Integer.parseInt(f[3]);
			}
		}
		return n;
	}

	private static boolean said(String text) throws Exception {
		// True as soon as any entry returned by messages() contains text as a substring.
		for (String m : messages())
			if (m.contains(text))
				return true;
		return false;
	}

	private static int num(Object o) {
		// Works for any boxed number field, such as Byte or Integer. A null or a non-number
		// throws.
		return ((Number) o).intValue();
	}

	/** o 的字段 name（在它的类或父类里） */
	private static Object part(Object o, String name) throws Exception {
		// Tries each class from the runtime class up to Object. The first one whose lookup does
		// not throw NoSuchFieldException wins, so a subclass field hides a same-named field
		// further up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return field(c, o, name);
			} catch (NoSuchFieldException e) {
				// 父类里找
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new NoSuchFieldException(name);
	}

	/** o 和它的部件（字段、Vector、数组里的）中类名叫 name 的 */
	private static List<JObject> all(Object o, String name) throws Exception {
		List<JObject> found = new ArrayList<JObject>();
		// An identity map lets objects that are equal by equals but distinct still be visited, and
		// stops cycles by reference.
		collect(o, name, found, new IdentityHashMap<Object, Object>());
		return found;
	}

	private static void collect(Object o, String name, List<JObject> found, Map<Object, Object> seen) throws Exception {
		// The walk stops on null, on an object already seen, or once more than 3000 objects have
		// been recorded. Matches beyond that limit are missed. The put records o before its
		// children are opened.
		if (o == null || seen.size() > 3000 || seen.put(o, o) != null) {
			return;
		}
		// The simple class name must match exactly, so subclasses with other names are not found,
		// and only JObjects are collected.
		if (o instanceof JObject && o.getClass().getSimpleName().equals(name)) {
			found.add((JObject) o);
		}
		List<Object> parts = new ArrayList<Object>();
		// Only Vectors, object arrays, JObjects and engine Modules are opened. Anything else,
		// including primitive arrays and Strings, ends the walk at that object.
		if (o instanceof Vector) {
			parts.addAll((Vector) o);
		} else if (o instanceof Object[]) {
			parts.addAll(java.util.Arrays.asList((Object[]) o));
		} else if (o instanceof JObject || o instanceof engineModule.Module) {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Static and primitive fields are not followed, so objects reachable only
					// through statics are not searched.
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
						// setAccessible is needed to read private fields declared anywhere in the
						// class chain.
						f.setAccessible(true);
						parts.add(f.get(o));
					}
				}
			}
		}
		// Depth first, so the order of results follows getDeclaredFields. The JVM does not
		// guarantee that order.
		for (Object p : parts) {
			collect(p, name, found, seen);
		}
	}

	private static JObject one(Object o, String name) throws Exception {
		List<JObject> l = all(o, name);
		// The first match of the depth-first walk, or null when nothing matches.
		return l.isEmpty() ? null : l.get(0);
	}

	/** 点 what 直到 done（画面没画出来时点不中，再点） */
	private void tapTill(String what, Callable<JObject> target, Callable<Boolean> done) throws Exception {
		until(what, () -> {
			// A round taps only while done is still false and the target exists. The target is
			// looked up again for the tap itself, so a component rebuilt between the two calls is
			// still hit.
			if (!done.call() && target.call() != null) {
				tapOn(target.call());
				phone.pass(600);
			}
			// Every round waits briefly and then reports done. A tap that missed because the
			// component was not drawn yet is simply repeated in the next round.
			phone.pass(100);
			return done.call();
		}, 15000);
	}

	/** 点 MatrixChange 画面（按比例缩小画在当中）里的 o */
	private void tapIn(MatrixChange screen, JObject o) throws Exception {
		// The screen is drawn scaled and offset, so the component's own middle is mapped into game
		// space. For example, POSITION_X 100, SCALE_WIDTH 0.5 and middleX 200 give x = 100 + 200 ×
		// 0.5 = 200.
		float sw = (Float) part(screen, "SCALE_WIDTH"), sh = (Float) part(screen, "SCALE_HEIGHT");
		tapGame((int) ((Integer) part(screen, "POSITION_X") + o.getMiddleX() * sw),
				(int) ((Integer) part(screen, "POSITION_Y") + o.getMiddleY() * sh));
	}

	private void tapTillIn(String what, Callable<MatrixChange> screen, Callable<JObject> target, Callable<Boolean> done)
			throws Exception {
		// Like tapTill, but the screen is also looked up each round, and the tap goes through
		// tapIn's scaling.
		until(what, () -> {
			if (!done.call() && screen.call() != null && target.call() != null) {
				tapIn(screen.call(), target.call());
				phone.pass(600);
			}
			phone.pass(100);
			return done.call();
		}, 15000);
	}

	private static Npc named(String name) {
		// Returns the first NPC with that exact name in the order the enumeration yields, or null.
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	private static JObject ringItem(String name) throws Exception {
		// The function ring is the NpcFunctionList on the desktop. Without one there is no ring
		// open, and null is returned.
		NpcFunctionList ring = desktop(NpcFunctionList.class);
		if (ring == null)
			return null;
		for (Object lab : ring.group.vec) {
			// A ring entry is identified by the simple class name of its connect field, for
			// example "Tower" for the tower entry.
			Object connect = field(lab.getClass(), lab, "connect");
			if (connect.getClass().getSimpleName().equals(name)) {
				return (JObject) lab;
			}
		}
		return null;
	}

	/** 按住 npc，等功能环，点 connect 的类名叫 item 的那一项 */
	private void ring(String npc, String item) throws Exception {
		// Waits first for the NPC table to exist and to contain the NPC, so named does not return
		// null below.
		until(npc, () -> RoleManage.npcHash != null && named(npc) != null, 20000);
		until(npc + "'s ring", () -> {
			if (ringItem(item) != null)
				return true;
			Npc n = named(npc);
			// s converts game pixels into the 1280-wide phone space. With GameCanvas.width 640, s
			// is 2 and game x 100 becomes 200.
			float s = 1280f / GameCanvas.width;
			// Offsets are added to the NPC's position before scaling.
			int x = n.posx + 24, y = n.posy + 30;
			// A drag that starts and ends on the same point, with 300 as its last argument, serves
			// as the press and hold that opens the ring.
			phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
			phone.pass(1500);
			// The ring is checked again after the pause, so a press that just opened it ends the
			// wait without another press.
			return ringItem(item) != null;
		}, 20000);
		// Pauses once more before tapping the entry.
		phone.pass(1500);
		tapOn(ringItem(item));
	}

	/** 顶栏上类名叫 name 的按钮：收着时先点展开 */
	private void topButton(String name, Callable<Boolean> done) throws Exception {
		TopButton bar = MapScreenUI.topBtns;
		assertNotNull("top buttons", bar);
		// When pullback is true, the bar is collapsed, and its first list element is tapped to
		// expand it before the named button is searched for.
		if ((Boolean) field(TopButton.class, bar, "pullback"))
			tapOn(((Vector<JObject>) field(TopButton.class, bar, "list")).firstElement());
		// The button is searched for inside the bar on every round, so it is found once the bar
		// has expanded.
		tapTill(name, () -> one(bar, name), done);
	}

	// ---------------------------------------------------------------- battle

	private static JBattle battle() throws Exception {
		return desktop(JBattle.class);
	}

	/** 战斗里的怪（不是自己） */
	private static Role foe() throws Exception {
		// Returns the first living role whose name is not NAME, or null when every other role has
		// 0 HP.
		for (Object o : battle().htRole.values()) {
			Role r = (Role) o;
			if (!NAME.equals(r.getName()) && r.getHp() > 0) {
				return r;
			}
		}
		return null;
	}

	/** 一场战斗：每回合点攻击、点怪，打到结束（赢了点掉胜利画面），回到地图 */
	private void fightToWin() throws Exception {
		// Waits for the battle to appear before the turn loop starts.
		until("battle", () -> battle() != null, 30000);
		until("battle over", () -> {
			JBattle b = battle();
			// The loop ends when the battle is gone or its state byte equals 2.
			if (b == null || (Byte) field(JBattle.class, b, "state") == 2)
				return true;
			// A turn is played only when the battle reports a time, no script is playing and a
			// living foe remains; otherwise the round just waits.
			if (b.getTime() != null && !b.playingScript && foe() != null) {
				phone.pass(300);
				phone.command(ATTACK);
				phone.pass(1200);
				Role r = foe();
				// Aims at the foe's centre in battle space, scaled by battlecofX and battlecofY
				// and shifted by standx and standy. For example, SJX 100 and width 40 with cof 1.5
				// and standx 20 give x = 120 × 1.5 + 20 = 200.
				if (r != null)
					tapGame((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX + b.battle.standx),
							(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY + b.battle.standy));
				phone.pass(1500);
			}
			phone.pass(200);
			// Always false, so the loop ends only through the check at its top, or through until's
			// 120000 budget.
			return false;
		}, 120000);
		// If the battle is still shown once it is over, a non-null winreport is taken as the win.
		if (battle() != null)
			assertNotNull("won", field(JBattle.class, battle(), "winreport"));
		// Taps the screen centre until the battle is gone and the map is back on the desktop.
		tapUntil("back on the map", "tap 640 360", () -> battle() == null && desktop(MapManage.class) != null);
		// The map counts as ready when no map change is pending and the role's step state is true.
		until("map ready", () -> {
			MapManage m = desktop(MapManage.class);
			return m != null && m.getChangeMap() == null && MapManage.role.getStepState();
		}, 40000);
		// 升级了：升级面板出来，放完以后点关闭
		phone.until(() -> desktop(LevelupScreen.class) != null, 3000);
		if (desktop(LevelupScreen.class) != null)
			until("level-up panel closed", () -> {
				LevelupScreen l = desktop(LevelupScreen.class);
				Object p = l == null ? null : part(l, "activity");
				// The close button is tapped only once the panel's activity reports stop; before
				// that, the round just waits.
				if (p != null && (Boolean) part(p, "stop")) {
					tapOn(one(part(p, "plate"), "CloseBtn"));
					phone.pass(300);
				}
				phone.pass(100);
				return desktop(LevelupScreen.class) == null;
			}, 20000);
	}

	@Test
	public void dungeonsTowerBossExpedition() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		// Runs while the role is still level 1, before dungeons() raises it.
		dungeonLocked();
		tower();
		towerShop();
		worldBoss();
		monsterKing();
		// Expects four wins behind it and the tower's third try of the day; towerTries relies on
		// all three tries being used.
		hireMercenary();
		towerTries();
		expedition();
		editTeam();
		collect();
		battleAreas();
		abilities();
		closeExpedition();
		// Raises the level, so it must come after every step that counts on the role's current
		// gold or state. bossTransport needs the dungeon map this step enters.
		dungeons();
		bossTransport();
	}

	/**
	 * 副本：底栏的副本按钮；1 级的角色还没到副本开启的 13 级（RestrictLogic.isOpen(9)），副本画面只有"尚未开启"的提示，
	 * 不要列表（49 不发）
	 */
	private void dungeonLocked() throws Exception {
		// Taps the bottom-bar dungeon button at phone coordinates until the dungeon screen is on
		// the desktop.
		tapUntil("dungeon screen", "tap 1212 616", () -> desktop(DungeonScreen.class) != null);
		Object dungeon = part(desktop(DungeonScreen.class), "dungeon");
		Object request = part(dungeon, "request");
		assertNotNull(request);
		// While the dungeon is locked, the list is never built, so it stays null.
		assertEquals(null, part(dungeon, "list"));
		tapTill("dungeon closed", () -> (JObject) part(dungeon, "exitBtn"), () -> desktop(DungeonScreen.class) == null);
	}

	// ---------------------------------------------------------------- tower

	private TowerBaseScreen towerScreen() throws Exception {
		return desktop(TowerBaseScreen.class);
	}

	private Callable<Boolean> towerLoaded(Class<?> tab) {
		// A tab is loaded when the tower's current screen is an instance of the given class and
		// its later field is null.
		return () -> towerScreen() != null && tab.isInstance(field(TowerBaseScreen.class, towerScreen(), "screen"))
				&& field(TowerBaseScreen.class, towerScreen(), "later") == null;
	}

	private Object towerTab() throws Exception {
		return field(TowerBaseScreen.class, towerScreen(), "screen");
	}

	/** 神官的功能环里的圣塔，读完第一页 */
	private void openTower() throws Exception {
		// "Tower" is the class name of the ring entry's connect object.
		ring("神官", "Tower");
		until("tower", towerLoaded(TowerInfoScreen.class), 15000);
		phone.pass(500);
	}

	/** 挑战：询问框（已达最高层数），点确认，打赢 */
	private void challenge(boolean tryJump) throws Exception {
		// Waits until the BattleRequest module exists and its ask dialog has been built.
		tapTill("challenge ask", () -> one(towerTab(), "BattleBtn"),
				() -> module("BattleRequest") != null && part(module("BattleRequest"), "ask") != null);
		Object ask = part(module("BattleRequest"), "ask");
		if (tryJump) {
			// 还没通过 20 层：跳塔不行，询问框还在
			tapTill("jump refused", () -> (JObject) part(ask, "firstBtn"), () -> said("才可使用该功能"));
			assertNotNull(module("BattleRequest"));
		}
		// The second button starts the normal challenge.
		tapOn((JObject) part(ask, "secondBtn"));
		fightToWin();
	}

	/** 圣塔：第 1 层，今天挑战 0 次；挑战两层，都打赢：到第 3 层，积分 10+20；排行里有自己 */
	private void tower() throws Exception {
		openTower();
		Object data = part(towerTab(), "data");
		// Waits for both the finish flag and the reward list, because the asserts below read both.
		until("tower status", () -> (Boolean) part(data, "finish") && part(data, "rewardlist") != null, 10000);
		assertEquals(1, part(data, "tier"));
		assertEquals(0, part(data, "battletime"));
		assertEquals(3, ((Vector[]) part(data, "rewardlist")).length);
		// The first win moves the role to floor 2 with 10 points.
		challenge(true);
		assertEquals(2, storedInt("data.tower.floor"));
		assertEquals(10, storedInt("data.tower.points"));
		// The tower is opened again after each fight before its tab is read.
		openTower();
		challenge(false);
		assertEquals(3, storedInt("data.tower.floor"));
		assertEquals(2, storedInt("data.tower.best"));
		// 10 points from the first floor plus 20 from the second make 30, over two fights with
		// best floor 2.
		assertEquals(30, storedInt("data.tower.points"));
		assertEquals(2, storedInt("data.tower.fights"));
		openTower();
		Object rank = part(towerTab(), "rankInfo");
		// The ranking has its own finish flag, separate from the status data.
		until("tower ranking", () -> (Boolean) part(rank, "finish"), 10000);
		assertEquals(1, part(rank, "rank"));
		Object info = part(towerTab(), "data");
		until("tower status again", () -> (Boolean) part(info, "finish"), 10000);
		assertEquals(3, part(info, "tier"));
		assertEquals(30, part(info, "point"));
	}

	/** 商店页的商品 name */
	private JObject cargo(String name) throws Exception {
		// Every Cargo in the shop tab is treated as a PropShellConnect, and the product is picked
		// by its prop's name.
		for (JObject c : all(towerTab(), "Cargo")) {
			Prop p = ((PropShellConnect) c).getProp();
			if (p != null && name.equals(p.getName()))
				return c;
		}
		return null;
	}

	/** 圣塔商店：圣光之石要 60 积分（只有 30）：积分不足；小红药水一瓶 2 积分，买好几瓶 */
	private void towerShop() throws Exception {
		Object bar = part(towerScreen(), "bottomArea");
		// fm[1] of the tower function bar switches to the shop tab; fm[4] closes the tower.
		tapTill("tower shop", () -> ((FunctionBar) one(bar, "TowerFunctionBar")).fm[1], towerLoaded(TowerShopScreen.class));
		phone.pass(500);
		tapTill("amount picker", () -> cargo("圣光之石"), () -> desktop(PropAmountScreen.class) != null);
		phone.pass(500);
		// Confirming the expensive stone must fail with the points message and leave the points at
		// 30.
		tapOn(one(desktop(PropAmountScreen.class), "ConfirmBtn"));
		until("too few points", () -> said("你的积分不足"), 10000);
		assertEquals(30, storedInt("data.tower.points"));
		// 还没打开过的背包（状态里没有）装着新角色的 5 瓶
		int potions = stored("data.bag.items") == null ? 5 : bag(1, 1);
		until("picker closed", () -> desktop(PropAmountScreen.class) == null, 5000);
		tapTill("amount picker", () -> cargo("小红药水"), () -> desktop(PropAmountScreen.class) != null);
		phone.pass(500);
		PropAmountScreen picker = desktop(PropAmountScreen.class);
		Object slip = part(part(picker, "center"), "amountSlip");
		// Taps each AmountBtn labelled "5" to raise the amount.
		for (JObject b : all(picker, "AmountBtn"))
			if ("5".equals(part(b, "s")))
				tapOn(b);
		phone.pass(600);
		// Waits for the amount to rise above 1 and then reads the exact value n, so the checks
		// follow whatever amount was picked. For example, n = 6 expects six more potions and 30 −
		// 12 = 18 points.
		until("five more", () -> (Integer) slip.getClass().getMethod("getAmounts").invoke(slip) > 1, 5000);
		int n = (Integer) slip.getClass().getMethod("getAmounts").invoke(slip);
		tapOn(one(picker, "ConfirmBtn"));
		until("bought", () -> said("获得"), 10000);
		assertEquals(potions + n, bag(1, 1));
		assertEquals(30 - 2 * n, storedInt("data.tower.points"));
		tapTill("tower closed", () -> ((FunctionBar) one(bar, "TowerFunctionBar")).fm[4], () -> towerScreen() == null);
	}

	// ---------------------------------------------------------------- world boss

	private WorldBossBaseScreen bossScreen() throws Exception {
		return desktop(WorldBossBaseScreen.class);
	}

	private Callable<Boolean> bossLoaded(Class<?> tab) {
		return () -> bossScreen() != null && tab.isInstance(field(WorldBossBaseScreen.class, bossScreen(), "screen"))
				&& field(WorldBossBaseScreen.class, bossScreen(), "later") == null;
	}

	private Object bossTab() throws Exception {
		return field(WorldBossBaseScreen.class, bossScreen(), "screen");
	}

	/** 桌面上类名叫 name 的询问框里的确认按钮 */
	private static JObject confirmOf(String name) throws Exception {
		Object m = module(name);
		return m == null ? null : one(m, "ConfirmButton");
	}

	/**
	 * 世界魔王：顶栏按钮，列表有两个魔王，可以挑战；挑战前买金币的伤害提升（1.5 倍），确认，打赢：魔王的血少了
	 * 伤害的 1.5 倍，排行里有自己；再开：挑战次数用完，重置要宝石，没有宝石
	 */
	private void worldBoss() throws Exception {
		// Opens the world boss through the top bar, expanding it first if it is collapsed.
		topButton("TopButtonWorldBoss", () -> bossScreen() != null);
		until("world boss list", bossLoaded(ChallengeScreen.class), 15000);
		Object data = part(bossTab(), "data");
		assertEquals(2, ((Vector) part(data, "worldBossVec")).size());
		assertTrue((Boolean) part(data, "canChallenge"));
		// Gold baseline taken before the boost is paid for.
		int gold = storedInt("gold");
		tapTill("challenge ask", () -> one(bossTab(), "ChallengeBtn"), () -> confirmOf("ChallengeRequestScreen") != null);
		tapTill("damage boost", () -> confirmOf("ChallengeRequestScreen"), () -> desktop(DoubleDamageScreen.class) != null);
		DoubleDamageScreen boost = desktop(DoubleDamageScreen.class);
		until("boost offers", () -> part(boost, "options") != null, 10000);
		phone.pass(800);
		// The first offered boost is chosen, and selected is compared to it by reference.
		Object first = ((Object[]) part(boost, "options"))[0];
		tapTill("boost chosen", () -> (JObject) part(first, "cb"), () -> part(boost, "selected") == first);
		tapOn((JObject) part(boost, "confirm"));
		fightToWin();
		// 10 gold is taken and 2 × 5 comes back, so gold must end equal to its baseline.
		assertEquals(gold - 10 + 2 * 5, storedInt("gold"));
		// Reads the whole-server key "data.boss.0.damage." plus the role name.
		int damage = storedInt("server.boss.0.damage." + NAME);
		// 守卫（2 级，60 血）倒下：60 x 1.5
		assertEquals(90, damage);
		// The boss's HP is checked against 2000 minus the damage, so 2000 − 90 = 1910.
		assertEquals(2000 - damage, storedInt("server.boss.0.hp"));
		assertEquals(1, storedInt("data.boss.fights"));
		topButton("TopButtonWorldBoss", () -> bossScreen() != null);
		until("world boss list again", bossLoaded(ChallengeScreen.class), 15000);
		Object again = part(bossTab(), "data");
		// After one fight, the list reports that no more challenges are allowed.
		assertTrue(!(Boolean) part(again, "canChallenge"));
		assertEquals(1, ((Vector) part(((Vector) part(again, "worldBossVec")).get(0), "rankList")).size());
		tapTill("reset ask", () -> one(bossTab(), "RefreshBtn"), () -> confirmOf("Request") != null);
		// The reset confirm must lead to the not-enough-gems screen, and the fight count stays at
		// 1.
		tapTill("too few gems", () -> confirmOf("Request"), () -> desktop(NotEnoughGemScreen.class) != null);
		assertEquals(1, storedInt("data.boss.fights"));
		// The gem screen is taken off the desktop directly instead of being tapped away.
		GameManage.remove(desktop(NotEnoughGemScreen.class));
	}

	/** 第 level 层的攻略 */
	private JObject floor(int level) throws Exception {
		for (JObject c : all(bossTab(), "InfoComponent"))
			if (num(part(part(c, "info"), "level")) == level)
				return c;
		return null;
	}

	/** 魔神攻略：第 1 层开着、第 2 层锁着；打赢第 1 层得一颗星，第 2 层开了，第一份奖励（一颗星）领到两瓶小红药水 */
	private void monsterKing() throws Exception {
		Object bar = field(WorldBossBaseScreen.class, bossScreen(), "bottomArea");
		tapTill("monster king", () -> ((FunctionBar) one(bar, "WorldBossFunctionBar")).fm[1],
				bossLoaded(MonsterKingScreen.class));
		phone.pass(500);
		// Floor 1 must have state 1 and floor 2 state 0 before the fight; after the win, floor 2
		// reads 1.
		assertEquals(1, num(part(part(floor(1), "info"), "state")));
		assertEquals(0, num(part(part(floor(2), "info"), "state")));
		tapOn((JObject) part(floor(1), "challengeBtn"));
		fightToWin();
		assertEquals(1, storedInt("data.king.1.stars"));
		// The boss screen is reached again through the top bar, and the monster king tab is
		// reopened.
		topButton("TopButtonWorldBoss", () -> bossScreen() != null);
		until("world boss list", bossLoaded(ChallengeScreen.class), 15000);
		Object bar2 = field(WorldBossBaseScreen.class, bossScreen(), "bottomArea");
		tapTill("monster king", () -> ((FunctionBar) one(bar2, "WorldBossFunctionBar")).fm[1],
				bossLoaded(MonsterKingScreen.class));
		phone.pass(500);
		assertEquals(1, num(part(part(floor(2), "info"), "state")));
		int potions = bag(1, 1);
		// The first reward of floor 1 must be at state 1 before it is taken and at 2 afterwards.
		JObject reward = ((JObject[]) part(floor(1), "rewards"))[0];
		assertEquals(1, num(part(reward, "state")));
		tapTill("reward taken", () -> reward, () -> num(part(reward, "state")) == 2);
		// Taking the reward adds two potions of type 1, id 1.
		assertEquals(potions + 2, bag(1, 1));
		assertEquals(1, storedInt("data.king.1.taken"));
		tapTill("world boss closed", () -> ((FunctionBar) one(bar2, "WorldBossFunctionBar")).fm[4], () -> bossScreen() == null);
	}

	// ---------------------------------------------------------------- expedition

	/** 第五场胜仗（圣塔第 3 层）：见习剑士要求加入（每赢五场一个），雇下 */
	private void hireMercenary() throws Exception {
		// The third tower fight of the day; its win is the one that brings the mercenary.
		openTower();
		challenge(false);
		until("the mercenary asks to join", () -> desktop(MercenaryEnjoyScreen.class) != null, 10000);
		until("hire asked", () -> {
			if (desktop(RequestScreen.class) != null)
				return true;
			// Each round taps every ConfirmBtn among the info panel's buttons. toArray copies the
			// vector, so taps cannot disturb the iteration.
			for (Object b : ((Vector) part(part(part(desktop(MercenaryEnjoyScreen.class), "info"), "btnArea"), "buttons")).toArray())
				if (b.getClass().getSimpleName().equals("ConfirmBtn"))
					tapOn((JObject) b);
			phone.pass(700);
			return false;
		}, 10000);
		phone.pass(500);
		// Confirms the hire in the RequestScreen that appeared.
		tapOn((JObject) part(part(desktop(RequestScreen.class), "ask"), "confirm"));
		until("hired", () -> desktop(MercenaryEnjoyScreen.class) == null, 10000);
		// A non-empty mercenary list in the state shows that the hire reached the server.
		assertTrue(stored("data.mer.list").length() > 0);
	}

	/**
	 * 圣塔的次数：今天的三次打完了（挑战：可挑战次数已达上限）；买一次要 20 宝石，确认：宝石不足（无害的错）；关掉圣塔
	 */
	private void towerTries() throws Exception {
		openTower();
		Object data = part(towerTab(), "data");
		until("tower status", () -> (Boolean) part(data, "finish"), 10000);
		// Three tower fights today, all used by the steps before this one.
		assertEquals(3, part(data, "battletime"));
		tapTill("challenge ask", () -> one(towerTab(), "BattleBtn"),
				() -> module("BattleRequest") != null && part(module("BattleRequest"), "ask") != null);
		// The dialog may already be gone, so a missing module gives no target instead of an
		// exception.
		tapTill("no tries left", () -> module("BattleRequest") == null ? null : (JObject) part(part(module("BattleRequest"), "ask"), "secondBtn"),
				() -> said("\u53ef\u6311\u6218\u6b21\u6570\u5df2\u8fbe\u4e0a\u9650"));
		until("ask closed", () -> module("BattleRequest") == null, 10000);
		tapTill("buy price", () -> one(towerTab(), "BuyBtn"), () -> module("BuyRequest") != null);
		// Buying one more try costs 20 gems.
		assertEquals(20, part(module("BuyRequest"), "price"));
		phone.pass(500);
		tapTill("too few gems", () -> askConfirm("BuyRequest"), () -> desktop(NotEnoughGemScreen.class) != null);
		GameManage.remove(desktop(NotEnoughGemScreen.class));
		// A failed purchase leaves both the fight count and the bought count unchanged.
		assertEquals(3, storedInt("data.tower.fights"));
		assertEquals(0, storedInt("data.tower.bought"));
		Object bar = part(towerScreen(), "bottomArea");
		tapTill("tower closed", () -> ((FunctionBar) one(bar, "TowerFunctionBar")).fm[4], () -> towerScreen() == null);
	}

	private ExpeditionScreen expeditionScreen() throws Exception {
		return desktop(ExpeditionScreen.class);
	}

	/** 远征画面读完 */
	private Callable<Boolean> expeditionLoaded() {
		// The expedition screen counts as loaded once its later field is null.
		return () -> expeditionScreen() != null && part(expeditionScreen(), "later") == null;
	}

	private JObject team(int index) throws Exception {
		// Finds a team by its teamIndex field, not by its position in the walk.
		for (JObject t : all(expeditionScreen(), "TeamComponent"))
			if ((Integer) part(t, "teamIndex") == index)
				return t;
		return null;
	}

	/**
	 * 远征：顶栏按钮；一支队伍开着（在家），第二支可以解锁（100 金币或 20 宝石）：用金币解锁，金币不够（无害的错）
	 */
	private void expedition() throws Exception {
		topButton("TopButtonExpedition", () -> expeditionScreen() != null);
		until("expedition", expeditionLoaded(), 15000);
		phone.pass(500);
		Object data = part(expeditionScreen(), "expeditionListData");
		// One active team and an unlock price of 100 gold are expected before anything changes.
		assertEquals(1, part(data, "teamActiveSize"));
		assertEquals(100, part(data, "teamUnlockGold"));
		assertNotNull(part(team(0), "teamData"));
		// tapTillIn is used because the expedition screen is drawn scaled.
		tapTillIn("unlock price", this::expeditionScreen, () -> (JObject) part(team(1), "btn"), () -> module("SelectedUnlockModeScreen") != null);
		Object ask = part(module("SelectedUnlockModeScreen"), "askFrame");
		tapTill("pay with gold", () -> (JObject) part(ask, "firstBtn"), () -> confirmOf("PayAskRequestScreen") != null);
		tapTill("too little gold", () -> confirmOf("PayAskRequestScreen"), () -> desktop(NotEnoughGemScreen.class) != null);
		GameManage.remove(desktop(NotEnoughGemScreen.class));
		// The failed unlock writes no team data.
		assertEquals(null, stored("data.exped.teams"));
	}

	/**
	 * 编辑队伍：第一支队伍的编辑钮；没放佣兵就确定：出战佣兵数量异常（无害的错）；点见习剑士放进队伍，确定：队伍出发去妖精平原
	 */
	private void editTeam() throws Exception {
		tapTillIn("editor", this::expeditionScreen, () -> (JObject) part(team(0), "btn"), () -> desktop(ExpeditionEditorScreen.class) != null);
		until("editor loaded", () -> desktop(ExpeditionEditorScreen.class) != null
				&& part(desktop(ExpeditionEditorScreen.class), "later") == null, 15000);
		phone.pass(500);
		ExpeditionEditorScreen editor = desktop(ExpeditionEditorScreen.class);
		// Confirming with an empty team must produce the member-count message.
		tapTillIn("no member", () -> editor, () -> one(editor, "ConfirmBtn"), () -> said("出战佣兵数量异常"));
		// Exactly one GuarderBlock is expected: the mercenary hired earlier.
		List<JObject> guards = all(part(part(editor, "center"), "guardlist"), "GuarderBlock");
		assertEquals(1, guards.size());
		// The block counts as placed once its islight method, called by reflection, returns true.
		tapTillIn("member placed", () -> editor, () -> guards.get(0), () -> (Boolean) guards.get(0).getClass().getMethod("islight").invoke(guards.get(0)));
		tapTillIn("team sent", () -> editor, () -> one(editor, "ConfirmBtn"), () -> desktop(ExpeditionEditorScreen.class) == null);
		until("expedition again", expeditionLoaded(), 15000);
		// The team's member entry must equal the first colon-separated field of the mercenary
		// list.
		assertEquals(stored("data.mer.list").split(":")[0], stored("data.exped.0.members"));
		assertEquals("1", stored("data.exped.0.area"));
		// The end time is compared with this machine's clock.
		assertTrue(Long.parseLong(stored("data.exped.0.end")) > System.currentTimeMillis());
		assertEquals(1, num(part(part(team(0), "teamData"), "state")));
	}

	/** 远征回来（妖精平原 20 秒）：收取的按钮，奖励一览：两块铁矿石和一个特技（未鉴定），全部收取：进了背包，队伍回到家里 */
	private void collect() throws Exception {
		// Ore baseline, type 3 id 1, taken before the loot arrives.
		int ore = bag(3, 1);
		// The reward button appears only once the team is back, so this waits up to 40000.
		until("team back", () -> one(team(0), "RewardBtn") != null, 40000);
		phone.pass(500);
		tapTillIn("rewards", this::expeditionScreen, () -> one(team(0), "RewardBtn"), () -> module("RewardsListScreen") != null);
		phone.pass(500);
		assertNotNull(part(module("RewardsListScreen"), "ea"));
		tapTill("all taken", () -> one(module("RewardsListScreen"), "AllIncludeBtn"), () -> module("RewardsListScreen") == null);
		// One unidentified ability is recorded as "1:1:1".
		assertEquals("1:1:1", stored("data.exped.abilities"));
		assertEquals(ore + 2, bag(3, 1));
		// Collecting clears the team's end time and loot entries.
		assertEquals(null, stored("data.exped.0.end"));
		assertEquals(null, stored("data.exped.0.loot"));
	}

	/** 区域：妖精平原开着，暮光旷野锁着；用材料（4 块铁矿石）解锁 */
	private void battleAreas() throws Exception {
		until("expedition again", expeditionLoaded(), 15000);
		tapTillIn("battle areas", this::expeditionScreen, () -> one(expeditionScreen(), "BattleAreaBtn"), () -> desktop(ExpeditionBattleAreaScreen.class) != null);
		until("areas loaded", () -> part(desktop(ExpeditionBattleAreaScreen.class), "later") == null, 15000);
		phone.pass(500);
		// Ore baseline before paying with material.
		int ore = bag(3, 1);
		JObject unlock = one(desktop(ExpeditionBattleAreaScreen.class), "UnlockBtn");
		assertNotNull(unlock);
		tapTillIn("unlock ask", () -> desktop(ExpeditionBattleAreaScreen.class), () -> unlock, () -> module("SelectedUnlockModeScreen") != null);
		Object ask = part(module("SelectedUnlockModeScreen"), "askFrame");
		tapTill("pay with material", () -> (JObject) part(ask, "firstBtn"), () -> confirmOf("PayAskRequestScreen") != null);
		tapTill("area open", () -> confirmOf("PayAskRequestScreen"), () -> said("解锁成功"));
		// Unlocking the area costs four ore, and the area count reads 3.
		assertEquals(ore - 4, bag(3, 1));
		assertEquals("3", stored("data.exped.areas"));
	}

	/** 特技一览表的第 i 格 */
	private static AbilityObject slot(AbilityListScreen list, int i) throws Exception {
		// Slot i is read from the center's render vector.
		return (AbilityObject) ((Vector) part(part(list, "center"), "render")).get(i);
	}

	/** 桌面上类名叫 name 的询问框（RequestScreen）的确认 */
	private static JObject askConfirm(String name) throws Exception {
		Object m = module(name);
		// Returns null when the module is absent, so tapTill simply skips that round.
		return m == null ? null : (JObject) part(part(m, "ask"), "confirm");
	}

	/**
	 * 特技：远征回来找到的特技（未鉴定）在特技一览表里，10 格开着 3 格；点它、确认：用掉一块圣光之石，鉴定了；点第 4 格（锁着）：
	 * 20 金币，确认：开了；第 5 格要 40 金币，不够（无害的错）；长按特技、确认删除：一览表空了
	 */
	private void abilities() throws Exception {
		tapTillIn("areas closed", () -> desktop(ExpeditionBattleAreaScreen.class),
				() -> one(desktop(ExpeditionBattleAreaScreen.class), "CloseBtn"), () -> desktop(ExpeditionBattleAreaScreen.class) == null);
		until("expedition again", expeditionLoaded(), 15000);
		phone.pass(500);
		tapTillIn("ability list", this::expeditionScreen, () -> one(expeditionScreen(), "AbilityBtn"),
				() -> desktop(AbilityListScreen.class) != null);
		AbilityListScreen list = desktop(AbilityListScreen.class);
		until("abilities loaded", () -> part(list, "later") == null, 15000);
		phone.pass(500);
		// Ten slots are expected. Slot 0 holds an ability in state 1, and slot 2 is open while
		// slot 3 is locked.
		assertEquals(10, ((Vector) part(part(list, "center"), "render")).size());
		assertEquals(1, slot(list, 0).getData().getState());
		assertTrue(!slot(list, 2).islocked() && slot(list, 3).islocked());
		// Exactly one stone of type 3, id 20 is expected, and identifying the ability uses it up.
		int stones = bag(3, 20);
		assertEquals(1, stones);
		tapTill("identify asked", () -> slot(list, 0), () -> module("ActiveAbilityScreen") != null);
		phone.pass(500);
		// Waits until slot 0's ability reaches state 0.
		tapTill("identified", () -> askConfirm("ActiveAbilityScreen"), () -> slot(list, 0).getData().getState() == 0);
		assertEquals(0, bag(3, 20));
		assertEquals("1:1:0", stored("data.exped.abilities"));
		int gold = storedInt("gold");
		// Gold must lie between 20 and 59, so slot 4 at 20 is affordable and slot 5 at 40 is not.
		// For example, 50 − 20 = 30, which is below 40.
		assertTrue("gold for a slot: " + gold, gold >= 20 && gold < 60);
		tapTill("slot price", () -> slot(list, 3), () -> module("UnlockRequestScreen") != null);
		assertEquals(20, part(module("UnlockRequestScreen"), "gold"));
		phone.pass(500);
		// Waits for the server's slot count, the list reload and the slot itself to show the
		// unlock.
		tapTill("slot open", () -> askConfirm("UnlockRequestScreen"), () -> storedInt("data.exped.slots") == 4
				&& part(list, "later") == null && !slot(list, 3).islocked());
		assertEquals(gold - 20, storedInt("gold"));
		tapTill("next slot price", () -> slot(list, 4), () -> module("UnlockRequestScreen") != null);
		assertEquals(40, part(module("UnlockRequestScreen"), "gold"));
		phone.pass(500);
		tapTill("too little gold", () -> askConfirm("UnlockRequestScreen"), () -> desktop(NotEnoughGemScreen.class) != null);
		GameManage.remove(desktop(NotEnoughGemScreen.class));
		assertEquals(4, storedInt("data.exped.slots"));
		until("delete asked", () -> {
			// A same-point drag with 1200 as its last argument serves as the long press that asks
			// for deletion. It is repeated until the dialog shows.
			if (module("DeleteRequestScreen") == null) {
				float sc = 1280f / GameCanvas.width;
				JObject a = slot(list, 0);
				phone.command("drag " + a.getMiddleX() * sc + " " + a.getMiddleY() * sc + " " + a.getMiddleX() * sc + " "
						+ a.getMiddleY() * sc + " 1200");
				phone.pass(800);
			}
			return module("DeleteRequestScreen") != null;
		}, 15000);
		phone.pass(500);
		// Deletion leaves the stored abilities empty and slot 0 without data once the list has
		// reloaded.
		tapTill("deleted", () -> askConfirm("DeleteRequestScreen"), () -> "".equals(stored("data.exped.abilities"))
				&& part(list, "later") == null && slot(list, 0).getData() == null);
		tapTill("back to the expedition", () -> one(list, "CloseBtn"), () -> desktop(AbilityListScreen.class) == null);
	}

	/** 关远征画面 */
	private void closeExpedition() throws Exception {
		until("expedition again", expeditionLoaded(), 15000);
		phone.pass(500);
		tapTillIn("expedition closed", this::expeditionScreen, () -> one(expeditionScreen(), "CloseBtn"), () -> expeditionScreen() == null);
	}

	// ---------------------------------------------------------------- dungeons

	/** 副本列表里名叫 name 的一行 */
	private static JObject row(Object dungeon, String name) throws Exception {
		// Rows are read from the list's all vector and matched by their data's name.
		for (Object c : ((Vector) part(part(dungeon, "list"), "all")).toArray())
			if (name.equals(part(part(c, "data"), "name")))
				return (JObject) c;
		return null;
	}

	/** 底栏的副本按钮，等列表来；叛逃者之监那一行 */
	private JObject openDungeons() throws Exception {
		tapUntil("dungeon screen", "tap 1212 616", () -> desktop(DungeonScreen.class) != null);
		Object dungeon = part(desktop(DungeonScreen.class), "dungeon");
		// Waits for the dungeon's finish flag and for the screen's later field to clear before
		// rows are read.
		until("dungeon list", () -> (Boolean) part(dungeon, "finish") && part(desktop(DungeonScreen.class), "later") == null, 15000);
		phone.pass(800);
		// Returns the row whose name equals the escaped constant.
		return row(dungeon, "\u53db\u9003\u8005\u4e4b\u76d1");
	}

	/** 选中 row，点传送，等 ask 询问框 */
	private void enterAsk(JObject row, String ask) throws Exception {
		Object dungeon = part(desktop(DungeonScreen.class), "dungeon");
		// The list's selected field is compared with the row by reference.
		tapTill("dungeon chosen", () -> row, () -> part(part(dungeon, "list"), "selected") == row);
		tapTill("asked", () -> (JObject) part(dungeon, "transBtn"), () -> module(ask) != null);
		phone.pass(500);
	}

	/**
	 * 副本：GM 给经验升到 13 级（面板一一关掉），副本开了：固定副本两个（高的在前：地牢 LV.30 噩梦、叛逃者之监），竞速页一个限时的
	 * （多少分钟后坍塌）；叛逃者之监的金宝箱：战利品两样；在城里选叛逃者之监，传送：要一个时空水晶，确认：时空水晶不足（无害的错）；
	 * 出城门到野外（入口所在的区域），再传送：不要水晶，确认：到了副本的地图（没有名字的地图，有首领传送的按钮）
	 */
	private void dungeons() throws Exception {
		// The server console grants 65000 experience to the role.
		server.console("exp " + NAME + " 65000");
		until("level 13, panels closed", () -> {
			// 点最上面的面板：升级面板的队列空了时，后来的升级再开一个，盖在开启面板上
			Object top = null;
			// The last matching module in desktop order is taken as the top panel.
			for (Object m : desktop())
				if (m instanceof HD.restrict.screen.RestrictOpenScreen || m instanceof LevelupScreen)
					top = m;
			Object panel = top instanceof LevelupScreen ? part(top, "activity") : top;
			if (top instanceof LevelupScreen)
				panel = panel != null && (Boolean) part(panel, "stop") ? part(panel, "plate") : null;
			JObject close = panel == null ? null
					: one(panel instanceof HD.restrict.screen.RestrictOpenScreen ? part(panel, "ask") : panel, "CloseBtn");
			if (close != null)
				tapOn(close);
			else if (top instanceof LevelupScreen)
				tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
			// done is computed before the pause, and the desktop is checked again afterwards, so a
			// panel that opened during the pause keeps the loop going.
			boolean done = MapManage.role.level >= 13 && top == null;
			phone.pass(300);
			// 13 级的 145 之后还有它的升级面板：300 毫秒里也没有面板才算完
			return done && desktop(HD.restrict.screen.RestrictOpenScreen.class) == null && desktop(LevelupScreen.class) == null;
		}, 60000);
		// No item of type 25, id 75 is held before entering, and none is held after.
		assertEquals(0, bag(25, 75));
		JObject prison = openDungeons();
		Object dungeon = part(desktop(DungeonScreen.class), "dungeon");
		// Two fixed dungeons, the higher one first, and one timed dungeon with a positive time
		// left.
		assertEquals(2, ((Vector) part(dungeon, "vecNormal")).size());
		assertEquals("\u5730\u7262", part(part(((Vector) part(dungeon, "vecNormal")).get(0), "data"), "name"));
		Vector random = (Vector) part(dungeon, "vecRandom");
		assertEquals(1, random.size());
		assertTrue(num(part(part(random.get(0), "data"), "time")) > 0);
		// Tapping the row's first reward box opens the loot list, and the wait holds until its
		// center is filled.
		tapTill("loot list", () -> (JObject) ((Object[]) part(part(prison, "rewardArea"), "rewardBox"))[0], () -> module("RewardListScreen") != null
				&& ((ComponentList) part(part(module("RewardListScreen"), "plate"), "center")).size() > 0);
		assertEquals(2, ((ComponentList) part(part(module("RewardListScreen"), "plate"), "center")).size());
		tapTill("loot closed", () -> one(module("RewardListScreen"), "CloseBtn"), () -> module("RewardListScreen") == null);
		// 城里：要时空水晶，确认：没有水晶（无害的错），画面还在
		enterAsk(prison, "PriceRequest");
		tapTill("no crystal", () -> module("PriceRequest") == null ? null : (JObject) part(part(module("PriceRequest"), "ask"), "confirm"),
				() -> said("\u65f6\u7a7a\u6c34\u6676"));
		// The refused transport leaves the role on map 1.
		assertEquals(1, storedInt("mapNO"));
		tapTill("dungeon closed", () -> (JObject) part(dungeon, "exitBtn"), () -> desktop(DungeonScreen.class) == null);
		// 出城门（20,10）到野外（副本入口的区域）：在那里传送不要水晶
		final long[] tapped = { 0 };
		until("on the field", () -> {
			if (MapManage.role.mapNO != 2 && MapManage.role.getStepState() && desktop(MapManage.class).getChangeMap() == null
					&& System.currentTimeMillis() - tapped[0] > 4000) {
				tapped[0] = System.currentTimeMillis();
				// Steps toward column 20, row 10, at most 8 tiles across and 4 down or up per tap.
				// For example, column 5 gives 20 − 5 = 15, clamped to 8, so the tap lands yinx + 8
				// × TILE.
				tapGame(MapManage.role.yinx + Math.max(-8, Math.min(8, 20 - MapManage.role.col)) * Npc.TILE,
						MapManage.role.yiny + Math.max(-4, Math.min(4, 10 - MapManage.role.row)) * Npc.TILE);
			}
			phone.pass(200);
			// Done once the role's map number is 2.
			return MapManage.role.mapNO == 2;
		}, 60000);
		until("field ready", () -> {
			MapManage m = desktop(MapManage.class);
			return m != null && m.getChangeMap() == null && MapManage.role.getStepState();
		}, 40000);
		JObject prison2 = openDungeons();
		// On the field, the transport asks through QAskModule instead of PriceRequest.
		enterAsk(prison2, "QAskModule");
		tapTill("in the dungeon", () -> module("QAskModule") == null ? null : (JObject) part(part(module("QAskModule"), "ask"), "confirm"),
				() -> desktop(DungeonScreen.class) == null && MapManage.role.mapNO == 30);
		until("dungeon map ready", () -> {
			MapManage m = desktop(MapManage.class);
			return m != null && m.getChangeMap() == null && MapManage.role.getStepState();
		}, 40000);
		assertEquals(0, bag(25, 75));
		assertEquals(30, storedInt("mapNO"));
		// The server records dungeon code "1" for the role.
		assertEquals("1", stored("data.dungeon.code"));
	}

	/**
	 * 副本里的首领传送：按钮上剩余次数 2，点、确认：站到首领那里（26,18），剩 1；再传一次剩 0；再点：传送次数已耗尽（无害的错，
	 * 客户端自己挡下）
	 */
	private void bossTransport() throws Exception {
		Object bar = MapScreenUI.mapFunction;
		// Waits for the boss transport button to exist and to show 2 uses left.
		until("boss teleports told", () -> part(bar, "mapFunctionBossTransportBtn") != null
				&& (Integer) part(part(bar, "mapFunctionBossTransportBtn"), "times") == 2, 15000);
		// Two teleports; after each one, the count left is expected to be 1 and then 0.
		for (int left = 1; left >= 0; left--) {
			JObject btn = (JObject) part(bar, "mapFunctionBossTransportBtn");
			tapTill("boss teleport asked", () -> btn, () -> desktop(RequestScreen.class) != null);
			phone.pass(500);
			tapTill("boss teleport confirmed", () -> desktop(RequestScreen.class) == null ? null
					: (JObject) part(part(desktop(RequestScreen.class), "ask"), "confirm"), () -> desktop(RequestScreen.class) == null);
			// A final copy of left is needed for the lambda, because left changes.
			final int l = left;
			// Both the server counter and the button must show the new count, and the role must be
			// standing, before the position is checked.
			until("at the boss", () -> storedInt("data.dungeon.boss") == l
					&& part(bar, "mapFunctionBossTransportBtn") != null
					&& (Integer) part(part(bar, "mapFunctionBossTransportBtn"), "times") == l
					&& MapManage.role.getStepState(), 30000);
			// Each teleport puts the role at column 26, row 18.
			assertEquals(26, storedInt("col"));
			assertEquals(18, storedInt("row"));
		}
		// A third tap must produce the exhausted message, with no confirm dialog and the counter
		// still at 0.
		tapTill("none left", () -> (JObject) part(bar, "mapFunctionBossTransportBtn"), () -> said("\u4f20\u9001\u6b21\u6570\u5df2\u8017\u5c3d"));
		assertEquals(null, desktop(RequestScreen.class));
		assertEquals(0, storedInt("data.dungeon.boss"));
	}
}
