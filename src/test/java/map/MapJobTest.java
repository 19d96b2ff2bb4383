/*
 * Drives the client end to end against the test server from JobTest. It creates a role, enters the
 * town, walks two tiles, opens a task from the TASK list and finally opens the career tab of the
 * figure window. Helpers read the server's role properties file and look up NPCs and task list
 * entries, so client state can be compared with what the server stored. The steps depend on order:
 * each one waits with until or tapUntil for the screen or state the next one needs.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import A.begin.Begin;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.initialize.DoorData;
import HD.screen.task.TaskInfoScreen;
import HD.taskbar.TaskObject;
import HD.ui.map.HeadArea;
import HD.ui.map.TraceTaskPlate;
import HD.data.instance.Recipe;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.figure.screen.TransferScreen;
import device.JobTest;
import npc.Npc;
import npc.RoleManage;
import npc.touch.TouchEManage;

/**
 * 建角色、进地图、行走：在角色列表上创建一个角色，进入城镇，人物、NPC 和其他玩家站在服务器给的格子上，
 * 点击左边两格走过去，服务器记下新的格子；TASK 页的任务列表里有服务器给的任务，点开，任务信息里是它的两个目标；
 * 再打开人物窗口的职业页，配方从 formula.dat 读出，学会的已激活。
 */
public class MapJobTest extends JobTest {

	/** 服务器状态文件里名叫 name 的角色的 key 项 */
	private static String stored(String name, String key) throws Exception {
		// The file is reread on every call, so polling inside until sees the server's latest
		// writes.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			// The reader is UTF-8 because Properties.load on a raw stream assumes ISO-8859-1,
			// which would garble the Chinese role names.
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// Roles are numbered role.0, role.1 and so on; the scan stops at the first missing index.
		// The method returns null when the name is absent or the role has no such key.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (name.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	private static Npc named(String name) {
		// A linear scan over npcHash values returns the first match in enumeration order. Callers
		// must check npcHash for null first, as the waiting condition below does.
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	/** TASK 页任务列表里 key 的任务，还没有时为 null */
	private static TaskObject traced(String key) throws Exception {
		// Reaches the task plate's list through the traceTaskPlate field of the map's HeadArea.
		// Entries with no trace task are skipped.
		HeadArea head = desktop(MapManage.class).mapScreenUI.getHeadArea();
		TraceTaskPlate plate = (TraceTaskPlate) field(HeadArea.class, head, "traceTaskPlate");
		for (Object o : plate.manage.taskjlist.getOptions().toArray()) {
			TaskObject t = (TaskObject) o;
			if (t.getTraceTask() != null && key.equals(t.getTraceTask().getKey())) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void createEnterAndWalk() throws Exception {
		// The role list starts empty, so the new role is at index 0 of getRole().
		bootToEmptyRoleList();
		createRoleOnEmptyList("阿力");
		assertEquals("阿力", desktop(Begin.class).getRole()[0].name);

		// 开始：进入城镇，淡入结束，服务器的 NPC 和旅人都到了
		startFirstRoleIntoTown();
		// 40 seconds allows for the town to load and fade in. NPC 1001 and the traveller arrive
		// from the server separately, so both are waited for.
		until("npcs and traveller", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return RoleManage.npcHash != null && RoleManage.npcHash.get("1001") != null && named("旅人") != null;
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
		skipNewhandPrompt();

		// 点人物左边两格：一格一格走过去
		final List<Integer> cols = new ArrayList<Integer>();
		// cols records each distinct column seen while polling, starting from 10.
		cols.add(MapManage.role.col);
		// The tap lands two tiles to the left of the role's screen position on the same row.
		tapGame(MapManage.role.yinx - 2 * Npc.TILE, MapManage.role.yiny);
		until("walked two tiles", new Callable<Boolean>() {
			public Boolean call() {
				// Only changes are appended, so [10, 9, 8] shows the role passed through every
				// tile one at a time and skipped none.
				if (MapManage.role.col != cols.get(cols.size() - 1)) {
					cols.add(MapManage.role.col);
				}
				// npcx equal to 8 * TILE means the drawn position has also reached tile 8, not
				// just the tile index.
				return MapManage.role.getStepState() && MapManage.role.col == 8
						&& MapManage.role.npcx == 8 * Npc.TILE;
			}
		}, 10000);
		assertEquals("[10, 9, 8]", cols.toString());
		assertEquals(10, MapManage.role.row);
		// The server stores col and row as strings, and it may write them after the client has
		// arrived, hence the wait.
		until("server stored the tile", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "8".equals(stored("阿力", "col"));
			}
		}, 5000);
		assertEquals("10", stored("阿力", "row"));
		// 寻路的传送点都移除以后再查路：什么也不做
		Vector<DoorData> doors = new Vector<DoorData>();
		// The test only requires that CheckRoad returns without throwing once removeData has run.
		doors.addElement(new DoorData(1, 2, 8, 10, 0, 0));
		TouchEManage road = new TouchEManage(doors, desktop(MapManage.class).rolemg);
		road.removeData();
		road.CheckRoad();

		// TASK 页：点列表里的任务，任务信息等到详情回来，目标是两种怪，各自杀了几只/要杀几只
		until("task on the list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return traced("2_0") != null;
			}
		}, 5000);
		// The entry is looked up again after the wait to get the TaskObject whose middle point is
		// tapped.
		TaskObject listed = traced("2_0");
		tapGame(listed.getMiddleX(), listed.getMiddleY());
		until("task info", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				TaskInfoScreen info = desktop(TaskInfoScreen.class);
				// A null later field is the sign that the task detail has arrived from the server.
				return info != null && field(TaskInfoScreen.class, info, "later") == null;
			}
		}, 5000);
		Task task = (Task) field(TaskInfoScreen.class, desktop(TaskInfoScreen.class), "task");
		assertEquals("清剿野兽", task.getName());
		assertEquals(2, task.target.size());
		TaskTarget hares = (TaskTarget) task.target.elementAt(0);
		assertEquals("野兔（城郊）", hares.getName());
		assertEquals(0, hares.getAmount());
		assertEquals(5, hares.getLimit());
		TaskTarget wolves = (TaskTarget) task.target.elementAt(1);
		assertEquals("野狼（城郊）", wolves.getName());
		assertEquals(3, wolves.getLimit());
		// 任务板右上角第一个功能按钮（关闭）关掉任务信息
		tapUntil("task info closed", "tap 870 189", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(TaskInfoScreen.class) == null;
			}
		});

		// 人物窗口：第一页等到服务器的头像、角色和背包，再点职业页，等到它的各项回应
		tapUntil("figure window", "tap 998 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(FigureScreen.class) != null;
			}
		});
		tapUntil("career tab", "tap 420 646", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				FigureScreen f = desktop(FigureScreen.class);
				return field(FigureScreen.class, f, "screen") instanceof TransferScreen;
			}
		});
		until("career tab loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				FigureScreen f = desktop(FigureScreen.class);
				// Both conditions are needed: the figure screen's later must be null and the
				// TransferScreen must report finish() before recipes are read.
				return f.later == null && ((TransferScreen) field(FigureScreen.class, f, "screen")).finish();
			}
		}, 10000);
		// 配方从 formula.dat 读出，服务器说学会的配方 1 已激活
		TransferScreen career = (TransferScreen) field(FigureScreen.class, desktop(FigureScreen.class), "screen");
		// Recipes are keyed by recipe id as a string; "1" is the one the server marks as learned.
		Recipe potion = ((Hashtable<String, Recipe>) field(TransferScreen.class, career, "recipes")).get("1");
		assertTrue(potion.isActive());
		assertEquals("铁矿石", potion.getMaterials()[0].getName());
		assertEquals(2, potion.getMaterials()[0].getAmount());
		assertEquals("小红药水", potion.getProduct().getName());
	}
}
