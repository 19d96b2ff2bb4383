package HD.screen.newtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import HD.battle.JBattle;
import HD.messagebox.Message;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.CString;
import JObject.JObject;
import device.JobTest;
import engineModule.GameCanvas;
import map.MapManage;
import npc.Npc;
import battle.Role;
import ysj.main.GameView;

/**
 * 佣兵：野外打赢一场，佣兵要求加入（服务器每赢 gameserver.joinWins 场一次，这里是每场）；钱不够雇不起（无害的错），放弃；
 * 再赢，雇下见习剑士；再赢，雇下见习法师；佣兵列表、信息、融合、回溯、仓库、献祭、契约、碎片、图鉴。
 */
public class MercenaryJobTest extends JobTest {

	/** 这个测试的服务器每赢一场就有佣兵要求加入 */
	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("gameserver.joinWins", "1");
		JobTest.startServer();
	}

	private static final String NAME = "佣兵王";
	/** 战斗菜单：攻击；道具、第一项 */
	private static final String ATTACK = "tap 826 545", ITEM = "tap 1147 545", FIRST = "tap 720 545";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 名册里的佣兵种类（mer.list = code:id:level:exp:star:battle:loyalty,...） */
	private static String roster(String key) throws Exception {
		StringBuilder b = new StringBuilder();
		String list = stored("data." + key);
		for (String m : list == null ? new String[0] : list.split(",")) {
			if (m.length() > 0) {
				b.append(b.length() == 0 ? "" : ",").append(m.split(":")[1]);
			}
		}
		return b.toString();
	}

	/** o 的（可能是父类里声明的）字段 name */
	private static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return field(c, o, name);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	private void tapOn(Object o) throws Exception {
		JObject j = (JObject) o;
		tapGame(j.getMiddleX(), j.getMiddleY());
	}

	private static Callable<Boolean> message(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = field(MessageBox.class, MessageBox.getInstance(), "m");
				Vector all = new Vector();
				all.addAll((Vector) field(m.getClass(), m, "list"));
				all.addAll((Vector) field(m.getClass(), m, "render"));
				for (Object o : all) {
					if (((CString) field(Message.class, o, "text")).getString().contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	private static Callable<Boolean> onDesktop(final Class<?> c, final boolean there) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (desktop(c) != null) == there;
			}
		};
	}

	/** 确认框上点确定（或取消） */
	private void answer(boolean confirm) throws Exception {
		until("dialog", onDesktop(RequestScreen.class, true), 10000);
		phone.pass(500);
		tapOn(get(get(desktop(RequestScreen.class), "ask"), confirm ? "confirm" : "cancel"));
		until("dialog closed", onDesktop(RequestScreen.class, false), 5000);
	}

	/** 点佣兵加入画面上类名为 name 的功能钮，直到确认框出来 */
	private void enjoyButton(final String name) throws Exception {
		until(name, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (desktop(RequestScreen.class) != null) {
					return true;
				}
				Vector buttons = (Vector) get(get(get(desktop(MercenaryEnjoyScreen.class), "info"), "btnArea"), "buttons");
				for (Object b : buttons) {
					if (b.getClass().getSimpleName().equals(name)) {
						tapOn(b);
					}
				}
				phone.pass(700);
				return false;
			}
		}, 10000);
	}

	private static JBattle battle() throws Exception {
		return desktop(JBattle.class);
	}

	/** 点战斗里的角色 */
	private void tapRole(Role r) throws Exception {
		JBattle b = battle();
		tapGame((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX + b.battle.standx),
				(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY + b.battle.standy));
	}

	/** 回合开始：脚本放完，等玩家下令；战斗结束时 false */
	private boolean orders() throws Exception {
		until("order menu or the end", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = battle();
				return b == null || (Byte) field(JBattle.class, b, "state") == 2
						|| b.getTime() != null && !b.playingScript;
			}
		}, 30000);
		phone.pass(300);
		JBattle b = battle();
		return b != null && (Byte) field(JBattle.class, b, "state") != 2;
	}

	/** 在野外走到遇怪，打到赢：血少时喝药水，不然打第一个活着的怪 */
	private void fight() throws Exception {
		until("on the map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return battle() == null && m != null && m.getChangeMap() == null && MapManage.role.getStepState();
			}
		}, 40000);
		tapGame(MapManage.role.yinx + (MapManage.role.col < 30 ? 8 : -8) * Npc.TILE, MapManage.role.yiny);
		until("battle", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() != null;
			}
		}, 30000);
		while (orders()) {
			Role me = null, foe = null;
			for (Object o : battle().htRole.values()) {
				Role r = (Role) o;
				if (NAME.equals(r.getName())) {
					me = r;
				} else if (!r.dead() && (foe == null || "野兔".equals(r.getName()))) {
					foe = r;
				}
			}
			if (me.getHp() < 45) {
				phone.command(ITEM);
				phone.pass(1200);
				phone.command(FIRST);
				phone.pass(1200);
				tapRole(me);
			} else {
				phone.command(ATTACK);
				phone.pass(1200);
				tapRole(foe);
			}
		}
		assertNotNull(field(JBattle.class, battle(), "winreport"));
		tapUntil("back on the map", "tap 640 360", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() == null;
			}
		});
		until("the mercenary asks to join", onDesktop(MercenaryEnjoyScreen.class, true), 10000);
		phone.pass(1000);
		// 升了级：升级面板（Growth）先点掉计数，再点它的关闭钮
		until("level-up panel closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				LevelupScreen l = desktop(LevelupScreen.class);
				Object p = l == null ? null : get(l, "activity");
				if (p != null && (Boolean) get(p, "stop")) {
					tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
					for (Object b : (Vector) get(get(get(p, "plate"), "btnArea"), "buttons")) {
						if (b.getClass().getSimpleName().equals("CloseBtn")) {
							tapOn(b);
						}
					}
					phone.pass(300);
				}
				return l == null;
			}
		}, 15000);
	}

	@Test
	public void mercenaries() throws Exception {
		start();
		joinWithTooLittleGold();
		hire();
	}

	/** 开机、建角色、进城，出城门到野外 */
	private void start() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		// 城门在 (20,10)：走进去到野外地图 2
		tapGame(MapManage.role.yinx + 5 * Npc.TILE, MapManage.role.yiny);
		until("at the door", new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.getStepState() && MapManage.role.col == 15;
			}
		}, 15000);
		tapGame(MapManage.role.yinx + 5 * Npc.TILE, MapManage.role.yiny);
		until("on the field", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.mapNO == 2;
			}
		}, 30000);
	}

	/**
	 * G20.1 伙伴加入：打赢一场，见习剑士要求加入，雇价 20 金币；手上只有这场的 15 金币：确定、确认价钱，服务器说钱不够
	 * （无害的错），画面还在；放弃（48），服务器不再留着它
	 */
	private void joinWithTooLittleGold() throws Exception {
		fight();
		MercenaryEnjoyScreen screen = desktop(MercenaryEnjoyScreen.class);
		assertEquals("见习剑士", ((HD.data.instance.Mercenary) get(get(screen, "data"), "m")).getName());
		assertEquals("1", stored("data.mer.offer"));
		assertEquals("15", stored("gold"));
		enjoyButton("ConfirmBtn");
		answer(true);
		until("too little gold", message("您的金钱不足"), 10000);
		assertNotNull(desktop(MercenaryEnjoyScreen.class));
		enjoyButton("CancelBtn");
		answer(true);
		until("refused", onDesktop(MercenaryEnjoyScreen.class, false), 5000);
		phone.pass(1000);
		assertNull(stored("data.mer.offer"));
		assertEquals("", roster("mer.list"));
	}

	/** 再赢两场：见习剑士、见习法师各雇下，名册里有两个，付了 2 x 20 金币 */
	private void hire() throws Exception {
		for (int i = 0; i < 2; i++) {
			fight();
			enjoyButton("ConfirmBtn");
			answer(true);
			until("hired", onDesktop(MercenaryEnjoyScreen.class, false), 10000);
			phone.pass(1000);
		}
		assertEquals("1,2", roster("mer.list"));
		assertEquals("5", stored("gold"));
	}
}
