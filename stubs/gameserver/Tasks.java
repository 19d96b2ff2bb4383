/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The tasks the stand-in gives, both at 村长 (NPC 1001): the hunt 2_0 that every role holds from
 * the start (mission type 3, two monster targets whose kills the role keeps in State.Role.hares
 * and wolves), and the collection 3_0 that 村长 offers (mission type 4: 铁矿石 in the bag, which
 * the town's mine gives, see Npcs). Talking to 村长 offers the task he has for the role, or its
 * hand-in (push -126); the client accepts and hands in with 87, the reward it chose lands in the
 * bag (Bag) and the money in Role.gold. A role's step of each task is kept in Role.data
 * "task.KEY": 0 not held (never taken, or given up), 1 held, 2 handed in. Field layouts are those
 * the client's readers take (TraceTaskManage.refreshTaskList, InherentOrder.TraceTaskReply,
 * TaskInfoScreen.TaskDetailReply, MapManage.NotifyTaskReply, StaticOrder.TaskReply,
 * MissionListArea.MissionListReply).
 * The daily tasks (每日任务, order -73, EveryDayTaskListScreen.ListReply) are the same tasks: those
 * the role does not hold and has not handed in; a reset with gems offers the handed-in ones again.
 * The newbie guide's task 1_0 (mission type 5, 交互: talk to someone) is 大祭司's (1008, NPC number
 * 54): talk to 修女 1009 (number 61), then hand it in at 修女 1010 (number 60), the NPCs the
 * guide's steps point at; it is not on 村长's lists. Whether the role has talked to its target is kept in Role.data "task.KEY.met".
 * The marks of the NPCs (give, runs, hand in: 85 over an NPC's head, 209 on the mini-map) are read from these steps.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Tasks implements GameSession.Area {
	/** the client reads the task id before '_' */
	static final String KEY = "2_0";
	/** 任务级别 1 (the client's trace-list state) */
	private static final int LEVEL = 1;
	/** 任务类型 3: 杀怪, 4: 收集, 5: 交互 (talk to an NPC) */
	private static final int KILL = 3, COLLECT = 4, MEET = 5;
	/** 村长 (NPC 1001) gives the tasks and takes them back */
	static final int NPC_KEY = 1001;
	/** monster names: 野兔, 野狼; both in the layer （城郊） */
	private static final String[] MONSTERS = { "\u91ce\u5154", "\u91ce\u72fc" };
	private static final String LAYER = "\uff08\u57ce\u90ca\uff09";
	private static final int[] LIMITS = { 5, 3 };
	/** the collection's item (铁矿石, type 3 id 1 of baseinfo.dat) and how many */
	static final int ORE_TYPE = 3, ORE_ID = 1, ORE_LIMIT = 4;

	/**
	 * a task: key, id, mission type, name, introduction, exp, money, prestige, rewards to choose
	 * from (type, id, count); the NPCs that give it, that a 交互 task talks to, that take it back
	 */
	static class Task {
		final String key, name, introduction;
		final int id, type, exp, money, prestige;
		final int[][] choice;
		/** every role holds it from the start */
		final boolean held;
		int giver = NPC_KEY, meet, taker = NPC_KEY;

		Task(String key, int id, int type, String name, String introduction, int exp, int money, int prestige,
				int[][] choice, boolean held, int... npcs) {
			this.key = key;
			this.id = id;
			this.type = type;
			this.name = name;
			this.introduction = introduction;
			this.exp = exp;
			this.money = money;
			this.prestige = prestige;
			this.choice = choice;
			this.held = held;
			if (npcs.length == 3) {
				giver = npcs[0];
				meet = npcs[1];
				taker = npcs[2];
			}
		}
	}

	static final Task[] TASKS = {
			// 清剿野兽: 村长说城郊的野兔和野狼糟蹋庄稼，去城郊猎杀一些，回来告诉他。
			new Task(KEY, 2, KILL, "\u6e05\u527f\u91ce\u517d", "\u6751\u957f\u8bf4\u57ce\u90ca\u7684\u91ce\u5154\u548c\u91ce\u72fc"
					+ "\u7cdf\u8e4b\u5e84\u7a3c\uff0c\u53bb\u57ce\u90ca\u730e\u6740\u4e00\u4e9b\uff0c\u56de\u6765\u544a\u8bc9\u4ed6\u3002",
					100, 50, 10, new int[0][], true),
			// 收集矿石: 村长要修农具，去城里的铁矿采些铁矿石交给他。 Choice: 3 小红药水, 3 小蓝药水 or a 时空水晶
			// (what teleports to another area cost, Travel)
			new Task("3_0", 3, COLLECT, "\u6536\u96c6\u77ff\u77f3", "\u6751\u957f\u8981\u4fee\u519c\u5177\uff0c\u53bb\u57ce\u91cc"
					+ "\u7684\u94c1\u77ff\u91c7\u4e9b\u94c1\u77ff\u77f3\u4ea4\u7ed9\u4ed6\u3002",
					50, 100, 5, new int[][] { { 1, 1, 3 }, { 1, 2, 3 }, { Travel.SCROLL_TYPE, Travel.CRYSTAL_ID, 1 } }, false),
			// 拜见修女: 大祭司让你去神殿见修女，听她说说这片大陆。 Prestige only.
			new Task("1_0", 1, MEET, "\u62dc\u89c1\u4fee\u5973", "\u5927\u796d\u53f8\u8ba9\u4f60\u53bb\u795e\u6bbf"
					+ "\u89c1\u4fee\u5973\uff0c\u542c\u5979\u8bf4\u8bf4\u8fd9\u7247\u5927\u9646\u3002",
					0, 0, 10, new int[0][], false, 1008, 1009, 1010) };

	static Task task(String key) {
		for (Task t : TASKS)
			if (t.key.equals(key))
				return t;
		return null;
	}

	/** the role's step of the task: 0 not held, 1 held, 2 handed in */
	static int step(Role r, Task t) {
		return r.getInt("task." + t.key, t.held ? 1 : 0);
	}

	private static void setStep(Role r, Task t, int step) {
		r.data.put("task." + t.key, String.valueOf(step));
		GameServer.state.save();
	}

	/** the count of each target the role has reached */
	private static int[] amounts(Role r, Task t) {
		if (t.type == KILL)
			return new int[] { r.hares, r.wolves };
		if (t.type == MEET)
			return new int[] { r.getInt("task." + t.key + ".met", 0) };
		return new int[] { Math.min(ORE_LIMIT, Bag.count(r, ORE_TYPE, ORE_ID)) };
	}

	private static int[] limits(Task t) {
		return t.type == KILL ? LIMITS : t.type == MEET ? new int[] { 1 } : new int[] { ORE_LIMIT };
	}

	static boolean done(Role r, Task t) {
		int[] a = amounts(r, t), l = limits(t);
		for (int i = 0; i < a.length; i++)
			if (a[i] < l[i])
				return false;
		return true;
	}

	/** the tasks the role holds */
	private static List<Task> held(Role r) {
		List<Task> list = new ArrayList<Task>();
		for (Task t : TASKS)
			if (step(r, t) == 1)
				list.add(t);
		return list;
	}

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 82: activeList(s, f); return true;
		case 85: npcStatus(s, f); return true;
		case 87: step(s, f); return true;
		case 88: transfer(s, f); return true;
		case 150: giveUp(s, f); return true;
		case 243: return true;
		case 183: daily(s, f); return true;
		default: return false;
		}
	}

	/** 137 sub 1: -> byte 1, byte n, n x (UTF name, byte level, byte type, byte 0, UTF key) of the tasks the role holds */
	static byte[] list(Role r) throws IOException {
		List<Task> list = held(r);
		Out o = new Out();
		o.writeByte(1);
		o.writeByte(list.size());
		for (Task t : list) {
			o.writeUTF(t.name);
			o.writeByte(LEVEL);
			o.writeByte(t.type);
			o.writeByte(0);
			o.writeUTF(t.key);
		}
		return o.bytes();
	}

	/**
	 * 89 (the trace panel asks by key): -> byte level, byte type, UTF name, UTF key, then the
	 * targets (see targets); null for a key the role does not hold
	 */
	static byte[] trace(Role r, String key) throws IOException {
		Task t = task(key);
		if (t == null || step(r, t) != 1)
			return null;
		Out o = new Out();
		o.writeByte(LEVEL);
		o.writeByte(t.type);
		o.writeUTF(t.name);
		o.writeUTF(t.key);
		if (t.type == MEET) {
			o.writeByte(amounts(r, t)[0]);
			o.writeByte(1);
			o.writeBoolean(done(r, t));
		} else
			targets(o, r, t);
		return o.bytes();
	}

	/** 137 sub 2 (详情): -> the task block (see block); null for a key the role does not hold */
	static byte[] detail(Role r, String key) throws IOException {
		Task t = task(key);
		if (t == null || step(r, t) != 1)
			return null;
		Out o = new Out();
		block(o, r, t);
		return o.bytes();
	}

	/**
	 * The task block: byte level, byte type, int id, UTF name, UTF introduction, UTF startNpc,
	 * UTF endNpc, byte needLevel, boolean repeat, boolean giveup, int exp, int money, int gem,
	 * int prestige, UTF title, byte n selective rewards n x (int id, byte type, UTF name, int icon,
	 * byte grade, byte amount, byte level), byte 0 fixed rewards, then the targets.
	 */
	private static void block(Out o, Role r, Task t) throws IOException {
		o.writeByte(LEVEL);
		o.writeByte(t.type);
		o.writeInt(t.id);
		o.writeUTF(t.name);
		o.writeUTF(t.introduction);
		o.writeUTF(name(t.giver));
		o.writeUTF(name(t.taker));
		o.writeByte(1);
		o.writeBoolean(false);
		o.writeBoolean(true);
		o.writeInt(t.exp);
		o.writeInt(t.money);
		o.writeInt(0);
		o.writeInt(t.prestige);
		o.writeUTF("");
		o.writeByte(t.choice.length);
		for (int[] c : t.choice) {
			Bag.Kind k = Bag.kind(c[0], c[1]);
			o.writeInt(c[1]);
			o.writeByte(c[0]);
			o.writeUTF(k == null ? "" : k.name);
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(k == null ? 0 : k.grade);
			o.writeByte(c[2]);
			o.writeByte(1);
		}
		o.writeByte(0);
		targets(o, r, t);
	}

	/** a monster of that name killed in a won fight (Battle): while the role holds the hunt, its count goes up, to the task's limit */
	static void killed(Role r, String monster) {
		if (step(r, task(KEY)) != 1)
			return;
		if (MONSTERS[0].equals(monster))
			r.hares = Math.min(LIMITS[0], r.hares + 1);
		else if (MONSTERS[1].equals(monster))
			r.wolves = Math.min(LIMITS[1], r.wolves + 1);
	}

	/** the name of a town NPC */
	private static String name(int npc) {
		return World.npc(World.TOWN.mapNO, npc).name;
	}

	/**
	 * Targets: a hunt (3) byte n, n x (UTF monster, UTF layer, byte limit, byte amount); a
	 * collection (4) byte n, n x (UTF item, int id, int limit, int amount); 交互 (5) UTF NPC,
	 * byte amount, byte limit, boolean done.
	 */
	private static void targets(Out o, Role r, Task t) throws IOException {
		int[] a = amounts(r, t), l = limits(t);
		if (t.type == MEET) {
			o.writeUTF(name(t.meet));
			o.writeByte(a[0]);
			o.writeByte(l[0]);
			o.writeBoolean(done(r, t));
			return;
		}
		o.writeByte(a.length);
		for (int i = 0; i < a.length; i++) {
			if (t.type == KILL) {
				o.writeUTF(MONSTERS[i]);
				o.writeUTF(LAYER);
				o.writeByte(l[i]);
				o.writeByte(a[i]);
			} else {
				Bag.Kind k = Bag.kind(ORE_TYPE, ORE_ID);
				o.writeUTF(k == null ? "" : k.name);
				o.writeInt(ORE_ID);
				o.writeInt(l[i]);
				o.writeInt(a[i]);
			}
		}
	}

	/**
	 * Talking to NPC key (order -123): the target of a held 交互 task counts the talk, says
	 * its line and hands the trace panel the task done (89: action 0 asks for no trace); else
	 * the NPC offers, in this order, the hand-in of a held task it takes back whose targets are
	 * done, a task it gives that the role does not hold yet, or the hand-in of a held task it
	 * takes back (whose counts show it is not done). -126 (130) push: int npc, byte n, n x UTF
	 * talk, byte action (0 talk only; 1 accept, 3 hand in: UTF key, byte 0, the task block). False when the NPC has no task for the role.
	 */
	static boolean offer(GameSession s, int npc) throws IOException {
		Role r = s.getRole();
		Task offer = null;
		int action = 3;
		for (Task t : held(r))
			if (t.type == MEET && t.meet == npc && !done(r, t)) {
				r.data.put("task." + t.key + ".met", "1");
				GameServer.state.save();
				Out o = new Out();
				o.writeInt(npc);
				o.writeByte(1);
				// 欢迎来到众神之殿，冒险者。大祭司的话我已知晓，去找我的姐妹交差吧。
				o.writeUTF("\u6b22\u8fce\u6765\u5230\u4f17\u795e\u4e4b\u6bbf\uff0c\u5192\u9669\u8005\u3002"
						+ "\u5927\u796d\u53f8\u7684\u8bdd\u6211\u5df2\u77e5\u6653\uff0c\u53bb\u627e\u6211\u7684"
						+ "\u59d0\u59b9\u4ea4\u5dee\u5427\u3002");
				o.writeByte(0);
				s.getLink().send(130, o);
				s.getLink().send(89, trace(r, t.key));
				return true;
			}
		for (Task t : held(r))
			if (t.taker == npc && done(r, t)) {
				offer = t;
				break;
			}
		if (offer == null)
			for (Task t : TASKS)
				if (t.giver == npc && step(r, t) == 0) {
					offer = t;
					action = 1;
					break;
				}
		for (Task t : held(r))
			if (offer == null && t.taker == npc)
				offer = t;
		if (offer == null)
			return false;
		Out o = new Out();
		o.writeInt(npc);
		o.writeByte(1);
		// 1: the introduction; 3: 干得好，东西带来了吗？ (交互: 辛苦了，冒险者。)
		o.writeUTF(action == 1 ? offer.introduction : offer.type == MEET ? "\u8f9b\u82e6\u4e86\uff0c\u5192\u9669\u8005\u3002"
				: "\u5e72\u5f97\u597d\uff0c\u4e1c\u897f\u5e26\u6765\u4e86\u5417\uff1f");
		o.writeByte(action);
		o.writeUTF(offer.key);
		o.writeByte(0);
		block(o, r, offer);
		s.getLink().send(130, o);
		return true;
	}

	/**
	 * 87: byte step (1 accept, 3 hand in), int npc, UTF key[, byte reward chosen] -> accept:
	 * byte 1, byte 0, UTF key, UTF name; byte 1, byte 7 held already, 1 no such task. Hand in:
	 * byte 3, byte 0, UTF name, int exp, int money, int prestige, UTF title, byte n, n x (UTF name,
	 * int icon, byte amount, byte grade) items chosen, byte 0 fixed items, UTF key; byte 3, byte 1
	 * not held or targets not done, byte 5 no room in the bag.
	 */
	private void step(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int action = f.readByte();
		f.readInt();
		Task t = task(f.readUTF());
		Out o = new Out();
		o.writeByte(action);
		if (action == 1) {
			if (t == null)
				o.writeByte(1);
			else if (step(r, t) == 1)
				o.writeByte(7);
			else {
				if (t.type == KILL) {
					r.hares = 0;
					r.wolves = 0;
				}
				r.data.remove("task." + t.key + ".met");
				setStep(r, t, 1);
				o.writeByte(0);
				o.writeUTF(t.key);
				o.writeUTF(t.name);
			}
			s.getLink().send(87, o);
			return;
		}
		if (action != 3)
			return;
		int chosen = f.available() > 0 ? f.readByte() : -1;
		int[] reward = t != null && chosen >= 0 && chosen < t.choice.length ? t.choice[chosen] : null;
		if (t == null || step(r, t) != 1 || !done(r, t) || (t.choice.length > 0 && reward == null)) {
			o.writeByte(1);
			s.getLink().send(87, o);
			return;
		}
		if (reward != null && !Bag.room(r, reward[0], reward[1], reward[2])) {
			o.writeByte(5);
			s.getLink().send(87, o);
			return;
		}
		if (t.type == COLLECT)
			Bag.remove(r, ORE_TYPE, ORE_ID, ORE_LIMIT);
		if (reward != null)
			Bag.add(r, reward[0], reward[1], reward[2]);
		r.gold += t.money;
		r.prestige += t.prestige;
		setStep(r, t, 2);
		GameServer.log(s.getLink().getName() + " " + r.name + " handed in " + t.key);
		o.writeByte(0);
		o.writeUTF(t.name);
		o.writeInt(t.exp);
		o.writeInt(t.money);
		o.writeInt(t.prestige);
		o.writeUTF("");
		o.writeByte(reward == null ? 0 : 1);
		if (reward != null) {
			Bag.Kind k = Bag.kind(reward[0], reward[1]);
			o.writeUTF(k == null ? "" : k.name);
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(reward[2]);
			o.writeByte(k == null ? 0 : k.grade);
		}
		o.writeByte(0);
		o.writeUTF(t.key);
		s.getLink().send(87, o);
		Growth.gain(s, t.exp);
	}

	/** the NPC's mark for the role: 3 a held task it takes back is done, 1 a task it gives to take, 2 a held task it takes back runs, 0 none */
	private static int mark(Role r, int npc) {
		int mark = 0;
		for (Task t : TASKS) {
			int st = step(r, t);
			if (st == 1 && t.taker == npc && done(r, t))
				mark = 3;
			else if (st == 0 && t.giver == npc && mark != 3)
				mark = 1;
			else if (st == 1 && t.taker == npc && mark == 0)
				mark = 2;
		}
		return mark;
	}

	/** 85: int npc (asked for each NPC on the map) -> int npc, byte mark (see mark) */
	private void npcStatus(GameSession s, Frame f) throws IOException {
		int npc = f.readInt();
		Out o = new Out();
		o.writeInt(npc);
		o.writeByte(mark(s.getRole(), npc));
		s.getLink().send(85, o);
	}

	/**
	 * 209 (-47, the mini-map's quest NPCs, asked when the role stands on a map): () -> byte n,
	 * n x (int col, int row, byte mark, int npc) of the NPCs on the role's map with a mark (see
	 * mark). RoleManage.MissionSmap names the ints key, row, missionID but hands the first on as
	 * the column and the last as the key, the NPC's key that 85 updates the entry under.
	 */
	static void marks(GameSession s) throws IOException {
		Role r = s.getRole();
		List<World.NpcSpot> list = new ArrayList<World.NpcSpot>();
		for (World.NpcSpot n : World.npcs(r.mapNO))
			if (mark(r, n.key) > 0)
				list.add(n);
		Out o = new Out();
		o.writeByte(list.size());
		for (World.NpcSpot n : list) {
			o.writeInt(n.col);
			o.writeInt(n.row);
			o.writeByte(mark(r, n.key));
			o.writeInt(n.key);
		}
		s.getLink().send(209, o);
	}

	/**
	 * 82 (可接任务): byte 1 -> byte 1, int n, n x (UTF name, byte type, short needLevel, UTF key,
	 * int map, short col, short row of the NPC that gives it) for 村长's tasks the role may take;
	 * byte 2, UTF key -> byte 2, the task block; byte 3, UTF key (go to its NPC) -> byte 3,
	 * byte 0 gone, 1 no such task.
	 */
	private void activeList(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 1) {
			List<Task> list = new ArrayList<Task>();
			for (Task t : TASKS)
				if (t.giver == NPC_KEY && step(r, t) == 0)
					list.add(t);
			o.writeInt(list.size());
			for (Task t : list) {
				o.writeUTF(t.name);
				o.writeByte(t.type);
				o.writeShort(1);
				o.writeUTF(t.key);
				o.writeInt(World.TOWN.mapNO);
				o.writeShort(World.npc(World.TOWN.mapNO, NPC_KEY).col);
				o.writeShort(World.npc(World.TOWN.mapNO, NPC_KEY).row);
			}
		} else if (sub == 2 || sub == 3) {
			Task t = task(f.readUTF());
			if (sub == 2 && t != null)
				block(o, r, t);
			else if (sub == 2)
				return;
			else if (t == null)
				o.writeByte(1);
			else {
				o.writeByte(0);
				s.getLink().send(82, o);
				toNpc(s, t.giver);
				return;
			}
		} else
			return;
		s.getLink().send(82, o);
	}

	/** the role goes to the tile below the town's NPC npc (27, see Travel.moveTo) */
	private static void toNpc(GameSession s, int npc) throws IOException {
		World.NpcSpot n = World.npc(World.TOWN.mapNO, npc);
		Travel.moveTo(s, 27, n.mapNO, n.col, n.row + 1);
	}

	/**
	 * 88 (传送 to a held task's place): byte 0 ask / 1 go, UTF key, byte 0 (to the NPC that takes
	 * it back) or byte 1, byte i (to the monsters of target i; a 交互 task: to the NPC to talk to) -> ask: byte 0, byte 0, int 0 (no
	 * 时空水晶 needed here); go: byte 1, byte 0 and the role goes there; byte 1 (no such held task).
	 */
	private void transfer(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		Task t = task(f.readUTF());
		int where = f.available() > 0 ? f.readByte() : 0;
		Out o = new Out();
		o.writeByte(sub);
		if (t == null || step(r, t) != 1) {
			o.writeByte(1);
			s.getLink().send(88, o);
			return;
		}
		o.writeByte(0);
		if (sub == 0) {
			o.writeInt(0);
			s.getLink().send(88, o);
			return;
		}
		s.getLink().send(88, o);
		if (where == 0 || t.type == MEET)
			toNpc(s, where == 0 ? t.taker : t.meet);
		else {
			World.MapInfo m = World.map(2);
			Travel.moveTo(s, 27, m.mapNO, m.startCol, m.startRow);
		}
	}

	/** -106 (150): UTF key -> byte 0 given up (its counts start again when taken anew), 1 not held */
	private void giveUp(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		Task t = task(f.readUTF());
		boolean ok = t != null && step(r, t) == 1;
		if (ok)
			setStep(r, t, 0);
		s.getLink().send(150, new byte[] { (byte) (ok ? 0 : 1) });
	}

	/** a reset of the daily tasks costs RESET_GEMS gems, RESETS times a day */
	private static final int RESET_GEMS = 10, RESETS = 3;

	/**
	 * -73 (183, 每日任务), byte sub: 3 -> byte 3, int n, n x (UTF key, UTF name, byte level) of the
	 * tasks the role may take (not held, not handed in), short 0, short 0 (no 魔王 teleports here:
	 * the screen shows -/-); 4, UTF key (details) -> byte 4, byte 0, the task block (see block), or
	 * byte 4, byte 1 not in the list; 5, UTF key (accept) -> byte 5, byte 0 held now (then the
	 * task for the trace panel, 89: the client asks only for the list), 1 not in the list;
	 * 0 -> byte 0, int price in gems; 1 -> byte 1, byte resets left today; 2 (reset) -> byte 2,
	 * byte 0 done (the handed-in tasks may be taken again, gems paid), 1 none left today, 2 gems
	 * short. Resets used are kept in Role.data "daily.resets" = day:count.
	 */
	private static void daily(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		Task t = sub == 4 || sub == 5 ? task(f.readUTF()) : null;
		boolean taken = false;
		String day = java.time.LocalDate.now().toString();
		String[] used = r.data.getOrDefault("daily.resets", day + ":0").split(":");
		int left = RESETS - (used[0].equals(day) ? Integer.parseInt(used[1]) : 0);
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 3) {
			List<Task> list = new ArrayList<Task>();
			for (Task d : TASKS)
				if (d.giver == NPC_KEY && step(r, d) == 0)
					list.add(d);
			o.writeInt(list.size());
			for (Task d : list) {
				o.writeUTF(d.key);
				o.writeUTF(d.name);
				o.writeByte(LEVEL);
			}
			o.writeShort(0);
			o.writeShort(0);
		} else if (sub == 4 || sub == 5) {
			boolean free = t != null && step(r, t) == 0;
			o.writeByte(free ? 0 : 1);
			if (free && sub == 4)
				block(o, r, t);
			if (free && sub == 5) {
				if (t.type == KILL) {
					r.hares = 0;
					r.wolves = 0;
				}
				setStep(r, t, 1);
				taken = true;
			}
		} else if (sub == 0)
			o.writeInt(RESET_GEMS);
		else if (sub == 1)
			o.writeByte(left);
		else if (sub == 2) {
			o.writeByte(left <= 0 ? 1 : r.gems < RESET_GEMS ? 2 : 0);
			if (left > 0 && r.gems >= RESET_GEMS) {
				r.gems -= RESET_GEMS;
				r.data.put("daily.resets", day + ":" + (RESETS - left + 1));
				for (Task d : TASKS)
					if (d.giver == NPC_KEY && step(r, d) == 2)
						setStep(r, d, 0);
				GameServer.state.save();
			}
		} else
			return;
		s.getLink().send(183, o);
		if (taken)
			s.getLink().send(89, trace(r, t.key));
	}
}
