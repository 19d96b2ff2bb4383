/*
 * Shows a rising tip above an Npc: mode 0 draws a CollectFrame, and mode 1 draws a LevelFrame plus
 * a LevUpArrow. Each paint places the frame from the Npc's yinx, posy and animation height, lifts
 * it by offy and draws it. It then steps a small state machine (run for mode 0, runlevel for mode
 * 1). That machine raises offy by 3 per call, starts the frame's fade at 50, sets the canup flag
 * at 70 and sets finish once the frame reports its fade done. Any exception while drawing, such as
 * a missing Npc, also sets finish, so a caller polling isfinish drops the effect.
 */
package effect;

import HD.tool.ImageReader;
import JObject.JObject;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import npc.LevUpArrow;
import npc.LevelUP;
import npc.Npc;

/**
 *增加属性
 *
 */
public class Collect_LevelUp extends JObject implements ShowConnect, CaishowConnect {

    private int x, y; //坐标
    private int mapshellH;//平铺层
    private int objh;//物件高度
    private short col;//释放时刻列
    private short row;//释放时刻行
    /**
     * Extra vertical shift added to the Npc-based anchor. It is set through setOffh and stored as
     * a byte, so values outside -128..127 wrap.
     */
    private byte offh;
    private boolean isup;
    /**
     * Upward lift in pixels, grown by 3 per step. It peaks at 102, because stepping stops once it
     * is no longer below objh (100).
     */
    private byte offy;
    private long currentTime;
    private Npc npc;
    private String strtext = "";
    private boolean finish;
    private CollectFrame frame;//收购集市的tip
    private LevelFrame levframe;
    /**
     * 0 paints frame through renderframe and run; 1 paints levframe through renderlevframe and
     * runlevel; any other value paints nothing.
     */
    private byte mode;
    /**
     * State of run and runlevel: 0 is rising, 1 and 2 each pass in one call, 3 waits for the fade,
     * and 4 has no case, so the effect idles after finish.
     */
    private byte select;
    private LevUpArrow levArrow;
    private LevelUP levelup;


    /**
     * Mode-0 constructor: the bounds copy the new CollectFrame's. objh is fixed at 100 as the rise
     * limit, while the objh argument goes to mapshellH.
     */
    public Collect_LevelUp(String _path, int imageIndex, String _name, int _row, int _col, int objh, Npc _npc) {
        npc = _npc;
        col = (short) _col;
        row = (short) _row;
        mapshellH = objh;
        this.objh = 100;
        frame = new CollectFrame(_name, _path, imageIndex, 2);
        int x = frame.getLeft();
        int y = frame.getTop();
        int width = frame.getWidth();
        int height = frame.getHeight();
        initialization(x, y, width, height, LEFT | TOP);
    }

    /**
     * Only mode 1 builds levframe and the arrow, and the bounds below are read from levframe, so
     * this constructor needs _mode equal to 1. row and col stay 0 here, so the row and column
     * getters depend on the Npc.
     */
    public Collect_LevelUp(Npc _npc , int _mode) {
        npc = _npc;

        mapshellH = objh;
        objh = 100;
        mode = (byte)_mode;
        if (mode == 1) {
            levArrow = new LevUpArrow(); //等级上升时有箭头
            levframe = new LevelFrame("levelup.png", ImageReader.COLLECTHEAD);
        }
        int x = levframe.getLeft();
        int y = levframe.getTop();
        int width = levframe.getWidth();
        int height = levframe.getHeight();
        initialization(x, y, width, height, LEFT | TOP);
    }

    /**
     * 增加独立的旗子偏移
     * @param h
     */
    public void setOffh(int h) {
        offh = (byte) h;
    }

    public void clean() {
        if (frame != null) {
            frame.clear();
        }
        if (levframe != null) {
            levframe.clear();
        }
    }

    public void setNpc(Npc _npc) {
        npc = _npc;
    }

    public void setString(String _s) {
        strtext = _s;
    }


    public void setLevelUP(LevelUP _up){
        levelup = _up;
    }

    public void paint(Graphics gl) {
        if (mode == 0) {
            renderframe(gl);
        } else if (mode == 1) {
            renderlevframe(gl);
        }
    }

    /**
     * 在人物身上显示血量
     * @param g
     */
    private void renderframe(Graphics g) {
        try {
            // The anchor is bottom-centre at the Npc's x and at posy plus its animation height
            // plus offh; the next line then moves the frame up by offy.
            frame.position(npc.yinx, npc.posy + npc.ac.getHeight() + offh, Graphics.HCENTER | Graphics.BOTTOM);
            frame.setPositionY(frame.getBottom() - offy);
            frame.paint(g);
        } catch (Exception e) {
            // A failure while drawing ends the effect rather than propagating into the paint loop.
            finish = true;
        }
        // The state step runs on every paint, so the rise speed is tied to the paint rate.
        run();
    }

    /**
     * 在人身上显示等级加一
     * @param g
     */
    private void renderlevframe(Graphics g) {
        try {
            levframe.position(npc.yinx, npc.posy + npc.ac.getHeight() + offh, Graphics.HCENTER | Graphics.BOTTOM);
            levframe.setPositionY(levframe.getBottom() - offy);
            levframe.paint(g);
            // The arrow ignores offh and offy and sits 25 pixels past the same Npc base. It is
            // released and nulled as soon as it reports finished, so later paints skip it.
            if(levArrow !=null){
                if (levArrow.getisfinish()){
                    levArrow.clear();
                    levArrow = null;
                }else{
                    levArrow.position(npc.yinx, npc.posy + npc.ac.getHeight() + 25, Graphics.HCENTER | Graphics.BOTTOM);
                    levArrow.paint(g);
                }
            }
        } catch (Exception e) {
            finish = true;
        }
        runlevel();
    }


    public void run() {
        switch (select) {
            case 0://开始
                // Trace: after k calls offy is 3k. The fade starts on call 17 (51), canup turns
                // true on call 24 (72), and call 35 sees 102 and moves to state 1.
                if (offy < objh) { //offy 偏移
                    offy += 3;
                    if (offy >= 50) {
                        frame.setdisappear(true);
                    } else {
                        frame.setdisappear(false);
                    }
                    if (offy >= 70) {
                        isup = true;
                    }
                } else {
                    select = 1;
                }
                break;
            case 1://飘起悬悬停，等待消失
                select = 2;
                break;
            case 2://消失
                select = 3;
                break;
            case 3://完成
                if (frame.getfinish()) {
                    //释放
                    finish = true; //完成
                    select = 4;
                }
                break;
        }

    }

    /**
     * Same thresholds as run (step 3, fade at 50, canup at 70, limit 100), but it drives levframe
     * instead of frame.
     */
    public void runlevel() {
        switch (select) {
            case 0://开始
                if (offy < objh) { //offy 偏移
                    offy += 3;
                    if (offy >= 50) {
                        levframe.setdisappear(true);
                    } else {
                        levframe.setdisappear(false);
                    }
                    if (offy >= 70) {
                        isup = true;
                    }
                } else {
                    select = 1;
                }
                break;
            case 1://飘起悬悬停，等待消失
                select = 2;
                break;
            case 2://消失
                select = 3;
                break;
            case 3://完成
                if (levframe.getfinish()) {
                    //释放
                    finish = true; //完成
                    select = 4;
                }
                break;
        }
    }

    public boolean canup() {
        return isup;
    }

    /**
     * Prefers the live Npc's row, so the value follows a moving Npc, and falls back to the stored
     * row otherwise; both branches add one.
     */
    public int getmaxy() {
        if(npc != null)
            return npc.getRow() + 1;
        return row+1;
    }


    public byte getType() {
        return 0;
    }


    public int getObjCol() {
        if(npc != null)
            return npc.getCol();
        return col;
    }

    public int getObjRow() {
        if(npc != null)
            return npc.getRow();
        return row;
    }

    public void setsx(int _x) {
        x = _x;
    }

    public void setsy(int _y) {
        y = _y;
    }


    public boolean isfinish() {
        return finish;
    }

    public short getCldCol() {
        return 0;
    }

    public short getCldRow() {
        return 0;
    }

    public byte getOffcol() {
        return 0;
    }

    public byte getOffrow() {
        return 0;
    }

    public String getKey() {
        return "";
    }

}
