/*
 * Reads a skill id and a level bonus, each one signed byte, and shows 特殊：<skill name> +bonus in a
 * yellow CString wrapped to the frame.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.tool.SkillLibrary;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Font;

import jalteRen.GameDataInputStream;

/**
 * 可提升技能级别的标称描述,特殊
 */
public class SkillDescribe implements PropDescribeConnect {
    private byte skillid;//技能id
    private byte value;//技能等级加成值
    
    /**
     * Both values are single signed bytes, so the id and the bonus each range from -128 to 127.
     */
    public void read(GameDataInputStream gdis) {
        try {
            this.skillid = gdis.readByte();
            this.value = gdis.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(SkillDescribe.class + " 读取错误");
        }
    }

    public JObject getObject(int frame, Font font) {
        //主描述
        String lvAmp = "特殊：";
        String main = lvAmp+SkillLibrary.getName(skillid)+" +"+((int)value);
        //组合
        CString c = new CString(font,main, frame, 2);
        c.setInsideColor(0xffff66);
        return c;
    }
    
    /**
     * Satisfies the interface by using the shared description font.
     */
    public JObject getObject(int frame) {
        return getObject(frame,PropDescribe.FONT);
    }
    
    public int getType() {
        return PropDescribeData.SKILL;
    }
}
