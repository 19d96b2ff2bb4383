/*
 * Defines numeric codes for the parts of a prop description and for the side panels that show prop
 * details, and turns a description code into a describe object. getJString maps each code from 1
 * to 22 to one PropDescribeConnect implementation and creates a new instance on every call; any
 * other code is printed and yields null.
 */
package HD.data;

import HD.ui.describe.propdata.BindingDescribe;
import HD.ui.describe.propdata.CharterDescribe;
import HD.ui.describe.propdata.CuisineDescribe;
import HD.ui.describe.propdata.CuisinePropertyDescribe;
import HD.ui.describe.propdata.DemandDescribe;
import HD.ui.describe.propdata.DrugDescribe;
import HD.ui.describe.propdata.EndureDescribe;
import HD.ui.describe.propdata.EnergyDescribe;
import HD.ui.describe.propdata.EquipDescribe;
import HD.ui.describe.propdata.ExpDescribe;
import HD.ui.describe.propdata.FormulaDescribe;
import HD.ui.describe.propdata.GroupDescribe;
import HD.ui.describe.propdata.IntroduceDescribe;
import HD.ui.describe.propdata.LevelDescribe;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.PropertyDescribe;
import HD.ui.describe.propdata.PropertyGemDescribe;
import HD.ui.describe.propdata.RecoverDescribe;
import HD.ui.describe.propdata.SkillDescribe;
import HD.ui.describe.propdata.SlotDescribe;
import HD.ui.describe.propdata.TitleDescribe;
import HD.ui.describe.propdata.WeightDescribe;

/**
 * The description codes TITLE to CHARTER run from 1 to 22 and are the only ones getJString
 * accepts. The SIDE_ codes reuse many of the same numbers, for example SIDE_PACK and TITLE are
 * both 1, so the two groups are separate code spaces, and a SIDE_ value passed to getJString would
 * be read as a description code. SIDE_EQUIPMENT_COMPARE and SIDE_GM_ORDER_CHECK take -1 and -2,
 * outside the 1 to 28 run of the other SIDE_ codes.
 */
public class PropDescribeData {
    
     //标题
    public static final byte TITLE = 1;
    // 装备
    public static final byte EQUIP = 2;
    // 属性
    public static final byte PROPERTY = 3;
    //耐久
    public static final byte ENDURE=4 ;
    //需求
    public static final byte DEMAND = 5;
    //插槽
    public static final byte SLOT = 6;
    //技能
    public static final byte SKILL = 7;
    //经验
    public static final byte EXP = 8;
    //装饰
    public static final byte ORNAMENT = 9;
    //说明
    public static final byte EXPLANATION =10;
    //药水
    public static final byte SOLUTION=11;
    //等级
    public static final byte LEVEL = 12;
    //恢复
    public static final byte RECOVER = 13;
    //配方
    public static final byte FORMULA = 14;
    //菜单
    public static final byte CUISINE = 15;
    //能量
    public static final byte ENERGY = 16;
    //分组
    public static final byte GROUP=17;
    //菜单属性
    public static final byte CUISINE_PROPERTY = 18;
    //宝石属性
    public static final byte PROPERTY_GEM = 19;
    //绑定
    public static final byte BINDING = 20;
    //负重
    public static final byte WEIGHT = 21;
    //圣纹
    public static final byte CHARTER = 22;
    
////////////////////////侧边框物品详解类型////////////////////////////////
    
    //物品空格详解
    public static final byte SIDE_ANY_ITEM_INFO=27;
    
    //背包详解
    public static final byte SIDE_PACK=1;
    //装备详解
    public static final byte SIDE_EQUIP = 2;
    //商店详解
    public static final byte SIDE_SHOP = 3;
    //配方详解
    public static final byte SIDE_FORMULA = 4;
    //交易详解
    public static final byte SIDE_TRADING = 5;
    //名字详解
    public static final byte SIDE_NAME = 6;
    //任务奖励详解
    public static final byte SIDE_TASK = 7;
    // 地城秘宝详解
    public static final byte SIDE_DUNGEON = 8;
    //商城详解
    public static final byte SIDE_SHOPCITY = 9;
    //银行详解
    public static final byte SIDE_BANK = 10;
    //佣兵装备详解
    public static final byte SIDE_MERCENARY_EQUIPMENT = 11;
    //装备比较详解
    public static final byte SIDE_EQUIPMENT_COMPARE = -1;
    // 等级永久奖励详解
    public static final byte SIDE_RANK_REWARD = 12;
    // 邮件附件详解
    public static final byte SIDE_MAIL_ATTACHMENT = 13;
    //每日奖励详解
    public static final byte SIDE_EVERY_DAY_REWARD = 14;
    // 市场详解
    public static final byte SIDE_BLACKMARKET = 15;
    // 兑换详解
    public static final byte SIDE_REDEMPTION = 16;
    //工会仓库详解
    public static final byte SIDE_GUILD_DEPOT = 17;
    //神秘商店详解
    public static final byte SIDE_MYSTIC_SHOP = 18;
    //荣誉商店详解
    public static final byte SIDE_HONOR_SHOP = 19;
    //比武商店详解
    public static final byte SIDE_TOURNAMENT_SHOP = 20;
    //个人成就详解
    public static final byte SIDE_PERSONAL_ACHIEVEMENT = 21;
    // 时之轮回详解
    public static final byte SIDE_REINCARNATION_ARTIFACT = 22;
    // 通天塔商店详解
    public static final byte SIDE_TOWER_SHOP = 23;
    // 通天塔赠送物详解
    public static final byte SIDE_TOWER_REWARD = 24;
    //活跃度商店详解
    public static final byte SIDE_ACTIVE_SHOP = 25;
    //积分商店详解
    public static final byte SIDE_AD_POINT_SHOP=26;
    // GM处使用道具详解
    public static final byte SIDE_GM_ORDER_CHECK = -2;
    // 秘宝阁详解
    public static final byte SIDE_SECRETSHOP_INFO= 28;

    /**
     * The int argument is compared with byte constants widened to int, so a code that came from a
     * negative signed byte never matches and falls to default. Callers must test the result for
     * null before using it.
     */
    public static PropDescribeConnect getJString(int type) {
        switch (type) {
            case TITLE:
                //标题
                return new TitleDescribe();
            case EQUIP:
                //装备
                return new EquipDescribe();
            case PROPERTY:
                //属性
                return new PropertyDescribe();
            case ENDURE:
                //耐久
                return new EndureDescribe();
            case DEMAND :
                //需求
                return new DemandDescribe();
            case SLOT :
            	//插槽
				return new SlotDescribe();
            case SKILL :
            	//技能
				return new SkillDescribe();
            case EXP :
            	//经验
				return new ExpDescribe();
            case ORNAMENT :
            	//装饰
				return new OrnamentDescribe();
            // EXPLANATION is served by IntroduceDescribe.
            case EXPLANATION :
            	//说明
				return new IntroduceDescribe();
            // SOLUTION is served by DrugDescribe.
            case SOLUTION :
            	//药水
				return new DrugDescribe();
            case LEVEL :
            	//等级
				return new LevelDescribe();
            case RECOVER :
            	//恢复
				return new RecoverDescribe();
            case FORMULA :
            	//配方
				return new FormulaDescribe();
            case CUISINE :
            	//菜单
				return new CuisineDescribe();
            case ENERGY :
            	//能量
            	return new EnergyDescribe();
			case GROUP :
            	//分组
            	return new GroupDescribe();
			case CUISINE_PROPERTY :
            	//菜单属性
            	return new CuisinePropertyDescribe();
			case PROPERTY_GEM :
            	//宝石属性
            	return new PropertyGemDescribe();
			case BINDING :
            	//绑定
            	return new BindingDescribe();
			case WEIGHT :
            	//负重
            	return new WeightDescribe();
			// CHARTER, 22, is the highest code handled; 23 and above, including SIDE_ANY_ITEM_INFO
			// and SIDE_SECRETSHOP_INFO, reach default.
			case CHARTER :
            	//圣纹
            	return new CharterDescribe();
			default:
				// The message names the unmatched code on standard output; no exception is thrown.
				System.out.println(type+"没有该说明类型的实例对象");
				// Returning null instead of throwing leaves the unknown-code case to the caller.
				return null;
		
        }
    }
    
    
}
