/*
 * Boots from the launcher, skips the SDK start screen, waits for GameActivity and the finished
 * server list, then chooses the first server and waits for an empty role list. On every poll,
 * look() records each new module class on the desktop in order of first appearance. The recorded
 * path is then checked against the expected screens, and the SDK token is checked as non-empty.
 */
package A.begin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import EvsaRen.StartCover;
import device.JobTest;
import gateway.ServerData;
import telderen.game.jiuyou.main.uc.SDKActivity;
import ysj.main.GameActivity;
import ysj.main.HealthAdvice;

/**
 * 开始：从桌面的启动界面进入，经九游登录，到替身服务器上的角色列表。
 */
public class StartJobTest extends JobTest {

	/** 依次出现在桌面上的模块（类名不重复） */
	private final List<Class<?>> shown = new ArrayList<Class<?>>();

	/** 记下 Manage 桌面上所有的模块 */
	private void look() throws Exception {
		// Only new classes are added, so the list keeps first-appearance order even though the
		// desktop is scanned on every poll.
		for (Object m : desktop()) {
			if (!shown.contains(m.getClass())) {
				shown.add(m.getClass());
			}
		}
	}

	@Test
	public void launcherToRoleList() throws Exception {
		// Booting with no activity name starts the launcher, which must be the SDK start screen.
		phone.boot(null);
		assertTrue(phone.top().get() instanceof SDKActivity);
		phone.pass(500);
		phone.command("button 跳过");

		until("game activity", new Callable<Boolean>() {
			public Boolean call() {
				return phone.top().get() instanceof GameActivity;
			}
		}, 10000);
		until("server list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				look();
				// Both conditions are needed, because the Start module can appear before the
				// server list finishes loading.
				return shown.contains(Start.class) && Begin.gateway.serverList.finish();
			}
		}, 40000);
		ServerData listed = (ServerData) Begin.gateway.serverList.getData().elementAt(0);
		assertEquals("测试服", listed.getServerName());

		chooseServer();
		until("role list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				look();
				return roleList(0).call();
			}
		}, 15000);

		// 经过的画面依次是健康忠告、封面、开始（检查更新、开始）
		List<Class<?>> path = Arrays.<Class<?>> asList(HealthAdvice.class, StartCover.class, Begin.class,
				CheckUpdata.class, Start.class);
		// retainAll drops the other modules but keeps order, so the equality checks sequence as
		// well as membership. If Start had appeared before CheckUpdata, the lists would differ.
		shown.retainAll(path);
		assertEquals(path, shown);
		// 九游登录给了会话号
		assertFalse(GameActivity.getSDK().getToken().isEmpty());
	}
}
