/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The queued status pushes (order -111, key 145, read by other.EMLoad) that no other area of the
 * server sends: HP and MP regeneration. A role resting on a map where no monsters are met (the
 * town), out of battle, that lacks HP or MP gets back a tenth of its maximum (at least 1) every TICK
 * seconds; the players on its map are told. On a field map HP and MP change only by fighting.
 */
package gameserver;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Status implements GameSession.Area {
	/** seconds between two regeneration ticks */
	static final int TICK = 5;

	public Status() {
		GameServer.timer.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				try {
					regenerate();
				} catch (Exception e) {
					GameServer.log("status: " + e);
				}
			}
		}, TICK, TICK, TimeUnit.SECONDS);
	}

	/** no order of the client is this area's: it only pushes */
	public boolean order(GameSession s, Frame f) {
		return false;
	}

	private static void regenerate() throws IOException {
		boolean changed = false;
		for (GameSession s : GameServer.getOnline()) {
			Role r = s.getJoinedRole();
			if (r == null || Battle.fightOf(s) != null || World.isField(r.mapNO))
				continue;
			int hp = Math.min(Math.max(World.maxHp(r) / 10, 1), World.maxHp(r) - r.hp);
			int mp = Math.min(Math.max(World.maxMp(r) / 10, 1), World.maxMp(r) - r.mp);
			if (hp <= 0 && mp <= 0)
				continue;
			r.hp += Math.max(hp, 0);
			r.mp += Math.max(mp, 0);
			changed = true;
			byte[] b = regeneration(r, Math.max(hp, 0), Math.max(mp, 0));
			for (GameSession o : GameServer.getOnline()) {
				Role other = o.getJoinedRole();
				if (other != null && other.mapNO == r.mapNO)
					try {
						o.getLink().send(145, b);
					} catch (IOException e) {
						GameServer.log(o.getLink().getName() + " " + e);
					}
			}
		}
		if (changed)
			GameServer.state.save();
	}

	/**
	 * 145 sub 13 (EMLoad.SystemHpMp): byte 13, int actor key, short hp gained, short mp gained,
	 * short hp, short maxHp, short mp, short maxMp
	 */
	private static byte[] regeneration(Role r, int hp, int mp) throws IOException {
		Out o = new Out();
		o.writeByte(13);
		o.writeInt(r.key);
		o.writeShort(hp);
		o.writeShort(mp);
		o.writeShort(r.hp);
		o.writeShort(World.maxHp(r));
		o.writeShort(r.mp);
		o.writeShort(World.maxMp(r));
		return o.bytes();
	}
}
