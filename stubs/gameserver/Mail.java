/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Mail (邮件), kept per role in Role.data under "mail.<code>." (from, theme, text, date, read,
 * items: attachments as n:type:id:count,... taken out of the sender's bag, into the addressee's
 * bag when taken). A mail to "Master" (contact the GM) goes to the GM's mailbox, State.data
 * "mail.gm.<n>.". The client is told how many unread mails its role has (135) on entering the
 * map and when one arrives.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Mail implements GameSession.Area {
	/** the addressee that CallGMMailScreen writes */
	static final String GM = "Master";
	/** attachments a mail takes (MailSendPlate shows four places) */
	static final int MOST = 4;

	public boolean order(GameSession s, Frame f) throws IOException {
		if (s.getRole() == null)
			return false;
		switch (f.command) {
		case 97: list(s); return true;
		case 136: read(s, f); return true;
		case 138: take(s, f); return true;
		case 215: delete(s, f); return true;
		case 134: send(s, f); return true;
		default: return false;
		}
	}

	/** the codes of the role's mails, oldest first */
	static List<Integer> codes(Role r) {
		List<Integer> list = new ArrayList<Integer>();
		for (String k : r.data.keySet())
			if (k.startsWith("mail.") && k.endsWith(".from"))
				list.add(Integer.parseInt(k.substring(5, k.length() - 5)));
		java.util.Collections.sort(list);
		return list;
	}

	static int unread(Role r) {
		int n = 0;
		for (int c : codes(r))
			if (r.getInt("mail." + c + ".read", 0) == 0)
				n++;
		return n;
	}

	/** 135 (-121): byte unread mails of the role (the mail button's badge) */
	static void count(GameSession s, Role r) throws IOException {
		s.getLink().send(135, new byte[] { (byte) Math.min(127, unread(r)) });
	}

	/** the role has entered the map: the badge */
	public static void entered(GameSession s) throws IOException {
		count(s, s.getRole());
	}

	/** 97: () -> ubyte n, n x (int code, UTF sender, UTF theme, long date), oldest first */
	private static void list(GameSession s) throws IOException {
		Role r = s.getRole();
		Out o = new Out();
		synchronized (r) {
			List<Integer> codes = codes(r);
			o.writeByte(codes.size());
			for (int c : codes) {
				o.writeInt(c);
				o.writeUTF(r.get("mail." + c + ".from", ""));
				o.writeUTF(r.get("mail." + c + ".theme", ""));
				o.writeLong(Long.parseLong(r.get("mail." + c + ".date", "0")));
			}
		}
		s.getLink().send(97, o);
	}

	/** the attachments left in a mail: n, type, id, count each */
	static List<int[]> items(Role r, int code) {
		List<int[]> list = new ArrayList<int[]>();
		for (String e : r.get("mail." + code + ".items", "").split(","))
			if (e.length() > 0) {
				String[] v = e.split(":");
				list.add(new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]),
						Integer.parseInt(v[3]) });
			}
		return list;
	}

	static void store(Role r, int code, List<int[]> list) {
		StringBuilder b = new StringBuilder();
		for (int[] i : list)
			b.append(b.length() > 0 ? "," : "").append(i[0]).append(':').append(i[1]).append(':').append(i[2])
					.append(':').append(i[3]);
		r.data.put("mail." + code + ".items", b.toString());
	}

	/**
	 * 136 (-120): int code -> byte 0, UTF sender, UTF theme, UTF text, long date, byte n, n x
	 * attachment: int code, UTF name, byte type, short count, int icon, byte function, byte grade,
	 * short price, ubyte level, byte binding, UTF made by, type 7 goes on: byte equipment level,
	 * byte slot, 14 x short (atk .. luk), byte category. byte 1: no such mail. The mail is read
	 * from now on (135 tells the unread left).
	 */
	private static void read(GameSession s, Frame f) throws IOException {
		int code = f.readInt();
		Role r = s.getRole();
		Out o = new Out();
		synchronized (r) {
			if (r.data.get("mail." + code + ".from") == null) {
				s.getLink().send(136, new byte[] { 1 });
				return;
			}
			o.writeByte(0);
			o.writeUTF(r.get("mail." + code + ".from", ""));
			o.writeUTF(r.get("mail." + code + ".theme", ""));
			o.writeUTF(r.get("mail." + code + ".text", ""));
			o.writeLong(Long.parseLong(r.get("mail." + code + ".date", "0")));
			List<int[]> items = items(r, code);
			o.writeByte(items.size());
			for (int[] i : items) {
				Bag.Kind k = Bag.kind(i[1], i[2]);
				o.writeInt(i[0]);
				o.writeUTF(k == null ? "" : k.name);
				o.writeByte(i[1]);
				o.writeShort(i[3]);
				o.writeInt(k == null ? 0 : k.icon);
				o.writeByte(0);
				o.writeByte(k == null ? 0 : k.grade);
				o.writeShort(k == null ? 0 : k.sellPrice());
				o.writeByte(1);
				o.writeByte(0);
				o.writeUTF("");
				if (i[1] == 7) {
					int[] e = Bag.equip(i[2]);
					o.writeByte(e[2]);
					o.writeByte(0);
					for (int n = 0; n < 14; n++)
						o.writeShort(n < 4 ? e[3 + n] : 0);
					o.writeByte(e[1]);
				}
			}
			r.data.put("mail." + code + ".read", "1");
			GameServer.state.save();
		}
		s.getLink().send(136, o);
		count(s, r);
	}

	/**
	 * 138 (-118): int mail code, int attachment code -> byte 0 taken into the bag, 1 no such mail,
	 * 2 the bag has no room, 3 no such attachment
	 */
	private static void take(GameSession s, Frame f) throws IOException {
		int code = f.readInt();
		int n = f.readInt();
		Role r = s.getRole();
		int result = 3;
		synchronized (r) {
			if (r.data.get("mail." + code + ".from") == null)
				result = 1;
			else {
				List<int[]> items = items(r, code);
				for (int[] i : items)
					if (i[0] == n) {
						if (!Bag.add(r, i[1], i[2], i[3]))
							result = 2;
						else {
							items.remove(i);
							store(r, code, items);
							GameServer.state.save();
							result = 0;
						}
						break;
					}
			}
		}
		s.getLink().send(138, new byte[] { (byte) result });
	}

	/** 215 (-41): byte n, n x int code -> byte 0 deleted (with what they still hold), 1 one is no mail of the role */
	private static void delete(GameSession s, Frame f) throws IOException {
		int n = f.readByte();
		Role r = s.getRole();
		int[] codes = new int[Math.max(0, n)];
		for (int i = 0; i < codes.length; i++)
			codes[i] = f.readInt();
		int result = 0;
		synchronized (r) {
			for (int c : codes)
				if (r.data.get("mail." + c + ".from") == null)
					result = 1;
			if (result == 0) {
				for (int c : codes)
					r.data.subMap("mail." + c + ".", "mail." + c + "/").clear();
				GameServer.state.save();
			}
		}
		s.getLink().send(215, new byte[] { (byte) result });
	}

	/**
	 * 134 (-122): UTF addressee, UTF theme, UTF text, short n, n x int bag code -> byte 0 sent
	 * (the attachments leave the sender's bag; an addressee online gets 135), 1 no role of that
	 * name or no such item in the bag, 3 more than MOST attachments. To "Master" (no
	 * attachments): kept for the GM.
	 */
	private static void send(GameSession s, Frame f) throws IOException {
		String to = f.readUTF();
		String theme = f.readUTF();
		String text = f.readUTF();
		int[] codes = new int[f.readShort()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = f.readInt();
		Role me = s.getRole();
		if (to.equals(GM)) {
			synchronized (GameServer.state) {
				int n = 1;
				while (GameServer.state.data.containsKey("mail.gm." + n + ".from"))
					n++;
				String k = "mail.gm." + n + ".";
				GameServer.state.data.put(k + "from", me.name);
				GameServer.state.data.put(k + "theme", theme);
				GameServer.state.data.put(k + "text", text);
				GameServer.state.data.put(k + "date", String.valueOf(System.currentTimeMillis()));
				GameServer.state.save();
			}
			s.getLink().send(134, new byte[] { 0 });
			return;
		}
		Role r = GameServer.state.getRole(to);
		if (r == null) {
			s.getLink().send(134, new byte[] { 1 });
			return;
		}
		if (codes.length > MOST) {
			s.getLink().send(134, new byte[] { 3 });
			return;
		}
		List<int[]> items = new ArrayList<int[]>();
		synchronized (me) {
			List<Bag.Item> bag = Bag.items(me);
			for (int c : codes) {
				Bag.Item found = null;
				for (Bag.Item i : bag)
					if (i.code == c)
						found = i;
				if (found == null || found.locked) {
					s.getLink().send(134, new byte[] { 1 });
					return;
				}
				items.add(new int[] { items.size() + 1, found.type, found.id, found.count });
			}
			for (int[] i : items)
				Bag.remove(me, i[1], i[2], i[3]);
		}
		synchronized (r) {
			int code = r.getInt("mail.next", 1);
			r.data.put("mail.next", String.valueOf(code + 1));
			String k = "mail." + code + ".";
			r.data.put(k + "from", me.name);
			r.data.put(k + "theme", theme);
			r.data.put(k + "text", text);
			r.data.put(k + "date", String.valueOf(System.currentTimeMillis()));
			store(r, code, items);
			GameServer.state.save();
		}
		s.getLink().send(134, new byte[] { 0 });
		GameServer.log(s.getLink().getName() + " mail " + me.name + " -> " + to + " (" + items.size() + " attachments)");
		for (GameSession g : GameServer.getOnline())
			if (g.getRole() == r)
				count(g, r);
	}
}
