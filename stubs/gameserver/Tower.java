/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The tower (圣塔, TowerInfoScreen / TowerShopScreen: 94; its ranking 127 sub 6): each role climbs
 * floor by floor, a fight against the floor's guard (a monster of the floor's level, Battle.fight)
 * for each challenge; a won fight takes it a floor higher and gives POINTS x floor points (spent
 * in the tower shop) and as much score. It keeps per role "tower.floor" (the floor to challenge),
 * "tower.best" (the highest floor cleared), "tower.points", "tower.score", and the day's
 * challenges and bought challenges ("tower.day", "tower.fights", "tower.bought"): LIMIT a day,
 * BUY_LIMIT more for BUY_PRICE gems each. From JUMP_BASE floors cleared on, a challenge may start
 * JUMP floors below the best one for one JUMP_ITEM.
 */
package gameserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Tower implements GameSession.Area {

	static final int LIMIT = 3, BUY_LIMIT = 2, BUY_PRICE = 20, POINTS = 10, JUMP_BASE = 20, JUMP = 5;
	/** what a jump costs: 时空水晶 x1 */
	static final int[] JUMP_ITEM = { 25, 75, 1 };
	/** the shop: type, id, price in points */
	static final int[][] SHOP = { { 1, 1, 2 }, { 1, 2, 2 }, { 3, 20, 60 } };
	/** the week's rewards by place (group 1 the first, 2 the second and third, 3 the rest): type, id, count */
	static final int[][][] REWARDS = { { { 3, 20, 2 }, { 1, 1, 10 } }, { { 3, 20, 1 }, { 1, 1, 5 } }, { { 1, 1, 3 } } };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null || f.command != 94 && f.command != 127 || f.length == 0)
			return false;
		f.mark(0);
		int sub = f.readByte();
		if (f.command == 127) {
			if (sub != 6) {
				f.reset();
				return false;
			}
			rank(s, r);
			return true;
		}
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			day(r);
			switch (sub) {
			case 1: if (!challenge(s, r, o)) return true; break;
			case 2: status(r, o); break;
			case 3: o.writeInt(BUY_PRICE); break;
			case 4: o.writeByte(buy(r)); break;
			case 5: shop(r, o); break;
			case 6: o.writeByte(shopBuy(s, r, f.readInt(), f.readByte() & 0xFF)); break;
			case 7: rewards(o); break;
			case 8: jumpInfo(r, o); break;
			case 9: o.writeByte(jump(r)); break;
			default: f.reset(); return false;
			}
		}
		GameServer.state.save();
		s.getLink().send(94, o);
		return true;
	}

	/** the day's counts start again on a new day */
	private static void day(Role r) {
		String today = LocalDate.now().toString();
		if (!today.equals(r.get("tower.day", ""))) {
			r.data.put("tower.day", today);
			r.data.put("tower.fights", "0");
			r.data.put("tower.bought", "0");
		}
	}

	private static int get(Role r, String key) {
		return r.getInt("tower." + key, key.equals("floor") ? 1 : 0);
	}

	private static void put(Role r, String key, int value) {
		r.data.put("tower." + key, String.valueOf(value));
	}

	/**
	 * 94 sub 2: () -> byte 2, int points, int score, int floor, byte challenges a day, byte
	 * challenges made today, byte challenges that may be bought a day, byte bought today
	 */
	private static void status(Role r, Out o) throws IOException {
		o.writeInt(get(r, "points"));
		o.writeInt(get(r, "score"));
		o.writeInt(get(r, "floor"));
		o.writeByte(LIMIT);
		o.writeByte(get(r, "fights"));
		o.writeByte(BUY_LIMIT);
		o.writeByte(get(r, "bought"));
	}

	/**
	 * 94 sub 1: () -> byte 1, byte 0 and the fight against the floor's guard starts (110), 3 no
	 * challenge left today. A won fight climbs a floor and gives its points.
	 */
	private static boolean challenge(final GameSession s, final Role r, Out o) throws IOException {
		if (get(r, "fights") >= LIMIT + get(r, "bought")) {
			o.writeByte(3);
			return true;
		}
		put(r, "fights", get(r, "fights") + 1);
		GameServer.state.save();
		o.writeByte(0);
		s.getLink().send(94, o);
		final int floor = get(r, "floor");
		World.Monster m = new World.Monster(0, r.mapNO, floor, "\u5723\u5854\u5b88\u536b" + floor);
		Battle.fight(s, new Battle.Monster[] { new Battle.Monster(m, new int[] { 30, 8, 2, 30, 5 }, new int[] { 0, 0 },
				new int[] { 3, 19, 19, 0, 0, 0, 0 }) }, f -> {
					if (f.won)
						synchronized (r) {
							put(r, "floor", floor + 1);
							put(r, "best", Math.max(floor, get(r, "best")));
							put(r, "points", get(r, "points") + POINTS * floor);
							put(r, "score", get(r, "score") + POINTS * floor);
						}
				});
		return false;
	}

	/** 94 sub 4: () -> byte 4, byte 0 a challenge bought, 1 none left to buy today, 2 too few gems */
	private static int buy(Role r) {
		if (get(r, "bought") >= BUY_LIMIT)
			return 1;
		if (r.gems < BUY_PRICE)
			return 2;
		r.gems -= BUY_PRICE;
		put(r, "bought", get(r, "bought") + 1);
		return 0;
	}

	/** an item as the tower's lists read it: the bag's form (Bag.write) without its place */
	static void prop(Out o, int type, int id, int count) throws IOException {
		Out item = new Out();
		Bag.write(item, 0, new Bag.Item(type * 1000 + id, type, id, count, false));
		byte[] b = item.bytes();
		o.write(b, 1, b.length - 1);
	}

	/**
	 * 94 sub 5: () -> byte 5, ubyte n, n x (the item as prop writes it, its count the stack a buy
	 * may take at most, without the equipment's
	 * strengthen level; byte currency 0, int price in points), int the role's points
	 */
	private static void shop(Role r, Out o) throws IOException {
		o.writeByte(SHOP.length);
		for (int[] g : SHOP) {
			prop(o, g[0], g[1], g[0] == 7 ? 1 : Bag.STACK);
			o.writeByte(0);
			o.writeInt(g[2]);
		}
		o.writeInt(get(r, "points"));
	}

	/** 94 sub 6: int code, ubyte amount -> byte 6, byte 0 bought, 1 no such goods, 2 too few points, 3 bag full */
	private static int shopBuy(GameSession s, Role r, int code, int amount) {
		for (int[] g : SHOP)
			if (g[0] * 1000 + g[1] == code && amount > 0) {
				if (get(r, "points") < g[2] * amount)
					return 2;
				if (!Bag.add(r, g[0], g[1], amount))
					return 3;
				put(r, "points", get(r, "points") - g[2] * amount);
				return 0;
			}
		return 1;
	}

	/** 94 sub 7: () -> byte 7, byte groups, groups x (byte group from 1, ubyte n, n x item as prop writes it) */
	private static void rewards(Out o) throws IOException {
		o.writeByte(REWARDS.length);
		for (int g = 0; g < REWARDS.length; g++) {
			o.writeByte(g + 1);
			o.writeByte(REWARDS[g].length);
			for (int[] i : REWARDS[g])
				prop(o, i[0], i[1], i[2]);
		}
	}

	private static int jumpFloor(Role r) {
		return Math.max(1, get(r, "best") - JUMP);
	}

	/**
	 * 94 sub 8: () -> byte 8, int floors to clear before a jump, int best floor, int the floor a
	 * jump starts on, byte type, byte id of the item a jump costs, int how many it takes
	 */
	private static void jumpInfo(Role r, Out o) throws IOException {
		o.writeInt(JUMP_BASE);
		o.writeInt(get(r, "best"));
		o.writeInt(jumpFloor(r));
		o.writeByte(JUMP_ITEM[0]);
		o.writeByte(JUMP_ITEM[1]);
		o.writeInt(JUMP_ITEM[2]);
	}

	/**
	 * 94 sub 9: () -> byte 9, byte 0 the next challenge starts on the jump floor (the client asks
	 * it at once, sub 1), 1 fewer than JUMP_BASE floors cleared, 2 no jump item, 3 already that
	 * high, 4 no challenge left today
	 */
	private static int jump(Role r) {
		if (get(r, "best") < JUMP_BASE)
			return 1;
		if (get(r, "floor") >= jumpFloor(r))
			return 3;
		if (get(r, "fights") >= LIMIT + get(r, "bought"))
			return 4;
		if (!Bag.remove(r, JUMP_ITEM[0], JUMP_ITEM[1], JUMP_ITEM[2]))
			return 2;
		put(r, "floor", jumpFloor(r));
		return 0;
	}

	/**
	 * 127 sub 6 (the tower's ranking): () -> byte 0, byte 6, int n, n x (byte online, UTF name,
	 * short level, int body, cloth, hair, weapon, int best floor, byte job, UTF guild), int the
	 * role's place from 1 (-1 none): the roles that cleared a floor, the highest first
	 */
	private static void rank(GameSession s, Role me) throws IOException {
		List<Role> list = new ArrayList<Role>();
		for (Role r : GameServer.state.getRoles())
			if (get(r, "best") > 0)
				list.add(r);
		list.sort((a, b) -> get(b, "best") - get(a, "best"));
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(6);
		o.writeInt(list.size());
		for (Role r : list) {
			boolean online = false;
			for (GameSession g : GameServer.getOnline())
				online |= g.getRole() == r;
			o.writeByte(online ? 1 : 0);
			o.writeUTF(r.name);
			o.writeShort(r.level);
			int[] p = World.parts(r);
			for (int i = 0; i < 4; i++)
				o.writeInt(p[i]);
			o.writeInt(get(r, "best"));
			o.writeByte(r.job);
			o.writeUTF("");
		}
		int place = list.indexOf(me);
		o.writeInt(place < 0 ? -1 : place + 1);
		s.getLink().send(127, o);
	}
}
