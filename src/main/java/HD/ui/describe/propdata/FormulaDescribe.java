/*
 * Reads a recipe name and a byte-counted list of material names with amounts. It then builds a
 * light green line "配方：<name>制作配方" followed by the materials joined with "、". read must run first,
 * because getObject walks the arrays that read allocates.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 配方描述
 *
 */
public class FormulaDescribe implements PropDescribeConnect {

    private String formulaName; //名称
    private String[] material; //参与该配方物品名称
    private byte[] materialAmount; //物品数量

    @Override
    public void read(GameDataInputStream in) {
        try {
            formulaName = in.readUTF();
            // The count is a signed byte, so at most 127 entries fit. A negative count makes the
            // array allocation throw NegativeArraySizeException, which the IOException handler
            // does not catch.
            byte size = in.readByte();
            material = new String[size];
            materialAmount = new byte[size];
            // Each entry is a UTF name immediately followed by its amount byte, interleaved in the
            // stream.
            for (int i = 0; i < size; i++) {
                material[i] = in.readUTF();
                materialAmount[i] = in.readByte();
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(FormulaDescribe.class + " 读取错误");
        }
    }

    @Override
    public JObject getObject(int w) {
        StringBuffer sb = new StringBuffer();
        sb.append("配方：" + formulaName + "制作配方");
        sb.append("$材料：");
        // The separator goes only between entries, e.g. two materials give "AxN、BxM" with no
        // trailing mark; zero materials leave the line ending at "$材料：".
        for (int i = 0; i < material.length; i++) {
            sb.append(material[i] + "x" + materialAmount[i]);
            if (i < material.length - 1) {
                sb.append("、");
            }
        }

        CString string = new CString(PropDescribe.FONT, sb.toString(), w, 2);
        string.setInsideColor(0xCCFFCC);
        return string;
    }

    @Override
    public int getType() {
        return PropDescribeData.FORMULA;
    }

}
