/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The bag (背包): the items each role carries, kept in Role.data under "bag.", and the orders
 * that show and change it (41 ACOM_PACKINFO, ...).
 *
 * Other areas put items in and take them out with these static methods (each saves the state):
 *
 *   Bag.add(role, type, id, count)     puts count items in the bag, on stacks of the same kind
 *                                      first; false (and nothing added) when there is no room
 *   Bag.add(role, type, id, count, true)  the same, bound to the role (绑定: stacks only with
 *                                      bound items of its kind; the client asks before selling it)
 *   Bag.room(role, type, id, count)    true when add would take them all
 *   Bag.remove(role, type, id, count)  takes count items out; false (and nothing taken) when the
 *                                      role carries fewer
 *   Bag.count(role, type, id)          how many of the kind the role carries
 *   Bag.kind(type, id)                 the kind as the client's baseinfo.dat names it (name, icon,
 *                                      grade, explain) and its price, or null for an unknown kind
 *
 * An item kind is (type, id) as the client's item data gives it: type 1/2 consumables, 3 and 9
 * materials, 7 equipment, 25 and others special. Names, icons, grades and explanations are read
 * from the client's own baseinfo.dat (src/main/assets/res/source, -Dgameserver.data names another
 * folder); the data has no price, so a kind's price is PRICE x grade gold, and the bag buys it
 * back (sell price) at half. Equipment (type 7) lies one to a place, every other kind stacks up
 * to STACK. A role that has no bag yet starts with START.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Bag implements GameSession.Area {

	/** an item kind of the client's baseinfo.dat */
	public static class Kind {
		public int type, id, value, icon, grade;
		public String name, explain;

		/** what a shop asks for one (gold) */
		public int price() {
			return PRICE * Math.max(1, grade);
		}

		/** what the bag gets for one sold */
		public int sellPrice() {
			return price() / 2;
		}
	}

	/** one place of the bag: code is the item's number in the bag (the client names the item by it) */
	static class Item {
		int code, type, id, count;
		/** locked (the client shows the unlock button, function bit 0x10) */
		boolean locked;
		/** bound to the role (绑定), kept as a sixth field ":1" */
		boolean bound;

		Item(int code, int type, int id, int count, boolean locked) {
			this.code = code;
			this.type = type;
			this.id = id;
			this.count = count;
			this.locked = locked;
		}
	}

	/** places of a new bag */
	public static final int LIMIT = 30;
	/** most items of one kind on one place (equipment: 1) */
	public static final int STACK = 99;
	/** gold per grade of an item's price */
	public static final int PRICE = 20;
	/** what a new role carries: type, id, count (5 小红药水, 5 小蓝药水, 2 铁矿石, 木剑, 布衣, 1 随机传送卷轴, 2 喇叭) */
	static final int[][] START = { { 1, 1, 5 }, { 1, 2, 5 }, { 3, 1, 2 }, { 7, 1, 1 }, { 7, 2, 1 }, { 25, 74, 1 }, { 25, 67, 2 } };

	/**
	 * equipment (type 7) the client's data gives no values for: id, category (ItemData.EQUIPTYPE_*:
	 * 2 sword, 16 cloth, ...), level needed, atk, mag, def, inv
	 */
	static final int[][] EQUIP = { { 1, 2, 1, 5, 0, 0, 0 }, { 2, 16, 1, 0, 0, 4, 0 } };

	static int[] equip(int id) {
		for (int[] e : EQUIP)
			if (e[0] == id)
				return e;
		return new int[7];
	}

	private static Map<String, Kind> kinds;

	/** the kinds of baseinfo.dat: int n, n x (byte type, ubyte id, short value, UTF name, int icon, byte grade, UTF explain, [type != 7: int len, len bytes]) */
	static synchronized Map<String, Kind> kinds() {
		if (kinds != null)
			return kinds;
		kinds = new LinkedHashMap<String, Kind>();
		File f = new File(System.getProperty("gameserver.data", "src/main/assets/res/source"), "baseinfo.dat");
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				Kind k = new Kind();
				k.type = in.readByte();
				k.id = in.readUnsignedByte();
				k.value = in.readShort();
				k.name = in.readUTF();
				k.icon = in.readInt();
				k.grade = in.readByte();
				k.explain = in.readUTF();
				if (k.type != 7)
					in.skipBytes(in.readInt());
				kinds.put(k.type + "#" + k.id, k);
			}
		} catch (IOException e) {
			GameServer.log("cannot read " + f + ": " + e);
		}
		return kinds;
	}

	public static Kind kind(int type, int id) {
		return kinds().get(type + "#" + id);
	}

	// ---------------------------------------------------------------- the role's items

	/** the role's places in bag order; "bag.items" = code:type:id:count:locked,... */
	static List<Item> items(Role r) {
		List<Item> list = new ArrayList<Item>();
		String s = r.data.get("bag.items");
		if (s == null) {
			for (int[] t : START)
				put(r, list, t[0], t[1], t[2], false);
			store(r, list);
			return list;
		}
		return parse(s);
	}

	/** places kept as code:type:id:count:locked[:1 bound],... (the bag's and the bank's form) */
	static List<Item> parse(String s) {
		List<Item> list = new ArrayList<Item>();
		for (String e : s.split(","))
			if (e.length() > 0) {
				String[] v = e.split(":");
				list.add(new Item(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]),
						Integer.parseInt(v[3]), v[4].equals("1")));
				list.get(list.size() - 1).bound = v.length > 5;
			}
		return list;
	}

	static String format(List<Item> list) {
		StringBuilder b = new StringBuilder();
		for (Item i : list)
			b.append(b.length() > 0 ? "," : "").append(i.code).append(':').append(i.type).append(':').append(i.id)
					.append(':').append(i.count).append(':').append(i.locked ? 1 : 0).append(i.bound ? ":1" : "");
		return b.toString();
	}

	static void store(Role r, List<Item> list) {
		r.data.put("bag.items", format(list));
		GameServer.state.save();
	}

	static int limit(Role r) {
		return r.getInt("bag.limit", LIMIT);
	}

	static int stack(int type) {
		return type == 7 ? 1 : STACK;
	}

	/** adds to list (stacks first, then new places numbered from "bag.next"), no check of room */
	private static void put(Role r, List<Item> list, int type, int id, int count, boolean bound) {
		for (Item i : list)
			if (count > 0 && i.type == type && i.id == id && i.bound == bound && i.count < stack(type)) {
				int n = Math.min(count, stack(type) - i.count);
				i.count += n;
				count -= n;
			}
		while (count > 0) {
			int code = r.getInt("bag.next", 1);
			r.data.put("bag.next", String.valueOf(code + 1));
			int n = Math.min(count, stack(type));
			list.add(new Item(code, type, id, n, false));
			list.get(list.size() - 1).bound = bound;
			count -= n;
		}
	}

	/** places the items would take beyond the stacks of the same kind that are not full */
	private static boolean fits(Role r, List<Item> list, int type, int id, int count, boolean bound) {
		for (Item i : list)
			if (i.type == type && i.id == id && i.bound == bound)
				count -= stack(type) - i.count;
		int places = count <= 0 ? 0 : (count + stack(type) - 1) / stack(type);
		return list.size() + places <= limit(r);
	}

	public static boolean room(Role r, int type, int id, int count) {
		synchronized (r) {
			return fits(r, items(r), type, id, count, false);
		}
	}

	public static boolean add(Role r, int type, int id, int count) {
		return add(r, type, id, count, false);
	}

	public static boolean add(Role r, int type, int id, int count, boolean bound) {
		synchronized (r) {
			List<Item> list = items(r);
			if (count < 1 || !fits(r, list, type, id, count, bound))
				return false;
			put(r, list, type, id, count, bound);
			store(r, list);
			return true;
		}
	}

	public static int count(Role r, int type, int id) {
		synchronized (r) {
			int n = 0;
			for (Item i : items(r))
				if (i.type == type && i.id == id)
					n += i.count;
			return n;
		}
	}

	public static boolean remove(Role r, int type, int id, int count) {
		synchronized (r) {
			if (count < 1 || count(r, type, id) < count)
				return false;
			List<Item> list = items(r);
			for (int k = list.size() - 1; k >= 0 && count > 0; k--) {
				Item i = list.get(k);
				if (i.type == type && i.id == id) {
					int n = Math.min(count, i.count);
					i.count -= n;
					count -= n;
					if (i.count == 0)
						list.remove(k);
				}
			}
			store(r, list);
			return true;
		}
	}

	// ---------------------------------------------------------------- orders

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 41: pack(s); return true;
		default: return false;
		}
	}

	/**
	 * 41: () -> int charm, int gold, byte limit, byte n, n x item (see write)
	 */
	private static void pack(GameSession s) throws IOException {
		Role r = s.getRole();
		Out o = new Out();
		o.writeInt(0);
		o.writeInt(r == null ? 0 : r.gold);
		if (r == null) {
			o.writeByte(LIMIT);
			o.writeByte(0);
		} else
			synchronized (r) {
				List<Item> list = items(r);
				o.writeByte(limit(r));
				o.writeByte(list.size());
				for (int k = 0; k < list.size(); k++)
					write(o, k, list.get(k));
			}
		s.getLink().send(41, o);
	}

	/**
	 * An item as ORDER_PACK reads it: byte place, int code, UTF name, UTF explain, byte type,
	 * ubyte id, int value, short count, int icon, byte function (1 equip, 2 use, 0x10 locked),
	 * byte grade, short sell price, ubyte level, byte createWayType, UTF createFrom, byte bound;
	 * type 7 goes on: byte equipment level, byte slot, 14 x short (atk, mag, def, inv, cri, hit,
	 * avo, rat, str, con, spi, wis, agi, luk), byte category, short durability, short max, byte
	 * strengthen level.
	 */
	static void write(Out o, int place, Item i) throws IOException {
		Kind k = kind(i.type, i.id);
		o.writeByte(place);
		o.writeInt(i.code);
		o.writeUTF(k == null ? "" : k.name);
		o.writeUTF(k == null ? "" : k.explain);
		o.writeByte(i.type);
		o.writeByte(i.id);
		o.writeInt(k == null ? 0 : k.value);
		o.writeShort(i.count);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeByte((i.type == 7 ? 1 : i.type == 3 || i.type == 9 ? 0 : 2) | (i.locked ? 0x10 : 0));
		o.writeByte(k == null ? 0 : k.grade);
		o.writeShort(k == null ? 0 : k.sellPrice());
		o.writeByte(1);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(i.bound ? 1 : 0);
		if (i.type == 7) {
			int[] e = equip(i.id);
			o.writeByte(e[2]);
			o.writeByte(0);
			for (int n = 0; n < 14; n++)
				o.writeShort(n < 4 ? e[3 + n] : 0);
			o.writeByte(e[1]);
			o.writeShort(100);
			o.writeShort(100);
			o.writeByte(0);
		}
	}
}
