package A.begin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import A.GameQueue;
import A.MergeScreen;
import A.begin.music.MusicModule;
import A.begin.module.server.ModuleServer;
import HD.rolemove.RunThread;
import HD.screen.AgeAppropriateScreen;
import HD.screen.newtype.GameGuide;
import android.app.AlertDialog;
import device.JobTest;
import toolPack.Record;
import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * 开始和账号的其余几件事：九游登录时账号先要激活、再排队；角色列表上解锁旧服角色（留原名），合服界面转来另一个同名的
 * 旧服角色（先给空名字，再给新名字），删除角色（先输错字），回到服务器列表看适龄提示、帮助、音量，再登录；进城以后的
 * 实名推送（移动限制重置、认证状态、认证或退出），返回键的退出询问，账号在别处登录时的强制退出。
 * 替身服务器的设定：新账号未激活、前面排着两人、在两个旧服上各有一个叫老兵的角色、进城 5 秒后问未认证的账号。
 */
public class RoleAccountJobTest extends JobTest {

	/** 替身服务器带着这几项设定启动 */
	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("gameserver.inactive", "true");
		System.setProperty("gameserver.queue", "2");
		System.setProperty("gameserver.oldRoles", "旧服一/老兵/1/20,旧服二/老兵/4/30");
		System.setProperty("gameserver.certify", "5");
		JobTest.startServer();
	}

	/** 九游账号在服务器上的名字 */
	private static String account;

	private static Properties state() throws Exception {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(server.state), "UTF-8")) {
			p.load(in);
		}
		return p;
	}

	/** 状态文件里名叫 name 的角色属于的账号，没有这个角色时为 null */
	private static String owner(String name) throws Exception {
		Properties p = state();
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (name.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + ".account");
			}
		}
		return null;
	}

	/** 服务器日志里游戏连接上有 text 的行数 */
	private static int seen(String text) throws Exception {
		int n = 0;
		for (String line : Files.readAllLines(server.log.toPath(), StandardCharsets.UTF_8)) {
			if (line.contains(" game#") && line.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** 显示着的对话框（标题和消息），没有时为 null */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}

	private void alertShows(final String text) throws Exception {
		until("dialog " + text, asks(text), 15000);
	}

	private static Callable<Boolean> asks(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return alert() != null && alert().contains(text);
			}
		};
	}

	private void alertGone() throws Exception {
		until("dialog closed", new Callable<Boolean>() {
			public Boolean call() {
				return alert() == null;
			}
		}, 5000);
	}

	private Callable<Boolean> shown(final Class<?> c, final boolean shown) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (desktop(c) != null) == shown;
			}
		};
	}

/** 开机一次，依次做每一件事 */
	@Test
	public void startAndAccountJobs() throws Exception {
		s01_loginIsActivatedThenQueued();
		s02_unlockOldRoleKeepsItsName();
		s03_mergeScreenMovesOldRoleUnderNewName();
		s04_deleteRoleOnlyWithTheWordDelete();
		s05_backToServerList();
		s06_ageNotice();
		s07_helpAndVolume();
		s08_loginAgainQueues();
		s09_realNamePushesInTown();
		s10_backKeyAsksBeforeExit();
		s11_loginElsewhereEndsThisGame();
	}

	private void s01_loginIsActivatedThenQueued() throws Exception {
		phone.boot(null);
		phone.pass(500);
		phone.command("button 跳过");
		chooseServer();
		// 登录答“未激活”，游戏发激活再登录；再答“排队”，排队画面轮询到轮到为止
		final boolean[] queued = { false };
		until("role list with the two old-server roles", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				queued[0] |= desktop(GameQueue.class) != null;
				return roleList(2).call();
			}
		}, 40000);
		assertTrue(queued[0]);
		assertNull(desktop(GameQueue.class));
		Properties p = state();
		account = p.getProperty("account.1.name");
		assertTrue(account.startsWith("68_"));
		assertEquals(1, seen("activated " + account));
		assertEquals(1, seen(account + " out of the queue"));
		assertNull(p.getProperty("data.account." + account + ".inactive"));
		assertEquals("老兵", desktop(Begin.class).getRole()[0].name);
		assertEquals("老兵", desktop(Begin.class).getRole()[1].name);
	}

	private void s02_unlockOldRoleKeepsItsName() throws Exception {
		// 第一张卡片是旧服一的老兵：解锁，这个服务器上没有老兵，留原名
		tapUntil("unlocked", "tap 315 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return owner("老兵") != null;
			}
		});
		assertEquals(account, owner("老兵"));
		until("role list again", roleList(2), 15000);
		assertNull(state().getProperty("data.account." + account + ".old.旧服一/老兵"));
		assertNotNull(state().getProperty("data.account." + account + ".old.旧服二/老兵"));
	}

	private void s03_mergeScreenMovesOldRoleUnderNewName() throws Exception {
		int asked = seen("<- 166");
		tapUntil("merge screen", "tap 1025 30", shown(MergeScreen.class, true));
		phone.pass(1500);
		// 左边只剩旧服二：点它，右边是它的老兵
		phone.command("tap 430 240");
		phone.pass(1500);
		assertEquals(asked + 2, seen("<- 166"));
		// 解锁：老兵这个名字已经有了，问新名字；空名字什么也不发
		phone.command("tap 883 537");
		alertShows("请输入新的名称");
		phone.command("button 确定");
		alertGone();
		phone.pass(1000);
		assertEquals(asked + 3, seen("<- 166"));
		phone.command("tap 883 537");
		alertShows("请输入新的名称");
		phone.command("type 老将");
		phone.command("button 确定");
		until("moved as 老将", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return owner("老将") != null;
			}
		}, 10000);
		assertEquals(account, owner("老将"));
		assertNull(state().getProperty("data.account." + account + ".old.旧服二/老兵"));
		until("back on the role list", shown(MergeScreen.class, false), 5000);
		until("role list 老兵, 老将", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return roleList(2).call() && "老将".equals(desktop(Begin.class).getRole()[1].name);
			}
		}, 15000);
	}

	private void s04_deleteRoleOnlyWithTheWordDelete() throws Exception {
		assertEquals("老将", desktop(Begin.class).getRole()[1].name);
		tapUntil("delete asks for the word", "tap 1026 399", asks("DELETE"));
		phone.command("type delete");
		phone.command("button 确定");
		alertGone();
		phone.pass(1000);
		assertEquals(0, seen("<- 11 "));
		assertEquals(account, owner("老将"));
		tapUntil("delete asks for the word", "tap 1026 399", asks("DELETE"));
		phone.command("type DELETE");
		phone.command("button 确定");
		until("deleted", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return owner("老将") == null;
			}
		}, 10000);
		until("role list of one", roleList(1), 15000);
	}

	private void s05_backToServerList() throws Exception {
		tapUntil("server list", "tap 925 30", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ModuleServer bars = beginModule(ModuleServer.class);
				return bars != null && (Boolean) field(ModuleServer.class, bars, "isEntered");
			}
		});
	}

	private void s06_ageNotice() throws Exception {
		tapUntil("age notice", "tap 1222 688", shown(AgeAppropriateScreen.class, true));
		tapUntil("age notice closed", "tap 918 189", shown(AgeAppropriateScreen.class, false));
	}

	private void s07_helpAndVolume() throws Exception {
		tapUntil("help", "tap 1043 30", shown(GameGuide.class, true));
		tapUntil("help closed", "tap 1183 171", shown(GameGuide.class, false));
		tapUntil("volume", "tap 1163 30", shown(MusicModule.class, true));
		phone.pass(500);
		// 减号：关掉声音，记下 0
		phone.command("tap 403 375");
		until("volume off kept", new Callable<Boolean>() {
			public Boolean call() {
				return Record.getRmsState("ConfigMusic") && Record.loadDate("ConfigMusic", (byte) 1, 1) == 0;
			}
		}, 5000);
		tapUntil("volume closed", "tap 870 360", shown(MusicModule.class, false));
	}

	private void s08_loginAgainQueues() throws Exception {
		chooseServer();
		until("role list of one", roleList(1), 40000);
		assertEquals(2, seen(account + " out of the queue"));
		assertEquals(1, seen("activated "));
	}

	private void s09_realNamePushesInTown() throws Exception {
		startFirstRoleIntoTown();
		// 进城：移动限制重置（10），认证状态（2：未认证），5 秒后问认证或退出（9）
		assertNotNull(field(RunThread.class, null, "instance"));
		assertFalse(CertificationActivity.isCertification);
		alertShows("实名认证");
		phone.command("button 认证");
		alertGone();
		assertTrue(CertificationActivity.isCertificationAgain);
	}

	private void s10_backKeyAsksBeforeExit() throws Exception {
		phone.command("key back");
		alertShows("是否退出游戏");
		phone.command("button 取消");
		alertGone();
		assertTrue(phone.top().get() instanceof GameActivity);
	}

	private void s11_loginElsewhereEndsThisGame() throws Exception {
		// 另一个客户端用同一个九游会话登录，排过队以后登录成功
		try (Socket s = new Socket(System.getProperty("gameserver.bind", "127.0.0.1"), 15000)) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeByte(3);
			d.writeUTF(String.valueOf((char) 68));
			d.writeUTF(Begin.getAccountName());
			d.writeUTF(GameActivity.getSDK().getToken());
			out.writeShort(b.size() + 1);
			out.writeByte(9);
			out.write(b.toByteArray());
			boolean in_ = false;
			while (!in_) {
				byte[] f = new byte[in.readUnsignedShort()];
				in.readFully(f);
				if (f[0] == 1 && f[1] == 1 || f[0] == 2) {
					out.writeShort(1);
					out.writeByte(2);
				}
				in_ = f[0] == 1 && f[1] == 0;
			}
			alertShows("您的账号已在别处登录");
		}
	}
}
