/*
 * Reads one type byte and shows a light blue "药品：" line naming what the drug restores; getType
 * reports PropDescribeData.SOLUTION.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class DrugDescribe implements PropDescribeConnect {

    private byte type;

    @Override
    public void read(GameDataInputStream in) {
        try {
            type = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(DrugDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        CString s = new CString(PropDescribe.FONT, "药品：" + getTypeString(), w, 2);
        s.setInsideColor(0xCCCCFF);
        return s;
    }

    /**
     * Only types 1 and 2 have recovery labels; any other value gives an empty string, leaving just
     * "药品：".
     */
    private String getTypeString() {
        switch (type) {
            case 1:
                return "恢复体力";
            case 2:
                return "恢复魔力";
        }
        return "";
    }

    @Override
    public int getType() {
        return PropDescribeData.SOLUTION;
    }

}
