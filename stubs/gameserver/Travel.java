/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Travel between maps: doors, return to town, the map's
 * teleport point, the map info screen's teleports, the teleport array, the random teleport
 * scroll, the world map's area info, the buff list and the double experience, the hang-up and
 * the offline battle. A map change tells the client 27 (or 76, which logs the role out first)
 * and keeps the new map and tile in State; the client then loads the map and asks for its own
 * actor again (23, GameSession.changeMap). Per role it keeps, in Role.data: travel.areas (areas
 * the role has stood on: the teleport array opens them), travel.hangup / travel.hangupSince
 * (hang-up time left, running since; the special shop's membership cards add to it),
 * travel.offline (end of the offline-battle permission), buff.* (buffs: a new role has none, the
 * items of BUFFS give them when used).
 *
 * Gates (传送门) take a role away after a few seconds in status 12 (传送), which order 29 asks.
 *
 * Order 56 (use an item) is the bag's (Bag); this area takes it only for the random teleport
 * scroll (type 25, id 74) and the items of BUFFS, so it stands before Bag in GameSession.AREAS.
 * Teleports that leave the area cost one 时空水晶 (type 25, id 75) from the bag; nothing here
 * gives crystals yet.
 *
 * Battles: the hang-up's auto-walk only walks (order 25, World.step) and the offline battle
 * only keeps its permission and start; meeting monsters on the way is the battle area's. The
 * battle multiplies the experience it gives by the double experience (expMultiple) and tells the
 * time left at its end (doubleLeft, 142).
 */
package gameserver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Travel implements GameSession.Area {
	/** item kinds: the random teleport scroll, the crystal teleports cost */
	static final int SCROLL_TYPE = 25, SCROLL_ID = 74, CRYSTAL_ID = 75;
	/** hang-up time a role has (ms, setting gameserver.hangup); once used up the client offers membership (AutoRequest) */
	static final long HANGUP_MS = Long.getLong("gameserver.hangup", 60000);
	/** the offline-battle permission cards: name, type, id, icon, level, price in gems, ms of permission */
	static final String[] CARD_NAMES = { "\u79bb\u7ebf\u6302\u673a\u65e5\u5361", "\u79bb\u7ebf\u6302\u673a\u6708\u5361" };
	static final int[][] CARDS = { { 25, 76, 463, 1, 20 }, { 25, 81, 463, 1, 300 } };
	static final long[] CARD_MS = { 86400000L, 30 * 86400000L };
	/**
	 * the items that give a buff when used (order 56): type, id, category and type of BuffData,
	 * value, minutes it lasts. Essence (category 0, 生命精华 1, 魔力精华 2): the value is the
	 * amount added, it has no end; potions (2): the type names the potion; food (1): the value is
	 * the food's id; double experience (3): the value is the multiple of the experience battles give.
	 */
	static final int[][] BUFFS = { { 33, 1, 0, 1, 500, 0 }, { 33, 2, 0, 2, 300, 0 }, { 25, 133, 2, 3, 1, 30 },
			{ 25, 108, 2, 4, 1, 30 }, { 2, 1, 1, 1, 1, 30 }, { 25, 4, 3, 2, 2, 60 } };
	/** the membership cards of the special shop (SpecialShopScreen 6 and 7): type, id, days of hang-up time each */
	static final int[][] MEMBERSHIP = { { 25, 63, 1 }, { 25, 64, 30 } };

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 206: home(s); return true;
		case 176: point(s, f); return true;
		case 231: areaInfo(s); return true;
		case 35: mapInfo(s, f); return true;
		case 244: ring(s, f); return true;
		case 56: return scroll(s, f);
		case 55: buffs(s, f); return true;
		case 234: doubleTime(s); return true;
		case 146: hangup(s, f); return true;
		case 205: offline(s, f); return true;
		default: return false;
		}
	}

	/** after a step (order 25): a step onto a door's tile takes the role through it */
	static void stepped(GameSession s, Role r) throws IOException {
		World.Door d = World.door(r.mapNO, r.col, r.row);
		if (d != null)
			moveTo(s, 27, d.toMap, d.toCol, d.toRow);
	}

	/**
	 * Puts the role on map mapNO at col, row and tells the client: command 27 (a door, a
	 * teleport) or 76 (the role logs out first): byte mapType 0, int mapNO, ubyte cols,
	 * ubyte rows, byte cellType, ubyte 0, ubyte 0 (no dungeon entrance). The map's area is
	 * open to the role's teleport array from then on.
	 */
	static void moveTo(GameSession s, int command, int mapNO, int col, int row) throws IOException {
		Role r = s.getRole();
		World.MapInfo m = World.map(mapNO);
		s.changeMap();
		r.mapNO = m.mapNO;
		r.col = col;
		r.row = row;
		if (!areas(r).contains(String.valueOf(m.areaType)))
			r.data.put("travel.areas", r.get("travel.areas", String.valueOf(World.TOWN.areaType)) + "," + m.areaType);
		GameServer.state.save();
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(m.mapNO);
		o.writeByte(m.cols);
		o.writeByte(m.rows);
		o.writeByte(m.cellType);
		o.writeByte(0);
		o.writeByte(0);
		s.getLink().send(command, o);
		GameServer.log(s.getLink().getName() + " " + r.name + " to map " + m.mapNO + " at " + col + "," + row);
	}

	/** the areas the role has stood on (the town's from the start) */
	static List<String> areas(Role r) {
		return Arrays.asList(r.get("travel.areas", String.valueOf(World.TOWN.areaType)).split(","));
	}

	/**
	 * -50 (206) 登出回城: () -> 76, the role logs out and stands on the town's start tile; no
	 * answer of its own. In the town already it goes to the start tile the same way.
	 */
	private void home(GameSession s) throws IOException {
		moveTo(s, 76, World.TOWN.mapNO, World.TOWN.startCol, World.TOWN.startRow);
	}

	/** function bit 3 of a map object's function ring (order 92, Npcs): 传送 (ItemFunctionLab.ChuanSong) */
	static final int TELEPORT = 1 << 3;

	/**
	 * The teleport gates (传送门, map object type 8, Map.DENGLU): key, map, tile, where it leads.
	 * They stand in answer 22 (gates, World.blocks) drawn with the teleport ring's image (3).
	 * Standing beside one and facing it the client asks its ring (92): 传送, which -80 answers.
	 */
	static final World.Door[] GATES = { new World.Door(5004, 1, 10, 4, 2, 10, 10) };

	/** the object number of mapObject.data a gate is drawn with */
	static final int GATE_IMAGE = 3;

	/** ms a gate's teleport takes (the role shows 传送, status 12) */
	static final long GATE_MS = 4000;

	/** keys of the roles a gate is sending away now (status 12, asked with 29) */
	static final java.util.Set<Integer> TELEPORTING = java.util.Collections.synchronizedSet(new java.util.HashSet<Integer>());

	/** the door or gate with this key on the map, else null */
	static World.Door door(int mapNO, int key) {
		for (World.Door x : World.DOORS)
			if (x.key == key && x.mapNO == mapNO)
				return x;
		for (World.Door x : GATES)
			if (x.key == key && x.mapNO == mapNO)
				return x;
		return null;
	}

	/** the gates of the map in the window, as answer 22 lists them: byte 8, int key, ubyte image, ubyte col, ubyte row */
	static int gates(Out o, int mapNO, int col, int row, int cols, int rows) throws IOException {
		int n = 0;
		for (World.Door g : GATES)
			if (g.mapNO == mapNO && g.col >= col && g.col < col + cols && g.row >= row && g.row < row + rows) {
				o.writeByte(8);
				o.writeInt(g.key);
				o.writeByte(GATE_IMAGE);
				o.writeByte(g.col);
				o.writeByte(g.row);
				n++;
			}
		return n;
	}

	static boolean isDoor(int mapNO, int key) {
		return door(mapNO, key) != null;
	}

	/**
	 * -80 (176) a map object's teleport function (a door's or a gate's ring offers it): int key
	 * -> 176 byte 1 (传送正在启动), then 29 {int key, byte 12}: the role shows 传送 for GATE_MS
	 * (asked with 29 meanwhile, Npcs.status), then 29 {key, 0} and 27 to where it leads;
	 * byte 0 for a key that is no door or gate here.
	 */
	private void point(final GameSession s, Frame f) throws IOException {
		final Role r = s.getRole();
		final World.Door d = door(r.mapNO, f.readInt());
		s.getLink().send(176, new byte[] { (byte) (d == null ? 0 : 1) });
		if (d == null || !TELEPORTING.add(r.key))
			return;
		status(s, r.key, 12);
		GameServer.timer.schedule(new Runnable() {
			public void run() {
				try {
					TELEPORTING.remove(r.key);
					if (s.getRole() == r && r.mapNO == d.mapNO) {
						status(s, r.key, 0);
						moveTo(s, 27, d.toMap, d.toCol, d.toRow);
					}
				} catch (IOException e) {
					GameServer.log(s.getLink().getName() + " gate: " + e);
				}
			}
		}, GATE_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** 29 pushed: int key, byte status of the role (StatusManage: 12 传送, 0 none) */
	private static void status(GameSession s, int key, int status) throws IOException {
		Out o = new Out();
		o.writeInt(key);
		o.writeByte(status);
		s.getLink().send(29, o);
	}

	/** -25 (231) the area's details: () -> byte 0 (no guild holds the area) */
	private void areaInfo(GameSession s) throws IOException {
		s.getLink().send(231, new byte[] { 0 });
	}

	/**
	 * 35 the map info screen. Sub 0: () -> byte 0, int n, n x (int key, byte area, short col,
	 * short row, byte item type, byte item id): the gathering places (Npcs.SPOTS). Sub 1
	 * (a gathering place) and sub 2 (an NPC): int key -> byte sub, byte 0 done (then 27 to the
	 * tile below it) or 1 no 时空水晶 (the client offers the mall). A teleport inside the role's
	 * own area is free; one to another area takes a 时空水晶 from the bag, as the screen says.
	 */
	private void mapInfo(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Role r = s.getRole();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeInt(Npcs.SPOTS.length);
			for (Npcs.Spot p : Npcs.SPOTS) {
				o.writeInt(p.key);
				o.writeByte(World.map(p.mapNO).areaType);
				o.writeShort(p.col);
				o.writeShort(p.row);
				o.writeByte(p.type);
				o.writeByte(p.id);
			}
			s.getLink().send(35, o);
			return;
		}
		int key = f.readInt();
		int[] to = null;
		if (sub == 1) {
			for (Npcs.Spot p : Npcs.SPOTS)
				if (p.key == key)
					to = new int[] { p.mapNO, p.col, p.row };
		} else
			to = World.npc(key);
		if (to == null) {
			GameServer.log(s.getLink().getName() + " 35 sub " + sub + ": no place " + key);
			return;
		}
		boolean free = World.map(to[0]).areaType == World.map(r.mapNO).areaType;
		boolean paid = free || Bag.remove(r, SCROLL_TYPE, CRYSTAL_ID, 1);
		o.writeByte(paid ? 0 : 1);
		s.getLink().send(35, o);
		if (paid)
			moveTo(s, 27, to[0], to[1], to[2] + 1);
	}

	/** the teleport array's places: area, map, col, row, lowest level, highest level, price in gold */
	static final int[][] PLACES = { { 49, 1, 10, 10, 1, 100, 0 }, { 1, 2, 24, 20, 1, 100, 0 } };

	/**
	 * -12 (244) the teleport array. Sub 0: int ring -> byte 0, byte 0, byte n, n x open area,
	 * byte places, places x (UTF name, byte area, int col, int row, byte minLevel, byte maxLevel,
	 * int price). Sub 1: int ring, byte area -> byte 1, byte 0 (then 27 there), 1 no such array
	 * on this map, 3 too far from it, 5 too little gold, 6 no such area or not open. An area is
	 * open once the role has stood on it.
	 */
	private void ring(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		int key = f.readInt();
		Role r = s.getRole();
		int[] ring = null;
		for (int[] x : World.RINGS)
			if (x[0] == key && x[1] == r.mapNO)
				ring = x;
		Out o = new Out();
		o.writeByte(sub);
		if (ring == null) {
			o.writeByte(1);
		} else if (Math.abs(ring[2] - r.col) > 1 || Math.abs(ring[3] - r.row) > 1) {
			o.writeByte(3);
		} else if (sub == 0) {
			o.writeByte(0);
			List<String> open = areas(r);
			o.writeByte(open.size());
			for (String a : open)
				o.writeByte(Integer.parseInt(a));
			o.writeByte(PLACES.length);
			for (int[] p : PLACES) {
				o.writeUTF(World.map(p[1]).areaName);
				o.writeByte(p[0]);
				o.writeInt(p[2]);
				o.writeInt(p[3]);
				o.writeByte(p[4]);
				o.writeByte(p[5]);
				o.writeInt(p[6]);
			}
		} else {
			int area = f.readByte();
			int[] to = null;
			for (int[] p : PLACES)
				if (p[0] == area && areas(r).contains(String.valueOf(area)))
					to = p;
			int result = to == null ? 6 : r.gold < to[6] ? 5 : 0;
			o.writeByte(result);
			s.getLink().send(244, o);
			if (result == 0) {
				r.gold -= to[6];
				moveTo(s, 27, to[1], to[2], to[3]);
			}
			return;
		}
		s.getLink().send(244, o);
	}

	/**
	 * 56 for the random teleport scroll: int item code, int role code -> byte 0, byte 25, byte 74
	 * (used: one scroll less, then 27 to a random tile of the role's map that is no door), 3 no
	 * such item in the bag (the client looks it up again). An item of BUFFS gives its buff (see
	 * buff). Any other item is the bag's.
	 */
	private boolean scroll(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		f.mark(8);
		int code = f.readInt();
		Bag.Item item = null;
		for (Bag.Item i : Bag.items(r))
			if (i.code == code)
				item = i;
		for (int[] b : BUFFS)
			if (item != null && item.type == b[0] && item.id == b[1]) {
				buff(s, r, item, b);
				return true;
			}
		if (item != null && (item.type != SCROLL_TYPE || item.id != SCROLL_ID)) {
			f.reset();
			return false;
		}
		if (item == null || !Bag.remove(r, SCROLL_TYPE, SCROLL_ID, 1)) {
			s.getLink().send(56, new byte[] { 3 });
			return true;
		}
		s.getLink().send(56, new byte[] { 0, SCROLL_TYPE, SCROLL_ID });
		World.MapInfo m = World.map(r.mapNO);
		int col, row;
		do {
			col = 1 + (int) (Math.random() * (m.cols - 2));
			row = 1 + (int) (Math.random() * (m.rows - 2));
		} while (World.door(m.mapNO, col, row) != null);
		moveTo(s, 27, m.mapNO, col, row);
		return true;
	}

	/**
	 * 56 for an item of BUFFS: one less in the bag, the role gets its buff -> byte 0, then the
	 * item's type and what the client reads after it: 33 (essence) nothing; 25 byte id; 2 (food)
	 * byte 0, byte level, short hp, short maxHp, short mp, short maxMp, byte count left.
	 */
	private static void buff(GameSession s, Role r, Bag.Item item, int[] b) throws IOException {
		if (b[2] == 0)
			r.data.put("buff.0." + b[3], String.valueOf(r.getInt("buff.0." + b[3], 0) + b[4]));
		else
			addBuff(r, b[2], b[3], b[4], b[5] * 60000L);
		List<Bag.Item> list = Bag.items(r);
		Bag.Item i = Bag.find(list, item.code);
		if (--i.count == 0)
			list.remove(i);
		Bag.store(r, list);
		if (item.type == 2) {
			Bag.used(s, r, 2, i.count);
			return;
		}
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(item.type);
		if (item.type == 25)
			o.writeByte(item.id);
		s.getLink().send(56, o);
	}

	/** a buff the role gets (an item used, ...): category and type of BuffData, value, for ms more than it has left */
	public static void addBuff(Role r, int category, int type, int value, long ms) {
		String key = "buff." + category + "." + type;
		r.data.put(key, value + ":" + (System.currentTimeMillis() + buffLeft(r, key) + ms));
		GameServer.state.save();
	}

	/** ms left of a buff, 0 when it has run out or the role has none */
	static long buffLeft(Role r, String key) {
		String v = r.data.get(key);
		return v == null ? 0 : Math.max(0, Long.parseLong(v.split(":")[1]) - System.currentTimeMillis());
	}

	/**
	 * 55 the buff list, asked with each sub: 0 -> byte 0, int 生命精华 left, int 魔力精华 left;
	 * 1 -> byte 1, byte n, n x (byte potion, long ms); 2 -> byte 2, byte experience multiple,
	 * long ms; 3 -> byte 3, byte n, n x (byte food, long ms). Buffs are kept as buff.category.type
	 * = value:end (essence: buff.0.1 and buff.0.2 = amount left); a new role has none.
	 */
	private void buffs(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Role r = s.getRole();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeInt(r.getInt("buff.0.1", 0));
			o.writeInt(r.getInt("buff.0.2", 0));
		} else if (sub == 2) {
			String best = doubleBuff(r);
			o.writeByte(best == null ? 0 : Integer.parseInt(r.data.get(best).split(":")[0]));
			o.writeLong(best == null ? 0 : buffLeft(r, best));
		} else if (sub == 1 || sub == 3) {
			int category = sub == 1 ? 2 : 1;
			Out list = new Out();
			int n = 0;
			for (String k : r.data.keySet())
				if (k.startsWith("buff." + category + ".") && buffLeft(r, k) > 0) {
					String[] v = r.data.get(k).split(":");
					list.writeByte(sub == 1 ? Integer.parseInt(k.substring(7)) : Integer.parseInt(v[0]));
					list.writeLong(buffLeft(r, k));
					n++;
				}
			o.writeByte(n);
			o.write(list.bytes());
		} else
			return;
		s.getLink().send(55, o);
	}

	/** the key of the double-experience buff (category 3) the role has now, else null */
	static String doubleBuff(Role r) {
		String best = null;
		for (String k : r.data.keySet())
			if (k.startsWith("buff.3.") && buffLeft(r, k) > 0)
				best = k;
		return best;
	}

	/** ms of double experience the role has left (0 none) */
	public static long doubleLeft(Role r) {
		String k = doubleBuff(r);
		return k == null ? 0 : buffLeft(r, k);
	}

	/** the multiple of the experience a battle gives the role: its double experience's, else 1 */
	public static int expMultiple(Role r) {
		String k = doubleBuff(r);
		return k == null ? 1 : Integer.parseInt(r.data.get(k).split(":")[0]);
	}

	/** -22 (234) the double experience, asked on joining the map: () -> long ms left (0 none) */
	private void doubleTime(GameSession s) throws IOException {
		Out o = new Out();
		o.writeLong(doubleLeft(s.getRole()));
		s.getLink().send(234, o);
	}

	/** days of hang-up time one membership card of this kind gives, 0 for another kind */
	static int membershipDays(int type, int id) {
		for (int[] m : MEMBERSHIP)
			if (m[0] == type && m[1] == id)
				return m[2];
		return 0;
	}

	/** count membership cards bought: their days are added to the role's hang-up time */
	static void addHangup(Role r, int type, int id, int count) {
		long left = hangupLeft(r) + count * membershipDays(type, id) * 86400000L;
		if (r.data.containsKey("travel.hangupSince"))
			r.data.put("travel.hangupSince", String.valueOf(System.currentTimeMillis()));
		r.data.put("travel.hangup", String.valueOf(left));
		GameServer.state.save();
	}

	/** hang-up time the role has left (ms), counting a hang-up running now */
	static long hangupLeft(Role r) {
		long left = Long.parseLong(r.get("travel.hangup", String.valueOf(HANGUP_MS)));
		long since = Long.parseLong(r.get("travel.hangupSince", "0"));
		return Math.max(0, since > 0 ? left - (System.currentTimeMillis() - since) : left);
	}

	/**
	 * -110 (146) the hang-up. Sub 0 start: -> byte 0, byte 0, long ms left (running); byte 0,
	 * byte 1 no time left (the client offers to buy more); byte 0, byte 2 not on a field map.
	 * Sub 1 stop: -> byte 1 (the time used is kept).
	 */
	private void hangup(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Role r = s.getRole();
		long left = hangupLeft(r);
		Out o = new Out();
		o.writeByte(sub == 0 ? 0 : 1);
		if (sub == 0) {
			if (!World.isField(r.mapNO)) {
				o.writeByte(2);
			} else if (left <= 0) {
				o.writeByte(1);
			} else {
				o.writeByte(0);
				o.writeLong(left);
				if (!r.data.containsKey("travel.hangupSince")) {
					r.data.put("travel.hangupSince", String.valueOf(System.currentTimeMillis()));
					GameServer.state.save();
				}
			}
		} else if (r.data.remove("travel.hangupSince") != null) {
			r.data.put("travel.hangup", String.valueOf(left));
			GameServer.state.save();
		}
		s.getLink().send(146, o);
	}

	/** ms of offline-battle permission the role has left */
	static long offlineLeft(Role r) {
		return Math.max(0, Long.parseLong(r.get("travel.offline", "0")) - System.currentTimeMillis());
	}

	/**
	 * -51 (205) the offline battle. Sub 0: -> byte 0, 2 x card (UTF name, byte type, ubyte id,
	 * int icon, ubyte level, int price in gems), long ms of permission left. Sub 1: byte card ->
	 * byte 1, byte 0, long ms left (bought with the role's gems) or byte 1 too few gems. Sub 2:
	 * -> byte 2, byte 1 no permission; byte 2, byte 0 and the server closes the connection: the
	 * role battles offline from then on (travel.offlineSince).
	 */
	private void offline(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Role r = s.getRole();
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			for (int i = 0; i < CARDS.length; i++) {
				o.writeUTF(CARD_NAMES[i]);
				o.writeByte(CARDS[i][0]);
				o.writeByte(CARDS[i][1]);
				o.writeInt(CARDS[i][2]);
				o.writeByte(CARDS[i][3]);
				o.writeInt(CARDS[i][4]);
			}
			o.writeLong(offlineLeft(r));
		} else if (sub == 1) {
			int card = f.readByte();
			if (card < 0 || card >= CARDS.length || r.gems < CARDS[card][4]) {
				o.writeByte(1);
			} else {
				r.gems -= CARDS[card][4];
				long left = offlineLeft(r) + CARD_MS[card];
				r.data.put("travel.offline", String.valueOf(System.currentTimeMillis() + left));
				GameServer.state.save();
				o.writeByte(0);
				o.writeLong(left);
			}
		} else if (sub == 2) {
			boolean may = offlineLeft(r) > 0;
			o.writeByte(may ? 0 : 1);
			s.getLink().send(205, o);
			if (may) {
				r.data.put("travel.offlineSince", String.valueOf(System.currentTimeMillis()));
				GameServer.state.save();
				s.getLink().close();
			}
			return;
		} else
			return;
		s.getLink().send(205, o);
	}
}
