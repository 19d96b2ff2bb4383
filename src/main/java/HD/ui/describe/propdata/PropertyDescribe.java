/*
 * Reads one base attribute (type, value, bonus, and for some types a float value) and renders it
 * as an HEString that pairs a main text with a sub text.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.PropDescribeData;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 属性描述
 */
public class PropertyDescribe implements PropDescribeConnect {
    private byte type;// 属性类型
    private short value;// 属性值

    private int floatVale;// 浮动值
    private short addvalue;// 加成值

    /**
     * Stream order is type byte, value short, bonus short, then an int only for types 1–6 and
     * 38–41; for other types floatVale keeps its prior value, which is 0 on a new instance.
     */
    public void read(GameDataInputStream gdis) {
        try {
            this.type = gdis.readByte();
            this.value = gdis.readShort();
            this.addvalue = gdis.readShort();
            switch (this.type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 38:
            case 39:
            case 40:
            case 41:
                this.floatVale = gdis.readInt();
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(PropertyDescribe.class + " 读取错误");
        }
    }

    public JObject getObject(int frame) {
        // 主描述
        String amp = " ";
        // A negative bonus keeps its own minus sign, a positive one gets "+", and zero becomes a
        // single space; for example, bonus 5 gives " ¤66ff66+5".
        if (addvalue < 0) {
            amp = " ¤ff0000" + ((int) addvalue);
        } else if (addvalue > 0) {
            amp = " ¤66ff66+" + ((int) addvalue);
        }
        String s = "";
        switch (this.type) {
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
        // For example, type 9 with value 20 and bonus 0 gives name + "：20% ".
        String main = ItemData.getStatusName(type) + "："
                + ((int) value) + s + amp;
        // 子描述
        StringBuffer sub = new StringBuffer();
        // Only types 1–6 get sub text: floatVale 12 shows "+12%", -3 shows "-3%", and 0 shows
        // "0%", each non-zero case after a ¤-prefixed code; other types get an empty sub string.
        switch (type) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            if (floatVale < 0) {
                sub.append("¤FF0000");
                sub.append(floatVale + "%");
            } else if (floatVale > 0) {
                sub.append("¤00FF00");
                sub.append("+" + floatVale + "%");
            } else {
                sub.append(floatVale + "%");
            }
            break;
        }
        return new HEString(PropDescribe.FONT, main, sub.toString(),
                frame);
    }

    public int getType() {
        return PropDescribeData.PROPERTY;
    }
}
