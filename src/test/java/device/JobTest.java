/*
 * Base for end-to-end job tests that drive the app through a Device against a game server process.
 * One server is started per test class in @BeforeClass and stopped in @AfterClass. Reflection
 * helpers read the game's private and static fields, mainly the Manage desktop, to decide when a
 * screen has been reached. The shared flows run in a fixed order, bootToEmptyRoleList,
 * createRoleOnEmptyList, startFirstRoleIntoTown and then skipNewhandPrompt, and each one blocks in
 * until on a condition that is polled while the device runs. tapUntil and tapOnUntil repeat a tap
 * between checks, because taps made before a screen is laid out are ignored.
 */
package device;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.enter.newenter.CreateRoleScreen;
import A.begin.module.server.ModuleServer;
import HD.newhand.NewHandRequestScreen;
import HD.screen.LockScreen;
import JObject.JObject;
import engineModule.GameCanvas;
import engineModule.Manage;
import map.MapManage;
import npc.Role;
import telderen.game.main.R;

/**
 * 做一件事的测试的底子：替身服务器跑在自己的进程里，手机是替身设备，看 Manage 桌面上的模块、等画面、走到角色列表，
 * 建角色、进城镇。
 */
@RunWith(AppRunner.class)
public abstract class JobTest {

	/**
	 * Static, so every test in one class shares the same server; subclasses read its state and log
	 * files.
	 */
	protected static GameServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new GameServerProcess();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	protected final Device phone = new Device();

	/**
	 * Looks only at fields declared on c itself, not on its parents; pass null as o for a static
	 * field.
	 */
	protected static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** o 的一串字段（一层层往下，每层也在父类里找） */
	protected static Object get(Object o, String... path) throws Exception {
		for (String name : path) {
			Class<?> c = o.getClass();
			// Climbs the superclass chain until a class declares the name. For example, get(s,
			// "data", "finish") finds data on s's class or a parent, then finds finish on the
			// class of that value.
			while (c != null && !java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
				c = c.getSuperclass();
			}
			if (c == null) {
				throw new NoSuchFieldException(name);
			}
			o = field(c, o, name);
		}
		return o;
	}

	/** Manage 桌面上所有的模块 */
	protected static List<Object> desktop() throws Exception {
		List<Object> modules = new ArrayList<Object>();
		// Copies under the Manage.class monitor. The returned list is a snapshot that callers can
		// walk after the lock is released.
		synchronized (Manage.class) {
			Vector desktop = (Vector) field(Manage.class, null, "desktop");
			// The desktop is a Vector of layers, each a Vector of modules, and they are flattened
			// in order. A null desktop gives an empty list.
			for (int i = 0; desktop != null && i < desktop.size(); i++) {
				modules.addAll((Vector) desktop.elementAt(i));
			}
		}
		return modules;
	}

	/** 桌面上 c 类的模块，没有时为 null */
	protected static <T> T desktop(Class<T> c) throws Exception {
		// The first match in desktop order wins, and subclasses of c count too.
		for (Object m : desktop()) {
			if (c.isInstance(m)) {
				return c.cast(m);
			}
		}
		return null;
	}

	/** 开始画面里 c 类的模块，没有时为 null */
	protected static <T> T beginModule(Class<T> c) throws Exception {
		Begin begin = desktop(Begin.class);
		// When no Begin module is on the desktop, this scans an empty Vector, so the result is
		// null.
		Vector modules = begin == null ? new Vector() : (Vector) field(Begin.class, begin, "vecModule");
		for (int i = 0; i < modules.size(); i++) {
			if (c.isInstance(modules.elementAt(i))) {
				return c.cast(modules.elementAt(i));
			}
		}
		return null;
	}

	protected void until(String what, Callable<Boolean> done, long ms) throws Exception {
		// Fails the test with the message what if phone.until reports the condition did not hold
		// within ms.
		assertTrue(what, phone.until(done, ms));
	}

	/** 点到 done 成立为止：画面第一次画出来以前，按钮还没有位置，点击不算 */
	protected void tapUntil(String what, final String tap, final Callable<Boolean> done) throws Exception {
		until(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (done.call()) {
					return true;
				}
				// Taps only while done is false, then lets 300 ms of device time pass before the
				// next check.
				phone.command(tap);
				phone.pass(300);
				return false;
			}
		}, 30000);
	}

	/** 点 target（一个 JObject，没有时不点）到 done 成立为止，每次 700 毫秒 */
	protected void tapOnUntil(String what, final Callable<Object> target, final Callable<Boolean> done) throws Exception {
		until(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (done.call()) {
					return true;
				}
				// target is looked up again each round, so a button that appears late or moves is
				// still hit. done is checked again after the 700 ms so a tap that worked ends the
				// wait in the same round.
				Object t = target.call();
				if (t != null) {
					tapOn(t);
				}
				phone.pass(700);
				return done.call();
			}
		}, 15000);
	}

	/** GM 的红包（控制台 redbag）：等它来，打开，再关上 */
	protected void redBag(String items) throws Exception {
		server.console("redbag " + items);
		// The console command alone shows nothing here. The client must put OpenRedBagScreen on
		// the desktop, and the test waits 1500 ms of device time before tapping.
		until("red bag", () -> module("OpenRedBagScreen") != null, 30000);
		phone.pass(1500);
		// The screen's open field turns true once a tap has opened the bag. Closing is then
		// confirmed by the module leaving the desktop.
		tapUntil("red bag open", "tap 640 360", () -> (Boolean) get(module("OpenRedBagScreen"), "open"));
		phone.pass(1500);
		tapUntil("red bag closed", "tap 640 650", () -> module("OpenRedBagScreen") == null);
	}

	/** 点 o（一个 JObject）的中间 */
	protected void tapOn(Object o) throws Exception {
		JObject j = (JObject) o;
		tapGame(j.getMiddleX(), j.getMiddleY());
	}

	/** 画面上提示框（MessageBox）里正显示和排着的提示 */
	protected static List<String> messages() throws Exception {
		List<String> texts = new ArrayList<String>();
		// Reads the box's inner field m and both of its vectors, list and render. toArray copies
		// each vector before the loop, and each entry's text object holds the shown string.
		Object box = field(HD.messagebox.MessageBox.class, HD.messagebox.MessageBox.getInstance(), "m");
		for (String list : new String[] { "list", "render" }) {
			for (Object m : ((Vector<?>) field(box.getClass(), box, list)).toArray()) {
				Object text = field(m.getClass(), m, "text");
				texts.add((String) field(text.getClass(), text, "text"));
			}
		}
		return texts;
	}

	/** 画面上有一条含 text 的提示 */
	protected static Callable<Boolean> message(final String text) {
		// Returned as a condition for until, so all messages are scanned again on every poll.
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (String t : messages()) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** 桌面上类名为 name 的模块（内部类也算），没有时为 null */
	protected static Object module(String name) throws Exception {
		for (Object m : desktop()) {
			// Compares simple names, so nested classes match by their own name and classes that
			// are not imported can still be found.
			if (m.getClass().getSimpleName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	/** 在游戏的逻辑坐标 (x, y) 上点一下屏幕 */
	protected void tapGame(int x, int y) throws Exception {
		// Game coordinates are in GameCanvas.width units and the device takes 1280-wide
		// coordinates. For example, with a width of 1440, x = 720 becomes 720 × 1280 / 1440 = 640.
		float s = 1280f / GameCanvas.width;
		phone.command("tap " + x * s + " " + y * s);
	}

	/** 服务器列表滑入以后点服务器：盖着的记录淡出前点击不算，再点 */
	protected void chooseServer() throws Exception {
		// Until ModuleServer exists, the gateway's server list is tapped once it has finished
		// loading. After that, the wait ends only when isEntered is true.
		until("server bars", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ModuleServer bars = beginModule(ModuleServer.class);
				if (bars != null) {
					// 滑入结束才接受点击
					return (Boolean) field(ModuleServer.class, bars, "isEntered");
				}
				if (Begin.gateway != null && Begin.gateway.serverList.finish()) {
					phone.command("tap 640 400");
					phone.pass(500);
				}
				return false;
			}
		}, 60000);
		// Sent once after the slide-in has finished, because earlier taps would not count.
		phone.command("tap 800 235");
	}

	/** 角色列表有 n 个角色，滑入结束、接受点击 */
	protected static Callable<Boolean> roleList(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ModuleEnter list = beginModule(ModuleEnter.class);
				// Returns false while the create screen is on the desktop, so a list behind it
				// does not count.
				if (list == null || desktop(CreateRoleScreen.class) != null) {
					return false;
				}
				Role[] roles = desktop(Begin.class).getRole();
				// keyLocked being true means the list is not taking input yet. The role array must
				// also be non-null and hold exactly n roles.
				return !(Boolean) field(ModuleEnter.class, list, "keyLocked") && roles != null && roles.length == n;
			}
		};
	}

	/** 从桌面的启动界面开机，经九游登录、选服务器，到空的角色列表 */
	protected void bootToEmptyRoleList() throws Exception {
		phone.boot(null);
		phone.pass(500);
		phone.command("button 跳过");
		chooseServer();
		until("empty role list", roleList(0), 15000);
	}

	/** 在空的角色列表上创建名叫 name 的角色：空卡片上的按钮，输入名字，创建 */
	protected void createRoleOnEmptyList(String name) throws Exception {
		tapUntil("create screen", "tap 315 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(CreateRoleScreen.class) != null;
			}
		});
		tapUntil("name field", "tap 283 200", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The name field is an EditText in the device's top activity; finding it means the
				// input dialog is open.
				return phone.top().get().findViewById(R.id.normal_input_edittext) != null;
			}
		});
		// Types the name, closes the input dialog with its button, then taps create. Success is
		// seen as exactly one role on the list.
		phone.command("type " + name);
		phone.command("button 确定");
		phone.command("tap 222 576");
		until("new role on the list", roleList(1), 15000);
	}

	/** 角色列表上开始第一个角色：进入城镇，换图结束，新手教学的询问出来 */
	protected void startFirstRoleIntoTown() throws Exception {
		tapUntil("start", "tap 244 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Either module on the desktop shows that the start tap was accepted.
				return desktop(LockScreen.class) != null || desktop(MapManage.class) != null;
			}
		});
		until("town map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// A null getChangeMap means no map change is running. The new-hand prompt
				// appearing is the last sign this flow waits for.
				return m != null && m.getChangeMap() == null && desktop(NewHandRequestScreen.class) != null;
			}
		}, 40000);
	}

	/** 新角色先看到的新手教学询问：跳过 */
	protected void skipNewhandPrompt() throws Exception {
		tapUntil("newhand prompt closed", "tap 870 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NewHandRequestScreen.class) == null;
			}
		});
	}
}
