/*
 * Reads an ornament's stat bonuses, a wearing-state byte and optional linked passive skills from a
 * GameDataInputStream, then builds the display object for an item description. read must run
 * first, because getContext, getObject and isPassiveSkill all work from the data array, state and
 * skill fields it fills. getObject picks one of four views: Unknow when state is 2, a locked
 * StautsObject when state is 1 and no skill resolved, a green joined string when no skill resolved
 * otherwise, and Passive whenever a skill resolved and state is not 2. Every bonus is rendered
 * through Data.getString, and bonuses are joined with "、".
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.PropDescribeData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.ImageReader;
import HD.tool.SkillLibrary;
import HD.ui.PropDescribe;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class OrnamentDescribe implements PropDescribeConnect {
    private Data[] data;// 属性增强项
    private String name;// 未使用
    /**
     * Keeps only the last skill in the stream that SkillLibrary resolved; it stays null when none
     * resolved, which is what keeps getObject off the Passive path.
     */
    public SkillInfo skill = null;// 被动关联的技能信息
    private byte state; // 佩戴状态
                         // 0-正常属性
                         // 1-未连结属性
                         // 2-未鉴定属性

    private class Data {
        private byte type;// 属性的类型
        private short value;// 属性的值

        public Data(byte type, short value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Builds one bonus line as status name, sign and value, with a "%" suffix for types 9, 10
         * and 38–41, so a type 9 with value 15 gives name + "+15%". Type 36 prints "-" instead of
         * "+", and type 37 treats value as a skill id and shows that skill's name after a
         * ¤-prefixed code.
         */
        public String getString() {
            String s = "";
            switch (type) {
            case 38:
            case 39:
            case 40:
            case 41:
                s = "%";
                break;
            case 9:
            case 10:
                s = "%";
                break;
            default:
                s = "";
                break;
            }
            if (type == 36) {
                return ItemData.getStatusName(this.type) + "-"
                        + ((int) value);
            } else if (type == 37) {
                return "¤ff9933" + ItemData.getStatusName(this.type) + "："
                        + SkillLibrary.getName(value);
            }
            String statusname = ItemData.getStatusName(type);
            // A type with no status name yields null; Passive skips such entries.
            if (statusname == null) {
                return null;
            }
            return statusname + "+" + ((int) value) + s;
        }
    }

    private class SkillInfo {
        public Skill skill;
        public boolean only;// 是否是唯一被动

        public SkillInfo(Skill skill, boolean only) {
            this.skill = skill;
            this.only = only;
        }
    }

    /**
     * Stream order is a UTF name, the state byte, a count byte with that many (type byte, value
     * short) pairs, then a count byte with that many (skill id short, only boolean) pairs. An
     * IOException is printed and swallowed, which leaves the fields as far as they were read.
     */
    public void read(GameDataInputStream gdis) {
        try {
            this.name = gdis.readUTF();
            this.state = gdis.readByte();
            byte dataSize = gdis.readByte();
            this.data = new Data[dataSize];
            for (int n = 0; n < dataSize; n++) {
                byte type = gdis.readByte();
                short value = gdis.readShort();
                this.data[n] = new Data(type, value);
            }
            // 可能有一个被动关联的技能
            byte skillNum = gdis.readByte();
            for (int n = 0; n < skillNum; n++) {
                short skillid = gdis.readShort();
                boolean only = gdis.readBoolean();
                Skill skill = SkillLibrary.getSkill(skillid);
                // Ids that SkillLibrary cannot resolve are skipped, and each later resolved id
                // replaces the earlier one.
                if (skill != null) {
                    this.skill = new SkillInfo(skill, only);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(OrnamentDescribe.class + " 读取错误");
        }
    }

    /**
     * Returns the linked skill's name if one resolved; otherwise it returns the bonuses joined
     * with "、", so two bonuses give "A、B".
     */
    public String getContext() {
        if (skill != null) {
            return skill.skill.getName();
        }
        StringBuffer sb = new StringBuffer();
        for (int n = 0; n < data.length; n++) {
            sb.append(data[n].getString());
            if (n < data.length - 1) {
                sb.append("、");
            }
        }

        return sb.toString();
    }

    // 获取标称关联的被动属性
    public JObject getObject(int frame, Font font) {
        // The unidentified state wins over everything, even a linked skill. State 1 shows the lock
        // only when there is no skill.
        if (state == 2) {
            return new Unknow(frame, font);
        } else if (skill == null) {
            if (state == 1) {
                return new StautsObject(font, frame, true);
            }

            // This is the normal state with no skill: the joined bonuses are wrapped to the frame
            // width and coloured green.
            StringBuffer sb = new StringBuffer();
            for (int n = 0; n < data.length; n++) {
                sb.append(data[n].getString());
                if (n < data.length - 1) {
                    sb.append("、");
                }
            }
            CString context = new CString(font, sb.toString(), frame, 2);
            context.setInsideColor(0x00ff00);
            return context;
        }

        return new Passive(skill, data, frame, font);
    }

    /**
     * Satisfies the interface by using the shared description font.
     */
    public JObject getObject(int frame) {
        return getObject(frame, PropDescribe.FONT);
    }

    // 返回是否是一个被动技能的标称属性
    public boolean isPassiveSkill() {
        // This is true whenever read resolved a skill, whatever the state.
        if (this.skill == null) {
            return false;
        }
        return true;
    }
    
    // 被动技能类
    private class Passive extends JObject {
        private JObject status;// 属性
        private CString name;// 名称
        private CString only;// 唯一
        private CString explain;// 说明
        private LevelF level;// 等级

        /**
         * Builds the passive block, made of an optional purple 【增强】 bonus line, an orange 【特质】
         * skill name, a tag for 唯一 or for ids 1112/1113, a yellow explanation wrapped to frame,
         * and a LevelF badge.
         */
        public Passive(SkillInfo skillinfo, Data[] datas, int frame, Font font) {
            StringBuffer sb = new StringBuffer();
            for (int n = 0; n < datas.length; n++) {
                // Null bonus strings are left out, so only named bonuses reach the 【增强】 line.
                if (datas[n].getString() != null) {
                    sb.append(datas[n].getString());
                    if (n < datas.length - 1) {
                        sb.append("、");
                    }
                }
            }
            // When no bonus produced text, status becomes a Component that paints nothing, so the
            // height sum and paint can still use it without null checks.
            if (datas.length > 0 && sb.toString().length() > 0) {
                this.status = new CString(font, "【增强】" + sb.toString());
                ((CString) this.status).setInsideColor(0xa020f0);
            } else {
                this.status = new Component() {
                    public void paint(Graphics g) {}
                };
            }

            // 名称
            name = new CString(font, "【特质】" + skillinfo.skill.getName());
            name.setInsideColor(0xff9933);

            // 唯一
            if (skillinfo.only) {
                this.only = new CString(font, "唯一");
                only.setInsideColor(0xcc99ff);
            } else {// 非唯一
                int id = skillinfo.skill.getId();
                if (id == 1112 || id == 1113) {// GM专属被动
                    this.only = new CString(font, "GM专属");
                    only.setInsideColor(0xffd700);
                }
            }

            // 说明
            Font explainfont = Font
                    .getFont(0, 0, font.getSize() - 2);
            explain = new CString(explainfont,
                    "\u00b7 " + skillinfo.skill.getExplain(), frame,
                    2);
            explain.setInsideColor(0xffff00);

            // 等级
            int passiveLV = SkillLibrary
                    .getPassiveLevel(skillinfo.skill.getId());
            // The level badge exists only when SkillLibrary reports a passive level above 0.
            if (passiveLV > 0) {
                level = new LevelF();
                level.set(String.valueOf(passiveLV));
            }

            // 大小
            int height = status.getHeight() + name.getHeight()
                    + explain.getHeight() + 2 + 2;
            int width = frame;
            initialization(x, y, width, height, anchor);
        }

        /**
         * Positions are recomputed from the current bounds on each paint. Status sits top-left,
         * the name 2 px below it, the tag right-aligned on the name's middle, the badge 12 px
         * right of the name, and the explanation anchored to the bottom-left.
         */
        public void paint(Graphics g) {
            status.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
            status.paint(g);
            name.position(status.getLeft(), status.getBottom() + 2,
                    Graphics.LEFT | Graphics.TOP);
            name.paint(g);
            if (only != null) {
                only.position(getRight(), name.getMiddleY(), Graphics.RIGHT
                        | Graphics.VCENTER);
                only.paint(g);
            }
            explain.position(getLeft(), getBottom(), Graphics.LEFT
                    | Graphics.BOTTOM);
            explain.paint(g);
            if (level != null) {
                level.position(name.getRight() + 12,
                        name.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                level.paint(g);
            }
        }
    }

    // 未鉴定标称描述
    private class Unknow extends JObject {
        private ImageObject lock;// 锁
        private CString c;

        /**
         * The height comes from the wrapped text and the width is frame. paint puts the lock at
         * the left edge and the text 4 px to its right, both centred vertically.
         */
        public Unknow(int frame, Font font) {
            c = new CString(font, "???未知特性", frame, 2);
            c.setInsideColor(0xff9933);
            lock = new ImageObject(getImage("lock.png", ImageReader.UI));
            initialization(x, y, frame, c.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            lock.position(getLeft(), getMiddleY(), Graphics.LEFT
                    | Graphics.VCENTER);
            lock.paint(g);
            c.position(lock.getRight() + 4, lock.getMiddleY(), Graphics.LEFT
                    | Graphics.VCENTER);
            c.paint(g);
        }
    }

    // 未连接标称属性
    private class StautsObject extends JObject {
        private ImageObject lock;// 锁
        private CString c;

        /**
         * Reads the outer data array directly. The width is the text width, plus the lock width
         * and a 4 px gap when locked.
         */
        public StautsObject(Font font, int frame, boolean islock) {
            // 组合所有属性
            StringBuffer sb = new StringBuffer();
            for (int n = 0; n < data.length; n++) {
                sb.append(data[n].getString());
                if (n < data.length - 1) {
                    sb.append("、");
                }
            }

            c = new CString(font, sb.toString(), frame, 2);
            c.setInsideColor(0x00ff00);
            // 判断是否因为未连接
            if (islock) {
                lock = new ImageObject(getImage("lock.png", ImageReader.UI));
            }
            // 大小
            int width = c.getWidth();
            if (islock) {
                width += lock.getWidth() + 4;
            }
            int height = c.getHeight();
            initialization(x, y, width, height, anchor);
        }

        public void paint(Graphics g) {
            if (lock != null) {
                lock.position(getLeft(), getMiddleY(), Graphics.LEFT
                        | Graphics.VCENTER);
                lock.paint(g);
            }
            // The text is right-aligned, so the lock ends up at the left edge and the text at the
            // right.
            c.position(getRight(), getMiddleY(), Graphics.RIGHT
                    | Graphics.VCENTER);
            c.paint(g);
        }
    }

    public int getType() {
        return PropDescribeData.ORNAMENT;
    }
}
