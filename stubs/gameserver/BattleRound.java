/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * One fight of Battle: its fighters (the role and the monsters it met) with their HP and MP, and
 * the rounds resolved from the player's order. The rules are the simplest the screens show
 * sensibly: a blow takes attack - defence (at least 1), halved while defending; the player acts
 * first, then every monster still standing hits the player. A round is sent as the script
 * battle.ScriptCreate.createScript reads: byte n, n x (byte orderType, its fields), byte m,
 * m x (int key, int hp, int mp).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gameserver.Link.Out;
import gameserver.State.Role;

public class BattleRound {
	/** keys of the monsters in a fight (role keys start at 10001) */
	static final int MONSTER_KEY = 900001;
	/** what the potions of the bag give back (baseinfo.dat: 小红药水 恢复100点生命, 小蓝药水 恢复50点魔法) */
	static final int POTION_HP = 100, POTION_MP = 50;

	/** one fighter as the battle keeps it */
	static class Fighter {
		final int key, level, site, direct;
		final String name;
		final Battle.Monster monster;
		int hp, mp, maxHp, maxMp, attack, defence;
		boolean defending, fled;

		Fighter(int key, String name, int level, int site, int direct, Battle.Monster monster) {
			this.key = key;
			this.name = name;
			this.level = level;
			this.site = site;
			this.direct = direct;
			this.monster = monster;
		}

		boolean standing() {
			return hp > 0 && !fled;
		}

		/**
		 * BattleRoleData: int code, byte job, byte identity (0 player, 1 monster), byte shape (0 person,
		 * 1 monster), byte n, n x int part, byte type, int npcNo, byte race, byte reincarnation, byte level,
		 * byte engage 0, int act (stand: 9 side 0, 14 side 1), byte site (1-20), byte direct, byte effect 0,
		 * byte died 0, int hp, mp, maxHp, maxMp, UTF name, UTF title, byte n, n x short skill.
		 */
		void write(Out o) throws IOException {
			// a player, or an opponent that stands for one (Battle.Monster.role), is drawn as a person
			Role who = monster == null ? player : monster.role;
			o.writeInt(key);
			o.writeByte(who != null ? who.job : 0);
			o.writeByte(who != null ? 0 : 1);
			o.writeByte(who != null ? 0 : 1);
			int[] parts = monster == null ? World.parts(player) : monster.parts;
			o.writeByte(parts.length);
			for (int p : parts)
				o.writeInt(p);
			o.writeByte(who != null ? 0 : 1);
			o.writeInt(who != null ? 0 : monster.npcNo);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(level);
			o.writeByte(0);
			o.writeInt(direct == 0 ? 9 : 14);
			o.writeByte(site);
			o.writeByte(direct);
			o.writeByte(0);
			o.writeByte(0);
			o.writeInt(hp);
			o.writeInt(mp);
			o.writeInt(maxHp);
			o.writeInt(maxMp);
			o.writeUTF(name);
			o.writeUTF("");
			o.writeByte(0);
		}

		Role player;
	}

	/** a fight in progress */
	static class Fight {
		final Role role;
		final Fighter player;
		final List<Fighter> fighters = new ArrayList<Fighter>();
		/** 111 sent, the player's order awaited */
		boolean ordering;
		boolean over, won, lost, levelUp;
		int exp, gold;
		/** items dropped: type, id */
		final List<int[]> drops = new ArrayList<int[]>();

		Fight(Role r, Battle.Monster[] group) {
			role = r;
			player = new Fighter(r.key, r.name, r.level, Battle.seat(r), 0, null);
			player.player = r;
			player.maxHp = World.maxHp(r);
			player.maxMp = World.maxMp(r);
			player.hp = Math.max(1, Math.min(r.hp, player.maxHp));
			player.mp = Math.min(r.mp, player.maxMp);
			player.attack = World.STATUS[r.star][0] + r.level * 2;
			player.defence = World.STATUS[r.star][1] / 4 + r.level;
			fighters.add(player);
			for (int i = 0; i < group.length; i++) {
				Battle.Monster m = group[i];
				Fighter x = new Fighter(MONSTER_KEY + i, m.name, m.level, 13 + 2 * i, 1, m);
				x.hp = x.maxHp = m.hp;
				x.attack = m.attack;
				x.defence = m.defence;
				fighters.add(x);
			}
		}

		/** sessions watching the fight (Battle.watch) */
		private final List<GameSession> watchers = new ArrayList<GameSession>();

		synchronized void watch(GameSession s, boolean on) {
			watchers.remove(s);
			if (on)
				watchers.add(s);
		}

		synchronized List<GameSession> watchers() {
			return new ArrayList<GameSession>(watchers);
		}

		/**
		 * BattleInitData: byte type, byte field, byte players 1, byte n, n x role (Fighter.write),
		 * n x short 0 (fetters)
		 */
		void init(Out o) throws IOException {
			o.writeByte(Battle.TYPE);
			o.writeByte(Battle.FIELD);
			o.writeByte(1);
			o.writeByte(fighters.size());
			for (Fighter x : fighters)
				x.write(o);
			for (int i = 0; i < fighters.size(); i++)
				o.writeShort(0);
		}

		Fighter fighter(int key) {
			for (Fighter x : fighters)
				if (x.key == key)
					return x;
			return null;
		}

		/** the first monster still standing, else null */
		Fighter firstFoe() {
			for (Fighter x : fighters)
				if (x.monster != null && x.standing())
					return x;
			return null;
		}

		/** resolves one round from the player's order (see Battle.collect) and returns its script */
		byte[] round(byte[] order) throws IOException {
			List<byte[]> steps = new ArrayList<byte[]>();
			player.defending = false;
			int code = order.length > 0 ? order[0] : 0;
			if (order.length == 5 && code == 31) {
				steps.add(attack(foe(readInt(order, 1))));
			} else if (order.length == 2 && (code & 0xFF) == 0xF5) {
				steps.add(attack(firstFoe()));
			} else if (order.length == 1 && code == 15) {
				player.defending = true;
				steps.add(idle(player, 15));
			} else if (order.length == 1 && code == 2) {
				steps.add(escape());
			} else if (order.length == 9 && code == -10) {
				steps.add(item(readInt(order, 1), fighter(readInt(order, 5))));
			} else if (order.length == 7) {
				steps.add(skill(code, fighter(readInt(order, 2))));
			} else {
				steps.add(idle(player, 0));
			}
			if (firstFoe() != null && player.standing()) {
				for (Fighter m : fighters)
					if (m.monster != null && m.standing() && player.standing())
						steps.add(hit(m, player, damage(m, player)));
			}
			Out script = new Out();
			script.writeByte(steps.size());
			for (byte[] b : steps)
				script.write(b);
			script.writeByte(fighters.size());
			for (Fighter x : fighters) {
				script.writeInt(x.key);
				script.writeInt(x.hp);
				script.writeInt(x.mp);
			}
			settle();
			return script.bytes();
		}

		/** the monster of that key if it still stands, else the first one standing */
		Fighter foe(int key) {
			Fighter x = fighter(key);
			return x != null && x.monster != null && x.standing() ? x : firstFoe();
		}

		byte[] attack(Fighter target) throws IOException {
			return hit(player, target, damage(player, target));
		}

		/**
		 * order 2, escape (ScriptCreate.createScript24 -> Script42): int key, boolean succeeded. The
		 * monsters let the player go when none standing is of a higher level.
		 */
		byte[] escape() throws IOException {
			boolean away = true;
			for (Fighter m : fighters)
				if (m.monster != null && m.standing() && m.level > player.level)
					away = false;
			player.fled = away;
			Out o = new Out();
			o.writeByte(2);
			o.writeInt(player.key);
			o.writeBoolean(away);
			return o.bytes();
		}

		/**
		 * order 26, an item used (createScript11 -> Script20, 3 红药瓶 / 4 魔法瓶): byte type, byte 0,
		 * int user, byte 1, int target, int amount. A potion of the bag (type 1: id 1 POTION_HP hp,
		 * id 2 POTION_MP mp) is used up; an item the bag no longer holds makes the turn a wait.
		 */
		byte[] item(int code, Fighter target) throws IOException {
			Bag.Item it = null;
			for (Bag.Item i : Bag.items(role))
				if (i.code == code)
					it = i;
			if (target == null || target.monster != null)
				target = player;
			if (it == null || it.type != 1 || it.id > 2 || !Bag.remove(role, it.type, it.id, 1))
				return idle(player, 0);
			int amount;
			if (it.id == 1) {
				amount = Math.min(POTION_HP, target.maxHp - target.hp);
				target.hp += amount;
			} else {
				amount = Math.min(POTION_MP, target.maxMp - target.mp);
				target.mp += amount;
			}
			return cure(it.id == 1 ? 3 : 4, target, amount);
		}

		/** order 26: byte type, byte 0 (恢复), int user, byte 1, int target, int amount */
		byte[] cure(int type, Fighter target, int amount) throws IOException {
			Out o = new Out();
			o.writeByte(26);
			o.writeByte(type);
			o.writeByte(0);
			o.writeInt(player.key);
			o.writeByte(1);
			o.writeInt(target.key);
			o.writeInt(amount);
			return o.bytes();
		}

		/**
		 * A skill the role has learned (Skills): its cost in MP, then by id 33 力斩 (order 33,
		 * createScript1 -> Script9), 18 爆炎 (order 18, createScript9 -> Script17), 26 恢复 (order 26,
		 * type 1). Without the MP, or a skill not learned, the turn is a wait.
		 */
		byte[] skill(int id, Fighter target) throws IOException {
			int[] skill = Skills.learned(role, id);
			if (skill == null || player.mp < skill[Skills.COST])
				return idle(player, 0);
			player.mp -= skill[Skills.COST];
			if (id == Skills.CURE) {
				if (target == null || target.monster != null)
					target = player;
				int amount = Math.min(Skills.power(player, id), target.maxHp - target.hp);
				target.hp += amount;
				return cure(1, target, amount);
			}
			if (target == null || target.monster == null || !target.standing())
				target = firstFoe();
			int damage = Math.max(1, Skills.power(player, id) - (id == Skills.FIRE ? 0 : target.defence));
			target.hp = Math.max(0, target.hp - damage);
			Out o = new Out();
			o.writeByte(id);
			if (id == Skills.FIRE) {
				o.writeByte(1);
				o.writeByte(0);
				o.writeInt(player.key);
				o.writeByte(1);
				o.writeInt(target.key);
				o.writeByte(0);
				o.writeByte(0);
				o.writeInt(damage);
				o.writeBoolean(target.hp == 0);
				o.writeByte(0);
			} else {
				o.writeBoolean(false);
				o.writeByte(0);
				o.writeInt(player.key);
				o.writeInt(target.key);
				o.writeByte(0);
				o.writeByte(0);
				o.writeInt(damage);
				o.writeBoolean(target.hp == 0);
				o.writeInt(0);
			}
			return o.bytes();
		}

		/** attack - defence, at least 1; halved while the target defends */
		int damage(Fighter by, Fighter to) {
			int d = Math.max(1, by.attack - to.defence);
			return to.defending ? Math.max(1, d / 2) : d;
		}

		/**
		 * order 31, a blow (ScriptCreate.createScript28 -> Script1): boolean random false, byte back 0,
		 * int attacker, int target, byte state 0, byte state 0, int damage, boolean died, byte 0 shown
		 * values, int 0
		 */
		byte[] hit(Fighter by, Fighter to, int damage) throws IOException {
			to.hp = Math.max(0, to.hp - damage);
			Out o = new Out();
			o.writeByte(31);
			o.writeBoolean(false);
			o.writeByte(0);
			o.writeInt(by.key);
			o.writeInt(to.key);
			o.writeByte(0);
			o.writeByte(0);
			o.writeInt(damage);
			o.writeBoolean(to.hp == 0);
			o.writeByte(0);
			o.writeInt(0);
			return o.bytes();
		}

		/** order 0 待机 / 15 防御 (ScriptCreate.createScript13 -> Script39): int key */
		byte[] idle(Fighter x, int type) throws IOException {
			Out o = new Out();
			o.writeByte(type);
			o.writeInt(x.key);
			return o.bytes();
		}

		/** after a round: the fight is over when one side has nobody standing */
		void settle() {
			if (!player.standing() || firstFoe() == null) {
				over = true;
				won = player.standing() && firstFoe() == null;
				lost = player.hp == 0;
			}
			if (!over)
				return;
			role.hp = Math.max(1, player.hp);
			role.mp = player.mp;
			if (won) {
				for (Fighter x : fighters)
					if (x.monster != null) {
						exp += x.monster.exp * Travel.expMultiple(role);
						gold += x.monster.gold;
						if (x.monster.drop != null)
							drops.add(x.monster.drop);
						Tasks.killed(role, x.monster.name);
					}
				role.gold += gold;
				// the experience is given at the end (Battle.end, Growth.gain)
				levelUp = role.exp + exp >= World.nextExp(role.level);
			}
			GameServer.state.save();
		}
	}

	/**
	 * The battle skills a role has learned: those its job's profess<job>.dat lists up to the role's
	 * level (int 1, byte job, UTF name, UTF, byte n, n x short, short n, n x (short skill, byte level)),
	 * named in skill.dat (int 1, short n, n x (short id, byte type, byte kind, byte function, UTF name,
	 * short icon, UTF explain, boolean)), both of the client's data (-Dgameserver.data). The ids are
	 * the client's own (HD.tool.SkillLibrary), each played with the script of its number.
	 */
	static class Skills {
		static final int POWER = 33, FIRE = 18, CURE = 26;
		/** id, MP it costs; the data files give no cost */
		private static final int[][] COSTS = { { POWER, 10 }, { FIRE, 12 }, { CURE, 8 } };
		/** the fields of a learned skill: id, icon, cost */
		static final int ID = 0, ICON = 1, COST = 2;

		static int power(Fighter by, int id) {
			switch (id) {
			case POWER: return by.attack * 3 / 2;
			case FIRE: return 12 + by.level * 8;
			default: return 40 + by.level * 10;
			}
		}

		/** magic (MagicLab) or a stunt (StunkLab), as SkillLibrary.getMagic sorts them */
		static boolean magic(int id) {
			return id != POWER;
		}

		private static java.io.DataInputStream data(String name) throws IOException {
			return new java.io.DataInputStream(new java.io.FileInputStream(
					new java.io.File(System.getProperty("gameserver.data", "src/main/assets/res/source"), name)));
		}

		/** the learned battle skills with their names: id, icon, cost; names in the same order */
		static List<int[]> learned(Role r, List<String> names) {
			List<int[]> list = new ArrayList<int[]>();
			try (java.io.DataInputStream in = data("profess" + r.job + ".dat");
					java.io.DataInputStream sk = data("skill.dat")) {
				in.readInt();
				in.readByte();
				in.readUTF();
				in.readUTF();
				in.skipBytes(2 * in.readByte());
				java.util.Map<Integer, Integer> levels = new java.util.HashMap<Integer, Integer>();
				for (int n = in.readShort(), i = 0; i < n; i++)
					levels.put((int) in.readShort(), (int) in.readByte());
				sk.readInt();
				for (int n = sk.readShort(), i = 0; i < n; i++) {
					int id = sk.readShort();
					sk.skipBytes(3);
					String name = sk.readUTF();
					int icon = sk.readShort();
					sk.readUTF();
					sk.readBoolean();
					Integer level = levels.get(id);
					for (int[] c : COSTS)
						if (c[0] == id && level != null && level <= r.level) {
							list.add(new int[] { id, icon, c[1] });
							if (names != null)
								names.add(name);
						}
				}
			} catch (IOException e) {
				GameServer.log("battle skills of job " + r.job + ": " + e);
			}
			return list;
		}

		/** the learned skill of that id, else null */
		static int[] learned(Role r, int id) {
			for (int[] s : learned(r, (List<String>) null))
				if (s[ID] == id)
					return s;
			return null;
		}

		static boolean any(Role r, boolean magic) {
			for (int[] s : learned(r, (List<String>) null))
				if (magic(s[ID]) == magic)
					return true;
			return false;
		}
	}

	static int readInt(byte[] b, int at) {
		return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
	}
}
