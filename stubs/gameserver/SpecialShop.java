/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The special shop (SpecialShopScreen, order -108 = 148): the places that expand the bag (kind
 * 25:5, "bag.limit"), the bank (kind 25:53, "bank.limit") and the mercenary roster (kind 25:6,
 * "mer.limit": the roster-full screen's expand button, MercenaryOutOfSizeScreen and
 * MercenaryFragmentRequestScreen, which count a place a purchase), one place a piece, up to MAX
 * places, for gold at the kind's price (Bag.kind). The bribe (贿赂, kind 25:71, the shop of ring
 * function 25 HuiLu) lowers the role's evil value (Role.pk) a point a piece, as many as it has.
 * The lottery tickets (kind 25:16, the gold lottery's buy button in RunRunHappy, for gold) and the
 * gem lottery's tickets (kind 25:110, GemRunRunHappy's, for gems at the mall's price Mall.price)
 * count to the lottery's own tickets (Activities: "activity.lottery.tickets",
 * "activity.gemlottery.tickets"), up to Bag.STACK held. The membership cards (kinds 25:63 a day,
 * 25:64 thirty days: the hang-up's offer, AutoRequest, opens them when the hang-up time is used
 * up) add their days to the role's hang-up time (Travel.addHangup), up to Bag.STACK at a time.
 * The shop's other goods are not sold here.
 */
package gameserver;

import java.io.IOException;

import gameserver.Bag.Kind;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class SpecialShop implements GameSession.Area {

	/** most places a bag, a bank or a roster may grow to */
	public static final int MAX = 60;
	/** the key of the membership cards' goods: what they give is hang-up time (Travel.addHangup) */
	private static final String HANGUP = "travel.hangup";
	/**
	 * the goods: kind (type, id), the role's key of its places or tickets, how many before any is
	 * bought (no key: the bribe; HANGUP: a membership card), the most the role may have, currency
	 * (0 gold, 1 gems)
	 */
	private static final Object[][] GOODS = { { 25, 5, "bag.limit", Bag.LIMIT, MAX, 0 }, { 25, 53, "bank.limit", Bank.LIMIT, MAX, 0 },
			{ 25, 71, null, 0, 0, 0 }, { 25, 6, "mer.limit", Mercenaries.LIMIT, MAX, 0 },
			{ 25, 16, "activity.lottery.tickets", 0, Bag.STACK, 0 }, { 25, 110, "activity.gemlottery.tickets", 0, Bag.STACK, 1 },
			{ 25, 63, HANGUP, 0, Bag.STACK, 0 }, { 25, 64, HANGUP, 0, Bag.STACK, 0 } };

	public boolean order(GameSession s, Frame f) throws IOException {
		if (f.command != 148)
			return false;
		Role r = s.getRole();
		if (r == null)
			return true;
		if (f.readByte() == 0)
			list(s, r);
		else
			buy(s, r, f.readInt(), f.readShort());
		return true;
	}

	/** places or tickets the role may still buy of goods g; of the bribe, its evil value */
	private static int left(Role r, Object[] g) {
		return g[2] == null ? r.pk : g[2] == HANGUP ? (Integer) g[4] : (Integer) g[4] - r.getInt((String) g[2], (Integer) g[3]);
	}

	/** what one of goods g costs in its currency */
	private static int price(Object[] g, Kind k) {
		return (Integer) g[5] == 1 ? Mall.price(k) : k.price();
	}

	/**
	 * -108 sub 0 -> byte 0, UTF, byte n, n x (int code, UTF name, byte type, ubyte id, short stack
	 * (places left to buy), int icon, byte function, byte grade, ubyte level, byte createWayType,
	 * UTF createFrom, byte currency (0 gold, 1 gems), int price, UTF explain), int, int, short
	 */
	private static void list(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(GOODS.length);
		for (int i = 0; i < GOODS.length; i++) {
			Kind k = Bag.kind((Integer) GOODS[i][0], (Integer) GOODS[i][1]);
			o.writeInt(i + 1);
			o.writeUTF(k == null ? "" : k.name);
			o.writeByte((Integer) GOODS[i][0]);
			o.writeByte((Integer) GOODS[i][1]);
			o.writeShort(left(r, GOODS[i]));
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(2);
			o.writeByte(k == null ? 0 : k.grade);
			o.writeByte(1);
			o.writeByte(0);
			o.writeUTF("");
			o.writeByte((Integer) GOODS[i][5]);
			o.writeInt(k == null ? 0 : price(GOODS[i], k));
			o.writeUTF(k == null ? "" : k.explain);
		}
		o.writeInt(0);
		o.writeInt(0);
		o.writeShort(0);
		s.getLink().send(148, o);
	}

	/**
	 * -108 sub 1: int code, short count -> byte 1, byte result (0 bought, then int gold, int gems;
	 * 1 no such goods, 2 a wrong count, 3 too few gems, 4 too little gold)
	 */
	private static void buy(GameSession s, Role r, int code, int count) throws IOException {
		Out o = new Out();
		o.writeByte(1);
		synchronized (r) {
			Object[] g = code >= 1 && code <= GOODS.length ? GOODS[code - 1] : null;
			Kind k = g == null ? null : Bag.kind((Integer) g[0], (Integer) g[1]);
			if (k == null)
				o.writeByte(1);
			else if (count < 1 || count > left(r, g))
				o.writeByte(2);
			else if ((Integer) g[5] == 1 && r.gems < price(g, k) * count)
				o.writeByte(3);
			else if ((Integer) g[5] == 0 && r.gold < price(g, k) * count)
				o.writeByte(4);
			else {
				if ((Integer) g[5] == 1)
					r.gems -= price(g, k) * count;
				else
					r.gold -= price(g, k) * count;
				if (g[2] == null)
					r.pk -= count;
				else if (g[2] == HANGUP)
					Travel.addHangup(r, (Integer) g[0], (Integer) g[1], count);
				else
					r.data.put((String) g[2], String.valueOf(r.getInt((String) g[2], (Integer) g[3]) + count));
				GameServer.state.save();
				o.writeByte(0);
				o.writeInt(r.gold);
				o.writeInt(r.gems);
			}
		}
		s.getLink().send(148, o);
	}
}
