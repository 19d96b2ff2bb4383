/*
 * Screen that asks the server for the player's props and lists the type 38 ones as SelectUnionlab
 * cells. createRes creates a Later object and a Pack, which registers a reply handler and sends
 * request 41. The reply's event fills the list, clears later, and removes the screen if nothing
 * matched. While later is non-null, paint draws only it and every pointer handler returns at once.
 * The shared amount field counts listed cells and gates both painting and input.
 */
package crop.cunion;

import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.order.ORDER_PACK;
import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.RoleManage;
import npc.selectlist.SelectNpcManage;

public class UnionListScreen extends engineModule.Module {
    private RoleManage rolemg;
    private Bg bg;
    private int amount;
    private Later later;
    private Pack pack;
    private SelectNpcManage selectlist;
    private int itemkey;
    private boolean finish;

    public UnionListScreen(int selectKey, RoleManage rolemg) {
        this.rolemg = rolemg;
        this.itemkey = selectKey;
        this.bg = new Bg();
        // The list is built here with fixed arguments but stays empty until initData adds cells.
        this.selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1, 6);
    }

    public void createRes() {
        this.later = new Later();
        this.pack = new UnionListScreen.Pack();
    }

    public void paint(Graphics g) {
        if (this.later != null) {
            this.later.paint(g);
        } else {
            this.bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            this.bg.paint(g);
            if (this.getNum() != 0) {
                this.selectlist.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
                this.selectlist.paint(g);
            }

        }
    }

    public void run() {
        this.selectlist.run();
    }

    public void pointerPressed(int x, int y) {
        if (this.later != null) {
            return;
        }

        if (this.getNum() == 0) {
            return;
        }

        this.selectlist.pointerPressed(x, y);
    }

    /**
     * With an empty list any release closes the screen. Otherwise a release outside the background
     * closes it, and one inside goes to the list.
     */
    public void pointerReleased(int x, int y) {
        if (this.later != null) {
            return;
        }

        if (this.getNum() == 0) {
            GameManage.remove(this);
            return;
        }

        if (this.bg.collideWish(x, y)) {
            this.selectlist.pointerReleased(x, y);
        } else {
            GameManage.remove(this);
        }

    }

    public void pointerDragged(int x, int y) {
        if (this.later != null) {
            return;
        }

        if (this.getNum() == 0) {
            return;
        }

        if (this.bg.collideWish(x, y)) {
            this.selectlist.pointerDragged(x, y);
        }

    }

    public void end() {
        this.bg.clear();
        this.selectlist.clear();
    }

    public int getNum() {
        return this.amount;
    }

    /**
     * Only type 38 props become cells, each carrying this screen's item key and a reference to
     * this screen so its tap can remove it. amount grows by one per match and is not reset here.
     * init runs only when at least one cell was added.
     */
    private void initData(Vector propOfSide) {
        Enumeration enumeration = propOfSide.elements();
        while (enumeration.hasMoreElements()) {
            Prop p = (Prop) enumeration.nextElement();
            if (p.getType() == 38) {
                ++this.amount;
                SelectUnionlab unionlab = new SelectUnionlab(GameCanvas.width, GameCanvas.height >> 1, 6, this.itemkey, this);
                unionlab.add(p);
                this.selectlist.add(unionlab);
            }
        }

        if (this.amount > 0) {
            this.selectlist.init();
        }

    }

    private class Pack {
        public UnionListScreen.Pack.PackReply packData = new UnionListScreen.Pack.PackReply();

        public Pack() {
            // The reply is registered before the request is sent, so an answer arriving right
            // after sendData still reaches packData.
            GameManage.net.addReply(this.packData);

            try {
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private class PackReply extends ORDER_PACK {
            private PackReply() {
            }

            protected void event() {
                // A reply with no amounts leaves the list empty. In either case a zero count
                // removes the screen, and later is cleared last so the list becomes visible and
                // interactive.
                if (this.getAmounts() == 0) {
                    UnionListScreen.this.amount = 0;
                } else {
                    Vector dataOfSide = this.getPropOfSide(4);
                    UnionListScreen.this.initData(dataOfSide);
                }

                if (UnionListScreen.this.amount == 0) {
                    GameManage.remove(UnionListScreen.this);
                }

                UnionListScreen.this.later = null;
            }
        }
    }
}
