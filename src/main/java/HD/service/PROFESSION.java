/*
 * Reads one profession's skills from profess<id>.dat. The file holds a byte-counted list of
 * exclusive skill ids, then a short-counted list of id and study-level pairs, each resolved
 * through SkillLibrary. init appends to the vectors, so calling it again on the same object adds a
 * second set.
 */
package HD.service;

import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.io.InputStream;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataInputStream;

/**
 * 职业
 * 
 */
public class PROFESSION {

	private Vector<Skill> exclusive = new Vector<Skill>();
	private Vector<Skill> skill = new Vector<Skill>();
	
	public PROFESSION() {}
	
	public PROFESSION(int profession) {
		this();
		init(profession);
	}
	
	public Vector<Skill> getExclusive() {
		return exclusive;
	}

	public Vector<Skill> getSkill() {
		return skill;
	}

	public void init(int id) {
		try {
			InputStream is = GameManage.getLocalResourceAsStream("profess" + id + ".dat");
			GameDataInputStream stream = new GameDataInputStream(is);
			// The leading int, byte and two strings are read only to move past them to the skill
			// counts.
			stream.readInt();
			
			stream.readByte();
			stream.readUTF();
			stream.readUTF();

			// exclusive skill
			byte n0 = stream.readByte();
			for (int j = 0; j < n0; j++) {
				Skill skill = SkillLibrary.getSkill(stream.readShort());
				exclusive.addElement(skill);
			}
			// skill
			short n = stream.readShort();
			for (int i = 0; i < n; i++) {
				short id1 = stream.readShort();
				byte level = stream.readByte();
				Skill skill = SkillLibrary.getSkill(id1);
				// The level from the file is set on the Skill object returned by SkillLibrary
				// before it is stored.
				skill.setStudyLevel(level);
				this.skill.addElement(skill);
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
