/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Mercenaries (佣兵): each role's roster, kept in Role.data under "mer." ("mer.list": code:id:
 * level:exp:star:battle:loyalty[:growth g/g/g/g/g/g once reshaped], ...; "mer.store" the
 * mercenary warehouse in the same form).
 * The kinds (id, name, looks, job) are those of the client's mercenary_baseinfo.dat; their
 * fighting values follow from job and level (placeholders: the client ships none). A mercenary
 * comes as the game gives one: after every JOIN_WINS-th won fight (-Dgameserver.joinWins, the
 * chance the dungeon screen's hint speaks of, as a fixed rule) the first kind the role lacks asks
 * to join (39; 47 when the roster is full). The titled kinds (from BOSS up, 首领 and above) do
 * not ask: a 佣兵召唤币 (DRAW) draws one (56, then the push 201), and a contract item (CHARTER)
 * binds one (86). A 幻神 (FANTASY) can be reset (96 sub 0); each time the role stands on a map
 * and after a draw, 145 sub 43 tells the client whether its roster holds one (the figure
 * window's 重置 button). Other areas use list, add, remove and find.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import gameserver.Link.Frame;
import gameserver.Link.Out;
import gameserver.State.Role;

public class Mercenaries implements GameSession.Area {

	/** a kind of mercenary_baseinfo.dat: id, name, looks (action data), job */
	public static class Kind {
		public final int id, job;
		public final String name;
		public final int[] parts;

		Kind(int id, String name, int[] parts, int job) {
			this.id = id;
			this.name = name;
			this.parts = parts;
			this.job = job;
		}
	}

	/** a role's mercenary: its code (unique on the server), kind, level, experience, star (星阶), in battle, loyalty */
	public static class Mercenary {
		public int code, id, level = 1, exp, star = 1, loyalty = 100;
		public boolean battle;
		/** growth of str .. luk (成长) once reshaped, else null: the job's two main ones 30, the others 10 */
		public int[] growth;

		public int[] growth() {
			if (growth != null)
				return growth;
			int[] g = new int[6];
			int[] main = MAIN[(kind().job - 1) % MAIN.length];
			for (int i = 0; i < 6; i++)
				g[i] = i == main[0] || i == main[1] ? 30 : 10;
			return g;
		}

		public Kind kind() {
			Kind k = kinds().get(id);
			return k != null ? k : new Kind(id, "", new int[0], 1);
		}

		public int maxHp() {
			return 60 + 20 * level;
		}

		public int maxMp() {
			return 20 + 10 * level;
		}

		/** str, con, spi, wis, agi, luk: 10 each, the job's two main ones growing 3 a level, the others 1 */
		public int[] base() {
			int[] v = new int[6];
			int[] main = MAIN[(kind().job - 1) % MAIN.length];
			for (int i = 0; i < 6; i++)
				v[i] = 10 + (level - 1) * (i == main[0] || i == main[1] ? 3 : 1);
			return v;
		}
	}

	/** the two main values of each battle job 1-10 (indexes into str, con, spi, wis, agi, luk) */
	private static final int[][] MAIN = { { 0, 1 }, { 0, 1 }, { 1, 2 }, { 4, 0 }, { 3, 2 }, { 2, 3 }, { 3, 5 },
			{ 5, 4 }, { 3, 1 }, { 4, 5 } };
	/** the battle jobs 1-10 by name, as HD.data.JobData.getJobType reads them */
	static final String[] JOBS = { "\u65c5\u884c\u8005", "\u6218\u58eb", "\u5723\u9a91\u58eb", "\u6e38\u4fa0",
			"\u9b54\u6cd5\u5e08", "\u7267\u5e08", "\u672f\u58eb", "\u8d22\u5b9d\u730e\u4eba", "\u6218\u672f\u5bb6",
			"\u6e38\u8361\u8005" };
	/** places of a new roster (MercenaryEnjoyScreen: "at 5 of 5 the queue is full"); "mer.limit" */
	public static final int LIMIT = 5;
	/** places of a new mercenary warehouse; "mer.storeLimit" */
	public static final int STORE_LIMIT = 5;
	/** gold a mercenary asks to join, times its level */
	public static final int PRICE = 20;
	/** gold a fusion costs, times the two mercenaries' levels */
	public static final int FUSION_PRICE = 2;
	/** gems an evolution or a recall costs, times the mercenary's star */
	public static final int STAR_GEMS = 10;
	/** the highest star (星阶) */
	public static final int MAX_STAR = 5;
	/** a recall takes a mercenary back a star, from above this one (MercenaryResetScreen: 回溯佣兵必须大于三星) */
	public static final int RECALL_STAR = 3;
	/** gold to open a place of the mercenary warehouse, times the places open; MAX_STORE places in all */
	public static final int STORE_PRICE = 100, MAX_STORE = 10;
	/** the soul stones (魂石, item type 39, id = the kind) a sacrifice gives and a hire from fragments takes */
	public static final int SOUL = 39, SOULS = 1;
	/** gems a reshape (重塑) costs; the growth it rolls lies from RESHAPE_LOW to RESHAPE_HIGH each */
	public static final int RESHAPE_GEMS = 5, RESHAPE_LOW = 10, RESHAPE_HIGH = 40;
	/** gold a sacrifice costs */
	public static final int IMMOLATE_PRICE = 1;
	/** the first titled kind (MercenaryTitleData: 10000-10049 首领); kinds below it ask to join, the others are drawn */
	public static final int BOSS = 10000;
	/** the 佣兵召唤币 (type 25 id 130) that draws a titled mercenary (PickOutScreen mode 1) */
	public static final int[] DRAW = { 25, 130 };
	/** the contract items (type 25, id 135-138) and the kinds each binds (CharterSelectScreen's ranges, lower bound, upper bound + 1) */
	static final int[][] CHARTER = { { 135, 20000, 20201 }, { 136, 10000, 10050, 14000, 14100 },
			{ 137, 16400, 16500, 16200, 16300 }, { 138, 16500, 16550, 14500, 14550 } };
	/** the 幻神 kinds (MercenaryTitleData: the charter of type 8 幻神 binds 16550 on, isSpecialMercenary 16550-16556), lower bound, upper bound + 1 */
	public static final int[] FANTASY = { 16550, 16557 };
	/** won fights between two mercenaries asking to join */
	static final int JOIN_WINS = Integer.getInteger("gameserver.joinWins", 5);

	private static final Random random = new Random();
	private static Map<Integer, Kind> kinds;

	/** the kinds of the client's mercenary_baseinfo.dat: short n, n x (ushort id, UTF name, byte k, k x int, byte job) */
	public static synchronized Map<Integer, Kind> kinds() {
		if (kinds != null)
			return kinds;
		kinds = new TreeMap<Integer, Kind>();
		File f = new File(System.getProperty("gameserver.data", "src/main/assets/res/source"), "mercenary_baseinfo.dat");
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			for (int n = in.readShort(); n > 0; n--) {
				int id = in.readUnsignedShort();
				String name = in.readUTF();
				int[] parts = new int[in.readByte()];
				for (int i = 0; i < parts.length; i++)
					parts[i] = in.readInt();
				kinds.put(id, new Kind(id, name, parts, in.readByte()));
			}
		} catch (IOException e) {
			GameServer.log("mercenaries: " + f + ": " + e);
		}
		return kinds;
	}

	// ---------------------------------------------------------------- the store

	/** the role's roster */
	public static List<Mercenary> list(Role r) {
		return parse(r.get("mer.list", ""));
	}

	/** the role's mercenary of that code (roster or warehouse), else null */
	public static Mercenary find(Role r, int code) {
		for (Mercenary m : list(r))
			if (m.code == code)
				return m;
		for (Mercenary m : parse(r.get("mer.store", "")))
			if (m.code == code)
				return m;
		return null;
	}

	/** a new mercenary of kind id joins the roster (level 1, star 1); null when no such kind or the roster is full */
	public static Mercenary add(Role r, int id) {
		synchronized (r) {
			List<Mercenary> list = list(r);
			if (!kinds().containsKey(id) || list.size() >= limit(r))
				return null;
			Mercenary m = new Mercenary();
			m.id = id;
			synchronized (GameServer.state) {
				m.code = GameServer.state.data.containsKey("mer.next") ? Integer.parseInt(GameServer.state.data.get("mer.next")) : 800001;
				GameServer.state.data.put("mer.next", String.valueOf(m.code + 1));
			}
			list.add(m);
			store(r, "mer.list", list);
			return m;
		}
	}

	/** the mercenary of that code leaves the roster; false when it is not there */
	public static boolean remove(Role r, int code) {
		synchronized (r) {
			List<Mercenary> list = list(r);
			if (!list.removeIf(m -> m.code == code))
				return false;
			store(r, "mer.list", list);
			return true;
		}
	}

	/** writes a changed mercenary back where it is kept (roster or warehouse) */
	public static void update(Role r, Mercenary m) {
		synchronized (r) {
			for (String key : new String[] { "mer.list", "mer.store" }) {
				List<Mercenary> list = parse(r.get(key, ""));
				for (int i = 0; i < list.size(); i++)
					if (list.get(i).code == m.code) {
						list.set(i, m);
						store(r, key, list);
						return;
					}
			}
		}
	}

	static int limit(Role r) {
		return r.getInt("mer.limit", LIMIT);
	}

	static List<Mercenary> parse(String s) {
		List<Mercenary> list = new ArrayList<Mercenary>();
		for (String e : s.split(",")) {
			String[] v = e.split(":");
			if (v.length < 7)
				continue;
			Mercenary m = new Mercenary();
			m.code = Integer.parseInt(v[0]);
			m.id = Integer.parseInt(v[1]);
			m.level = Integer.parseInt(v[2]);
			m.exp = Integer.parseInt(v[3]);
			m.star = Integer.parseInt(v[4]);
			m.battle = v[5].equals("1");
			m.loyalty = Integer.parseInt(v[6]);
			if (v.length > 7)
				m.growth = Arrays.stream(v[7].split("/")).mapToInt(Integer::parseInt).toArray();
			list.add(m);
		}
		return list;
	}

	static String growth(int[] g) {
		return Arrays.stream(g).mapToObj(String::valueOf).collect(java.util.stream.Collectors.joining("/"));
	}

	static void store(Role r, String key, List<Mercenary> list) {
		StringBuilder b = new StringBuilder();
		for (Mercenary m : list)
			b.append(b.length() == 0 ? "" : ",").append(m.code).append(':').append(m.id).append(':').append(m.level)
					.append(':').append(m.exp).append(':').append(m.star).append(':').append(m.battle ? 1 : 0)
					.append(':').append(m.loyalty).append(m.growth == null ? "" : ":" + growth(m.growth));
		r.data.put(key, b.toString());
		GameServer.state.save();
	}

	// ---------------------------------------------------------------- orders

	public boolean order(GameSession s, Frame f) throws IOException {
		Role r = s.getRole();
		switch (f.command) {
		case 151: roster(s, r); return true;
		case 152: info(s, r, f); return true;
		case 45: hire(s, r, f); return true;
		case 48: refuse(r); return true;
		case 153: battle(s, r, f); return true;
		case 154: dismiss(s, r, f); return true;
		case 129: battleAmount(s, r); return true;
		case 225: merge(s, r, f); return true;
		case 67: warehouse(s, r, f); return true;
		case 252: immolate(s, r, f); return true;
		case 68: return fragment(s, r, f);
		case 56: return draw(s, r, f);
		case 86: charter(s, r, f); return true;
		case 96: return reset(s, r, f);
		default: return false;
		}
	}

	/** the job's name as the client reads it */
	static String job(Mercenary m) {
		int j = m.kind().job;
		return j >= 1 && j <= JOBS.length ? JOBS[j - 1] : JOBS[0];
	}

	/**
	 * 151 (-105, ACOM_MERCENARYLIST): () -> byte 0, byte n, n x (byte battle, int code, int id, UTF
	 * name, byte level, byte star, UTF job, byte k, k x int looks, short hp, short maxHp, short mp,
	 * short maxMp): the roster (EMLoad.MerListReply, FusionScreen, ImmolateScreen, ...)
	 */
	private static void roster(GameSession s, Role r) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		List<Mercenary> list = r == null ? new ArrayList<Mercenary>() : list(r);
		o.writeByte(list.size());
		for (Mercenary m : list) {
			Kind k = m.kind();
			o.writeByte(m.battle ? 1 : 0);
			o.writeInt(m.code);
			o.writeInt(m.id);
			o.writeUTF(k.name);
			o.writeByte(m.level);
			o.writeByte(m.star);
			o.writeUTF(job(m));
			o.writeByte(k.parts.length);
			for (int p : k.parts)
				o.writeInt(p);
			o.writeShort(m.maxHp());
			o.writeShort(m.maxHp());
			o.writeShort(m.maxMp());
			o.writeShort(m.maxMp());
		}
		s.getLink().send(151, o);
	}

	/**
	 * A mercenary's record as ORDER_MERCENARY_INFO.createMercenary reads it: int code, int id, UTF
	 * name, byte k, k x int looks, 6 x int (str .. luk), UTF constellation, UTF job, byte type, byte
	 * level, int exp, int nextExp, int hp, maxHp, mp, maxMp, 7 x short (atk, def, mag, inv, hit, avo,
	 * rat), 9 x int (loa .. eve), byte 0, byte 0, short 0, byte 0, short 0 (no skills), 6 x short
	 * growth, byte loyalty, 4 x int elements, byte star. The evolution screens' reports read the
	 * same; FusionScreen's report and the warehouse lack the last skill count (news false).
	 */
	static void record(Out o, Mercenary m) throws IOException {
		record(o, m, true);
	}

	static void record(Out o, Mercenary m, boolean news) throws IOException {
		Kind k = m.kind();
		o.writeInt(m.code);
		o.writeInt(m.id);
		o.writeUTF(k.name);
		o.writeByte(k.parts.length);
		for (int p : k.parts)
			o.writeInt(p);
		int[] v = m.base();
		for (int x : v)
			o.writeInt(x);
		o.writeUTF(GameSession.STARS[m.code % GameSession.STARS.length]);
		o.writeUTF(job(m));
		o.writeByte(0);
		o.writeByte(m.level);
		o.writeInt(m.exp);
		o.writeInt(World.nextExp(m.level));
		o.writeInt(m.maxHp());
		o.writeInt(m.maxHp());
		o.writeInt(m.maxMp());
		o.writeInt(m.maxMp());
		o.writeShort(2 * v[0]);
		o.writeShort(2 * v[1]);
		o.writeShort(2 * v[3]);
		o.writeShort(2 * v[2]);
		o.writeShort(90);
		o.writeShort(v[4] / 2);
		o.writeShort(v[4]);
		for (int i = 0; i < 9; i++)
			o.writeInt(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeByte(0);
		if (news)
			o.writeShort(0);
		for (int g : m.growth())
			o.writeShort(g);
		o.writeByte(m.loyalty);
		for (int i = 0; i < 4; i++)
			o.writeInt(0);
		o.writeByte(m.star);
	}

	/** 152 (-104, ACOM_MERCENARYINFO): int code -> the mercenary's record (see record); nothing for a code the role lacks */
	private static void info(GameSession s, Role r, Frame f) throws IOException {
		Mercenary m = r == null ? null : find(r, f.readInt());
		if (m == null)
			return;
		Out o = new Out();
		record(o, m);
		s.getLink().send(152, o);
	}

	/**
	 * 128 (-128, ACOM_PERSONNELFIGURE) after the battle limit: byte n, n x (int code, byte k, k x
	 * int looks, byte battle, byte loyalty), n x byte star (PortraitArea, MercenaryWarehouseScreen)
	 */
	static void portraits(Out o, Role r) throws IOException {
		List<Mercenary> list = list(r);
		o.writeByte(list.size());
		for (Mercenary m : list) {
			int[] parts = m.kind().parts;
			o.writeInt(m.code);
			o.writeByte(parts.length);
			for (int p : parts)
				o.writeInt(p);
			o.writeByte(m.battle ? 1 : 0);
			o.writeByte(m.loyalty);
		}
		for (Mercenary m : list)
			o.writeByte(m.star);
	}

	static int inBattle(Role r) {
		int n = 0;
		for (Mercenary m : list(r))
			if (m.battle)
				n++;
		return n;
	}

	// ---------------------------------------------------------------- joining

	/**
	 * The end of a won fight (Battle.end): every JOIN_WINS-th win a mercenary will ask to join
	 * ("mer.ask") when the role stands on the map again (entered).
	 */
	static void won(GameSession s, Role r) {
		if (r.getInt("battle.won", 0) % JOIN_WINS == 0)
			r.data.put("mer.ask", "1");
		GameServer.state.save();
	}

	/** the role stands on a map (23 answered): the mercenary that waits asks to join */
	static void entered(GameSession s) throws IOException {
		Role r = s.getRole();
		if (r != null)
			resetButton(s, r);
		if (r == null || r.data.remove("mer.ask") == null)
			return;
		GameServer.state.save();
		offer(s, r);
	}

	/** the kind a role is offered: the first (by id) it has neither in its roster nor its warehouse, else the first */
	static int nextKind(Role r) {
		List<Mercenary> own = list(r);
		own.addAll(parse(r.get("mer.store", "")));
		return first(own, 0, BOSS);
	}

	/** the first kind from id `from` below `to` that is not in own, else the first there; 0 when there is none */
	static int first(List<Mercenary> own, int from, int to) {
		Map<Integer, Kind> k = ((TreeMap<Integer, Kind>) kinds()).subMap(from, to);
		for (int id : k.keySet())
			if (own.stream().noneMatch(m -> m.id == id))
				return id;
		return k.isEmpty() ? 0 : k.keySet().iterator().next();
	}

	/**
	 * A mercenary asks to join: 39 (ACOM_FULLADDMER, MercenaryEnjoyScreen): int price (gold), byte
	 * in battle, byte battle limit, byte roster size, byte roster limit, boolean has the recruit
	 * item (no), the mercenary's record; its kind is kept in "mer.offer" until hired (45) or
	 * refused (48). A full roster gets 47 instead (ACOM_FULLMER, MercenaryOutOfSizeScreen): byte
	 * limit, byte n, n x (byte boss, int code, UTF name, byte level, byte type, UTF constellation,
	 * UTF job, int exp, int nextExp, byte k, k x int looks, 4 x short hp/mp, 6 x short str .. luk,
	 * 6 x short atk, def, mag, inv, hit, avo, byte 0 skills, 6 x short growth).
	 */
	static void offer(GameSession s, Role r) throws IOException {
		int id = nextKind(r);
		if (id == 0)
			return;
		List<Mercenary> list = list(r);
		Out o = new Out();
		if (list.size() >= limit(r)) {
			o.writeByte(limit(r));
			o.writeByte(list.size());
			for (Mercenary m : list) {
				int[] v = m.base();
				o.writeByte(0);
				o.writeInt(m.code);
				o.writeUTF(m.kind().name);
				o.writeByte(m.level);
				o.writeByte(0);
				o.writeUTF(GameSession.STARS[m.code % GameSession.STARS.length]);
				o.writeUTF(job(m));
				o.writeInt(m.exp);
				o.writeInt(World.nextExp(m.level));
				o.writeByte(m.kind().parts.length);
				for (int p : m.kind().parts)
					o.writeInt(p);
				o.writeShort(m.maxHp());
				o.writeShort(m.maxHp());
				o.writeShort(m.maxMp());
				o.writeShort(m.maxMp());
				for (int x : v)
					o.writeShort(x);
				for (int x : new int[] { 2 * v[0], 2 * v[1], 2 * v[3], 2 * v[2], 90, v[4] / 2 })
					o.writeShort(x);
				o.writeByte(0);
				for (int i = 0; i < 6; i++)
					o.writeShort(10);
			}
			s.getLink().send(47, o);
			return;
		}
		Mercenary m = new Mercenary();
		m.id = id;
		r.data.put("mer.offer", String.valueOf(id));
		GameServer.state.save();
		o.writeInt(PRICE * m.level);
		o.writeByte(inBattle(r));
		o.writeByte(GameSession.battleLimit(r));
		o.writeByte(list.size());
		o.writeByte(limit(r));
		o.writeBoolean(false);
		record(o, m);
		s.getLink().send(39, o);
	}

	/**
	 * 45 (ACOM_ADD_MER): byte use the recruit item -> byte 0 hired (the offered kind joins the
	 * roster), 1 nothing offered, 3 too little gold, 4 the roster is full
	 */
	private static void hire(GameSession s, Role r, Frame f) throws IOException {
		f.readByte();
		int result = 1;
		if (r != null)
			synchronized (r) {
				int id = r.getInt("mer.offer", 0);
				if (id == 0 || !kinds().containsKey(id))
					result = 1;
				else if (list(r).size() >= limit(r))
					result = 4;
				else if (r.gold < PRICE)
					result = 3;
				else {
					r.gold -= PRICE;
					r.data.remove("mer.offer");
					add(r, id);
					result = 0;
				}
			}
		s.getLink().send(45, new byte[] { (byte) result });
	}

	/** 48 (ACOM_EXITADDMER): () the offered mercenary is turned down; nothing answered */
	private static void refuse(Role r) {
		if (r != null && r.data.remove("mer.offer") != null)
			GameServer.state.save();
	}

	/**
	 * 153 (-103, ACOM_BATTLEMER): int code -> byte 0 its battle flag turned over, 1 the battle
	 * limit reached, 2 one of its kind fights already (JoinTheBattleArea; MercenaryEnjoyScreen
	 * sends it after a hire, reading no answer)
	 */
	private static void battle(GameSession s, Role r, Frame f) throws IOException {
		int code = f.readInt();
		int result = 1;
		if (r != null)
			synchronized (r) {
				List<Mercenary> list = list(r);
				for (Mercenary m : list)
					if (m.code == code) {
						if (!m.battle && inBattle(r) >= GameSession.battleLimit(r))
							result = 1;
						else if (!m.battle && list.stream().anyMatch(o -> o.battle && o.id == m.id))
							result = 2;
						else {
							m.battle = !m.battle;
							store(r, "mer.list", list);
							result = 0;
						}
					}
			}
		s.getLink().send(153, new byte[] { (byte) result });
	}

	/** 154 (-102, ACOM_DELMER): int code -> byte 0, int code: dismissed; byte 1 no such mercenary */
	private static void dismiss(GameSession s, Role r, Frame f) throws IOException {
		int code = f.readInt();
		Out o = new Out();
		if (r != null && remove(r, code)) {
			o.writeByte(0);
			o.writeInt(code);
		} else {
			o.writeByte(1);
		}
		s.getLink().send(154, o);
	}

	/** 129 (-127, ACOM_BATTLE_MERCENARY_AMOUNT): () -> byte in battle, byte battle limit */
	private static void battleAmount(GameSession s, Role r) throws IOException {
		if (r == null)
			return;
		s.getLink().send(129, new byte[] { (byte) inBattle(r), (byte) GameSession.battleLimit(r) });
	}

	// ---------------------------------------------------------------- fusion

	/** the recipes of the client's fusion_table.dat: main id, main star, second id, second star, item type, id, count, result id */
	static List<int[]> recipes() {
		List<int[]> list = new ArrayList<int[]>();
		File f = new File(System.getProperty("gameserver.data", "src/main/assets/res/source"), "fusion_table.dat");
		try {
			for (String line : java.nio.file.Files.readAllLines(f.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
				String[] parts = line.trim().split("&");
				if (parts.length < 8)
					continue;
				int[] v = new int[8];
				for (int i = 0; i < 8; i++)
					v[i] = Integer.parseInt(parts[i].substring(parts[i].indexOf('=') + 1).trim());
				list.add(v);
			}
		} catch (IOException | RuntimeException e) {
			GameServer.log("mercenaries: " + f + ": " + e);
		}
		return list;
	}

	/**
	 * 225 (-31, ACOM_MERCENARY_MERGE) subs 3 and 4 (FusionScreen): int main code, int second code,
	 * int item code (0 none). 3 -> byte 3, int price (gold, FUSION_PRICE times the levels). 4 ->
	 * byte 4, byte 0 and the new mercenary's record (the two leave the roster, the recipe's item
	 * leaves the bag, the price is paid), 2 no such mercenaries, 3 too little gold, 4 no recipe of
	 * fusion_table.dat takes them with that item. The record is that of FusionReportScreen.
	 */
	private static void merge(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		if (r != null && sub != 3 && sub != 4)
			star(s, r, sub, find(r, f.readInt()));
		if (r == null || (sub != 3 && sub != 4))
			return;
		Mercenary a = find(r, f.readInt()), b = find(r, f.readInt());
		int item = f.readInt();
		Out o = new Out();
		o.writeByte(sub);
		int price = a == null || b == null ? 0 : FUSION_PRICE * (a.level + b.level);
		if (sub == 3) {
			o.writeInt(price);
			s.getLink().send(225, o);
			return;
		}
		synchronized (r) {
			Bag.Item it = Bag.find(Bag.items(r), item);
			int[] recipe = null;
			for (int[] v : recipes())
				if (a != null && b != null && a.id == v[0] && a.star == v[1] && b.id == v[2] && b.star == v[3]
						&& it != null && it.type == v[4] && it.id == v[5] && it.count >= v[6])
					recipe = v;
			if (a == null || b == null || a == b)
				o.writeByte(2);
			else if (recipe == null)
				o.writeByte(4);
			else if (r.gold < price)
				o.writeByte(3);
			else {
				r.gold -= price;
				Bag.remove(r, recipe[4], recipe[5], recipe[6]);
				remove(r, a.code);
				remove(r, b.code);
				Mercenary m = add(r, recipe[7]);
				o.writeByte(0);
				record(o, m, false);
			}
		}
		s.getLink().send(225, o);
	}

	/**
	 * 225 (-31) subs of the evolution and recall tabs (EvolutionScreen, MercenaryResetScreen):
	 * int code. 1 / 8 -> byte sub, byte 0, int gems an evolution / a recall costs (STAR_GEMS
	 * times the star; 2 no such mercenary). 7 -> byte 7, byte 0, byte 0 (no evolution skills to
	 * lose). 2 evolve / 6 recall -> byte sub, byte 0 and the mercenary's record, byte 0 (no new
	 * skills): one star up / down, the gems paid; evolve: 3 too few gems, 4 the highest star;
	 * recall: 9 not above RECALL_STAR, 5 too few gems; 2 no such mercenary.
	 */
	private static void star(GameSession s, Role r, int sub, Mercenary m) throws IOException {
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			int gems = m == null ? 0 : STAR_GEMS * m.star;
			if (m == null)
				o.writeByte(2);
			else if (sub == 1 || sub == 8) {
				o.writeByte(0);
				o.writeInt(gems);
			} else if (sub == 7) {
				o.writeByte(0);
				o.writeByte(0);
			} else if (sub == 2 && m.star >= MAX_STAR)
				o.writeByte(4);
			else if (sub == 6 && m.star <= RECALL_STAR)
				o.writeByte(9);
			else if (r.gems < gems)
				o.writeByte(sub == 2 ? 3 : 5);
			else if (sub == 2 || sub == 6) {
				r.gems -= gems;
				m.star += sub == 2 ? 1 : -1;
				update(r, m);
				o.writeByte(0);
				record(o, m);
				o.writeByte(0);
			} else
				return;
		}
		s.getLink().send(225, o);
	}

	// ---------------------------------------------------------------- the warehouse

	/**
	 * 67 (ACOM_MERCENARYWAREHOUSE, the bank's MercenaryWarehouseScreen), byte sub first; every
	 * answer starts byte sub, byte result. 0 () -> 0, int places in all (MAX_STORE), int places
	 * open, int n, n x (long code, int id, byte job, UTF name, byte k, k x int looks, byte level,
	 * boolean locked). 1 long code -> 0, the record from the id on (as -104 without the code), byte
	 * 0 (no equipment). 2 int code: store a mercenary of the roster -> 0, 1 no such mercenary, 2
	 * the warehouse is full, 3 it fights (in battle). 3 long code: take it out -> 0, 1 none, 2 the
	 * roster is full. 5 int place -> 0, int place, int gold, int gems: the price of opening the
	 * next place (STORE_PRICE gold times the places open). 4 int place -> 0, int places open: one
	 * more; 1 none left to open, 2 too little gold.
	 */
	private static void warehouse(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		if (r == null)
			return;
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			List<Mercenary> store = parse(r.get("mer.store", ""));
			List<Mercenary> list = list(r);
			int open = r.getInt("mer.storeLimit", STORE_LIMIT);
			if (sub == 0) {
				o.writeByte(0);
				o.writeInt(MAX_STORE);
				o.writeInt(open);
				o.writeInt(store.size());
				for (Mercenary m : store) {
					o.writeLong(m.code);
					o.writeInt(m.id);
					o.writeByte(m.kind().job);
					o.writeUTF(m.kind().name);
					o.writeByte(m.kind().parts.length);
					for (int p : m.kind().parts)
						o.writeInt(p);
					o.writeByte(m.level);
					o.writeBoolean(false);
				}
			} else if (sub == 1) {
				Mercenary m = find(r, (int) f.readLong());
				if (m == null)
					o.writeByte(1);
				else {
					o.writeByte(0);
					Out rec = new Out();
					record(rec, m, false);
					o.write(rec.bytes(), 4, rec.bytes().length - 5);
					o.writeByte(0);
				}
			} else if (sub == 2) {
				int code = f.readInt();
				Mercenary m = list.stream().filter(x -> x.code == code).findFirst().orElse(null);
				o.writeByte(m == null ? 1 : store.size() >= open ? 2 : m.battle ? 3 : 0);
				if (m != null && store.size() < open && !m.battle) {
					list.remove(m);
					store.add(m);
					store(r, "mer.list", list);
					store(r, "mer.store", store);
				}
			} else if (sub == 3) {
				long code = f.readLong();
				Mercenary m = store.stream().filter(x -> x.code == code).findFirst().orElse(null);
				o.writeByte(m == null ? 1 : list.size() >= limit(r) ? 2 : 0);
				if (m != null && list.size() < limit(r)) {
					store.remove(m);
					list.add(m);
					store(r, "mer.list", list);
					store(r, "mer.store", store);
				}
			} else if (sub == 5) {
				o.writeByte(open >= MAX_STORE ? 1 : 0);
				o.writeInt(f.readInt());
				o.writeInt(STORE_PRICE * open);
				o.writeInt(0);
			} else if (sub == 4) {
				f.readInt();
				if (open >= MAX_STORE)
					o.writeByte(1);
				else if (r.gold < STORE_PRICE * open)
					o.writeByte(2);
				else {
					r.gold -= STORE_PRICE * open;
					r.data.put("mer.storeLimit", String.valueOf(open + 1));
					GameServer.state.save();
					o.writeByte(0);
					o.writeInt(open + 1);
				}
			} else
				return;
		}
		s.getLink().send(67, o);
	}

	// ---------------------------------------------------------------- sacrifice and fragments

	/** the bag's item of that code, else null */
	private static Bag.Item item(Role r, int code) {
		return Bag.find(Bag.items(r), code);
	}

	/**
	 * 252 (-4, ACOM_IMMOLATE, the priest's ImmolateScreen). 3 int equipment code -> byte 3, byte
	 * 0, int price (IMMOLATE_PRICE gold); byte 1 no such item. 0 int npc, int equipment code, int
	 * mercenary code -> byte 0, byte 0, the equipment (int code, UTF name, int icon, byte grade),
	 * the soul stone of the sacrificed kind that goes into the bag (the same four), int price:
	 * the mercenary leaves the roster; 4 no such item, 5 not equipment, 6 no such mercenary, 12 it
	 * fights (in battle), 9 too little gold, 7 the bag is full. 1 int npc (recast) -> byte 1,
	 * byte 4: no recast here.
	 */
	private static void immolate(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		if (r == null)
			return;
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			if (sub == 3) {
				o.writeByte(item(r, f.readInt()) == null ? 1 : 0);
				o.writeInt(IMMOLATE_PRICE);
			} else if (sub == 0) {
				f.readInt();
				Bag.Item e = item(r, f.readInt());
				int code = f.readInt();
				Mercenary m = list(r).stream().filter(x -> x.code == code).findFirst().orElse(null);
				if (e == null)
					o.writeByte(4);
				else if (e.type != 7)
					o.writeByte(5);
				else if (m == null)
					o.writeByte(6);
				else if (m.battle)
					o.writeByte(12);
				else if (r.gold < IMMOLATE_PRICE)
					o.writeByte(9);
				else if (!Bag.add(r, SOUL, m.id, SOULS))
					o.writeByte(7);
				else {
					r.gold -= IMMOLATE_PRICE;
					remove(r, m.code);
					o.writeByte(0);
					for (Bag.Item i : new Bag.Item[] { e, Bag.items(r).stream().filter(x -> x.type == SOUL && x.id == m.id).findFirst().get() }) {
						Bag.Kind k = Bag.kind(i.type, i.id);
						o.writeInt(i.code);
						o.writeUTF(k == null ? "" : k.name);
						o.writeInt(k == null ? 0 : k.icon);
						o.writeByte(k == null ? 0 : k.grade);
					}
					o.writeInt(IMMOLATE_PRICE);
				}
			} else {
				o.writeByte(4);
			}
		}
		s.getLink().send(252, o);
	}

	/**
	 * 68 (ACOM_MERCENARY_FRAGMENT) subs 0 and 1 (MercenaryFragmentRequestScreen: a soul stone of
	 * the bag, type SOUL, id the kind): int item code. 0 -> byte 0, byte 0, int price (0 gems),
	 * UTF name, byte k, k x int looks, 6 x short str .. luk, UTF constellation, UTF job, byte type,
	 * byte level, int exp, int nextExp, 4 x short hp/mp, 7 x short atk .. rat, 9 x int, byte 0
	 * skills, 6 x short growth, byte loyalty, 4 x byte elements, byte in battle, byte battle
	 * limit, byte roster size, byte roster limit; byte 2 no such stone. 1 -> byte 1, byte 0 the
	 * kind joins the roster for SOULS stones, 1 too few stones, 3 the roster is full. Subs 2-4
	 * are the reshape's (see reshape).
	 */
	private static boolean fragment(GameSession s, Role r, Frame f) throws IOException {
		int sub = f.readByte();
		if (sub >= 2 && sub <= 4 && r != null) {
			reshape(s, r, f, sub);
			return true;
		}
		if (sub != 0 && sub != 1)
			return false;
		if (r == null)
			return true;
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			Bag.Item stone = item(r, f.readInt());
			Mercenary m = new Mercenary();
			m.id = stone == null ? 0 : stone.id;
			if (stone == null || stone.type != SOUL || !kinds().containsKey(m.id))
				o.writeByte(sub == 0 ? 2 : 1);
			else if (sub == 1) {
				if (stone.count < SOULS)
					o.writeByte(1);
				else if (list(r).size() >= limit(r))
					o.writeByte(3);
				else {
					Bag.remove(r, SOUL, m.id, SOULS);
					add(r, m.id);
					o.writeByte(0);
				}
			} else {
				Kind k = m.kind();
				int[] v = m.base();
				o.writeByte(0);
				o.writeInt(0);
				o.writeUTF(k.name);
				o.writeByte(k.parts.length);
				for (int p : k.parts)
					o.writeInt(p);
				for (int x : v)
					o.writeShort(x);
				o.writeUTF(GameSession.STARS[m.id % GameSession.STARS.length]);
				o.writeUTF(job(m));
				o.writeByte(0);
				o.writeByte(m.level);
				o.writeInt(0);
				o.writeInt(World.nextExp(m.level));
				for (int x : new int[] { m.maxHp(), m.maxHp(), m.maxMp(), m.maxMp(), 2 * v[0], 2 * v[1], 2 * v[3], 2 * v[2], 90, v[4] / 2, v[4] })
					o.writeShort(x);
				for (int i = 0; i < 9; i++)
					o.writeInt(0);
				o.writeByte(0);
				for (int i = 0; i < 6; i++)
					o.writeShort(10);
				o.writeByte(m.loyalty);
				o.writeInt(0);
				o.writeByte(inBattle(r));
				o.writeByte(GameSession.battleLimit(r));
				o.writeByte(list(r).size());
				o.writeByte(limit(r));
			}
		}
		s.getLink().send(68, o);
		return true;
	}

	// ---------------------------------------------------------------- draw and contract

	/**
	 * 56 (ACOM_USEITEM) for the 佣兵召唤币: int item code, int role code -> byte 0, byte 25, byte
	 * coins left (PropFunctionScreen.OnleUseReply), then the push 201 (-55, ACOM_JUSEPICKOUT,
	 * InherentOrder.PickoutInfoReply): byte mode 1, int draws so far ("mer.draws"), UTF the coin's
	 * name, int code, int id, UTF name, byte k, k x int looks, 6 x short str .. luk, UTF
	 * constellation, UTF job, byte type, byte level, int exp, int nextExp, 4 x short hp/mp, 7 x
	 * short atk .. rat, 9 x int, byte 0 skills, 6 x short growth, byte loyalty, 4 x int elements:
	 * the first titled kind the role lacks joins the roster. byte 2 (不能使用) when the roster is full.
	 * Other items are not answered here.
	 */
	private static boolean draw(GameSession s, Role r, Frame f) throws IOException {
		if (r == null)
			return false;
		f.mark(0);
		Bag.Item coin = item(r, f.readInt());
		if (coin == null || coin.type != DRAW[0] || coin.id != DRAW[1]) {
			f.reset();
			return false;
		}
		Mercenary m;
		int draws;
		synchronized (r) {
			List<Mercenary> own = list(r);
			own.addAll(parse(r.get("mer.store", "")));
			int id = first(own, BOSS, Integer.MAX_VALUE);
			if (id == 0 || list(r).size() >= limit(r)) {
				s.getLink().send(56, new byte[] { 2 });
				return true;
			}
			Bag.remove(r, DRAW[0], DRAW[1], 1);
			m = add(r, id);
			draws = r.getInt("mer.draws", 0) + 1;
			r.data.put("mer.draws", String.valueOf(draws));
			GameServer.state.save();
		}
		s.getLink().send(56, new byte[] { 0, (byte) DRAW[0], (byte) (coin.count - 1) });
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(draws);
		o.writeUTF(Bag.kind(DRAW[0], DRAW[1]) == null ? "" : Bag.kind(DRAW[0], DRAW[1]).name);
		o.writeInt(m.code);
		partner(o, m);
		s.getLink().send(201, o);
		resetButton(s, r);
		return true;
	}

	/**
	 * A mercenary from its id on as PickoutInfoReply and ReshapeScreen's ReshapeReply read it: int
	 * id, UTF name, byte k, k x int looks, 6 x short str .. luk, UTF constellation, UTF job, byte
	 * type, byte level, int exp, int nextExp, 4 x short hp/mp, 7 x short atk .. rat, 9 x int, byte
	 * 0 skills, 6 x short growth, byte loyalty, 4 x int elements
	 */
	static void partner(Out o, Mercenary m) throws IOException {
		Kind k = m.kind();
		int[] v = m.base();
		o.writeInt(m.id);
		o.writeUTF(k.name);
		o.writeByte(k.parts.length);
		for (int p : k.parts)
			o.writeInt(p);
		for (int x : v)
			o.writeShort(x);
		o.writeUTF(GameSession.STARS[m.code % GameSession.STARS.length]);
		o.writeUTF(job(m));
		o.writeByte(0);
		o.writeByte(m.level);
		o.writeInt(m.exp);
		o.writeInt(World.nextExp(m.level));
		for (int x : new int[] { m.maxHp(), m.maxHp(), m.maxMp(), m.maxMp(), 2 * v[0], 2 * v[1], 2 * v[3], 2 * v[2], 90, v[4] / 2, v[4] })
			o.writeShort(x);
		for (int i = 0; i < 9; i++)
			o.writeInt(0);
		o.writeByte(0);
		for (int g : m.growth())
			o.writeShort(g);
		o.writeByte(m.loyalty);
		for (int i = 0; i < 4; i++)
			o.writeInt(0);
	}

	/**
	 * 86 (ACOM_CHARTER, CharterSelectScreen): byte 0, int item code, int mercenary code -> byte 0,
	 * byte 0 达成契约: the contract item is used up, the mercenary goes back to level 1 (its star
	 * stays) and its code joins "mer.charter"; 1 no such mercenary in the roster, 2 the item does not
	 * bind its kind (CHARTER), 4 no such contract item.
	 */
	private static void charter(GameSession s, Role r, Frame f) throws IOException {
		f.readByte();
		int result = 4;
		if (r != null)
			synchronized (r) {
				Bag.Item it = item(r, f.readInt());
				int code = f.readInt();
				Mercenary m = list(r).stream().filter(x -> x.code == code).findFirst().orElse(null);
				int[] c = null;
				for (int[] x : CHARTER)
					if (it != null && it.type == 25 && it.id == x[0])
						c = x;
				if (c == null)
					result = 4;
				else if (m == null)
					result = 1;
				else if (!(m.id >= c[1] && m.id < c[2] || c.length > 3 && m.id >= c[3] && m.id < c[4]))
					result = 2;
				else {
					Bag.remove(r, 25, c[0], 1);
					m.level = 1;
					m.exp = 0;
					update(r, m);
					String bound = r.get("mer.charter", "");
					r.data.put("mer.charter", bound + (bound.isEmpty() ? "" : ",") + m.code);
					GameServer.state.save();
					result = 0;
				}
			}
		s.getLink().send(86, new byte[] { 0, (byte) result });
	}

	// ---------------------------------------------------------------- reshape

	/**
	 * 68 (ACOM_MERCENARY_FRAGMENT) subs of the reshape (重塑, ReshapeScreen), int code of the
	 * roster. 3 -> byte 3, byte 0, int price (RESHAPE_GEMS gems); 1 no such mercenary. 2 (a roll)
	 * -> byte 2, byte 0, the mercenary with the rolled growth (see partner), 4 x byte 0: the gems
	 * are paid and the roll waits in "mer.reshape" (code:g/g/g/g/g/g); 1 no such mercenary, 3 too
	 * few gems, 4 above one star (星阶佣兵不可重塑). 4 byte keep: 1 the waiting roll becomes the
	 * mercenary's growth, 0 it is dropped -> byte 4, byte 0; 1 no roll waits for that mercenary.
	 */
	private static void reshape(GameSession s, Role r, Frame f, int sub) throws IOException {
		int keep = sub == 4 ? f.readByte() : 0;
		int code = f.readInt();
		Out o = new Out();
		o.writeByte(sub);
		synchronized (r) {
			Mercenary m = list(r).stream().filter(x -> x.code == code).findFirst().orElse(null);
			if (sub == 3) {
				o.writeByte(m == null ? 1 : 0);
				o.writeInt(RESHAPE_GEMS);
			} else if (sub == 4) {
				String[] roll = r.get("mer.reshape", "").split(":");
				if (m == null || !roll[0].equals(String.valueOf(code)))
					o.writeByte(1);
				else {
					if (keep == 1) {
						m.growth = Arrays.stream(roll[1].split("/")).mapToInt(Integer::parseInt).toArray();
						update(r, m);
					}
					r.data.remove("mer.reshape");
					GameServer.state.save();
					o.writeByte(0);
				}
			} else if (m == null)
				o.writeByte(1);
			else if (m.star > 1)
				o.writeByte(4);
			else if (r.gems < RESHAPE_GEMS)
				o.writeByte(3);
			else {
				r.gems -= RESHAPE_GEMS;
				m.growth = new int[6];
				for (int i = 0; i < 6; i++)
					m.growth[i] = RESHAPE_LOW + random.nextInt(RESHAPE_HIGH - RESHAPE_LOW + 1);
				r.data.put("mer.reshape", code + ":" + growth(m.growth));
				GameServer.state.save();
				o.writeByte(0);
				partner(o, m);
				o.writeInt(0);
			}
		}
		s.getLink().send(68, o);
	}

	// ---------------------------------------------------------------- reset

	static boolean fantasy(Mercenary m) {
		return m.id >= FANTASY[0] && m.id < FANTASY[1];
	}

	/** 145 (-111) sub 43 (EMLoad): byte 1 when the roster holds a 幻神 (the figure window then offers 重置), else 0 */
	static void resetButton(GameSession s, Role r) throws IOException {
		s.getLink().send(145, new byte[] { 43, (byte) (list(r).stream().anyMatch(Mercenaries::fantasy) ? 1 : 0) });
	}

	/**
	 * 96 (ACOM_OTHERFUNCTION) sub 0 (StateScreen's 重置): int code -> byte 0, byte 0 the 幻神 is
	 * reset to what it was when it came (level 1, no exp, one star, its kind's growth); 3 no such
	 * mercenary in the roster, 2 not a 幻神, 4 it fights (in battle), 5 it wears equipment
	 * (MercEquip), 6 it wears fashion (FashionShop's "fashion.worn.CODE"). Other subs are not
	 * answered here.
	 */
	private static boolean reset(GameSession s, Role r, Frame f) throws IOException {
		f.mark(0);
		if (r == null || f.readByte() != 0) {
			f.reset();
			return false;
		}
		int code = f.readInt();
		int result;
		synchronized (r) {
			Mercenary m = list(r).stream().filter(x -> x.code == code).findFirst().orElse(null);
			if (m == null)
				result = 3;
			else if (!fantasy(m))
				result = 2;
			else if (m.battle)
				result = 4;
			else if (!Bag.items(r, MercEquip.key(m)).isEmpty())
				result = 5;
			else if (!r.get("fashion.worn." + code, "").isEmpty())
				result = 6;
			else {
				m.level = 1;
				m.exp = 0;
				m.star = 1;
				m.growth = null;
				update(r, m);
				result = 0;
			}
		}
		s.getLink().send(96, new byte[] { 0, (byte) result });
		return true;
	}
}
