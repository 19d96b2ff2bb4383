/*
 * Screen that fetches the player's props and lists the type 12 ones as SelectCroplab cells tied to
 * the key nitukey. createRes creates a Later object and a Pack, which registers its reply and
 * sends request 41. The reply fills the list from side 5 and clears later. If nothing matched, a
 * notice is queued through GameConfig and the module is unloaded with loadModule(null). Painting
 * and input stay on the Later object until later is null, and amount gates the rest.
 */
package crop.frame;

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

import other.GameConfig;

public class CropListScreen extends engineModule.Module {
    private RoleManage rolemg;
    private Bg bg;
    private int amount;
    private Later later;
    private boolean finish;
    private Pack pack;
    private int nitukey;
    private SelectNpcManage selectlist;

    public CropListScreen(int itemKey, RoleManage rolemg) {
        this.rolemg = rolemg;
        this.nitukey = itemKey;
        this.bg = new Bg();
        this.selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1, 6);
    }

    public void createRes() {
        this.later = new Later();
        this.pack = new CropListScreen.Pack();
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
     * Closing goes through loadModule(null) rather than removing this module. This happens both
     * when the list is empty and when the release lands outside the background.
     */
    public void pointerReleased(int x, int y) {
        if (this.later != null) {
            return;
        }

        if (this.getNum() == 0) {
            GameManage.loadModule((engineModule.Module) null);
            return;
        }

        if (this.bg.collideWish(x, y)) {
            this.selectlist.pointerReleased(x, y);
        } else {
            GameManage.loadModule((engineModule.Module) null);
        }

    }

    /**
     * Drags outside the background are dropped, so the list only scrolls from inside it.
     */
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
     * Each type 12 prop gets its own cell carrying nitukey and rolemg, which the cell uses in its
     * confirm step. amount only grows here, and init is skipped when no cell was added.
     */
    private void initData(Vector propOfSide) {
        Enumeration enumeration = propOfSide.elements();
        while (enumeration.hasMoreElements()) {
            Prop p = (Prop) enumeration.nextElement();
            if (p.getType() == 12) {
                ++this.amount;
                SelectCroplab croplab = new SelectCroplab(GameCanvas.width, GameCanvas.height >> 1, 6, this.nitukey, this.rolemg);
                croplab.add(p);
                this.selectlist.add(croplab);
            }
        }

        if (this.amount > 0) {
            this.selectlist.init();
        }

    }

    private class Pack {
        public CropListScreen.Pack.PackReply packData = new CropListScreen.Pack.PackReply();

        public Pack() {
            // Registering before sending means a reply arriving right after sendData is still
            // handled.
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
                if (this.getAmounts() == 0) {
                    CropListScreen.this.amount = 0;
                } else {
                    Vector dataOfSide = this.getPropOfSide(5);
                    CropListScreen.this.initData(dataOfSide);
                }

                // Both an empty reply and a reply with no type 12 props end here with the notice
                // and unload. later is still cleared afterwards.
                if (CropListScreen.this.amount == 0) {
                    GameConfig.addsendNOP("您的背包中没有种子！", 0, false);
                    GameManage.loadModule((engineModule.Module) null);
                }

                CropListScreen.this.later = null;
            }
        }
    }
}
