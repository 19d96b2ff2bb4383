/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Travel between maps (shared/notes/jobs.md G05, G06): doors, return to town, teleports, the
 * buff list, the world map's area info, the hang-up and the offline battle. A map change tells
 * the client 27 (or 76, which logs the role out first) and keeps the new map and tile in State;
 * the client then loads the map and asks for its own actor again (23, GameSession.changeMap).
 */
package gameserver;

import java.io.IOException;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Travel implements GameSession.Area {

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 206: home(s); return true;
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
	 * ubyte rows, byte cellType, ubyte 0, ubyte 0 (no dungeon entrance).
	 */
	static void moveTo(GameSession s, int command, int mapNO, int col, int row) throws IOException {
		Role r = s.getRole();
		World.MapInfo m = World.map(mapNO);
		s.changeMap();
		r.mapNO = m.mapNO;
		r.col = col;
		r.row = row;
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
		GameServer.log(s.getLink().getName() + " " + r.name + " to map " + m.mapNO + " at " + col + "," + r.row);
	}

	/**
	 * -50 (206) 登出回城: () -> 76, the role logs out and stands on the town's start tile; no
	 * answer of its own. In the town already it goes to the start tile the same way.
	 */
	private void home(GameSession s) throws IOException {
		moveTo(s, 76, World.TOWN.mapNO, World.TOWN.startCol, World.TOWN.startRow);
	}
}
