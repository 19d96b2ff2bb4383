/*
 * Fetches one mercenary's full details from the server and opens an info screen for it. The
 * constructor locks the screen, registers a Reply handler, then sends a request made of sub-op
 * byte 5 and the id under message type -31. The Reply's key 225 is that type read as an unsigned
 * byte (-31 & 0xFF = 225). When the reply arrives, Reply deregisters itself, reads the fields in a
 * fixed wire order into a Mercenary, assembles its skills from four lists, and always unlocks the
 * screen at the end.
 */
package HD.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class ExMercenaryInfo {

    public ExMercenaryInfo(int id) {
        Config.lockScreen();
        // The handler is registered before sending, so a fast reply still finds a listener.
        GameManage.net.addReply(new Reply());
        try {
            SendStream ss = new SendStream();
            GameDataOutputStream gdos = ss.getGdos();
            gdos.writeByte(5);
            // The id goes out as a short, so only its low 16 bits reach the server.
            gdos.writeShort(id);
            ss.send((byte) -31);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Reply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(225);
        }

        @Override
        public void readData(ByteArrayInputStream packet) {
            // Removing itself first makes this handler serve one reply only; each request needs a
            // new ExMercenaryInfo.
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gdis = new GameDataInputStream(packet);
                // The leading byte is read only to advance the stream past it.
                gdis.readByte();
                // Result code: 0 carries the data, 1 reports a wrong number, and any other value
                // shows a generic error.
                int cond = gdis.readByte();
                switch (cond) {
                case 0:
                    Mercenary merc = new Mercenary();
                    merc.setCode(gdis.readInt());
                    merc.setId(gdis.readInt());
                    merc.setName(gdis.readUTF());
                    // The count is a signed byte, so a value of 128 or more reads as negative and
                    // the array constructor throws.
                    int length = gdis.readByte();
                    int[] avatar = new int[length];
                    for (int i = 0; i < avatar.length; i++) {
                        avatar[i] = gdis.readInt();
                    }
                    merc.setActionData(avatar);
                    merc.setStr(gdis.readInt());
                    merc.setCon(gdis.readInt());
                    merc.setSpi(gdis.readInt());
                    merc.setWis(gdis.readInt());
                    merc.setAgi(gdis.readInt());
                    merc.setLuk(gdis.readInt());
                    merc.setConstellation(gdis.readUTF());
                    merc.setJob(JobData.getJobType(gdis.readUTF()));
                    merc.setType(gdis.readByte());
                    merc.setLevel(gdis.readByte());
                    merc.setExp(gdis.readInt());
                    merc.setNextexp(gdis.readInt());
                    merc.setHp(gdis.readInt());
                    merc.setMaxhp(gdis.readInt());
                    merc.setMp(gdis.readInt());
                    merc.setMaxmp(gdis.readInt());
                    merc.setAtk(gdis.readShort());
                    merc.setDef(gdis.readShort());
                    merc.setMag(gdis.readShort());
                    merc.setInv(gdis.readShort());
                    merc.setHit(gdis.readShort());
                    merc.setAvo(gdis.readShort());
                    merc.setRat(gdis.readShort());
                    // These ten values arrive as ints but are cast to short, keeping only their
                    // low 16 bits.
                    merc.setLoa((short) gdis.readInt());
                    merc.setPar((short) gdis.readInt());
                    merc.setCtk((short) gdis.readInt());
                    merc.setSwi((short) gdis.readInt());
                    merc.setFoc((short) gdis.readInt());
                    merc.setMed((short) gdis.readInt());
                    merc.setSna((short) gdis.readInt());
                    merc.setCom((short) gdis.readInt());
                    merc.setEve((short) gdis.readInt());
                    // Every skill read below is stored here under its code as a string, so the
                    // bonus list at the end can find and modify the same object.
                    Hashtable<String, Skill> skillTable = new Hashtable<String, Skill>();
                    // First list: superior skills are flagged and kept in the table only; they are
                    // not added to the mercenary unless the bonus list adds them.
                    length = gdis.readByte();
                    for (int i = 0; i < length; i++) {
                        short code = gdis.readShort();
                        Skill skill = SkillLibrary.getSkill(code);
                        skill.setSuperior(true);
                        skillTable.put(String.valueOf(code), skill);
                    }
                    // Second list: learned skills with level, exp and next exp, then added to the
                    // mercenary.
                    length = gdis.readByte();
                    for (int i = 0; i < length; i++) {
                        short code = gdis.readShort();
                        Skill skill = SkillLibrary.getSkill(code);
                        skill.setLevel(gdis.readByte());
                        skill.setExp(gdis.readInt());
                        skill.setNextexp(gdis.readInt());
                        // The byte is masked so it is read unsigned in the range 0 to 255, e.g.
                        // byte -1 becomes 255.
                        skill.setExpend((short) (gdis.readByte() & 0xFF));
                        merc.addSkill(skill);
                        skillTable.put(String.valueOf(code), skill);
                    }
                    // Third list: its count is a short, unlike the others. Each skill starts at
                    // level 1, and those of function type 7, 8 or 9 go into the table but not onto
                    // the mercenary.
                    length = gdis.readShort();
                    for (int i = 0; i < length; i++) {
                        short code = gdis.readShort();
                        Skill skill = SkillLibrary.getSkill(code);
                        skill.setLevel((byte) 1);
                        if (skill.getFunctionType() != 7 && skill.getFunctionType() != 8 && skill.getFunctionType() != 9) {
                            merc.addSkill(skill);
                        }
                        skillTable.put(String.valueOf(code), skill);
                    }
                    // Fourth list: bonuses that add levels to a skill and set a new rank. A skill
                    // already in the table is modified in place, e.g. a learned skill at level 3
                    // with addLevel 2 ends at level 5; an unseen code starts from a fresh library
                    // skill.
                    length = gdis.readByte();
                    for (int i = 0; i < length; i++) {
                        short code = gdis.readShort();
                        byte addLevel = gdis.readByte();
                        byte newRank = gdis.readByte();
                        Skill skill = skillTable.get(String.valueOf(code));
                        if (skill == null) {
                            skill = SkillLibrary.getSkill(code);
                            skillTable.put(String.valueOf(code), skill);
                        }
                        skill.setLevel((byte) (skill.getLevel() + addLevel));
                        skill.setExpend((short) (newRank & 0xFF));
                        // This avoids adding a skill twice when it is already on the mercenary
                        // from the second or third list.
                        if (merc.getSkill().indexOf(skill) == -1) {
                            merc.addSkill(skill);
                        }
                    }
                    merc.setGrowthStr(gdis.readShort());
                    merc.setGrowthCon(gdis.readShort());
                    merc.setGrowthSpi(gdis.readShort());
                    merc.setGrowthWis(gdis.readShort());
                    merc.setGrowthAgi(gdis.readShort());
                    merc.setGrowthLuk(gdis.readShort());
                    merc.setLoyalty(gdis.readByte());
                    merc.setWater(gdis.readInt());
                    merc.setFire(gdis.readInt());
                    merc.setWind(gdis.readInt());
                    merc.setSoil(gdis.readInt());
                    merc.setEvolutionLevel(gdis.readByte());
                    GameManage.loadModule(new MercenaryInfoScreen(merc));
                    break;
                case 1:
                    MessageBox.getInstance().sendMessage("编号错误");
                    break;
                default:
                    MessageBox.getInstance().sendMessage("未知异常");
                    break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the screen unlocks even when parsing throws.
            Config.UnlockScreen();
        }
    }
}
