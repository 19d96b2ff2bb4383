/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The cross-server battle (全城争霸, order -70 = 186, HD.crossservice): teams of mercenaries that
 * roles register under a typed name (one team a role), their ranking by score, the rewards of
 * the ranks, challenges of another team (the challenger fights the other team's mercenaries
 * through Battle; a win gives WIN points, the loser loses LOSS) and the records of the battles
 * fought. This server is the only server of the battle (server id 1, its name as listed).
 *
 * Keeps in State.data: xs.team.<role key> = name|codes (;)|score|wins|losses; xs.battles = the
 * records, newest last, each id|left key|right key|left name|right name|left master|right
 * master|time|result (1 left won, 2 right won).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class CrossServer implements GameSession.Area {
	/** points for a won challenge, and those the beaten team loses (not below 0) */
	static final int WIN = 10, LOSS = 5;
	/** the rewards of ranks 1, 2 and 3 (type, id, amount of baseinfo.dat's items) */
	private static final int[][] REWARDS = { { 25, 113, 3 }, { 1, 1, 10 }, { 1, 1, 5 } };

	/** a registered team */
	static class XTeam {
		int key, score, wins, losses;
		String name;
		final List<Integer> codes = new ArrayList<Integer>();

		XTeam(int key, String v) {
			this.key = key;
			String[] f = v.split("\\|", -1);
			name = f[0];
			for (String c : f[1].split(";"))
				if (!c.isEmpty())
					codes.add(Integer.valueOf(c));
			score = Integer.parseInt(f[2]);
			wins = Integer.parseInt(f[3]);
			losses = Integer.parseInt(f[4]);
		}

		String id() {
			return "T" + key;
		}

		Role master() {
			return GameServer.state.getRole(key);
		}

		void save() {
			StringBuilder b = new StringBuilder();
			for (int c : codes)
				b.append(b.length() > 0 ? ";" : "").append(c);
			GameServer.state.data.put("xs.team." + key, name + "|" + b + "|" + score + "|" + wins + "|" + losses);
		}

		/** the members: the master's mercenaries of these codes that it still has */
		List<Mercenaries.Mercenary> members() {
			List<Mercenaries.Mercenary> list = new ArrayList<Mercenaries.Mercenary>();
			Role r = master();
			for (int c : codes) {
				Mercenaries.Mercenary m = r == null ? null : Mercenaries.find(r, c);
				if (m != null)
					list.add(m);
			}
			return list;
		}
	}

	/** every team, best first (score, then the earlier registered) */
	static synchronized List<XTeam> teams() {
		List<XTeam> list = new ArrayList<XTeam>();
		for (Map.Entry<String, String> e : GameServer.state.data.entrySet())
			if (e.getKey().startsWith("xs.team."))
				list.add(new XTeam(Integer.parseInt(e.getKey().substring(8)), e.getValue()));
		list.sort((a, b) -> a.score != b.score ? b.score - a.score : a.key - b.key);
		return list;
	}

	static XTeam team(String id) {
		for (XTeam t : teams())
			if (t.id().equals(id))
				return t;
		return null;
	}

	static XTeam team(Role r) {
		return r == null ? null : team("T" + r.key);
	}

	public boolean order(GameSession s, Frame f) throws IOException {
		if (f.command != 186)
			return false;
		Role r = s.getRole();
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		switch (sub) {
		case 9: mine(o, r); break;
		case 6: ranking(o, f.readInt(), f.readInt()); break;
		case 11: rewards(o); break;
		case 2: register(o, r, f); break;
		case 3: dissolve(o, r); break;
		case 4:
			if (challenge(s, o, r, f.readUTF()))
				return true;
			break;
		case 8:
			XTeam t = team(f.readUTF());
			if (t == null)
				o.writeByte(1);
			else
				records(o, t, f.readInt(), f.readInt());
			break;
		case 12: records(o, null, f.readInt(), f.readInt()); break;
		case 7:
		case 13:
			// the fights are not kept to be played again: a record's index is never one to replay
			o.writeByte(2);
			break;
		default: return true;
		}
		s.getLink().send(186, o);
		return true;
	}

	/**
	 * ServerTeamData: UTF id, int server, UTF server name, UTF master, UTF name, byte n, n x (byte
	 * in battle, int code, UTF name, byte level, UTF job, int id, byte star, byte k, k x int looks,
	 * short hp, maxHp, mp, maxMp), int level (the members' highest), int rank, int score, int wins,
	 * int losses
	 */
	private static void write(Out o, XTeam t, int rank) throws IOException {
		Role m = t.master();
		o.writeUTF(t.id());
		o.writeInt(1);
		o.writeUTF(System.getProperty("gameserver.name", "\u6d4b\u8bd5\u670d"));
		o.writeUTF(m == null ? "" : m.name);
		o.writeUTF(t.name);
		List<Mercenaries.Mercenary> list = t.members();
		o.writeByte(list.size());
		int level = 0;
		for (Mercenaries.Mercenary x : list) {
			Mercenaries.Kind k = x.kind();
			o.writeByte(1);
			o.writeInt(x.code);
			o.writeUTF(k.name);
			o.writeByte(x.level);
			o.writeUTF(Mercenaries.job(x));
			o.writeInt(x.id);
			o.writeByte(x.star);
			o.writeByte(k.parts.length);
			for (int p : k.parts)
				o.writeInt(p);
			o.writeShort(x.maxHp());
			o.writeShort(x.maxHp());
			o.writeShort(x.maxMp());
			o.writeShort(x.maxMp());
			level = Math.max(level, x.level);
		}
		o.writeInt(level);
		o.writeInt(rank);
		o.writeInt(t.score);
		o.writeInt(t.wins);
		o.writeInt(t.losses);
	}

	/** 9: () -> byte 0 and the role's team (ServerTeamData), or byte 1: it has none */
	private static void mine(Out o, Role r) throws IOException {
		List<XTeam> all = teams();
		for (int i = 0; r != null && i < all.size(); i++)
			if (all.get(i).key == r.key) {
				o.writeByte(0);
				write(o, all.get(i), i + 1);
				return;
			}
		o.writeByte(1);
	}

	/** 6: int from, int to (ranks) -> int n, n x ServerTeamData: the teams ranked from .. to */
	private static void ranking(Out o, int from, int to) throws IOException {
		List<XTeam> all = teams();
		List<Integer> ranks = new ArrayList<Integer>();
		for (int i = 1; i <= all.size(); i++)
			if (i >= from && i <= to)
				ranks.add(i);
		o.writeInt(ranks.size());
		for (int i : ranks)
			write(o, all.get(i - 1), i);
	}

	/**
	 * 11: byte type (day or week; the same rewards) -> byte n, n x (byte rank, byte k, k x item:
	 * int code, UTF name, UTF explain, byte type, ubyte id, int value, short amount, int icon, byte
	 * function, byte grade, short sell, ubyte level, byte createWay, UTF from, byte bound)
	 */
	private static void rewards(Out o) throws IOException {
		o.writeByte(REWARDS.length);
		for (int i = 0; i < REWARDS.length; i++) {
			int[] w = REWARDS[i];
			Bag.Kind k = Bag.kind(w[0], w[1]);
			o.writeByte(i + 1);
			o.writeByte(1);
			o.writeInt(w[0] * 1000 + w[1]);
			o.writeUTF(k == null ? "" : k.name);
			o.writeUTF(k == null ? "" : k.explain);
			o.writeByte(w[0]);
			o.writeByte(w[1]);
			o.writeInt(0);
			o.writeShort(w[2]);
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(0);
			o.writeByte(k == null ? 0 : k.grade);
			o.writeShort(0);
			o.writeByte(1);
			o.writeByte(0);
			o.writeUTF("");
			o.writeByte(1);
		}
	}

	/**
	 * 2 (EditTeamScreen): UTF name, byte n, n x (int code, byte place) -> byte 0 registered, 1 no
	 * member of the role's mercenaries or no name, 2 the role has a team already
	 */
	private static void register(Out o, Role r, Frame f) throws IOException {
		String name = f.readUTF().trim();
		List<Integer> codes = new ArrayList<Integer>();
		for (int n = f.readByte(); n > 0; n--) {
			int code = f.readInt();
			f.readByte();
			if (r != null && Mercenaries.find(r, code) != null)
				codes.add(code);
		}
		int result = r == null || codes.isEmpty() || name.isEmpty() ? 1 : team(r) != null ? 2 : 0;
		if (result == 0) {
			XTeam t = new XTeam(r.key, name + "||0|0|0");
			t.codes.addAll(codes);
			synchronized (CrossServer.class) {
				t.save();
			}
			GameServer.state.save();
		}
		o.writeByte(result);
	}

	/** 3 (TeamListScreen.QuitRequestScreen): () -> byte 0 the role's team is dissolved, 1 it has none */
	private static void dissolve(Out o, Role r) throws IOException {
		XTeam t = team(r);
		if (t != null) {
			synchronized (CrossServer.class) {
				GameServer.state.data.remove("xs.team." + t.key);
			}
			GameServer.state.save();
		}
		o.writeByte(t == null ? 1 : 0);
	}

	/**
	 * 4: UTF team id -> byte 0 and the fight against that team's mercenaries (110), 1 the role has no
	 * team, 2 no such team, 3 its own, 4 it fights already. Returns true when the fight began.
	 */
	private static boolean challenge(GameSession s, Out o, Role r, String id) throws IOException {
		XTeam mine = team(r), other = team(id);
		int result = mine == null ? 1 : other == null || other.members().isEmpty() ? 2 : other.key == mine.key ? 3
				: Battle.fightOf(s) != null || s.getJoinedRole() == null ? 4 : 0;
		o.writeByte(result);
		if (result != 0)
			return false;
		s.getLink().send(186, o);
		List<Battle.Monster> foes = new ArrayList<Battle.Monster>();
		for (Mercenaries.Mercenary m : other.members()) {
			int[] v = m.base();
			foes.add(new Battle.Monster(m.kind().name, m.level, m.maxHp(), v[0], v[1] / 4, 0, 0, null, m.kind().parts, null));
		}
		Battle.fight(s, foes.toArray(new Battle.Monster[0]), x -> {
			if (!x.won && !x.lost)
				return;
			synchronized (CrossServer.class) {
				XTeam a = team(mine.id()), b = team(other.id());
				if (a == null || b == null)
					return;
				XTeam winner = x.won ? a : b, loser = x.won ? b : a;
				winner.score += WIN;
				winner.wins++;
				loser.score = Math.max(0, loser.score - LOSS);
				loser.losses++;
				a.save();
				b.save();
				List<String> battles = battles();
				Role bm = b.master();
				battles.add((battles.size() + 1) + "|" + a.key + "|" + b.key + "|" + a.name + "|" + b.name + "|" + r.name + "|"
						+ (bm == null ? "" : bm.name) + "|" + System.currentTimeMillis() + "|" + (x.won ? 1 : 2));
				GameServer.state.data.put("xs.battles", String.join("\n", battles));
			}
			GameServer.state.save();
		});
		return true;
	}

	private static List<String> battles() {
		List<String> list = new ArrayList<String>();
		for (String b : GameServer.state.data.getOrDefault("xs.battles", "").split("\n"))
			if (!b.isEmpty())
				list.add(b);
		return list;
	}

	/**
	 * 8 (BattleListScreen): UTF team id, int start, int end; 12 (BestBattleListScreen): int start,
	 * int end -> byte 0, int n, n x BattleTeamInfoData (int id, UTF left id, right id, left server,
	 * right server, left master, right master, left name, right name, long time, byte type 0, byte
	 * result, byte n, n x (UTF name, byte level, int id, byte star, byte k, k x int looks) left, the
	 * same right: the members as they are now): the team's battles (8) or all (12), newest first,
	 * from start to end (8: byte 1 for a team id that is no team, see order)
	 */
	private static void records(Out o, XTeam team, int start, int end) throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		List<String> all = battles();
		for (int i = all.size() - 1; i >= 0; i--) {
			String[] f = all.get(i).split("\\|", -1);
			if (team == null || f[1].equals("" + team.key) || f[2].equals("" + team.key))
				list.add(f);
		}
		o.writeByte(0);
		List<String[]> page = list.subList(Math.min(Math.max(0, start), list.size()), Math.min(Math.max(start, end), list.size()));
		o.writeInt(page.size());
		String server = System.getProperty("gameserver.name", "\u6d4b\u8bd5\u670d");
		for (String[] f : page) {
			o.writeInt(Integer.parseInt(f[0]));
			o.writeUTF("T" + f[1]);
			o.writeUTF("T" + f[2]);
			o.writeUTF(server);
			o.writeUTF(server);
			o.writeUTF(f[5]);
			o.writeUTF(f[6]);
			o.writeUTF(f[3]);
			o.writeUTF(f[4]);
			o.writeLong(Long.parseLong(f[7]));
			o.writeByte(0);
			o.writeByte(Integer.parseInt(f[8]));
			for (int side = 1; side <= 2; side++) {
				XTeam t = team("T" + f[side]);
				List<Mercenaries.Mercenary> members = t == null ? new ArrayList<Mercenaries.Mercenary>() : t.members();
				o.writeByte(members.size());
				for (Mercenaries.Mercenary m : members) {
					o.writeUTF(m.kind().name);
					o.writeByte(m.level);
					o.writeInt(m.id);
					o.writeByte(m.star);
					o.writeByte(m.kind().parts.length);
					for (int p : m.kind().parts)
						o.writeInt(p);
				}
			}
		}
	}
}
