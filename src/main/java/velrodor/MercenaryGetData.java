/*
 * Fills a Mercenary from one record on a GameDataInputStream, calling its setters in the exact
 * order the fields appear in the stream. Identity and action data come first. Then come base
 * stats, job, level and experience, combat values, a list of skills, growth rates, loyalty and
 * four elemental values. A failing read throws IOException out of getData and leaves the mercenary
 * partly filled, since each setter runs as its value arrives.
 */
package velrodor;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class MercenaryGetData {

    public static void getData(GameDataInputStream data,Mercenary mercenary) throws IOException {
        mercenary.setCode(data.readInt());
        mercenary.setName(data.readUTF());
        // The action list is prefixed by a one-byte count, so a count of 0 gives an empty array.
        int[]actionData=new int[data.readByte()];
        for(int j=0;j<actionData.length;j++){
            actionData[j]=data.readInt();
        }
        mercenary.setActionData(actionData);
        mercenary.setStr(data.readShort());
        mercenary.setCon(data.readShort());
        mercenary.setSpi(data.readShort());
        mercenary.setWis(data.readShort());
        mercenary.setAgi(data.readShort());
        mercenary.setLuk(data.readShort());
        mercenary.setConstellation(data.readUTF());
        mercenary.setJob(JobData.getJobType(data.readUTF()));
        mercenary.setType(data.readByte());
        mercenary.setLevel(data.readByte());
        mercenary.setEvolutionLevel(data.readByte());
        mercenary.setExp(data.readInt());
        mercenary.setNextexp(data.readInt());
        mercenary.setHp(data.readShort());
        mercenary.setMaxhp(data.readShort());
        mercenary.setMp(data.readShort());
        mercenary.setMaxmp(data.readShort());
        mercenary.setAtk(data.readShort());
        mercenary.setDef(data.readShort());
        mercenary.setMag(data.readShort());
        mercenary.setInv(data.readShort());
        mercenary.setHit(data.readShort());
        mercenary.setAvo(data.readShort());
        mercenary.setRat(data.readShort());
        // These nine values come through readInt but are narrowed to short, which keeps only the
        // low 16 bits; e.g. 70000 becomes 4464.
        mercenary.setLoa((short) data.readInt());
        mercenary.setPar((short) data.readInt());
        mercenary.setCtk((short) data.readInt());
        mercenary.setSwi((short) data.readInt());
        mercenary.setFoc((short) data.readInt());
        mercenary.setMed((short) data.readInt());
        mercenary.setSna((short) data.readInt());
        mercenary.setCom((short) data.readInt());
        mercenary.setEve((short) data.readInt());
		// The skill count is held in a byte; a count of 0 or less reads no skills, and each skill
		// gets study level 1 rather than a value from the stream.
		byte len=data.readByte();
		for(int j=0;j<len;j++){
			Skill skill=new Skill();
			skill.setId(data.readShort());
			skill.setName(data.readUTF());
			skill.setLevel(data.readByte());
			skill.setIcon(data.readShort());
			skill.setType(data.readByte());
			skill.setStudyLevel((short) 1);
			mercenary.addSkill(skill);
		}
        mercenary.setGrowthStr(data.readShort());
        mercenary.setGrowthCon(data.readShort());
        mercenary.setGrowthSpi(data.readShort());
        mercenary.setGrowthWis(data.readShort());
        mercenary.setGrowthAgi(data.readShort());
        mercenary.setGrowthLuk(data.readShort());
        mercenary.setLoyalty(data.readByte());
        mercenary.setWater(data.readInt());
        mercenary.setFire(data.readInt());
        mercenary.setWind(data.readInt());
        mercenary.setSoil(data.readInt());
    }
}
