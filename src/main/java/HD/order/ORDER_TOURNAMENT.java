/*
 * Handles the tournament arena protocol on the client. The static send methods write a fixed first
 * byte -34 plus a subcommand byte, and readData, registered under key "222", dispatches each
 * server reply by its first byte. Replies update static fields (ranking stats, battle counts,
 * purchase limits, queue flags) that callers read through the static getters. The countdown flow
 * carries state: ENTER_CD shows a ConfirmScreen, confirming swaps it for a WaitScreen and sends
 * the confirm, and EXIT_CD removes whatever confirmScreen holds, clears the queue state and may
 * show a timeout or opponent-left notice.
 */
package HD.order;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 表现层 - 斗神场
 * 
 */
public class ORDER_TOURNAMENT implements NetReply {
	/**
	 * Callback run after an UPDATE_BUY_LIMIT reply has stored the new limit and price; it is set
	 * by setAskBattleTimesEvent and dropped by clear().
	 */
	private static EventConnect buyBattleCountEvent;
	/** 可购买上限次数 */
	private static int buyBattleTimesLimit;
	/** 购买一次需要消耗的钻石 */
	private static int battleTimesPrice;
	/** 继续参赛 */
	private final byte ENJOY = 0;
	/** 查询是否参赛/是否可以参赛 */
	private final byte CHECK = 1;
	/**
	 * 进入倒计时 &lt;br&gt;
	 * long 倒计时时间
	 */
	private final byte ENTER_CD = 2;
	/**
	 * 退出倒计时 &lt;br&gt;
	 * byte 状态 ： 0＝正常 , 1＝存在异常<br>
	 * String 角色ID 根据状态而定，在异常状态下，ID为取消的玩家
	 */
	private final byte EXIT_CD = 3;
	/**
	 * 请求取消参赛
	 */
	private final byte CLEAR_ENJOY = 4;
	/** 购买次数 */
	private final byte BUY = 5;
	/** 换刀－设置购买次数的上限，以及单次购买所消耗的钻石 */
	private final byte UPDATE_BUY_LIMIT = 6;

	/**
	 * Countdown screen currently shown: a ConfirmScreen after ENTER_CD, a WaitScreen after
	 * confirming, null after EXIT_CD. Unlike the other state it is an instance field.
	 */
	private engineModule.Module confirmScreen;

	public static void setAskBattleTimesEvent(EventConnect askBattleTimesEvent) {
		buyBattleCountEvent = askBattleTimesEvent;
	}

	// --------------------------------------------------------------------------

	private static int rank;
	private static int point;
	private static int pointInDay;
	private static int pointInDayLimit;
	private static long enjoyTime;
	private static int winSum;
	private static int loseSum;
	private static byte freeBattleCount;
	private static int extraBattleCount;
	/** 是否处于参赛列表中 */
	private static boolean inList;
	/** 本地参加的开始时间 */
	private static long localEnjoyStartTime;

	/**
	 * Clears only the queue state; stats and counts from CHECK, the purchase limits and the
	 * callback keep their values.
	 */
	public static void reset() {
		enjoyTime = 0;
		localEnjoyStartTime = 0;
		inList = false;
	}

	/**
	 * Drops only the callback, so a later UPDATE_BUY_LIMIT reply still stores its values but calls
	 * nothing.
	 */
	public static void clear() {
		buyBattleCountEvent = null;
	}

	@Override
	public String getKey() {
		// As arithmetic, 222 is the unsigned reading of the byte -34 (222 - 256 = -34) that the
		// send methods write first.
		return String.valueOf(222);
	}

	@Override
	public void readData(ByteArrayInputStream bais) {
		try {
			// Each case reads its own fields in a fixed order, so the reads must match the reply
			// layout exactly; an unknown type reads nothing further.
			GameDataInputStream in = new GameDataInputStream(bais);
			byte flag;
			switch (flag = in.readByte()) {
			case ENJOY: {
				// 操作结果
				byte result = in.readByte();
				switch (result) {
				case 0:
					// Success records the local time of joining the queue. Codes 1 to 6 only show
					// a message and leave state unchanged, and any other code does nothing.
					localEnjoyStartTime = System.currentTimeMillis();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("参加失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("您已经在角斗场队列之中");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("参加角斗场次数耗尽");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("您的等级不足，无法参加角斗场比赛");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("不可组队参加角斗场比赛");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("角斗场暂未开启，开启时间请查阅活动说明");
					break;
				}
				break;
			}
			case CHECK: {
				// 是否可以参加结果
				if (in.readByte() == 0) {
					// The nine fields are read only when the leading byte was 0; a nonzero status
					// leaves the earlier values for the getters.
					rank = in.readInt();
					point = in.readInt();
					pointInDay = in.readInt();
					pointInDayLimit = in.readInt();
					enjoyTime = in.readLong();
					winSum = in.readInt();
					loseSum = in.readInt();
					freeBattleCount = in.readByte();
					extraBattleCount = in.readInt();
				}
				break;
			}
			case ENTER_CD: {
				// ConfirmScreen.time() treats this as milliseconds. If confirmScreen is already
				// set, that screen is loaded again as is and this time is not applied to it.
				long time = in.readLong();
				if (confirmScreen == null)
					confirmScreen = new ConfirmScreen(time);
				GameManage.loadModule(confirmScreen);
			}
				break;
			case EXIT_CD: {
				// Both fields are read even for status 0 so the stream stays in step. The held
				// screen, confirm or wait, is removed and the queue state is reset the same way
				// reset() does it.
				byte result = in.readByte();
				String roleID = in.readUTF();
				GameManage.remove(confirmScreen);
				confirmScreen = null;
				enjoyTime = 0;
				localEnjoyStartTime = 0;
				inList = false;
				switch (result) {
				case 0:
					// 正常退出CD
					GameManage.loadModule(new TimeOutScreen());
					break;
				// The opponent-left notice appears only when the reported role ID differs from the
				// local role's key; if the local player cancelled, nothing is shown.
				case 1:
					// 对方已退出
					if (!roleID.equals(MapManage.role.getKey()))
						GameManage.loadModule(new ExitConfirmScreen());
					break;
				}
			}
				break;
			case CLEAR_ENJOY:
				// 是否处于参赛列表中
				inList = in.readByte() == 1;
				break;
			case BUY:
				// 购买次数结果
				byte result = in.readByte();
				// Code 1 opens the gem-shortage screen instead of a message. The battle counts are
				// not touched here; they change only through a CHECK reply.
				switch (result) {
				case 0:
					MessageBox.getInstance().sendMessage("购买成功");
					break;
				case 1:
					// 钻石不足
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				case 2:
					// 数量错误
					MessageBox.getInstance().sendMessage("购买数量错误");
					break;
				}
				break;
			case UPDATE_BUY_LIMIT:
				// 换刀-设置购买次数的上限
				if (in.readByte() == 0) {
					// Limit and price each arrive as a single byte. The callback fires only on
					// status 0, and only after both values are stored.
					buyBattleTimesLimit = in.readByte();
					battleTimesPrice = in.readByte();
					// 回调
					if (buyBattleCountEvent != null)
						buyBattleCountEvent.action();
				}
				break;
			}
			// Any exception from reading goes to the catch, which prints it; close is then
			// skipped.
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得本地参与的开始时间
	 */
	public static long getLocalEnjoyStartTime() {
		return localEnjoyStartTime;
	}

	/**
	 * 获取当前排名（仅限可查询时）
	 */
	public static int getRank() {
		return rank;
	}

	/**
	 * 获取当前分数（仅限可查询时）
	 */
	public static int getPoint() {
		return point;
	}

	/**
	 * 获取当日获取分数（仅限可查询时）
	 */
	public static int getPointInDay() {
		return pointInDay;
	}

	/**
	 * 获取当日获取分数上限（仅限可查询时）
	 */
	public static int getPointInDayLimit() {
		return pointInDayLimit;
	}

	/**
	 * 获取参与时间
	 */
	public static long getEnjoyTime() {
		return enjoyTime;
	}

	/**
	 * 获取胜利场次
	 */
	public static int getWinSum() {
		return winSum;
	}

	/**
	 * 获取输的场次
	 */
	public static int getLoseSum() {
		return loseSum;
	}

	/**
	 * 获取剩余次数
	 */
	public static int getBattleCount() {
		// A byte plus an int widens to int: 3 free and 2 extra gives 5.
		return freeBattleCount + extraBattleCount;
	}

	/**
	 * 获取免费对战次数
	 */
	public static byte getFreeBattleCount() {
		return freeBattleCount;
	}

	/**
	 * 获取钻石购买对战次数
	 */
	public static int getExtraBattleCount() {
		return extraBattleCount;
	}

	/**
	 * 是否已经处于参赛列表之中
	 */
	public static boolean inList() {
		return inList;
	}

	/**
	 * 获取购买次数上限
	 */
	public static int getBuyBattleTimesLimit() {
		return buyBattleTimesLimit;
	}

	/**
	 * 获取购买单次所需要的钻石
	 */
	public static int getBattleTimesPrice() {
		return battleTimesPrice;
	}

	/**
	 * 继续参赛
	 */
	public static void sendEnjoy() {
		try {
			// Each send writes -34 and then a subcommand byte from 0 to 3. An IOException is
			// printed and swallowed, so callers get no failure signal.
			GameManage.net.sendData((byte) -34, (byte) 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询是否可以参与/已经参与状态
	 */
	public static void sendCheck() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 响应倒计时-确认
	 */
	public static void sendEnjoyConfirm() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 响应倒计时-取消
	 */
	public static void sendEnjoyCancel() {
		try {
			GameManage.net.sendData((byte) -34, (byte) 3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// -------------------------------------------------------------------------

	private class ConfirmScreen extends RequestScreen {
		/**
		 * Countdown length as received, compared against the milliseconds elapsed since count.
		 */
		private long time;
		/**
		 * Local creation time, the starting point of the countdown.
		 */
		private long count;

		public ConfirmScreen(long time) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);

			this.time = time;
			this.count = System.currentTimeMillis();
		}

		public void paint(Graphics g) {
			super.paint(g);
			// Switches to Config.FONT_18 for the label and restores GameCanvas.font afterwards, so
			// later painting uses the default font.
			g.setFont(Config.FONT_18);
			g.setColor(0xffffff);
			g.drawString("(剩余准备时间：" + time() + "秒)", getAskObject().getRight() - 16,
					getAskObject().getOrigin() - (Config.FONT_18.getHeight() >> 1) + 4, Graphics.RIGHT | Graphics.TOP);
			g.setFont(GameCanvas.font);
		}

		private int time() {
			// Remaining whole seconds, rounded down and clamped at 0. Example: time 10000 with
			// 3500 ms elapsed gives 6500 / 1000 = 6; once elapsed passes time it shows 0, never a
			// negative.
			return Math.max(0, (int) ((time - (System.currentTimeMillis() - count)) / 1000));
		}

		@Override
		protected void confirm() {
			// Order matters: remove this dialog, put the WaitScreen in confirmScreen so a later
			// EXIT_CD removes it, then notify the server.
			GameManage.remove(this);
			confirmScreen = null;
			confirmScreen = new WaitScreen();
			GameManage.loadModule(confirmScreen);
			ORDER_TOURNAMENT.sendEnjoyConfirm();
		}

		@Override
		protected void cancel() {
			// Only removes the dialog and notifies the server; confirmScreen is reset later by
			// EXIT_CD.
			GameManage.remove(this);
			ORDER_TOURNAMENT.sendEnjoyCancel();
		}

		@Override
		protected String getContext() {
			return "是否进入比赛？";
		}
	}

	private class WaitScreen extends engineModule.Module {
		private Background background = new Background(128);
		/**
		 * Strip half the background's height, centred over it, behind the waiting text.
		 */
		private RgbObject bg = new RgbObject(background.getWidth(), background.getHeight() >> 1, 0xe5000000);
		private WordJumpEffect context = new WordJumpEffect(Config.FONT_22, "等待其他玩家，请稍后...", 0xFFFFFF);

		public WaitScreen() {
			// The text effect is started once here; paint only positions and draws it.
			context.start();
		}

		public void paint(Graphics g) {
			// Positions are recomputed on every paint from the canvas centre, with each element
			// centred on the one before it.
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			background.paint(g);
			bg.position(background.getMiddleX(), background.getMiddleY(), 3);
			bg.paint(g);
			context.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			context.paint(g);
		}
	}

	private class TimeOutScreen extends engineModule.Module {
		private SingleRequestFrame frame = new SingleRequestFrame("等待超时，请重新参赛", (GameCanvas.width >> 1), (GameCanvas.height >> 1), Graphics.HCENTER | Graphics.VCENTER) {
			@Override
			public void action() {
				// Closing plays a sound and removes the whole screen, not just the frame.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(TimeOutScreen.this);
			}
		};
		public TimeOutScreen() {
		}

		public void paint(Graphics g) {
			frame.paint(g);
		}

		/**
		 * 点击事件
		 */
		public void pointerPressed(int x, int y) {
			// Presses outside the frame are ignored, while releases go to the frame wherever they
			// land.
			if (frame.collideWish(x, y)) {
				frame.pointerPressed(x, y);
			}
		}

		/**
		 * 松开事件
		 */
		public void pointerReleased(int x, int y) {
			frame.pointerReleased(x, y);
		}
	}

	private class ExitConfirmScreen extends engineModule.Module {
		private Defined defined = new Defined((GameCanvas.width >> 1), (GameCanvas.height >> 1), Graphics.HCENTER
				| Graphics.VCENTER);

		public ExitConfirmScreen() {
		}

		public void paint(Graphics g) {
			defined.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Same press and release routing as TimeOutScreen.
			if (defined.collideWish(x, y)) {
				defined.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			defined.pointerReleased(x, y);
		}

		// ---------------------------------------------------------------------------

		private class Defined extends SingleRequestFrame {
			public Defined(int x, int y, int anchor) {
				super("对方取消了本次比赛，请重新参赛", x, y, anchor);
			}

			@Override
			public void action() {
				// Confirming removes the enclosing ExitConfirmScreen without sending anything to
				// the server.
				GameManage.remove(ExitConfirmScreen.this);
			}
		}
	}
}
