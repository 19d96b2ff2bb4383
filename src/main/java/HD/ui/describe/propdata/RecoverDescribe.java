/*
 * Reads a recovery kind and an int amount, and shows them as one CString line in the form
 * 恢复：<kind> +amount.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 血魔恢复描述
 */
public class RecoverDescribe implements PropDescribeConnect {
    private byte type;// 恢复类型,1-生命2-魔力
    private int number;// 恢复量

    public void read(GameDataInputStream gdis) {
        try {
            this.type = gdis.readByte();
            this.number = gdis.readInt();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(RecoverDescribe.class + " 读取错误");
        }
    }

    public JObject getObject(int frame) {
        // 主描述
        String main = "恢复：" + getTypeString() + " +" + number;
        // 组合
        CString c = new CString(PropDescribe.FONT, main, frame,
                2);
        c.setInsideColor(0xccccff);
        return c;
    }

    /**
     * Kinds other than 1 and 2 give an empty string, so an amount of 50 shows as "恢复： +50".
     */
    private String getTypeString() {
        switch (this.type) {
        case 1:// 生命
            return "生命";
        case 2:// 魔力
            return "魔力";
        }
        return "";
    }

    public int getType() {
        return PropDescribeData.RECOVER;
    }

}
