package map;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;

import device.JobTest;
import npc.Npc;

/**
 * 地图之间走动：进城镇以后走进城门到野外地图，服务器记下新的地图和格子。
 */
public class TravelJobTest extends JobTest {

	private static final String NAME = "行者";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 换图结束，人物站在 mapNO 地图的 col, row 上 */
	private void onMap(final int mapNO, final int col, final int row) throws Exception {
		until("on map " + mapNO + " at " + col + "," + row, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return m != null && m.getChangeMap() == null && MapManage.role.mapNO == mapNO
						&& MapManage.role.col == col && MapManage.role.row == row;
			}
		}, 30000);
	}

	/** 点人物右边 n 格，走到那一格为止 */
	private void walkRight(final int n) throws Exception {
		final int col = MapManage.role.col + n;
		tapGame(MapManage.role.yinx + n * Npc.TILE, MapManage.role.yiny);
		until("walked to " + col, new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.getStepState() && MapManage.role.col == col;
			}
		}, 15000);
	}

	@Test
	public void travel() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		door();
	}

	/** G05.3 城门在 (20,10)：走进去，换到野外地图 2 的 (5,5)，服务器记下 */
	private void door() throws Exception {
		walkRight(5);
		tapGame(MapManage.role.yinx + 5 * Npc.TILE, MapManage.role.yiny);
		onMap(2, 5, 5);
		assertEquals("2", stored("mapNO"));
		assertEquals("5", stored("col"));
	}
}
