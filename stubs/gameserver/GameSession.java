/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * One game connection: account (login, register, password), roles (list, create, delete,
 * enter) and the map orders sent on entering, answered from State. Field layouts are those the
 * client's handlers read (see the comment of each method).
 */
package gameserver;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Account;
import gameserver.State.Role;

public class GameSession implements Runnable {
	/** An area of the server in a file of its own (bag, chat, mail, ...): answers the orders it knows. */
	public interface Area {
		/** true when the order was this area's */
		boolean order(GameSession s, Frame f) throws IOException;
	}

	/** the areas asked, in turn, for an order that this class does not answer */
	private static final Area[] AREAS = {
		new Growth(),
		new Activities(),
		new Status(),
		new Travel(),
		new Bag(), new MercEquip(),
		new Figure(),
		new Npcs(),
		new Tasks(),
		new Battle(),
		new Bank(),
		new SpecialShop(),
		new Shop(), new Workshop(), new Gems(), new Repair(),
		new Mall(), new FashionShop(),
		new Accounts(),
		new Chat(), new Mail(),
		new Guild(),
		new Mercenaries(),
		new Team(), new Friends(), new Trade(),
		new Pvp(), new CrossServer(), new Arena(),
		new Tower(), new WorldBoss(), new Expedition(), new Dungeons(),
	};

	private final Link link;
	private final State state = GameServer.state;
	/** account logged in on this connection, null before login */
	private Account account;
	/** account whose login waits for activation (4) or in the queue (2), else null */
	private Account pending;
	/** players still ahead of pending in the login queue */
	private int ahead;
	/** the login came with a password (1): an account without a real name is asked for it once in */
	private boolean askRealName;
	/** role entered with order 12, null before */
	private Role role;
	/** order 23 arrived and waits for 209 (see join) */
	private boolean joinWanted;
	private boolean joined;
	/** the role was moved to another map (see changeMap): its next 23 is answered at once */
	private boolean moved;
	/** the role's first 23 on this connection went out: the notice and the mail count with it */
	private boolean greeted;

	public GameSession(Link link) {
		this.link = link;
	}

	public void run() {
		GameServer.online(this, true);
		try {
			// The server speaks first: order 0, status 0 = accepted.
			link.send(0, new byte[] { 0 });
			while (true) {
				Frame f = link.read();
				GameServer.log(link.getName() + " <- " + f.command + " (" + f.length + " B)");
				order(f);
			}
		} catch (EOFException e) {
			GameServer.log(link.getName() + " closed");
		} catch (IOException e) {
			GameServer.log(link.getName() + " " + e);
		}
		Team.left(this);
		Trade.left(this);
		GameServer.online(this, false);
		if (role != null && joined)
			World.leave(this);
		link.close();
	}

	public Link getLink() {
		return link;
	}

	/** the account logged in on this connection, else null */
	public Account getAccount() {
		return account;
	}

	/** the role entered on this connection, else null */
	public Role getRole() {
		return role;
	}

	/** the role standing on a map through this connection, else null */
	public Role getJoinedRole() {
		return joined ? role : null;
	}

	private void order(Frame f) throws IOException {
		switch (f.command) {
		case 1: login(f); break;
		case 2: queue(); break;
		case 4: activate(f); break;
		case 5: register(f); break;
		case 6: checkName(f); break;
		case 9: sdkLogin(f); break;
		case 10: createRole(f); break;
		case 11: deleteRole(f); break;
		case 12: enter(f); break;
		case 13: roleList(); break;
		case 14: changePassword(f); break;
		case 22: blocks(f); break;
		case 23: joinWanted(); break;
		case 25: walk(f); break;
		case 26: actor(f); break;
		case 43: equipmentList(f); break;
		case 50: playerInfo(); break;
		case 70: screen(f); break;
		case 71: settings(f); break;
		case 77: honor(f); break;
		case 89: traceTask(f); break;
		case 95: recipeList(); break;
		case 119: backMap(); break;
		case 125: associateList(f); break;
		case 128: portraits(); break;
		case 132: assets(); break;
		case 137: task(f); break;
		case 187: area(); break;
		case 190: actorInfo(f); break;
		case 200: rechargeShop(); break;
		case 209: missionMarks(); break;
		case 214: certification(f); break;
		case 220: leader(f); break;
		case 221: prestigeState(); break;
		case 235: quickRegister(f); break;
		case 246: mergeRecord(f); break;
		case 248: rechargeOrder(f); break;
		case 15: if (f.length == 0) { createRoleData(); break; } // else the fashion shop's (FashionShop)
		default:
			for (Area a : AREAS)
				if (a.order(this, f))
					return;
			GameServer.log(link.getName() + " order " + f.command + " not answered");
		}
	}

	private void reply(int command, int status) throws IOException {
		link.send(command, new byte[] { (byte) status });
	}

	// ---------------------------------------------------------------- account

	/**
	 * 1: UTF account, UTF password, int channelID -> byte state: 0 login, 3 no such account,
	 * 4 wrong password.
	 */
	private void login(Frame f) throws IOException {
		String name = f.readUTF();
		String password = f.readUTF();
		Account a = state.getAccount(name);
		if (a == null) {
			reply(1, 3);
		} else if (!a.password.equals(password)) {
			reply(1, 4);
		} else {
			askRealName = true;
			admit(a);
		}
		GameServer.log(link.getName() + " login " + name + (account == a && a != null ? " ok" : " refused"));
	}

	/**
	 * An account with the right password logs in: under 18 -> 214 byte 1, byte 4 (the client
	 * exits); inactive -> 1 byte 5 (the client activates, 4); queued -> 1 byte 1 (the client
	 * polls 2 until it is its turn); else 1 byte 0. A connection where the account was logged in
	 * before gets 214 byte 8, UTF message (the client shows it and exits).
	 */
	private void admit(Account a) throws IOException {
		pending = a;
		if (Accounts.underAge(a)) {
			link.send(214, new byte[] { 1, 4 });
		} else if (Accounts.inactive(a)) {
			reply(1, 5);
		} else if ((ahead = Accounts.queue(a)) > 0) {
			reply(1, 1);
		} else
			logIn(a);
	}

	/** the account is logged in here, and no longer where it was logged in before */
	private void logIn(Account a) throws IOException {
		pending = null;
		for (GameSession s : GameServer.getOnline())
			if (s != this && s.account == a) {
				s.account = null;
				Out o = new Out();
				o.writeByte(8);
				o.writeUTF("\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u522b\u5904\u767b\u5f55");
				try {
					s.link.send(214, o);
				} catch (IOException e) {
					GameServer.log(s.link.getName() + " " + e);
				}
			}
		account = a;
		reply(1, 0);
		// 214 sub 1 type 0: the account has no real name yet, the client asks for it
		if (askRealName && a.realName.length() == 0)
			link.send(214, new byte[] { 1, 0 });
	}

	/** 9: byte n, n x UTF: channel, account, token[, ...] -> 9 UTF uid, UTF serviceCode; then 1 byte state */
	private void sdkLogin(Frame f) throws IOException {
		int n = f.readByte();
		String[] v = new String[n];
		for (int i = 0; i < n; i++)
			v[i] = f.readUTF();
		String channel = n > 0 ? v[0] : "";
		String token = n > 2 ? v[2] : "";
		if (token.length() == 0) {
			// No session id from the SDK: nobody to log in.
			reply(1, 3);
			return;
		}
		// The SDK's session id (user-session) names the SDK user; its game account is made on first login.
		String user = token.indexOf('-') > 0 ? token.substring(0, token.indexOf('-')) : token;
		String name = (channel.length() > 0 ? String.valueOf((int) channel.charAt(0)) : "0") + "_" + user;
		Account a = state.getAccount(name);
		if (a == null)
			Accounts.made(a = state.addAccount(name, "", "", ""));
		Out o = new Out();
		o.writeUTF(a.name);
		o.writeUTF(String.valueOf(World.SERVER_ID));
		link.send(9, o);
		admit(a);
		GameServer.log(link.getName() + " sdk login " + name + (account == a ? "" : " waits"));
	}

	/**
	 * 2: () -> short players ahead less one (the client shows it plus one); each poll one of them
	 * gets in, and when none is left the login is answered (1 byte 0).
	 */
	private void queue() throws IOException {
		if (pending == null || ahead <= 0)
			return;
		ahead--;
		if (ahead > 0) {
			Out o = new Out();
			o.writeShort(ahead - 1);
			link.send(2, o);
		} else {
			GameServer.log(link.getName() + " " + pending.name + " out of the queue");
			logIn(pending);
		}
	}

	/** 4: UTF code (empty) -> byte 0 the account waiting for it is active now, 1 nothing to activate */
	private void activate(Frame f) throws IOException {
		f.readUTF();
		if (pending == null || !Accounts.inactive(pending)) {
			reply(4, 1);
			return;
		}
		Accounts.activate(pending);
		GameServer.log(link.getName() + " activated " + pending.name);
		reply(4, 0);
	}

	/** 6: UTF account -> byte 0 free, 1 taken */
	private void checkName(Frame f) throws IOException {
		reply(6, state.getAccount(f.readUTF()) == null ? 0 : 1);
	}

	/**
	 * 5: UTF account, UTF password[, UTF realName, UTF idCard, byte subChannel, UTF invite]
	 * (the account module sends only the first two) -> byte 0 ok, 1 taken, 2 illegal characters.
	 */
	private void register(Frame f) throws IOException {
		String name = f.readUTF().trim();
		String password = f.readUTF();
		String realName = "";
		String idCard = "";
		if (f.available() > 0) {
			realName = f.readUTF();
			idCard = f.readUTF();
		}
		int result;
		if (!legal(name) || !legal(password))
			result = 2;
		else if (state.getAccount(name) != null)
			result = 1;
		else {
			Accounts.made(state.addAccount(name, password, realName, idCard));
			result = 0;
		}
		GameServer.log(link.getName() + " register " + name + " -> " + result);
		reply(5, result);
	}

	/** account names and passwords: 1 to 32 characters, no blanks or control characters */
	private static boolean legal(String s) {
		if (s.length() == 0 || s.length() > 32)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) <= ' ' || Character.isISOControl(s.charAt(i)))
				return false;
		return true;
	}

	/** 235: UTF deviceID -> byte 0, UTF account, UTF password (a new guest account) */
	private void quickRegister(Frame f) throws IOException {
		f.readUTF();
		String name = state.newGuestName();
		String password = String.valueOf(100000 + (int) (Math.random() * 900000));
		Accounts.made(state.addAccount(name, password, "", ""));
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(name);
		o.writeUTF(password);
		link.send(235, o);
		GameServer.log(link.getName() + " guest account " + name);
	}

	/** 14: UTF account, UTF old, UTF new -> byte 0 ok, 1 wrong password, 2 no such account */
	private void changePassword(Frame f) throws IOException {
		Account a = state.getAccount(f.readUTF());
		String old = f.readUTF();
		String now = f.readUTF();
		int result;
		if (a == null)
			result = 2;
		else if (!a.password.equals(old))
			result = 1;
		else if (!legal(now))
			result = 3;
		else {
			a.password = now;
			state.save();
			result = 0;
		}
		reply(14, result);
	}

	/**
	 * 214 sub 3: UTF realName, UTF idCard, UTF account, UTF newPassword -> byte 3, byte 0 reset,
	 * 1 details do not match, 2 no such account. Sub 1: UTF account, UTF password, UTF realName,
	 * UTF idCard, byte source, UTF invite -> byte 1, byte 0 certified, 1 bad name, 2 bad ID card
	 * (18 characters), 5 wrong account, 9 certified but under 18 (the client exits). Sub 2 ->
	 * byte 2, byte 1 certified, 0 not. Sub 7 (entered the map) -> byte 10 (the move limiter
	 * starts again), and the certified state (as sub 2); an account not certified is asked
	 * -Dgameserver.certify seconds later (if set) with byte 9, UTF message (认证 or 退出).
	 */
	private void certification(Frame f) throws IOException {
		int sub = f.readByte();
		if (sub == 2 || sub == 7) {
			final Account a = account;
			if (a == null)
				return;
			if (sub == 7)
				link.send(214, new byte[] { 10 });
			link.send(214, new byte[] { 2, (byte) (a.realName.length() > 0 ? 1 : 0) });
			int later = Integer.getInteger("gameserver.certify", -1);
			if (sub == 7 && later >= 0 && a.realName.length() == 0)
				GameServer.timer.schedule(new Runnable() {
					public void run() {
						try {
							Out o = new Out();
							o.writeByte(9);
							o.writeUTF("\u60a8\u8fd8\u6ca1\u6709\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8ba4\u8bc1\u540e\u624d\u80fd\u7ee7\u7eed\u6e38\u620f");
							if (account == a && a.realName.length() == 0)
								link.send(214, o);
						} catch (IOException e) {
							GameServer.log(link.getName() + " " + e);
						}
					}
				}, later, TimeUnit.SECONDS);
			return;
		}
		if (sub == 1) {
			Account a = state.getAccount(f.readUTF());
			String password = f.readUTF();
			String realName = f.readUTF().trim();
			String idCard = f.readUTF().trim();
			int result = a == null || !a.password.equals(password) ? 5
					: !legal(realName) ? 1 : idCard.length() != 18 || !legal(idCard) ? 2 : 0;
			if (result == 0) {
				a.realName = realName;
				a.idCard = idCard;
				state.save();
				if (Accounts.underAge(a))
					result = 9;
			}
			link.send(214, new byte[] { 1, (byte) result });
			return;
		}
		if (sub != 3) {
			GameServer.log(link.getName() + " 214 sub " + sub + " not answered");
			return;
		}
		String realName = f.readUTF();
		String idCard = f.readUTF();
		Account a = state.getAccount(f.readUTF());
		String password = f.readUTF();
		int result;
		if (a == null)
			result = 2;
		else if (!a.realName.equals(realName) || !a.idCard.equals(idCard) || !legal(password))
			result = 1;
		else {
			a.password = password;
			state.save();
			result = 0;
		}
		link.send(214, new byte[] { 3, (byte) result });
	}

	/**
	 * 246: UTF account, UTF password of the guest account this device used before; its roles
	 * move to the account logged in here. The client reads no answer.
	 */
	private void mergeRecord(Frame f) throws IOException {
		Account guest = state.getAccount(f.readUTF());
		String password = f.readUTF();
		if (account == null || guest == null || guest == account || !guest.password.equals(password))
			return;
		for (Role r : state.getRoles(guest.name))
			r.account = account.name;
		state.save();
	}

	// ---------------------------------------------------------------- roles

	/**
	 * 13: () -> int n, n x bytes16 record: UTF name, byte reincarnation, byte job, byte level,
	 * byte vip, int exp, int nextExp, int prestige, int pk, UTF knighthood, int active,
	 * int loginCount, bytes16 appearance, boolean oldServer, UTF oldServerName.
	 */
	private void roleList() throws IOException {
		List<Role> list = account == null ? new java.util.ArrayList<Role>() : state.getRoles(account.name);
		if (account != null)
			list.addAll(Accounts.oldRoles(account));
		Out o = new Out();
		o.writeInt(list.size());
		for (Role r : list)
			o.writeByteArray(roleRecord(r));
		link.send(13, o);
	}

	/** a role's record in the role list (13), old-server roles (data "old" = their server) marked */
	static byte[] roleRecord(Role r) throws IOException {
		Out rec = new Out();
		rec.writeUTF(r.name);
		rec.writeByte(r.reincarnation);
		rec.writeByte(r.job);
		rec.writeByte(r.level);
		rec.writeByte(0);
		rec.writeInt(r.exp);
		rec.writeInt(World.nextExp(r.level));
		rec.writeInt(r.prestige);
		rec.writeInt(r.pk);
		rec.writeUTF("");
		rec.writeInt(r.active);
		rec.writeInt(r.logins);
		rec.writeByteArray(World.appearance(r));
		rec.writeBoolean(r.data.containsKey("old"));
		rec.writeUTF(r.get("old", ""));
		return rec.bytes();
	}

	/**
	 * 15: () -> byte n, n x (byte constellation, short str, con, spi, wis, agi, luk, int nextExp),
	 * byte jobs, jobs x byte job.
	 */
	private void createRoleData() throws IOException {
		Out o = new Out();
		o.writeByte(World.STATUS.length);
		for (int i = 0; i < World.STATUS.length; i++) {
			o.writeByte(i);
			for (int j = 0; j < 6; j++)
				o.writeShort(World.STATUS[i][j]);
			o.writeInt(World.nextExp(1));
		}
		o.writeByte(World.JOBS.length);
		for (int i = 0; i < World.JOBS.length; i++)
			o.writeByte(World.JOBS[i]);
		link.send(15, o);
	}

	/**
	 * 10: byte hair 1-8, byte cloth 1-8, byte constellation 0-11, UTF name, byte job -> byte 0
	 * created, 1 hair, 2 cloth, 3 constellation, 4 name not allowed, 5 name taken.
	 */
	private void createRole(Frame f) throws IOException {
		int hair = f.readByte();
		int cloth = f.readByte();
		int star = f.readByte();
		String name = f.readUTF();
		int job = f.readByte();
		int result;
		if (account == null)
			result = 4;
		else if (hair < 1 || hair > 8)
			result = 1;
		else if (cloth < 1 || cloth > 8)
			result = 2;
		else if (star < 0 || star > 11)
			result = 3;
		else if (!roleName(name) || !World.isJob(job))
			result = 4;
		else if (state.getRole(name) != null)
			result = 5;
		else {
			Role r = new Role();
			r.account = account.name;
			r.name = name;
			r.hair = hair;
			r.cloth = cloth;
			r.star = star;
			r.job = job;
			World.place(r);
			state.addRole(r);
			result = 0;
		}
		GameServer.log(link.getName() + " create role " + name + " -> " + result);
		reply(10, result);
	}

	/** role names: digits, latin letters or CJK characters, at most 10 units (a CJK character counts 2) */
	static boolean roleName(String s) {
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
				len++;
			else if (c >= 19968 && c <= 59243)
				len += 2;
			else
				return false;
		}
		return len > 0 && len <= 10;
	}

	/** 11: UTF name, UTF secondPassword -> byte 0 deleted, -1 not this account's role */
	private void deleteRole(Frame f) throws IOException {
		Role r = state.getRole(f.readUTF());
		f.readUTF();
		if (account == null || r == null || !r.account.equals(account.name)) {
			reply(11, -1);
			return;
		}
		state.removeRole(r);
		reply(11, 0);
	}

	/** 12: UTF name -> int key of the role's actor */
	private void enter(Frame f) throws IOException {
		Role r = state.getRole(f.readUTF());
		if (account == null || r == null || !r.account.equals(account.name)) {
			GameServer.log(link.getName() + " enter: no such role of this account");
			Out o = new Out();
			o.writeInt(-1);
			link.send(12, o);
			return;
		}
		role = r;
		joined = false;
		joinWanted = false;
		r.logins++;
		state.save();
		Out o = new Out();
		o.writeInt(r.key);
		link.send(12, o);
	}

	/**
	 * 70: short width, short height -> 27 byte mapType, int mapNO, ubyte cols, ubyte rows,
	 * byte cellType, ubyte fubenCol, ubyte fubenRow (puts the player on its map).
	 */
	private void screen(Frame f) throws IOException {
		int w = f.readShort();
		int h = f.readShort();
		GameServer.log(link.getName() + " screen " + w + "x" + h);
		if (role == null)
			return;
		World.MapInfo m = World.map(role.mapNO);
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(m.mapNO);
		o.writeByte(m.cols);
		o.writeByte(m.rows);
		o.writeByte(m.cellType);
		o.writeByte(0);
		o.writeByte(0);
		link.send(27, o);
	}

	// ---------------------------------------------------------------- map

	/**
	 * 23: () -> the player's own actor. The answer makes the client send 22 from a handler that
	 * needs the map loader finished, and 209 is the loader's last order, so the answer goes out
	 * when 209 has come (or after 8 s at the latest).
	 */
	private void joinWanted() throws IOException {
		if (role == null)
			return;
		joinWanted = true;
		if (moved) {
			moved = false;
			join();
			return;
		}
		GameServer.timer.schedule(new Runnable() {
			public void run() {
				try {
					join();
				} catch (IOException e) {
					GameServer.log(link.getName() + " " + e);
				}
			}
		}, 8, TimeUnit.SECONDS);
	}

	/**
	 * 23 own actor: int key, ubyte col, ubyte row, byte dir, byte areaType, byte indulge 0,
	 * long hang-up ms left (Travel). Then the others on the map.
	 */
	private synchronized void join() throws IOException {
		if (!joinWanted || joined)
			return;
		joinWanted = false;
		joined = true;
		Out o = new Out();
		o.writeInt(role.key);
		o.writeByte(role.col);
		o.writeByte(role.row);
		o.writeByte(role.dir);
		o.writeByte(World.map(role.mapNO).areaType);
		o.writeByte(0);
		o.writeLong(Travel.hangupLeft(role));
		link.send(23, o);
		World.join(this);
		Growth.entered(this);
		Mercenaries.entered(this);
		if (!greeted) {
			greeted = true;
			Chat.entered(this);
			Mail.entered(this);
			Activities.entered(this);
		}
	}

	/**
	 * The role stands on another map now (a door, a teleport, back to town: Travel): the others
	 * on the old map see it leave; the client loads the new map and asks 23 again, answered at once.
	 */
	public synchronized void changeMap() {
		if (joined)
			World.leave(this);
		joined = false;
		moved = true;
	}

	/** The role is back from a fight (Battle) on the map it stayed on: its next 23 is answered at once. */
	public synchronized void rejoin() {
		joined = false;
		moved = true;
	}

	/** 209: the quest NPCs of the role's map (Tasks.marks); the loader's last order, so a 23 waiting for it is answered now */
	private void missionMarks() throws IOException {
		Tasks.marks(this);
		if (joinWanted)
			join();
	}

	/** 22: int mapNO, byte col, byte row, byte cols, byte rows -> int mapNO, int objects 0, int npcs, npcs x 8 bytes */
	private void blocks(Frame f) throws IOException {
		int mapNO = f.readInt();
		int col = f.readByte() & 0xFF;
		int row = f.readByte() & 0xFF;
		int cols = f.readByte() & 0xFF;
		int rows = f.readByte() & 0xFF;
		if (role == null || mapNO != role.mapNO)
			return;
		link.send(22, World.blocks(mapNO, col, row, cols, rows));
	}

	/** 190 sub 1: int n, n x int key -> 190 byte 1, int count, count x bytes16 actor */
	private void actorInfo(Frame f) throws IOException {
		if (f.readByte() != 1 || role == null)
			return;
		int n = f.readInt();
		int[] keys = new int[n];
		for (int i = 0; i < n; i++)
			keys[i] = f.readInt();
		link.send(190, World.actors(role.mapNO, keys));
	}

	/** 26: int key -> int key, actor block, byte 0 (asked once for each other player the client meets) */
	private void actor(Frame f) throws IOException {
		int key = f.readInt();
		byte[] b = role == null ? null : World.actor(role.mapNO, key);
		if (b != null)
			link.send(26, b);
	}

	/** 25: byte dir (1 down, 2 left, 3 right, 4 up): one step; the others on the map are told */
	private void walk(Frame f) throws IOException {
		int dir = f.readByte();
		if (role == null || !joined)
			return;
		World.step(this, role, dir);
		Battle.step(this);
	}

	/** 50: () -> byte level, short hp, short maxHp, short mp, short maxMp, byte job, int hpBag, int mpBag */
	private void playerInfo() throws IOException {
		if (role == null)
			return;
		Out o = new Out();
		o.writeByte(role.level);
		o.writeShort(role.hp);
		o.writeShort(World.maxHp(role));
		o.writeShort(role.mp);
		o.writeShort(World.maxMp(role));
		o.writeByte(role.job);
		o.writeInt(0);
		o.writeInt(0);
		link.send(50, o);
	}

	/** 71: byte 0 -> byte 0, int settings; byte 1, int settings (kept) -> byte 1 */
	private void settings(Frame f) throws IOException {
		int mode = f.readByte();
		if (role == null)
			return;
		Out o = new Out();
		o.writeByte(mode);
		if (mode == 0) {
			o.writeInt(role.settings);
		} else {
			role.settings = f.readInt();
			state.save();
		}
		link.send(71, o);
	}

	/** 187: () -> UTF, UTF areaName, byte, byte areaType */
	private void area() throws IOException {
		if (role == null)
			return;
		Out o = new Out();
		o.writeUTF("");
		o.writeUTF(World.map(role.mapNO).areaName);
		o.writeByte(0);
		o.writeByte(World.map(role.mapNO).areaType);
		link.send(187, o);
	}

	/**
	 * 137 (-119) byte 1: the role's task list; byte 2, UTF key: the task's details (see Tasks).
	 * A key the role has not gets an empty answer.
	 */
	private void task(Frame f) throws IOException {
		int sub = f.readByte();
		if (role == null)
			return;
		if (sub == 1) {
			link.send(137, Tasks.list(role));
		} else if (sub == 2) {
			byte[] b = Tasks.detail(role, f.readUTF());
			link.send(137, b == null ? new byte[0] : b);
		} else
			GameServer.log(link.getName() + " 137 sub " + sub + " not answered");
	}

	/** 89: UTF key -> the traced task (see Tasks); nothing for a key the role has not */
	private void traceTask(Frame f) throws IOException {
		byte[] b = role == null ? null : Tasks.trace(role, f.readUTF());
		if (b != null)
			link.send(89, b);
	}

	/**
	 * 151 (-105): () -> byte result, byte n, n x mercenary (the fusion and evolution tabs' list);
	 * a role here hires no mercenaries, so the list is empty
	 */
	/** 119: () -> byte n, n x (int key, byte status, short col, short row): the player, no team */
	private void backMap() throws IOException {
		if (role == null)
			return;
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(role.key);
		o.writeByte(0);
		o.writeShort(role.col);
		o.writeShort(role.row);
		link.send(119, o);
	}

	// ---------------------------------------------------------------- figure window

	/** ranks (爵位) as the client's rank table lists them: name, prestige needed, jobs held at once, mercenaries in battle */
	private static final String[] RANK_NAMES = { "\u5e73\u6c11", "\u9a91\u58eb", "\u52cb\u7235", "\u7537\u7235",
			"\u5b50\u7235", "\u4f2f\u7235", "\u4faf\u7235", "\u516c\u7235" };
	private static final int[][] RANKS = { { 0, 2, 2 }, { 10000, 2, 2 }, { 20000, 3, 2 }, { 50000, 3, 2 },
			{ 80000, 4, 2 }, { 100000, 5, 2 }, { 450000, 5, 3 }, { 800000, 6, 4 } };
	/** the 12 constellations in the order of the create screen's picks 0-11 */
	static final String[] STARS = { "\u7267\u7f8a\u5ea7", "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7",
			"\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7", "\u5ba4\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7",
			"\u5c04\u624b\u5ea7", "\u6469\u7faf\u5ea7", "\u5b9d\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7" };
	/** the life jobs (药剂师 11 .. 厨师 15); every role holds them all at LIFE_LEVEL, no order here raises them */
	private static final int[] LIFE_JOBS = { 11, 12, 13, 14, 15 };
	private static final int LIFE_LEVEL = 1;
	/** recipes of formula.dat: id, life job, study level, value1 (1 alchemy, 2 cooking, 3 material, 4/6 armour, 5 weapon), value2 (slot) */
	private static final int[][] RECIPES = { { 1, 11, 1, 1, 0 } };

	/** the rank a role's prestige reaches */
	static int rank(Role r) {
		int i = RANKS.length - 1;
		while (i > 0 && r.prestige < RANKS[i][0])
			i--;
		return i;
	}

	/** battle jobs a role may hold at its rank (Figure, 78) */
	static int jobLimit(Role r) {
		return RANKS[rank(r)][1];
	}

	/** mercenaries a role may take into battle at its rank */
	static int battleLimit(Role r) {
		return RANKS[rank(r)][2];
	}

	/** 132 (-124): () -> int gold, int gems of the role; also sent after an area changes them */
	void assets() throws IOException {
		Out o = new Out();
		o.writeInt(role == null ? 0 : role.gold);
		o.writeInt(role == null ? 0 : role.gems);
		link.send(132, o);
	}

	/**
	 * 128 (-128): () -> byte mercenary limit, byte n, n x (int code, byte parts, parts x int,
	 * byte battle, byte loyalty), n x byte star: the roster (Mercenaries)
	 */
	private void portraits() throws IOException {
		if (role == null)
			return;
		Out o = new Out();
		o.writeByte(battleLimit(role));
		Mercenaries.portraits(o, role);
		link.send(128, o);
	}

	/**
	 * 220 (-36): byte other, int code -> byte 0, int gems, int gold, UTF title, UTF name, int code,
	 * byte job, int jobLevel, int level, UTF constellation, byte type, byte reincarnation, int exp,
	 * int nextExp, int hp, maxHp, mp, maxMp, byte n, n x int part, 10 x short (atk, mag, def, inv: what the worn equipment adds; .. rat),
	 * 6 x int (str .. luk), 8 x short (par .. eve), 4 x int elements, int defRate, int invRate,
	 * int jobExp, int jobNextExp, byte parttime, byte limit, byte guard, byte limit, int soul,
	 * int prestige, int sports, int honor, int tower, byte 0, byte 0, short 0, byte 0 (skills),
	 * int 0 (a player, not a mercenary); byte 1 nobody. A mercenary's sheet is MercEquip.leader's.
	 */
	private void leader(Frame f) throws IOException {
		f.readByte();
		int code = f.readInt();
		if (role != null && code != role.key && MercEquip.leader(this, role, code))
			return;
		if (role == null || code != role.key) {
			reply(220, 1);
			return;
		}
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(role.gems);
		o.writeInt(role.gold);
		o.writeUTF("");
		o.writeUTF(role.name);
		o.writeInt(role.key);
		o.writeByte(role.job);
		o.writeInt(1);
		o.writeInt(role.level);
		o.writeUTF(STARS[role.star]);
		o.writeByte(0);
		o.writeByte(role.reincarnation);
		o.writeInt(role.exp);
		o.writeInt(World.nextExp(role.level));
		o.writeInt(role.hp);
		o.writeInt(World.maxHp(role));
		o.writeInt(role.mp);
		o.writeInt(World.maxMp(role));
		int[] p = World.parts(role);
		o.writeByte(p.length);
		for (int i = 0; i < p.length; i++)
			o.writeInt(p[i]);
		int[] worn = Bag.stats(role);
		for (int i = 0; i < 10; i++)
			o.writeShort(i < 4 ? worn[i] : 0);
		for (int i = 0; i < 6; i++)
			o.writeInt(World.STATUS[role.star][i]);
		for (int i = 0; i < 8; i++)
			o.writeShort(0);
		for (int i = 0; i < 6; i++)
			o.writeInt(0);
		o.writeInt(0);
		o.writeInt(World.nextExp(1));
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(RANKS[rank(role)][2]);
		o.writeInt(0);
		o.writeInt(role.prestige);
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeInt(0);
		link.send(220, o);
	}

	/** 43: UTF name -> byte 0, UTF name, byte level, byte job, 14 x short, the worn equipment (Bag.writeWorn) */
	private void equipmentList(Frame f) throws IOException {
		Role r = state.getRole(f.readUTF());
		if (r == null) {
			reply(43, 1);
			return;
		}
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(r.name);
		o.writeByte(r.level);
		o.writeByte(r.job);
		for (int i = 0; i < 14; i++)
			o.writeShort(0);
		Bag.writeWorn(o, r);
		link.send(43, o);
	}

	/**
	 * 77: UTF name -> byte 0, int prestige, byte grade, UTF rank, byte mercenaries, byte jobs,
	 * int prestige of the rank, byte 1 + the next rank the same way (byte 0 at the top); byte 1 no such role
	 */
	private void honor(Frame f) throws IOException {
		Role r = state.getRole(f.readUTF());
		if (r == null) {
			reply(77, 1);
			return;
		}
		int i = rank(r);
		Out o = new Out();
		o.writeByte(0);
		o.writeInt(r.prestige);
		for (int n = i; n <= i + 1 && n < RANKS.length; n++) {
			if (n > i)
				o.writeByte(1);
			o.writeByte(n);
			o.writeUTF(RANK_NAMES[n]);
			o.writeByte(RANKS[n][2]);
			o.writeByte(RANKS[n][1]);
			o.writeInt(RANKS[n][0]);
		}
		if (i == RANKS.length - 1)
			o.writeByte(0);
		link.send(77, o);
	}

	/** 221 (-35): () -> byte jobs, byte job limit, byte mercenaries, byte limit, int prestige */
	private void prestigeState() throws IOException {
		if (role == null)
			return;
		Out o = new Out();
		o.writeByte(1 + Figure.held(role).size());
		o.writeByte(RANKS[rank(role)][1]);
		o.writeByte(0);
		o.writeByte(RANKS[rank(role)][2]);
		o.writeInt(role.prestige);
		link.send(221, o);
	}

	/** 125 sub 0: -> byte 0, byte n, n x (byte life job, byte level, int exp, int nextExp) */
	private void associateList(Frame f) throws IOException {
		f.readByte();
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(LIFE_JOBS.length);
		for (int i = 0; i < LIFE_JOBS.length; i++) {
			o.writeByte(LIFE_JOBS[i]);
			o.writeByte(LIFE_LEVEL);
			o.writeInt(0);
			o.writeInt(World.nextExp(LIFE_LEVEL));
		}
		link.send(125, o);
	}

	/** 95: () -> short n, n x (byte value1, byte value2, short recipe id): the recipes of the role's life jobs at their level */
	private void recipeList() throws IOException {
		Out o = new Out();
		int n = 0;
		for (int[] r : RECIPES)
			if (r[2] <= LIFE_LEVEL)
				n++;
		o.writeShort(n);
		for (int[] r : RECIPES)
			if (r[2] <= LIFE_LEVEL) {
				o.writeByte(r[3]);
				o.writeByte(r[4]);
				o.writeShort(r[0]);
			}
		link.send(95, o);
	}

	// ---------------------------------------------------------------- recharge

	/**
	 * 200 (the client sends -56, byte 0): -> byte 0, UTF shop name, byte n, n x (int code,
	 * UTF name, byte type, byte stack (as many as one order buys: Bag.stack of its type, the
	 * amount screen's limit), int icon, byte function, byte grade, byte level, int price in fen,
	 * UTF explain), int, int, short.
	 */
	private void rechargeShop() throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF("\u5145\u503c");
		o.writeByte(World.SHOP.length);
		for (World.Goods g : World.SHOP) {
			o.writeInt(g.code);
			o.writeUTF(g.name);
			o.writeByte(g.type);
			o.writeByte(Bag.stack(g.type));
			o.writeInt(g.icon);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(1);
			o.writeInt(g.price);
			o.writeUTF(g.explain);
		}
		o.writeInt(0);
		o.writeInt(0);
		o.writeShort(0);
		link.send(200, o);
	}

	/**
	 * 248 (the client sends -8): UTF channel (one char), int code, byte amount, short firm ->
	 * byte 0, UTF order, UTF name, int price, byte amount, UTF explain, byte type, byte id,
	 * int icon, int 2, UTF account, UTF sign (MD5 of account, order and total); or byte 1 failed,
	 * 2 no such goods. The order stays unpaid: the billing service never reports it paid here.
	 */
	private void rechargeOrder(Frame f) throws IOException {
		f.readUTF();
		World.Goods g = World.goods(f.readInt());
		int amount = f.readByte();
		f.readShort();
		if (role == null || account == null || amount < 1) {
			reply(248, 1);
			return;
		}
		if (g == null) {
			reply(248, 2);
			return;
		}
		String order = String.format("%010d", state.newOrder());
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(order);
		o.writeUTF(g.name);
		o.writeInt(g.price);
		o.writeByte(amount);
		o.writeUTF(g.explain);
		o.writeByte(g.type);
		o.writeByte(java.util.Arrays.asList(World.SHOP).indexOf(g));
		o.writeInt(g.icon);
		o.writeInt(2);
		o.writeUTF(account.name);
		o.writeUTF(md5(account.name + "|" + order + "|" + g.price * amount));
		link.send(248, o);
		GameServer.log(link.getName() + " recharge order " + order + ": " + amount + " x " + g.code);
	}

	private static String md5(String s) {
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d)
				b.append(String.format("%02x", x & 0xFF));
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
