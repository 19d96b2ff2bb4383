/*
 * Supplies a fixed light blue "料理：提升能力" line for cooking items; read consumes nothing from the
 * stream, so calling it has no effect on the data.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import jalteRen.GameDataInputStream;

/**
 * 烹饪说明
 *
 */
public class CuisineDescribe implements PropDescribeConnect {

    @Override
    public void read(GameDataInputStream in) {
        //无需读取
    }

    @Override
    public JObject getObject(int w) {
        CString s = new CString(PropDescribe.FONT, "料理：提升能力", w, 2);
        s.setInsideColor(0xCCCCFF);
        return s;
    }

    @Override
    public int getType() {
        return PropDescribeData.CUISINE;
    }

}
