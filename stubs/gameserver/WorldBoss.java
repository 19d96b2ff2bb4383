/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The world bosses (世界魔王, ChallengeScreen / DoubleDamageScreen: -98) and the monster king's
 * floors (魔神攻略, MonsterKingScreen: 46 in its short forms).
 *
 * World bosses: BOSSES, each with HP shared by the whole server ("boss.N.hp" in State.data, the
 * damage each role did "boss.N.damage.NAME", the times it fell "boss.N.dead", when it rises again
 * "boss.N.reborn"). A challenge is a fight against the boss's guard (a monster of its level,
 * Battle.fight); the damage done to the guard, times the role's damage boost, comes off the boss.
 * A fallen boss rises REBORN ms later at full HP. Each role has LIMIT challenges ("boss.fights");
 * RESET gems give them back. A boost (BOOSTS, bought before a fight) holds for the next fight
 * ("boss.boost", hundredths).
 *
 * Monster king: FLOORS, each won fight on a floor is a star ("king.N.stars", at most STARS); the
 * first star opens the next floor; a floor's rewards (KING_REWARDS) are taken once each when its
 * stars reach theirs ("king.N.taken", a bit each).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class WorldBoss implements GameSession.Area {

	/** the bosses (worldbossinfo.dat numbers them from 1): level, HP */
	static final int[][] BOSSES = { { 2, 2000 }, { 5, 5000 } };
	static final int LIMIT = 1, RESET = 10;
	static final long REBORN = 30 * 60 * 1000L;
	/** damage boosts: price type (0 gold, 1 gems), boost in hundredths, price */
	static final int[][] BOOSTS = { { 0, 150, 10 }, { 1, 200, 5 } };
	/** the monster king's floors, stars a floor takes, its rewards: stars needed, type, id, amount */
	static final int FLOORS = 3, STARS = 3;
	static final int[][] KING_REWARDS = { { 1, 1, 1, 2 }, { 3, 3, 20, 1 } };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null || f.command != 158 && f.command != 46 || f.length == 0)
			return false;
		f.mark(0);
		int sub = f.readByte();
		if (f.command == 158) {
			synchronized (r) {
				switch (sub) {
				case 0: list(s); break;
				case 1: challenge(s, r, f.readByte()); break;
				case 2: reset(s, r); break;
				case 3: rank(s); break;
				case 4: boosts(s, r); break;
				case 5: boost(s, r, f.readByte()); break;
				default: f.reset(); return false;
				}
			}
			return true;
		}
		// 46 is the exchange's too: the monster king's orders are the sub and its bytes only
		if (f.command == 46 && sub >= 0 && sub <= 2 && f.length == sub + 1) {
			synchronized (r) {
				if (sub == 0)
					kingList(s, r);
				else if (sub == 1)
					kingFight(s, r, f.readByte());
				else
					kingReward(s, r, f.readByte(), f.readByte());
			}
			return true;
		}
		f.reset();
		return false;
	}

	private static Map<String, String> server() {
		return GameServer.state.data;
	}

	private static int hp(int i) {
		synchronized (server()) {
			String reborn = server().get("boss." + i + ".reborn");
			if (reborn != null && Long.parseLong(reborn) <= System.currentTimeMillis()) {
				server().remove("boss." + i + ".reborn");
				server().remove("boss." + i + ".hp");
			}
			String v = server().get("boss." + i + ".hp");
			return v == null ? BOSSES[i][1] : Integer.parseInt(v);
		}
	}

	private static int serverInt(String key) {
		String v = server().get(key);
		return v == null ? 0 : Integer.parseInt(v);
	}

	/**
	 * -98 sub 0: () -> byte 0, int n, n x (ubyte boss number - 1, int HP left, ubyte level, int
	 * reward value, int times fallen, long ms until it rises again), int reset price (gems),
	 * boolean challenges left
	 */
	private static void list(GameSession s) throws IOException {
		Role r = s.getRole();
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(BOSSES.length);
		synchronized (server()) {
			for (int i = 0; i < BOSSES.length; i++) {
				int hp = hp(i);
				o.writeByte(i);
				o.writeInt(hp);
				o.writeByte(BOSSES[i][0]);
				o.writeInt(BOSSES[i][1] / 10);
				o.writeInt(serverInt("boss." + i + ".dead"));
				String reborn = server().get("boss." + i + ".reborn");
				o.writeLong(reborn == null ? 0 : Long.parseLong(reborn) - System.currentTimeMillis());
			}
		}
		o.writeInt(RESET);
		o.writeBoolean(r.getInt("boss.fights", 0) < LIMIT);
		s.getLink().send(158, o);
	}

	/**
	 * -98 sub 3: () -> byte 3, byte n (the bosses), n x (int m, m x (UTF name, int damage, byte
	 * level, byte job, byte job level, int honour)): who did the most damage to each, most first
	 */
	private static void rank(GameSession s) throws IOException {
		Out o = new Out();
		o.writeByte(3);
		o.writeByte(BOSSES.length);
		for (int i = 0; i < BOSSES.length; i++) {
			String prefix = "boss." + i + ".damage.";
			List<String[]> rows = new ArrayList<String[]>();
			synchronized (server()) {
				for (Map.Entry<String, String> e : server().entrySet())
					if (e.getKey().startsWith(prefix))
						rows.add(new String[] { e.getKey().substring(prefix.length()), e.getValue() });
			}
			rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
			o.writeInt(rows.size());
			for (String[] row : rows) {
				Role x = GameServer.state.getRole(row[0]);
				o.writeUTF(row[0]);
				o.writeInt(Integer.parseInt(row[1]));
				o.writeByte(x == null ? 1 : x.level);
				o.writeByte(x == null ? 1 : x.job);
				o.writeByte(1);
				o.writeInt(Integer.parseInt(row[1]) / 10);
			}
		}
		s.getLink().send(158, o);
	}

	/** -98 sub 2: () -> byte 2, byte 0 the challenges given back for RESET gems, 1 too few gems */
	private static void reset(GameSession s, Role r) throws IOException {
		boolean ok = r.gems >= RESET;
		if (ok) {
			r.gems -= RESET;
			r.data.put("boss.fights", "0");
			GameServer.state.save();
		}
		s.getLink().send(158, new byte[] { 2, (byte) (ok ? 0 : 1) });
	}

	/**
	 * -98 sub 4: () -> byte 4, byte n, n x (byte index, byte price type 0 gold / 1 gems, int boost
	 * in hundredths, int price), int the boost now (hundredths)
	 */
	private static void boosts(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(4);
		o.writeByte(BOOSTS.length);
		for (int i = 0; i < BOOSTS.length; i++) {
			o.writeByte(i);
			o.writeByte(BOOSTS[i][0]);
			o.writeInt(BOOSTS[i][1]);
			o.writeInt(BOOSTS[i][2]);
		}
		o.writeInt(r.getInt("boss.boost", 100));
		s.getLink().send(158, o);
	}

	/** -98 sub 5: byte index -> byte 5, byte 0 the boost holds for the next fight, 1 too little money */
	private static void boost(GameSession s, Role r, int index) throws IOException {
		int[] b = index >= 0 && index < BOOSTS.length ? BOOSTS[index] : null;
		boolean ok = b != null && (b[0] == 0 ? r.gold : r.gems) >= b[2];
		if (ok) {
			if (b[0] == 0)
				r.gold -= b[2];
			else
				r.gems -= b[2];
			r.data.put("boss.boost", String.valueOf(b[1]));
			GameServer.state.save();
		}
		s.getLink().send(158, new byte[] { 5, (byte) (ok ? 0 : 1) });
	}

	/** a guard of the given level that fights for a boss or a floor (hare's values, wolf's looks) */
	static Battle.Monster guard(Role r, int level, String name) {
		return new Battle.Monster(new World.Monster(0, r.mapNO, level, name), new int[] { 30, 8, 2, 30, 5 },
				new int[] { 0, 0 }, new int[] { 3, 19, 19, 0, 0, 0, 0 });
	}

	/**
	 * -98 sub 1: byte boss index -> byte 1, byte 0 and the fight starts (110), 2 already fighting,
	 * 3 no challenge left, 4 the boss is down
	 */
	private static void challenge(GameSession s, final Role r, int i) throws IOException {
		int result = i < 0 || i >= BOSSES.length || hp(i) <= 0 ? 4 : Battle.fightOf(s) != null ? 2
				: r.getInt("boss.fights", 0) >= LIMIT ? 3 : 0;
		s.getLink().send(158, new byte[] { 1, (byte) result });
		if (result != 0)
			return;
		r.data.put("boss.fights", String.valueOf(r.getInt("boss.fights", 0) + 1));
		final int boost = r.getInt("boss.boost", 100);
		r.data.remove("boss.boost");
		GameServer.state.save();
		Battle.fight(s, new Battle.Monster[] { guard(r, BOSSES[i][0], "\u4e16\u754c\u9b54\u738b" + (i + 1)) }, f -> {
			BattleRound.Fighter g = f.fighters.get(1);
			int damage = (g.maxHp - Math.max(0, g.hp)) * boost / 100;
			synchronized (server()) {
				int left = Math.max(0, hp(i) - damage);
				server().put("boss." + i + ".hp", String.valueOf(left));
				String key = "boss." + i + ".damage." + r.name;
				server().put(key, String.valueOf(serverInt(key) + damage));
				if (left == 0) {
					server().put("boss." + i + ".dead", String.valueOf(serverInt("boss." + i + ".dead") + 1));
					server().put("boss." + i + ".reborn", String.valueOf(System.currentTimeMillis() + REBORN));
				}
			}
			GameServer.state.save();
		});
	}

	private static int stars(Role r, int floor) {
		return r.getInt("king." + floor + ".stars", 0);
	}

	private static boolean open(Role r, int floor) {
		return floor == 1 || floor > 1 && floor <= FLOORS && stars(r, floor - 1) > 0;
	}

	/**
	 * 46 sub 0: () -> byte 0, byte 0, byte n, n x (byte floor, byte state 0 locked / 1 open, UTF
	 * name, short stars most, short stars, byte m, m x (byte state 0 / 1 may be taken / 2 taken,
	 * byte stars needed, byte k, k x (byte type, ubyte id, short amount, byte level)))
	 */
	private static void kingList(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(FLOORS);
		for (int floor = 1; floor <= FLOORS; floor++) {
			o.writeByte(floor);
			o.writeByte(open(r, floor) ? 1 : 0);
			o.writeUTF("\u9b54\u795e\u7b2c" + floor + "\u5c42");
			o.writeShort(STARS);
			o.writeShort(stars(r, floor));
			o.writeByte(KING_REWARDS.length);
			int taken = r.getInt("king." + floor + ".taken", 0);
			for (int j = 0; j < KING_REWARDS.length; j++) {
				int[] w = KING_REWARDS[j];
				o.writeByte((taken & 1 << j) != 0 ? 2 : stars(r, floor) >= w[0] ? 1 : 0);
				o.writeByte(w[0]);
				o.writeByte(1);
				o.writeByte(w[1]);
				o.writeByte(w[2]);
				o.writeShort(w[3]);
				o.writeByte(1);
			}
		}
		s.getLink().send(46, o);
	}

	/**
	 * 46 sub 1: byte floor -> byte 1, byte 0 and the fight against the floor's guard (level 2 x
	 * floor) starts, 2 the floor's stars are all won, 3 the floor is not open, 1 already fighting
	 */
	private static void kingFight(GameSession s, final Role r, final int floor) throws IOException {
		int result = !open(r, floor) ? 3 : stars(r, floor) >= STARS ? 2 : Battle.fightOf(s) != null ? 1 : 0;
		s.getLink().send(46, new byte[] { 1, (byte) result });
		if (result == 0)
			Battle.fight(s, new Battle.Monster[] { guard(r, 2 * floor, "\u9b54\u795e\u5b88\u536b" + floor) }, f -> {
				if (f.won)
					synchronized (r) {
						r.data.put("king." + floor + ".stars", String.valueOf(stars(r, floor) + 1));
					}
			});
	}

	/**
	 * 46 sub 2: byte floor, byte reward -> byte 2, byte 0, byte floor, byte reward, byte type,
	 * ubyte id, int amount (put in the bag); byte 2, byte 1 not to be taken (too few stars, taken)
	 */
	private static void kingReward(GameSession s, Role r, int floor, int j) throws IOException {
		int taken = r.getInt("king." + floor + ".taken", 0);
		boolean ok = floor >= 1 && floor <= FLOORS && j >= 0 && j < KING_REWARDS.length && (taken & 1 << j) == 0
				&& stars(r, floor) >= KING_REWARDS[j][0];
		Out o = new Out();
		o.writeByte(2);
		o.writeByte(ok ? 0 : 1);
		if (ok) {
			int[] w = KING_REWARDS[j];
			Bag.give(s, r, w[1], w[2], w[3]);
			r.data.put("king." + floor + ".taken", String.valueOf(taken | 1 << j));
			GameServer.state.save();
			o.writeByte(floor);
			o.writeByte(j);
			o.writeByte(w[1]);
			o.writeByte(w[2]);
			o.writeInt(w[3]);
		}
		s.getLink().send(46, o);
	}
}
