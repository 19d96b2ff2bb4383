/*
 * A single JUnit test boots the app once against the test server and runs steps s01 to s14 in a
 * fixed order. Each step depends on the screens and server data left by the previous one, and the
 * static account set in s02 is read by later steps. Checks poll with until and tapUntil from
 * JobTest. They read the server's state file through state and owner, count matching lines in its
 * log through seen, and find dialogs and views through Robolectric shadows. Calling the steps from
 * one method keeps them from depending on JUnit's method order.
 */
package A.begin;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

import A.GameQueue;
import A.MergeScreen;
import A.begin.music.MusicModule;
import A.begin.module.server.ModuleServer;
import other.WarningScreen;
import telderen.game.main.R;
import HD.rolemove.RunThread;
import HD.screen.AgeAppropriateScreen;
import HD.screen.newtype.GameGuide;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import device.JobTest;
import toolPack.Record;
import torveRo.NetReply;
import main.GameManage;
import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * 开始和账号的其余几件事，用游戏自己的登录：金银岛先有警告，注册的账号登录时先要激活、再排队，进来后填实名认证；
 * 角色列表上解锁旧服角色（留原名），合服界面转来另一个同名的旧服角色（先给空名字，再给新名字），删除角色（先输错字），
 * 账号按钮里是存下的账号，用它再登录；回到服务器列表看监护链接、适龄提示、帮助、音量，再登录进城（移动限制重置、
 * 认证状态），要求再认证时从对话框去认证，返回键的退出询问，账号在别处登录时的强制退出。
 * 替身服务器的设定：服务器叫金银岛，新账号未激活、前面排着两人、在两个旧服上各有一个叫老兵的角色。
 */
public class RoleAccountJobTest extends JobTest {

	/** 替身服务器带着这几项设定启动 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Set before JobTest.startServer so the server reads them at start. Each entry of oldRoles
		// begins with an old server and a role name, matching the "old.旧服一/老兵" state keys checked
		// in s03 and s04.
		System.setProperty("gameserver.name", "金银岛");
		System.setProperty("gameserver.inactive", "true");
		System.setProperty("gameserver.queue", "2");
		System.setProperty("gameserver.oldRoles", "旧服一/老兵/1/20,旧服二/老兵/4/30");
		JobTest.startServer();
	}

	/** 九游账号在服务器上的名字 */
	private static String account;

	/**
	 * Re-reads the file on each call so polling sees the server's latest writes. It is read as
	 * UTF-8 because keys and values hold Chinese names.
	 */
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
		// Walks role.0.name, role.1.name and so on, stopping at the first missing index. For
		// example, with roles 0 老兵 and 1 老将, owner("老将") returns role.1.account, and a deleted
		// role no longer matches.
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
			// Only lines that contain " game#" count, and text is matched as a substring. So
			// seen("activated ") counts activations for any account.
			if (line.contains(" game#") && line.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** 显示着的对话框（标题和消息），没有时为 null */
	private static String alert() {
		// Only the most recent alert is considered. Because the result is "title|message", asks
		// can match text in either part.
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

	/**
	 * One predicate serves both directions: shown=false waits for the module to leave the desktop.
	 */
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
		s01_warningBeforeLogin();
		s02_registerThenActivatedQueuedAndCertified();
		s03_unlockOldRoleKeepsItsName();
		s04_mergeScreenMovesOldRoleUnderNewName();
		s05_deleteRoleOnlyWithTheWordDelete();
		s06_savedAccountLogsInAgain();
		s07_backToServerList();
		s08_guardianshipLink();
		s09_ageNotice();
		s10_helpAndVolume();
		s11_realNamePushesInTown();
		s12_certifyAgainFromTheDialog();
		s13_backKeyAsksBeforeExit();
		s14_loginElsewhereEndsThisGame();
	}

	/** 实名认证界面上填姓名和身份证，确定 */
	private void certify(String name, String id) throws Exception {
		// Assumes the top activity is the certification screen; callers first wait for that.
		Activity cert = phone.top().get();
		type(cert.findViewById(R.id.etName), name);
		type(cert.findViewById(R.id.etID), id);
		phone.command("button 确定");
	}

	/** 显示着的对话框里 id 的视图，没有时为 null */
	private static View view(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialogs that are not showing, or whose view is hidden, are skipped. This makes
			// loginDialog false once the login panel is dismissed for a sub-dialog.
			if (d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown()) {
				return d.findViewById(id);
			}
		}
		return null;
	}

	/** 在输入框 v 里输入 text（换掉原有的文字） */
	private void type(View v, String text) throws Exception {
		v.requestFocus();
		((EditText) v).selectAll();
		phone.command("type " + text);
	}

	private static Callable<Boolean> loginDialog() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.login_et_account) != null;
			}
		};
	}

	/** 服务器列表上点金银岛：先是警告，硬刚过去是登录框 */
	private void s01_warningBeforeLogin() throws Exception {
		phone.boot("ysj.main.GameActivity");
		chooseServer();
		until("warning", shown(WarningScreen.class, true), 10000);
		tapUntil("login dialog", "tap 750 489", loginDialog());
		assertNull(desktop(WarningScreen.class));
	}

	/** 注册 hero06；登录答未激活，激活后再登录答排队，排到了进来，服务器要实名：填成年人的身份证 */
	private void s02_registerThenActivatedQueuedAndCertified() throws Exception {
		phone.command("button 注册");
		until("register dialog", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.registered_et_username) != null;
			}
		}, 10000);
		type(view(R.id.registered_et_username), "hero06");
		type(view(R.id.registered_et_password), "pass06");
		type(view(R.id.registered_et_password_again), "pass06");
		phone.command("button 注册");
		until("login dialog again", loginDialog(), 10000);
		account = "hero06";
		phone.command("button 登录");
		// An array is used so the anonymous Callable can set it. The result is OR-ed on every poll
		// because the queue screen is gone by the time certification shows, so a check at the end
		// alone would miss it.
		final boolean[] queued = { false };
		until("certification", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				queued[0] |= desktop(GameQueue.class) != null;
				return phone.top().get() instanceof CertificationActivity;
			}
		}, 40000);
		assertTrue(queued[0]);
		// Exactly one activation and one queue exit show that the login went through the inactive
		// path and then the queue path once each.
		assertEquals(1, seen("activated hero06"));
		assertEquals(1, seen("hero06 out of the queue"));
		assertNull(state().getProperty("data.account.hero06.inactive"));
		certify("张三", "110101199001011237");
		until("certified, role list with the two old-server roles", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits for certification to close as well as the two-card list, so the role names
				// below are read from the refreshed list.
				return !(phone.top().get() instanceof CertificationActivity) && roleList(2).call();
			}
		}, 20000);
		assertEquals("张三", state().getProperty("account.1.realName"));
		assertEquals("110101199001011237", state().getProperty("account.1.idCard"));
		assertEquals("老兵", desktop(Begin.class).getRole()[0].name);
		assertEquals("老兵", desktop(Begin.class).getRole()[1].name);
	}

	private void s03_unlockOldRoleKeepsItsName() throws Exception {
		// 第一张卡片是旧服一的老兵：解锁，这个服务器上没有老兵，留原名
		tapUntil("unlocked", "tap 315 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return owner("老兵") != null;
			}
		});
		assertEquals(account, owner("老兵"));
		until("role list again", roleList(2), 15000);
		// Only the unlocked old-server entry is removed from the account's data; the second
		// server's entry stays for s04.
		assertNull(state().getProperty("data.account." + account + ".old.旧服一/老兵"));
		assertNotNull(state().getProperty("data.account." + account + ".old.旧服二/老兵"));
	}

	private void s04_mergeScreenMovesOldRoleUnderNewName() throws Exception {
		// Counts are taken relative to this baseline. Opening the merge screen and picking the
		// server adds 2. The unlock tap and the empty-name confirm together add just 1, which
		// shows the empty name sent nothing more.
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
		// After the move under the new name, the second old-server entry is gone as well.
		assertNull(state().getProperty("data.account." + account + ".old.旧服二/老兵"));
		until("back on the role list", shown(MergeScreen.class, false), 5000);
		until("role list 老兵, 老将", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return roleList(2).call() && "老将".equals(desktop(Begin.class).getRole()[1].name);
			}
		}, 15000);
	}

	private void s05_deleteRoleOnlyWithTheWordDelete() throws Exception {
		assertEquals("老将", desktop(Begin.class).getRole()[1].name);
		tapUntil("delete asks for the word", "tap 1026 399", asks("DELETE"));
		phone.command("type delete");
		phone.command("button 确定");
		alertGone();
		phone.pass(1000);
		// The trailing space keeps codes that start with 11 from matching. Zero such lines means
		// the lowercase word was rejected on the client and the role is still owned.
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

	/** 账号按钮：登录框里是上次登录存下的账号，用它再登录（又排一次队） */
	private void s06_savedAccountLogsInAgain() throws Exception {
		tapUntil("login dialog", "tap 935 30", loginDialog());
		// The field holds hero06 because COM_ENTER saved it in the "accountNormal" record after
		// the earlier successful login.
		assertEquals("hero06", ((EditText) view(R.id.login_et_account)).getText().toString());
		phone.command("button 登录");
		until("logged in again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A count of 2 proves this second login queued again; the check below proves that
				// no second activation happened.
				return seen("hero06 out of the queue") == 2 && roleList(1).call();
			}
		}, 40000);
		assertEquals(1, seen("activated "));
	}

	private void s07_backToServerList() throws Exception {
		tapUntil("server list", "tap 807 30", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ModuleServer bars = beginModule(ModuleServer.class);
				// The module's private isEntered flag is read through the field helper.
				return bars != null && (Boolean) field(ModuleServer.class, bars, "isEntered");
			}
		});
	}

	/** 服务器列表上的监护按钮：手机去打开家长监护的网页 */
	private void s08_guardianshipLink() throws Exception {
		tapUntil("page asked for", "tap 935 25", new Callable<Boolean>() {
			public Boolean call() {
				// phone.unopened collects intents the phone did not open, so the first one holds
				// the page that was asked for.
				return !phone.unopened.isEmpty();
			}
		});
		assertEquals("http://www.game.example/familysafety.html", phone.unopened.get(0).getDataString());
	}

	private void s09_ageNotice() throws Exception {
		tapUntil("age notice", "tap 1222 688", shown(AgeAppropriateScreen.class, true));
		tapUntil("age notice closed", "tap 918 189", shown(AgeAppropriateScreen.class, false));
	}

	private void s10_helpAndVolume() throws Exception {
		tapUntil("help", "tap 1043 30", shown(GameGuide.class, true));
		tapUntil("help closed", "tap 1183 171", shown(GameGuide.class, false));
		tapUntil("volume", "tap 1163 30", shown(MusicModule.class, true));
		phone.pass(500);
		// 减号：关掉声音，记下 0
		phone.command("tap 403 375");
		until("volume off kept", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the music setting is stored and slot 1 reads 0 after the minus tap.
				return Record.getRmsState("ConfigMusic") && Record.loadDate("ConfigMusic", (byte) 1, 1) == 0;
			}
		}, 5000);
		tapUntil("volume closed", "tap 870 360", shown(MusicModule.class, false));
	}

	/** 再登录进城：服务器重置移动限制（10），报认证状态（2：已认证） */
	private void s11_realNamePushesInTown() throws Exception {
		chooseServer();
		until("warning", shown(WarningScreen.class, true), 10000);
		tapUntil("login dialog", "tap 750 489", loginDialog());
		phone.command("button 登录");
		until("role list of one", roleList(1), 40000);
		// The flag is cleared first so the assertion after entering town proves that a push from
		// the server set it again.
		CertificationActivity.isCertification = false;
		startFirstRoleIntoTown();
		assertNotNull(field(RunThread.class, null, "instance"));
		assertTrue(CertificationActivity.isCertification);
	}

	/**
	 * 在城里要求再认证（214 子类型 9；替身服务器只对没实名的账号发，这个账号登录时已经认证过，这条由测试交给客户端的应答）：
	 * 对话框上点认证，实名认证打开，填另一个成年人：服务器记下
	 */
	private void s12_certifyAgainFromTheDialog() throws Exception {
		// Builds a subtype byte 9 and a UTF message, then hands them to the reply registered under
		// key "214" in the net's private hash map, bypassing the socket.
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(9);
		d.writeUTF("请重新实名认证");
		((NetReply) ((java.util.Map<?, ?>) get(GameManage.net, "hash")).get("214")).readData(new java.io.ByteArrayInputStream(b.toByteArray()));
		alertShows("请重新实名认证");
		phone.command("button 认证");
		until("certification", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get() instanceof CertificationActivity;
			}
		}, 10000);
		certify("李四", "110101198001011234");
		until("certified again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get() instanceof GameActivity && "李四".equals(state().getProperty("account.1.realName"));
			}
		}, 20000);
	}

	private void s13_backKeyAsksBeforeExit() throws Exception {
		phone.command("key back");
		alertShows("是否退出游戏");
		phone.command("button 取消");
		alertGone();
		assertTrue(phone.top().get() instanceof GameActivity);
	}

	/** 另一个客户端用同一个账号登录（排过队）：这边的游戏说账号在别处登录 */
	private void s14_loginElsewhereEndsThisGame() throws Exception {
		// A second raw client. Each frame is an unsigned short length that counts the type byte
		// plus the body, then the type byte, then the body. Type 1 carries the same account,
		// password and channel 0 as sendEnter.
		try (Socket s = new Socket(System.getProperty("gameserver.bind", "127.0.0.1"), 15000)) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeUTF("hero06");
			d.writeUTF("pass06");
			d.writeInt(0);
			out.writeShort(b.size() + 1);
			out.writeByte(1);
			out.write(b.toByteArray());
			boolean done = false;
			while (!done) {
				byte[] f = new byte[in.readUnsignedShort()];
				in.readFully(f);
				// f[1] is the first byte of a login reply, where COM_ENTER reads 1 as QUEUE and 0
				// as LOGIN. Queue frames and type-2 frames are answered with an empty type-2 frame
				// until a LOGIN answer ends the loop.
				if (f[0] == 1 && f[1] == 1 || f[0] == 2) {
					out.writeShort(1);
					out.writeByte(2);
				}
				done = f[0] == 1 && f[1] == 0;
			}
			// Asserted while the socket is still open, so the other login is still live when the
			// alert appears.
			alertShows("您的账号已在别处登录");
		}
	}
}
