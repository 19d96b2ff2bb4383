/*
 * Reads two bytes from the stream, a binding state and a binding type, and turns them into one
 * white text line for an item's description. read must run before getObject. If the read fails,
 * the exception is printed and the fields keep their default of zero, which makes getObject return
 * null. getType tags the entry with PropDescribeData.BINDING.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class BindingDescribe implements PropDescribeConnect {

    private byte binding;
    private byte type;

    @Override
    public void read(GameDataInputStream in) {
        try {
            binding = in.readByte();
            type = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(BindingDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        // Type 0 yields no line at all, so callers get null here and must handle it.
        if (type == 0) return null;
        // For type 3 only the state label is shown; for other types the bracketed type label is
        // appended, e.g. binding 0 and type 2 give "绑定：未绑定（拾取绑定）".
        if (type == 3) { //已绑定
            CString string = new CString(PropDescribe.FONT, "绑定：" + getBinding(binding), w, 2);
            string.setInsideColor(0xFFFFFF);
            return string;
        } else {
            CString string = new CString(PropDescribe.FONT, "绑定：" + getBinding(binding) + getBindingType(this.type), w, 2);
            string.setInsideColor(0xFFFFFF);
            return string;
        }
    }

    /**
     * Only 0 and 1 have labels; any other value gives an empty string.
     */
    private String getBinding(int binding) {
        String s = "";
        switch (binding) {
            case 0:
                s = "未绑定";
                break;
            case 1:
                s = "已绑定";
                break;
        }
        return s;
    }

    /**
     * Values outside 0–3 give an empty string, so the line ends right after the state label.
     */
    private String getBindingType(int bindingType) {
        String s = "";
        switch (bindingType) {
            case 0:
                s = "（未绑定）";
                break;
            case 1:
                s = "（装备绑定）";
                break;
            case 2:
                s = "（拾取绑定）";
                break;
            case 3:
                s = "（已绑定）";
                break;
        }
        return s;
    }

    @Override
    public int getType() {
        return PropDescribeData.BINDING;
    }

}
