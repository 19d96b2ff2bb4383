/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * What an account may be beside its name and password, kept in State.data under
 * "account.<name>.": inactive (logins answer "inactive" until order 4 activates it), queue (the
 * players ahead of it at each login, order 2 counts them down) and its roles on old servers
 * ("old.<server>/<role>" = job,level,star,hair,cloth), which order 166 (-90) lists and moves onto
 * this server (unlock). An account whose ID card gives a birth date less than 18 years back is
 * under 18. Settings give the accounts made in a run these states:
 *   -Dgameserver.inactive=true           new accounts must be activated
 *   -Dgameserver.queue=N                 new accounts wait behind N players at each login
 *   -Dgameserver.oldRoles=SERVER/NAME/JOB/LEVEL,...   new accounts own these roles on old servers
 */
package gameserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Account;
import gameserver.State.Role;

public class Accounts implements GameSession.Area {

	private static String key(Account a, String what) {
		return "account." + a.name + "." + what;
	}

	/** gives an account just made the states the run's settings name */
	static void made(Account a) {
		State s = GameServer.state;
		synchronized (s) {
			if (Boolean.getBoolean("gameserver.inactive"))
				s.data.put(key(a, "inactive"), "1");
			int queue = Integer.getInteger("gameserver.queue", 0);
			if (queue > 0)
				s.data.put(key(a, "queue"), String.valueOf(queue));
			for (String r : System.getProperty("gameserver.oldRoles", "").split(",")) {
				String[] v = r.split("/");
				if (v.length == 4)
					s.data.put(key(a, "old." + v[0] + "/" + v[1]), v[2] + "," + v[3] + ",0,1,1");
			}
		}
		s.save();
	}

	static boolean inactive(Account a) {
		return GameServer.state.data.containsKey(key(a, "inactive"));
	}

	/** order 4: the account is active from now on */
	static void activate(Account a) {
		GameServer.state.data.remove(key(a, "inactive"));
		GameServer.state.save();
	}

	/** players ahead of the account at each login */
	static int queue(Account a) {
		String v = GameServer.state.data.get(key(a, "queue"));
		return v == null ? 0 : Integer.parseInt(v);
	}

	/** the ID card (18 characters, birth date yyyyMMdd from the 7th) gives less than 18 years */
	static boolean underAge(Account a) {
		if (a.idCard.length() != 18)
			return false;
		try {
			LocalDate born = LocalDate.parse(a.idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
			return born.plusYears(18).isAfter(LocalDate.now());
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** the account's roles on old servers, each as a Role (not on this server) with its server in data "old" */
	static List<Role> oldRoles(Account a) {
		List<Role> list = new ArrayList<Role>();
		String prefix = key(a, "old.");
		synchronized (GameServer.state) {
			for (Map.Entry<String, String> e : GameServer.state.data.subMap(prefix, prefix + "\uffff").entrySet()) {
				String[] at = e.getKey().substring(prefix.length()).split("/", 2);
				String[] v = e.getValue().split(",");
				Role r = new Role();
				r.account = a.name;
				r.name = at[1];
				r.data.put("old", at[0]);
				r.job = Integer.parseInt(v[0]);
				r.level = Integer.parseInt(v[1]);
				r.star = Integer.parseInt(v[2]);
				r.hair = Integer.parseInt(v[3]);
				r.cloth = Integer.parseInt(v[4]);
				list.add(r);
			}
		}
		return list;
	}

	/** the account's old role of that name (on that server, any when null), else null */
	private static Role oldRole(Account a, String server, String name) {
		for (Role r : oldRoles(a))
			if (r.name.equals(name) && (server == null || server.equals(r.data.get("old"))))
				return r;
		return null;
	}

	/**
	 * 166 (the client sends -90): sub 0 UTF name (unlock check) -> byte 0, byte 0 the name is free
	 * here, 1 taken (a new name is asked), 2 no such old role. Sub 1 UTF old, UTF new (role list)
	 * and sub 4 UTF server, UTF old, UTF new (MergeScreen) move the role onto this server -> byte
	 * sub, byte 0 done, 1 name taken or not allowed, 2 no such old role. Sub 2 -> byte 2, int n,
	 * n x UTF old server. Sub 3 UTF server -> byte 3, int n, n x bytes16 role record (as order 13).
	 */
	public boolean order(GameSession s, Frame f) throws IOException {
		if (f.command != 166)
			return false;
		Account a = s.getAccount();
		int sub = f.readByte();
		Out o = new Out();
		o.writeByte(sub);
		if (a == null) {
			o.writeByte(2);
		} else if (sub == 0) {
			Role r = oldRole(a, null, f.readUTF());
			o.writeByte(r == null ? 2 : GameServer.state.getRole(r.name) == null ? 0 : 1);
		} else if (sub == 1 || sub == 4) {
			String server = sub == 4 ? f.readUTF() : null;
			Role r = oldRole(a, server, f.readUTF());
			String name = f.readUTF();
			o.writeByte(r == null ? 2 : unlock(r, name));
		} else if (sub == 2) {
			TreeSet<String> servers = new TreeSet<String>();
			for (Role r : oldRoles(a))
				servers.add(r.data.get("old"));
			o.writeInt(servers.size());
			for (String n : servers)
				o.writeUTF(n);
		} else if (sub == 3) {
			String server = f.readUTF();
			List<Role> list = new ArrayList<Role>();
			for (Role r : oldRoles(a))
				if (server.equals(r.data.get("old")))
					list.add(r);
			o.writeInt(list.size());
			for (Role r : list)
				o.writeByteArray(GameSession.roleRecord(r));
		} else {
			GameServer.log(s.getLink().getName() + " 166 sub " + sub + " not answered");
			return true;
		}
		s.getLink().send(166, o);
		return true;
	}

	/** the old role comes onto this server under name: 0 done, 1 the name is taken or not allowed */
	private static int unlock(Role old, String name) {
		State st = GameServer.state;
		synchronized (st) {
			if (!GameSession.roleName(name) || st.getRole(name) != null)
				return 1;
			st.data.remove("account." + old.account + ".old." + old.data.get("old") + "/" + old.name);
			old.data.clear();
			old.name = name;
			World.place(old);
			st.addRole(old);
		}
		GameServer.log("role " + name + " unlocked");
		return 0;
	}
}
