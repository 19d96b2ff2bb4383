/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The parts of the figure window (人物) beyond equipment (Bag.java) and the sheets GameSession
 * answers: tactics (-5, 73), the battle jobs (69, 78) and the runes of the destiny tab (79,
 * 108), the job points (-89). What a role opened here is kept in Role.data under "figure." ("figure.jobs": the battle
 * jobs the role holds besides its current one, Role.job; "figure.points.<job>": the points spent
 * on a job). Gems are the role's own (Role.gems);
 * nothing here gives any.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Figure implements GameSession.Area {

	/** gems that open each tactic slot; 0 = open from the start */
	static final int[] TACTIC_SLOTS = { 0, 50, 100 };
	/** the runes of the client's rune.dat */
	static final int[] RUNES = { 1, 2 };
	/** gems that open one rune */
	static final int RUNE_PRICE = 10;
	/** the role's level from which it may change to another battle job (1-10) */
	static final int UNLOCK_LEVEL = 10;

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null)
			return false;
		switch (f.command) {
		case 251: tactics(s, r, f); return true;
		case 73: skills(s); return true;
		case 69: jobs(s, r); return true;
		case 78: job(s, r, f); return true;
		case 167: talent(s, r, f); return true;
		case 79: runes(s, r); return true;
		case 108: rune(s, r, f); return true;
		default: return false;
		}
	}

	/**
	 * -5 (251) sub 0, int code: the tactics -> byte 0, byte n, n x (byte scope, ubyte skill, byte
	 * target), byte slots, slots x int gems still to pay (0 = open). Sub 1, int code, byte n, n x
	 * (byte scope, ubyte skill, byte target): kept in "figure.tactic" (as many as slots are open)
	 * -> byte 1, byte 0. Sub 2, int code: open the next slot -> byte 2, byte 0 opened, 1 not
	 * enough gems (or none left).
	 */
	private static void tactics(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		f.readInt();
		int open = r.getInt("figure.tactics", 1);
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			String[] set = r.get("figure.tactic", "").split(",");
			o.writeByte(set[0].length() == 0 ? 0 : set.length);
			for (String t : set)
				for (String v : t.length() == 0 ? new String[0] : t.split(":"))
					o.writeByte(Integer.parseInt(v));
			o.writeByte(TACTIC_SLOTS.length);
			for (int i = 0; i < TACTIC_SLOTS.length; i++)
				o.writeInt(i < open ? 0 : TACTIC_SLOTS[i]);
		} else if (sub == 1) {
			StringBuilder b = new StringBuilder();
			for (int i = 0, n = f.readByte(); i < n && i < open; i++)
				b.append(i > 0 ? "," : "").append(f.readByte()).append(':').append(f.readUnsignedByte()).append(':').append(f.readByte());
			r.data.put("figure.tactic", b.toString());
			GameServer.state.save();
			o.writeByte(0);
		} else if (sub == 2) {
			boolean ok = open < TACTIC_SLOTS.length && r.gems >= TACTIC_SLOTS[open];
			if (ok) {
				r.gems -= TACTIC_SLOTS[open];
				r.data.put("figure.tactics", String.valueOf(open + 1));
				GameServer.state.save();
			}
			o.writeByte(ok ? 0 : 1);
		} else {
			GameServer.log(s.getLink().getName() + " -5 sub " + sub + " not answered");
			return;
		}
		s.getLink().send(251, o);
	}

	/**
	 * 73: () -> the player's skills for the tactics: byte n superior (short id), byte n learned
	 * (short id, byte level, int exp, int next, short cost), short n, byte n, short n; none listed
	 */
	private static void skills(GameSession s) throws IOException {
		s.getLink().send(73, new byte[] { 0, 0, 0, 0, 0, 0, 0 });
	}

	/** the battle jobs the role holds besides its current one */
	static List<Integer> held(Role r) {
		List<Integer> list = new ArrayList<Integer>();
		for (String j : r.get("figure.jobs", "").split(","))
			if (j.length() > 0)
				list.add(Integer.valueOf(j));
		return list;
	}

	/** a job as 69 lists a held one: byte id, byte level (1 + its points spent), UTF explain, int exp, int nextExp, 4 x short skills (the role's level and exp) */
	private static void job(Out o, Role r, int job) throws IOException {
		o.writeByte(job);
		o.writeByte(1 + r.getInt("figure.points." + job, 0));
		o.writeUTF("");
		o.writeInt(r.exp);
		o.writeInt(World.nextExp(r.level));
		for (int i = 0; i < 4; i++)
			o.writeShort(0);
	}

	/**
	 * 69: () -> byte n, n x other job held (see job); byte n, n x partly unlocked (byte id, UTF
	 * explain, short skill limit, short passive limit); byte n, n x locked (byte id, UTF explain,
	 * byte job and byte level that unlock it, short, short); then the current job (see job). The
	 * other battle jobs (1-10) are locked until the role reaches UNLOCK_LEVEL, then partly unlocked.
	 */
	private static void jobs(GameSession s, Role r) throws IOException {
		List<Integer> held = held(r);
		Out o = new Out();
		o.writeByte(held.size());
		for (int j : held)
			job(o, r, j);
		boolean open = r.level >= UNLOCK_LEVEL;
		for (boolean partly : new boolean[] { true, false }) {
			o.writeByte(partly != open ? 0 : 10 - 1 - held.size());
			for (int j = 1; j <= 10 && partly == open; j++)
				if (j != r.job && !held.contains(j)) {
					o.writeByte(j);
					o.writeUTF("");
					if (!open) {
						o.writeByte(r.job);
						o.writeByte(UNLOCK_LEVEL);
					}
					o.writeShort(0);
					o.writeShort(0);
				}
		}
		job(o, r, r.job);
		s.getLink().send(69, o);
	}

	/**
	 * 78: byte job -> byte 0 now the current job (a held one, or a new one from UNLOCK_LEVEL on:
	 * the job left stays held), 1 a job the role may not change to, 2 the role holds as many jobs
	 * as its rank allows (GameSession.jobLimit)
	 */
	private static void job(GameSession s, Role r, Frame f) throws IOException {
		int job = f.readByte();
		List<Integer> held = held(r);
		int result = job == r.job || held.contains(job) ? 0 : job < 1 || job > 10 || r.level < UNLOCK_LEVEL ? 1
				: held.size() + 1 >= GameSession.jobLimit(r) ? 2 : 0;
		if (result == 0 && job != r.job) {
			held.remove(Integer.valueOf(job));
			held.add(r.job);
			r.job = job;
			StringBuilder b = new StringBuilder();
			for (int j : held)
				b.append(b.length() > 0 ? "," : "").append(j);
			r.data.put("figure.jobs", b.toString());
			GameServer.state.save();
		}
		s.getLink().send(78, new byte[] { (byte) result });
	}

	/** the job points left: one for each level the role gained, less those spent on its jobs */
	static int points(Role r) {
		int n = r.level - 1;
		for (int j = 1; j <= 10; j++)
			n -= r.getInt("figure.points." + j, 0);
		return n;
	}

	/**
	 * 167 (-89) sub 0: -> byte 0, int points left. Sub 1, byte job, int points: spent on a job the
	 * role holds, each one a level of it -> byte 1, byte 0 spent, 1 no such job, 2 not so many
	 * points left.
	 */
	private static void talent(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeInt(points(r));
		} else if (sub == 1) {
			int job = f.readByte(), n = f.readInt();
			int result = job != r.job && !held(r).contains(job) ? 1 : n < 1 || n > points(r) ? 2 : 0;
			if (result == 0) {
				r.data.put("figure.points." + job, String.valueOf(r.getInt("figure.points." + job, 0) + n));
				GameServer.state.save();
			}
			o.writeByte(result);
		} else {
			GameServer.log(s.getLink().getName() + " 167 sub " + sub + " not answered");
			return;
		}
		s.getLink().send(167, o);
	}

	/**
	 * 79: () -> byte n, n x (short rune, byte 0 debris lit, byte 1, boolean opened): the runes of
	 * rune.dat, opened as "figure.runes" says
	 */
	private static void runes(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(RUNES.length);
		for (int id : RUNES) {
			o.writeShort(id);
			o.writeByte(0);
			o.writeByte(1);
			o.writeBoolean(("," + r.get("figure.runes", "") + ",").contains("," + id + ","));
		}
		s.getLink().send(79, o);
	}

	/**
	 * 108 sub 1, short rune: the price -> byte 1, byte 0, int gems; byte 1, byte 1 no such rune.
	 * Sub 2, short rune: open it -> byte 2, byte 0 opened, 1 no such rune, 2 not enough gems.
	 */
	private static void rune(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		int id = f.readShort();
		boolean known = false;
		for (int x : RUNES)
			known |= x == id;
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 1) {
			o.writeByte(known ? 0 : 1);
			o.writeInt(RUNE_PRICE);
		} else {
			int result = !known ? 1 : r.gems < RUNE_PRICE ? 2 : 0;
			if (result == 0) {
				r.gems -= RUNE_PRICE;
				String v = r.get("figure.runes", "");
				r.data.put("figure.runes", v.length() == 0 ? String.valueOf(id) : v + "," + id);
				GameServer.state.save();
			}
			o.writeByte(result);
		}
		s.getLink().send(108, o);
	}
}
