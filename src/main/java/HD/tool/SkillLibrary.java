/*
 * Maps numeric skill ids to skill objects, display names, action parameters, passive levels and a
 * magic flag. One lazily built SKILL store is shared by every static method; getSkill and
 * copySKILL create it on first use and hand out copies rather than the stored objects. getName
 * reads that store when it exists and otherwise falls back to a built-in name table. As a result,
 * the names that create assigns depend on whether the store was built by an earlier call. The
 * remaining lookups use only hard-coded switches or the passive table and never touch the store.
 */
package HD.tool;

import HD.data.instance.Skill;
import HD.service.SKILL;

public class SkillLibrary {
    /**
     * Skill id constants, all between 7 and 62. They serve as case labels in the switches below,
     * and Java rejects duplicate labels, so every id used there must be distinct.
     */
    public final static byte ATTACK=31;
    public final static byte MIRROR_P=29;
    public final static byte RAZOR=8;
    public final static byte DEFENSE=15;
    public final static byte DISPLACE=13;
    public final static byte YUANSU=49;
    public final static byte HAMA=17;
    public final static byte SMART=9;
    public final static byte AIRMAGIC=19;
    public final static byte CUREMAGIC=26;
    public final static byte SANCTUARY=61;
    public final static byte FIREMAGIC=18;
    public final static byte ESCORT=14;
    public final static byte REVIVIFY=44;
    public final static byte BROKEN=16;
    public final static byte GROW=59;
    public final static byte PLAGUE=62;
    public final static byte COPYING=58;
    public final static byte SANCTUARYD=60;
    public final static byte SHAPED=10;
    public final static byte	SQUELCH	=11;
    public final static byte	CUISINE	=52;
    public final static byte	REPAIR	=53;
    public final static byte	APPRAISAL	=54;
    public final static byte	SEW	=55;
    public final static byte	SMITHING	=56;
    public final static byte	JEWELRYMAKE=57;
    public final static byte FOCUS=7;
    public final static byte PRAYERMAGIC=27;
    public final static byte VOLLEYS_OF_ARROWS=46;//乱箭齐射
    public final static byte TOUQIE=47;//偷窃
    public final static byte ARMY_ASSAULT=45;//全军突击
    public final static byte ANSHA=48;//暗杀
    public final static byte CHAOSMAGIC=25;
    public final static byte STONEMAGIC=24;
    public final static byte WATERMAGIC=20;
    public final static byte EARTHMAGIC=21;
    public final static byte POISONMAGIC=22;
    public final static byte STOLENMAGIC=30;
    public final static byte SLEEPMAGIC=23;
    public final static byte DANCE=34;
    public final static byte BATTER=12;
    public final static byte BURSTS=32;
    public final static byte POWERCAT=33;
    public final static byte MIRROR_M=37;
    public final static byte COLLECTION=50;
    public final static byte ABSORB_M=36;
    public final static byte ALCHEMY=51;
    public final static byte ABSORB_P=28;
    /**
     * Shared store created on first demand. It is never reset, so once built it stays the source
     * for getName and getSkill.
     */
    private static SKILL data;

    /**
     * Instances carry no state of their own. Constructing one only ensures the shared store
     * exists, exactly as the static methods do.
     */
    public SkillLibrary(){
        if (data==null){
            data=new SKILL();
        }
    }
    /**
     * Returns a new SKILL built from the shared store through its copy constructor, so the caller
     * never receives the cached store object itself.
     */
    public static SKILL copySKILL(){
        // The store is built here too, so this method works whatever order the class's methods are
        // called in.
        if (data==null){
            data=new SKILL();
        }
        return new SKILL(data);
    }
    //创建技能
    public static Skill getSkill(int id){
        if (data==null){
            data=new SKILL();
        }
        Skill skill =data.getSkill(id);
        if (skill!=null){
            // Wraps the stored skill in a new Skill so the caller's object is not the cached
            // instance.
            return new Skill(skill);
        }else {
            return null;
        }
    }

    /**
     * Builds a bare Skill from an id alone, without the store. It sets the id and name, then
     * applies the fixed rule and condition pair from addRule.
     */
    public static Skill create(int id){
        Skill skill =new Skill();
        // The int is narrowed to short, and values outside the short range wrap. For example,
        // 65567 becomes 31, the ATTACK id.
        skill.setId((short) id);
        // This can be null: for an unknown id, or for a known id when the store is built but holds
        // no entry for it.
        skill.setName(getName(id));
        return SkillLibrary.addRule(skill);
    }
    /**
     * Resolves a name through one of two paths, chosen by whether the shared store exists. This
     * method never creates the store. Once any other method has built it, the switch below is
     * unreachable.
     */
    public static String getName(int id){
        String name=null;
        // When the store exists, an id it lacks yields null even if the switch below has a name
        // for that id. There is no fallback.
        if (data!=null){
            Skill skill =data.getSkill(id);
            if (skill!=null) {
                name = skill.getName();
            }
        }else {
            // Fallback table, used only while the store is unbuilt. It has one case for each
            // constant above. Any other id matches no case and leaves name null.
            switch (id) {
                case REVIVIFY://复活术
                    name = "复活";
                    break;
                case VOLLEYS_OF_ARROWS://乱箭齐射
                    name = "乱箭齐射";
                    break;
                case ARMY_ASSAULT://全军突击
                    name = "全军突击";
                    break;
                case ANSHA://暗杀
                    name = "暗杀";
                    break;
                case TOUQIE:
                    name = "偷窃";
                    break;
                case YUANSU:
                    name = "元素";
                    break;
                case COLLECTION:
                    name = "采集";
                    break;
                case CUISINE:
                    name = "料理";
                    break;
                case REPAIR:
                    name = "修理";
                    break;
                case APPRAISAL:
                    name = "鉴定";
                    break;
                case SEW:
                    name = "缝纫";
                    break;
                case SMITHING:
                    name = "锻造";
                    break;
                case JEWELRYMAKE:
                    name = "珠宝";
                    break;

                case ATTACK:
                    name = "攻击";
                    break;
                case FIREMAGIC:
                    name = "爆炎";
                    break;
                case WATERMAGIC:
                    name = "冰晶";
                    break;
                case AIRMAGIC:
                    name = "风刃";
                    break;
                case EARTHMAGIC:
                    name = "陨石";
                    break;
                case POISONMAGIC:
                    name = "毒魔法";
                    break;
                case SLEEPMAGIC:
                    name = "昏睡";
                    break;
                case STONEMAGIC:
                    name = "石化";
                    break;
                case CHAOSMAGIC:
                    name = "混乱";
                    break;
                case CUREMAGIC:
                    name = "恢复";
                    break;
                case PRAYERMAGIC:
                    name = "祈祷";
                    break;
                case ESCORT:
                    name = "护卫";
                    break;
                case COPYING:
                    name = "抄写";
                    break;
                case DISPLACE:
                    name = "移位";
                    break;
                case SANCTUARYD:
                    name = "圣佑术";
                    break;
                case ALCHEMY:
                    name = "炼金";
                    break;
                case STOLENMAGIC:
                    name = "窃魔";
                    break;
                case BATTER:
                    name = "狂暴";
                    break;
                case GROW:
                    name = "蓄力攻击";
                    break;
                case BURSTS:
                    name = "多重箭";
                    break;
                case POWERCAT:
                    name = "力斩";
                    break;
                case SANCTUARY:
                    name = "庇佑";
                    break;
                case DANCE:
                    name = "爆裂斩";
                    break;
                case MIRROR_P:
                    name = "结界";
                    break;
                case MIRROR_M:
                    name = "镜";
                    break;
                case ABSORB_M:
                    name = "魔力吸收";
                    break;
                case SQUELCH:
                    name = "鲜血壁垒";
                    break;
                case SHAPED:
                    name = "蓄势待发";
                    break;
                case SMART:
                    name = "风之幻影";
                    break;
                case RAZOR:
                    name = "剑刃之舞";
                    break;
                case FOCUS:
                    name = "凝神一击";
                    break;
                case BROKEN:
                    name = "破幻";
                    break;
                case HAMA:
                    name = "破魔";
                    break;
                case PLAGUE:
                    name = "瘟疫";
                    break;
                case DEFENSE:
                    name = "防御";
                    break;
                case ABSORB_P:
                    name = "能量吸收";
                    break;
            }
        }
        // The result is null whenever neither path matched, so callers such as create may receive
        // a nameless skill.
        return name;
    }

    /**
     * Assigns a fixed rule and condition byte pair keyed by the skill's id, then returns the same
     * object. Ids without a case, such as COLLECTION, the crafting ids or COPYING, are returned
     * with rule and condition not set here.
     */
    private static Skill addRule(Skill skill) {
        switch (skill.getId()){
            // Plain ATTACK gets rule 1 and condition 1. ARMY_ASSAULT, ANSHA, TOUQIE, FOCUS and
            // SMART use the same pair.
            case ATTACK:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case MIRROR_P:
                // Rule 9 with condition 1 is shared by every id that getMagic reports as magic,
                // except REVIVIFY, SANCTUARY and SANCTUARYD.
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case YUANSU:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case RAZOR:
                // The 2/2 pair also appears for HAMA, POWERCAT, DANCE and BATTER.
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case VOLLEYS_OF_ARROWS:
                // Condition 3 occurs only for VOLLEYS_OF_ARROWS and BURSTS, both with rule 5.
                // PLAGUE also uses rule 5, but with condition 1.
                skill.setRule((byte) 5);
                skill.setCondition((byte) 3);
                break;
            case ARMY_ASSAULT:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case ANSHA:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case TOUQIE:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case REVIVIFY:
                // REVIVIFY and DISPLACE are the only ids whose rule is set to 0.
                skill.setRule((byte) 0);
                skill.setCondition((byte) 1);
                break;
            case DEFENSE:
                skill.setRule((byte) 4);
                skill.setCondition((byte) 1);
                break;
            case HAMA:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case DISPLACE:
                skill.setRule((byte) 0);
                skill.setCondition((byte) 1);
                break;
            case ESCORT:
                skill.setRule((byte) 7);
                skill.setCondition((byte) 1);
                break;
            case FIREMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case WATERMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case AIRMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case EARTHMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case POISONMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case SLEEPMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case STONEMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case CHAOSMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case CUREMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case PRAYERMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case BURSTS:
                skill.setRule((byte) 5);
                skill.setCondition((byte) 3);
                break;
            case BROKEN:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case FOCUS:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case SMART:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case ABSORB_P:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case ABSORB_M:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case MIRROR_M:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case POWERCAT:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case DANCE:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case STOLENMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case SQUELCH:
                // SQUELCH and SHAPED share rule 3 but differ in condition, 2 versus 1.
                skill.setRule((byte) 3);
                skill.setCondition((byte) 2);
                break;
            case SHAPED:
                skill.setRule((byte) 3);
                skill.setCondition((byte) 1);
                break;
            case BATTER:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case GROW:
                skill.setRule((byte) 7);
                skill.setCondition((byte) 1);
                break;
            case SANCTUARY:
                // Rule 11 appears only for SANCTUARY and SANCTUARYD.
                skill.setRule((byte) 11);
                skill.setCondition((byte) 1);
                break;
            case SANCTUARYD:
                skill.setRule((byte) 11);
                skill.setCondition((byte) 1);
                break;
            case PLAGUE:
                skill.setRule((byte) 5);
                skill.setCondition((byte) 1);
                break;
        }
        return skill;
    }
    /**非主动技能编号，按等级分组*/
    private static final short[][] PASSIVE_GRADE={
            {150,155,160,165,513,514,515,516,517,609,615,625,630,635,640,650,175,
                    182},//一级

            {140,145,227,229,645,604,620,170,610,176,183},//二级

            {151,156,161,166,500,608,616,626,631,636,641,177,184},//三级

            {141,146,171,518,231,646,603,621,611,651},//四级

            {152,157,162,167,228,230,178,185},//五级

            {142,147,232,508,509,510,511,512,607,612,617,627,632,637,642,647,
                    652},//六级

            {143,148,153,158,163,168,173,172,501,602,622,237,241,235,519,601,
                    606,613,618,623,628,633,638,643,648,653,179,186},//七级

            {144,149,154,159,164,169,174,202,203,204,205,207,211,215,238,242,
                    233,124,126,128,130,503,504,505,506,507,600,605,614,619,
                    624,629,634,639,644,649,654,502},//八级

            {218,220,222,236,239,243,234,240,244,180,187},//九级

            {219,221,223,224,225,226,120,121,122,123,181,188}//十级

    };
    /**获取非主动技能的等级*/
    public static int getPassiveLevel(int id){
        // Scans the table row by row and returns the 1-based index of the first row containing the
        // id. For example, 513 sits in row 0 and gives level 1, while 219 sits in the last row and
        // gives level 10. An id listed in more than one row would report its earliest row. The
        // scan is linear over every entry.
        for (int i = 0; i< PASSIVE_GRADE.length; i++) {
            for (int j = 0; j< PASSIVE_GRADE[i].length; j++) {
                if (id== PASSIVE_GRADE[i][j]){
                   return i+ 1;
                }
            }
        }
        // Zero means the id appears in no row, which holds for every active skill id defined
        // above, since all of them are below 100.
        return 0;
    }
    /**获取技能属性 是否为魔法*/
    public static boolean getMagic(int skillId){
        // Cases fall through to a single return, so exactly the twenty listed ids are magic. Any
        // other value, including unknown ids, gives false.
        switch (skillId)
        {
            case FIREMAGIC:
            case BROKEN:
            case WATERMAGIC:
            case AIRMAGIC:
            case EARTHMAGIC:
            case CUREMAGIC:
            case CHAOSMAGIC:
            case POISONMAGIC:
            case SLEEPMAGIC:
            case STONEMAGIC:
            case STOLENMAGIC:
            case YUANSU:
            case PRAYERMAGIC:
            case ABSORB_P:
            case MIRROR_P:
            case ABSORB_M:
            case MIRROR_M:
            case SANCTUARY:
            case SANCTUARYD:
            // REVIVIFY counts as magic here even though addRule gives it rule 0 rather than rule
            // 9.
            case REVIVIFY:
                return true;
        }
        // Physical skills such as ATTACK, RAZOR and BURSTS, and non-combat ids such as CUISINE,
        // reach this line.
        return false;
    }
}
