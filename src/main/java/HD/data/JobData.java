/*
 * Maps the fifteen job codes to display names, colours and name-word images, and maps a display
 * name back to its code. Every member is static, and getJobType and getName are inverses for all
 * fifteen codes, so a name returned by getName parses back to the same code. The constants are not
 * declared in numeric order (13 and 15 come before 12 and 14), and every value from 1 to 15 is
 * used, so a new job needs 16 or above and a case in each method.
 */
package HD.data;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class JobData {
	/** 旅行者 */
	public static final byte TRAVELER = 1;
	/** 战士 */
	public static final byte WARRIOR = 2;
	/** 圣骑士 */
	public static final byte PALADIN = 3;
	/** 游侠 */
	public static final byte RANGER = 4;
	/** 魔法师 */
	public static final byte MAGICIAN = 5;
	/** 牧师 */
	public static final byte PRIEST = 6;
	/** 术士 */
	public static final byte WARLOCK = 7;
	/** 财宝猎人 */
	public static final byte CRAFTSMAN = 8;
	/** 战术家 */
	public static final byte COOK = 9;
	/** 游荡者 */
	public static final byte ROBBER = 10;
	/** 药剂师 */
	public static final byte SUPERCOOK = 11;
	/** 防具工匠 */
	public static final byte PRAETORIAN = 13;
	/** 厨师 */
	public static final byte ELEMENTALIST = 15;
	/** 武器工匠 */
	public static final byte SWORDSMAN = 12;
	/** 首饰匠 */
	public static final byte SNIPER = 14;
	

	/**
	 * Compares the exact Chinese name with equals, so name must not be null. A name that matches
	 * none, even one differing only by a space, returns 0, which is not any job code.
	 */
	public static byte getJobType(String name) {
		if (name.equals("旅行者")) {
			return JobData.TRAVELER;
		} else if (name.equals("战士")) {
			return JobData.WARRIOR;
		} else if (name.equals("圣骑士")) {
			return JobData.PALADIN;
		} else if (name.equals("游侠")) {
			return JobData.RANGER;
		} else if (name.equals("魔法师")) {
			return JobData.MAGICIAN;
		} else if (name.equals("牧师")) {
			return JobData.PRIEST;
		} else if (name.equals("术士")) {
			return JobData.WARLOCK;
		} else if (name.equals("财宝猎人")) {
			return JobData.CRAFTSMAN;
		} else if (name.equals("战术家")) {
			return JobData.COOK;
		} else if (name.equals("游荡者")) {
			return JobData.ROBBER;
		} else if (name.equals("药剂师")) {
			return JobData.SUPERCOOK;
		} else if (name.equals("武器工匠")) {
			return JobData.SWORDSMAN;
		} else if (name.equals("防具工匠")) {
			return JobData.PRAETORIAN;
		} else if (name.equals("首饰匠")) {
			return JobData.SNIPER;
		} else if (name.equals("厨师")) {
			return JobData.ELEMENTALIST;
		} else {
			return 0;
		}
	}

	public static Image getJobImage(int type) {
		// e.g. type 5 loads "job_word_5.png" from the WORD image group. Unlike ItemData.getIcon,
		// no fallback image is tried.
		String name = "job_word_" + type + ".png";
		return ImageReader.getImage(name, ImageReader.WORD);
	}

	/**
	 * Six-digit hex string with no prefix. Unknown codes keep the white default, and codes 11 to
	 * 15 all share "2459ff", so the colour alone does not identify those jobs.
	 */
	public static String getJobColor(int type) {
		String sColor = "ffffff";
		switch (type) {
		case TRAVELER:
			sColor = "2D9B78";// 旅行者
			break;
		case WARRIOR:
			sColor = "c79c6e";// 战士
			break;
		case PALADIN:
			sColor = "f58cba";// 圣骑士
			break;
		case RANGER:
			sColor = "abd473";// 游侠
			break;
		case MAGICIAN:
			sColor = "69ccf0";// 魔法师
			break;
		case PRIEST:
			sColor = "FAFFF0";// 牧师
			break;
		case WARLOCK:
			sColor = "9482ca";// 术士
			break;
		case CRAFTSMAN:
			sColor = "c41f3b";// 财宝猎人
			break;
		case COOK:
			sColor = "ff7d0a";// 战术家
			break;
		case ROBBER:
			sColor = "fff569";// 游荡者
			break;
		case SUPERCOOK:
			sColor = "2459ff";// 药剂师
			break;
		case SWORDSMAN:
			sColor = "2459ff";// 武器工匠
			break;
		case PRAETORIAN:
			sColor = "2459ff";// 防具工匠
			break;
		case SNIPER:
			sColor = "2459ff";// 首饰匠
			break;
		case ELEMENTALIST:
			sColor = "2459ff";//	厨师
			break;
		}
		return sColor;
	}
	/**
	 * Int form of getJobColor holding the same values, so change both together: RANGER is "abd473"
	 * there and 0xabd473 here.
	 */
	public static int getJobColorInt(int type) {
		int sColor = 0xffffff;
		switch (type) {
		case TRAVELER:
			sColor = 0x2D9B78;// 旅行者
			break;
		case WARRIOR:
			sColor = 0xc79c6e;// 战士
			break;
		case PALADIN:
			sColor = 0xf58cba;// 圣骑士
			break;
		case RANGER:
			sColor = 0xabd473;// 游侠
			break;
		case MAGICIAN:
			sColor = 0x69ccf0;// 魔法师
			break;
		case PRIEST:
			sColor = 0xFAFFF0;// 牧师
			break;
		case WARLOCK:
			sColor = 0x9482ca;// 术士
			break;
		case CRAFTSMAN:
			sColor = 0xc41f3b;// 财宝猎人
			break;
		case COOK:
			sColor = 0xff7d0a;// 战术家
			break;
		case ROBBER:
			sColor = 0xfff569;// 游荡者
			break;
		case SUPERCOOK:
			sColor = 0x2459ff;// 药剂师
			break;
		case SWORDSMAN:
			sColor = 0x2459ff;// 武器工匠
			break;
		case PRAETORIAN:
			sColor = 0x2459ff;// 防具工匠
			break;
		case SNIPER:
			sColor = 0x2459ff;// 首饰匠
			break;
		case ELEMENTALIST:
			sColor = 0x2459ff;//	厨师
			break;
		}
		return sColor;
	}
	/**
	 * Unknown codes, including the 0 that getJobType returns for an unmatched name, give an empty
	 * string.
	 */
	public static String getName(int type) {
		switch (type) {
		case TRAVELER:
			return "旅行者";
		case WARRIOR:
			return "战士";
		case PALADIN:
			return "圣骑士";
		case RANGER:
			return "游侠";
		case MAGICIAN:
			return "魔法师";
		case PRIEST:
			return "牧师";
		case WARLOCK:
			return "术士";
		case CRAFTSMAN:
			return "财宝猎人";
		case COOK:
			return "战术家";
		case ROBBER:
			return "游荡者";
		case SUPERCOOK:
			return "药剂师";
		case SWORDSMAN:
			return "武器工匠";
		case PRAETORIAN:
			return "防具工匠";
		case SNIPER:
			return "首饰匠";
		case ELEMENTALIST:
			return "厨师";	
		}
		return "";
	}
}
