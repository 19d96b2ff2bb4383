/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The workshop (工坊, WorkshopBaseScreen's FurnaceScreen: order 124 subs 0-3). Equipment of the
 * bag is strengthened (强化) one level at a time up to MAX, with the strengthen stone (25:77-80,
 * the ids FurnaceScreen names) of the equipment's grade as its base material, and optional aid
 * stones; the level is kept per item in "forge.<code>" and adds one point to each value the
 * equipment has (Bag.write, Bag.stats). The level n -> n+1 costs PRICE x n gold (the first is
 * free). The aid slots open one at a time (SLOTS of them, "forge.slots") for UNLOCK gold each.
 */
package gameserver;

import java.io.IOException;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Workshop implements GameSession.Area {

	/** the highest strengthen level, aid slots, the stones' first id (levels 1-4 follow) */
	static final int MAX = 10, SLOTS = 5, STONE = 77;
	/** gold a strengthen level costs, gold an aid slot costs */
	static final int PRICE = 20, UNLOCK = 100;
	/** the quality rows' points (普通 .. 传说) that aid stones fill */
	static final int[] GRADES = { 5, 10, 20, 30, 50 };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (f.command != 124 || r == null)
			return false;
		Out o = new Out();
		int sub = f.readByte();
		o.writeByte(sub);
		synchronized (r) {
			switch (sub) {
			case 0: slots(r, o); break;
			case 1: info(r, f.readInt(), o); break;
			case 2: unlock(r, o); break;
			case 3: strengthen(r, f, o); break;
			default: return false;
			}
		}
		s.getLink().send(124, o);
		return true;
	}

	/** the strengthen level of the role's item code */
	static int level(Role r, int code) {
		return r.getInt("forge." + code, 0);
	}

	/** an equipment value with the strengthen level's points */
	static int value(int v, int level) {
		return v > 0 ? v + level : v;
	}

	/** 124 sub 0: () -> byte 0, byte open aid slots, byte slots, byte currency (0 gold), int the next slot's price */
	private static void slots(Role r, Out o) throws IOException {
		int open = r.getInt("forge.slots", 1);
		o.writeByte(open);
		o.writeByte(SLOTS);
		o.writeByte(0);
		o.writeInt(UNLOCK * open);
	}

	/** 124 sub 2: () -> byte 2, byte result (0 one more aid slot open, 1 all open, 2 too little gold) */
	private static void unlock(Role r, Out o) throws IOException {
		int open = r.getInt("forge.slots", 1);
		int result = open >= SLOTS ? 1 : r.gold < UNLOCK * open ? 2 : 0;
		if (result == 0) {
			r.gold -= UNLOCK * open;
			r.data.put("forge.slots", String.valueOf(open + 1));
			GameServer.state.save();
		}
		o.writeByte(result);
	}

	/** the bag's equipment of that code; null when there is none */
	private static Item equipment(Role r, int code) {
		Item i = Bag.find(Bag.items(r), code);
		return i == null || i.type != 7 ? null : i;
	}

	/** the base stone's level (1-4) for an equipment: its grade */
	private static int base(Item i) {
		Bag.Kind k = Bag.kind(i.type, i.id);
		return Math.min(4, Math.max(1, k == null ? 1 : k.grade));
	}

	/**
	 * 124 sub 1: int code -> byte 1, byte result: 0, int price (gold), byte base stone level, byte
	 * 5, 5 x short quality points, 6 x short growth (atk, def, mag, inv, avo, hit); 1 no such item,
	 * 2 not equipment, 3 an ornament (category 20-23)
	 */
	private static void info(Role r, int code, Out o) throws IOException {
		Item i = Bag.find(Bag.items(r), code);
		int[] e = i == null ? null : Bag.equip(i.id);
		int result = i == null ? 1 : i.type != 7 ? 2 : e[1] >= 20 && e[1] <= 23 ? 3 : 0;
		o.writeByte(result);
		if (result != 0)
			return;
		o.writeInt(PRICE * level(r, code));
		o.writeByte(base(i));
		o.writeByte(GRADES.length);
		for (int g : GRADES)
			o.writeShort(g);
		for (int v : new int[] { e[3], e[5], e[4], e[6], 0, 0 })
			o.writeShort(v);
	}

	/**
	 * 124 sub 3: int code, byte n, n x (int stone's code, byte amount) -> byte 3, byte result: 0
	 * one level up (the stones and the gold taken), 1 no such equipment, 2 at MAX, 3 a stone not in
	 * the bag or not a stone, 4 a wrong amount, 5 no base stone of the equipment's level among
	 * them, 6 too little gold
	 */
	private static void strengthen(Role r, Frame f, Out o) throws IOException {
		Item i = equipment(r, f.readInt());
		List<Item> list = Bag.items(r);
		int n = f.readByte(), result = 0;
		boolean based = false;
		int[][] stones = new int[n][];
		for (int k = 0; k < n; k++) {
			Item st = Bag.find(list, f.readInt());
			int amount = f.readByte();
			if (st == null || st.type != 25 || st.id < STONE || st.id > STONE + 3)
				result = 3;
			else if (amount < 1 || Bag.count(r, st.type, st.id) < amount)
				result = result == 0 ? 4 : result;
			else
				stones[k] = new int[] { st.id, amount };
			based |= st != null && i != null && st.id == STONE + base(i) - 1;
		}
		int level = i == null ? 0 : level(r, i.code);
		result = i == null ? 1 : level >= MAX ? 2 : result != 0 ? result : !based ? 5 : r.gold < PRICE * level ? 6 : 0;
		if (result == 0) {
			for (int[] st : stones)
				Bag.remove(r, 25, st[0], st[1]);
			r.gold -= PRICE * level;
			r.data.put("forge." + i.code, String.valueOf(level + 1));
			GameServer.state.save();
		}
		o.writeByte(result);
	}
}
