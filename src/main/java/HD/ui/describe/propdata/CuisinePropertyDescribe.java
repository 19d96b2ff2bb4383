/*
 * Reads a status type byte, a signed short value and a flag byte, then shows one white line with
 * the status name from ItemData.getStatusName followed by the colored signed value and an optional
 * percent sign.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 烹饪属性描述
 *
 */
public class CuisinePropertyDescribe implements PropDescribeConnect {

    private byte type;
    private byte pro;
    private short value;

    @Override
    public void read(GameDataInputStream in) {
        try {
            // The stream order is type, value, then pro, which differs from the field declaration
            // order.
            type = in.readByte();
            value = in.readShort();
            pro = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(CuisinePropertyDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        String v = "";
        // Negative values are red and keep their own minus sign; positive values are green with an
        // added "+", e.g. 5 gives "+5". Zero prints no number, leaving only the name, colon and
        // any suffix.
        if (value < 0) {
            v = "¤ff0000" + value;
        } else if (value > 0) {
            v = "¤66ff66" + "+" + value;
        }
        String suffix = "";
        // These status types always get a percent sign.
        switch (type) {
            case 9:
            case 10:
            case 38:
            case 39:
            case 40:
            case 41:
                suffix = "%";
                break;
        }
        // pro == 1 forces the percent suffix for any status type.
        if (pro == 1) {
            suffix = "%";
        }
        CString s = new CString(PropDescribe.FONT, ItemData.getStatusName(type) + "：" + v + suffix, w, 2);
        s.setInsideColor(0xFFFFFF);
        return s;
    }

    @Override
    public int getType() {
        return PropDescribeData.CUISINE_PROPERTY;
    }

}
