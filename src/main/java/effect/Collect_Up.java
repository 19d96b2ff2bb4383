/*
 * Floats a CollectFrame upward, either over a map cell or above an Npc. paint takes the Npc path
 * when npc is set and the map-cell path otherwise. Each path may wait on a gate before drawing: a
 * finished Eff_Smoke, a predecessor Collect_Up whose canup is true, or a finished and failed
 * CaiJin. Drawing and the run state machine advance together, so a gated tip neither rises nor
 * fades until its gate opens. On its first map-cell draw, data from setPromptData is pushed once
 * to the ItemPrompt and to the chat window.
 */
package effect;

import HD.ui.map.MapScreenUI;
import HD.ui.map.prompt.ItemPrompt;

import JObject.JObject;

import Object.Eff_Smoke;
import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import map.MapManage;
import map.cellobj.CaiJin;

import npc.Npc;

/**
 * 向上飞的frame，可用于表现采集，失败，加血  等等
 *
 */
public class Collect_Up extends JObject implements ShowConnect, CaishowConnect {

    private int x, y; //坐标
    private int mapshellH;//平铺层
    private int objh;//物件高度
    private short col;//释放时刻列
    private short row;//释放时刻行
    private byte offh;
    private String name;
    private Eff_Smoke smoke;
    /**
     * Upward lift, grown by 3 per run step until it is no longer below objh (100), so it peaks at
     * 102.
     */
    private byte offy;
    /**
     * Set once offy reaches 70 and never cleared. A following Collect_Up reads it through canup to
     * start drawing, which staggers stacked tips.
     */
    private boolean isup;
    private ItemPrompt prompt;
    private String prompttext;
    private int promptid;//=id
    private int promptnum;//=num
    private byte promptgrade;//=grade
    private String prompticon;
    private long currentTime;
    /**
     * Guards renderframe so that the prompt and the chat entry are added at most once.
     */
    private boolean promptadd;
    private Npc npc;
    private String strtext = "";
    private boolean finish;
    /**
     * Predecessor tip; while it is set, this tip draws only after the predecessor's canup turns
     * true.
     */
    private Collect_Up collectup;
    private CollectFrame frame;//收购集市的tip
    private CaiJin caijin;
    private byte select;



    /**
     * Map-cell tip: row and column are kept for the grid getters, and a non-null smoke holds the
     * tip back until the smoke finishes.
     */
    public Collect_Up(int _path, String _name, int _row, int _col, int objh, Eff_Smoke _smoke) {
        name = _name;
        col = (short) _col;
        row = (short) _row;

        mapshellH = objh;
        this.objh = 100;
        smoke = _smoke;//烟雾用于判断添加物品是采集成功还是失败
        frame = new CollectFrame(_name, _path);
        int x = frame.getLeft();
        int y = frame.getTop();
        int width = frame.getWidth();
        int height = frame.getHeight();
        initialization(x, y, width, height, LEFT | TOP);
    }

    public Collect_Up(String _path, int imageIndex, String _name, int _row, int _col, int objh, Eff_Smoke smoke) {
        name = _name;
        col = (short) _col;
        row = (short) _row;

        mapshellH = objh;
        this.objh = 100;
        this.smoke = smoke;//烟雾用于判断添加物品是采集成功还是失败
        frame = new CollectFrame(_name, _path, imageIndex);
        int x = frame.getLeft();
        int y = frame.getTop();
        int width = frame.getWidth();
        int height = frame.getHeight();
        initialization(x, y, width, height, LEFT | TOP);
    }

    /**
     * 采金专用
     * @param _row
     * @param _col
     * @param objh
     * @param smoke
     */
    public Collect_Up(String _path, int imageIndex, String _name, int _row, int _col, int objh, Eff_Smoke smoke, CaiJin _caijin) {
        // caijin gates drawing on the CaiJin being finished and reporting failure. This gate only
        // applies when no smoke or predecessor is set, because paintCollect checks those first.
        caijin = _caijin;
        name = _name;
        col = (short) _col;
        row = (short) _row;

        mapshellH = objh;
        this.objh = 100;
        this.smoke = smoke;//烟雾用于判断添加物品是采集成功还是失败
        frame = new CollectFrame(_name, _path, imageIndex);
        int x = frame.getLeft();
        int y = frame.getTop();
        int width = frame.getWidth();
        int height = frame.getHeight();
        initialization(x, y, width, height, LEFT | TOP);
    }

    /**
     *  血量框的显示
     * @param _npc
     */
    public Collect_Up(String _path, int imageIndex, String _name, Npc _npc) {
        // Row and column come from MapManage.role rather than from arguments. offh of -75
        // subtracts 75 from the Npc-based y anchor.
        name = _name;
        col = (short) MapManage.role.col;
        row = (short) MapManage.role.row;
        objh = 100;
        offh= -75;
        frame = new CollectFrame(_name, _path, imageIndex);
        npc = _npc;
        int x = frame.getLeft();
        int y = frame.getTop();
        int width = frame.getWidth();
        int height = frame.getHeight();
        initialization(x, y, width, height, LEFT | TOP);

    }

    /**
     *  血量框的显示
     * @param objh
     * @param _npc
     */
    public Collect_Up(Npc _npc, String _path, int imageIndex, String _name, int _row, int _col, int objh) {
        // Like the previous Npc constructor, but with explicit row and column, and offh left at 0.
        name = _name;
        col = (short) _col;
        row = (short) _row;
        mapshellH = objh;
        this.objh = 100;
        npc = _npc;
        frame = new CollectFrame(_name, _path, imageIndex);
        int x = frame.getLeft();
        int y = frame.getTop();
        int width = frame.getWidth();
        int height = frame.getHeight();
        initialization(x, y, width, height, LEFT | TOP);

    }
    /**
     * 添加收购集市特有的显示数据
     * @param icon
     * @param _text
     * @param _num
     * @param _id
     */
    public void setPromptData(String icon, String _text, int _num, int _id,byte _grade) {
        // These values are consumed only if an ItemPrompt is also set through setItemPrompt, and
        // only on the first map-cell draw.
        prompticon = icon;
        prompttext = _text;
        promptid = _id;
        promptnum = _num;
        promptgrade = _grade;
    }

    public void setItemPrompt(ItemPrompt p) {
        prompt = p;
    }

    public void setCollectUP(Collect_Up up){
        collectup =up;
    }

    /**
     * 增加独立的旗子偏移
     * @param h
     */
    public void setOffh(int h) {
        offh = (byte) h;
    }

    public void setNpc(Npc _npc) {
        npc = _npc;
    }

    public void setString(String _s) {
        strtext = _s;
    }

    public void paint(Graphics gl) {
        // With an Npc, the smoke and CaiJin gates are ignored; only the predecessor gate applies.
        if (npc == null) {
            paintCollect(gl);
        } else {
            if(collectup != null){
                if(collectup.canup()){
                    renderframeHpMp(gl);
                }
            }else {
                renderframeHpMp(gl);
            }
        }
    }

    public void paintCollect(Graphics gl) {
        // Gates are checked in the order smoke, predecessor, CaiJin; the first non-null one
        // decides. With none set, the tip draws at once.
        if (smoke != null){
            if (smoke.getisfinish()) { //采集成功
                renderframe(gl);
            }
        } else if(collectup != null){
            if(collectup.canup()){
                renderframe(gl);
            }
        } else if(caijin != null){ //采金专用
            if(caijin.getfinish() && caijin.getCaifailure() == true){
                renderframe(gl);
            }
        }else {
            renderframe(gl);
        }
    }

    /**
     * The map-cell frame is positioned, painted on g and advanced here.
     */
    private void renderframe(Graphics g) {
        // x and y are the screen position from setsx and setsy; 24 is added to x and offh to y for
        // a bottom-centre anchor, and offy then lifts the frame.
        frame.position(x + 24, y + offh, Graphics.HCENTER | Graphics.BOTTOM);
        frame.setPositionY(frame.getBottom() - offy);
        frame.paint(g);
        run();
        // Runs after the first draw. prompt is nulled and promptadd is set, so later paints skip
        // this block.
        if (prompt != null && !promptadd) {
            promptadd = true;
            //添加物品
            prompt.add(prompticon, prompttext, promptid, promptnum,promptgrade);
            prompt = null;
            MapScreenUI.chatWindow.addSystemItemChat(prompttext, promptnum,promptgrade); //把采集到的加到聊天栏
        }
    }

    private void renderframeHpMp(Graphics g) {
        try{
            frame.position(npc.yinx, npc.posy + npc.ac.getHeight() + offh, Graphics.HCENTER | Graphics.BOTTOM);
            frame.setPositionY(frame.getBottom() - offy);
            frame.paint(g);
        }catch(Exception e){
            // Any exception while drawing sets finish, so the owner can drop the tip through
            // isfinish.
            finish = true;
        }
        run();
    }

    public void run() {
        switch (select) {
            case 0://开始
                // Trace: after k steps offy is 3k. The fade starts at step 17 (51), isup at step
                // 24 (72), and step 35 sees 102 and leaves state 0. States 1 and 2 take one step
                // each, state 3 waits for the frame's fade, and state 4 idles.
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

    public boolean canup() {
        return isup;
    }

    public int getmaxy() {
        // Uses only the stored row, also for Npc tips, unlike the Npc-aware getters in
        // Collect_LevelUp.
        return row+1;
    }


    public byte getType() {
        return 0;
    }


    public int getObjCol() {
        return col;
    }

    public int getObjRow() {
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


    public void clean(){}


}
