/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The fashion shop (时装商城, FashionShopScreen, order 15 with a sub-type byte; GameSession keeps
 * the 15 without one, the role-creation data): the fashion kinds of the client's item data (type
 * 40) in GOODS, each with the side it is worn on and its look (the part image the card shows),
 * for TICKETS fashion exchange tickets (时装兑换券, 25:118, carried in the bag) a grade. The
 * tickets come from what the game hands out (a red bag), nothing here sells them. A fashion
 * bought is kept in Role.data "fashion.pack" (type:id,...). The wardrobe (衣柜, the character
 * sheet's fashion page, order 64 with a sub-type byte) lists them and keeps what each wears.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.Bag.Kind;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class FashionShop implements GameSession.Area {

	/** the fashion exchange ticket (type 25) and tickets a grade of a fashion costs */
	public static final int TICKET = 118, TICKETS = 1;
	/** the goods: kind (type, id), side (FashionPropBlock: 1 服饰, 4 饰品, 5 头饰), look (part image) */
	private static final int[][] GOODS = { { 40, 1, 1, 1 }, { 40, 2, 4, 2 }, { 40, 3, 5, 3 }, { 40, 4, 1, 4 } };

	public boolean order(GameSession s, Frame f) throws IOException {
		if (f.command != 15 && f.command != 64)
			return false;
		Role r = s.getJoinedRole();
		if (r == null)
			return true;
		int sub = f.readByte();
		if (f.command == 64)
			wardrobe(s, r, sub, f);
		else if (sub == 0)
			list(s, r);
		else
			buy(s, r, f.readInt());
		return true;
	}

	static int price(Kind k) {
		return TICKETS * Math.max(1, k.grade);
	}

	/**
	 * 15 sub 0 -> byte 0, int n, n x (int code, short serial, UTF name, byte side, int look, byte 0
	 * describes, byte 0 skills, boolean false (no suit), int currency icon, int price), int tickets
	 */
	private static void list(GameSession s, Role r) throws IOException {
		Kind ticket = Bag.kind(25, TICKET);
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(GOODS.length);
		for (int i = 0; i < GOODS.length; i++) {
			Kind k = Bag.kind(GOODS[i][0], GOODS[i][1]);
			write(o, i + 1, GOODS[i]);
			o.writeInt(ticket == null ? 0 : ticket.icon);
			o.writeInt(k == null ? 0 : price(k));
		}
		o.writeInt(Bag.count(r, 25, TICKET));
		s.getLink().send(15, o);
	}

	/** 15 sub 1: int code -> byte 1, byte result (0 bought, then int tickets left; 1 no such goods; 2 too few tickets) */
	private static void buy(GameSession s, Role r, int code) throws IOException {
		Out o = new Out();
		o.writeByte(1);
		synchronized (r) {
			int[] g = code >= 1 && code <= GOODS.length ? GOODS[code - 1] : null;
			Kind k = g == null ? null : Bag.kind(g[0], g[1]);
			if (k == null)
				o.writeByte(1);
			else if (!Bag.remove(r, 25, TICKET, price(k)))
				o.writeByte(2);
			else {
				String pack = r.get("fashion.pack", "");
				r.data.put("fashion.pack", (pack.isEmpty() ? "" : pack + ",") + g[0] + ":" + g[1]);
				GameServer.state.save();
				o.writeByte(0);
				o.writeInt(Bag.count(r, 25, TICKET));
			}
		}
		s.getLink().send(15, o);
	}

	/** a fashion: int code (0 none, nothing follows), short serial, UTF name, byte side, int look, byte 0 describes, byte 0 skills, boolean false (no suit) */
	private static void write(Out o, int code, int[] g) throws IOException {
		o.writeInt(g == null ? 0 : code);
		if (g == null)
			return;
		Kind k = Bag.kind(g[0], g[1]);
		o.writeShort(g[1]);
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(g[2]);
		o.writeInt(g[3]);
		o.writeByte(0);
		o.writeByte(0);
		o.writeBoolean(false);
	}

	/** the fashions bought, "fashion.pack" (type:id each) */
	private static String[] pack(Role r) {
		String pack = r.get("fashion.pack", "");
		return pack.isEmpty() ? new String[0] : pack.split(",");
	}

	/** the goods of the fashion bought code-th (from 1), else null */
	private static int[] bought(Role r, int code) {
		String[] pack = pack(r);
		for (int[] g : GOODS)
			if (code >= 1 && code <= pack.length && pack[code - 1].equals(g[0] + ":" + g[1]))
				return g;
		return null;
	}

	/** the side the fashion bought code-th is worn on, else -1 */
	private static int side(Role r, String code) {
		int[] g = bought(r, Integer.parseInt(code));
		return g == null ? -1 : g[2];
	}

	/**
	 * 64, the wardrobe: a fashion bought is coded by its place in "fashion.pack" (from 1); int who
	 * is 0 for the role, else a mercenary's code, each wearing one a side (Role.data "fashion.worn",
	 * "fashion.worn.WHO": codes,...).
	 * sub 0 -> byte 0, int n, n x fashion (as the shop's goods, without currency and price);
	 * sub 1 int who -> byte 1, int 7, by side 0..6 the fashion worn there, else int 0;
	 * sub 2 int code, int who (wear) -> byte 2, byte result (0 worn, 1 no such fashion);
	 * sub 3 byte side, int who (take off) -> byte 3, byte result (0 taken off, 1 none worn there);
	 * sub 4 int who (the editor's hide flags) -> byte 4, int n, n x boolean hidden (FashionPanel's
	 * hat, cloth, other), kept as sub 5 sent them in "fashion.hide", "fashion.hide.WHO" (true,...);
	 * sub 5 int who, int n, n x boolean hidden -> byte 5, byte 0 (kept);
	 * sub 6 int code (delete) -> byte 6 (the client reads nothing more): the fashion leaves
	 * "fashion.pack" and what wears it, the codes after it move down one.
	 */
	private static void wardrobe(GameSession s, Role r, int sub, Frame f) throws IOException {
		if (sub < 0 || sub > 6) {
			GameServer.log(s.getLink().getName() + " 64 sub " + sub + " not answered");
			return;
		}
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 0) {
			o.writeInt(pack(r).length);
			for (int i = 1; i <= pack(r).length; i++)
				write(o, i, bought(r, i));
			s.getLink().send(64, o);
			return;
		}
		if (sub == 6) {
			delete(r, f.readInt());
			s.getLink().send(64, o);
			return;
		}
		int code = sub == 2 ? f.readInt() : 0, side = sub == 3 ? f.readByte() : 0, who = f.readInt();
		String key = "fashion.worn" + (who == 0 ? "" : "." + who), hide = "fashion.hide" + (who == 0 ? "" : "." + who);
		synchronized (r) {
			if (sub == 4 || sub == 5) {
				String[] flags = r.get(hide, "false,false,false").split(",");
				if (sub == 5) {
					flags = new String[f.readInt()];
					for (int i = 0; i < flags.length; i++)
						flags[i] = String.valueOf(f.readBoolean());
					r.data.put(hide, String.join(",", flags));
					GameServer.state.save();
					o.writeByte(0);
				} else {
					o.writeInt(flags.length);
					for (String h : flags)
						o.writeBoolean(Boolean.parseBoolean(h));
				}
				s.getLink().send(64, o);
				return;
			}
			List<String> worn = new ArrayList<String>(Arrays.asList(r.get(key, "").split(",")));
			worn.remove("");
			if (sub == 1) {
				o.writeInt(7);
				for (int i = 0; i < 7; i++) {
					int c = 0;
					for (String w : worn)
						if (side(r, w) == i)
							c = Integer.parseInt(w);
					write(o, c, bought(r, c));
				}
			} else if (sub == 2 && bought(r, code) == null)
				o.writeByte(1);
			else {
				int on = sub == 2 ? bought(r, code)[2] : side;
				boolean off = worn.removeIf(w -> side(r, w) == on);
				if (sub == 2)
					worn.add(String.valueOf(code));
				if (sub == 2 || off) {
					r.data.put(key, String.join(",", worn));
					GameServer.state.save();
				}
				o.writeByte(sub == 2 || off ? 0 : 1);
			}
		}
		s.getLink().send(64, o);
	}

	/** removes the fashion bought code-th from "fashion.pack" and from every "fashion.worn*" (the later codes move down one) */
	private static void delete(Role r, int code) {
		synchronized (r) {
			List<String> pack = new ArrayList<String>(Arrays.asList(pack(r)));
			if (code < 1 || code > pack.size())
				return;
			pack.remove(code - 1);
			r.data.put("fashion.pack", String.join(",", pack));
			for (String key : new ArrayList<String>(r.data.keySet())) {
				if (!key.equals("fashion.worn") && !key.startsWith("fashion.worn."))
					continue;
				List<String> worn = new ArrayList<String>();
				for (String w : r.get(key, "").split(","))
					if (!w.isEmpty() && Integer.parseInt(w) != code)
						worn.add(String.valueOf(Integer.parseInt(w) > code ? Integer.parseInt(w) - 1 : Integer.parseInt(w)));
				r.data.put(key, String.join(",", worn));
			}
			GameServer.state.save();
		}
	}
}
