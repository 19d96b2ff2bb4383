/*
 * Plays one new role through the bag, the character window, the mercenary, the temporary pack,
 * levelling and job changes, and checks the server's saved state after each action.
 * bagAndCharacterSheet runs the steps in a fixed order; each step assumes the screens, items and
 * slot positions the one before it left, such as the discarded ore moving the wooden sword into
 * its slot. Server state is read through role, bag and stored. Screens are reached by phone taps
 * at fixed 1280-wide coordinates, or by reflection through field, get and tapField when a position
 * varies. Waits poll conditions through until and tapUntil.
 */
package HD.screen.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.messagebox.Message;
import HD.messagebox.MessageBox;
import HD.restrict.screen.RestrictOpenScreen;
import HD.screen.RequestScreen;
import HD.screen.figure.screen.RuneScreen;
import HD.screen.figure.screen.TransferScreen;
import HD.screen.newtype.LevelupScreen;
import HD.tool.CString;
import engineModule.GameCanvas;
import map.MapManage;
import HD.screen.component.PropFunctionScreen;
import HD.Leader;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.newtype.DetailedInfoScreen;
import JObject.JObject;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreen;
import HD.screen.item.screen.PropScreen;
import HD.ui.map.MapScreenUI;
import HD.ui.map.basemenubar.BaseMenuBar;
import HD.ui.pack.PropBoxShell;
import device.JobTest;

/**
 * 背包和人物窗口：开机一次进城镇，然后一步一件事：打开背包（服务器给新角色的物品）、整理、物品功能面板、详情、
 * 拆分、一次用几瓶、选目标用一瓶、丢弃（封印的丢不掉）、解封、装备（等级不够的穿不上），人物窗口里卸下和穿上、
 * 角色信息里的攻防随穿着的装备变化、时装页和爵位表、战术，快捷栏；GM 红包里的魂石招来佣兵，给它穿脱装备；红包把背包
 * 装满，多的进临时背包；GM 经验升到 5 级看命运页的符文，升到 9、10 级转职。画面存在 target/bag-*.png。
 */
public class BagJobTest extends JobTest {

	private static boolean booted;

	/** 服务器状态里本角色的 key 项 */
	private static String role(String key) throws Exception {
		// Looks for the role named 背包, the name created in the test. Returns null when the key is
		// missing, so an absent worn list is null while an emptied one is "".
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if ("背包".equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 服务器状态里本角色的 bag.key 项 */
	private static String bag(String key) throws Exception {
		return role("data.bag." + key);
	}

	/** 服务器状态里本角色背包中 type/id 的物品一共几个 */
	private static int stored(int type, int id) throws Exception {
		int n = 0;
		// Adds up the counts of all stacks of this type and id. Entries without exactly five parts
		// are skipped. For example, "1:1:1:2:0,9:1:1:3:0" gives stored(1, 1) = 5.
		for (String e : bag("items").split(",")) {
			String[] v = e.split(":");
			if (v.length == 5 && Integer.parseInt(v[1]) == type && Integer.parseInt(v[2]) == id) {
				n += Integer.parseInt(v[3]);
			}
		}
		return n;
	}

	private PropScreen props() throws Exception {
		BaseScreen b = desktop(BaseScreen.class);
		// Returns null unless the bag window is open on its item tab.
		Object s = b == null ? null : field(BaseScreen.class, b, "screen");
		return s instanceof PropScreen ? (PropScreen) s : null;
	}

	/** 背包里名叫 name 的物品，没有时为 null */
	private Prop item(String name) throws Exception {
		Object pack = field(PropScreen.class, props(), "pack");
		Object data = field(pack.getClass(), pack, "packData");
		// Searches the item list that the pack data returns from getPropOfSide with 5, and returns
		// the first item whose name is equal.
		Vector all = ((HD.order.ORDER_PACK) data).getPropOfSide(5);
		for (Object o : all) {
			if (name.equals(((Prop) o).getName())) {
				return (Prop) o;
			}
		}
		return null;
	}

	@Test
	public void bagAndCharacterSheet() throws Exception {
		// Every later step depends on the screen and bag contents the previous one leaves behind.
		bootToEmptyRoleList();
		createRoleOnEmptyList("背包");
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		openBag();
		sort();
		panel();
		info();
		split();
		useSeveral();
		useOne();
		discard();
		unseal();
		equip();
		unload();
		wear();
		details();
		fashionAndRanks();
		tactics();
		shortcut();
		mercenaryEquipment();
		tempPack();
		runes();
		jobs();
		jobPoints();
	}

	/** 把画面存到 target/bag-name.png */
	private void shot(String name) throws Exception {
		phone.command("save target/bag-" + name + ".png");
	}

	/** 在 o 的 path 字段（一层层往下）所指的对象中间点一下 */
	private void tapField(Object o, String... path) throws Exception {
		// Each name is looked up up the class chain. If no class declares it, f stays null and
		// setAccessible throws. The last object is tapped at its middle in game coordinates
		// through tapGame.
		for (String name : path) {
			Class<?> c = o.getClass();
			java.lang.reflect.Field f = null;
			while (f == null && c != null) {
				try {
					f = c.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
				}
			}
			f.setAccessible(true);
			o = f.get(o);
		}
		JObject j = (JObject) o;
		tapGame(j.getMiddleX(), j.getMiddleY());
	}

	/** 点开 (x, y) 上的物品，等功能面板出来 */
	private void openPanel(int x, int y) throws Exception {
		tapUntil("panel", "tap " + x + " " + y, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropFunctionScreen.class) != null;
			}
		});
		phone.pass(300);
	}

	private void untilGone(String what, final String simpleName) throws Exception {
		until(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module(simpleName) == null;
			}
		}, 10000);
	}

	private void untilBag(String what, final String part) throws Exception {
		until(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits until both the saved bag contains the text and the bag screen reports it
				// has finished reading.
				return bag("items").contains(part) && props().finish();
			}
		}, 10000);
		phone.pass(500);
	}

	/** 详情：服务器的描述（75） */
	private void info() throws Exception {
		openPanel(483, 166);
		phone.command("tap 647 239");
		until("item info", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(ItemInfoScreen.class) != null;
			}
		}, 10000);
		phone.pass(500);
		shot("info");
		tapUntil("info closed", "tap 640 600", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(ItemInfoScreen.class) == null;
			}
		});
		tapUntil("panel closed", "tap 860 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropFunctionScreen.class) == null;
			}
		});
	}

	/** 拆分：五瓶里分出一瓶（拆分条最多到四，多过一堆的数量拆不了） */
	private void split() throws Exception {
		// next is read before the split. The new stack is expected to take that code, holding one
		// potion, while stack 1 drops from 5 to 4. If next were 31, the wait would look for
		// "1:1:1:4:0,31:1:1:1:0,".
		String next = bag("next");
		openPanel(483, 166);
		phone.command("tap 754 239");
		phone.pass(500);
		tapField(module("FreedomSplitScreen"), "anySplitBtn");
		phone.pass(500);
		Object plate = field(module("AnySplitScreen").getClass(), module("AnySplitScreen"), "splitPlate");
		tapField(plate, "context", "confirmBtn");
		untilBag("split off one", "1:1:1:4:0," + next + ":1:1:1:0,");
		shot("split");
	}

	/** 一次用几瓶：批量使用界面加到两瓶 */
	private void useSeveral() throws Exception {
		openPanel(483, 166);
		phone.command("tap 586 447");
		until("several", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("MultipleUsePropScreen") != null;
			}
		}, 5000);
		phone.pass(500);
		phone.command("tap 717 345");
		phone.pass(300);
		tapField(module("MultipleUsePropScreen"), "plate", "confirmBtn");
		// Stack 1 drops from 4 to 2.
		untilBag("two used", "1:1:1:2:0,");
		shot("several");
	}

	/** 用一瓶：选目标（57），点自己（56），这一堆用完 */
	private void useOne() throws Exception {
		// The single split-off potion sits in the second slot. Once it is used, its stack
		// vanishes, and stack 1 is followed directly by stack 2 (type 1, id 2, five of them).
		openPanel(569, 166);
		phone.command("tap 586 447");
		until("targets", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("Screen") != null;
			}
		}, 5000);
		phone.pass(500);
		shot("target");
		phone.command("tap 338 248");
		untilBag("the single one used", "1:1:1:2:0,2:1:2:5:0,");
		untilGone("panel closed", "PropFunctionScreen");
	}

	/** 功能面板上的询问框点确定 */
	private void confirm() throws Exception {
		phone.pass(800);
		tapField(desktop(PropFunctionScreen.class), "askPlate", "confirm");
	}

	/** 丢弃：封印的铁剑丢不掉（51 回失败），铁矿石丢掉 */
	private void discard() throws Exception {
		// The sealed sword's entry still ends in locked 1 after the discard attempt.
		openPanel(999, 166);
		phone.command("tap 799 447");
		confirm();
		phone.pass(1500);
		shot("discard-sealed");
		assertTrue(bag("items").contains(":7:3:1:1"));
		openPanel(655, 166);
		phone.command("tap 640 447");
		confirm();
		// The ore is checked by total count, since its stack code is not known here.
		until("ore gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored(3, 1) == 0 && props().finish();
			}
		}, 10000);
		phone.pass(500);
		shot("discard");
	}

	/** 解封：铁剑要一块圣光之石（44 问价、44 解封），石头没了，铁剑不再封着 */
	private void unseal() throws Exception {
		openPanel(913, 166);
		phone.command("tap 586 447");
		confirm();
		untilBag("unsealed", ":7:3:1:0");
		assertEquals(0, stored(3, 20));
		shot("unseal");
	}

	/** 装备：10 级的铁剑穿不上（30 回等级不足），木剑穿上，人物窗口打开 */
	private void equip() throws Exception {
		// The iron sword in this slot fails on level, so the worn key stays absent (null). The
		// slot at 655 now holds the wooden sword because the discarded ore has left the grid.
		openPanel(827, 166);
		phone.command("tap 640 447");
		phone.pass(1500);
		shot("toohigh");
		assertEquals(null, bag("worn"));
		openPanel(655, 166);
		phone.command("tap 640 447");
		until("figure window", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// later being null means the figure window has finished loading.
				return desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null;
			}
		}, 15000);
		assertTrue(bag("worn").contains(":7:1:1:0"));
		assertEquals(0, stored(7, 1));
		phone.pass(1500);
		shot("equipped");
	}

	/** 人物窗口里卸下：点武器格，详情里卸下（31），木剑回到背包 */
	private void unload() throws Exception {
		phone.pass(1000);
		tapUntil("worn info", "tap 487 210", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(ItemInfoScreen.class) != null;
			}
		});
		phone.pass(500);
		shot("worn");
		phone.command("tap 640 475");
		until("unloaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// After unloading, the worn key is present but empty, so "" is compared here, not
				// null.
				return stored(7, 1) == 1 && "".equals(bag("worn"));
			}
		}, 10000);
		phone.pass(1500);
		shot("unloaded");
	}

	/** 装备页第一格的装备：点开详情，点装备（30） */
	private void wearFirst(final int type, final int id) throws Exception {
		// Always taps the first slot: once the item is worn, the next item moves into that slot,
		// which is why wear can call this for the sword and then the cloth.
		tapUntil("item info", "tap 794 170", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(ItemInfoScreen.class) != null;
			}
		});
		phone.pass(500);
		phone.command("tap 640 475");
		until("worn", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return bag("worn").contains(":" + type + ":" + id + ":") && stored(type, id) == 0;
			}
		}, 10000);
		phone.pass(1500);
	}

	/** 人物窗口的装备页里穿上木剑和布衣 */
	private void wear() throws Exception {
		phone.command("tap 862 127");
		phone.pass(1000);
		wearFirst(7, 1);
		wearFirst(7, 2);
		shot("wear");
	}

	/** 角色信息：攻击和防御是穿着的木剑和布衣加的（220） */
	private void details() throws Exception {
		tapUntil("details", "tap 810 77", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(DetailedInfoScreen.class) != null;
			}
		});
		until("details loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Leader l = (Leader) field(DetailedInfoScreen.class, desktop(DetailedInfoScreen.class), "leader");
				// Defence 4 and attack 5 come only from the worn wooden sword and cloth.
				return l.info != null && l.info.getDef() == 4;
			}
		}, 10000);
		Leader l = (Leader) field(DetailedInfoScreen.class, desktop(DetailedInfoScreen.class), "leader");
		assertEquals(5, l.info.getAtk());
		phone.pass(1000);
		shot("details");
	}

	/** 时装页（64）、爵位一览表（77）：人物窗口重新打开 */
	private void fashionAndRanks() throws Exception {
		tapUntil("details closed", "tap 640 660", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(DetailedInfoScreen.class) == null;
			}
		});
		tapUntil("figure window", "tap 998 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null;
			}
		});
		phone.command("tap 936 127");
		phone.pass(1000);
		shot("fashion");
		tapUntil("rank table", "tap 419 374", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("TitleInfoListScreen") != null;
			}
		});
		phone.pass(1000);
		shot("ranks");
		tapUntil("rank table closed", "tap 860 242", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("TitleInfoListScreen") == null;
			}
		});
	}

	/** 战术：三个栏位，第一个开着，第二个要 50 宝石（-5），技能是默认的攻击和防御 */
	private void tactics() throws Exception {
		tapUntil("tactics", "tap 1009 77", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("TacticalScreen") != null;
			}
		});
		until("tactics loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object t = module("TacticalScreen");
				Object list = field(t.getClass(), t, "tacticalListData");
				// Three prices mean three tactic slots. Below, assertEquals compares the boxed 50
				// as an Integer with the stored element.
				return ((Vector) field(list.getClass(), list, "price")).size() == 3;
			}
		}, 10000);
		Object t = module("TacticalScreen");
		Object list = field(t.getClass(), t, "tacticalListData");
		assertEquals(50, ((Vector) field(list.getClass(), list, "price")).elementAt(1));
		phone.pass(1000);
		shot("tactics");
		tapUntil("tactics closed", "tap 860 189", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("TacticalScreen") == null;
			}
		});
		tapUntil("figure closed", "tap 752 646", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(FigureScreen.class) == null;
			}
		});
	}

	/** 背包里是服务器给新角色的物品 */
	private void openBag() throws Exception {
		tapUntil("bag", "tap 1070 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return props() != null;
			}
		});
		until("bag loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return props().finish();
			}
		}, 10000);
		phone.pass(1000);
		shot("bag");
		assertEquals(5, item("小红药水").getAmounts());
		// Stack code 1 is the five red potions, and the split, use and shortcut steps work on it.
		assertTrue(bag("items").startsWith("1:1:1:5:0,"));
	}

	/** 整理背包：服务器按种类排好，背包重新读出 */
	private void sort() throws Exception {
		phone.command("tap 1009 77");
		until("sorted and loaded again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Sorting is confirmed when the stone entry 3:20 is present and unlocked and comes
				// before the wooden sword 7:1 in the saved list.
				return bag("items").contains(":3:20:1:0,") && bag("items").indexOf(":3:20:") < bag("items").indexOf(":7:1:")
						&& props().finish();
			}
		}, 10000);
		phone.pass(500);
		shot("sort");
	}

	/** 点物品出功能面板 */
	private void panel() throws Exception {
		tapUntil("panel", "tap 483 166", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropFunctionScreen.class) != null;
			}
		});
		phone.pass(500);
		assertEquals("小红药水", ((Prop) field(PropFunctionScreen.class, desktop(PropFunctionScreen.class), "prop")).getName());
		shot("panel");
		tapUntil("panel closed", "tap 860 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropFunctionScreen.class) == null;
			}
		});
	}

	/** 快捷栏：收起底栏菜单（点一下，等它收好再看），点空格选物品（96 子 8），再点它用一瓶（96 子 9） */
	private void shortcut() throws Exception {
		// shortcutBar is static, so it is read with a null instance. Slot 0 is the first shortcut
		// cell.
		Object bar = field(MapScreenUI.class, null, "shortcutBar");
		final Object slot = ((Object[]) field(bar.getClass(), bar, "mAryList"))[0];
		final JObject sj = (JObject) slot;
		until("shortcut bar shown", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Closes the bottom menu if it is open, waits up to ten 300 ms pauses for it to
				// close, then needs the slot laid out with a positive middle X.
				if ((Boolean) field(BaseMenuBar.class, null, "isopen")) {
					phone.command("tap 1213 688");
				}
				for (int i = 0; i < 10 && (Boolean) field(BaseMenuBar.class, null, "isopen"); i++) {
					phone.pass(300);
				}
				phone.pass(500);
				return !(Boolean) field(BaseMenuBar.class, null, "isopen") && sj.getMiddleX() > 0;
			}
		}, 20000);
		shot("shortcut-bar");
		tapField(slot);
		until("shortcut list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object list = module("ItemUploadListScreen");
				// Two usable items are expected in the upload list.
				return list != null && ((PropBoxShell) field(list.getClass(), list, "propList")).size() == 2;
			}
		}, 10000);
		phone.pass(500);
		shot("shortcut-list");
		Object list = module("ItemUploadListScreen");
		JObject first = ((PropBoxShell) field(list.getClass(), list, "propList")).elementAt(0);
		tapGame(first.getMiddleX(), first.getMiddleY());
		untilGone("list closed", "ItemUploadListScreen");
		// The potion count is taken before the bar tap so that exactly one fewer can be checked.
		final int potions = stored(1, 1);
		phone.pass(500);
		tapField(slot);
		until("one used from the bar", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored(1, 1) == potions - 1;
			}
		}, 10000);
		phone.pass(500);
		shot("shortcut");
	}

	/** plate 的按钮区里类名为 name 的按钮 */
	private static Object plateButton(Object plate, String name) throws Exception {
		// Looks up the button area as plate.btnArea.buttons.
		for (Object b : ((Vector) get(get(plate, "btnArea"), "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return b;
			}
		}
		return null;
	}

	/** 背包里叫 name 的物品（amount 个的，0 时不论个数），点开它的功能面板 */
	private void openItem(String name, int amount) throws Exception {
		PropBoxShell box = props().propList;
		for (int i = 0; i < box.size(); i++) {
			Prop p = ((PropShellConnect) box.elementAt(i)).getProp();
			// amount 0 matches any stack size. The first match is scaled into the 1280-wide tap
			// space, as in the bank test. fail is called when no slot matches.
			if (p.getName().equals(name) && (amount == 0 || p.getAmounts() == amount)) {
				float k = 1280f / GameCanvas.width;
				openPanel((int) (box.elementAt(i).getMiddleX() * k), (int) (box.elementAt(i).getMiddleY() * k));
				return;
			}
		}
		fail(name);
	}

	/** 人物窗口里的状态页 */
	private Object sheet() throws Exception {
		return field(FigureScreen.class, desktop(FigureScreen.class), "screen");
	}

	/** 人物窗口打开，头像 x 处的人（角色或佣兵 code）的资料读好 */
	private void figureOf(final int x, final int code) throws Exception {
		tapUntil("figure window", "tap 998 615", () -> desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null);
		phone.pass(1000);
		phone.command("tap " + x + " 120");
		until("sheet of " + code, () -> {
			Leader l = (Leader) get(sheet(), "playerData");
			// The sheet is ready when its Leader has the expected code and allfinish is true.
			return l != null && l.info != null && l.info.getCode() == code && (Boolean) get(sheet(), "allfinish");
		}, 15000);
		phone.pass(1000);
	}

	/** 装备页第 n 格的装备：点开详情，点装备 */
	private void equipNth(int n) throws Exception {
		// Equipment page slots are 73 apart, starting at x 794.
		tapUntil("item info", "tap " + (794 + 73 * n) + " 170", () -> desktop(ItemInfoScreen.class) != null);
		phone.pass(500);
		// 详情的高矮随装备的插槽数变，按钮跟着挪：点按钮本身
		tapOn(((Vector<?>) field(ItemInfoScreen.class, desktop(ItemInfoScreen.class), "btns")).firstElement());
		untilGone("info closed", "ItemInfoScreen");
	}

	/**
	 * 佣兵的装备：GM 红包里的见习剑士魂石在背包里用掉（68），见习剑士入队。人物窗口里先卸下自己的木剑；选佣兵的头像，
	 * 它的资料（-36）和装备（36）读出来；给它穿木剑（37），再穿 10 级的铁剑（1 级的它等级不够，37 回 6，无害的错）；角色信息里
	 * 它的攻击加了木剑的 5；点它的武器格看详情（75 子 11），卸下（38），木剑回到背包
	 */
	private void mercenaryEquipment() throws Exception {
		redBag("39:1:1");
		// 快捷栏那一步收起了底栏菜单：再展开
		tapUntil("menu open", "tap 1213 688", () -> (Boolean) field(BaseMenuBar.class, null, "isopen"));
		phone.pass(1500);
		tapUntil("bag", "tap 1070 615", () -> props() != null && props().finish() && item("见习剑士魂石") != null);
		phone.pass(1000);
		openItem("见习剑士魂石", 0);
		phone.command("tap 586 447");
		until("hire screen", () -> module("MercenaryFragmentRequestScreen") != null && get(module("MercenaryFragmentRequestScreen"), "info") != null, 10000);
		phone.pass(1000);
		phone.command("tap 754 189");
		until("hired", () -> role("data.mer.list") != null && role("data.mer.list").length() > 0, 10000);
		// The mercenary's code is the first ':' part of the mercenary list.
		final int code = Integer.parseInt(role("data.mer.list").split(":")[0]);
		assertEquals(0, stored(39, 1));
		tapUntil("bag closed", "tap 752 646", () -> desktop(BaseScreen.class) == null);
		// x 253 is the player's portrait and 323 the mercenary's, so the player's own sword comes
		// off first.
		figureOf(253, MapManage.role.key);
		tapUntil("worn info", "tap 487 210", () -> desktop(ItemInfoScreen.class) != null);
		phone.pass(500);
		phone.command("tap 640 475");
		until("own sword off", () -> stored(7, 1) == 1, 10000);
		phone.pass(1500);
		phone.command("tap 323 120");
		until("mercenary's sheet", () -> {
			Leader l = (Leader) get(sheet(), "playerData");
			return l.info != null && l.info.getCode() == code && (Boolean) get(sheet(), "allfinish");
		}, 15000);
		phone.pass(1000);
		shot("mercenary");
		phone.command("tap 862 127");
		phone.pass(1500);
		equipNth(0);
		// Prefixing a comma turns a missing key into ",null" rather than throwing.
		until("sword on the mercenary", () -> ("," + role("data.bag.mer." + code)).contains(":7:1:") && stored(7, 1) == 0, 10000);
		phone.pass(1500);
		shot("mercenary-armed");
		// 装备页里剩下铁剑
		equipNth(0);
		until("level too low", message("您等级不足"), 10000);
		// The failed iron sword leaves the wooden sword on the mercenary and the iron sword in the
		// bag.
		assertTrue(("," + role("data.bag.mer." + code)).contains(":7:1:"));
		assertEquals(1, stored(7, 3));
		phone.pass(1500);
		tapUntil("details", "tap 810 77", () -> desktop(DetailedInfoScreen.class) != null);
		until("the sword's attack added", () -> {
			Leader l = (Leader) field(DetailedInfoScreen.class, desktop(DetailedInfoScreen.class), "leader");
			// Expected attack 25 = 2 × 10 + 5, the wooden sword's 5 on top of the rest.
			return l.info != null && l.info.getCode() == code && l.info.getAtk() == 2 * 10 + 5;
		}, 10000);
		phone.pass(1000);
		shot("mercenary-details");
		tapUntil("details closed", "tap 640 660", () -> desktop(DetailedInfoScreen.class) == null);
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
		figureOf(323, code);
		tapUntil("worn info", "tap 487 210", () -> desktop(ItemInfoScreen.class) != null);
		phone.pass(500);
		shot("mercenary-worn");
		phone.command("tap 640 475");
		// The mercenary's bag empties to "" and the wooden sword returns to the player's bag.
		until("sword back in the bag", () -> "".equals(role("data.bag.mer." + code)) && stored(7, 1) == 1, 10000);
		phone.pass(1000);
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
	}

	/**
	 * 临时背包：GM 红包里 3000 瓶小蓝药水装满背包，放不下的进临时背包（推送 32）。包满时收入（126 回 1，无害的错）；
	 * 整理 → 背包的扩充背包（特殊商店），没有金币（无害的错）；丢掉一堆药水，回到临时背包收入一堆（126），其余放弃（34）
	 */
	private void tempPack() throws Exception {
		redBag("1:2:3000");
		until("temporary pack", () -> module("PropOutOfPackScreen") != null, 10000);
		final String temp = bag("temp");
		final int held = temp.split(",").length;
		assertTrue(temp, held > 1);
		// A full bag holds 30 stacks, and the potions it cannot take go to the temp key.
		assertEquals(30, bag("items").split(",").length);
		phone.pass(1000);
		shot("temp");
		takeFirst();
		until("bag full", message("你的背包满了"), 10000);
		// Taking an item while the bag is full leaves the temporary pack unchanged.
		assertEquals(temp, bag("temp"));
		phone.command("tap 860 207");
		phone.pass(1000);
		tapUntil("bag", "tap 647 207", () -> props() != null && props().finish());
		phone.pass(1000);
		phone.command("tap 810 77");
		until("places to buy", () -> module("PropAmountScreen") != null, 10000);
		phone.pass(1500);
		phone.command("tap 754 239");
		until("too little gold", message("您的金币不足"), 10000);
		// A null limit shows the bag was not expanded.
		assertNull(bag("limit"));
		phone.pass(1000);
		openItem("小蓝药水", 99);
		phone.command("tap 693 447");
		confirm();
		// Throwing away one 99-potion stack leaves 29 stacks, so one temp entry can then fit.
		until("a stack thrown away", () -> bag("items").split(",").length == 29 && props().finish(), 10000);
		tapUntil("back to the temporary pack", "tap 752 646", () -> desktop(BaseScreen.class) == null);
		phone.pass(1000);
		takeFirst();
		// One temp entry moves across, and the bag is back at 30 stacks.
		until("one taken", () -> bag("temp").split(",").length == held - 1 && bag("items").split(",").length == 30, 10000);
		phone.pass(1500);
		shot("temp-taken");
		tapUntil("given up", "tap 860 207", () -> module("PropOutOfPackScreen") == null);
		// Giving up the rest removes the temp key.
		until("temporary pack emptied", () -> bag("temp") == null, 10000);
	}

	/** 临时背包：批量，选第一件，收入（126） */
	private void takeFirst() throws Exception {
		tapUntil("batch", "tap 540 207", () -> get(module("PropOutOfPackScreen"), "mc") != null);
		phone.pass(1000);
		phone.command("tap 400 275");
		until("chosen", () -> !((HD.tool.MultipleChoice) get(module("PropOutOfPackScreen"), "mc")).getChoices().isEmpty(), 10000);
		phone.command("tap 754 207");
	}

	/** GM 给经验（Growth），升级面板和开放提示一一关掉，到 level 的开放提示上点打开（open 时）或关掉 */
	private void levelTo(int exp, final int level, final boolean open) throws Exception {
		server.console("exp 背包 " + exp);
		// Each poll handles the opening notice first. Only when no level-up screen is left and the
		// role has reached the level does it tap OpenBtn (if open is set); earlier notices get
		// CloseBtn. A stopped level-up panel is closed with its CloseBtn, and otherwise the screen
		// centre is tapped. The wait returns true only after the last notice is gone, within 60 s.
		until("level " + level, () -> {
			RestrictOpenScreen notice = desktop(RestrictOpenScreen.class);
			LevelupScreen l = desktop(LevelupScreen.class);
			Object panel = l == null ? null : get(l, "activity");
			if (notice != null) {
				boolean last = l == null && MapManage.role.level == level;
				tapOn(plateButton(get(notice, "ask"), last && open ? "OpenBtn" : "CloseBtn"));
				phone.pass(800);
				return last && desktop(RestrictOpenScreen.class) == null;
			}
			if (panel != null && (Boolean) get(panel, "stop") && plateButton(get(panel, "plate"), "CloseBtn") != null) {
				tapOn(plateButton(get(panel, "plate"), "CloseBtn"));
			} else if (l != null) {
				tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
			}
			phone.pass(300);
			return false;
		}, 60000);
		assertEquals(String.valueOf(level), role("level"));
	}

	/** 命运：5 级的强魂开放提示打开命运页，符文列表（79）；宝石解锁问价（108 子 1），确定后宝石不够（无害的错） */
	private void runes() throws Exception {
		// 3000 experience takes the new role to level 5.
		levelTo(3000, 5, true);
		until("runes", () -> desktop(FigureScreen.class) != null && sheet() instanceof RuneScreen && ((RuneScreen) sheet()).finish(), 15000);
		phone.pass(1000);
		shot("runes");
		phone.command("tap 1009 77");
		until("price asked", () -> module("SoulUnlockRequest") != null, 10000);
		phone.pass(800);
		shot("rune-ask");
		tapOn(get(get(module("SoulUnlockRequest"), "ask"), "confirm"));
		until("too few gems", message("您的宝石不足"), 10000);
		// The failed unlock leaves no rune data saved.
		assertNull(role("data.figure.runes"));
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
	}

	/** 职业页上第二格的职业：点开预览，转职，确定 */
	private void changeJob() throws Exception {
		phone.command("tap 466 333");
		phone.pass(1500);
		tapUntil("asked", "tap 970 121", () -> desktop(RequestScreen.class) != null);
		phone.pass(800);
		tapOn(get(get(desktop(RequestScreen.class), "ask"), "confirm"));
	}

	/**
	 * 职业：9 级的职业开放提示打开职业页；圣骑士还锁着，转职不成（78 回 1，无害的错）。升到 10 级，职业页重新读过（69），
	 * 转成圣骑士（78），战士留着；再转旅行者，职业数已到爵位的上限（无害的错）
	 */
	private void jobs() throws Exception {
		levelTo(17400, 9, true);
		until("career", () -> desktop(FigureScreen.class) != null && sheet() instanceof TransferScreen && ((TransferScreen) sheet()).finish(), 15000);
		phone.pass(1000);
		// The job is kept so that the failed change (same job) and the later job list (the old
		// job) can be checked against it.
		final String job = role("job");
		changeJob();
		until("not yet", message("不能转职该职业"), 10000);
		assertEquals(job, role("job"));
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
		// open is false here, so the notice is closed and the figure window is opened by hand.
		levelTo(8100, 10, false);
		tapUntil("figure window", "tap 998 615", () -> desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null);
		phone.command("tap 420 646");
		until("career", () -> sheet() instanceof TransferScreen && ((TransferScreen) sheet()).finish(), 15000);
		phone.pass(1000);
		changeJob();
		until("changed", message("转职成功"), 10000);
		assertEquals("3", role("job"));
		assertEquals(job, role("data.figure.jobs"));
		phone.pass(1500);
		shot("job");
		changeJob();
		until("job limit", message("激活职业数量已达上限"), 10000);
		assertEquals("3", role("job"));
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
	}

	/** 加点面板上点 n 下选中的天赋格 */
	private Object talents(int n) throws Exception {
		final Object area = get(sheet(), "profeessionArea");
		// 职业列表读好以前点击会落空：点到面板出来为止
		until("point panel", () -> {
			// Keeps tapping the last job entry until the point panel appears, because taps made
			// before the job list loads are lost.
			Object last = get(get(get(area, "joblist"), "list"), "last");
			if (get(area, "jobPoint") == null && last != null) {
				tapOn(last);
				phone.pass(2000);
			}
			return get(area, "jobPoint") != null;
		}, 30000);
		final Object panel = get(area, "jobPoint");
		phone.pass(1000);
		for (int i = 0; i < n; i++) {
			// Each talent tap must lower the remaining points by exactly one before the next tap.
			final int left = (Integer) get(panel, "point");
			tapOn(get(get(panel, "talentArea"), "selected"));
			until("point spent", () -> (Integer) get(panel, "point") == left - 1, 30000);
		}
		return panel;
	}

	/**
	 * 职业点：当前职业再点一下开加点面板，点一格天赋，返回时取消（无害：什么也不送，点数还在）；再点两格，确定分配（167 子 1），
	 * 职业升两级
	 */
	private void jobPoints() throws Exception {
		tapUntil("figure window", "tap 998 615", () -> desktop(FigureScreen.class) != null && desktop(FigureScreen.class).later == null);
		phone.command("tap 420 646");
		until("career", () -> sheet() instanceof TransferScreen && ((TransferScreen) sheet()).finish(), 30000);
		tapOn(((Vector) get(talents(1), "btns")).elementAt(0));
		until("cancel asked", () -> desktop(RequestScreen.class) != null, 30000);
		phone.pass(800);
		tapOn(get(get(desktop(RequestScreen.class), "ask"), "confirm"));
		until("panel closed", () -> get(get(sheet(), "profeessionArea"), "jobPoint") == null, 30000);
		// Cancelling sends nothing, so no points are saved for job 3.
		assertNull(role("data.figure.points.3"));
		Object panel = talents(2);
		phone.pass(800);
		shot("job-points");
		tapOn(((Vector) get(panel, "btns")).elementAt(1));
		until("assign asked", () -> desktop(RequestScreen.class) != null, 30000);
		phone.pass(800);
		tapOn(get(get(desktop(RequestScreen.class), "ask"), "confirm"));
		until("assigned", message("操作成功"), 30000);
		// The two assigned points are saved under job 3.
		assertEquals("2", role("data.figure.points.3"));
		tapUntil("figure closed", "tap 752 646", () -> desktop(FigureScreen.class) == null);
	}
}
