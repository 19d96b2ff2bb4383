/*
 * Holds process-wide settings and the byte codes shared across the client, plus a few helpers used
 * at session boundaries. GameClose is the teardown path. It deletes two local record stores, puts
 * static flags in many managers back to their start values, closes and drops the network link, and
 * clears and nulls cached UI and map objects, so the next session starts from fresh state.
 * printError turns an exception into one '$'-separated string and shows it on a private
 * full-screen ErrorScreen until the player taps. getColorString maps a small code to a text
 * prefix, and addsendNOP routes a message by index.
 */
package other;

import A.begin.Begin;

import HD.ObjectLibrary;
import HD.battle.JBattle;
import HD.messagebox.MessageBox;
import HD.order.ORDER_TOURNAMENT;
import HD.rolemove.RunThread;
import HD.screen.ChatScreen;
import HD.service.MAIL;
import HD.taskbar.TaskListManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ExpeditionAbilityExplain;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.friendLine.FriendPing;
import HD.ui.map.MapScreenUI;
import HD.ui.tracetask.TraceTaskManage;

import SMG.ConnectInfo;

import cover2.ServerContext;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.RoleManage;
import npc.autowalk.AutoWalkManage;

import toolPack.Record;

import ysj.main.GameActivity;

public class GameConfig {

	public static byte b_quick = 0;

	/**
	 * Array of gateway endpoints, built once at class load; it holds a single ServerContext, so
	 * index 0 is the only valid entry.
	 */
	public static final ServerContext[] GATEWAY_ADDRESS = {
			new ServerContext("gateway.example", 14999), };

	/**
	 * Mutable and shared. GameClose writes 3600 back, so a value changed during play lasts only
	 * until the session ends.
	 */
	public static int autoWalkTime = 3600;
	/**
	 * The byte constants below are compile-time codes in one signed byte space. Negative and
	 * positive values are both in use, and the set reaches both ends, -128 and 127, so no code can
	 * be added past either end without changing the type. Compare a new code's value against the
	 * whole list, not just its neighbours.
	 */
	public static final byte ACOM_TEST = -1;
	public static final byte ACOM_GM = -2;
	public static final byte COM_DELETERECORD2 = -3;
	public static final byte ACOM_IMMOLATE = -4;
	public static final byte ACOM_MERCENARY_TACTIAL = -5;
	public static final byte ACOM_REQUESTMONEY = -6;
	public static final byte ACOM_CHECKFRIEND = -7;
	public static final byte ACOM_RECHARGE_PAY = -8;
	public static final byte ACOM_FRIEND_TRANSFER = -9;
	public static final byte ACOM_MERGER_RECORD = -10;

	public static final byte ACOM_EVERY_REWARD = -11;
	public static final byte ACOM_PLACE_TRANSFER_LIST = -12;  // 行军转移界面
	public static final byte ACOM_EXIT_TASK_STATE = -13;
	public static final byte ACOM_STOREGESORT = -14;  // 仓库排序
	public static final byte ACOM_INPUTFRIEND = -15;  // 输入要添加的好友名
	public static final byte ACOM_LEVEL_SPORTS = -16;
	public static final byte ACOM_SPORTS_BATTLE = -17;
	public static final byte ACOM_SPORTS_TEAM_LIST = -18;
	public static final byte ACOM_ENJOY_SPORTS = -19;

	public static final byte ACOM_ACTIVESHOP = -20;  // 活动期间购物
	public static final byte ACOM_QUICKLOG = -21;  // 快捷登录
	public static final byte ACOM_DOUBLE = -22;
	public static final byte ACOM_RECHARGE_TOTAL = -23;  // 充值合计
	public static final byte ACOM_GUARD_FUNCTION = -24;
	public static final byte ACOM_AREA_INFO = -25;  // 获取地区信息
	public static final byte ACOM_MOVE = 25;
	public static final byte PCOM_LOGOUT = 24;
	public static final byte ACOM_JOIN = 23;
	public static final byte ACOM_BLOCK = 22;
	public static final byte ACOM_CHANNEL_LOGIN = 9;
	public static final byte ACOM_LOGIN = 1;
	public static final byte ACOM_YAN = 7;
	public static final byte ACOM_RUNEFUNCTION = 107;
	public static final byte ACOM_CHECKNAME = 6;
	public static final byte ACOM_REDEMPTION = 33;
	public static final byte ACOM_IO = 3;
	public static final byte ACOM_ACTIVITY = 4;
	public static final byte PCOM_STATUS = 29;
	public static final byte ACOM_REGISTER = 5;
	public static final byte ACOM_COMSET = 28;
	public static final byte PCOM_TRANSMAP = 27;
	public static final byte ACOM_ROLE = 26;
	public static final byte ACOM_ORDER_FORM_STATE = 17;
	public static final byte ACOM_DATA_RADMAP = 19;
	public static final byte ACOM_DIR = 20;
	public static final byte ACOM_MERAUTOBATTLE = 18;
	public static final byte ACOM_CHANGEPASSWORD = 14;
	public static final byte ACOM_NEWDATA = 10;
	public static final byte ACOM_DELDATA = 11;
	public static final byte ACOM_ADDROLE = 12;
	public static final byte ACOM_PREVIEW = 13;
	public static final byte ACOM_ACTIONTONG = -27;
	public static final byte ACOM_SPLIT = 54;
	public static final byte ACOM_HOME = -50;
	public static final byte ACOM_CONSORTIACROP = -74;
	public static final byte GM_ORDER_PLAYERONLINE = 16; // 在线玩家
	public static final byte ACOM_BATTLERESULT = -48; // 战斗结果

	public static final byte ACOM_CARGO_HAS_SELLED = -57; // 商品已售出结果

	public static final byte PCOM_CONNECT = 0;
	public static final byte ACOM_QUEUE = 2;
	public static final byte ACOM_AUTOWALK = -110;// 挂机设置

	public static final byte ACOM_CERTIFICATION = -42; // 实名认证

	public static final byte ACOM_BATTLE_MERCENARY_AMOUNT = -127; // 雇员数量

	public static final byte ACOM_MERCENARY_FRAGMENT = 68;

	public static final byte ACOM_FULLBAG = 32;

	public static final byte ACOM_PLAYERSTATUS = 40; // 玩家状态
	public static final byte ACOM_FULLMER = 47;
	public static final byte ACOM_PACKINFO = 41;
	public static final byte ACOM_CHANGEJOBINFO = 69;

	public static final byte ACOM_SCREEM = 70;

	public static final byte ACOM_STATEINFO = 43;
	public static final byte ACOM_EQUIPMENT = 30; // 装备
	public static final byte ACOM_TOWERBATTLE = 94;
	public static final byte ACOM_ACTIVITYRUNELIST = 79;
	public static final byte ACOM_TASKCHANGEMAP = 76;
	public static final byte ACOM_SETCURRENTJOB = 78;
	public static final byte ACOM_ITEMINFO = 75;
	public static final byte ACOM_HONOR = 77;
	public static final byte ACOM_BATTLESKILLLIST = 42;
	public static final byte ACOM_REINCARNATION = 74;
	public static final byte ACOM_JOBEXPLAN = 73;
	public static final byte ACOM_BATTLEITEMLIST = 72;
	public static final byte ACOM_GAMESET = 71;

	public static final byte ACOM_CHANGE_IMAGE = -97;// 更改头像
	public static final byte ACOM_PRODUCE = 58;
	public static final byte ACOM_MYSTIC_SHOP = -64;// 神秘商店

	public static final byte ACOM_HONOR_SHOP = -63;// 战勋兑换
	public static final byte ACOM_EQUIPMENTUNLOCK = 44;
	public static final byte ACOM_USEITEM = 56;
	public static final byte ACOM_SELL = 62;

	public static final byte ACOM_DELMER = -102;

	public static final byte ACOM_ITEMSORT = -28;
	public static final byte ACOM_BUY = 61;
	public static final byte ACOM_SHOP = 60;
	public static final byte ACOM_GEM_INSERT = 59;
	public static final byte ACOM_REBATE = -53;

	public static final byte ACOM_MEGAPHONE = -54;
	public static final byte ACOM_JUSEPICKOUT = -55;
	public static final byte ACOM_DAY_MISSION = -52;
	public static final byte ACOM_LEVEL_SHOP = -112;
	public static final byte PCOM_LEVELUP = -107;
	public static final byte PCOM_LevelUpTong = -111;
	public static final byte PCOM_INFORMEXP = -114;
	public static final byte ACOM_CHECK_PLAYER_INFO = -113;
	public static final byte PCOM_INFORMPROP = -116;
	public static final byte PCOM_INFORMPRESTIGE = -117;

	public static final byte ACOM_SERVERBATTLE = -70;
	public static final byte ACOM_MERCENARY_MERGE = -31;
	public static final byte PCOM_EXITBATTLE = 114;
	public static final byte PCOM_OFFLINE = 113;
	public static final byte ACOM_SCRIPTRUN = 112;
	public static final byte ACOM_READY = 110;// 准备
	public static final byte ACOM_COLLECT = 111;
	public static final byte ACOM_LEAVE = 118;
	public static final byte ACOM_BACKMAP = 119;
	public static final byte ACOM_COLLECTION_TRANSPORT = 35;// 采集运送
	public static final byte ACOM_ASSOCIATE = 125;

	public static final byte ACOM_MISSIONNPCSTATUS = 85;
	public static final byte ACOM_RMB_SHOP = 83;// 元宝
	public static final byte ACOM_ACTIVE_MISSION_LIST = 82;
	public static final byte ACOM_TEAM_ADD = 80;
	public static final byte ACOM_TEAM_DEL = 81;
	public static final byte ACOM_BATTLEVIEW = 116;
	public static final byte ACOM_BATCURRENTSCRIPT = 117;

	public static final byte ACOM_DUNGOENINFO = 49;
	public static final byte ACOM_BUFFLIST = 55;
	public static final byte ACOM_CHARTER = 86;
	public static final byte ACOM_SWITCH_CHANGE_MONEY = 106;
	public static final byte ACOM_UPDATATASK = 89;

	public static final byte ACOM_SWITCH_ADD_ITEM = 100;

	public static final byte ACOM_EQUIPDEL = 31;

	public static final byte ACOM_REMOVE = 51;

	public static final byte ACOM_SMALLMAPMISSIONNPC = -47;
	public static final byte ACOM_SWITCH_CONFIRM = 104;
	public static boolean inotTalk = false;

	public static final byte ACOM_TASK = 87;

	public static final byte ACOM_REPAIR = -99;// 修理
	public static final byte ACOM_CETITEM = 93;
	public static final byte ACOM_SHIELDPLAYER = -38;
	
	public static final byte ACOM_CROP = -81;
	public static final byte ACOM_PUTON = 53;

	public static final byte ACOM_MERGE = -90;

	public static final byte PCOM_DELMAPOBJ = 91;
	public static final byte ACOM_TRANSFER = 88;
	public static final byte PCOM_TRANSPROSS = -93;
	public static final byte ACOM_GOATTACK = -65;
	public static final byte ACOM_LOADFRIEND = -94;

	public static final byte ACOM_ROBSTATUS = -43;
	public static final byte ACOM_AREACONTROL = -68;

	public static final byte ACOM_DUNGEONTRANSFER = 65;
	public static final byte ACOM_AREACHECK = -69;
	
	public static final byte ACOM_BATTLEVIEW2 = -71;

	public static final byte ACOM_TALK = -101;// 聊天

	public static final byte ACOM_DELFRIEND = -95;

	public static final byte ACOM_GOATTACKINFO = -67;

	public static final byte ACOM_OFFLINE_BATTLE = -51; // 离线对战信息
	public static final byte ACOM_SHOPEXIT = 63;
	public static final byte ACOM_FUSIONSHOP = 15;
	public static final byte ACOM_PK = -125;// PK详情
	public static final byte ACOM_ROLEINFO = -66;

	public static final byte ACOM_FUSIONPACK = 64;
	public static final byte ACOM_FULLEXIT = 34;

	public static final byte ACOM_TOURNAMENT = -34;

	public static final byte ACOM_SOULUNLOCK = 108;

	/**
	 * The char literal 'm' is 109, which fits in a byte, so the cast keeps the value 109.
	 */
	public static final byte ACOM_TOURNAMENT_SHOP = (byte) 'm';

	public static final byte ACOM_PK_REQUEST = 66;
	public static final byte ACOM_MERCENARYWAREHOUSE = 67;

	public static final byte ACOM_ASSET = -124;// 国库
	public static final byte ACOM_DIALOG = -123;
	public static final byte ACOM_SKILL_SHOP_LIST = 123;
	public static final byte ACOM_PAYCONNECT = 121;// 付费接口
	public static final byte ACOM_EXIT_SKILL_SHOP = 120;
	public static final byte ACOM_SEND_MAIL = -122;
	public static final byte ACOM_NOTIFY_MAIL = -121;
	public static final byte ACOM_ACCEPT_MAIL_INFO = -120;
	public static final byte ACOM_MISSINFO = -119;
	public static final byte ACOM_ACCEPT_ATTACHMENT = -118;
	/**
	 * 0xAE is the int 174, which is above 127; the cast wraps it to 174 - 256 = -82, and that
	 * negative value is what any byte comparison sees.
	 */
	public static final byte ACOM_ROLE_DETAILED_INFO = (byte) 0xAE;
	public static final byte ACOM_CLOSERECOVER = -83;
	
	public final static byte ACOM_GUILD_CREATE = -78;// 创建行会

	public final static byte ACOM_GUILD_INVITE = -77;// 行会邀请

	public final static byte ACOM_GUILD_INFO = -76;// 行会信息

	public final static byte ACOM_GUILD_FUNCTION = -75;// 行会拓展功能

	public static final byte ACOM_SPORTS_ASSETS = -40;//比赛资产

	public static final byte ACOM_ACTIVENOTIFY = 99;
	public static final byte ACOM_ADDFRIEND_REQUEST = -96;
	public static final byte ACOM_ADD_MER = 45;
	public static final byte ACOM_APPLY = 101;
	public static final byte ACOM_BATTLEEXCEPTION = -49;
	public static final byte ACOM_BATTLEMER = -103;
	public static final byte ACOM_BATTLEQUE = -72;
	public static final byte ACOM_BLACKMARKET = -61;
	public static final byte ACOM_CHUAN = -80;
	public static final byte ACOM_CITYBUY = -29;
	public static final byte ACOM_CITYINFO = -30;
	public static final byte ACOM_DELETE_MAIL = -41;
	public static final byte ACOM_DELMISSION = -106;
	public static final byte ACOM_EVERY_DAY_TASK = -73;
	public static final byte ACOM_EXITADDMER = 48;
	public static final byte ACOM_EXIT_SWITCH = 103;
	public static final byte ACOM_EXPEDITION = -37;
	public static final byte ACOM_FRIENDSFRIEND = -32;
	public static final byte ACOM_FULLADDMER = 39;
	public static final byte ACOM_GAMERANK = 127;
	public static final byte ACOM_GET_TEMP_PACK_ITEM = 126;
	public static final byte ACOM_JOB_POINT = -89;
	public static final byte ACOM_LEADERINFO = -36;
	public static final byte ACOM_LINEREWARD = -109;
	public static final byte ACOM_LUCKYDRAW = 84;
	public static final byte ACOM_MAIL_LIST = 97;
	public static final byte ACOM_MAKEBAG = 95;
	public static final byte ACOM_MERCENARYDISCHARGE = 38;
	public static final byte ACOM_MERCENARYEQUIP = 37;
	public static final byte ACOM_MERCENARYEQUIPMENTLIST = 36;
	public static final byte ACOM_MERCENARYINFO = -104;
	public static final byte ACOM_MERCENARYLIST = -105;
	public static final byte ACOM_MONSTERKINGATTACK = 46;
	public static final byte ACOM_NOTIFY_TASK = -126;
	public static final byte ACOM_NPCCHUAN = -39;
	public static final byte ACOM_OBJCOMSET = 92;
	public static final byte ACOM_ONLINE_REWARD = -100;
	public static final byte ACOM_OTHERFUNCTION = 96;
	public static final byte ACOM_PERSONALACHIEVEMENT = -46;
	public static final byte ACOM_PERSONNELFIGURE = -128;
	public static final byte ACOM_PLAYERINFO = 50;
	public static final byte ACOM_PRESTIGE_STATE = -35;
	public static final byte ACOM_RANK = -115;
	public static final byte ACOM_RECARGE = -33;
	public static final byte ACOM_RECHARGE_SHOP = -56;
	public static final byte ACOM_RECOVER = -91;
	public static final byte ACOM_RECOVERRQ = -92;
	public static final byte ACOM_ROB = -44;
	public static final byte ACOM_SPECIAL_SHOP = -108;
	public static final byte ACOM_STOREGE = -88;
	public static final byte ACOM_STOREGEDEPOSIT = -87;
	public static final byte ACOM_STOREGEEXIT = -84;
	public static final byte ACOM_STOREGEEXTRACT = -86;
	public static final byte ACOM_STOREGEMONEY = -85;
	public static final byte ACOM_STRENGTHEN = 124;
	public static final byte ACOM_STUDY_SKILL = 122;
	public static final byte ACOM_SVIP = 98;
	public static final byte ACOM_SWITCH_FINISH = 102;
	public static final byte ACOM_SWITCH_REMOVE_ITEM = 105;
	public static final byte ACOM_TISHI = -45;
	public static final byte ACOM_UPDATA = -79;
	public static final byte ACOM_USEITEMPLAYERLIST = 57;
	public static final byte ACOM_WORLD_BOSS_LIST = -98;
	public static final byte PCOM_ADDMAPOBJ = 90;
	public static final byte PCOM_BATTLESTATUS = 115;

	public static int TOUCHTIME = 0;

	/**
	 * Dispatches a message by index. Only index 0 does anything, handing the text to the
	 * MessageBox singleton; every other index returns without effect.
	 */
	public static void addsendNOP(String _str, int _index, boolean lsKey) {

		switch (_index) {
		case 0:
			MessageBox.getInstance().sendMessage(_str);
			break;
		}
	}

	/**
	 * Passes null to GameManage.loadModule; nothing else happens here.
	 */
	public static void Check() {
		GameManage.loadModule(null);
	}

	/**
	 * Ends the current session by resetting static state across many subsystems. The steps are
	 * independent resets rather than a pipeline, except that the network connection is closed
	 * before it is cleared, and only then is the reference dropped, so later code sees null rather
	 * than a half-closed link. Each guarded release is skipped when its object is already null,
	 * for example when it was never created or an earlier call released it.
	 */
	public static void GameClose() {
		// Removes the two named record stores, so their stored contents do not carry over into the
		// next login.
		Record.deleteRecordStore("RadMap");
		Record.deleteRecordStore("TowerMap");
		// Plain assignments and static resets come first and need no null checks; ConnectInfo is
		// marked off before its reset call.
		TaskListManage.staticextend = true;
		EMLoad.once_vip = false;
		Begin.realIntoGame = false;
		ConnectInfo.bool_off = true;
		ConnectInfo.reset();
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);
		ChatScreen.ischatopen = false;
		ChatScreen.ischatname = null;
		Config.battleBackModule = null;
		GameActivity.quickBattle = false;
		FriendPing.clearHash();
		ORDER_TOURNAMENT.reset();
		ExpeditionAbilityExplain.clear();
		MapScreenUI.topBtns = null;
		MapScreenUI.rightSideArea.removeQuickBattleBtn();
		if (JBattle.battleSpeed != null) {
			JBattle.battleSpeed.reset();
		}
		// Close, then clear, then null: clear runs only after the link is closed, and the field is
		// left null for whatever connects next.
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
			GameManage.net = null;
		}
		if (MapScreenUI.chatWindow != null) {
			MapScreenUI.chatWindow.clear();
			MapScreenUI.chatWindow = null;
		}
		if (MapScreenUI.cp != null) {
			MapScreenUI.cp.clear();
			MapScreenUI.cp = null;
		}
		if (MapManage.role != null) {
			MapManage.role.clearAction();
			MapManage.role = null;
		}
		if (MapManage.smp != null) {
			MapManage.smp.clean();
			MapManage.smp = null;
		}
		if (RoleManage.itemprompt != null) {
			RoleManage.itemprompt.clear();
			RoleManage.itemprompt = null;
		}
		if (RoleManage.caimg != null) {
			RoleManage.caimg.clean();
			RoleManage.caimg = null;
		}
		if (ObjectLibrary.objectManage != null) {
			ObjectLibrary.objectManage.clear();
			ObjectLibrary.objectManage = null;
		}
		if (RoleManage.npcHash != null) {
			RoleManage.npcHash.clear();
			RoleManage.npcHash = null;
		}
		// Unlike its neighbours, emload is only dropped, with no clear call before it.
		if (MapManage.emload != null) {
			MapManage.emload = null;
		}
		if (MapManage.missionend != null) {
			MapManage.missionend.clear();
			MapManage.missionend = null;
		}
		MAIL.clean();
		TraceTaskManage.clean();
		ChatManage.clean();
		ImageReader.release();
		RunThread.close();
		// Restores the start value from the field declaration, so auto-walk timing begins fresh
		// each session.
		autoWalkTime = 3600;
		// This is only a request to the VM. Collection may happen later or not at all, so nothing
		// should rely on memory being freed when this method returns.
		System.gc();
	}

	/**
	 * Full-screen diagnostic module. It paints a black background with the whole text in white
	 * from the top-left corner, and any tap dismisses it.
	 */
	private static class ErrorScreen extends engineModule.Module {

		/**
		 * Text object built once in the constructor, so paint only positions and draws it.
		 */
		private CString s;

		public ErrorScreen(String str) {
			s = new CString(Config.FONT_18, str);
			s.setInsideColor(0xffffff);
		}

		public void paint(Graphics g) {
			g.setColor(0);
			// Fills the entire canvas on every paint, so nothing from the module underneath shows
			// through.
			g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			// Anchored at the origin with TOP|LEFT, so the text grows downward and to the right
			// from the corner.
			s.position(0, 0, Graphics.TOP | Graphics.LEFT);
			s.paint(g);
		}

		/**
		 * Any touch removes this screen from GameManage; the coordinates are not used.
		 */
		public void pointerPressed(int x, int y) {
			GameManage.remove(this);
		}
	}

	/**
	 * Builds one string from the exception's toString, its message and each stack frame, each
	 * followed by '$', then shows it in an ErrorScreen. Example: an exception with message "x" and
	 * frames A and B yields toString + "$x$A$B$". A null message is appended by StringBuffer as
	 * the text "null".
	 */
	public static void printError(Exception e) {
		StringBuffer buffer = new StringBuffer();
		StackTraceElement[] stes = e.getStackTrace();
		buffer.append(e.toString());
		buffer.append('$');
		buffer.append(e.getMessage());
		buffer.append('$');
		// Frames are appended in the order getStackTrace returns them, so index 0, the throw
		// point, comes first.
		for (int i = 0; i < stes.length; i++) {
			buffer.append(stes[i].toString());
			buffer.append('$');
		}
		GameManage.loadModule(new ErrorScreen(buffer.toString()));
	}

	/**
	 * Maps codes 0 to 6 to fixed colour-prefixed strings. Any other byte, including negatives such
	 * as -1 or values such as 7, falls to the default case. Callers holding an int must cast it to
	 * byte first.
	 */
	public static String getColorString(byte b) {
		switch (b) {
		case 0:
			return "¤000000"; // 黑色
		case 1:
			return "¤66ff66"; // 绿色
		case 2:
			return "¤e3cf57"; // 黄色
		case 3:
			return "¤ffff66"; // 金色
		case 4:
			return "¤a020f0"; // 紫色
		case 5:
			return "¤ff9933"; // 橙色
		case 6:
			return "¤e3170d"; // 红色
		default:
			return "¤ffffff"; // 白色
		}
	}

	/**
	 * Always returns true, so any caller branching on it always takes the adjusting path.
	 */
	public static boolean willAdjust() {
		return true;
	}

}
