/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Teams (组队): a player taps another on the map and asks to team (80); with the other's team
 * setting on (order 71, bit 5) it joins the other's team, or the two make one led by the other.
 * A member leaves, or the leader puts one out (81); a leader who leaves ends the team. Every
 * player on the map hears who joins and leaves (pushes 80 and 81), so the team frames and the
 * followers' walking show on each client. Each member keeps "team.name" (the leader's name) in
 * Role.data; the leader also keeps "team.members", the others' names in the order they joined.
 * A member whose connection ends leaves its team. Other areas read a team through leader() and
 * members().
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Team implements GameSession.Area {
	/** function bit 13 of a player's ring (NpcFunctionLab.ZuDui) */
	static final int RING = 1 << 13;
	/** bit 5 of the system settings (ConfigStatus.SYS_TEAM): team requests allowed */
	static final int ALLOWED = 1 << 5;
	/** at most this many in a team (the client checks the same) */
	static final int SIZE = 5;

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 80: join(s, f); return true;
		case 81: leave(s, f); return true;
		default: return false;
		}
	}

	/** the leader of r's team (r itself when it leads), null when r is in no team */
	public static Role leader(Role r) {
		String name = r.data.get("team.name");
		Role l = name == null ? null : GameServer.state.getRole(name);
		return l != null && name.equals(l.data.get("team.name")) && session(l) != null ? l : null;
	}

	/** the members of r's team, the leader first, then the others in the order they joined; empty when none */
	public static List<Role> members(Role r) {
		List<Role> all = new ArrayList<Role>();
		Role l = leader(r);
		if (l == null)
			return all;
		all.add(l);
		for (String n : l.get("team.members", "").split(","))
			if (n.length() > 0 && GameServer.state.getRole(n) != null)
				all.add(GameServer.state.getRole(n));
		return all;
	}

	/** the connection of a role standing on a map, else null */
	static GameSession session(Role r) {
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() == r)
				return g;
		return null;
	}

	/**
	 * 80 (ACOM_TEAM_ADD): int key of the player asked -> to every player on the map 80: int
	 * leader's key, int key of the one joining; or to the asker only int 0, byte why: 1 no such
	 * player here, 2 not within 3 tiles, 3 already in a team, 4 team full, 5 the other's team
	 * setting is off, 6 the other is in a battle.
	 */
	private static void join(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Role me = s.getJoinedRole();
		if (me == null)
			return;
		Role other = null;
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() != null && g.getJoinedRole().key == key && g.getJoinedRole().mapNO == me.mapNO)
				other = g.getJoinedRole();
		int why;
		synchronized (Team.class) {
			Role l = other == null ? null : leader(other);
			why = other == null || other == me ? 1
					: Math.abs(other.col - me.col) + Math.abs(other.row - me.row) > 3 ? 2
					: leader(me) != null ? 3
					: l != null && members(l).size() >= SIZE ? 4
					: (other.settings & ALLOWED) == 0 ? 5
					: Battle.fighting(other.key) != null || Battle.fighting(me.key) != null ? 6 : 0;
			if (why == 0) {
				if (l == null) {
					l = other;
					l.data.put("team.name", l.name);
					l.data.put("team.members", "");
				}
				String m = l.data.get("team.members");
				l.data.put("team.members", m.length() == 0 ? me.name : m + "," + me.name);
				me.data.put("team.name", l.name);
				GameServer.state.save();
				Out o = new Out();
				o.writeInt(l.key);
				o.writeInt(me.key);
				toMap(me.mapNO, 80, o.bytes());
				GameServer.log(s.getLink().getName() + " team " + l.name + ": " + members(l).size() + " members");
				return;
			}
		}
		Out o = new Out();
		o.writeInt(0);
		o.writeByte(why);
		s.getLink().send(80, o);
	}

	/**
	 * 81 (ACOM_TEAM_DEL): byte 0, int own key (leave) or byte 1, int key of a member (the
	 * leader puts it out) -> to every player on the map 81: byte 0, int leader's key, int key of
	 * the one leaving, byte 1 when put out; to the asker only byte 1 (not in a team, no such
	 * member) or byte 2 (only the leader puts members out).
	 */
	private static void leave(GameSession s, Frame f) throws IOException {
		int type = f.readByte();
		int key = f.readInt();
		Role me = s.getJoinedRole();
		if (me == null)
			return;
		synchronized (Team.class) {
			Role l = leader(me);
			Role gone = null;
			for (Role r : members(me))
				if (r.key == (type == 0 ? me.key : key))
					gone = r;
			if (type == 1 && l != null && l != me) {
				s.getLink().send(81, new byte[] { 2 });
				return;
			}
			if (gone == null || type == 1 && gone == me) {
				s.getLink().send(81, new byte[] { 1 });
				return;
			}
			remove(l, gone, type == 1);
		}
	}

	/** gone leaves l's team (put out by the leader: kicked); a leader leaving ends the team */
	private static void remove(Role l, Role gone, boolean kicked) throws IOException {
		List<Role> all = members(l);
		if (gone == l || all.size() <= 2) {
			for (Role r : all)
				r.data.keySet().removeAll(List.of("team.name", "team.members"));
		} else {
			gone.data.remove("team.name");
			List<String> names = new ArrayList<String>();
			for (Role r : all.subList(1, all.size()))
				if (r != gone)
					names.add(r.name);
			l.data.put("team.members", String.join(",", names));
		}
		GameServer.state.save();
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(l.key);
		o.writeInt(gone.key);
		o.writeByte(kicked ? 1 : 0);
		toMap(l.mapNO, 81, o.bytes());
		GameServer.log("team " + l.name + ": " + gone.name + (kicked ? " put out" : " left"));
	}

	/** the connection of s ends: its role leaves its team */
	public static void left(GameSession s) {
		Role me = s.getJoinedRole();
		if (me == null)
			return;
		try {
			synchronized (Team.class) {
				Role l = leader(me) != null ? leader(me) : GameServer.state.getRole(me.get("team.name", ""));
				if (l != null && members(l).contains(me))
					remove(l, me, false);
				else
					me.data.remove("team.name");
			}
		} catch (IOException e) {
			GameServer.log(s.getLink().getName() + " " + e);
		}
	}

	/** command to every player standing on map mapNO */
	private static void toMap(int mapNO, int command, byte[] payload) {
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() != null && g.getJoinedRole().mapNO == mapNO)
				Chat.send(g, command, payload);
	}
}
