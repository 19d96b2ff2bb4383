/*
 * Drives the game client through a scripted session of chat, megaphone, guild, GM contact and mail
 * against a test server. Each step is checked both on screen and in the server's saved state file.
 * One role is created in the phone and walked into town. A socket-driven Player speaks protocol
 * commands directly and records what the server pushes to it. The steps share the phone, the state
 * file and that second player, and chatNoticesAndMail must call them in its order, because later
 * steps use what earlier ones leave behind: traded gold, the guild, mails numbered 1, 2 and 3, and
 * a line left in the input bar.
 */
package HD.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import HD.screen.ChatScreen;
import HD.ui.chat.friendLine.FriendLine;
import HD.screen.component.PropFunctionScreen;
import HD.screen.data.ConfigScreenData;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.mail.screen.AcceptMailScreen;
import HD.screen.mail.screen.MailScreen;
import HD.screen.mail.screen.SendMailScreen;
import HD.screen.newtype.MegaphoneInputScreen;
import HD.service.MAIL;
import HD.connect.PropShellConnect;
import HD.screen.component.MiniPack;
import JObject.ComponentList;
import device.JobTest;
import device.Player;
import map.MapManage;
import npc.Npc;
import telderen.game.main.R;

/**
 * 聊天、喇叭、公告、联系 GM 和邮件：进城时服务器的公告滚过，聊天窗口按频道收发（空的一句不发出，世界频道没钱付不了费；另一个玩家卖了东西在交易里给了金币，再发就付了费），
 * 点另一个玩家私聊，和它组队在队伍频道说话（没有公会时公会频道没人听），喇叭喊给所有人，用盟约之石建公会、邀请它进来，
 * 公会频道的一句到它不到会外的人，给 GM 写信；另一个玩家寄来带两件附件的信，标记亮起，读信、收附件进背包、删信，再一封一键收取，
 * 写信给另一个玩家（写给没有的名字时发送失败）。另一个玩家是测试里直接说指令的套接字客户端。
 */
public class ChatMailJobTest extends JobTest {
	/** 世界频道一句的价钱（替身服务器的 Chat.WORLD_FEE） */
	private static final int WORLD_FEE = 20;

	/** 等到第二个玩家收到 command（等的时候手机照常跑），ms 内没有时为 null */
	private DataInputStream got(final Player p, final int command, long ms) throws Exception {
		// A one-slot array lets the anonymous Callable hand back the packet it polled, since a
		// captured local cannot be assigned.
		final DataInputStream[] in = new DataInputStream[1];
		// The condition is retried while the phone keeps running. If ms passes without a packet,
		// in[0] keeps the null from the last failed poll, so the caller gets null.
		phone.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (in[0] = p.poll(command, 0)) != null;
			}
		}, ms);
		return in[0];
	}

	/**
	 * This ten-second variant fails the test, naming the player and the command, instead of
	 * returning null.
	 */
	private DataInputStream got(Player p, int command) throws Exception {
		DataInputStream in = got(p, command, 10000);
		assertNotNull(p.name + " got no " + command, in);
		return in;
	}

	/** 第二个玩家听到的一句：频道、说话人、内容；ms 内没有时为 null */
	private String heard(Player p, long ms) throws Exception {
		// Command 155 carries one chat line. Its fields must be read in wire order: channel byte,
		// speaker, an int, text. For example, channel 1 from 小明 saying 大家好 gives "1 小明: 大家好".
		DataInputStream in = got(p, 155, ms);
		if (in == null) {
			return null;
		}
		int channel = in.readByte();
		String from = in.readUTF();
		// The int is not checked, but it must be consumed to reach the text.
		in.readInt();
		return channel + " " + from + ": " + in.readUTF();
	}

	/** 服务器状态文件里的一项（没有时为 null）：角色的项写 role.N.data.KEY 里的 KEY，前面带角色名 */
	private static String stored(String role, String key) throws Exception {
		// The whole file is re-read on every call, so each call sees the server's latest save. It
		// is decoded as UTF-8 so that Chinese names and text compare correctly.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// A null role looks the key up at the top level, as callGM does with data.mail.gm.1.text.
		if (role == null) {
			return p.getProperty(key);
		}
		// Roles are stored as role.0, role.1 and so on. The scan stops at the first index without
		// a name, so role indexes must run without gaps from 0.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (role.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** ChatManage 的 list 频道里有 from 说的含 text 的一句 */
	private static Callable<Boolean> listed(final int list, final int type, final String text) {
		// The condition is true when any ChatString in the channel's list has exactly this type
		// and contains the text. A null list counts as not found. The list is fetched again on
		// each call, so lines added after the Callable was built are still seen.
		return new Callable<Boolean>() {
			public Boolean call() {
				Vector v = ChatManage.getChatList(list);
				for (int i = 0; v != null && i < v.size(); i++) {
					ChatString cs = (ChatString) v.elementAt(i);
					if (cs.getType() == type && cs.getContext().contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/**
	 * This condition turns true once a module of class c is on the desktop; gone below is its
	 * inverse.
	 */
	private static Callable<Boolean> shown(final Class<?> c) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(c) != null;
			}
		};
	}

	private static Callable<Boolean> gone(final Class<?> c) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(c) == null;
			}
		};
	}

	/** 点另一个玩家，在它的功能环上点 function（NpcFunctionLab 里的类名） */
	private void ring(Player p, final String function) throws Exception {
		// The other player exists on the client as an Npc keyed by the string form of its key. The
		// lab slot carries the matched ring entry out of the wait.
		final Npc n = (Npc) npc.RoleManage.npcHash.get(String.valueOf(p.key));
		final menu.list.function.NpcFunctionLab[] lab = new menu.list.function.NpcFunctionLab[1];
		// Screen taps use a 1280-wide space, so game coordinates are scaled by 1280 /
		// GameCanvas.width, and the tap aims half a tile above the Npc's anchor. On a 640-wide
		// canvas, yinx 200 becomes tap x 400.0.
		tapUntil(function + " on the ring", "tap " + n.yinx * 1280f / engineModule.GameCanvas.width + " "
				+ (n.yiny - Npc.TILE / 2) * 1280f / engineModule.GameCanvas.width, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				menu.list.function.NpcFunctionList ring = desktop(menu.list.function.NpcFunctionList.class);
				for (int i = 0; ring != null && i < ring.group.vec.size(); i++) {
					Object l = ring.group.vec.elementAt(i);
					// A ring entry is matched by the simple class name of its connect field, such
					// as SiLiao, ZuDui or JiaoYi. If several entries match, the last one wins.
					if (field(l.getClass(), l, "connect").getClass().getSimpleName().equals(function)) {
						lab[0] = (menu.list.function.NpcFunctionLab) l;
					}
				}
				return lab[0] != null;
			}
		});
		phone.pass(800);
		// tapGame takes game coordinates, unlike the scaled screen tap used to open the ring.
		tapGame(lab[0].getMiddleX(), lab[0].getMiddleY());
	}

	/** 聊天界面切到 type 频道（标签 x） */
	private void channel(int x, final int type) throws Exception {
		// This taps the tab at x in the tab row (y 68) until the panel's chat type equals type.
		// Callers use 655 for team, 760 for guild and 865 for world.
		tapUntil("channel " + type, "tap " + x + " 68", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JChat chat = (JChat) field(ChatScreen.class, desktop(ChatScreen.class), "chat");
				return chat.getChatPanel().getChatType() == type;
			}
		});
	}

	/** 点 (x, y) 打开底部的输入条，打字，确定 */
	private void input(String tap, String text) throws Exception {
		// Typing is only attempted once the top activity shows the normal input EditText.
		tapUntil("input bar", tap, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get().findViewById(R.id.normal_input_edittext) != null;
			}
		});
		phone.command("type " + text);
		phone.command("button 确定");
		phone.pass(300);
	}

	/** 聊天界面的发送钮 */
	private void sendLine() throws Exception {
		// This is a fixed screen pixel. The pause lets the send go out before callers check what
		// was heard.
		phone.command("tap 995 660");
		phone.pass(500);
	}

	@Test
	public void chatNoticesAndMail() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList("小明");
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		// The second player is closed in finally, so its connection ends even when a step fails.
		Player qing = new Player("阿青");
		try {
			notices(qing);
			chat(qing);
			privateChat(qing);
			tooFast(qing);
			teamChat(qing);
			worldFee(qing);
			worldLine(qing);
			megaphone(qing);
			guildChat(qing);
			callGM();
			mailbox(qing);
			takeAll(qing);
			takeRestInReader(qing);
			writeMail(qing);
		} finally {
			qing.close();
		}
	}

	/** 进城时服务器的公告在聊天窗口和滚动条上，GM 在服务器控制台上的广播也到了；还没有信，没有标记 */
	private void notices(Player qing) throws Exception {
		// Type 1024 marks notices in the public list. The mail count must still be 0 before
		// anything is sent.
		until("notice", listed(ChatManage.CHAT_PUBLIC, 1024, "欢迎来到测试服"), 5000);
		assertEquals(0, MAIL.getAmount());
		// A console broadcast must reach both the client's list and the second player as command
		// 229: byte 1, an unchecked string, then the text.
		server.console("notice 今晚八点维护");
		until("gm broadcast", listed(ChatManage.CHAT_PUBLIC, 1024, "今晚八点维护"), 5000);
		DataInputStream in = got(qing, 229);
		assertEquals(1, in.readByte());
		in.readUTF();
		assertEquals("今晚八点维护", in.readUTF());
	}

	/** 打开聊天，空的一句不发出；说一句，另一个玩家听到；它说的一句进了聊天窗口 */
	private void chat(Player qing) throws Exception {
		tapUntil("chat screen", "tap 452 694", shown(ChatScreen.class));
		// Sending with an empty input must produce no command 155 within 2 s.
		sendLine();
		assertNull("an empty line is not sent", heard(qing, 2000));
		input("tap 500 660", "大家好");
		sendLine();
		assertEquals("1 小明: 大家好", heard(qing, 5000));
		// Command -101 carries a channel byte, the text and a trailing 0 byte. The sender is sent
		// its own line too, which is why heard(qing) returns it.
		qing.send(-101, (byte) 1, "你好小明", (byte) 0);
		assertEquals("1 阿青: 你好小明", heard(qing, 5000));
		until("qing's line", listed(ChatManage.CHAT_PUBLIC, 1, "你好小明"), 5000);
		// 插入背包里的木剑（4 号）发出去；阿青点开这个链接：服务器从小明的背包里说出它是什么
		phone.command("tap 890 660");
		phone.pass(3000);
		Object plate = field(MiniPack.class, desktop(MiniPack.class), "plate");
		Object center = field(plate.getClass(), plate, "center");
		for (Object o : ((ComponentList) field(center.getClass(), center, "propList")).getOptions().toArray()) {
			if ("木剑".equals(((PropShellConnect) o).getProp().getName())) {
				tapGame(((JObject.JObject) o).getMiddleX(), ((JObject.JObject) o).getMiddleY());
			}
		}
		phone.pass(800);
		phone.command("tap 882 118");
		phone.pass(1000);
		sendLine();
		// An item-link line has the bracketed name as its text, then a byte 1, the link text again
		// and bag code 4.
		DataInputStream in = got(qing, 155);
		in.readByte();
		assertEquals("小明", in.readUTF());
		in.readInt();
		assertEquals("[木剑]", in.readUTF());
		assertEquals(1, in.readByte());
		assertEquals("[木剑]", in.readUTF());
		assertEquals(4, in.readInt());
		// Command 75 with sub-byte 6, the owner's name and the bag code asks about that item. The
		// reply echoes 6 and a 0 byte, has two unchecked bytes, then gives the item name.
		qing.send(75, (byte) 6, "小明", 4);
		in = got(qing, 75);
		assertEquals(6, in.readByte());
		assertEquals(0, in.readByte());
		in.readByte();
		in.readByte();
		assertEquals("木剑", in.readUTF());
	}

	/** 另一个玩家的私聊进了私聊频道；点它的人物，圈上的私聊打开聊天，私聊它 */
	private void privateChat(Player qing) throws Exception {
		// A private line (channel 2) adds the target's name after the trailing byte.
		qing.send(-101, (byte) 2, "悄悄话", (byte) 0, "小明");
		assertEquals("2 阿青: 悄悄话", heard(qing, 5000));
		until("private line", listed(ChatManage.CHAT_PRIVATE, 2, "悄悄话"), 5000);
		// Chat is closed so that taps reach the map.
		tapUntil("chat closed", "tap 970 68", gone(ChatScreen.class));
		// 阿青往右走两格，点它
		qing.send(25, (byte) 3);
		qing.send(25, (byte) 3);
		final String key = String.valueOf(qing.key);
		until("qing two tiles right", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) npc.RoleManage.npcHash.get(key);
				return n != null && n.col == MapManage.role.col + 2 && n.getStepState() && n.getDialogCon() == null;
			}
		}, 20000);
		// 它的圈上的私聊打开对它的私聊
		ring(qing, "SiLiao");
		until("private chat screen", shown(ChatScreen.class), 10000);
		// ischatname holds the current private-chat partner.
		assertEquals("阿青", ChatScreen.ischatname);
		// 私聊的输入框自己打开：打字，回车
		until("private input", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get().findViewById(R.id.chatEditText) != null;
			}
		}, 5000);
		phone.command("type 你好阿青");
		phone.command("key enter");
		phone.pass(500);
		sendLine();
		assertEquals("2 小明: 你好阿青", heard(qing, 5000));
	}

	/** 点私聊频道里阿青的名字，名字卡片上的私聊钮打开输入框，打字，回车 */
	private void byName(String text) throws Exception {
		// The search walks each panel row, then its chatnpc array, then each vec of name chips.
		// The last chip named 阿青 wins. If none is found, name stays null and the tap below throws.
		JChat chat = (JChat) field(ChatScreen.class, desktop(ChatScreen.class), "chat");
		JChar name = null;
		for (Object row : ((Vector) field(ChatPanel.class, chat.getChatPanel(), "chatLine")).toArray()) {
			Object[] names = (Object[]) field(Context.class, row, "chatnpc");
			for (int i = 0; names != null && i < names.length; i++) {
				for (Object c : ((Vector) field(ChatEnum.class, names[i], "vec")).toArray()) {
					if ("阿青".equals(field(ChatNpc.class, c, "name"))) {
						name = (JChar) c;
					}
				}
			}
		}
		tapGame(name.getMiddleX(), name.getMiddleY());
		final Object[] talk = new Object[1];
		// The talk button is used only once it has a positive middle x, that is, once it has been
		// laid out.
		until("name pop-up", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				FriendLine l = desktop(FriendLine.class);
				Object fc = l == null ? null : field(FriendLine.class, l, "fc");
				talk[0] = fc == null ? null : field(fc.getClass(), fc, "talkBtn");
				return talk[0] != null && ((JObject.JObject) talk[0]).getMiddleX() > 0;
			}
		}, 5000);
		phone.pass(500);
		tapGame(((JObject.JObject) talk[0]).getMiddleX(), ((JObject.JObject) talk[0]).getMiddleY());
		until("private input", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return phone.top().get().findViewById(R.id.chatEditText) != null;
			}
		}, 5000);
		phone.command("type " + text);
		phone.command("key enter");
	}

	/** 问题 19：3 秒内私聊第二句，被挡下（提示），输入条留着第一句，阿青只听到第一句 */
	private void tooFast(Player qing) throws Exception {
		// Waiting 3 s first keeps the line sent in privateChat from blocking the first line here.
		phone.pass(3000);
		byName("第一句");
		byName("第二句");
		until("too fast", message("您说话太快了"), 5000);
		sendLine();
		assertEquals("2 小明: 第一句", heard(qing, 5000));
		// One silent second shows the second line was never sent.
		assertNull(heard(qing, 1000));
	}

	/**
	 * 队伍频道：小明加入阿青的队，队伍频道的一句只到队里，阿青的一句进了队伍频道；没有公会时公会频道的一句
	 * 没人听（提示）；阿青离队
	 */
	private void teamChat(Player qing) throws Exception {
		tapUntil("chat closed", "tap 970 68", gone(ChatScreen.class));
		// The reply to this command 71 is consumed but not checked.
		qing.send(71, (byte) 1, 1 << 5);
		got(qing, 71);
		ring(qing, "ZuDui");
		until("in a team", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.team != null;
			}
		}, 5000);
		got(qing, 80);
		tapUntil("chat screen", "tap 452 694", shown(ChatScreen.class));
		// The team exists on the client once role.team is non-null. Command 80 to the second
		// player is then awaited before chatting.
		channel(655, ChatManage.CHAT_TEAM);
		input("tap 500 660", "队伍集合");
		sendLine();
		assertEquals("4 小明: 队伍集合", heard(qing, 5000));
		qing.send(-101, (byte) 4, "收到", (byte) 0);
		assertEquals("4 阿青: 收到", heard(qing, 5000));
		until("team line", listed(ChatManage.CHAT_TEAM, 4, "收到"), 5000);
		channel(760, ChatManage.CHAT_GUILD);
		phone.pass(3000);
		input("tap 500 660", "公会的人呢");
		sendLine();
		// With no guild the line is refused with a message, and the other player hears nothing.
		until("no guild", message("您还没有加入公会"), 5000);
		assertNull(heard(qing, 1000));
		// Command 81 with byte 0 and its own key makes the second player leave, and the client's
		// team must become null.
		qing.send(81, (byte) 0, qing.key);
		until("team gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.team == null;
			}
		}, 5000);
	}

	/** 世界频道：价钱问服务器，钱不够时提示，一句也不发出，金币不动 */
	private void worldFee(Player qing) throws Exception {
		// The gold check fails because the role starts with 0 gold. NoEnoughScreen is matched by
		// name, nothing is heard, and the stored gold stays "0". The tap at 640 420 dismisses the
		// prompt.
		channel(865, ChatManage.CHAT_WORLD);
		input("tap 500 660", "世界你好");
		sendLine();
		until("not enough gold", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object m : desktop()) {
					if (m.getClass().getSimpleName().equals("NoEnoughScreen")) {
						return true;
					}
				}
				return false;
			}
		}, 5000);
		assertNull(heard(qing, 1000));
		assertEquals("0", stored("小明", "gold"));
		phone.command("tap 640 420");
		phone.pass(500);
		tapUntil("chat closed", "tap 970 68", gone(ChatScreen.class));
	}

	/** 交易界面里的 name 钮（确定、完成），还没有时为 null */
	private static Object tradeButton(String name) throws Exception {
		// The trade screen's single btn field changes class as the trade moves on. Returning null
		// on a mismatch lets callers wait for ConfirmButton and then FinishButton.
		HD.screen.newtype.SwitchScreen w = desktop(HD.screen.newtype.SwitchScreen.class);
		Object b = w == null ? null : field(HD.screen.newtype.SwitchScreen.class, w, "btn");
		return b != null && b.getClass().getSimpleName().equals(name) ? b : null;
	}

	/**
	 * 世界频道付了费：阿青把背包里的几样卖给商人，在交易里把金币都给小明；小明在世界频道说一句，确认花 20 金币，
	 * 阿青听到，小明的金币少了 20
	 */
	private void worldLine(Player qing) throws Exception {
		// The merchant's key is found by name; it stays 0 if there is none, and the last match
		// wins.
		int merchant = 0;
		for (Object o : npc.RoleManage.npcHash.values()) {
			if ("商人".equals(((Npc) o).name)) {
				merchant = ((Npc) o).key;
			}
		}
		// 阿青背包的 6 号是随机传送卷轴，8 号圣光之石，10 号盟约之石，11 号一级强化石
		for (int code : new int[] { 6, 8, 10, 11 }) {
			// Each sale is command 62 with merchant key, bag code and count 1, and must be
			// answered with byte 0.
			qing.send(62, merchant, code, (short) 1);
			assertEquals(0, got(qing, 62).readByte());
		}
		qing.send(132);
		// Command 132 returns the player's gold. It must cover WORLD_FEE or the paid line below
		// cannot be sent.
		final int gold = got(qing, 132).readInt();
		assertTrue("gold " + gold, gold >= WORLD_FEE);
		qing.send(71, (byte) 1, 1 << 5 | 1 << 4);
		got(qing, 71);
		// In the trade, the second player gets 101 with 0, offers all its gold with 106, and locks
		// with 104 byte 1. The client confirms and finishes, then 102 ends the trade. Success
		// means the stored gold equals the offer.
		ring(qing, "JiaoYi");
		until("trade screen", shown(HD.screen.newtype.SwitchScreen.class), 5000);
		assertEquals(0, got(qing, 101).readByte());
		qing.send(106, gold);
		assertEquals(0, got(qing, 106).readByte());
		qing.send(104, (byte) 1);
		phone.pass(1000);
		Object confirm = tradeButton("ConfirmButton");
		tapGame(((JObject.JObject) confirm).getMiddleX(), ((JObject.JObject) confirm).getMiddleY());
		until("confirmed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return tradeButton("FinishButton") != null;
			}
		}, 5000);
		// 新的钮画过一次才有位置
		phone.pass(800);
		Object finish = tradeButton("FinishButton");
		tapGame(((JObject.JObject) finish).getMiddleX(), ((JObject.JObject) finish).getMiddleY());
		phone.pass(500);
		qing.send(102);
		until("gold traded", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return String.valueOf(gold).equals(stored("小明", "gold"));
			}
		}, 5000);
		until("trade closed", gone(HD.screen.newtype.SwitchScreen.class), 5000);
		tapUntil("chat screen", "tap 452 694", shown(ChatScreen.class));
		// 没发出去的那句还在输入条里：再发
		channel(865, ChatManage.CHAT_WORLD);
		sendLine();
		// The fee has to be confirmed in a RequestScreen. Its AskFrame's confirm button is tapped
		// directly.
		until("fee asked", shown(HD.screen.RequestScreen.class), 5000);
		phone.pass(500);
		Object ask = field(HD.screen.RequestScreen.class, desktop(HD.screen.RequestScreen.class), "ask");
		Object yes = field(HD.ui.askframe.AskFrame.class, ask, "confirm");
		tapGame(((JObject.JObject) yes).getMiddleX(), ((JObject.JObject) yes).getMiddleY());
		// Channel 32 is the world channel. Gold drops by the fee: with 35 traded, 15 is stored.
		assertEquals("32 小明: 世界你好", heard(qing, 5000));
		assertEquals(String.valueOf(gold - WORLD_FEE), stored("小明", "gold"));
		tapUntil("chat closed", "tap 970 68", gone(ChatScreen.class));
	}

	/** 背包里的喇叭：空的一句确定，什么也不发，背包照常能点；输入一句，所有人收到，背包里少一个 */
	private void megaphone(Player qing) throws Exception {
		// The bag opens at 1070 615. The megaphone slot at 483 286 opens PropFunctionScreen, and
		// 586 447 opens the input. An empty confirm must close it with no command 202 within 1 s.
		tapUntil("bag", "tap 1070 615", shown(BaseScreen.class));
		phone.pass(1500);
		tapUntil("megaphone", "tap 483 286", shown(PropFunctionScreen.class));
		tapUntil("megaphone input", "tap 586 447", shown(MegaphoneInputScreen.class));
		phone.pass(500);
		phone.command("button 确定");
		until("empty megaphone closed", gone(MegaphoneInputScreen.class), 5000);
		assertNull("an empty megaphone is not sent", got(qing, 202, 1000));
		tapUntil("megaphone again", "tap 483 286", shown(PropFunctionScreen.class));
		tapUntil("megaphone input again", "tap 586 447", shown(MegaphoneInputScreen.class));
		phone.pass(500);
		phone.command("type 喇叭喊话");
		phone.command("button 确定");
		// Command 202 carries the speaker, an unchecked byte and the text. The line is listed with
		// type 256.
		DataInputStream in = got(qing, 202);
		assertEquals("小明", in.readUTF());
		in.readByte();
		assertEquals("喇叭喊话", in.readUTF());
		until("megaphone line", listed(ChatManage.CHAT_PUBLIC, 256, "喇叭喊话"), 5000);
		// Entries follow code:type:id:count:locked, so this finds type 25, id 67 with a count of 1
		// left.
		assertTrue(stored("小明", "data.bag.items").contains(":25:67:1:"));
	}

	/** o 和它的部件（字段、Vector、数组里的）中类名叫 name 的第一个，没有时为 null */
	private static JObject.JObject part(Object o, String name, java.util.Map<Object, Object> seen) throws Exception {
		// This is a depth-first search. The seen map, an identity map from the caller, stops
		// cycles, since put returns non-null on a revisit. More than 3000 visited objects ends the
		// search with null.
		if (o == null || seen.size() > 3000 || seen.put(o, o) != null) {
			return null;
		}
		if (o instanceof JObject.JObject && o.getClass().getSimpleName().equals(name)) {
			return (JObject.JObject) o;
		}
		java.util.List<Object> parts = new java.util.ArrayList<Object>();
		// Only Vectors, arrays and JObject or Module instances are opened. For the last two, every
		// non-static, non-primitive field up the class chain is read, private ones included.
		if (o instanceof Vector) {
			parts.addAll((Vector) o);
		} else if (o instanceof Object[]) {
			parts.addAll(java.util.Arrays.asList((Object[]) o));
		} else if (o instanceof JObject.JObject || o instanceof engineModule.Module) {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
						f.setAccessible(true);
						parts.add(f.get(o));
					}
				}
			}
		}
		// The first match in field order wins.
		for (Object q : parts) {
			JObject.JObject found = part(q, name, seen);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 桌面上类名叫 screen 的模块里类名叫 button 的部件，等它画出来（有了位置）再点 */
	private void press(final String screen, final String button) throws Exception {
		final JObject.JObject[] b = new JObject.JObject[1];
		// Screens are matched by simple class name and searched again on every poll, because
		// screens open late. The button counts only once it has a positive middle x.
		until(screen + " " + button, () -> {
			for (Object m : desktop()) {
				if (m.getClass().getSimpleName().equals(screen)) {
					b[0] = part(m, button, new java.util.IdentityHashMap<Object, Object>());
				}
			}
			return b[0] != null && b[0].getMiddleX() > 0;
		}, 30000);
		phone.pass(300);
		tapGame(b[0].getMiddleX(), b[0].getMiddleY());
	}

	/** 输入框出来后打字、确定 */
	private void type(String text) throws Exception {
		// Typing waits for Robolectric's latest dialog to be showing.
		until("input", () -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return d != null && d.isShowing();
		}, 30000);
		phone.command("type " + text);
		phone.command("button 确定");
	}

	/**
	 * 问题 19 公会频道：小明用背包里的盟约之石建了天下会，在公会的功能列表里邀请阿青，阿青答应进来；公会频道的一句
	 * 阿青听到，会外的阿白听不到；阿青的一句进了公会频道
	 */
	private void guildChat(Player qing) throws Exception {
		// A third player, outside the guild, checks that guild lines do not leak. It is closed in
		// finally.
		Player bai = new Player("阿白");
		try {
			// The megaphone screens must be gone before the charter slot at 569 286 is tapped.
			until("megaphone closed", () -> desktop(MegaphoneInputScreen.class) == null && desktop(PropFunctionScreen.class) == null, 5000);
			tapUntil("charter", "tap 569 286", shown(PropFunctionScreen.class));
			tapUntil("create screen", "tap 586 447", shown(GuildCreateScreen.class));
			press("GuildCreateScreen", "GuildName");
			type("天下会");
			press("GuildCreateScreen", "GuildIntroduction");
			type("行侠仗义");
			press("GuildCreateScreen", "ConfirmBtn");
			// Creating a guild needs a second confirmation in the Request screen.
			press("Request", "ConfirmButton");
			until("guild created", () -> "天下会".equals(stored("小明", "data.guild.name")), 30000);
			tapUntil("bag closed", "tap 751 646", gone(BaseScreen.class));
			tapUntil("guild home", "tap 1140 615", shown(GuildScreen.class));
			// The guild screen's later field turns null once its data has arrived.
			until("guild data", () -> field(GuildScreen.class, desktop(GuildScreen.class), "later") == null, 30000);
			press("GuildScreen", "FunctionBtn");
			press("GuildFunctionListScreen", "InviteBtn");
			type("阿青");
			until("invited", message("请求已发送"), 30000);
			DataInputStream in;
			// Command-145 packets are skipped until one starts with byte 24. With none for 30 s
			// the loop ends on null and the assert fails.
			while ((in = got(qing, 145, 30000)) != null && in.readByte() != 24) {
			}
			assertNotNull("qing invited", in);
			assertEquals("小明", in.readUTF());
			// The int read from the invite is echoed back in command 179 with byte 1 and the guild
			// name.
			qing.send(179, (byte) 1, in.readInt(), "天下会");
			until("qing joined", () -> "天下会".equals(stored("阿青", "data.guild.name")), 30000);
			// Each poll closes one screen, the function list before the guild screen, and returns
			// false so the wait checks again. It returns true only when both are gone.
			until("guild screens closed", () -> {
				for (String c : new String[] { "GuildFunctionListScreen", "GuildScreen" }) {
					for (Object m : desktop()) {
						if (m.getClass().getSimpleName().equals(c)) {
							press(c, "CloseBtn");
							phone.pass(500);
							return false;
						}
					}
				}
				return true;
			}, 30000);
			tapUntil("chat screen", "tap 452 694", shown(ChatScreen.class));
			channel(760, ChatManage.CHAT_GUILD);
			input("tap 500 660", "公会集合");
			sendLine();
			// Channel 8 is the guild channel.
			assertEquals("8 小明: 公会集合", heard(qing, 30000));
			qing.send(-101, (byte) 8, "收到会长", (byte) 0);
			assertEquals("8 阿青: 收到会长", heard(qing, 30000));
			until("guild line", listed(ChatManage.CHAT_GUILD, 8, "收到会长"), 30000);
			// The outsider stays silent for a second.
			assertNull("no member, no line", heard(bai, 1000));
			tapUntil("chat closed", "tap 970 68", gone(ChatScreen.class));
		} finally {
			bai.close();
		}
	}

	/** 系统设置里联系 GM：主题和内容，信留给 GM */
	private void callGM() throws Exception {
		tapUntil("bag closed", "tap 751 646", gone(BaseScreen.class));
		// Settings open at 1140 688 and contact GM at 599 315. The tap at 640 420 moves from the
		// theme to the content field. The letter is stored under top-level data.mail.gm.1 keys,
		// hence the null role.
		tapUntil("settings", "tap 1140 688", shown(ConfigScreenData.class));
		phone.pass(1000);
		phone.command("tap 599 315");
		phone.pass(1000);
		phone.command("type 求助");
		phone.command("tap 640 420");
		phone.command("type 找不到村长");
		phone.command("button 确定");
		until("gm mail", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "找不到村长".equals(stored(null, "data.mail.gm.1.text"));
			}
		}, 5000);
		assertEquals("小明", stored(null, "data.mail.gm.1.from"));
		assertEquals("求助", stored(null, "data.mail.gm.1.theme"));
		tapUntil("settings closed", "tap 860 207", gone(ConfigScreenData.class));
	}

	/** 阿青寄来带两件附件的信：标记，信箱，读信，两件附件收进背包，删信 */
	private void mailbox(Player qing) throws Exception {
		// 阿青背包的 1 号是 5 个小红药水，3 号是 2 个铁矿石
		qing.send(-122, "小明", "两样东西", "送你药水和矿石", (short) 2, 1, 3);
		assertEquals(0, got(qing, 134).readByte());
		until("badge", new Callable<Boolean>() {
			public Boolean call() {
				return MAIL.hasMail();
			}
		}, 5000);
		tapUntil("mailbox", "tap 676 694", shown(MailScreen.class));
		// finish() turns true once the mailbox list has loaded.
		until("mail listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MailScreen.class).finish();
			}
		}, 5000);
		phone.pass(500);
		openNewestMail();
		// Opening the mail marks it read ("1") on the server.
		assertEquals("1", stored("小明", "data.mail.1.read"));
		// The attachments are taken one at a time, leaving 1 and then 0.
		takeUntilLeft(1, 1);
		takeUntilLeft(1, 0);
		// 5 个小红药水叠到原来的 5 个上，铁矿石 2 个叠到 2 个上
		String bag = stored("小明", "data.bag.items");
		assertTrue(bag, bag.contains(":1:1:10:"));
		assertTrue(bag, bag.contains(":3:1:4:"));
		// After the reader closes, three taps select, delete and confirm. The deletion is
		// confirmed when the server drops data.mail.1.from.
		tapUntil("mail closed", "tap 860 189", gone(AcceptMailScreen.class));
		phone.pass(500);
		phone.command("tap 367 250");
		phone.pass(300);
		phone.command("tap 753 175");
		phone.pass(800);
		phone.command("tap 572 417");
		until("mail deleted", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored("小明", "data.mail.1.from") == null;
			}
		}, 5000);
		assertEquals(0, MAIL.getAmount());
	}

	/** 信箱（或读信界面 screen）上的 name 钮 */
	private void mailButton(Class<?> screen, String name) throws Exception {
		// The button is reached through the plate, its btnArea and buttons. Every button with the
		// matching simple name is tapped; if there is none, nothing happens.
		Object plate = field(screen, desktop(screen), "plate");
		Object area = field(HD.screen.component.InfoPlate.class, plate, "btnArea");
		for (Object b : ((Vector) field(area.getClass(), area, "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				tapGame(((JObject.JObject) b).getMiddleX(), ((JObject.JObject) b).getMiddleY());
			}
		}
	}

	/** 一键收取：阿青再寄来带两件附件的信，一键收取把它们都收进背包 */
	private void takeAll(Player qing) throws Exception {
		// 阿青背包的 2 号是 5 个小蓝药水，5 号是布衣
		qing.send(-122, "小明", "再送两样", "蓝药和布衣", (short) 2, 2, 5);
		assertEquals(0, got(qing, 134).readByte());
		// The mailbox is reopened so its list includes the new mail.
		mailButton(MailScreen.class, "CloseBtn");
		until("mailbox closed", gone(MailScreen.class), 5000);
		tapUntil("mailbox", "tap 676 694", shown(MailScreen.class));
		until("mail listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(MailScreen.class).finish();
			}
		}, 5000);
		phone.pass(500);
		mailButton(MailScreen.class, "OneKeyButton");
		until("all taken", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// An empty items string means every attachment was taken.
				return "".equals(stored("小明", "data.mail.2.items"));
			}
		}, 10000);
		String bag = stored("小明", "data.bag.items");
		// Type 1 id 2 now has 10 (5 + 5), and type 7 id 2 is a single item.
		assertTrue(bag, bag.contains(":1:2:10:"));
		assertTrue(bag, bag.contains(":7:2:1:"));
	}

	/** 读信界面里点第一件附件，再点收取，直到服务器记下第 mail 封信只剩 left 件（画面慢时点击会落空） */
	private void takeUntilLeft(int mail, int left) throws Exception {
		until("attachment taken", () -> {
			String items = stored("小明", "data.mail." + mail + ".items");
			// Items are counted as comma-split entries, with an empty string counting as 0. A null
			// value, meaning the mail is not stored yet, keeps the loop going. For example, "a,b"
			// gives 2, which is more than left 1, so it taps again.
			if (items != null && (items.length() == 0 ? 0 : items.split(",").length) <= left) {
				return true;
			}
			phone.pass(500);
			// This taps the first attachment, then the take button, with pauses. A tap that misses
			// on a slow screen is simply repeated until 30 s pass.
			phone.command("tap 430 470");
			phone.pass(800);
			phone.command("tap 630 417");
			phone.pass(1500);
			return false;
		}, 30000);
	}

	/** 打开信箱里最上面（最新）的一封信，等它读出来 */
	private void openNewestMail() throws Exception {
		// The top row at 650 250 holds the newest mail.
		tapUntil("mail read", "tap 650 250", shown(AcceptMailScreen.class));
		until("mail loaded", () -> field(AcceptMailScreen.class, desktop(AcceptMailScreen.class), "later") == null, 5000);
		phone.pass(500);
	}

	/**
	 * 读信界面里先收一件附件，再全部收取：收的是剩下的那件（不再要已收的那件），留着信；信里没有附件时全部收取
	 * 只提示
	 */
	private void takeRestInReader(Player qing) throws Exception {
		// 阿青背包的 4 号是木剑，9 号是 2 个喇叭
		qing.send(-122, "小明", "木剑和喇叭", "都给你", (short) 2, 4, 9);
		assertEquals(0, got(qing, 134).readByte());
		mailButton(MailScreen.class, "CloseBtn");
		until("mailbox closed", gone(MailScreen.class), 5000);
		tapUntil("mailbox", "tap 676 694", shown(MailScreen.class));
		until("mail listed", () -> desktop(MailScreen.class).finish(), 5000);
		openNewestMail();
		takeUntilLeft(3, 1);
		mailButton(AcceptMailScreen.class, "OneKeyBtn");
		// After one attachment is taken, take-all asks first. Pressing CancelButton still takes
		// the rest, and the reader closes.
		press("AskScreen", "CancelButton");
		until("rest taken", () -> "".equals(stored("小明", "data.mail.3.items")), 10000);
		until("mail closed", gone(AcceptMailScreen.class), 5000);
		String bag = stored("小明", "data.bag.items");
		// Type 25 id 67 is back up to 3 (1 + 2). The -1 split keeps trailing pieces, so pieces
		// minus 1 counts exactly two separate wooden-sword stacks.
		assertTrue(bag, bag.contains(":25:67:3:"));
		assertEquals(bag, 2, bag.split(":7:1:1:", -1).length - 1);
		// The same mail, now empty, makes take-all only show the message.
		openNewestMail();
		mailButton(AcceptMailScreen.class, "OneKeyBtn");
		until("nothing to take", message("没有可领取的附件"), 5000);
		mailButton(AcceptMailScreen.class, "ExitBtn");
		until("mail closed", gone(AcceptMailScreen.class), 5000);
	}

	/** 写信：给没有的名字时发送失败，信留在写信界面；给阿青的信到了它的信箱 */
	private void writeMail(Player qing) throws Exception {
		tapUntil("write", "tap 435 175", shown(SendMailScreen.class));
		phone.pass(500);
		// The fields are theme, content and recipient. The send is at 753 189, with the confirm at
		// 572 417. An unknown recipient leaves the write screen open.
		input("tap 520 254", "问候");
		input("tap 640 290", "下次一起打怪");
		input("tap 880 558", "无此人");
		phone.command("tap 753 189");
		phone.pass(800);
		phone.command("tap 572 417");
		phone.pass(1500);
		assertNotNull("stays on the send screen", desktop(SendMailScreen.class));
		input("tap 880 558", "阿青");
		phone.command("tap 753 189");
		phone.pass(800);
		phone.command("tap 572 417");
		until("sent", gone(SendMailScreen.class), 5000);
		// The recipient gets command 135 with byte 1.
		DataInputStream in = got(qing, 135);
		assertEquals(1, in.readByte());
		assertEquals("小明", stored("阿青", "data.mail.1.from"));
		assertEquals("下次一起打怪", stored("阿青", "data.mail.1.text"));
		// 主题留空（只写内容）：信的主题是“无主题”，不是输入框的提示字
		tapUntil("mailbox", "tap 676 694", shown(MailScreen.class));
		until("mail listed", () -> desktop(MailScreen.class).finish(), 5000);
		tapUntil("write again", "tap 435 175", shown(SendMailScreen.class));
		phone.pass(500);
		input("tap 640 290", "没写主题");
		input("tap 880 558", "阿青");
		phone.command("tap 753 189");
		phone.pass(800);
		phone.command("tap 572 417");
		until("sent without theme", gone(SendMailScreen.class), 5000);
		got(qing, 135);
		assertEquals("没写主题", stored("阿青", "data.mail.2.text"));
		assertEquals("无主题", stored("阿青", "data.mail.2.theme"));
	}

	/** 30 宽高的一块 */
	private static JObject.JObject block() {
		// This is a 30×30 block anchored TOP|LEFT with an empty paint; only its size matters.
		return new JObject.JObject() {
			{
				initialization(0, 0, 30, 30, TOP | LEFT);
			}

			public void paint(javax.microedition.lcdui.Graphics g) {
			}
		};
	}

	/** 往列表里插三块（间隔 4，像邮件列表那样插在最前面）：总长是三块加两个间隔，和一块块接在后面时一样 */
	@Test
	public void insertedListLength() {
		JObject.JLinearList strip = new JObject.JLinearList(60, 30);
		JObject.JList column = new JObject.JList(30, 60);
		// A delay of 4 is the gap between items. Inserting at index 0 three times must give 3 * 30
		// + 2 * 4 = 98, so gaps fall only between items, on both the horizontal and the vertical
		// list.
		strip.setDelay(4);
		column.setDelay(4);
		for (int i = 0; i < 3; i++) {
			strip.insterOption(block(), 0);
			column.insterOption(block(), 0);
		}
		assertEquals(3 * 30 + 2 * 4, strip.getTotal());
		assertEquals(3 * 30 + 2 * 4, column.getTotalHeight());
	}
}
