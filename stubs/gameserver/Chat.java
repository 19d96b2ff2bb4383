/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Chat (聊天), the world channel's fee, the megaphone (喇叭) and the notices: a chat line (-101)
 * goes to the players of its channel as 155 (normal and area: the sender's map; world: everyone,
 * for WORLD_FEE gold; private: the named player; team and guild: the roles that share the
 * sender's "team." / "guild." name in Role.data). A megaphone item (bag type 25, id 67) sends its
 * line to everyone as 202. Notices go out as 229 (the server's notice as a scrolling announcement
 * when a role enters the map, a GM's broadcast typed on the server's console) and tips as 211.
 * An item linked in a line is shown from the bag of the role that linked it (75 kind 6).
 */
package gameserver;

import java.io.IOException;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Chat implements GameSession.Area {
	/** channels as the client's chat tabs send them */
	static final int NORMAL = 1, PRIVATE = 2, TEAM = 4, GUILD = 8, AREA = 16, WORLD = 32;
	/** gold a world line costs */
	public static final int WORLD_FEE = 20;
	/** the megaphone item of the client's data (PropFunctionScreen function 67) */
	static final int MEGAPHONE_TYPE = 25, MEGAPHONE_ID = 67;

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 155: line(s, f); return true;
		case 250: return price(s, f);
		case 202: megaphone(s, f); return true;
		case 75: return linked(s, f);
		default: return false;
		}
	}

	/**
	 * 155 (-101): byte channel, UTF text, byte n, n x (UTF "[item]", int bag code, byte grade),
	 * channel 2: UTF name -> 155 to each player of the channel: byte channel, UTF sender, int
	 * sender key, UTF text, byte n, n x (UTF, int, byte) as sent. A world line costs WORLD_FEE gold
	 * (then 132 tells the sender's money); without it, or with nobody to hear a private, team or
	 * guild line, the sender gets a tip (211).
	 */
	private static void line(GameSession s, Frame f) throws IOException {
		int channel = f.readByte();
		String text = f.readUTF();
		int n = f.readByte();
		Out o = new Out();
		Role me = s.getJoinedRole();
		if (me == null)
			return;
		o.writeByte(channel);
		o.writeUTF(me.name);
		o.writeInt(me.key);
		o.writeUTF(text);
		o.writeByte(n);
		for (int i = 0; i < n; i++) {
			o.writeUTF(f.readUTF());
			o.writeInt(f.readInt());
			o.writeByte(f.readByte());
		}
		String to = channel == PRIVATE ? f.readUTF() : null;
		if (channel == WORLD) {
			synchronized (me) {
				if (me.gold < WORLD_FEE) {
					tip(s, "\u91d1\u5e01\u4e0d\u8db3\uff0c\u4e0d\u80fd\u4f7f\u7528\u4e16\u754c\u804a\u5929\uff01");
					return;
				}
				me.gold -= WORLD_FEE;
				GameServer.state.save();
			}
			s.assets();
		}
		int heard = 0;
		for (GameSession g : GameServer.getOnline()) {
			Role r = g.getJoinedRole();
			if (r == null || !hears(me, channel, to, r))
				continue;
			send(g, 155, o.bytes());
			if (r != me)
				heard++;
		}
		if (channel == PRIVATE && heard == 0)
			tip(s, "\u300e" + to + "\u300f\u4e0d\u5728\u7ebf");
		else if ((channel == TEAM || channel == GUILD) && group(me, channel) == null)
			tip(s, channel == TEAM ? "\u60a8\u8fd8\u6ca1\u6709\u961f\u4f0d" : "\u60a8\u8fd8\u6ca1\u6709\u52a0\u5165\u516c\u4f1a");
		GameServer.log(s.getLink().getName() + " chat " + channel + " " + me.name + ": " + text + " (" + heard + " heard)");
	}

	/** whether r gets a line that me sends on channel (to: the private line's addressee) */
	private static boolean hears(Role me, int channel, String to, Role r) {
		switch (channel) {
		case PRIVATE:
			return r == me || r.name.equals(to);
		case TEAM:
		case GUILD:
			String g = group(me, channel);
			return r == me || g != null && g.equals(group(r, channel));
		case WORLD:
			return true;
		default:
			return r.mapNO == me.mapNO;
		}
	}

	/** the team or guild a role belongs to, as the areas of the team and the guild keep it; null for none */
	private static String group(Role r, int channel) {
		return r.data.get(channel == TEAM ? "team.name" : "guild.name");
	}

	/**
	 * 250 (-6): byte 1 (the world channel's fee) -> byte 1, int gold price, int gem price,
	 * int gold, int gems of the role. Other types (2: a guild's war price) are left to the next area.
	 */
	private static boolean price(GameSession s, Frame f) throws IOException {
		if (f.readByte() != 1) {
			f.reset();
			return false;
		}
		Role me = s.getRole();
		if (me == null)
			return true;
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(WORLD_FEE);
		o.writeInt(0);
		o.writeInt(me.gold);
		o.writeInt(me.gems);
		s.getLink().send(250, o);
		return true;
	}

	/**
	 * 202 (-54): int bag code of a megaphone, int 1, UTF text -> 202 to everyone: UTF sender,
	 * byte job, UTF text, UTF colour after the name (of a VIP title: none here, white), int
	 * repeat 1; the item leaves the bag. Another item, or none: a tip (211).
	 */
	private static void megaphone(GameSession s, Frame f) throws IOException {
		int code = f.readInt();
		f.readInt();
		String text = f.readUTF();
		Role me = s.getJoinedRole();
		if (me == null)
			return;
		synchronized (me) {
			Bag.Item item = null;
			for (Bag.Item i : Bag.items(me))
				if (i.code == code)
					item = i;
			if (item == null || item.type != MEGAPHONE_TYPE || item.id != MEGAPHONE_ID
					|| !Bag.remove(me, item.type, item.id, 1)) {
				tip(s, "\u6ca1\u6709\u5587\u53ed");
				return;
			}
		}
		Out o = new Out();
		o.writeUTF(me.name);
		o.writeByte(me.job);
		o.writeUTF(text);
		o.writeUTF("FFFFFF");
		o.writeInt(1);
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() != null)
				send(g, 202, o.bytes());
		GameServer.log(s.getLink().getName() + " megaphone " + me.name + ": " + text);
	}

	/**
	 * 75 kind 6: UTF name, int bag code (an item linked in a chat line, OtherPackInfo) -> byte 6,
	 * byte 0, the item's description as PropDescribe reads it: byte 2 entries, 1 title (UTF name,
	 * int icon, byte grade, byte type, [type 7: byte 0]), 10 explanation (UTF); byte 6, byte 1 when
	 * that role carries no such item. The bag answers the other kinds of 75.
	 */
	private static boolean linked(GameSession s, Frame f) throws IOException {
		f.reset();
		if (f.readByte() != 6)
			return false;
		Role r = GameServer.state.getRole(f.readUTF());
		int code = f.readInt();
		Bag.Item item = null;
		if (r != null)
			synchronized (r) {
				for (Bag.Item i : Bag.items(r))
					if (i.code == code)
						item = i;
			}
		Bag.Kind k = item == null ? null : Bag.kind(item.type, item.id);
		Out o = new Out();
		o.writeByte(6);
		o.writeByte(k == null ? 1 : 0);
		if (k != null) {
			o.writeByte(2);
			o.writeByte(1);
			o.writeUTF(k.name);
			o.writeInt(k.icon);
			o.writeByte(k.grade);
			o.writeByte(k.type);
			if (k.type == 7)
				o.writeByte(0);
			o.writeByte(10);
			o.writeUTF(k.explain);
		}
		s.getLink().send(75, o);
		return true;
	}

	/** 229 (-27) type 1, a scrolling announcement: byte 1, UTF name, UTF text */
	static byte[] announcement(String text) throws IOException {
		Out o = new Out();
		o.writeByte(1);
		o.writeUTF("");
		o.writeUTF(text);
		return o.bytes();
	}

	/** the role has entered the map: the server's notice scrolls by */
	public static void entered(GameSession s) throws IOException {
		s.getLink().send(229, announcement(GameServer.notice));
	}

	/** a GM's broadcast (the server's console): the text scrolls by for every player in the world */
	public static void notice(String text) throws IOException {
		byte[] b = announcement(text);
		for (GameSession g : GameServer.getOnline())
			if (g.getJoinedRole() != null)
				send(g, 229, b);
	}

	/** 211 (-45): UTF text, a tip in the message box */
	public static void tip(GameSession s, String text) throws IOException {
		Out o = new Out();
		o.writeUTF(text);
		s.getLink().send(211, o);
	}

	static void send(GameSession g, int command, byte[] payload) {
		try {
			g.getLink().send(command, payload);
		} catch (IOException e) {
			GameServer.log(g.getLink().getName() + " " + e);
		}
	}
}
