package A.begin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import A.begin.module.enter.ModuleEnter;
import A.begin.module.server.ModuleServer;
import EvsaRen.StartCover;
import device.AppRunner;
import device.Device;
import device.GameServerProcess;
import engineModule.Manage;
import gateway.ServerData;
import telderen.game.jiuyou.main.uc.SDKActivity;
import ysj.main.GameActivity;
import ysj.main.HealthAdvice;

/**
 * 开始：从桌面的启动界面进入，经九游登录，到替身服务器上的角色列表。
 */
@RunWith(AppRunner.class)
public class StartJobTest {

	private static GameServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new GameServerProcess();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** 依次出现在桌面上的模块（类名不重复） */
	private final List<Class<?>> shown = new ArrayList<Class<?>>();
	private Begin begin;

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** 记下 Manage 桌面上所有的模块 */
	private void look() throws Exception {
		synchronized (Manage.class) {
			Vector desktop = (Vector) field(Manage.class, null, "desktop");
			for (int i = 0; desktop != null && i < desktop.size(); i++) {
				Vector fold = (Vector) desktop.elementAt(i);
				for (int j = 0; j < fold.size(); j++) {
					Object m = fold.elementAt(j);
					if (!shown.contains(m.getClass())) {
						shown.add(m.getClass());
					}
					if (m instanceof Begin) {
						begin = (Begin) m;
					}
				}
			}
		}
	}

	/** 开始画面里 c 类的模块，没有时为 null */
	private Object shows(Class<?> c) throws Exception {
		Vector modules = (Vector) field(Begin.class, begin, "vecModule");
		for (int i = 0; i < modules.size(); i++) {
			if (c.isInstance(modules.elementAt(i))) {
				return modules.elementAt(i);
			}
		}
		return null;
	}

	@Test
	public void launcherToRoleList() throws Exception {
		final Device phone = new Device();
		phone.boot(null);
		assertTrue(phone.top().get() instanceof SDKActivity);
		phone.pass(500);
		phone.command("button 跳过");

		assertTrue("game activity", phone.until(new Callable<Boolean>() {
			public Boolean call() {
				return phone.top().get() instanceof GameActivity;
			}
		}, 10000));
		assertTrue("server list", phone.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				look();
				return shown.contains(Start.class) && Begin.gateway.serverList.finish();
			}
		}, 40000));
		ServerData listed = (ServerData) Begin.gateway.serverList.getData().elementAt(0);
		assertEquals("测试服", listed.getServerName());

		// 服务器列表到了以后点一下屏幕：盖着的记录淡出前点击不算，再点
		assertTrue("server bars", phone.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				look();
				Object bars = shows(ModuleServer.class);
				if (bars != null) {
					// 滑入结束才接受点击
					return (Boolean) field(ModuleServer.class, bars, "isEntered");
				}
				phone.command("tap 640 400");
				phone.pass(500);
				return false;
			}
		}, 15000));
		phone.command("tap 800 235");
		assertTrue("role list", phone.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				look();
				return begin.getRole() != null && shows(ModuleEnter.class) != null;
			}
		}, 15000));

		// 经过的画面依次是健康忠告、封面、开始（检查更新、开始）
		List<Class<?>> path = Arrays.<Class<?>> asList(HealthAdvice.class, StartCover.class, Begin.class,
				CheckUpdata.class, Start.class);
		shown.retainAll(path);
		assertEquals(path, shown);
		// 九游登录给了会话号
		assertFalse(GameActivity.getSDK().getToken().isEmpty());
	}
}
