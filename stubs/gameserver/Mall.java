/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The mall (商城, MallScreen: -30 list, -29 buy, -112 its refresh): every kind of the client's
 * item data, for gems, GEMS a grade; the role's gems come only from what the game awards
 * (Growth). The refresh costs REFRESH gems and turns the list round by one kind ("mall.turn").
 * The honor shop (荣誉商店, HonorShopScreen: -63): the consumables and equipment of the item data
 * for HONOR honor points a grade, paid from the role's "honor" (what the arena awards; 0 until then).
 * The event exchange shop (兑换商店, ExchangeShopScreen: -20, its goods' details 75 kind 25): the
 * same goods for TOKENS event tokens (活动兑换券 25:106 of the item data, the first of the three the
 * screen counts in the bag) a grade; events (the console's red bag) hand the tokens out, nothing here does.
 * The mystic shop (神秘商店, MysticShopScreen: -64, its goods' details 75 kind 18): MYSTIC of the honor shop's goods, turned round
 * by a refresh ("mystic.turn"), for MYSTIC_PRESTIGE prestige a grade (Role.prestige); a refresh
 * costs REFRESH gems, MYSTIC_TIMES a day ("mystic.day", "mystic.refreshes").
 * The treasure shop (秘宝, RMBShopScreen: 83): the special goods of the item data (type 25) for
 * money, TREASURE fen a grade; buying one is a recharge order (-8, GameSession.rechargeOrder,
 * World.goods), which the billing service leaves unpaid, so nothing comes into the bag.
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
	/** honor points a grade of a kind costs in the honor shop */
	public static final int HONOR = 50;
	/** the event token the exchange shop takes (type 25), tokens a grade costs */
	public static final int TOKEN = 106, TOKENS = 5;
	/** the mystic shop's goods at a time, prestige a grade costs, refreshes a day */
	public static final int MYSTIC = 6, MYSTIC_PRESTIGE = 30, MYSTIC_TIMES = 3;
	/** fen a grade of the treasure shop's goods, and their type */
	public static final int TREASURE = 100, TREASURE_TYPE = 25;

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		switch (f.command) {
		case 226: if (r != null) list(s, r); return true;
		case 227: if (r != null) buy(s, r, f.readInt(), f.readByte() & 0xFF); return true;
		case 144: if (r != null) refresh(s, r, f.readByte()); return true;
		case 193: if (r != null) honor(s, r, f); return true;
		case 236: if (r != null) exchange(s, r, f); return true;
		case 83: if (r != null) treasure(s); return true;
		case 192: if (r != null) mystic(s, r, f); return true;
		case 75:
			f.mark(0);
			int kind = r == null ? 0 : f.readByte();
			if (kind == 25 || kind == 18)
				return info(s, kind, kind == 25 ? honorGoods() : mysticGoods(r), f.readInt());
			f.reset();
			return false;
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
			else if (!Bag.room(r, k.type, k.id, count))
				o.writeByte(2);
			else {
				r.gems -= price(k) * count;
				Bag.add(r, k.type, k.id, count);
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

	/** the honor shop's goods: the kinds of types 1, 2 and 7 */
	static List<Kind> honorGoods() {
		List<Kind> list = new ArrayList<Kind>();
		for (Kind k : Bag.kinds().values())
			if (k.type == 1 || k.type == 2 || k.type == 7)
				list.add(k);
		return list;
	}

	/**
	 * -63 sub 0: () -> byte 0, ubyte n, n x (int code, UTF name, UTF explain, byte type, ubyte id,
	 * int value, short stack, int icon, byte function, byte grade, short 0, ubyte level, byte
	 * createWay, UTF createFrom, byte 0, [type 7: byte level, byte slot, 14 x short, byte category,
	 * short durability, short max], byte currency (3 honor), int price), int the role's honor.
	 * Sub 1: int code, ubyte count -> byte 1, byte result (0 bought, 1 no such goods, 2 too little
	 * honor, 3 no room in the bag). code is the goods' number from 1.
	 */
	private static void honor(GameSession s, Role r, Frame f) throws IOException {
		List<Kind> goods = honorGoods();
		Out o = new Out();
		int sub = f.readByte();
		o.writeByte(sub);
		synchronized (r) {
			if (sub == 0) {
				o.writeByte(goods.size());
				for (int i = 0; i < goods.size(); i++) {
					Kind k = goods.get(i);
					entry(o, i + 1, k, Bag.stack(k.type));
					o.writeByte(3);
					o.writeInt(HONOR * Math.max(1, k.grade));
				}
				o.writeInt(r.getInt("honor", 0));
			} else {
				int code = f.readInt(), count = f.readByte() & 0xFF;
				Kind k = code >= 1 && code <= goods.size() ? goods.get(code - 1) : null;
				int price = k == null ? 0 : HONOR * Math.max(1, k.grade) * count;
				int result = k == null || count < 1 ? 1 : r.getInt("honor", 0) < price ? 2 : !Bag.room(r, k.type, k.id, count) ? 3 : 0;
				if (result == 0) {
					r.data.put("honor", String.valueOf(r.getInt("honor", 0) - price));
					Bag.add(r, k.type, k.id, count);
				}
				o.writeByte(result);
			}
		}
		s.getLink().send(193, o);
	}

	/**
	 * -20 sub 0: () -> byte 0, ubyte n, n x (int code, UTF name, UTF explain, byte type, ubyte id,
	 * int value, short count, int icon, byte function, byte grade, short 0, ubyte level, byte
	 * createWay, UTF createFrom, byte bound, [type 7: byte level, byte slot, 14 x short, byte
	 * category, short durability, short max], int the token's icon, int tokens). Sub 1: int code
	 * -> byte 1, byte result (0 exchanged: the tokens taken, the goods in the bag; 1 no such goods,
	 * 2 too few tokens, 3 no room in the bag). code is the goods' number from 1.
	 */
	private static void exchange(GameSession s, Role r, Frame f) throws IOException {
		List<Kind> goods = honorGoods();
		Out o = new Out();
		int sub = f.readByte();
		o.writeByte(sub);
		synchronized (r) {
			if (sub == 0) {
				o.writeByte(goods.size());
				for (int i = 0; i < goods.size(); i++) {
					Kind k = goods.get(i);
					entry(o, i + 1, k, 1);
					o.writeInt(Bag.kind(25, TOKEN).icon);
					o.writeInt(TOKENS * Math.max(1, k.grade));
				}
			} else {
				int code = f.readInt();
				Kind k = code >= 1 && code <= goods.size() ? goods.get(code - 1) : null;
				int price = k == null ? 0 : TOKENS * Math.max(1, k.grade);
				int result = k == null ? 1 : Bag.count(r, 25, TOKEN) < price ? 2 : !Bag.room(r, k.type, k.id, 1) ? 3 : 0;
				if (result == 0) {
					Bag.remove(r, 25, TOKEN, price);
					Bag.add(r, k.type, k.id, 1);
				}
				o.writeByte(result);
			}
		}
		s.getLink().send(236, o);
	}

	/**
	 * 75 kind 25 (the exchange shop's goods) or 18 (the mystic shop's): int code -> byte kind, byte 0,
	 * the kind's description; byte kind, byte 1 no such goods
	 */
	private static boolean info(GameSession s, int kind, List<Kind> goods, int code) throws IOException {
		Out o = new Out();
		o.writeByte(kind);
		o.writeByte(code >= 1 && code <= goods.size() ? 0 : 1);
		if (code >= 1 && code <= goods.size())
			Bag.describe(o, goods.get(code - 1).type, goods.get(code - 1).id);
		s.getLink().send(75, o);
		return true;
	}

	/** the treasure shop's goods as a recharge order sees them (code type x 256 + id), else null */
	static World.Goods treasure(int code) {
		Kind k = code / 256 == TREASURE_TYPE ? Bag.kind(TREASURE_TYPE, code % 256) : null;
		return k == null ? null : new World.Goods(code, k.type, k.icon, TREASURE * Math.max(1, k.grade), k.name, k.explain);
	}

	/**
	 * 83: byte 0 -> byte 0, byte n, n x (int code, UTF name, byte type, ubyte id, byte amount, int
	 * icon, byte function, byte grade, ubyte level, int price (fen), UTF explain, long 0 (no end
	 * time)). code is type x 256 + id.
	 */
	private static void treasure(GameSession s) throws IOException {
		List<Kind> goods = new ArrayList<Kind>();
		for (Kind k : Bag.kinds().values())
			if (k.type == TREASURE_TYPE)
				goods.add(k);
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(goods.size());
		for (Kind k : goods) {
			o.writeInt(k.type * 256 + k.id);
			o.writeUTF(k.name);
			o.writeByte(k.type);
			o.writeByte(k.id);
			o.writeByte(1);
			o.writeInt(k.icon);
			o.writeByte(2);
			o.writeByte(k.grade);
			o.writeByte(1);
			o.writeInt(treasure(k.type * 256 + k.id).price);
			o.writeUTF(k.explain);
			o.writeLong(0);
		}
		s.getLink().send(83, o);
	}

	/**
	 * a shop's goods as the honor, exchange and mystic shops read them: int code, UTF name, UTF
	 * explain, byte type, ubyte id, int value, short count, int icon, byte function, byte grade,
	 * short 0, ubyte level, byte createWay, UTF createFrom, byte 0 (not bound), [type 7: byte level,
	 * byte slot, 14 x short, byte category, short durability, short max]
	 */
	static void entry(Out o, int code, Kind k, int count) throws IOException {
		int[] e = Bag.equip(k.id);
		o.writeInt(code);
		o.writeUTF(k.name);
		o.writeUTF(k.explain);
		o.writeByte(k.type);
		o.writeByte(k.id);
		o.writeInt(k.value);
		o.writeShort(count);
		o.writeInt(k.icon);
		o.writeByte(k.type == 7 ? 1 : 2);
		o.writeByte(k.grade);
		o.writeShort(0);
		o.writeByte(k.type == 7 ? e[2] : 1);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(0);
		if (k.type == 7) {
			o.writeByte(e[2]);
			o.writeByte(0);
			for (int n = 0; n < 14; n++)
				o.writeShort(n < 4 ? e[3 + n] : 0);
			o.writeByte(e[1]);
			o.writeShort(100);
			o.writeShort(100);
		}
	}

	/** the mystic shop's goods the role sees now */
	static List<Kind> mysticGoods(Role r) {
		List<Kind> all = honorGoods(), list = new ArrayList<Kind>();
		for (int i = 0; i < Math.min(MYSTIC, all.size()); i++)
			list.add(all.get((r.getInt("mystic.turn", 0) + i) % all.size()));
		return list;
	}

	/**
	 * -64 sub 0: () -> byte 0, byte 0, ubyte n, n x (entry, byte currency (2 prestige), int price).
	 * Sub 1: () -> byte 1, int the refresh's gems. Sub 2: () -> byte 2, ubyte refreshes left today.
	 * Sub 3: () -> byte 3, byte result (0 turned round, 1 none left today, 2 too few gems). Sub 4:
	 * int code -> byte 4, byte result (0 bought: the prestige taken, the goods in the bag; 1 no such
	 * goods, 2 too little prestige, 3 no room in the bag). code is the goods' number from 1.
	 */
	private static void mystic(GameSession s, Role r, Frame f) throws IOException {
		Out o = new Out();
		int sub = f.readByte();
		o.writeByte(sub);
		synchronized (r) {
			List<Kind> goods = mysticGoods(r);
			String today = java.time.LocalDate.now().toString();
			int used = today.equals(r.data.get("mystic.day")) ? r.getInt("mystic.refreshes", 0) : 0;
			if (sub == 0) {
				o.writeByte(0);
				o.writeByte(goods.size());
				for (int i = 0; i < goods.size(); i++) {
					entry(o, i + 1, goods.get(i), 1);
					o.writeByte(2);
					o.writeInt(MYSTIC_PRESTIGE * Math.max(1, goods.get(i).grade));
				}
			} else if (sub == 1)
				o.writeInt(REFRESH);
			else if (sub == 2)
				o.writeByte(MYSTIC_TIMES - used);
			else if (sub == 3) {
				int result = used >= MYSTIC_TIMES ? 1 : r.gems < REFRESH ? 2 : 0;
				if (result == 0) {
					r.gems -= REFRESH;
					r.data.put("mystic.turn", String.valueOf(r.getInt("mystic.turn", 0) + 1));
					r.data.put("mystic.day", today);
					r.data.put("mystic.refreshes", String.valueOf(used + 1));
					GameServer.state.save();
				}
				o.writeByte(result);
			} else {
				int code = f.readInt();
				Kind k = code >= 1 && code <= goods.size() ? goods.get(code - 1) : null;
				int price = k == null ? 0 : MYSTIC_PRESTIGE * Math.max(1, k.grade);
				int result = k == null ? 1 : r.prestige < price ? 2 : !Bag.room(r, k.type, k.id, 1) ? 3 : 0;
				if (result == 0) {
					r.prestige -= price;
					Bag.add(r, k.type, k.id, 1);
				}
				o.writeByte(result);
			}
		}
		s.getLink().send(192, o);
	}
}
