/*
 * Reads an item's name, icon id, grade and item type, and draws the header of an item description:
 * the icon, the name above a divider line, and a star rating. Items that ItemData.isLegend accepts
 * also get a light effect and a name colour taken from EquipColorful on each paint. read must run
 * before getObject, because Title takes every value from the outer fields when it is built.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.PropDescribeData;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

/**
 * 顶部总标题栏，名称、星级、图标
 */
public class TitleDescribe implements PropDescribeConnect {
    private String s;// 物品名
    private int icon;// 物品图标
    private byte grade;// 等级(通用)
    private byte itemtype;// 物品类型(通用)

    private byte createWayType;//制作类型
    private int serical;//编号
    
    /**
     * Stream order is a UTF name, an int icon id, a grade byte, then an item-type byte. Only type
     * 7 is followed by one more byte, which goes into serical; otherwise serical keeps its prior
     * value.
     */
    public void read(GameDataInputStream gdis) {
        try {
            this.s = gdis.readUTF();
            this.icon = gdis.readInt();
            byte data = gdis.readByte();
            this.grade = data;
            data = gdis.readByte();
            this.itemtype = data;
            if (itemtype == 7) {
                data = gdis.readByte();
                this.serical = data;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(TitleDescribe.class + " 读取错误");
        }
    }

    /**
     * A new Title is built on each call, so it reflects the fields as they are at that moment.
     */
    public JObject getObject(int frame) {
        return new Title();
    }

    private class Title extends JObject {
        private ImageObject line; // 划线
        private CString name;// 物品名
        private StarLevel lv;// 等级
        private ImageObject icon;
        private ReincarnationLightEffect artifactEffect;// 特效:神器
        private EquipColorful colorful;

        public Title() {
            // When createWayType is 1 and itemtype is 7, the name gets a grade suffix and the
            // manufacture colour; otherwise it uses the level colour for itemtype and grade.
            if (createWayType == 1
                    && itemtype == 7) {
                name = new CString(Config.FONT_20, s
                        + ItemData.getManufactureSuffix(grade));
                name.setInsideColor(ItemData.getManufactureColorInt());
            } else {
                name = new CString(Config.FONT_20, s);
                name.setInsideColor(ItemData.getLevelColorInt(itemtype,
                        grade));
            }

            // The icon image is loaded as the icon id followed by ".png".
            lv = new StarLevel(ItemData.getGradeStar(grade));
            icon = new ImageObject(getImage(TitleDescribe.this.icon+".png",ImageReader.ITEM_ICON));
            line = new ImageObject(getImage("line6.png", ImageReader.UI));

            colorful = new EquipColorful();
            if (ItemData.isLegend(serical,s)) {
                artifactEffect = new ReincarnationLightEffect(4);
            }

            // The width is the line image plus 48 px, and the height is fixed at 40.
            int width = line.getWidth() + 48;
            int height = 40;
            initialization(x, y, width, height, anchor);
        }

        /**
         * The line is bottom-centred, and the icon is centred 24 px from the left with its bottom
         * 6 px below this object's bottom. The effect sits 16 px below the icon, and the stars sit
         * 16 px from the right and 12 px above the name's bottom.
         */
        public void paint(Graphics g){
            line.position(getMiddleX(), getBottom(), 
                    Graphics.HCENTER|Graphics.BOTTOM);
            line.paint(g);
            
            icon.position(getLeft()+24, getBottom()+6, 
                    Graphics.HCENTER|Graphics.BOTTOM);
            icon.paint(g);
            
            if (artifactEffect != null) {
                artifactEffect.position(icon.getMiddleX(),
                        icon.getBottom() + 16,Graphics.HCENTER
                                |Graphics.BOTTOM);
                artifactEffect.paint(g);
            }
            // The legend check runs on each paint, so the name colour is taken afresh from
            // colorful every frame.
            if(ItemData.isLegend(serical,s)){
                name.setInsideColor(colorful.getColorful());
            }
            name.position(line.getMiddleX(), line.getTop()-2,
                    Graphics.HCENTER|Graphics.BOTTOM);
            name.paint(g);
            
            if (lv != null) {
                lv.position(getRight() - 16, name.getBottom() - 12,
                        Graphics.HCENTER | Graphics.VCENTER);
                lv.paint(g);
            }           
        }
    }

    public int getType() {
        return PropDescribeData.TITLE;
    }
}
