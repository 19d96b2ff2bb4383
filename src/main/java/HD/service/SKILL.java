/*
 * Builds a table of every Skill in skill.dat keyed by its id as text. The copy constructor reads
 * no file and copies another manager's entries instead, so both tables refer to the same Skill
 * objects.
 */
package HD.service;

import HD.data.instance.Skill;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

/**
 * 技能管理器
 * 
 */
public class SKILL {

	private Hashtable<String, Skill> skillTable = new Hashtable<String, Skill>();

	public SKILL() {
		create();
	}
	
	public SKILL(SKILL skill) {
		skillTable.putAll(skill.getHt());
	}
	
	public Hashtable<String, Skill> getHt() {
		return skillTable;
	}

	/**
	 * Returns null for an id that is not in the table.
	 */
	public Skill getSkill(final int id) {
		return skillTable.get(String.valueOf(id));
	}

	private void create() {
		try {
			InputStream is = GameManage.getLocalResourceAsStream("skill.dat");
			GameDataInputStream stream = new GameDataInputStream(is);
			// Skips a leading int; then a short count of records follows, each read in fixed field
			// order.
			stream.readInt();
			
			short size = stream.readShort();
			for (int i = 0; i < size; i++) {
				Skill skill = new Skill();
				skill.setId(stream.readShort());
				skill.setType(stream.readByte());
				skill.setKind(stream.readByte());
				skill.setFunctionType(stream.readByte());
				skill.setName(stream.readUTF());
				skill.setIcon(stream.readShort());
				skill.setExplain(stream.readUTF());
				// Every loaded skill starts at study level 1 whatever the file holds.
				skill.setStudyLevel((short) 1);
				skill.only(stream.readBoolean());
				skillTable.put(String.valueOf(skill.getId()), skill);
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
