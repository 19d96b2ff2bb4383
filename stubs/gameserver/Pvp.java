/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Player against player (对战): the PK mode a role turns on and off, robbing another player,
 * challenging an NPC (教头) or a player (a duel the other side answers), the guard trial (卫兵:
 * attacking it raises the role's evil value, Role.pk) and the crusade order item (讨伐令, type 25
 * id 113, with a typed player name). Each fight runs through Battle with the opponent as Battle's
 * Monster (a player fights with the values its role has; the opponent's side is played by the
 * server). The town is the safe zone: no robbing, no crusade there.
 *
 * Keeps per role: pvp.robber (1 in PK mode), pvp.wins, pvp.losses (player fights), pvp.protect
 * (ms until which a robbed role cannot be robbed again), pk (evil value).
 */
package gameserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Pvp implements GameSession.Area {
	/** function bits of an NPC or player ring (NpcFunctionLab): 14 challenge, 16 rob, 31 guard trial */
	static final int CHALLENGE = 1 << 14, ROB = 1 << 16, GUARD_TRIAL = 1 << 31;
	/** the crusade order (PropFunctionScreen: type 25, id 113) */
	static final int ORDER_TYPE = 25, ORDER_ID = 113;
	/** a robbed role cannot be robbed again for so long */
	static final long PROTECT_MS = 60000;
	/**
	 * the rank (GameSession.RANKS) robber and robbed need: 骑士, as the reply's codes (KIGHTHOOD, SELFKIGH) and
	 * the ring's text (NpcFunctionLab: 骑士爵位以上才能开启此功能！) say; a tap in PK mode (NpcFunctionList) says 男爵
	 */
	static final int KNIGHT = 1;
	/** the share of the loser's gold a robber takes: one in ten */
	static final int LOOT = 10;
	/** the looks of an NPC opponent (drawn as the battle draws a beast) */
	private static final int[] NPC_LOOKS = { 3, 19, 19, 0, 0, 0, 0 };

	/** duel requests not yet answered, then accepted ones: challenger key -> challenged key */
	private static final Map<Integer, Integer> ASKED = new HashMap<Integer, Integer>(),
			ACCEPTED = new HashMap<Integer, Integer>();

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 213: mode(s); return true;
		case 212: rob(s, f); return true;
		case 131: challenge(s, f); return true;
		case 66: duel(s, f); return true;
		case 33:
			f.mark(0);
			if (f.readByte() == 3) {
				crusade(s, f);
				return true;
			}
			f.reset();
			return false;
		default: return false;
		}
	}

	/** the session of the online role of that key, standing on a map, else null */
	static GameSession online(int key) {
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() != null && g.getJoinedRole().key == key)
				return g;
		return null;
	}

	/** what another player on the map offers in its ring off the safe town (Npcs): challenge and rob */
	static final int RING = CHALLENGE | ROB;

	/**
	 * 213 (-43, ACOM_ROBSTATUS, BottomFunctionPK): () -> turns the role's PK mode over; 213 byte 0,
	 * int key, boolean robber to everybody on its map (RoleManage.RobStatus: the role's own shows the
	 * message, each client marks the player).
	 */
	private static void mode(GameSession s) throws IOException {
		Role r = s.getJoinedRole();
		if (r == null)
			return;
		boolean robber = r.getInt("pvp.robber", 0) == 0;
		r.data.put("pvp.robber", robber ? "1" : "0");
		GameServer.state.save();
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(r.key);
		o.writeBoolean(robber);
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() != null && g.getJoinedRole().mapNO == r.mapNO)
				g.getLink().send(213, o.bytes());
	}

	/**
	 * 212 (-44, ACOM_ROB, NpcFunctionLab.JieLui): int key of a player -> 212 byte 0 (the fight
	 * begins, 110), 1 nobody of that key here, 9 the robber below KNIGHT, 7 the other below it,
	 * 4 one of them fights, 6 protected, 8 the safe town. Won, the robber takes a tenth of the
	 * other's gold; the robbed one is then protected.
	 */
	private static void rob(GameSession s, Frame f) throws IOException {
		Role r = s.getJoinedRole();
		GameSession t = online(f.readInt());
		Role o = t == null ? null : t.getJoinedRole();
		int state = o == null || o == r || o.mapNO != r.mapNO ? 1 : GameSession.rank(r) < KNIGHT ? 9
				: GameSession.rank(o) < KNIGHT ? 7 : r.mapNO == World.TOWN.mapNO ? 8
				: Battle.fightOf(s) != null || Battle.fighting(o.key) != null ? 4
						: Long.parseLong(o.get("pvp.protect", "0")) > System.currentTimeMillis() ? 6 : 0;
		s.getLink().send(212, new byte[] { (byte) state });
		if (state != 0)
			return;
		Battle.fight(s, new Battle.Monster[] { player(o) }, x -> {
			if (x.won) {
				int loot = o.gold / LOOT;
				o.gold -= loot;
				r.gold += loot;
				o.data.put("pvp.protect", String.valueOf(System.currentTimeMillis() + PROTECT_MS));
			}
			result(r, o, x);
		});
	}

	/** a player as opponent: its role's HP and the values a fight gives a role (BattleRound.Fight) */
	static Battle.Monster player(Role o) {
		return new Battle.Monster(o.name, o.level, Math.max(1, Math.min(o.hp, World.maxHp(o))),
				World.STATUS[o.star][0] + o.level * 2, World.STATUS[o.star][1] / 4 + o.level, 0, 0, null, null, o);
	}

	/** a fight between players ended: the winner's wins and the loser's losses go up (an escape counts for nobody) */
	private static void result(Role r, Role o, BattleRound.Fight x) {
		if (x.won || x.lost) {
			Role winner = x.won ? r : o, loser = x.won ? o : r;
			winner.data.put("pvp.wins", String.valueOf(winner.getInt("pvp.wins", 0) + 1));
			loser.data.put("pvp.losses", String.valueOf(loser.getInt("pvp.losses", 0) + 1));
		}
		GameServer.state.save();
	}

	/**
	 * 131 (-125, ACOM_PK): int key -> 131 byte 0 and the fight (110), or 1 nobody of that key,
	 * 2 it offers no fight, 4 not free, 5 no challenge it accepted. An NPC of the role's map that
	 * offers the challenge (14, 教头: level 1) or the guard trial (31, 卫兵: level 2, evil value +1,
	 * beaten it drops a crusade order); an NPC beaten gives 30 experience and 10 gold a level. Or a
	 * player who accepted the role's duel (66).
	 */
	private static void challenge(GameSession s, Frame f) throws IOException {
		Role r = s.getJoinedRole();
		int key = f.readInt();
		if (r == null)
			return;
		World.NpcSpot n = World.npc(r.mapNO, key);
		GameSession t = online(key);
		Role o = t == null ? null : t.getJoinedRole();
		Battle.Monster foe = null;
		int state;
		if (Battle.fightOf(s) != null) {
			state = 4;
		} else if (n != null) {
			state = (n.functions & (CHALLENGE | GUARD_TRIAL)) == 0 ? 2 : 0;
			boolean trial = (n.functions & GUARD_TRIAL) != 0;
			int level = trial ? 2 : 1;
			foe = new Battle.Monster(n.name, level, 30 * level, 8 * level, 2 * level, 30 * level, 10 * level,
					trial ? new int[] { ORDER_TYPE, ORDER_ID } : null, NPC_LOOKS, null);
			if (trial && state == 0)
				r.pk++;
		} else if (o == null || o.mapNO != r.mapNO) {
			state = 1;
		} else if (!Integer.valueOf(key).equals(accepted(r.key))) {
			state = 5;
		} else {
			state = Battle.fighting(key) != null ? 4 : 0;
			foe = player(o);
		}
		s.getLink().send(131, new byte[] { (byte) state });
		if (state != 0)
			return;
		Battle.fight(s, new Battle.Monster[] { foe }, o != null && n == null ? x -> result(r, o, x) : null);
	}

	private static synchronized Integer accepted(int key) {
		return ACCEPTED.remove(key);
	}

	/**
	 * 66 (ACOM_PK_REQUEST): byte 1, int key (NpcFunctionLab.TiaoZhan, a player) -> 66 byte 1, byte 0
	 * asked (66 byte 2, int challenger to the other, PkRequestScreen), 1 not online, 2 not on the
	 * map, 3 not free; byte 3, byte answer (0 yes), int challenger -> to the challenger 66 byte 3,
	 * byte answer, int key of the one who accepted (InherentOrder sends it back with -125).
	 */
	private static void duel(GameSession s, Frame f) throws IOException {
		Role r = s.getJoinedRole();
		int sub = f.readByte();
		if (r == null)
			return;
		if (sub == 1) {
			GameSession t = online(f.readInt());
			Role o = t == null ? null : t.getJoinedRole();
			int state = o == null || o == r ? 1 : o.mapNO != r.mapNO ? 2 : Battle.fighting(o.key) != null ? 3 : 0;
			s.getLink().send(66, new byte[] { 1, (byte) state });
			if (state != 0)
				return;
			synchronized (Pvp.class) {
				ASKED.put(r.key, o.key);
			}
			Out out = new Out();
			out.writeByte(2);
			out.writeInt(r.key);
			t.getLink().send(66, out);
		} else if (sub == 3) {
			int answer = f.readByte();
			int key = f.readInt();
			GameSession c = online(key);
			synchronized (Pvp.class) {
				if (!Integer.valueOf(r.key).equals(ASKED.remove(key)))
					return;
				if (answer == 0)
					ACCEPTED.put(key, r.key);
			}
			if (c == null)
				return;
			Out out = new Out();
			out.writeByte(3);
			out.writeByte(answer);
			if (answer == 0)
				out.writeInt(r.key);
			c.getLink().send(66, out);
		}
	}

	/**
	 * 33 (PropFunctionScreen, 发起讨伐): byte 3, int item code, UTF name -> 33 byte 3, byte 0 the
	 * order is used and the fight against that player begins, 1 no crusade order of that code,
	 * 2 nobody of that name, 3 not online or fighting, 7 one of them in the safe town.
	 */
	private static void crusade(GameSession s, Frame f) throws IOException {
		Role r = s.getJoinedRole();
		int code = f.readInt();
		String name = f.readUTF();
		if (r == null)
			return;
		Bag.Item item = null;
		for (Bag.Item i : Bag.items(r))
			if (i.code == code && i.type == ORDER_TYPE && i.id == ORDER_ID)
				item = i;
		Role o = GameServer.state.getRole(name);
		GameSession t = o == null ? null : online(o.key);
		int state = item == null ? 1 : o == null || o == r ? 2
				: t == null || Battle.fighting(o.key) != null || Battle.fightOf(s) != null ? 3
						: r.mapNO == World.TOWN.mapNO || o.mapNO == World.TOWN.mapNO ? 7 : 0;
		if (state == 0)
			Bag.remove(r, ORDER_TYPE, ORDER_ID, 1);
		s.getLink().send(33, new byte[] { 3, (byte) state });
		if (state != 0)
			return;
		GameServer.state.save();
		Battle.fight(s, new Battle.Monster[] { player(o) }, x -> result(r, o, x));
	}
}
