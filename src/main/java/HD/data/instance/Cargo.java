package HD.data.instance;

import HD.data.prop.Prop;
import HD.tool.Tool;

import javax.microedition.lcdui.Image;

/**
 * 货物
 */
public class Cargo {
    
    /** 货物 */
    private Prop prop;
    /** 货物编号 */
    private long code;
    /** 剩余时间 */
    private long timeleft;
    /** 出售人 */
    private String seller="";
    /** 出售的总价格 */
    private int price;
    /** 已摆放天数 */
    private int consignDay;
    /** 货币类型 */
    private byte currency;
    /** 是否已售出 */
    private boolean hasSelled;
    
    
    /**
     * 构造一个货物
     * @param p 出售的货物，道具
     */
    public Cargo(Prop p) {
        // The prop is held, not copied, and create() runs on it right away, so the caller's Prop
        // object is changed too; a null argument fails here.
        prop = p;
        prop.create();
    }
    
    
    /**
     * Returns the same Prop the cargo wraps, so changes made through it show in every delegating
     * getter below.
     */
    public Prop getProp() {
        return prop;
    }
    
    
    /**
     * 设置货物编号
     * @param code 货物编号
     */
    public void setCode(long code) {
        this.code = code;
    }
    
    /**
     * 设置货物剩余时间
     * @param timeleft 货物剩余时间
     */
    public void setTimeLeft(long timeleft) {
        this.timeleft = timeleft;
    }
    
    /**
     * 设置出售人
     * @param seller 出售人
     */
    public void setSeller(String seller) {
        this.seller = seller;
    }
    
    /**
     * 设置出售的总价格
     * @param price 出售的总价格
     */
    public void setPrice(int price) {
        this.price = price;
    }
    
    /**
     * 设置已摆放天数
     * @param consignDay 已摆放天数
     */
    public void setConsignDay(int consignDay) {
        this.consignDay = consignDay;
    }
    
    /**
     * 设置是否已售出
     * @param hasSelled 是否已售出
     */
    public void setHasSelled(boolean hasSelled) {
        this.hasSelled = hasSelled;
    }
    
    /**
     * 设置货币类型
     * @param currency 货币类型
     */
    public void setCurrency(byte currency) {
        this.currency = currency;
    }
    
    /**
     * 获取货物编号
     * @return 货物编号
     */
    public long getCode() {
        return code;
    }
    
    /**
     * 获取货物剩余时间
     * @return 货物剩余时间
     */
    public long getTimeleft() {
        return timeleft;
    }
    
    /**
     * 获取出售人
     * @return 出售人
     */
    public String getSeller() {
        return seller;
    }
    
    /**
     * 获取出售的总价格
     * @return 出售的总价格
     */
    public int getPrice() {
        return price;
    }
    
    /**
     * 获取已摆放天数
     * @return 已摆放天数
     */
    public int getConsignDay() {
        return consignDay;
    }
    
    /**
     * 获取是否已售出
     * @return 是否已售出
     */
    public boolean hasSelled() {
        return hasSelled;
    }
    
    
    /**
     * 获取货物名称
     * @return 货物名称
     */
    public String getName() {
        return prop.getName();
    }
    
    /**
     * 获取道具类型
     * @return 道具类型
     */
    public byte getType() {
        return prop.getType();
    }

    /**
     * 获取道具id
     * @return 道具id
     */
    public int getId() {
        return prop.getId();
    }
    
    /**
     * 获取道具图标代号
     * @return 道具图标代号
     */
    public int getIconCode() {
        return prop.getIconCode();
    }
    
    /**
     * 获取道具品阶
     * @return 道具品阶
     */
    public byte getGrade() {
        return prop.getGrade();
    }
    
    /**
     * 获取道具个数
     * @return 道具个数
     */
    public int getAmounts() {
        return prop.getAmounts();
    }
    
    /**
     * 获取道具等级
     * @return 道具等级
     */
    public int getLevel() {
        return prop.getLevel();
    }
    
    /**
     * 判断道具是否绑定
     * @return 道具是否绑定
     */
    public boolean isBinging() {
        return prop.isBinging();
    }
    
    
    /**
     * 获取道具说明
     * @return 道具说明
     */
    public String getExplain() {
        return prop.getExplain();
    }

    /**
     * 获取物品图标
     * @return 物品图标
     */
    public Image getIcon() {
        return prop.getIcon();
    }

    /**
     * 获取货币类型
     * @return 货币类型
     */
    public byte getCurrency() {
        return currency;
    }
    
    /**
     * Timeleft is read as milliseconds: 61000 gives 61 seconds, over 60, so it is formatted in
     * days/hours/minutes; 60000 or less shows "<1分钟".
     */
    public String getTimeleftToString() {
        // Integer division drops the remainder, so 60999 ms becomes 60 and still counts as under a
        // minute.
        if (timeleft / 1000 > 60) {
            return Tool.getLastTimeDHMinCn(timeleft);
        } else {
            return "<1分钟";
        }
    }

}
