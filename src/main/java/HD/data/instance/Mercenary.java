/*
 * Mercenary is a Player that adds loyalty, two sets of six growth values (base and current), fight
 * points, an id, a master name, battle and boss flags, a long unique code, an evolution level and
 * a skill list. The copy constructor copies the Player part through super, then each added field;
 * skills go into this object's own Vector, but the Skill objects themselves are shared with the
 * source. canEquip checks an equipment category against a table indexed by this mercenary's job.
 * getEvolutionBaseGrowthValue scales one chosen base growth by 10% per evolution level,
 * compounding with integer truncation.
 */
package HD.data.instance;

import HD.data.prop.Equipment;

import java.util.Vector;

/**
 * 佣兵
 */
public class Mercenary extends Player{
	/** 忠诚度 */
	private byte loyalty;
	/** 力量、体质、魔力、感知、英勇、命运 */
	private short base_growthStr,base_growthCon,base_growthSpi,base_growthWis,base_growthAgi,base_growthLuk;
	/** 力量、体质、魔力、感知、英勇、命运 */
	private short growthStr,growthCon,growthSpi,growthWis,growthAgi,growthLuk;
	/** 战力 */
	private int fightPoint;
	/** id */
	private int id;
	/** 羁绊到 */
	private String master;
	/** 是否上阵 */
	private boolean battle;
	/** 是否是boss佣兵*/
	private boolean boss;
	/** 唯一编号 */
	private long nCode;
	/**佣兵的技能*/
	private Vector skill=new Vector();
	/**佣兵的进化角色等级*/
	private byte evolutionLevel;
	
	/**
	 * Leaves every field at its default, with an empty skill list.
	 */
	public Mercenary(){
		
	}
	
	public Mercenary(Mercenary merce){
		super(merce);
		this.setLoyalty(merce.getLoyalty());
		this.setBase_GrowthStr(merce.getBase_GrowthStr());
		this.setBase_GrowthCon(merce.getBase_GrowthCon());
		this.setBase_GrowthSpi(merce.getBase_GrowthSpi());
		this.setBase_GrowthWis(merce.getBase_GrowthWis());
		this.setBase_GrowthAgi(merce.getBase_GrowthAgi());
		this.setBase_GrowthLuk(merce.getBase_GrowthLuk());
		
		this.setGrowthStr(merce.getGrowthStr());
		this.setGrowthCon(merce.getGrowthCon());
		this.setGrowthSpi(merce.getGrowthSpi());
		this.setGrowthWis(merce.getGrowthWis());
		this.setGrowthAgi(merce.getGrowthAgi());
		this.setGrowthLuk(merce.getGrowthLuk());
		
		this.setFightPoint(merce.getFightPoint());
		this.setId(merce.getId());
		this.setMaster(merce.getMaster());
		this.battle(merce.isBattle());
		this.boss(merce.isBoss());
		this.setnCode(merce.getnCode());
		this.setEvolutionLevel(merce.getEvolutionLevel());
		// Fills the new Vector from the source's list, so adding to or removing from either list
		// later does not affect the other.
		Vector mercSkill=merce.getSkill();
		for(int i=0;i<mercSkill.size();i++){
			this.addSkill((Skill)mercSkill.elementAt(i));
		}
		
	}
	
	
	
	public void setLoyalty(byte loyalty) {
		this.loyalty = loyalty;
	}
	public void setBase_GrowthStr(short growthStr) {
		this.base_growthStr = growthStr;
	}
	public void setBase_GrowthCon(short growthCon) {
		this.base_growthCon = growthCon;
	}
	public void setBase_GrowthSpi(short growthSpi) {
		this.base_growthSpi = growthSpi;
	}
	public void setBase_GrowthWis(short growthWis) {
		this.base_growthWis = growthWis;
	}
	public void setBase_GrowthAgi(short growthAgi) {
		this.base_growthAgi = growthAgi;
	}
	public void setBase_GrowthLuk(short growthLuk) {
		this.base_growthLuk = growthLuk;
	}
	public void setGrowthStr(short growthStr) {
		this.growthStr = growthStr;
	}
	public void setGrowthCon(short growthCon) {
		this.growthCon = growthCon;
	}
	public void setGrowthSpi(short growthSpi) {
		this.growthSpi = growthSpi;
	}
	public void setGrowthWis(short growthWis) {
		this.growthWis = growthWis;
	}
	public void setGrowthAgi(short growthAgi) {
		this.growthAgi = growthAgi;
	}
	public void setGrowthLuk(short growthLuk) {
		this.growthLuk = growthLuk;
	}
	public void setFightPoint(int fightPoint) {
		this.fightPoint = fightPoint;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	/**
	 * Setter for the battle flag, named without the usual set prefix; boss follows the same
	 * pattern.
	 */
	public void battle(boolean battle) {
		this.battle = battle;
	}
	public void boss(boolean boss) {
		this.boss = boss;
	}
	public void setnCode(long nCode) {
		this.nCode = nCode;
	}
	/**
	 * Appends without checking, so the same skill can be added more than once.
	 */
	public void addSkill(Skill skill){
		this.skill.addElement(skill);
	}
	public void setEvolutionLevel(byte evolutionLevel) {
		this.evolutionLevel = evolutionLevel;
	}



	public byte getLoyalty() {
		return loyalty;
	}
	public short getBase_GrowthStr() {
		return base_growthStr;
	}
	public short getBase_GrowthCon() {
		return base_growthCon;
	}
	public short getBase_GrowthSpi() {
		return base_growthSpi;
	}
	public short getBase_GrowthWis() {
		return base_growthWis;
	}
	public short getBase_GrowthAgi() {
		return base_growthAgi;
	}
	public short getBase_GrowthLuk() {
		return base_growthLuk;
	}
	public short getGrowthStr() {
		return growthStr;
	}
	public short getGrowthCon() {
		return growthCon;
	}
	public short getGrowthSpi() {
		return growthSpi;
	}
	public short getGrowthWis() {
		return growthWis;
	}
	public short getGrowthAgi() {
		return growthAgi;
	}
	public short getGrowthLuk() {
		return growthLuk;
	}
	public int getFightPoint() {
		return fightPoint;
	}
	public int getId() {
		return id;
	}
	public String getMaster() {
		return master;
	}
	public boolean isBattle() {
		return battle;
	}
	public boolean isBoss() {
		return boss;
	}
	
	public long getnCode() {
		return nCode;
	}

	/**
	 * Returns the live Vector, so a caller's changes alter this mercenary's skills directly.
	 */
	public Vector getSkill(){
		return skill;
	}

	public byte getEvolutionLevel() {
		return evolutionLevel;
	}

	/**
	 * The table has 20 rows and is rebuilt on every call; rows 12 to 17 repeat rows 2 to 7, and
	 * jobs 1, 8 to 11 and 18 to 20 have empty rows and can equip nothing.
	 */
	public boolean canEquip(Equipment e){
		// 每个职业（下标为职业-1）可装备的装备类别
		byte[][] categories = {{},
				{1,2,3,4,5,6,7,8,9,10,17,15,19,20,21,22,23},
				{1,2,3,4,5,6,7,8,9,10,14,15,17,18,11,16,19,20,21,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,13,18,20,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,12,18,20,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,12,18,20,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,12,18,20,22,23},
				{},
				{},
				{},
				{},
				{1,2,3,4,5,6,7,8,9,10,17,15,19,20,21,22,23},
				{1,2,3,4,5,6,7,8,9,10,14,15,17,18,11,16,19,20,21,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,13,18,20,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,12,18,20,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,12,18,20,22,23},
				{1,2,3,4,5,6,7,8,9,16,14,21,12,18,20,22,23},
				{},
				{},
				{},
		};
		
		// Row is getJob()-1, so job 3 uses the third row, which contains category 11, while job
		// 2's row does not; a job of 0 or above 20 throws ArrayIndexOutOfBoundsException.
		for(int i = 0;i<categories[getJob()-1].length;i++){
			if(categories[getJob()-1][i] == e.getCate()){
			return true;	
			}
		}
		return false;
	}

	/**
	 * Type 0 to 5 picks strength, constitution, spirit, wisdom, agility or luck base growth; any
	 * other type leaves 0, and the result stays 0.
	 */
	public int getEvolutionBaseGrowthValue(byte type){
		int baseValue = 0;
		switch(type){
		case 0:
			baseValue = getBase_GrowthStr();
			break;
		case 1:
			baseValue = getBase_GrowthCon();
			break;
		case 2:
			baseValue = getBase_GrowthSpi();
			break;
		case 3:
			baseValue = getBase_GrowthWis();
			break;
		case 4:
			baseValue = getBase_GrowthAgi();
			break;
		case 5:
			baseValue = getBase_GrowthLuk();
			break;
		}
		
		// 每级进化提升10%
		for(int i =0;i<evolutionLevel;++i){
			// Integer division truncates each step: base 55 at level 2 gives 55+5=60, then
			// 60+6=66, while any base below 10 never grows.
			baseValue += (baseValue*10/100);
		}
		
		return baseValue;
	}
	
	
}
