/*
 * Maps item ids to a rule code and a use-scope code through two switch tables; any id not listed
 * falls back to the default.
 */
package HD.tool;

// 物品库
public class ItemLibrary {
 
	/** 获取物品规则类型  */
	public static int getRule(int itemid){
		// Default 5; ids 49–56 and 60–71 give 4, 57–59 give 8, 72–73 give 7, e.g. 58 gives 8.
		int code = 5;
		switch (itemid) {
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
			code = 4;
			break;
		case 57:
		case 58:
		case 59:
			code = 8;
			break;
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
			code = 4;
			break;
		case 72:
		case 73:
			code = 7;
			break;
		default:
			break;
		}
		return code;
	}
	/** 获取物品使用范围 */
	public static byte getScope(int itemid){
		// Default 0; ids 60–71 give 3, the listed ids and 73 give 2, e.g. 47 gives 2 and 72 gives
		// 0.
		byte scope = 0;
		switch (itemid) {
		case 4:
		case 5:
		case 6:
		case 10:
		case 11:
		case 12:
		case 16:
		case 17:
		case 18:
		case 22:
		case 23:
		case 24:
		case 28:
		case 29:
		case 30:
		case 34:
		case 35:
		case 36:
		case 40:
		case 41:
		case 42:
		case 46:
		case 47:
		case 48:
		case 52:
		case 53:
		case 54:
		case 56:
			scope = 2;
			break;
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
			scope = 3;
			break;
		case 73:
			scope = 2;
			break;
		default:
			break;
		}
		return scope;
	}
}
