/*
 * Drives the game client through a banker's banking screens and checks the server's saved state
 * after each step. bankAndExchange runs the steps in a fixed order, and each step starts from the
 * screen the one before it left. deposit leaves the storage tab open, sortBank switches to the
 * extract tab, withdraw and expand work on that tab, and close shuts the bank before the exchange
 * and member checks. Saved bags and banks are read from the server state file through stored and
 * shortened by kinds. Screen parts are found by reflection through field, part and find, and ring
 * is the only place that taps at a computed map position.
 */
package HD.screen.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.bank.screen.BankBaseScreen;
import HD.screen.bank.screen.ExtractScreen;
import HD.screen.bank.screen.StorageScreen;
import HD.screen.component.BankFunctionScreen;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.exchange.screen.ExchangeBaseScreen;
import HD.ui.map.MapScreenUI;
import HD.ui.pack.PropBoxShell;
import device.JobTest;
import engineModule.GameCanvas;
import JObject.JObject;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import npc.RoleManage;
import npc.selectlist.NpcListScreen;

/**
 * 银行和交易所：银行家的功能环打开银行，存入一件、再多选存入两件，整理银行，取出一件、再多选取出两件，关上银行；
 * 服务器状态里的背包和银行跟着变。交易所（功能环和顶栏按钮）只说已关闭，这是游戏自己的选择。
 */
public class BankJobTest extends JobTest {

	/**
	 * stored matches server-state roles against this name, so createRoleOnEmptyList must be given
	 * the same name.
	 */
	private static final String NAME = "阿银";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(server.state)) {
			p.load(new InputStreamReader(in, "UTF-8"));
		}
		// Roles are numbered role.0, role.1 and so on, and the loop stops at the first missing
		// name. stored returns null when no role has this name, and "" when the role exists but
		// has no such key.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key, "");
			}
		}
		return null;
	}

	/** "code:type:id:count:locked,..." 里的种类和数目，按存放的次序："1:1x5 3:1x2" */
	private static String kinds(String places) {
		StringBuilder b = new StringBuilder();
		// Each entry is code:type:id:count:locked, and the code is dropped. For example,
		// "12:3:1:2:0,13:1:1:5:0" becomes "3:1x2 1:1x5". Empty pieces are skipped, so "" or a
		// trailing comma adds nothing.
		for (String e : places.split(",")) {
			if (e.length() > 0) {
				String[] v = e.split(":");
				b.append(b.length() > 0 ? " " : "").append(v[1]).append(':').append(v[2]).append('x').append(v[3]);
			}
		}
		return b.toString();
	}

	/** o 的类（和父类）里第一个 type 类型的字段的值 */
	private static <T> T part(Object o, Class<T> type) throws Exception {
		// Fields are searched from the runtime class up to Object. Within one class the order of
		// getDeclaredFields is not fixed, so a class with two matching fields may give either
		// value. Returns null when no field matches.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (type.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					return type.cast(f.get(o));
				}
			}
		}
		return null;
	}

	private static Npc named(String name) {
		// Returns the first NPC whose name is equal. The caller at the banker wait checks npcHash
		// for null before calling this.
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	/** 功能环上 connect 的类名叫 name 的那一项 */
	private static JObject ringItem(String name) throws Exception {
		// Each ring label's connect object is matched by its simple class name. Returns null until
		// the ring holds that item, and until keeps polling on that.
		for (Object lab : desktop(NpcFunctionList.class).group.vec) {
			Object connect = field(lab.getClass(), lab, "connect");
			if (connect.getClass().getSimpleName().equals(name)) {
				return (JObject) lab;
			}
		}
		return null;
	}

	/** 按住银行家，等功能环，点 name 那一项 */
	private void ring(String name) throws Exception {
		final Npc banker = named("银行家");
		// Game coordinates are scaled into the 1280-wide space the phone commands use. With
		// GameCanvas.width 640, s is 2, and a banker at posx 100 gives x 124, sent as 248. The
		// drag starts and ends at the same point, which holds on the banker.
		float s = 1280f / GameCanvas.width;
		int x = banker.posx + 24, y = banker.posy + 30;
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
		// 银行家和商人并排站着：先出来的是选 NPC 的列表，点银行家
		until("npc list", () -> desktop(NpcListScreen.class) != null, 10000);
		phone.pass(500);
		// The banker's icon is found by comparing each icon's r field with the banker object by
		// identity. The loop doesn't break, so every matching icon gets tapped.
		Object list = field(NpcListScreen.class, desktop(NpcListScreen.class), "selectlist");
		Object page = field(list.getClass(), list, "menugroup");
		for (Object lab : ((Vector) field(page.getClass(), page, "iconvec")).toArray()) {
			if (field(lab.getClass(), lab, "r") == banker) {
				tapOn((JObject) lab);
			}
		}
		until("banker's ring", () -> desktop(NpcFunctionList.class) != null && ringItem(name) != null, 15000);
		phone.pass(1500);
		// ringItem is looked up again after the pause instead of reusing the value the wait saw.
		tapOn(ringItem(name));
	}

	private BankBaseScreen bank() throws Exception {
		return desktop(BankBaseScreen.class);
	}

	private Object tab() throws Exception {
		return field(BankBaseScreen.class, bank(), "screen");
	}

	/** 银行打开着，当前页是 c，已经读完 */
	private Callable<Boolean> loaded(final Class<?> c) {
		// later being non-null means the bank is still reading. All three conditions must hold
		// before a tap counts.
		return () -> bank() != null && c.isInstance(tab()) && field(BankBaseScreen.class, bank(), "later") == null;
	}

	/** 银行读完时（读的时候点击不算）点 what，直到 done */
	private void tapLoaded(String what, Class<?> tab, Callable<JObject> target, Callable<Boolean> done) throws Exception {
		// On each poll it taps only while done is false, the tab has finished reading and the
		// target exists, then checks done again. Taps repeat until done holds, for up to 15 s.
		until(what, () -> {
			if (!done.call() && loaded(tab).call() && target.call() != null) {
				tapOn(target.call());
				phone.pass(400);
			}
			phone.pass(100);
			return done.call();
		}, 15000);
	}

	/** 当前页的格子里名叫 name 的道具 */
	private JObject block(String name) throws Exception {
		// part pulls the Prop out of each grid option, and options without a Prop are skipped.
		// Returns null when the item is absent, and the reload waits rely on that.
		PropBoxShell box = (PropBoxShell) field(tab().getClass(), tab(), "propList");
		for (Object o : box.getOptions().toArray()) {
			Prop p = part(o, Prop.class);
			if (p != null && name.equals(p.getName())) {
				return (JObject) o;
			}
		}
		return null;
	}

	/** 当前页按钮区里类名叫 name 的按钮 */
	private JObject button(String name) throws Exception {
		Object area = field(tab().getClass(), tab(), "btnArea");
		for (Object b : ((Vector) field(area.getClass(), area, "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject) b;
			}
		}
		return null;
	}

	/** 道具功能框（PropFunctionScreen 或 BankFunctionScreen）里类名叫 name 的按钮 */
	private static JObject popupButton(Object popup, String name) throws Exception {
		// The popup's button vector is named btn, while tab button areas use buttons.
		Object context = field(popup.getClass(), popup, "context");
		Object area = field(context.getClass(), context, "btnArea");
		for (Object b : ((Vector) field(area.getClass(), area, "btn")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject) b;
			}
		}
		return null;
	}

	/** 底栏第 i 个功能 */
	private void bottom(int i) throws Exception {
		// Index 1 switches to the extract tab (see sortBank) and index 4 closes the bank (see
		// close).
		Object area = field(BankBaseScreen.class, bank(), "bottomArea");
		tapOn(part(area, FunctionBar.class).fm[i]);
	}

	@Test
	public void bankAndExchange() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		// RoleManage.npcHash is checked first because named would fail on a null table.
		until("banker", () -> RoleManage.npcHash != null && named("银行家") != null, 40000);
		skipNewhandPrompt();

		// The steps share one open bank, so their order cannot change.
		deposit();
		sortBank();
		withdraw();
		expand();
		close();
		exchange();
		remoteBank();
	}

	/** 存入：先单个存铁矿石，再多选存两种药水 */
	private void deposit() throws Exception {
		ring("YinHang");
		until("storage tab", loaded(StorageScreen.class), 15000);
		tapLoaded("item panel", StorageScreen.class, () -> block("铁矿石"), () -> desktop(PropFunctionScreen.class) != null);
		// The new role's bag before depositing. The single deposit below moves the entry 3:1x2,
		// which shows iron ore is type 3, id 1, count 2.
		assertEquals("1:1x5 1:2x5 3:1x2 7:1x1 7:2x1 25:74x1 7:3x1 3:20x1 25:67x2 25:69x1 25:77x1", kinds(stored("data.bag.items")));
		phone.pass(500);
		tapOn(popupButton(desktop(PropFunctionScreen.class), "StorageBtn"));
		until("stored one", () -> kinds(stored("data.bank.items")).equals("3:1x2"), 10000);
		assertEquals("1:1x5 1:2x5 7:1x1 7:2x1 25:74x1 7:3x1 3:20x1 25:67x2 25:69x1 25:77x1", kinds(stored("data.bag.items")));

		// Waiting until ore is gone and the red potion is shown makes sure the later block lookups
		// read the reloaded grid.
		until("bag reloaded", () -> block("铁矿石") == null && block("小红药水") != null, 10000);
		// The tab's mc field becomes non-null once ChoiceBtn has turned on multiple choice.
		tapLoaded("several", StorageScreen.class, () -> button("ChoiceBtn"), () -> field(StorageScreen.class, tab(), "mc") != null);
		tapOn(block("小红药水"));
		tapOn(block("小蓝药水"));
		phone.pass(500);
		tapOn(button("MultipleChoiceStorageBtn"));
		// The bank keeps deposit order: the ore first, then the two potions in the order they were
		// tapped.
		until("stored several", () -> kinds(stored("data.bank.items")).equals("3:1x2 1:1x5 1:2x5"), 10000);
		assertEquals("7:1x1 7:2x1 25:74x1 7:3x1 3:20x1 25:67x2 25:69x1 25:77x1", kinds(stored("data.bag.items")));
	}

	/** 整理银行：按种类排好 */
	private void sortBank() throws Exception {
		// 存入以后背包又在读：读完以前的点击不算，再点
		until("extract tab", () -> {
			// The tab is switched only after the storage tab has finished reading, because taps
			// made while it reads do not count.
			if (loaded(StorageScreen.class).call()) {
				bottom(1);
			}
			phone.pass(300);
			return loaded(ExtractScreen.class).call();
		}, 15000);
		until("bank in the extract tab", () -> block("铁矿石") != null, 5000);
		// Sorting changes the bank from "3:1x2 1:1x5 1:2x5" to type order: "1:1x5 1:2x5 3:1x2".
		tapLoaded("sorted", ExtractScreen.class, () -> button("RefreshBankBtn"),
				() -> kinds(stored("data.bank.items")).equals("1:1x5 1:2x5 3:1x2"));
	}

	/** 取出：单个取铁矿石，再多选取两种药水 */
	private void withdraw() throws Exception {
		// startsWith("1:1") confirms that the sorted order has been saved before withdrawing.
		until("sorted on the screen", () -> block("铁矿石") != null && kinds(stored("data.bank.items")).startsWith("1:1"), 5000);
		tapLoaded("bank item panel", ExtractScreen.class, () -> block("铁矿石"), () -> desktop(BankFunctionScreen.class) != null);
		phone.pass(500);
		tapOn(popupButton(desktop(BankFunctionScreen.class), "ExtractBtn"));
		until("took one", () -> kinds(stored("data.bank.items")).equals("1:1x5 1:2x5"), 10000);
		// The withdrawn ore is added at the end of the bag.
		assertTrue(kinds(stored("data.bag.items")).endsWith("3:1x2"));

		until("bank reloaded", () -> block("铁矿石") == null && block("小红药水") != null, 10000);
		tapLoaded("several", ExtractScreen.class, () -> button("ChoiceBtn"), () -> field(ExtractScreen.class, tab(), "mc") != null);
		tapOn(block("小红药水"));
		tapOn(block("小蓝药水"));
		phone.pass(500);
		tapOn(button("MultipleChoiceExtractBtn"));
		until("took several", () -> stored("data.bank.items").isEmpty(), 10000);
		// The bag keeps its remaining items, then the ore, then the potions in the order they were
		// tapped.
		assertEquals("7:1x1 7:2x1 25:74x1 7:3x1 3:20x1 25:67x2 25:69x1 25:77x1 3:1x2 1:1x5 1:2x5", kinds(stored("data.bag.items")));
	}

	/** 扩展容量：特殊商店里的银行扩充，新角色的金币不够，银行的格数不变 */
	private void expand() throws Exception {
		// The red potion disappearing from the extract grid shows the bank has reloaded after the
		// multiple withdraw.
		until("bank reloaded", () -> block("小红药水") == null, 10000);
		tapLoaded("amount picker", ExtractScreen.class, () -> button("ExpandBtn"), () -> desktop(PropAmountScreen.class) != null);
		phone.pass(500);
		// An IdentityHashMap is used so that distinct objects with equal equals() are still each
		// visited.
		tapOn(find(desktop(PropAmountScreen.class), "ConfirmBtn", new IdentityHashMap<Object, Object>()));
		until("too little gold", () -> messages().contains("您的金币不足！"), 10000);
		// stored gives "" whether the limit key is absent or empty, so either way the limit stays
		// unraised.
		assertEquals("", stored("data.bank.limit"));
	}

	/** o 和它的部件（字段、Vector、数组里的，五层以内）中类名叫 name 的那一个 */
	private static JObject find(Object o, String name, Map<Object, Object> seen) throws Exception {
		// put returns the earlier mapping, so an object already seen stops the search. Past 2000
		// visited objects every call returns null.
		if (o == null || seen.size() > 2000 || seen.put(o, o) != null) {
			return null;
		}
		// The search is depth-first and checks the match before going into parts, with subclass
		// fields before superclass fields.
		if (o instanceof JObject && o.getClass().getSimpleName().equals(name)) {
			return (JObject) o;
		}
		List<Object> parts = new ArrayList<Object>();
		if (o instanceof Vector) {
			parts.addAll((Vector) o);
		} else if (o instanceof Object[]) {
			parts.addAll(java.util.Arrays.asList((Object[]) o));
		} else if (o instanceof JObject || o instanceof engineModule.Module) {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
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

	/** 关上银行 */
	private void close() throws Exception {
		// 取出以后银行又在读：读完以前的点击不算，再点
		until("bank closed", () -> {
			// Taps close only while the bank isn't reading, then waits until no BankBaseScreen is
			// on the desktop.
			if (bank() != null && field(BankBaseScreen.class, bank(), "later") == null) {
				bottom(4);
			}
			phone.pass(300);
			return bank() == null;
		}, 10000);
	}

	/** 交易所：银行家的功能环和顶栏按钮都只说关闭了 */
	private void exchange() throws Exception {
		ring("HeiShi");
		until("exchange closed", () -> messages().contains("交易所暂时关闭"), 10000);
		// The ring item only gives a message; no exchange screen opens.
		assertNull(desktop(ExchangeBaseScreen.class));

		topButton("TopButtonExchange");
		until("top-bar exchange closed", () -> messages().contains("交易所已关闭"), 10000);
	}

	/** 随身仓库在会员功能里：不是会员的角色只看到拒绝 */
	private void remoteBank() throws Exception {
		topButton("TopButtonVipFunction");
		until("not a member", () -> messages().contains("您还不是会员，不可使用会员功能"), 10000);
	}

	/** 点顶栏上类名叫 name 的按钮 */
	private void topButton(String name) throws Exception {
		Object top = MapScreenUI.topBtns;
		// Every button with that simple name is tapped. If none is found nothing is tapped, and
		// the following wait runs out.
		for (Object b : ((Vector) field(top.getClass(), top, "list")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				tapOn((JObject) b);
			}
		}
	}
}
