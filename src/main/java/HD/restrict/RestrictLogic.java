/*
 * Gates game features by character level and shows an unlock dialog when a level is reached.
 * OPEN_LEVEL and NAME are parallel arrays indexed by the type constants, so a type value is also
 * the array index. isOpen and getCloseText look up the level for a type. event(level) builds the
 * dialog text from a description file through getContext and attaches an action that opens the
 * matching screen, while specialEvent shows the prison notice.
 */
package HD.restrict;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.restrict.screen.RestrictOpenScreen;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.shopcity.screen.ShopCityBaseScreen;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.tool.TxtConfigReader;

import main.GameManage;

import map.MapManage;

/**
 * 功能限制&开启
 * 
 */
public class RestrictLogic {
	// 限制等级
	private static final byte[] OPEN_LEVEL = new byte[] { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 20, 30, 40, 99 };
	// 开启功能名称
	private static final String[] NAME = new String[] { "每日登录奖励", "好友", "强魂", "制造", "特产", "公会", "职业", "成就", "交易所", "副本", "每日任务", "献祭", "神秘商店", "角斗场", "转生" };
	
	// 功能限制类型
	// ******************************** 等级限制
	// ★★★ 此处的字段值必须与OPEN_LEVEL保持一致，即想要索引的成员值等于其所处于数组的下标即可  ★★★
	// ★★★ 等级限制，下标从零起始  ★★★
	/** 【每日登录奖励】 */
	public static final byte REWARD = 0;
	/** 【好友】 */
	public static final byte FRIEND = 1;
	/** 【强魂】 */
	public static final byte DESTINY = 2;
	/** 【制造】 */
	public static final byte MAKE = 3;
	/** 【特产】 */
	public static final byte SPECIALTY = 4;
	/** 【公会】 */
	public static final byte GUILD = 5;
	/** 【职业】 */
	public static final byte PROFESS = 6;
	/** 【成就】 */
	public static final byte ACHIEVEMENT = 7;
	/** 【交易所】 */
	public static final byte BLACKMARKET = 8;
	/** 【副本】 */
	public static final byte DUNGEON = 9;
	/** 【每日任务】 */
	public static final byte DAYTASK = 10;
	/** 【献祭】 */
	public static final byte IMMOLATE = 11;
	/** 【神秘商店】 */
	public static final byte MYSTICSHOP = 12;
	/** 【斗神场】 */
	public static final byte TOURNAMENT = 13;
	/** 【转生】 */
	public static final byte REINCARNATION = 14;
	
	// ******************************** 进监狱限制
	/** 反叛者 */
	public static final byte PRISON = -1;

	// ************************************************************************************************

	/**
	 * 是否已达到开启限制等级
	 * 
	 * @param type
	 */
	public static boolean isOpen(int type) {
		// OPEN_LEVEL is indexed directly, so a type must be 0 to 14 (PRISON, -1, is out of range).
		// A missing role counts as closed and a reincarnated role as open at any level. Example:
		// TOURNAMENT is 13 and OPEN_LEVEL[13] is 40, so level 39 is closed and 40 is open.
		if(MapManage.role == null)
			return false;
		
		// 已转生的角色不录入等级参数
		if(MapManage.role.getReincarnationLevel() > 0)
			return true;
		
		return MapManage.role.getLevel() >= OPEN_LEVEL[type] ? true : false;
	}

	/**
	 * 解锁功能
	 * 
	 * @param level
	 */
	public static void event(int level) {
		// 匹配限制功能类型
		int length = OPEN_LEVEL.length;
		// Needs an exact match: level 9 matches index 6 (PROFESS), while level 12 matches nothing
		// and shows no dialog. All levels are distinct, so each call loads at most one dialog.
		for(int index = 0; index < length; index++) {
			if(level == OPEN_LEVEL[index]) {
				// 解锁对话框提示
				StringBuffer buffer;
				// The header names the reached level and the feature; the description comes from
				// restrict.dat under the feature's name.
				StringBuffer context = (buffer = new StringBuffer())
						.append("¤00FF00")
						.append(" · 恭喜您！成功到达" + OPEN_LEVEL[index] + "级，")
						.append("¤1E90FF")
						.append("【" + NAME[index] + "】")
						.append("¤00FF00")
						.append("功能已解锁！$")
						.append("¤FFFF00")
						.append(" · 【功能简介】$")
						.append("¤FFFFFF")
						// 从说明文件中读取相应功能的简单说明
						.append(getContext(NAME[index]));
				RestrictOpenScreen screen = new RestrictOpenScreen(context.toString());
				// 以下case值为OPEN_LEVEL中对应等级的下标
				switch (index) {
				// 每日登录奖励
				case REWARD:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new EveryDayRewardScreen());
						}
					});
					break;
				// 好友
				case FRIEND:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FriendScreen());
						}
					});
					break;
				// 强魂
				case DESTINY:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FigureScreen(3));
						}
					});
					break;
				// 制造
				case MAKE:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new BaseScreen(1));
						}
					});
					break;
				// 公会
				case GUILD:
					// GUILD sets no action, and SPECIALTY (index 4) has no case, so both dialogs
					// load without an event.
					break;
				// 职业
				case PROFESS:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new FigureScreen(1));
						}
					});
					break;
				// 成就
				case ACHIEVEMENT:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new PersonalAchievementScreen());
						}
					});
					break;
				// 交易所
				case BLACKMARKET:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							MessageBox.getInstance().sendMessage("请前往“交易所商人”处开启界面");
						}
					});
					break;
				// 副本
				case DUNGEON:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new DungeonScreen());
						}
					});
					break;
				// 每日任务
				case DAYTASK:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							MessageBox.getInstance().sendMessage("请前往“日常委托人”处开启界面");
						}
					});
					break;
				// 献祭
				case IMMOLATE:
					// IMMOLATE shows its hint at once, alongside the dialog, instead of through
					// the dialog's action.
					MessageBox.getInstance().sendMessage("请前往【灵魂岛】上的【灵魂祭坛】处开启界面");
					break;
				// 神秘商店
				case MYSTICSHOP:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new ShopCityBaseScreen(3));
						}
					});
					break;
				// 斗神场
				case TOURNAMENT:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							GameManage.loadModule(new SportsBaseScreen(0));
						}
					});
					break;
				// 转生
				case REINCARNATION:
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							MessageBox.getInstance().sendMessage("请前往【圣城】找【主教】进行转生");
						}
					});
					break;
				}
				// The dialog is loaded for every matched level, whether or not an action was
				// attached.
				GameManage.loadModule(screen);
			}
		} // for end
	}

	/**
	 * 特殊事件限制-除等级限制以外
	 * 
	 * @param type
	 */
	public static void specialEvent(int type) {
		// Only PRISON is handled; any other type builds nothing and loads no screen.
		StringBuffer buffer = new StringBuffer();
		switch (type) {
		// 反叛者
		case PRISON:
			StringBuffer context = buffer.append(getContext("叛逃者之监"));
			GameManage.loadModule(new RestrictOpenScreen(context.toString()));
			break;
		}
	}

	/**
	 * 解锁功能信息
	 * 
	 * @param name
	 */
	private static String getContext(String name) {
		try {
			// The file is reopened and parsed on every call. Any exception is printed and yields
			// an empty description, so the dialog still appears with just its header.
			TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("restrict.dat"));
			// $符为换行符
			return reader.replaceWrap(reader.getParagraph(name), String.valueOf('$'));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获得关闭原因文本
	 * 
	 * @param type
	 */
	public static String getCloseText(int type) {
		// Uses the same index rule as isOpen: type 9 (DUNGEON) puts level 13 into the message.
		return "人物等级达到" + OPEN_LEVEL[type] + "级时开启该功能！";
	}
}
