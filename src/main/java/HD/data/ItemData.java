/*
 * Groups the numeric codes the item layer uses (item types, equipment slots and types, attribute
 * (status) codes, function flags and binding states) and turns them into display data: Chinese
 * labels, hex colours by grade, equipment slots and icon images. Every member is static and none
 * holds mutable state, so the methods can be called in any order. The legend and multiple-use
 * checks are not decided here; they are handed to the ArtifactData and MULTIPLE_USE_PROP
 * singletons. The code families overlap in value, for example EQUIPTYPE_AMULET and MERCENARY are
 * both 23, so a number only has a meaning together with the method that receives it.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.service.MULTIPLE_USE_PROP;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ItemData {
    /**
     * Item type codes run from 1 to 45. They are neither contiguous nor declared in numeric order:
     * 17, 36 and 43 have no constant, and 30 and 31 sit beside 23 and 24. Check every existing
     * value before adding one, because getTypeName switches on them and duplicate case values do
     * not compile.
     */
    public static final byte PROPTYPE_SOLUTION = 1; // 药品

    public static final byte PROPTYPE_CUISHINE = 2; // 菜肴

    public static final byte PROPTYPE_RAW = 3; // 原料

    public static final byte PROPTYPE_TRADE = 4; // 特产

    public static final byte PROPTYPE_BOOK = 5; // 书籍

    public static final byte PROPTYPE_GEM = 6; // 宝石

    public static final byte PROPTYPE_EQUIP = 7; // 装备

    public static final byte PROPTYPE_MAIL = 8; // 信件

    public static final byte PROPTYPE_INDUSTRY = 9;// 工业品

    public static final byte PROPTYPE_MONEY = 10; // 金磚

    public static final byte PROPTYPE_ROOM = 11; // 驻地

    public static final byte PROPTYPE_CROP = 12; // 作物

    public static final byte PROPTYPE_CONSORTIASTONE = 13;

    public static final byte PROPTYPE_CONSORTIAROOM = 14; // 限制进入房间

    public static final byte PROPTYPE_MAP = 15; // 地图

    public static final byte PROPTYPE_PROFESS = 16; // 职业卷轴

    public static final byte PROPTYPE_FORMULA_BOX = 18; // 箱子

    public static final byte PROPTYPE_FORMULA_ALCHEMY = 19; // 炼金公式

    public static final byte PROPTYPE_FORMULA_CUISHINE = 20; // 料理公式

    public static final byte PROPTYPE_FORMULA_GEM = 21; // 宝石公式

    public static final byte PROPTYPE_FORMULA_SEW = 22; // 缝纫公式

    public static final byte PROPTYPE_FORMULA_WEAPON = 23; // 武器公式

    public static final byte PROPTYPE_FORMULA_WEAPON2 = 30; // 武器公式

    public static final byte PROPTYPE_FORMULA_ARMOR = 24; // 防具公式

    public static final byte PROPTYPE_FORMULA_ARMOR2 = 31; // 防具公式

    public static final byte PROPTYPE_SPECIAL = 25; // 特殊道具

    public static final byte PROPTYPE_IDENTIFY_EQUIP = 26; // 鉴定装备

    public static final byte PROPTYPE_IDENTIFY_GEM = 27; // 鉴定宝石

    public static final byte PROPTYPE_IDENTIFY_RAW = 28; // 鉴定原材料

    public static final byte PROPTYPE_IDENTIFY_BOX = 29;

    public static final byte PROPTYPE_CARRY = 32; // 背包

    public static final byte PROPTYPE_GUILD_STONE = 38; // 公会之石

    public static final byte PROPTYPE_WASH_POINT = 37; // 洗点

    public static final byte PROPTYPE_BOSS_TATTER = 39; // boss的碎片

    public static final byte PROPTYPE_SKILL_REEL = 40; // 技能卷轴

    public static final byte PROPTYPE_REEL = 41; // 卷轴

    public static final byte PROPTYPE_ESSENCE = 33; // 精髓

    public static final byte PROPTYPE_CURRENCY_GEM = 34; // 宝石券

    public static final byte PROPTYPE_CURRENCY_GOLD = 35; // 点金石

    public static final byte PROPTYPE_CHARTER = 45; // 公会扩建卷轴

    public static final byte PROPTYPE_CURRENCY = 42; // 货币

    public static final byte PROPTYPE_MONEY3 = 44; // 明心令

    /**
     * getSide returns one of these six slot codes or -1, so 0 is a real slot (weapons) and must
     * not be read as "no slot".
     */
    public static final byte EQUIPSIDE_WEAPONS = 0;

    public static final byte EQUIPSIDE_HEAD = 1;

    public static final byte EQUIPSIDE_CHEST = 2;

    public static final byte EQUIPSIDE_HAND = 3;

    public static final byte EQUIPSIDE_FEET = 4;

    public static final byte EQUIPSIDE_JEWELRY = 5;

    /**
     * Equipment type codes 1 to 23 are a separate numbering from the item types; EQUIPTYPE_SWORD
     * (2) has the same value as PROPTYPE_CUISHINE. A new equipment type needs a case in getSide,
     * or getSide returns -1 for it.
     */
    public static final byte EQUIPTYPE_DAGGER = 1; // 匕首

    public static final byte EQUIPTYPE_SWORD = 2; // 单手剑

    public static final byte EQUIPTYPE_GREATSWORD = 3; // 双手剑

    public static final byte EQUIPTYPE_SHORTBOW = 4; // 短弓

    public static final byte EQUIPTYPE_LONGBOW = 5; // 长弓

    public static final byte EQUIPTYPE_CROSSBOX = 6; // 弩

    public static final byte EQUIPTYPE_ROD = 7; // 权杖

    public static final byte EQUIPTYPE_WAND = 8; // 法杖

    public static final byte EQUIPTYPE_MACE = 9; // 钉头锤

    public static final byte EQUIPTYPE_TARGE = 10; // 盾

    public static final byte EQUIPTYPE_TOWERSHIELD = 11; // 塔盾

    public static final byte EQUIPTYPE_GRIMOIRE = 12; // 魔导书

    public static final byte EQUIPTYPE_GLOVE = 13; // 手套

    public static final byte EQUIPTYPE_CAP = 14; // 头巾

    public static final byte EQUIPTYPE_HELMET = 15; // 头盔

    public static final byte EQUIPTYPE_CLOTH = 16; // 布甲

    public static final byte EQUIPTYPE_ARMOR = 17; // 重甲

    public static final byte EQUIPTYPE_SHOE = 18; // 鞋子

    public static final byte EQUIPTYPE_BOOT = 19; // 靴子

    public static final byte EQUIPTYPE_NECKLACE = 20; // 项链

    public static final byte EQUIPTYPE_PENDANT = 21; // 吊坠

    public static final byte EQUIPTYPE_RING = 22; // 戒指

    public static final byte EQUIPTYPE_AMULET = 23; // 护身符

    public static final byte RANGE_NONE = 0;

    public static final byte RANGE_CLOSE = 1;

    public static final byte RANGE_LONG = 2;

    /** 道具功能标记 */
    public static final byte FUNCTION_EQUIPUSE = 1;

    /**
     * These function flags, together with FUNCTION_EQUIPUSE above, are distinct powers of two (1,
     * 2, 4, 8, 16), so several can be held in one value with bitwise OR and tested with AND. The
     * next free bit is 32, and 64 is the last one that still fits a positive byte.
     */
    public static final byte FUNCTION_USE = 2;

    public static final byte FUNCTION_GROW = 4;

    public static final byte FUNCTION_INSERT = 8;

    public static final byte FUNCTION_EQUITMENTUNLOCK = 16;

    /** *******************绑定状态********************* */
    public static final byte BINDING_NONE = 0; // 无绑定

    public static final byte BINDING_ROLE = 1; // 角色绑定

    public static final byte BINDING_PICKUP = 2; // 拾取绑定

    public static final byte BINDING_LOCK = 3; // 装备锁

    /**
     * Status codes 1 to 41 are what getStatusName and getStatusNameE label. 22 has no constant,
     * and 23 to 26 are taken by MERCENARY and the BOUT_ codes further down, which both name
     * methods also treat as status codes.
     */
    public static final byte STATUS_ACT = 1; // Act,攻

    public static final byte STATUS_DEF = 2; // DEF,防

    public static final byte STATUS_MAG = 3; // MAG,法

    public static final byte STATUS_INV = 4; // INV,抗

    public static final byte STATUS_AVO = 5; // AVO,回

    public static final byte STATUS_HIT = 6; // HIT,命

    public static final byte STATUS_MAXHP = 7; // MAXHP,最大HP

    public static final byte STATUS_MAXMP = 8; // MAXMP,最大MP

    public static final byte STATUS_FAT = 9; // FAT,爆击率

    public static final byte STATUS_ABS = 10; // ABS,绝对回避

    public static final byte STATUS_STR = 11; // STR,力

    public static final byte STATUS_CON = 12; // CON,体

    public static final byte STATUS_SPI = 13; // SPI,灵

    public static final byte STATUS_WIS = 14; // WIS,知

    public static final byte STATUS_AGI = 15; // AGI,速

    public static final byte STATUS_LUK = 16; // LUK,幸

    public static final byte STATUS_WATER = 17; // 水

    public static final byte STATUS_FIRE = 18; // 火

    public static final byte STATUS_WIND = 19; // 风

    public static final byte STATUS_SOIL = 20; // 土

    public static final byte STATUS_RAT = 21; // 行动力上限

    public static final byte STATUS_BLOCK = 28;// 格挡

    public static final byte STATUS_WEIGHT = 27; // 负重

    public static final byte STATUS_RETORT = 29; // 基本属性反击率

    public static final byte STATUS_SWIFT = 30; // 迅捷

    public static final byte STATUS_FOCUS = 31; // 专注

    public static final byte STATUS_MEDITATION = 32; // 冥想

    public static final byte STATUS_PLUNDER = 33; // 强运

    public static final byte STATUS_COMMANDED = 34; // 统率

    public static final byte STATUS_JOINT = 35; // 连携

    public static final byte STATUS_DEMAND_CORRECTION = 36; // 需求修正

    public static final byte STATUS_PASSVIE_SKILL = 37; // 被动技能

    /**
     * The percentage variants 38 to 41 get the same labels as the flat codes 1 to 4 in both name
     * methods, so a label alone cannot tell them apart.
     */
    public static final byte STATUS_ATK_PERCENTAGE = 38; // 物理攻击百分比提升

    public static final byte STATUS_DEF_PERCENTAGE = 39; // 物理防御百分比提升

    public static final byte STATUS_MAG_PERCENTAGE = 40; // 魔法攻击百分比提升

    public static final byte STATUS_INV_PERCENTAGE = 41; // 魔法防御百分比提升

    /**
     * Neither name method has a case for this code, so getStatusName returns null for it and
     * getStatusNameE returns an empty string.
     */
    public static final byte STATUS_UNKNOW = 100; // 未知属性

    /**
     * These four fill the status numbers 23 to 26, between STATUS_RAT and STATUS_WEIGHT, and are
     * cases in both name methods. A new status code must avoid these values, since both methods
     * switch over all of them.
     */
    public static final byte MERCENARY = 23; // 佣兵可出战数

    public static final byte BOUT_HP = 24; // boutHp

    public static final byte BOUT_MP = 25; // boutMp

    public static final byte BOUT_RETORT = 26; // boutRetort

    /**
     * Caps a grade at 6: grade 9 gives 6 and grade 4 gives 4. There is no lower bound, so a
     * negative grade comes back unchanged.
     */
    public static int getGradeStar(int grade) {
        return Math.min(6, grade);
    }

    /**
     * 判断道具是否为传说级道具
     */
    public static boolean isLegend(Prop prop) {
        // A null item is reported as not legendary rather than raising an error.
        if (prop == null) {
            return false;
        } else if (prop.getType() == PROPTYPE_EQUIP) {
            // Equipment is legendary exactly when the ArtifactData singleton reports it as an
            // artifact.
            return ArtifactData.getInstance().isArtifact(prop);
        } else if (prop.getType() == PROPTYPE_BOSS_TATTER) {
            // For boss fragments, only item values 16550 to 16556 count. Any other value, and any
            // type other than equipment or boss fragment, falls through to false.
            switch (prop.getValue()) {
                case 16550:
                case 16551:
                case 16552:
                case 16553:
                case 16554:
                case 16555:
                case 16556:
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断道具是否为传说级道具
     */
    public static boolean isLegend(int serical, String enName) {
        // Goes straight to ArtifactData using serical and enName, with none of the type checks
        // that the Prop overload makes.
        return ArtifactData.getInstance().isArtifact(serical, enName);
    }

    /**
     * 检测道具是否可以多次使用
     */
    public static boolean canMultipleUseProp(int type, int value) {
        // The answer depends on the pair, so the same value under two different types can give
        // different results.
        return MULTIPLE_USE_PROP.getInstance().inList(type, value);
    }

    public static Image getIcon(int img) {
        // The file name is the number plus ".png", e.g. img 1203 reads "1203.png" from the
        // ITEM_ICON group.
        Image image = ImageReader.getImage(img + ".png", ImageReader.ITEM_ICON);
        if (image == null) {
            // When the numbered icon cannot be loaded, "wen.png" from the same group is used
            // instead. If that load also yields null, null is returned.
            image = ImageReader.getImage("wen.png", ImageReader.ITEM_ICON);
        }
        return image;
    }

    /**
     * Returns a six-digit hex colour string with no prefix. Keep it in step with getLevelColorInt,
     * which holds the same colours as ints.
     */
    public static String getLevelColor(int type, int grade) {
        // Currency items take this colour whatever their grade is.
        if (type == PROPTYPE_CURRENCY) {
            return "ED9121";
        }
        // This default stays for any grade outside 0 to 5, e.g. grade 6 or -1 returns "A39480".
        String s = "A39480";
        switch (grade) {
            case 0:
                s = "FAFFF0";
                break;
            case 1:
                s = "66FF66";
                break;
            case 2:
                s = "1E90FF";
                break;
            case 3:
                s = "A020F0";
                break;
            case 4:
                s = "FF6103";
                break;
            case 5:
                s = "FF00CB";
                break;
        }
        return s;
    }

    /**
     * Integer form of getLevelColor with the same rules: grade 2 gives 0x1E90FF here and "1E90FF"
     * there, and currency and out-of-range grades are handled the same way.
     */
    public static int getLevelColorInt(int type, int grade) {
        if (type == PROPTYPE_CURRENCY) {
            return 0xED9121;
        }
        int level = 0xA39480;
        switch (grade) {
            case 0:
                level = 0xFAFFF0;
                break;
            case 1:
                level = 0x66FF66;
                break;
            case 2:
                level = 0x1E90FF;
                break;
            case 3:
                level = 0xA020F0;
                break;
            case 4:
                level = 0xFF6103;
                break;
            case 5:
                level = 0xFF00CB;
                break;
        }
        return level;
    }

    public static int getManufactureColorInt() {
        return 0xff9912;
    }

    /**
     * Only grade 1 gets ".G". Every other grade, including 0, gets an empty string, so callers can
     * append the result without checking.
     */
    public static String getManufactureSuffix(int grade) {
        switch (grade) {
            case 1:
                return ".G";
            default:
                return "";
        }
    }

    /**
     * 根据装备类型返回装备部位，非装备类型返回 -1。
     */
    public static int getSide(int type) {
        // Takes an EQUIPTYPE_ code, not a PROPTYPE_ code. Shields and the grimoire go to the hand
        // slot together with gloves, e.g. EQUIPTYPE_TOWERSHIELD (11) gives EQUIPSIDE_HAND (3).
        switch (type) {
            case EQUIPTYPE_DAGGER:
            case EQUIPTYPE_SWORD:
            case EQUIPTYPE_GREATSWORD:
            case EQUIPTYPE_SHORTBOW:
            case EQUIPTYPE_LONGBOW:
            case EQUIPTYPE_CROSSBOX:
            case EQUIPTYPE_ROD:
            case EQUIPTYPE_WAND:
            case EQUIPTYPE_MACE:
                return EQUIPSIDE_WEAPONS;
            case EQUIPTYPE_TARGE:
            case EQUIPTYPE_TOWERSHIELD:
            case EQUIPTYPE_GRIMOIRE:
            case EQUIPTYPE_GLOVE:
                return EQUIPSIDE_HAND;
            case EQUIPTYPE_CAP:
            case EQUIPTYPE_HELMET:
                return EQUIPSIDE_HEAD;
            case EQUIPTYPE_CLOTH:
            case EQUIPTYPE_ARMOR:
                return EQUIPSIDE_CHEST;
            case EQUIPTYPE_SHOE:
            case EQUIPTYPE_BOOT:
                return EQUIPSIDE_FEET;
            case EQUIPTYPE_NECKLACE:
            case EQUIPTYPE_PENDANT:
            case EQUIPTYPE_RING:
            case EQUIPTYPE_AMULET:
                return EQUIPSIDE_JEWELRY;
        }
        // Any code outside 1 to 23 ends here. -1 cannot clash with a slot, since the slot codes
        // are 0 to 5.
        return -1;
    }

    /**
     * Long display label for a status code. Any code without a case, STATUS_UNKNOW included,
     * yields null, so callers must check for null before using the text.
     */
    public static String getStatusName(int type) {
        switch (type) {
            case STATUS_ACT:
            case STATUS_ATK_PERCENTAGE:
                return "物理攻击";
            case STATUS_DEF:
            case STATUS_DEF_PERCENTAGE:
                return "物理防御";
            case STATUS_MAG:
            case STATUS_MAG_PERCENTAGE:
                return "魔法攻击";
            case STATUS_INV:
            case STATUS_INV_PERCENTAGE:
                return "魔法防御";
            case STATUS_AVO:
                return "回避";
            case STATUS_HIT:
                return "命中";
            case STATUS_MAXHP:
                return "最大生命";
            case STATUS_MAXMP:
                return "最大魔力";
            case STATUS_FAT:
                return "爆击率";
            case STATUS_ABS:
                return "绝对回避";
            case STATUS_STR:
                return "力量";
            case STATUS_CON:
                return "体质";
            case STATUS_SPI:
                return "精神";
            case STATUS_WIS:
                return "睿智";
            case STATUS_AGI:
                return "敏捷";
            case STATUS_LUK:
                return "幸运";
            case STATUS_WATER:
                return "水元素";
            case STATUS_FIRE:
                return "火元素";
            case STATUS_WIND:
                return "风元素";
            case STATUS_SOIL:
                return "土元素";
            case STATUS_RAT:
                return "行动力";
            case STATUS_WEIGHT:
                return "负重";
            case STATUS_BLOCK:
                return "格挡";
            case STATUS_RETORT:
                return "反击";
            case STATUS_SWIFT:
                return "迅捷";
            case STATUS_FOCUS:
                return "专注";
            case STATUS_MEDITATION:
                return "冥想";
            case STATUS_PLUNDER:
                return "强运";
            case STATUS_COMMANDED:
                return "统率";
            case STATUS_JOINT:
                return "连携";
            case STATUS_DEMAND_CORRECTION:
                return "等级需求";
            case STATUS_PASSVIE_SKILL:
                return "特性";
            case BOUT_HP:
                return "每回合恢复体力";
            case BOUT_MP:
                return "每回合恢复魔力";
            case BOUT_RETORT:
                return "每回合提高反击率";
            case MERCENARY:
                return "佣兵可出战数";

        }
        return null;
    }

    /**
     * Short label form of getStatusName over the same set of codes, but a code without a case
     * yields an empty string here rather than null.
     */
    public static String getStatusNameE(int type) {
        switch (type) {
            case STATUS_ACT:
            case STATUS_ATK_PERCENTAGE:
                return "攻击";
            case STATUS_DEF:
            case STATUS_DEF_PERCENTAGE:
                return "防御";
            case STATUS_MAG:
            case STATUS_MAG_PERCENTAGE:
                return "魔攻";
            case STATUS_INV:
            case STATUS_INV_PERCENTAGE:
                return "魔防";
            case STATUS_AVO:
                return "闪避";
            case STATUS_HIT:
                return "命中";
            case STATUS_MAXHP:
                return "生命";
            case STATUS_MAXMP:
                return "魔力";
            case STATUS_FAT:
                return "暴击";
            case STATUS_ABS:
                return "绝闪";
            case STATUS_STR:
                return "力量";
            case STATUS_CON:
                return "体质";
            case STATUS_SPI:
                return "精神";
            case STATUS_WIS:
                return "睿智";
            case STATUS_AGI:
                return "敏捷";
            case STATUS_LUK:
                return "幸运";
            case STATUS_WATER:
                return "水";
            case STATUS_FIRE:
                return "火";
            case STATUS_WIND:
                return "风";
            case STATUS_SOIL:
                return "土";
            case STATUS_RAT:
                return "行动";
            case MERCENARY:
                return "佣兵";
            case BOUT_HP:
                return "回血";
            case BOUT_MP:
                return "回蓝";
            case BOUT_RETORT:
                return "防反";
            case STATUS_WEIGHT:
                return "浮肿";
            case STATUS_BLOCK:
                return "格挡";
            case STATUS_RETORT:
                return "反击";
            case STATUS_SWIFT:
                return "迅捷";
            case STATUS_FOCUS:
                return "专注";
            case STATUS_MEDITATION:
                return "冥想";
            case STATUS_PLUNDER:
                return "强运";
            case STATUS_COMMANDED:
                return "统率";
            case STATUS_JOINT:
                return "连携";
            case STATUS_DEMAND_CORRECTION:
                return "需求";
            case STATUS_PASSVIE_SKILL:
                return "被动";
        }
        return "";
    }

    /**
     * Collapses item types into a few category labels, and three separate case groups all return
     * "特殊". Types with no case, such as PROPTYPE_ESSENCE, PROPTYPE_GUILD_STONE,
     * PROPTYPE_BOSS_TATTER and PROPTYPE_CHARTER, fall through to "其他".
     */
    public static String getTypeName(int type) {
        switch (type) {
            case PROPTYPE_SOLUTION:
                return "药品";
            case PROPTYPE_CUISHINE:
                return "料理";
            case PROPTYPE_RAW:
                return "原料";
            case PROPTYPE_TRADE:
            case PROPTYPE_BOOK:
            case PROPTYPE_MAIL:
            case PROPTYPE_MONEY:
            case PROPTYPE_ROOM:
            case PROPTYPE_CROP:
            case PROPTYPE_CONSORTIASTONE:
            case PROPTYPE_CONSORTIAROOM:
            case PROPTYPE_MAP:
            case PROPTYPE_PROFESS:
                return "特殊";
            case PROPTYPE_GEM:
                return "宝石";
            case PROPTYPE_EQUIP:
                return "装备";
            case PROPTYPE_INDUSTRY:
                return "工业品";
            case PROPTYPE_CURRENCY:
            case PROPTYPE_SKILL_REEL:
            case PROPTYPE_REEL:
                return "特殊";
            // Both formula pairs (WEAPON with WEAPON2, ARMOR with ARMOR2), every identify type and
            // the carry type end up in this group.
            case PROPTYPE_FORMULA_BOX:
            case PROPTYPE_FORMULA_ALCHEMY:
            case PROPTYPE_FORMULA_CUISHINE:
            case PROPTYPE_FORMULA_GEM:
            case PROPTYPE_FORMULA_SEW:
            case PROPTYPE_FORMULA_WEAPON:
            case PROPTYPE_FORMULA_ARMOR:
            case PROPTYPE_SPECIAL:
            case PROPTYPE_IDENTIFY_EQUIP:
            case PROPTYPE_IDENTIFY_GEM:
            case PROPTYPE_IDENTIFY_RAW:
            case PROPTYPE_IDENTIFY_BOX:
            case PROPTYPE_FORMULA_WEAPON2:
            case PROPTYPE_FORMULA_ARMOR2:
            case PROPTYPE_CARRY:
                return "特殊";
        }
        return "其他";
    }

}
