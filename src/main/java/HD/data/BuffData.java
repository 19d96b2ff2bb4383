/*
 * Holds one active buff as a category, a type within that category, a value and a duration, and
 * turns it into a display name, a description and an icon. getName, getState and getIcon each
 * switch first on category. For essence and potion buffs they then switch on type. Food buffs look
 * up their item by the buff value, while potion and special buffs use fixed item entries from
 * PropBaseInfo. Type codes only mean something inside their category, because several constants
 * share the same number.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class BuffData {
	/**
	 * 物攻BUFF
	 */
	public static final byte BUFF_ATK = 1;
	/**
	 * 防御BUFF
	 */
	public static final byte BUFF_DEF = 2;
	/**
	 * 魔攻BUFF
	 */
	public static final byte BUFF_MAG = 3;
	/**
	 * 无敌BUFF
	 */
	public static final byte BUFF_INV = 4;
	/**
	 * 回避BUFF
	 */
	public static final byte BUFF_AVO = 5;
	/**
	 * 命中BUFF
	 */
	public static final byte BUFF_HIT = 6;
	/**
	 * 药水1BUFF
	 */
	public static final byte BUFF_POTION_1 = 3;
	/**
	 * 药水2BUFF
	 */
	public static final byte BUFF_POTION_2 = 4;
	/**
	 * 药水3BUFF
	 */
	public static final byte BUFF_POTION_3 = 5;
	/**
	 * 药水4BUFF
	 */
	public static final byte BUFF_POTION_4 = 6;

	public static final byte BUFF_FAT = 9;

	public static final byte BUFF_RAT = 21;

	public static final byte BUFF_ABS = 10;
	/**
	 * bout回血buff
	 */
	public static final byte BUFF_BOUT_HP = 24;
	/**
	 * bout回魔buff
	 */
	public static final byte BUFF_BOUT_MP = 25;

	public static final byte BUFF_RETORT = 29;

	/**
	 * 生命精华
	 */
	public static final byte BUFF_ESSENCE_HP = 1;
	/**
	 * 魔力精华
	 */
	public static final byte BUFF_ESSENCE_MP = 2;
	/**
	 * 食物buff
	 */
	public static final byte CATEGORY_CUISHINE = 1;
	/**
	 * 精华buff
	 */
	public static final byte CATEGORY_ESSENCE = 0;
	/**
	 * 药水buff
	 */
	public static final byte CATEGORY_POTION = 2;
	/**
	 * 其它buff
	 */
	public static final byte CATEGORY_SPECIAL = 3;
	/**
	 * BUFF 大类型
	 */
	private byte category;
	/**
	 * BUFF 详细类型
	 */
	private byte type;
	/**
	 * BUFF值
	 */
	private int value;
	/**
	 * BUFF持续时间
	 */
	private long lasttime;

	public void setCategory(byte category) {
		this.category = category;
	}

	public void setType(byte detail) {
		this.type = detail;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public byte getCategory() {
		return category;
	}

	public byte getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public long getLasttime() {
		return lasttime;
	}

	/**
	 * Returns the display name. Essence buffs get a fixed label chosen by type. Food buffs get the
	 * name of the category 2 item whose id is the buff value. Potion and special buffs get the
	 * name of a fixed item. An unmatched category or type, or a missing item, leaves the empty
	 * string.
	 */
	public String getName() {
		String result = "";

		Prop it = null;
		switch (category) {
		case CATEGORY_ESSENCE:
			switch (type) {
			case BUFF_ESSENCE_HP:
				result = "生命精华";
				break;
			case BUFF_ESSENCE_MP:
				result = "魔力精华";
				break;
			}
			break;
		case CATEGORY_CUISHINE:
			// For food buffs the value field holds an item id rather than an amount, e.g. value 5
			// looks up getProp(2, 5).
			it = PropBaseInfo.getInstance().getProp(2, getValue());
			if (it != null) {
				result = it.getName();
			}
			break;
		case CATEGORY_POTION:
			switch (type) {
			case BUFF_POTION_1:
				it = PropBaseInfo.getInstance().getProp(25, 133);
				break;
			case BUFF_POTION_2:
				it = PropBaseInfo.getInstance().getProp(25, 108);
				break;
			case BUFF_POTION_3:
				it = PropBaseInfo.getInstance().getProp(25, 107);
				break;
			case BUFF_POTION_4:
				it = PropBaseInfo.getInstance().getProp(25, 109);
				break;
			}
			if (it != null) {
				result = it.getName();
			}
			break;
		case CATEGORY_SPECIAL:
			it = PropBaseInfo.getInstance().getProp(25, 4);
			if (it != null) {
				result = it.getName();
			}
			break;
		}

		return result;
	}

	/**
	 * Returns the description line. Unlike getName, an essence buff with an unknown type yields
	 * null rather than the empty string, so callers have to handle null.
	 */
	public String getState() {
		String result = "";

		Prop it = null;
		switch (category) {
		case CATEGORY_ESSENCE:
			switch (type) {
			case BUFF_ESSENCE_HP:
				// The essence text appends the remaining amount from value after a colour marker,
				// e.g. value 300 gives the prefix followed by 300.
				result = "剩余精华 ¤E3170D" + getValue();
				break;
			case BUFF_ESSENCE_MP:
				result = "剩余精华 ¤1E90FF" + getValue();
				break;
			default:
				result = null;
				break;
			}
			break;
		case CATEGORY_CUISHINE:
			it = PropBaseInfo.getInstance().getProp(2, getValue());
			if (it != null) {
				result = it.getExplain();
			}
			break;
		case CATEGORY_POTION:
			switch (type) {
			case BUFF_POTION_1:
				it = PropBaseInfo.getInstance().getProp(25, 133);
				break;
			case BUFF_POTION_2:
				it = PropBaseInfo.getInstance().getProp(25, 108);
				break;
			case BUFF_POTION_3:
				it = PropBaseInfo.getInstance().getProp(25, 107);
				break;
			case BUFF_POTION_4:
				it = PropBaseInfo.getInstance().getProp(25, 109);
				break;
			}
			if (it != null) {
				result = it.getExplain();
			}
			break;
		case CATEGORY_SPECIAL:
			// Special buffs are described from value alone as an experience multiplier, e.g. value
			// 2 reads as twice the usual battle experience.
			result = "战斗所得经验提升为原来的 " + getValue() + " 倍";
			break;
		}

		return result;
	}

	/**
	 * Returns the icon image, or null when nothing matches. Essence icons come from fixed files
	 * through ImageReader, and the other categories use the icon of the looked-up item.
	 */
	public Image getIcon() {
		Image img = null;
		switch (category) {
		case CATEGORY_ESSENCE:
			switch (type) {
			case BUFF_ESSENCE_HP:
				img = ImageReader.getImage("371.png", ImageReader.ITEM_ICON);
				break;
			case BUFF_ESSENCE_MP:
				img = ImageReader.getImage("372.png", ImageReader.ITEM_ICON);
				break;
			}
			break;
		case CATEGORY_CUISHINE: //美食
			Prop it = PropBaseInfo.getInstance().getProp(2, getValue());
			if (it != null) {
				// create() is called on the item before its icon is read, and every item-based
				// branch below follows the same order.
				it.create();
				img = it.getIcon();
			}
			return img;
		case CATEGORY_POTION: //药
				Prop it2 = null;
				switch (type) {
				case BUFF_POTION_1:
					it2 = PropBaseInfo.getInstance().getProp(25, 133);
					break;
				case BUFF_POTION_2:
					it2 = PropBaseInfo.getInstance().getProp(25, 108);
					break;
				case BUFF_POTION_3:
					it2 = PropBaseInfo.getInstance().getProp(25, 107);
					break;
				case BUFF_POTION_4:
					it2 = PropBaseInfo.getInstance().getProp(25, 109);
					break;
				}
				if (it2 != null) {
					it2.create();
					img = it2.getIcon();
				}
			return img;
		case CATEGORY_SPECIAL:
			Prop it3 = PropBaseInfo.getInstance().getProp(25, 4);
			if (it3 != null) {
				it3.create();
				img = it3.getIcon();
			}
			return img;
		}

		return img;
	}
}
