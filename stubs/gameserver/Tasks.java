/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The one task the stand-in gives: every role has the town task from the start, a hunt with two
 * targets (mission type 3) whose counts the role keeps in State. Field layouts are those the
 * client's readers take (TraceTaskManage.refreshTaskList, InherentOrder.TraceTaskReply with
 * TraceTask3, TaskInfoScreen.TaskDetailReply).
 */
package gameserver;

import java.io.IOException;

import gameserver.Link.Out;
import gameserver.State.Role;

public class Tasks {
	/** the client reads the task id before '_' */
	static final String KEY = "2_0";
	private static final int ID = 2;
	/** 任务级别 1 (the client's trace-list state) */
	private static final int LEVEL = 1;
	/** 任务类型 3: 杀怪 */
	private static final int KILL = 3;
	/** 清剿野兽 */
	private static final String NAME = "\u6e05\u527f\u91ce\u517d";
	/** 村长说城郊的野兔和野狼糟蹋庄稼，去城郊猎杀一些，回来告诉他。 */
	private static final String INTRODUCTION = "\u6751\u957f\u8bf4\u57ce\u90ca\u7684\u91ce\u5154\u548c\u91ce\u72fc"
			+ "\u7cdf\u8e4b\u5e84\u7a3c\uff0c\u53bb\u57ce\u90ca\u730e\u6740\u4e00\u4e9b\uff0c\u56de\u6765\u544a\u8bc9\u4ed6\u3002";
	/** 村长 (NPC 1001) gives the task and takes it back */
	private static final String NPC = "\u6751\u957f";
	/** monster names: 野兔, 野狼; both in the layer （城郊） */
	private static final String[] MONSTERS = { "\u91ce\u5154", "\u91ce\u72fc" };
	private static final String LAYER = "\uff08\u57ce\u90ca\uff09";
	private static final int[] LIMITS = { 5, 3 };

	/** the role's killed count of each target */
	private static int[] amounts(Role r) {
		return new int[] { r.hares, r.wolves };
	}

	/** 137 sub 1: -> byte 1, byte n, n x (UTF name, byte level, byte type, byte 0, UTF key) */
	static byte[] list() throws IOException {
		Out o = new Out();
		o.writeByte(1);
		o.writeByte(1);
		o.writeUTF(NAME);
		o.writeByte(LEVEL);
		o.writeByte(KILL);
		o.writeByte(0);
		o.writeUTF(KEY);
		return o.bytes();
	}

	/**
	 * 89 (the trace panel asks by key): -> byte level, byte type, UTF name, UTF key, byte n,
	 * n x (UTF monster, UTF layer, byte limit, byte amount); null for a key the role has not
	 */
	static byte[] trace(Role r, String key) throws IOException {
		if (!KEY.equals(key))
			return null;
		Out o = new Out();
		o.writeByte(LEVEL);
		o.writeByte(KILL);
		o.writeUTF(NAME);
		o.writeUTF(KEY);
		targets(o, r);
		return o.bytes();
	}

	/**
	 * 137 sub 2 (详情): -> byte level, byte type, int id, UTF name, UTF introduction, UTF startNpc,
	 * UTF endNpc, byte needLevel, boolean repeat, boolean giveup, int exp, int money, int gem,
	 * int prestige, UTF title, byte 0 selective rewards, byte 0 fixed rewards, then the targets
	 * as in 89; null for a key the role has not
	 */
	static byte[] detail(Role r, String key) throws IOException {
		if (!KEY.equals(key))
			return null;
		Out o = new Out();
		o.writeByte(LEVEL);
		o.writeByte(KILL);
		o.writeInt(ID);
		o.writeUTF(NAME);
		o.writeUTF(INTRODUCTION);
		o.writeUTF(NPC);
		o.writeUTF(NPC);
		o.writeByte(1);
		o.writeBoolean(false);
		o.writeBoolean(true);
		o.writeInt(100);
		o.writeInt(50);
		o.writeInt(0);
		o.writeInt(10);
		o.writeUTF("");
		o.writeByte(0);
		o.writeByte(0);
		targets(o, r);
		return o.bytes();
	}

	/** a monster of that name killed in a won fight (Battle): its count goes up, to the task's limit */
	static void killed(Role r, String monster) {
		if (MONSTERS[0].equals(monster))
			r.hares = Math.min(LIMITS[0], r.hares + 1);
		else if (MONSTERS[1].equals(monster))
			r.wolves = Math.min(LIMITS[1], r.wolves + 1);
	}

	private static void targets(Out o, Role r) throws IOException {
		int[] amounts = amounts(r);
		o.writeByte(MONSTERS.length);
		for (int i = 0; i < MONSTERS.length; i++) {
			o.writeUTF(MONSTERS[i]);
			o.writeUTF(LAYER);
			o.writeByte(LIMITS[i]);
			o.writeByte(amounts[i]);
		}
	}
}
