/*
 * Maps the twelve constellation names to ids 0 to 11 and back, and builds a two-part description
 * for an id. getExplain calls getConstellation for its leading name, so both depend on the same
 * numbering.
 */
package HD.data;

public class ConstellationData {

	/**
	 * 以0为开始编号，星座对应的索引编号
	 * @param c 星座名称
	 */
	public static byte getConstellationID(String c){
	     // Compares the exact string in a fixed order. Any other name, including one with extra
	     // spaces, returns -1, and a null argument throws NullPointerException.
	     if(c.equals("牧羊座"))
	          return 0;
	     else if(c.equals("金牛座"))
	          return 1;
	     else if(c.equals("双子座"))
	          return 2;
	     else if(c.equals("巨蟹座"))
	          return 3;
	     else if(c.equals("狮子座"))
	          return 4;
	     else if(c.equals("室女座"))
	          return 5;
	     else if(c.equals("天秤座"))
	          return 6;
	     else if(c.equals("天蝎座"))
	          return 7;
	     else if(c.equals("射手座"))
	          return 8;
	     else if(c.equals("摩羯座"))
	          return 9;
	     else if(c.equals("宝瓶座"))
	          return 10;
	     else if(c.equals("双鱼座"))
	          return 11;
	     else
	          return -1;
	}
	/**
	 * 描述
	 */
	public static String getExplain(int con) {
		// Builds the summary and the advice joined by a single '$' character, e.g. id 6 yields the
		// name plus a balanced-stats line, then '$', then the advice. An id outside 0 to 11
		// matches no case and returns an empty string.
		StringBuffer str = new StringBuffer();
		switch (con) {
		case 0: //牧羊座	 	
			// The leading name comes from getConstellation, so renaming an entry there also
			// changes this text.
			str.append(getConstellation(con) + "：初始属性偏向力量和敏捷。");
			str.append('$');
			str.append("建议：此星座适合追求力量为主玩法的玩家，适应的职业偏向物理攻击系。");
			break;

		case 1: //金牛座	
			str.append(getConstellation(con) + "：初始属性偏向体质和睿智。");
			str.append('$');
			str.append("建议：高体质一直是防御类职业的重要属性，如果您想在游戏中为队友遮风挡雨，这个星座是一个不错的选择。");

			break;

		case 2: //双子座	
			str.append(getConstellation(con) + "：初始属性偏向敏捷和精神。");
			str.append('$');
			str.append("建议：偏向敏捷属性的法术类职业的不二选择，高敏捷的同时也注重精神属性的成长。");
			break;

		case 3: //巨蟹座
			str.append(getConstellation(con) + "：初始属性偏向睿智和体质。");
			str.append('$');
			str.append("建议：高睿智意味着更强的法术续航，同时伴随的体质的成长，是治愈系职业的首选。");

			break;
		case 4: //狮子座
			str.append(getConstellation(con) + "：初始属性偏向力量和精神。");
			str.append('$');
			str.append("建议：同牡羊座一样，适合力量为主的玩家，由于拥有不熟的精神初始值，也拥有着不错的魔法攻击力。");

			break;

		case 5: //室女座
			str.append(getConstellation(con) + "：初始属性偏向精神和睿智。");
			str.append('$');
			str.append("建议：高精神和睿智的初始属性，注定了室女座是喜欢魔法攻击为主玩家的优先选择。");
			break;

		case 6: //天秤座
			str.append(getConstellation(con) + "：初始属性十分的平均。");
			str.append('$');
			str.append("建议：如果想练个多面手的话，天秤座是个不错的选择。");
			break;
		case 7: //天蝎座
			str.append(getConstellation(con) + "：初始属性偏向精神和力量。");
			str.append('$');
			str.append("建议：和狮子座不同，虽然同样注重精神和力量方面的发展，但是精神的成长远高于力量，是术士职业的优先选择星座。");
			break;
		case 8: //射手座
			str.append(getConstellation(con) + "：初始属性偏向敏捷和幸运。");
			str.append('$');
			str.append("建议：高敏意味着高命中也影响着战场上的出手顺序，同时伴随着幸运这一重要属性，决定了更多的暴击和闪避。");
			break;
		case 9: //摩羯座
			str.append(getConstellation(con) + "：初始属性偏向体质和睿智。");
			str.append('$');
			str.append("建议：体质和睿智的成长十分平均，拥有高体质的同时也拥有高魔法值。也适合治愈系职业。");
			break;
		case 10: //宝瓶座
			str.append(getConstellation(con) + "：初始属性偏向体质和精神。");
			str.append('$');
			str.append("建议：体质和精神的成长十分平均，高血量和高魔攻的属性成长使得此星座的战场生存能力也十分的强悍。");
			break;
		case 11: //双鱼座
			str.append(getConstellation(con) + "：初始属性偏向力量和幸运。");
			str.append('$');
			str.append("建议：高力量高幸运，不仅拥有不错的物理爆发和闪避，也可比较高效的收集资源，适合想积累资源的群体。");

			break;
		}
		return str.toString();
	}
	/**
	 * 星座名字
	 * @param c 星座ID值从0~11
	 */
	public static String getConstellation(int c) {
		// Ids outside 0 to 11 fall through every case and return the empty string.
		String result = "";
		switch (c) {
		case 0: //牧羊座	 	
			result = "牧羊座";
			break;

		case 1: //金牛座	
			result = "金牛座";
			break;

		case 2: //双子座	
			result = "双子座";
			break;

		case 3: //巨蟹座
			result = "巨蟹座";
			break;
		case 4: //狮子座
			result = "狮子座";
			break;
		case 5: //室女座
			result = "室女座";
			break;
		case 6: //天秤座
			result = "天秤座";
			break;
		case 7: //天蝎座
			result = "天蝎座";
			break;
		case 8: //射手座
			result = "射手座";
			break;
		case 9: //魔羯座
			result = "魔羯座";
			break;
		case 10: //宝瓶座
			result = "宝瓶座";
			break;
		case 11: //双鱼座
			result = "双鱼座";
			break;
		}

		return result;
	}
}
