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
 *   Bag.give(session, role, type, id, count)  as add, but what finds no room goes to the role's
 *                                      temporary pack, shown to the player at once (push 32) when
 *                                      session is not null (rewards, mail attachments)
 *   Bag.kind(type, id)                 the kind as the client's baseinfo.dat names it (name, icon,
 *                                      grade, explain) and its price, or null for an unknown kind
 *   Bag.stats(role)                    atk, mag, def, inv that the role's worn equipment adds
 *
 * Orders shared with other areas: 56 (use) is answered here for the potions of USE only, 75 (item
 * details) for kinds 1 (bag) and 2 (worn), 96 for subs 8 and 9 (shortcut bar); for anything else
 * the frame is reset and left to the next area.
 *
 * An item kind is (type, id) as the client's item data gives it: type 1/2 consumables, 3 and 9
 * materials, 7 equipment, 25 and others special. Names, icons, grades and explanations are read
 * from the client's own baseinfo.dat (src/main/assets/res/source, -Dgameserver.data names another
 * folder); the data has no price, so a kind's price is PRICE x grade gold, and the bag buys it
 * back (sell price) at half. Equipment (type 7) lies one to a place, every other kind stacks up
 * to STACK. A role that has no bag yet starts with START. Worn equipment is kept in "bag.worn",
one item per side (ItemData.getSide of its category); sealed (locked) equipment cannot be
discarded and is unsealed with SEAL_STONE. What add/give cannot place waits in "bag.temp".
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
	/** what a new role carries: type, id, count (5 小红药水, 5 小蓝药水, 2 铁矿石, 木剑, 布衣, 1 随机传送卷轴, 铁剑, 圣光之石, 2 喇叭, 盟约之石 (the guild charter), 一级强化石) */
	static final int[][] START = { { 1, 1, 5 }, { 1, 2, 5 }, { 3, 1, 2 }, { 7, 1, 1 }, { 7, 2, 1 }, { 25, 74, 1 },
			{ 7, 3, 1 }, { 3, 20, 1 }, { 25, 67, 2 }, { 25, 69, 1 }, { 25, 77, 1 } };
	/** equipment of START that comes sealed (铁剑) */
	static final int[] SEALED = { 7, 3 };
	/** what unseals one piece of equipment: 圣光之石 x1 */
	static final int[] SEAL_STONE = { 3, 20, 1 };
	/** potions used on a role: type, id, hp, mp restored (as their explanations in baseinfo.dat say) */
	static final int[][] USE = { { 1, 1, 100, 0 }, { 1, 2, 0, 50 } };

	/**
	 * equipment (type 7) the client's data gives no values for: id, category (ItemData.EQUIPTYPE_*:
	 * 2 sword, 16 cloth, 22 ring, 20 necklace, ...), level needed, atk, mag, def, inv (an ornament's
	 * values are its own, Workshop.values)
	 */
	static final int[][] EQUIP = { { 1, 2, 1, 5, 0, 0, 0 }, { 2, 16, 1, 0, 0, 4, 0 }, { 3, 2, 10, 12, 0, 0, 0 },
			{ 4, 22, 1, 0, 0, 0, 0 }, { 5, 20, 5, 0, 0, 0, 0 } };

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
		if (r.data.get("bag.items") == null) {
			List<Item> list = new ArrayList<Item>();
			for (int[] t : START)
				put(r, list, t[0], t[1], t[2], false);
			for (Item i : list)
				i.locked = i.type == SEALED[0] && i.id == SEALED[1];
			store(r, list);
			return list;
		}
		return items(r, "bag.items");
	}

	/** the items kept under key ("bag.items", "bag.worn", "bag.temp") */
	static List<Item> items(Role r, String key) {
		return parse(r.get(key, ""));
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
		store(r, "bag.items", list);
	}

	static void store(Role r, String key, List<Item> list) {
		r.data.put(key, format(list));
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

	public static boolean give(GameSession s, Role r, int type, int id, int count) throws IOException {
		synchronized (r) {
			if (add(r, type, id, count))
				return true;
			List<Item> list = items(r);
			List<Item> temp = items(r, "bag.temp");
			put(r, list, type, id, count, false);
			while (list.size() > limit(r))
				temp.add(list.remove(limit(r)));
			store(r, list);
			store(r, "bag.temp", temp);
		}
		if (s != null)
			fullBag(s);
		return false;
	}

	/** atk, mag, def, inv of the role's worn equipment */
	public static int[] stats(Role r) {
		int[] v = new int[4];
		synchronized (r) {
			for (Item i : items(r, "bag.worn"))
				for (int n = 0; n < 4; n++)
					v[n] += Workshop.value(equip(i.id)[3 + n], Workshop.level(r, i.code)) + Gems.bonus(r, i)[n];
		}
		return v;
	}

	/**
	 * The worn equipment as order 43 lists it: byte n, n x (byte 1, byte side, byte category, UTF
	 * name, int icon, byte grade, byte level, byte slot, ubyte count, byte function, byte type, int
	 * code, byte value, 14 x short (atk, mag, def, inv, ...), short durability, short max)
	 */
	public static void writeWorn(Out o, Role r) throws IOException {
		synchronized (r) {
			List<Item> worn = items(r, "bag.worn");
			o.writeByte(worn.size());
			for (Item i : worn) {
				Kind k = kind(i.type, i.id);
				int[] e = equip(i.id);
				o.writeByte(1);
				o.writeByte(side(e[1]));
				o.writeByte(e[1]);
				o.writeUTF(k == null ? "" : k.name);
				o.writeInt(k == null ? 0 : k.icon);
				o.writeByte(k == null ? 0 : k.grade);
				o.writeByte(e[2]);
				o.writeByte(Gems.sockets(i));
				o.writeByte(1);
				o.writeByte(1);
				o.writeByte(7);
				o.writeInt(i.code);
				o.writeByte(0);
				for (int n = 0; n < 14; n++)
					o.writeShort(n < 4 ? Workshop.value(e[3 + n], Workshop.level(r, i.code)) + Gems.bonus(r, i)[n] : 0);
				int[] d = Repair.durability(r, i.code);
				o.writeShort(d[0]);
				o.writeShort(d[1]);
			}
		}
	}

	/** ItemData.getSide: the side a category is worn on, -1 for none */
	static int side(int cate) {
		return cate >= 1 && cate <= 9 ? 0 : cate >= 10 && cate <= 13 ? 3 : cate == 14 || cate == 15 ? 1
				: cate == 16 || cate == 17 ? 2 : cate == 18 || cate == 19 ? 4 : cate >= 20 && cate <= 23 ? 5 : -1;
	}

	static Item find(List<Item> list, int code) {
		for (Item i : list)
			if (i.code == code)
				return i;
		return null;
	}

	// ---------------------------------------------------------------- orders

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null)
			return false;
		f.mark(0);
		synchronized (r) {
			switch (f.command) {
			case 41: pack(s, r); return true;
			case 228: sort(s, r); return true;
			case 30: equip(s, r, f); return true;
			case 31: unequip(s, r, f); return true;
			case 44: unseal(s, r, f); return true;
			case 51: discard(s, r, f); return true;
			case 54: split(s, r, f); return true;
			case 56: if (use(s, r, f)) return true; break;
			case 57: targets(s, r); return true;
			case 75: if (info(s, r, f)) return true; break;
			case 96: if (shortcut(s, r, f)) return true; break;
			case 126: takeTemp(s, r, f); return true;
			case 34: r.data.remove("bag.temp"); GameServer.state.save(); return true;
			default: return false;
			}
		}
		f.reset();
		return false;
	}

	/**
	 * 41: () -> int charm, int gold, byte limit, byte n, n x item (see write)
	 */
	private static void pack(GameSession s, Role r) throws IOException {
		List<Item> list = items(r);
		Out o = new Out();
		o.writeInt(0);
		o.writeInt(r.gold);
		o.writeByte(limit(r));
		o.writeByte(list.size());
		for (int k = 0; k < list.size(); k++)
			write(o, k, list.get(k), Workshop.level(r, list.get(k).code), Gems.bonus(r, list.get(k)), Repair.durability(r, list.get(k).code));
		s.getLink().send(41, o);
	}

	/** -28 (228): () -> byte 0: the bag in the order of type and id, stacks of a kind joined */
	private static void sort(GameSession s, Role r) throws IOException {
		List<Item> list = items(r);
		List<Item> sorted = new ArrayList<Item>();
		for (Item i : list) {
			Item top = null;
			for (Item j : sorted)
				if (j.type == i.type && j.id == i.id && !j.locked && !i.locked && j.bound == i.bound && j.count < stack(i.type))
					top = j;
			int n = top == null ? 0 : Math.min(i.count, stack(i.type) - top.count);
			if (top != null)
				top.count += n;
			i.count -= n;
			if (i.count > 0)
				sorted.add(i);
		}
		sorted.sort((a, b) -> a.type != b.type ? a.type - b.type : a.id != b.id ? a.id - b.id : b.count - a.count);
		store(r, sorted);
		s.getLink().send(228, new byte[] { 0 });
	}

	/**
	 * 30: int code -> byte 0, byte 0 (worn; the client reloads the role's values); byte 1 no such
	 * item, 2 not equipment, 3 level too low, 5 bag full. What was worn on that side goes back
	 * into the bag on the equipment's place.
	 */
	private static void equip(GameSession s, Role r, Frame f) throws IOException {
		List<Item> list = items(r);
		Item i = find(list, f.readInt());
		int result = i == null ? 1 : i.type != 7 || side(equip(i.id)[1]) < 0 ? 2 : equip(i.id)[2] > r.level ? 3 : 0;
		if (result == 0) {
			List<Item> worn = items(r, "bag.worn");
			int side = side(equip(i.id)[1]);
			int k = list.indexOf(i);
			list.remove(k);
			for (Item w : new ArrayList<Item>(worn))
				if (side(equip(w.id)[1]) == side) {
					worn.remove(w);
					list.add(k, w);
				}
			worn.add(i);
			store(r, list);
			store(r, "bag.worn", worn);
		}
		s.getLink().send(30, result == 0 ? new byte[] { 0, 0 } : new byte[] { (byte) result });
		GameServer.log(s.getLink().getName() + " equip -> " + result);
	}

	/** 31: byte side -> byte 0 back in the bag, 2 nothing worn there, 3 bag full */
	private static void unequip(GameSession s, Role r, Frame f) throws IOException {
		int side = f.readByte();
		List<Item> worn = items(r, "bag.worn");
		List<Item> list = items(r);
		Item w = null;
		for (Item i : worn)
			if (side(equip(i.id)[1]) == side)
				w = i;
		int result = w == null ? 2 : list.size() >= limit(r) ? 3 : 0;
		if (result == 0) {
			worn.remove(w);
			list.add(w);
			store(r, list);
			store(r, "bag.worn", worn);
		}
		s.getLink().send(31, new byte[] { (byte) result });
	}

	/**
	 * 44 sub 0, int code: the price of unsealing -> byte 0, byte 0, int stones; byte 0, byte 1 not
	 * sealed equipment. Sub 1, int code: unseal -> byte 1, byte 0 done, 1 failed (not sealed), 2
	 * not equipment, 3 not enough 圣光之石 (they are taken from the bag).
	 */
	private static void unseal(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		List<Item> list = items(r);
		Item i = find(list, f.readInt());
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeByte(i != null && i.locked ? 0 : 1);
			o.writeInt(SEAL_STONE[2]);
		} else {
			int result = i == null || i.type != 7 ? 2 : !i.locked ? 1
					: count(r, SEAL_STONE[0], SEAL_STONE[1]) < SEAL_STONE[2] ? 3 : 0;
			if (result == 0) {
				i.locked = false;
				store(r, list);
				remove(r, SEAL_STONE[0], SEAL_STONE[1], SEAL_STONE[2]);
			}
			o.writeByte(result);
		}
		s.getLink().send(44, o);
	}

	/** 51: int code -> byte 0 thrown away, 1 no such item or sealed */
	private static void discard(GameSession s, Role r, Frame f) throws IOException {
		List<Item> list = items(r);
		Item i = find(list, f.readInt());
		boolean ok = i != null && !i.locked;
		if (ok) {
			list.remove(i);
			store(r, list);
		}
		s.getLink().send(51, new byte[] { (byte) (ok ? 0 : 1) });
	}

	/**
	 * 54: int code, short count -> int code of the new place holding count items taken off the
	 * stack; int 0 when the stack holds count or fewer, or the bag has no free place
	 */
	private static void split(GameSession s, Role r, Frame f) throws IOException {
		List<Item> list = items(r);
		Item i = find(list, f.readInt());
		int n = f.readShort();
		int code = 0;
		if (i != null && n > 0 && n < i.count && list.size() < limit(r)) {
			code = r.getInt("bag.next", 1);
			r.data.put("bag.next", String.valueOf(code + 1));
			i.count -= n;
			Item part = new Item(code, i.type, i.id, n, false);
			part.bound = i.bound;
			list.add(list.indexOf(i) + 1, part);
			store(r, list);
		}
		Out o = new Out();
		o.writeInt(code);
		s.getLink().send(54, o);
	}

	/**
	 * 56: int code, int target (the role's key) -> byte 0, byte 1, byte 0, byte level, short hp,
	 * short maxHp, short mp, short maxMp, byte count left; byte 3 no such item. Potions of USE only.
	 */
	private static boolean use(GameSession s, Role r, Frame f) throws IOException {
		List<Item> list = items(r);
		Item i = find(list, f.readInt());
		int target = f.readInt();
		int[] u = i == null ? null : potion(i.type, i.id);
		if (i != null && u == null)
			return false;
		if (i == null || target != r.key) {
			s.getLink().send(56, new byte[] { 3 });
			return true;
		}
		drink(r, u);
		i.count--;
		if (i.count == 0)
			list.remove(i);
		store(r, list);
		used(s, r, 1, i.count);
		return true;
	}

	/**
	 * 56's answer for a potion (type 1) or food (2) used: byte 0, byte type, byte 0, byte level,
	 * short hp, short maxHp, short mp, short maxMp, byte count left
	 */
	static void used(GameSession s, Role r, int type, int left) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(type);
		o.writeByte(0);
		o.writeByte(r.level);
		o.writeShort(r.hp);
		o.writeShort(World.maxHp(r));
		o.writeShort(r.mp);
		o.writeShort(World.maxMp(r));
		o.writeByte(left);
		s.getLink().send(56, o);
	}

	static int[] potion(int type, int id) {
		for (int[] u : USE)
			if (u[0] == type && u[1] == id)
				return u;
		return null;
	}

	private static void drink(Role r, int[] u) {
		r.hp = Math.min(World.maxHp(r), r.hp + u[2]);
		r.mp = Math.min(World.maxMp(r), r.mp + u[3]);
	}

	/**
	 * 57: () -> byte n, n x (int key, UTF name, byte parts, parts x int, short hp, maxHp, mp,
	 * maxMp, byte level) the players, then the same for the mercenaries: the role itself, no
	 * mercenaries
	 */
	private static void targets(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(r.key);
		o.writeUTF(r.name);
		int[] p = World.parts(r);
		o.writeByte(p.length);
		for (int x : p)
			o.writeInt(x);
		o.writeShort(r.hp);
		o.writeShort(World.maxHp(r));
		o.writeShort(r.mp);
		o.writeShort(World.maxMp(r));
		o.writeByte(r.level);
		o.writeByte(0);
		s.getLink().send(57, o);
	}

	/**
	 * 75: byte 1, int code (an item of the bag or of the temporary pack) or byte 2, byte side (worn) -> byte kind, byte 0,
	 * the item's description (describe); byte kind, byte 1 no such item
	 */
	private static boolean info(GameSession s, Role r, Frame f) throws IOException {
		int kind = f.readByte();
		Item i = null;
		if (kind == 1) {
			int code = f.readInt();
			i = find(items(r), code);
			if (i == null)
				i = find(items(r, "bag.temp"), code);
		} else if (kind == 2) {
			int side = f.readByte();
			for (Item w : items(r, "bag.worn"))
				if (side(equip(w.id)[1]) == side)
					i = w;
		} else
			return false;
		Out o = new Out();
		o.writeByte(kind);
		o.writeByte(i == null ? 1 : 0);
		if (i != null)
			describe(o, i.type, i.id, Gems.set(r, i), Workshop.values(r, i));
		s.getLink().send(75, o);
		return true;
	}

	/**
	 * A kind's description as PropDescribe reads it: byte n, n x (byte entry, its fields): 1 title
	 * (UTF name, int icon, byte grade, byte type, [type 7: byte 0]), 3 property (byte 1 atk / 2 def,
	 * short value, short 0, int 0), 5 level needed (byte), 6 a socket and its gem (Gems.slot: the
	 * gem ids of sockets, given for an item of the role), 9 an ornament's value (Workshop.entry,
	 * given for an item of the role), 10 explanation (UTF).
	 */
	public static void describe(Out o, int type, int id) throws IOException {
		describe(o, type, id, new int[0], new int[0][]);
	}

	static void describe(Out o, int type, int id, int[] sockets, int[][] values) throws IOException {
		Kind k = kind(type, id);
		int[] e = type == 7 ? equip(id) : null;
		int n = 2 + sockets.length + values.length + (e == null ? 0 : 1 + (e[3] > 0 ? 1 : 0) + (e[5] > 0 ? 1 : 0));
		o.writeByte(n);
		o.writeByte(1);
		o.writeUTF(k == null ? "" : k.name);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeByte(k == null ? 0 : k.grade);
		o.writeByte(type);
		if (type == 7)
			o.writeByte(0);
		if (e != null) {
			for (int[] v : new int[][] { { 1, e[3] }, { 2, e[5] } })
				if (v[1] > 0) {
					o.writeByte(3);
					o.writeByte(v[0]);
					o.writeShort(v[1]);
					o.writeShort(0);
					o.writeInt(0);
				}
			o.writeByte(5);
			o.writeByte(e[2]);
		}
		for (int g : sockets)
			Gems.slot(o, g);
		for (int[] v : values) {
			o.writeByte(9);
			Workshop.entry(o, v);
		}
		o.writeByte(10);
		o.writeUTF(k == null ? "" : k.explain);
	}

	/**
	 * 96 sub 8: () -> byte 8, byte 0, int n, n x (byte type, int id): the kinds of the bag that a
	 * shortcut can use (USE). Sub 9: byte type, int id -> byte 9, byte 0, boolean none left
	 * (one used on the role); byte 9, byte 1 none carried.
	 */
	private static boolean shortcut(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 8) {
			List<int[]> kinds = new ArrayList<int[]>();
			for (int[] u : USE)
				if (count(r, u[0], u[1]) > 0)
					kinds.add(u);
			o.writeByte(0);
			o.writeInt(kinds.size());
			for (int[] u : kinds) {
				o.writeByte(u[0]);
				o.writeInt(u[1]);
			}
		} else if (sub == 9) {
			int type = f.readByte();
			int id = f.readInt();
			int[] u = potion(type, id);
			if (u != null && remove(r, type, id, 1)) {
				drink(r, u);
				GameServer.state.save();
				o.writeByte(0);
				o.writeBoolean(count(r, type, id) == 0);
			} else
				o.writeByte(1);
		} else
			return false;
		s.getLink().send(96, o);
		return true;
	}

	/**
	 * 32 (pushed): byte n, n x (int code, UTF name, byte type, int icon, short count, UTF explain,
	 * ubyte level, byte createWayType, UTF createFrom, byte grade): the temporary pack
	 */
	static void fullBag(GameSession s) throws IOException {
		Role r = s.getRole();
		Out o = new Out();
		synchronized (r) {
			List<Item> temp = items(r, "bag.temp");
			o.writeByte(temp.size());
			for (Item i : temp) {
				Kind k = kind(i.type, i.id);
				o.writeInt(i.code);
				o.writeUTF(k == null ? "" : k.name);
				o.writeByte(i.type);
				o.writeInt(k == null ? 0 : k.icon);
				o.writeShort(i.count);
				o.writeUTF(k == null ? "" : k.explain);
				o.writeByte(i.type == 7 ? equip(i.id)[2] : 1);
				o.writeByte(0);
				o.writeUTF("");
				o.writeByte(k == null ? 0 : k.grade);
			}
		}
		s.getLink().send(32, o);
	}

	/** 126: int code (of the temporary pack) -> byte 0 moved into the bag, 1 bag full, 2 no such item */
	private static void takeTemp(GameSession s, Role r, Frame f) throws IOException {
		List<Item> temp = items(r, "bag.temp");
		Item i = find(temp, f.readInt());
		List<Item> list = items(r);
		int result = i == null ? 2 : list.size() >= limit(r) ? 1 : 0;
		if (result == 0) {
			temp.remove(i);
			list.add(i);
			store(r, list);
			store(r, "bag.temp", temp);
		}
		s.getLink().send(126, new byte[] { (byte) result });
	}

	/**
	 * An item as ORDER_PACK reads it: byte place, int code, UTF name, UTF explain, byte type,
	 * ubyte id, int value, short count, int icon, byte function (1 equip, 2 use: not materials but the souls of Repair, 8 insert, 0x10 locked),
	 * byte grade, short sell price, ubyte level, byte createWayType, UTF createFrom, byte bound;
	 * type 7 goes on: byte equipment level, byte slot, 14 x short (atk, mag, def, inv, cri, hit,
	 * avo, rat, str, con, spi, wis, agi, luk), byte category, short durability, short max, byte
	 * strengthen level (forged); the values with what the gems set in it add (Gems.bonus).
	 */
	static void write(Out o, int place, Item i) throws IOException {
		write(o, place, i, 0, new int[4], Repair.FULL);
	}

	/** the same with the strengthen level, what the gems set in it add and the equipment's durability and most (Repair) */
	static void write(Out o, int place, Item i, int forged, int[] gems, int[] durable) throws IOException {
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
		o.writeByte((i.type == 7 ? 1 : i.type == 6 ? 8 : i.type == 3 || i.type == 9 && !Repair.soul(i.id) ? 0 : 2) | (i.locked ? 0x10 : 0));
		o.writeByte(k == null ? 0 : k.grade);
		o.writeShort(k == null ? 0 : k.sellPrice());
		o.writeByte(i.type == 7 ? equip(i.id)[2] : 1);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(i.bound ? 1 : 0);
		if (i.type == 7) {
			int[] e = equip(i.id);
			o.writeByte(e[2]);
			o.writeByte(Gems.sockets(i));
			for (int n = 0; n < 14; n++)
				o.writeShort(n < 4 ? Workshop.value(e[3 + n], forged) + gems[n] : 0);
			o.writeByte(e[1]);
			o.writeShort(durable[0]);
			o.writeShort(durable[1]);
			o.writeByte(forged);
		}
	}
}
