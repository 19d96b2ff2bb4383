/*
 * Stand-in for the game server's growth area: not the real server.
 *
 * The level-up rule and its pushes (145 = -111 subs 3 and 6, which open the level-up panel and,
 * when it closes, the client's feature-unlock notice), the 7-day daily guide (pushes 99 subs 3/4,
 * order 204 = -52: day lists, objective pings counted per role and day, rewards), reincarnation
 * (74) and the change of appearance (159 = -97). Kept in Role.data under "guide.", "looks.".
 */
package gameserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Growth implements GameSession.Area {

	/** the daily guide's objectives, the same each day: id (the client's Goto id and ping), needed, text */
	private static final int[][] MISSIONS = { { 40, 1 } };
	private static final String[] MISSION_TEXT = { "\u67e5\u770b\u72b6\u6001\u5217\u8868" };
	/** gold for one objective, gems and experience for all of a day's, gems for all seven days */
	private static final int MISSION_GOLD = 100, DAY_GEMS = 10, DAY_EXP = 500, WEEK_GEMS = 50;
	/** the level reincarnation needs (the client's RestrictLogic opens it at 99), the most it allows, its gold and prestige */
	private static final int REBORN_LEVEL = 99, REBORN_MAX = 5, REBORN_GOLD = 100000, REBORN_PRESTIGE = 10000;
	/** gems a change of appearance costs */
	static final int LOOKS_GEMS = 10;

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 204: guide(s, f); return true;
		case 74: reincarnation(s, f); return true;
		case 159: looks(s, f); return true;
		default: return false;
		}
	}

	// ---------------------------------------------------------------- level-up

	/**
	 * The level-up rule: the role gains exp; each time it reaches World.nextExp of its level it
	 * rises a level (full hp and mp) and the client is told: 145 sub 3 int key, byte level, short
	 * hp, short maxHp, short mp, short maxMp; then sub 6, 9 ints before (level, maxHp, maxMp, str,
	 * con, spi, wis, agi, luk) and 9 after, which opens the level-up panel.
	 */
	public static void gain(GameSession s, int exp) throws IOException {
		Role r = s.getRole();
		r.exp += exp;
		while (r.exp >= World.nextExp(r.level)) {
			r.exp -= World.nextExp(r.level);
			int[] before = figures(r);
			r.level++;
			r.hp = World.maxHp(r);
			r.mp = World.maxMp(r);
			Out o = new Out();
			o.writeByte(3);
			o.writeInt(r.key);
			o.writeByte(r.level);
			o.writeShort(r.hp);
			o.writeShort(World.maxHp(r));
			o.writeShort(r.mp);
			o.writeShort(World.maxMp(r));
			s.getLink().send(145, o);
			o = new Out();
			o.writeByte(6);
			for (int v : before)
				o.writeInt(v);
			for (int v : figures(r))
				o.writeInt(v);
			s.getLink().send(145, o);
			GameServer.log(s.getLink().getName() + " " + r.name + " level " + r.level);
		}
		GameServer.state.save();
	}

	private static int[] figures(Role r) {
		int[] st = World.STATUS[r.star];
		return new int[] { r.level, World.maxHp(r), World.maxMp(r), st[0], st[1], st[2], st[3], st[4], st[5] };
	}

	// ---------------------------------------------------------------- daily guide

	private static long today() {
		return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
	}

	/** the guide's day (1-7) for the role today, its first entry being day 1; above 7 when over */
	private static int day(Role r) {
		return (int) (today() - r.getInt("guide.start", (int) today())) + 1;
	}

	/**
	 * The role stands on its map (after 23): its first entry starts the guide; within the 7 days
	 * 99 sub 3 puts the guide's button on the top bar, and the first entry of a day also sends
	 * sub 4, which opens the guide's notice (not on the role's very first entry, which the newbie
	 * prompt has to itself).
	 */
	public static void entered(GameSession s) throws IOException {
		Role r = s.getRole();
		if (!r.data.containsKey("guide.start"))
			r.data.put("guide.start", String.valueOf(today()));
		if (day(r) > 7)
			return;
		s.getLink().send(99, new byte[] { 3 });
		if (r.logins > 1 && r.getInt("guide.seen", -1) != (int) today()) {
			r.data.put("guide.seen", String.valueOf(today()));
			s.getLink().send(99, new byte[] { 4 });
		}
		GameServer.state.save();
	}

	private static int mission(int id) {
		for (int i = 0; i < MISSIONS.length; i++)
			if (MISSIONS[i][0] == id)
				return i;
		return -1;
	}

	private static boolean done(Role r, int day, int i) {
		return r.getInt("guide." + day + "." + MISSIONS[i][0], 0) >= MISSIONS[i][1];
	}

	private static boolean dayDone(Role r, int day) {
		for (int i = 0; i < MISSIONS.length; i++)
			if (!done(r, day, i))
				return false;
		return true;
	}

	/**
	 * 204 (-52): sub 0 byte day -> byte 0, the day's list (see dayList); sub 1 short id (an
	 * objective done, no answer) counts for today; sub 2 short id (go to an objective through the
	 * server) -> byte 2, byte 2 (none of the guide's objectives goes that way); sub 3 short id
	 * (today's objective's reward) -> byte 3, byte 0 gold given, 2 no such objective, 3 not done,
	 * 4 taken, 1 the guide is over; sub 4 byte day (all of a day) -> byte 4, byte 0 gems and experience given,
	 * 1 over, 2 no such day, 3 not done, 4 taken, 5 a day still to come; sub 5 byte 1 (all seven
	 * days) -> byte 5, byte 0, 1, 3, 4 the same way.
	 */
	private void guide(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		int today = day(r);
		int result;
		if (sub == 0) {
			dayList(s, f.readByte());
			return;
		} else if (sub == 1) {
			int id = f.readShort();
			if (today <= 7 && mission(id) >= 0) {
				String k = "guide." + today + "." + id;
				r.data.put(k, String.valueOf(r.getInt(k, 0) + 1));
				GameServer.state.save();
			}
			return;
		} else if (sub == 2) {
			f.readShort();
			result = 2;
		} else if (sub == 3) {
			int i = mission(f.readShort());
			String k = i < 0 ? null : "guide." + today + "." + MISSIONS[i][0] + ".got";
			result = today > 7 ? 1 : i < 0 ? 2 : !done(r, today, i) ? 3 : r.data.containsKey(k) ? 4 : 0;
			if (result == 0) {
				r.data.put(k, "1");
				r.gold += MISSION_GOLD;
			}
		} else if (sub == 4) {
			int day = f.readByte();
			String k = "guide." + day + ".got";
			result = day < 1 || day > 7 ? 2 : today > 7 ? 1 : day > today ? 5 : !dayDone(r, day) ? 3
					: r.data.containsKey(k) ? 4 : 0;
			if (result == 0) {
				r.data.put(k, "1");
				r.gems += DAY_GEMS;
				gain(s, DAY_EXP);
			}
		} else if (sub == 5) {
			f.readByte();
			int days = 0;
			for (int d = 1; d <= 7; d++)
				if (dayDone(r, d))
					days++;
			result = today > 8 ? 1 : days < 7 ? 3 : r.data.containsKey("guide.week.got") ? 4 : 0;
			if (result == 0) {
				r.data.put("guide.week.got", "1");
				r.gems += WEEK_GEMS;
			}
		} else {
			GameServer.log(s.getLink().getName() + " 204 sub " + sub + " not answered");
			return;
		}
		GameServer.state.save();
		s.getLink().send(204, new byte[] { (byte) sub, (byte) result });
		if (result == 0)
			s.assets();
	}

	/**
	 * 204 sub 0: byte 0, byte day, long now, long end of the guide (ms), int n, n x (short id, UTF
	 * text, int needed, int done, boolean finished, boolean taken, int rewards, rewards x reward),
	 * then the day's whole: boolean taken, int rewards, rewards; on day 7 also the seven days':
	 * int needed 7, int days done, boolean taken, then the mercenary it gives (none here: code 0).
	 */
	private static void dayList(GameSession s, int day) throws IOException {
		Role r = s.getRole();
		long start = r.getInt("guide.start", (int) today()) * 86400000L;
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(day);
		o.writeLong(System.currentTimeMillis());
		o.writeLong(start + 7 * 86400000L);
		o.writeInt(MISSIONS.length);
		for (int i = 0; i < MISSIONS.length; i++) {
			int id = MISSIONS[i][0];
			o.writeShort(id);
			o.writeUTF(MISSION_TEXT[i]);
			o.writeInt(MISSIONS[i][1]);
			o.writeInt(Math.min(MISSIONS[i][1], r.getInt("guide." + day + "." + id, 0)));
			o.writeBoolean(done(r, day, i));
			o.writeBoolean(r.data.containsKey("guide." + day + "." + id + ".got"));
			o.writeInt(1);
			reward(o, 35, MISSION_GOLD);
		}
		o.writeBoolean(r.data.containsKey("guide." + day + ".got"));
		o.writeInt(2);
		reward(o, 34, DAY_GEMS);
		reward(o, 0, DAY_EXP);
		if (day == 7) {
			int days = 0;
			for (int d = 1; d <= 7; d++)
				if (dayDone(r, d))
					days++;
			o.writeInt(7);
			o.writeInt(days);
			o.writeBoolean(r.data.containsKey("guide.week.got"));
			// the mercenary: int code, int id, UTF name, byte parts 0, 6 x int, UTF star, UTF job,
			// byte type, byte level, int exp, int nextExp, 4 x int, 7 x short, 9 x int, byte, byte,
			// short, byte (no skills), 6 x short growth, byte loyalty, 4 x int elements, byte evolution
			o.writeInt(0);
			o.writeInt(0);
			o.writeUTF("");
			o.writeByte(0);
			for (int i = 0; i < 6; i++)
				o.writeInt(0);
			o.writeUTF("");
			o.writeUTF("");
			o.writeByte(0);
			o.writeByte(1);
			for (int i = 0; i < 6; i++)
				o.writeInt(0);
			for (int i = 0; i < 7; i++)
				o.writeShort(0);
			for (int i = 0; i < 9; i++)
				o.writeInt(0);
			o.writeByte(0);
			o.writeByte(0);
			o.writeShort(0);
			o.writeByte(0);
			for (int i = 0; i < 6; i++)
				o.writeShort(0);
			o.writeByte(0);
			for (int i = 0; i < 4; i++)
				o.writeInt(0);
			o.writeByte(0);
		}
		s.getLink().send(204, o);
	}

	/**
	 * A reward as the guide's list carries it: int code, UTF name, UTF explain, byte type (35 gold,
	 * 34 gems, as the recharge goods; 0 experience), byte id, int value, short amount, int icon,
	 * byte function, byte grade, short price, byte level, byte made, UTF maker, byte bound.
	 */
	static void reward(Out o, int type, int amount) throws IOException {
		World.Goods g = type == 0 ? null : World.SHOP[type == 35 ? 0 : 2];
		o.writeInt(g == null ? 0 : g.code);
		o.writeUTF(type == 35 ? "\u91d1\u5e01" : type == 34 ? "\u5b9d\u77f3" : "\u7ecf\u9a8c");
		o.writeUTF("");
		o.writeByte(type);
		o.writeByte(0);
		o.writeInt(0);
		o.writeShort(amount);
		o.writeInt(g == null ? 0 : g.icon);
		o.writeByte(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeByte(1);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(0);
	}

	// ---------------------------------------------------------------- reincarnation

	/**
	 * 74 sub 0 -> byte 0, byte n, n x int part, the role now and after (each: byte level, byte
	 * reincarnation, int maxHp, int maxMp, 6 x short str .. luk, 4 x int soil, water, fire, wind),
	 * int gold, int prestige, byte gems a stage, byte success a stage, byte most success. Sub 1
	 * int crystal, byte boost -> byte 1, byte 0 done (then byte 1: no element raised), 1 no more
	 * reincarnation at this level (below REBORN_LEVEL, or REBORN_MAX reached), 2 gold short,
	 * 3 prestige short. A reincarnated role starts again at level 1. Sub 2 (the artifacts) -> byte 2,
	 * int n, n x artifact (see artifact); sub 3 int code (claim one) -> byte 3, byte 0 claimed (kept
	 * in looks.artifact.<code>), 1 the role has not reincarnated as often as it needs, 2 claimed.
	 */
	private void reincarnation(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		Out o = new Out();
		if (sub == 0) {
			o.writeByte(0);
			int[] p = World.parts(r);
			o.writeByte(p.length);
			for (int v : p)
				o.writeInt(v);
			player(o, r, r.level, r.reincarnation);
			player(o, r, 1, r.reincarnation + 1);
			o.writeInt(REBORN_GOLD);
			o.writeInt(REBORN_PRESTIGE);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(0);
		} else if (sub == 1) {
			f.readInt();
			f.readByte();
			int result = r.level < REBORN_LEVEL || r.reincarnation >= REBORN_MAX ? 1 : r.gold < REBORN_GOLD ? 2
					: r.prestige < REBORN_PRESTIGE ? 3 : 0;
			o.writeByte(1);
			o.writeByte(result);
			if (result == 0) {
				r.gold -= REBORN_GOLD;
				r.prestige -= REBORN_PRESTIGE;
				r.reincarnation++;
				r.level = 1;
				r.exp = 0;
				r.hp = World.maxHp(r);
				r.mp = World.maxMp(r);
				GameServer.state.save();
				o.writeByte(1);
			}
			GameServer.log(s.getLink().getName() + " " + r.name + " reincarnation -> " + result);
		} else if (sub == 2) {
			o.writeByte(2);
			o.writeInt(REBORN_MAX);
			for (int i = 1; i <= REBORN_MAX; i++)
				artifact(o, i);
		} else if (sub == 3) {
			int code = f.readInt() - ARTIFACT;
			o.writeByte(3);
			o.writeByte(code < 1 || code > REBORN_MAX || r.reincarnation < code ? 1
					: r.data.containsKey("looks.artifact." + code) ? 2 : 0);
			if (r.reincarnation >= code && code >= 1 && !r.data.containsKey("looks.artifact." + code)) {
				r.data.put("looks.artifact." + code, "1");
				GameServer.state.save();
			}
		} else {
			GameServer.log(s.getLink().getName() + " 74 sub " + sub + " not answered");
			return;
		}
		s.getLink().send(74, o);
	}

	/** the artifacts' codes: ARTIFACT + the reincarnation that earns it */
	private static final int ARTIFACT = 9300;
	private static final String[] NUMBERS = { "\u58f9", "\u8d30", "\u53c1", "\u8086", "\u4f0d" };

	/**
	 * One artifact, an equipment (type 7): int code, UTF name, UTF explain, byte 7, byte id, int
	 * value, short amount, int icon, byte function, byte grade, short price, byte level, byte made,
	 * UTF maker, byte bound, byte equipment level, byte slot, 14 x short (atk .. luk), byte kind,
	 * short durability, short most, byte raised.
	 */
	private static void artifact(Out o, int n) throws IOException {
		o.writeInt(ARTIFACT + n);
		o.writeUTF("\u795e\u5668\u00b7" + NUMBERS[n - 1]);
		o.writeUTF("");
		o.writeByte(7);
		o.writeByte(n);
		o.writeInt(0);
		o.writeShort(1);
		o.writeInt(ARTIFACT + n);
		o.writeByte(0);
		o.writeByte(4);
		o.writeShort(0);
		o.writeByte(1);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(1);
		o.writeByte(1);
		o.writeByte(0);
		for (int i = 0; i < 14; i++)
			o.writeShort(i < 3 ? 10 * n : 0);
		o.writeByte(0);
		o.writeShort(100);
		o.writeShort(100);
		o.writeByte(0);
	}

	private static void player(Out o, Role r, int level, int reincarnation) throws IOException {
		int l = r.level;
		r.level = level;
		o.writeByte(level);
		o.writeByte(reincarnation);
		o.writeInt(World.maxHp(r));
		o.writeInt(World.maxMp(r));
		r.level = l;
		for (int i = 0; i < 6; i++)
			o.writeShort(World.STATUS[r.star][i]);
		for (int i = 0; i < 4; i++)
			o.writeInt(0);
	}

	// ---------------------------------------------------------------- appearance

	/**
	 * 159 (-97) sub 0 -> byte 0, int gems it costs; sub 1 int hair, int cloth (the looks picked)
	 * -> byte 1, byte 0 changed (kept in looks.hair/looks.cloth, shown from the next login), 2
	 * gems short.
	 */
	private void looks(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		Out o = new Out();
		if (sub == 0) {
			o.writeByte(0);
			o.writeInt(LOOKS_GEMS);
		} else if (sub == 1) {
			int hair = f.readInt();
			int cloth = f.readInt();
			int result = r.gems < LOOKS_GEMS ? 2 : 0;
			if (result == 0) {
				r.gems -= LOOKS_GEMS;
				r.data.put("looks.hair", String.valueOf(hair));
				r.data.put("looks.cloth", String.valueOf(cloth));
				GameServer.state.save();
			}
			o.writeByte(1);
			o.writeByte(result);
		} else {
			GameServer.log(s.getLink().getName() + " 159 sub " + sub + " not answered");
			return;
		}
		s.getLink().send(159, o);
	}
}
