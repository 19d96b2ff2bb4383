/*
 * Plain data holder for one guild station, filled through setters. Unset fields stay 0 or null.
 * GuildStation reads the area name, level, level range and area code from it, and the area code
 * goes into the teleport request and the depot screen.
 */
package HD.screen.guild;

public class StationData {
	private int code;
	private int areaCode;
	private String area;
	private int level;
	private int areaLevelMin;
	private int areaLevelMax;

	public void setCode(int code) {
		this.code = code;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAreaLevelMin(int areaLevelMin) {
		this.areaLevelMin = areaLevelMin;
	}

	public void setAreaLevelMax(int areaLevelMax) {
		this.areaLevelMax = areaLevelMax;

	}

	public int getCode() {
		return this.code;
	}

	public int getAreaCode() {
		return this.areaCode;
	}

	public String getArea() {
		return this.area;
	}

	public int getLevel() {
		return this.level;
	}

	public int getAreaLevelMin() {
		return this.areaLevelMin;
	}

	public int getAreaLevelMax() {
		return this.areaLevelMax;
	}

}
