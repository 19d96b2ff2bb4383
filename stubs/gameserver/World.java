/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The world the stand-in keeps: its maps (numbers and sizes of the client's own map files), the
 * NPC of the town, a resident player kept by the server, and who stands
 * where. Shows the players on one map to each other.
 *
 * Maps: 1 the town, 2 a field map beside it (the client's TopFunctionAuto takes 2 and 9-13 for
 * field maps), 30 the dungeon map (Dungeons). Each map's doors (DOORS, the door objects of its map file) lead to the other; a
 * step onto a door's tile changes the map (Travel.stepped, called from step).
 *
 * Monsters: MONSTERS lists every monster with the map it lives on; monsters(mapNO) gives the
 * ones met on a map (none in the town). A role meets them while it walks on that map: step
 * (order 25) is where a battle area looks whether a step meets one.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Out;
import gameserver.State.Role;

public class World {
	public static final int SERVER_ID = 1;

	/** jobs a new role may take (CreateRoleScreen.JOB) */
	public static final int[] JOBS = { 2, 3, 4, 5, 6, 7, 9, 10 };

	/** base str, con, spi, wis, agi, luk of the 12 constellations, as the create screen shows them */
	public static final int[][] STATUS = { { 20, 14, 14, 14, 16, 14 },
			{ 16, 18, 14, 16, 14, 14 }, { 16, 14, 16, 14, 18, 14 },
			{ 16, 16, 14, 18, 14, 14 }, { 20, 14, 16, 14, 14, 14 },
			{ 16, 14, 18, 16, 14, 14 }, { 17, 15, 15, 15, 15, 15 },
			{ 18, 14, 18, 14, 14, 14 }, { 16, 14, 14, 14, 18, 16 },
			{ 16, 17, 14, 17, 14, 14 }, { 16, 17, 17, 14, 14, 14 },
			{ 19, 14, 14, 14, 14, 17 } };

	/** the recharge shop (order 200): code, type (35 gold, 34 gems), icon, price in fen, name, explanation */
	public static class Goods {
		public final int code, type, icon, price;
		public final String name, explain;

		Goods(int code, int type, int icon, int price, String name, String explain) {
			this.code = code;
			this.type = type;
			this.icon = icon;
			this.price = price;
			this.name = name;
			this.explain = explain;
		}
	}

	public static final Goods[] SHOP = {
			new Goods(9101, 35, 9101, 500, "5\u4e07\u91d1\u5e01", "\u5145\u503c5\u4e07\u91d1\u5e01"),
			new Goods(9102, 35, 9102, 1000, "10\u4e07\u91d1\u5e01", "\u5145\u503c10\u4e07\u91d1\u5e01"),
			new Goods(9201, 34, 9201, 500, "50\u5b9d\u77f3", "\u5145\u503c50\u5b9d\u77f3"),
			new Goods(9202, 34, 9202, 1000, "100\u5b9d\u77f3", "\u5145\u503c100\u5b9d\u77f3"),
			new Goods(9203, 34, 9203, 2000, "200\u5b9d\u77f3", "\u5145\u503c200\u5b9d\u77f3") };

	/** the goods with this code (the recharge shop's or the treasure shop's, Mall), else null */
	public static Goods goods(int code) {
		for (Goods g : SHOP)
			if (g.code == code)
				return g;
		return Mall.treasure(code);
	}

	public static class MapInfo {
		public final int mapNO, cols, rows, cellType, startCol, startRow, areaType;
		public final String areaName;

		MapInfo(int mapNO, int cols, int rows, int cellType, int startCol, int startRow, int areaType, String areaName) {
			this.mapNO = mapNO;
			this.cols = cols;
			this.rows = rows;
			this.cellType = cellType;
			this.startCol = startCol;
			this.startRow = startRow;
			this.areaType = areaType;
			this.areaName = areaName;
		}
	}

	/**
	 * The client's map files 1.map (town) and 2.map; every tile but the border ring is walkable.
	 * Each map is one area of the client's area table (map.Mapclass): 49 太阳城, 1 妖精平原
	 * (maparea2.map marks its walkable tiles 1, as the hang-up's auto-walk reads them).
	 */
	private static final MapInfo[] MAPS = {
			new MapInfo(1, 64, 48, 0, 10, 10, 49, "\u592a\u9633\u57ce"),
			new MapInfo(2, 48, 40, 0, 5, 5, 1, "\u5996\u7cbe\u5e73\u539f"),
			new MapInfo(Dungeons.MAP, 32, 24, 0, 5, 5, 60, "\u5730\u7262") };
	static final MapInfo TOWN = MAPS[0];

	/** a door of a map file: key, its map and tile, and the map and tile it leads to */
	static class Door {
		final int key, mapNO, col, row, toMap, toCol, toRow;

		Door(int key, int mapNO, int col, int row, int toMap, int toCol, int toRow) {
			this.key = key;
			this.mapNO = mapNO;
			this.col = col;
			this.row = row;
			this.toMap = toMap;
			this.toCol = toCol;
			this.toRow = toRow;
		}
	}

	/** the doors of 1.map (to 神恩大陆) and 2.map (to 太阳城), as tools/make_placeholders.py puts them */
	static final Door[] DOORS = { new Door(5001, 1, 20, 10, 2, 5, 5), new Door(5003, 2, 3, 3, 1, 19, 10),
			new Door(5006, Dungeons.MAP, 3, 3, 2, 20, 21) };

	/** the door standing on a map's tile, else null */
	static Door door(int mapNO, int col, int row) {
		for (Door d : DOORS)
			if (d.mapNO == mapNO && d.col == col && d.row == row)
				return d;
		return null;
	}

	/** the teleport arrays (type 14 objects of the map files): key, map, col, row, image; 5002 in the town */
	static final int[][] RINGS = { { 5002, 1, 10, 16, 3 } };

	/** a monster of a field map: its number, map, level, name */
	public static class Monster {
		public final int id, mapNO, level;
		public final String name;

		Monster(int id, int mapNO, int level, String name) {
			this.id = id;
			this.mapNO = mapNO;
			this.level = level;
			this.name = name;
		}
	}

	/** 野兔 and 野狼 on the field map, the two targets of the town task (Tasks) */
	public static final Monster[] MONSTERS = { new Monster(1, 2, 1, "\u91ce\u5154"),
			new Monster(2, 2, 2, "\u91ce\u72fc") };

	/** the monsters met on a map; none on the town */
	public static List<Monster> monsters(int mapNO) {
		List<Monster> list = new ArrayList<Monster>();
		for (Monster m : MONSTERS)
			if (m.mapNO == mapNO)
				list.add(m);
		return list;
	}

	/** a field map: one where monsters are met */
	public static boolean isField(int mapNO) {
		return !monsters(mapNO).isEmpty();
	}

	/** a stationary NPC: key, map, tile, direction, its function bits (see Npcs); its NPC number (npcNO) is the key unless given */
	static class NpcSpot {
		final int key, mapNO, col, row, dir, kind, functions;
		final String name;
		int no;

		NpcSpot(int key, int no, int mapNO, int col, int row, int dir, int kind, String name, int functions) {
			this(key, mapNO, col, row, dir, kind, name, functions);
			this.no = no;
		}

		NpcSpot(int key, int mapNO, int col, int row, int dir, int kind, String name, int functions) {
			this.no = key;
			this.key = key;
			this.mapNO = mapNO;
			this.col = col;
			this.row = row;
			this.dir = dir;
			this.kind = kind;
			this.name = name;
			this.functions = functions;
		}
	}

	/**
	 * The town's NPCs: 1001 村长 of the client's npcdata.dat, and beside it those whose functions
	 * the other screens open (商人 and 银行家 stand one above the other, so a tap may hit both);
	 * 猎人 on the field map; 教头 and 卫兵 to fight (Pvp); 大祭司 and two 修女 for the newbie guide's task. npcdata.dat lists them all for the map info screen (Travel, order 35).
	 */
	private static final NpcSpot[] NPCS = {
			new NpcSpot(1001, 1, 14, 10, 1, 1, "\u6751\u957f", Npcs.ELDER),
			new NpcSpot(1002, 1, 17, 8, 1, 1, "\u5546\u4eba", Npcs.MERCHANT),
			new NpcSpot(1003, 1, 17, 9, 1, 1, "\u94f6\u884c\u5bb6", Npcs.BANKER),
			new NpcSpot(1004, 1, 7, 13, 1, 1, "\u795e\u5b98", Npcs.PRIEST),
			new NpcSpot(1005, 1, 13, 14, 1, 1, "\u5b88\u536b", Npcs.GUARD),
			new NpcSpot(1101, 2, 12, 8, 1, 1, "\u730e\u4eba", Npcs.TALK),
			new NpcSpot(1006, 1, 9, 6, 1, 1, "\u6559\u5934", Npcs.TALK | Pvp.CHALLENGE),
			new NpcSpot(1007, 1, 12, 6, 1, 1, "\u536b\u5175", Npcs.TALK | Pvp.GUARD_TRIAL),
			// 大祭司 (NPC number 54, whom the newbie guide points at) gives the guide's task 1_0; 修女 61 is
			// its target to talk to, 修女 60 takes it back (Tasks)
			new NpcSpot(1008, 54, 1, 6, 11, 1, 1, "\u5927\u796d\u53f8", Npcs.TALK | Npcs.TASK),
			new NpcSpot(1009, 61, 1, 16, 14, 1, 1, "\u4fee\u5973", Npcs.TALK),
			new NpcSpot(1010, 60, 1, 19, 14, 1, 1, "\u4fee\u5973", Npcs.TALK) };

	/** the NPC with this key, else null: int[] { mapNO, col, row } */
	static int[] npc(int key) {
		for (NpcSpot n : NPCS)
			if (n.key == key)
				return new int[] { n.mapNO, n.col, n.row };
		return null;
	}

	/** account that holds the players the server itself keeps on the map; a blank makes it unusable for login */
	private static final String RESIDENT = "server resident";

	private static State state;

	public static void init(State s) {
		state = s;
		if (state.getAccount(RESIDENT) == null) {
			state.addAccount(RESIDENT, Long.toHexString(Double.doubleToLongBits(Math.random())), "", "");
			Role r = new Role();
			r.account = RESIDENT;
			r.name = "\u65c5\u4eba";
			r.job = 2;
			r.hair = 1;
			r.cloth = 1;
			r.star = 0;
			r.level = 5;
			place(r);
			r.col = TOWN.startCol + 2;
			r.row = TOWN.startRow + 2;
			state.addRole(r);
		}
	}

	public static MapInfo map(int mapNO) {
		for (int i = 0; i < MAPS.length; i++)
			if (MAPS[i].mapNO == mapNO)
				return MAPS[i];
		return TOWN;
	}

	public static boolean isJob(int job) {
		for (int i = 0; i < JOBS.length; i++)
			if (JOBS[i] == job)
				return true;
		return false;
	}

	public static int nextExp(int level) {
		return level * level * 100;
	}

	public static int maxHp(Role r) {
		return 80 + r.level * 20;
	}

	public static int maxMp(Role r) {
		return 40 + r.level * 10;
	}

	/** a new role stands on the town's start tile, full hp and mp */
	public static void place(Role r) {
		r.mapNO = TOWN.mapNO;
		r.col = TOWN.startCol;
		r.row = TOWN.startRow;
		r.dir = 1;
		r.hp = maxHp(r);
		r.mp = maxMp(r);
	}

	/** the looks CreateRoleScreen previews for the cloth and hair picks 1-8 (its CLOTH and HAIR) */
	private static final int[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };
	private static final int[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };

	/** body, cloth, hair, weapon, wings, head, cap: cloth and hair as chosen when created, or as changed since (Growth) */
	static int[] parts(Role r) {
		return new int[] { 1, r.getInt("looks.cloth", CLOTH[r.cloth - 1]), r.getInt("looks.hair", HAIR[r.hair - 1]), 0, 0, 0, 0 };
	}

	/** appearance block of the role list: byte star, byte titles, byte job, byte race, byte n, n x int part */
	public static byte[] appearance(Role r) throws IOException {
		Out o = new Out();
		o.writeByte(r.star);
		o.writeByte(0);
		o.writeByte(r.job);
		o.writeByte(0);
		int[] p = parts(r);
		o.writeByte(p.length);
		for (int i = 0; i < p.length; i++)
			o.writeInt(p[i]);
		return o.bytes();
	}

	/**
	 * The actor block npc.Npc.setInfo reads: UTF name, byte kind
	 * (0 player), int npcNO, byte level, byte job, short hp, maxHp, mp, maxMp, byte status,
	 * int pk, byte reincarnation, byte evolution, UTF guild, byte n, n x int part.
	 */
	private static void writeActor(Out o, Role r) throws IOException {
		o.writeUTF(r.name);
		o.writeByte(0);
		o.writeInt(0);
		o.writeByte(r.level);
		o.writeByte(r.job);
		o.writeShort(r.hp);
		o.writeShort(maxHp(r));
		o.writeShort(r.mp);
		o.writeShort(maxMp(r));
		o.writeByte(Battle.fighting(r.key) != null ? Battle.IN_BATTLE_STATUS : 0);
		o.writeInt(r.pk);
		o.writeByte(r.reincarnation);
		o.writeByte(0);
		o.writeUTF(r.get("guild.name", ""));
		int[] p = parts(r);
		o.writeByte(p.length);
		for (int i = 0; i < p.length; i++)
			o.writeInt(p[i]);
	}

	private static void writeActor(Out o, NpcSpot n) throws IOException {
		o.writeUTF(n.name);
		o.writeByte(n.kind);
		o.writeInt(n.no);
		o.writeByte(1);
		o.writeByte(0);
		o.writeShort(100);
		o.writeShort(100);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeInt(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(7);
		o.writeInt(1);
		o.writeInt(1);
		o.writeInt(1);
		for (int i = 0; i < 4; i++)
			o.writeInt(0);
	}

	/** key, actor block, byte damageClass 0; false if the key is nobody on this map */
	private static boolean writeRecord(Out o, int mapNO, int key) throws IOException {
		for (int i = 0; i < NPCS.length; i++)
			if (NPCS[i].key == key && NPCS[i].mapNO == mapNO) {
				o.writeInt(key);
				writeActor(o, NPCS[i]);
				o.writeByte(0);
				return true;
			}
		Role r = state.getRole(key);
		if (r == null || r.mapNO != mapNO)
			return false;
		o.writeInt(key);
		writeActor(o, r);
		o.writeByte(0);
		return true;
	}

	/** answer to 190 sub 1: byte 1, int count, count x bytes16 (key, actor, byte 0) */
	public static byte[] actors(int mapNO, int[] keys) throws IOException {
		List<byte[]> records = new ArrayList<byte[]>();
		for (int i = 0; i < keys.length; i++) {
			Out rec = new Out();
			if (writeRecord(rec, mapNO, keys[i]))
				records.add(rec.bytes());
		}
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(records.size());
		for (byte[] b : records)
			o.writeByteArray(b);
		return o.bytes();
	}

	/** answer to 26: int key, actor block, byte 0; null if the key is nobody on this map */
	public static byte[] actor(int mapNO, int key) throws IOException {
		Out o = new Out();
		return writeRecord(o, mapNO, key) ? o.bytes() : null;
	}

	public static boolean isNpc(int mapNO, int key) {
		return npc(mapNO, key) != null;
	}

	/** the NPC with this key on this map, else null */
	static NpcSpot npc(int mapNO, int key) {
		for (int i = 0; i < NPCS.length; i++)
			if (NPCS[i].key == key && NPCS[i].mapNO == mapNO)
				return NPCS[i];
		return null;
	}

	/** the NPCs standing on a map */
	static List<NpcSpot> npcs(int mapNO) {
		List<NpcSpot> list = new ArrayList<NpcSpot>();
		for (NpcSpot n : NPCS)
			if (n.mapNO == mapNO)
				list.add(n);
		return list;
	}

	/**
	 * Answer to 22 for the window col..col+cols-1, row..row+rows-1: int mapNO, int objects: the
	 * objects to collect from (Npcs.objects), the gates (Travel.gates), the guilds' territory (Guild.objects) and the teleport arrays (byte 14, int key, ubyte
	 * image, ubyte col, ubyte row; the client drops its own copy of an array on a map change; the
	 * map file holds the other objects), int npcs, npcs x (int key, col, row, dir, collect). Map.createNpc
	 * names the two tile bytes row, col but hands them on swapped, so the NPC stands at
	 * col = first byte, row = second.
	 */
	public static byte[] blocks(int mapNO, int col, int row, int cols, int rows) throws IOException {
		List<NpcSpot> seen = new ArrayList<NpcSpot>();
		for (int i = 0; i < NPCS.length; i++) {
			NpcSpot n = NPCS[i];
			if (n.mapNO == mapNO && n.col >= col && n.col < col + cols && n.row >= row && n.row < row + rows)
				seen.add(n);
		}
		List<int[]> rings = new ArrayList<int[]>();
		for (int[] g : RINGS)
			if (g[1] == mapNO && g[2] >= col && g[2] < col + cols && g[3] >= row && g[3] < row + rows)
				rings.add(g);
		Out o = new Out();
		o.writeInt(mapNO);
		Out spots = new Out();
		Npcs.objects(spots, mapNO, col, row, cols, rows);
		byte[] b = spots.bytes();
		Out gates = new Out();
		int ng = Travel.gates(gates, mapNO, col, row, cols, rows);
		Out land = new Out();
		int nl = Guild.objects(land, mapNO, col, row, cols, rows);
		o.writeInt(java.nio.ByteBuffer.wrap(b).getInt() + rings.size() + ng + nl);
		o.write(b, 4, b.length - 4);
		o.write(gates.bytes());
		o.write(land.bytes());
		for (int[] g : rings) {
			o.writeByte(14);
			o.writeInt(g[0]);
			o.writeByte(g[4]);
			o.writeByte(g[2]);
			o.writeByte(g[3]);
		}
		o.writeInt(seen.size());
		for (NpcSpot n : seen) {
			o.writeInt(n.key);
			o.writeByte(n.col);
			o.writeByte(n.row);
			o.writeByte(n.dir);
			o.writeByte(0);
		}
		return o.bytes();
	}

	/** the players standing on a map: the server's residents and the roles joined on open connections */
	private static List<Role> players(int mapNO, GameSession except) {
		List<Role> list = new ArrayList<Role>();
		for (Role r : state.getRolesOnMap(mapNO))
			if (r.account.equals(RESIDENT))
				list.add(r);
		for (GameSession s : GameServer.getOnline()) {
			Role r = s.getJoinedRole();
			if (s != except && r != null && r.mapNO == mapNO && !list.contains(r))
				list.add(r);
		}
		return list;
	}

	/** 23 for another actor: int key, ubyte col, ubyte row, byte dir, byte areaType, byte indulge 0 */
	private static byte[] standing(Role r) throws IOException {
		Out o = new Out();
		o.writeInt(r.key);
		o.writeByte(r.col);
		o.writeByte(r.row);
		o.writeByte(r.dir);
		o.writeByte(map(r.mapNO).areaType);
		o.writeByte(0);
		return o.bytes();
	}

	/** after the player's own 23: the others on the map to it, it to the others */
	public static void join(GameSession s) throws IOException {
		Role me = s.getJoinedRole();
		for (Role r : players(me.mapNO, s))
			if (r != me)
				s.getLink().send(23, standing(r));
		byte[] mine = standing(me);
		for (GameSession o : others(s, me.mapNO))
			send(o, 23, mine);
	}

	/** the connection closed: the others see the player leave (24: int key) */
	public static void leave(GameSession s) {
		Role me = s.getJoinedRole();
		Out o = new Out();
		try {
			o.writeInt(me.key);
		} catch (IOException e) {
		}
		for (GameSession g : others(s, me.mapNO))
			send(g, 24, o.bytes());
	}

	/**
	 * One step (25 dir: 1 down, 2 left, 3 right, 4 up) inside the walkable part of the map; the
	 * new tile is kept and the others get 25: int key, ubyte col, ubyte row, byte dir,
	 * byte areaType, byte 0. The player gets it too: the hang-up's auto-walk goes on from the
	 * tile the server has (RoleManage.MoveData, AutoWalk.setCompareRowCol).
	 */
	public static void step(GameSession s, Role r, int dir) throws IOException {
		MapInfo m = map(r.mapNO);
		int col = r.col, row = r.row;
		switch (dir) {
		case 1: row++; break;
		case 2: col--; break;
		case 3: col++; break;
		case 4: row--; break;
		default: return;
		}
		if (col < 1 || row < 1 || col > m.cols - 2 || row > m.rows - 2) {
			GameServer.log(s.getLink().getName() + " step " + dir + " off the walkable map at " + r.col + "," + r.row);
			return;
		}
		r.col = col;
		r.row = row;
		r.dir = dir;
		state.save();
		Out o = new Out();
		o.writeInt(r.key);
		o.writeByte(col);
		o.writeByte(row);
		o.writeByte(dir);
		o.writeByte(m.areaType);
		o.writeByte(0);
		for (GameSession g : others(s, r.mapNO))
			send(g, 25, o.bytes());
		send(s, 25, o.bytes());
		Travel.stepped(s, r);
	}

	private static List<GameSession> others(GameSession s, int mapNO) {
		List<GameSession> list = new ArrayList<GameSession>();
		for (GameSession g : GameServer.getOnline()) {
			Role r = g.getJoinedRole();
			if (g != s && r != null && r.mapNO == mapNO)
				list.add(g);
		}
		return list;
	}

	private static void send(GameSession g, int command, byte[] payload) {
		try {
			g.getLink().send(command, payload);
		} catch (IOException e) {
			GameServer.log(g.getLink().getName() + " " + e);
		}
	}
}
