/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Gems (宝石, item type 6, ItemData.PROPTYPE_GEM) set into the sockets (插槽) of equipment: the bag's
 * insert button (function bit 8, Bag.write) opens InsertScreen, which sends 59; the gem remover
 * 解石锤 (HAMMER, 25:104) opens UnloadGemScreen, which sends 124 sub 11 (Workshop hands it here).
 * A piece of equipment has as many sockets as its grade in the client's baseinfo.dat (the byte
 * "slot" of 41 and 43); the gems set in it are kept per item in "gems.<code>", a gem id per
 * socket (0 an empty one). Each gem adds its value (GEMS) to the equipment's (Bag.write,
 * Bag.stats, Bag.writeWorn) and shows in the equipment's details (75: entries 6, Bag.describe).
 * A bound gem binds the equipment it is set into (as InsertScreen warns).
 */
package gameserver;

import java.io.IOException;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Gems implements GameSession.Area {

	/** the gems: id (type 6), the value they add (ItemData.STATUS_*: 1 atk, 2 def, 3 mag, 4 inv), how much (their explanations in baseinfo.dat) */
	static final int[][] GEMS = { { 1, 1, 3 }, { 2, 2, 3 } };
	/** the gem remover: type, id */
	static final int[] HAMMER = { 25, 104 };
	/** the place of a STATUS_* value (1-4) among Bag's atk, mag, def, inv */
	static final int[] PLACE = { 0, 0, 2, 1, 3 };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (f.command != 59 || r == null)
			return false;
		synchronized (r) {
			insert(s, r, f.readInt(), f.readInt());
		}
		return true;
	}

	static int[] gem(int id) {
		for (int[] g : GEMS)
			if (g[0] == id)
				return g;
		return null;
	}

	/** the sockets of an item: its grade for equipment, none for anything else */
	static int sockets(Item i) {
		Bag.Kind k = Bag.kind(i.type, i.id);
		return i.type != 7 ? 0 : k == null ? 1 : Math.max(1, k.grade);
	}

	/** the gem id in each socket of the role's item (0 for an empty one) */
	static int[] set(Role r, Item i) {
		int[] g = new int[sockets(i)];
		String[] v = r.get("gems." + i.code, "").split(",");
		for (int n = 0; n < g.length && n < v.length; n++)
			g[n] = v[n].length() > 0 ? Integer.parseInt(v[n]) : 0;
		return g;
	}

	/** atk, mag, def, inv the gems set in the role's item add */
	static int[] bonus(Role r, Item i) {
		int[] v = new int[4];
		for (int id : set(r, i))
			if (gem(id) != null)
				v[PLACE[gem(id)[1]]] += gem(id)[2];
		return v;
	}

	/** a socket as SlotDescribe reads it (entry 6): UTF name, "" for an empty one, else byte 1, byte value, short amount, byte 0 skills */
	static void slot(Out o, int id) throws IOException {
		Bag.Kind k = Bag.kind(6, id);
		int[] g = gem(id);
		o.writeByte(6);
		o.writeUTF(g == null || k == null ? "" : k.name);
		if (g == null || k == null)
			return;
		o.writeByte(1);
		o.writeByte(g[1]);
		o.writeShort(g[2]);
		o.writeByte(0);
	}

	private static void store(Role r, Item i, int[] g) {
		StringBuilder b = new StringBuilder();
		for (int id : g)
			b.append(b.length() > 0 ? "," : "").append(id);
		r.data.put("gems." + i.code, b.toString());
		GameServer.state.save();
	}

	/**
	 * 59: int equipment code, int gem code -> byte 0 the gem in the first empty socket (one gem of
	 * the stack taken); 1 no such equipment in the bag, 2 no such gem, 3 no empty socket
	 */
	private static void insert(GameSession s, Role r, int code, int gemCode) throws IOException {
		List<Item> list = Bag.items(r);
		Item e = Bag.find(list, code), g = Bag.find(list, gemCode);
		int[] set = e == null || e.type != 7 ? null : set(r, e);
		int free = -1;
		for (int n = set == null ? 0 : set.length - 1; n >= 0; n--)
			if (set[n] == 0)
				free = n;
		int result = set == null ? 1 : g == null || g.type != 6 || gem(g.id) == null ? 2 : free < 0 ? 3 : 0;
		if (result == 0) {
			set[free] = g.id;
			e.bound |= g.bound;
			if (--g.count == 0)
				list.remove(g);
			Bag.store(r, list);
			store(r, e, set);
		}
		s.getLink().send(59, new byte[] { (byte) result });
		GameServer.log(s.getLink().getName() + " gem " + gemCode + " into " + code + " -> " + result);
	}

	/**
	 * 124 sub 11 (from Workshop): int hammer code, int equipment code, byte socket -> byte 11, byte
	 * result: 0 the gem back in the bag, one 解石锤 used; 1 no such item, 2 not equipment, 3 no room
	 * for the gem, 4 no 解石锤, 5 no gem in that socket
	 */
	static void unload(Role r, Frame f, Out o) throws IOException {
		List<Item> list = Bag.items(r);
		Item h = Bag.find(list, f.readInt()), e = Bag.find(list, f.readInt());
		int index = f.readByte();
		int[] set = e == null || e.type != 7 ? null : set(r, e);
		int id = set == null || index < 0 || index >= set.length ? 0 : set[index];
		int result = e == null ? 1 : set == null ? 2 : h == null || h.type != HAMMER[0] || h.id != HAMMER[1] ? 4
				: id == 0 ? 5 : !Bag.room(r, 6, id, 1) ? 3 : 0;
		if (result == 0) {
			set[index] = 0;
			store(r, e, set);
			Bag.remove(r, HAMMER[0], HAMMER[1], 1);
			Bag.add(r, 6, id, 1);
		}
		o.writeByte(result);
	}
}
