/*
 * Reads current durability and its limit as two signed shorts, in that order, and shows them as
 * one white "耐久度：" line. The text for the pair comes entirely from Tool.getDurableString.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.tool.Tool;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class EndureDescribe implements PropDescribeConnect {

    private short endure;
    private short limit;

    @Override
    public void read(GameDataInputStream in) {
        try {
            endure = in.readShort();
            limit = in.readShort();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(EndureDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        // Both values are passed through unchanged, so any clamping or formatting is up to
        // Tool.getDurableString.
        String s = "耐久度：" + Tool.getDurableString(endure, limit);
        CString string = new CString(PropDescribe.FONT, s, w, 2);
        string.setInsideColor(0xFFFFFF);
        return string;
    }

    @Override
    public int getType() {
        return PropDescribeData.ENDURE;
    }

}
