/*
 * Plays three scripted battles in the client against the test server and checks the numbers both
 * sides keep. After the role walks from town to field map 2, formation, watch, enter, give, end,
 * noItems and autoAndEscape must run in that order, because each relies on the HP, bag,
 * experience, seat or level left by the one before. Orders are given by tapping fixed menu pixels,
 * and orders() then waits for the next round. Results are read from the battle's role table and
 * from the server's state file through stored and bag. In watch, a socket Player is the fighter
 * being spectated.
 */
package battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import android.graphics.Bitmap;

import HD.battle.JBattle;
import HD.battle.data.OperationDataHt;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.ui.teamframe.BattleSitFrame;
import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.battle.ui.teamframe.BattleTeamframe;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.LevelupScreen;
import HD.ui.FunctionButtonArea;
import device.JobTest;
import device.Player;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;
import map.MapManage;
import menu.list.function.NpcFunctionLab;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import npc.RoleManage;
import pritaTra.StatusShow;
import ysj.main.GameView;

/**
 * 战斗：调整阵型；在野外看另一个玩家（测试自己的套接字客户端）打怪（观战），走进野外地图遇怪（野兔、野狼），逃跑（对手等级高，逃不掉）、防御、用药水、用技能、攻击，赢了拿经验和掉落、
 * 回到地图；第二场把药水喝完再点道具（没有道具），打赢后升级；第三场自动战斗一回合，再逃跑（这回逃掉）。
 */
public class BattleJobTest extends JobTest {

	/**
	 * NAME both creates the role and finds its row in the state file and in battle.
	 */
	private static final String NAME = "勇者";
	/** 战斗菜单（屏幕像素）：攻击、防御、特技、道具、逃跑、手动/自动；子菜单第一项 */
	private static final String ATTACK = "tap 826 545", DEFEND = "tap 907 545", STUNT = "tap 1067 545",
			ITEM = "tap 1147 545", ESCAPE = "tap 1227 545", AUTO = "tap 1227 670", FIRST = "tap 720 545",
			SECOND = "tap 805 545", CONFIRM = "tap 753 233";

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		// The state file is re-read on every call so it shows the server's latest save. Rows are
		// scanned from role.0 until a missing name.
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

	/** 背包里 type:id 的件数（bag.items = code:type:id:count:locked,...） */
	private static int bag(int type, int id) throws Exception {
		int n = 0;
		// Counts are summed across every stack of type:id. For "1:1:1:4:0,2:1:1:1:0", bag(1, 1) is
		// 5. Entries with four fields or fewer are ignored.
		for (String item : stored("data.bag.items").split(",")) {
			String[] f = item.split(":");
			if (f.length > 3 && f[1].equals("" + type) && f[2].equals("" + id)) {
				n += Integer.parseInt(f[3]);
			}
		}
		return n;
	}

	private static JBattle battle() throws Exception {
		return desktop(JBattle.class);
	}

	/** 战斗里名叫 name 的角色 */
	private static Role fighter(String name) throws Exception {
		// The first role with that name is returned, or null.
		for (Object o : battle().htRole.values()) {
			if (name.equals(((Role) o).getName())) {
				return (Role) o;
			}
		}
		return null;
	}

	/** 回合开始：脚本放完，计时器走着，等玩家下令 */
	private void orders() throws Exception {
		until("order menu", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A round is ready when the battle exists, its timer is set and no script is
				// playing.
				JBattle b = battle();
				return b != null && b.getTime() != null && !b.playingScript;
			}
		}, 30000);
		phone.pass(300);
	}

	/** 点战斗里的角色（画在放大的战斗画布上） */
	private void tapRole(Role r) throws Exception {
		JBattle b = battle();
		// The role's centre is scaled from battle coordinates by battlecofX/Y and shifted by the
		// stage's standx/standy to get game coordinates.
		tapGame((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX + b.battle.standx),
				(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY + b.battle.standy));
	}

	/** 一个命令：点菜单，必要时点子菜单第一项和目标，等下一回合 */
	private void order(String menu, String sub, Role target) throws Exception {
		// This does not wait for the round; callers follow it with orders() or leave().
		phone.command(menu);
		phone.pass(1200);
		if (sub != null) {
			phone.command(sub);
			phone.pass(1200);
		}
		if (target != null) {
			tapRole(target);
		}
	}

	/** 点人物右边 n 格 */
	private void walkRight(int n) throws Exception {
		// Steps are whole tiles in game coordinates, and a negative n walks left.
		tapGame(MapManage.role.yinx + n * Npc.TILE, MapManage.role.yiny);
	}

	/** 在野外往右走，走到遇怪 */
	private void meet() throws Exception {
		until("back on the map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				// Walking waits until the map has no pending change and the role is standing. It
				// goes 8 tiles right below column 30 and left otherwise, so it stays on the field.
				return m != null && m.getChangeMap() == null && MapManage.role.getStepState();
			}
		}, 40000);
		walkRight(MapManage.role.col < 30 ? 8 : -8);
		orders();
	}

	/** 战斗结束：胜利画面（赢了才有）点掉，回到地图 */
	private void leave(final boolean won) throws Exception {
		until("battle over", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = battle();
				// JBattle state 2 counts as over. A winreport exists exactly when the battle was
				// won. The centre is then tapped until the map is back.
				return b == null || (Byte) field(JBattle.class, b, "state") == 2;
			}
		}, 60000);
		if (battle() != null) {
			assertEquals(won, field(JBattle.class, battle(), "winreport") != null);
		}
		tapUntil("back on the map", "tap 640 360", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() == null && desktop(MapManage.class) != null;
			}
		});
	}

	@Test
	public void fights() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		// 城门在 (20,10)：走进去到野外地图 2
		walkRight(5);
		// Five tiles right reaches column 15, next to the gate.
		until("at the door", new Callable<Boolean>() {
			public Boolean call() {
				return MapManage.role.getStepState() && MapManage.role.col == 15;
			}
		}, 15000);
		walkRight(5);
		until("on the field", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.mapNO == 2;
			}
		}, 30000);
		formation();
		watch();
		enter();
		give();
		end();
		noItems();
		autoAndEscape();
	}

	private void dragGame(int x1, int y1, int x2, int y2) throws Exception {
		// Game coordinates are scaled to the 1280-wide screen space. The trailing 600 is passed
		// through to the drag command unchanged.
		float s = 1280f / GameCanvas.width;
		phone.command("drag " + x1 * s + " " + y1 * s + " " + x2 * s + " " + y2 * s + " 600");
	}

	/**
	 * 调整阵型：顶栏的阵型按钮，服务器给的队列里只有自己，站在第 1 位；拖到第 3 位，确认：服务器记下座位 3，
	 * 战斗里站在那里（enter 里看）
	 */
	private void formation() throws Exception {
		tapUntil("formation", "tap 451 43", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(BattleTeamScreen.class) != null;
			}
		});
		until("formation loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((BattleTeamframe) field(BattleTeamScreen.class, desktop(BattleTeamScreen.class), "teamframe")).finish();
			}
		}, 10000);
		phone.pass(500);
		BattleTeamframe frame = (BattleTeamframe) field(BattleTeamScreen.class, desktop(BattleTeamScreen.class), "teamframe");
		// The role's flag starts in seat 0 and must move to seat 2 after the drag. The server
		// stores seats counting from 1, so it records "3", which enter checks.
		BattleSitFrame[] seats = (BattleSitFrame[]) field(BattleTeamframe.class, frame, "sitframe");
		assertNotNull(seats[0].getFlagFrame());
		dragGame(seats[0].getMiddleX(), seats[0].getMiddleY(), seats[2].getMiddleX(), seats[2].getMiddleY());
		phone.pass(800);
		assertNotNull(seats[2].getFlagFrame());
		phone.command(CONFIRM);
		until("seat kept", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "3".equals(stored("data.battle.seat")) && desktop(BattleTeamScreen.class) == null;
			}
		}, 10000);
	}

	/** 功能环上的观战（NpcFunctionLab.GuanZhan），还没有时为 null */
	private static NpcFunctionLab watchLab() throws Exception {
		NpcFunctionList ring = desktop(NpcFunctionList.class);
		for (int i = 0; ring != null && i < ring.group.vec.size(); i++) {
			NpcFunctionLab lab = (NpcFunctionLab) ring.group.vec.elementAt(i);
			if (field(NpcFunctionLab.class, lab, "connect").getClass().getSimpleName().equals("GuanZhan")) {
				return lab;
			}
		}
		return null;
	}

	/**
	 * 观战：另一个玩家（对手）进野外走六步遇怪，在地图上成了“战斗中”；按住他，功能环上是私聊和观战，点观战：
	 * 战斗画面是观战的（没有菜单），他下令攻击野兔，这边看到野兔掉血；点退出，回到地图
	 */
	private void watch() throws Exception {
		final Player peer = new Player("对手");
		final int key = peer.key;
		// The peer makes ten steps and waits for 27, sends and waits for 23, then makes six steps
		// and waits for 110 to be in a fight. On the client it must show status 4 at column 11,
		// row 5.
		for (int i = 0; i < 10; i++) {
			peer.send(25, (byte) 3);
		}
		peer.await(27);
		peer.send(23);
		peer.await(23);
		for (int i = 0; i < 6; i++) {
			peer.send(25, (byte) 3);
		}
		peer.await(110);
		until("the peer in battle on the map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) RoleManage.npcHash.get(String.valueOf(key));
				return n != null && n.status == 4 && n.col == 11 && n.row == 5;
			}
		}, 20000);
		phone.pass(1500);
		Npc other = (Npc) RoleManage.npcHash.get(String.valueOf(key));
		// A drag that starts and ends at the same point holds a press on the peer's drawn
		// position.
		dragGame(other.posx + 24, other.posy + 30, other.posx + 24, other.posy + 30);
		until("watch on the ring", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return watchLab() != null;
			}
		}, 15000);
		phone.pass(500);
		// Exactly two entries must be on the ring.
		assertEquals(2, desktop(NpcFunctionList.class).group.getSize());
		tapGame(watchLab().getMiddleX(), watchLab().getMiddleY());
		until("watching", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() != null && (Boolean) field(JBattle.class, battle(), "isGZ") && fighter("野兔") != null;
			}
		}, 30000);
		// While spectating (isGZ) there is no battleUI, so no order menu.
		assertNull(field(JBattle.class, battle(), "battleUI"));
		peer.send(110);
		peer.await(111);
		// The peer's order packet must lower the hare below its starting 30 HP on the watching
		// client.
		peer.send(111, (byte) 31, 900001);
		until("the hare hit", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return fighter("野兔").getTmpHP() < 30;
			}
		}, 20000);
		// The peer is closed before the exit button is used.
		peer.close();
		JObject.JObject exit = (JObject.JObject) field(JBattle.class, battle(), "GzEitBtn");
		tapGame(exit.getMiddleX(), exit.getMiddleY());
		until("back on the map", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() == null && desktop(MapManage.class) != null;
			}
		}, 20000);
	}

	/** 走六步遇怪：战斗画面里是自己和野兔、野狼，血和魔是服务器给的 */
	private void enter() throws Exception {
		meet();
		// Exactly three roles: the player, the hare and the wolf.
		assertEquals(3, battle().htRole.size());
		Role me = fighter(NAME), hare = fighter("野兔"), wolf = fighter("野狼");
		assertEquals(100, me.getHp());
		assertEquals(50, me.getMp());
		assertEquals(30, hare.getHp());
		assertEquals(60, wolf.getHp());
		assertEquals(1, wolf.getSiteDirect());
		assertEquals(3, me.getSiteNumber());
		scaled(wolf);
	}

	/** 放大画（首领）的野狼：画它的状态图标时，放大的身体已经在画面上，图标盖在身体上面 */
	private void scaled(Role wolf) throws Exception {
		// This paints the wolf onto an off-screen canvas. The status callback counts pixels whose
		// alpha (p >>> 24) is non-zero, so a count above 0 proves the enlarged body was painted
		// before the icon.
		final Graphics g = new Graphics(GameCanvas.width, GameCanvas.height, Bitmap.Config.ARGB_8888);
		final int[] under = { 0 };
		synchronized (field(MainMIDlet.class, null, "canvas")) {
			wolf.roleacw = (short) wolf.getWidth();
			wolf.roleach = (short) wolf.getHeight();
			wolf.bigRole();
			wolf.setStatus(new StatusShow(null) {
				public void paint(Graphics s) {
					Bitmap b = g.getBitmap();
					int[] px = new int[b.getWidth() * b.getHeight()];
					b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
					for (int p : px) {
						under[0] += p >>> 24 != 0 ? 1 : 0;
					}
				}
			});
			wolf.paint1(g, 0, 0);
			// The status is cleared so that later paints do not run this callback.
			wolf.setStatus(null);
		}
		assertTrue(under[0] > 0);
	}

	/**
	 * 下令：逃跑（野狼等级比自己高，逃不掉，挨两下：100-4-12），防御（伤害减半：-2-6），小红药水（补满再挨
	 * 16），力斩砍野狼（魔 -10，伤 22*3/2-4），攻击野兔两下打死（22-2 一下，死了就不再咬）
	 */
	private void give() throws Exception {
		Role me = fighter(NAME), hare = fighter("野兔"), wolf = fighter("野狼");
		order(ESCAPE, null, null);
		orders();
		// 每个出手前镜头从场地中间移到出手的角色身上，落在那里
		assertTrue(((BattleCam) field(Battle.class, battle().battle, "battleCam")).showconnect instanceof Role);
		assertFalse(me.isRunAwary());
		assertEquals(84, me.getHp());
		order(DEFEND, null, null);
		orders();
		// Defending takes 84 - 2 - 6 = 76. The potion heals to 100, then 16 is lost, giving 84,
		// and the bag drops from 5 to 4.
		assertEquals(76, me.getHp());
		order(ITEM, FIRST, me);
		orders();
		assertEquals(84, me.getHp());
		assertEquals(4, bag(1, 1));
		// 记下的所选道具：按名字取回它的编号
		OperationDataHt chosen = battle().getoperationdata();
		// The stored selection must map the item list's chosen entry back to its own id.
		assertEquals(chosen.getCon("BattleItemList").getId(), chosen.getindex("BattleItemList"));
		order(STUNT, FIRST, wolf);
		orders();
		// The stunt costs 10 MP (50 to 40) and takes the wolf from 60 to 60 - (22 * 3 / 2 - 4) =
		// 31.
		assertEquals(40, me.getMp());
		assertEquals(31, wolf.getHp());
		assertEquals(68, me.getHp());
		order(ATTACK, null, hare);
		orders();
		// Each attack does 22 - 2 = 20, so the hare goes 30, 10, dead.
		assertEquals(10, hare.getHp());
		order(ATTACK, null, hare);
		orders();
		assertTrue(hare.dead());
		assertEquals(40, me.getHp());
	}

	/**
	 * 结束：再砍两下野狼，赢了：胜利画面，经验 30+60、掉落小红药水和铁矿石进背包，任务的野兔、野狼各记一只，
	 * 回到野外地图，血是服务器记下的
	 */
	private void end() throws Exception {
		Role wolf = fighter("野狼");
		order(ATTACK, null, wolf);
		orders();
		order(ATTACK, null, wolf);
		leave(true);
		// Experience is 30 + 60 = 90. The red-potion drop brings bag(1, 1) from 4 to 5.
		assertEquals("90", stored("exp"));
		assertEquals("1", stored("hares"));
		assertEquals("1", stored("wolves"));
		assertEquals(5, bag(1, 1));
		assertEquals(3, bag(3, 1));
		assertEquals("28", stored("hp"));
		assertEquals(2, MapManage.role.mapNO);
	}

	/**
	 * 第二场：小红、小蓝药水轮着喝完（各 5 瓶），再点道具：没有道具，菜单还在；攻击野兔两下、力斩野狼两下、再攻击
	 * 一下，打赢后升到 2 级（经验 90+90-100），血魔回满
	 */
	private void noItems() throws Exception {
		meet();
		Role me = fighter(NAME), hare = fighter("野兔"), wolf = fighter("野狼");
		for (int i = 0; i < 10; i++) {
			// The even turns use up all five red potions with FIRST. By i = 9 the reds are gone,
			// so FIRST picks the last blue potion after the four SECOND ones.
			order(ITEM, i % 2 == 0 || i == 9 ? FIRST : SECOND, me);
			orders();
		}
		assertEquals(0, bag(1, 1) + bag(1, 2));
		assertEquals(68, me.getHp());
		phone.command(ITEM);
		phone.pass(1500);
		// Pressing items with an empty bag opens no picker and leaves the round timer running.
		assertNull(desktop(ItemSelectScreen.class));
		assertNotNull(battle().getTime());
		order(ATTACK, null, hare);
		orders();
		order(ATTACK, null, hare);
		orders();
		order(STUNT, FIRST, wolf);
		orders();
		order(STUNT, FIRST, wolf);
		orders();
		assertEquals(16, me.getHp());
		order(ATTACK, null, wolf);
		leave(true);
		assertEquals("2", stored("level"));
		// Reaching level 2 leaves 90 + 90 - 100 = 80 experience.
		assertEquals("80", stored("exp"));
		assertEquals("120", stored("hp"));
		closeLevelUp();
	}

	/** 打完的升级面板（Growth.gain 推来的 145 子 6）：第一下点掉计数，再点关闭按钮 */
	private void closeLevelUp() throws Exception {
		until("level-up panel", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(LevelupScreen.class) != null;
			}
		}, 10000);
		until("level-up panel closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				LevelupScreen l = desktop(LevelupScreen.class);
				Object p = l == null ? null : field(LevelupScreen.class, l, "activity");
				// On each poll, once the panel's activity reports stop, the CloseBtn is tapped, or
				// the canvas centre if it is missing. The wait ends when the panel is gone.
				if (p != null && (Boolean) field(p.getClass(), p, "stop")) {
					JObject.JObject close = null;
					for (Object b : (java.util.Vector<?>) field(FunctionButtonArea.class,
							field(InfoPlate.class, field(p.getClass(), p, "plate"), "btnArea"), "buttons")) {
						if (b.getClass().getSimpleName().equals("CloseBtn")) {
							close = (JObject.JObject) b;
						}
					}
					tapGame(close == null ? GameCanvas.width >> 1 : close.getMiddleX(),
							close == null ? GameCanvas.height >> 1 : close.getMiddleY());
					phone.pass(300);
				}
				return l == null;
			}
		}, 15000);
		assertEquals(2, MapManage.role.getLevel());
	}

	/** 第三场：自动战斗打一回合，再切回手动；调战斗速度；逃跑（2 级，对手不比自己高，逃掉了），回到地图 */
	private void autoAndEscape() throws Exception {
		meet();
		final Role hare = fighter("野兔");
		phone.command(AUTO);
		// The hare dropping below 30 shows an automatic round ran. Pressing AUTO again returns to
		// manual, which is read as -1.
		until("auto round", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return hare.getTmpHP() < 30;
			}
		}, 20000);
		phone.command(AUTO);
		orders();
		assertEquals(-1, JBattle.auto);
		// 战斗加速按钮：速度等级 1 → 0（每帧 36 毫秒）→ 1（20 毫秒）
		JObject.JObject speed = (JObject.JObject) field(JBattle.class, battle(), "bspeed");
		tapGame(speed.getMiddleX(), speed.getMiddleY());
		phone.pass(500);
		assertEquals(36, GameCanvas.frameDelay);
		tapGame(speed.getMiddleX(), speed.getMiddleY());
		phone.pass(500);
		assertEquals(20, GameCanvas.frameDelay);
		// At level 2 the escape succeeds, so leave expects no winreport and the level stays "2".
		order(ESCAPE, null, null);
		leave(false);
		assertEquals("2", stored("level"));
	}
}
