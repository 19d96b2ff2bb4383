/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The mall (商城, MallScreen: -30 list, -29 buy, -112 its refresh): every kind of the client's
 * item data, for gems, GEMS a grade; the role's gems come only from what the game awards
 * (Growth). The refresh costs REFRESH gems and turns the list round by one kind ("mall.turn").
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gameserver.Bag.Kind;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Mall implements GameSession.Area {

	/** gems a grade of a kind costs, gems the refresh costs */
	public static final int GEMS = 2, REFRESH = 5;

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		switch (f.command) {
		case 226: if (r != null) list(s, r); return true;
		case 227: if (r != null) buy(s, r, f.readInt(), f.readByte() & 0xFF); return true;
		case 144: if (r != null) refresh(s, r, f.readByte()); return true;
		default: return false;
		}
	}

	static int price(Kind k) {
		return GEMS * Math.max(1, k.grade);
	}

	/** the goods in the order the role sees them */
	static List<Kind> goods(Role r) {
		List<Kind> list = new ArrayList<Kind>(Bag.kinds().values());
		if (!list.isEmpty())
			Collections.rotate(list, -(r.getInt("mall.turn", 0) % list.size()));
		return list;
	}

	/**
	 * -30: () -> UTF, byte n, n x (int code, UTF name, byte type, short stack, int icon, byte
	 * function, byte grade, ubyte level, byte createWay, UTF createFrom, short price (gems), UTF
	 * explain; type 7 goes on: byte level, byte slot, 14 x short, byte category), int 0 (no old
	 * prices). code is type x 256 + id.
	 */
	private static void list(GameSession s, Role r) throws IOException {
		List<Kind> goods = goods(r);
		Out o = new Out();
		o.writeUTF("");
		o.writeByte(goods.size());
		for (Kind k : goods) {
			o.writeInt(k.type * 256 + k.id);
			o.writeUTF(k.name);
			o.writeByte(k.type);
			o.writeShort(Bag.stack(k.type));
			o.writeInt(k.icon);
			o.writeByte(k.type == 7 ? 1 : k.type == 3 || k.type == 9 ? 0 : 2);
			o.writeByte(k.grade);
			o.writeByte(1);
			o.writeByte(0);
			o.writeUTF("");
			o.writeShort(price(k));
			o.writeUTF(k.explain);
			if (k.type == 7) {
				int[] e = Bag.equip(k.id);
				o.writeByte(e[2]);
				o.writeByte(0);
				for (int n = 0; n < 14; n++)
					o.writeShort(n < 4 ? e[3 + n] : 0);
				o.writeByte(e[1]);
			}
		}
		o.writeInt(0);
		s.getLink().send(226, o);
	}

	/**
	 * -29: int code, ubyte count -> byte result (0 bought, 2 no room in the bag, 6 no such goods,
	 * 7 a wrong count, 9 too few gems)
	 */
	private static void buy(GameSession s, Role r, int code, int count) throws IOException {
		Kind k = Bag.kind(code / 256, code % 256);
		Out o = new Out();
		synchronized (r) {
			if (k == null)
				o.writeByte(6);
			else if (count < 1 || count > Bag.stack(k.type))
				o.writeByte(7);
			else if (r.gems < price(k) * count)
				o.writeByte(9);
			else if (!Bag.add(r, k.type, k.id, count))
				o.writeByte(2);
			else {
				r.gems -= price(k) * count;
				GameServer.state.save();
				o.writeByte(0);
			}
		}
		s.getLink().send(227, o);
	}

	/**
	 * -112 sub 2: () -> byte 2, int the refresh's price in gems; sub 3: () -> byte 3, byte result
	 * (0 turned round, 1 too few gems)
	 */
	private static void refresh(GameSession s, Role r, int sub) throws IOException {
		Out o = new Out();
		o.writeByte(sub);
		if (sub == 2)
			o.writeInt(REFRESH);
		else
			synchronized (r) {
				if (r.gems < REFRESH)
					o.writeByte(1);
				else {
					r.gems -= REFRESH;
					r.data.put("mall.turn", String.valueOf(r.getInt("mall.turn", 0) + 1));
					GameServer.state.save();
					o.writeByte(0);
				}
			}
		s.getLink().send(144, o);
	}
}
