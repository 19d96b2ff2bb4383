/*
 * Holds one crafting material of a recipe: its type, id, value, name, icon, the amount a recipe
 * uses and the amount carried. The plain getters and setters do no checks.
 */
package HD.data.instance;

/**
 * 配方的制造材料(读自 formula.dat)。
 */
public class Material {
	/** 材料类型 */
	private byte type;
	/** 材料编号(0~255) */
	private int id;
	/** 材料数值 */
	private int value;
	/**
	 * name starts as null, while the numeric fields start at 0.
	 */
	private String name;
	/** 图标 */
	private int icon;
	/** 需消耗的数量 */
	private int amount;
	/** 身上拥有的数量 */
	private int hasAmount;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getHasAmount() {
		return hasAmount;
	}

	public void setHasAmount(int hasAmount) {
		this.hasAmount = hasAmount;
	}
}
