/*
 * Reads one UTF string and shows it as a white "说明：" line; getType reports
 * PropDescribeData.EXPLANATION.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class IntroduceDescribe implements PropDescribeConnect {
    private String s;
    
    @Override
    public void read(GameDataInputStream in) {
        try {
            s = in.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(IntroduceDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        // The read text is appended as is, with no color code of its own before it.
        CString string = new CString(PropDescribe.FONT, "说明：" + s, w, 2);
        string.setInsideColor(0xFFFFFF);
        return string;
    }

    @Override
    public int getType() {
        return PropDescribeData.EXPLANATION;
    }
    
}
