/*
 * Holds a player's guild name, job title and an integer competence value, plus a list of names
 * treated as enemies.
 */
package npc;

import java.util.Vector;

/**
 * 玩家帮会数据
 * 
 */
public class UnionData {
	private int competence;

	private String UnionName = "";

	private String UnionJob = "";

	// 仇敌
	private Vector hostile = new Vector();

	public void setUnionName(String name) {
		this.UnionName = name;
	}

	public void setUnionJob(String name) {
		this.UnionJob = name;
	}

	public void setCompetence(int competence) {
		this.competence = competence;
	}

	public String getUnionName() {
		return UnionName;
	}

	public String getUnionJob() {
		return UnionJob;
	}

	public int getCompetence() {
		return competence;
	}

	/**
	 * Duplicates are not checked, and removeHostile drops only the first match, so a name added
	 * twice stays hostile after one removal.
	 */
	public void addHostile(String n) {
		this.hostile.addElement(n);
	}

	public void removeHostile(String n) {
		this.hostile.remove(n);
	}

	/**
	 * 查询该角色是否是仇敌
	 * 
	 * @param n
	 * @return
	 */
	public boolean isHostile(String n) {
		// Matching uses String equality through Vector.indexOf.
		return (this.hostile.indexOf(n) != -1);
	}
}
