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
import engineModule.Manage;
import npc.Role;

/**
 * 做一件事的测试的底子：替身服务器跑在自己的进程里，手机是替身设备，看 Manage 桌面上的模块、等画面、走到角色列表。
 */
@RunWith(AppRunner.class)
public abstract class JobTest {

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

	protected static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Manage 桌面上所有的模块 */
	protected static List<Object> desktop() throws Exception {
		List<Object> modules = new ArrayList<Object>();
		synchronized (Manage.class) {
			Vector desktop = (Vector) field(Manage.class, null, "desktop");
			for (int i = 0; desktop != null && i < desktop.size(); i++) {
				modules.addAll((Vector) desktop.elementAt(i));
			}
		}
		return modules;
	}

	/** 桌面上 c 类的模块，没有时为 null */
	protected static <T> T desktop(Class<T> c) throws Exception {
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
		Vector modules = begin == null ? new Vector() : (Vector) field(Begin.class, begin, "vecModule");
		for (int i = 0; i < modules.size(); i++) {
			if (c.isInstance(modules.elementAt(i))) {
				return c.cast(modules.elementAt(i));
			}
		}
		return null;
	}

	protected void until(String what, Callable<Boolean> done, long ms) throws Exception {
		assertTrue(what, phone.until(done, ms));
	}

	/** 服务器列表滑入以后点服务器：盖着的记录淡出前点击不算，再点 */
	protected void chooseServer() throws Exception {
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
		phone.command("tap 800 235");
	}

	/** 角色列表有 n 个角色，滑入结束、接受点击 */
	protected static Callable<Boolean> roleList(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ModuleEnter list = beginModule(ModuleEnter.class);
				if (list == null || desktop(CreateRoleScreen.class) != null) {
					return false;
				}
				Role[] roles = desktop(Begin.class).getRole();
				return !(Boolean) field(ModuleEnter.class, list, "keyLocked") && roles != null && roles.length == n;
			}
		};
	}
}
