/*
 * Builds the description line for a mercenary contract item from an unsigned byte item serial and
 * a signed short read from the stream. getObject resolves the mercenary serial and star count
 * through MercenaryTitleData, looks the mercenary up in MercenaryBaseInfo, and picks one of three
 * texts. Read errors are printed and leave the fields at their previous values.
 */
package HD.ui.describe.propdata;

import HD.data.MercenaryBaseInfo;
import HD.data.MercenaryTitleData;
import HD.data.PropDescribeData;
import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class CharterDescribe implements PropDescribeConnect {

    private int data;
    private int itemSerical;

    @Override
    public void read(GameDataInputStream in) {
        try {
            // Masking with 0xFF keeps the byte unsigned, giving 0–255.
            itemSerical = in.readByte() & 0xFF;
            data = in.readShort();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(CharterDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        // All three lookups run before the data == -1 check, so they are also called with -1.
        int serical = MercenaryTitleData.getCharterMercenarySerical(itemSerical, data);
        int uptime = MercenaryTitleData.getCharterUptime(data);
        Mercenary m = MercenaryBaseInfo.getInstance().getMercenary(serical);
        StringBuffer sb = new StringBuffer();
        // -1 stands for a random mercenary: the line shows the title for the item's type in
        // yellow, then switches back to white.
        if (data == -1) {
            sb.append("契约佣兵：");
            sb.append("随机");
            sb.append("¤FFFF00"); //设置黄色
            sb.append(MercenaryTitleData.getTitleOfType(itemSerical) + "级");
            sb.append("¤FFFFFF"); //设置白色
            sb.append("佣兵");
        } else if (m == null) {
            sb.append("???");
        } else {
            sb.append("契约佣兵：");
            // The title's color is inserted as a '¤' color code just before the title text.
            sb.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(serical));
            sb.append(MercenaryTitleData.getInstance().getTitle(serical));
            sb.append("·");
            sb.append(m.getName());
            // The star suffix appears only for a positive count, e.g. 3 gives "[3星]".
            if (uptime > 0) {
                sb.append("[" + uptime + "星]");
            }
        }
        CString string = new CString(PropDescribe.FONT, sb.toString(), w, 2);
        string.setInsideColor(0xFFFFFF);
        return string;
    }

    @Override
    public int getType() {
        return PropDescribeData.CHARTER;
    }

}
