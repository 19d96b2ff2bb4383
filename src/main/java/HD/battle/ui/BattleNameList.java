/*
 * Draws a collapsible, scrollable list of roles on the other side in battle and records which one
 * the player taps. Each row is a PlayerObject that shows level and names over a line image. The
 * rows sit in a PreciseList anchored near the screen bottom, with a JSlipC scrollbar. The arrow
 * toggles Config.b_battleArrow, and the list is hidden while that flag is true. A clean tap on a
 * living row sets selectrole, which callers read with getSelectRole and clear with
 * ClearSelectRole. A row whose role reaches state 1 raises isoff, and the next paint rebuilds the
 * list without it.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import other.JSlipC;

import ysj.main.GameActivity;

public class BattleNameList extends JObject {
    /**
     * Maximum number of rows visible at once. It is recomputed on each build as half the real
     * screen height divided by one row's height.
     */
    private byte num;
    private int objecth = 52;// 对象高度
    /**
     * Raised by a row's paint when its role's state is 1. The next paint consumes it and calls
     * updataNameList.
     */
    private boolean isoff;
    private int pointy;
    private boolean push;
    private boolean arrowpush;
    private Image imgline;
    private ImageObject incomeArrow;// 箭头对象
    private Image arrowOn;
    private Image arrowOff;
    private PreciseList list;
    private JSlipC slip;
    private Hashtable htRole;
    private JBattle battle;
    /**
     * Role from the most recent clean tap. It is cleared on every press and by ClearSelectRole.
     */
    private Role selectrole;

    public BattleNameList(JBattle battle, Hashtable htRole, int x, int y, int w,
            int h, int anchor) {
        this.num = 5;
        this.htRole = htRole;
        imgline = getImage("battle_name_linear.png", ImageReader.BATTLE);
        // The width comes from the line image, not from the w argument; h is used as given.
        initialization(x, y, this.imgline.getWidth(), h, anchor);
        this.battle = battle;
        updataNameList2(htRole);
        // The list starts collapsed, because paint skips it while this flag is true.
        Config.b_battleArrow = true;
        // The same arrow image is rotated 270 degrees for arrowOn and 90 for arrowOff. arrowOff is
        // shown while the list is collapsed.
        arrowOn = new Image(Image.rotationImage(getImage(
                "income_arrow.png", ImageReader.UI).getBitmap(), 270));
        arrowOff = new Image(Image.rotationImage(getImage("income_arrow.png", ImageReader.UI).getBitmap(), 90));
        incomeArrow = new ImageObject(Config.b_battleArrow ? arrowOff : arrowOn, 48, 48);
    }

    // 更新名字列表2
    public void updataNameList2(Hashtable htRole) {
        // The local player's role is found by its map key. It must be present in htRole for the
        // side comparison below.
        Role role = (Role) htRole.get(MapManage.role.getKey());
        Vector vector = new Vector();
        for (Enumeration enumeration = htRole.elements(); enumeration
                .hasMoreElements();) {
            Role r = (Role) enumeration.nextElement();
            if (r.getSiteDirect() != role.getSiteDirect() && !role.dead()) {
                vector.addElement(new PlayerObject(imgline, r));
            }
        }
        // With no rows, list, slip and num keep their previous values. On the first build list
        // stays null, so paint draws nothing, not even the arrow.
        if (vector.isEmpty())
            return;
        // Visible rows = real height / 2 / row height. For example, 800 / 2 / 45 gives 8. With 11
        // rows the list is 8 × 45 = 360 px high and scrolls; with 3 rows it is 135 px. The byte
        // cast wraps results above 127.
        this.num = (byte) (GameActivity.REAL_HEIGHT / 2 / ((PlayerObject) vector
                .firstElement()).getHeight());
        int height = vector.size() > this.num ? ((PlayerObject) vector
                .firstElement()).getHeight() * this.num : ((PlayerObject) vector
                .firstElement()).getHeight() * vector.size();
        // Anchor 36 is Graphics.BOTTOM | LEFT, so the list's bottom-left corner sits 25 px above
        // the screen bottom, at this object's own x.
        list = new PreciseList(x, (GameCanvas.height - 25), w, height,
                36);


        // The scrollbar sits 8 px right of the list and is centred on it vertically. This first
        // build always creates it, while updataNameList creates it only when rows overflow.
        slip = new JSlipC(this.list.getRight() + 8, this.list.getMiddleY(),
                this.list.getHeight(), 6);
        this.slip.init(this.list.getHeight(), this.list.getTotalHeight());


        Enumeration en = vector.elements();
        while (en.hasMoreElements()) {
            PlayerObject playe = (PlayerObject) en.nextElement();
            list.addOption(playe);
        }

    }

    // 更新名字列表
    public void updataNameList(Hashtable htRole) {
        Role role = (Role) htRole.get(MapManage.role.getKey());
        Vector vector = new Vector();
        for (Enumeration enumeration = htRole.elements(); enumeration
                .hasMoreElements();) {
            Role r = (Role) enumeration.nextElement();
            // Unlike updataNameList2, this pass also drops roles in state 1, which is the state
            // that raises isoff. That is how the rebuild removes them.
            if (r.getSiteDirect() != role.getSiteDirect()
                    && r.getState() != 1) {
                vector.addElement(new PlayerObject(imgline, r));
            }
        }
        // When no rows remain, the existing list is released and list and slip become null. paint
        // and the pointer handlers then return early.
        if (vector.isEmpty() && this.list != null) {
            list.released();
            list = null;
            slip = null;
            return;
        }
        // The previous list is released only when its entry count changed. Either way, a fresh
        // PreciseList replaces it below.
        if (this.list != null && this.list.size() != vector.size()) {
            list.released();
        }
        this.num = (byte) (GameActivity.REAL_HEIGHT / 2 / ((PlayerObject) vector
                .firstElement()).getHeight());
        int height = vector.size() > this.num ? ((PlayerObject) vector
                .firstElement()).getHeight() * this.num : ((PlayerObject) vector
                .firstElement()).getHeight() * vector.size();
        // The bottom edge here is 20 px above the screen bottom, 5 px lower than in
        // updataNameList2.
        list = new PreciseList(x, (GameCanvas.height - 20), w, height,
                36);
        // A scrollbar exists only when the rows exceed num. Otherwise slip is null and paint skips
        // it.
        if (vector.size() > this.num) {
            slip = new JSlipC(this.list.getRight() + 8,
                    this.list.getMiddleY(), this.list.getHeight(),
                    6);
            this.slip.init(this.list.getHeight(), this.list.getTotalHeight());
        } else {
            slip = null;
        }
        for (Enumeration enumeration = vector.elements(); enumeration
                .hasMoreElements();) {
            PlayerObject playe = (PlayerObject) enumeration.nextElement();
            list.addOption(playe);
        }
    }

    public void add(Role role) {
        // Appends one row without recomputing the height or the scrollbar; list must already
        // exist.
        list.addOption(new PlayerObject(imgline, role));
    }

    /**
     * 获取被选择的玩家
     */
    public Role getSelectRole() {
        return this.selectrole;
    }

    /**
     * 清除被选择的玩家
     */
    public void ClearSelectRole() {
        this.selectrole = null;
    }

    public void paint(Graphics g) {
        if (list == null) {
            return;
        }
        // Only while expanded: the list is drawn and, if a scrollbar exists, it is synced from the
        // list's top, the first row's top, and the total, visible and moved heights.
        if (!Config.b_battleArrow) {
            list.paint(g);
            if (!list.isEmpty() && slip != null) {
                slip.updataradio(list.getTop(), list.firstElement().getTop(),
                        list.getTotalHeight(), list.getHeight(), list
                                .getMoveHeight());
                slip.paint(g);
            }
            // isoff is raised by rows while list.paint runs, so the rebuild waits until that
            // drawing has finished.
            if (isoff) {
                isoff = false;
                updataNameList(htRole);
            }
        }
        // The arrow is drawn whether or not the list is expanded. Anchor 36 places its bottom-left
        // corner 8 px beyond the left and bottom screen edges.
        incomeArrow.position(-8, GameCanvas.height+8, 36);
        incomeArrow.paint(g);
    }

    public void pointerPressed(int x, int y) {
        if (list == null)
            return;
        Namepush(true);
        list.pointerPressed(x, y);
        if (slip != null)
            slip.startTime();
        // Each new press clears any earlier pick, so getSelectRole only returns a role chosen by
        // the current gesture.
        selectrole = null;
    }

    public void pointerReleased(int x, int y) {
        if (list == null)
            return;
        list.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (list == null)
            return;
        if (list.overDraggedHeight(y)) {
            list.pointerDragged(x, y);
        }
    }

    // 名称是否被按下
    public void Namepush(boolean bool) {
        push = bool;
    }

    public boolean Nameispush() {
        return push;
    }

    public boolean listcollideWish(int x, int y) {
        // Returns false rather than throwing while no list exists.
        return list != null && list.collideWish(x, y);
    }

    // 点中箭头时切换列表的显示状态
    public boolean ListArrowCollide(int x, int y) {
        if (incomeArrow != null) {
            boolean collideWish = incomeArrow.collideWish(x, y);
            // A hit toggles the expanded state and creates a new ImageObject with the matching
            // arrow. The return value tells the caller whether the tap landed on the arrow.
            if (collideWish) {
                Config.b_battleArrow ^= true;
                incomeArrow = new ImageObject(Config.b_battleArrow ? arrowOff : arrowOn, 48, 48);
            }
            return collideWish;
        }
        return false;
    }

    public void arrowpush(boolean b) {
        arrowpush = b;
    }

    public boolean Arrowispush() {
        return arrowpush;
    }

    public void test() {

    }

    /**
     * One row: a line image with the text "Lv" + level, a space, the shen name and the name. A
     * death icon is added while the role is dead.
     */
    private class PlayerObject extends Component {
        public PlayerObject(Image img, Role role) {
            this.role = role;
            line = new ImageObject(img);
            cslv = new CString(Config.FONT_18, "Lv" + role.getLevel() + " "
                    + role.getShenName() + role.getName());
            cslv.setInsideColor(0xffffff);
            // Row height is the line height + 5, with anchor 20 (TOP | LEFT). The outer class
            // divides half the screen by this height to get num.
            initialization(0, 0, this.line.getWidth(),
                    this.line.getHeight() + 5, 20);

        }

        private ImageObject line;
        private CString cslv;
        private Role role;
        private ImageObject imgdie;
        private boolean isdragged;

        public void paint(Graphics g) {
            // Pressed rows draw 1 px lower at the exact left, with gold text. Idle rows draw 1 px
            // further left, with white text. A dead role gets grey text in both cases.
            if (ispush() || anypush) {
                line.position(getLeft(), getTop() + 1, 20);
                line.paint(g);
                if (imgdie == null) {
                    cslv.position(line.getLeft() + 10, line.getMiddleY(),
                            6);
                } else {
                    imgdie.position(line.getLeft() + 10, line.getMiddleY(),
                            6);
                    cslv.position(line.getLeft() + 10 + imgdie.getWidth() + 2,
                            line.getMiddleY(), 6);
                }
                if (role.dead()) {
                    cslv.setInsideColor(0xcccccc);
                } else {
                    cslv.setInsideColor(0xffcc33);
                }
            } else {
                line.position(getLeft() - 1, getTop(), 20);
                line.paint(g);
                if (imgdie == null) {
                    cslv.position(line.getLeft() + 10, line.getMiddleY(),
                            6);
                } else {
                    imgdie.position(line.getLeft() + 10, line.getMiddleY(),
                            6);
                    cslv.position(line.getLeft() + 10 + imgdie.getWidth() + 2,
                            line.getMiddleY(), 6);
                }
                if (role.dead()) {
                    cslv.setInsideColor(0xcccccc);
                } else {
                    cslv.setInsideColor(0xffffff);
                }
            }
            if (imgdie != null) {
                imgdie.paint(g);
            }
            cslv.paint(g);
            // State is checked after drawing. State 1 flags the outer list for rebuild. A dead
            // role loads the death icon once, and a living role drops it, so the icon follows
            // revival.
            if (role.getState() == 1) {
                isoff = true;
            } else if (role.dead()) {
                if (role.getState() != 1 && imgdie == null) {
                    imgdie = new ImageObject(getImage("battledie.png",
                            ImageReader.BATTLE));
                }
            } else {
                if (imgdie != null) {
                    imgdie.clear();
                    imgdie = null;
                }
            }

        }

        /**
         * True from press to release whether or not selection is allowed. paint ORs it with
         * ispush(), so a row shows pressed feedback even when battle.canselect() is false.
         */
        private boolean anypush;

        public void pointerPressed(int x, int y) {
            pointy = y;
            anypush = true;
            isdragged = false;
            System.out.println("battle.canselect() pointerPressed"+battle.canselect());
            // Only the real push state gates selection; anypush is purely visual.
            if(battle.canselect()){
                push(true);
            }
        }

        public void pointerDragged(int x, int y) {
            System.out.println("battler Pressed  fffff ");
            // Any drag cancels the push and marks the gesture as a drag, so the release that ends
            // it selects nothing.
            push(false);
            isdragged = true;

        }

        public void pointerReleased(int x, int y) {
            System.out.println(ispush() + " battleNameList pointerReleased"
                    + collideWish(x, y));
            // A role is chosen only when the row was pushed (canselect was true at press), the
            // release is over this row, the role is alive and the gesture was never dragged.
            if (ispush() && collideWish(x, y)) {
                if (!role.dead() && !isdragged) {
                    selectrole = role;
                }
            }
            push(false);
            anypush = false;
            System.out.println(role.dead() + " dead "+isdragged);
            isdragged = false;
        }

    }

}
