/*
 * Stand-in for the game server's activities and rewards: not the real server.
 *
 * The daily login reward and the online-time reward (245 = -11, 156 = -100), the cumulative
 * recharge figure (233 = -23: nothing is ever paid here, so it stays 0), the leaderboards (127)
 * from the roles the state holds, the gold lottery and the gem lottery's board (84: free tickets
 * each day, prizes of gold and the client's potions), achievements (210 = -46: those of the client's achievement.dat), the
 * mining expedition (203 = -53: its mines are bought as recharge goods, through the pay that
 * stays unpaid), the red bag a GM hands out from the console (214 = -42 sub 11), the holiday
 * notice and the first-recharge offer (99 subs 1, 2, by setting), and gift codes (223 = -33)
 * that the server knows from its setting -Dgameserver.giftcodes=CODE:type:id:count,... (none by
 * default). Rewards land in the bag or the role's money. Kept in Role.data under "activity.".
 */
package gameserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.WeakHashMap;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Activities implements GameSession.Area {

	/**
	 * the login rewards of a week, one a day in turn: type (1 item, 2 gems, 3 gold), then the
	 * item's type, id, count, or the amount
	 */
	private static final int[][] LOGIN = { { 3, 100 }, { 1, 1, 1, 2 }, { 3, 200 }, { 1, 1, 2, 2 }, { 3, 300 },
			{ 1, 1, 1, 5 }, { 2, 5 } };
	/** the online rewards of a day, in turn (type, id, count of an item), one each ONLINE_SECONDS online */
	private static final int[][] ONLINE = { { 1, 1, 2 }, { 1, 2, 2 }, { 1, 1, 5 } };
	private static final int ONLINE_SECONDS = Integer.getInteger("gameserver.onlineSeconds", 600);
	/** the lottery's 16 places: 2 gold (amount) or 8 an item (type, id, count); free tickets a day */
	private static final int[][] PRIZES = { { 2, 50 }, { 8, 1, 1, 1 }, { 2, 100 }, { 8, 1, 2, 1 }, { 2, 50 },
			{ 8, 1, 1, 2 }, { 2, 200 }, { 8, 1, 2, 2 }, { 2, 50 }, { 8, 1, 1, 1 }, { 2, 100 }, { 8, 1, 2, 1 }, { 2, 50 },
			{ 8, 1, 1, 3 }, { 2, 500 }, { 8, 1, 2, 3 } };
	private static final int FREE_TICKETS = 3;
	private static final Random random = new Random();
	/** when each connection's online time last started: its first 156, or its last online reward */
	private static final Map<GameSession, Long> since = new WeakHashMap<GameSession, Long>();

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 245: reward(s, f); return true;
		case 156: onlineTime(s); return true;
		case 233: rechargeTotal(s, f); return true;
		case 223: giftCode(s, f); return true;
		case 127:
			f.mark(0);
			if (f.readByte() > 5) {
				f.reset();
				return false;
			}
			f.reset();
			rank(s, f);
			return true;
		case 84: lottery(s, f); return true;
		case 210: achievement(s, f); return true;
		case 203: mine(s, f); return true;
		default: return false;
		}
	}

	private static int today() {
		return (int) LocalDate.now(ZoneId.systemDefault()).toEpochDay();
	}

	/**
	 * The role enters the world (once a connection): the holiday notice of -Dgameserver.holiday
	 * (lines split by $; none by default) on its first entry of a day, 99 sub 1 int n, n x UTF; and
	 * with -Dgameserver.firstRecharge=true the first-recharge offer, 99 sub 2, for every role (none
	 * has ever recharged: nothing is paid here).
	 */
	public static void entered(GameSession s) throws IOException {
		Role r = s.getRole();
		String holiday = System.getProperty("gameserver.holiday", "");
		if (!holiday.isEmpty() && r.getInt("activity.holiday.day", -1) != today()) {
			r.data.put("activity.holiday.day", String.valueOf(today()));
			GameServer.state.save();
			String[] lines = holiday.split("\\$");
			Out o = new Out();
			o.writeByte(1);
			o.writeInt(lines.length);
			for (String l : lines)
				o.writeUTF(l);
			s.getLink().send(99, o);
		}
		if (Boolean.getBoolean("gameserver.firstRecharge"))
			s.getLink().send(99, new byte[] { 2 });
	}

	// ---------------------------------------------------------------- login and online rewards

	/**
	 * 245 (-11): sub 0 -> byte 0, boolean taken today, byte rewards of the week taken, int 7, 7 x
	 * reward (see write); sub 1 (take today's) -> byte 1, byte 0 given, 2 taken today; sub 2 (the
	 * online reward due next) -> byte 2, byte n, n x (byte type, byte id, UTF name, byte amount,
	 * int icon, byte grade, byte level); sub 3 (take it) -> byte 3, byte 0 given, 2 all of today's
	 * taken, 3 not yet, long ms to the next. Given rewards are followed by 132 (money).
	 */
	private void reward(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		boolean today = r.getInt("activity.login.day", -1) == today();
		int count = r.getInt("activity.login.count", 0);
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeBoolean(today);
			o.writeByte(today ? (count - 1) % LOGIN.length + 1 : count % LOGIN.length);
			o.writeInt(LOGIN.length);
			for (int[] w : LOGIN)
				write(o, w);
		} else if (sub == 1) {
			o.writeByte(today ? 2 : 0);
			if (!today) {
				give(s, LOGIN[count % LOGIN.length]);
				r.data.put("activity.login.day", String.valueOf(today()));
				r.data.put("activity.login.count", String.valueOf(count + 1));
			}
		} else if (sub == 2) {
			int got = onlineGot(r);
			o.writeByte(got < ONLINE.length ? 1 : 0);
			if (got < ONLINE.length) {
				int[] w = ONLINE[got];
				Bag.Kind k = Bag.kind(w[0], w[1]);
				o.writeByte(w[0]);
				o.writeByte(w[1]);
				o.writeUTF(k == null ? "" : k.name);
				o.writeByte(w[2]);
				o.writeInt(k == null ? 0 : k.icon);
				o.writeByte(k == null ? 0 : k.grade);
				o.writeByte(1);
			}
		} else if (sub == 3) {
			int got = onlineGot(r);
			long left = left(s);
			int result = got >= ONLINE.length ? 2 : left > 0 ? 3 : 0;
			if (result == 0) {
				int[] w = ONLINE[got];
				Bag.give(s, r, w[0], w[1], w[2]);
				r.data.put("activity.online.day", String.valueOf(today()));
				r.data.put("activity.online.got", String.valueOf(got + 1));
				since.put(s, System.currentTimeMillis());
				left = left(s);
			}
			o.writeByte(result);
			o.writeLong(left);
		} else {
			GameServer.log(s.getLink().getName() + " 245 sub " + sub + " not answered");
			return;
		}
		GameServer.state.save();
		s.getLink().send(245, o);
		if ((sub == 1 && !today) || (sub == 3 && o.bytes()[1] == 0))
			s.assets();
	}

	/**
	 * a login reward as 245 sub 0 lists it: byte type; an item: byte type, byte id, UTF name, byte
	 * amount, int icon, byte grade, byte level; gems, gold: int amount, int icon
	 */
	private static void write(Out o, int[] w) throws IOException {
		o.writeByte(w[0]);
		if (w[0] == 1) {
			Bag.Kind k = Bag.kind(w[1], w[2]);
			o.writeByte(w[1]);
			o.writeByte(w[2]);
			o.writeUTF(k == null ? "" : k.name);
			o.writeByte(w[3]);
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(k == null ? 0 : k.grade);
			o.writeByte(1);
		} else {
			o.writeInt(w[1]);
			o.writeInt(World.SHOP[w[0] == 2 ? 2 : 0].icon);
		}
	}

	private static void give(GameSession s, int[] w) throws IOException {
		Role r = s.getRole();
		if (w[0] == 1)
			Bag.give(s, r, w[1], w[2], w[3]);
		else if (w[0] == 2)
			r.gems += w[1];
		else
			r.gold += w[1];
	}

	/** online rewards the role took today */
	private static int onlineGot(Role r) {
		return r.getInt("activity.online.day", -1) == today() ? r.getInt("activity.online.got", 0) : 0;
	}

	/** ms until the next online reward is due */
	private static long left(GameSession s) {
		synchronized (since) {
			if (!since.containsKey(s))
				since.put(s, System.currentTimeMillis());
			return Math.max(0, since.get(s) + ONLINE_SECONDS * 1000L - System.currentTimeMillis());
		}
	}

	/**
	 * 156 (-100): () -> long ms to the next online reward, byte 1 one is due today (0: all taken,
	 * the top bar drops its button)
	 */
	private void onlineTime(GameSession s) throws IOException {
		Out o = new Out();
		o.writeLong(left(s));
		o.writeByte(onlineGot(s.getRole()) < ONLINE.length ? 1 : 0);
		s.getLink().send(156, o);
	}

	// ---------------------------------------------------------------- recharge total, gift codes, ranks

	/** 233 (-23) byte 0 -> byte 0, int recharged in all (nothing is ever paid here: 0) */
	private void rechargeTotal(GameSession s, Frame f) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(0);
		s.getLink().send(233, o);
	}

	/**
	 * 223 (-33) UTF code -> byte 0 given (the code's items in the bag; once a role), 1 a code the
	 * server does not know (-Dgameserver.giftcodes) or one the role has used.
	 */
	private void giftCode(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		String code = f.readUTF();
		int[] w = null;
		for (String c : System.getProperty("gameserver.giftcodes", "").split(",")) {
			String[] p = c.split(":");
			if (p.length == 4 && p[0].equals(code))
				w = new int[] { Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]) };
		}
		int result = w == null || r.data.containsKey("activity.gift." + code) ? 1 : 0;
		if (result == 0) {
			Bag.give(s, r, w[0], w[1], w[2]);
			r.data.put("activity.gift." + code, "1");
			GameServer.state.save();
		}
		GameServer.log(s.getLink().getName() + " " + r.name + " gift code " + code + " -> " + result);
		s.getLink().send(223, new byte[] { (byte) result });
	}

	/**
	 * 127 byte type (1 fighting power, 2 level, 3 gold, 4 prestige, 5 guilds; 6, the tower's, is
	 * Tower's) -> byte 0, byte type,
	 * int n, n x (byte online, UTF name, short level, int body, int cloth, int hair, int weapon, int
	 * value, byte job, UTF guild), int the role's own place (-1 not ranked); guilds: int 0 (no
	 * guilds here), int -1. The roles of the whole server, best first, the first ten.
	 */
	private void rank(GameSession s, Frame f) throws IOException {
		int type = f.readByte();
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(type);
		if (type < 1 || type > 4) {
			o.writeInt(0);
			o.writeInt(-1);
			s.getLink().send(127, o);
			return;
		}
		List<Role> roles = GameServer.state.getRoles();
		roles.sort((a, b) -> value(b, type) - value(a, type));
		int n = Math.min(10, roles.size()), mine = -1;
		o.writeInt(n);
		for (int i = 0; i < roles.size(); i++) {
			Role r = roles.get(i);
			if (r == s.getRole())
				mine = i + 1;
			if (i >= n)
				continue;
			boolean on = false;
			for (GameSession g : GameServer.getOnline())
				on |= g.getRole() == r;
			int[] p = World.parts(r);
			o.writeByte(on ? 1 : 0);
			o.writeUTF(r.name);
			o.writeShort(r.level);
			o.writeInt(p[0]);
			o.writeInt(p[1]);
			o.writeInt(p[2]);
			o.writeInt(p[3]);
			o.writeInt(value(r, type));
			o.writeByte(r.job);
			o.writeUTF("");
		}
		o.writeInt(mine);
		s.getLink().send(127, o);
	}

	/** what a board ranks by: fighting power (the battle's attack and defence), level, gold, prestige */
	private static int value(Role r, int type) {
		return type == 1 ? World.STATUS[r.star][0] + World.STATUS[r.star][1] + r.level * 10
				: type == 2 ? r.level : type == 3 ? r.gold : r.prestige;
	}

	// ---------------------------------------------------------------- lottery

	/** free tickets the role has still to take today */
	private static int freeLeft(Role r) {
		return r.getInt("activity.lottery.day", -1) == today() ? FREE_TICKETS - r.getInt("activity.lottery.free", 0)
				: FREE_TICKETS;
	}

	/**
	 * 84 (the gold lottery): sub 1 -> byte 1, byte 16, 16 x prize (byte 2, int gold; byte 8, then an
	 * item as prize writes it), int luck 0, int tickets; sub 2 -> byte 2, byte free tickets left
	 * today; sub 3 (take one) -> byte 3, byte 0, int tickets, byte free left, or byte 3, byte 1
	 * (none left today); sub 8 int draws -> byte 8, byte 0, int draws, each: byte 0, byte place,
	 * prize (given: gold to the role, items to the bag), or byte 2 when the tickets are too few
	 * (nothing drawn). Then 132 (money).
	 */
	private void lottery(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		int tickets = r.getInt("activity.lottery.tickets", 0);
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 1) {
			o.writeByte(PRIZES.length);
			for (int[] p : PRIZES)
				prize(o, p);
			o.writeInt(0);
			o.writeInt(tickets);
		} else if (sub == 2) {
			o.writeByte(freeLeft(r));
		} else if (sub == 3) {
			int left = freeLeft(r);
			o.writeByte(left > 0 ? 0 : 1);
			if (left > 0) {
				r.data.put("activity.lottery.day", String.valueOf(today()));
				r.data.put("activity.lottery.free", String.valueOf(FREE_TICKETS - left + 1));
				r.data.put("activity.lottery.tickets", String.valueOf(tickets + 1));
				o.writeInt(tickets + 1);
				o.writeByte(left - 1);
			}
		} else if (sub >= 9) {
			gemLottery(s, f, sub);
			return;
		} else if (sub == 8) {
			int n = f.readInt();
			o.writeByte(0);
			o.writeInt(n);
			for (int i = 0; i < n; i++) {
				if (n > tickets) {
					o.writeByte(2);
					continue;
				}
				int place = random.nextInt(PRIZES.length);
				int[] p = PRIZES[place];
				o.writeByte(0);
				o.writeByte(place);
				prize(o, p);
				if (p[0] == 2)
					r.gold += p[1];
				else
					Bag.give(s, r, p[1], p[2], p[3]);
			}
			if (n <= tickets)
				r.data.put("activity.lottery.tickets", String.valueOf(tickets - n));
			GameServer.log(s.getLink().getName() + " " + r.name + " lottery " + n + " of " + tickets + " tickets");
		} else {
			GameServer.log(s.getLink().getName() + " 84 sub " + sub + " not answered");
			return;
		}
		GameServer.state.save();
		s.getLink().send(84, o);
		if (sub == 8)
			s.assets();
	}

	/**
	 * 84, the gem lottery's board (GemRunRunHappy; its own tickets, "activity.gemlottery."; the
	 * same prizes as the gold lottery's): sub 9 -> byte 9, byte 16, 16 x prize (see prize), int
	 * luck 0, int tickets; sub 10 -> byte 10, byte free tickets left today; sub 11 (take one) ->
	 * byte 11, byte 0, int tickets, byte free left, or byte 11, byte 1 (none left today); sub 16
	 * int draws -> byte 16, byte 0, int draws, each: byte 0, then one draw: byte place, prize;
	 * several: byte 0, prize (given as in the gold lottery), or byte 2 (tickets too few, nothing
	 * drawn). Then 132 (money).
	 */
	private void gemLottery(GameSession s, Frame f, int sub) throws IOException {
		Role r = s.getRole();
		int tickets = r.getInt("activity.gemlottery.tickets", 0);
		int free = r.getInt("activity.gemlottery.day", -1) == today() ? r.getInt("activity.gemlottery.free", 0) : 0;
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 9) {
			o.writeByte(PRIZES.length);
			for (int[] p : PRIZES)
				prize(o, p);
			o.writeInt(0);
			o.writeInt(tickets);
		} else if (sub == 10) {
			o.writeByte(FREE_TICKETS - free);
		} else if (sub == 11) {
			o.writeByte(free < FREE_TICKETS ? 0 : 1);
			if (free < FREE_TICKETS) {
				r.data.put("activity.gemlottery.day", String.valueOf(today()));
				r.data.put("activity.gemlottery.free", String.valueOf(free + 1));
				r.data.put("activity.gemlottery.tickets", String.valueOf(tickets + 1));
				o.writeInt(tickets + 1);
				o.writeByte(FREE_TICKETS - free - 1);
			}
		} else if (sub == 16) {
			int n = f.readInt();
			o.writeByte(0);
			o.writeInt(n);
			for (int i = 0; i < n; i++) {
				if (n > tickets) {
					o.writeByte(2);
					continue;
				}
				int place = random.nextInt(PRIZES.length);
				int[] p = PRIZES[place];
				o.writeByte(0);
				o.writeByte(n == 1 ? place : 0);
				prize(o, p);
				if (p[0] == 2)
					r.gold += p[1];
				else
					Bag.give(s, r, p[1], p[2], p[3]);
			}
			if (n <= tickets)
				r.data.put("activity.gemlottery.tickets", String.valueOf(tickets - n));
			GameServer.log(s.getLink().getName() + " " + r.name + " gem lottery " + n + " of " + tickets + " tickets");
		} else {
			GameServer.log(s.getLink().getName() + " 84 sub " + sub + " not answered");
			return;
		}
		GameServer.state.save();
		s.getLink().send(84, o);
		if (sub == 16)
			s.assets();
	}

	/**
	 * a lottery prize: byte 2, int gold; or byte 8, byte type, byte id, byte amount, int icon, UTF
	 * name, byte level, byte grade
	 */
	private static void prize(Out o, int[] p) throws IOException {
		o.writeByte(p[0]);
		if (p[0] == 2) {
			o.writeInt(p[1]);
			return;
		}
		Bag.Kind k = Bag.kind(p[1], p[2]);
		o.writeByte(p[1]);
		o.writeByte(p[2]);
		o.writeByte(p[3]);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(1);
		o.writeByte(k == null ? 0 : k.grade);
	}

	// ---------------------------------------------------------------- achievements

	/** the client's achievements (achievement.dat: "event@id=text&needed"): id -> { event, needed } */
	private static Map<Integer, int[]> achievements;

	private static synchronized Map<Integer, int[]> achievements() {
		if (achievements == null) {
			achievements = new TreeMap<Integer, int[]>();
			File file = new File(System.getProperty("gameserver.data", "src/main/assets/res/source"),
					"achievement.dat");
			try {
				for (String l : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					int at = l.indexOf('@'), eq = l.indexOf('='), and = l.lastIndexOf('&');
					if (!l.startsWith(";") && at > 0 && eq > at && and > eq)
						achievements.put(Integer.parseInt(l.substring(at + 1, eq)),
								new int[] { Integer.parseInt(l.substring(0, at)), Integer.parseInt(l.substring(and + 1)) });
				}
			} catch (IOException e) {
				GameServer.log("cannot read " + file + ": " + e);
			}
		}
		return achievements;
	}

	/** what an achievement event counts for the role: 1 its level, 2 the battles it won */
	private static int event(Role r, int event) {
		return event == 1 ? r.level : event == 2 ? r.getInt("battle.won", 0) : 0;
	}

	/**
	 * 210 (-46): sub 0 -> byte 0, int n, n x (int id, boolean reward taken), int m, m x (int event,
	 * int value) for events 1 and 2; sub 1 int id (its reward) -> byte 1, int n, n x reward as
	 * Growth.reward writes it (gold, 100 for each one needed); sub 2 int id (take it) -> byte 2, byte
	 * 0 given, 1 no such achievement, 3 taken, 4 not done.
	 */
	private void achievement(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeInt(achievements().size());
			for (int id : achievements().keySet()) {
				o.writeInt(id);
				o.writeBoolean(r.data.containsKey("activity.achievement." + id));
			}
			o.writeInt(2);
			for (int e = 1; e <= 2; e++) {
				o.writeInt(e);
				o.writeInt(event(r, e));
			}
		} else if (sub == 1) {
			int[] a = achievements().get(f.readInt());
			o.writeInt(a == null ? 0 : 1);
			if (a != null)
				Growth.reward(o, 35, 100 * a[1]);
		} else if (sub == 2) {
			int id = f.readInt();
			int[] a = achievements().get(id);
			String k = "activity.achievement." + id;
			int result = a == null ? 1 : r.data.containsKey(k) ? 3 : event(r, a[0]) < a[1] ? 4 : 0;
			o.writeByte(result);
			if (result == 0) {
				r.data.put(k, "1");
				r.gold += 100 * a[1];
				GameServer.state.save();
			}
		} else {
			GameServer.log(s.getLink().getName() + " 210 sub " + sub + " not answered");
			return;
		}
		s.getLink().send(210, o);
		if (sub == 2 && o.bytes()[1] == 0)
			s.assets();
	}

	// ---------------------------------------------------------------- mining expedition

	/** the mines: the recharge goods (World.SHOP) that buy one, gold on the first day, gold each day */
	private static final int[][] MINES = { { 9201, 1000, 100 }, { 9202, 2000, 200 } };

	/**
	 * 203 (-53): sub 0 -> byte 0, byte n, n x (int code, int points, byte 1, reward, byte 1,
	 * reward: Growth.reward's form), byte 0 mines bought (none: nothing is paid here); sub 1 byte
	 * mine (mine it) -> byte 1, byte 2 not authorised.
	 */
	private void mine(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub == 0 ? 0 : 1);
		if (sub == 0) {
			o.writeByte(MINES.length);
			for (int[] m : MINES) {
				o.writeInt(m[0]);
				o.writeInt(World.goods(m[0]).price);
				o.writeByte(1);
				Growth.reward(o, 35, m[1]);
				o.writeByte(1);
				Growth.reward(o, 35, m[2]);
			}
			o.writeByte(0);
		} else {
			o.writeByte(2);
		}
		s.getLink().send(203, o);
	}

	// ---------------------------------------------------------------- red bag

	/**
	 * Console "redbag TYPE:ID:COUNT,...": a red bag for every role online, its items put in the bag
	 * (Bag.give), then 214 (-42) byte 11, byte n, n x (int code, UTF name, UTF explain, byte type,
	 * byte id, int value, short amount, int icon, byte function, byte grade, short price, byte level,
	 * byte made, UTF maker, byte bound), which opens the client's red bag. Equipment is left out.
	 */
	static void redBag(String items) throws IOException {
		List<int[]> bag = new ArrayList<int[]>();
		for (String i : items.split(",")) {
			String[] p = i.split(":");
			if (p.length == 3 && !p[0].equals("7") && Bag.kind(Integer.parseInt(p[0]), Integer.parseInt(p[1])) != null)
				bag.add(new int[] { Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]) });
		}
		for (GameSession s : GameServer.getOnline()) {
			Role r = s.getRole();
			if (r == null || bag.isEmpty())
				continue;
			Out o = new Out();
			o.writeByte(11);
			o.writeByte(bag.size());
			for (int[] w : bag) {
				Bag.Kind k = Bag.kind(w[0], w[1]);
				Bag.give(s, r, w[0], w[1], w[2]);
				o.writeInt(w[0] * 1000 + w[1]);
				o.writeUTF(k.name);
				o.writeUTF(k.explain == null ? "" : k.explain);
				o.writeByte(w[0]);
				o.writeByte(w[1]);
				o.writeInt(k.value);
				o.writeShort(w[2]);
				o.writeInt(k.icon);
				o.writeByte(0);
				o.writeByte(k.grade);
				o.writeShort(k.sellPrice());
				o.writeByte(1);
				o.writeByte(0);
				o.writeUTF("");
				o.writeByte(0);
			}
			s.getLink().send(214, o);
			GameServer.log(s.getLink().getName() + " " + r.name + " red bag " + items);
		}
		GameServer.state.save();
	}
}
