package map;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;

import A.begin.Begin;
import A.begin.module.enter.newenter.CreateRoleScreen;
import HD.newhand.NewHandRequestScreen;
import HD.screen.LockScreen;
import device.JobTest;
import engineModule.GameCanvas;
import npc.Npc;
import npc.RoleManage;
import telderen.game.main.R;

/**
 * 建角色、进地图、行走：在角色列表上创建一个角色，进入城镇，人物、NPC 和其他玩家站在服务器给的格子上，
 * 点击左边两格走过去，服务器记下新的格子。
 */
public class MapJobTest extends JobTest {

	/** 点到 done 成立为止：画面第一次画出来以前，按钮还没有位置，点击不算 */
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
		}, 5000);
	}

	/** 在游戏的逻辑坐标 (x, y) 上点一下屏幕 */
	private void tapGame(int x, int y) throws Exception {
		float s = 1280f / GameCanvas.width;
		phone.command("tap " + x * s + " " + y * s);
	}

	/** 服务器状态文件里名叫 name 的角色的 key 项 */
	private static String stored(String name, String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (name.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	private static Npc named(String name) {
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void createEnterAndWalk() throws Exception {
		phone.boot(null);
		phone.pass(500);
		phone.command("button 跳过");
		chooseServer();
		until("empty role list", roleList(0), 15000);

		// 创建：空卡片上的按钮，输入名字，创建
		phone.command("tap 315 399");
		until("create screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(CreateRoleScreen.class) != null;
			}
		}, 10000);
		tapUntil("name field", "tap 283 200", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get().findViewById(R.id.normal_input_edittext) != null;
			}
		});
		phone.command("type 阿力");
		phone.command("button 确定");
		phone.command("tap 222 576");
		until("new role on the list", roleList(1), 15000);
		assertEquals("阿力", desktop(Begin.class).getRole()[0].name);

		// 开始：进入城镇，淡入结束，服务器的 NPC 和旅人都到了
		tapUntil("start", "tap 244 399", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(LockScreen.class) != null || desktop(MapManage.class) != null;
			}
		});
		until("town map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return m != null && m.getChangeMap() == null && RoleManage.npcHash != null
						&& RoleManage.npcHash.get("1001") != null && named("旅人") != null
						&& desktop(NewHandRequestScreen.class) != null;
			}
		}, 40000);
		assertEquals("阿力", MapManage.role.name);
		assertEquals(1, MapManage.role.mapNO);
		assertEquals(10, MapManage.role.col);
		assertEquals(10, MapManage.role.row);
		Npc elder = (Npc) RoleManage.npcHash.get("1001");
		assertEquals(14, elder.col);
		assertEquals(10, elder.row);
		Npc traveller = named("旅人");
		assertEquals(12, traveller.col);
		assertEquals(12, traveller.row);

		// 新角色先看到新手教学的询问：跳过
		tapUntil("newhand prompt closed", "tap 870 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NewHandRequestScreen.class) == null;
			}
		});

		// 点人物左边两格：一格一格走过去
		final List<Integer> cols = new ArrayList<Integer>();
		cols.add(MapManage.role.col);
		tapGame(MapManage.role.yinx - 2 * Npc.TILE, MapManage.role.yiny);
		until("walked two tiles", new Callable<Boolean>() {
			public Boolean call() {
				if (MapManage.role.col != cols.get(cols.size() - 1)) {
					cols.add(MapManage.role.col);
				}
				return MapManage.role.getStepState() && MapManage.role.col == 8
						&& MapManage.role.npcx == 8 * Npc.TILE;
			}
		}, 10000);
		assertEquals("[10, 9, 8]", cols.toString());
		assertEquals(10, MapManage.role.row);
		until("server stored the tile", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "8".equals(stored("阿力", "col"));
			}
		}, 5000);
		assertEquals("10", stored("阿力", "row"));
	}
}
