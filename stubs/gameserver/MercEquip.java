/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The mercenaries' equipment in the figure window (StateScreen with a mercenary's portrait):
 * what each mercenary wears is kept in Role.data under "bag.mer.CODE" in the bag's form (Bag),
 * one item a side, and taken from and given back to the role's bag. A mercenary's sheet (220
 * with a mercenary's code, asked for by GameSession) shows its values with what it wears added.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Bag.Kind;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.Mercenaries.Mercenary;
import gameserver.State.Role;

public class MercEquip implements GameSession.Area {

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		if (r == null)
			return false;
		f.mark(0);
		synchronized (r) {
			switch (f.command) {
			case 36: list(s, r, f); return true;
			case 37: equip(s, r, f); return true;
			case 38: unequip(s, r, f); return true;
			case 75: if (info(s, r, f)) return true; break;
			default: return false;
			}
		}
		f.reset();
		return false;
	}

	static String key(Mercenary m) {
		return "bag.mer." + m.code;
	}

	/** atk, mag, def, inv: the mercenary's own (as its record shows them) and what it wears */
	static int[] values(Role r, Mercenary m) {
		int[] v = m.base();
		int[] a = { 2 * v[0], 2 * v[1], 2 * v[3], 2 * v[2] };
		for (Item i : Bag.items(r, key(m)))
			for (int n = 0; n < 4; n++)
				a[n] += Workshop.value(Bag.equip(i.id)[3 + n], Workshop.level(r, i.code));
		return a;
	}

	/**
	 * 36: int mercenary -> byte 0, UTF name, UTF job, byte level, 14 x short (atk, mag, def, inv,
	 * then 0), byte n, n x (int code, UTF name, byte type, byte count, int icon, byte function,
	 * byte grade, short sell price, byte equipment level, byte slot, 14 x short (atk .. luk), byte
	 * category, short durability, short max); byte 1 no such mercenary
	 */
	private static void list(GameSession s, Role r, Frame f) throws IOException {
		Mercenary m = Mercenaries.find(r, f.readInt());
		if (m == null) {
			s.getLink().send(36, new byte[] { 1 });
			return;
		}
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(m.kind().name);
		o.writeUTF(Mercenaries.job(m));
		o.writeByte(m.level);
		int[] a = values(r, m);
		for (int n = 0; n < 14; n++)
			o.writeShort(n < 4 ? a[n] : 0);
		List<Item> worn = Bag.items(r, key(m));
		o.writeByte(worn.size());
		for (Item i : worn) {
			Kind k = Bag.kind(i.type, i.id);
			int[] e = Bag.equip(i.id);
			o.writeInt(i.code);
			o.writeUTF(k == null ? "" : k.name);
			o.writeByte(i.type);
			o.writeByte(1);
			o.writeInt(k == null ? 0 : k.icon);
			o.writeByte(1);
			o.writeByte(k == null ? 0 : k.grade);
			o.writeShort(k == null ? 0 : k.sellPrice());
			o.writeByte(e[2]);
			o.writeByte(0);
			for (int n = 0; n < 14; n++)
				o.writeShort(n < 4 ? Workshop.value(e[3 + n], Workshop.level(r, i.code)) : 0);
			o.writeByte(e[1]);
			o.writeShort(100);
			o.writeShort(100);
		}
		s.getLink().send(36, o);
	}

	/**
	 * 37: int item (of the bag), int mercenary -> byte 0, byte 0 worn (the client reloads the
	 * mercenary's sheet; what it wore on that side goes back into the bag on the item's place);
	 * byte 2 no such item, 3 not equipment, 4 no such mercenary, 6 the mercenary's level too low
	 */
	private static void equip(GameSession s, Role r, Frame f) throws IOException {
		List<Item> list = Bag.items(r);
		Item i = Bag.find(list, f.readInt());
		Mercenary m = Mercenaries.find(r, f.readInt());
		int side = i == null ? -1 : Bag.side(Bag.equip(i.id)[1]);
		int result = i == null ? 2 : i.type != 7 || side < 0 ? 3 : m == null ? 4 : Bag.equip(i.id)[2] > m.level ? 6 : 0;
		if (result == 0) {
			List<Item> worn = Bag.items(r, key(m));
			int k = list.indexOf(i);
			list.remove(k);
			for (Item w : new ArrayList<Item>(worn))
				if (Bag.side(Bag.equip(w.id)[1]) == side) {
					worn.remove(w);
					list.add(k, w);
				}
			worn.add(i);
			Bag.store(r, list);
			Bag.store(r, key(m), worn);
		}
		s.getLink().send(37, result == 0 ? new byte[] { 0, 0 } : new byte[] { (byte) result });
	}

	/** 38: byte side, int mercenary -> byte 0 back in the bag, 2 nothing worn there, 3 no such mercenary, 4 bag full */
	private static void unequip(GameSession s, Role r, Frame f) throws IOException {
		int side = f.readByte();
		Mercenary m = Mercenaries.find(r, f.readInt());
		List<Item> worn = m == null ? new ArrayList<Item>() : Bag.items(r, key(m));
		List<Item> list = Bag.items(r);
		Item w = null;
		for (Item i : worn)
			if (Bag.side(Bag.equip(i.id)[1]) == side)
				w = i;
		int result = m == null ? 3 : w == null ? 2 : list.size() >= Bag.limit(r) ? 4 : 0;
		if (result == 0) {
			worn.remove(w);
			list.add(w);
			Bag.store(r, list);
			Bag.store(r, key(m), worn);
		}
		s.getLink().send(38, new byte[] { (byte) result });
	}

	/** 75: byte 11, int mercenary, byte side -> byte 11, byte 0, the worn item's description (Bag.describe); byte 11, byte 1 none */
	private static boolean info(GameSession s, Role r, Frame f) throws IOException {
		if (f.readByte() != 11)
			return false;
		Mercenary m = Mercenaries.find(r, f.readInt());
		int side = f.readByte();
		Item w = null;
		if (m != null)
			for (Item i : Bag.items(r, key(m)))
				if (Bag.side(Bag.equip(i.id)[1]) == side)
					w = i;
		Out o = new Out();
		o.writeByte(11);
		o.writeByte(w == null ? 1 : 0);
		if (w != null)
			Bag.describe(o, w.type, w.id);
		s.getLink().send(75, o);
		return true;
	}

	/**
	 * 220 (-36) for a mercenary of the role: the sheet as GameSession.leader writes the player's,
	 * the mercenary's values (with what it wears), then its code, 12 x short growth and loyalty.
	 * False when the role has no mercenary of that code.
	 */
	static boolean leader(GameSession s, Role r, int code) throws IOException {
		Mercenary m = Mercenaries.find(r, code);
		if (m == null)
			return false;
		int[] v = m.base();
		int[] a = values(r, m);
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(r.gems);
		o.writeInt(r.gold);
		o.writeUTF("");
		o.writeUTF(m.kind().name);
		o.writeInt(m.code);
		o.writeByte(m.kind().job);
		o.writeInt(1);
		o.writeInt(m.level);
		o.writeUTF(GameSession.STARS[m.code % GameSession.STARS.length]);
		o.writeByte(0);
		o.writeByte(0);
		o.writeInt(m.exp);
		o.writeInt(World.nextExp(m.level));
		o.writeInt(m.maxHp());
		o.writeInt(m.maxHp());
		o.writeInt(m.maxMp());
		o.writeInt(m.maxMp());
		int[] parts = m.kind().parts;
		o.writeByte(parts.length);
		for (int p : parts)
			o.writeInt(p);
		for (int i = 0; i < 10; i++)
			o.writeShort(i < 4 ? a[i] : 0);
		for (int x : v)
			o.writeInt(x);
		for (int i = 0; i < 8; i++)
			o.writeShort(0);
		for (int i = 0; i < 6; i++)
			o.writeInt(0);
		o.writeInt(0);
		o.writeInt(World.nextExp(1));
		for (int i = 0; i < 4; i++)
			o.writeByte(0);
		for (int i = 0; i < 5; i++)
			o.writeInt(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeInt(m.id);
		for (int i = 0; i < 12; i++)
			o.writeShort(10);
		o.writeByte(m.loyalty);
		s.getLink().send(220, o);
		return true;
	}
}
