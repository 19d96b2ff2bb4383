/*
 * Drives one logged-in client and a second player, 阿青, controlled over a socket, through team,
 * friend, mail and trade flows, checking each step three ways: the client's on-screen state, the
 * replies the second player receives, and the server's saved state file. The single test method
 * calls the scenario steps in a fixed order, and each step depends on state left by the one before
 * it. Helpers find screens on the desktop, read private fields reflectively, tap widgets or scaled
 * coordinates, and poll with until until a condition holds.
 */
package HD.screen.newtype;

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

import HD.screen.RequestScreen;
import HD.screen.component.MiniPack;
import HD.screen.itemswitch.ItemSwitchPlate;
import HD.screen.newtype.FriendScreen;
import HD.screen.data.ConfigScreenData;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.HeadArea;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import JObject.ComponentList;
import JObject.JObject;
import JObject.PreciseList;
import device.JobTest;
import device.Player;
import map.MapManage;
import menu.list.function.NpcFunctionLab;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import npc.RoleManage;

/**
 * 好友、组队、交易：另一个玩家是测试里直接说指令的套接字客户端。系统设置里的三个开关决定请求到不到对方：
 * 对方关着组队时组不成队，开了就组成；离队、队长踢人；升到 4 级后好友界面：加好友（没有的名字不行）、
 * 回答请求、删除、列表、传送（没有时空水晶）、屏蔽、周边、写信；交易：一方没确定就走，再交易换了东西；阿青交了收集任务
 * 得来的时空水晶在交易里给小明，小明传送到它身边。
 */
public class FriendTeamTradeJobTest extends JobTest {

	/** 服务器状态文件里角色 role 的一项（没有时为 null） */
	private static String stored(String role, String key) throws Exception {
		// The state file is reread on every call, so polling with stored sees the server's latest
		// save.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// Roles are numbered role.0, role.1, and so on; the scan stops at the first missing index,
		// so the result is null when the role or the key is absent. For example, with
		// role.1.name=阿青, stored("阿青", "col") returns role.1.col.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (role.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 聊天窗口（综合）里有含 text 的一句 */
	private static Callable<Boolean> said(final String text) {
		// The check is a substring match against every line of the comprehensive chat, and a null
		// chat list counts as false.
		return new Callable<Boolean>() {
			public Boolean call() {
				Vector v = ChatManage.getChatList(ChatManage.CHAT_COMPREHENSIVE);
				for (int i = 0; v != null && i < v.size(); i++) {
					if (((ChatString) v.elementAt(i)).getContext().contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** 等到第二个玩家收到 command（等的时候手机照常跑） */
	private DataInputStream got(final Player p, final int command) throws Exception {
		// A one-slot array carries the polled stream out of the anonymous class; the poll is
		// repeated with a second argument of 0 and gives up after the 30000 ms passed to until.
		final DataInputStream[] in = new DataInputStream[1];
		until(p.name + " got " + command, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (in[0] = p.poll(command, 0)) != null;
			}
		}, 30000);
		return in[0];
	}

	/** 点另一个玩家，在它的功能环上点 function（NpcFunctionLab 里的类名） */
	private void ring(Player p, final String function) throws Exception {
		// The other player is looked up in the NPC table by its key as a string, so it must
		// already be on the map.
		final Npc n = (Npc) RoleManage.npcHash.get(String.valueOf(p.key));
		final NpcFunctionLab[] lab = new NpcFunctionLab[1];
		// Game coordinates are scaled by 1280 / canvas width for the tap command, and the tap
		// lands half a tile above the NPC's y. Example: with a canvas 640 wide, yinx 100 becomes a
		// tap at x 200.
		tapUntil("ring of " + p.name, "tap " + n.yinx * 1280f / engineModule.GameCanvas.width + " "
				+ (n.yiny - Npc.TILE / 2) * 1280f / engineModule.GameCanvas.width, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				NpcFunctionList ring = desktop(NpcFunctionList.class);
				for (int i = 0; ring != null && i < ring.group.vec.size(); i++) {
					NpcFunctionLab l = (NpcFunctionLab) ring.group.vec.elementAt(i);
					// The entry is matched by the simple class name of its connect field; if
					// several match, the last one wins.
					if (field(NpcFunctionLab.class, l, "connect").getClass().getSimpleName().equals(function)) {
						lab[0] = l;
					}
				}
				return lab[0] != null;
			}
		});
		phone.pass(800);
		tapOn(lab[0]);
		phone.pass(500);
	}

	/** 确认框上点确定 */
	private void confirm() throws Exception {
		// The confirm button is taken from the ask frame of whichever RequestScreen is on the
		// desktop, so only one request dialog should be open.
		until("dialog", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RequestScreen.class) != null;
			}
		}, 5000);
		phone.pass(500);
		tapOn(field(HD.ui.askframe.AskFrame.class, field(RequestScreen.class, desktop(RequestScreen.class), "ask"), "confirm"));
		phone.pass(500);
	}

	private static Callable<Boolean> shown(final Class<?> c, final boolean is) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Passing is=false makes this a wait for the screen to close.
				return (desktop(c) != null) == is;
			}
		};
	}

	/** 好友界面的第 i 个功能钮（好友页：屏蔽、周边、添加、删除、退出） */
	private Object friendButton(int i) throws Exception {
		// The btn array changes with the page, so an index such as 2 means a different button on
		// the block page than on the friends page.
		return ((Object[]) get(get(desktop(FriendScreen.class), "screen"), "btn"))[i];
	}

	/** 点左边的钮回到好友页：回答解锁屏幕以前点击不算，再点 */
	private void friendsPage() throws Exception {
		// Button 0 is tapped again and again until the screen's btn is the very same array object
		// as friendBtns; this is a reference check, not a content check.
		tapOnUntil("friends page", new Callable<Object>() {
			public Object call() throws Exception {
				return friendButton(0);
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = get(desktop(FriendScreen.class), "screen");
				return get(s, "btn") == get(s, "friendBtns");
			}
		});
	}

	/** 好友界面列表里的行 */
	private Vector rows() throws Exception {
		return ((PreciseList) get(get(desktop(FriendScreen.class), "screen"), "list")).getOptions();
	}

	/** 底部的好友钮打开好友界面，列表来了 */
	private void openFriends() throws Exception {
		tapUntil("friend screen", "tap 998 688", shown(FriendScreen.class, true));
		until("friends listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The list counts as loaded only when the screen reports finish() and its later
				// field has been cleared.
				return ((FriendScreen.Screen) get(desktop(FriendScreen.class), "screen")).finish() && get(desktop(FriendScreen.class), "later") == null;
			}
		}, 30000);
		phone.pass(800);
	}

	/** 输入框出来，打字，确定 */
	private void typeName(String name) throws Exception {
		phone.pass(800);
		// The name goes into the platform input box, and the 确定 button submits it.
		phone.command("type " + name);
		phone.command("button 确定");
		phone.pass(500);
	}

	@Test
	public void friendsTeamTrade() throws Exception {
		// The steps share one client session and one second player, and their order matters:
		// friend features are used only after levelUp, and friendTeleport uses items gained in
		// trade.
		bootToEmptyRoleList();
		createRoleOnEmptyList("小明");
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		Player qing = new Player("阿青");
		try {
			requestToggles(qing);
			team(qing);
			leaveTeam(qing);
			kick(qing);
			levelUp();
			addFriend(qing);
			answerRequest(qing);
			friendList(qing);
			blockList();
			nearby();
			mailFriend(qing);
			tradeLeft(qing);
			trade(qing);
			friendTeleport(qing);
		} finally {
			// The second player's connection is closed even when a step fails.
			qing.close();
		}
	}

	/** 系统菜单里打开交易、好友、组队三个开关（关着时别人的请求到不了）；阿青往右走两格 */
	private void requestToggles(Player qing) throws Exception {
		tapUntil("settings", "tap 1140 688", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(ConfigScreenData.class) != null;
			}
		});
		until("settings read", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(ConfigScreenData.class, desktop(ConfigScreenData.class), "later") == null;
			}
		}, 10000);
		phone.pass(500);
		// These three taps flip the three request toggles named in requestToggles' comment;
		// tapping a toggle again would turn it back off.
		phone.command("tap 522 465");
		phone.pass(300);
		phone.command("tap 605 465");
		phone.pass(300);
		phone.command("tap 688 465");
		phone.pass(300);
		tapUntil("settings closed", "tap 860 207", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(ConfigScreenData.class) == null;
			}
		});
		until("settings stored", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The expected saved value is 1<<4 | 1<<1 | 1<<5 = 16 + 2 + 32 = 50, compared as
				// the decimal string "50".
				return String.valueOf(1 << 4 | 1 << 1 | 1 << 5).equals(stored("小明", "settings"));
			}
		}, 5000);
		// Command 25 with byte 3 is sent twice, and the following wait expects the NPC two columns
		// to the right, idle and with no dialog.
		qing.send(25, (byte) 3);
		qing.send(25, (byte) 3);
		final String key = String.valueOf(qing.key);
		until("qing two tiles right", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Npc n = (Npc) RoleManage.npcHash.get(key);
				// ring later taps the NPC's position, so the NPC must have stopped moving first.
				return n != null && n.col == MapManage.role.col + 2 && n.getStepState() && n.getDialogCon() == null;
			}
		}, 20000);
	}

	/**
	 * 点阿青，圈上的组队：它关着组队时不成（无害的错），开了以后小明加入阿青的队；队伍的头像框，
	 * 阿青是队长
	 */
	private void team(Player qing) throws Exception {
		// The first attempt must fail, because 阿青 has not yet enabled the toggle that command 71
		// with 1<<5 sets next.
		ring(qing, "ZuDui");
		until("team refused", said("对方关闭组队"), 5000);
		assertNull(MapManage.role.team);
		qing.send(71, (byte) 1, 1 << 5);
		// A reply byte of 1 to command 71 is taken as the setting being accepted.
		assertEquals(1, got(qing, 71).readByte());
		ring(qing, "ZuDui");
		until("in a team", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.team != null && MapManage.role.team.getTeamSize() == 2;
			}
		}, 5000);
		assertEquals(qing.key, MapManage.role.team.getfirstkey());
		// The join notice carries the leader key and then the member key, and the leader must be
		// 阿青.
		DataInputStream in = got(qing, 80);
		assertEquals(qing.key, in.readInt());
		assertEquals(MapManage.role.key, in.readInt());
		assertEquals("阿青", stored("小明", "data.team.name"));
		assertEquals("小明", stored("阿青", "data.team.members"));
		// 头像区的队伍页：阿青的框
		HeadArea head = desktop(MapManage.class).mapScreenUI.headArea;
		Object menu = field(HeadArea.class, head, "menu");
		// 它的左边盖着收起头像区的钮：点右边
		JObject tab = (JObject) field(menu.getClass(), menu, "teamBtn");
		// tapGame takes game coordinates, so the tap is 12 units inside the tab's right edge.
		tapGame(tab.getRight() - 12, tab.getMiddleY());
		until("team tab", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (Boolean) field(HeadArea.class, null, "selectedTeam");
			}
		}, 5000);
		// Only 阿青's frame is listed; the client's own role has no frame in the team tab.
		assertEquals(1, ((Vector) field(HeadArea.class, head, "v")).size());
	}

	/** 底部的离队钮，确定：两个人的队散了 */
	private void leaveTeam(Player qing) throws Exception {
		// The leave button is a static field of BottomFunctionBar; it is read again at the end and
		// must be null once the team has broken up.
		tapOn(field(BottomFunctionBar.class, null, "team"));
		confirm();
		until("team left", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.team == null;
			}
		}, 5000);
		// For a voluntary leave, reply 81 gives byte 0, then the leader key and the member key.
		DataInputStream in = got(qing, 81);
		assertEquals(0, in.readByte());
		assertEquals(qing.key, in.readInt());
		assertEquals(MapManage.role.key, in.readInt());
		assertNull(stored("小明", "data.team.name"));
		assertNull(stored("阿青", "data.team.name"));
		assertNull(field(BottomFunctionBar.class, null, "team"));
	}

	/** 阿青加入小明的队；队员踢人不行（无害的错）；队长把阿青的头像框拖出去，确定：阿青被踢出 */
	private void kick(Player qing) throws Exception {
		// This time 阿青 joins the client's team, which makes the client the captain, as isTeamC
		// confirms.
		qing.send(80, MapManage.role.key);
		until("qing in my team", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.team != null && MapManage.role.isTeamC();
			}
		}, 5000);
		got(qing, 80);
		// 阿青 tries to kick the captain while only a member, and the server answers with code 2
		// instead of removing anyone.
		qing.send(81, (byte) 1, MapManage.role.key);
		assertEquals(2, got(qing, 81).readByte());
		phone.pass(1000);
		// The only frame in the team tab is 阿青's.
		JObject frame = (JObject) ((Vector) field(HeadArea.class, desktop(MapManage.class).mapScreenUI.headArea, "v")).elementAt(0);
		float s = 1280f / engineModule.GameCanvas.width;
		// The drag starts at the frame's centre and ends 200 game units lower, scaled like ring's
		// taps; the last argument, 600, is passed to the drag command unchanged.
		phone.command("drag " + frame.getMiddleX() * s + " " + frame.getMiddleY() * s + " " + frame.getMiddleX() * s + " "
				+ (frame.getMiddleY() + 200) * s + " 600");
		confirm();
		until("qing put out", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return MapManage.role.team == null;
			}
		}, 5000);
		DataInputStream in = got(qing, 81);
		assertEquals(0, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		assertEquals(qing.key, in.readInt());
		// Compared with a plain leave, a kick reply puts the captain's key first and adds a
		// trailing byte of 1.
		assertEquals(1, in.readByte());
		assertNull(stored("阿青", "data.team.name"));
	}

	/** GM 在服务器控制台上给小明 1400 经验：升到 4 级，好友功能开放；升级面板和开放提示一一关掉 */
	private void levelUp() throws Exception {
		server.console("exp 小明 1400");
		until("level 4, panels closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each poll closes at most one panel and returns false, so the level check runs
				// only once neither panel is showing.
				LevelupScreen l = desktop(LevelupScreen.class);
				HD.restrict.screen.RestrictOpenScreen open = desktop(HD.restrict.screen.RestrictOpenScreen.class);
				if (open != null) {
					// 开放提示盖在升级面板上
					for (Object b : ((Vector<?>) get(get(get(open, "ask"), "btnArea"), "buttons")).toArray()) {
						if (b.getClass().getSimpleName().equals("CloseBtn")) {
							tapOn(b);
						}
					}
				} else if (l != null) {
					Object plate = get(l, "activity");
					// The panel is closed only after its activity reports stop; if it has no
					// CloseBtn, a tap at the canvas centre is used instead.
					if (plate != null && (Boolean) get(plate, "stop")) {
						Object close = null;
						for (Object b : ((Vector<?>) get(get(get(plate, "plate"), "btnArea"), "buttons")).toArray()) {
							if (b.getClass().getSimpleName().equals("CloseBtn")) {
								close = b;
							}
						}
						if (close == null) {
							tapGame(engineModule.GameCanvas.width >> 1, engineModule.GameCanvas.height >> 1);
						} else {
							tapOn(close);
						}
					}
				} else {
					return MapManage.role.level == 4;
				}
				// Half a second passes after each close so the next poll sees the screen after the
				// tap.
				phone.pass(500);
				return false;
			}
		}, 40000);
	}

	/**
	 * 好友界面的添加钮，输入名字：没有这个人（无害的错）对象不在线；阿青收到请求，接受：两个人互为好友，
	 * 小明的列表里有了阿青
	 */
	private void addFriend(Player qing) throws Exception {
		// 阿青 now sets all three bits, 50 in total, so friend requests can reach her.
		qing.send(71, (byte) 1, 1 << 5 | 1 << 1 | 1 << 4);
		got(qing, 71);
		openFriends();
		tapOn(friendButton(2));
		typeName("无此人");
		until("nobody", message("对象不在线"), 5000);
		tapOn(friendButton(2));
		typeName("阿青");
		// The friend request notice is byte 2, the requester's key, an int the test skips, and the
		// requester's name.
		DataInputStream in = got(qing, 160);
		assertEquals(2, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		in.readInt();
		assertEquals("小明", in.readUTF());
		// 阿青 accepts with command -96, sub-code 3 and result 0, naming the requester.
		qing.send(-96, (byte) 3, (byte) 0, "小明");
		until("friend added", message("添加好友成功"), 5000);
		until("qing listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rows().size() == 1;
			}
		}, 5000);
		assertEquals("阿青", stored("小明", "data.friends.list"));
		assertEquals("小明", stored("阿青", "data.friends.list"));
	}

	/** 选中阿青，删除钮，确定：两边都不再是好友；阿青从圈外请求加小明，小明接受 */
	private void answerRequest(Player qing) throws Exception {
		tapOn(rows().elementAt(0));
		phone.pass(300);
		tapOn(friendButton(3));
		until("remove asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The removal dialog is found by simple class name and confirmed inside the poll,
				// so a single tap happens the first time it appears.
				for (Object m : desktop()) {
					if (m.getClass().getSimpleName().equals("RemoveFriendRequest")) {
						tapOn(get(get(m, "ask"), "confirm"));
						return true;
					}
				}
				return false;
			}
		}, 5000);
		until("friend removed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// After a removal the saved list is an empty string, not absent; a null from
				// stored would keep this wait failing.
				return "".equals(stored("小明", "data.friends.list")) && "".equals(stored("阿青", "data.friends.list"));
			}
		}, 5000);
		assertEquals(0, rows().size());
		// Button 4 closes the friend screen before 阿青's request arrives.
		tapOn(friendButton(4));
		// Sub-code 1 of -96 is 阿青 asking to add the client; her first reply is bytes 1 and 0, and
		// once the client confirms she receives 3, 0 and the client's name.
		qing.send(-96, (byte) 1, "小明");
		DataInputStream in = got(qing, 160);
		assertEquals(1, in.readByte());
		assertEquals(0, in.readByte());
		confirm();
		in = got(qing, 160);
		assertEquals(3, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals("小明", in.readUTF());
		assertEquals("阿青", stored("小明", "data.friends.list"));
	}

	/** 好友列表：阿青在线，在哪张图；传送到它身边要时空水晶，没有（无害的错） */
	private void friendList(Player qing) throws Exception {
		openFriends();
		assertEquals(1, rows().size());
		Object row = rows().elementAt(0);
		// The single row must be 阿青, with a non-null map field.
		assertEquals("阿青", ((FriendScreen.Screen.FriendInfo) get(row, "data")).player.getName());
		assertNotNull(get(get(row, "data"), "map"));
		tapOn(get(row, "transferBtn"));
		confirm();
		until("no crystal", message("时空水晶"), 5000);
	}

	/** 屏蔽页：加上阿青，列表里有它，再移出去 */
	private void blockList() throws Exception {
		// Button 0 on the friends page switches to the block page, whose list starts out empty.
		tapOn(friendButton(0));
		phone.pass(1000);
		assertEquals(0, rows().size());
		// On the block page, button 1 adds a name and button 2 removes the selected one.
		tapOn(friendButton(1));
		typeName("阿青");
		until("blocked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rows().size() == 1;
			}
		}, 5000);
		assertEquals("阿青", stored("小明", "data.friends.blocked"));
		tapOn(rows().elementAt(0));
		phone.pass(300);
		tapOn(friendButton(2));
		until("unblock asked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object m : desktop()) {
					if (m.getClass().getSimpleName().equals("RemovePingRequest")) {
						tapOn(get(get(m, "ask"), "confirm"));
						return true;
					}
				}
				return false;
			}
		}, 5000);
		until("unblocked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "".equals(stored("小明", "data.friends.blocked"));
			}
		}, 5000);
		// The list is left on the friends page so that nearby can use the friends-page button
		// indices.
		friendsPage();
	}

	/** 周边：地图上的玩家和好友的好友（阿青的好友只有小明：没有别人）；可以加好友 */
	private void nearby() throws Exception {
		// On the friends page, button 1 opens the nearby list.
		tapOn(friendButton(1));
		until("nearby listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object row : rows()) {
					FriendScreen.Screen.FriendInfo i = (FriendScreen.Screen.FriendInfo) get(row, "data");
					// A row counts only when its rim flag is set and its name is 阿青.
					if (i.rim && i.player.getName().equals("阿青")) {
						return true;
					}
				}
				return false;
			}
		}, 5000);
		friendsPage();
	}

	/** 点 tap 打开底部的输入条，打字，确定 */
	private void input(String tap, String text) throws Exception {
		tapUntil("input bar", tap, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The wait is for the platform's input edit text to appear in the top activity,
				// which shows the input bar is open.
				return phone.top().get().findViewById(telderen.game.main.R.id.normal_input_edittext) != null;
			}
		});
		phone.command("type " + text);
		phone.command("button 确定");
		phone.pass(300);
	}

	/** 好友行上的写信：写信界面收信人已是阿青，写了发出，信到了阿青的信箱 */
	private void mailFriend(Player qing) throws Exception {
		// The mail button sits on the first friend row, and opening the mail screen closes the
		// friend screen.
		tapOnUntil("send mail screen", new Callable<Object>() {
			public Object call() throws Exception {
				return get(rows().elementAt(0), "btn");
			}
		}, shown(HD.screen.mail.screen.SendMailScreen.class, true));
		assertNull(desktop(FriendScreen.class));
		phone.pass(500);
		input("tap 520 254", "好友来信");
		input("tap 640 290", "一起交易吧");
		phone.command("tap 753 189");
		phone.pass(800);
		phone.command("tap 572 417");
		until("sent", shown(HD.screen.mail.screen.SendMailScreen.class, false), 5000);
		// Command 135 with byte 1 reaches 阿青, and the mail is saved as her mail 1, sent by the
		// client.
		assertEquals(1, got(qing, 135).readByte());
		assertEquals("小明", stored("阿青", "data.mail.1.from"));
	}

	/** 状态里的背包（位置:类:号:数量:锁,...）里 type:id 的数量 */
	private static int count(String bag, int type, int id) {
		int n = 0;
		// Each entry is position:type:id:count:lock, and entries matching the same type and id are
		// summed. Example: "4:1:2:10:0" adds 10 for type 1, id 2; an empty bag gives one entry too
		// short to match, so the result is 0.
		for (String e : bag.split(",")) {
			String[] v = e.split(":");
			if (v.length > 3 && v[1].equals(String.valueOf(type)) && v[2].equals(String.valueOf(id))) {
				n += Integer.parseInt(v[3]);
			}
		}
		return n;
	}

	/** 交易界面里的 name 钮（确定、完成），还没有时为 null */
	private static Object tradeButton(String name) throws Exception {
		SwitchScreen w = desktop(SwitchScreen.class);
		Object b = w == null ? null : get(w, "btn");
		// Null is returned while no trade screen is open or while its btn is a different button
		// class.
		return b != null && b.getClass().getSimpleName().equals(name) ? b : null;
	}

	/** 圈上的交易：两边的交易界面打开；阿青没确定就走了（无害的错）：小明的交易界面关上，什么都没换 */
	private void tradeLeft(Player qing) throws Exception {
		// The bag is captured before the trade so the abandoned trade can be shown to change
		// nothing.
		String bag = stored("小明", "data.bag.items");
		ring(qing, "JiaoYi");
		until("trade screen", shown(SwitchScreen.class, true), 5000);
		DataInputStream in = got(qing, 101);
		assertEquals(0, in.readByte());
		assertEquals(MapManage.role.key, in.readInt());
		// Command 103 from 阿青 makes the client's trade screen close.
		qing.send(103);
		until("trade closed", shown(SwitchScreen.class, false), 5000);
		assertEquals(bag, stored("小明", "data.bag.items"));
	}

	/** 交易界面的添加：小背包里点 name，确定 */
	private void offer(final String name) throws Exception {
		tapOn(get(desktop(SwitchScreen.class), "add"));
		until("mini pack", shown(MiniPack.class, true), 5000);
		phone.pass(2000);
		Object plate = get(desktop(MiniPack.class), "plate");
		Object center = get(plate, "center");
		// Every item in the mini pack with that name gets tapped; the wait below checks that it
		// reached the own plate.
		for (Object o : ((ComponentList) get(center, "propList")).getOptions().toArray()) {
			if (name.equals(((HD.connect.PropShellConnect) o).getProp().getName())) {
				tapOn(o);
			}
		}
		phone.pass(800);
		phone.command("tap 882 118");
		until("offered " + name, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// This poll succeeds once the named item shows in the client's own offer plate.
				for (Object o : ((ItemSwitchPlate) get(desktop(SwitchScreen.class), "own")).getOptions().toArray()) {
					if (((HD.connect.PropShellConnect) o).getProp().getName().equals(name)) {
						return true;
					}
				}
				return false;
			}
		}, 5000);
	}

	/**
	 * 再交易：小明放进小红药水和铁矿石，阿青放进 5 个小蓝药水；两边确定、完成：
	 * 东西换了背包
	 */
	private void trade(Player qing) throws Exception {
		ring(qing, "JiaoYi");
		until("trade screen", shown(SwitchScreen.class, true), 5000);
		got(qing, 101);
		phone.pass(1000);
		offer("小红药水");
		offer("铁矿石");
		// Each of the two offers sends 阿青 one command 100 notice with byte 0.
		assertEquals(0, got(qing, 100).readByte());
		assertEquals(0, got(qing, 100).readByte());
		// 阿青背包的 2 号是 5 个小蓝药水
		qing.send(100, 2);
		until("qing's offer", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((ItemSwitchPlate) get(desktop(SwitchScreen.class), "other")).getOptions().size() == 1;
			}
		}, 5000);
		// Confirming swaps the trade button for a FinishButton, and tradeButton returns null until
		// that happens.
		tapOn(tradeButton("ConfirmButton"));
		until("confirmed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return tradeButton("FinishButton") != null;
			}
		}, 5000);
		// Command 104 with byte 1 is 阿青's confirmation; the other plate's state turning true shows
		// the client received it.
		qing.send(104, (byte) 1);
		until("qing confirmed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((ItemSwitchPlate) get(desktop(SwitchScreen.class), "other")).getState();
			}
		}, 5000);
		// 新的钮画过一次才有位置
		phone.pass(800);
		// Both sides must finish: the client taps here, and 阿青 sends 102 below.
		tapOn(tradeButton("FinishButton"));
		phone.pass(500);
		qing.send(102);
		until("traded", message("交易成功"), 5000);
		assertNull(desktop(SwitchScreen.class));
		String mine = stored("小明", "data.bag.items"), hers = stored("阿青", "data.bag.items");
		// The client's type 1 id 2 total must be 10, while its type 1 id 1 and type 3 id 1 items
		// are gone.
		assertEquals(10, count(mine, 1, 2));
		assertEquals(0, count(mine, 1, 1) + count(mine, 3, 1));
		assertEquals(10, count(hers, 1, 1));
		assertEquals(4, count(hers, 3, 1));
		assertEquals(0, count(hers, 1, 2));
	}

	/**
	 * 传送到好友身边：阿青用交易得来的铁矿石交了村长的收集任务（4 块），选时空水晶做奖励，在交易里给小明；
	 * 小明在好友列表上点传送、确定：水晶用掉，小明站到阿青的下面一格
	 */
	private void friendTeleport(Player qing) throws Exception {
		// Command 87 is used twice with 1001 and "3_0": the first exchange must reply 1, and the
		// second, with extra byte 2, must reply 3 and then 0.
		qing.send(87, (byte) 1, 1001, "3_0");
		assertEquals(1, got(qing, 87).readByte());
		qing.send(87, (byte) 3, 1001, "3_0", (byte) 2);
		DataInputStream in = got(qing, 87);
		assertEquals(3, in.readByte());
		assertEquals(0, in.readByte());
		int crystal = 0;
		// The crystal is found as type 25 id 75, and its position field is what command 100
		// offers; the last match wins.
		for (String e : stored("阿青", "data.bag.items").split(",")) {
			if (e.matches("\\d+:25:75:.*")) {
				crystal = Integer.parseInt(e.split(":")[0]);
			}
		}
		// Position 0 doubles as the not-found value, so the test requires a positive position.
		assertTrue("qing's crystal", crystal > 0);
		ring(qing, "JiaoYi");
		until("trade screen", shown(SwitchScreen.class, true), 30000);
		got(qing, 101);
		qing.send(100, crystal);
		until("qing's offer", () -> ((ItemSwitchPlate) get(desktop(SwitchScreen.class), "other")).getOptions().size() == 1, 10000);
		phone.pass(800);
		tapOn(tradeButton("ConfirmButton"));
		until("confirmed", () -> tradeButton("FinishButton") != null, 10000);
		qing.send(104, (byte) 1);
		until("qing confirmed", () -> ((ItemSwitchPlate) get(desktop(SwitchScreen.class), "other")).getState(), 10000);
		phone.pass(800);
		tapOn(tradeButton("FinishButton"));
		phone.pass(500);
		qing.send(102);
		// Exactly one type 25 id 75 must reach the client's bag, and the transfer below uses it
		// up.
		until("crystal traded", () -> count(stored("小明", "data.bag.items"), 25, 75) == 1, 30000);
		until("trade closed", shown(SwitchScreen.class, false), 10000);
		// The target is 阿青's column and the row below hers, kept as strings; for example, row "12"
		// gives "13". They are compared with the saved strings as written, so the saved format
		// must match String.valueOf.
		final String col = stored("阿青", "col"), row = String.valueOf(Integer.parseInt(stored("阿青", "row")) + 1);
		openFriends();
		tapOn(get(rows().elementAt(0), "transferBtn"));
		confirm();
		// The server state reaching the target comes first; the check below waits for the client
		// to finish the map change and stand on the same cell.
		until("beside qing", () -> col.equals(stored("小明", "col")) && row.equals(stored("小明", "row")), 30000);
		assertEquals(0, count(stored("小明", "data.bag.items"), 25, 75));
		until("map entered", () -> {
			MapManage m = desktop(MapManage.class);
			return m != null && m.getChangeMap() == null && MapManage.role.col == Integer.parseInt(col)
					&& MapManage.role.row == Integer.parseInt(row);
		}, 30000);
	}
}
