/*
 * Drives one long end-to-end scenario against a running client and test server. Each step method
 * opens a screen with simulated taps and polls until() for the expected state. It then checks both
 * the client objects, reached by reflection, and the role's entries in the server's state file,
 * read through stored() and condensed by kinds(). The object-graph search in all(), collect() and
 * one() finds widgets by simple class name. The steps must run in the order shopAndSkills gives,
 * because each inherits the bag, gold, level and open screens the previous one leaves behind.
 */
package HD.screen.shop;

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

import org.junit.Test;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.battle.JBattle;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.PropFunctionScreen;
import HD.screen.furnace.screen.AdvancedScreen;
import HD.screen.furnace.screen.OrnamentResetScreen;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.CreateScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.newtype.InsertScreen;
import HD.screen.fashionshop.FashionShopScreen;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.figure.screen.StateScreen;
import HD.ui.pack.FusionItemBlock;
import HD.screen.figure.area.comprehensive.FashionPanel;
import HD.ui.object.ChoiceBlock;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.RepairBatchScreen;
import HD.screen.newtype.RepairRequestScreen;
import HD.screen.newtype.RunRunHappyScreen;
import HD.screen.newtype.SoulScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.screen.newtype.StudySkillScreen;
import HD.screen.newtype.UnloadGemScreen;
import HD.screen.recharge.screen.RMBShopScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.screen.shop.screen.BuyScreen;
import HD.screen.shop.screen.SellScreen;
import HD.screen.shop.screen.ShopBaseScreen;
import HD.screen.item.screen.MallScreen;
import HD.screen.shopcity.screen.ExchangeShopScreen;
import HD.screen.shopcity.screen.HonorShopScreen;
import HD.screen.shopcity.screen.MysticShopScreen;
import HD.screen.shopcity.screen.ShopCityBaseScreen;
import HD.ui.map.MapScreenUI;
import HD.ui.pack.PropBoxShell;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import device.JobTest;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;
import main.GameManage;
import map.MapManage;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import npc.RoleManage;
import npc.selectlist.NpcListScreen;

/**
 * 工坊：木剑强化成功，没有石头时强化不了，进阶没有材料，淬炼页上木剑不可淬炼；工坊也能直接开在进阶页、淬炼页。升到 6 级后背包的制作：两块铁矿石做成小红药水，
 * 矿石没了再做不成。秘宝商店下单，九游支付不付款。
 * 商人的商店和技能商店：金币不够时买不了；卖掉小蓝药水（单个）和其余的（全选），再买一个和几个小红药水
 * （买来的是绑定的），卖绑定的那个先要确认，离开商店；没有邪恶值时贿赂没有可买的；技能商店学一个技能，金币不够时的提示带到充值。
 * 商城、荣誉商店、兑换商店和神秘商店没有宝石、荣誉点、兑换券、声望时只得到提示；兑换商店用红包的兑换券换来两件饰品，
 * 工坊里用圣光之石淬炼银戒指。服务器状态里的金币、背包和学会的技能跟着变。
 */
public class ShopJobTest extends JobTest {

	/**
	 * Used to create the role, to pick its block out of the server state file and as the target of
	 * GM console commands.
	 */
	private static final String NAME = "阿商";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		// Reloads the file on each call, so every assertion sees the server's latest write rather
		// than a cached copy.
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(server.state)) {
			p.load(new InputStreamReader(in, "UTF-8"));
		}
		// Scans role.0, role.1, … until an index has no name; returns "" when the role exists but
		// lacks the key and null when no role has this name.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key, "");
			}
		}
		return null;
	}

	/** "code:type:id:count:locked[:1],..." 里的种类、数目和绑定，按存放的次序："1:1x5 1:1x2b" */
	private static String kinds(String places) {
		// Example: "12:1:1:5:0,13:1:1:2:0:1" becomes "1:1x5 1:1x2b"; an empty string yields ""
		// because the blank split piece is skipped.
		StringBuilder b = new StringBuilder();
		for (String e : places.split(",")) {
			if (e.length() > 0) {
				String[] v = e.split(":");
				b.append(b.length() > 0 ? " " : "").append(v[1]).append(':').append(v[2]).append('x').append(v[3])
						.append(v.length > 5 ? "b" : "");
			}
		}
		return b.toString();
	}

	/** o 和它的部件（字段、Vector、数组里的）中类名叫 name 的那些 */
	private static List<JObject> all(Object o, String name) throws Exception {
		// An identity map is used so distinct but equal objects are each visited, and reference
		// cycles end the walk.
		List<JObject> found = new ArrayList<JObject>();
		collect(o, name, found, new IdentityHashMap<Object, Object>());
		return found;
	}

	private static void collect(Object o, String name, List<JObject> found, Map<Object, Object> seen) throws Exception {
		// Stops on null, on an already seen object, or once more than 3000 objects have been
		// visited, which bounds the walk on large screens.
		if (o == null || seen.size() > 3000 || seen.put(o, o) != null) {
			return;
		}
		if (o instanceof JObject && o.getClass().getSimpleName().equals(name)) {
			found.add((JObject) o);
		}
		List<Object> parts = new ArrayList<Object>();
		// Only Vectors, object arrays and JObject or Module instances are opened; other
		// collections and plain objects are matched but not descended.
		if (o instanceof Vector) {
			parts.addAll((Vector) o);
		} else if (o instanceof Object[]) {
			parts.addAll(java.util.Arrays.asList((Object[]) o));
		} else if (o instanceof JObject || o instanceof engineModule.Module) {
			// Collects every non-static, non-primitive field up the class chain, so a match is
			// found depth-first in declaration order.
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
			collect(p, name, found, seen);
		}
	}

	private static JObject one(Object o, String name) throws Exception {
		// Returns the first match of the depth-first walk, or null.
		List<JObject> l = all(o, name);
		return l.isEmpty() ? null : l.get(0);
	}

	/** 按住商人，（和银行家并排时）在 NPC 列表里点商人，等功能环，点 connect 的类名叫 name 的那一项 */
	private void ring(final String name) throws Exception {
		until("merchant", () -> merchant() != null, 20000);
		Npc merchant = merchant();
		// Scales game coordinates to the 1280-wide space the phone commands use; with a 640-wide
		// canvas s is 2, so game x 100 becomes 200.
		float s = 1280f / GameCanvas.width;
		int x = merchant.posx + 24, y = merchant.posy + 30;
		// A drag that starts and ends on the same point over 300 ms works as a long press on the
		// merchant.
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
		// Overlapping NPCs bring up a selection list first; otherwise the function ring opens
		// directly.
		until("npc list or ring", () -> desktop(NpcListScreen.class) != null || ringItem(name) != null, 10000);
		phone.pass(500);
		if (desktop(NpcListScreen.class) != null) {
			Object list = field(NpcListScreen.class, desktop(NpcListScreen.class), "selectlist");
			Object page = field(list.getClass(), list, "menugroup");
			// Picks the list entry whose r field is this very merchant object, compared by
			// reference.
			for (Object lab : ((Vector) field(page.getClass(), page, "iconvec")).toArray()) {
				if (field(lab.getClass(), lab, "r") == merchant) {
					tapOn((JObject) lab);
				}
			}
		}
		until("merchant's ring", () -> ringItem(name) != null, 15000);
		phone.pass(1500);
		tapOn(ringItem(name));
	}

	private static Npc merchant() {
		// Returns the first NPC named 商人 in the hash's enumeration order, or null before NPCs are
		// loaded.
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if ("商人".equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	private static JObject ringItem(String name) throws Exception {
		// Null while no function list is on the desktop, which lets callers poll it; entries are
		// matched by the simple class name of their connect object.
		if (desktop(NpcFunctionList.class) == null) {
			return null;
		}
		for (Object lab : desktop(NpcFunctionList.class).group.vec) {
			Object connect = field(lab.getClass(), lab, "connect");
			if (connect.getClass().getSimpleName().equals(name)) {
				return (JObject) lab;
			}
		}
		return null;
	}

	private ShopBaseScreen shop() throws Exception {
		return desktop(ShopBaseScreen.class);
	}

	private Object tab() throws Exception {
		return field(ShopBaseScreen.class, shop(), "screen");
	}

	/** 商店打开着，当前页是 c，已经读完 */
	private void loaded(final Class<?> c) throws Exception {
		// All three must hold: shop open, page of class c, and no pending load in later.
		until(c.getSimpleName(), () -> shop() != null && c.isInstance(tab()) && field(ShopBaseScreen.class, shop(), "later") == null, 15000);
	}

	/** 当前页的格子里名叫 name、绑定与否是 bound 的道具 */
	private JObject block(String name, boolean bound) throws Exception {
		// Returns the first shell whose prop name and bound flag both match, or null so callers
		// can poll until it appears.
		PropBoxShell box = (PropBoxShell) field(tab().getClass(), tab(), "propList");
		for (Object o : box.getOptions().toArray()) {
			Prop p = ((PropShellConnect) o).getProp();
			if (p != null && name.equals(p.getName()) && p.isBinging() == bound) {
				return (JObject) o;
			}
		}
		return null;
	}

	/** 点底栏第 i 个功能，直到页 c 打开、读完（读着时点击不算） */
	private void tab(int i, final Class<?> c) throws Exception {
		until(c.getSimpleName(), () -> {
			// Taps only while the shop is idle and not already on c, since taps during a load are
			// ignored; each poll then waits 300 ms.
			if (shop() != null && field(ShopBaseScreen.class, shop(), "later") == null && !c.isInstance(tab())) {
				bottom(i);
			}
			phone.pass(300);
			return shop() != null && c.isInstance(tab()) && field(ShopBaseScreen.class, shop(), "later") == null;
		}, 15000);
	}

	/** 底栏第 i 个功能 */
	private void bottom(int i) throws Exception {
		Object area = field(ShopBaseScreen.class, shop(), "bottomArea");
		// Taps index i on every ShopFunctionBar found under the bottom area.
		for (Object p : all(area, "ShopFunctionBar")) {
			tapOn(((FunctionBar) p).fm[i]);
		}
	}

	/** 数量框：先点数量按钮 amount（"5"、"max"，null 不点）直到数量大于 1，再点确认 */
	private void amount(String amount) throws Exception {
		until("amount picker", () -> desktop(PropAmountScreen.class) != null, 10000);
		phone.pass(500);
		final PropAmountScreen picker = desktop(PropAmountScreen.class);
		Object center = field(PropAmountScreen.class, picker, "center");
		final Object slip = field(center.getClass(), center, "amountSlip");
		until("amount", () -> {
			// With null the default amount is confirmed at once; otherwise the named button is
			// tapped each poll until getAmounts, called reflectively, exceeds 1, so it must rise
			// above 1 within 5 seconds.
			if (amount == null || (Integer) slip.getClass().getMethod("getAmounts").invoke(slip) > 1) {
				return true;
			}
			for (JObject b : all(picker, "AmountBtn")) {
				if (amount.equals(field(b.getClass(), b, "s"))) {
					tapOn(b);
				}
			}
			phone.pass(300);
			return false;
		}, 5000);
		// The confirm tap comes only after the amount wait, so the order goes out with the chosen
		// count.
		tapOn(one(picker, "ConfirmBtn"));
	}

	@Test
	public void shopAndSkills() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		// NPCs must be in the hash before the newhand prompt is skipped, because ring() searches
		// it.
		until("merchant", () -> RoleManage.npcHash != null && RoleManage.npcHash.size() > 0, 40000);
		skipNewhandPrompt();

		// Each step relies on what the earlier ones leave: level 6 from craft, the empty bag after
		// sell, the sword bought in insertGems for unloadGem, repair and souls.
		strengthen();
		workshopOnTab();
		craft();
		treasure();
		buyWithoutGold();
		sell();
		buy();
		sellBound();
		leave();
		bribe();
		learnSkill();
		mall();
		honorShop();
		exchangeShop();
		mysticShop();
		insertGems();
		unloadGem();
		exchangeTokens();
		quench();
		fashionShop();
		wardrobe();
		lotteryTickets();
		souls();
		repair();
	}

	/** 背包里名叫 name 的物品：点开功能面板 */
	private void openPanel(String name) throws Exception {
		// Taps the bag button at its fixed screen spot only while the bag is closed, and waits
		// until the item page reports finish().
		until("bag", () -> {
			if (desktop(BaseScreen.class) == null) {
				phone.command("tap 1070 615");
				phone.pass(500);
			}
			Object s = desktop(BaseScreen.class) == null ? null : field(BaseScreen.class, desktop(BaseScreen.class), "screen");
			return s instanceof PropScreen && ((PropScreen) s).finish();
		}, 15000);
		phone.pass(500);
		PropScreen bag = (PropScreen) field(BaseScreen.class, desktop(BaseScreen.class), "screen");
		for (Object o : bag.propList.getOptions().toArray()) {
			Prop p = ((PropShellConnect) o).getProp();
			// Once the panel is open, the desktop check stops later items of the same name from
			// being tapped.
			if (p != null && name.equals(p.getName()) && desktop(PropFunctionScreen.class) == null) {
				until("panel", () -> {
					tapOn((JObject) o);
					phone.pass(500);
					return desktop(PropFunctionScreen.class) != null;
				}, 10000);
			}
		}
		phone.pass(500);
	}

	/** 工坊里的 FurnaceScreen 的部件：context 下一层层的字段 */
	private Object furnace(String... path) throws Exception {
		// Starts at the workshop's current page; with no path it returns that page itself.
		Object o = field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "screen");
		for (String name : path) {
			Class<?> c = o.getClass();
			// Climbs superclasses until one declares the field, so inherited fields along the path
			// are reachable.
			while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
				c = c.getSuperclass();
			}
			o = field(c, o, name);
		}
		return o;
	}

	/**
	 * 强化：背包里点木剑，功能面板的强化打开工坊，一级强化石自己放进基础材料格，强化成功（木剑 +1，
	 * 石头用掉）；小错：再强化一次，没有石头，只得到"强化材料不足"。离开工坊。
	 */
	private void strengthen() throws Exception {
		openPanel("木剑");
		assertEquals("木剑", ((Prop) field(PropFunctionScreen.class, desktop(PropFunctionScreen.class), "prop")).getName());
		Object context = field(PropFunctionScreen.class, desktop(PropFunctionScreen.class), "context");
		Object area = field(context.getClass(), context, "btnArea");
		for (Object b : ((Vector) field(area.getClass(), area, "btn")).toArray()) {
			if (b.getClass().getSimpleName().equals("StrengthBtn")) {
				tapOn((JObject) b);
			}
		}
		// The stone must already sit in the base material slot before the strengthen button is
		// pressed.
		until("workshop", () -> desktop(WorkshopBaseScreen.class) != null
				&& field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "later") == null
				&& furnace("context", "stoneArea", "base", "compItem") != null, 15000);
		// Takes the code of the first bag entry of type 7, id 1; e.g. "3:1:1:5:0,8:7:1:1:0" gives
		// "8". A string with no such entry comes back unchanged.
		String code = stored("data.bag.items").replaceAll("^.*?([0-9]+):7:1:.*$", "$1");
		phone.pass(1000);
		phone.command("save target/shop-workshop.png");
		tapOn((JObject) furnace("context", "btnArea", "btn"));
		until("strengthened", () -> messages().contains("强化成功！！"), 10000);
		// The server keeps the forge level per item code, so this checks the sword itself went to
		// 1.
		assertEquals("1", stored("data.forge." + code));
		// After the stone is spent, no bag entry of type 25, id 77 remains.
		assertTrue(!kinds(stored("data.bag.items")).contains("25:77"));
		// Waits for allfinish, since the page reloads after a strengthen and a tap during the
		// reload is lost.
		until("reloaded", () -> field(furnace().getClass(), furnace(), "allfinish") == Boolean.TRUE, 10000);
		phone.pass(1500);
		phone.command("save target/shop-strengthened.png");
		tapOn((JObject) furnace("context", "btnArea", "btn"));
		until("no stone", () -> messages().contains("强化材料不足"), 10000);
		// The failed second attempt leaves the forge level at 1.
		assertEquals("1", stored("data.forge." + code));
		Object bottom = field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "bottomArea");
		// 进阶：木剑带到进阶页，包里没有第二把木剑做材料，进阶只得到"材料不足！"
		until("advance tab", () -> {
			// Taps the bottom bar's second entry until the advance page is up, the lock screen is
			// gone and its materials are loaded.
			if (!(furnace() instanceof AdvancedScreen)) {
				tapOn(((FunctionBar) one(bottom, "FurnaceFunctionBar")).fm[1]);
			}
			phone.pass(500);
			return furnace() instanceof AdvancedScreen && desktop(HD.screen.LockScreen.class) == null
					&& field(AdvancedScreen.class, furnace(), "materials") != null;
		}, 15000);
		phone.pass(1000);
		String bag = stored("data.bag.items");
		tapOn((JObject) furnace("context", "btnArea", "btn"));
		until("no material", () -> messages().contains("材料不足！"), 10000);
		// The failed advance leaves the stored bag string untouched.
		assertEquals(bag, stored("data.bag.items"));
		phone.command("save target/shop-advance.png");
		// 淬炼：木剑带到淬炼页，服务器给出改造、淬炼的宝石价；木剑没有饰品属性，页上写着不可淬炼
		until("quench tab", () -> {
			// Taps the third bar entry until the quench page is loaded and its right-hand text
			// exists.
			if (!(furnace() instanceof OrnamentResetScreen)) {
				tapOn(((FunctionBar) one(bottom, "FurnaceFunctionBar")).fm[2]);
			}
			phone.pass(500);
			return furnace() instanceof OrnamentResetScreen && field(OrnamentResetScreen.class, furnace(), "later") == null
					&& furnace("context", "equipmentUpdateInfoArea", "eRight") != null;
		}, 15000);
		// The price is awaited separately, because it arrives after the page finishes loading; it
		// must equal the server's QUENCH_GEMS[1].
		until("quench prices", () -> (Integer) field(OrnamentResetScreen.class, furnace(), "upGem") == gameserver.Workshop.QUENCH_GEMS[1], 10000);
		assertEquals("不可淬炼", ((HD.tool.CString) furnace("context", "equipmentUpdateInfoArea", "eRight")).getString());
		phone.pass(500);
		phone.command("save target/shop-quench.png");
		closeWorkshop(bottom);
	}

	/** 点工坊底栏的离开，直到工坊关掉 */
	private void closeWorkshop(Object bottom) throws Exception {
		// Index 4 of the furnace bar leaves; it is tapped again each poll until the workshop is
		// gone from the desktop.
		until("workshop closed", () -> {
			if (desktop(WorkshopBaseScreen.class) != null) {
				tapOn(((FunctionBar) one(bottom, "FurnaceFunctionBar")).fm[4]);
			}
			phone.pass(300);
			return desktop(WorkshopBaseScreen.class) == null;
		}, 10000);
	}

	/** 工坊开在进阶页和淬炼页（WorkshopBaseScreen 的页号）：那一页建好、加载完；离开工坊 */
	private void workshopOnTab() throws Exception {
		for (int tab : new int[] { WorkshopBaseScreen.ADVANCED, WorkshopBaseScreen.ORNAMENT_RESET }) {
			// Loads the module while holding the canvas object's monitor, so it is serialized with
			// code that synchronizes on that canvas.
			synchronized (field(MainMIDlet.class, null, "canvas")) {
				GameManage.loadModule(new WorkshopBaseScreen(tab, null));
			}
			// Both the workshop and its inner page must have cleared later before the page type is
			// checked.
			until("workshop on tab " + tab, () -> desktop(WorkshopBaseScreen.class) != null
					&& field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "later") == null
					&& get(furnace(), "later") == null, 15000);
			assertTrue((tab == WorkshopBaseScreen.ADVANCED ? AdvancedScreen.class : OrnamentResetScreen.class).isInstance(furnace()));
			Object bottom = field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "bottomArea");
			phone.pass(500);
			closeWorkshop(bottom);
		}
	}

	/**
	 * 制作：GM 给阿商经验升到 6 级，制作开放（升级面板、开放提示一一关掉）；背包的制作页，炼金类里的小红药水配方：
	 * 两块铁矿石做成一瓶小红药水；小错：矿石没了再做，只得到"您的材料不够哦！"
	 */
	private void craft() throws Exception {
		// The console grants 5500 experience; the wait below expects this to reach exactly level
		// 6.
		server.console("exp " + NAME + " 5500");
		// Dismisses one popup per poll for up to 60 seconds: the unlock panel through its ask's
		// close button, the level-up plate once its activity has stopped, or otherwise a tap in
		// the middle of the screen.
		until("level 6, panels closed", () -> {
			Object panel = desktop(HD.restrict.screen.RestrictOpenScreen.class);
			if (panel == null && desktop(HD.screen.newtype.LevelupScreen.class) != null) {
				panel = get(desktop(HD.screen.newtype.LevelupScreen.class), "activity");
				panel = panel != null && (Boolean) get(panel, "stop") ? get(panel, "plate") : null;
			}
			if (panel == null && desktop(HD.screen.newtype.LevelupScreen.class) != null) {
				tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
			} else if (panel != null) {
				tapOn(one(panel instanceof HD.restrict.screen.RestrictOpenScreen ? get(panel, "ask") : panel, "CloseBtn"));
			}
			phone.pass(300);
			return MapManage.role.level == 6 && desktop(HD.restrict.screen.RestrictOpenScreen.class) == null
					&& desktop(HD.screen.newtype.LevelupScreen.class) == null;
		}, 60000);
		until("bag", () -> {
			if (desktop(BaseScreen.class) == null) {
				phone.command("tap 1070 615");
				phone.pass(500);
			}
			return desktop(BaseScreen.class) != null && field(BaseScreen.class, desktop(BaseScreen.class), "later") == null;
		}, 15000);
		final BaseScreen bag = desktop(BaseScreen.class);
		final Object bar = one(field(BaseScreen.class, bag, "bottomArea"), "ItemFunctionBar");
		// Index 1 of the item bar opens crafting; the page must report finish() and the bag must
		// not be loading.
		until("crafting tab", () -> {
			if (!(field(BaseScreen.class, bag, "screen") instanceof CreateScreen)) {
				tapOn(((FunctionBar) bar).fm[1]);
			}
			phone.pass(500);
			Object c = field(BaseScreen.class, bag, "screen");
			return c instanceof CreateScreen && ((CreateScreen) c).finish() && field(BaseScreen.class, bag, "later") == null;
		}, 15000);
		final CreateScreen create = (CreateScreen) field(BaseScreen.class, bag, "screen");
		final Object recipes = get(create, "recipeList");
		until("recipe chosen", () -> {
			// Until a rendered recipe carries a recipe object, the category list is driven toward
			// its fifth entry.
			if (((Vector<?>) get(recipes, "render")).stream().noneMatch(c -> hasRecipe(c))) {
				// 炼金在类别列表的第五项，列表拖上去才看得见
				PreciseList labels = (PreciseList) get(create, "labelList");
				JObject alchemy = labels.elementAt(4);
				float k = 1280f / GameCanvas.width;
				// If that entry lies below the list's visible bottom, drags from 50 below the
				// list's middle up by 120 game pixels over 600 ms; otherwise taps it.
				if (alchemy.getBottom() > labels.getBottom()) {
					int y = labels.getMiddleY() + 50;
					phone.command("drag " + labels.getMiddleX() * k + " " + y * k + " " + labels.getMiddleX() * k + " " + (y - 120) * k + " 600");
				} else {
					tapOn(alchemy);
				}
			} else if (((CreateScreen.RecipeBox) recipes).getSelected() == null) {
				for (Object c : ((Vector<?>) get(recipes, "render")).toArray()) {
					if (hasRecipe(c)) {
						tapOn((JObject) c);
					}
				}
			}
			phone.pass(500);
			return ((CreateScreen.RecipeBox) recipes).getSelected() != null;
		}, 15000);
		phone.pass(500);
		phone.command("save target/shop-craft.png");
		tapOn((JObject) get(create, "btn"));
		// Done when no 3:1 entry remains and a 1:1 stack of six exists.
		until("made", () -> !kinds(stored("data.bag.items")).contains("3:1x") && kinds(stored("data.bag.items")).contains("1:1x6"), 15000);
		until("making closed", () -> module("MakingScreen") == null, 15000);
		phone.pass(1000);
		phone.command("save target/shop-crafted.png");
		String after = stored("data.bag.items");
		// Each poll presses make if a recipe is still selected, else selects one again, until the
		// shortage message appears.
		until("too few materials", () -> {
			if (((CreateScreen.RecipeBox) recipes).getSelected() != null) {
				tapOn((JObject) get(create, "btn"));
			} else {
				for (Object c : ((Vector<?>) get(recipes, "render")).toArray()) {
					if (hasRecipe(c)) {
						tapOn((JObject) c);
					}
				}
			}
			phone.pass(500);
			return messages().contains("您的材料不够哦！");
		}, 15000);
		// The failed attempt opens no making screen and leaves the bag string as it was.
		assertTrue(module("MakingScreen") == null);
		assertEquals(after, stored("data.bag.items"));
		// Index 4 of the item bar closes the bag.
		until("bag closed", () -> {
			if (desktop(BaseScreen.class) != null) {
				tapOn(((FunctionBar) bar).fm[4]);
			}
			phone.pass(300);
			return desktop(BaseScreen.class) == null;
		}, 10000);
	}

	/**
	 * 秘宝商店：背包的秘宝页，货单到了；买随机传送卷轴是一张充值订单，九游支付不付款，背包和宝石不变
	 */
	private void treasure() throws Exception {
		until("bag", () -> {
			if (desktop(BaseScreen.class) == null) {
				phone.command("tap 1070 615");
				phone.pass(500);
			}
			return desktop(BaseScreen.class) != null && field(BaseScreen.class, desktop(BaseScreen.class), "later") == null;
		}, 15000);
		final BaseScreen bag = desktop(BaseScreen.class);
		final Object bar = one(field(BaseScreen.class, bag, "bottomArea"), "ItemFunctionBar");
		// Index 2 of the item bar opens the treasure page; it also waits until the scroll is
		// listed.
		until("treasure tab", () -> {
			if (!(field(BaseScreen.class, bag, "screen") instanceof RMBShopScreen)) {
				tapOn(((FunctionBar) bar).fm[2]);
			}
			phone.pass(500);
			Object t = field(BaseScreen.class, bag, "screen");
			return t instanceof RMBShopScreen && ((RMBShopScreen) t).finish() && field(BaseScreen.class, bag, "later") == null
					&& goods(t, "随机传送卷轴") != null;
		}, 15000);
		String items = stored("data.bag.items");
		phone.pass(500);
		phone.command("save target/shop-treasure.png");
		tapOn(goods(field(BaseScreen.class, bag, "screen"), "随机传送卷轴"));
		amount(null);
		// (?s) lets . span log lines; the expected goods number is 25*256+74 = 6474, i.e. 25 above
		// 74 in the low byte.
		until("ordered", () -> new String(java.nio.file.Files.readAllBytes(server.log.toPath()), "UTF-8")
				.matches("(?s).*recharge order [0-9]+: 1 x " + (25 * 256 + 74) + ".*"), 15000);
		phone.pass(2000);
		// The order goes unpaid, so bag and gems are unchanged after two seconds.
		assertEquals(items, stored("data.bag.items"));
		assertEquals("0", stored("gems"));
		until("bag closed", () -> {
			if (desktop(BaseScreen.class) != null) {
				tapOn(((FunctionBar) bar).fm[4]);
			}
			phone.pass(300);
			return desktop(BaseScreen.class) == null;
		}, 10000);
	}

	/**
	 * Wraps the reflective lookup's checked exception so it can be used in stream predicates.
	 */
	private static boolean hasRecipe(Object component) {
		try {
			return get(component, "recipe") != null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 购买的小错：新角色没有金币，买小红药水只得到"金钱不足" */
	private void buyWithoutGold() throws Exception {
		// Opens the merchant's shop entry, whose connect class is ShangDian.
		ring("ShangDian");
		loaded(BuyScreen.class);
		until("goods", () -> block("小红药水", false) != null, 10000);
		tapOn(block("小红药水", false));
		amount(null);
		until("too little money", () -> messages().contains("您的金钱不足"), 10000);
		assertEquals("0", stored("gold"));
		// kinds() adds a 'b' only for bound entries, so no 'b' means nothing was bought.
		assertTrue(!kinds(stored("data.bag.items")).contains("b"));
	}

	/** 出售：单个卖五瓶小蓝药水，再全选卖其余的 */
	private void sell() throws Exception {
		// Bottom index 1 is the sell page.
		tab(1, SellScreen.class);
		until("bag in the sell tab", () -> block("小蓝药水", false) != null, 10000);
		tapOn(block("小蓝药水", false));
		// Max sells the whole stack in one step.
		amount("max");
		until("sold potions", () -> !kinds(stored("data.bag.items")).contains("1:2x"), 10000);
		// The new role starts with 0 gold, so 50 is exactly what this sale brought.
		assertEquals("50", stored("gold"));

		// Waits for the sell page to finish reloading, then for its grid to show the potions gone.
		loaded(SellScreen.class);
		until("bag reloaded", () -> block("小蓝药水", false) == null && block("小红药水", false) != null, 10000);
		Object area = field(SellScreen.class, tab(), "btnArea");
		// Taps select-all only while the shop is idle and nothing is chosen yet; the mc field is
		// set once a choice exists.
		until("all chosen", () -> {
			if (field(ShopBaseScreen.class, shop(), "later") == null && field(SellScreen.class, tab(), "mc") == null) {
				tapOn(one(area, "AllSelectBtn"));
			}
			phone.pass(300);
			return field(SellScreen.class, tab(), "mc") != null;
		}, 10000);
		phone.pass(500);
		tapOn(one(area, "MultipleChoiceSellBtn"));
		until("sold all", () -> messages().contains("出售成功"), 10000);
		// Selling everything leaves an empty stored bag string.
		assertEquals("", stored("data.bag.items"));
		assertTrue(Integer.parseInt(stored("gold")) > 120);
	}

	/** 购买：一个小红药水，再一次几个（数量框的 +5），买来的是绑定的 */
	private void buy() throws Exception {
		// Gold before buying, used for the exact checks below.
		int gold = Integer.parseInt(stored("gold"));
		tab(0, BuyScreen.class);
		until("goods", () -> block("小红药水", false) != null, 10000);
		tapOn(block("小红药水", false));
		amount(null);
		// One bought red potion shows as "1:1x1b" and gold falls by 20.
		until("bought one", () -> kinds(stored("data.bag.items")).equals("1:1x1b")
				&& stored("gold").equals(String.valueOf(gold - 20)), 10000);
		assertEquals(String.valueOf(gold - 20), stored("gold"));
		// Also waits for the gain message, so the next tap lands on an idle screen.
		until("got", () -> messages().stream().anyMatch(m -> m.startsWith("获得") && m.contains("小红药水")), 5000);
		phone.pass(500);
		tapOn(block("小红药水", false));
		amount("5");
		until("bought several", () -> !kinds(stored("data.bag.items")).equals("1:1x1b")
				&& Integer.parseInt(stored("gold")) < gold - 20, 10000);
		String bag = kinds(stored("data.bag.items"));
		// Example: "1:1x6b" gives substring(4, 5) = "6", so n = 5 units from the second purchase.
		int n = Integer.parseInt(bag.substring(4, bag.length() - 1)) - 1;
		assertTrue(bag, bag.matches("1:1x[0-9]+b") && n >= 5);
		// Worked: with n = 5, gold must be gold - 20 - 100.
		assertEquals(String.valueOf(gold - 20 - 20 * n), stored("gold"));
	}

	/** 出售的小错：卖绑定的药水先问一声，确认后才卖 */
	private void sellBound() throws Exception {
		tab(1, SellScreen.class);
		until("bound potions", () -> block("小红药水", true) != null, 10000);
		String before = stored("data.bag.items"), gold = stored("gold");
		tapOn(block("小红药水", true));
		amount(null);
		// A lock prompt appears and the bag is still unchanged before it is confirmed.
		until("asks about bound", () -> confirmOf("AskLockScreen") != null, 10000);
		assertEquals(before, stored("data.bag.items"));
		phone.pass(500);
		tapOn(confirmOf("AskLockScreen"));
		until("sold bound", () -> !stored("data.bag.items").equals(before), 10000);
		// Confirming sells one bound potion for 10 gold.
		assertEquals(String.valueOf(Integer.parseInt(gold) + 10), stored("gold"));
	}

	/** 桌面上类名叫 name 的模块里的确认按钮 */
	private static JObject confirmOf(String name) throws Exception {
		// Uses the first desktop module with that simple name; null when none is open, so callers
		// can poll.
		for (Object m : desktop()) {
			if (m.getClass().getSimpleName().equals(name)) {
				return one(m, "ConfirmButton");
			}
		}
		return null;
	}

	/** 离开商店 */
	private void leave() throws Exception {
		// Closes only after the sell page has fully loaded again.
		loaded(SellScreen.class);
		closeShop();
	}

	/** 商店读完以后点底栏的离开，直到它关上 */
	private void closeShop() throws Exception {
		until("shop closed", () -> {
			// Taps leave only while the shop is idle, then polls every 300 ms until it is gone.
			if (shop() != null && field(ShopBaseScreen.class, shop(), "later") == null) {
				bottom(4);
			}
			phone.pass(300);
			return shop() == null;
		}, 10000);
	}

	/**
	 * 商人环上的贿赂（HuiLu，特殊商店的贿赂金）：新角色没有邪恶值，能买的数目是 0，
	 * 特殊商店读完货单就关上，不出数量框也不出提示；金币和邪恶值不变
	 */
	private void bribe() throws Exception {
		String gold = stored("gold");
		// HuiLu is the connect class of the bribe entry on the ring.
		ring("HuiLu");
		until("special shop", () -> desktop(SpecialShopScreen.class) != null, 10000);
		final SpecialShopScreen shop = desktop(SpecialShopScreen.class);
		// The special screen reads its list and then leaves the desktop on its own; the reference
		// kept above still allows reading its prop.
		until("list read", () -> field(SpecialShopScreen.class, shop, "finish") == Boolean.TRUE && desktop(SpecialShopScreen.class) == null, 10000);
		Prop bribe = (Prop) field(SpecialShopScreen.class, shop, "prop");
		assertEquals("贿赂金", bribe.getName());
		// Stack 0 means nothing can be bought.
		assertEquals(0, bribe.getStack());
		phone.pass(1000);
		// Neither an amount picker nor a limit message appears, and gold and pk stay as they were.
		assertTrue(desktop(PropAmountScreen.class) == null);
		assertTrue(messages().stream().noneMatch(m -> m.contains("上限")));
		assertEquals(gold, stored("gold"));
		assertEquals("0", stored("pk"));
	}

	/** 学技能（6 级的角色已按等级会了 18 号技能，商店里第一个是 4 号），金币不够时的提示和它的充值按钮 */
	private void learnSkill() throws Exception {
		ring("JiNengShangDian");
		until("skill shop", () -> desktop(StudySkillScreen.class) != null
				&& field(StudySkillScreen.class, desktop(StudySkillScreen.class), "later") == null, 15000);
		phone.pass(500);
		// The first study button taps the first listed skill, then the confirm request.
		tapOn(one(desktop(StudySkillScreen.class), "StudyBtn"));
		until("asks", () -> confirmOf("Request") != null, 10000);
		phone.pass(500);
		tapOn(confirmOf("Request"));
		until("learned", () -> messages().contains("学习技能成功"), 10000);
		// The stored skill list holds only skill 4.
		assertEquals("4", stored("data.shop.skills"));
		// Remaining gold is now below the server's skill price, so the next purchase must fail.
		assertTrue(Integer.parseInt(stored("gold")) < gameserver.Shop.SKILL_PRICE);

		phone.pass(1000);
		// Taps the first skill component found in traversal order before studying again.
		tapOn(one(desktop(StudySkillScreen.class), "SkillComponent"));
		phone.pass(500);
		tapOn(one(desktop(StudySkillScreen.class), "StudyBtn"));
		until("asks", () -> confirmOf("Request") != null, 10000);
		phone.pass(500);
		tapOn(confirmOf("Request"));
		until("not enough", () -> desktop(NotEnoughGemScreen.class) != null, 10000);
		assertEquals("4", stored("data.shop.skills"));
		phone.pass(500);
		// The shortage dialog's recharge button opens the recharge screen and closes the dialog
		// itself.
		tapOn(one(desktop(NotEnoughGemScreen.class), "RechargeButton"));
		until("recharge", () -> desktop(RechargeBaseScreen.class) != null, 10000);
		assertNotNull(desktop(RechargeBaseScreen.class));
		assertTrue(desktop(NotEnoughGemScreen.class) == null);
	}

	/** 商城：关上充值和技能商店，顶栏按钮打开，新角色没有宝石，买随机传送卷轴只得到提示，刷新也不行；背包和宝石不变 */
	private void mall() throws Exception {
		// Index 4 of the recharge bar closes it.
		until("recharge closed", () -> {
			if (desktop(RechargeBaseScreen.class) != null) {
				tapOn(((FunctionBar) one(desktop(RechargeBaseScreen.class), "RechargeFunctionBar")).fm[4]);
			}
			phone.pass(300);
			return desktop(RechargeBaseScreen.class) == null;
		}, 5000);
		// 技能商店还在下面：关上它（发 120）
		tapOn(one(desktop(StudySkillScreen.class), "CloseBtn"));
		until("skill shop closed", () -> desktop(StudySkillScreen.class) == null, 5000);
		Object top = MapScreenUI.topBtns;
		// Finds the mall button among the top buttons by its simple class name.
		for (Object b : ((Vector) field(top.getClass(), top, "list")).toArray()) {
			if (b.getClass().getSimpleName().equals("TopButtonShopCity")) {
				tapOn((JObject) b);
			}
		}
		until("mall", () -> desktop(ShopCityBaseScreen.class) != null
				&& field(ShopCityBaseScreen.class, desktop(ShopCityBaseScreen.class), "later") == null, 15000);
		final Object mall = field(ShopCityBaseScreen.class, desktop(ShopCityBaseScreen.class), "screen");
		assertTrue(mall instanceof MallScreen);
		String bag = stored("data.bag.items");
		JObject scroll = null;
		// Keeps the last matching entry; the scroll must be present.
		for (Object o : ((PropBoxShell) field(MallScreen.class, mall, "propList")).getOptions().toArray()) {
			if ("随机传送卷轴".equals(((PropShellConnect) o).getProp().getName())) {
				scroll = (JObject) o;
			}
		}
		assertNotNull(scroll);
		tapOn(scroll);
		// Presses 5 in the picker, then confirm; the role has no gems, so only a message returns.
		amount("5");
		until("too few gems", () -> messages().contains("您的宝石不够了，充值送宝石哦！"), 10000);
		// 刷新按钮只在武器和防具页上
		tapOn(((PreciseList) field(MallScreen.class, mall, "labelList")).elementAt(0));
		until("asks", () -> {
			if (confirmOf("Request") == null) {
				tapOn(one(mall, "RefreshBtn"));
			}
			phone.pass(500);
			return confirmOf("Request") != null;
		}, 10000);
		phone.pass(500);
		tapOn(confirmOf("Request"));
		// The failed refresh leaves bag, gems and the stored mall turn unchanged.
		until("too few gems to refresh", () -> messages().contains("您的宝石不足，充值就能获得宝石哦！"), 10000);
		assertEquals(bag, stored("data.bag.items"));
		assertEquals("0", stored("gems"));
		assertEquals("", stored("data.mall.turn"));
	}

	/** 商城底栏第 i 页，直到它是 c 类的、读完 */
	private Object cityTab(int i, Class<?> c) throws Exception {
		final ShopCityBaseScreen city = desktop(ShopCityBaseScreen.class);
		Object area = field(ShopCityBaseScreen.class, city, "bottomArea");
		until(c.getSimpleName(), () -> {
			// Taps the bottom entry only while the mall is idle and not already on c.
			if (!c.isInstance(field(ShopCityBaseScreen.class, city, "screen")) && field(ShopCityBaseScreen.class, city, "later") == null) {
				tapOn(((FunctionBar) one(area, "ShopCityFunctionBar")).fm[i]);
			}
			phone.pass(300);
			return c.isInstance(field(ShopCityBaseScreen.class, city, "screen")) && field(ShopCityBaseScreen.class, city, "later") == null;
		}, 15000);
		return field(ShopCityBaseScreen.class, city, "screen");
	}

	/** screen 的 propList 里名叫 name 的货物 */
	private static JObject goods(Object screen, String name) throws Exception {
		// Returns the first entry whose prop has this name, or null while the list lacks it.
		for (Object o : ((PropBoxShell) field(screen.getClass(), screen, "propList")).getOptions().toArray()) {
			if (name.equals(((PropShellConnect) o).getProp().getName())) {
				return (JObject) o;
			}
		}
		return null;
	}

	/** 活动兑换商店：底栏第三页，小红药水要 5 张兑换券，没有券时详情里的购买只得到提示 */
	private void exchangeShop() throws Exception {
		// Bottom index 2 is the exchange page.
		Object shop = cityTab(2, ExchangeShopScreen.class);
		assertNotNull(goods(shop, "小红药水"));
		phone.pass(500);
		phone.command("save target/shop-exchange.png");
		String bag = stored("data.bag.items");
		exchange(shop, "小红药水");
		until("too few tokens", () -> messages().contains("资源不足无法兑换该物品"), 10000);
		assertEquals(bag, stored("data.bag.items"));
	}

	/** 兑换商店里 name 的详情上点购买 */
	private void exchange(Object shop, String name) throws Exception {
		until("details", () -> {
			// Taps the goods until the item info module appears with its buy button.
			if (module("ItemInfoScreen") == null) {
				tapOn(goods(shop, name));
			}
			phone.pass(500);
			return module("ItemInfoScreen") != null && one(module("ItemInfoScreen"), "BuyBtn") != null;
		}, 10000);
		phone.pass(500);
		tapOn(one(module("ItemInfoScreen"), "BuyBtn"));
	}

	/**
	 * 活动兑换商店（有券）：GM 的红包给 28 张活动兑换券和两块圣光之石；顶栏打开商城的兑换商店，换银戒指（10 张）
	 * 和翡翠项链（15 张），两件饰品进了背包，券剩 3 张；小错：再换小红药水（5 张），只得到"资源不足无法兑换该物品"，背包不变
	 */
	private void exchangeTokens() throws Exception {
		// Each comma entry grants a count of one type:id: 28 of 25:106 and 2 of 3:20.
		redBag("25:106:28,3:20:2");
		topButton("TopButtonShopCity");
		until("mall", () -> desktop(ShopCityBaseScreen.class) != null
				&& field(ShopCityBaseScreen.class, desktop(ShopCityBaseScreen.class), "later") == null, 15000);
		Object shop = cityTab(2, ExchangeShopScreen.class);
		exchange(shop, "银戒指");
		// The ring shows as a 7:4 stack of one; the necklace below as 7:5.
		until("ring", () -> kinds(stored("data.bag.items")).contains("7:4x1"), 10000);
		exchange(shop, "翡翠项链");
		until("necklace", () -> kinds(stored("data.bag.items")).contains("7:5x1"), 10000);
		// Worked: 28 - 10 - 15 = 3 tokens remain.
		assertTrue(kinds(stored("data.bag.items")).contains("25:106x3"));
		String bag = stored("data.bag.items");
		exchange(shop, "小红药水");
		// Only the message returns; the bag string is unchanged.
		until("too few tokens", message("资源不足无法兑换该物品"), 10000);
		phone.command("save target/shop-exchange-tokens.png");
		assertEquals(bag, stored("data.bag.items"));
		closeMall();
	}

	/** 物品列表（ItemListModule：原大画在当中，坐标从它的左上角算）里的 o：点它 */
	private void tapInList(Object list, Object o) throws Exception {
		// Example: POSITION_X 200 plus a middle x of 50 taps game x 250.
		tapGame((Integer) get(list, "POSITION_X") + ((JObject) o).getMiddleX(), (Integer) get(list, "POSITION_Y") + ((JObject) o).getMiddleY());
	}

	/** 点工坊按钮区的 button，直到确认的询问出来，再确认 */
	private void askAndConfirm(String what, String button) throws Exception {
		// Taps the named button on each poll until the confirm request exists, then confirms once.
		until(what, () -> {
			if (confirmOf("Request") == null) {
				tapOn(furnace("context", "btnArea", button));
			}
			phone.pass(500);
			return confirmOf("Request") != null;
		}, 10000);
		phone.pass(500);
		tapOn(confirmOf("Request"));
	}

	/**
	 * 淬炼银戒指：顶栏的工坊，淬炼页上点装备格选银戒指，左边列出它的三条属性（quench.<code>）；圣光之石淬炼，确认：
	 * 右边是新的数值（属性的种类不变，等着接受：quench.<code>.new），圣光之石用掉一块；接受后它们就是银戒指的属性。
	 * 小错：没有宝石时改造，出宝石不足的窗口，属性不变。关上工坊
	 */
	private void quench() throws Exception {
		// Opens the workshop through its top button instead of an item panel.
		topButton("TopButtonWorkshop");
		until("workshop", () -> desktop(WorkshopBaseScreen.class) != null
				&& field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "later") == null, 15000);
		final Object bottom = field(WorkshopBaseScreen.class, desktop(WorkshopBaseScreen.class), "bottomArea");
		until("quench tab", () -> {
			if (!(furnace() instanceof OrnamentResetScreen)) {
				tapOn(((FunctionBar) one(bottom, "FurnaceFunctionBar")).fm[2]);
			}
			phone.pass(500);
			return furnace() instanceof OrnamentResetScreen && field(OrnamentResetScreen.class, furnace(), "later") == null;
		}, 15000);
		// Taps the equipment slot until the item list module is open.
		until("equipment list", () -> {
			if (module("ItemListModule") == null) {
				tapOn(furnace("context", "equipmentArea", "equip"));
			}
			phone.pass(500);
			return module("ItemListModule") != null;
		}, 10000);
		final Object list = module("ItemListModule");
		JObject ring = null;
		// Keeps the last ring shell found; its light flag is toggled by taps inside the list.
		for (JObject shell : all(list, "PropShell")) {
			if ("银戒指".equals(((PropShellConnect) shell).getProp().getName())) {
				ring = shell;
			}
		}
		final JObject chosen = ring;
		until("ring lit", () -> {
			if (!(Boolean) get(chosen, "light")) {
				tapInList(list, chosen);
			}
			phone.pass(300);
			return (Boolean) get(chosen, "light");
		}, 10000);
		// The list's confirm button also sits in list coordinates, so tapInList is used for it
		// too.
		tapInList(list, one(list, "ConfirmBtn"));
		// Code of the first 7:4 entry, the same way strengthen extracts the sword's code.
		final String code = stored("data.bag.items").replaceAll("^.*?([0-9]+):7:4:.*$", "$1");
		// Waits until the left side lists three values and the quench price has arrived.
		until("ring's values", () -> ((JList) furnace("context", "equipmentUpdateInfoArea", "left")).size() == 3
				&& (Integer) field(OrnamentResetScreen.class, furnace(), "upGem") == gameserver.Workshop.QUENCH_GEMS[1], 10000);
		final String values = stored("data.quench." + code);
		// Three pairs, e.g. "3:12,5:7,9:20".
		assertTrue(values, values.matches("[0-9]+:[0-9]+(,[0-9]+:[0-9]+){2}"));
		askAndConfirm("asks to quench", "valuebtn2");
		until("quenched", () -> module("DefineQuenchScreen") != null
				&& ((JList) furnace("context", "equipmentUpdateInfoArea", "right")).size() == 3, 10000);
		final String rolled = stored("data.quench." + code + ".new");
		// Stripping every ":number" compares only the attribute kinds, e.g. "3:12,5:7,9:20"
		// becomes "3,5,9" on both sides.
		assertEquals(values.replaceAll(":[0-9]+", ""), rolled.replaceAll(":[0-9]+", ""));
		// Until accepted, the old values stay stored and the rolled ones sit under .new.
		assertEquals(values, stored("data.quench." + code));
		// One of the two stones was spent.
		assertTrue(kinds(stored("data.bag.items")).contains("3:20x1"));
		phone.pass(1000);
		phone.command("save target/shop-quench-ring.png");
		// Confirms the accept dialog until the rolled values become the ring's stored values.
		until("accepted", () -> {
			if (module("DefineQuenchScreen") != null) {
				tapOn(one(module("DefineQuenchScreen"), "ConfirmBtn"));
			}
			phone.pass(500);
			return rolled.equals(stored("data.quench." + code));
		}, 10000);
		askAndConfirm("asks to reform", "typebtn");
		until("too few gems", () -> desktop(NotEnoughGemScreen.class) != null, 10000);
		// The failed reform changes nothing, and the pending .new entry is already cleared.
		assertEquals(rolled, stored("data.quench." + code));
		assertEquals("", stored("data.quench." + code + ".new"));
		// Closes the shortage dialog first, then the workshop through bar index 4.
		until("workshop closed", () -> {
			if (desktop(NotEnoughGemScreen.class) != null) {
				tapOn(one(desktop(NotEnoughGemScreen.class), "CloseButton"));
			} else if (desktop(WorkshopBaseScreen.class) != null) {
				tapOn(((FunctionBar) one(bottom, "FurnaceFunctionBar")).fm[4]);
			}
			phone.pass(500);
			return desktop(NotEnoughGemScreen.class) == null && desktop(WorkshopBaseScreen.class) == null;
		}, 10000);
	}

	/**
	 * 神秘商店：商城底栏第四页，货物要声望；没有声望的角色在小红药水的详情里买，只得到"您的声望不足"，
	 * 重置要宝石，没有宝石出宝石不足的窗口；背包、声望、货单都不变。GM 给 30 声望后再买小红药水：进了背包，声望用光
	 */
	private void mysticShop() throws Exception {
		// Bottom index 3 is the mystic page.
		final Object shop = cityTab(3, MysticShopScreen.class);
		until("mystic goods", () -> goods(shop, "小红药水") != null, 10000);
		phone.pass(500);
		phone.command("save target/shop-mystic.png");
		String bag = stored("data.bag.items");
		until("details", () -> {
			if (module("ItemInfoScreen") == null) {
				tapOn(goods(shop, "小红药水"));
			}
			phone.pass(500);
			return module("ItemInfoScreen") != null && one(module("ItemInfoScreen"), "BuyBtn") != null;
		}, 10000);
		phone.pass(500);
		tapOn(one(module("ItemInfoScreen"), "BuyBtn"));
		until("asks to buy", () -> confirmOf("BuyRequest") != null, 10000);
		phone.pass(500);
		tapOn(confirmOf("BuyRequest"));
		until("too little prestige", () -> messages().contains("您的声望不足"), 10000);
		until("asks to refresh", () -> {
			if (confirmOf("PriceRequest") == null) {
				tapOn(one(shop, "ResetBtn"));
			}
			phone.pass(500);
			return confirmOf("PriceRequest") != null;
		}, 10000);
		phone.pass(500);
		tapOn(confirmOf("PriceRequest"));
		// Reset needs gems; with none the shortage dialog appears.
		until("too few gems", () -> desktop(NotEnoughGemScreen.class) != null, 10000);
		assertEquals(bag, stored("data.bag.items"));
		assertEquals("0", stored("prestige"));
		assertEquals("", stored("data.mystic.turn"));
		// The dialog must close before the second purchase, or taps would hit it.
		tapOn(one(desktop(NotEnoughGemScreen.class), "CloseButton"));
		until("too few gems closed", () -> desktop(NotEnoughGemScreen.class) == null, 5000);
		// The console grants 30 prestige; the purchase below must spend all of it.
		server.console("prestige " + NAME + " 30");
		until("prestige", () -> "30".equals(stored("prestige")), 10000);
		// One action per poll, chosen by whichever dialog is up; success is prestige back at "0".
		until("bought", () -> {
			if (confirmOf("BuyRequest") != null) {
				tapOn(confirmOf("BuyRequest"));
			} else if (module("ItemInfoScreen") == null) {
				tapOn(goods(shop, "小红药水"));
			} else if (one(module("ItemInfoScreen"), "BuyBtn") != null) {
				tapOn(one(module("ItemInfoScreen"), "BuyBtn"));
			}
			phone.pass(1000);
			return "0".equals(stored("prestige"));
		}, 20000);
		// The new item is appended as an unbound single red potion after the earlier entries.
		assertEquals(kinds(bag) + " 1:1x1", kinds(stored("data.bag.items")));
	}

	/** 功能面板上类名叫 name 的按钮 */
	private void panelButton(String name) throws Exception {
		Object context = field(PropFunctionScreen.class, desktop(PropFunctionScreen.class), "context");
		Object area = field(context.getClass(), context, "btnArea");
		// Taps every panel button with that simple name.
		for (Object b : ((Vector) field(area.getClass(), area, "btn")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				tapOn((JObject) b);
			}
		}
	}

	/** o 里的道具格（PropBlock）中名叫 name 的 */
	private static JObject propBlock(Object o, String name) throws Exception {
		// Returns the first match in traversal order, or null so callers can poll.
		for (JObject b : all(o, "PropBlock")) {
			Prop p = ((HD.screen.component.propcomponent.PropBlock) b).getProp();
			if (p != null && name.equals(p.getName())) {
				return b;
			}
		}
		return null;
	}

	/** 背包里的红宝石镶到木剑上：面板的镶嵌，装备列表里点木剑，确认 */
	private void insertRedGem() throws Exception {
		openPanel("红宝石");
		panelButton("InsertBtn");
		// Waits until the insert list has loaded and shows the sword.
		until("insert list", () -> desktop(InsertScreen.class) != null && field(InsertScreen.class, desktop(InsertScreen.class), "later") == null
				&& propBlock(desktop(InsertScreen.class), "木剑") != null, 15000);
		phone.pass(500);
		// Taps the sword until the insert request opens, then confirms it.
		until("insert asked", () -> {
			if (module("InsertRequest") == null) {
				tapOn(propBlock(desktop(InsertScreen.class), "木剑"));
			}
			phone.pass(500);
			return module("InsertRequest") != null;
		}, 10000);
		phone.pass(500);
		tapOn(one(module("InsertRequest"), "ConfirmButton"));
	}

	/**
	 * 镶嵌：关上商城，在商人那里买一把木剑（一个插槽），GM 红包给两颗红宝石和两把解石锤；背包里红宝石的镶嵌，
	 * 选木剑，确认：木剑的插槽里有了红宝石（gems.<code>），宝石少一颗；小错：再往满了的木剑上镶，只得到"镶嵌宝石失败"
	 */
	private void insertGems() throws Exception {
		// The mall from the mystic step must be closed before the merchant can be used.
		closeMall();
		ring("ShangDian");
		loaded(BuyScreen.class);
		until("goods", () -> block("木剑", false) != null, 10000);
		tapOn(block("木剑", false));
		amount(null);
		// contains() also matches a bound "7:1x1b" entry.
		until("bought a sword", () -> kinds(stored("data.bag.items")).contains("7:1x1"), 10000);
		closeShop();
		// Grants two 6:1 and two 25:104.
		redBag("6:1:2,25:104:2");
		String code = stored("data.bag.items").replaceAll("^.*?([0-9]+):7:1:.*$", "$1");

		insertRedGem();
		// The server stores the filled socket count per sword code.
		until("inserted", () -> "1".equals(stored("data.gems." + code)), 10000);
		until("insert screen closed", () -> desktop(InsertScreen.class) == null, 10000);
		// One of the two 6:1 remains.
		assertTrue(kinds(stored("data.bag.items")).contains("6:1x1"));
		phone.pass(1000);
		phone.command("save target/shop-gem-inserted.png");

		insertRedGem();
		until("socket full", () -> messages().contains("镶嵌宝石失败"), 10000);
		assertEquals("1", stored("data.gems." + code));
		assertTrue(kinds(stored("data.bag.items")).contains("6:1x1"));
		// After the failure the insert screen stays open and must be closed by hand.
		tapOn(one(desktop(InsertScreen.class), "CloseBtn"));
		until("insert screen closed", () -> desktop(InsertScreen.class) == null, 10000);
	}

	/** 解石锤的使用打开原石拆卸，点木剑，详情上的拆卸按钮，打开它的插槽（第一个已选中），点拆卸 */
	private void unloadSword() throws Exception {
		// Using the 解石锤 opens the unload screen; it waits until the sword's block is listed.
		openPanel("解石锤");
		panelButton("UseBtn");
		until("unload list", () -> desktop(UnloadGemScreen.class) != null && field(UnloadGemScreen.class, desktop(UnloadGemScreen.class), "later") == null
				&& propBlock(desktop(UnloadGemScreen.class), "木剑") != null, 15000);
		phone.pass(500);
		// Taps the sword until its info shows a Btn, which leads to the sockets.
		until("details", () -> {
			if (module("ItemInfoScreen") == null) {
				tapOn(propBlock(desktop(UnloadGemScreen.class), "木剑"));
			}
			phone.pass(500);
			return module("ItemInfoScreen") != null && one(module("ItemInfoScreen"), "Btn") != null;
		}, 10000);
		phone.pass(500);
		tapOn(one(module("ItemInfoScreen"), "Btn"));
		until("sockets", () -> module("UnloadArea") != null && get(module("UnloadArea"), "later") == null, 10000);
		phone.pass(1000);
		// The first Btn found in the socket area is the one pressed.
		tapOn(one(module("UnloadArea"), "Btn"));
	}

	/**
	 * 原石拆卸：用解石锤把木剑上的红宝石拆下来："拆卸成功！！！"，插槽空了，宝石回到背包，锤子用掉一把；
	 * 小错：再拆这个空插槽，只得到"该位置没有宝石可拆卸"，背包不变
	 */
	private void unloadGem() throws Exception {
		String code = stored("data.bag.items").replaceAll("^.*?([0-9]+):7:1:.*$", "$1");
		unloadSword();
		until("unloaded", () -> messages().contains("拆卸成功！！！"), 10000);
		assertEquals("0", stored("data.gems." + code));
		// The gem is back to 6:1x2, and the 25:104 stack is down to one, in that bag order.
		assertTrue(kinds(stored("data.bag.items")), kinds(stored("data.bag.items")).matches(".*6:1x2.*25:104x1.*"));
		phone.pass(1000);
		phone.command("save target/shop-gem-unloaded.png");

		String bag = stored("data.bag.items");
		unloadSword();
		until("empty socket", () -> messages().contains("该位置没有宝石可拆卸"), 10000);
		phone.command("save target/shop-gem-empty.png");
		assertEquals(bag, stored("data.bag.items"));
		assertEquals("0", stored("data.gems." + code));
		// Closes whatever is open, innermost first: socket area or unload screen, then the bag
		// through bar index 4.
		until("unload and bag closed", () -> {
			Object open = module("UnloadArea") != null ? module("UnloadArea") : desktop(UnloadGemScreen.class);
			if (open != null) {
				tapOn(one(open, "CloseBtn"));
			} else if (desktop(BaseScreen.class) != null) {
				tapOn(((FunctionBar) one(field(BaseScreen.class, desktop(BaseScreen.class), "bottomArea"), "ItemFunctionBar")).fm[4]);
			}
			phone.pass(500);
			return module("UnloadArea") == null && desktop(UnloadGemScreen.class) == null && desktop(BaseScreen.class) == null;
		}, 15000);
	}

	/** 荣誉商店：商城底栏的第二页，没有荣誉点的角色买小红药水只得到提示，背包不变 */
	private void honorShop() throws Exception {
		// Bottom index 1 is the honor page.
		JObject potion = goods(cityTab(1, HonorShopScreen.class), "小红药水");
		assertNotNull(potion);
		phone.pass(500);
		phone.command("save target/shop-honor.png");
		String bag = stored("data.bag.items");
		tapOn(potion);
		amount(null);
		until("too little honor", () -> messages().contains("你的荣誉点不足"), 10000);
		assertEquals(bag, stored("data.bag.items"));
		// The role has no stored honor entry, before and after.
		assertEquals("", stored("data.honor"));
	}

	/** 顶栏上类名叫 name 的按钮：点它 */
	private void topButton(String name) throws Exception {
		Object top = MapScreenUI.topBtns;
		// Taps every top button with that simple name.
		for (Object b : ((Vector) field(top.getClass(), top, "list")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				tapOn((JObject) b);
			}
		}
	}

	/** 关上神秘商店留下的宝石不足窗口、物品信息和商城，或者抽奖（已经关了就什么也不做） */
	private void closeMall() throws Exception {
		// One close per poll in priority order; the fixed tap dismisses item info. If nothing is
		// open the condition already holds, so it does nothing.
		until("mall closed", () -> {
			if (desktop(NotEnoughGemScreen.class) != null) {
				tapOn(one(desktop(NotEnoughGemScreen.class), "CloseButton"));
			} else if (module("ItemInfoScreen") != null) {
				phone.command("tap 1200 40");
			} else if (desktop(ShopCityBaseScreen.class) != null) {
				Object area = field(ShopCityBaseScreen.class, desktop(ShopCityBaseScreen.class), "bottomArea");
				tapOn(((FunctionBar) one(area, "ShopCityFunctionBar")).fm[4]);
			} else if (desktop(RunRunHappyScreen.class) != null) {
				tapOn(one(desktop(RunRunHappyScreen.class), "CloseBtn"));
			}
			phone.pass(500);
			return desktop(ShopCityBaseScreen.class) == null && desktop(NotEnoughGemScreen.class) == null
					&& desktop(RunRunHappyScreen.class) == null;
		}, 15000);
	}

	/**
	 * 时装商城：GM 的红包给三张时装兑换券；顶栏按钮打开时装商城，
	 * 红舞礼服要 2 张券，买下后剩 1 张，服务器记下这件时装；羽饰头冠要 3 张，券不够出时装券不足的窗口，券和时装不变
	 */
	private void fashionShop() throws Exception {
		closeMall();
		// Grants three 25:118, asserted right after.
		redBag("25:118:3");
		assertTrue(kinds(stored("data.bag.items")).contains("25:118x3"));
		topButton("TopButtonFusionShop");
		until("fashion shop", () -> desktop(FashionShopScreen.class) != null
				&& field(FashionShopScreen.class, desktop(FashionShopScreen.class), "later") == null, 15000);
		final FashionShopScreen shop = desktop(FashionShopScreen.class);
		Object plate = field(FashionShopScreen.class, shop, "plate");
		Object context = field(plate.getClass(), plate, "context");
		// The rendered cards are indexed below: card 0 costs 2 tickets and card 2 costs 3.
		Vector cards = (Vector) field(context.getClass(), context, "render");
		phone.pass(500);
		phone.command("save target/shop-fashion.png");
		tapOn(one(cards.elementAt(0), "Btn"));
		until("asks", () -> confirmOf("Request") != null, 10000);
		phone.pass(500);
		tapOn(confirmOf("Request"));
		until("bought", () -> messages().contains("购买成功"), 10000);
		// The server records the bought outfit in fashion.pack.
		assertEquals("40:1", stored("data.fashion.pack"));
		// Worked: 3 - 2 = 1 ticket left, too few for card 2.
		assertTrue(kinds(stored("data.bag.items")).contains("25:118x1"));
		tapOn(one(cards.elementAt(2), "Btn"));
		until("asks", () -> confirmOf("Request") != null, 10000);
		phone.pass(500);
		tapOn(confirmOf("Request"));
		until("too few tickets", () -> desktop(NotEnoughGemScreen.class) != null, 10000);
		assertEquals("40:1", stored("data.fashion.pack"));
		assertTrue(kinds(stored("data.bag.items")).contains("25:118x1"));
	}

	/**
	 * 衣柜：关上时装券不足的窗口和时装商城，人物窗口的时装页（64 子 0）列出买下的红舞礼服；双击它穿上（64 子 2），
	 * 服务器记下穿着的那件（fashion.pack 里的第 1 件）
	 */
	private void wardrobe() throws Exception {
		// Both the shortage dialog and the fashion shop must close before the figure window can
		// open.
		tapOn(one(desktop(NotEnoughGemScreen.class), "CloseButton"));
		until("too few tickets closed", () -> desktop(NotEnoughGemScreen.class) == null, 5000);
		tapOn(one(desktop(FashionShopScreen.class), "CloseBtn"));
		until("fashion shop closed", () -> desktop(FashionShopScreen.class) == null, 5000);
		tapUntil("figure window", "tap 998 615", () -> desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null);
		final Object sheet = field(FigureScreen.class, desktop(FigureScreen.class), "screen");
		final List<FusionItemBlock> bought = new ArrayList<FusionItemBlock>();
		// Rebuilds the match list on each poll; done when the panel's type is 2 and exactly one
		// 红舞礼服 block has an item.
		tapUntil("wardrobe", "tap 937 127", () -> {
			bought.clear();
			for (JObject b : all(field(StateScreen.class, sheet, "fashionPanel"), "FusionItemBlock")) {
				if (((FusionItemBlock) b).hasItem() && "红舞礼服".equals(((FusionItemBlock) b).getFusion().getName())) {
					bought.add((FusionItemBlock) b);
				}
			}
			return (Byte) field(StateScreen.class, sheet, "comprehensiveType") == 2 && bought.size() == 1;
		});
		phone.pass(1000);
		// Two taps 300 ms apart form the double tap that puts it on.
		tapOn(bought.get(0));
		phone.pass(300);
		tapOn(bought.get(0));
		// Worn is stored as the outfit's position in fashion.pack, here the first.
		until("worn", () -> "1".equals(stored("data.fashion.worn")), 10000);
		phone.pass(1000);
		final Object panel = field(StateScreen.class, sheet, "fashionPanel");
		final ChoiceBlock[] shown = (ChoiceBlock[]) field(FashionPanel.class, panel, "cb");
		// 编辑钮、第一个框、确认钮：每一下都点到它生效为止（标记到了时画面可能还锁着，框也许还没画出来）
		until("editor's flags", () -> {
			if (!(Boolean) field(FashionPanel.class, panel, "isEdit")) {
				tapOn(field(FashionPanel.class, panel, "btn"));
			}
			phone.pass(300);
			return shown[0].hasSelected();
		}, 10000);
		until("first box cleared", () -> {
			if (shown[0].hasSelected()) {
				tapOn(shown[0]);
			}
			phone.pass(300);
			return !shown[0].hasSelected();
		}, 10000);
		until("hat hidden", () -> {
			if ((Boolean) field(FashionPanel.class, panel, "isEdit")) {
				tapOn(field(FashionPanel.class, panel, "btn"));
			}
			phone.pass(300);
			// Done once the server stores the first flag as true and the other two as false.
			return "true,false,false".equals(stored("data.fashion.hide"));
		}, 10000);
		phone.command("save target/shop-wardrobe.png");
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
	}

	/** 抽抽乐的面板上（按钮区里）类名叫 name 的功能按钮，没有时为 null */
	private static JObject plateButton(Object plate, String name) throws Exception {
		// Null when the plate has no button of that class.
		Object area = field(HD.screen.component.InfoPlate.class, plate, "btnArea");
		for (Object b : ((Vector) field(area.getClass(), area, "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject) b;
			}
		}
		return null;
	}

	/** 抽抽乐的当页：今天的免费券一张张领完，直到面板上换成购买按钮；那个按钮 */
	private JObject takeFree(Object plate) throws Exception {
		// Done once a buy button is shown, which is also the return value.
		until("free tickets taken", () -> {
			if (plateButton(plate, "BuyBtn") != null) {
				return true;
			}
			JObject free = plateButton(plate, "FreeBtn");
			// 免费券的数目读来以前，免费按钮打开的是特殊商店
			if (free != null && field(free.getClass(), free, "freeAmount") != null && field(HD.tool.Config.class, null, "lockScreen") == null) {
				tapOn(free);
			}
			phone.pass(700);
			return false;
		}, 20000);
		return plateButton(plate, "BuyBtn");
	}

	/**
	 * 特殊商店的抽奖券：顶栏的欢乐抽抽抽，今天的三张免费券领完，购买按钮打开特殊商店，花 20 金币买一张抽奖券，
	 * 抽奖券多了一张；幸运宝石页的购买打开宝石抽奖券（2 宝石一张），没有宝石只得到提示，券和宝石不变
	 */
	private void lotteryTickets() throws Exception {
		topButton("TopButtonRunRunHappy");
		until("lottery", () -> desktop(RunRunHappyScreen.class) != null, 15000);
		final RunRunHappyScreen lottery = desktop(RunRunHappyScreen.class);
		final Object plate = field(RunRunHappyScreen.class, lottery, "plate");
		JObject buy = takeFree(plate);
		// Three free tickets were taken.
		assertEquals("3", stored("data.activity.lottery.tickets"));
		int gold = Integer.parseInt(stored("gold"));
		phone.pass(500);
		tapOn(buy);
		amount(null);
		// One ticket bought for 20 gold brings the count to 4.
		until("ticket bought", () -> "4".equals(stored("data.activity.lottery.tickets")), 10000);
		assertEquals(String.valueOf(gold - 20), stored("gold"));
		phone.pass(1000);
		// Switches to the gem lottery page, whose free tickets are taken the same way.
		tapOn(field(RunRunHappyScreen.class, lottery, "gemBtn"));
		until("gem lottery", () -> plateButton(plate, "FreeBtn") != null, 10000);
		JObject gemBuy = takeFree(plate);
		assertEquals("3", stored("data.activity.gemlottery.tickets"));
		phone.pass(500);
		tapOn(gemBuy);
		amount(null);
		until("too few gems", () -> messages().contains("您的宝石不够了，充值送宝石哦！"), 10000);
		phone.pass(500);
		phone.command("save target/shop-lottery.png");
		// The failed gem purchase leaves tickets at 3 and gems at 0.
		assertEquals("3", stored("data.activity.gemlottery.tickets"));
		assertEquals("0", stored("gems"));
	}
	/** 背包里 name 的功能面板上类名叫 button 的钮 */
	private void panelButton(String name, String button) throws Exception {
		// Opens the item's panel first, then taps the named button.
		openPanel(name);
		panelButton(button);
	}

	/** 修理方式的询问上点类名叫 button 的钮，直到 done */
	private void ways(String button, java.util.concurrent.Callable<Boolean> done) throws Exception {
		until(button, () -> {
			// Taps the button each poll while the request is open; done is checked after every
			// pass.
			if (desktop(RepairRequestScreen.class) != null) {
				tapOn(one(desktop(RepairRequestScreen.class), button));
			}
			phone.pass(500);
			return done.call();
		}, 15000);
	}

	/** 角色身上 type:id 的那件装备的编号 */
	private static String worn(String kind) throws Exception {
		// Greedy (.*,)? picks the last matching entry; with "4:7:2:1:0,9:7:1:1:0", "7:1" gives "9"
		// and "7:2" gives "4".
		return stored("data.bag.worn").replaceAll("^(.*,)?([0-9]+):" + kind + ":.*$", "$2");
	}

	/**
	 * 修理：穿上（星座之魂那一步买回的）木剑和布衣，出城到野外遇怪，逃掉（一场战斗，身上的装备耐久各掉 10：90/100）。
	 * 扳手"使用"，选一键修理：批量修理画面列出身上这两件，一键修理全部，"修理完成"，两件都是 95/95（扳手修理时最大耐久降 5），
	 * 两把扳手用掉。小错：黄金扳手的单件修理，背包里没有耐久不满的装备，只得到"没有符合需求的装备"。
	 */
	private void repair() throws Exception {
		// Equips each item through its panel and checks the worn list contains its type:id, then
		// closes the figure window.
		for (String[] e : new String[][] { { "木剑", "7:1" }, { "布衣", "7:2" } }) {
			panelButton(e[0], "EquipBtn");
			until("figure window", () -> desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null, 15000);
			assertTrue(stored("data.bag.worn").contains(":" + e[1] + ":"));
			phone.pass(1000);
			tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
		}
		// 出城门 (20,10) 到野外，走八格遇怪，逃跑（阿商 6 级，怪都不比它高）
		tapGame(MapManage.role.yinx + (15 - MapManage.role.col) * Npc.TILE, MapManage.role.yiny + (10 - MapManage.role.row) * Npc.TILE);
		until("at the door", () -> MapManage.role.getStepState() && MapManage.role.col == 15, 20000);
		final long[] tapped = { 0 };
		// Re-taps toward column 20 at most every 4 seconds while idle and not changing maps, until
		// the role stands on map 2.
		until("on the field", () -> {
			if (MapManage.role.mapNO != 2 && MapManage.role.getStepState() && desktop(MapManage.class).getChangeMap() == null
					&& System.currentTimeMillis() - tapped[0] > 4000) {
				tapped[0] = System.currentTimeMillis();
				tapGame(MapManage.role.yinx + (20 - MapManage.role.col) * Npc.TILE, MapManage.role.yiny + (10 - MapManage.role.row) * Npc.TILE);
			}
			phone.pass(200);
			return MapManage.role.mapNO == 2 && desktop(MapManage.class).getChangeMap() == null && MapManage.role.getStepState();
		}, 30000);
		// Walks 8 tiles right to meet a monster.
		tapGame(MapManage.role.yinx + 8 * Npc.TILE, MapManage.role.yiny);
		until("battle", () -> desktop(JBattle.class) != null, 30000);
		until("escaped", () -> {
			JBattle b = desktop(JBattle.class);
			// Taps escape only while the battle is not in state 2, a timer is running and no
			// script is playing.
			if (b != null && (Byte) field(JBattle.class, b, "state") != 2 && b.getTime() != null && !b.playingScript) {
				phone.command("tap 1227 545");
			}
			phone.pass(1000);
			return b == null || (Byte) field(JBattle.class, b, "state") == 2;
		}, 60000);
		tapUntil("back on the map", "tap 640 360", () -> desktop(JBattle.class) == null && desktop(MapManage.class) != null
				&& MapManage.role.getStepState());
		// 战斗后重建地图时，当天第一次弹出的每日奖励、累积充值奖励和每日指引：一一关掉
		final long[] quiet = { System.currentTimeMillis() };
		until("the day's plates closed", () -> {
			Object e = desktop(HD.screen.newtype.EveryDayRewardScreen.class);
			Object r = desktop(HD.screen.newtype.RechargeRewardScreen.class);
			Object d = desktop(HD.screen.newtype.daymission.DayMissionScreen.class);
			if (e != null && get(e, "later") == null) {
				tapOn(one(e, "CloseBtn"));
			} else if (r != null) {
				tapOn(one(r, "CancelBtn"));
			} else if (d != null) {
				tapOn(get(get(d, "plate"), "closeBtn"));
			}
			if (e != null || r != null || d != null) {
				quiet[0] = System.currentTimeMillis();
			}
			phone.pass(500);
			return System.currentTimeMillis() - quiet[0] > 3000;
		}, 30000);
		final String sword = worn("7:1"), cloth = worn("7:2");
		// After one battle, both items show 90:100.
		assertEquals("90:100", stored("data.repair." + sword));
		assertEquals("90:100", stored("data.repair." + cloth));
		panelButton("扳手", "UseBtn");
		until("repair ways", () -> desktop(RepairRequestScreen.class) != null, 10000);
		phone.pass(1000);
		// The batch screen counts as ready once its effect field is null.
		ways("OneKeyRepariBtn", () -> desktop(RepairBatchScreen.class) != null
				&& field(RepairBatchScreen.class, desktop(RepairBatchScreen.class), "effect") == null);
		// It lists exactly the two worn items.
		assertEquals(2, ((Vector) field(RepairBatchScreen.class, desktop(RepairBatchScreen.class), "equipments")).size());
		phone.pass(1000);
		phone.command("save target/shop-repair.png");
		until("asks", () -> {
			if (desktop(RequestScreen.class) == null) {
				tapOn(one(desktop(RepairBatchScreen.class), "OneKeyRepariBtn"));
			}
			phone.pass(500);
			return desktop(RequestScreen.class) != null;
		}, 10000);
		phone.pass(500);
		tapOn(get(get(desktop(RequestScreen.class), "ask"), "confirm"));
		until("repaired", message("修理完成"), 15000);
		// Both items show 95:95.
		assertEquals("95:95", stored("data.repair." + sword));
		assertEquals("95:95", stored("data.repair." + cloth));
		// No 25:2 entry remains, so both wrenches were spent.
		assertTrue(!kinds(stored("data.bag.items")).contains("25:2x"));
		panelButton("黄金扳手", "UseBtn");
		until("repair ways", () -> desktop(RepairRequestScreen.class) != null, 10000);
		phone.pass(1000);
		// Single repair finds nothing and only returns the message; the golden wrench stays as
		// 25:21x1.
		ways("RepairBtn", message("没有符合需求的装备"));
		assertTrue(kinds(stored("data.bag.items")).contains("25:21x1"));
	}

	/**
	 * 星座之魂：全卖掉了，在商人那里卖掉红宝石、买回布衣（木剑是镶嵌那一步买的）；GM 红包给两把扳手、一把黄金扳手、牧羊座之魂和
	 * 金牛座之魂。两个魂各自"使用"，星座之魂画面列出背包里的装备（41），点木剑，问"是否使用[这个魂]来强化[木剑]？"，取消。
	 * 客户端的确定不发任何指令（SoulScreen 只拼好数据、不调用 sendData，等待 30 秒后断线），所以不点；两个魂都还在。
	 */
	private void souls() throws Exception {
		// The lottery screen from the previous step is closed by closeMall.
		closeMall();
		// 全卖掉了（木剑是镶嵌那一步买的）：在商人那里卖掉两颗红宝石，用这 20 金币买回布衣
		ring("ShangDian");
		loaded(BuyScreen.class);
		tab(1, SellScreen.class);
		until("gems in the sell tab", () -> block("红宝石", false) != null, 10000);
		tapOn(block("红宝石", false));
		amount("max");
		// All red gems are sold, leaving gold for the 布衣.
		until("sold gems", () -> !kinds(stored("data.bag.items")).contains("6:1x"), 10000);
		tab(0, BuyScreen.class);
		for (String[] e : new String[][] { { "布衣", "7:2" } }) {
			until("picker", () -> {
				// Taps the goods only while the shop is idle and no picker is open, until the
				// picker appears.
				if (field(ShopBaseScreen.class, shop(), "later") == null && block(e[0], false) != null
						&& desktop(PropAmountScreen.class) == null) {
					tapOn(block(e[0], false));
				}
				phone.pass(500);
				return desktop(PropAmountScreen.class) != null;
			}, 10000);
			amount(null);
			// Bought goods are bound, so the stack ends with b.
			until("bought", () -> kinds(stored("data.bag.items")).contains(e[1] + "x1b"), 10000);
		}
		closeShop();
		// Grants two 25:2, one 25:21, one 9:101 and one 9:102.
		redBag("25:2:2,25:21:1,9:101:1,9:102:1");
		for (String soul : new String[] { "牧羊座之魂", "金牛座之魂" }) {
			panelButton(soul, "UseBtn");
			until("soul screen", () -> desktop(SoulScreen.class) != null && field(SoulScreen.class, desktop(SoulScreen.class), "later") == null, 10000);
			phone.pass(1000);
			// Taps the sword's block until the soul request dialog opens.
			until("asks", () -> {
				if (module("SoulRequest") == null) {
					for (JObject b : all(desktop(SoulScreen.class), "PropBlock")) {
						if ("木剑".equals(((HD.screen.component.propcomponent.PropBlock) b).getProp().getName())) {
							tapOn(b);
						}
					}
				}
				phone.pass(500);
				return module("SoulRequest") != null;
			}, 10000);
			// The request text must name the soul being used.
			assertTrue(((HD.tool.CString) field(module("SoulRequest").getClass(), module("SoulRequest"), "message")).getString().contains(soul));
			phone.pass(500);
			// A digit taken from the soul name's first character goes into the screenshot file
			// name.
			phone.command("save target/shop-soul-" + soul.codePointAt(0) % 10 + ".png");
			// Cancels, then closes the soul screen before the next soul.
			tapOn(one(module("SoulRequest"), "CancelButton"));
			until("dialog closed", () -> module("SoulRequest") == null, 5000);
			tapOn(one(desktop(SoulScreen.class), "CloseBtn"));
			until("soul screen closed", () -> desktop(SoulScreen.class) == null, 5000);
		}
		// Both souls are still in the bag.
		assertTrue(kinds(stored("data.bag.items")).contains("9:101x1"));
		assertTrue(kinds(stored("data.bag.items")).contains("9:102x1"));
	}
}
