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
			o.writeInt(key);
			o.writeByte(monster == null ? player.job : 0);
			o.writeByte(monster == null ? 0 : 1);
			o.writeByte(monster == null ? 0 : 1);
			int[] parts = monster == null ? World.parts(player) : monster.parts;
			o.writeByte(parts.length);
			for (int p : parts)
				o.writeInt(p);
			o.writeByte(monster == null ? 0 : 1);
			o.writeInt(monster == null ? 0 : monster.npcNo);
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
			player = new Fighter(r.key, r.name, r.level, 3, 0, null);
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
				Fighter x = new Fighter(MONSTER_KEY + i, m.name, m.level, 13 + i, 1, m);
				x.hp = x.maxHp = m.hp;
				x.attack = m.attack;
				x.defence = m.defence;
				fighters.add(x);
			}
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
			Out script = new Out();
			List<byte[]> steps = new ArrayList<byte[]>();
			player.defending = false;
			int code = order.length > 0 ? order[0] : 0;
			if (order.length >= 5 && code == 31) {
				Fighter target = fighter(readInt(order, 1));
				if (target == null || target.monster == null || !target.standing())
					target = firstFoe();
				steps.add(hit(player, target, damage(player, target)));
			} else if (code == 15 && order.length == 1) {
				player.defending = true;
				steps.add(idle(player, 15));
			} else {
				steps.add(idle(player, 0));
			}
			if (firstFoe() != null && player.standing()) {
				for (Fighter m : fighters)
					if (m.monster != null && m.standing() && player.standing())
						steps.add(hit(m, player, damage(m, player)));
			}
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
						exp += x.monster.exp;
						gold += x.monster.gold;
						drops.add(x.monster.drop);
					}
				role.gold += gold;
				role.exp += exp;
				while (role.exp >= World.nextExp(role.level)) {
					role.exp -= World.nextExp(role.level);
					role.level++;
					levelUp = true;
				}
				if (levelUp) {
					role.hp = World.maxHp(role);
					role.mp = World.maxMp(role);
				}
			}
			GameServer.state.save();
		}
	}

	static boolean hasSkills(Fighter x, int kind) {
		return false;
	}

	static int readInt(byte[] b, int at) {
		return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
	}
}
