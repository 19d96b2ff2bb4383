/*
 * Reads a short weight and shows 重量：<weight> as a white CString wrapped to the frame.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 重量描述
 */
public class WeightDescribe implements PropDescribeConnect {
    private short weight; // 重量值

    /**
     * The weight is a single short; if reading fails, it keeps its prior value, which is 0 on a
     * new instance.
     */
    public void read(GameDataInputStream gdis) {
        try {
            this.weight = gdis.readShort();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(WeightDescribe.class + " 读取错误");
        }
    }

    public JObject getObject(int frame) {
        String main = "重量：" + weight;
        CString c = new CString(PropDescribe.FONT, main, frame,
                2);
        c.setInsideColor(0xffffff);
        return c;
    }

    public int getType() {
        return PropDescribeData.WEIGHT;
    }
}
