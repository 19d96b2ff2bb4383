/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The bank (银行, ring function 6): each role's stored items, kept in Role.data under "bank."
 * in the bag's form (Bag.parse/format), so an item keeps its number between bag and bank.
 * Orders of BankBaseScreen, StorageScreen, ExtractScreen and BankFunctionScreen; the int bank
 * code they send (the NPC's key) names no bank of its own here: a role has one bank.
 */
package gameserver;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Bag.Kind;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Bank implements GameSession.Area {

	/** places of a new bank; the special shop's expansion raises "bank.limit" */
	public static final int LIMIT = 30;

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		switch (f.command) {
		case 168: list(s, r, f); return true;
		case 169: deposit(s, r, f); return true;
		case 170: extract(s, r, f); return true;
		case 242: sort(s, r, f); return true;
		case 172: return true; // the bank closed (or a tab opened): nothing to answer
		default: return false;
		}
	}

	static List<Item> items(Role r) {
		return Bag.parse(r.get("bank.items", ""));
	}

	static void store(Role r, List<Item> list) {
		r.data.put("bank.items", Bag.format(list));
		GameServer.state.save();
	}

	/**
	 * 168 (-88): int bank -> int deposit (0), ubyte limit, ubyte n, n x (ubyte place, int code,
	 * UTF name, byte type, short count, int icon, byte function, byte grade, ubyte level, byte
	 * createWayType, UTF createFrom, UTF explain, short sell price; type 7 goes on: byte equipment
	 * level, byte slot, 14 x short (atk .. luk), byte category) as ExtractScreen.BankReply reads
	 */
	private static void list(GameSession s, Role r, Frame f) throws IOException {
		f.readInt();
		if (r == null)
			return;
		Out o = new Out();
		synchronized (r) {
			List<Item> list = items(r);
			o.writeInt(0);
			o.writeByte(r.getInt("bank.limit", LIMIT));
			o.writeByte(list.size());
			for (int p = 0; p < list.size(); p++) {
				Item i = list.get(p);
				Kind k = Bag.kind(i.type, i.id);
				o.writeByte(p);
				o.writeInt(i.code);
				o.writeUTF(k == null ? "" : k.name);
				o.writeByte(i.type);
				o.writeShort(i.count);
				o.writeInt(k == null ? 0 : k.icon);
				o.writeByte((i.type == 7 ? 1 : i.type == 3 || i.type == 9 ? 0 : 2) | (i.locked ? 0x10 : 0));
				o.writeByte(k == null ? 0 : k.grade);
				o.writeByte(1);
				o.writeByte(0);
				o.writeUTF("");
				o.writeUTF(k == null ? "" : k.explain);
				o.writeShort(k == null ? 0 : k.sellPrice());
				if (i.type == 7) {
					int[] e = Bag.equip(i.id);
					o.writeByte(e[2]);
					o.writeByte(0);
					for (int n = 0; n < 14; n++)
						o.writeShort(n < 4 ? e[3 + n] : 0);
					o.writeByte(e[1]);
				}
			}
		}
		s.getLink().send(168, o);
	}

	/** 169 (-87): int bank, int item code -> byte 0 stored, 1 the bank is full (or no such item) */
	private static void deposit(GameSession s, Role r, Frame f) throws IOException {
		f.readInt();
		int code = f.readInt();
		int result = 1;
		if (r != null)
			synchronized (r) {
				List<Item> bag = Bag.items(r);
				List<Item> bank = items(r);
				for (Item i : bag)
					if (i.code == code && bank.size() < r.getInt("bank.limit", LIMIT)) {
						bag.remove(i);
						bank.add(i);
						Bag.store(r, bag);
						store(r, bank);
						result = 0;
						break;
					}
			}
		s.getLink().send(169, new byte[] { (byte) result });
	}

	/**
	 * 170 (-86 in ExtractScreen, 0xaa in BankFunctionScreen): int bank, int item code -> byte 0
	 * taken into the bag, 1 the bag is full (or no such item)
	 */
	private static void extract(GameSession s, Role r, Frame f) throws IOException {
		f.readInt();
		int code = f.readInt();
		int result = 1;
		if (r != null)
			synchronized (r) {
				List<Item> bank = items(r);
				for (Item i : bank)
					if (i.code == code && Bag.add(r, i.type, i.id, i.count)) {
						bank.remove(i);
						store(r, bank);
						result = 0;
						break;
					}
			}
		s.getLink().send(170, new byte[] { (byte) result });
	}

	/** 242 (-14): int bank -> byte 0: the bank sorted by type and id, stacks of a kind put together */
	private static void sort(GameSession s, Role r, Frame f) throws IOException {
		f.readInt();
		if (r == null)
			return;
		synchronized (r) {
			List<Item> bank = items(r);
			bank.sort(Comparator.comparingInt((Item i) -> i.type).thenComparingInt(i -> i.id));
			for (int k = bank.size() - 1; k > 0; k--) {
				Item a = bank.get(k - 1), b = bank.get(k);
				if (a.type == b.type && a.id == b.id && a.locked == b.locked && a.count < Bag.stack(a.type)) {
					int n = Math.min(b.count, Bag.stack(a.type) - a.count);
					a.count += n;
					b.count -= n;
					if (b.count == 0)
						bank.remove(k);
				}
			}
			store(r, bank);
		}
		s.getLink().send(242, new byte[] { 0 });
	}
}
