/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The NPCs' side of the server: which functions each NPC of the town offers in its ring (bits
 * as NpcFunctionList reads them), what it says, recovering HP/MP for money, the revive point,
 * the map's objects to collect from, and the quest marks over the NPCs. The task steps
 * themselves (accept, count, hand in) are Tasks'.
 */
package gameserver;

import java.io.IOException;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Npcs implements GameSession.Area {
	/** function bits (NpcFunctionLab.getconnect): 0 talk, 1 skill shop, 2 priest, 3 shop, 5 exchange, 6 bank, 9 recover */
	static final int TALK = 1, SKILL_SHOP = 1 << 1, PRIEST_FN = 1 << 2, SHOP = 1 << 3, EXCHANGE = 1 << 5,
			BANK = 1 << 6, RECOVER = 1 << 9;
	/** 17 makes talk ask to bind the revive point first; 21 tasks, 25 special shop, 26 reshape, 27 daily tasks, 28 reincarnation, 29 tower */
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

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 20: direction(s, f); return true;
		case 28: functions(s, f); return true;
		default: return false;
		}
	}

	/**
	 * 28: int key (an NPC was tapped) -> int key, int function bits; int 0 for a key that is no
	 * NPC on the role's map.
	 */
	private static void functions(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Role r = s.getRole();
		World.NpcSpot n = r == null ? null : World.npc(r.mapNO, key);
		Out o = new Out();
		o.writeInt(n == null ? 0 : key);
		if (n != null)
			o.writeInt(n.functions);
		s.getLink().send(28, o);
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
