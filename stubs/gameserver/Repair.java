/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Repair (修理, the repair tools' RepairScreen and RepairBatchScreen) and the durability it mends.
 * Each piece of equipment has a durability and a most, MAX and MAX until it first wears, kept per
 * item code in "repair.<code>" = "durability:most" (the code stays with the item when it is worn
 * or taken off). Each fight the role fights (Battle's end) takes WEAR from every piece it wears,
 * down to 0; Bag writes the values where the client reads them (41 and 43).
 *
 * -99 (157): int equipment code (of the bag or worn), int tool code -> byte 0 repaired (the tool
 * is used up one), 1 no such equipment, 2 no such repair tool in the bag, 3 not equipment, 4 the
 * durability is at its most. The tools are the kinds of TOOLS: 扳手 fills the durability up but
 * takes LOSS off the most first (the client: "修理可能会降低最大耐久值"), 黄金扳手 fills it up and
 * keeps the most ("不会损耗最大耐久值"). The batch screen sends -99 for one item until it is
 * answered other than 0, so a repaired item's next -99 is answered 4.
 *
 * The constellation souls (星座之魂, type 9 ids 101-112) are usable items of the bag (soul): the
 * client's SoulScreen lists the bag's equipment (41), but its confirm sends no order.
 */
package gameserver;

import java.io.IOException;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Repair implements GameSession.Area {

	/** durability of new equipment, lost in a fight, most lost by a 扳手's repair */
	static final int MAX = 100, WEAR = 10, LOSS = 5;
	/** the repair tools: type, id, 1 when the repair keeps the most (扳手, 黄金扳手) */
	static final int[][] TOOLS = { { 25, 2, 0 }, { 25, 21, 1 } };
	/** full durability, for equipment of no role (shops, rewards) */
	static final int[] FULL = { MAX, MAX };

	/** the durability and most of the role's item code */
	static int[] durability(Role r, int code) {
		String[] v = r.get("repair." + code, MAX + ":" + MAX).split(":");
		return new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]) };
	}

	private static void store(Role r, int code, int[] d) {
		r.data.put("repair." + code, d[0] + ":" + d[1]);
	}

	/** true for a constellation soul (type 9), which the bag shows usable */
	static boolean soul(int id) {
		return id >= 101 && id <= 112;
	}

	/** a fight is over: the worn equipment loses WEAR */
	static void wear(Role r) {
		synchronized (r) {
			for (Item i : Bag.items(r, "bag.worn")) {
				int[] d = durability(r, i.code);
				d[0] = Math.max(0, d[0] - WEAR);
				store(r, i.code, d);
			}
			GameServer.state.save();
		}
	}

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (f.command != 157 || r == null)
			return false;
		synchronized (r) {
			s.getLink().send(157, new byte[] { (byte) repair(r, f.readInt(), f.readInt()) });
		}
		return true;
	}

	/** -99: repairs the equipment code with the tool code; the result byte */
	private static int repair(Role r, int code, int toolCode) {
		List<Item> bag = Bag.items(r);
		Item e = Bag.find(bag, code);
		if (e == null)
			e = Bag.find(Bag.items(r, "bag.worn"), code);
		Item tool = Bag.find(bag, toolCode);
		int[] kind = null;
		for (int[] t : TOOLS)
			if (tool != null && tool.type == t[0] && tool.id == t[1])
				kind = t;
		if (e == null)
			return 1;
		if (e.type != 7)
			return 3;
		if (kind == null)
			return 2;
		int[] d = durability(r, code);
		if (d[0] >= d[1])
			return 4;
		if (kind[2] == 0)
			d[1] = Math.max(1, d[1] - LOSS);
		d[0] = d[1];
		store(r, code, d);
		Bag.remove(r, tool.type, tool.id, 1);
		GameServer.log(r.name + " repair " + code + " -> " + d[0] + "/" + d[1]);
		return 0;
	}
}
