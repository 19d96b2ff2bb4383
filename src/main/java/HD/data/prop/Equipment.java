/*
 * Holds the numeric profile of an equipment item on top of the shared Prop data: socket counts,
 * combat and attribute bonuses, level, range, durability, appraisal progress and enhancement
 * level. Each member is a plain field with a setter and a getter, and no setter checks or clamps
 * its input, so each value stays exactly as the caller gives it. The copy constructor runs Prop's
 * copy first and then fills each field declared here, which gives a separate object with the same
 * values.
 */
package HD.data.prop;

public class Equipment extends Prop {
	// 孔的上限
	private byte slotLimit;
	// 已鑲嵌孔數
	private byte slot;
	// 攻擊力
	private short atk;
	// 魔攻
	private short mag;
	// 防禦力
	private short def;
	// 王國影響力
	private short inv;
	// 爆擊
	private short cri;
	// 命中
	private short hit;
	// 迴避
	private short avo;
	// 防擋防格
	private short rat;
	// 力量
	private short str;
	// 體力
	private short con;
	// 精神
	private short spi;
	// 智力
	private short wis;
	// 速度
	private short agi;
	// 幸運
	private short luk;
	private byte cate;
	// 基礎等級
	private byte equiplevel;
	// 武器射程
	private byte range;
	// 耐久度
	private short durable;
	// 最大耐久度
	private short maxDurable;
	// 鑑定進度
	private int exp;
	// 鑑定上限
	private int nextExp;
	// 強化等級
	private byte increaseLevel;

	/**
	 * Leaves every field declared here at zero and the Prop fields at their defaults; callers fill
	 * the values through the setters.
	 */
	public Equipment() {
	}

	/**
	 * Builds a duplicate in two steps: super(equip) copies the Prop fields, then each line below
	 * copies one field declared in this class, in declaration order. A field added to Equipment
	 * needs a matching line here, or copies will keep its default of zero.
	 */
	public Equipment(Equipment equip) {
		super(equip);
		setSlotLimit(equip.getSlotLimit());
		setSlot(equip.getSlot());
		setAtk(equip.getAtk());
		setMag(equip.getMag());
		setDef(equip.getDef());
		setInv(equip.getInv());
		setCri(equip.getCri());
		setHit(equip.getHit());
		setAvo(equip.getAvo());
		setRat(equip.getRat());
		setStr(equip.getStr());
		setCon(equip.getCon());
		setSpi(equip.getSpi());
		setWis(equip.getWis());
		setAgi(equip.getAgi());
		setLuk(equip.getLuk());
		setCate(equip.getCate());
		setEquiplevel(equip.getEquiplevel());
		setRange(equip.getRange());
		setDurable(equip.getDurable());
		setMaxDurable(equip.getMaxDurable());
		setExp(equip.getExp());
		setNextExp(equip.getNextExp());
		setIncreaseLevel(equip.getIncreaseLevel());
	}

	/**
	 * Slot counts are bytes, so they range from -128 to 127; keeping slot within slotLimit is up
	 * to the caller.
	 */
	public void setSlotLimit(byte slotLimit) {
		this.slotLimit = slotLimit;
	}

	public void setSlot(byte slot) {
		this.slot = slot;
	}

	/**
	 * The stat setters take short, so callers holding an int must cast, and values outside -32768
	 * to 32767 wrap; for example (short) 40000 becomes -25536.
	 */
	public void setAtk(short atk) {
		this.atk = atk;
	}

	public void setMag(short mag) {
		this.mag = mag;
	}

	public void setDef(short def) {
		this.def = def;
	}

	public void setInv(short inv) {
		this.inv = inv;
	}

	public void setCri(short cri) {
		this.cri = cri;
	}

	public void setHit(short hit) {
		this.hit = hit;
	}

	public void setAvo(short avo) {
		this.avo = avo;
	}

	public void setRat(short rat) {
		this.rat = rat;
	}

	public void setStr(short str) {
		this.str = str;
	}

	public void setCon(short con) {
		this.con = con;
	}

	public void setSpi(short spi) {
		this.spi = spi;
	}

	public void setWis(short wis) {
		this.wis = wis;
	}

	public void setAgi(short agi) {
		this.agi = agi;
	}

	public void setLuk(short luk) {
		this.luk = luk;
	}

	public void setCate(byte cate) {
		this.cate = cate;
	}

	public void setEquiplevel(byte equiplevel) {
		this.equiplevel = equiplevel;
	}

	public void setRange(byte range) {
		this.range = range;
	}

	/**
	 * Durability is stored as given; its relation to maxDurable is kept by the caller.
	 */
	public void setDurable(short durable) {
		this.durable = durable;
	}

	public void setMaxDurable(short maxDurable) {
		this.maxDurable = maxDurable;
	}

	/**
	 * exp and nextExp are int, so appraisal progress can go beyond the short range used by the
	 * stats.
	 */
	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setNextExp(int nextExp) {
		this.nextExp = nextExp;
	}

	public void setIncreaseLevel(byte increaseLevel) {
		this.increaseLevel = increaseLevel;
	}

	public byte getSlotLimit() {
		return slotLimit;
	}

	public byte getSlot() {
		return slot;
	}

	public short getAtk() {
		return atk;
	}

	public short getDef() {
		return def;
	}

	public short getAvo() {
		return avo;
	}

	public short getCri() {
		return cri;
	}

	public short getHit() {
		return hit;
	}

	public short getMag() {
		return mag;
	}

	public short getRat() {
		return rat;
	}

	public short getInv() {
		return inv;
	}

	public short getStr() {
		return str;
	}

	public short getCon() {
		return con;
	}

	public short getSpi() {
		return spi;
	}

	public short getWis() {
		return wis;
	}

	public short getAgi() {
		return agi;
	}

	public short getLuk() {
		return luk;
	}

	public byte getCate() {
		return cate;
	}

	public byte getEquiplevel() {
		return equiplevel;
	}

	public byte getRange() {
		return range;
	}

	public short getDurable() {
		return durable;
	}

	public short getMaxDurable() {
		return maxDurable;
	}

	public int getExp() {
		return exp;
	}

	public int getNextExp() {
		return nextExp;
	}

	public byte getIncreaseLevel() {
		return increaseLevel;
	}
}
