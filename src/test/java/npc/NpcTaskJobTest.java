/*
 * Drives a running game client and a test server through one long NPC and task scenario, checking
 * the client's screens and the server's saved state side by side. The single test method calls
 * private steps in a fixed order, and each step relies on what the steps before it left behind: an
 * accepted task, ore in the bag, gold, a crystal. Screens are found on the desktop and read
 * through reflection on their private fields. Input goes to the phone as tap or drag commands at
 * fixed screen points or game coordinates scaled to a 1280-wide screen. Server-side facts are read
 * back from its properties state file.
 */
package npc;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import HD.messagebox.Message;
import HD.messagebox.MessageBox;
import HD.screen.RecoverScreen;
import HD.screen.task.TaskPlate;
import HD.screen.task.TaskScreen;
import HD.tool.CString;
import HD.ui.tracetask.TraceTaskManage;
import JObject.JObject;
import JObject.PreciseLinearList;
import JObject.PreciseList;
import device.JobTest;
import engineModule.GameCanvas;
import map.MapManage;
import menu.list.function.NpcFunctionLab;
import menu.list.function.NpcFunctionList;

/**
 * NPC 和任务：按住城里的 NPC 打开功能环，对话，绑定复活点，花钱恢复（钱不够时 NPC 说不够），在村长那里接收集任务、
 * 交还没完成的狩猎任务（任务状态异常），在铁矿采两次铁矿石（长出来以前采集失败），交收集任务、选第二种奖励，
 * 奖励进背包、钱进角色的金币；小地图上有任务的 NPC，接了的任务和见过的对话目标马上进任务栏。
 */
public class NpcTaskJobTest extends JobTest {

	/**
	 * Linear scan of the NPC table comparing names; returns the first match in enumeration order,
	 * or null when no NPC has that name.
	 */
	private static Npc named(String name) {
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	/** 按住游戏坐标 (x, y) 一会儿：点到 NPC 时，按住才算点它 */
	private void holdGame(int x, int y) throws Exception {
		// Scales game coordinates to the 1280-wide command space, e.g. width 640 gives s = 2 and
		// (100, 50) becomes 200 100; start and end are the same point, so the touch is held rather
		// than moved.
		float s = 1280f / GameCanvas.width;
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
	}

	@Test
	public void npcsAndTasks() throws Exception {
		// Steps below share one role and one session, so moving or removing a call changes what
		// later steps find, such as gold, bag items or task states.
		bootToEmptyRoleList();
		createRoleOnEmptyList("阿四");
		startFirstRoleIntoTown();
		// NPCs arrive after entering town, so every lookup by name waits for this.
		until("npcs", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return RoleManage.npcHash != null && named("神官") != null;
			}
		}, 40000);
		skipNewhandPrompt();
		smallMapMarks();
		priestsRing();
		talk();
		bindRevivePoint();
		recoverWithoutMoney();
		dailyTasksNeedLevel();
		missionList();
		acceptTask();
		handInUndone();
		// collect must run before handIn, which expects both ores to be handed over, leaving zero
		// in the bag.
		collect();
		plant();
		handIn();
		// recover depends on the 100 gold handIn pays out.
		recover();
		pickOneOfTwo();
		// giveUp needs the banker's ring dismissed by pickOneOfTwo's last tap, and it leaves the
		// hunting task in the state dailyTasks later lists.
		giveUp();
		dailyTasks();
		meetSister();
		// Uses the crystal reward from handIn, so it must come after it; fieldWithoutMarks checks
		// the map this teleport lands on.
		crystalTeleport();
		fieldWithoutMarks();
	}

	/** 服务器状态文件里名叫 name 的角色的 key 项 */
	private static String stored(String name, String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in;
		// One retry after a short pause covers the moment the server swaps in a new state file; a
		// second miss propagates.
		try {
			in = new FileInputStream(server.state);
		} catch (java.io.FileNotFoundException e) {
			// 服务器正在换新的状态文件
			Thread.sleep(50);
			in = new FileInputStream(server.state);
		}
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// Roles are stored as role.0, role.1 and so on; the scan stops at the first missing index,
		// so an unknown name, or a key the role lacks, gives null.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (name.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 背包里 type/id 这种物品一共几个（服务器状态里的 bag.items = code:type:id:count:locked,...） */
	private static int carried(int type, int id) throws Exception {
		int n = 0;
		for (String v : stored("阿四", "data.bag.items").split(",")) {
			// An entry "7:3:1:2:0" splits into five fields with type 3, id 1 and count 2, adding
			// 2; entries without exactly five fields, such as the single empty piece of an empty
			// bag, add nothing.
			String[] f = v.split(":");
			if (f.length == 5 && f[1].equals(String.valueOf(type)) && f[2].equals(String.valueOf(id))) {
				n += Integer.parseInt(f[3]);
			}
		}
		return n;
	}

	/** 按住名叫 name 的 NPC，走到他旁边，等他的功能环（只有一个功能时直接用它，没有环） */
	private NpcFunctionList ring(String name, final boolean wait) throws Exception {
		return ring(named(name), wait);
	}

	private NpcFunctionList ring(final Npc npc, final boolean wait) throws Exception {
		// Waits until the NPC is silent, no function ring is open, the NPC is not mid-function and
		// the role is standing, so the hold is not swallowed by a previous interaction.
		until("free to act", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return npc.getDialogCon() == null && desktop(NpcFunctionList.class) == null && !npc.getnpcfunction()
						&& MapManage.role.getStepState();
			}
		}, 15000);
		holdGame(npc.posx + 24, npc.posy + 30);
		// Callers pass false for NPCs with a single function, where no ring appears and the
		// function starts directly.
		if (!wait) {
			return null;
		}
		until(npc.name + "'s ring", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NpcFunctionList.class) != null;
			}
		}, 15000);
		// The role must end exactly one tile away horizontally or vertically, e.g. role at 14,11
		// next to an NPC at 14,10 gives 0 + 1 = 1.
		assertEquals(1, Math.abs(MapManage.role.col - npc.col) + Math.abs(MapManage.role.row - npc.row));
		return desktop(NpcFunctionList.class);
	}

	/** 功能环上第 i 个功能（按功能位从小到大） */
	private void choose(NpcFunctionList ring, int i) throws Exception {
		// Pause before tapping so the ring is fully laid out; i indexes the ring group's vector,
		// which the doc comment says is ordered by function slot.
		phone.pass(1500);
		tapOn((NpcFunctionLab) ring.group.vec.elementAt(i));
	}

	/** 等任务对话说完，任务界面出来 */
	private TaskScreen taskScreen() throws Exception {
		until("task screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(TaskScreen.class) != null;
			}
		}, 20000);
		// The screen appears before its contents are ready to take taps, hence the extra second.
		phone.pass(1000);
		return desktop(TaskScreen.class);
	}

	/** 进城时小地图上的任务 NPC：村长和大祭司各有任务可接（标记 1），在他们站的格子上 */
	private void smallMapMarks() throws Exception {
		// The small map's mark table is keyed by NPC id, the same key as RoleManage.npcHash, so
		// each mark can be matched to its NPC.
		java.util.Hashtable marks = desktop(MapManage.class).rolemg.getNpcSmap().getht();
		assertEquals(2, marks.size());
		for (String key : new String[] { "1001", "1008" }) {
			HD.ui.map.MissionNpcSmap m = (HD.ui.map.MissionNpcSmap) marks.get(key);
			Npc npc = (Npc) RoleManage.npcHash.get(key);
			// Column, row and mark type are compared as one string, so a mismatch shows all three
			// at once.
			assertEquals(npc.col + "," + npc.row + ",1", m.getcol() + "," + m.getrow() + "," + m.gettype());
		}
	}

	/** 按住神官：走到他旁边，功能环上是服务器给的五个功能（对话、祭司、转生、塔、重塑） */
	private void priestsRing() throws Exception {
		assertEquals(5, ring("神官", true).group.getSize());
	}

	/** 神官的对话：服务器说的话出在他头上的对话框里，三秒后收起 */
	private void talk() throws Exception {
		// Slot 0 of the ring priestsRing left open is the talk function.
		choose(desktop(NpcFunctionList.class), 0);
		final Npc priest = named("神官");
		until("priest's words", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return priest.getDialogCon() != null;
			}
		}, 10000);
		// The text sits two private fields deep: the dialog plate's nd, then that dialog's cs
		// string.
		assertEquals("愿神保佑你。", ((CString) field(menu.list.function.dialog.NpcFunctionDailog.class,
				field(menu.list.function.dialog.NpcDialogPlate.class, priest.getDialogCon(), "nd"), "cs")).getString());
	}

	/** 守卫只有对话一个功能，对话前问要不要绑定复活点：确定，服务器记下复活点 */
	private void bindRevivePoint() throws Exception {
		// The guard has only one function, so no ring is awaited; the revive prompt comes up
		// instead.
		ring("守卫", false);
		until("bind prompt", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.RequestScreen.class) != null;
			}
		}, 15000);
		phone.pass(1000);
		Object ask = field(HD.screen.RequestScreen.class, desktop(HD.screen.RequestScreen.class), "ask");
		tapOn((JObject) field(HD.ui.askframe.AskFrame.class, ask, "confirm"));
		until("revive point bound", message("复活点已经绑定"), 10000);
		Npc guard = named("守卫");
		// The server stores the revive point as three comma-separated values whose last two are
		// the guard's column and the row just below him.
		assertEquals("1," + guard.col + "," + (guard.row + 1), stored("阿四", "data.npcs.revive"));
	}

	/** 村长的恢复：新角色没有钱，确定后村长说钱不够，服务器什么也没扣 */
	private void recoverWithoutMoney() throws Exception {
		// Ring slot 1 of this NPC is recovery here and again in recover.
		choose(ring("村长", true), 1);
		until("recover prices", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				RecoverScreen r = desktop(RecoverScreen.class);
				// The screen's later field turning null is the signal used throughout this class
				// that the server's data has arrived.
				return r != null && field(RecoverScreen.class, r, "later") == null;
			}
		}, 10000);
		confirmRecover();
		final Npc elder = named("村长");
		until("elder says the money is short", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return elder.getDialogCon() != null && said(elder).contains("不够");
			}
		}, 10000);
		phone.pass(1000);
		// Gold still at 0 proves the refused recovery charged nothing.
		assertEquals("0", stored("阿四", "gold"));
	}

	/** 恢复界面右上角的确定 */
	private void confirmRecover() throws Exception {
		// Keeps tapping the fixed confirm point until the recovery screen is gone, since a single
		// tap can land before the button is live.
		tapUntil("recover screen closed", "tap 753 242", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RecoverScreen.class) == null;
			}
		});
	}

	/** NPC 头上对话框里的话 */
	private static String said(Npc npc) throws Exception {
		// Same two-level field path as talk, reusable for any NPC whose dialog is open.
		return ((CString) field(menu.list.function.dialog.NpcFunctionDailog.class,
				field(menu.list.function.dialog.NpcDialogPlate.class, npc.getDialogCon(), "nd"), "cs")).getString();
	}

	/** 村长的每日任务：一级的角色接不了，提示要十五级 */
	private void dailyTasksNeedLevel() throws Exception {
		// Slot 3 is the daily-task function; at this point the role is level 1, so only the level
		// notice is expected.
		choose(ring("村长", true), 3);
		until("level notice", message("15级"), 10000);
	}

	/** 任务栏的“当前可接任务”：可接任务一览表只有村长的收集任务，点开是它的详情（三种奖励），关上 */
	private void missionList() throws Exception {
		HD.ui.map.HeadArea head = desktop(MapManage.class).mapScreenUI.getHeadArea();
		HD.ui.map.TraceTaskPlate plate = (HD.ui.map.TraceTaskPlate) field(HD.ui.map.HeadArea.class, head, "traceTaskPlate");
		// Entries without a traced task are the acceptable-tasks entry; traced tasks are skipped
		// so only that list opens.
		for (Object o : plate.manage.taskjlist.getOptions().toArray()) {
			if (((HD.taskbar.TaskObject) o).getTraceTask() == null) {
				tapOn((JObject) o);
			}
		}
		until("acceptable missions", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				HD.screen.MissionListArea a = desktop(HD.screen.MissionListArea.class);
				return a != null && field(HD.screen.MissionListArea.class, a, "later") == null;
			}
		}, 10000);
		phone.pass(1000);
		Object area = desktop(HD.screen.MissionListArea.class);
		// Fields are read through each object's runtime class, so the chain plate, center, list
		// works without naming those classes.
		Object plate2 = field(area.getClass(), area, "plate");
		Object center = field(plate2.getClass(), plate2, "center");
		Vector list = ((PreciseList) field(center.getClass(), center, "list")).getOptions();
		// Only one task is acceptable at this point, the ore-collecting one.
		assertEquals(1, list.size());
		tapOn((JObject) list.firstElement());
		until("mission details", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.task.TaskInfoScreen.class) != null;
			}
		}, 10000);
		HD.screen.task.TaskInfoScreen info = desktop(HD.screen.task.TaskInfoScreen.class);
		HD.data.instance.Task task = (HD.data.instance.Task) field(HD.screen.task.TaskInfoScreen.class, info, "task");
		assertEquals("收集矿石", task.getName());
		phone.pass(1000);
		// Both closes use fixed screen points, details first, since the list stays underneath.
		tapUntil("details closed", "tap 860 189", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.task.TaskInfoScreen.class) == null;
			}
		});
		tapUntil("list closed", "tap 356 74", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.MissionListArea.class) == null;
			}
		});
	}

	/** 村长的任务：他先给收集任务，说完话出接受界面，接受后任务进任务栏，服务器记下 */
	private void acceptTask() throws Exception {
		// Slot 2 is this NPC's task function; with nothing accepted yet it offers the collect
		// task.
		choose(ring("村长", true), 2);
		TaskScreen screen = taskScreen();
		assertEquals("收集矿石", ((HD.data.instance.Task) field(TaskScreen.class, screen, "task")).getName());
		tapOn(screen.acceptBtn);
		until("task on the list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TraceTaskManage.traceTask.containsKey("3_0");
			}
		}, 10000);
		// The server records an accepted task as "1"; handIn later expects "2" for the same key.
		assertEquals("1", stored("阿四", "data.task.3_0"));
		// 接了任务以后村长头上的任务标记是“执行中”
		until("elder's mark", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc elder = named("村长");
				// Mission type 2 is the mark shown while a task is in progress.
				return elder.getMissionNpcShow() != null && elder.getMissionNpcShow().getMissionType() == 2;
			}
		}, 10000);
		// 第二种可接任务（5）的标记也建得出来
		assertEquals(ixrifen.MissionNpcMG.S_ACCEPTB, ixrifen.MissionNpcMG.getStatus(ixrifen.MissionNpcMG.S_ACCEPTB).getMissionType());
	}

	/** 交还没做完的任务：村长给出狩猎任务的交付界面，目标 0/5，完成后服务器说任务状态异常，任务还在 */
	private void handInUndone() throws Exception {
		// With the collect task already accepted, the same slot now brings up the hunting task's
		// hand-in screen.
		choose(ring("村长", true), 2);
		TaskScreen screen = taskScreen();
		HD.data.instance.Task hunt = (HD.data.instance.Task) field(TaskScreen.class, screen, "task");
		assertEquals("清剿野兽", hunt.getName());
		// Target progress 0 of the first target confirms nothing was hunted.
		assertEquals(0, ((HD.data.instance.TaskTarget) hunt.target.elementAt(0)).getAmount());
		tapOn(screen.completeBtn);
		until("not done", message("任务状态异常"), 10000);
		// Null means the server never stored this task; giveUp later leaves "0", which is
		// different.
		assertEquals(null, stored("阿四", "data.task.2_0"));
	}

	/** 按住铁矿：走到旁边采集，铁矿石进背包；刚采过的铁矿采集失败，长好以后再采一块 */
	private void collect() throws Exception {
		// Counts are taken relative to the bag before mining, so existing ore does not matter.
		final int before = carried(3, 1);
		mine();
		until("ore in the bag", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return carried(3, 1) == before + 1;
			}
		}, 20000);
		// A mine right after success must fail because the node has not regrown.
		phone.pass(2500);
		mine();
		until("not grown again", message("采集失败"), 15000);
		// The 5 s wait plus the previous 2.5 s is what the third mine relies on for regrowth
		// before it can succeed.
		phone.pass(5000);
		mine();
		until("second ore in the bag", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return carried(3, 1) == before + 2;
			}
		}, 20000);
		phone.pass(4000);
	}

	/** 按住铁矿（900001，8 列 7 行）的格子 */
	private void mine() throws Exception {
		holdTile(8, 7);
	}

	/**
	 * 城里的草药（900004，6 列 7 行）是会长的植物：按一下出它的信息框，再按一下采，草药进背包；刚采过的再按两下，
	 * 服务器说还没长好：植物尚未成熟，背包里还是一株
	 */
	private void plant() throws Exception {
		final map.cellobj.CollectItem herb = (map.cellobj.CollectItem) desktop(MapManage.class).gameMap.getValHash().get("900004");
		// Type 7 marks this collect item as a plant, which needs two holds: one for its info
		// plate, one to harvest.
		assertEquals(7, herb.getType());
		// Pass 0 harvests; pass 1 repeats the same holds on the just-harvested herb and should be
		// refused.
		for (int i = 0; i < 2; i++) {
			holdTile(6, 7);
			until("herb's plate", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return herb.getcon() != null;
				}
			}, 15000);
			phone.pass(1000);
			holdTile(6, 7);
			if (i == 0) {
				until("herb in the bag", new Callable<Boolean>() {
					public Boolean call() throws Exception {
						// Expects exactly one herb, so the bag must start with none of type 3, id
						// 2.
						return carried(3, 2) == 1;
					}
				}, 20000);
				phone.pass(2500);
			}
		}
		// After the failed second harvest the count must still be one.
		until("not ripe", message("植物尚未成熟"), 15000);
		assertEquals(1, carried(3, 2));
		// 提示框收起以前点不到别的
		phone.pass(5000);
	}

	/** 按住 col 列 row 行的格子：从人物的格子数过去 */
	private void holdTile(int col, int row) throws Exception {
		// Any open NPC or item ring would catch the hold, so both must be gone and the role
		// standing.
		until("free to act", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NpcFunctionList.class) == null && desktop(menu.list.ItemFunctionList.class) == null
						&& MapManage.role.getStepState();
			}
		}, 15000);
		// 点到的格子就是触摸管理从屏幕坐标算出的格子：map.block 里 col 列 row 行的那一块
		map.Map m = desktop(MapManage.class).gameMap;
		// Searches the visible block grid for the tile's column and row; i is the grid row, j the
		// grid column.
		for (int i = 0; i < m.block.length; i++) {
			for (int j = 0; j < m.block[i].length; j++) {
				if (m.block[i][j] != null && m.block[i][j].col == col && m.block[i][j].row == row) {
					// Index 3 lines up with startx and starty, so j = 5 puts the hold two tiles
					// right of startx; the function's result is the first match.
					holdGame(m.startx + (j - 3) * Npc.TILE + 24, m.starty + (i - 3) * Npc.TILE + 24);
					return;
				}
			}
		}
		// A tile outside the loaded grid cannot be held, so the test fails here rather than
		// tapping a wrong spot.
		throw new AssertionError(col + "," + row + " not on the screen");
	}

	/** 交收集任务：选第三种奖励（时空水晶），铁矿石交出去，奖励进背包，钱进金币，任务交完 */
	private void handIn() throws Exception {
		// Captures this item count before handing in, then checks it is unchanged, so picking
		// reward index 2 gave only that reward.
		final int blue = carried(1, 2);
		choose(ring("村长", true), 2);
		TaskScreen screen = taskScreen();
		assertEquals("收集矿石", ((HD.data.instance.Task) field(TaskScreen.class, screen, "task")).getName());
		// Reaches the selectable rewards through the task plate's center and reward fields.
		Object center = field(TaskPlate.class, field(TaskScreen.class, screen, "plate"), "center");
		Object reward = field(center.getClass(), center, "reward");
		PreciseLinearList choice = (PreciseLinearList) field(reward.getClass(), reward, "selectiveRewards");
		assertEquals(3, choice.size());
		// Index 2 is the third of the three selectable rewards; the short pause lets the selection
		// register before completing.
		tapOn(choice.elementAt(2));
		phone.pass(800);
		tapOn(screen.completeBtn);
		until("task handed in", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "2".equals(stored("阿四", "data.task.3_0"));
			}
		}, 10000);
		assertEquals(1, carried(25, 75));
		assertEquals(blue, carried(1, 2));
		assertEquals(0, carried(3, 1));
		// Gold goes from 0 to 100 with this hand-in.
		assertEquals("100", stored("阿四", "gold"));
	}

	/** 有钱以后在村长那里恢复：扣掉两份手续费 */
	private void recover() throws Exception {
		choose(ring("村长", true), 1);
		until("recover prices", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				RecoverScreen r = desktop(RecoverScreen.class);
				return r != null && field(RecoverScreen.class, r, "later") == null;
			}
		}, 10000);
		confirmRecover();
		until("gold paid", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// 100 gold drops to 80, a charge of 20 for this recovery.
				return "80".equals(stored("阿四", "gold"));
			}
		}, 10000);
	}

	/** 商人和银行家一上一下站着，按在两人重叠的地方：选一个的列表，选银行家，走过去，出他的功能环（对话、黑市、银行） */
	private void pickOneOfTwo() throws Exception {
		final Npc banker = named("银行家");
		// Holding at a smaller vertical offset than ring uses lands where the two NPCs overlap,
		// which brings up a pick list instead of one ring.
		holdGame(banker.posx + 24, banker.posy + 20);
		until("npc list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(npc.selectlist.NpcListScreen.class) != null;
			}
		}, 15000);
		phone.pass(1500);
		Object list = field(npc.selectlist.NpcListScreen.class, desktop(npc.selectlist.NpcListScreen.class), "selectlist");
		// Only the list's first page is read; both NPCs must be on it.
		Object page = ((Vector) field(npc.selectlist.SelectNpcManage.class, list, "vec")).firstElement();
		Vector labs = (Vector) field(menu.grouplist.GroupList.class, page, "iconvec");
		assertEquals(2, labs.size());
		for (Object lab : labs) {
			// Matches by object identity with the banker NPC, not by name.
			if (field(npc.selectlist.SelectNpclab.class, lab, "r") == banker) {
				tapOn((JObject) lab);
			}
		}
		until("banker's ring", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				NpcFunctionList ring = desktop(NpcFunctionList.class);
				// The ring must belong to the banker, not to the merchant.
				return ring != null && field(NpcFunctionList.class, ring, "npc") == banker;
			}
		}, 15000);
		assertEquals(3, desktop(NpcFunctionList.class).group.getSize());
		// This tap dismisses the ring; giveUp waits for it to be gone.
		phone.command("tap 640 700");
	}

	/** 任务栏里 key 的任务：点开任务信息，等详情回来 */
	private HD.screen.task.TaskInfoScreen openTask(String key) throws Exception {
		HD.ui.map.HeadArea head = desktop(MapManage.class).mapScreenUI.getHeadArea();
		HD.ui.map.TraceTaskPlate plate = (HD.ui.map.TraceTaskPlate) field(HD.ui.map.HeadArea.class, head, "traceTaskPlate");
		for (Object o : plate.manage.taskjlist.getOptions().toArray()) {
			HD.taskbar.TaskObject t = (HD.taskbar.TaskObject) o;
			// Taps the task bar entry whose traced task has the given key; nothing is tapped if
			// none matches, and the wait below then times out.
			if (t.getTraceTask() != null && key.equals(t.getTraceTask().getKey())) {
				tapOn(t);
			}
		}
		until("task info", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				HD.screen.task.TaskInfoScreen info = desktop(HD.screen.task.TaskInfoScreen.class);
				return info != null && field(HD.screen.task.TaskInfoScreen.class, info, "later") == null;
			}
		}, 10000);
		phone.pass(1000);
		return desktop(HD.screen.task.TaskInfoScreen.class);
	}

	/**
	 * 交任务得来的时空水晶：地图信息的采集页，点野外（别的区域）的一处铁矿，问过以后耗掉水晶，人到了野外
	 */
	private void crystalTeleport() throws Exception {
		tapUntil("map info", "tap 1236 197", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.MapObjectTransportScreen.class) != null;
			}
		});
		phone.pass(1000);
		// Switches to the gathering tab, whose data then loads into collectionInfo.
		phone.command("tap 163 111");
		until("gathering places", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = desktop(HD.screen.MapObjectTransportScreen.class);
				return field(HD.screen.MapObjectTransportScreen.class, s, "later") == null
						&& field(HD.screen.MapObjectTransportScreen.class, s, "collectionInfo") != null;
			}
		}, 10000);
		phone.command("tap 220 266");
		until("asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object m : desktop()) {
					// The ask screen is found by simple class name, so its class needs no import
					// here.
					if (m.getClass().getSimpleName().equals("AskRequestScreen")) {
						return true;
					}
				}
				return false;
			}
		}, 5000);
		// Taps the fixed confirm point until the server reports the role on map 2.
		tapUntil("teleported", "tap 571 416", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "2".equals(stored("阿四", "mapNO"));
			}
		});
		// The teleport used up the single crystal from handIn.
		assertEquals(0, carried(25, 75));
	}

	/** 野外没有哪个 NPC 有任务：到了野外，小地图上的任务 NPC 是空的 */
	private void fieldWithoutMarks() throws Exception {
		until("no marks on the field", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits rather than checks once, since the marks are rebuilt after the map
				// changes.
				return desktop(MapManage.class).rolemg.getNpcSmap().getht().isEmpty();
			}
		}, 10000);
	}

	/** 问话框（AskScreen）的确定 */
	private void confirm(Object ask) throws Exception {
		// Short pause so the ask frame is ready before its confirm button is tapped.
		phone.pass(800);
		tapOn((JObject) field(HD.ui.askframe.AskFrame.class, ask, "confirm"));
	}

	/**
	 * 任务栏里的狩猎任务：任务信息里传送，选交付人村长，确定，人物到了村长下面一格；再打开，放弃，确定，任务从任务栏去掉，
	 * 服务器记下没有这个任务了
	 */
	private void giveUp() throws Exception {
		// Opening the task bar needs the banker's ring gone first.
		until("ring closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NpcFunctionList.class) == null;
			}
		}, 5000);
		final HD.screen.task.TaskInfoScreen info = openTask("2_0");
		// Fixed point of the transfer button in the task info screen.
		phone.command("tap 754 189");
		until("transfer list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(HD.screen.task.TaskInfoScreen.class, info, "transferList") != null;
			}
		}, 5000);
		phone.pass(1500);
		Object list = field(HD.screen.task.TaskInfoScreen.class, info, "transferList");
		// The transfer list's first entry is the hand-in NPC to travel to.
		tapOn((JObject) ((Vector) field(list.getClass(), list, "v")).firstElement());
		until("transfer asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object m : desktop()) {
					if (m.getClass().getSimpleName().equals("QAskModule")) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
		for (Object m : desktop()) {
			if (m.getClass().getSimpleName().equals("QAskModule")) {
				confirm(field(m.getClass(), m, "ask"));
			}
		}
		// Both server state and client position must read column 14, row 11, and the NPC table
		// must hold the NPC again, so the transfer has fully landed before going on.
		until("at the elder", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "14".equals(stored("阿四", "col")) && "11".equals(stored("阿四", "row"))
						&& MapManage.role.col == 14 && MapManage.role.row == 11 && named("村长") != null;
			}
		}, 30000);
		// Settling time after the map reload before the task bar is tapped again.
		phone.pass(3000);
		openTask("2_0");
		// Fixed point of the give-up button in the same info screen.
		phone.command("tap 647 189");
		until("give up asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object m : desktop()) {
					if (m.getClass().getSimpleName().equals("AskModule")) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
		for (Object m : desktop()) {
			if (m.getClass().getSimpleName().equals("AskModule")) {
				confirm(field(m.getClass(), m, "ask"));
			}
		}
		until("task given up", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Gives up both client-side and server-side: the trace entry is gone and the
				// server stores "0".
				return !TraceTaskManage.traceTask.containsKey("2_0") && "0".equals(stored("阿四", "data.task.2_0"));
			}
		}, 10000);
	}

	/**
	 * GM 给阿四经验升到 15 级（升级面板、开放提示一一关掉），村长的每日任务：列表里是放弃了的狩猎任务，点开是它的详情，
	 * 接受，服务器记下接了；重置要宝石，确定后没有宝石，出宝石不足的窗口
	 */
	private void dailyTasks() throws Exception {
		// Server console command granting the experience this test expects to reach level 15.
		server.console("exp 阿四 110000");
		// The condition also acts: each poll closes one pending panel or taps the level-up screen,
		// then reports done only at level 15 with no panel left.
		until("level 15, panels closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object panel = desktop(HD.restrict.screen.RestrictOpenScreen.class);
				if (panel == null && desktop(HD.screen.newtype.LevelupScreen.class) != null) {
					panel = get(desktop(HD.screen.newtype.LevelupScreen.class), "activity");
					// A level-up activity is closed through its plate only once its stop flag is
					// set; otherwise the panel is left null.
					panel = panel != null && (Boolean) get(panel, "stop") ? get(panel, "plate") : null;
				}
				if (panel == null && desktop(HD.screen.newtype.LevelupScreen.class) != null) {
					// Taps the screen centre to move the level-up screen along when it has no
					// closable panel yet.
					tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
				} else if (panel != null) {
					closeBtn(panel instanceof HD.restrict.screen.RestrictOpenScreen ? get(panel, "ask") : panel, "CloseBtn");
				}
				phone.pass(300);
				return MapManage.role.level == 15 && desktop(HD.restrict.screen.RestrictOpenScreen.class) == null
						&& desktop(HD.screen.newtype.LevelupScreen.class) == null;
			}
		}, 60000);
		// At level 15 slot 3 now opens the daily task list.
		choose(ring("村长", true), 3);
		final HD.screen.task.EveryDayTaskListScreen daily = await("daily list", HD.screen.task.EveryDayTaskListScreen.class);
		until("daily tasks came", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(HD.screen.task.EveryDayTaskListScreen.class, daily, "later") == null;
			}
		}, 10000);
		phone.pass(800);
		PreciseList list = (PreciseList) get(get(get(daily, "plate"), "center"), "list");
		// The list holds one entry, the hunting task given up in giveUp.
		assertEquals(1, list.size());
		tapOn(list.elementAt(0));
		tapOn(taskScreen().acceptBtn);
		until("accepted", message("接受成功"), 10000);
		assertEquals("1", stored("阿四", "data.task.2_0"));
		// 接了的每日任务马上进任务栏
		until("daily task traced", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TraceTaskManage.traceTask.containsKey("2_0");
			}
		}, 10000);
		phone.pass(1000);
		// Reset asks for confirmation first, then reports missing gems; the stored gem count must
		// stay 0.
		tapOn((JObject) get(daily, "resetBtn"));
		confirm(get(await("reset asked", HD.screen.RequestScreen.class), "ask"));
		phone.pass(800);
		tapOn((JObject) get(get(await("gems short", HD.screen.newtype.NotEnoughGemScreen.class), "ask"), "close"));
		assertEquals("0", stored("阿四", "gems"));
		closeBtn(get(daily, "plate"), "CancelBtn");
		until("daily list closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(HD.screen.task.EveryDayTaskListScreen.class) == null;
			}
		}, 5000);
	}

	/** 大祭司的拜见修女：接受后进任务栏；和修女（61）说过话，任务栏里这个任务马上是完成了的 */
	private void meetSister() throws Exception {
		// This NPC's slot 1 starts its task dialog, which ends in the task screen.
		choose(ring("大祭司", true), 1);
		tapOn(taskScreen().acceptBtn);
		until("task on the list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TraceTaskManage.traceTask.containsKey("1_0");
			}
		}, 10000);
		// NPC 1009's only function is talking, so no ring is awaited; that talk meets the task's
		// target.
		ring((Npc) RoleManage.npcHash.get("1009"), false);
		until("talk target met", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((HD.ui.tracetask.TraceTask) TraceTaskManage.traceTask.get("1_0")).finish();
			}
		}, 15000);
		// The server also records the met target under the task key.
		assertEquals("1", stored("阿四", "data.task.1_0.met"));
	}

	/** 面板上类名为 name 的钮 */
	private void closeBtn(Object plate, String name) throws Exception {
		// Taps every button in the plate's button area whose class has this simple name; none
		// matching taps nothing.
		for (Object b : ((Vector<?>) get(get(plate, "btnArea"), "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				tapOn((JObject) b);
			}
		}
	}

	/** 等 c 类的模块出来 */
	private <T> T await(String what, final Class<T> c) throws Exception {
		// Fixed 15 s wait for a module of class c, then returns the instance found.
		until(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(c) != null;
			}
		}, 15000);
		return desktop(c);
	}
}
