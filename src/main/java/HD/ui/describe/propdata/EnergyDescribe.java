/*
 * Reads one signed short and shows it as a light blue "恢复：精力 +N" line.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class EnergyDescribe implements PropDescribeConnect {

    private short number;

    @Override
    public void read(GameDataInputStream in) {
        try {
            number = in.readShort();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(EnergyDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        // The "+" is literal text placed before whatever number was read, whatever its sign.
        String s = "恢复：精力 +" + number;
        CString string = new CString(PropDescribe.FONT, s, w, 2);
        string.setInsideColor(0xCCCCFF);
        return string;
    }

    @Override
    public int getType() {
        return PropDescribeData.ENERGY;
    }

}
