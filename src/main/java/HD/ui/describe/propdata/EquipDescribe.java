/*
 * Reads three bytes (slot, binding and range) and returns an HEString. The first part is "装备："
 * with the slot and binding text, and the second part is the range text reset to white. getType
 * tags the entry with PropDescribeData.EQUIP.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class EquipDescribe implements PropDescribeConnect {

    private byte type;
    private byte binding;
    private byte range;

    @Override
    public void read(GameDataInputStream in) {
        try {
            type = in.readByte();
            binding = in.readByte();
            range = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(EquipDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        String str1 = "装备：" + getType(type) + getBinding(binding);
        String str2 = "¤ffffff" + getRange(range);
        return new HEString(PropDescribe.FONT, str1, str2, w);
    }

    private String getBinding(int binding) {
        return "";
    }

    private String getRange(int range) {
        // Range 1 is melee and 2 is ranged; other values give an empty second part.
        switch (range) {
            case 1:
                return "近战";
            case 2:
                return "远程";
        }
        return "";
    }

    /**
     * Values 0–5 map to the six slot labels; other values return null.
     */
    private String getType(int type) {
        switch (type) {
            case 0:
                return "主手";
            case 1:
                return "头部";
            case 2:
                return "身体";
            case 3:
                return "副手";
            case 4:
                return "脚部";
            case 5:
                return "饰品";
        }
        return null;
    }

    /**
     * This no-argument getType implements the interface method, while getType(int) is a private
     * overload that produces slot labels.
     */
    @Override
    public int getType() {
        return PropDescribeData.EQUIP;
    }

}
