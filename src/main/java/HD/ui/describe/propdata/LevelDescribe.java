/*
 * Reads one signed byte as a level and shows it as a light blue "等级：N" line.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class LevelDescribe implements PropDescribeConnect {
    
    private byte level;

    @Override
    public void read(GameDataInputStream in) {
        try {
            // The byte is kept signed, unlike in DemandDescribe, so stream values above 127
            // display as negative numbers.
            level = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(LevelDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        CString s = new CString(PropDescribe.FONT, "等级：" + level, w, 2);
        s.setInsideColor(0xCCCCFF);
        return s;
    }

    @Override
    public int getType() {
        return PropDescribeData.LEVEL;
    }
    
}
