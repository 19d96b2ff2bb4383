/*
 * Holds one lineup entry's hair number, name, job name and seat through plain setters and getters.
 */
package HD.battle.ui.teamframe;

public class BattleSiteData {

	private int hairNO;
	private String name;
	private String jobname;
	private byte site;

	public BattleSiteData() {
	}

	public void setHair(int i) {
		this.hairNO = i;
	}

	public void setName(String s) {
		this.name = s;
	}

	public void setJobName(String s) {
		this.jobname = s;
	}

	/**
	 * The int is narrowed to a byte, so 300 is stored as 44 and 200 as -56.
	 */
	public void setSite(int i) {
		this.site = (byte) i;
	}

	public int gethairNo() {
		return this.hairNO;
	}

	public String getName() {
		return this.name;
	}

	public String getJobName() {
		return this.jobname;
	}

	public byte getSite() {
		return this.site;
	}
}
