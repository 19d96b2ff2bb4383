/*
 * Carries one rune piece as plain fields: an id, an icon byte, a status type with a short value, a
 * skill type and an active flag, each with one setter and one getter and no checks.
 */
package HD.data.instance;

public class RuneDebris {
	public RuneDebris(){}
	private short id;
	private byte icon;
	private byte statusType;
	private short statusValue;
	private byte skillType;
	private boolean activity;

	public void setId(short id) {
		this.id = id;
	}

	public void setIcon(byte icon) {
		this.icon = icon;
	}

	public void setStatusType(byte statusType) {
		this.statusType = statusType;
	}

	public void setStatusValue(short statusValue) {
		this.statusValue = statusValue;
	}

	public void setSkillType(byte skillType) {
		this.skillType = skillType;
	}

	/**
	 * Setter for the flag read by isActivity; like the same method in Rune, its name has no set
	 * prefix.
	 */
	public void activity(boolean activity) {
		this.activity = activity;
	}

	
	public short getId() {
		return id;
	}

	public byte getIcon() {
		return icon;
	}

	public byte getStatusType() {
		return statusType;
	}

	public short getStatusValue() {
		return statusValue;
	}

	public byte getSkillType() {
		return skillType;
	}

	public boolean isActivity() {
		return activity;
	}
}
