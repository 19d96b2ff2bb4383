/*
 * Runs one end-to-end client session against a game server process, with scenarios that must run
 * in a fixed order on the shared client and the shared server field. A role is created and brought
 * into town. After that, a GM order is sent, two same-named animations are checked, and the server
 * kicks the client. Next a request goes unanswered, and the server quits and restarts with lowered
 * HP and MP. Last, the server quits for good before a login attempt. Helpers find desktop modules
 * by class name, read the server's properties state file, and count live Net reader threads.
 */
package other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.microedition.io.ConnectionS;

import org.junit.Test;

import A.begin.Begin;
import HD.screen.figure.screen.FigureScreen;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import device.GameServerProcess;
import device.JobTest;
import main.GameManage;
import map.MapManage;
import master.MasterScreen;
import npc.RoleManage;
import torveRo.Net;
import ysj.sdk.SDK;

/**
 * 连接的一生和排队的状态推送：服务器让客户端下线（3），回到封面、重新登录干干净净；请求 30 秒没有回应，转圈关掉连接；
 * 服务器中途离开又回来，受了伤的角色在地图上回复生命和魔力（-111 子类型 13）；服务器不在时，网关按序试过备用地址，
 * 然后是无法连接的画面。GM 指令台没有入口，只看它的一段：指令名经 MasterScreen 到 MasterOrder 编号，发出 -2。
 */
public class ConnectionJobTest extends JobTest {

	/**
	 * The same name creates the role, addresses the server console commands, and finds the role's
	 * entries in the state file.
	 */
	private static final String NAME = "阿力";

	/** 桌面上类名是 name 的模块（各个断线画面都是私有内部类） */
	private static boolean shown(String name) throws Exception {
		for (Object m : desktop()) {
			if (m.getClass().getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Properties state() throws Exception {
		Properties p = new Properties();
		// The reader is opened as UTF-8 because Properties.load(InputStream) would decode as
		// ISO-8859-1 and garble the Chinese role name.
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(server.state), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	/** 状态文件里这个角色的前缀 role.N. */
	private static String role(Properties p) {
		// Indices are scanned from 0 and the scan stops at the first missing role.N.name, so roles
		// after a gap are never found.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return "role." + i + ".";
			}
		}
		throw new AssertionError("no role " + NAME);
	}

	/** 正在跑 torveRo.Net 读线程的个数 */
	private static int netThreads() {
		int n = 0;
		// The break stops a thread from being counted twice when Net.run appears in more than one
		// of its frames.
		for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : st) {
				if (e.getClassName().equals(Net.class.getName()) && e.getMethodName().equals("run")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** 断线的提示框上点确定，回到封面 */
	private void confirmBackToCover(final String screen) throws Exception {
		// The confirm spot is tapped again until the break screen is gone and the cover (Begin) is
		// on the desktop.
		tapUntil("back to the cover", "tap 640 420", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !shown(screen) && desktop(Begin.class) != null;
			}
		});
	}

	/** 封面上再登录：选服务器，角色列表上开始，进城镇 */
	private void loginAgain() throws Exception {
		chooseServer();
		until("role list", roleList(1), 15000);
		tapUntil("start", "tap 244 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MapManage.class) != null;
			}
		});
		until("town map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// The check waits until the map change is finished and the NPC table holds key
				// "1001", so the town has loaded and not just the map module.
				return m != null && m.getChangeMap() == null && RoleManage.npcHash != null
						&& RoleManage.npcHash.get("1001") != null;
			}
		}, 40000);
	}

	@Test
	public void connectionLifeCycle() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();

		// The order matters: the regeneration step replaces the server process, and the last step
		// quits the server without restarting it.
		gmConsoleReachesTheWire();
		twoPicturesOfOneName();
		serverClosesTheClient();
		requestWithoutAnswerCloses();
		serverGoesAwayAndRegeneration();
		serverGoneBeforeLogin();
	}

	/** GM 指令台没有入口；它的一段接得上：指令名经 MasterScreen 找到 MasterOrder32，发出 -2 {32, 名字}；比发送缓冲大的也一样 */
	private void gmConsoleReachesTheWire() throws Exception {
		new MasterScreen().readString("查看背包信息 " + NAME);
		// The log shows the order byte -2 as its unsigned value 254.
		until("GM order on the wire", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// 1 字节编号 + 2 字节长度 + UTF(2 + 6)
				return new String(Files.readAllBytes(server.log.toPath()), StandardCharsets.UTF_8).contains("<- 254 (11 B)");
			}
		}, 5000);
		// 发送缓冲用 Net 要的 4 KB：比它大的一条分段发出，服务器照样读到这一条（名字 n 字节，1 + 2 + 2 + n）
		Socket socket = ((ConnectionS) field(Net.class, GameManage.net, "st")).innerSocket;
		// The send buffer size is only a hint, so the real size is read back and used for the name
		// length.
		socket.setSendBufferSize(4096);
		final int n = socket.getSendBufferSize();
		// A name of n ASCII characters makes the packet 1 + 2 + 2 + n bytes. With n = 4096 the log
		// should show 4101 B.
		new MasterScreen().readString("查看背包信息 " + new String(new char[n]).replace('\0', 'a'));
		until("long GM order on the wire", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new String(Files.readAllBytes(server.log.toPath()), StandardCharsets.UTF_8).contains("<- 254 (" + (n + 5) + " B)");
			}
		}, 5000);
	}

	/** 两个玩家一起进来时头上的同名动画（log.img，每帧停 3 下）每下各走一次：两个都在第 3 下翻到下一帧 */
	private void twoPicturesOfOneName() {
		// If both pictures shared one counter, the fourth run (at tick 2) would already flip the
		// frame and the tick-2 assertion would fail.
		Picture2 a = PictureControl.getPicture("/res/source/log.img"), b = PictureControl.getPicture("/res/source/log.img");
		for (int tick = 1; tick <= 3; tick++) {
			a.run();
			b.run();
			assertEquals(tick < 3 ? 0 : 1, a.getFrame());
			assertEquals(tick < 3 ? 0 : 1, b.getFrame());
		}
	}

	/** 服务器让客户端下线；回到封面后上一次的连接、地图、角色都不在了，再登录干干净净 */
	private void serverClosesTheClient() throws Exception {
		// The old Net is kept to check that it was replaced and that its connect flag was cleared.
		final Net before = GameManage.net;
		server.console("close " + NAME);
		final String kicked = "HD.InherentOrder$ConnectBreakedReply$BreakConnectScreen";
		until("kicked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown(kicked);
			}
		}, 10000);
		confirmBackToCover(kicked);
		assertNull(desktop(MapManage.class));
		assertNull(MapManage.role);
		assertNull(RoleManage.npcHash);
		assertNull(MapManage.emload);
		assertNotSame(before, GameManage.net);
		assertFalse((Boolean) field(Net.class, before, "connect"));
		// 剩下的读线程只有封面的网关连接
		until("the old reader thread ended", new Callable<Boolean>() {
			public Boolean call() {
				// The limit is one, not zero, because the cover's gateway connection has its own
				// Net reader thread.
				return netThreads() <= 1;
			}
		}, 5000);

		loginAgain();
		// Exactly one MapManage shows that the map from before the kick did not survive the new
		// login.
		assertEquals(1, desktop().stream().filter(m -> m instanceof MapManage).count());
		assertEquals(NAME, MapManage.role.name);
		// The server's state counts this second entry into town.
		assertEquals("2", state().getProperty(role(state()) + "logins"));
	}

	/** 请求没有回应：人物窗口的转圈 30 秒后关掉连接，断线提示，回到封面 */
	private void requestWithoutAnswerCloses() throws Exception {
		server.console("stall " + NAME);
		tapUntil("figure window", "tap 998 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(FigureScreen.class) != null;
			}
		});
		// A non-null later field means the window is waiting on the unanswered request behind its
		// spinner.
		assertTrue(desktop(FigureScreen.class).later != null);
		long start = System.currentTimeMillis();
		final String broken = "main.LinkInfo$BreakConnectScreen";
		until("connection closed after the spinner", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown(broken);
			}
		}, 45000);
		// The elapsed time must be at least 29000 ms (one second of slack under 30 s), so a close
		// that comes too early fails.
		assertTrue(System.currentTimeMillis() - start >= 29000);
		confirmBackToCover(broken);
		loginAgain();
	}

	/**
	 * 服务器中途离开：断线提示。它不在时角色的生命和魔力少了（代替一场战斗），服务器回来，再登录；
	 * 地图上每 5 秒回复十分之一，系统频道说"生命恢复"，直到满，服务器的状态里也满了
	 */
	private void serverGoesAwayAndRegeneration() throws Exception {
		server.console("quit");
		final String broken = "main.LinkInfo$BreakConnectScreen";
		until("server gone, connection broken", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.gone() && shown(broken);
			}
		}, 10000);
		Properties p = state();
		String r = role(p);
		// The state is edited while no server is running, so the new process starts from HP 40 and
		// MP 20.
		p.setProperty(r + "hp", "40");
		p.setProperty(r + "mp", "20");
		try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(server.state), StandardCharsets.UTF_8)) {
			p.store(out, null);
		}
		File state = server.state;
		// Reassigning the shared server field makes later steps and console commands talk to the
		// restarted process.
		server = new GameServerProcess(state);
		confirmBackToCover(broken);
		loginAgain();

		// At a tenth per 5 s tick, HP goes 40 → 100 in six steps of 10 and MP goes 20 → 50 in six
		// steps of 5, about 30 s, which fits the 60000 ms wait.
		until("regenerated", new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.hp == 100 && MapManage.role.mp == 50;
			}
		}, 60000);
		boolean told = false;
		for (Object o : ChatManage.getChatList(ChatManage.CHAT_SYSTEM)) {
			told |= ((ChatString) o).getContext().contains("生命恢复");
		}
		assertTrue(told);
		// The file is read again to show the server also saved the regenerated values.
		p = state();
		assertEquals("100", p.getProperty(r + "hp"));
		assertEquals("50", p.getProperty(r + "mp"));
	}

	/** 易犯的错：服务器不在就去登录——网关先试固定地址，再按序试备用地址，最后是无法连接的画面 */
	private void serverGoneBeforeLogin() throws Exception {
		// The server is not restarted here, so any login after this point cannot connect.
		server.console("quit");
		final String broken = "main.LinkInfo$BreakConnectScreen";
		until("server gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.gone() && shown(broken);
			}
		}, 10000);
		confirmBackToCover(broken);
		// The wait is long because each gateway address must fail in turn before the screen
		// appears.
		until("no gateway reached", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown("gateway.Gateway$InfoEvent$BreakConnectScreen");
			}
		}, 60000);
		// 备用地址表的两项都试过了（确定会退出游戏，不点）
		assertEquals(1, SDK.ADDRESSINDEX);
	}
}
