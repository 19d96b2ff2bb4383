/*
 * Holds one role's selection data as plain mutable fields: a profession and a constellation byte,
 * six short attributes, the experience value for the next level, and an int array of appearance
 * values. Callers fill it through the setters and read it back through the getters. The body,
 * clothing and hair getters read indexes 0, 1 and 2 of the array, so it must be set with at least
 * three elements before they are called.
 */
package A.begin.module.select;

import A.others.ActionBrowseData;

public class RoleSelectData implements ActionBrowseData{
	
	/**
	 * Index 0 is body, 1 clothing and 2 hair. The reference is stored as passed, so later changes
	 * the caller makes to the array show up here.
	 */
	private int[] actionData;
	private byte profess;
	private byte constellation;

	private short strength;
	private short physique;
	private short intellect;
	private short wisdom;
	private short agility;
	private short luck;
	
	private int nextExp;
	
	public RoleSelectData(){
	}
	
	public void setActionData(int[] actionData) {
		this.actionData = actionData;
	}
	
	public void setProfess(byte profess) {
		this.profess = profess;
	}
	
	public void setConstellation(byte constellation){
		this.constellation = constellation;
	}
	
	public void setStrength(short strength){
		this.strength = strength;
	}
	
	public void setPhysique(short physique){
		this.physique = physique;
	}
	
	public void setIntellect(short intellect){
		this.intellect = intellect;
	}
	
	public void setWisdom(short wisdom){
		this.wisdom = wisdom;
	}
	
	public void setAgility(short agility){
		this.agility = agility;
	}
	
	public void setLuck(short luck){
		this.luck = luck;
	}
	
	public void setNextExp(int exp){
		this.nextExp = exp;
	}
	
	public int getBody(){
		return actionData[0];
	}
	
	
	public int getClothing(){
		return actionData[1];
	}
	
	public int getHair(){
		return actionData[2];
	}
	
	public byte getProfess(){
		return this.profess;
	}
	
	public byte getConstellation(){
		return this.constellation;
	}
	
	public short getStrength(){
		return this.strength;
	}
	
	public short getPhysique(){
		return this.physique;
	}
	
	public short getIntellect(){
		return this.intellect;
	}
	
	public short getWisdom(){
		return this.wisdom;
	}
	
	public short getAgility(){
		return this.agility;
	}
	
	public short getLuck(){
		return this.luck;
	}
	
	public int getNextExp(){
		return this.nextExp;
	}
	
	public int[] getActionData() {
		return this.actionData;
	}
}
