/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The fashion shop (时装商城, FashionShopScreen, order 15 with a sub-type byte; GameSession keeps
 * the 15 without one, the role-creation data): the fashion kinds of the client's item data (type
 * 40) in GOODS, each with the side it is worn on and its look (the part image the card shows),
 * for TICKETS fashion exchange tickets (时装兑换券, 25:118, carried in the bag) a grade. The
 * tickets come from what the game hands out (a red bag), nothing here sells them. A fashion
 * bought is kept in Role.data "fashion.pack" (type:id,...).
 */
package gameserver;

import java.io.IOException;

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
		if (f.command != 15)
			return false;
		Role r = s.getJoinedRole();
		if (r == null)
			return true;
		if (f.readByte() == 0)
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
			o.writeInt(i + 1);
			o.writeShort(GOODS[i][1]);
			o.writeUTF(k == null ? "" : k.name);
			o.writeByte(GOODS[i][2]);
			o.writeInt(GOODS[i][3]);
			o.writeByte(0);
			o.writeByte(0);
			o.writeBoolean(false);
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
}
