/*
 * Holds one record of integer stats, percentage floats and a skill list, filled from a binary game
 * data stream by read(). read() consumes a name, 29 ints, 6 floats and then a counted list of
 * skill entries, in one fixed order, and stores each value through its setter. Every setter only
 * stores its value and every getter returns it unchanged. Skill entries are turned into Skill
 * objects through SkillLibrary, and entries it cannot resolve are skipped.
 */
package HD.battle.data;

import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.io.IOException;
import java.util.Vector;

import jalteRen.GameDataInputStream;

public class Fetter {
	private String name;
	private int str;
	private int con;
	private int spi;
	private int wis;
	private int agi;
	private int luk;
	private int maxHp;
	private int maxMp;
	private int act;
	private int def;
	private int mag;
	private int inv;
	private int avo;
	private int hit;
	private int fat;
	private int abs;
	private int rat;
	private int soil;
	private int water;
	private int fire;
	private int wind;
	private int block;
	private int retort;
	private int swif;
	private int focus;
	private int meditation;
	private int plunder;
	private int commanded;
	private int joint;
	private float percentMaxHp;
	private float percentMaxMp;
	private float percentAct;
	private float percentDef;
	private float percentMag;
	private float percentInv;
	/**
	 * read() appends to this list and nothing in the class clears it, so reading twice into one
	 * object keeps the skills from both reads.
	 */
	private Vector<Skill> pSkill=new Vector<Skill>();
	
	public void setName(String value) {name = value;}
	public void setStr(int value) {str = value;}
	public void setCon(int value) {con = value;}
	public void setSpi(int value) {spi = value;}
	public void setWis(int value) {wis = value;}
	public void setAgi(int value) {agi = value;}
	public void setLuk(int value) {luk = value;}
	public void setMaxHp(int value) {maxHp = value;}
	public void setMaxMp(int value) {maxMp = value;}
	public void setAct(int value) {act = value;}
	public void setDef(int value) {def = value;}
	public void setMag(int value) {mag = value;}
	public void setInv(int value) {inv = value;}
	public void setAvo(int value) {avo = value;}
	public void setHit(int value) {hit = value;}
	public void setFat(int value) {fat = value;}
	public void setAbs(int value) {abs = value;}
	public void setRat(int value) {rat = value;}
	public void setSoil(int value) {soil = value;}
	public void setWater(int value) {water = value;}
	public void setFire(int value) {fire = value;}
	public void setWind(int value) {wind = value;}
	public void setBlock(int value) {block = value;}
	public void setRetort(int value) {retort = value;}
	public void setSwif(int value) {swif = value;}
	public void setFocus(int value) {focus = value;}
	public void setMeditation(int value) {meditation = value;}
	public void setPlunder(int value) {plunder = value;}
	public void setCommanded(int value) {commanded = value;}
	public void setJoint(int value) {joint = value;}
	public void setPercentMaxHp(float value) {percentMaxHp = value;}
	public void setPercentMaxMp(float value) {percentMaxMp = value;}
	public void setPercentAct(float value) {percentAct = value;}
	public void setPercentDef(float value) {percentDef = value;}
	public void setPercentMag(float value) {percentMag = value;}
	public void setPercentInv(float value) {percentInv = value;}

	
	public String getName() {return name;}
	public int getStr() {return str;}
	public int getCon() {return con;}
	public int getSpi() {return spi;}
	public int getWis() {return wis;}
	public int getAgi() {return agi;}
	public int getLuk() {return luk;}
	public int getMaxHp() {return maxHp;}
	public int getMaxMp() {return maxMp;}
	public int getAct() {return act;}
	public int getDef() {return def;}
	public int getMag() {return mag;}
	public int getInv() {return inv;}
	public int getAvo() {return avo;}
	public int getHit() {return hit;}
	public int getFat() {return fat;}
	public int getAbs() {return abs;}
	public int getRat() {return rat;}
	public int getSoil() {return soil;}
	public int getWater() {return water;}
	public int getFire() {return fire;}
	public int getWind() {return wind;}
	public int getBlock() {return block;}
	public int getRetort() {return retort;}
	public int getSwif() {return swif;}
	public int getFocus() {return focus;}
	public int getMeditation() {return meditation;}
	public int getPlunder() {return plunder;}
	public int getCommanded() {return commanded;}
	public int getJoint() {return joint;}
	public float getPercentMaxHp() {return percentMaxHp;}
	public float getPercentMaxMp() {return percentMaxMp;}
	public float getPercentAct() {return percentAct;}
	public float getPercentDef() {return percentDef;}
	public float getPercentMag() {return percentMag;}
	public float getPercentInv() {return percentInv;}
	/**
	 * Returns the list field itself, so callers that add or remove skills change this object's
	 * list.
	 */
	public Vector<Skill> getRules(){return pSkill;}
	/**
	 * The read order must match the layout of the stream byte for byte: moving or dropping one
	 * call shifts every later field onto the wrong bytes. Any IOException from the stream
	 * propagates and leaves the fields already set in place.
	 */
	public void read(GameDataInputStream gdis)throws IOException{
		
		setName(gdis.readUTF());
		
		setStr(gdis.readInt());
		setCon(gdis.readInt());
		setSpi(gdis.readInt());
		setWis(gdis.readInt());
		setAgi(gdis.readInt());
		setLuk(gdis.readInt());
		
		setMaxHp(gdis.readInt());
		setMaxMp(gdis.readInt());
		setAct(gdis.readInt());
		setDef(gdis.readInt());
		setMag(gdis.readInt());
		setInv(gdis.readInt());
		
		setAvo(gdis.readInt());
		setHit(gdis.readInt());
		setFat(gdis.readInt());
		setAbs(gdis.readInt());
		
		setRat(gdis.readInt());
		
		setSoil(gdis.readInt());
		setWater(gdis.readInt());
		setFire(gdis.readInt());
		setWind(gdis.readInt());
		
		setBlock(gdis.readInt());
		setRetort(gdis.readInt());
		setSwif(gdis.readInt());
		
		setFocus(gdis.readInt());
		setMeditation(gdis.readInt());
		setPlunder(gdis.readInt());
		setCommanded(gdis.readInt());
		setJoint( gdis.readInt());
		
		// The six floats come after all the ints and are stored as read, with no scaling.
		setPercentMaxHp( gdis.readFloat());
		setPercentMaxMp( gdis.readFloat());
		setPercentAct( gdis.readFloat());
		setPercentDef( gdis.readFloat());
		setPercentMag( gdis.readFloat());
		setPercentInv( gdis.readFloat());
		
		// A count of zero or below runs the loop zero times and adds no skills.
		int count = gdis.readInt();
		for(int i=0;i<count;i++){
			// Each skill entry starts with one byte that is read only to advance the stream; its
			// value is discarded.
			gdis.readByte();
			Skill skill=SkillLibrary.getSkill(gdis.readShort());
			// Unresolved ids are dropped, so the list can be shorter than count: with count 3 and
			// one unknown id, two skills are added.
			if(skill!=null){
				pSkill.add(skill);
			}
		}
		
	}
}
