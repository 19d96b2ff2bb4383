/*
 * Draws a three-row arena stats panel showing bonus, points and prestige, separated by long and
 * short line images. Each paint re-reads the three values from MapScreenUI.cp when it is non-null.
 * Otherwise the last shown numbers stay, which start as "0". Rows are spaced at thirds of the 84
 * px height, and the point and prestige labels and numbers are aligned to the bonus label and
 * number positioned earlier in the same paint call.
 */
package HD.screen.sports;

import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 竞技场积分状态显示
 */
public class SportsStatus extends JObject{
    private ImageObject lineLong1;
    private ImageObject lineLong2;
    private ImageObject lineShort1;
    private ImageObject lineShort2;
    private ImageObject wordBonus;
    private ImageObject wordPoint;
    private ImageObject wordPrestige;
    private NumberC point;
    private NumberC bonus;
    private NumberC prestige;

    public SportsStatus(){
        lineLong1 = new ImageObject(getImage("line5.png", ImageReader.UI));
        lineLong2 = new ImageObject(getImage("line5.png", ImageReader.UI));
        lineShort1 = new ImageObject(getImage("line6.png", ImageReader.UI));
        lineShort2 = new ImageObject(getImage("line6.png", ImageReader.UI));
        wordBonus = new ImageObject(getImage("word_bonus.png", ImageReader.WORD));
        wordPoint = new ImageObject(getImage("word_point.png", ImageReader.WORD));
        wordPrestige = new ImageObject(getImage("word_prestige_count.png", ImageReader.WORD));
        point = new NumberC("0");
        bonus = new NumberC("0");
        prestige = new NumberC("0");
        // Width comes from the long line image so the panel matches its separators. The height of
        // 84 splits into 28 px thirds.
        initialization(x, y, lineLong1.getWidth(), 84, anchor);
    }
    public void paint(Graphics g) {
        lineLong1.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
        lineLong1.paint(g);
        // getHeight()/3 = 28, so the first short line sits at top+28 and the second at top+84*2/3
        // = top+56.
        lineShort1.position(getMiddleX(), getTop()+getHeight()/3, Graphics.TOP|Graphics.HCENTER);
        lineShort1.paint(g);
        // The bottom-right anchor at line top + 4 lets the label rest on the separator,
        // overlapping it by 4 px.
        wordBonus.position(lineShort1.getLeft() + 32, lineShort1.getTop() + 4, Graphics.BOTTOM | Graphics.RIGHT);
        wordBonus.paint(g);
        // When cp is null the previous value is kept rather than reset.
        if (MapScreenUI.cp != null) {
            bonus.setNumber(String.valueOf(MapScreenUI.cp.getBonus()));
        }
        bonus.position(lineShort1.getRight() - 24, lineShort1.getTop() - 3, Graphics.BOTTOM | Graphics.RIGHT);
        bonus.paint(g);
        lineShort2.position(getMiddleX(), getTop()+getHeight()*2/3, Graphics.TOP|Graphics.HCENTER);
        lineShort2.paint(g);
        // Uses wordBonus's right edge from this same call, so wordBonus must be positioned before
        // this line. The same goes for bonus before point and prestige.
        wordPoint.position(wordBonus.getRight()-3, lineShort2.getTop()+4, Graphics.BOTTOM|Graphics.RIGHT);
        wordPoint.paint(g);
        if (MapScreenUI.cp != null) {
            point.setNumber(String.valueOf(MapScreenUI.cp.getPoint()));
        }
        point.position(bonus.getRight(), lineShort2.getTop()-3, Graphics.BOTTOM|Graphics.RIGHT);
        point.paint(g);
        // The second long line is anchored to the panel's bottom, and the prestige row sits on top
        // of it.
        lineLong2.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
        lineLong2.paint(g);
        wordPrestige.position(wordBonus.getRight()-3, lineLong2.getTop()+4, Graphics.BOTTOM|Graphics.RIGHT);
        wordPrestige.paint(g);
        if (MapScreenUI.cp != null) {
            prestige.setNumber(String.valueOf(MapScreenUI.cp.getPrestige()));
        }
        prestige.position(bonus.getRight(), lineLong2.getTop()-3, Graphics.BOTTOM|Graphics.RIGHT);
        prestige.paint(g);
    }
}
