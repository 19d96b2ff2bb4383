/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Friends (好友) and the block list (屏蔽): a friend request by name (-96) reaches the named
 * player when it is online and its friend setting is on (order 71, bit 1); when it accepts,
 * both roles keep each other in "friends.list" (Role.data, names joined by commas). The friend
 * list (-94), removing a friend (-95), the pop-up of a name (-7), the players a role's friends
 * know (-32), teleporting to a friend (-9, one 时空水晶 from the bag) and the block list (-38,
 * "friends.blocked") read and change those lists. Requests not yet answered are kept in memory.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Friends implements GameSession.Area {
	/** function bit 15 of a player's ring (NpcFunctionLab.HaoYou) */
	static final int RING = 1 << 15;
	/** bit 1 of the system settings (ConfigStatus.SYS_FRIEND): friend requests allowed */
	static final int ALLOWED = 1 << 1;
	/** friends and blocked players a role keeps at most */
	static final int LIMIT = 50;
	/** requests waiting for an answer: "asker>asked" */
	private static final Set<String> ASKED = new HashSet<String>();

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 162: list(s); return true;
		case 160: request(s, f); return true;
		case 241: added(s, f); return true;
		case 161: remove(s, f); return true;
		case 218: blocked(s, f); return true;
		case 249: line(s, f); return true;
		case 224: theirFriends(s, f); return true;
		case 247: transfer(s, f); return true;
		default: return false;
		}
	}

	/** the names a role keeps under key, in the order they came */
	static List<String> names(Role r, String key) {
		List<String> l = new ArrayList<String>();
		for (String n : r.get(key, "").split(","))
			if (n.length() > 0)
				l.add(n);
		return l;
	}

	private static void put(Role r, String key, List<String> names) {
		r.data.put(key, String.join(",", new LinkedHashSet<String>(names)));
		GameServer.state.save();
	}

	/**
	 * what FriendInfo reads of a player: UTF name, byte job, byte level, UTF map, UTF title,
	 * byte n, n x int looks
	 */
	private static void info(Out o, Role r) throws IOException {
		o.writeUTF(r.name);
		o.writeByte(r.job);
		o.writeByte(r.level);
		o.writeUTF(World.map(r.mapNO).areaName);
		o.writeUTF("");
		int[] p = World.parts(r);
		o.writeByte(p.length);
		for (int i : p)
			o.writeInt(i);
	}

	/** -94 (162): () -> byte n, n x FriendInfo (online friends), byte m, m x UTF name (offline) */
	private static void list(GameSession s) throws IOException {
		List<Role> on = new ArrayList<Role>();
		List<String> off = new ArrayList<String>();
		for (String n : names(s.getRole(), "friends.list")) {
			Role r = GameServer.state.getRole(n);
			if (r != null && Team.session(r) != null)
				on.add(r);
			else if (r != null)
				off.add(n);
		}
		Out o = new Out();
		o.writeByte(on.size());
		for (Role r : on)
			info(o, r);
		o.writeByte(off.size());
		for (String n : off)
			o.writeUTF(n);
		s.getLink().send(162, o);
	}

	/**
	 * -96 (160) sub 1: UTF name (ask that player) -> 160: byte 1, byte 0 asked, 1 not online,
	 * 2 own list full, 3 its list full, 4 already friends, 6 its friend setting off; the player
	 * asked gets 160: byte 2, int key, int job, UTF name, byte level. Sub 3: byte 0 accept /
	 * 1 refuse, UTF asker's name -> the asker gets 160: byte 3, byte 0, UTF name / byte 3, byte 1.
	 */
	private static void request(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Role me = s.getRole();
		if (sub == 1) {
			Role to = GameServer.state.getRole(f.readUTF());
			GameSession g = to == null ? null : Team.session(to);
			int why = g == null || to == me ? 1
					: names(me, "friends.list").size() >= LIMIT ? 2
					: names(to, "friends.list").size() >= LIMIT ? 3
					: names(me, "friends.list").contains(to.name) ? 4
					: (to.settings & ALLOWED) == 0 ? 6 : 0;
			Out o = new Out();
			o.writeByte(1);
			o.writeByte(why);
			s.getLink().send(160, o);
			if (why == 0) {
				synchronized (ASKED) {
					ASKED.add(me.name + ">" + to.name);
				}
				o = new Out();
				o.writeByte(2);
				o.writeInt(me.key);
				o.writeInt(me.job);
				o.writeUTF(me.name);
				o.writeByte(me.level);
				Chat.send(g, 160, o.bytes());
			}
		} else if (sub == 3) {
			boolean accept = f.readByte() == 0;
			Role asker = GameServer.state.getRole(f.readUTF());
			synchronized (ASKED) {
				if (asker == null || !ASKED.remove(asker.name + ">" + me.name))
					return;
			}
			if (accept) {
				List<String> l = names(me, "friends.list");
				l.add(asker.name);
				put(me, "friends.list", l);
				l = names(asker, "friends.list");
				l.add(me.name);
				put(asker, "friends.list", l);
			}
			GameSession g = Team.session(asker);
			Out o = new Out();
			o.writeByte(3);
			o.writeByte(accept ? 0 : 1);
			if (accept)
				o.writeUTF(me.name);
			if (g != null)
				Chat.send(g, 160, o.bytes());
			GameServer.log(s.getLink().getName() + " friends " + asker.name + " " + me.name + (accept ? " accepted" : " refused"));
		}
	}

	/**
	 * -15 (241): UTF name of a new friend (the client adds it after the answer) -> byte 0,
	 * FriendInfo; byte 1 when that player is offline, byte 2 when it is no friend
	 */
	private static void added(GameSession s, Frame f) throws IOException {
		Role r = GameServer.state.getRole(f.readUTF());
		Out o = new Out();
		if (r == null || Team.session(r) == null)
			o.writeByte(1);
		else if (!names(s.getRole(), "friends.list").contains(r.name))
			o.writeByte(2);
		else {
			o.writeByte(0);
			info(o, r);
		}
		s.getLink().send(241, o);
	}

	/** -95 (161): UTF name -> off the role's friend list (and the role off that one's); no answer */
	private static void remove(GameSession s, Frame f) throws IOException {
		String name = f.readUTF();
		Role me = s.getRole();
		List<String> l = names(me, "friends.list");
		l.remove(name);
		put(me, "friends.list", l);
		Role r = GameServer.state.getRole(name);
		if (r != null) {
			l = names(r, "friends.list");
			l.remove(me.name);
			put(r, "friends.list", l);
		}
	}

	/**
	 * -38 (218): byte 0 -> byte 0, byte n, n x UTF name (the block list); byte 1, UTF name ->
	 * byte 1, byte 0 blocked, 1 list full, 2 already on it, 3 no such role; byte 2, UTF name ->
	 * off the list, no answer (entering the map the client asks for the list).
	 */
	private static void blocked(GameSession s, Frame f) throws IOException {
		int sub = f.readByte();
		Role me = s.getRole();
		List<String> l = names(me, "friends.blocked");
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeByte(l.size());
			for (String n : l)
				o.writeUTF(n);
		} else {
			String name = f.readUTF();
			if (sub == 2) {
				l.remove(name);
				put(me, "friends.blocked", l);
				return;
			}
			int why = l.size() >= LIMIT ? 1 : l.contains(name) ? 2 : GameServer.state.getRole(name) == null ? 3 : 0;
			o.writeByte(why);
			if (why == 0) {
				l.add(name);
				put(me, "friends.blocked", l);
			}
		}
		s.getLink().send(218, o);
	}

	/**
	 * -7 (249): UTF name (the pop-up of a name) -> byte 0, FriendInfo, boolean same area; byte 1
	 * not online
	 */
	private static void line(GameSession s, Frame f) throws IOException {
		Role r = GameServer.state.getRole(f.readUTF());
		Out o = new Out();
		if (r == null || Team.session(r) == null)
			o.writeByte(1);
		else {
			o.writeByte(0);
			info(o, r);
			o.writeBoolean(World.map(r.mapNO).areaType == World.map(s.getRole().mapNO).areaType);
		}
		s.getLink().send(249, o);
	}

	/**
	 * -32 (224) sub 1: () -> byte 1, int n, n x FriendInfo: the online friends of the role's
	 * friends that are not the role or its friends
	 */
	private static void theirFriends(GameSession s, Frame f) throws IOException {
		Role me = s.getRole();
		List<String> mine = names(me, "friends.list");
		Set<Role> found = new LinkedHashSet<Role>();
		for (String n : mine) {
			Role r = GameServer.state.getRole(n);
			for (String m : r == null ? new ArrayList<String>() : names(r, "friends.list")) {
				Role x = GameServer.state.getRole(m);
				if (x != null && x != me && !mine.contains(m) && Team.session(x) != null)
					found.add(x);
			}
		}
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(found.size());
		for (Role r : found)
			info(o, r);
		s.getLink().send(224, o);
	}

	/**
	 * -9 (247): byte 0 (2: to a guild territory), UTF friend's name -> byte 0 and the role stands
	 * beside the friend (27), or byte 1 no friend, 2 not online, 3 no 时空水晶, 4 in a battle
	 */
	private static void transfer(GameSession s, Frame f) throws IOException {
		f.readByte();
		Role me = s.getRole();
		Role r = GameServer.state.getRole(f.readUTF());
		int why = r == null || !names(me, "friends.list").contains(r.name) ? 1
				: Team.session(r) == null ? 2
				: Battle.fighting(me.key) != null ? 4
				: !Bag.remove(me, Travel.SCROLL_TYPE, Travel.CRYSTAL_ID, 1) ? 3 : 0;
		s.getLink().send(247, new byte[] { (byte) why });
		if (why == 0)
			Travel.moveTo(s, 27, r.mapNO, r.col, r.row + 1);
	}
}
