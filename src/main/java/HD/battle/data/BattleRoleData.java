/*
 * Holds one battle participant decoded from the battle start packet and exposes it through
 * RoleConnect. The constructor reads one role record in a fixed field order. BattleInitData calls
 * createFetterData for each role later in the same stream, after all role records have been read.
 * If the constructor fails, the error is serialized and sent to the server and later fields keep
 * their defaults, while fetter read errors are only printed.
 */
package HD.battle.data;

import HD.battle.connect.RoleConnect;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class BattleRoleData implements RoleConnect{
	private int code;
	private byte job;//职业
	private int identity;//身份
	/**
	 * Appearance codes; the getters read fixed slots 0 to 3 as body, clothing, hair and weapon.
	 */
	private int []actionData;//皮肤
	private byte shape;
	private int act;
	private byte siteNumber;//站位
	private byte type;
	private int npcNo;
	private byte raceno;
	private byte direct;//左右
	private byte effectState;
	private byte reincarnationLevel;
	private Vector<Fetter> fetters;
	private byte level;
	private boolean isDied;
	private byte diedtype;
	private int hp;
	private int mp;
	private int hpMax;
	private int mpMax;
	private String name;
	private String shenfen;
	private byte typeEngage;//1为集体结婚，若为2为恋人
	private int []partner;
	private byte starlevel;
	private short []skillNo;
	
	
	
	public BattleRoleData(GameDataInputStream gdis){
		try {
			code = gdis.readInt();
			job = gdis.readByte();
			identity = gdis.readByte();	
			shape = gdis.readByte();
			// Shapes 0 and 1 read the same fields: a byte count of appearance ints, then type, npc
			// number and race. Any other shape skips them, which leaves actionData null and type,
			// npcNo and raceno at zero.
			if(shape == 0){//人
				int length = gdis.readByte();
				actionData = new int[length];
				for(int i=0;i<actionData.length;i++)
					actionData[i] = gdis.readInt();
				type = gdis.readByte();
				npcNo = gdis.readInt();
				raceno = gdis.readByte();
				
			}else if(shape == 1){//怪
				int length = gdis.readByte();
				actionData = new int[length];
				for(int i=0;i<actionData.length;i++)
					actionData[i] = gdis.readInt();
				type = gdis.readByte();
				npcNo = gdis.readInt();
				raceno = gdis.readByte();
			}
			reincarnationLevel = gdis.readByte();
			level = gdis.readByte();
			typeEngage = gdis.readByte();
			// Type 1 carries a byte count of partner codes, and type 2 carries one partner code
			// plus a star level. Any other value leaves partner null and starlevel at 0.
			if(typeEngage == 1){
				byte length = gdis.readByte();
				partner = new int[length];
				for(int j=0;j<length;j++){
					partner[j] = gdis.readInt();
				}
			}else if(typeEngage == 2){
				partner = new int[1];
				partner[0] = gdis.readInt();
				starlevel = gdis.readByte();
			}
			act = gdis.readInt();
			siteNumber = gdis.readByte();
			direct = gdis.readByte();
			effectState = gdis.readByte();
			diedtype = gdis.readByte();
			// diedtype 0 means alive and 1 or 2 means dead; any other value leaves isDied false.
			switch (diedtype) {
			case 0:
				isDied = false;
				break;
			case 1:
			case 2:
				isDied = true;
				break;
			}
			hp = gdis.readInt();
			mp = gdis.readInt();
			hpMax = gdis.readInt();
			mpMax = gdis.readInt();
			name = gdis.readUTF();
			shenfen = gdis.readUTF();
			// Skill list: a byte count, then one short per skill.
			byte length = gdis.readByte();
			skillNo = new short[length];
			for(int i=0;i<length;i++){
				skillNo[i] = gdis.readShort();
			}
			
		} catch (Exception e) {
			// Report layout: tag byte 1, the exception text and message, the stack frame count,
			// then each frame as a string, all sent as message -49.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream  udos = new GameDataOutputStream(baos);
			try {	
				udos.writeByte(1);
				udos.writeUTF(e.toString());
				udos.writeUTF(e.getMessage());
				StackTraceElement []ste = e.getStackTrace();
				udos.writeInt(ste.length);
				for(int i=0;i<ste.length;i++){
					udos.writeUTF(""+ste[i].toString());
				}
				byte []b = baos.toByteArray();
				GameManage.net.sendData((byte)-49, b);
				baos.close();
				udos.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	public void createFetterData(GameDataInputStream gdis){
		try {
			// Each call replaces any earlier fetter vector with a fresh one.
			fetters = new Vector<Fetter>();
			// Reads a short count of name-only fetters. Then, only when that count is positive,
			// one more Fetter reads its own fields, so a count of 2 yields three entries.
			short acount = gdis.readShort();
			for(int i=0;i<acount;i++){
				Fetter fetter = new Fetter();
				fetter.setName(gdis.readUTF());
				fetters.addElement(fetter);
			}
			if(acount > 0){
				Fetter fetter = new Fetter();
				fetter.read(gdis);
				fetters.addElement(fetter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getCode() {
		return code;
	}
	public byte getJob() {
		return job;
	}
	public int getIdentity() {
		return identity;
	}
	public int getAct(){
		return act;
	}
	public int getBody(){
		// Slots 0 to 3 need at least four appearance codes; a shorter array, or a shape other than
		// 0 or 1, makes these getters throw.
		return actionData[0];
	}
	public int getClothing(){
		return actionData[1];
	}
	public int getHair(){
		return actionData[2];
	}
	public int getWeapon(){
		return actionData[3];
	}
	public int[] getActionData(){
		return actionData;
	}
	public byte getShape(){
		return shape;
	}
	public byte getSiteNumber() {
		return siteNumber;
	}
	public byte getType() {
		return type;
	}
	
	public byte getDirect() {
		return direct;
	}
	public byte getEffectState() {
		return effectState;
	}
	public int getReincarnationLevel() {
		// Widens the stored byte to int, as RoleConnect requires.
		return reincarnationLevel;
	}
	public Vector<Fetter> getFetters(){
		return fetters;
	}
	public byte getLevel() {
		return level;
	}
	public boolean isDied() {
		return isDied;
	}
	public int getHp() {
		return hp;
	}
	public int getMp() {
		return mp;
	}
	public int getHpMax() {
		return hpMax;
	}
	public int getMpMax() {
		return mpMax;
	}
	public String getName() {
		return name;
	}
	public String getShenfen() {
		return shenfen;
	}
	public byte getTypeEngage() {
		return typeEngage;
	}
	public int[] getPartnerCode() {
		return partner;
	}

	public int getNpcNo() {
		return npcNo;
	}
	public byte getRace() {
		return raceno;
	}
	public short[] getSkillNo() {
		return skillNo;
	}
	public byte getDiedType() {
		return diedtype;
	}
	public byte getStarLev() {
		return starlevel;
	}
	/**
	 * Evolution level, mer flag and job icon return fixed values, and the buff vector is null,
	 * because this record does not carry them.
	 */
	@Override
	public byte getEvolutionLevel() {
		return 0;
	}
	@Override
	public boolean isMer() {
		return false;
	}
	@Override
	public int jobicon() {
		return 0;
	}
	@Override
	public Vector getBuffVec() {
		return null;
	}
}
