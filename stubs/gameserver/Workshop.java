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
 *
 * Advance (进阶, AdvancedScreen: subs 4-6): equipment turns into the next kind of its category (the
 * kind of Bag.EQUIP that needs the next higher level), taking another piece of its own kind and
 * a strengthen stone of its grade from the bag and ADVANCE gold a grade.
 *
 * Quench and reset (淬炼/改造, OrnamentResetScreen: subs 7-10) are for ornaments (categories
 * 20-23): an ornament has grade + 1 values (type of ItemData.STATUS_*, amount), rolled the first
 * time they are asked for and kept in "quench.<code>" (type:value,...); the item's details show
 * them (75: entries 9, Bag.describe). A reset rolls the type and amount of each value the player
 * has not locked, for QUENCH_GEMS[0] gems; a quench rolls only the amounts, for QUENCH_GEMS[1]
 * gems or (the holy stone's quench, the better of two rolls) one 圣光之石 (3:20) and one more a
 * locked value. Each locked value adds QUENCH_GEMS[2] gems, doubled for each further one. The
 * result waits in "quench.<code>.new" until the player accepts it (sub 10); other equipment is
 * told it cannot be reset or quenched.
 *
 * Crafting (制作, the bag's CreateScreen: order 58, its recipes are 95's): a recipe of the client's
 * formula.dat takes its materials from the bag and puts its product (the kind of that name) in.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Workshop implements GameSession.Area {

	/** the highest strengthen level, aid slots, the stones' first id (levels 1-4 follow) */
	static final int MAX = 10, SLOTS = 5, STONE = 77;
	/** gold a strengthen level costs, gold an aid slot costs */
	static final int PRICE = 20, UNLOCK = 100, ADVANCE = 50;
	/** gems a reset, a quench and a locked value of an ornament cost */
	public static final int[] QUENCH_GEMS = { 10, 20, 5 };
	/** the value types an ornament rolls (ItemData.STATUS_*: atk, def, mag, inv, avo, hit, max HP, max MP, str .. luk), the stone a quench may take */
	static final int[] QUENCH_TYPES = { 1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 13, 14, 15, 16 }, HOLY_STONE = { 3, 20 };
	static final java.util.Random random = new java.util.Random();
	/** the quality rows' points (普通 .. 传说) that aid stones fill */
	static final int[] GRADES = { 5, 10, 20, 30, 50 };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (f.command == 58 && r != null) {
			synchronized (r) {
				produce(s, r, f.readShort());
			}
			return true;
		}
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
			case 4: case 5: case 6: advance(r, sub, f, o); break;
			case 7: case 8: case 9: case 10: quench(r, sub, f, o); break;
			case 11: Gems.unload(r, f, o); break;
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

	/** the kind (Bag.EQUIP row) equipment id advances into: its category's next level, null for none */
	static int[] next(int id) {
		int[] e = Bag.equip(id), n = null;
		for (int[] k : Bag.EQUIP)
			if (k[1] == e[1] && k[2] > e[2] && (n == null || k[2] < n[2]))
				n = k;
		return n;
	}

	/**
	 * 124 sub 4: int code -> byte 4, byte result: 0, int n, n x int code (the bag's pieces of the
	 * same kind, the materials); 1 no such item, 2 not equipment, 3 no next kind. Sub 5: int code,
	 * int material -> byte 5, byte result: 0, boolean false, int price (gold), int the stone's icon,
	 * int its code (0, 0 when the bag has none), the kind's description now and after
	 * (Bag.describe); 1-3 as sub 4. Sub 6: int code, int material, int stone, boolean -> byte 6, byte
	 * result: 0, int code (the advanced equipment); 1-3 as sub 4, 4 too little gold, 5 the material
	 * is not of the equipment's kind, 7 not the stone it needs.
	 */
	private static void advance(Role r, int sub, Frame f, Out o) throws IOException {
		List<Item> list = Bag.items(r);
		Item i = Bag.find(list, f.readInt());
		Item m = sub == 4 ? null : Bag.find(list, f.readInt());
		Item g = sub == 6 ? Bag.find(list, f.readInt()) : null, stone = null;
		for (Item x : list)
			if (i != null && x.type == 25 && x.id == STONE + base(i) - 1)
				stone = x;
		int[] n = i == null || i.type != 7 ? null : next(i.id);
		Bag.Kind k = i == null ? null : Bag.kind(i.type, i.id);
		int price = ADVANCE * Math.max(1, k == null ? 1 : k.grade);
		int result = i == null ? 1 : i.type != 7 ? 2 : n == null ? 3 : 0;
		if (sub == 6 && result == 0)
			result = m == null || m == i || m.type != 7 || m.id != i.id ? 5 : g == null || g != stone ? 7 : r.gold < price ? 4 : 0;
		o.writeByte(result);
		if (result != 0)
			return;
		if (sub == 4) {
			List<Item> same = new java.util.ArrayList<Item>();
			for (Item x : list)
				if (x != i && x.type == 7 && x.id == i.id)
					same.add(x);
			o.writeInt(same.size());
			for (Item x : same)
				o.writeInt(x.code);
		} else if (sub == 5) {
			o.writeBoolean(false);
			o.writeInt(price);
			Bag.Kind sk = Bag.kind(25, STONE + base(i) - 1);
			o.writeInt(stone == null || sk == null ? 0 : sk.icon);
			o.writeInt(stone == null ? 0 : stone.code);
			Bag.describe(o, 7, i.id);
			Bag.describe(o, 7, n[0]);
		} else {
			r.gold -= price;
			list.remove(m);
			i.id = n[0];
			Bag.store(r, list);
			Bag.remove(r, 25, stone.id, 1);
			o.writeInt(i.code);
		}
	}

	/** an ornament (category 20-23) */
	static boolean ornament(Item i) {
		int cate = Bag.equip(i.id)[1];
		return i.type == 7 && cate >= 20 && cate <= 23;
	}

	/** a value of an ornament of that level: a type of QUENCH_TYPES (type < 0: a new one), an amount of 1 to level + 9 */
	static int[] roll(int type, int level) {
		return new int[] { type < 0 ? QUENCH_TYPES[random.nextInt(QUENCH_TYPES.length)] : type, 1 + random.nextInt(level + 9) };
	}

	/** the values (type, amount) kept under key, none for an empty key */
	static int[][] values(String s) {
		List<int[]> list = new ArrayList<int[]>();
		for (String v : s.split(","))
			if (v.length() > 0)
				list.add(new int[] { Integer.parseInt(v.split(":")[0]), Integer.parseInt(v.split(":")[1]) });
		return list.toArray(new int[0][]);
	}

	static String format(int[][] values) {
		StringBuilder b = new StringBuilder();
		for (int[] v : values)
			b.append(b.length() > 0 ? "," : "").append(v[0]).append(':').append(v[1]);
		return b.toString();
	}

	/** the values of the role's ornament (rolled and kept the first time); none for other items */
	static int[][] values(Role r, Item i) {
		if (!ornament(i))
			return new int[0][];
		if (r.data.get("quench." + i.code) == null) {
			Bag.Kind k = Bag.kind(i.type, i.id);
			int[][] v = new int[(k == null ? 1 : k.grade) + 1][];
			for (int n = 0; n < v.length; n++)
				v[n] = roll(-1, Bag.equip(i.id)[2]);
			r.data.put("quench." + i.code, format(v));
			GameServer.state.save();
		}
		return values(r.data.get("quench." + i.code));
	}

	/** an ornament's value as OrnamentDescribe reads it: UTF name, byte 0 (in force), byte 1, byte type, short amount, byte 0 (no skill) */
	static void entry(Out o, int[] v) throws IOException {
		o.writeUTF("");
		o.writeByte(0);
		o.writeByte(1);
		o.writeByte(v[0]);
		o.writeShort(v[1]);
		o.writeByte(0);
	}

	/**
	 * 124 sub 7: int code -> byte 7, byte result: 0, int reset gems, int quench gems, int a locked
	 * value's gems; 1 no such item, 2 not equipment. Subs 8 (reset) and 9 (quench): int code,
	 * [sub 9: byte holy stone], byte n, n x byte locked value -> byte 8/9, byte result: 0, byte m,
	 * m x the values rolled (entry), kept until sub 10; 1 no such item, 2 not equipment, 3 not an
	 * ornament, 4 too few gems, 6 too few 圣光之石. Sub 10: int code -> byte 10, byte result: 0 the
	 * values rolled are the ornament's now; 2 not equipment, 3 not an ornament.
	 */
	private static void quench(Role r, int sub, Frame f, Out o) throws IOException {
		int code = f.readInt();
		Item i = Bag.find(Bag.items(r), code);
		int result = i == null ? (sub == 10 ? 2 : 1) : i.type != 7 ? 2 : sub == 7 || ornament(i) ? 0 : 3;
		if (result == 0 && sub == 10) {
			String rolled = r.data.remove("quench." + code + ".new");
			if (rolled != null)
				r.data.put("quench." + code, rolled);
			GameServer.state.save();
		}
		if (result != 0 || sub == 7 || sub == 10) {
			o.writeByte(result);
			if (result == 0 && sub == 7)
				for (int g : QUENCH_GEMS)
					o.writeInt(g);
			return;
		}
		boolean stone = sub == 9 && f.readByte() == 1;
		int[][] v = values(r, i);
		boolean[] locked = new boolean[v.length];
		int locks = f.readByte();
		for (int n = 0; n < locks; n++) {
			int side = f.readByte();
			if (side >= 0 && side < v.length)
				locked[side] = true;
		}
		int gems = stone ? 0 : QUENCH_GEMS[sub - 8] + (locks == 0 ? 0 : QUENCH_GEMS[2] << (locks - 1));
		result = stone && Bag.count(r, HOLY_STONE[0], HOLY_STONE[1]) < locks + 1 ? 6 : r.gems < gems ? 4 : 0;
		o.writeByte(result);
		if (result != 0)
			return;
		if (stone)
			Bag.remove(r, HOLY_STONE[0], HOLY_STONE[1], locks + 1);
		r.gems -= gems;
		int level = Bag.equip(i.id)[2];
		for (int n = 0; n < v.length; n++)
			if (!locked[n]) {
				int[] a = roll(sub == 8 ? -1 : v[n][0], level), b = roll(v[n][0], level);
				v[n] = stone && b[1] > a[1] ? b : a;
			}
		r.data.put("quench." + code + ".new", format(v));
		GameServer.state.save();
		o.writeByte(v.length);
		for (int[] x : v)
			entry(o, x);
	}

	/**
	 * the recipe id of formula.dat (short n, n x (short id, UTF name, byte m, m x (byte type, ubyte
	 * id, int value, UTF name, int icon, int amount), UTF product, int icon, int amount, UTF
	 * explain)): { type, id, amount } of each material, then { product amount }; null for none.
	 * The product's name is put in name[0].
	 */
	static List<int[]> recipe(int id, String[] name) throws IOException {
		File file = new File(System.getProperty("gameserver.data", "src/main/assets/res/source"), "formula.dat");
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			for (int n = in.readShort(); n > 0; n--) {
				int rid = in.readShort();
				in.readUTF();
				List<int[]> list = new ArrayList<int[]>();
				for (int m = in.readByte(); m > 0; m--) {
					int type = in.readByte(), mid = in.readUnsignedByte();
					in.readInt();
					in.readUTF();
					in.readInt();
					list.add(new int[] { type, mid, in.readInt() });
				}
				name[0] = in.readUTF();
				in.readInt();
				list.add(new int[] { in.readInt() });
				in.readUTF();
				if (rid == id)
					return list;
			}
		}
		return null;
	}

	/**
	 * 58: short recipe -> byte result: 0 made (the materials taken, the product in the bag), then
	 * ubyte level, UTF name, int icon, byte grade, ubyte amount; 1 too few materials, 2 no such
	 * recipe or product, 3 no room in the bag
	 */
	private static void produce(GameSession s, Role r, int id) throws IOException {
		String[] name = new String[1];
		List<int[]> list = recipe(id, name);
		Bag.Kind k = null;
		for (Bag.Kind x : Bag.kinds().values())
			if (x.name.equals(name[0]))
				k = x;
		int amount = list == null ? 0 : list.remove(list.size() - 1)[0], result = list == null || k == null ? 2 : 0;
		for (int i = 0; result == 0 && i < list.size(); i++)
			if (Bag.count(r, list.get(i)[0], list.get(i)[1]) < list.get(i)[2])
				result = 1;
		if (result == 0 && !Bag.room(r, k.type, k.id, amount))
			result = 3;
		Out o = new Out();
		o.writeByte(result);
		if (result == 0) {
			for (int[] m : list)
				Bag.remove(r, m[0], m[1], m[2]);
			Bag.add(r, k.type, k.id, amount);
			o.writeByte(1);
			o.writeUTF(k.name);
			o.writeInt(k.icon);
			o.writeByte(k.grade);
			o.writeByte(amount);
		}
		s.getLink().send(58, o);
	}
}
