/*
 * Holds one task's description, NPC names, level requirement, flags and state bytes, plus reward
 * values and two Prop arrays of item rewards. Scalar fields go through setters and getters, while
 * target and both reward arrays are public and written directly by callers. clean empties the
 * target list and drops the reward arrays so the object can be refilled, leaving the scalar fields
 * untouched.
 */
package HD.data.instance;

import HD.data.prop.Prop;

import java.util.Vector;

public class Task {
	private String title;
	private String name;
	private int    id;
	private byte state;
	private String key;
	private String introduction;
	private byte   type;
	private byte   missontype;
	private String startnpc;
	private String endnpc;
	private int    needlevel;
	private boolean repeat;
	private boolean giveup;
	private byte    runningState;
	/**
	 * Public and created with the object. clean empties it rather than replacing it, so a
	 * reference held elsewhere sees the cleared list.
	 */
	public Vector target = new Vector();
	//奖励
	private int exp;
	private int money;
	private int gem;
	private int prestige;
	/**
	 * Public and null until a caller assigns them. clean sets both back to null, so readers must
	 * check for null before indexing.
	 */
	public Prop[] fixedReward;
	public Prop[] selectiveReward;
	
	/**
	 * The three steps touch separate fields, so their order does not matter. Title, name, exp,
	 * money and the other scalars keep their old values, so a refill must set each one again or
	 * old values carry over.
	 */
	public void clean(){
		fixedReward=null;
		selectiveReward=null;
		target.removeAllElements();
	}
	
	public void setRunningState(byte runningState) {
		this.runningState = runningState;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setMissontype(byte missontype) {
		this.missontype = missontype;
	}

	public void setStartnpc(String startnpc) {
		this.startnpc = startnpc;
	}

	public void setEndnpc(String endnpc) {
		this.endnpc = endnpc;
	}

	public void setNeedlevel(int needlevel) {
		this.needlevel = needlevel;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setGiveup(boolean giveup) {
		this.giveup = giveup;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setGem(int gem) {
		this.gem = gem;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public byte getRunningState() {
		return runningState;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public byte getState() {
		return state;
	}

	public String getKey() {
		return key;
	}

	public String getIntroduction() {
		return introduction;
	}

	public byte getType() {
		return type;
	}

	public byte getMissontype() {
		return missontype;
	}

	public String getStartnpc() {
		return startnpc;
	}

	public String getEndnpc() {
		return endnpc;
	}

	public int getNeedlevel() {
		return needlevel;
	}

	public boolean getRepeat() {
		return repeat;
	}

	public boolean getGiveup() {
		return giveup;
	}

	public int getExp() {
		return exp;
	}

	public int getMoney() {
		return money;
	}

	public int getGem() {
		return gem;
	}

	public int getPrestige() {
		return prestige;
	}
	
	public String getTitle() {
		return title;
	}
	
	
}
