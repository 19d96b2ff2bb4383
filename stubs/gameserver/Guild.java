/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The guild (公会): guilds with their members, ranks, texts and relations, kept in State.data
 * under "guild.NAME." (code, level, leader, intro, notice, members, applies, ranks, allies, foes,
 * gold, depot) and "guild.next" (the next guild code); each role's guild in Role.data
 * "guild.name", its rank "guild.rank", an invitation waiting for its answer "guild.invited".
 * Orders: -76 (180) the guild's home, -77 (179) list, apply, applications, invite, join, quit and
 * kick, -78 (178) create with the charter item, -75 (181) the guild's functions (texts, ranks,
 * appointments, relations, disband); pushes 145 sub 24 (an invitation) and sub 25 (the role's
 * guild changed).
 *
 * Rules (the plainest the screens show sensibly): a new guild has level 1 and room for LIMIT
 * members, the ranks RANKS (会长, level 0, has every right, -1; 会员, level 99, none: the rank
 * screen lets neither be deleted); a rank's rights are the bits of HD.screen.guild.GuildData; the
 * charter (盟约之石, bag type 25 id 69) is used up on creation; a new guild holds the area it was
 * founded in as its station (驻地), whose depot and treasury it keeps. -9 (247) sub 1 takes a role to a
 * member of its guild (free within an area, else for a 时空水晶, as Travel's teleports).
 *
 * The territory (the map objects whose rings offer ItemFunctionLab's functions 2, 10..14): rifts
 * (时空裂缝, RIFTS) where a guild builds a base (公会基地, its guild stone) with a 公会基石 (-74),
 * which makes the rift's area a station; the guild stone offers its own guild 布防 and 仓库 and the
 * others 攻击 and 宣战; guards are mercenaries a member deploys there (-24); a war declared on a
 * base costs WAR_PRICE gold (-6, -75 sub 19), and WAR_DELAY ms later an attack on the base once
 * no guard is left there takes it (battle); fields (泥土, SOILS) take a seed (-81) and grow it into a crop,
 * harvested by its planter when ripe (93), or dug up with a spade (-81 byte 1). Kept in State.data
 * "guildland.KEY" (the base's guild), "guildland.guards.KEY" (code:id:level:owner lines),
 * "guildland.crop.KEY" (owner, seed id, planted at) and the guild's "wars" (the bases it declared
 * war on) and "war.KEY" (when).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Guild implements GameSession.Area {
	/** the charter item of the client's data (PropFunctionScreen function 69) */
	static final int CHARTER_TYPE = 25, CHARTER_ID = 69;
	/** members a guild has room for */
	static final int LIMIT = 30;
	/** rights (GuildData): invite 1, remove 2, announcement 4, introduction 8, position 16, appoint 32, guard 64, depot 128, antagonize 1<<30, disband 1<<31 */
	static final int INVITE = 1, REMOVE = 2, NOTICE = 4, INTRO = 8, POSITION = 16, APPOINT = 32, DEPOT_RIGHT = 128, ANTAGONIZE = 1 << 30,
			DISBAND = 1 << 31;
	/** the ranks of a new guild: name:level:rights (level 0 is the leader's, none other is given it; 99 the plain member's) */
	static final String RANKS = "\u4f1a\u957f:0:-1\n\u526f\u4f1a\u957f:1:" + (0xFF | ANTAGONIZE) + "\n\u4f1a\u5458:99:0";
	static final String MEMBER = "\u4f1a\u5458";

	public boolean order(GameSession s, Frame f) throws IOException {
		Role me = s.getRole();
		if (me == null)
			return false;
		switch (f.command) {
		case 180: info(s, me); return true;
		case 179: members(s, me, f); return true;
		case 178: create(s, me, f); return true;
		case 181: return function(s, me, f) || war(s, me, f);
		case 247: return convey(s, me, f);
		case 250: return price(s, me, f);
		case 182: base(s, me, f); return true;
		case 175: crop(s, me, f); return true;
		case 232: return battle(s, me, f) || guards(s, me, f);
		default: return false;
		}
	}

	// ---------------------------------------------------------------- the store

	static String key(String guild, String field) {
		return "guild." + guild + "." + field;
	}

	static String get(String guild, String field, String value) {
		String v = GameServer.state.data.get(key(guild, field));
		return v == null ? value : v;
	}

	static void put(String guild, String field, String value) {
		GameServer.state.data.put(key(guild, field), value);
	}

	static boolean exists(String guild) {
		return guild != null && GameServer.state.data.containsKey(key(guild, "leader"));
	}

	/** the names of every guild, in the order of their codes */
	static List<String> guilds() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> e : GameServer.state.data.entrySet())
			if (e.getKey().startsWith("guild.") && e.getKey().endsWith(".leader"))
				list.add(e.getKey().substring(6, e.getKey().length() - 7));
		list.sort((a, b) -> Integer.parseInt(get(a, "code", "0")) - Integer.parseInt(get(b, "code", "0")));
		return list;
	}

	/** a list field: entries one a line */
	static List<String> list(String guild, String field) {
		String v = get(guild, field, "");
		return v.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split("\n")));
	}

	static void putList(String guild, String field, List<String> list) {
		put(guild, field, String.join("\n", list));
	}

	/** the guild of a role, null for none */
	public static String of(Role r) {
		String g = r.data.get("guild.name");
		return exists(g) ? g : null;
	}

	/** a rank of the guild: name, level, rights; null when there is no such rank */
	static String[] rank(String guild, String name) {
		for (String e : list(guild, "ranks")) {
			String[] v = e.split(":");
			if (v[0].equals(name))
				return v;
		}
		return null;
	}

	/** the rights of a role in its guild (0 without a rank) */
	static int rights(Role r) {
		String g = of(r);
		String[] k = g == null ? null : rank(g, r.get("guild.rank", MEMBER));
		return k == null ? 0 : Integer.parseInt(k[2]);
	}

	/** the connection whose role is named so, else null */
	static GameSession online(String name) {
		for (GameSession g : GameServer.getOnline())
			if (g.getRole() != null && g.getRole().name.equals(name))
				return g;
		return null;
	}

	/** role joins guild with rank; it leaves the guild's applications, and is told (145 sub 25) when online */
	static void join(Role r, String guild, String rank) throws IOException {
		List<String> m = list(guild, "members");
		if (!m.contains(r.name))
			m.add(r.name);
		putList(guild, "members", m);
		List<String> a = list(guild, "applies");
		a.removeIf(e -> e.startsWith(r.name + "\t"));
		putList(guild, "applies", a);
		r.data.put("guild.name", guild);
		r.data.put("guild.rank", rank);
		r.data.remove("guild.invited");
		GameServer.state.save();
		told(r);
	}

	/** role leaves its guild */
	static void leave(Role r) throws IOException {
		String g = of(r);
		if (g != null) {
			List<String> m = list(g, "members");
			m.remove(r.name);
			putList(g, "members", m);
		}
		r.data.remove("guild.name");
		r.data.remove("guild.rank");
		GameServer.state.save();
		told(r);
	}

	/** 145 sub 25 (EMLoad): UTF guild ("" none), UTF rank, int rights, int 0 */
	static void told(Role r) throws IOException {
		GameSession s = online(r.name);
		if (s == null)
			return;
		String g = of(r);
		Out o = new Out();
		o.writeByte(25);
		o.writeUTF(g == null ? "" : g);
		o.writeUTF(g == null ? "" : r.get("guild.rank", MEMBER));
		o.writeInt(rights(r));
		o.writeInt(0);
		s.getLink().send(145, o);
	}

	/** the guild's place among all guilds by members (1 the most) */
	static int place(String guild) {
		int n = list(guild, "members").size(), place = 1;
		for (String g : guilds())
			if (list(g, "members").size() > n)
				place++;
		return place;
	}

	// ---------------------------------------------------------------- -76 home

	/**
	 * 180 (-76) () -> byte 0, UTF name, int level, int rank, int members, int limit, UTF intro,
	 * UTF notice, UTF leader, byte stations, int n, n x UTF ally, int n, n x UTF foe, int n,
	 * n x (UTF name, int rank level, boolean online, online: short level, byte job, byte
	 * reincarnation, byte star, int rights, UTF rank); byte 1 without a guild
	 */
	private static void info(GameSession s, Role me) throws IOException {
		String g = of(me);
		Out o = new Out();
		if (g == null) {
			o.writeByte(1);
			s.getLink().send(180, o);
			return;
		}
		o.writeByte(0);
		o.writeUTF(g);
		o.writeInt(Integer.parseInt(get(g, "level", "1")));
		o.writeInt(place(g));
		List<String> members = list(g, "members");
		o.writeInt(members.size());
		o.writeInt(LIMIT);
		o.writeUTF(get(g, "intro", ""));
		o.writeUTF(get(g, "notice", ""));
		o.writeUTF(get(g, "leader", ""));
		o.writeByte(list(g, "stations").size());
		for (String field : new String[] { "allies", "foes" }) {
			List<String> l = list(g, field);
			o.writeInt(l.size());
			for (String e : l)
				o.writeUTF(e);
		}
		o.writeInt(members.size());
		for (String name : members) {
			Role r = GameServer.state.getRole(name);
			String rank = r == null ? MEMBER : r.get("guild.rank", MEMBER);
			String[] k = rank(g, rank);
			o.writeUTF(name);
			o.writeInt(k == null ? 9 : Integer.parseInt(k[1]));
			boolean on = r != null && online(name) != null;
			o.writeBoolean(on);
			if (on) {
				o.writeShort(r.level);
				o.writeByte(r.job);
				o.writeByte(r.reincarnation);
				o.writeByte(r.star);
				o.writeInt(rights(r));
				o.writeUTF(rank);
			}
		}
		s.getLink().send(180, o);
	}

	// ---------------------------------------------------------------- -77 membership

	/**
	 * 179 (-77), byte sub, answered byte sub, byte result:
	 * 0 invite UTF name (0 sent, 1 no guild, 2 no right, 3 not online, 4 full, 5 has a guild; the
	 * invitee gets 145 sub 24); 1 join (the invitation's answer) int code, UTF guild (0 joined,
	 * 1 no such guild, 2 not invited, 3 full, 4 has a guild); 2 quit or kick UTF name (0 done,
	 * 1 no guild, 2 no right, 3 no such member, 4 the leader); 3 apply UTF guild (0 applied,
	 * 1 has a guild, 2 no such guild, 3 full); 4 list (no result byte: int n, n x (UTF name,
	 * byte level, int members, int limit, byte stations, UTF leader)); 5 applications (0, int n,
	 * n x UTF name, time, job, level, reincarnation, fight points; 2 no guild); 6 answer an
	 * application UTF name, byte 0 accept / 1 refuse (0 done, 1 no such application, 2 no guild,
	 * 3 no right, 4 full)
	 */
	private static void members(GameSession s, Role me, Frame f) throws IOException {
		int sub = f.readByte();
		String g = of(me);
		Out o = new Out();
		o.writeByte(sub);
		switch (sub) {
		case 0: {
			Role r = GameServer.state.getRole(f.readUTF());
			GameSession to = r == null ? null : online(r.name);
			int result = g == null ? 1 : (rights(me) & INVITE) == 0 ? 2 : to == null || to.getJoinedRole() == null ? 3
					: list(g, "members").size() >= LIMIT ? 4 : of(r) != null ? 5 : 0;
			o.writeByte(result);
			s.getLink().send(179, o);
			if (result == 0) {
				r.data.put("guild.invited", g);
				GameServer.state.save();
				Out p = new Out();
				p.writeByte(24);
				p.writeUTF(me.name);
				p.writeInt(Integer.parseInt(get(g, "code", "0")));
				p.writeUTF(g);
				p.writeInt(Integer.parseInt(get(g, "level", "1")));
				p.writeInt(place(g));
				p.writeInt(list(g, "members").size());
				p.writeUTF(get(g, "intro", ""));
				p.writeUTF(get(g, "leader", ""));
				p.writeByte(list(g, "stations").size());
				for (String field : new String[] { "allies", "foes" }) {
					List<String> l = list(g, field);
					p.writeInt(l.size());
					for (String e : l)
						p.writeUTF(e);
				}
				to.getLink().send(145, p);
			}
			return;
		}
		case 1: {
			f.readInt();
			String to = f.readUTF();
			int result = !exists(to) ? 1 : !to.equals(me.data.get("guild.invited")) ? 2
					: list(to, "members").size() >= LIMIT ? 3 : g != null ? 4 : 0;
			o.writeByte(result);
			s.getLink().send(179, o);
			if (result == 0)
				join(me, to, MEMBER);
			return;
		}
		case 2: {
			Role r = GameServer.state.getRole(f.readUTF());
			int result = g == null ? 1 : r != me && (rights(me) & REMOVE) == 0 ? 2
					: r == null || !g.equals(of(r)) ? 3 : r.name.equals(get(g, "leader", "")) ? 4 : 0;
			o.writeByte(result);
			s.getLink().send(179, o);
			if (result == 0)
				leave(r);
			return;
		}
		case 3: {
			String to = f.readUTF();
			int result = g != null ? 1 : !exists(to) ? 2 : list(to, "members").size() >= LIMIT ? 3 : 0;
			if (result == 0) {
				List<String> a = list(to, "applies");
				a.removeIf(e -> e.startsWith(me.name + "\t"));
				a.add(me.name + "\t" + System.currentTimeMillis());
				putList(to, "applies", a);
				GameServer.state.save();
			}
			o.writeByte(result);
			s.getLink().send(179, o);
			return;
		}
		case 4: {
			List<String> all = guilds();
			o.writeInt(all.size());
			for (String e : all) {
				o.writeUTF(e);
				o.writeByte(Integer.parseInt(get(e, "level", "1")));
				o.writeInt(list(e, "members").size());
				o.writeInt(LIMIT);
				o.writeByte(list(e, "stations").size());
				o.writeUTF(get(e, "leader", ""));
			}
			s.getLink().send(179, o);
			return;
		}
		case 5: {
			o.writeByte(g == null ? 2 : 0);
			if (g != null) {
				List<String> a = list(g, "applies");
				o.writeInt(a.size());
				for (String e : a) {
					String[] v = e.split("\t");
					Role r = GameServer.state.getRole(v[0]);
					o.writeUTF(v[0]);
					o.writeUTF(v[1]);
					o.writeUTF(r == null ? "" : String.valueOf(r.job));
					o.writeUTF(r == null ? "" : String.valueOf(r.level));
					o.writeUTF(r == null ? "" : String.valueOf(r.reincarnation));
					o.writeUTF(r == null ? "" : String.valueOf(r.level * 10));
				}
			}
			s.getLink().send(179, o);
			return;
		}
		case 6: {
			String name = f.readUTF();
			boolean accept = f.readByte() == 0;
			List<String> a = g == null ? null : list(g, "applies");
			boolean applied = a != null && a.removeIf(e -> e.startsWith(name + "\t"));
			Role r = GameServer.state.getRole(name);
			int result = g == null ? 2 : (rights(me) & INVITE) == 0 ? 3 : !applied || r == null ? 1
					: accept && list(g, "members").size() >= LIMIT ? 4 : 0;
			o.writeByte(result);
			s.getLink().send(179, o);
			if (result == 0) {
				putList(g, "applies", a);
				GameServer.state.save();
				if (accept && of(r) == null)
					join(r, g, MEMBER);
			}
			return;
		}
		default:
			o.writeByte(1);
			s.getLink().send(179, o);
		}
	}

	// ---------------------------------------------------------------- -78 create

	/**
	 * 178 (-78) int bag code of the charter, UTF name, UTF introduction -> byte 0 created, 1 no
	 * charter at that code, 2 has a guild, 3 an empty name or one longer than the client allows
	 * (10, a CJK character counting two), 4 the name is taken
	 */
	private static void create(GameSession s, Role me, Frame f) throws IOException {
		int code = f.readInt();
		String name = f.readUTF().trim();
		String intro = f.readUTF();
		int result;
		synchronized (Guild.class) {
			Bag.Item charter;
			synchronized (me) {
				charter = Bag.find(Bag.items(me), code);
			}
			int length = 0;
			for (char c : name.toCharArray())
				length += c < 0x80 ? 1 : 2;
			result = charter == null || charter.type != CHARTER_TYPE || charter.id != CHARTER_ID ? 1
					: of(me) != null ? 2 : length == 0 || length > 10 || name.contains(".") ? 3 : exists(name) ? 4 : 0;
			if (result == 0) {
				Bag.remove(me, CHARTER_TYPE, CHARTER_ID, 1);
				int next = Integer.parseInt(GameServer.state.data.getOrDefault("guild.next", "1"));
				GameServer.state.data.put("guild.next", String.valueOf(next + 1));
				put(name, "code", String.valueOf(next));
				put(name, "level", "1");
				put(name, "leader", me.name);
				put(name, "intro", intro);
				put(name, "ranks", RANKS);
				put(name, "stations", String.valueOf(World.map(me.mapNO).areaType));
			}
		}
		s.getLink().send(178, new byte[] { (byte) result });
		if (result == 0)
			join(me, name, RANKS.substring(0, RANKS.indexOf(':')));
	}

	// ---------------------------------------------------------------- -75 functions

	/**
	 * 181 (-75), byte sub, answered byte sub, byte result (1 no guild, 2 no right):
	 * 2 appoint UTF member, UTF rank (3 no such rank, 4 no such member); 3 disband; 4 introduction
	 * UTF; 9 announcement UTF; 6 ranks (0, int n, n x (UTF name, int level, int rights)); 7 add a
	 * rank byte 1, UTF name, int level, int rights (3 level not 1..98, 4 the name is taken); 8 delete
	 * a rank byte 1, UTF name (3 the leader's or one a member holds); 10 edit ranks byte n,
	 * n x (UTF name, int level, int rights) (3 level not 1..99, 4 no such rank, 5 the leader's,
	 * 6 the plain member's level changed or given);
	 * 11 relation byte 0 dissolve / 1 ally / 2 foe, UTF guild (0 and the byte again; 3 no such
	 * guild or the own, 4 already in the other list); 12..16 the depot and the treasury (see depot);
 * 17 the stations (no result byte: byte n, n x (int code, byte area, UTF area, byte level, byte
 * lowest, byte highest level)); 18 byte area: to the station (2 not the guild's, 4 no 时空水晶 to
 * reach another area; 3 without a guild). Other subs are left to the next area.
	 */
	private static boolean function(GameSession s, Role me, Frame f) throws IOException {
		int sub = f.readByte();
		if (sub < 2 || sub > 18 || sub == 5) {
			f.reset();
			return false;
		}
		String g = of(me);
		int rights = rights(me);
		Out o = new Out();
		o.writeByte(sub);
		int result = 0;
		if (g == null) {
			o.writeByte(sub >= 12 && sub <= 16 ? 4 : sub == 18 ? 3 : 1);
			s.getLink().send(181, o);
			return true;
		}
		switch (sub) {
		case 2: {
			Role r = GameServer.state.getRole(f.readUTF());
			String[] k = rank(g, f.readUTF());
			result = (rights & APPOINT) == 0 ? 2 : k == null || k[1].equals("0") ? 3 : r == null || !g.equals(of(r)) ? 4 : 0;
			if (result == 0) {
				r.data.put("guild.rank", k[0]);
				GameServer.state.save();
				told(r);
			}
			break;
		}
		case 3:
			result = (rights & DISBAND) == 0 ? 2 : 0;
			List<String> members = list(g, "members");
			if (result == 0) {
				for (String name : members) {
					Role r = GameServer.state.getRole(name);
					if (r != null) {
						r.data.remove("guild.name");
						r.data.remove("guild.rank");
					}
				}
				GameServer.state.data.keySet().removeIf(k -> k.startsWith("guild." + g + "."));
				for (String e : guilds())
					for (String field : new String[] { "allies", "foes" }) {
						List<String> l = list(e, field);
						if (l.remove(g))
							putList(e, field, l);
					}
				GameServer.state.save();
				for (String name : members)
					if (GameServer.state.getRole(name) != null)
						told(GameServer.state.getRole(name));
			}
			break;
		case 4:
		case 9: {
			String text = f.readUTF();
			result = (rights & (sub == 4 ? INTRO : NOTICE)) == 0 ? 2 : 0;
			if (result == 0) {
				put(g, sub == 4 ? "intro" : "notice", text);
				GameServer.state.save();
			}
			break;
		}
		case 6: {
			o.writeByte(0);
			List<String> ranks = list(g, "ranks");
			o.writeInt(ranks.size());
			for (String e : ranks) {
				String[] v = e.split(":");
				o.writeUTF(v[0]);
				o.writeInt(Integer.parseInt(v[1]));
				o.writeInt(Integer.parseInt(v[2]));
			}
			s.getLink().send(181, o);
			return true;
		}
		case 7: {
			f.readByte();
			String name = f.readUTF();
			int level = f.readInt(), bits = f.readInt();
			result = (rights & POSITION) == 0 ? 2 : level < 1 || level > 98 ? 3 : rank(g, name) != null || name.contains(":") ? 4 : 0;
			if (result == 0) {
				List<String> ranks = list(g, "ranks");
				ranks.add(name + ":" + level + ":" + bits);
				putList(g, "ranks", ranks);
				GameServer.state.save();
			}
			break;
		}
		case 8: {
			f.readByte();
			String[] k = rank(g, f.readUTF());
			boolean held = false;
			for (String name : list(g, "members")) {
				Role r = GameServer.state.getRole(name);
				held |= k != null && r != null && k[0].equals(r.get("guild.rank", MEMBER));
			}
			result = (rights & POSITION) == 0 ? 2 : k == null || k[1].equals("0") || k[0].equals(MEMBER) || held ? 3 : 0;
			if (result == 0) {
				List<String> ranks = list(g, "ranks");
				ranks.remove(String.join(":", k));
				putList(g, "ranks", ranks);
				GameServer.state.save();
			}
			break;
		}
		case 10: {
			int n = f.readByte();
			List<String> ranks = list(g, "ranks");
			result = (rights & POSITION) == 0 ? 2 : 0;
			for (int i = 0; i < n; i++) {
				String name = f.readUTF();
				int level = f.readInt(), bits = f.readInt();
				String[] k = rank(g, name);
				int r = level < 1 || level > 99 ? 3 : k == null ? 4 : k[1].equals("0") ? 5 : !k[1].equals(String.valueOf(level)) && (k[1].equals("99") || level == 99) ? 6 : 0;
				if (result == 0 && r != 0)
					result = r;
				if (k != null)
					ranks.set(ranks.indexOf(String.join(":", k)), name + ":" + level + ":" + bits);
			}
			if (result == 0) {
				putList(g, "ranks", ranks);
				GameServer.state.save();
			}
			break;
		}
		case 12: case 13: case 14: case 15: case 16:
			depot(s, me, g, sub, f);
			return true;
		case 17: {
			List<String> st = list(g, "stations");
			o.writeByte(st.size());
			for (String e : st) {
				World.MapInfo m = area(Integer.parseInt(e));
				int[] place = place(m.areaType);
				o.writeInt(m.areaType);
				o.writeByte(m.areaType);
				o.writeUTF(m.areaName);
				o.writeByte(Integer.parseInt(get(g, "level", "1")));
				o.writeByte(place == null ? 1 : place[4]);
				o.writeByte(place == null ? 100 : place[5]);
			}
			s.getLink().send(181, o);
			return true;
		}
		case 18: {
			int areaType = f.readByte() & 0xFF;
			World.MapInfo m = area(areaType);
			boolean free = m != null && m.areaType == World.map(me.mapNO).areaType;
			result = !list(g, "stations").contains(String.valueOf(areaType)) || m == null ? 2
					: free || Bag.remove(me, Travel.SCROLL_TYPE, Travel.CRYSTAL_ID, 1) ? 0 : 4;
			o.writeByte(result);
			s.getLink().send(181, o);
			int[] place = place(areaType);
			if (result == 0)
				Travel.moveTo(s, 27, m.mapNO, place == null ? m.startCol : place[2], place == null ? m.startRow : place[3]);
			return true;
		}
		case 11: {
			int kind = f.readByte();
			String other = f.readUTF();
			List<String> allies = list(g, "allies"), foes = list(g, "foes");
			result = (rights & ANTAGONIZE) == 0 ? 2 : kind != 0 && (!exists(other) || other.equals(g)) ? 3
					: kind == 1 && foes.contains(other) || kind == 2 && allies.contains(other) ? 4 : 0;
			if (result == 0) {
				allies.remove(other);
				foes.remove(other);
				if (kind != 0)
					(kind == 1 ? allies : foes).add(other);
				putList(g, "allies", allies);
				putList(g, "foes", foes);
				GameServer.state.save();
			}
			o.writeByte(result);
			if (result == 0)
				o.writeByte(kind);
			s.getLink().send(181, o);
			return true;
		}
		}
		o.writeByte(result);
		s.getLink().send(181, o);
		return true;
	}

	// ---------------------------------------------------------------- -9 to a member

	/**
	 * 247 (-9) byte 1, UTF name of a member of the role's guild -> byte 0 (then 27, the role
	 * stands on the member's tile), 2 not online, 3 no 时空水晶 to reach another area. A name
	 * outside the guild is left to the next area (the friends').
	 */
	private static boolean convey(GameSession s, Role me, Frame f) throws IOException {
		String g = of(me);
		Role r = f.readByte() == 1 ? GameServer.state.getRole(f.readUTF()) : null;
		if (g == null || r == null || r == me || !g.equals(of(r))) {
			f.reset();
			return false;
		}
		GameSession to = online(r.name);
		boolean free = to != null && World.map(r.mapNO).areaType == World.map(me.mapNO).areaType;
		int result = to == null || to.getJoinedRole() == null ? 2
				: free || Bag.remove(me, Travel.SCROLL_TYPE, Travel.CRYSTAL_ID, 1) ? 0 : 3;
		s.getLink().send(247, new byte[] { (byte) result });
		if (result == 0)
			Travel.moveTo(s, 27, r.mapNO, r.col, r.row);
		return true;
	}

	// ---------------------------------------------------------------- stations, depot, treasury

	/** the first map of area areaType, null for none */
	static World.MapInfo area(int areaType) {
		for (int no = 1; no < 200; no++) {
			World.MapInfo m = World.map(no);
			if (m != null && m.mapNO == no && m.areaType == areaType)
				return m;
		}
		return null;
	}

	/** the teleport arrays' place of area areaType (Travel.PLACES), null for none */
	static int[] place(int areaType) {
		for (int[] p : Travel.PLACES)
			if (p[0] == areaType)
				return p;
		return null;
	}

	/** places of a guild's depot */
	static final int DEPOT = 30;

	/**
	 * -75 (181) the depot and the treasury of a station (int code: its area), answered byte sub,
	 * byte result (3 not a station of the role's guild): 12 int code -> 0, int gold, byte places,
	 * byte n, n x item (as the bag writes it); 13 int code, int gold (more than 0 deposits, less
	 * withdraws) -> 0, 5 too little gold (the role's or the treasury's), 6 no right (a withdrawal
	 * takes the depot right); 14 int code, int bag code (the whole place goes in) -> 0, 5 no such
	 * item, 6 the depot is full, 8 no right, 9 bound; 15 int code, int depot code -> 0 (in the bag),
	 * 5 no such item, 8 no right, 10 no room in the bag (shows nothing); 16 int code -> 0, int gold,
	 * byte n, n x (byte 0 deposit / 1 withdrawal, UTF role, int gold, long time). The treasury
	 * keeps "gold" and its records "treasury", the depot "depot" (the bag's form).
	 */
	private static void depot(GameSession s, Role me, String g, int sub, Frame f) throws IOException {
		int code = f.readInt();
		Out o = new Out();
		o.writeByte(sub);
		if (!list(g, "stations").contains(String.valueOf(code))) {
			o.writeByte(3);
			s.getLink().send(181, o);
			return;
		}
		int gold = Integer.parseInt(get(g, "gold", "0"));
		int result = 0;
		synchronized (Guild.class) {
			List<Bag.Item> depot = Bag.parse(get(g, "depot", ""));
			if (sub == 13) {
				int money = f.readInt();
				synchronized (me) {
					result = money < 0 && (rights(me) & DEPOT_RIGHT) == 0 ? 6
							: money > 0 ? me.gold < money ? 5 : 0 : money < 0 && gold < -money ? 5 : money == 0 ? 5 : 0;
					if (result == 0) {
						me.gold -= money;
						put(g, "gold", String.valueOf(gold + money));
						List<String> log = list(g, "treasury");
						log.add((money > 0 ? 0 : 1) + "\t" + me.name + "\t" + Math.abs(money) + "\t" + System.currentTimeMillis());
						putList(g, "treasury", log.subList(Math.max(0, log.size() - 20), log.size()));
						GameServer.state.save();
					}
				}
			} else if (sub == 14) {
				synchronized (me) {
					List<Bag.Item> bag = Bag.items(me);
					Bag.Item i = Bag.find(bag, f.readInt());
					result = (rights(me) & DEPOT_RIGHT) == 0 ? 8 : i == null ? 5 : i.bound ? 9 : depot.size() >= DEPOT ? 6 : 0;
					if (result == 0) {
						bag.remove(i);
						Bag.store(me, bag);
						int next = Integer.parseInt(get(g, "next", "1"));
						put(g, "next", String.valueOf(next + 1));
						i.code = next;
						depot.add(i);
						put(g, "depot", Bag.format(depot));
						GameServer.state.save();
					}
				}
			} else if (sub == 15) {
				Bag.Item i = Bag.find(depot, f.readInt());
				result = (rights(me) & DEPOT_RIGHT) == 0 ? 8 : i == null ? 5 : !Bag.room(me, i.type, i.id, i.count) ? 10 : 0;
				if (result == 0) {
					depot.remove(i);
					put(g, "depot", Bag.format(depot));
					Bag.add(me, i.type, i.id, i.count);
				}
			}
			o.writeByte(result);
			if (sub == 12) {
				o.writeInt(gold);
				o.writeByte(DEPOT);
				o.writeByte(depot.size());
				for (int k = 0; k < depot.size(); k++)
					Bag.write(o, k, depot.get(k));
			} else if (sub == 16) {
				o.writeInt(gold);
				List<String> log = list(g, "treasury");
				o.writeByte(log.size());
				for (String e : log) {
					String[] v = e.split("\t");
					o.writeByte(Integer.parseInt(v[0]));
					o.writeUTF(v[1]);
					o.writeInt(Integer.parseInt(v[2]));
					o.writeLong(Long.parseLong(v[3]));
				}
			}
		}
		s.getLink().send(181, o);
	}

	// ---------------------------------------------------------------- the territory

	/** rifts (时空裂缝, map object type 17 Map.NewUNIONSTONELIE; type 16 NewUNIONSTONE once a base stands there): key, map, col, row */
	static final int[][] RIFTS = { { 6001, 1, 17, 13 }, { 6002, 1, 21, 13 } };
	/** fields (泥土, type 6 Map.NITU): key, map, col, row; a crop on one is a plant (type 7) keyed key + 100 */
	static final int[][] SOILS = { { 6003, 1, 14, 15 } };
	/** object numbers of mapObject.data: rift, guild stone, soil, crop */
	static final int RIFT_NO = 8, BASE_NO = 9, SOIL_NO = 10, CROP_NO = 7;
	/** the base stone item (UnionListScreen lists type 38) and the seeds (CropListScreen lists type 12) */
	static final int BASE_ITEM = 38, SEED = 12;
	/** the spade (铲子) that digs up a crop: ChanListScreen lists type 25 id 73 */
	static final int[] SPADE = { 25, 73 };
	/** ring functions (ItemFunctionLab): 1 collect, 2 crop, 10 build a base, 11 guards, 12 attack, 13 depot, 14 war */
	static final int COLLECT = 1 << 1, CROP = 1 << 2, BUILD = 1 << 10, GUARD = 1 << 11, ATTACK = 1 << 12, DEPOT_FN = 1 << 13,
			WAR = 1 << 14;
	/** gold a war declaration costs, guards a base holds, ms a crop grows (-Dgameserver.grow), ms from a war's declaration to its battle (次日: -Dgameserver.war, a day) */
	static final int WAR_PRICE = 10, GUARDS = 5;
	static final long GROW = Long.getLong("gameserver.grow", 60000), WAR_DELAY = Long.getLong("gameserver.war", 86400000L);
	/** what a ripe crop gives: 草药 (the 草药种子's plant) */
	static final int[] HARVEST = { 3, 2 };

	static int[] spot(int[][] spots, int key) {
		for (int[] p : spots)
			if (p[0] == key)
				return p;
		return null;
	}

	/** the guild whose base stands on the rift, null for none (or a guild gone) */
	static String baseOf(int key) {
		String g = GameServer.state.data.get("guildland." + key);
		return exists(g) ? g : null;
	}

	/** the crop on a field: owner, seed id, planted at; null for none */
	static String[] cropOf(int key) {
		String c = GameServer.state.data.get("guildland.crop." + key);
		return c == null ? null : c.split("\t");
	}

	/** a rift's record as answer 22, 90 and 177 carry it (without type and key) */
	static void rift(Out o, int[] p) throws IOException {
		String g = baseOf(p[0]);
		if (g == null) {
			o.writeByte(RIFT_NO);
			o.writeByte(p[2]);
			o.writeByte(p[3]);
			return;
		}
		o.writeByte(BASE_NO);
		o.writeUTF(g);
		o.writeByte(p[2]);
		o.writeByte(p[3]);
		o.writeByte(p[2]);
		o.writeByte(p[3]);
	}

	/** a crop's record (as Npcs' plants): byte no, col, row, col, row, UTF owner, long ms until ripe, UTF seed name, byte 1 */
	static void crop(Out o, int[] p, String[] c) throws IOException {
		o.writeByte(CROP_NO);
		o.writeByte(p[2]);
		o.writeByte(p[3]);
		o.writeByte(p[2]);
		o.writeByte(p[3]);
		o.writeUTF(c[0]);
		o.writeLong(Math.max(0, Long.parseLong(c[2]) + GROW - System.currentTimeMillis()));
		Bag.Kind k = Bag.kind(SEED, Integer.parseInt(c[1]));
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(1);
	}

	/** the territory's objects in the window (World.blocks): byte type, int key, the record; returns their number */
	static int objects(Out o, int mapNO, int col, int row, int cols, int rows) throws IOException {
		int n = 0;
		for (int[][] spots : new int[][][] { RIFTS, SOILS })
			for (int[] p : spots)
				if (p[1] == mapNO && p[2] >= col && p[2] < col + cols && p[3] >= row && p[3] < row + rows) {
					n++;
					o.writeByte(spots == RIFTS ? baseOf(p[0]) == null ? 17 : 16 : 6);
					o.writeInt(p[0]);
					if (spots == RIFTS) {
						rift(o, p);
						continue;
					}
					o.writeByte(SOIL_NO);
					o.writeByte(p[2]);
					o.writeByte(p[3]);
					String[] c = cropOf(p[0]);
					if (c != null) {
						n++;
						o.writeByte(7);
						o.writeInt(p[0] + 100);
						crop(o, p, c);
					}
				}
		return n;
	}

	/** the ring an object of the territory offers the role (order 92, Npcs), 0 for none */
	static int functions(Role r, int key) {
		int[] p = spot(RIFTS, key);
		if (p != null && p[1] == r.mapNO) {
			String g = baseOf(key);
			return g == null ? BUILD : g.equals(of(r)) ? GUARD | DEPOT_FN : ATTACK | WAR;
		}
		p = spot(SOILS, key);
		if (p != null && p[1] == r.mapNO)
			return cropOf(key) == null ? CROP : 0;
		p = spot(SOILS, key - 100);
		String[] c = p == null || p[1] != r.mapNO ? null : cropOf(key - 100);
		return c != null && Long.parseLong(c[2]) + GROW <= System.currentTimeMillis() ? COLLECT : 0;
	}

	/**
	 * 93 for a crop (Npcs.collect hands it on): int key -> byte 0, UTF item, byte 1, int icon, int
	 * exp 0, byte grade: a ripe crop gives its planter one HARVEST and leaves the field (91 to
	 * everyone on the map); byte 1 while it grows (or gone), 10 another role's crop (该植物尚在保护时间:
	 * only its planter harvests it), 4 no room in the bag. After a failed harvest the client offers
	 * the dig-up (-81 byte 1). False for a key that is no crop.
	 */
	static boolean harvest(GameSession s, Role r, int key) throws IOException {
		int[] p = spot(SOILS, key - 100);
		if (p == null || p[1] != r.mapNO)
			return false;
		int result;
		synchronized (Guild.class) {
			String[] c = cropOf(key - 100);
			result = c == null || Long.parseLong(c[2]) + GROW > System.currentTimeMillis() ? 1 : !c[0].equals(r.name) ? 10
					: !Bag.add(r, HARVEST[0], HARVEST[1], 1) ? 4 : 0;
			if (result == 0) {
				GameServer.state.data.remove("guildland.crop." + (key - 100));
				GameServer.state.save();
			}
		}
		if (result != 0) {
			s.getLink().send(93, new byte[] { (byte) result });
			return true;
		}
		Bag.Kind k = Bag.kind(HARVEST[0], HARVEST[1]);
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(1);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeInt(0);
		o.writeByte(k == null ? 0 : k.grade);
		s.getLink().send(93, o);
		Out gone = new Out();
		gone.writeInt(key);
		for (GameSession x : GameServer.getOnline())
			if (x.getRole() != null && x.getRole().mapNO == p[1])
				x.getLink().send(91, gone);
		return true;
	}

	/** sends a map object's new record to every role on the map: 177 (Map.UpDataMapItem) byte type, int key, record */
	static void changed(int mapNO, int type, int key, Out record) throws IOException {
		Out o = new Out();
		o.writeByte(type);
		o.writeInt(key);
		o.write(record.bytes());
		for (GameSession x : GameServer.getOnline())
			if (x.getRole() != null && x.getRole().mapNO == mapNO)
				x.getLink().send(177, o);
	}

	/**
	 * -74 (182) build a base: byte 0, int rift key, int bag code of a 公会基石 (type 38) -> byte 0,
	 * byte result: 0 and int the role's key (公会基地创建成功; the rift turns into the guild stone for
	 * everyone on the map, 177, and its area becomes a station), 1 no rift of that key here, 3 a base
	 * stands there already, 4 no base stone at that code, 5 the guild has a base on this map
	 * already, 6 no guild, 8 the guild holds as many stations as its level + 1.
	 */
	private static void base(GameSession s, Role me, Frame f) throws IOException {
		f.readByte();
		int key = f.readInt(), code = f.readInt();
		int[] p = spot(RIFTS, key);
		String g = of(me);
		int result;
		synchronized (Guild.class) {
			Bag.Item stone;
			synchronized (me) {
				stone = Bag.find(Bag.items(me), code);
			}
			boolean here = false;
			for (int[] q : RIFTS)
				here |= g != null && q[1] == me.mapNO && g.equals(baseOf(q[0]));
			List<String> stations = g == null ? null : list(g, "stations");
			String area = String.valueOf(World.map(me.mapNO).areaType);
			result = p == null || p[1] != me.mapNO ? 1 : baseOf(key) != null ? 3 : stone == null || stone.type != BASE_ITEM ? 4
					: g == null ? 6 : here ? 5
							: !stations.contains(area) && stations.size() > Integer.parseInt(get(g, "level", "1")) ? 8 : 0;
			if (result == 0) {
				Bag.remove(me, stone.type, stone.id, 1);
				GameServer.state.data.put("guildland." + key, g);
				if (!stations.contains(area)) {
					stations.add(area);
					putList(g, "stations", stations);
				}
				GameServer.state.save();
			}
		}
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(result);
		if (result == 0)
			o.writeInt(me.key);
		s.getLink().send(182, o);
		if (result == 0) {
			Out record = new Out();
			rift(record, p);
			changed(p[1], 16, key, record);
		}
	}

	/**
	 * -81 (175) fields: byte 0 plant, int field key, int bag code of a seed (type 12) -> byte 0,
	 * byte result: 0 and int the role's key (种植成功; the crop stands on the field for everyone on
	 * the map, 90, ripe after GROW ms), 1 no field of that key here, 4 no seed at that code, 6 a crop
	 * grows there already. byte 1 dig up (the client offers it when a harvest of the crop failed),
	 * int crop key, int bag code of a spade (SPADE) -> byte 1, byte result: 0 and int the role's key
	 * (铲除成功; the spade is used up, the crop leaves the field, 91 to everyone on the map), 1 no
	 * spade at that code, 3 no crop of that key, 4 the crop is on another map.
	 */
	private static void crop(GameSession s, Role me, Frame f) throws IOException {
		int sub = f.readByte();
		int key = f.readInt(), code = f.readInt();
		Out o = new Out();
		o.writeByte(sub);
		if (sub != 0) {
			dig(s, me, key, code, o);
			return;
		}
		int[] p = spot(SOILS, key);
		int result;
		String[] c = null;
		synchronized (Guild.class) {
			Bag.Item seed;
			synchronized (me) {
				seed = Bag.find(Bag.items(me), code);
			}
			result = p == null || p[1] != me.mapNO ? 1 : cropOf(key) != null ? 6 : seed == null || seed.type != SEED ? 4 : 0;
			if (result == 0) {
				Bag.remove(me, seed.type, seed.id, 1);
				GameServer.state.data.put("guildland.crop." + key, me.name + "\t" + seed.id + "\t" + System.currentTimeMillis());
				GameServer.state.save();
				c = cropOf(key);
			}
		}
		o.writeByte(result);
		if (result == 0)
			o.writeInt(me.key);
		s.getLink().send(175, o);
		if (result == 0) {
			Out plant = new Out();
			plant.writeByte(7);
			plant.writeInt(key + 100);
			crop(plant, p, c);
			for (GameSession x : GameServer.getOnline())
				if (x.getRole() != null && x.getRole().mapNO == p[1])
					x.getLink().send(90, plant);
		}
	}

	/** -81 byte 1 (see crop): the crop of that key (field key + 100) dug up with the spade at code */
	private static void dig(GameSession s, Role me, int key, int code, Out o) throws IOException {
		int[] p = spot(SOILS, key - 100);
		int result;
		synchronized (Guild.class) {
			Bag.Item spade;
			synchronized (me) {
				spade = Bag.find(Bag.items(me), code);
			}
			result = spade == null || spade.type != SPADE[0] || spade.id != SPADE[1] ? 1 : p == null || cropOf(key - 100) == null ? 3
					: p[1] != me.mapNO ? 4 : 0;
			if (result == 0) {
				Bag.remove(me, SPADE[0], SPADE[1], 1);
				GameServer.state.data.remove("guildland.crop." + (key - 100));
				GameServer.state.save();
			}
		}
		o.writeByte(result);
		if (result == 0)
			o.writeInt(me.key);
		s.getLink().send(175, o);
		if (result == 0) {
			Out gone = new Out();
			gone.writeInt(key);
			for (GameSession x : GameServer.getOnline())
				if (x.getRole() != null && x.getRole().mapNO == p[1])
					x.getLink().send(91, gone);
		}
	}

	/**
	 * -6 (250) byte 2, int base key: the price of a war on it -> byte 2, byte 0, int gold price,
	 * int gem price 0, int gold, int gems of the role. Type 1 (the world channel's fee) is Chat's.
	 */
	private static boolean price(GameSession s, Role me, Frame f) throws IOException {
		if (f.readByte() != 2) {
			f.reset();
			return false;
		}
		f.readInt();
		Out o = new Out();
		o.writeByte(2);
		o.writeByte(0);
		o.writeInt(WAR_PRICE);
		o.writeInt(0);
		o.writeInt(me.gold);
		o.writeInt(me.gems);
		s.getLink().send(250, o);
		return true;
	}

	/**
	 * -75 (181) sub 19 declare war: int base key -> byte 19, byte result: 0 declared (WAR_PRICE gold
	 * paid; the base is in the guild's "wars", the time in its "war.KEY": the battle comes WAR_DELAY ms
	 * later, see battle), 1 no base there, 2 the own guild's base, 4 no guild, 5 too little gold, 6
	 * no right (antagonize), 7 declared on it already.
	 */
	private static boolean war(GameSession s, Role me, Frame f) throws IOException {
		if (f.readByte() != 19)
			return false;
		int key = f.readInt();
		String g = of(me), foe = baseOf(key);
		int result;
		synchronized (Guild.class) {
			List<String> wars = g == null ? null : list(g, "wars");
			result = g == null ? 4 : foe == null ? 1 : foe.equals(g) ? 2 : (rights(me) & ANTAGONIZE) == 0 ? 6
					: wars.contains(String.valueOf(key)) ? 7 : me.gold < WAR_PRICE ? 5 : 0;
			if (result == 0) {
				me.gold -= WAR_PRICE;
				wars.add(String.valueOf(key));
				putList(g, "wars", wars);
				put(g, "war." + key, String.valueOf(System.currentTimeMillis()));
				GameServer.state.save();
			}
		}
		s.getLink().send(181, new byte[] { 19, (byte) result });
		return true;
	}

	/**
	 * The battle for a station (战斗会于次日进行): -24 (232) byte 12, int base key (攻击 on the guild
	 * stone) by a member of a guild that declared war on the base, WAR_DELAY ms or more after the
	 * declaration, on the base's map, when no guard is left there: the base falls to the
	 * attacker's guild (its area becomes a station of it, and stops being one of the loser's unless
	 * the loser has another base there or founded the guild there; the war ends, the base's guard
	 * teams go), the guild stone shows the new guild to everyone on the map (177), and every online
	 * member of both guilds is told (145 sub 30). Any other attack is left to the guards (guards
	 * fight it there).
	 */
	private static boolean battle(GameSession s, Role me, Frame f) throws IOException {
		int sub = f.readByte();
		int key = sub == 12 ? f.readInt() : 0;
		f.reset();
		String g = of(me), foe = baseOf(key);
		int[] p = spot(RIFTS, key);
		if (sub != 12 || g == null || foe == null || foe.equals(g) || p == null || p[1] != me.mapNO)
			return false;
		synchronized (Guild.class) {
			List<String> wars = list(g, "wars");
			if (!wars.contains(String.valueOf(key)) || Long.parseLong(get(g, "war." + key, "0")) + WAR_DELAY > System.currentTimeMillis()
					|| !guardsOf(key).isEmpty())
				return false;
			GameServer.state.data.put("guildland." + key, g);
			GameServer.state.data.remove("guildland.teams." + key);
			wars.remove(String.valueOf(key));
			putList(g, "wars", wars);
			GameServer.state.data.remove(key(g, "war." + key));
			String area = String.valueOf(World.map(p[1]).areaType);
			List<String> won = list(g, "stations"), lost = list(foe, "stations");
			if (!won.contains(area)) {
				won.add(area);
				putList(g, "stations", won);
			}
			boolean kept = lost.indexOf(area) == 0;
			for (int[] q : RIFTS)
				kept |= foe.equals(baseOf(q[0])) && String.valueOf(World.map(q[1]).areaType).equals(area);
			if (!kept && lost.remove(area))
				putList(foe, "stations", lost);
			GameServer.state.save();
		}
		Out record = new Out();
		rift(record, p);
		changed(p[1], 16, key, record);
		Out o = new Out();
		o.writeByte(30);
		o.writeUTF(g + "\u593a\u53d6\u4e86" + foe + "\u7684\u516c\u4f1a\u57fa\u5730");
		List<String> told = list(g, "members");
		told.addAll(list(foe, "members"));
		for (String name : told) {
			GameSession x = online(name);
			if (x != null)
				x.getLink().send(145, o);
		}
		GameServer.log(s.getLink().getName() + " " + me.name + ": " + g + " took base " + key + " from " + foe);
		return true;
	}

	/** the guards of a base: code:id:level:owner */
	static List<String> guardsOf(int key) {
		String v = GameServer.state.data.getOrDefault("guildland.guards." + key, "");
		return v.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split("\n")));
	}

	/**
	 * -24 (232) guards of a base, answered byte sub, byte result (1 no base of that key, 3 another
	 * guild's base, 4 no guild; 6 for sub 1, 5 for sub 2): 3 int key -> 0, int n, n x (int code, UTF name, byte
	 * job, UTF owner, byte n, n x int looks, byte level, long 0 revive time); 1 int key, int
	 * mercenary code -> 0 the mercenary leaves the roster to guard the base, 4 not the role's
	 * mercenary, 5 the base holds GUARDS; 2 int key, int guard code -> 0 the role's own guard
	 * comes back to its roster (with its code, kind and level), 6 no such guard, 7 another's, 4 the
	 * roster is full; 5 int key, int guard code (the guard right 64) -> 0 the guard goes back to its
	 * owner's roster, 6 no right, 5 no such guard, 8 the owner's roster is full; 4 int key, int guard
	 * code -> 0 and the guard's record (detail), 5 no such guard; 6 int key, short n, n x int guard code
	 * (the guard right 64): a team of the base's guards, named by the lowest free number -> 0, 6 no
	 * right, 4 not a guard of the base or in a team already, 8 over 10, 5 no guild; 7 int key, UTF
	 * team (the guard right) -> 0 the team is broken up, 5 no right; 8 int key -> 0, byte n, n x
	 * (UTF team, byte 0 state, byte n, n x the guard as in 3); 9 int key, UTF team -> 0, UTF team,
	 * byte 0, byte n, n x detail, 6 no such team (the teams in "guildland.teams.KEY": name:code,..);
	 * 12 int key: attack a base of another guild: a fight against its guards (no answer of its
	 * own; none when it has no guards or is the own guild's); when the attacker wins, the guards it
	 * beat leave the station for its injured ("guildland.injured.KEY": code:id:level:owner:since, in
	 * turn: the first recovers REVIVE ms after its since, back to the station, then the next; the
	 * injured count among the base's GUARDS); 13 int key -> 0, int n, n x the guard as in 3 (its
	 * time left to recover); 14 int key, int guard code -> 0 and an injured guard's record, 5 none
	 * such; 15 int key -> 0, int REVIVE_GEMS the price of reviving the first at once, 5 none
	 * injured; 16 int key -> 0 the first injured is revived (back to the station) for REVIVE_GEMS
	 * gems, 5 none injured, 6 too few gems.
	 */
	private static boolean guards(GameSession s, Role me, Frame f) throws IOException {
		int sub = f.readByte();
		if (sub < 1 || sub > 9 && sub != 12 && (sub < 13 || sub > 16)) {
			f.reset();
			return false;
		}
		int key = f.readInt();
		String g = of(me), owner = baseOf(key);
		heal(key);
		if (sub == 12) {
			List<Battle.Monster> foes = new ArrayList<Battle.Monster>();
			List<String> fought = guardsOf(key);
			for (String e : fought) {
				String[] v = e.split(":");
				Mercenaries.Mercenary m = new Mercenaries.Mercenary();
				m.id = Integer.parseInt(v[1]);
				m.level = Integer.parseInt(v[2]);
				foes.add(new Battle.Monster(m.kind().name, m.level, m.maxHp(), 10 + 3 * m.level, 2 + m.level, 10 * m.level, 5 * m.level,
						null, m.kind().parts, null));
			}
			if (owner != null && !owner.equals(g) && !foes.isEmpty() && Battle.fightOf(s) == null)
				Battle.fight(s, foes.toArray(new Battle.Monster[0]), x -> {
					if (x.won)
						injure(key, fought);
				});
			return true;
		}
		Out o = new Out();
		o.writeByte(sub);
		int result = owner == null ? 1 : g == null ? sub == 1 ? 6 : sub == 2 || sub == 6 ? 5 : 4 : !owner.equals(g) ? 3 : 0;
		if (result == 0 && sub == 1) {
			int code = f.readInt();
			synchronized (Guild.class) {
				Mercenaries.Mercenary m = null;
				for (Mercenaries.Mercenary x : Mercenaries.list(me))
					if (x.code == code)
						m = x;
				List<String> list = guardsOf(key);
				result = m == null ? 4 : list.size() + injuredOf(key).size() >= GUARDS ? 5 : 0;
				if (result == 0) {
					Mercenaries.remove(me, code);
					list.add(m.code + ":" + m.id + ":" + m.level + ":" + me.name);
					GameServer.state.data.put("guildland.guards." + key, String.join("\n", list));
					GameServer.state.save();
				}
			}
		}
		String[] guard = null;
		if (result == 0 && (sub == 2 || sub == 4 || sub == 5)) {
			int code = f.readInt();
			synchronized (Guild.class) {
				List<String> list = guardsOf(key);
				for (String e : list)
					if (e.startsWith(code + ":"))
						guard = e.split(":");
				Role master = guard == null ? null : sub == 5 ? GameServer.state.getRole(guard[3]) : me;
				if (sub == 4)
					result = guard == null ? 5 : 0;
				else if (sub == 2)
					result = guard == null ? 6 : !guard[3].equals(me.name) ? 7 : Mercenaries.list(me).size() >= Mercenaries.limit(me) ? 4 : 0;
				else
					result = (rights(me) & 64) == 0 ? 6 : guard == null ? 5
							: master != null && Mercenaries.list(master).size() >= Mercenaries.limit(master) ? 8 : 0;
				if (result == 0 && sub != 4) {
					list.remove(String.join(":", guard));
					GameServer.state.data.put("guildland.guards." + key, String.join("\n", list));
					if (master != null)
						synchronized (master) {
							List<Mercenaries.Mercenary> own = Mercenaries.list(master);
							own.add(mercenary(guard));
							Mercenaries.store(master, "mer.list", own);
						}
					GameServer.state.save();
				}
			}
		}
		List<String> teams = teamsOf(key), team = null;
		if (result == 0 && (sub == 6 || sub == 7 || sub == 9)) {
			String name = sub == 6 ? null : f.readUTF();
			synchronized (Guild.class) {
				teams = teamsOf(key);
				for (String e : teams)
					if (e.startsWith(name + ":"))
						team = new ArrayList<String>(Arrays.asList(e.split(":")));
				if (sub == 9)
					result = team == null ? 6 : 0;
				else if ((rights(me) & 64) == 0)
					result = sub == 6 ? 6 : 5;
				else if (sub == 7)
					teams.remove(team == null ? null : String.join(":", team));
				else {
					int n = f.readShort();
					String codes = "";
					result = n == 0 ? 4 : 0;
					for (int i = 0; i < n && result == 0; i++) {
						int code = f.readInt();
						result = n > 10 ? 8 : guardOf(key, code) == null || ("," + codes).contains("," + code + ",") ? 4 : 0;
						for (String e : teams)
							result = ("," + e.split(":")[1] + ",").contains("," + code + ",") ? 4 : result;
						codes += code + ",";
					}
					for (int i = 1; result == 0; i++) {
						boolean used = false;
						for (String e : teams)
							used |= e.startsWith(i + ":");
						if (!used) {
							teams.add(i + ":" + codes.substring(0, codes.length() - 1));
							break;
						}
					}
				}
				if (result == 0 && sub != 9) {
					GameServer.state.data.put("guildland.teams." + key, String.join("\n", teams));
					GameServer.state.save();
				}
			}
		}
		if (result == 0 && sub >= 14) {
			synchronized (Guild.class) {
				List<String> injured = injuredOf(key);
				int code = sub == 14 ? f.readInt() : -1;
				for (String e : injured)
					if (sub == 14 ? e.startsWith(code + ":") : guard == null)
						guard = e.split(":");
				result = guard == null ? 5 : sub == 16 && me.gems < REVIVE_GEMS ? 6 : 0;
				if (result == 0 && sub == 16) {
					me.gems -= REVIVE_GEMS;
					injured.remove(0);
					List<String> list = guardsOf(key);
					list.add(String.join(":", Arrays.copyOf(guard, 4)));
					GameServer.state.data.put("guildland.guards." + key, String.join("\n", list));
					putInjured(key, injured, System.currentTimeMillis());
					GameServer.state.save();
				}
			}
		}
		o.writeByte(result);
		if (result == 0 && (sub == 4 || sub == 14))
			detail(o, guard);
		if (result == 0 && sub == 15)
			o.writeInt(REVIVE_GEMS);
		if (result == 0 && sub == 9) {
			o.writeUTF(team.get(0));
			o.writeByte(0);
			List<String[]> members = members(key, team.get(1));
			o.writeByte(members.size());
			for (String[] v : members)
				detail(o, v);
		}
		if (result == 0 && sub == 8) {
			o.writeByte(teams.size());
			for (String e : teams) {
				String[] t = e.split(":");
				o.writeUTF(t[0]);
				o.writeByte(0);
				List<String[]> members = members(key, t[1]);
				o.writeByte(members.size());
				for (String[] v : members)
					entry(o, v);
			}
		}
		if (result == 0 && sub == 13) {
			List<String> injured = injuredOf(key);
			o.writeInt(injured.size());
			for (String e : injured)
				entry(o, e.split(":"));
		}
		if (result == 0 && sub == 3) {
			List<String> list = guardsOf(key);
			o.writeInt(list.size());
			for (String e : list)
				entry(o, e.split(":"));
		}
		s.getLink().send(232, o);
		if (result == 0 && sub == 16)
			s.assets();
		return true;
	}

	/** a guard (code:id:level:owner) in the lists of 3 and 8: int code, UTF name, byte job, UTF owner, byte n, n x int looks, byte level, long 0 revive time */
	static void entry(Out o, String[] v) throws IOException {
		Mercenaries.Kind k = Mercenaries.kinds().get(Integer.parseInt(v[1]));
		o.writeInt(Integer.parseInt(v[0]));
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(k == null ? 1 : k.job);
		o.writeUTF(v[3]);
		int[] parts = k == null ? new int[0] : k.parts;
		o.writeByte(parts.length);
		for (int x : parts)
			o.writeInt(x);
		o.writeByte(Integer.parseInt(v[2]));
		o.writeLong(left(v));
	}

	/** ms an injured guard takes to recover when it is the first of the injured, gems to revive it at once */
	static final long REVIVE = 30 * 60 * 1000;
	static final int REVIVE_GEMS = 5;

	/** the injured guards of a base, in turn: code:id:level:owner:since (0 for those waiting behind the first) */
	static List<String> injuredOf(int key) {
		String v = GameServer.state.data.getOrDefault("guildland.injured." + key, "");
		return v.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split("\n")));
	}

	/** keeps the injured; the first of them starts its time to recover at since */
	static void putInjured(int key, List<String> injured, long since) {
		if (!injured.isEmpty()) {
			String[] v = injured.get(0).split(":");
			v[4] = String.valueOf(since);
			injured.set(0, String.join(":", v));
		}
		GameServer.state.data.put("guildland.injured." + key, String.join("\n", injured));
	}

	/** the guards beaten at a base (code:id:level:owner) leave the station for the injured */
	static void injure(int key, List<String> beaten) {
		synchronized (Guild.class) {
			List<String> list = guardsOf(key), injured = injuredOf(key);
			long now = System.currentTimeMillis();
			for (String e : beaten)
				if (list.remove(e))
					injured.add(e + ":0");
			GameServer.state.data.put("guildland.guards." + key, String.join("\n", list));
			String since = injured.isEmpty() ? "0" : injured.get(0).split(":")[4];
			putInjured(key, injured, since.equals("0") ? now : Long.parseLong(since));
			GameServer.state.save();
		}
	}

	/** the first injured guards whose time is over go back to the station, one after another */
	static void heal(int key) {
		synchronized (Guild.class) {
			List<String> injured = injuredOf(key);
			long since = 0;
			while (!injured.isEmpty() && (since = Long.parseLong(injured.get(0).split(":")[4]) + REVIVE) <= System.currentTimeMillis()) {
				List<String> list = guardsOf(key);
				list.add(String.join(":", Arrays.copyOf(injured.remove(0).split(":"), 4)));
				GameServer.state.data.put("guildland.guards." + key, String.join("\n", list));
				putInjured(key, injured, since);
				GameServer.state.save();
			}
		}
	}

	/** ms left until an injured guard (code:id:level:owner:since) recovers: the first's own time, REVIVE for one waiting (since 0); 0 a guard at the station */
	static long left(String[] v) {
		return v.length < 5 ? 0 : v[4].equals("0") ? REVIVE : Math.max(1, Long.parseLong(v[4]) + REVIVE - System.currentTimeMillis());
	}

	/** the guard teams of a base: name:code,code,.. */
	static List<String> teamsOf(int key) {
		String v = GameServer.state.data.getOrDefault("guildland.teams." + key, "");
		return v.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split("\n")));
	}

	/** the guard of that code at a base, or null */
	static String[] guardOf(int key, int code) {
		for (String e : guardsOf(key))
			if (e.startsWith(code + ":"))
				return e.split(":");
		return null;
	}

	/** a team's members (codes a,b,..) still guarding the base */
	static List<String[]> members(int key, String codes) {
		List<String[]> list = new ArrayList<String[]>();
		for (String c : codes.split(","))
			if (guardOf(key, Integer.parseInt(c)) != null)
				list.add(guardOf(key, Integer.parseInt(c)));
		return list;
	}

	/** the mercenary a guard (code:id:level:owner) is */
	static Mercenaries.Mercenary mercenary(String[] guard) {
		Mercenaries.Mercenary m = new Mercenaries.Mercenary();
		m.code = Integer.parseInt(guard[0]);
		m.id = Integer.parseInt(guard[1]);
		m.level = Integer.parseInt(guard[2]);
		return m;
	}

	/**
	 * a guard's record (GuarderEventRequestScreen's reply to sub 4): int code, UTF owner, UTF team, long
	 * revive time, int kind, UTF name, byte n, n x int looks, 6 x short str .. luk, UTF constellation,
	 * UTF job, byte type, byte level, int exp, int next exp, short hp, max hp, mp, max mp, atk, def,
	 * mag, inv, hit, avo, rat, 9 x int, byte 0 skills, 6 x short growth, byte loyalty, 4 x int
	 */
	static void detail(Out o, String[] guard) throws IOException {
		Mercenaries.Mercenary m = mercenary(guard);
		Mercenaries.Kind k = m.kind();
		o.writeInt(m.code);
		o.writeUTF(guard[3]);
		o.writeUTF("");
		o.writeLong(left(guard));
		o.writeInt(m.id);
		o.writeUTF(k.name);
		o.writeByte(k.parts.length);
		for (int p : k.parts)
			o.writeInt(p);
		int[] v = m.base();
		for (int x : v)
			o.writeShort(x);
		o.writeUTF(GameSession.STARS[m.code % GameSession.STARS.length]);
		o.writeUTF(Mercenaries.job(m));
		o.writeByte(0);
		o.writeByte(m.level);
		o.writeInt(m.exp);
		o.writeInt(World.nextExp(m.level));
		for (int x : new int[] { m.maxHp(), m.maxHp(), m.maxMp(), m.maxMp(), 2 * v[0], 2 * v[1], 2 * v[3], 2 * v[2], 90, v[4] / 2, v[4] })
			o.writeShort(x);
		for (int i = 0; i < 9; i++)
			o.writeInt(0);
		o.writeByte(0);
		for (int g : m.growth())
			o.writeShort(g);
		o.writeByte(m.loyalty);
		for (int i = 0; i < 4; i++)
			o.writeInt(0);
	}
}
