/*
 * Reads a gem's name, its list of attributes and its linked-skill records, keeps only the
 * attributes, and shows them as one wrapped CString headed 属性：.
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
 * 属性宝石
 */
public class PropertyGemDescribe implements PropDescribeConnect {
    private String name;

    private byte[] type;
    private short[] value;

    /**
     * type and value are filled in parallel, one entry per pair. The skill records are read and
     * discarded so the stream stays positioned after this block.
     */
    public void read(GameDataInputStream gdis) {
        // 可能会有多个属性
        try {
            this.name = gdis.readUTF();
            byte size = gdis.readByte();
            type = new byte[size];
            value = new short[size];
            for (int n = 0; n < size; n++) {
                type[n] = gdis.readByte();
                value[n] = gdis.readShort();
            }
            // 可能有一个被动关联的技能
            byte skillNum = gdis.readByte();
            for (int n = 0; n < skillNum; n++) {
                gdis.readShort();
                gdis.readBoolean();
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(PropertyGemDescribe.class + " 读取错误");
        }
    }

    /**
     * Each attribute starts with "$    " and its name. Positive values get "+" (type 36 gets "-"
     * instead), while zero and negative values print as they are, e.g. "0" or "-5". Types 9, 10
     * and 38–41 then get "%".
     */
    public JObject getObject(int frame) {
        StringBuffer sb = new StringBuffer();
        sb.append("属性：");
        for (int n = 0; n < type.length; n++) {
            sb.append("$    ¤ffffff" + ItemData.getStatusName(type[n]) + ":");
            if (value[n] > 0) {
                sb.append("¤66ff66");
                if (type[n] == 36) {
                    sb.append("-" + ((int) value[n]));
                } else {
                    sb.append("+" + ((int) value[n]));
                }
            } else {
                sb.append("¤ff0000" + ((int) value[n]));
            }
            switch (type[n]) {
            case 38:
            case 39:
            case 40:
            case 41:
            case 9:
            case 10:
                sb.append("%");
                break;
            }
        }
        // 组合
        CString c = new CString(PropDescribe.FONT, sb.toString(),
                frame, 2);
        c.setInsideColor(0xccccff);
        return c;
    }

    public int getType() {
        return PropDescribeData.PROPERTY_GEM;
    }
}
