/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Battle (战斗): monsters met on a field map (walking there, order 25, meets its monsters,
 * World.monsters, every STEPS steps), the fight the server keeps for the role (each fighter's HP
 * and MP), the rounds it resolves from the orders the client sends (BattleRound builds each round's script in
 * the form battle.ScriptCreate reads), and the end: result, experience, money, dropped items,
 * level-up and the way back to the map. Other areas start a fight with Battle.fight(s, monsters)
 * (a player or an NPC as opponent: Monster's second form).
 *
 * Flow (HD.battle.JBattle): 110 pushed -> the client opens the battle and sends 110 -> 111 (the
 * round's time and menus) -> the client sends 111 (its order) -> 112 (the round's script) -> the
 * client plays it and sends 112 -> 111 ... ; after the last round 208 (result), 142 (experience,
 * money), 140 (each item), 149 (level-up), 27 (the map to go back to). While it fights the role
 * stays on its map in status 4 (在战斗中): another player may watch the fight (116, 117, 118).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Battle implements GameSession.Area {

	/**
	 * A monster in battle: one of World.MONSTERS (its number, name, level, the map it lives on) with
	 * its fighting values. They are the server's own: the client ships no monster data, its battle
	 * reads every role from the server (110).
	 */
	static class Monster {
		final int npcNo, level, hp, attack, defence, exp, gold;
		final String name;
		/** the item it drops: type, id (of baseinfo.dat) */
		final int[] drop;
		/** looks: body, cloth, hair, weapon, wings, head, cap (as a role's, the battle draws it so) */
		final int[] parts;
		/** the player it stands for (drawn as a person with the player's looks), else null */
		final Role role;

		Monster(World.Monster m, int[] values, int[] drop, int[] parts) {
			npcNo = m.id;
			name = m.name;
			level = m.level;
			hp = values[0] * level;
			attack = values[1] * level;
			defence = values[2] * level;
			exp = values[3] * level;
			gold = values[4] * level;
			this.drop = drop;
			this.parts = parts;
			role = null;
		}

		/** an opponent fought by other areas (Pvp): a player (role, drawn with its looks) or an NPC (role null, these looks) */
		Monster(String name, int level, int hp, int attack, int defence, int exp, int gold, int[] drop, int[] parts, Role role) {
			npcNo = 0;
			this.name = name;
			this.level = level;
			this.hp = hp;
			this.attack = attack;
			this.defence = defence;
			this.exp = exp;
			this.gold = gold;
			this.drop = drop;
			this.role = role;
			this.parts = role != null ? World.parts(role) : parts;
		}
	}

	/**
	 * Fighting values of World.MONSTERS by number, each times the monster's level: hp, attack,
	 * defence, exp, gold; the item dropped (type, id); looks. 1 野兔 drops 小红药水, 2 野狼 铁矿石.
	 */
	private static final int[][][] VALUES = { { { 30, 8, 2, 30, 5 }, { 1, 1 }, { 2, 9, 9, 0, 0, 0, 0 } },
			{ { 30, 8, 2, 30, 5 }, { 3, 1 }, { 3, 19, 19, 0, 0, 0, 0 } } };

	/** the monsters met on the map (World.monsters) ready to fight, else null (none live there) */
	static Monster[] ground(int mapNO) {
		List<World.Monster> list = World.monsters(mapNO);
		if (list.isEmpty())
			return null;
		Monster[] group = new Monster[list.size()];
		for (int i = 0; i < group.length; i++) {
			int[][] v = VALUES[(list.get(i).id - 1) % VALUES.length];
			group[i] = new Monster(list.get(i), v[0], v[1], v[2]);
		}
		return group;
	}

	/** steps on such a map between two meetings */
	static final int STEPS = 6;
	/** seconds the client gives the player for an order (111) */
	static final int TIME = 30;
	/** a role's seat until it sets its formation: the first, where the formation screen shows it */
	static final int SEAT = 1;
	/** the battle background (BattleBeiJing: 1 grass) */
	static final int FIELD = 1;
	/** battle type: a plain fight against monsters (not 0, 3, 4, 6, 7, 11, 13, which load through CpvLoad) */
	static final int TYPE = 1;

	/** the fight of each connection */
	private static final Map<GameSession, BattleRound.Fight> FIGHTS = new HashMap<GameSession, BattleRound.Fight>();

	static synchronized BattleRound.Fight fightOf(GameSession s) {
		return FIGHTS.get(s);
	}

	private static synchronized void put(GameSession s, BattleRound.Fight f) {
		if (f == null)
			FIGHTS.remove(s);
		else
			FIGHTS.put(s, f);
	}

	/** a step of the role (after order 25): on a monster ground every STEPS steps meets a group */
	public static void step(GameSession s) throws IOException {
		Role r = s.getJoinedRole();
		if (r == null || fightOf(s) != null)
			return;
		Monster[] group = ground(r.mapNO);
		if (group == null)
			return;
		int steps = r.getInt("battle.steps", 0) + 1;
		if (steps < STEPS) {
			r.data.put("battle.steps", String.valueOf(steps));
			return;
		}
		r.data.put("battle.steps", "0");
		GameServer.state.save();
		fight(s, group);
	}

	/** what the area that started a fight does at its end (the fight tells won, lost, the foes' HP left) */
	private static final Map<GameSession, Consumer<BattleRound.Fight>> DONE = new HashMap<GameSession, Consumer<BattleRound.Fight>>();

	/** a fight against the given opponents, as fight(s, group); done gets the fight at its end */
	public static void fight(GameSession s, Monster[] group, Consumer<BattleRound.Fight> done) throws IOException {
		synchronized (DONE) {
			DONE.put(s, done);
		}
		fight(s, group);
	}

	/**
	 * Starts a fight of the session's role against the monsters: 110 (ACOM_READY, MapManage.TransBattle,
	 * BattleInitData): boolean pvp false, byte type, byte field, byte players, byte n, n x role
	 * (BattleRoleData), n x short 0 (fetters).
	 */
	public static void fight(GameSession s, Monster[] group) throws IOException {
		Role r = s.getJoinedRole();
		if (r == null)
			return;
		BattleRound.Fight f = new BattleRound.Fight(r, group);
		put(s, f);
		Out o = new Out();
		o.writeBoolean(false);
		f.init(o);
		s.getLink().send(110, o);
		status(s, r, IN_BATTLE_STATUS);
		GameServer.log(s.getLink().getName() + " battle: " + r.name + " meets " + f.fighters.size() + " fighters");
	}

	/** npc status 4 (在战斗中): others on the map see it (29) and may watch (NpcFunctionList adds 观战) */
	static final int IN_BATTLE_STATUS = 4;
	/** function bit 17 of 28: the tapped one is in battle (NpcFunctionList.check) */
	static final int IN_BATTLE = 1 << 17;

	/** the fight the role of that key is in, else null */
	static synchronized BattleRound.Fight fighting(int key) {
		// a fight whose player went offline is over
		FIGHTS.keySet().retainAll(GameServer.getOnline());
		for (BattleRound.Fight f : FIGHTS.values())
			if (f.role.key == key)
				return f;
		return null;
	}

	/** 29 (PCOM_STATUS) to the others on the role's map: int key, byte status */
	private static void status(GameSession s, Role r, int status) throws IOException {
		Out o = new Out();
		o.writeInt(r.key);
		o.writeByte(status);
		for (GameSession g : GameServer.getOnline()) {
			Role other = g.getJoinedRole();
			if (g != s && other != null && other.mapNO == r.mapNO)
				g.getLink().send(29, o.bytes());
		}
	}

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 110: operate(s); return true;
		case 111: collect(s, f); return true;
		case 112: ready(s); return true;
		case 42: skills(s); return true;
		case 72: items(s); return true;
		case 207: exception(s, f); return true;
		case 184: queue(s, f); return true;
		case 116: watch(s, f); return true;
		case 117: return true;
		case 118: leave(s); return true;
		default: return false;
		}
	}

	/**
	 * 111 to the client (JBattle.CallOperateReply): byte seconds, boolean magic, boolean stunt,
	 * boolean item: the menus the player may use this round.
	 */
	private static void operate(GameSession s) throws IOException {
		BattleRound.Fight f = fightOf(s);
		if (f == null || f.over)
			return;
		f.ordering = true;
		Out o = new Out();
		o.writeByte(TIME);
		o.writeBoolean(BattleRound.Skills.any(f.role, true));
		o.writeBoolean(BattleRound.Skills.any(f.role, false));
		o.writeBoolean(true);
		s.getLink().send(111, o);
	}

	/**
	 * 111 from the client (ACOM_COLLECT): the player's order, byte code first: 0 wait (time out),
	 * 2 escape, 15 defend (also 0x0f under effect 23), 31 + int target attack, -10 + int item code
	 * + int target item, 0xF5 + byte setting auto, else a skill: byte id, byte level, int target,
	 * byte scope. Answered with the round's script (112), then the end if it ended.
	 */
	private static void collect(GameSession s, Frame f) throws IOException {
		BattleRound.Fight fight = fightOf(s);
		if (fight == null || !fight.ordering)
			return;
		fight.ordering = false;
		byte[] order = new byte[f.length];
		f.readFully(order);
		byte[] script = fight.round(order);
		s.getLink().send(112, script);
		for (GameSession w : fight.watchers())
			w.getLink().send(117, script);
		if (fight.over)
			end(s, fight);
	}

	/**
	 * 42 (ACOM_BATTLESKILLLIST, SkillSelectiveScreen): () -> byte n, n x (short id, UTF name, short
	 * icon, byte level, short cost, byte scope 0, short min, short max), byte 0 (no second block),
	 * int 0 bear weight, int 0 meditation: the learned skills (BattleRound.Skills)
	 */
	private static void skills(GameSession s) throws IOException {
		BattleRound.Fight f = fightOf(s);
		if (f == null)
			return;
		List<String> names = new ArrayList<String>();
		List<int[]> list = BattleRound.Skills.learned(f.role, names);
		Out o = new Out();
		o.writeByte(list.size());
		for (int i = 0; i < list.size(); i++) {
			int[] k = list.get(i);
			int power = BattleRound.Skills.power(f.player, k[BattleRound.Skills.ID]);
			o.writeShort(k[BattleRound.Skills.ID]);
			o.writeUTF(names.get(i));
			o.writeShort(k[BattleRound.Skills.ICON]);
			o.writeByte(1);
			o.writeShort(k[BattleRound.Skills.COST]);
			o.writeByte(0);
			o.writeShort(power);
			o.writeShort(power);
		}
		o.writeByte(0);
		o.writeInt(0);
		o.writeInt(0);
		s.getLink().send(42, o);
	}

	/**
	 * 72 (ACOM_BATTLEITEMLIST, ItemSelectScreen): () -> byte n, n x (int code, byte type, byte id,
	 * UTF name, byte amount, int icon, byte level): the potions (type 1) in the role's bag
	 */
	private static void items(GameSession s) throws IOException {
		Role r = s.getRole();
		if (r == null)
			return;
		List<Bag.Item> potions = new ArrayList<Bag.Item>();
		for (Bag.Item i : Bag.items(r))
			if (i.type == 1)
				potions.add(i);
		Out o = new Out();
		o.writeByte(potions.size());
		for (Bag.Item i : potions) {
			Bag.Kind k = Bag.kind(i.type, i.id);
			o.writeInt(i.code);
			o.writeByte(i.type);
			o.writeByte(i.id);
			o.writeUTF(k == null ? "" : k.name);
			o.writeByte(i.count);
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(1);
		}
		s.getLink().send(72, o);
	}

	/** 112 from the client: the script has played; the next round begins */
	private static void ready(GameSession s) throws IOException {
		operate(s);
	}

	/**
	 * The end: 208 byte winner side (1 side 0, 2 side 1, 0 nobody: escaped); on a win 142 int exp,
	 * long ms of double experience left (Travel.doubleLeft), int money and 140 per item (int code, byte level, UTF name, int icon,
	 * byte grade, byte amount; an item the full bag has no room for goes to the temporary pack, 32); 149 int key on a level-up; last 27 byte mapType, int mapNO, byte
	 * cols, byte rows, byte cellType: the map the role goes back to (its tile comes with 23, it
	 * stays where it met them).
	 */
	private static void end(GameSession s, BattleRound.Fight f) throws IOException {
		put(s, null);
		Role r = f.role;
		Link link = s.getLink();
		link.send(208, new byte[] { (byte) (f.won ? 1 : f.lost ? 2 : 0) });
		if (f.won) {
			Out o = new Out();
			o.writeInt(f.exp);
			o.writeLong(Travel.doubleLeft(r));
			o.writeInt(f.gold);
			link.send(142, o);
			for (int[] item : f.drops) {
				Bag.Kind k = Bag.kind(item[0], item[1]);
				if (k == null || !Bag.give(s, r, item[0], item[1], 1))
					continue;
				o = new Out();
				o.writeInt(item[0] * 1000 + item[1]);
				o.writeByte(1);
				o.writeUTF(k.name);
				o.writeInt(k.icon);
				o.writeByte(k.grade);
				o.writeByte(1);
				link.send(140, o);
			}
			if (f.levelUp) {
				o = new Out();
				o.writeInt(r.key);
				link.send(149, o);
			}
		}
		Consumer<BattleRound.Fight> done;
		synchronized (DONE) {
			done = DONE.remove(s);
		}
		if (done != null)
			done.accept(f);
		Repair.wear(r);
		back(s, r);
		if (f.won) {
			r.data.put("battle.won", String.valueOf(r.getInt("battle.won", 0) + 1));
			Growth.gain(s, f.exp);
		}
		status(s, r, 0);
		for (GameSession w : f.watchers())
			if (w.getRole() != null)
				back(w, w.getRole());
		if (f.won)
			Mercenaries.won(s, r);
		GameServer.log(link.getName() + " battle end: " + (f.won ? "won" : f.lost ? "lost" : "left") + ", exp "
				+ r.exp + ", level " + r.level + ", hp " + r.hp);
	}

	/** the role's seat in its side's formation (1-10), as set with 184 */
	static int seat(Role r) {
		return r.getInt("battle.seat", SEAT);
	}

	/**
	 * 184 (-72, ACOM_BATTLEQUE, BattleTeamframe): byte 1 -> byte 1, byte n, n x (int key, UTF name,
	 * UTF fashion, int hair, byte level): who stands in the formation (the role alone, it has no
	 * mercenaries here); byte 2, byte n, n x (int key, byte seat 1-10) -> byte 2, byte 0 kept, 1 too
	 * many, 2 a wrong seat; byte 3, byte n, n x (byte index, byte seat): the formation the client
	 * kept (MapManage.sendBattleQue), taken without answer.
	 */
	private static void queue(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null)
			return;
		int sub = f.readByte();
		Out o = new Out();
		if (sub == 1) {
			o.writeByte(1);
			o.writeByte(1);
			o.writeInt(r.key);
			o.writeUTF(r.name);
			o.writeUTF("");
			o.writeInt(World.parts(r)[2]);
			o.writeByte(r.level);
		} else if (sub == 2 || sub == 3) {
			int n = f.readByte();
			int seat = sub == 2 && n == 1 && f.readInt() == r.key || sub == 3 && n == 1 && f.readByte() == 0 ? f.readByte() : 0;
			if (sub == 3) {
				if (seat >= 1 && seat <= 10)
					r.data.put("battle.seat", String.valueOf(seat));
				return;
			}
			o.writeByte(2);
			if (n > 1) {
				o.writeByte(1);
			} else if (seat < 1 || seat > 10) {
				o.writeByte(2);
			} else {
				r.data.put("battle.seat", String.valueOf(seat));
				GameServer.state.save();
				o.writeByte(0);
			}
		} else {
			return;
		}
		s.getLink().send(184, o);
	}

	/**
	 * 27 (JBattle.BattleEnd): byte mapType, int mapNO, byte cols, byte rows, byte cellType: the map
	 * the role goes back to (it stays where it was; its tile comes with the 23 it asks then)
	 */
	private static void back(GameSession s, Role r) throws IOException {
		World.MapInfo m = World.map(r.mapNO);
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(m.mapNO);
		o.writeByte(m.cols);
		o.writeByte(m.rows);
		o.writeByte(m.cellType);
		s.rejoin();
		s.getLink().send(27, o);
	}

	/**
	 * 116 (ACOM_BATTLEVIEW, NpcFunctionLab.GuanZhan): int key of a role in battle on the watcher's
	 * map -> 116 boolean false, the fight as 110 gives it (its HP and MP now); then each round's
	 * script as 117 and at its end 27. Nothing for a key that is in no fight there.
	 */
	private static void watch(GameSession s, Frame f) throws IOException {
		Role r = s.getJoinedRole();
		BattleRound.Fight fight = fighting(f.readInt());
		if (r == null || fight == null || fight.role.mapNO != r.mapNO || fight.role == r)
			return;
		Out o = new Out();
		o.writeBoolean(false);
		fight.init(o);
		fight.watch(s, true);
		s.getLink().send(116, o);
	}

	/** 118 (ACOM_LEAVE): the watcher leaves the fight it watches -> 27, back on its map */
	private static void leave(GameSession s) throws IOException {
		Role r = s.getRole();
		if (r == null)
			return;
		for (BattleRound.Fight f : fights())
			f.watch(s, false);
		back(s, r);
	}

	private static synchronized List<BattleRound.Fight> fights() {
		return new ArrayList<BattleRound.Fight>(FIGHTS.values());
	}

	/** 207 (-49, ACOM_BATTLEEXCEPTION): byte type, then what the client found wrong; logged */
	private static void exception(GameSession s, Frame f) throws IOException {
		int type = f.readByte();
		StringBuilder b = new StringBuilder();
		try {
			if (type == 1) {
				b.append(f.readUTF()).append(" / ").append(f.readUTF());
				int n = f.readInt();
				for (int i = 0; i < n && i < 8; i++)
					b.append("\n    at ").append(f.readUTF());
			} else if (type == 3) {
				b.append("roles sent ").append(f.readByte()).append(", built ").append(f.readByte());
			} else if (type == 4) {
				b.append(f.readUTF());
			}
		} catch (IOException e) {
			b.append(" (").append(e).append(")");
		}
		GameServer.log(s.getLink().getName() + " battle exception " + type + ": " + b);
	}

}
