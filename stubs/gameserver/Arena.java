/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The arena (竞技场, HD.screen.sports): the gladiator arena (角斗场, TournamentScreen, order -34 =
 * 222, and the role's status, order 40), the arena shop (TournamentShopScreen, order 109) and the
 * arena values the map asks for (CpvManage, order -40 = 216). A role that joins the gladiator
 * queue is matched after MATCH_MS with another role the state holds (the nearest in points, then
 * in level); both get COUNTDOWN ms to confirm (the opponent's side is played by the server), then
 * the role fights the opponent through Battle (Pvp.player). A win gives WIN points (at most
 * DAY_POINTS a day), each fight takes an entry (FREE a day, then bought ones at PRICE gems, at most
 * BUY a day); the end of a fight brings the battle report (145 sub 5). The shop sells some kinds of
 * the client's baseinfo.dat (GOODS) for points.
 *
 * Keeps per role: arena.points, arena.wins, arena.losses, arena.extra (bought entries left),
 * arena.day (the day the next four count for), arena.used (entries used), arena.bought,
 * arena.dayPoints.
 */
package gameserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Arena implements GameSession.Area {
	/** the level the arena opens at (the client's RestrictLogic.TOURNAMENT) */
	static final int LEVEL = 40;
	/** free entries a day, bought entries a day at most, gems an entry */
	static final int FREE = 3, BUY = 5, PRICE = 10;
	/** points a win gives, points a day at most */
	static final int WIN = 10, DAY_POINTS = 50;
	/** ms in the queue before a match, ms to confirm it */
	static final long MATCH_MS = 3000, COUNTDOWN = 20000;
	/** the shop's goods: type, id (baseinfo.dat), price in points */
	static final int[][] GOODS = { { 1, 1, 2 }, { 1, 2, 2 }, { 3, 1, 4 }, { 7, 3, 30 } };

	/** roles in the gladiator queue: key -> ms they joined; matched ones: key -> opponent's key */
	private static final Map<Integer, Long> QUEUE = new HashMap<Integer, Long>();
	private static final Map<Integer, Integer> MATCHED = new HashMap<Integer, Integer>();

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getJoinedRole();
		if (r == null || f.command != 222 && f.command != 40 && f.command != 109 && f.command != 216)
			return false;
		switch (f.command) {
		case 222: tournament(s, r, f); break;
		case 40: status(s, r); break;
		case 109: shop(s, r, f); break;
		default: assets(s, r); break;
		}
		return true;
	}

	/** the role's count of key today (the day's counts start again each day) */
	private static int today(Role r, String key) {
		if (!LocalDate.now().toString().equals(r.get("arena.day", ""))) {
			r.data.put("arena.day", LocalDate.now().toString());
			r.data.put("arena.used", "0");
			r.data.put("arena.bought", "0");
			r.data.put("arena.dayPoints", "0");
		}
		return r.getInt(key, 0);
	}

	private static void add(Role r, String key, int n) {
		r.data.put(key, String.valueOf(r.getInt(key, 0) + n));
	}

	/** entries left: the day's free ones, then bought ones */
	private static int entries(Role r) {
		return Math.max(0, FREE - today(r, "arena.used")) + r.getInt("arena.extra", 0);
	}

	/** the role's place by points among all roles (1 first) */
	private static int rank(Role r) {
		int rank = 1;
		for (Role o : GameServer.state.getRoles())
			if (o != r && o.getInt("arena.points", 0) > r.getInt("arena.points", 0))
				rank++;
		return rank;
	}

	private static void send(GameSession s, int... bytes) throws IOException {
		Out o = new Out();
		for (int b : bytes)
			o.writeByte(b);
		s.getLink().send(222, o);
	}

	/**
	 * 222 (-34, ORDER_TOURNAMENT): byte sub. 0 join the queue -> 0, byte 0 (then 4, byte 1 in the
	 * queue, and the check), 1 failed, 2 already queued, 3 no entries left, 4 level too low. 1 check
	 * -> 1, byte 0, int rank, int points, int points today, int the day's cap, long ms queued (0
	 * not queued), int wins, int losses, byte free entries, int bought entries. 2 confirm the
	 * match: the fight begins (110). 3 leave the queue or the match -> 3, byte 1, UTF own key
	 * (ExitConfirmScreen stays away) when matched, and 4, byte 0. 5 buy, byte n entries -> 5, byte
	 * 0 bought, 1 too few gems, 2 a wrong amount. 6 the buying terms -> 6, byte 0, byte most
	 * entries still to buy today, byte gems an entry. A match pushes 2, long COUNTDOWN; when the
	 * countdown runs out unconfirmed, 3, byte 0, UTF "" (TimeOutScreen).
	 */
	private static void tournament(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		synchronized (QUEUE) {
			switch (sub) {
			case 0:
				int result = r.level < LEVEL ? 4 : QUEUE.containsKey(r.key) ? 2 : entries(r) == 0 ? 3
						: Battle.fightOf(s) != null ? 1 : 0;
				send(s, 0, result);
				if (result == 0) {
					QUEUE.put(r.key, System.currentTimeMillis());
					send(s, 4, 1);
					check(s, r);
					GameServer.timer.schedule(() -> match(s, r), MATCH_MS, TimeUnit.MILLISECONDS);
				}
				break;
			case 1: check(s, r); break;
			case 2: fight(s, r); break;
			case 3:
				QUEUE.remove(r.key);
				if (MATCHED.remove(r.key) != null) {
					Out o = new Out();
					o.writeByte(3);
					o.writeByte(1);
					o.writeUTF(String.valueOf(r.key));
					s.getLink().send(222, o);
				}
				send(s, 4, 0);
				break;
			case 5:
				int n = f.readByte();
				int left = BUY - today(r, "arena.bought");
				int state = n < 1 || n > left ? 2 : r.gems < n * PRICE ? 1 : 0;
				if (state == 0) {
					r.gems -= n * PRICE;
					add(r, "arena.bought", n);
					add(r, "arena.extra", n);
					GameServer.state.save();
				}
				send(s, 5, state);
				check(s, r);
				break;
			case 6: send(s, 6, 0, BUY - today(r, "arena.bought"), PRICE); break;
			default: GameServer.log(s.getLink().getName() + " -34 sub " + sub + " not answered");
			}
		}
	}

	private static void check(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(1);
		o.writeByte(0);
		o.writeInt(rank(r));
		o.writeInt(r.getInt("arena.points", 0));
		o.writeInt(today(r, "arena.dayPoints"));
		o.writeInt(DAY_POINTS);
		Long since = QUEUE.get(r.key);
		o.writeLong(since == null ? 0 : Math.max(1, System.currentTimeMillis() - since));
		o.writeInt(r.getInt("arena.wins", 0));
		o.writeInt(r.getInt("arena.losses", 0));
		o.writeByte(Math.max(0, FREE - today(r, "arena.used")));
		o.writeInt(r.getInt("arena.extra", 0));
		s.getLink().send(222, o);
	}

	/** the queued role meets an opponent: the other role nearest in points, then in level */
	private static void match(GameSession s, Role r) {
		try {
			synchronized (QUEUE) {
				if (!QUEUE.containsKey(r.key) || !GameServer.getOnline().contains(s))
					return;
				Role foe = null;
				for (Role o : GameServer.state.getRoles())
					if (o != r && (foe == null || distance(r, o) < distance(r, foe)))
						foe = o;
				if (foe == null)
					return;
				MATCHED.put(r.key, foe.key);
				Out o = new Out();
				o.writeByte(2);
				o.writeLong(COUNTDOWN);
				s.getLink().send(222, o);
			}
			GameServer.timer.schedule(() -> timeOut(s, r), COUNTDOWN, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			GameServer.log("arena: " + e);
		}
	}

	private static long distance(Role r, Role o) {
		return Math.abs(o.getInt("arena.points", 0) - r.getInt("arena.points", 0)) * 1000L + Math.abs(o.level - r.level);
	}

	/** the countdown ran out unconfirmed: the role leaves the queue */
	private static void timeOut(GameSession s, Role r) {
		try {
			synchronized (QUEUE) {
				if (MATCHED.remove(r.key) == null)
					return;
				QUEUE.remove(r.key);
				Out o = new Out();
				o.writeByte(3);
				o.writeByte(0);
				o.writeUTF("");
				s.getLink().send(222, o);
			}
		} catch (IOException e) {
			GameServer.log("arena: " + e);
		}
	}

	/** the role confirmed its match: an entry is used and it fights the opponent */
	private static void fight(GameSession s, Role r) throws IOException {
		Integer key = MATCHED.remove(r.key);
		Role foe = key == null ? null : GameServer.state.getRole(key);
		QUEUE.remove(r.key);
		if (foe == null || Battle.fightOf(s) != null)
			return;
		if (today(r, "arena.used") < FREE)
			add(r, "arena.used", 1);
		else
			add(r, "arena.extra", -1);
		GameServer.state.save();
		Battle.fight(s, new Battle.Monster[] { Pvp.player(foe) }, x -> {
			int points = x.won ? Math.min(WIN, DAY_POINTS - today(r, "arena.dayPoints")) : 0;
			add(r, x.won ? "arena.wins" : "arena.losses", 1);
			add(r, "arena.points", points);
			add(r, "arena.dayPoints", points);
			GameServer.state.save();
			report(s, x.won, points);
		});
	}

	/**
	 * 145 sub 5 (EMLoad, SportsBattleReportScreen): byte 0 won / 1 lost, int points, int prestige,
	 * int gold, byte items lost, byte items gained (none of either)
	 */
	private static void report(GameSession s, boolean won, int points) {
		try {
			Out o = new Out();
			o.writeByte(5);
			o.writeByte(won ? 0 : 1);
			o.writeInt(points);
			o.writeInt(0);
			o.writeInt(0);
			o.writeByte(0);
			o.writeByte(0);
			s.getLink().send(145, o);
		} catch (IOException e) {
			GameServer.log("arena: " + e);
		}
	}

	/**
	 * 40 (ACOM_PLAYERSTATUS, TournamentScreen): () -> UTF name, byte reincarnation, byte level, int
	 * exp, int next, byte job, byte job level, int job exp, int next, int hp, maxHp, mp, maxMp,
	 * 8 x short (atk, mag, def, inv: the worn equipment's; cri .. rat), 6 x int (str .. luk),
	 * 4 x int elements, UTF constellation, byte jobs, limit, mercenaries, limit, runes, limit,
	 * 9 x int (loa .. eve)
	 */
	private static void status(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeUTF(r.name);
		o.writeByte(r.reincarnation);
		o.writeByte(r.level);
		o.writeInt(r.exp);
		o.writeInt(World.nextExp(r.level));
		o.writeByte(r.job);
		o.writeByte(1);
		o.writeInt(0);
		o.writeInt(World.nextExp(1));
		o.writeInt(r.hp);
		o.writeInt(World.maxHp(r));
		o.writeInt(r.mp);
		o.writeInt(World.maxMp(r));
		int[] worn = Bag.stats(r);
		for (int i = 0; i < 8; i++)
			o.writeShort(i < 4 ? worn[i] : 0);
		for (int i = 0; i < 6; i++)
			o.writeInt(World.STATUS[r.star][i]);
		for (int i = 0; i < 4; i++)
			o.writeInt(0);
		o.writeUTF(GameSession.STARS[r.star]);
		o.writeByte(1);
		o.writeByte(1);
		o.writeByte(Mercenaries.list(r).size());
		o.writeByte(Mercenaries.limit(r));
		o.writeByte(0);
		o.writeByte(0);
		for (int i = 0; i < 9; i++)
			o.writeInt(0);
		s.getLink().send(40, o);
	}

	/**
	 * 109 (ACOM_TOURNAMENT_SHOP): byte 0 the list -> byte 0, ubyte n, n x (int code, UTF name, UTF
	 * explain, byte type, byte 0, int 0, short stack, int icon, byte function, byte grade, short 0,
	 * ubyte level, byte 0, UTF "", byte 0, [type 7: byte level, byte slot, 14 x short, byte
	 * category, short durable, short max], byte currency 4 (points), int price, short rank 0),
	 * int points, short rank. Byte 1, int code, byte n: buy -> byte 1, byte 0 bought, 1 no such
	 * goods, 2 too few points, 3 no room in the bag.
	 */
	private static void shop(GameSession s, Role r, Frame f) throws IOException {
		Out o = new Out();
		int sub = f.readByte();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeByte(GOODS.length);
			for (int i = 0; i < GOODS.length; i++) {
				Bag.Kind k = Bag.kind(GOODS[i][0], GOODS[i][1]);
				o.writeInt(i + 1);
				o.writeUTF(k.name);
				o.writeUTF(k.explain);
				o.writeByte(k.type);
				o.writeByte(0);
				o.writeInt(0);
				o.writeShort(Bag.stack(k.type));
				o.writeInt(k.icon);
				o.writeByte(k.type == 7 ? 1 : k.type == 3 ? 0 : 2);
				o.writeByte(k.grade);
				o.writeShort(0);
				o.writeByte(1);
				o.writeByte(0);
				o.writeUTF("");
				o.writeByte(0);
				if (k.type == 7) {
					int[] e = Bag.equip(k.id);
					o.writeByte(e[2]);
					o.writeByte(0);
					for (int n = 0; n < 14; n++)
						o.writeShort(n < 4 ? e[3 + n] : 0);
					o.writeByte(e[1]);
					o.writeShort(100);
					o.writeShort(100);
				}
				o.writeByte(4);
				o.writeInt(GOODS[i][2]);
				o.writeShort(0);
			}
			o.writeInt(r.getInt("arena.points", 0));
			o.writeShort(rank(r));
		} else if (sub == 1) {
			int code = f.readInt(), n = f.readByte();
			int[] g = code >= 1 && code <= GOODS.length ? GOODS[code - 1] : null;
			synchronized (r) {
				int state = g == null || n < 1 ? 1 : r.getInt("arena.points", 0) < g[2] * n ? 2
						: !Bag.add(r, g[0], g[1], n) ? 3 : 0;
				if (state == 0) {
					add(r, "arena.points", -g[2] * n);
					GameServer.state.save();
				}
				o.writeByte(state);
			}
		} else
			return;
		s.getLink().send(109, o);
	}

	/**
	 * 216 (-40, ACOM_SPORTS_ASSETS, CpvManage): () -> byte type 3 (in no arena battle), int gems,
	 * int gems' rate, int gold, int gold's rate, int prestige, int prestige's rate, int points
	 */
	private static void assets(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(3);
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(r.prestige);
		o.writeInt(0);
		o.writeInt(r.getInt("arena.points", 0));
		s.getLink().send(216, o);
	}
}
