/*
 * Plays the guild features end to end, with the emulated client as ME and scripted device.Player
 * connections for QING, ZI and BAI, checking the server state file after each action. Helpers find
 * widgets by class name through a reflective walk (collect, all, one). They wait until a widget
 * has a screen position and then tap it (press, confirm), fill text dialogs (type), and hold map
 * tiles to open their function rings (holdTile, ring). The steps in guild() depend on their order.
 * create needs quit first, and territory expects the gold left by treasury. revive needs the guard
 * posted in territory. BeforeClass shortens the server's crop and war timers so farming and war
 * fit within the waits.
 */
package HD.screen.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import HD.connect.PropShellConnect;
import HD.messagebox.MessageBox;
import HD.screen.component.PropFunctionScreen;
import HD.screen.guild.screen.AuthorizeEventScreen;
import HD.screen.guild.screen.GuildAllianceScreen;
import HD.screen.guild.screen.GuildAnnouncementScreen;
import HD.screen.guild.screen.GuildAuthorizeScreen;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.guild.screen.GuildDepotFunctionScreen;
import HD.screen.guild.screen.GuildDepotScreen;
import HD.screen.guild.screen.GuildStationScreen;
import HD.screen.guild.screen.GuildTreasuryScreen;
import HD.screen.guild.screen.GuildHostileScreen;
import HD.screen.guild.screen.GuildIntroductionScreen;
import HD.screen.guild.screen.GuildMemberFunctionListScreen;
import HD.screen.guild.screen.GuildMemberScreen;
import HD.screen.guild.screen.list.GuildApplyListScreen;
import HD.screen.guild.screen.GuildFunctionListScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.guild.screen.InviteRequestScreen;
import HD.screen.guild.screen.list.GuildListScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.ui.pack.PropBoxShell;
import JObject.JObject;
import device.JobTest;
import device.Player;
import main.GameManage;
import map.MapManage;

/**
 * 公会：没有公会时浏览公会列表并申请加入另一个玩家的公会，接受它的邀请进了公会，看公会的主页，退出公会；用盟约之石
 * 建自己的公会（名字太长时被挡下）。另一个玩家是 device.Player。
 */
public class GuildJobTest extends JobTest {

	/**
	 * Role and guild names; DRAGON is QING's guild and MINE is the one ME creates.
	 */
	private static final String ME = "阿刚", QING = "阿青", ZI = "阿紫", BAI = "阿白", DRAGON = "青龙会", MINE = "天下会";

	/** 服务器状态文件里的一项（没有时为 null）：role 不为 null 时是这个角色的 KEY 项 */
	private static String stored(String role, String key) throws Exception {
		// The file is re-read on every call. A null role reads a global key such as
		// data.guild.<name>.members; otherwise the role's own entry is read. Unlike the bank test,
		// a missing key gives null, which stores and the null checks rely on.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		if (role == null) {
			return p.getProperty(key);
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (role.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/**
	 * A null value means the key must be absent, which is how leaving a guild or clearing a crop
	 * is checked.
	 */
	private static Callable<Boolean> stores(final String role, final String key, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String v = stored(role, key);
				return value == null ? v == null : value.equals(v);
			}
		};
	}

	/** o 和它的部件（字段、Vector、数组里的）中类名叫 name 的第一个，没有时为 null */
	private static JObject one(Object o, String name) throws Exception {
		// First match in collect's depth-first order; only the first is wanted, yet the whole
		// graph is still walked.
		List<JObject> found = all(o, name);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JObject> all(Object o, String name) throws Exception {
		List<JObject> found = new ArrayList<JObject>();
		collect(o, name, found, new IdentityHashMap<Object, Object>());
		return found;
	}

	private static void collect(Object o, String name, List<JObject> found, Map<Object, Object> seen) throws Exception {
		// Stops on null, on an object already visited (identity-based, so cycles end), or once
		// 3000 objects are seen. Past that point a widget deep in a large screen is silently
		// missed.
		if (o == null || seen.size() > 3000 || seen.put(o, o) != null) {
			return;
		}
		// A match is recorded and its own parts are still searched, so nested widgets of the same
		// class are collected too.
		if (o instanceof JObject && o.getClass().getSimpleName().equals(name)) {
			found.add((JObject) o);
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
			collect(p, name, found, seen);
		}
	}

	/** 桌面上 screen 类的模块里类名叫 button 的部件，等它出来（画过一次、有了位置）再点 */
	private void press(final Class<?> screen, final String button) throws Exception {
		// A one-element array carries the found widget out of the anonymous Callable. A positive
		// middle X is taken to mean the widget has been laid out; pressing before that would tap
		// at 0.
		final JObject[] b = new JObject[1];
		until(button, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = desktop(screen);
				b[0] = m == null ? null : one(m, button);
				return b[0] != null && b[0].getMiddleX() > 0;
			}
		}, 10000);
		phone.pass(300);
		tapGame(b[0].getMiddleX(), b[0].getMiddleY());
	}

	/** 确认框（类名叫 name 的 RequestScreen）的确认 */
	private void confirm(final String name) throws Exception {
		until(name, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The dialog is looked up by simple class name through module, and its
				// ConfirmButton is searched again after the pause, in case the dialog was rebuilt.
				return module(name) != null && one(module(name), "ConfirmButton") != null;
			}
		}, 10000);
		phone.pass(500);
		JObject b = one(module(name), "ConfirmButton");
		tapGame(b.getMiddleX(), b.getMiddleY());
	}

	private static Callable<Boolean> shown(final Class<?> c) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(c) != null;
			}
		};
	}

	private static Callable<Boolean> said(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return messages().contains(text);
			}
		};
	}

	/** 输入框出来后打字、确定 */
	private void type(String text) throws Exception {
		until("input", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Text entry goes through an Android dialog, so the test waits for the latest
				// Robolectric dialog to be showing before typing and pressing its 确定 button.
				android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		}, 10000);
		phone.command("type " + text);
		phone.command("button 确定");
	}

	/** 按住 col 列 row 行的格子（map.block 里那一块在屏幕上的位置） */
	private void holdTile(int col, int row) throws Exception {
		until("free to act", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Holding a tile while another item ring is open, or while the role is mid-step,
				// would not register, so both are awaited first.
				return desktop(menu.list.ItemFunctionList.class) == null && MapManage.role.getStepState();
			}
		}, 15000);
		map.Map m = desktop(MapManage.class).gameMap;
		float s = 1280f / engineModule.GameCanvas.width;
		for (int i = 0; i < m.block.length; i++) {
			for (int j = 0; j < m.block[i].length; j++) {
				if (m.block[i][j] != null && m.block[i][j].col == col && m.block[i][j].row == row) {
					// block is indexed [row][column] and drawn with 48-pixel tiles offset three
					// tiles from startx/starty. For j = 3 the centre is startx + 24; for j = 5 it
					// is startx + 120. Only tiles present in block can be held.
					int x = m.startx + (j - 3) * 48 + 24, y = m.starty + (i - 3) * 48 + 24;
					phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
					return;
				}
			}
		}
		throw new AssertionError(col + "," + row + " not on the screen");
	}

	/** 按住地图对象，等它的功能环出来，点第 i 个功能（只有一个功能的对象不出环，直接打开它） */
	private void ring(int col, int row, int size, int i) throws Exception {
		holdTile(col, row);
		// A map object with a single function opens it directly, so for size 1 the hold is the
		// whole action.
		if (size == 1) {
			return;
		}
		until("ring", shown(menu.list.ItemFunctionList.class), 20000);
		phone.pass(1000);
		menu.list.ItemFunctionList list = desktop(menu.list.ItemFunctionList.class);
		// Asserting the ring size guards against tapping index i on a different object's ring.
		assertEquals(size, list.group.getSize());
		JObject lab = (JObject) list.group.vec.elementAt(i);
		tapGame(lab.getMiddleX(), lab.getMiddleY());
	}

	/** 背包里 type 类的第一件的编号 */
	private static int code(String role, int type) throws Exception {
		// Bag entries are code:type:id:..., so v[0] is the code and v[1] the type. The first entry
		// of the requested type wins, and 0 signals none, which the waits below poll for.
		for (String e : stored(role, "data.bag.items").split(",")) {
			String[] v = e.split(":");
			if (v[1].equals(String.valueOf(type))) {
				return Integer.parseInt(v[0]);
			}
		}
		return 0;
	}

	/** 这个测试的服务器上，田里的作物 3 秒就长好，宣战 30 秒后就开战 */
	@org.junit.BeforeClass
	public static void startServer() throws Exception {
		// Set before JobTest.startServer so that the server started there reads them: crops grow
		// in 3000 ms and war begins 30000 ms after declaring.
		System.setProperty("gameserver.grow", "3000");
		System.setProperty("gameserver.war", "30000");
		JobTest.startServer();
	}

	@Test
	public void guild() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(ME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		Player qing = new Player(QING);
		// 阿青用自己背包里的盟约之石建了青龙会
		qing.send(41);
		qing.await(41);
		String bag = stored(QING, "data.bag.items");
		int charter = 0;
		for (String e : bag.split(",")) {
			String[] v = e.split(":");
			// The charter is the bag entry of type 25, id 69; the last such entry wins. Its code
			// is sent with the guild name and intro in message 178, whose first reply byte 0 is
			// asserted.
			if (v[1].equals("25") && v[2].equals("69")) {
				charter = Integer.parseInt(v[0]);
			}
		}
		qing.send(178, charter, DRAGON, "同心协力");
		assertEquals(0, qing.await(178).readByte());

		browseAndApply();
		acceptInvitation(qing);
		home();
		quit();
		create();
		// ZI and BAI connect only after MINE exists, since both apply to it by name.
		Player zi = new Player(ZI), bai = new Player(BAI);
		texts();
		applications(zi, bai);
		members(zi);
		invite(zi);
		ranks();
		relations();
		stations(zi);
		territory(qing);
		revive(qing, zi);
		qing.close();
		zi.close();
		bai.close();
	}

	/** 没有公会：公会按钮打开公会列表，申请加入青龙会 */
	private void browseAndApply() throws Exception {
		tapUntil("guild list", "tap 1140 615", shown(GuildListScreen.class));
		press(GuildListScreen.class, "ApplyBtn");
		until("applied", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Applications are stored as lines starting with the role name and a tab, so the
				// prefix shows ME is listed first.
				String a = stored(null, "data.guild." + DRAGON + ".applies");
				return a != null && a.startsWith(ME + "\t");
			}
		}, 10000);
		until("shown as applied", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return one(desktop(GuildListScreen.class), "ApplyBtn") == null;
			}
		}, 10000);
	}

	/** 阿青邀请阿刚：邀请框出来，详情打开青龙会的主页（阿刚还没有职位），关上；接受，阿刚进了青龙会 */
	private void acceptInvitation(Player qing) throws Exception {
		// Message 179 replies echo the request's first byte and then a result byte. Subtype 0
		// here, 3 for applications and 1 for accepting all expect 0 as the result.
		qing.send(179, (byte) 0, ME);
		DataInputStream in = qing.await(179);
		assertEquals(0, in.readByte());
		assertEquals(0, in.readByte());
		press(InviteRequestScreen.class, "DetailedButton");
		until("preview", shown(GuildScreen.class), 10000);
		assertEquals(DRAGON, ((GuildData) get(desktop(GuildScreen.class), "guildData")).getName());
		assertEquals(QING, ((GuildData) get(desktop(GuildScreen.class), "guildData")).getLeader());
		// No post value on the preview means ME holds no rank in DRAGON yet.
		assertNull(get(desktop(GuildScreen.class), "plate", "rb", "post"));
		press(GuildScreen.class, "CloseBtn");
		// The preview must be gone before the invitation's own ConfirmButton is pressed.
		gone(GuildScreen.class);
		press(InviteRequestScreen.class, "ConfirmButton");
		until("joined", stores(ME, "data.guild.name", DRAGON), 10000);
		until("said", said("加入公会成功"), 10000);
		// Members are newline-separated in joining order, and joining clears ME's pending
		// application to "".
		assertEquals(QING + "\n" + ME, stored(null, "data.guild." + DRAGON + ".members"));
		assertEquals("", stored(null, "data.guild." + DRAGON + ".applies"));
		press(GuildListScreen.class, "CloseBtn");
		until("list closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(GuildListScreen.class) == null;
			}
		}, 10000);
	}

	/** 公会主页：名字、人数、会长、自己的职位 */
	private void home() throws Exception {
		tapUntil("guild home", "tap 1140 615", shown(GuildScreen.class));
		until("guild data", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Reading guildData before later turns null would see incomplete data.
				return field(GuildScreen.class, desktop(GuildScreen.class), "later") == null;
			}
		}, 10000);
		GuildData d = (GuildData) field(GuildScreen.class, desktop(GuildScreen.class), "guildData");
		assertEquals(DRAGON, d.getName());
		assertEquals(2, d.getMemberAmount());
		assertEquals(QING, d.getLeader());
		assertEquals("会员", d.getMemberInfo(ME).getPurviewName());
		// The leader's purview is -1, while an ordinary member's name resolves to 会员.
		assertEquals(-1, d.getMemberInfo(QING).getPurview());
	}

	/** 退出：功能列表里的退出，确认，阿刚不在公会里了 */
	private void quit() throws Exception {
		press(GuildScreen.class, "FunctionBtn");
		until("function list", shown(GuildFunctionListScreen.class), 10000);
		// A plain member's function list has no disband button.
		assertNull(one(desktop(GuildFunctionListScreen.class), "DisbandBtn"));
		press(GuildFunctionListScreen.class, "QuitBtn");
		confirm("QuitRequest");
		until("quit", stores(ME, "data.guild.name", null), 10000);
		until("said", said("退出公会成功！"), 10000);
		assertEquals(QING, stored(null, "data.guild." + DRAGON + ".members"));
	}

	/** 建公会：背包里的盟约之石，使用；太长的名字被挡下，再输入天下会和简介，确认 */
	private void create() throws Exception {
		// Quitting closes the function list asynchronously; the bag is opened only after it is
		// gone.
		until("function list closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(GuildFunctionListScreen.class) == null;
			}
		}, 10000);
		tapUntil("bag", "tap 1070 615", shown(BaseScreen.class));
		phone.pass(1000);
		tapUntil("charter", "tap 569 286", shown(PropFunctionScreen.class));
		tapUntil("create screen", "tap 586 447", shown(GuildCreateScreen.class));
		press(GuildCreateScreen.class, "GuildName");
		type("天下第一大帮派");
		// 天下第一大帮派 is seven characters; the client rejects it with the length message, and the same
		// field is then filled with MINE.
		until("too long", said("公会名称至多5个汉字或10个英文字母"), 10000);
		press(GuildCreateScreen.class, "GuildName");
		type(MINE);
		press(GuildCreateScreen.class, "GuildIntroduction");
		type("行侠仗义");
		press(GuildCreateScreen.class, "ConfirmBtn");
		confirm("Request");
		until("created", stores(ME, "data.guild.name", MINE), 10000);
		until("said", said("公会创建成功！"), 10000);
		assertEquals("行侠仗义", stored(null, "data.guild." + MINE + ".intro"));
		assertEquals(ME, stored(null, "data.guild." + MINE + ".leader"));
		assertEquals("会长", stored(ME, "data.guild.rank"));
		// Entries look like code:type:id:..., so ":25:69:" matches the charter; its absence shows
		// that creating the guild consumed it.
		assertTrue(!stored(ME, "data.bag.items").contains(":25:69:"));
	}

	/** 关上开着的公会画面（最上面的先关），再点公会按钮开主页；自己弹出的公告也关上 */
	private void openHome() throws Exception {
		// Screens are listed from topmost to bottom. Each poll closes at most one, then returns
		// false to re-check. GuildScreen is closed only after it has loaded, otherwise the tap
		// would be ignored.
		final Class<?>[] screens = { GuildMemberFunctionListScreen.class, GuildMemberScreen.class,
				GuildAnnouncementScreen.class, GuildFunctionListScreen.class, GuildScreen.class };
		until("guild screens closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Class<?> c : screens) {
					Object m = desktop(c);
					if (m != null) {
						if (c != GuildScreen.class || field(GuildScreen.class, m, "later") == null) {
							press(c, "CloseBtn");
						}
						phone.pass(500);
						return false;
					}
				}
				return true;
			}
		}, 30000);
		tapUntil("guild home", "tap 1140 615", shown(GuildScreen.class));
		until("guild data", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(GuildScreen.class) != null && field(GuildScreen.class, desktop(GuildScreen.class), "later") == null;
			}
		}, 10000);
		phone.pass(500);
		// The home page can open the announcement by itself once a notice exists, and it would
		// cover the home buttons.
		if (desktop(GuildAnnouncementScreen.class) != null) {
			press(GuildAnnouncementScreen.class, "CloseBtn");
			gone(GuildAnnouncementScreen.class);
		}
	}

	private void gone(final Class<?> c) throws Exception {
		until(c.getSimpleName() + " closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(c) == null;
			}
		}, 10000);
	}

	/** 公告，简介：会长改了公告和简介 */
	private void texts() throws Exception {
		// The bag opened in create is still up after the guild is created and must be closed
		// before the guild button works.
		tapUntil("bag closed", "tap 751 646", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(BaseScreen.class) == null;
			}
		});
		openHome();
		press(GuildScreen.class, "AnnouncementBtn");
		press(GuildAnnouncementScreen.class, "EditorBtn");
		type("今晚八点集合");
		until("notice", said("修改公告成功"), 10000);
		assertEquals("今晚八点集合", stored(null, "data.guild." + MINE + ".notice"));
		press(GuildAnnouncementScreen.class, "CloseBtn");
		gone(GuildAnnouncementScreen.class);
		press(GuildScreen.class, "IntroductionBtn");
		press(GuildIntroductionScreen.class, "EditorBtn");
		type("广纳贤士");
		until("intro", said("修改简介成功"), 10000);
		assertTrue(stored(null, "data.guild." + MINE + ".intro").contains("广纳贤士"));
		press(GuildIntroductionScreen.class, "CloseBtn");
		until("home again", shown(GuildScreen.class), 10000);
		// 再开主页时公告自己弹出一次
		until("notice shown", shown(GuildAnnouncementScreen.class), 10000);
		press(GuildAnnouncementScreen.class, "CloseBtn");
		gone(GuildAnnouncementScreen.class);
	}

	/** 申请：阿紫和阿白申请加入天下会，会长同意阿紫，拒绝阿白 */
	private void applications(Player zi, Player bai) throws Exception {
		for (Player p : new Player[] { zi, bai }) {
			p.send(179, (byte) 3, MINE);
			DataInputStream in = p.await(179);
			assertEquals(3, in.readByte());
			assertEquals(0, in.readByte());
		}
		openHome();
		press(GuildScreen.class, "ApplyListBtn");
		// Both applications must be listed before agreeing; the first AgreeBtn belongs to ZI, as
		// the next wait confirms.
		until("two applications", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(GuildApplyListScreen.class) != null
						&& all(desktop(GuildApplyListScreen.class), "AgreeBtn").size() == 2;
			}
		}, 10000);
		press(GuildApplyListScreen.class, "AgreeBtn");
		until("zi joined", stores(ZI, "data.guild.name", MINE), 10000);
		until("one left", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Only BAI's row remains, so the single RefuseBtn rejects BAI and empties applies
				// to "".
				return all(desktop(GuildApplyListScreen.class), "RefuseBtn").size() == 1;
			}
		}, 10000);
		press(GuildApplyListScreen.class, "RefuseBtn");
		until("none left", stores(null, "data.guild." + MINE + ".applies", ""), 10000);
		assertNull(stored(BAI, "data.guild.name"));
		assertEquals(ME + "\n" + ZI, stored(null, "data.guild." + MINE + ".members"));
		press(GuildApplyListScreen.class, "CloseBtn");
		gone(GuildApplyListScreen.class);
	}

	/** 成员列表里点 name，出来对他的功能列表 */
	private void member(final String name) throws Exception {
		openHome();
		press(GuildScreen.class, "MemberBtn");
		final JObject[] row = new JObject[1];
		until("member " + name, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = desktop(GuildMemberScreen.class);
				// Rows are matched by member name and must be laid out; if several match, the last
				// drawn row is kept.
				for (JObject o : m == null ? new ArrayList<JObject>() : all(m, "MemberComponent")) {
					GuildMember d = ((MemberComponent) o).getData();
					if (d != null && name.equals(d.getName()) && o.getMiddleX() > 0) {
						row[0] = o;
					}
				}
				return row[0] != null;
			}
		}, 10000);
		phone.pass(300);
		tapGame(row[0].getMiddleX(), row[0].getMiddleY());
		until("member functions", shown(GuildMemberFunctionListScreen.class), 10000);
	}

	/** 成员：阿紫升为副会长，传送到他身边，把他踢出公会 */
	private void members(Player zi) throws Exception {
		zi.send(25, (byte) 3);
		zi.send(25, (byte) 3);
		// ZI's column is recorded as 12 so that the later teleport can be checked by ME's column
		// becoming 12.
		until("zi walked", stores(ZI, "col", "12"), 10000);
		member(ZI);
		press(GuildMemberFunctionListScreen.class, "AppointBtn");
		until("ranks", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The rank options in AuthorizeEventScreen's data.data vector load asynchronously;
				// confirming an empty choice would not appoint anyone.
				return desktop(AuthorizeEventScreen.class) != null
						&& ((Vector) field(field(AuthorizeEventScreen.class, desktop(AuthorizeEventScreen.class), "data")
								.getClass(), field(AuthorizeEventScreen.class, desktop(AuthorizeEventScreen.class), "data"),
								"data")).size() > 0;
			}
		}, 10000);
		press(AuthorizeEventScreen.class, "ConfirmBtn");
		until("appointed", stores(ZI, "data.guild.rank", "副会长"), 10000);
		until("said", said("授权成功！"), 10000);
		gone(AuthorizeEventScreen.class);

		member(ZI);
		press(GuildMemberFunctionListScreen.class, "ConveyBtn");
		confirm("ConveyRequest");
		until("beside zi", stores(ME, "col", "12"), 10000);
		until("map again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// The teleport is complete only when no map change is pending and the client's own
				// role is at column 12, not merely when the server state says so.
				return m != null && m.getChangeMap() == null && MapManage.role.col == 12;
			}
		}, 20000);

		member(ZI);
		press(GuildMemberFunctionListScreen.class, "KickBtn");
		confirm("KickRequest");
		until("kicked", stores(ZI, "data.guild.name", null), 10000);
		until("said", said("操作成功"), 10000);
		assertEquals(ME, stored(null, "data.guild." + MINE + ".members"));
		// 阿紫收到的最后一个公会变动（145 的 25）：没有公会了
		DataInputStream in;
		String last = null;
		// Every 145 message is drained with a 1 s poll. The UTF after first byte 25 from the last
		// such message is kept, and "" means ZI no longer has a guild.
		while ((in = zi.poll(145, 1000)) != null) {
			if (in.readByte() == 25) {
				last = in.readUTF();
			}
		}
		assertEquals("", last);
	}

	/** 邀请：没有这个人时对方不在线；邀请阿紫，他接受，又回到公会 */
	private void invite(Player zi) throws Exception {
		functions("InviteBtn");
		// A name that does not exist is refused with the offline message. The function list stays
		// open, so the second invite is pressed without reopening home.
		type("无此人");
		until("nobody", said("对方不在线"), 10000);
		press(GuildFunctionListScreen.class, "InviteBtn");
		type(ZI);
		until("sent", said("请求已发送"), 10000);
		DataInputStream in;
		// Skips other 145 messages until one with subtype 24, which carries inviter name,
		// invitation code and guild name.
		while ((in = zi.poll(145, 5000)) != null && in.readByte() != 24) {
		}
		assertEquals(ME, in.readUTF());
		int code = in.readInt();
		assertEquals(MINE, in.readUTF());
		// The code from the invitation is echoed back with subtype 1 to accept, and the 179 reply
		// must echo 1 with result 0.
		zi.send(179, (byte) 1, code, MINE);
		in = zi.await(179);
		assertEquals(1, in.readByte());
		assertEquals(0, in.readByte());
		until("joined", () -> MINE.equals(stored(ZI, "data.guild.name")), 5000);
	}

	/** 主页的功能列表里点 button */
	private void functions(String button) throws Exception {
		// Home is reopened unless the function list is already showing with the home page closed.
		if (desktop(GuildFunctionListScreen.class) == null || desktop(GuildScreen.class) != null) {
			openHome();
			press(GuildScreen.class, "FunctionBtn");
		}
		press(GuildFunctionListScreen.class, button);
	}

	/** 职位：编辑，加一个长老，给它邀请的权限，确认 */
	private void ranks() throws Exception {
		functions("AuthorizeBtn");
		until("rank list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(GuildAuthorizeScreen.class) != null
						&& field(GuildAuthorizeScreen.class, desktop(GuildAuthorizeScreen.class), "later") == null;
			}
		}, 10000);
		press(GuildAuthorizeScreen.class, "EditorBtn");
		press(GuildAuthorizeScreen.class, "AddBtn");
		type("长老");
		until("added", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String r = stored(null, "data.guild." + MINE + ".ranks");
				// The new rank's entry 长老:1:0 shows up in the stored ranks before confirming.
				return r != null && r.contains("长老:1:0");
			}
		}, 10000);
		press(GuildAuthorizeScreen.class, "ConfirmBtn");
		until("edited", said("职位编辑成功！"), 10000);
		press(GuildAuthorizeScreen.class, "CloseBtn");
		gone(GuildAuthorizeScreen.class);
	}

	/** 同盟：加青龙会，再解除；敌对：加青龙会，主页上看得到 */
	private void relations() throws Exception {
		functions("AllianceBtn");
		press(GuildAllianceScreen.class, "AddBtn");
		type(DRAGON);
		until("ally", said("添加同盟公会成功"), 10000);
		assertEquals(DRAGON, stored(null, "data.guild." + MINE + ".allies"));
		// 解除 uses a button whose class is named Btn, and its dialog is the generic Request.
		press(GuildAllianceScreen.class, "Btn");
		confirm("Request");
		until("dissolved", stores(null, "data.guild." + MINE + ".allies", ""), 10000);
		press(GuildAllianceScreen.class, "ReturnBtn");
		until("home", shown(GuildScreen.class), 10000);
		functions("HostileBtn");
		press(GuildHostileScreen.class, "AddBtn");
		type(DRAGON);
		until("foe", said("添加敌对公会成功"), 10000);
		assertEquals(DRAGON, stored(null, "data.guild." + MINE + ".foes"));
		press(GuildHostileScreen.class, "ReturnBtn");
		until("home", shown(GuildScreen.class), 10000);
		until("guild data", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				GuildScreen h = desktop(GuildScreen.class);
				return h != null && field(GuildScreen.class, h, "later") == null;
			}
		}, 10000);
		GuildData d = (GuildData) field(GuildScreen.class, desktop(GuildScreen.class), "guildData");
		// The hostile list is checked on the reloaded home data as a one-element list.
		assertEquals("[" + DRAGON + "]", d.getHostile().toString());
		// 点主页上的敌对一栏：敌对公会列表弹出来，列着青龙会；点框外关上
		phone.pass(500);
		// Index 6 of the home plate's centre components is the hostile cell; tapping it opens
		// HostileListScreen.
		tapOn(((Object[]) get(desktop(GuildScreen.class), "plate", "center", "components"))[6]);
		until("hostile list", () -> module("HostileListScreen") != null, 10000);
		Vector<?> names = (Vector<?>) get(module("HostileListScreen"), "list", "v");
		assertEquals(1, names.size());
		assertEquals(DRAGON, ((HD.tool.CString) names.elementAt(0)).getString());
		JObject bg = (JObject) get(module("HostileListScreen"), "bg");
		// The list's left edge must be more than 20 pixels in, so that a tap 20 pixels to its left
		// still lands on screen, outside the list, and closes it.
		until("hostile list drawn", () -> bg.getLeft() > 20, 10000);
		tapGame(bg.getLeft() - 20, bg.getMiddleY());
		until("hostile list closed", () -> module("HostileListScreen") == null, 10000);
	}

	/** 驻地：公会建在太阳城，驻地列表里有它，传送过去（同一区域不花时空水晶） */
	private void stations(Player zi) throws Exception {
		openHome();
		press(GuildScreen.class, "StationBtn");
		press(GuildStationScreen.class, "TransferBtn");
		confirm("Request");
		// The station transfer moves ME to column 10; the second wait ensures the client has
		// finished loading the map.
		until("at the station", stores(ME, "col", "10"), 10000);
		until("map again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return m != null && m.getChangeMap() == null && MapManage.role.col == 10;
			}
		}, 20000);
		depot();
		treasury(zi);
	}

	/** 仓库：驻地的仓库，存入铁矿石，再从提取页取回 */
	private void depot() throws Exception {
		openHome();
		press(GuildScreen.class, "StationBtn");
		press(GuildStationScreen.class, "DepotBtn");
		until("depot", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				GuildDepotScreen d = desktop(GuildDepotScreen.class);
				return d != null && field(GuildDepotScreen.class, d, "later") == null;
			}
		}, 10000);
		phone.pass(1000);
		// Taps repeat until the item panel opens, because the depot grid may ignore taps while
		// still settling.
		tapUntil("ore", "tap 655 166", shown(PropFunctionScreen.class));
		phone.pass(500);
		phone.command("tap 586 447");
		until("stored", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String d = stored(null, "data.guild." + MINE + ".depot");
				// The depot entry ends ":3:1:2:0", which is type 3, id 1, count 2, last field 0:
				// the iron ore withdrawn from the bank earlier.
				return d != null && d.contains(":3:1:2:0");
			}
		}, 10000);
		// The leading comma lets ",[0-9]+:3:1:" match only at the start of a bag entry, so no
		// other entry whose later fields happen to contain 3:1 counts.
		assertTrue(!("," + stored(ME, "data.bag.items")).matches(".*,[0-9]+:3:1:.*"));
		phone.pass(1000);
		phone.command("tap 420 646");
		until("extract tab", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				GuildDepotScreen d = desktop(GuildDepotScreen.class);
				return d != null && field(GuildDepotScreen.class, d, "later") == null
						&& field(GuildDepotScreen.class, d, "screen").getClass().getSimpleName().equals("GuildDepotExtractScreen");
			}
		}, 10000);
		phone.pass(1000);
		tapUntil("ore in the depot", "tap 483 159", shown(GuildDepotFunctionScreen.class));
		press(GuildDepotFunctionScreen.class, "ExtractBtn");
		until("taken out", stores(null, "data.guild." + MINE + ".depot", ""), 10000);
		assertTrue(("," + stored(ME, "data.bag.items")).matches(".*,[0-9]+:3:1:2:0.*"));
	}

	/** 金库：阿紫卖药存入 30 金币；取出 50 时金库不够，取出 20 */
	private void treasury(Player zi) throws Exception {
		// ZI's message 62 must be answered with 0 before message 181 subtype 13 is sent; its echo
		// 13 and result 0 show the deposit went through, leaving guild gold at 30.
		zi.send(62, 1002, 1, (short) 5);
		assertEquals(0, zi.await(62).readByte());
		zi.send(181, (byte) 13, 49, 30);
		DataInputStream in = zi.await(181);
		assertEquals(13, in.readByte());
		assertEquals(0, in.readByte());
		phone.pass(1000);
		phone.command("tap 530 646");
		until("treasury tab", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				GuildDepotScreen d = desktop(GuildDepotScreen.class);
				return d != null && field(GuildDepotScreen.class, d, "later") == null
						&& field(GuildDepotScreen.class, d, "screen") instanceof GuildTreasuryScreen;
			}
		}, 10000);
		phone.pass(1000);
		Object t = field(GuildDepotScreen.class, desktop(GuildDepotScreen.class), "screen");
		JObject extract = one(t, "ExtractBtn");
		tapGame(extract.getMiddleX(), extract.getMiddleY());
		// These taps enter an amount larger than the 30 in the treasury. The server refuses it and
		// the gold stays "30".
		for (String tap : new String[] { "tap 874 346", "tap 874 467", "tap 959 467" }) {
			phone.pass(300);
			phone.command(tap);
		}
		confirm("Request");
		until("too much", said("储蓄金不足"), 10000);
		assertEquals("30", stored(null, "data.guild." + MINE + ".gold"));
		phone.pass(500);
		// The second tap sequence enters 20: treasury gold goes from 30 to 10 and ME's gold to
		// "20", which territory later checks.
		for (String tap : new String[] { "tap 789 467", "tap 874 286", "tap 874 467", "tap 959 467" }) {
			phone.pass(300);
			phone.command(tap);
		}
		confirm("Request");
		until("taken", stores(null, "data.guild." + MINE + ".gold", "10"), 10000);
		assertEquals("20", stored(ME, "gold"));
		until("said", said("操作成功"), 10000);
		tapUntil("depot closed", "tap 751 646", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(GuildDepotScreen.class) == null;
			}
		});
	}

	/**
	 * 领地：红包给每人两颗草药种子、一块公会基石和两把铲子。阿青在 (21,13) 的时空裂缝建了青龙会的基地；阿刚在 (17,13) 的裂缝
	 * 选基石，天下会的基地建成（公会石）；自己的公会石：布防、仓库，布防打开守卫功能列表：背包里的魂石招来见习剑士，分配里派它守卫、撤离、再派、移出守卫队列，守护团队和伤员队伍是空的；
	 * 青龙会的公会石：攻击、宣战，宣战要 10 金币，成功；再宣战一次：已对该区域进行过宣战；攻击没有守卫的基地：
	 * 不开战；(14,15) 的田里
	 * 种下草药种子：种植成功，田里长出作物，长好了收下一株草药；阿青种的草药阿刚收不了，用铲子铲掉；宣战 30 秒后
	 * 攻击没有守卫的青龙会基地：天下会夺取了它
	 */
	private void territory(Player qing) throws Exception {
		// The red bag's entries follow type:id:count, matching the later checks: seeds 12:1 go
		// from 2 to 1, the stone is type 38, and spades 25:73 go from 2 to 1.
		server.console("redbag 12:1:2,38:1:1,39:1:1,25:73:2");
		press(HD.screen.newtype.OpenRedBagScreen.class, "MailIconBtn");
		phone.pass(1000);
		tapUntil("red bag closed", "tap 20 20", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.newtype.OpenRedBagScreen.class) == null;
			}
		});
		until("stone for qing", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return code(QING, 38) != 0;
			}
		}, 10000);
		// QING builds DRAGON's base on land 6002 with the type-38 stone's code; the 182 reply
		// echoes 0 with result 0.
		qing.send(182, (byte) 0, 6002, code(QING, 38));
		DataInputStream in = qing.await(182);
		assertEquals(0, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals(DRAGON, stored(null, "data.guildland.6002"));
		// 建基地
		ring(17, 13, 1, 0);
		press(crop.cunion.UnionListScreen.class, "SelectUnionlab");
		until("base built", stores(null, "data.guildland.6001", MINE), 15000);
		assertEquals(0, code(ME, 38));
		until("guild stone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The built base shows up in the map's value table under "6001" as a UnionA stone.
				Object o = desktop(MapManage.class).gameMap.getValHash().get("6001");
				return o instanceof map.cellobj.unioncell.UnionA;
			}
		}, 10000);
		// 布防：背包里的见习剑士魂石用掉，见习剑士入队；分配里派它守卫（-24 1）
		tapUntil("bag", "tap 1070 615", shown(BaseScreen.class));
		phone.pass(1000);
		PropBoxShell box = ((PropScreen) field(BaseScreen.class, desktop(BaseScreen.class), "screen")).propList;
		for (int i = 0; i < box.size(); i++) {
			if (((PropShellConnect) box.elementAt(i)).getProp().getName().equals("见习剑士魂石")) {
				final JObject slot = box.elementAt(i);
				until("stone", new Callable<Boolean>() {
					public Boolean call() throws Exception {
						tapOn(slot);
						phone.pass(300);
						return desktop(PropFunctionScreen.class) != null;
					}
				}, 15000);
			}
		}
		phone.command("tap 586 447");
		until("hire screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = module("MercenaryFragmentRequestScreen");
				return m != null && field(m.getClass(), m, "info") != null;
			}
		}, 10000);
		phone.pass(1000);
		phone.command("tap 754 189");
		until("hired", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String v = stored(ME, "data.mer.list");
				return v != null && v.length() > 0;
			}
		}, 10000);
		// The hired mercenary's id is the first field of the first data.mer.list entry; the
		// assertions below follow it between lists.
		final String hired = stored(ME, "data.mer.list").split(":")[0];
		tapUntil("bag closed", "tap 752 646", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(BaseScreen.class) == null;
			}
		});
		ring(17, 13, 2, 0);
		press(HD.screen.guild.screen.GuildGuardFunctionListScreen.class, "AllocateBtn");
		// 派去、在我的守卫里点它撤离（-24 2），再派去、在守卫列表（下面那排）里点它移出守卫队列（-24 5）：每回它都回到队里；最后再派去
		final String[] said = { "添加成功", "撤离成功", "添加成功", "移出守卫成功", "添加成功" };
		for (int i = 0; i < 5; i++) {
			final int k = i;
			final JObject[] r = new JObject[1];
			until("row", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					Object g = desktop(HD.screen.guild.screen.GuildGuardScreen.class);
					r[0] = null;
					if (g != null && field(g.getClass(), g, "later") == null) {
						for (JObject o : all(g, k % 2 == 0 ? "SacrificeMercenaryRect" : "GuarderRect")) {
							// Keeps the topmost row (smallest middle Y, later on ties) except at k
							// = 3, where the largest Y is kept, meaning the lower guard list per
							// the comment above.
							r[0] = r[0] == null || (k == 3) == (o.getMiddleY() > r[0].getMiddleY()) ? o : r[0];
						}
					}
					return r[0] != null && r[0].getMiddleX() > 0;
				}
			}, 15000);
			phone.pass(500);
			tapOn(r[0]);
			confirm("GuarderEventRequestScreen");
			until("said", said(said[i]), 10000);
			assertEquals(k % 2 == 0, stored(null, "data.guildland.guards.6001").startsWith(hired + ":"));
			assertEquals(k % 2 == 0, !stored(ME, "data.mer.list").startsWith(hired + ":"));
		}
		press(HD.screen.guild.screen.GuildGuardScreen.class, "CancelBtn");
		// 守护团队（-24 8）和伤员队伍（-24 13）：都是空的；守护团队里添加（-24 3）：不配守卫就确定，客户端拦下；
		// 点守卫列表里的守卫（它自己的位置不是画的位置）两下（看它 -24 4、配进队伍）再确定（-24 6），队伍 1 列出来，编辑里删掉它（-24 7）
		final Class<?>[] lists = { HD.screen.guild.screen.GuildGuarderListScreen.class, HD.screen.guild.screen.RebornListScreen.class };
		for (int i = 0; i < 2; i++) {
			final int k = i;
			press(HD.screen.guild.screen.GuildGuardFunctionListScreen.class, i == 0 ? "GuarderTeamBtn" : "InjuriesTeamBtn");
			until("list", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					Object m = desktop(lists[k]);
					// The team list keeps its rows in data and the injured list in
					// guarderListData. Both expose a finish flag, which must be true before the
					// list counts as loaded.
					Object d = m == null ? null : field(lists[k], m, k == 0 ? "data" : "guarderListData");
					return d != null && (Boolean) field(d.getClass(), d, "finish");
				}
			}, 10000);
			if (i == 0) {
				press(lists[0], "AddBtn");
				final JObject[] b = new JObject[1];
				for (int n = 0; n < 2; n++) {
					until("guard", new Callable<Boolean>() {
						public Boolean call() throws Exception {
							Object m = desktop(HD.screen.guild.screen.GuildAddGuarderScreen.class);
							b[0] = null;
							Object p = m == null || field(m.getClass(), m, "later") != null ? null : field(m.getClass(), m, "teamPlate");
							Object c = p == null ? null : field(p.getClass(), p, "center");
							Object a = c == null ? null : field(c.getClass(), c, "guarderListArea");
							// The guard list area counts as ready once it holds at least one
							// GuarderBlock. Its list widget is then used for the tap position,
							// since the block's own coordinates are not where it is drawn.
							b[0] = a == null || all(a, "GuarderBlock").isEmpty() ? null : (JObject) field(a.getClass(), a, "list");
							return b[0] != null && b[0].getMiddleX() > 0;
						}
					}, 10000);
					// The first pass confirms with no guard chosen and expects the client's
					// refusal. Both passes then tap 62 pixels into the list, which after two taps
					// gives a team.
					if (n == 0) {
						press(HD.screen.guild.screen.GuildAddGuarderScreen.class, "ConfirmBtn");
						until("no guard", said("至少配备一个守卫"), 10000);
					}
					phone.pass(1000);
					tapGame(b[0].getLeft() + 62, b[0].getMiddleY());
				}
				phone.pass(1000);
				press(HD.screen.guild.screen.GuildAddGuarderScreen.class, "ConfirmBtn");
				// Team 1 holding the hired mercenary is stored as "1:" plus its id; deleting it in
				// edit mode clears the key to "".
				until("team", stores(null, "data.guildland.teams.6001", "1:" + hired), 10000);
				until("listed", new Callable<Boolean>() {
					public Boolean call() throws Exception {
						Object m = desktop(lists[0]);
						return m != null && one(m, "Team") != null;
					}
				}, 10000);
				press(lists[0], "EditBtn");
				press(lists[0], "DelBtn");
				confirm("Request");
				until("removed", stores(null, "data.guildland.teams.6001", ""), 10000);
				until("relisted", new Callable<Boolean>() {
					public Boolean call() throws Exception {
						Object m = desktop(lists[0]);
						return m != null && field(lists[0], m, "later") == null;
					}
				}, 10000);
				press(lists[0], "CancelBtn");
			}
			press(lists[i], "CloseBtn");
			gone(lists[i]);
		}
		press(HD.screen.guild.screen.GuildGuardFunctionListScreen.class, "CloseBtn");
		gone(HD.screen.guild.screen.GuildGuardFunctionListScreen.class);
		// 宣战
		assertEquals("20", stored(ME, "gold"));
		for (int i = 0; i < 2; i++) {
			ring(21, 13, 2, 1);
			confirm("WarRequestScreen");
			until("declared", said(i == 0 ? "宣战成功！！" : "已对该区域进行过宣战"), 10000);
			phone.pass(2500);
		}
		assertEquals("6002", stored(null, "data.guild." + MINE + ".wars"));
		assertEquals("10", stored(ME, "gold"));
		// 攻击青龙会的基地：服务器收到 -24 12；那里没有守卫，打不起来
		String log = new String(java.nio.file.Files.readAllBytes(server.log.toPath()), "UTF-8");
		// split with limit -1 gives one more piece than there are occurrences, so comparing counts
		// before and after detects a new 232 request in the server log.
		final int asked = log.split("<- 232 \\(", -1).length;
		ring(21, 13, 2, 0);
		until("attack asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String log = new String(java.nio.file.Files.readAllBytes(server.log.toPath()), "UTF-8");
				return log.split("<- 232 \\(", -1).length > asked;
			}
		}, 10000);
		phone.pass(2000);
		// The base has no guards, so the attack request must not start a battle.
		assertNull(desktop(HD.battle.JBattle.class));
		// 种田
		ring(14, 15, 1, 0);
		press(crop.frame.CropListScreen.class, "SelectCroplab");
		confirm("CropRequest");
		until("planted", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String c = stored(null, "data.guildland.crop.6003");
				// A crop on field 6003 is stored as planter, tab, then 1, tab; the map shows it
				// under "6103" and one seed leaves the bag.
				return c != null && c.startsWith(ME + "\t1\t");
			}
		}, 15000);
		until("crop shown", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MapManage.class).gameMap.getValHash().get("6103") != null;
			}
		}, 10000);
		assertTrue(("," + stored(ME, "data.bag.items")).matches(".*,[0-9]+:12:1:1:.*"));
		// 长好了：按一下出作物的信息框，再按一下收，草药进背包，田空了
		phone.pass(3000);
		// Each attempt holds the field and pauses 2.5 s, so the info box and then the harvest
		// happen on successive holds. The herb type 3, id 2 in the bag ends the loop.
		until("harvested", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (("," + stored(ME, "data.bag.items")).matches(".*,[0-9]+:3:2:1:.*")) {
					return true;
				}
				holdTile(14, 15);
				phone.pass(2500);
				return false;
			}
		}, 40000);
		until("field empty", stores(null, "data.guildland.crop.6003", null), 10000);
		// 铲除：阿青种的草药长好了，阿刚收不了（保护时间），铲子列表出来，选铲子：作物没了，两把铲子剩一把
		qing.send(175, (byte) 0, 6003, code(QING, 12));
		in = qing.await(175);
		assertEquals(0, in.readByte());
		assertEquals(0, in.readByte());
		until("spades", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				holdTile(14, 15);
				// Each hold waits up to 5 s for the spade list, and holds repeat for up to 60 s
				// while QING's crop grows.
				for (int i = 0; i < 10 && desktop(crop.resetcrop.ChanListScreen.class) == null; i++) {
					phone.pass(500);
				}
				return desktop(crop.resetcrop.ChanListScreen.class) != null;
			}
		}, 60000);
		press(crop.resetcrop.ChanListScreen.class, "SelectChanlab");
		until("dug up", stores(null, "data.guildland.crop.6003", null), 10000);
		until("crop gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MapManage.class).gameMap.getValHash().get("6103") == null;
			}
		}, 10000);
		assertTrue(("," + stored(ME, "data.bag.items")).matches(".*,[0-9]+:25:73:1:.*"));
		// 开战：宣战 30 秒后攻击青龙会没有守卫的基地，天下会夺取了它，公会石上写着天下会
		final Callable<Boolean> taken = said(MINE + "夺取了" + DRAGON + "的公会基地");
		until("base taken", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (MINE.equals(stored(null, "data.guildland.6002"))) {
					return true;
				}
				ring(21, 13, 2, 0);
				// Attacks repeat until the 30 s war timer lets the attack through. Each try waits
				// up to 3 s for the capture message, and a capture already recorded in the state
				// file ends the loop at once.
				for (int i = 0; i < 6 && !taken.call(); i++) {
					phone.pass(500);
				}
				return taken.call();
			}
		}, 60000);
		assertEquals(MINE, stored(null, "data.guildland.6002"));
		// Capturing the base also clears MINE's war list, and the stone on the map is renamed to
		// MINE.
		assertEquals("", stored(null, "data.guild." + MINE + ".wars"));
		until("stone renamed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object o = desktop(MapManage.class).gameMap.getValHash().get("6002");
				return o instanceof map.cellobj.unioncell.UnionA && MINE.equals(((map.cellobj.unioncell.UnionA) o).getName());
			}
		}, 10000);
	}

	/**
	 * 伤员队伍：阿青攻击天下会的基地（-24 12），打赢守卫，守卫离开基地进了伤员队伍；伤员队伍（-24 13）列出它，
	 * 复活（-24 15）要 5 宝石，没有宝石就确定（-24 16），出宝石不足，守卫还在伤员队伍里；会员阿紫领了七日指引的
	 * 10 宝石，复活它（-24 16），付 5 宝石，守卫回到基地
	 */
	private void revive(Player qing, Player zi) throws Exception {
		// The posted guard's entry is kept so it can be followed into the injured list and back.
		final String guard = stored(null, "data.guildland.guards.6001");
		qing.send(232, (byte) 12, 6001);
		qing.await(110);
		qing.send(110);
		DataInputStream end;
		// QING attacks 6001 with 232 subtype 12, then repeats the fixed 111/112 exchange until a
		// 208 message arrives within 500 ms; its first byte must be 1.
		do {
			qing.await(111);
			qing.send(111, (byte) 31, 900001);
			qing.await(112);
			end = qing.poll(208, 500);
			if (end == null) {
				qing.send(112);
			}
		} while (end == null);
		assertEquals(1, end.readByte());
		until("injured", stores(null, "data.guildland.guards.6001", ""), 10000);
		assertTrue(stored(null, "data.guildland.injured.6001").startsWith(guard + ":"));
		ring(17, 13, 2, 0);
		press(HD.screen.guild.screen.GuildGuardFunctionListScreen.class, "InjuriesTeamBtn");
		press(HD.screen.guild.screen.RebornListScreen.class, "RebornBtn");
		confirm("RebornRequestScreen");
		until("too few gems", shown(HD.screen.newtype.NotEnoughGemScreen.class), 10000);
		// Saves a screenshot to target while the gem shortage is shown.
		phone.command("save target/guild-revive.png");
		assertEquals(1, all(desktop(HD.screen.guild.screen.RebornListScreen.class), "RoleInfoRect").size());
		assertTrue(stored(null, "data.guildland.injured.6001").startsWith(guard + ":"));
		// The shortage screen is removed directly through GameManage before the lists are closed.
		GameManage.remove(desktop(HD.screen.newtype.NotEnoughGemScreen.class));
		press(HD.screen.guild.screen.RebornListScreen.class, "CloseBtn");
		gone(HD.screen.guild.screen.RebornListScreen.class);
		press(HD.screen.guild.screen.GuildGuardFunctionListScreen.class, "CloseBtn");
		// ZI's two 204 messages bring its gems to 10, which the wait confirms before the revive.
		zi.send(204, (byte) 1, (short) 40);
		zi.send(204, (byte) 4, (byte) 1);
		until("zi's gems", stores(ZI, "gems", "10"), 10000);
		zi.send(232, (byte) 16, 6001);
		DataInputStream in;
		// Unrelated 232 replies are skipped until subtype 16. Result 0 is asserted, and then the
		// guard is back at 6001, the injured list is empty and ZI has paid 5 gems.
		while ((in = zi.await(232)).readByte() != 16) {
		}
		assertEquals(0, in.readByte());
		assertEquals(guard, stored(null, "data.guildland.guards.6001"));
		assertEquals("", stored(null, "data.guildland.injured.6001"));
		assertEquals("5", stored(ZI, "gems"));
	}
}
