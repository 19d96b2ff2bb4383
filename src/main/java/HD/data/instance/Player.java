/*
 * Holds one character's data as mutable fields, with a plain setter and getter for each: identity
 * and progression values, current and maximum HP and MP, primary stats, combat ratings, four
 * elemental values and an int array of appearance codes. Callers fill an instance through the
 * setters. The copy constructor builds a second instance by reading each getter of the source and
 * passing the result to the matching setter. Most getters return their field unchanged. The HP and
 * MP getters mask to the low 16 bits, and the appearance getters index into the array and fall
 * back to 0.
 */
package HD.data.instance;

public class Player {
	private String name = "";
	private byte reincarnation;
	private byte job;
	private byte type;
	private int level;
	private String constellation = "";
	private int code;
	private int exp;
	private int hp;
	private int mp;
	private int joblevel;
	private int nextexp;
	private int maxhp;
	private int maxmp;
	/**
	 * Appearance codes are read by position: 0 body, 1 cloth, 2 hair, 3 weapon, 4 wings, 5 head, 6
	 * cap. The field stays null until setActionData is called, and the getters below need at least
	 * seven elements to return every slot.
	 */
	private int[] actionData;
	public Player() {
	}
	
	/**
	 * Copies field by field through the public accessors, so any getter that transforms its value
	 * also shapes the copy. A null argument throws NullPointerException on the first call.
	 */
	public Player(Player p){
		this.setName(p.getName());
		this.setCode(p.getCode());
		this.setJoblevel(p.getJoblevel());
		this.setLevel(p.getLevel());
		this.setConstellation(p.getConstellation());
		this.setJob(p.getJob());
		this.setType(p.getType());
		this.setReincarnation(p.getReincarnation());
		this.setExp(p.getExp());
		this.setNextexp(p.getNextexp());
		// getHp and getMaxhp mask to 16 bits, so the copy holds the masked value: a source hp of
		// 70000 becomes 70000 & 0xffff = 4464, and -1 becomes 65535. MP on the next lines behaves
		// the same way.
		this.setHp(p.getHp());
		this.setMaxhp(p.getMaxhp());
		this.setMp(p.getMp());
		this.setMaxmp(p.getMaxmp());
		// Only the array reference is passed, not its contents, so the copy and the source share
		// one actionData array and element writes through either are visible in both.
		this.setActionData(p.getActionData());
		this.setAtk(p.getAtk());
		this.setMag(p.getMag());
		this.setDef(p.getDef());
		this.setInv(p.getInv());
		this.setCri(p.getCri());
		this.setAbs(p.getAbs());
		this.setHit(p.getHit());
		this.setAvo(p.getAvo());
		this.setLoa(p.getLoa());
		this.setRat(p.getRat());
		this.setStr(p.getStr());
		this.setCon(p.getCon());
		this.setSpi(p.getSpi());
		this.setWis(p.getWis());
		this.setAgi(p.getAgi());
		this.setLuk(p.getLuk());
		this.setPar(p.getPar());
		this.setCtk(p.getCtk());
		this.setSwi(p.getSwi());
		this.setFoc(p.getFoc());
		this.setMed(p.getMed());
		this.setSna(p.getSna());
		this.setCom(p.getCom());
		this.setEve(p.getEve());
		this.setSoil(p.getSoil());
		this.setWater(p.getWater());
		this.setFire(p.getFire());
		this.setWind(p.getWind());
		this.setJobexp(p.getJobexp());
		this.setJobnextexp(p.getJobnextexp());
		this.setDefRate(p.getDefRate());
		this.setInvRate(p.getInvRate());
	}
	//--Life Attr----------------------------------------------------------------------------------------/
	private short atk,mag,def,inv,cri,hit,avo,loa,rat,abs;
	/**
	 * Primary stats and the two rate values are ints, while the combat ratings on the neighbouring
	 * lines are shorts, so the setters for those take values in -32768..32767 that the caller must
	 * cast.
	 */
	private int str,con,spi,wis,agi,luk,defRate,invRate;
	private short par,ctk,swi,foc,med,sna,com,eve;
	private int soil,water,fire,wind;
	private int jobexp,jobnextexp;
	//--Set----------------------------------------------------------------------------------------/
	
	public void setName(String name) {
		this.name = name;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public void setJoblevel(int joblevel) {
		this.joblevel = joblevel;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setJob(byte job) {
		this.job = job;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	public void setReincarnation(byte reincarnation) {
		this.reincarnation = reincarnation;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}
	
	public void setMaxhp(int maxhp) {
		this.maxhp = maxhp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}
	
	public void setMaxmp(int maxmp) {
		this.maxmp = maxmp;
	}
	/**
	 * Keeps the caller's array itself, so later changes the caller makes to its elements show
	 * through getBody and the other appearance getters.
	 */
	public void setActionData(int[] actionData) {
		this.actionData = actionData;
	}
	
	
	
	//--Life Attr----------------------------------------------------------------------------------------/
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

	public void setAbs(short abs) {
		this.abs = abs;
	}
	
	public void setHit(short hit) {
		this.hit = hit;
	}

	public void setAvo(short avo) {
		this.avo = avo;
	}

	public void setLoa(short loa) {
		this.loa = loa;
	}

	public void setRat(short rat) {
		this.rat = rat;
	}

	public void setStr(int str) {
		this.str = str;
	}

	public void setCon(int con) {
		this.con = con;
	}

	public void setSpi(int spi) {
		this.spi = spi;
	}

	public void setWis(int wis) {
		this.wis = wis;
	}

	public void setAgi(int agi) {
		this.agi = agi;
	}

	public void setLuk(int luk) {
		this.luk = luk;
	}
	
	public void setPar(short par) {
		this.par = par;
	}

	public void setCtk(short ctk) {
		this.ctk = ctk;
	}

	public void setSwi(short swi) {
		this.swi = swi;
	}

	public void setFoc(short foc) {
		this.foc = foc;
	}

	public void setMed(short med) {
		this.med = med;
	}

	public void setSna(short sna) {
		this.sna = sna;
	}

	
	
	public void setCom(short com) {
		this.com = com;
	}
	
	

	public void setEve(short eve) {
		this.eve = eve;
	}

	

	public void setSoil(int soil) {
		this.soil = soil;
	}

	public void setWater(int water) {
		this.water = water;
	}

	public void setFire(int fire) {
		this.fire = fire;
	}
	
	public void setWind(int wind) {
		this.wind = wind;
	}

	public void setJobexp(int jobexp) {
		this.jobexp = jobexp;
	}

	public void setJobnextexp(int jobnextexp) {
		this.jobnextexp = jobnextexp;
	}

	public void setDefRate(int defRate) {
		this.defRate = defRate;
	}

	public void setInvRate(int invRate) {
		this.invRate = invRate;
	}
	
	//--Get----------------------------------------------------------------------------------------/
	public String getName() {
		return name;
	}
	
	public int getCode() {
		return code;
	}

	public int getLevel() {
		return level;
	}

	public int getJoblevel() {
		return joblevel;
	}
	public String getConstellation() {
		return constellation;
	}

	public byte getJob() {
		return job;
	}
	
	public byte getType() {
		return type;
	}
	
	
	public byte getReincarnation() {
		return reincarnation;
	}
	
	public int getExp() {
		return exp;
	}

	public int getNextexp() {
		return nextexp;
	}

	/**
	 * Returns only the low 16 bits, as a non-negative int in 0..65535, whatever was stored: a
	 * stored 65537 reads back as 1. getMaxhp, getMp and getMaxmp apply the same mask.
	 */
	public int getHp() {
		return hp&0x0000ffff;
	}
	
	public int getMaxhp() {
		return maxhp&0x0000ffff;
	}

	public int getMp() {
		return mp&0x0000ffff;
	}
	
	public int getMaxmp() {
		return maxmp&0x0000ffff;
	}

	
	/**
	 * Each appearance getter reads one slot of actionData. If the array is null or shorter than
	 * the index, the exception is caught, its stack trace printed and 0 returned, so a result of 0
	 * cannot be told apart from a slot that could not be read.
	 */
	public int getBody(){
		try {
			return this.actionData[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getHair(){
		try {
			return this.actionData[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Reads index 1, which sits between body at 0 and hair at 2; the getters are not declared in
	 * index order.
	 */
	public int getCloth(){
		try {
			return this.actionData[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getWeapon(){
		try {
			return this.actionData[3];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getWings(){
		try {
			return this.actionData[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getHead(){
		try {
			return this.actionData[5];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getCap(){
		try {
			return this.actionData[6];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	//--Life Attr----------------------------------------------------------------------------------------/
	public short getAtk() {
		return atk;
	}
	
	public short getMag() {
		return mag;
	}
	
	public short getDef() {
		return def;
	}
	
	public short getInv() {
		return inv;
	}

	public short getCri() {
		return cri;
	}

	public short getAbs() {
		return abs;
	}
	
	public short getHit() {
		return hit;
	}

	public short getAvo() {
		return avo;
	}

	public short getLoa() {
		return loa;
	}

	public short getRat() {
		return rat;
	}

	public int getStr() {
		return str;
	}

	public int getCon() {
		return con;
	}

	public int getSpi() {
		return spi;
	}

	public int getWis() {
		return wis;
	}

	public int getAgi() {
		return agi;
	}

	public int getLuk() {
		return luk;
	}

	public short getPar() {
		return par;
	}

	public short getCtk() {
		return ctk;
	}

	public short getSwi() {
		return swi;
	}

	public short getFoc() {
		return foc;
	}

	public short getMed() {
		return med;
	}
	
	public short getSna() {
		return sna;
	}

	public short getCom() {
		return com;
	}

	public short getEve() {
		return eve;
	}

	public int getSoil() {
		return soil;
	}

	public int getWater() {
		return water;
	}

	public int getFire() {
		return fire;
	}
	
	public int getWind() {
		return wind;
	}

	public int getJobexp() {
		return jobexp;
	}

	public int getJobnextexp() {
		return jobnextexp;
	}

	public int getDefRate() {
		return defRate;
	}

	public int getInvRate() {
		return invRate;
	}
	
	public int[] getActionData() {
		return actionData;
	}
	
	/**
	 * Byte codes 0 to 5 in the same order as the primary stat fields str, con, spi, wis, agi and
	 * luk.
	 */
	public static final byte GROWTH_TYPE_STR = 0x00;
	public static final byte GROWTH_TYPE_CON = 0x01;
	public static final byte GROWTH_TYPE_SPI = 0x02;
	public static final byte GROWTH_TYPE_WIS = 0x03;
	public static final byte GROWTH_TYPE_AGI = 0x04;
	public static final byte GROWTH_TYPE_LUK = 0x05;
}
