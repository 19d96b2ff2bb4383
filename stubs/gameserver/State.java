/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * What the stand-in remembers between runs: accounts, their roles and where each role stands.
 * Kept in a properties file (-Dgameserver.state), rewritten after every change. Each area of the
 * server (bag, mail, guild, ...) keeps what else it needs under keys of its own: per role in
 * Role.data, for the whole server in State.data.
 */
package gameserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class State {

	public static class Account {
		public String name;
		public String password;
		public String realName = "";
		public String idCard = "";
	}

	public static class Role {
		public int key;
		public String account;
		public String name;
		public int job;
		public int hair;
		public int cloth;
		public int star;
		public int level = 1;
		public int reincarnation;
		public int exp;
		public int prestige;
		public int pk;
		public int active;
		/** times the role has entered the game; the role list sends it as the login count */
		public int logins;
		public int mapNO;
		public int col;
		public int row;
		/** walking direction as order 25 carries it: 1 down, 2 left, 3 right, 4 up */
		public int dir = 1;
		public int hp;
		public int mp;
		/** the player's system settings (order 71), one bit each */
		public int settings;
		/** monsters of the town task killed: 野兔, 野狼 (see Tasks) */
		public int hares;
		public int wolves;
		/** money: gold (金币) and gems (宝石), as order 132 reports them */
		public int gold;
		public int gems;
		/** what the areas of the server keep for this role, under keys of their own */
		public final TreeMap<String, String> data = new TreeMap<String, String>();

		public String get(String key, String value) {
			String v = data.get(key);
			return v == null ? value : v;
		}

		public int getInt(String key, int value) {
			String v = data.get(key);
			return v == null ? value : Integer.parseInt(v);
		}
	}

	/** what the areas of the server keep for the whole server (guilds, listings, ...), under keys of their own */
	public final TreeMap<String, String> data = new TreeMap<String, String>();

	private final File file;
	private final LinkedHashMap<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final LinkedHashMap<String, Role> roles = new LinkedHashMap<String, Role>();
	private int nextKey = 10001;
	private int nextGuest = 1;
	private int nextOrder = 1;

	public State(File file) throws IOException {
		this.file = file;
		if (file.exists())
			load();
	}

	public File getFile() {
		return file;
	}

	public synchronized Account getAccount(String name) {
		return accounts.get(name);
	}

	public synchronized Account addAccount(String name, String password, String realName, String idCard) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.realName = realName;
		a.idCard = idCard;
		accounts.put(name, a);
		save();
		return a;
	}

	/** Next free guest account name; guest names start with "gs01" as the client expects. */
	public synchronized String newGuestName() {
		String name;
		do {
			name = "gs01" + (100000 + nextGuest++);
		} while (accounts.containsKey(name));
		return name;
	}

	/** Next recharge order number (order 248); orders stay unpaid here, only the number is kept. */
	public synchronized int newOrder() {
		int n = nextOrder++;
		save();
		return n;
	}

	public synchronized Role getRole(String name) {
		return roles.get(name);
	}

	public synchronized Role getRole(int key) {
		for (Role r : roles.values())
			if (r.key == key)
				return r;
		return null;
	}

	public synchronized List<Role> getRoles() {
		return new ArrayList<Role>(roles.values());
	}

	public synchronized List<Role> getRoles(String account) {
		List<Role> list = new ArrayList<Role>();
		for (Role r : roles.values())
			if (r.account.equals(account))
				list.add(r);
		return list;
	}

	public synchronized List<Role> getRolesOnMap(int mapNO) {
		List<Role> list = new ArrayList<Role>();
		for (Role r : roles.values())
			if (r.mapNO == mapNO)
				list.add(r);
		return list;
	}

	public synchronized Role addRole(Role r) {
		r.key = nextKey++;
		roles.put(r.name, r);
		save();
		return r;
	}

	public synchronized void removeRole(Role r) {
		roles.remove(r.name);
		save();
	}

	/** Writes the file again after a field of an account or role was changed. */
	public synchronized void save() {
		Properties p = new Properties();
		p.setProperty("next.key", String.valueOf(nextKey));
		p.setProperty("next.guest", String.valueOf(nextGuest));
		p.setProperty("next.order", String.valueOf(nextOrder));
		for (Map.Entry<String, String> e : data.entrySet())
			p.setProperty("data." + e.getKey(), e.getValue());
		int i = 0;
		for (Account a : accounts.values()) {
			String k = "account." + i++ + ".";
			p.setProperty(k + "name", a.name);
			p.setProperty(k + "password", a.password);
			p.setProperty(k + "realName", a.realName);
			p.setProperty(k + "idCard", a.idCard);
		}
		i = 0;
		for (Role r : roles.values()) {
			String k = "role." + i++ + ".";
			p.setProperty(k + "name", r.name);
			p.setProperty(k + "account", r.account);
			int[] v = values(r);
			for (int j = 0; j < FIELDS.length; j++)
				p.setProperty(k + FIELDS[j], String.valueOf(v[j]));
			for (Map.Entry<String, String> e : r.data.entrySet())
				p.setProperty(k + "data." + e.getKey(), e.getValue());
		}
		try {
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
			try {
				p.store(w, "stand-in game server state");
			} finally {
				w.close();
			}
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			GameServer.log("cannot write " + file + ": " + e);
		}
	}

	private static final String[] FIELDS = { "key", "job", "hair", "cloth", "star", "level",
			"reincarnation", "exp", "prestige", "pk", "active", "logins", "mapNO", "col", "row",
			"dir", "hp", "mp", "settings", "hares", "wolves", "gold", "gems" };

	private static int[] values(Role r) {
		return new int[] { r.key, r.job, r.hair, r.cloth, r.star, r.level, r.reincarnation,
				r.exp, r.prestige, r.pk, r.active, r.logins, r.mapNO, r.col, r.row, r.dir, r.hp,
				r.mp, r.settings, r.hares, r.wolves, r.gold, r.gems };
	}

	private void load() throws IOException {
		Properties p = new Properties();
		Reader rd = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		try {
			p.load(rd);
		} finally {
			rd.close();
		}
		nextKey = Integer.parseInt(p.getProperty("next.key", "10001"));
		nextGuest = Integer.parseInt(p.getProperty("next.guest", "1"));
		nextOrder = Integer.parseInt(p.getProperty("next.order", "1"));
		for (String name : p.stringPropertyNames())
			if (name.startsWith("data."))
				data.put(name.substring(5), p.getProperty(name));
		for (int i = 0; p.getProperty("account." + i + ".name") != null; i++) {
			String k = "account." + i + ".";
			Account a = new Account();
			a.name = p.getProperty(k + "name");
			a.password = p.getProperty(k + "password", "");
			a.realName = p.getProperty(k + "realName", "");
			a.idCard = p.getProperty(k + "idCard", "");
			accounts.put(a.name, a);
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			String k = "role." + i + ".";
			Role r = new Role();
			r.name = p.getProperty(k + "name");
			r.account = p.getProperty(k + "account");
			int[] v = new int[FIELDS.length];
			for (int j = 0; j < FIELDS.length; j++)
				v[j] = Integer.parseInt(p.getProperty(k + FIELDS[j], "0"));
			r.key = v[0]; r.job = v[1]; r.hair = v[2]; r.cloth = v[3]; r.star = v[4];
			r.level = v[5]; r.reincarnation = v[6]; r.exp = v[7]; r.prestige = v[8]; r.pk = v[9];
			r.active = v[10]; r.logins = v[11]; r.mapNO = v[12]; r.col = v[13]; r.row = v[14];
			r.dir = v[15]; r.hp = v[16]; r.mp = v[17];
			r.settings = v[18];
			r.hares = v[19];
			r.wolves = v[20];
			r.gold = v[21];
			r.gems = v[22];
			for (String name : p.stringPropertyNames())
				if (name.startsWith(k + "data."))
					r.data.put(name.substring(k.length() + 5), p.getProperty(name));
			roles.put(r.name, r);
		}
	}
}
