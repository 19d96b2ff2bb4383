/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Dungeons (副本, DungeonScreen: 49 and 65; MapFunctionBossTransportBtn: 65 sub 4): the list
 * (DUNGEONS), the loot of each reward box (LOOT), the teleport into a dungeon (one 时空水晶 from
 * the bag, Travel.CRYSTAL_ID, unless the role stands in the area of its entrance) and, inside it, to its boss. Every dungeon leads into the one
 * dungeon map (World: MAP, a map without a name in the client's map.Mapclass, so the client shows
 * the boss-room button there); its door leads back to the dungeon's entrance on the field. A
 * 限时 dungeon collapses LIFE ms after the server first lists it (data "dungeon.N.end"). A role
 * that enters gets BOSS_TIMES boss teleports (its "dungeon.boss"), which the client is told
 * (-111 sub 40) after each map change into the dungeon.
 */
package gameserver;

import java.io.IOException;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Dungeons implements GameSession.Area {

	/** the dungeon map, its start tile and its boss's tile */
	static final int MAP = 30, START_COL = 5, START_ROW = 5, BOSS_COL = 26, BOSS_ROW = 18, BOSS_TIMES = 2;
	static final long LIFE = 30 * 60000L;
	/** code, type (0 fixed, 2 限时), mode, level shown, difficulty (0-3), entrance area, col, row */
	static final int[][] DUNGEONS = { { 1, 0, 0, 10, 0, 1, 20, 20 }, { 2, 0, 0, 30, 2, 1, 30, 25 },
			{ 3, 2, 2, 13, 1, 1, 12, 30 } };
	static final String[] NAMES = { "\u53db\u9003\u8005\u4e4b\u76d1", "\u5730\u7262", "\u53db\u9003\u8005\u8ff7\u5bab" };
	/** the reward boxes by grade (1 gold, 2 silver, 3 copper): type, id, count ... */
	static final int[][] LOOT = { { 3, 20, 1, 1, 1, 5 }, { 3, 1, 2, 1, 2, 3 }, { 1, 1, 2 } };

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null || f.command != 49 && f.command != 65 || f.length == 0)
			return false;
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			int to = 0;
			if (f.command == 49 && sub == 0)
				list(o);
			else if (f.command == 49 && sub == 1)
				loot(f.readInt(), f.readByte(), o);
			else if (sub == 0)
				o.writeInt(free(r, dungeon(f.readInt())) ? 0 : 1);
			else if (sub == 1)
				to = enter(r, f.readInt(), o);
			else if (sub == 4)
				to = boss(r, o);
			else
				return false;
			s.getLink().send(f.command, o);
			if (to > 0) {
				Travel.moveTo(s, 27, MAP, to == BOSS_ROW ? BOSS_COL : START_COL, to);
				times(s, r);
			}
		}
		return true;
	}

	static int[] dungeon(int code) {
		for (int[] d : DUNGEONS)
			if (d[0] == code)
				return d;
		return null;
	}

	/** going in is free from the entrance's area, as the map info screen's teleports are (Travel) */
	static boolean free(Role r, int[] d) {
		return d == null || d[5] == World.map(r.mapNO).areaType;
	}

	/** ms until a 限时 dungeon collapses (its end is set the first time it is asked for), 0 for the others */
	static long left(int[] d) {
		if (d[1] != 2)
			return 0;
		String key = "dungeon." + d[0] + ".end";
		if (GameServer.state.data.get(key) == null) {
			GameServer.state.data.put(key, String.valueOf(System.currentTimeMillis() + LIFE));
			GameServer.state.save();
		}
		return Math.max(0, Long.parseLong(GameServer.state.data.get(key)) - System.currentTimeMillis());
	}

	/**
	 * 49 sub 0: () -> byte 0, short n, n x (byte type, byte mode, int code, UTF name, byte level,
	 * byte entrance area, short col, short row, short players, byte difficulty, byte 0 items, long
	 * ms until it collapses), short n, n x short boss serial (0: no guard shown)
	 */
	private static void list(Out o) throws IOException {
		o.writeShort(DUNGEONS.length);
		for (int i = 0; i < DUNGEONS.length; i++) {
			int[] d = DUNGEONS[i];
			o.writeByte(d[1]);
			o.writeByte(d[2]);
			o.writeInt(d[0]);
			o.writeUTF(NAMES[i]);
			o.writeByte(d[3]);
			o.writeByte(d[5]);
			o.writeShort(d[6]);
			o.writeShort(d[7]);
			o.writeShort(0);
			o.writeByte(d[4]);
			o.writeByte(0);
			o.writeLong(left(d));
		}
		o.writeShort(DUNGEONS.length);
		for (int i = 0; i < DUNGEONS.length; i++)
			o.writeShort(0);
	}

	/**
	 * 49 sub 1: int code, byte grade -> byte 1, byte 0, int n, n x item (Tower.prop); byte 1, byte
	 * 1 no such dungeon; byte 1, byte 2 no such box
	 */
	private static void loot(int code, int grade, Out o) throws IOException {
		if (dungeon(code) == null || grade < 1 || grade > LOOT.length) {
			o.writeByte(dungeon(code) == null ? 1 : 2);
			return;
		}
		int[] l = LOOT[grade - 1];
		o.writeByte(0);
		o.writeInt(l.length / 3);
		for (int i = 0; i < l.length; i += 3)
			Tower.prop(o, l[i], l[i + 1], l[i + 2]);
	}

	/**
	 * 65 sub 0: int code -> byte 0, int 1 (one 时空水晶: the client asks before it sends sub 1), 0
	 * free (it asks plainly then). Sub 1: int code -> byte 1, byte 0 the role
	 * is taken into the dungeon map (27, then -111 sub 40), 1 the dungeon collapsed or there is no such one, 2 no
	 * 时空水晶 in the bag. The dungeon's level is shown in the list only: the reply has no refusal
	 * for it, so a role of any level goes in. Returns the row to go to, 0 for none.
	 */
	private static int enter(Role r, int code, Out o) throws IOException {
		int[] d = dungeon(code);
		int state = d == null || d[1] == 2 && left(d) == 0 ? 1
				: !free(r, d) && !Bag.remove(r, Travel.SCROLL_TYPE, Travel.CRYSTAL_ID, 1) ? 2 : 0;
		o.writeByte(state);
		if (state != 0)
			return 0;
		r.data.put("dungeon.code", String.valueOf(code));
		r.data.put("dungeon.boss", String.valueOf(BOSS_TIMES));
		return START_ROW;
	}

	/** -111 (145) sub 40: short the boss teleports left (MapFunctionBossTransportBtn) */
	static void times(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(40);
		o.writeShort(Integer.parseInt(r.get("dungeon.boss", "0")));
		s.getLink().send(145, o);
	}

	/**
	 * 65 sub 4: () -> byte 4, byte 0 the role is taken to the boss's tile (27), 1 not in a
	 * dungeon, 4 no teleports left (the client refuses at 0 itself). Returns the row to go to, 0
	 * for none.
	 */
	private static int boss(Role r, Out o) throws IOException {
		int left = Integer.parseInt(r.get("dungeon.boss", "0"));
		int state = r.mapNO != MAP ? 1 : left <= 0 ? 4 : 0;
		o.writeByte(state);
		if (state != 0)
			return 0;
		r.data.put("dungeon.boss", String.valueOf(left - 1));
		return BOSS_ROW;
	}
}
