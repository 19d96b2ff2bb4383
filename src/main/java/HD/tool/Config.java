/*
 * Static helpers shared by the game UI: text markup characters and preset fonts, a dimmed
 * full-screen backdrop, and paired lock and unlock calls that push or pop a blocking module
 * through GameManage. A static field remembers each lock module, so repeated locks add nothing and
 * unlock removes that same instance. Appearance codes are remapped by keeping the upper 24 bits
 * and replacing the low byte through ActionMapping, with one method per part and direction. Level
 * and serial numbers are sorted into threat colors, mercenary tiers and boss checks. A private
 * popup module tells the player an item ran short and offers a way into the mall.
 */
package HD.tool;

import A.begin.Begin;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.BackScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.screen.LockScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.item.screen.BaseScreen;
import HD.screen.mail.screen.SendMailScreen;
import HD.ui.configset.group1.ReturnCoverCon;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import android.widget.EditText;
import android.widget.Toast;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import master.MasterScreen;

import ui.OutMedia;

import ysj.gm_screen.GMOrderScreen;
import ysj.main.GameActivity;

public class Config {
	//换行
	public static final char CHANGE_LINE = '$';
	//颜色
	public static final char WORD_COLOR = '¤';
	//按键
	public static final char WORD_PRESSED = '√';
	
	public static boolean b_leftIncome;//从左边进入标识
	public static boolean b_rightIncome;//从右边进入标识
	public static boolean b_battleArrow;//是否战斗中连续射击标识
	
	public static BackScreen battleBackModule;//战场背板
	/**
	 * Lets the lockScreen overloads load at most one LockScreen and lets UnlockScreen remove that
	 * exact instance; null means unlocked.
	 */
	private static engineModule.Module lockScreen;//锁屏
	/**
	 * Non-null while the empty blocking module from specialLock is loaded; specialUnlock sets it
	 * back to null.
	 */
	static engineModule.Module specialLock;//不可操作屏
	public static String battleBack;//战闭背景图标识
	
	//Y:10 12 14 16 18 20 22 24 26 28 30
	public static final Font FONT_10 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 10);
	/**
	 * Every preset uses the system face; the names give the point size and style, where BLODIT
	 * means bold plus italic.
	 */
	public static final Font FONT_12 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12);
	public static final Font FONT_12BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 12);
	public static final Font FONT_14 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 14);
	public static final Font FONT_ITALIC_14 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 14);
	public static final Font FONT_14BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 14);
	public static final Font FONT_15 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 15);
	public static final Font FONT_BLOD_ITALIC_15 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 15);
	public static final Font FONT_16 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
	public static final Font FONT_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 18);
	public static final Font FONT_BLOD_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18);
	public static final Font FONT_ITALIC_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 18);
	public static final Font FONT_BLOD_ITALIC_18 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 18);
	public static final Font FONT_ITALIC_20 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 20);
	public static final Font FONT_21 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 21);
	public static final Font FONT_22 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 22);
	public static final Font FONT_ITALIC_22 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 22);
	public static final Font FONT_22BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 22);
	public static final Font FONT_26 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 26);
	public static final Font FONT_20 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);
	public static final Font FONT_BLOD_ITALIC_20 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 20);
	public static final Font FONT_20BLOD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 20);
	public static final Font FONT_24 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 24);
	public static final Font FONT_24BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 24);
	public static final Font FONT_28 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 28);
	public static final Font FONT_BLOD_ITALIC_28 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 28);
	public static final Font FONT_30 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 30);
	public static final Font FONT_16BLODIT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 16);
	
	public static MessageBox messageBox = new MessageBox();
	public static boolean TEST = false;//调试模式
	public static boolean rocker = true;//默认使用摇杆
	public static Hashtable serviceData = new Hashtable();//客服信息
	
	/**
	 * 是否为官方渠道
	 * @return
	 */
	public static boolean isOfficialChannel() {
		// Reads the channel ID from the SDK twice and returns true only for IDs 99 and 98; any
		// other ID yields false.
		return GameActivity.getSDK().getChannelID() == 99 || GameActivity.getSDK().getChannelID() == 98;
	}
	
	/**
	 * 返回封面
	 */
	public static void returnToCover(){
		// Returns to the cover by loading a ChangeMap module built around a ReturnCoverCon, rather
		// than by removing modules directly.
		GameManage.loadModule(new ChangeMap(new ReturnCoverCon()));
	}
	
	/**
	 * 类型转换
	 * @param clz
	 * @param obj
	 * @return
	 */
	public static <T> T classGet(Class<T> clz, Object obj){
		// Returns obj cast to clz when it is an instance and null otherwise; a null obj also gives
		// null, because isInstance is false for null.
		if (clz.isInstance(obj)) {
			return clz.cast(obj);
		}
		return null;
	}
	
	/**
	 * Loads a class by its fully qualified name and creates it through the no-argument
	 * constructor. Lookup, instantiation and access failures are printed and give null, but a
	 * class that does not extend Module makes asSubclass throw ClassCastException, which is not
	 * caught here.
	 */
	public static engineModule.Module getSubClass(String str){
		try {
			return Class.forName(str).asSubclass(engineModule.Module.class).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 设置后背景透明色及长度宽度
	 */
	public static void renderBackGround(Graphics g, int alpha){
		// Turns a percentage into the top alpha byte, so alpha is taken as 0 to 100: for example
		// 60 gives 60*255/100 = 153 (0x99), which makes the color 0x99000000.
		g.setAlphaColor((alpha * 255 / 100) << 24 | 0x000000);
		// Covers the whole canvas with a margin of 100 pixels on every side.
		g.fillRect(-100, -100, GameCanvas.width + 200, GameCanvas.height + 200);
		// Puts the alpha color back to 0xffffffff so that later drawing does not keep the
		// translucent setting.
		g.setAlphaColor(0xffffffff);
	}
	
	public static void renderBackGround(Graphics g){
		// Default dim of 60 percent, which is alpha 153.
		renderBackGround(g, 60);
	}
	
	/**
	 * 重置剪切区域
	 * @param g 画笔
	 */
	public static void resetClip(Graphics g){
		// Starts at 0,0 and reaches 200 pixels past the canvas size, which lifts any narrower clip
		// left behind by a component.
		g.setClip(0, 0, GameCanvas.width + 200, GameCanvas.height + 200);
	}
	
	/**
	 * 特殊锁屏
	 */
	public static void specialLock(){
		// The empty blocking module and its timer are created only when none exists. While one
		// exists, later calls reuse it and start no new timer.
		if(specialLock == null){
			specialLock = new engineModule.Module() {
			};
			
			// Timer thread that unlocks after about 5 seconds, so the block does not outlast that
			// even if no caller unlocks. An interrupt only cuts the wait short, and the unlock
			// still follows.
			new Thread(){
				@Override
				public void run() {
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					specialUnlock();
				}
			}.start();
		}
		// Runs on every call, including when the module already existed.
		GameManage.loadModule(specialLock);
	}
	
	/**
	 * 特殊开锁
	 */
	public static void specialUnlock(){
		// The null check makes repeated unlocks do nothing, for example when the timer fires after
		// a manual unlock.
		if(specialLock != null){
			GameManage.remove(specialLock);
			specialLock = null;
		}
	}
	
	/**
	 * 锁屏
	 */
	public static void lockScreen(){
		// Only the first lock takes effect. Every overload is ignored until UnlockScreen clears
		// the field, so any info text or flag passed while locked is dropped.
		if(lockScreen == null){
			GameManage.loadModule(lockScreen = new LockScreen());
		}
	}
	
	/**
	 * Same single-instance rule, with info passed to LockScreen.
	 */
	public static void lockScreen(String info){
		if(lockScreen == null){
			GameManage.loadModule(lockScreen = new LockScreen(info));
		}
	}
	
	/**
	 * Same single-instance rule, with the flag passed to LockScreen.
	 */
	public static void lockScreen(boolean bool){
		if(lockScreen == null){
			GameManage.loadModule(lockScreen = new LockScreen(bool));
		}
	}
	
	/**
	 * 开锁
	 */
	public static void UnlockScreen(){
		// Removes the instance that was loaded and clears the field, so that the next lockScreen
		// call can load a new one.
		if(lockScreen != null){
			GameManage.remove(lockScreen);
			lockScreen = null;
		}
	}
	

	/**
	 * Sums stats into one score using integer division: max HP counts one eighth, max MP one
	 * sixth, the four element values three times each and the rest once. For example, maxhp 800,
	 * maxmp 600, the plain stats summing to 300 and all elements at 0 give 100 + 100 + 300 = 500.
	 */
	public static int getFightPoint(Player npc) {
		return npc.getMaxhp() / 8 + npc.getMaxmp() / 6 + npc.getAtk() + npc.getDef() + npc.getMag() + npc.getInv()
				+ npc.getAvo() + npc.getHit() + npc.getCri() + npc.getAbs() + npc.getSoil() * 3 + npc.getWater() * 3
				+ npc.getFire() * 3 + npc.getWind() * 3;
	}

	/**
	 * Opens an AndroidInput prompt and treats the submitted text as a command. One code toggles
	 * quick battle for anyone; the other codes act only when the account name matches one of the
	 * two listed names.
	 */
	public static void testLogic() {
		new AndroidInput("请输入你要发表的内容", 35, new InputAction() {
			
			@Override
			public void action(EditText et) {
				String text = et.getText().toString();
				// Empty text skips every command but still reaches the view removal below.
				if(text != null && !text.equals("")){
					if(text.equals("/iamsuperman")){
						// Flips the shared flag and shows a toast naming the new state.
						GameActivity.quickBattle = !GameActivity.quickBattle;
						if(GameActivity.quickBattle)
							Toast.makeText(GameActivity.activity, "开启快速战斗", Toast.LENGTH_LONG).show();
						else Toast.makeText(GameActivity.activity, "关闭快速战斗", Toast.LENGTH_LONG).show();
					}else if(Begin.getAccountName().equals("staff_account_a") || Begin.getAccountName().equals("staff_account_b")){
						if(text.equals("/gmorder")){
							new GMOrderScreen(GameActivity.activity);
						}else if(text.equals("/movetobossroom")){
							new MasterScreen().readString("BOSS传送 0");
						}else if(text.equals("/sendmail")){
							GameManage.loadModule(new SendMailScreen());
						}
					}
				}
				// Removes the last child view of GameActivity.fl after every submit, whatever the
				// text was.
				GameActivity.removeView(GameActivity.fl.getChildCount()-1);
			}
		});
	}
	
	/**
	 * Posts the role's VIP expiry to the chat in yellow, formatted as year-month-day hour:minute.
	 * Month, day, hour and minute each get a leading zero below 10, so month 3 shows as 03 and
	 * minute 7 as 07.
	 */
	public static void sendVipTime(){
		// Calendar.getInstance uses the device's default time zone, so the time shown is local.
		Calendar cal = Calendar.getInstance();
		// getVipTime is read as epoch milliseconds, because it goes through the Date constructor.
		cal.setTime(new Date(MapManage.role.getVipTime()));
		// Calendar.MONTH counts from zero, hence the +1 before padding.
		MapScreenUI.chatWindow.addSystemChat(64, "", Config.WORD_COLOR + "ffff00"+"会员使用权限至"
				+ cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1 < 10 ? ("0" + (cal.get(Calendar.MONTH) + 1))
						: ("" + (cal.get(Calendar.MONTH) + 1)))
				+ "-"
				+ (cal.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + cal.get(Calendar.DAY_OF_MONTH))
						: ("" + cal.get(Calendar.DAY_OF_MONTH)))
				+ " "
				+ (cal.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + cal.get(Calendar.HOUR_OF_DAY))
						: ("" + cal.get(Calendar.HOUR_OF_DAY)))
				+ ":"
				+ (cal.get(Calendar.MINUTE) < 10 ? ("0" + cal.get(Calendar.MINUTE))
						: ("" + cal.get(Calendar.MINUTE))) + "止");
	}

	public static void MessageGotoMall(String string) {
		// Loads the popup on top of the current modules; it removes itself through its cancel
		// button.
		GameManage.loadModule(new MessageGotoMallScreen(string));
	}
	
	/**
	 * 将面向为90°的形象类型映射为面向为45°的形象类型
	 * 
	 * @param code 形象代码
	 * 
	 * @return 处理之后的形象代码
	 * 
	 * @see ActionMapping
	 */
	public static int getFrontBody_90to45(int code) {
		// Keeps the upper 24 bits of code and replaces only the low byte with the ActionMapping
		// result. For example, 0x00012305 keeps 0x00012300 and ORs in the mapping of 0x05. The
		// methods below differ only in the two leading arguments. The first follows the part in
		// the name: body 0, cloth 1, hair 2, weapon 3, wings 4, hat 5, cap 6. The second is 1 for
		// front 90to45, 2 for back 90to45 and 0 for 45to90.
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(0, 1, code & 0x000000FF);
	}

	public static int getBackBody_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(0, 2, code & 0x000000FF);
	}

	public static int getBody_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(0, 0, code & 0x000000FF);
	}

	public static int getFrontHair_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(2, 1, code & 0x000000FF);
	}

	public static int getBackHair_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(2, 2, code & 0x000000FF);
	}

	public static int getHair_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(2, 0, code & 0x000000FF);
	}

	public static int getFrontCloth_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(1, 1, code & 0x000000FF);
	}

	public static int getBackCloth_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(1, 2, code & 0x000000FF);
	}

	public static int getCloth_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(1, 0, code & 0x000000FF);
	}

	public static int getFrontWeapon_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(3, 1, code & 0x000000FF);
	}

	public static int getBackWeapon_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(3, 2, code & 0x000000FF);
	}

	public static int getWeapon_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(3, 0, code & 0x000000FF);
	}

	public static int getFrontHat_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(5, 1, code & 0x000000FF);
	}

	public static int getBackHat_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(5, 2, code & 0x000000FF);
	}

	public static int getHat_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(5, 0, code & 0x000000FF);
	}

	public static int getFrontWings_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(4, 1, code & 0x000000FF);
	}

	public static int getBackWings_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(4, 2, code & 0x000000FF);
	}

	public static int getWings_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(4, 0, code & 0x000000FF);
	}

	public static int getFrontCap_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(6, 1, code & 0x000000FF);
	}

	public static int getBackCap_90to45(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(6, 2, code & 0x000000FF);
	}

	public static int getCap_45to90(int code) {
		return code & 0xFFFFFF00 | ActionMapping.getInstance().getMapping(6, 0, code & 0x000000FF);
	}

	/**
	 * 威胁度对比
	 * 
	 * @param level
	 * @return
	 */
	public static String getThreatColor(int level) {
		// Sorts level into bands around the role's level L: L-2 to L+2, L-9 to L-3, L+3 to L+4,
		// L+5 and above, and below L-9. Each band returns a hex color string. For example, with L
		// at 30, level 27 falls in L-9 to L-3 and gets 1eff00, and level 34 gets f58cba.
		if (level >= MapManage.role.level - 2 && level <= MapManage.role.level + 2) {// 相等
			return "ffd100";
		} else if (level >= MapManage.role.level - 9 && level <= MapManage.role.level - 3) {// 低级
			return "1eff00";
		} else if (level >= MapManage.role.level + 3 && level <= MapManage.role.level + 4) {// 略高
			return "f58cba";
		} else if (MapManage.role.level + 5 <= level) {// 高级
			return "c41e3b";
		} else if (level < MapManage.role.level - 9) {// 极低
			return "9d9d9d";
		}
		return "ffffff";
	}
	
	/**
	 * lev 1-6
	 * @param serial
	 * @return
	 */
	public static int getSpecialMercenaryLevel(int serial) {
		// Each hundred from 16100 to 16499 is tier 1 to 4, 16500-16549 is 5, 16550-16599 is 6 and
		// exactly 16600 is 5 again. The single serials 15050 and 15051 give 1 and 2, and anything
		// else gives 0. For example, 16420 returns 4.
		if(serial>=16100 && serial<16200){
			return 1;
		}else if(serial>=16200 && serial<16300){
			return 2;
		}else if(serial>=16300 && serial<16400){
			return 3;
		}else if(serial>=16400 && serial<16500){
			return 4;
		}else if(serial>=16500 && serial<16550){
			return 5;
		}else if(serial>=16550 && serial<16600){
			return 6;
		}else if(serial==16600){
			return 5;
		}else if(15050 == serial){
			return 1;
		}else if(15051 == serial){
			return 2;
		}
		return 0;
	}
	
	/**
	 * boss/末王/神
	 * @param serical
	 * @return
	 */
	public static boolean isBoss(int serical){
		// True for 14301-14306, 10000-10050, 14000-14100, 14500-14550, 16100-16599 and the two
		// single serials. The bounds mix strict and inclusive tests, so 14300 and 14307 are out
		// while 10050 and 14550 are in.
		if((serical > 14300 && serical<14307) || (serical >= 10000 && serical <= 10050) || (serical >= 14000 && serical <= 14100) || (serical >= 14500 && serical <= 14550) || (serical >= 16100 && serical < 16600) || (serical == 14512) || (serical == 14498)){
			return true;
		}
		return false;
	}
	
	/**
	 * 上帝
	 * @param npcNo
	 * @return
	 */
	public static boolean isGod(int npcNo){
		// The upper bound is exclusive here, so 14550 passes isBoss but not isGod.
		if(npcNo >= 14500 && npcNo < 14550){
			return true;
		}
		return false;
	}
	
	/**
	 * Modal popup that shows a wrapped message on a dark band, with a mall button and a cancel
	 * button along the bottom of the background.
	 */
	private static class MessageGotoMallScreen extends engineModule.Module {
		/**
		 * Distance in pixels between the centers of neighbouring buttons.
		 */
		private final int DES = 96;

		private Background background = new Background(168);
		private JButton[] btn = new JButton[2];
		private RgbObject bg;
		private CString message;

		public MessageGotoMallScreen(String name) {
			btn[0] = new DetailedButton();
			btn[1] = new CancelButton();

			StringBuffer sb = new StringBuffer();
			sb.append("『").append(Config.WORD_COLOR).append("ba55d8").append(name).append(Config.WORD_COLOR)
					.append("ffffff").append("』不足了，快去商城购买吧！");
			// Wraps the text at 14/16 of the background width. Together with the 1/16 left offset
			// used in paint, this leaves equal margins on both sides.
			this.message = new CString(Config.FONT_22, sb.toString(), background.getWidth() * 14 / 16, 4);
			this.message.setInsideColor(0xffffff);
			// The band is as wide as the background and 24 pixels taller than the wrapped text.
			this.bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xE5000000);
		}

		@Override
		public void paint(Graphics g) {
			// Recentered on every frame, so the popup follows the current canvas size.
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			background.paint(g);

			for (int i = 0; i < btn.length; i++) {
				// Centers the row of buttons: the first center is middle - n*DES/2 + DES/2. With 2
				// buttons and DES 96, the centers sit 48 pixels left and right of the middle.
				btn[i].position(background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + DES * i, background.getBottom() - 8, 33);
				btn[i].paint(g);
			}

			// getOrigin reads btn[0]'s top, so it must run after the buttons are positioned above.
			bg.position(background.getMiddleX(), getOrigin(), 3);
			bg.paint(g);

			message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, 6);
			message.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < btn.length; i++) {
				// Only the first button hit is pressed.
				if (btn[i].collideWish(x, y)) {
					btn[i].push(true);
					return;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// On release every button is unpressed, and a button under the pointer acts even if
			// the press started elsewhere.
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(x, y))
					btn[i].action();
				btn[i].push(false);
			}
		}

		@Override
		public void end() {
			if (background != null)
				background.clear();
			if (bg != null)
				bg.clear();
			if (btn != null) {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
			}
		}

		/**
		 * 获取文本区域中心点的Y坐标
		 * 
		 * @return
		 */
		public int getOrigin() {
			// The midpoint between the background's top and the first button's top, which is the
			// center of the area above the buttons.
			return background.getTop() + ((btn[0].getTop() - background.getTop()) >> 1);
		}

		private class CancelButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Removes only this popup and leaves the modules beneath it in place.
				GameManage.remove(MessageGotoMallScreen.this);
			}
		}

		private class DetailedButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_mall.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// After the confirm sound, makes four loadModule(null) calls and then loads
				// BaseScreen(3); the popup is not removed here.
				for (int i = 0; i < 4; i++)
					GameManage.loadModule(null);
				GameManage.loadModule(new BaseScreen(3));
			}
		}
	}
}
