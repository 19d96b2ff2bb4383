/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Trade between two players (交易): a player taps another within 3 tiles and asks to trade
 * (101); with the other's trade setting on (order 71, bit 4) both get the trade window. Each side
 * puts in items of its bag (100, not bound ones), takes them out (105) and names an amount of
 * gold (106); both see every change. Each side confirms (104); a change of the offer undoes the
 * confirmations. When both have confirmed and both have pressed finish (102), the items and the
 * gold change bags (Bag, Role.gold) and both are told their money (132). Either side leaving
 * (103) ends the trade for both. Trades under way are kept in memory only.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Trade implements GameSession.Area {
	/** function bit 12 of a player's ring (NpcFunctionLab.JiaoYi) */
	static final int RING = 1 << 12;
	/** bit 4 of the system settings (ConfigStatus.SYS_TRADING): trade requests allowed */
	static final int ALLOWED = 1 << 4;

	/** one side of a trade: what it offers, whether it confirmed and pressed finish */
	private static class Side {
		final GameSession s;
		final Role r;
		final List<Integer> codes = new ArrayList<Integer>();
		int gold;
		boolean confirmed, finished;
		Side other;

		Side(GameSession s) {
			this.s = s;
			this.r = s.getJoinedRole();
		}
	}

	private static final Map<GameSession, Side> SIDES = new HashMap<GameSession, Side>();

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 101: apply(s, f); return true;
		case 100: add(s, f); return true;
		case 105: take(s, f); return true;
		case 106: gold(s, f); return true;
		case 104: confirm(s, f); return true;
		case 102: finish(s); return true;
		case 103: leave(s); return true;
		default: return false;
		}
	}

	/**
	 * 101 (ACOM_APPLY): int key of the other player -> to both 101: byte 0, int the other's key
	 * (the trade window opens); to the asker only byte 1 no such player, 2 its trade setting is
	 * off, 3 not within 3 tiles, 5 one of them fights or trades already
	 */
	private static synchronized void apply(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Role me = s.getJoinedRole();
		if (me == null)
			return;
		GameSession g = null;
		for (GameSession x : GameServer.getOnline())
			if (x != s && x.getJoinedRole() != null && x.getJoinedRole().key == key && x.getJoinedRole().mapNO == me.mapNO)
				g = x;
		Role other = g == null ? null : g.getJoinedRole();
		int why = other == null ? 1
				: (other.settings & ALLOWED) == 0 ? 2
				: Math.abs(other.col - me.col) + Math.abs(other.row - me.row) > 3 ? 3
				: SIDES.containsKey(s) || SIDES.containsKey(g) || Battle.fighting(me.key) != null
						|| Battle.fighting(key) != null ? 5 : 0;
		if (why != 0) {
			s.getLink().send(101, new byte[] { (byte) why });
			return;
		}
		Side a = new Side(s), b = new Side(g);
		a.other = b;
		b.other = a;
		SIDES.put(s, a);
		SIDES.put(g, b);
		open(a);
		open(b);
		GameServer.log(s.getLink().getName() + " trade " + me.name + " with " + other.name);
	}

	private static void open(Side x) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(x.other.r.key);
		x.s.getLink().send(101, o);
	}

	/** command to both sides of x's trade */
	private static void both(Side x, int command, Out o) {
		Chat.send(x.s, command, o.bytes());
		Chat.send(x.other.s, command, o.bytes());
	}

	/** the offer changed: confirmations made are undone (104 to both: byte 0, int key, byte 0) */
	private static void changed(Side x) throws IOException {
		for (Side y : new Side[] { x, x.other })
			if (y.confirmed) {
				y.confirmed = y.finished = false;
				Out o = new Out();
				o.writeByte(0);
				o.writeInt(y.r.key);
				o.writeByte(0);
				both(y, 104, o);
			}
	}

	/**
	 * 100 (ACOM_SWITCH_ADD_ITEM): int bag code -> to both 100: byte 0, int key of the one adding,
	 * the item as SwitchScreen.getProp reads it (int code, UTF name, byte type, short count, int
	 * icon, byte function, byte grade, short sell price, ubyte level, byte 0, UTF "", type 7:
	 * byte level, byte slot, 14 x short, byte category); to the adder only byte 1 no such item,
	 * 2 bound
	 */
	private static synchronized void add(GameSession s, Frame f) throws IOException {
		int code = f.readInt();
		Side x = SIDES.get(s);
		if (x == null)
			return;
		Bag.Item i = Bag.find(Bag.items(x.r), code);
		if (i == null || i.bound || x.codes.contains(code)) {
			s.getLink().send(100, new byte[] { (byte) (i == null || x.codes.contains(code) ? 1 : 2) });
			return;
		}
		x.codes.add(code);
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(x.r.key);
		o.writeInt(code);
		Bag.Kind k = Bag.kind(i.type, i.id);
		o.writeUTF(k == null ? "" : k.name);
		o.writeByte(i.type);
		o.writeShort(i.count);
		o.writeInt(k == null ? 0 : k.icon);
		o.writeByte(i.type == 7 ? 1 : i.type == 3 || i.type == 9 ? 0 : 2);
		o.writeByte(k == null ? 0 : k.grade);
		o.writeShort(k == null ? 0 : k.sellPrice());
		o.writeByte(i.type == 7 ? Bag.equip(i.id)[2] : 1);
		o.writeByte(0);
		o.writeUTF("");
		if (i.type == 7) {
			int[] e = Bag.equip(i.id);
			o.writeByte(e[2]);
			o.writeByte(0);
			for (int n = 0; n < 14; n++)
				o.writeShort(n < 4 ? e[3 + n] : 0);
			o.writeByte(e[1]);
		}
		both(x, 100, o);
		changed(x);
	}

	/** 105 (ACOM_SWITCH_REMOVE_ITEM): int bag code -> to both 105: byte 0, int key, int code; byte 1 when not offered */
	private static synchronized void take(GameSession s, Frame f) throws IOException {
		int code = f.readInt();
		Side x = SIDES.get(s);
		if (x == null)
			return;
		if (!x.codes.remove(Integer.valueOf(code))) {
			s.getLink().send(105, new byte[] { 1 });
			return;
		}
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(x.r.key);
		o.writeInt(code);
		both(x, 105, o);
		changed(x);
	}

	/** 106 (ACOM_SWITCH_CHANGE_MONEY): int gold -> to both 106: byte 0, int key, int gold; byte 1 more than the role has */
	private static synchronized void gold(GameSession s, Frame f) throws IOException {
		int gold = f.readInt();
		Side x = SIDES.get(s);
		if (x == null)
			return;
		if (gold < 0 || gold > x.r.gold) {
			s.getLink().send(106, new byte[] { 1 });
			return;
		}
		x.gold = gold;
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(x.r.key);
		o.writeInt(gold);
		both(x, 106, o);
		changed(x);
	}

	/** 104 (ACOM_SWITCH_CONFIRM): byte 1 -> to both 104: byte 0, int key, byte 1 */
	private static synchronized void confirm(GameSession s, Frame f) throws IOException {
		f.readByte();
		Side x = SIDES.get(s);
		if (x == null)
			return;
		x.confirmed = true;
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(x.r.key);
		o.writeByte(1);
		both(x, 104, o);
	}

	/**
	 * 102 (ACOM_SWITCH_FINISH): () -> when both confirmed and both pressed finish, the offers
	 * change bags and both get 102: byte 0 done, then 132 (int gold, int gems); byte 1 / 2 to the
	 * side whose bag / the other's bag has no room (the trade ends, nothing moves)
	 */
	private static synchronized void finish(GameSession s) throws IOException {
		Side x = SIDES.get(s);
		if (x == null || !x.confirmed || !x.other.confirmed)
			return;
		x.finished = true;
		if (!x.other.finished)
			return;
		SIDES.remove(x.s);
		SIDES.remove(x.other.s);
		Side[] both = { x, x.other };
		List<List<Bag.Item>> offers = new ArrayList<List<Bag.Item>>();
		for (Side y : both) {
			List<Bag.Item> l = new ArrayList<Bag.Item>();
			for (int c : y.codes)
				if (Bag.find(Bag.items(y.r), c) != null)
					l.add(Bag.find(Bag.items(y.r), c));
			offers.add(l);
		}
		int[] status = { 0, 0 };
		for (int n = 0; n < 2; n++)
			if (Bag.items(both[n].r).size() - offers.get(n).size() + offers.get(1 - n).size() > Bag.limit(both[n].r)) {
				status[n] = 1;
				status[1 - n] = 2;
			}
		if (status[0] == 0 && (x.gold > x.r.gold || x.other.gold > x.other.r.gold))
			status[0] = status[1] = 3;
		if (status[0] == 0)
			for (int n = 0; n < 2; n++) {
				Role from = both[n].r, to = both[1 - n].r;
				for (Bag.Item i : offers.get(n)) {
					List<Bag.Item> l = Bag.items(from);
					l.remove(Bag.find(l, i.code));
					Bag.store(from, l);
					Bag.add(to, i.type, i.id, i.count);
				}
				from.gold -= both[n].gold;
				to.gold += both[n].gold;
			}
		GameServer.state.save();
		for (int n = 0; n < 2; n++) {
			both[n].s.getLink().send(102, new byte[] { (byte) status[n] });
			both[n].s.assets();
		}
		GameServer.log("trade " + x.r.name + " / " + x.other.r.name + ": " + status[0]);
	}

	/** 103 (ACOM_EXIT_SWITCH): () -> the other side gets 103 (its window closes); nothing moves */
	private static synchronized void leave(GameSession s) throws IOException {
		Side x = SIDES.remove(s);
		if (x == null)
			return;
		SIDES.remove(x.other.s);
		Chat.send(x.other.s, 103, new byte[0]);
		GameServer.log("trade " + x.r.name + " left");
	}

	/** the connection of s ends: a trade under way ends for the other side */
	public static void left(GameSession s) {
		try {
			leave(s);
		} catch (IOException e) {
			GameServer.log(s.getLink().getName() + " " + e);
		}
	}
}
