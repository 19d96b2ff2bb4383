/*
 * Reads an equipment slot as either empty or filled with a named set of attributes. It shows
 * "（未镶嵌）" for an empty slot, or the name and its joined attributes for a filled one.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 装备插槽描述
 */
public class SlotDescribe implements PropDescribeConnect {
    private String name;
    //[n][0]=属性类型,[n][1]=属性值
    public int[][] data;
    
    /**
     * An empty name marks an empty slot, and nothing else is read for it, so data stays null. A
     * filled slot then gives a count, that many (type byte, value short) pairs, and linked-skill
     * records, which are read only to skip them.
     */
    public void read(GameDataInputStream gdis) {
        try {
            this.name = gdis.readUTF();
            if(!name.equals("")){
                byte number = gdis.readByte();
                data = new int[number][2];
                for (int n = 0; n < number; n++) {
                    byte type = gdis.readByte();
                    short value = gdis.readShort();
                    data[n][0] = type;
                    data[n][1] = value;
                }
                byte tlen = gdis.readByte();
                //跳过关联技能数据
                for (int n = 0; n < tlen; n++) {
                    gdis.readShort();
                    gdis.readBoolean();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(OrnamentDescribe.class + " 读取错误");
        }
    }

    /**
     * canInsert is checked first, so data is touched only when the slot was filled.
     */
    public JObject getObject(int frame) {
        // 未镶嵌状态
        if (canInsert()) {
            return new HEString(PropDescribe.FONT, "¤cc99ff插槽：",
                    "¤cc99ff（未镶嵌）", frame);
        }
        //已镶嵌属性名称
        StringBuffer sb = new StringBuffer();
        sb.append(name + "：");
        for(int n = 0; n<data.length; n++){
            sb.append(getString(data[n][0], data[n][1]));
            if(n < data.length - 1){
                sb.append("、");
            }
        }
        CString c = new CString(PropDescribe.FONT,sb.toString(), frame, 2);
        c.setStyle(3);
        c.setColor(0xcc99ff,0);
        return c;
    }
    
    public boolean canInsert() {
        return name.equals("");
    }

    /**
     * For example, type 10 with value 5 gives name + "+5%", and type 36 with value 5 gives name +
     * "-5".
     */
    public String getString(int type,int value) {
        String s = "";
        switch (type) {
        case 38: case 39: case 40: case 41:
        case 9:case 10:
            s = "%";
            break;
        default:
            s = "";
            break;
        }
        if(type == 36){
            return ItemData.getStatusName(type) + "-"+value;
        }
        return ItemData.getStatusName(type)
               +"+"+value+s;
    }

    public int getType() {
        return PropDescribeData.SLOT;
    }
}
