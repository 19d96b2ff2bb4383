/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The NPC shop (ShopBaseScreen: 60 list, 61 buy, 62 sell, 63 leave) and the skill shop
 * (StudySkillScreen: 123 list, 122 learn, 120 leave) of an NPC whose ring offers them (Npcs).
 * The shop sells every kind of the client's item data of types 1, 2, 3 and 7 (GOODS), as many as
 * one stack takes at a time, at the kind's price (Bag.Kind); what is bought comes bound to the
 * role (Bag.add(..., true)); the shop buys any place of the bag back at the kind's sell price.
 * The skill shop teaches the skills of the client's skill.dat that the role's job does not know
 * yet, at SKILL_PRICE gold; what a role learned is kept in "shop.skills".
 */
package gameserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Bag.Item;
import gameserver.Bag.Kind;
import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Shop implements GameSession.Area {

	/** item types the NPC shop sells */
	static final String GOODS = ",1,2,3,7,";
	/** gold a skill costs */
	public static final int SKILL_PRICE = 80;

	public boolean order(GameSession s, Frame f) throws IOException {
		switch (f.command) {
		case 60: list(s, f); return true;
		case 61: buy(s, f); return true;
		case 62: sell(s, f); return true;
		case 63: return true;
		case 120: return true;
		case 122: learn(s, f); return true;
		case 123: skills(s, f); return true;
		default: return false;
		}
	}

	/** the NPC of that key on the role's map when its ring offers function bit fn */
	private static boolean offers(Role r, int key, int fn) {
		World.NpcSpot n = r == null ? null : World.npc(r.mapNO, key);
		return n != null && (n.functions & fn) != 0;
	}

	static List<Kind> goods() {
		List<Kind> list = new ArrayList<Kind>();
		for (Kind k : Bag.kinds().values())
			if (GOODS.contains("," + k.type + ","))
				list.add(k);
		return list;
	}

	/**
	 * 60: int shop (the NPC's key) -> UTF shop name, byte n, n x (int code, UTF name, byte type,
	 * short stack, int icon, byte function, byte grade, ubyte level, byte createType, UTF
	 * createFrom, int price, UTF explain; type 7 goes on: byte value, byte level, byte slot,
	 * 14 x short (atk, mag, def, inv, ...), byte category). code is the goods' number from 1.
	 */
	private static void list(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Role r = s.getRole();
		List<Kind> goods = offers(r, key, Npcs.SHOP) ? goods() : new ArrayList<Kind>();
		Out o = new Out();
		o.writeUTF(r == null || World.npc(r.mapNO, key) == null ? "" : World.npc(r.mapNO, key).name);
		o.writeByte(goods.size());
		for (int i = 0; i < goods.size(); i++) {
			Kind k = goods.get(i);
			o.writeInt(i + 1);
			o.writeUTF(k.name);
			o.writeByte(k.type);
			o.writeShort(Bag.stack(k.type));
			o.writeInt(k.icon);
			o.writeByte(k.type == 7 ? 1 : k.type == 3 ? 0 : 2);
			o.writeByte(k.grade);
			o.writeByte(1);
			o.writeByte(0);
			o.writeUTF("");
			o.writeInt(k.price());
			o.writeUTF(k.explain);
			if (k.type == 7) {
				int[] e = Bag.equip(k.id);
				o.writeByte(k.value);
				o.writeByte(e[2]);
				o.writeByte(0);
				for (int n = 0; n < 14; n++)
					o.writeShort(n < 4 ? e[3 + n] : 0);
				o.writeByte(e[1]);
			}
		}
		s.getLink().send(60, o);
	}

	/**
	 * 61: int shop, int code, short count, byte 0 -> byte result (0 bought, then ubyte the stack
	 * still for sale; 2 no room in the bag, 3 too little gold, 5 no shop, 6 no such goods, 7 a
	 * wrong count)
	 */
	private static void buy(GameSession s, Frame f) throws IOException {
		int key = f.readInt(), code = f.readInt(), count = f.readShort();
		Role r = s.getRole();
		Out o = new Out();
		if (!offers(r, key, Npcs.SHOP))
			o.writeByte(5);
		else
			synchronized (r) {
				List<Kind> goods = goods();
				Kind k = code >= 1 && code <= goods.size() ? goods.get(code - 1) : null;
				if (k == null)
					o.writeByte(6);
				else if (count < 1 || count > Bag.stack(k.type))
					o.writeByte(7);
				else if (r.gold < k.price() * count)
					o.writeByte(3);
				else {
					// the gold goes with the goods in one save of the state
					r.gold -= k.price() * count;
					if (Bag.add(r, k.type, k.id, count, true)) {
						o.writeByte(0);
						o.writeByte(Bag.stack(k.type));
					} else {
						r.gold += k.price() * count;
						o.writeByte(2);
					}
				}
			}
		s.getLink().send(61, o);
	}

	/**
	 * 62: int shop, int code (the bag's place), short count -> byte result (0 sold: the sell
	 * price times count in gold; 1 a wrong count, 2 no shop, 5 no such place)
	 */
	private static void sell(GameSession s, Frame f) throws IOException {
		int key = f.readInt(), code = f.readInt(), count = f.readShort();
		Role r = s.getRole();
		Out o = new Out();
		if (!offers(r, key, Npcs.SHOP))
			o.writeByte(2);
		else
			synchronized (r) {
				List<Item> list = Bag.items(r);
				Item item = null;
				for (Item i : list)
					if (i.code == code)
						item = i;
				Kind k = item == null ? null : Bag.kind(item.type, item.id);
				if (k == null)
					o.writeByte(5);
				else if (count < 1 || count > item.count)
					o.writeByte(1);
				else {
					item.count -= count;
					if (item.count == 0)
						list.remove(item);
					r.gold += k.sellPrice() * count;
					Bag.store(r, list);
					o.writeByte(0);
				}
			}
		s.getLink().send(62, o);
	}

	/** the skills of skill.dat (id, in its order) that the role's job learns by level (BattleRound.Skills) or bought */
	private static List<Integer> unknown(Role r) {
		List<Integer> known = new ArrayList<Integer>();
		for (int[] k : BattleRound.Skills.learned(r, (List<String>) null))
			known.add(k[BattleRound.Skills.ID]);
		List<Integer> list = new ArrayList<Integer>();
		File dir = new File(System.getProperty("gameserver.data", "src/main/assets/res/source"));
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "skill.dat")))) {
			in.readInt();
			for (int n = in.readShort(), i = 0; i < n; i++) {
				int id = in.readShort();
				in.skipBytes(3);
				in.readUTF();
				in.readShort();
				in.readUTF();
				in.readBoolean();
				if (!known.contains(id) && !("," + r.data.getOrDefault("shop.skills", "") + ",").contains("," + id + ","))
					list.add(id);
			}
		} catch (IOException e) {
			GameServer.log("skill shop: " + e);
		}
		return list;
	}

	/**
	 * 123: int npc -> int prestige, UTF, byte n, n x (int code (the skill's id), short skill id,
	 * int price)
	 */
	private static void skills(GameSession s, Frame f) throws IOException {
		int key = f.readInt();
		Role r = s.getRole();
		List<Integer> list = offers(r, key, Npcs.SKILL_SHOP) ? unknown(r) : new ArrayList<Integer>();
		Out o = new Out();
		o.writeInt(0);
		o.writeUTF("");
		o.writeByte(list.size());
		for (int id : list) {
			o.writeInt(id);
			o.writeShort(id);
			o.writeInt(SKILL_PRICE);
		}
		s.getLink().send(123, o);
	}

	/**
	 * 122: int npc, int code, byte 0 -> byte result (0 learned, 1 no such skill here, 2 known
	 * already, 3 too little gold)
	 */
	private static void learn(GameSession s, Frame f) throws IOException {
		int key = f.readInt(), code = f.readInt();
		Role r = s.getRole();
		Out o = new Out();
		if (!offers(r, key, Npcs.SKILL_SHOP))
			o.writeByte(1);
		else
			synchronized (r) {
				List<Integer> list = unknown(r);
				String bought = r.data.getOrDefault("shop.skills", "");
				if (!list.contains(code))
					o.writeByte(("," + bought + ",").contains("," + code + ",") ? 2 : 1);
				else if (r.gold < SKILL_PRICE)
					o.writeByte(3);
				else {
					r.gold -= SKILL_PRICE;
					r.data.put("shop.skills", bought.isEmpty() ? "" + code : bought + "," + code);
					GameServer.state.save();
					o.writeByte(0);
				}
			}
		s.getLink().send(122, o);
	}
}
