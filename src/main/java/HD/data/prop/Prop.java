/*
 * Carries the data that items share: identity and codes, name and text, prices, stack size, grade,
 * currency, creation source, binding flag, raw info bytes and a loaded icon image. Most members
 * are plain accessors. The logic sits in create(), which settles iconCode and loads the icon
 * through ItemData, and in a few helpers that turn stored numbers into yes-or-no answers. An item
 * is filled through setters or the copy constructor, and it needs create() before getIcon()
 * returns an image.
 */
package HD.data.prop;

import HD.data.ItemData;

import javax.microedition.lcdui.Image;

/**
 * 所有道具的類別分類
 * 通常如果沒有特別只用表示某種類別的道具，使用的都是這個類別
 */
public class Prop {
	// 道具名
	protected String name = "";
	// 道具分類
	protected byte type;
	// index id
	protected int id;
	// 道具值
	protected int value;
	protected int loc;
	// 基礎codeId
	protected int code;
	protected int amounts;
	protected String explain = "";
	protected String throwsinfo = "";
	protected int buyPrice;
	protected int sellPrice;
	protected byte grade;
	protected int iconCode;
	protected byte function;
	protected int stack;
	protected int level;
	protected byte currencyType;

	protected byte createWayType;
	protected String createFrom;

	protected byte isbinging;

	protected byte binging;

	/**
	 * Stays null until create() runs; neither constructor sets it.
	 */
	protected Image icon;

	/**
	 * Null means no info, which is what hasInfo() tests; an empty array still counts as present.
	 */
	protected byte[] info;
	
	public Prop() {
		
	}
	
	/**
	 * Copies the source's values into this object, except loc and icon, so a copy needs create()
	 * to get its icon. The info array and the strings are shared by reference, so changing bytes
	 * in info shows in both objects.
	 */
	public Prop(Prop prop) {
		this.setCode(prop.getCode());
		this.setName(prop.getName());
		this.setType(prop.getType());
		this.setId(prop.getId());
		this.setValue(prop.getValue());
		this.setAmounts(prop.getAmounts());
		this.setIconCode(prop.getIconCode());
		this.setFunction(prop.getFunction());
		this.setGrade(prop.getGrade());
		this.setStack(prop.getStack());
		this.setLevel(prop.getLevel());
		this.setCurrencyType(prop.getCurrencyType());
		this.setCreateWayType(prop.getCreateWayType());
		this.setCreateFrom(prop.getCreateFrom());
		// getBingingType() returns binging, but setBingingType() writes isbinging. The copy
		// therefore takes the source's isbinging value directly.
		this.setBingingType(prop.isbinging);
		this.setExplain(prop.getExplain());
		this.setThrowsinfo(prop.getThrowsinfo());
		this.setBuyPrice(prop.getBuyPrice());
		this.setSellPrice(prop.getSellPrice());
		this.setInfo(prop.getInfo());
	}
	
	/**
	 * Type 39 with a value from 16550 to 16556 has its iconCode overwritten with 511 before the
	 * lookup, and the change stays in the field. For example, type 39 with value 16553 loads icon
	 * 511, while type 39 with value 16557, or type 38 with value 16553, keeps its own iconCode.
	 */
	public void create() {
		if(type == 39) {
			switch(value) {
			case 16550:
			case 16551:
			case 16552:
			case 16553:
			case 16554:
			case 16555:
			case 16556:
				iconCode = 511;
				break;
			}
		}
		icon = ItemData.getIcon(iconCode);
	}
	
	/**
	 * True only for two or more; an amount of 1, 0 or a negative count cannot be split.
	 */
	public boolean canSplit() {
		return amounts > 1;
	}

	public void setLoc(int loc) {
		this.loc = loc;
	}

	public void setAmounts(int amounts) {
		this.amounts = amounts;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIconCode(int iconCode) {
		this.iconCode = iconCode;
	}

	public void setFunction(byte function) {
		this.function = function;
	}

	public void setGrade(byte grade) {
		this.grade = grade;
	}

	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	/**
	 * Masks to the low 8 bits, so this setter keeps stack in 0 to 255: 300 becomes 44 and -1
	 * becomes 255.
	 */
	public void setStack(int stack) {
		this.stack = stack & 255;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCurrencyType(byte currencyType) {
		this.currencyType = currencyType;
	}

	public void setCreateWayType(byte createWayType) {
		this.createWayType = createWayType;
	}

	public void setCreateFrom(String createFrom) {
		this.createFrom = createFrom;
	}

	/**
	 * Writes isbinging, the same field that setBingingType writes.
	 */
	public void setBinging(byte binging) {
		this.isbinging = binging;
	}

	public void setBingingType(byte binging) {
		this.isbinging = binging;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setThrowsinfo(String throwsinfo) {
		this.throwsinfo = throwsinfo;
	}

	public void setInfo(byte[] info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public byte getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getValue() {
		return value;
	}

	public int getLoc() {
		return loc;
	}

	public int getCode() {
		return code;
	}

	public int getIconCode() {
		return iconCode;
	}

	public byte getFunction() {
		return function;
	}

	public byte getGrade() {
		return grade;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public int getAmounts() {
		return amounts;
	}

	public int getStack() {
		return stack;
	}

	public int getLevel() {
		return level;
	}

	public byte getCurrencyType() {
		return currencyType;
	}

	public byte getCreateWayType() {
		return createWayType;
	}

	public String getCreateFrom() {
		return createFrom;
	}

	/**
	 * Only the value 1 counts as bound; 0, 2 or any other value returns false.
	 */
	public boolean isBinging() {
		return isbinging == 1;
	}

	public byte getBingingType() {
		return binging;
	}

	public String getExplain() {
		return explain;
	}

	public String getThrowsinfo() {
		return throwsinfo;
	}

	public byte[] getInfo() {
		return info;
	}

	public boolean hasInfo() {
		return info != null;
	}

	public Image getIcon() {
		return icon;
	}

	public boolean isCreate() {
		return getCreateWayType() == 1;
	}
}
