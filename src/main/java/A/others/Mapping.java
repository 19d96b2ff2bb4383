/*
 * Static lookups turn raw appearance codes into the ids ActionBrowse builds actions from, plus a
 * random cloth pick and constellation names. The mapping methods switch on the low byte only.
 * Known codes replace that byte and keep the upper bits; unknown codes return a fixed value and
 * drop them.
 */
package A.others;

import HD.tool.Tool;

public class Mapping {
	
	/**衣服改装*/
	public static int clothHair(int keyCloth){
		// Keys 1 to 4 pick randomly in 1..4, keys 5 to 8 in 5..8, anything else gives 1.
		switch(keyCloth){
		case 1:
		case 2:
		case 3:
		case 4:
			return Tool.getRandom(1, 4);
		case 5:
		case 6:
		case 7:
		case 8:
			return Tool.getRandom(5, 8);
		}
		return 1;
	}
	
	/** 身体映射*/
	public static int bodyMapping(int heroData){
		// Only low byte 1 is known: 0x0101 becomes 0x0102, while 0x0105 becomes plain 1.
		switch (heroData & 0xff) {
		case 1:
			heroData &= ~0xff; heroData |= 2;
			break;
		default:
			heroData = 1;
			break;
		}
		return heroData;
	}
	
	/** 衣服映射图 */
	public static int clothMapping(int heroData) {
		int mapping = 9;
		// Codes 1 to 8 map to 11, 13, 17, 15, 9, 19, 21, 23; anything else gives 9.
		switch (heroData & 0xff) {
		case 1:
			heroData &= ~0xff;
			heroData |= 11;
			break;

		case 2:
			heroData &= ~0xff;
			heroData |= 13;
			break;

		case 3:
			heroData &= ~0xff;
			heroData |= 17;
			break;

		case 4:
			heroData &= ~0xff;
			heroData |= 15;
			break;

		case 5:
			heroData &= ~0xff;
			heroData |= mapping;
			break;

		case 6:
			heroData &= ~0xff;
			heroData |= 19;
			break;

		case 7:
			heroData &= ~0xff;
			heroData |= 21;
			break;

		case 8:
			heroData &= ~0xff;
			heroData |= 23;
			break;

		default:
			heroData = mapping;
			break;
		}
		return heroData;
	}

	/**占星术*/
	public static String getConstellation(int pi){
		// 0 to 11 name the twelve signs in order from 牧羊; other values give an empty string.
		switch(pi){
		case 0:
			return "牧羊";
		case 1:
			return "金牛";
		case 2:
			return "双子";
		case 3:
			return "巨蟹";
		case 4:
			return "狮子";
		case 5:
			return "室女";
		case 6:
			return "天秤";
		case 7:
			return "天蝎";
		case 8:
			return "射手";
		case 9:
			return "摩羯";
		case 10:
			return "宝瓶";
		case 11:
			return "双鱼";
		default:
			return "";
		}
	}
	
	/**毛发映射图*/
	public static int hairMapping(int heroData){
		// Codes 1 to 8 map to 11, 13, 15, 17, 9, 19, 21, 23, with 3 and 4 swapped against
		// clothMapping. 25, 27 and 29 keep their value; anything else gives 0.
		switch (heroData & 0xff) {
		case 25:
			heroData &= ~0xff;
			heroData |= 25;
			break;
		case 1:
			heroData &= ~0xff;
			heroData |= 11;
			break;

		case 2:
			heroData &= ~0xff;
			heroData |= 13;
			break;

		case 3:

			heroData &= ~0xff;
			heroData |= 15;

			break;

		case 4:
			heroData &= ~0xff;
			heroData |= 17;
			break;

		case 5:
			heroData &= ~0xff;
			heroData |= 9;
			break;

		case 6:
			heroData &= ~0xff;
			heroData |= 19;
			break;

		case 7:
			heroData &= ~0xff;
			heroData |= 21;
			break;
		case 8:
			heroData &= ~0xff;
			heroData |= 23;
			break;
		case 27:
			heroData &= ~0xff;
			heroData |= 27;
			break;
		case 29:
			heroData &= ~0xff;
			heroData |= 29;
			break;
		default:
			heroData = 0;
			break;
		}
		return heroData;
	}
}
