/*
 * Reads the required level as one unsigned byte and shows it as "需求：等级.N" in white; getLevel
 * exposes the same number to other code.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 需求描述
 *
 */
public class DemandDescribe implements PropDescribeConnect {

    private int level;

    @Override
    public void read(GameDataInputStream in) {
        try {
            // The byte is read unsigned and raised to at least 1, so 0 shows as level 1 and 200
            // stays 200.
            level = Math.max(1, in.readByte() & 0xFF);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(DemandDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        StringBuffer sb = new StringBuffer();
        sb.append("需求：");
        sb.append('¤').append("ffffff"); //设置白色
        sb.append("等级.").append(level);

        CString string = new CString(PropDescribe.FONT, sb.toString(), w, 2);
        string.setInsideColor(0xFFFFFF);
        return string;
    }

    /**
     * Returns 0 if read was never called or failed, since the floor of 1 is applied only on a
     * successful read.
     */
    public int getLevel() {
        return level;
    }

    @Override
    public int getType() {
        return PropDescribeData.DEMAND;
    }

}
