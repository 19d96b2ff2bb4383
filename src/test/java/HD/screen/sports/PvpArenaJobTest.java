package HD.screen.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;

import HD.battle.JBattle;
import HD.data.prop.Prop;
import HD.screen.component.PropFunctionScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.messagebox.Message;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.ui.askframe.AskFrame;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import JObject.JObject;
import device.JobTest;
import device.Player;
import engineModule.GameCanvas;
import map.MapManage;
import menu.list.function.NpcFunctionLab;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import battle.Role;
import npc.RoleManage;
import ysj.main.GameView;

/**
 * 玩家对战、竞技场、跨服战：开机一次进城镇，另一个玩家是测试的套接字客户端（device.Player）；对战模式开关、在城里劫掠
 * （安全区，不行）、挑战教头（NPC）、卫兵的守卫挑战（赢了掉讨伐令）、讨伐令（没有这个人）、野外的挑战玩家和应战。
 */
public class PvpArenaJobTest extends JobTest {

	private static final String NAME = "武者";
	/** 战斗菜单：攻击、特技、逃跑；子菜单第一项 */
	private static final String ATTACK = "tap 826 545", STUNT = "tap 1067 545", ESCAPE = "tap 1227 545", FIRST = "tap 720 545";

	/** 服务器状态文件里名叫 name 的角色的 key 项 */
	private static String stored(String name, String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in;
		try {
			in = new FileInputStream(server.state);
		} catch (java.io.FileNotFoundException e) {
			Thread.sleep(50);
			in = new FileInputStream(server.state);
		}
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (name.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	private static Npc find(String name) {
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	/** 系统频道里有 text */
	private static Callable<Boolean> system(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Vector v = ChatManage.getChatList(ChatManage.CHAT_SYSTEM);
				for (int i = 0; v != null && i < v.size(); i++) {
					if (((ChatString) v.elementAt(i)).getContext().contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** 屏幕上正在出或排着的提示里有 text */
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

	private void tap(JObject o) throws Exception {
		tapGame(o.getMiddleX(), o.getMiddleY());
	}

	/** 按住游戏坐标 (x, y) 一会儿：点到 NPC 时，按住才算点它 */
	private void holdGame(int x, int y) throws Exception {
		float s = 1280f / GameCanvas.width;
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
	}

	/** 按住 npc（NPC 或玩家）：走到旁边，等功能环出来 */
	private NpcFunctionList ring(final String name) throws Exception {
		until("free to act", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc npc = find(name);
				return npc != null && npc.getDialogCon() == null && desktop(NpcFunctionList.class) == null
						&& !npc.getnpcfunction() && npc.getStepState() && MapManage.role.getStepState();
			}
		}, 15000);
		// 刚从战斗回来时按住不算：没出来再按
		until(name + "'s ring", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (desktop(NpcFunctionList.class) != null) {
					return true;
				}
				Npc npc = find(name);
				holdGame(npc.posx + 24, npc.posy + 30);
				phone.pass(3000);
				return desktop(NpcFunctionList.class) != null;
			}
		}, 20000);
		phone.pass(1500);
		return desktop(NpcFunctionList.class);
	}

	/** 功能环上叫 connect 的功能（NpcFunctionLab 的内部类名） */
	private void choose(NpcFunctionList ring, String connect) throws Exception {
		for (int i = 0; i < ring.group.vec.size(); i++) {
			NpcFunctionLab lab = (NpcFunctionLab) ring.group.vec.elementAt(i);
			if (field(NpcFunctionLab.class, lab, "connect").getClass().getSimpleName().equals(connect)) {
				tap(lab);
				return;
			}
		}
		throw new AssertionError("no " + connect + " on the ring");
	}

	/** 确认框出来，点确定 */
	private void confirm() throws Exception {
		until("asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		}, 10000);
		phone.pass(800);
		Object ask = field(RequestScreen.class, desktop(RequestScreen.class), "ask");
		tap((JObject) field(AskFrame.class, ask, "confirm"));
		until("prompt closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) == null;
			}
		}, 10000);
	}

	private static JBattle battle() throws Exception {
		return desktop(JBattle.class);
	}

	private static Role fighter(String name) throws Exception {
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
				JBattle b = battle();
				return b != null && b.getTime() != null && !b.playingScript;
			}
		}, 30000);
		phone.pass(300);
	}

	private void tapRole(Role r) throws Exception {
		JBattle b = battle();
		tapGame((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX + b.battle.standx),
				(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY + b.battle.standy));
	}

	private void beat(String foe) throws Exception {
		beat(foe, false);
	}

	/** 打 foe（stunt：用力斩）直到战斗结束，胜利画面点掉，回到地图 */
	private void beat(String foe, boolean stunt) throws Exception {
		orders();
		Role r = fighter(foe);
		assertNotNull(foe + " in the battle", r);
		while (true) {
			phone.command(stunt ? STUNT : ATTACK);
			phone.pass(1200);
			if (stunt) {
				phone.command(FIRST);
				phone.pass(1200);
			}
			tapRole(r);
			if (r.getTmpHP() <= 0 || r.dead()) {
				break;
			}
			until("next round or the end", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					JBattle b = battle();
					return b == null || (Byte) field(JBattle.class, b, "state") == 2 || b.getTime() != null && !b.playingScript;
				}
			}, 30000);
			if ((Byte) field(JBattle.class, battle(), "state") == 2) {
				break;
			}
			phone.pass(300);
		}
		leave();
	}

	/** 战斗结束：画面点掉，回到地图 */
	private void leave() throws Exception {
		until("battle over", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JBattle b = battle();
				return b == null || (Byte) field(JBattle.class, b, "state") == 2;
			}
		}, 60000);
		tapUntil("back on the map", "tap 640 360", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return battle() == null && desktop(MapManage.class) != null && MapManage.role.getStepState();
			}
		});
	}

	@Test
	public void pvpArena() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		Player peer = new Player("对手");
		pkMode(true);
		robInTown(peer);
		pkMode(false);
		challengeNpc();
		guardTrial();
		crusade("无名氏", "讨伐目标不存在");
		crusade(peer.name, "目标处于安全区域");
		toField(peer);
		answerDuel(peer);
		challengePlayer(peer);
		crusade(peer.name, null);
		escape();
		assertFalse(stored(NAME, "data.bag.items").contains(":25:113:"));
		peer.close();
	}

	/** G10.1 对战模式：底栏的对战按钮，确认：服务器记下，自己的人物成了对战模式（再点一次关掉） */
	private void pkMode(final boolean on) throws Exception {
		tapUntil("pk asked", "tap 620 695", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		});
		confirm();
		until("pk mode " + on, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.getisRobber() == on && (on ? "1" : "0").equals(stored(NAME, "data.pvp.robber"));
			}
		}, 10000);
		until("told", message(on ? "开启对战模式" : "关闭对战模式"), 5000);
	}

	/** G10.2 劫掠：对战模式下点城里的另一个玩家就是劫掠（-44）：城里守卫森严，不行；谁的钱也没动 */
	private void robInTown(Player peer) throws Exception {
		peer.send(25, (byte) 3);
		peer.send(25, (byte) 3);
		final String key = String.valueOf(peer.key);
		until("peer two tiles right", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) RoleManage.npcHash.get(key);
				return n != null && n.col == MapManage.role.col + 2 && n.getStepState();
			}
		}, 20000);
		Npc n = (Npc) RoleManage.npcHash.get(key);
		holdGame(n.posx + 24, n.posy + 30);
		until("refused in town", system("守卫森严"), 10000);
		assertEquals(null, battle());
	}

	/** G10.3 挑战 NPC：按住教头，环上的挑战（-125）：和他打一场，打赢了拿经验 */
	private void challengeNpc() throws Exception {
		choose(ring("教头"), "TiaoZhan");
		beat("教头");
		assertEquals("30", stored(NAME, "exp"));
	}

	/** G10.5 守卫挑战：按住卫兵，环上的挑战，问邪恶值的确认框，确定：打赢卫兵，邪恶值 +1，掉下讨伐令 */
	private void guardTrial() throws Exception {
		choose(ring("卫兵"), "ShiWeiTiaoZhan");
		confirm();
		beat("卫兵");
		assertEquals("1", stored(NAME, "pk"));
		assertTrue(stored(NAME, "data.bag.items").contains(":25:113:1:"));
	}

	/** 打开背包，等它读完 */
	private PropScreen bag() throws Exception {
		tapUntil("bag", "tap 1070 615", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return props() != null;
			}
		});
		until("bag loaded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return props().finish();
			}
		}, 10000);
		phone.pass(1000);
		return props();
	}

	private PropScreen props() throws Exception {
		BaseScreen b = desktop(BaseScreen.class);
		Object s = b == null ? null : field(BaseScreen.class, b, "screen");
		return s instanceof PropScreen ? (PropScreen) s : null;
	}

	/**
	 * G10.6 讨伐令：背包里点讨伐令，使用，对话框里打玩家的名字，确定：服务器说 told（null：讨伐开始，进了战斗）；
	 * 关掉背包
	 */
	private void crusade(String name, String told) throws Exception {
		bag();
		Object pack = field(PropScreen.class, props(), "pack");
		Vector all = ((HD.order.ORDER_PACK) field(pack.getClass(), pack, "packData")).getPropOfSide(5);
		int i = 0;
		while (!"讨伐令".equals(((Prop) all.elementAt(i)).getName())) {
			i++;
		}
		tapUntil("panel", "tap " + (483 + i % 7 * 86) + " " + (166 + i / 7 * 121), new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropFunctionScreen.class) != null;
			}
		});
		phone.pass(500);
		assertEquals("讨伐令", ((Prop) field(PropFunctionScreen.class, desktop(PropFunctionScreen.class), "prop")).getName());
		tap(desktop(PropFunctionScreen.class).context.btnArea.useBtn);
		until("name asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		}, 10000);
		phone.pass(300);
		phone.command("type " + name);
		phone.command("button 确定");
		if (told != null) {
			until("told", message(told), 10000);
		} else {
			orders();
			assertNotNull(fighter(name));
		}
		if (desktop(PropFunctionScreen.class) != null) {
			tapUntil("panel closed", "tap 860 239", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return desktop(PropFunctionScreen.class) == null;
				}
			});
		}
		if (desktop(BaseScreen.class) != null) {
			tapUntil("bag closed", "tap 752 646", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return desktop(BaseScreen.class) == null;
				}
			});
		}
	}

	/** 逃跑（对手和自己同级，逃得掉），回到地图 */
	private void escape() throws Exception {
		orders();
		phone.command(ESCAPE);
		leave();
	}

	/** 两个人都从城门走到野外（妖精平原，可以对战的地方），另一个玩家站到自己右边两格 */
	private void toField(Player peer) throws Exception {
		// 它在 (12,10)：八步到城门 (20,10)
		for (int i = 0; i < 8; i++) {
			peer.send(25, (byte) 3);
		}
		peer.await(27);
		peer.send(23);
		peer.await(23);
		// 点城门 (20,10)：走过去进野外
		tapGame(MapManage.role.yinx + (20 - MapManage.role.col) * Npc.TILE, MapManage.role.yiny + (10 - MapManage.role.row) * Npc.TILE);
		until("on the field", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				MapManage m = desktop(MapManage.class);
				return MapManage.role.mapNO == 2 && m != null && m.getChangeMap() == null && MapManage.role.getStepState();
			}
		}, 30000);
		peer.send(25, (byte) 3);
		peer.send(25, (byte) 3);
		final String key = String.valueOf(peer.key);
		until("peer two tiles right", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) RoleManage.npcHash.get(key);
				return n != null && n.col == MapManage.role.col + 2 && n.getStepState();
			}
		}, 20000);
	}

	/** G10.4 应战：另一个玩家向自己挑战（66 子 1），画面上问接不接受，确定：对方收到接受，它的战斗开始（它逃了） */
	private void answerDuel(Player peer) throws Exception {
		peer.send(66, (byte) 1, MapManage.role.key);
		DataInputStream asked = peer.await(66);
		assertEquals(1, asked.readByte());
		assertEquals(0, asked.readByte());
		until("challenge asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		}, 10000);
		confirm();
		DataInputStream in = peer.await(66);
		assertEquals(3, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		peer.send(-125, MapManage.role.key);
		assertEquals(0, peer.await(131).readByte());
		peer.await(110);
		peer.send(110);
		peer.await(111);
		peer.send(111, (byte) 2);
		peer.await(208);
		peer.await(27);
		peer.send(23);
		peer.await(23);
	}

	/**
	 * G10.3 挑战玩家：按住另一个玩家，环上是私聊、交易、组队、好友、挑战、劫掠；挑战（66 子 1），对方接受，自己的客户端发 -125，
	 * 和它打：力斩打到分出胜负，服务器记下胜负
	 */
	private void challengePlayer(Player peer) throws Exception {
		NpcFunctionList ring = ring(peer.name);
		assertEquals(6, ring.group.getSize());
		choose(ring, "TiaoZhan");
		DataInputStream in = peer.await(66);
		assertEquals(2, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		peer.send(66, (byte) 3, (byte) 0, MapManage.role.key);
		beat(peer.name, true);
		assertEquals("1", stored(NAME, "data.pvp.wins"));
		assertEquals("1", stored(peer.name, "data.pvp.losses"));
	}
}
