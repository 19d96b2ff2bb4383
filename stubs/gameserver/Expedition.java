/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The expedition (远征, ExpeditionScreen / ExpeditionEditorScreen / ExpeditionBattleAreaScreen:
 * -37): teams of the role's mercenaries (Mercenaries) sent out to a battle area for the time the
 * area takes (AREAS). Kept per role: "exped.teams" (teams open, 1 at first,
 * TEAMS at most; another costs TEAM_GOLD gold and TEAM_PRESTIGE prestige, or TEAM_GEMS gems, times
 * the teams open), "exped.areas" (areas open, a bit each; the first is open), and per team N
 * "exped.N.members" (mercenary codes), "exped.N.area", "exped.N.end" (when it comes back, ms) and
 * "exped.N.loot" (what it brought back and is not yet taken: type:id:count,...). A team back
 * (its end passed) brings each member's share of its area's rewards (AREAS) and EXP experience
 * a member for the role; collecting before then is refused. Finishing at once costs FINISH_GEMS
 * gems. A team back also finds an ability (特技) while the role has an open slot for it; it comes
 * unidentified: "exped.abilities" (code:serial:state,..., state 1 unidentified, 0 identified),
 * "exped.abilityCode" (the last code given), "exped.slots" (ability slots open). Teams take no
 * abilities here (the editor lists none).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.Mercenaries.Mercenary;
import gameserver.State.Role;

public class Expedition implements GameSession.Area {

	/** teams at most, members and abilities a team (as many: TeamComponent sizes its member row by the abilities' limit and its ability row by the members') */
	static final int TEAMS = 3, MEMBERS = 3, SKILLS = 3, TEAM_GOLD = 100, TEAM_PRESTIGE = 0, TEAM_GEMS = 20,
			FINISH_GEMS = 5, EXP = 20;
	/**
	 * the role's abilities (AbilityListScreen): slots at most, open at first, gold for the n-th more;
	 * what identifying a found one costs (圣光之石 x1, as ActiveAbilityScreen asks); the serial of
	 * the ability a team finds (the client's expedition_ability.dat explains it by serial)
	 */
	static final int SLOTS = 10, SLOTS_OPEN = 3, SLOT_GOLD = 20, SERIAL = 1;
	static final int[] IDENTIFY = { 3, 20, 1 };
	/**
	 * battle areas (Mapclass area numbers): area, level, gems to open it, material to open it (type,
	 * id, count), reward a member brings back (type, id, count), seconds an expedition there takes
	 */
	static final int[][] AREAS = { { 1, 1, 0, 3, 1, 1, 3, 1, 2, 20 }, { 2, 5, 20, 3, 1, 4, 1, 1, 1, 600 } };
	/** their names, as the client's map.Mapclass names areas 1 and 2 */
	static final String[] NAMES = { "\u5996\u7cbe\u5e73\u539f", "\u66ae\u5149\u65f7\u91ce" };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null || f.command != 219 || f.length == 0)
			return false;
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			switch (sub) {
			case 0: teams(r, o); break;
			case 1: editorList(r, o); break;
			case 2: o.writeByte(send(r, f)); break;
			case 3: f.readByte(); f.readByte(); f.readByte(); unlockPrice(r, o); break;
			case 4: f.readByte(); f.readByte(); f.readByte(); o.writeByte(unlock(r, f.readByte() == 0)); break;
			case 5: areas(r, o); break;
			case 6: o.writeByte(openArea(r, f.readByte(), f.readByte() == 0)); break;
			case 7: collect(s, r, (int) f.readLong(), o); break;
			case 8: take(s, r, (int) f.readLong(), f, o); break;
			case 9: o.writeByte(leave(r, (int) f.readLong())); break;
			case 10: finishPrice(r, (int) f.readLong(), o); break;
			case 11: o.writeByte(finish(r, (int) f.readLong())); break;
			case 12: identify(r, (int) f.readLong(), o); break;
			case 13: abilities(r, o); break;
			case 14: slotPrice(r, f.readInt(), o); break;
			case 15: o.writeByte(openSlot(r, f.readInt())); break;
			case 16: o.writeByte(delete(r, (int) f.readLong())); break;
			default: return false;
			}
			GameServer.state.save();
		}
		s.getLink().send(219, o);
		return true;
	}

	private static String key(int team, String what) {
		return "exped." + team + "." + what;
	}

	private static List<Integer> members(Role r, int team) {
		List<Integer> list = new ArrayList<Integer>();
		for (String c : r.get(key(team, "members"), "").split(","))
			if (!c.isEmpty())
				list.add(Integer.valueOf(c));
		return list;
	}

	/** 0 at home, 1 out, 2 back and not yet collected */
	private static int state(Role r, int team) {
		long end = Long.parseLong(r.get(key(team, "end"), "0"));
		return end == 0 ? 0 : end > System.currentTimeMillis() ? 1 : 2;
	}

	private static int[] area(int area) {
		for (int[] a : AREAS)
			if (a[0] == area)
				return a;
		return null;
	}

	private static boolean areaOpen(Role r, int i) {
		return i == 0 || (r.getInt("exped.areas", 1) & 1 << i) != 0;
	}

	/** a mercenary as the team lists read it: long code, int id, byte job, UTF name, byte k, k x int looks, byte level, int fight points */
	private static void member(Out o, Mercenary m) throws IOException {
		Mercenaries.Kind k = m.kind();
		o.writeLong(m.code);
		o.writeInt(m.id);
		o.writeByte(k.job);
		o.writeUTF(k.name);
		o.writeByte(k.parts.length);
		for (int p : k.parts)
			o.writeInt(p);
		o.writeByte(m.level);
		o.writeInt(m.maxHp() + 10 * m.level);
	}

	/**
	 * sub 0: () -> byte 0, byte 0, byte teams at most, byte members a team, byte abilities a team,
	 * byte teams open, [fewer open than at most: int gold, int prestige, int gems another costs],
	 * per open team (long code (its number + 1), short number, short members, short abilities, long
	 * when it comes back (ms, 0 at home), byte area, byte state, short n, n x member, short 0 (no
	 * abilities))
	 */
	private static void teams(Role r, Out o) throws IOException {
		int open = r.getInt("exped.teams", 1);
		o.writeByte(0);
		o.writeByte(TEAMS);
		o.writeByte(MEMBERS);
		o.writeByte(SKILLS);
		o.writeByte(open);
		if (open < TEAMS)
			unlockPrice(r, o);
		for (int t = 0; t < open; t++) {
			o.writeLong(t + 1);
			o.writeShort(t);
			o.writeShort(MEMBERS);
			o.writeShort(SKILLS);
			o.writeLong(Long.parseLong(r.get(key(t, "end"), "0")));
			o.writeByte(r.getInt(key(t, "area"), 0));
			o.writeByte(state(r, t));
			List<Mercenary> list = new ArrayList<Mercenary>();
			for (int c : members(r, t))
				if (Mercenaries.find(r, c) != null)
					list.add(Mercenaries.find(r, c));
			o.writeShort(list.size());
			for (Mercenary m : list)
				member(o, m);
			o.writeShort(0);
		}
	}

	/** sub 3: byte team, byte type, byte amount -> byte 3, int gold, int prestige, int gems (another team) */
	private static void unlockPrice(Role r, Out o) throws IOException {
		int open = r.getInt("exped.teams", 1);
		o.writeInt(TEAM_GOLD * open);
		o.writeInt(TEAM_PRESTIGE * open);
		o.writeInt(TEAM_GEMS * open);
	}

	/** sub 4: byte team, byte type, byte amount, byte 0 gold and prestige / 1 gems -> byte 4, byte 0 opened, 1 all open, 2 too few gems, 3 too little gold, 4 too little prestige */
	private static int unlock(Role r, boolean normal) {
		int open = r.getInt("exped.teams", 1);
		if (open >= TEAMS)
			return 1;
		if (normal) {
			if (r.gold < TEAM_GOLD * open)
				return 3;
			if (r.prestige < TEAM_PRESTIGE * open)
				return 4;
			r.gold -= TEAM_GOLD * open;
			r.prestige -= TEAM_PRESTIGE * open;
		} else {
			if (r.gems < TEAM_GEMS * open)
				return 2;
			r.gems -= TEAM_GEMS * open;
		}
		r.data.put("exped.teams", String.valueOf(open + 1));
		return 0;
	}

	/** the team a mercenary is out with (or back with, not yet collected), else -1 */
	private static int away(Role r, int code) {
		for (int t = 0; t < TEAMS; t++)
			if (state(r, t) != 0 && members(r, t).contains(code))
				return t;
		return -1;
	}

	/**
	 * sub 1: () -> byte 1, byte 0, int n, n x (member, boolean away with a team), short 0 (no
	 * abilities), byte areas open, each (UTF name, byte area, int level, int price 0)
	 */
	private static void editorList(Role r, Out o) throws IOException {
		o.writeByte(0);
		List<Mercenary> list = Mercenaries.list(r);
		o.writeInt(list.size());
		for (Mercenary m : list) {
			member(o, m);
			o.writeBoolean(away(r, m.code) >= 0);
		}
		o.writeShort(0);
		List<int[]> open = new ArrayList<int[]>();
		for (int i = 0; i < AREAS.length; i++)
			if (areaOpen(r, i))
				open.add(AREAS[i]);
		o.writeByte(open.size());
		for (int[] a : open) {
			o.writeUTF(NAMES[java.util.Arrays.asList(AREAS).indexOf(a)]);
			o.writeByte(a[0]);
			o.writeInt(a[1]);
			o.writeInt(0);
		}
	}

	/**
	 * sub 2: byte team, byte n, n x long mercenary code, byte m, m x long ability code, byte area ->
	 * byte 2, byte 0 the team is out for the area's time, 5 a mercenary the role lacks or away
	 * with another team, 6 an area not open, 7 a team not open, 9 no member or too many, 10 the
	 * team is out, 15 an ability (the role has none)
	 */
	private static int send(Role r, Frame f) throws IOException {
		int team = f.readByte();
		List<Integer> codes = new ArrayList<Integer>();
		for (int n = f.readByte(); n > 0; n--)
			codes.add((int) f.readLong());
		int abilities = f.readByte();
		for (int n = abilities; n > 0; n--)
			f.readLong();
		int area = f.readByte();
		if (team < 0 || team >= r.getInt("exped.teams", 1))
			return 7;
		if (state(r, team) != 0)
			return 10;
		if (codes.isEmpty() || codes.size() > MEMBERS)
			return 9;
		for (int c : codes) {
			int t = away(r, c);
			if (Mercenaries.find(r, c) == null || t >= 0 && t != team)
				return 5;
		}
		if (abilities > 0)
			return 15;
		int[] a = area(area);
		if (a == null || !areaOpen(r, java.util.Arrays.asList(AREAS).indexOf(a)))
			return 6;
		StringBuilder b = new StringBuilder();
		for (int c : codes)
			b.append(b.length() > 0 ? "," : "").append(c);
		r.data.put(key(team, "members"), b.toString());
		r.data.put(key(team, "area"), String.valueOf(area));
		r.data.put(key(team, "end"), String.valueOf(System.currentTimeMillis() + a[9] * 1000L));
		return 0;
	}

	/**
	 * sub 5: () -> byte 5, byte n, n x (short area, short level, int gems to open it, byte 1,
	 * material (UTF name, int icon, byte type, short id, short count, UTF explain), short 1, reward
	 * (the same form), boolean open)
	 */
	private static void areas(Role r, Out o) throws IOException {
		o.writeByte(AREAS.length);
		for (int i = 0; i < AREAS.length; i++) {
			int[] a = AREAS[i];
			o.writeShort(a[0]);
			o.writeShort(a[1]);
			o.writeInt(a[2]);
			o.writeByte(1);
			item(o, a[3], a[4], a[5]);
			o.writeShort(1);
			item(o, a[6], a[7], a[8]);
			o.writeBoolean(areaOpen(r, i));
		}
	}

	private static void item(Out o, int type, int id, int count) throws IOException {
		Bag.Kind k = Bag.kind(type, id);
		o.writeUTF(k == null ? "" : k.name);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeByte(type);
		o.writeShort(id);
		o.writeShort(count);
		o.writeUTF(k == null ? "" : k.explain);
	}

	/** sub 6: byte area, byte 0 with its material / 1 with gems -> byte 6, byte 0 opened, 1 open already or none such, 2 too few gems, 8 too little material */
	private static int openArea(Role r, int area, boolean material) {
		int[] a = area(area);
		int i = java.util.Arrays.asList(AREAS).indexOf(a);
		if (a == null || areaOpen(r, i))
			return 1;
		if (material) {
			if (!Bag.remove(r, a[3], a[4], a[5]))
				return 8;
		} else {
			if (r.gems < a[2])
				return 2;
			r.gems -= a[2];
		}
		r.data.put("exped.areas", String.valueOf(r.getInt("exped.areas", 1) | 1 << i));
		return 0;
	}

	/** the team's loot not yet taken: type, id, count */
	private static List<int[]> loot(Role r, int team) {
		List<int[]> list = new ArrayList<int[]>();
		for (String e : r.get(key(team, "loot"), "").split(","))
			if (!e.isEmpty()) {
				String[] v = e.split(":");
				list.add(new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]) });
			}
		return list;
	}

	private static void storeLoot(Role r, int team, List<int[]> list) {
		StringBuilder b = new StringBuilder();
		for (int[] i : list)
			b.append(b.length() > 0 ? "," : "").append(i[0]).append(':').append(i[1]).append(':').append(i[2]);
		if (list.isEmpty())
			r.data.remove(key(team, "loot"));
		else
			r.data.put(key(team, "loot"), b.toString());
	}

	/** the loot as the reward lists read it: short n, n x (int code (its place), UTF name, int icon, byte type, short id, short count, UTF explain), int bag places used, int bag places */
	private static void writeLoot(Role r, List<int[]> list, Out o) throws IOException {
		o.writeShort(list.size());
		for (int i = 0; i < list.size(); i++) {
			int[] l = list.get(i);
			o.writeInt(i + 1);
			item(o, l[0], l[1], l[2]);
		}
		o.writeInt(Bag.items(r).size());
		o.writeInt(Bag.limit(r));
	}

	/**
	 * sub 7: long team -> byte 7, byte 0, int experience, the loot (writeLoot, the places left out),
	 * boolean an ability found [long code, UTF name, short serial], int bag places used, int bag places; byte 7, byte 10 the
	 * team is still out, 7 no such team back. The team comes home; its loot waits to be taken.
	 */
	private static void collect(GameSession s, Role r, int code, Out o) throws IOException {
		int team = code - 1;
		int st = team >= 0 && team < TEAMS ? state(r, team) : 0;
		if (st != 2) {
			o.writeByte(st == 1 ? 10 : 7);
			return;
		}
		int[] a = area(r.getInt(key(team, "area"), 0));
		int n = members(r, team).size();
		List<int[]> list = loot(r, team);
		if (a != null)
			list.add(new int[] { a[6], a[7], a[8] * n });
		storeLoot(r, team, list);
		r.data.remove(key(team, "end"));
		int exp = EXP * n;
		o.writeByte(0);
		o.writeInt(exp);
		o.writeShort(list.size());
		for (int i = 0; i < list.size(); i++) {
			o.writeInt(i + 1);
			item(o, list.get(i)[0], list.get(i)[1], list.get(i)[2]);
		}
		List<long[]> found = abilityList(r);
		o.writeBoolean(found.size() < r.getInt("exped.slots", SLOTS_OPEN));
		if (found.size() < r.getInt("exped.slots", SLOTS_OPEN)) {
			int c = r.getInt("exped.abilityCode", 0) + 1;
			r.data.put("exped.abilityCode", String.valueOf(c));
			found.add(new long[] { c, SERIAL, 1 });
			storeAbilities(r, found);
			o.writeLong(c);
			o.writeUTF(abilityName(found.get(found.size() - 1)));
			o.writeShort(SERIAL);
		}
		o.writeInt(Bag.items(r).size());
		o.writeInt(Bag.limit(r));
		Growth.gain(s, exp);
	}

	/** sub 8: long team, short n, n x int code (place) -> byte 8, byte 0, the loot left (writeLoot); byte 8, byte 7 no loot */
	private static void take(GameSession s, Role r, int code, Frame f, Out o) throws IOException {
		int team = code - 1;
		List<int[]> list = team >= 0 && team < TEAMS ? loot(r, team) : new ArrayList<int[]>();
		List<int[]> left = new ArrayList<int[]>(list);
		for (int n = f.readShort(); n > 0; n--) {
			int place = f.readInt();
			if (place >= 1 && place <= list.size() && Bag.add(r, list.get(place - 1)[0], list.get(place - 1)[1],
					list.get(place - 1)[2]))
				left.remove(list.get(place - 1));
		}
		if (list.isEmpty()) {
			o.writeByte(7);
			return;
		}
		storeLoot(r, team, left);
		o.writeByte(0);
		writeLoot(r, left, o);
	}

	/** sub 9: long team -> byte 9, byte 0 the loot left behind, 7 no loot */
	private static int leave(Role r, int code) {
		if (code < 1 || code > TEAMS || loot(r, code - 1).isEmpty())
			return 7;
		r.data.remove(key(code - 1, "loot"));
		return 0;
	}

	/** sub 10: long team -> byte 10, byte 0, int gems to finish at once; byte 10, byte 11 not out */
	private static void finishPrice(Role r, int code, Out o) throws IOException {
		boolean out = code >= 1 && code <= TEAMS && state(r, code - 1) == 1;
		o.writeByte(out ? 0 : 11);
		if (out)
			o.writeInt(FINISH_GEMS);
	}

	/** sub 11: long team -> byte 11, byte 0 back at once, 2 too few gems, 11 not out */
	private static int finish(Role r, int code) {
		if (code < 1 || code > TEAMS || state(r, code - 1) != 1)
			return 11;
		if (r.gems < FINISH_GEMS)
			return 2;
		r.gems -= FINISH_GEMS;
		r.data.put(key(code - 1, "end"), String.valueOf(System.currentTimeMillis()));
		return 0;
	}

	// ---------------------------------------------------------------- abilities

	private static List<long[]> abilityList(Role r) {
		List<long[]> list = new ArrayList<long[]>();
		for (String a : r.get("exped.abilities", "").split(","))
			if (!a.isEmpty()) {
				String[] v = a.split(":");
				list.add(new long[] { Long.parseLong(v[0]), Long.parseLong(v[1]), Long.parseLong(v[2]) });
			}
		return list;
	}

	private static void storeAbilities(Role r, List<long[]> list) {
		StringBuilder b = new StringBuilder();
		for (long[] a : list)
			b.append(b.length() > 0 ? "," : "").append(a[0]).append(':').append(a[1]).append(':').append(a[2]);
		r.data.put("exped.abilities", b.toString());
	}

	private static long[] ability(List<long[]> list, int code) {
		for (long[] a : list)
			if (a[0] == code)
				return a;
		return null;
	}

	/** an unidentified ability shows no name (the client draws its default icon) */
	private static String abilityName(long[] a) {
		return a[2] != 0 ? "" : "\u7279\u6280" + a[1];
	}

	/** an ability as the list reads it: long code, UTF name, long team 0, short serial, byte state, boolean false */
	private static void writeAbility(Out o, long[] a) throws IOException {
		o.writeLong(a[0]);
		o.writeUTF(abilityName(a));
		o.writeLong(0);
		o.writeShort((int) a[1]);
		o.writeByte((int) a[2]);
		o.writeBoolean(false);
	}

	/** sub 13: () -> byte 13, byte 0, int slots at most, int slots open, short n, n x ability */
	private static void abilities(Role r, Out o) throws IOException {
		List<long[]> list = abilityList(r);
		o.writeByte(0);
		o.writeInt(SLOTS);
		o.writeInt(r.getInt("exped.slots", SLOTS_OPEN));
		o.writeShort(list.size());
		for (long[] a : list)
			writeAbility(o, a);
	}

	/** sub 12: long code -> byte 12, byte 0, the ability identified (one 圣光之石); byte 12, byte 12 no such, 13 no 圣光之石 */
	private static void identify(Role r, int code, Out o) throws IOException {
		List<long[]> list = abilityList(r);
		long[] a = ability(list, code);
		if (a == null) {
			o.writeByte(12);
			return;
		}
		if (a[2] != 0 && !Bag.remove(r, IDENTIFY[0], IDENTIFY[1], IDENTIFY[2])) {
			o.writeByte(13);
			return;
		}
		a[2] = 0;
		storeAbilities(r, list);
		o.writeByte(0);
		writeAbility(o, a);
	}

	/** gold the next slot costs: SLOT_GOLD times the slots opened so far and this one */
	private static int slotGold(Role r) {
		return SLOT_GOLD * (r.getInt("exped.slots", SLOTS_OPEN) - SLOTS_OPEN + 1);
	}

	/** sub 14: int slot -> byte 14, byte 0, int gold, int gems 0; byte 14, byte 16 not the next locked slot */
	private static void slotPrice(Role r, int slot, Out o) throws IOException {
		boolean next = slot == r.getInt("exped.slots", SLOTS_OPEN) && slot < SLOTS;
		o.writeByte(next ? 0 : 16);
		if (next) {
			o.writeInt(slotGold(r));
			o.writeInt(0);
		}
	}

	/** sub 15: int slot -> byte 15, byte 0 open, 16 not the next locked slot, 3 too little gold */
	private static int openSlot(Role r, int slot) {
		int open = r.getInt("exped.slots", SLOTS_OPEN);
		if (slot != open || slot >= SLOTS)
			return 16;
		if (r.gold < slotGold(r))
			return 3;
		r.gold -= slotGold(r);
		r.data.put("exped.slots", String.valueOf(open + 1));
		return 0;
	}

	/** sub 16: long code -> byte 16, byte 0 deleted, 1 no such */
	private static int delete(Role r, int code) {
		List<long[]> list = abilityList(r);
		if (!list.remove(ability(list, code)))
			return 1;
		storeAbilities(r, list);
		return 0;
	}
}
