/*
 * Reads a packed int, a limit int and a reinforcement count byte, then shows quality and
 * reinforcement count side by side in an HEString. Quality is computed once in read:
 * resetLevelProperty averages per-reinforcement percentages unpacked from the first int, and
 * getQuality maps that average to a colored tier label. The limit value is consumed from the
 * stream but does not appear in the output.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class ExpDescribe implements PropDescribeConnect {

    private int exp;
    private int limit;
    private byte equiplevel;
    private int rate;

    @Override
    public void read(GameDataInputStream in) {
        try {
            exp = in.readInt();
            limit = in.readInt();
            equiplevel = in.readByte();
            // The rate is derived right after the reads, so it matches the same packed value and
            // count; if a read throws, rate keeps its previous value.
            rate = resetLevelProperty(exp, equiplevel);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(ExpDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        StringBuffer sb1 = new StringBuffer();
        sb1.append("品质：");
        // A count of zero or less shows "无" instead of a tier.
        if (equiplevel > 0) {
            sb1.append(getQuality(rate));
        } else {
            sb1.append("无");
        }
        StringBuffer sb2 = new StringBuffer();
        sb2.append("强化").append('¤').append("ffff00"); //设置强化次数为黄色
        sb2.append(equiplevel).append('¤').append("ffffff").append("次");//设置白色
        return new HEString(PropDescribe.FONT, sb1.toString(), sb2.toString(), w);
    }

    public int getEquipLevel() {
        return equiplevel;
    }

    /**
     * 重新计算属性提升数值（每次强化占3位，取平均百分比）
     */
    private int resetLevelProperty(int level, int lv) {
        // Each step takes the lowest three bits (0–7), scales them by 100/6 with integer math,
        // then shifts right by three for the next step. Example: 51 (binary 110011) with lv 2
        // gives 3*100/6=50 and 6*100/6=100, an average of 75.
        int total = 0;
        for (int i = 0; i < lv; i++) {
            total += (level & 0x07) * 100 / 6;
            level = level >> 3;
        }
        // A zero count returns 0 instead of dividing by zero.
        if (lv == 0) return 0;
        return total / lv;
    }

    /**
     * 获得品质
     */
    private String getQuality(int rate) {
        String s = "";
        // The bands are 0, 1–20, 21–40, 41–60, 61–80 and 81–100; a rate outside them gets no tier
        // label but still gets the bracketed percentage.
        if (rate == 0) {
            s = "¤C0C0C0粗糙";
        } else if (rate > 0 && rate <= 20) {
            s = "¤FAFFF0普通";
        } else if (rate > 20 && rate <= 40) {
            s = "¤66FF66优秀";
        } else if (rate > 40 && rate <= 60) {
            s = "¤1E90FF精良";
        } else if (rate > 60 && rate <= 80) {
            s = "¤A020F0史诗";
        } else if (rate > 80 && rate <= 100) {
            s = "¤FF6103传说";
        }
        s += "¤ffffff [" + rate + "%]";
        return s;
    }

    @Override
    public int getType() {
        return PropDescribeData.EXP;
    }

}
