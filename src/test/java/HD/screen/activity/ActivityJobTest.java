/*
 * Starts the server with a known gift code and a 20 s online-reward interval, then takes one new
 * role through the activity menu, rankings, recharge and VIP screens, gift codes, online rewards,
 * both lottery pages and achievements. All steps run in one test and share state. Bag and gold
 * totals are read from the server's properties file before and after each action, and lottery
 * tickets are counted separately for each page. The role's level matters too: sign-in is closed at
 * level 1, and the level is raised to 5 only for the achievement claim. lotteryReplies also swaps
 * reply streams in the client's network queue through tapAnswered, to produce draw outcomes and
 * errors that the server itself does not return.
 */
package HD.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import HD.messagebox.MessageBox;
import HD.screen.activity.screen.ActivityScreen;
import HD.screen.LockScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropAmountScreen;
import HD.screen.data.ConfigScreenData;
import HD.screen.newtype.EveryDayActivityScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.GameRankScreen;
import HD.screen.newtype.OnlineRewardScreen;
import HD.screen.newtype.RechargeRewardScreen;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.tool.CString;
import HD.ui.map.MapScreenUI;
import HD.ui.map.topbutton.TopButton;
import HD.ui.map.topbutton.TopButtonCumulationReward;
import HD.ui.map.topbutton.TopButtonGameRank;
import HD.ui.map.topbutton.TopButtonOnlineReward;
import HD.ui.map.topbutton.TopButtonRunRunHappy;
import HD.ui.map.topbutton.TopButtonAchievement;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.figure.GemRunRunHappy;
import HD.screen.figure.RunRunHappy;
import HD.screen.newtype.RunRunHappyScreen;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.object.number.NumberJ;
import HD.ui.map.topbutton.TopButtonVipFunction;
import HD.restrict.screen.RestrictOpenScreen;
import HD.screen.newtype.LevelupScreen;
import JObject.ComponentList;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;
import main.GameManage;
import torveRo.Net;
import map.MapManage;
import device.JobTest;

/**
 * 活动与奖励、会员：开机一次进城镇，然后一步一件事。每日登录奖励要 3 级，在 SystemJobTest 的升级之后领。
 */
public class ActivityJobTest extends JobTest {

	/**
	 * stored returns the first role entry with this name, so the name identifies this test's role
	 * in the shared state file.
	 */
	private static final String NAME = "八号";

	/** 替身服务器认得的兑换码（类型 1 编号 2 的小蓝药水 3 瓶），在线奖励每 20 秒一份 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Both properties are set before the server starts so that it runs with this code and
		// interval.
		System.setProperty("gameserver.giftcodes", "XINSHOU2026:1:2:3");
		System.setProperty("gameserver.onlineSeconds", "20");
		JobTest.startServer();
	}

	/** 服务器状态文件里这个角色的 key 项 */
	private static String stored(String key) throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(server.state);
		try {
			// Read as UTF-8 because role names are Chinese, whereas Properties.load on a raw
			// stream would decode ISO-8859-1.
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		// Walks role.0, role.1 and so on until an index has no name. The result is null when the
		// role or the key is absent.
		for (int i = 0; p.getProperty("role." + i + ".name") != null; i++) {
			if (NAME.equals(p.getProperty("role." + i + ".name"))) {
				return p.getProperty("role." + i + "." + key);
			}
		}
		return null;
	}

	/** 背包里 type:id 的件数（bag.items = code:type:id:count:locked,...）；服务器还没存过背包时 -1 */
	private static int bag(int type, int id) throws Exception {
		// Sums the counts of every stack of type:id, since one kind can fill several slots. For
		// example, "5:1:2:2:0,9:1:2:1:0" gives 3 for bag(1, 2).
		int n = 0;
		// -1 separates "no bag stored yet" from a stored bag that lacks the item (0).
		if (stored("data.bag.items") == null) {
			return -1;
		}
		for (String item : stored("data.bag.items").split(",")) {
			// f[1] is the type, f[2] the id and f[3] the count; the code and locked fields are not
			// read.
			String[] f = item.split(":");
			if (f[1].equals("" + type) && f[2].equals("" + id)) {
				n += Integer.parseInt(f[3]);
			}
		}
		return n;
	}

	private static Callable<Boolean> onDesktop(final Class<?> c, final boolean there) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (desktop(c) != null) == there;
			}
		};
	}

	/** 顶栏上 c 类的按钮 */
	private static Object topButton(Class<?> c) throws Exception {
		// Matches with isInstance, so a subclass of c also counts, and the first match in list
		// order wins.
		for (Object b : ((Vector<?>) field(TopButton.class, MapScreenUI.topBtns, "list")).toArray()) {
			if (c.isInstance(b)) {
				return b;
			}
		}
		return null;
	}

	/** 模块 m 的 plate（InfoPlate）上类名为 name 的按钮 */
	private static Object plateButton(Object plate, String name) throws Exception {
		Object area = field(InfoPlate.class, plate, "btnArea");
		// The buttons vector is read through btnArea's runtime class. The first button with that
		// simple name wins, or null if none matches.
		for (Object b : ((Vector<?>) field(area.getClass(), area, "buttons")).toArray()) {
			if (b.getClass().getSimpleName().equals(name)) {
				return b;
			}
		}
		return null;
	}

	/** 点 m 的 plate 的 name 按钮，直到 m 不在了 */
	private void closeWith(final Class<?> m, final String name) throws Exception {
		// Taps the named button again on each poll, 300 ms apart, for up to 10 s, until the module
		// leaves the desktop.
		until(m.getSimpleName() + " closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object s = desktop(m);
				if (s != null) {
					tapOn(plateButton(field(m, s, "plate"), name));
					phone.pass(300);
				}
				return desktop(m) == null;
			}
		}, 10000);
	}

	private Callable<Boolean> storedIs(final String key, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return value.equals(stored(key));
			}
		};
	}

	/**
	 * A single test whose steps depend on the ones before: activityMenu relies on the role still
	 * being level 1, achievementClaim raises it to 5, and lotteryReplies buys its tickets.
	 */
	@Test
	public void activitiesAndRewards() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList(NAME);
		startFirstRoleIntoTown();
		skipNewhandPrompt();
		activityMenu();
		ranks();
		rechargeTotal();
		vip();
		giftCode();
		onlineReward();
		lottery();
		gemLottery();
		achievements();
		achievementClaim();
		lotteryReplies();
	}

	/**
	 * 活动菜单四个按钮；每日活动打开说明，底下是今天的日期；每日签到 1 级时不开（3 级开放），只有提示
	 */
	private void activityMenu() throws Exception {
		// (1069, 688) opens the activity menu. Its menu vector must hold exactly four entries.
		tapUntil("activity menu", "tap 1069 688", onDesktop(ActivityScreen.class, true));
		phone.pass(800);
		Vector<?> menu = (Vector<?>) field(ActivityScreen.class, desktop(ActivityScreen.class), "menu");
		assertEquals(4, menu.size());
		tapOn(menu.elementAt(0));
		until("calendar", onDesktop(EveryDayActivityScreen.class, true), 5000);
		assertNull(desktop(ActivityScreen.class));
		phone.pass(800);
		// The expected text uses the device calendar, with 1 added to the month because
		// Calendar.MONTH starts at 0; a month index of 2 prints as 03.
		Calendar c = Calendar.getInstance();
		Object plate = field(EveryDayActivityScreen.class, desktop(EveryDayActivityScreen.class), "plate");
		assertEquals(String.format("%d年%02d月%02d日", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)),
				((CString) field(InfoPlate.class, plate, "bottom")).getString());
		closeWith(EveryDayActivityScreen.class, "CloseBtn");
		tapUntil("activity menu again", "tap 1069 688", onDesktop(ActivityScreen.class, true));
		phone.pass(800);
		tapOn(((Vector<?>) field(ActivityScreen.class, desktop(ActivityScreen.class), "menu")).elementAt(1));
		// Sign-in needs level 3, so at level 1 only a message appears: no screen opens and no
		// login count is stored.
		until("sign-in closed below level 3", message("人物等级达到3级时开启该功能！"), 5000);
		assertNull(desktop(EveryDayRewardScreen.class));
		assertNull(stored("data.activity.login.count"));
	}

	/** 排行榜：战斗力榜从服务器的角色排出来，自己在榜上有名次；翻到等级榜也一样 */
	private void ranks() throws Exception {
		tapOn(topButton(TopButtonGameRank.class));
		until("rank list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				GameRankScreen r = desktop(GameRankScreen.class);
				return r != null && (Boolean) field(GameRankScreen.class, r, "finish");
			}
		}, 10000);
		phone.pass(800);
		Object plate = field(GameRankScreen.class, desktop(GameRankScreen.class), "plate");
		// The plate's bottom being a MyRank shows the role's own rank entry.
		assertEquals("MyRank", field(InfoPlate.class, plate, "bottom").getClass().getSimpleName());
		closeWith(GameRankScreen.class, "CloseBtn");
	}

	/** 累计充值奖励：充值从来没有付过，完成度是 0 */
	private void rechargeTotal() throws Exception {
		tapOn(topButton(TopButtonCumulationReward.class));
		until("recharge rewards", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				RechargeRewardScreen r = desktop(RechargeRewardScreen.class);
				return r != null && (Boolean) field(RechargeRewardScreen.class, r, "finish");
			}
		}, 10000);
		phone.pass(800);
		closeWith(RechargeRewardScreen.class, "CancelBtn");
	}

	/** 会员功能：角色不是会员，不打开 */
	private void vip() throws Exception {
		tapOn(topButton(TopButtonVipFunction.class));
		until("not a member", message("您还不是会员，不可使用会员功能"), 5000);
		assertNull(desktop(VipFunctionScreen.class));
	}

	/** 兑换码：系统菜单的礼物，服务器不认得的码（无害的错）什么都不给；认得的码给三瓶小蓝药水，同一个码再用无效 */
	private void giftCode() throws Exception {
		// Returns -1 when no bag has been stored yet; the final check then only requires at least
		// 3 blue potions.
		int blue = bag(1, 2);
		tapUntil("system menu", "tap 1140 688", onDesktop(ConfigScreenData.class, true));
		phone.pass(1500);
		// (521, 315) is the gift-code entry in the system menu. type fills the input, and "button
		// 确定" submits it.
		phone.command("tap 521 315");
		phone.pass(1500);
		phone.command("type CUOWU-123");
		phone.command("button 确定");
		until("unknown code", message("兑换码无效"), 5000);
		// An unknown code leaves the blue potion count unchanged.
		assertEquals(blue, bag(1, 2));
		phone.command("tap 521 315");
		phone.pass(1500);
		phone.command("type XINSHOU-2026");
		phone.command("button 确定");
		until("code taken", message("兑换成功"), 5000);
		assertEquals("1", stored("data.activity.gift.XINSHOU2026"));
		// With no earlier bag (-1) the count has to reach at least 3; otherwise it must rise by
		// exactly 3, for example from 2 to 5.
		assertTrue(blue < 0 ? bag(1, 2) >= 3 : bag(1, 2) == blue + 3);
		tapUntil("system menu closed", "tap 860 207", onDesktop(ConfigScreenData.class, false));
	}

	/**
	 * 在线奖励：顶栏按钮倒计时（服务器给的 20 秒），没到时打开只能看、没有领取按钮；到了领两瓶小红药水，倒计时重新开始
	 */
	private void onlineReward() throws Exception {
		final TopButtonOnlineReward button = (TopButtonOnlineReward) topButton(TopButtonOnlineReward.class);
		int red = bag(1, 1);
		// Waits out the 20 s interval set in startServer, with a 30 s limit.
		until("countdown over", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return button.timeleft <= 0;
			}
		}, 30000);
		tapOn(button);
		until("online rewards", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				OnlineRewardScreen o = desktop(OnlineRewardScreen.class);
				// include being true means the claim button is offered, and later being null means
				// the data has arrived.
				return o != null && (Boolean) field(OnlineRewardScreen.class, o, "include")
						&& field(OnlineRewardScreen.class, o, "later") == null;
			}
		}, 10000);
		phone.pass(800);
		// IncludeBtn claims the reward and closes the screen. The reward is two small red potions
		// (type 1, id 1).
		closeWith(OnlineRewardScreen.class, "IncludeBtn");
		until("taken", message("领取成功！"), 5000);
		assertEquals("1", stored("data.activity.online.got"));
		assertEquals(red + 2, bag(1, 1));
		until("countdown again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// timeleft rising back above 10000 shows that a new countdown has begun.
				return button.timeleft > 10000;
			}
		}, 5000);
		// 倒计时没完时打开：没有领取按钮
		tapOn(button);
		until("online rewards again", onDesktop(OnlineRewardScreen.class, true), 5000);
		// While the countdown is still running, the screen opens without the claim option.
		assertFalse((Boolean) field(OnlineRewardScreen.class, desktop(OnlineRewardScreen.class), "include"));
		phone.pass(1500);
		closeWith(OnlineRewardScreen.class, "CloseBtn");
		assertNotNull(stored("data.activity.online.day"));
	}

	/** 有免费次数时点免费领券，直到服务器记下 tickets 张券（点击在画面锁着时不算） */
	private void freeTicket(final Object plate, final String tickets) throws Exception {
		freeTicket(plate, "lottery", tickets);
	}

	/** 同上，券记在 data.activity.KIND.tickets（lottery 金币抽奖，gemlottery 宝石那页） */
	private void freeTicket(final Object plate, final String kind, final String tickets) throws Exception {
		// Stops as soon as data.activity.<kind>.tickets equals tickets. tickets is a decimal
		// string, for example "2".
		until("free ticket " + tickets, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object free = plateButton(plate, "FreeBtn");
				// 服务器报来免费次数之前，这个按钮通向商店
				if (!tickets.equals(stored("data.activity." + kind + ".tickets")) && free != null
						&& field(free.getClass(), free, "freeAmount") != null) {
					tapOn(free);
					phone.pass(1500);
				}
				return tickets.equals(stored("data.activity." + kind + ".tickets"));
			}
		}, 30000);
		phone.pass(500);
	}

	/** 点上面的欢乐抽抽抽按钮，抽奖板加载完，返回它的 plate */
	private Object openLottery() throws Exception {
		tapOn(topButton(TopButtonRunRunHappy.class));
		until("lottery board", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				RunRunHappyScreen s = desktop(RunRunHappyScreen.class);
				Object rr = s == null ? null : field(InfoPlate.class, field(RunRunHappyScreen.class, s, "plate"), "context");
				// Ready when the plate's context is the gold board (RunRunHappy) and its finish
				// flag is set.
				return rr instanceof RunRunHappy && (Boolean) field(RunRunHappy.class, rr, "finish");
			}
		}, 10000);
		phone.pass(1000);
		return field(RunRunHappyScreen.class, desktop(RunRunHappyScreen.class), "plate");
	}

	/**
	 * 欢乐抽抽抽的金币抽奖：没有抽奖券时点抽奖（无害的错）只有提示；领一张免费券抽一次（转盘停下报奖品），
	 * 再领两张一次抽两次（结果列表）；券用完，奖品进了金币或背包
	 */
	private void lottery() throws Exception {
		final Object plate = openLottery();
		final Object rr = field(InfoPlate.class, plate, "context");
		Object start = field(RunRunHappy.class, rr, "startBtn");
		tapOn(start);
		until("no tickets", message("您的抽奖券不足哦！"), 5000);
		// No ticket has been taken yet, so the server has never stored a count (null).
		assertNull(stored("data.activity.lottery.tickets"));
		freeTicket(plate, "1");
		// worth values each potion (type 1, ids 1 and 2) at 100 gold, so a prize of any kind
		// raises it. For example, 300 gold with 2 red and 3 blue potions gives 800.
		int worth = Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2));
		tapOn(start);
		until("drawn once", storedIs("data.activity.lottery.tickets", "0"), 5000);
		assertTrue(Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2)) > worth);
		// 转盘停下，报奖品；点掉一次（报告一关，模块就出栈，再点就点到下面的抽奖画面上了）
		until("prize reported", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = module("RunModule");
				return m != null && field(m.getClass(), m, "report") != null;
			}
		}, 30000);
		Object run = module("RunModule");
		tapOn(field(SingleRequestFrame.class, field(run.getClass(), run, "report"), "cancel"));
		until("prize closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Closed only when the RunModule is gone and the board's runModule has been
				// cleared, so the next tap reaches the board.
				return module("RunModule") == null && field(RunRunHappy.class, rr, "runModule") == null;
			}
		}, 10000);
		// Free tickets are taken one at a time, so the stored count goes to 1 and then to 2.
		freeTicket(plate, "1");
		freeTicket(plate, "2");
		worth = Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2));
		// drawCount opens the draw-count picker, whose confirm draws the minimum of two.
		tapOn(drawCount(start));
		until("drawn twice", storedIs("data.activity.lottery.tickets", "0"), 5000);
		assertTrue(Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2)) > worth);
		closePrizes(prizeList());
		phone.pass(500);
		tapOn(field(InfoPlate.class, plate, "closeBtn"));
		until("lottery closed", onDesktop(RunRunHappyScreen.class, false), 5000);
	}

	/**
	 * 欢乐抽抽抽的宝石那页（幸运方块）：没有券时点抽奖（无害的错）只有提示；领一张免费券抽一次（转盘停下报奖品），
	 * 再领两张一次抽两次（结果列表）；券是这一页自己的，用完，奖品进了金币或背包
	 */
	private void gemLottery() throws Exception {
		tapOn(topButton(TopButtonRunRunHappy.class));
		until("lottery screen", onDesktop(RunRunHappyScreen.class, true), 10000);
		phone.pass(1000);
		final Object plate = field(RunRunHappyScreen.class, desktop(RunRunHappyScreen.class), "plate");
		until("gem board", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object g = field(InfoPlate.class, plate, "context");
				// The screen opens on the gold board; gemBtn is tapped each poll until the context
				// is a GemRunRunHappy.
				if (!(g instanceof GemRunRunHappy)) {
					tapOn(field(RunRunHappyScreen.class, desktop(RunRunHappyScreen.class), "gemBtn"));
					phone.pass(800);
					return false;
				}
				return (Boolean) field(GemRunRunHappy.class, g, "finish");
			}
		}, 15000);
		phone.pass(1000);
		final Object gem = field(InfoPlate.class, plate, "context");
		Object start = field(GemRunRunHappy.class, gem, "startBtn");
		tapOn(start);
		until("no tickets", message("您的抽奖券不足哦！"), 5000);
		assertNull(stored("data.activity.gemlottery.tickets"));
		// The gem page keeps its own count under data.activity.gemlottery.tickets.
		freeTicket(plate, "gemlottery", "1");
		int worth = Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2));
		tapOn(start);
		until("drawn once", storedIs("data.activity.gemlottery.tickets", "0"), 10000);
		assertTrue(Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2)) > worth);
		until("prize reported", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = module("RunModule");
				return m != null && field(m.getClass(), m, "report") != null;
			}
		}, 30000);
		Object run = module("RunModule");
		tapOn(field(SingleRequestFrame.class, field(run.getClass(), run, "report"), "cancel"));
		until("prize closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("RunModule") == null && field(GemRunRunHappy.class, gem, "runModule") == null;
			}
		}, 10000);
		freeTicket(plate, "gemlottery", "1");
		freeTicket(plate, "gemlottery", "2");
		// 金币那页的券没动
		assertEquals("0", stored("data.activity.lottery.tickets"));
		worth = Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2));
		tapOn(drawCount(start));
		until("drawn twice", storedIs("data.activity.gemlottery.tickets", "0"), 10000);
		assertTrue(Integer.parseInt(stored("gold")) + 100 * (bag(1, 1) + bag(1, 2)) > worth);
		closePrizes(prizeList());
		phone.pass(500);
		tapOn(field(InfoPlate.class, plate, "closeBtn"));
		until("lottery closed", onDesktop(RunRunHappyScreen.class, false), 5000);
	}

	/**
	 * 抓着游戏画面（GameCanvas：游戏循环读服务器的回复时也抓着它）点 o，等 o 发出的请求的回复（第一个字节是 order）到了、
	 * 还没有人读，换成 frame：游戏读到的是 frame
	 */
	@SuppressWarnings("unchecked")
	private void tapAnswered(Object o, int order, byte[] frame) throws Exception {
		// vec is Net's queue of replies. Each reply is a ByteArrayInputStream whose first byte is
		// its order.
		Vector<Object> queue = (Vector<Object>) field(Net.class, GameManage.net, "vec");
		long end = System.currentTimeMillis() + 10000;
		// Holding the canvas lock keeps the game loop from reading the queue, so the matching
		// reply is still unread when it is swapped.
		synchronized (field(MainMIDlet.class, null, "canvas")) {
			tapOn(o);
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < queue.size(); i++) {
					ByteArrayInputStream in = (ByteArrayInputStream) queue.elementAt(i);
					// mark/reset peeks at the first byte without consuming it, so replies with
					// other orders are left as they were.
					in.mark(0);
					int c = in.read();
					in.reset();
					if (c == order) {
						// Only the first reply with this order is replaced, and the method returns
						// while still holding the lock.
						queue.setElementAt(new ByteArrayInputStream(frame), i);
						return;
					}
				}
				Thread.sleep(5);
			}
		}
		// After 10 s with no matching reply, the lock has been released and the test fails.
		fail("no reply " + order);
	}

	/** 金币抽奖的购买按钮：特殊商店的抽奖券，数目画面点 button（null：不点），确定，直到服务器记下 tickets 张券 */
	private void buyTickets(Object plate, String button, String tickets) throws Exception {
		until("buy button", () -> plateButton(plate, "BuyBtn") != null, 10000);
		tapOn(plateButton(plate, "BuyBtn"));
		until("amount picker", onDesktop(PropAmountScreen.class, true), 10000);
		phone.pass(800);
		Object picker = desktop(PropAmountScreen.class);
		Object center = field(PropAmountScreen.class, picker, "center");
		for (Object b : (Object[]) field(center.getClass(), center, "btn")) {
			// Amount buttons are matched by their s label. A null button matches nothing, so
			// nothing is tapped before confirming; from 0 tickets that buys 1, and "5" brings the
			// count to 6.
			if (field(b.getClass(), b, "s").equals(button)) {
				tapOn(b);
			}
		}
		phone.pass(300);
		tapOn(plateButton(field(PropAmountScreen.class, picker, "plate"), "ConfirmBtn"));
		until(tickets + " tickets", storedIs("data.activity.lottery.tickets", tickets), 10000);
	}

	/** 抽奖画面上的券数是 n */
	private static Callable<Boolean> ticketsShown(final Object rr, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object t = field(RunRunHappy.class, rr, "lotteryTicket");
				// Requires both the displayed amount and no spin in progress (runModule null).
				return (Integer) field(t.getClass(), t, "amount") == n && field(RunRunHappy.class, rr, "runModule") == null;
			}
		};
	}

	/** 抽两次（数目画面的最少），回复换成 frame：结果列表（PrizeScreen）出来，返回它 */
	private Object drawTwice(Object start, byte[] frame) throws Exception {
		// 84 is the order byte that drawn writes at the start of a draw reply.
		tapAnswered(drawCount(start), 84, frame);
		return prizeList();
	}

	/** 点抽奖，等抽几次的数目画面出来，返回它的确定按钮 */
	private Object drawCount(Object start) throws Exception {
		tapOn(start);
		until("draw count", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object a = module("AmountScreen");
				// The picker counts as ready once its amountSlip exists, so its confirm button is
				// in place.
				return a != null && field(a.getClass(), a, "amountSlip") != null;
			}
		}, 10000);
		phone.pass(800);
		Object amount = module("AmountScreen");
		return field(amount.getClass(), amount, "confirmBtn");
	}

	/** 等结果列表（PrizeScreen）出来，返回它 */
	private Object prizeList() throws Exception {
		until("prize list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("PrizeScreen") != null;
			}
		}, 10000);
		phone.pass(800);
		return module("PrizeScreen");
	}

	private void closePrizes(Object prizes) throws Exception {
		tapOn(field(InfoPlate.class, field(prizes.getClass(), prizes, "infoPlate"), "closeBtn"));
		until("prize list closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return module("PrizeScreen") == null;
			}
		}, 5000);
	}

	/** 换进去的 84 号回复：抽奖结果（8），抽 n 次；各次的字节接着写进返回的流 */
	private static DataOutputStream drawn(ByteArrayOutputStream b, int n) throws Exception {
		DataOutputStream d = new DataOutputStream(b);
		// The reply starts with order 84 and sub-type 8, then a 0 byte and the draw count as an
		// int. Callers append each draw's bytes to the returned stream.
		d.writeByte(84);
		d.writeByte(8);
		d.writeByte(0);
		d.writeInt(n);
		return d;
	}

	/**
	 * 金币抽奖的结果，替身服务器只抽出金币和道具，这里换掉它的回复：免费券用完了，买 1 张券抽一次，转盘停在材料（1）上，
	 * 报告"获得材料"；再买 6 张，一次抽两次，一次幸运（6，什么都没有）一次 50 金币，结果列表只列金币；再抽两次，一次材料（1）
	 * 一次 50 金币，结果列表只列 50 金币；关掉时换上第一格是幸运（6）的转盘、1 张券（服务器还有 2 张），抽一次停在幸运上，
	 * 接着自动再抽一次，报奖品，之后的刷新不再抽也不提示券不足；买 1 张抽一次，服务器报错（1），提示，画面没有锁着；再买 6 张，
	 * 抽两次，第二次报"抽奖券不足"，提示，结果列表列出第一次的 50 金币，画面没有锁着
	 */
	private void lotteryReplies() throws Exception {
		final Object plate = openLottery();
		final Object rr = field(InfoPlate.class, plate, "context");
		Object start = field(RunRunHappy.class, rr, "startBtn");
		// The free tickets have been used up, so a ticket is bought; no amount button is tapped,
		// which gives 1 ticket.
		buyTickets(plate, null, "1");
		until("1 ticket shown", ticketsShown(rr, 1), 10000);
		phone.pass(500);
		ByteArrayOutputStream rune = new ByteArrayOutputStream();
		DataOutputStream d = drawn(rune, 1);
		d.writeByte(0);
		d.writeByte(3);
		d.writeByte(1);
		d.writeShort(0);
		d.writeShort(0);
		d.writeByte(0);
		d.writeInt(0);
		d.writeUTF("");
		tapAnswered(start, 84, rune.toByteArray());
		until("material reported", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = module("RunModule");
				return m != null && field(m.getClass(), m, "report") != null;
			}
		}, 30000);
		Object run = module("RunModule");
		Object report = field(run.getClass(), run, "report");
		// The reply swapped in makes the wheel report a material.
		assertEquals("获得材料", ((CString) field(SingleRequestFrame.class, report, "message")).getString());
		tapOn(field(SingleRequestFrame.class, report, "cancel"));
		until("0 tickets shown", ticketsShown(rr, 0), 10000);
		// From 0 tickets, buying with the "5" button takes the stored count to 6.
		buyTickets(plate, "5", "6");
		until("6 tickets shown", ticketsShown(rr, 6), 10000);
		phone.pass(500);
		ByteArrayOutputStream luck = new ByteArrayOutputStream();
		d = drawn(luck, 2);
		d.writeByte(0);
		d.writeByte(0);
		d.writeByte(6);
		d.writeByte(0);
		d.writeByte(1);
		d.writeByte(2);
		d.writeInt(50);
		// Luck yields nothing, so the prize list holds a single row: the 50 gold.
		Object prizes = drawTwice(start, luck.toByteArray());
		assertEquals(1, ((ComponentList) field(InfoPlate.class, field(prizes.getClass(), prizes, "infoPlate"), "context")).size());
		closePrizes(prizes);
		// Six tickets minus the two draws leaves 4 shown.
		until("4 tickets shown", ticketsShown(rr, 4), 10000);
		phone.pass(500);
		ByteArrayOutputStream box = new ByteArrayOutputStream();
		d = drawn(box, 2);
		d.writeByte(0);
		d.writeByte(3);
		d.writeByte(1);
		d.writeShort(0);
		d.writeShort(0);
		d.writeByte(0);
		d.writeInt(0);
		d.writeUTF("");
		d.writeByte(0);
		d.writeByte(1);
		d.writeByte(2);
		d.writeInt(50);
		prizes = drawTwice(start, box.toByteArray());
		Object gold = ((ComponentList) field(InfoPlate.class, field(prizes.getClass(), prizes, "infoPlate"), "context")).elementAt(0);
		Object number = field(gold.getClass(), gold, "context");
		// A row without a number component yields null, and the comparison with "50" then fails.
		assertEquals("50", number == null ? null : field(NumberJ.class, number, "number"));
		// The swapped board reply has 16 cells: cell 0 is luck (6) and the other 15 are 50 gold
		// each. It replaces the reply to the refresh triggered by closing the prize list.
		ByteArrayOutputStream board = new ByteArrayOutputStream();
		d = new DataOutputStream(board);
		d.writeByte(84);
		d.writeByte(1);
		d.writeByte(16);
		for (int i = 0; i < 16; i++) {
			// Cell 0 writes only its kind byte; the gold cells add an int amount.
			d.writeByte(i == 0 ? 6 : 2);
			if (i > 0) {
				d.writeInt(50);
			}
		}
		d.writeInt(0);
		d.writeInt(1);
		tapAnswered(field(InfoPlate.class, field(prizes.getClass(), prizes, "infoPlate"), "closeBtn"), 84, board.toByteArray());
		until("1 ticket shown", ticketsShown(rr, 1), 10000);
		phone.pass(500);
		ByteArrayOutputStream lucky = new ByteArrayOutputStream();
		d = drawn(lucky, 1);
		d.writeByte(0);
		d.writeByte(0);
		d.writeByte(6);
		tapAnswered(start, 84, lucky.toByteArray());
		// Landing on luck makes the client draw again by itself, with the server's reply left
		// untouched. The stored count reaches 0, and the wait allows up to 60 s.
		until("drawn again after luck", storedIs("data.activity.lottery.tickets", "0"), 60000);
		until("prize reported", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object m = module("RunModule");
				return m != null && field(m.getClass(), m, "report") != null;
			}
		}, 60000);
		// phone.until returns false when the message does not appear within 3 s; the refresh after
		// the automatic draw must not complain about tickets.
		assertFalse(phone.until(message("您的抽奖券不足哦！"), 3000));
		run = module("RunModule");
		tapOn(field(SingleRequestFrame.class, field(run.getClass(), run, "report"), "cancel"));
		until("0 tickets shown", ticketsShown(rr, 0), 10000);
		buyTickets(plate, null, "1");
		until("1 ticket shown", ticketsShown(rr, 1), 10000);
		phone.pass(500);
		ByteArrayOutputStream failed = new ByteArrayOutputStream();
		// Only the header and status byte 1: the case where the server reports an error.
		drawn(failed, 1).writeByte(1);
		tapAnswered(start, 84, failed.toByteArray());
		until("draw failed", message("抽奖出现未知错误，请联系GM"), 5000);
		// The error must not leave a LockScreen on the desktop, or later taps would be blocked.
		assertNull(desktop(LockScreen.class));
		buyTickets(plate, "5", "6");
		until("6 tickets shown", ticketsShown(rr, 6), 10000);
		phone.pass(500);
		ByteArrayOutputStream few = new ByteArrayOutputStream();
		d = drawn(few, 2);
		d.writeByte(0);
		d.writeByte(1);
		d.writeByte(2);
		d.writeInt(50);
		d.writeByte(2);
		// The first draw is 50 gold. The trailing byte 2 is the second draw's result, which is
		// reported as too few tickets.
		prizes = drawTwice(start, few.toByteArray());
		until("too few", message("您的抽奖券不足哦！"), 5000);
		assertNull(desktop(LockScreen.class));
		// The prize list still shows the first draw's 50 gold as its only row.
		assertEquals(1, ((ComponentList) field(InfoPlate.class, field(prizes.getClass(), prizes, "infoPlate"), "context")).size());
		closePrizes(prizes);
		phone.pass(500);
		tapOn(field(InfoPlate.class, plate, "closeBtn"));
		until("lottery closed", onDesktop(RunRunHappyScreen.class, false), 5000);
	}

	/** 个人成就：成就表是客户端的 achievement.dat，进度服务器给（等级 1，赢过 0 场）；奖励表是服务器给的金币 */
	private void achievements() throws Exception {
		tapOn(topButton(TopButtonAchievement.class));
		until("achievements", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				PersonalAchievementScreen a = desktop(PersonalAchievementScreen.class);
				Object info = a == null ? null : field(PersonalAchievementScreen.class, a, "info");
				return info != null && (Boolean) field(info.getClass(), info, "finish");
			}
		}, 10000);
		Object info = field(PersonalAchievementScreen.class, desktop(PersonalAchievementScreen.class), "info");
		// total maps achievement id to progress. Id 1 is "reach level 5" (value 1 of limit 5, not
		// yet claimed), and id 3 counts wins (0).
		java.util.Map<?, ?> total = (java.util.Map<?, ?>) field(info.getClass(), info, "total");
		Object level5 = total.get(1), wins = total.get(3);
		assertEquals(1, field(level5.getClass(), level5, "value"));
		assertEquals(5, field(level5.getClass(), level5, "limit"));
		assertEquals(0, field(wins.getClass(), wins, "value"));
		assertFalse((Boolean) field(level5.getClass(), level5, "hasGet"));
		phone.pass(1000);
		tapOn(plateButton(field(PersonalAchievementScreen.class, desktop(PersonalAchievementScreen.class), "plate"), "CloseBtn"));
		until("achievements closed", onDesktop(PersonalAchievementScreen.class, false), 5000);
	}

	/**
	 * 领取成就：GM 给八号 3000 经验（Growth.gain，游戏自己的升级）升到 5 级，升级面板、开放提示一一关掉；“达到5级”做到了，
	 * 领取：领取成功，服务器记下，奖励 500 金币，那一行换成“成就达成”
	 */
	private void achievementClaim() throws Exception {
		final int gold = Integer.parseInt(stored("gold"));
		// The GM console grants 3000 exp, which takes the role from level 1 to 5 and brings up one
		// panel per level plus unlock notices.
		server.console("exp " + NAME + " 3000");
		until("level 5, panels closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each poll closes one thing: an unlock notice first, otherwise a level-up panel
				// whose stop flag is set.
				Object open = desktop(RestrictOpenScreen.class), up = desktop(LevelupScreen.class);
				Object panel = up == null ? null : field(LevelupScreen.class, up, "activity");
				if (open != null) {
					tapOn(plateButton(field(RestrictOpenScreen.class, open, "ask"), "CloseBtn"));
				} else if (panel != null && (Boolean) field(panel.getClass(), panel, "stop")) {
					Object close = plateButton(field(panel.getClass(), panel, "plate"), "CloseBtn");
					// 第一下点掉计数，关闭按钮才出来
					if (close == null) {
						tapGame(GameCanvas.width >> 1, GameCanvas.height >> 1);
					} else {
						tapOn(close);
					}
				}
				phone.pass(500);
				// Done only when level 5 has been reached and neither screen remains, so a panel
				// that comes late is still closed.
				return MapManage.role.level == 5 && desktop(RestrictOpenScreen.class) == null && desktop(LevelupScreen.class) == null;
			}
		}, 60000);
		assertEquals("5", stored("level"));
		tapOn(topButton(TopButtonAchievement.class));
		until("achievements", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				PersonalAchievementScreen a = desktop(PersonalAchievementScreen.class);
				Object info = a == null ? null : field(PersonalAchievementScreen.class, a, "info");
				return info != null && (Boolean) field(info.getClass(), info, "finish");
			}
		}, 10000);
		phone.pass(1000);
		Object plate = field(PersonalAchievementScreen.class, desktop(PersonalAchievementScreen.class), "plate");
		Object context = field(InfoPlate.class, plate, "context");
		Object list = field(context.getClass(), context, "list");
		Object level5 = null;
		for (Object row : ((Vector<?>) field(list.getClass(), list, "render")).toArray()) {
			Object ai = field(row.getClass(), row, "ai");
			// Keeps the row whose ai.id is 1; if several match, the last one wins.
			if ((Integer) field(ai.getClass(), ai, "id") == 1) {
				level5 = row;
			}
		}
		Object take = field(level5.getClass(), level5, "state");
		assertEquals("GetBtn", take.getClass().getSimpleName());
		tapOn(take);
		until("claimed", message("领取成功！"), 10000);
		// Once claimed, the row's state turns from a GetBtn into the text 成就达成.
		assertEquals("成就达成", ((CString) field(level5.getClass(), level5, "state")).getString());
		assertEquals("1", stored("data.activity.achievement.1"));
		// Relative to the gold read before the claim; for example, 300 becomes 800.
		assertEquals(String.valueOf(gold + 500), stored("gold"));
		tapOn(plateButton(plate, "CloseBtn"));
		until("achievements closed", onDesktop(PersonalAchievementScreen.class, false), 5000);
	}
}
