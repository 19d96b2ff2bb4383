/*
 * Full-screen canvas at the centre of the engine: it turns device key codes into bit flags and
 * scales pointer coordinates. It forwards these, together with paint and per-frame run calls, to
 * the current CanvasConnect and to an optional sub screen drawn on top. Drive calls run once per
 * frame; run polls registered Net objects, replays repeating keys or a repeating touch point,
 * advances both screens and then requests a repaint on a separate thread. After every show, hide
 * or display switch, input stays locked until the next paint completes, so stale presses never
 * reach a screen.
 */
package engineModule;

import torleNia.FlipConnect;
import torleNia.SpriteTurn;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import torveRo.Net;

public final class GameCanvas extends Canvas implements Runnable,
		CommandListener {

	/**
	 * When true, setCommand also attaches the soft-key commands to the canvas and registers it as
	 * their listener; otherwise the commands are only created.
	 */
	public static boolean addCommand;

	// 触屏的宽高比映射数据
	public static short xMultiple = 1000;

	// 触屏的宽高比映射数据
	public static short yMultiple = 1000;

	public static short width, height;

	/**
	 * Target frame length in milliseconds used by Drive; MainMIDlet.readData fills it from a
	 * signed byte.
	 */
	public static short frameDelay;

	/**
	 * Minimum milliseconds between repeated deliveries of keyRepeatCode or pointRepeatCode in run.
	 */
	public static short keyRepeatDelay;

	private static Display display;

	private static MainMIDlet midlet;

	private static CanvasConnect connect;

	private static CanvasConnect subConnect;

	/**
	 * Each game key is a single bit so several held keys can be OR-ed together; NUM1 to NUM9 take
	 * bits 0 to 8 and NUM0 takes bit 9.
	 */
	public static final int KEY_NUM0 = 1 << 9;

	public static final int KEY_NUM1 = 1;

	public static final int KEY_NUM2 = 1 << 1;

	public static final int KEY_NUM3 = 1 << 2;

	public static final int KEY_NUM4 = 1 << 3;

	public static final int KEY_NUM5 = 1 << 4;

	public static final int KEY_NUM6 = 1 << 5;

	public static final int KEY_NUM7 = 1 << 6;

	public static final int KEY_NUM8 = 1 << 7;

	public static final int KEY_NUM9 = 1 << 8;

	public static final int KEY_SOFTLEFTKEY = 1 << 12;

	public static final int KEY_SOFTRIGHTKEY = 1 << 13;

	public static final int KEY_STAR = 1 << 10;

	public static final int KEY_POUND = 1 << 11;

	public static final int KEY_UP = 1 << 16;

	public static final int KEY_DOWN = 1 << 17;

	public static final int KEY_LEFT = 1 << 18;

	public static final int KEY_RIGHT = 1 << 19;

	public static final int KEY_MIDDLE = 1 << 15;

	/**
	 * Returned by getGameCode for any key it cannot map.
	 */
	public static final int CANCEL = 1 << 14;

	/**
	 * Bit mask of all keys currently held, built up by keyPressed and cleared bit by bit by
	 * keyReleased.
	 */
	private static int keyCode; // 按键码

	// 当需要使用组合键时，用这个标记来判断
	public static boolean keyCombined;

	// 控制是否震动，程序可根据情况设置
	public static boolean opVibrate;

	// 为true时忽略showNotify和hideNotify
	private static boolean advanceSwitch;

	// 用来处理游戏中的特殊按键(主要针对部分特定机型)
	private static Vector specialTable;

	/**
	 * Input gate: freeKey sets it and paint clears it, so every key and pointer handler drops
	 * events until a frame has been drawn.
	 */
	public static boolean keyLocked = true;

	public static boolean keyAction = true;

	/**
	 * Game key bits that run re-sends to the screen; keyReleased removes the released bits.
	 */
	private static int keyRepeatCode;

	private long keyRepeatTime;

	/**
	 * Two-element x, y point that run presses again while it is set; cleared on pointer release
	 * and by freeKey.
	 */
	private static int[] pointRepeatCode;

	public static FlipConnect flipConnect;// 一个控制转屏的接口

	private static Vector netVector;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/**
	 * Width of one CJK ideograph in the shared font, cast to a byte.
	 */
	public static byte fontWidth = (byte) font.charWidth('\u4e00');

	public static byte fontHeight = (byte) font.getHeight();

	private Command softKeyLeftCom;

	private Command softKeyRightCom;

	/**
	 * Raw device codes of the soft keys, set by MainMIDlet.readData; getGameCode maps them to
	 * KEY_SOFTLEFTKEY and KEY_SOFTRIGHTKEY.
	 */
	static byte softLeftCode, softRightCode;

	// log输出开关
	public static boolean logOut = true;

	/**
	 * Single loop thread, created lazily by showNotify and discarded by closeApp.
	 */
	private static Drive me;

	/**
	 * Makes the canvas current at once, but the loop starts only when the system later calls
	 * showNotify.
	 */
	public GameCanvas(MainMIDlet midlet, CanvasConnect connect) {
		GameCanvas.connect = connect;
		GameCanvas.midlet = midlet;
		display = Display.getDisplay(midlet);
		this.setFullScreenMode(true);
		flipConnect = new SpriteTurn();
		netVector = new Vector();

		specialTable = new Vector();
		display.setCurrent(this);
	}

	/**
	 * Synchronized with paint and the input handlers, so frame logic never overlaps drawing or
	 * event dispatch. The repeat branch fires only when input is unlocked and keyRepeatDelay has
	 * passed since the last press or repeat; e.g. with delay 40 and a press at time t, the first
	 * repeat comes at the first run after t+40.
	 */
	public final synchronized void run() {
		Enumeration secs = netVector.elements();
		while (secs.hasMoreElements()) {
			((Net) secs.nextElement()).readData();
		}
		if (!keyLocked
				&& ((keyRepeatTime + keyRepeatDelay) < System
						.currentTimeMillis())) {
			if (keyRepeatCode != 0) {
				connect.keyPressed(keyRepeatCode);
			}
			if (pointRepeatCode != null) {
				pointerPressed(pointRepeatCode[0], pointRepeatCode[1]);
			}
			keyRepeatTime = System.currentTimeMillis();
		}
		connect.run();
		if (subConnect != null)
			subConnect.run();
		// The repaint is requested from a new short-lived thread; the thread counter tracks how
		// many of these are still pending.
		thread++;
		// 在单独的线程中重绘
		new Thread() {
			public void run() {
				repaint();
				thread--;
			}
		}.start();
	}

	// 用来调试看看线程是否太多
	public static int thread = 0;

	/**
	 * Draws the main screen first and the sub screen over it, and only then unlocks input.
	 */
	public final synchronized void paint(Graphics g) {
		g.setFont(font);// 采用系统统一的字体
		connect.paint(g);
		if (subConnect != null)
			subConnect.paint(g);
		keyLocked = false;
	}

	public final synchronized void keyPressed(int keyCode) {
		if (keyLocked) {
			return;
		}
		int gameCode = getGameCode(keyCode);

		// With keyCombined the screen receives every held key, e.g. holding UP and then pressing
		// FIRE delivers KEY_UP | KEY_MIDDLE; otherwise it receives only the new key's bit.
		GameCanvas.keyCode |= gameCode;
		if (keyCombined) {
			connect.keyPressed(GameCanvas.keyCode);
		} else {
			connect.keyPressed(gameCode);
		}
		// Restarts the repeat timer so the first repeat comes keyRepeatDelay after this press.
		keyRepeatTime = System.currentTimeMillis();
	}

	public final synchronized void keyReleased(int keyCode) {
		if (keyLocked) {
			return;
		}
		int gameCode = getGameCode(keyCode);
		GameCanvas.keyCode &= ~gameCode;
		if ((keyRepeatCode & gameCode) != 0) {
			keyRepeatCode &= ~gameCode;
		}
		connect.keyReleased(gameCode);
	}

	public final synchronized void pointerPressed(int x, int y) {
		if (keyLocked) {
			return;
		}
		// Coordinates are multiplied by 1000 and divided by the multiple, e.g. with xMultiple 500
		// a touch at x 100 reaches the screen as 200; the default 1000 leaves them unchanged.
		connect.pointerPressed(x * 1000 / xMultiple, y * 1000 / yMultiple);
		keyRepeatTime = System.currentTimeMillis();
	}

	public final synchronized void pointerReleased(int x, int y) {
		if (keyLocked) {
			return;
		}
		connect.pointerReleased(x * 1000 / xMultiple, y * 1000 / yMultiple);
		// Releasing the pointer stops touch repetition.
		pointRepeatCode = null;
	}

	public final synchronized void pointerDragged(int x, int y) {
		if (keyLocked) {
			return;
		}
		connect.pointerDragged(x * 1000 / xMultiple, y * 1000 / yMultiple);
	}

	public final synchronized void pointerPressed(int num, int x, int y) {
		if (keyLocked) {
			return;
		}
		connect
				.pointerPressed(num, x * 1000 / xMultiple, y * 1000 / yMultiple);
		keyRepeatTime = System.currentTimeMillis();
	}

	public final synchronized void pointerReleased(int num, int x, int y) {
		if (keyLocked) {
			return;
		}
		connect.pointerReleased(num, x * 1000 / xMultiple, y * 1000 / yMultiple);
		pointRepeatCode = null;
	}

	public final synchronized void pointerDragged(int num, int x, int y) {
		if (keyLocked) {
			return;
		}
		connect.pointerDragged(num, x * 1000 / xMultiple, y * 1000 / yMultiple);
	}

	/**
	 * Ignored while setAdvance has another Displayable shown. Otherwise it starts the loop thread
	 * only once and locks input until the next paint.
	 */
	public final void showNotify() {

		if (advanceSwitch) {
			return;
		}
		if (me == null) {
			me = new Drive(display, this);
			me.start();
		}

		freeKey();
		if (connect != null) {
			connect.showNotify();
		}

	}

	public final void hideNotify() {
		if (advanceSwitch) {
			return;
		}
		freeKey();
		if (connect != null) {
			connect.hideNotify();
		}
	}

	public static final void vibrate(int time) {
		if (opVibrate) {
			display.vibrate(time);
		}
	}

	/**
	 * 覆盖底层的界面，传入null时恢复画布
	 * 
	 * @param disp
	 */
	public static final void setDisplayable(Displayable disp) {
		// Input is locked in both directions so keys held during the switch are not replayed.
		if (disp == null) {
			display.setCurrent(MainMIDlet.canvas);
			freeKey();
		} else {
			freeKey();
			display.setCurrent(disp);
		}
	}

	/*
	 * 切换为新的界面，期间忽略显示和隐藏通知；传入null时恢复画布
	 */
	public static final void setAdvance(Displayable disp) {
		// advanceSwitch is raised before the other Displayable is shown and lowered only after the
		// canvas is current again, so showNotify and hideNotify in between do nothing.
		if (disp == null) {
			display.setCurrent(MainMIDlet.canvas);
			freeKey();
			advanceSwitch = false;
		} else {
			advanceSwitch = true;
			freeKey();
			display.setCurrent(disp);
		}
	}

	/**
	 * 设置显示界面接口
	 * 
	 * @param cvsConn
	 */
	public static final void setCurrent(CanvasConnect cvsConn) {
		// Takes effect from the next run and paint; the new screen gets no showNotify call here.
		connect = cvsConn;
	}

	/**
	 * 设置子显示界面接口
	 * 
	 * @param cvsConn
	 */
	public static final void setSubCurrent(CanvasConnect cvsConn) {
		subConnect = cvsConn;
	}

	/**
	 * 设置需要重复触发的按键
	 * 
	 * @param code
	 *            单个键盘的值(使用组合键时改为取当前按下的所有键)
	 */
	public static final void keyPressedRepeat(int code) {
		// With keyCombined the argument is ignored and all currently held keys are added to the
		// repeat set.
		if (keyCombined) {// 多键判断
			keyRepeatCode |= keyCode;
		} else {
			keyRepeatCode = code;
		}
	}

	/**
	 * run presses this point again each repeat interval through pointerPressed, which applies the
	 * coordinate scaling.
	 */
	public static final void keyPressedRepeat(int x, int y) {
		pointRepeatCode = new int[2];
		pointRepeatCode[0] = x;
		pointRepeatCode[1] = y;
	}

	/**
	 * 使键盘处于释放状态
	 */
	private static final void freeKey() {
		// Locking here means the next input is accepted only after paint runs.
		keyLocked = true;
		pointRepeatCode = null;
		keyRepeatCode = 0;
		keyCode = 0;
	}

	/**
	 * Replaces any earlier command for the same soft key; codes other than the two soft keys
	 * create nothing.
	 */
	public final void setCommand(String title, int code) {
		if (code == KEY_SOFTLEFTKEY) {
			if (softKeyLeftCom != null)
				removeCommand(softKeyLeftCom);
			softKeyLeftCom = null;
			softKeyLeftCom = new Command(title, Command.OK, 2);
		} else if (code == KEY_SOFTRIGHTKEY) {
			if (softKeyRightCom != null)
				removeCommand(softKeyRightCom);
			softKeyRightCom = null;
			softKeyRightCom = new Command(title, Command.BACK, 1);
		}
		if (addCommand) {
			if (code == KEY_SOFTLEFTKEY)
				addCommand(softKeyLeftCom);
			else if (code == KEY_SOFTRIGHTKEY)
				addCommand(softKeyRightCom);
			setCommandListener(this);
		}
	}

	/**
	 * Turns a command back into the raw soft key code, so keyPressed and getGameCode treat it like
	 * a physical soft key press.
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == softKeyLeftCom)
			keyPressed(softLeftCode);
		else if (c == softKeyRightCom)
			keyPressed(softRightCode);
	}

	/**
	 * 转换为系统使用的游戏键盘码
	 * 
	 * @param keyCode
	 * @return
	 */
	private final int getGameCode(int keyCode) {
		// Order matters here. Codes registered through addSpecialKey pass through unchanged, and
		// the soft key codes take precedence over the digit and direction mapping. Anything left
		// unmatched becomes CANCEL.
		if (specialTable.contains(String.valueOf(keyCode))) {
			return keyCode;
		}
		if (keyCode == softLeftCode)
			return KEY_SOFTLEFTKEY;
		if (keyCode == softRightCode)
			return KEY_SOFTRIGHTKEY;
		switch (keyCode) {
		case Canvas.KEY_NUM0:
			return KEY_NUM0;
		case Canvas.KEY_NUM1:
			return KEY_NUM1;
		case Canvas.KEY_NUM2:
			return KEY_NUM2;
		case Canvas.KEY_NUM3:
			return KEY_NUM3;
		case Canvas.KEY_NUM4:
			return KEY_NUM4;
		case Canvas.KEY_NUM5:
			return KEY_NUM5;
		case Canvas.KEY_NUM6:
			return KEY_NUM6;
		case Canvas.KEY_NUM7:
			return KEY_NUM7;
		case Canvas.KEY_NUM8:
			return KEY_NUM8;
		case Canvas.KEY_NUM9:
			return KEY_NUM9;
		case Canvas.KEY_POUND:
			return KEY_POUND;
		case Canvas.KEY_STAR:
			return KEY_STAR;
		}

		// Keys other than digits, star and pound are mapped through the device's game action, e.g.
		// a key reporting UP becomes KEY_UP.
		switch (getGameAction(keyCode)) {
		case UP:
			return KEY_UP;
		case DOWN:
			return KEY_DOWN;
		case LEFT:
			return KEY_LEFT;
		case RIGHT:
			return KEY_RIGHT;
		case FIRE:
			return KEY_MIDDLE;
		}
		return CANCEL;
	}

	/**
	 * 某些特殊机型会发送特定的按键值，加入到这里的按键值不做转换直接使用
	 * 
	 * @param keyCode
	 */
	public static final void addSpecialKey(int keyCode) {
		// Stored as strings because getGameCode looks codes up with Vector.contains on
		// String.valueOf.
		specialTable.addElement(String.valueOf(keyCode));
	}

	public static final void addNet(Net net) {
		netVector.addElement(net);
	}

	public static final void removeNet(Net net) {
		netVector.removeElement(net);
	}

	public static void closeApp() {
		// The loop ends after its current pass.
		me.stopThread();
		me = null;
		midlet.notifyDestroyed();
	}

	public static void platformRequest(String url)
			throws ConnectionNotFoundException {
		midlet.platformRequest(url);
	}

	public static MainMIDlet getMidlet() {
		return midlet;
	}

	/**
	 * 根据logOut控制系统中的日志的输出
	 * 
	 * @param out
	 */
	public static void logOut(Object out) {
		if (logOut) {
			System.out.println(out);
		}
	}

	public static void logOut(int out) {
		if (logOut) {
			System.out.println(out);
		}
	}

	/**
	 * 获取当前的速度倍数
	 * 
	 * @return int
	 */
	public final static int getMultiple() {
		// Requires showNotify to have started the loop first; until then me is null.
		return me.getMultiple();
	}

	/**
	 * 设置是否使用速度倍数
	 * 
	 * @param isMultiple
	 */
	public final static void setMultiple(boolean isMultiple) {
		me.setMultiple(isMultiple);
	}
}
