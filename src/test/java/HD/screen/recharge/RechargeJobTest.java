package HD.screen.recharge;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.enter.newenter.CreateRoleScreen;
import A.begin.module.server.ModuleServer;
import HD.newhand.NewHandRequestScreen;
import HD.screen.component.PropAmountScreen;
import HD.screen.recharge.screen.NormalRecharge;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.screen.recharge.screen.RechargeScreen;
import JObject.JObject;
import device.AppRunner;
import device.Device;
import device.GameServerProcess;
import engineModule.GameCanvas;
import engineModule.Manage;
import map.MapManage;
import telderen.game.main.R;

/**
 * 充值：在地图上点充值，服务器的商品列出来，买一个，服务器下单，经九游支付回来是未支付（支付界面关闭）。
 */
@RunWith(AppRunner.class)
public class RechargeJobTest {

	private static GameServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new GameServerProcess();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private Device phone;
	/** 游戏打印的文字（同时照常输出） */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** 桌面上 c 类的模块，没有时为 null */
	private static <T> T desktop(Class<T> c) throws Exception {
		synchronized (Manage.class) {
			Vector desktop = (Vector) field(Manage.class, null, "desktop");
			for (int i = 0; desktop != null && i < desktop.size(); i++) {
				Vector fold = (Vector) desktop.elementAt(i);
				for (int j = 0; j < fold.size(); j++) {
					if (c.isInstance(fold.elementAt(j))) {
						return c.cast(fold.elementAt(j));
					}
				}
			}
		}
		return null;
	}

	/** 开始画面里 c 类的模块，没有时为 null */
	private static Object shown(Class<?> c) throws Exception {
		Begin begin = desktop(Begin.class);
		Vector modules = begin == null ? new Vector() : (Vector) field(Begin.class, begin, "vecModule");
		for (int i = 0; i < modules.size(); i++) {
			if (c.isInstance(modules.elementAt(i))) {
				return modules.elementAt(i);
			}
		}
		return null;
	}

	private void until(String what, Callable<Boolean> done, long ms) throws Exception {
		assertTrue(what, phone.until(done, ms));
	}

	/** 点到 done 成立为止 */
	private void tapUntil(String what, final String tap, final Callable<Boolean> done) throws Exception {
		until(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (done.call()) {
					return true;
				}
				phone.command(tap);
				phone.pass(300);
				return false;
			}
		}, 10000);
	}

	private boolean printed(String s) {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8).contains(s);
	}

	@Test
	public void purchaseFromTheMapComesBackUnpaid() throws Exception {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true, "UTF-8"));
		phone = new Device();
		phone.boot(null);
		phone.pass(500);
		phone.command("button 跳过");
		until("server bars", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object bars = shown(ModuleServer.class);
				if (bars != null) {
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
		until("role list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object list = shown(ModuleEnter.class);
				return list != null && !(Boolean) field(ModuleEnter.class, list, "keyLocked");
			}
		}, 15000);

		// 建一个角色，开始，进城，跳过新手教学
		tapUntil("create screen", "tap 315 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(CreateRoleScreen.class) != null;
			}
		});
		tapUntil("name field", "tap 283 200", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get().findViewById(R.id.normal_input_edittext) != null;
			}
		});
		phone.command("type 阿力");
		phone.command("button 确定");
		phone.command("tap 222 576");
		until("new role", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(CreateRoleScreen.class) == null && desktop(Begin.class).getRole().length == 1;
			}
		}, 15000);
		tapUntil("start", "tap 244 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MapManage.class) != null;
			}
		});
		until("town", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NewHandRequestScreen.class) != null;
			}
		}, 40000);
		tapUntil("newhand prompt closed", "tap 870 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NewHandRequestScreen.class) == null;
			}
		});

		// 地图上的充值按钮：商品列表到了，等待画面撤掉
		tapUntil("recharge screen", "tap 951 43", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RechargeBaseScreen.class) != null;
			}
		});
		final RechargeBaseScreen base = desktop(RechargeBaseScreen.class);
		until("goods listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(RechargeBaseScreen.class, base, "later") == null;
			}
		}, 15000);
		NormalRecharge shop = (NormalRecharge) field(RechargeScreen.class,
				field(RechargeBaseScreen.class, base, "screen"), "connect");
		assertTrue(shop.propList.size() == 5);

		// 点第三件（50宝石），确认数量 1
		JObject goods = (JObject) shop.propList.elementAt(2);
		float s = 1280f / GameCanvas.width;
		phone.command("tap " + goods.getMiddleX() * s + " " + goods.getMiddleY() * s);
		until("amount screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropAmountScreen.class) != null;
			}
		}, 5000);
		tapUntil("confirmed", "tap 753 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropAmountScreen.class) == null;
			}
		});

		// 服务器下了第 1 号订单；九游支付以未支付（支付界面关闭）回到游戏的接收者
		until("unpaid", new Callable<Boolean>() {
			public Boolean call() {
				return printed("支付界面关闭: callback orderInfo = 'orderId':'0010000000001'");
			}
		}, 10000);
		assertTrue(printed("AMOUNT:5.00"));
		assertTrue(new String(Files.readAllBytes(server.log.toPath()), StandardCharsets.UTF_8)
				.contains("recharge order 0000000001: 1 x 9201"));
		assertTrue(desktop(RechargeBaseScreen.class) != null);
	}
}
