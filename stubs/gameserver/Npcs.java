/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The NPCs' side of the server: which functions each NPC of the town offers in its ring (bits
 * as NpcFunctionList reads them), what it says, recovering HP/MP for money, the revive point,
 * the map's objects to collect from (a mine, and a plant that grows before it gives), and the
 * quest marks over the NPCs. The task steps themselves (accept, count, hand in) are Tasks'.
 */
package gameserver;

import java.io.IOException;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Npcs implements GameSession.Area {
	/** function bits (NpcFunctionLab.getconnect): 0 talk, 1 skill shop, 2 priest, 3 shop, 5 exchange, 6 bank, 9 recover */
	static final int TALK = 1, SKILL_SHOP = 1 << 1, PRIEST_FN = 1 << 2, SHOP = 1 << 3, EXCHANGE = 1 << 5,
			BANK = 1 << 6, RECOVER = 1 << 9;
	/** 17 makes talk ask to bind the revive point first; 21 tasks, 25 special shop, 26 reshape, 27 daily tasks, 28 reincarnation, 29 tower */
	/** 11 private chat, offered by another player */
	static final int PRIVATE_CHAT = 1 << 11;
	static final int REVIVE = 1 << 17, TASK = 1 << 21, SPECIAL_SHOP = 1 << 25, RESHAPE = 1 << 26,
			DAILY = 1 << 27, REINCARNATION = 1 << 28, TOWER = 1 << 29;

	/** 村长: talk, recover, tasks, daily tasks */
	static final int ELDER = TALK | RECOVER | TASK | DAILY;
	/** 商人: shop, skill shop, special shop */
	static final int MERCHANT = TALK | SHOP | SKILL_SHOP | SPECIAL_SHOP;
	/** 银行家: bank, exchange */
	static final int BANKER = TALK | BANK | EXCHANGE;
	/** 神官: tower, reincarnation, reshape, priest */
	static final int PRIEST = TALK | TOWER | REINCARNATION | RESHAPE | PRIEST_FN;
	/** 守卫: talk, binding the revive point first */
	static final int GUARD = TALK | REVIVE;

	/** what each NPC says when talked to (order -123), by key from 1001 on */
	private static final String[] LINES = { "\u6b22\u8fce\u6765\u5230\u592a\u9633\u57ce\u3002",
			"\u770b\u770b\u6211\u7684\u8d27\u5427\uff0c\u90fd\u662f\u597d\u4e1c\u897f\u3002",
			"\u94b1\u653e\u5728\u6211\u8fd9\u91cc\u6700\u5b89\u5168\u3002", "\u613f\u795e\u4fdd\u4f51\u4f60\u3002",
			"\u6211\u5b88\u7740\u57ce\u91cc\u7684\u590d\u6d3b\u70b9\u3002" };

	/** gold a recovery costs: a fee for each of HP and MP, and one gold for each point restored */
	static final int RECOVER_FEE = 10;

	/** a map object to collect from: key, map, object number (mapObject.data), tile, item given (type, id), ms until it gives again */
	static class Spot {
		final int key, mapNO, no, col, row, type, id;
		final long regrow;

		Spot(int key, int mapNO, int no, int col, int row, int type, int id, long regrow) {
			this.key = key;
			this.mapNO = mapNO;
			this.no = no;
			this.col = col;
			this.row = row;
			this.type = type;
			this.id = id;
			this.regrow = regrow;
		}
	}

	/** Map.CAIJI, the object kind to collect from; bit 1 of its functions is 采集 (ItemFunctionLab) */
	private static final int CAIJI = 4, COLLECT = 1 << 1;
	/**
	 * 铁矿 in the town (two more on the field map, which the map info screen lists too): gives one 铁矿石 (the collection task's item), then again after 5 s. Its key
	 * is no row, col and object number run together, as the client keys the map file's objects.
	 */
	static final Spot[] SPOTS = { new Spot(900001, 1, 6, 8, 7, Tasks.ORE_TYPE, Tasks.ORE_ID, 5000),
			new Spot(900002, 2, 6, 30, 20, Tasks.ORE_TYPE, Tasks.ORE_ID, 5000),
			new Spot(900003, 2, 6, 40, 30, Tasks.ORE_TYPE, Tasks.ORE_ID, 5000) };

	/** Map.ZHIWU, a plant: it grows for its regrow time (from the server's start, and after each harvest) before it gives */
	private static final int ZHIWU = 7;
	/** 草药 in the town (object 7 of mapObject.data), a plant: one 草药 (type 3 id 2) each 30 s */
	static final Spot[] PLANTS = { new Spot(900004, 1, 7, 6, 7, 3, 2, 30000) };
	private static final String HERB = "\u8349\u836f";

	static Spot spot(int mapNO, int key) {
		for (Spot p : SPOTS)
			if (p.key == key && p.mapNO == mapNO)
				return p;
		for (Spot p : PLANTS)
			if (p.key == key && p.mapNO == mapNO)
				return p;
		return null;
	}

	static boolean isPlant(Spot p) {
		return java.util.Arrays.asList(PLANTS).contains(p);
	}

	/**
	 * The objects part of answer 22 for the window col..col+cols-1, row..row+rows-1: int n,
	 * n x (byte type 4, int key, byte no, byte col, byte row, byte col, byte row touched, byte 0);
	 * a plant: byte type 7, int key, byte no, byte col, byte row, byte col, byte row touched,
	 * UTF owner "", long ms until it is ripe, UTF name, byte level 1.
	 */
	static void objects(Out o, int mapNO, int col, int row, int cols, int rows) throws IOException {
		List<Spot> seen = new java.util.ArrayList<Spot>();
		for (Spot p : SPOTS)
			if (p.mapNO == mapNO && p.col >= col && p.col < col + cols && p.row >= row && p.row < row + rows)
				seen.add(p);
		for (Spot p : PLANTS)
			if (p.mapNO == mapNO && p.col >= col && p.col < col + cols && p.row >= row && p.row < row + rows)
				seen.add(p);
		o.writeInt(seen.size());
		for (Spot p : seen) {
			o.writeByte(isPlant(p) ? ZHIWU : CAIJI);
			o.writeInt(p.key);
			o.writeByte(p.no);
			o.writeByte(p.col);
			o.writeByte(p.row);
			o.writeByte(p.col);
			o.writeByte(p.row);
			if (isPlant(p)) {
				o.writeUTF("");
				o.writeLong(Math.max(0, ready(p) - System.currentTimeMillis()));
				o.writeUTF(HERB);
				o.writeByte(1);
			} else
				o.writeByte(0);
		}
	}

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 20: direction(s, f); return true;
		case 28: functions(s, f); return true;
		case 29: status(s, f); return true;
		case 92: objectFunctions(s, f); return true;
		case 93: collect(s, f); return true;
		case 133: talk(s, f); return true;
		case 164: recoverPrice(s, f); return true;
		case 165: recover(s, f); return true;
		case 173: return true;
		case 217: bindRevive(s, f); return true;
		default: return false;
		}
	}

	/**
	 * -123 (133): int key (talk, or the task function) -> the task 村长 has for the role (see
	 * Tasks.offer), else 133: int key, byte n, n x UTF line the NPC says
	 */
	private static void talk(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		World.NpcSpot n = World.npc(s.getRole().mapNO, key);
		if (n == null || Tasks.offer(s, key))
			return;
		Out o = new Out();
		o.writeInt(key);
		o.writeByte(1);
		o.writeUTF(key - 1001 >= 0 && key - 1001 < LINES.length ? LINES[key - 1001] : "");
		s.getLink().send(133, o);
	}

	/** -39 (217): int key of an NPC that keeps a revive point -> byte 0 bound; the role's point is kept in Role.data npcs.revive (map,col,row) */
	private static void bindRevive(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		World.NpcSpot n = World.npc(r.mapNO, f.readInt());
		if (n == null || (n.functions & REVIVE) == 0) {
			s.getLink().send(217, new byte[] { 1 });
			return;
		}
		r.data.put("npcs.revive", n.mapNO + "," + n.col + "," + (n.row + 1));
		GameServer.state.save();
		s.getLink().send(217, new byte[] { 0 });
	}

	/** the gold recovering HP and MP costs the role now */
	private static int[] prices(Role r) {
		return new int[] { RECOVER_FEE + World.maxHp(r) - r.hp, RECOVER_FEE + World.maxMp(r) - r.mp };
	}

	/**
	 * -92 (164): int key -> short hp, short maxHp, short price, short mp, short maxMp, short price,
	 * int gold of the role
	 */
	private static void recoverPrice(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		f.readInt();
		int[] p = prices(r);
		Out o = new Out();
		o.writeShort(r.hp);
		o.writeShort(World.maxHp(r));
		o.writeShort(p[0]);
		o.writeShort(r.mp);
		o.writeShort(World.maxMp(r));
		o.writeShort(p[1]);
		o.writeInt(r.gold);
		s.getLink().send(164, o);
	}

	/**
	 * -91 (165): int key of an NPC that recovers -> UTF result, short hp restored, short mp restored
	 * (-1 each when the role's gold does not pay both), UTF ""; the price is taken from Role.gold.
	 * The client closes with -83 (173), which needs no answer.
	 */
	private static void recover(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		World.NpcSpot n = World.npc(r.mapNO, f.readInt());
		int[] p = prices(r);
		Out o = new Out();
		if (n == null || (n.functions & RECOVER) == 0 || r.gold < p[0] + p[1]) {
			o.writeUTF("\u91d1\u94b1\u4e0d\u8db3");
			o.writeShort(-1);
			o.writeShort(-1);
		} else {
			o.writeUTF("\u6062\u590d\u5b8c\u6bd5");
			o.writeShort(World.maxHp(r) - r.hp);
			o.writeShort(World.maxMp(r) - r.mp);
			r.gold -= p[0] + p[1];
			r.hp = World.maxHp(r);
			r.mp = World.maxMp(r);
			GameServer.state.save();
		}
		o.writeUTF("");
		s.getLink().send(165, o);
	}

	/** when the object gives again (ms), kept for the whole server in State.data npcs.ready.KEY; a plant grows first */
	private static long ready(Spot p) {
		String v = GameServer.state.data.get("npcs.ready." + p.key);
		if (v == null && isPlant(p)) {
			v = String.valueOf(System.currentTimeMillis() + p.regrow);
			GameServer.state.data.put("npcs.ready." + p.key, v);
			GameServer.state.save();
		}
		return v == null ? 0 : Long.parseLong(v);
	}

	/**
	 * 92: int key of a map object (the role stands beside it) -> int function bits: 采集 while it
	 * has something to give, 0 while it grows again (the client says the collection failed, or
	 * for a plant 植物尚未成熟); 传送 for a door or gate (Travel)
	 */
	private static void objectFunctions(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Spot p = spot(s.getRole().mapNO, key);
		Out o = new Out();
		o.writeInt(p != null && System.currentTimeMillis() >= ready(p) ? COLLECT
				: Travel.isDoor(s.getRole().mapNO, key) ? Travel.TELEPORT : Guild.functions(s.getRole(), key));
		s.getLink().send(92, o);
	}

	/**
	 * 93: int key -> byte 0, UTF item, byte count, int icon, int exp 0, byte grade: the item is in
	 * the bag and the object grows again; byte 1 (nothing to collect now, or no room in the bag). The
	 * guilds' crops are Guild's (harvest).
	 */
	private static void collect(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int key = f.readInt();
		Spot p = spot(r.mapNO, key);
		if (p == null && Guild.harvest(s, r, key))
			return;
		if (p == null || System.currentTimeMillis() < ready(p) || !Bag.add(r, p.type, p.id, 1)) {
			s.getLink().send(93, new byte[] { 1 });
			return;
		}
		GameServer.state.data.put("npcs.ready." + p.key, String.valueOf(System.currentTimeMillis() + p.regrow));
		GameServer.state.save();
		Bag.Kind k = Bag.kind(p.type, p.id);
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(1);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeInt(0);
		o.writeByte(k == null ? 0 : k.grade);
		s.getLink().send(93, o);
		GameServer.log(s.getLink().getName() + " " + r.name + " collected " + p.type + "/" + p.id + " at " + p.key);
	}

	/** 29: UTF name of a role (asked while the client shows it busy) -> int key, byte status: 4 in battle (Battle), 12 a gate sends it away (Travel), else 0 */
	private static void status(GameSession s, Frame f) throws IOException {
		Role r = GameServer.state.getRole(f.readUTF());
		if (r == null)
			return;
		Out o = new Out();
		o.writeInt(r.key);
		o.writeByte(Battle.fighting(r.key) != null ? Battle.IN_BATTLE_STATUS : Travel.TELEPORTING.contains(r.key) ? 12 : 0);
		s.getLink().send(29, o);
	}

	/**
	 * 28: int key (an NPC or another player was tapped) -> int key, int function bits; int 0 for
	 * a key that is no NPC or player on the role's map.
	 */
	private static void functions(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Role r = s.getRole();
		World.NpcSpot n = r == null ? null : World.npc(r.mapNO, key);
		int functions = n != null ? n.functions : r == null ? 0 : player(r, key);
		// a player in battle on the map: its ring also offers to watch (Battle)
		if (n == null && functions != 0 && Battle.fighting(key) != null)
			functions |= Battle.IN_BATTLE;
		Out o = new Out();
		o.writeInt(functions == 0 ? 0 : key);
		if (functions != 0)
			o.writeInt(functions);
		s.getLink().send(28, o);
	}

	/**
	 * what another player on the map offers in its ring: 11 private chat (Chat), 12 trade (Trade),
	 * 13 team (Team), 15 friend (Friends), off the safe town 14 challenge and 16 rob (Pvp), not
	 * while it fights; 0 for no player of that key
	 */
	private static int player(Role r, int key) {
		for (GameSession g : GameServer.getOnline()) {
			Role o = g.getJoinedRole();
			if (o != null && o != r && o.key == key && o.mapNO == r.mapNO)
				return Battle.fighting(key) != null ? PRIVATE_CHAT
						: PRIVATE_CHAT | Trade.RING | Team.RING | Friends.RING | (r.mapNO == World.TOWN.mapNO ? 0 : Pvp.RING);
		}
		return 0;
	}

	/** 20 (ACOM_DIR): byte dir the role turned to face an NPC; kept, no answer */
	private static void direction(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		int dir = f.readByte();
		if (r != null && dir >= 1 && dir <= 4) {
			r.dir = dir;
			GameServer.state.save();
		}
	}
}
