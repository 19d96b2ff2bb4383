/*
 * Shows one or two prop description panels that the server sends: the prop in the pack and, in
 * two-panel mode, the prop on the given equipment side. init registers PackCheckReply and sends
 * the pack request. Its reply builds pdPack and, in two-panel mode, registers EquipmentCheckReply
 * and sends a second request, whose reply builds pdEquipment to the left of pdPack. While the
 * later placeholder is non-null it is painted instead of the panels, and finish() returns false. A
 * press that misses both panels leads to GameManage.loadModule(null) on release.
 */
package HD.screen.data;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.ImageReader;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 类说明：装备查看
 */
public class EquipmentCompareScreen extends JObject {
    /**
     * Built from the second reply; it stays null in single mode.
     */
    private Describe pdEquipment;
    /**
     * Built from the first reply; its left and top edges place pdEquipment.
     */
    private Describe pdPack;
    /**
     * Zero selects the second-request form that carries no mercenary code.
     */
    private int mercenaryCode;
    private int equipmentSide;
    /**
     * Set when a press hits neither panel, and checked on release.
     */
    private boolean notouch;
    /**
     * Non-null while replies are awaited; finish() reports whether it has been cleared.
     */
    private Later later;
    /**
     * Saved position for pdPack, which is only built later inside the reply handler.
     */
    private int ix;
    private int iy;
    private int ianchor;
    /**
     * True for the constructors without equipmentSide; then only the pack request is sent.
     */
    private boolean single;

    /**
     * @param mercenaryCode    佣兵ID
     * @param packPropCode     物品在背包中的编码信息
     * @param equipmentSide    物品装在佣兵的部位
     * @param x                坐标属性
     * @param y                坐标属性
     * @param anchor           坐标属性
     */
    public EquipmentCompareScreen(int mercenaryCode, int packPropCode, byte equipmentSide, int x, int y, int anchor) {
        single = false;
        init(mercenaryCode, packPropCode, equipmentSide, x, y, anchor);
    }

    public EquipmentCompareScreen(int mercenaryCode, int packPropCode, int x, int y, int anchor) {
        single = true;
        init(mercenaryCode, packPropCode, 0, x, y, anchor);
    }

    /**
     * Two-panel mode without a mercenary: mercenaryCode 0 makes the second request use form 2.
     */
    public EquipmentCompareScreen(int packPropCode, byte equipmentSide, int x, int y, int anchor) {
        single = false;
        init(0, packPropCode, equipmentSide, x, y, anchor);
    }

    public EquipmentCompareScreen(int packPropCode, int x, int y, int anchor) {
        single = true;
        init(0, packPropCode, 0, x, y, anchor);
    }

    /**
     * Records the layout and request data and shows the placeholder, then registers the reply
     * before sending so the handler is in place for the answer. The body is byte 1 followed by the
     * pack code as an int, sent under code 75. An exception while writing is only printed, and
     * later stays set.
     */
    private void init(int mercenaryCode, int packPropCode, int equipmentSide, int x, int y, int anchor) {
        this.ix = x;
        this.iy = y;
        this.ianchor = anchor;
        this.equipmentSide = equipmentSide;
        later = new Later();
        this.mercenaryCode = mercenaryCode;
        try {
            GameManage.net.addReply(new PackCheckReply());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(out);
            gdos.writeByte(1);
            gdos.writeInt(packPropCode);
            byte[] b = out.toByteArray();
            GameManage.net.sendData((byte) 75, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean finish() {
        return later == null;
    }

    /**
     * Panels are drawn only after the placeholder is gone; pdEquipment is drawn after pdPack.
     */
    public void paint(Graphics g) {
        if (later != null) {
            later.paint(g);
        } else {
            if (pdPack != null) {
                pdPack.paint(g);
            }
            if (pdEquipment != null) {
                pdEquipment.paint(g);
            }
        }
    }

    public boolean collideWish(int x, int y) {
        if ((pdPack != null && pdPack.collideWish(x, y)) || (pdEquipment != null && pdEquipment.collideWish(x, y))) {
            return true;
        }
        return false;
    }

    protected void released() {
        if (pdPack != null) {
            pdPack.clear();
        }
        if (pdEquipment != null) {
            pdEquipment.clear();
        }
    }

    public void pointerPressed(int x, int y) {
        // When both panels are hit, the press goes to pdPack only.
        if (pdPack != null && pdPack.collideWish(x, y)) {
            pdPack.pointerPressed(x, y);
        } else if (pdEquipment != null && pdEquipment.collideWish(x, y)) {
            pdEquipment.pointerPressed(x, y);
        } else {
            notouch = true;
        }
    }

    public void pointerReleased(int x, int y) {
        // The release goes to both panels wherever it lands.
        if (pdPack != null) {
            pdPack.pointerReleased(x, y);
        }
        if (pdEquipment != null) {
            pdEquipment.pointerReleased(x, y);
        }
        if (notouch) {
            GameManage.loadModule(null);
        }
    }

    public void pointerDragged(int x, int y) {
        if (pdPack != null) {
            pdPack.pointerDragged(x, y);
        }
        if (pdEquipment != null) {
            pdEquipment.pointerDragged(x, y);
        }
    }

    /**
     * Reads the answer to the pack request: a header byte of 1, then a status byte. Status 0 means
     * a description of the pack prop follows, and status 1 shows an error message and calls
     * GameManage.loadModule(null).
     */
    private class PackCheckReply implements NetReply {

        public String getKey() {
            return 75 + "";
        }

        public void readData(ByteArrayInputStream is) {
            // Decides whether the second request is sent; it stays false on every error path, so
            // the placeholder is dropped instead.
            boolean c = false;
            try {
                GameDataInputStream gdis = new GameDataInputStream(is);
                if (gdis.readByte() == 1) {
                    byte code = gdis.readByte();
                    switch (code) {
                        case 0:
                            pdPack = new Describe(true, gdis, ix, iy, ianchor);
                            // Only two-panel mode continues to the equipment request.
                            c = !single;
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("物品信息错误");
                            GameManage.loadModule(null);
                            break;
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both reply classes use key 75, so this one is removed before the equipment reply is
            // registered under the same key.
            GameManage.net.removeReply(this.getKey());
            if (c) {
                try {
                    GameManage.net.addReply(new EquipmentCheckReply());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(out);
                    // Form 2 carries only the side; form 11 carries the mercenary code and then
                    // the side. For example, mercenaryCode 0 and side 3 send the bytes 2, 3.
                    if (mercenaryCode == 0) {
                        gdos.writeByte(2);
                        gdos.writeByte(equipmentSide);
                    } else {
                        gdos.writeByte(11);
                        gdos.writeInt(mercenaryCode);
                        gdos.writeByte(equipmentSide);
                    }
                    byte[] b = out.toByteArray();
                    GameManage.net.sendData((byte) 75, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Waiting ends here; with only one panel there is nothing to compare, so pdPack
                // drops its title image.
                later = null;
                if (pdPack != null) {
                    pdPack.noTitle();
                }
            }

        }

    }

    /**
     * Reads the answer to the second request: the first byte repeats the request form (11 or 2),
     * then a status byte where 0 means a description follows.
     */
    private class EquipmentCheckReply implements NetReply {

        public String getKey() {
            return 75 + "";
        }

        public void readData(ByteArrayInputStream is) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(is);
                byte type = gdis.readByte();
                switch (type) {
                    case 11:
                        if (gdis.readByte() != 0) {
                            MessageBox.getInstance().sendMessage("物品信息错误");
                            GameManage.loadModule(null);
                        } else {
                            // Placed with its right edge 8 pixels left of pdPack and its top level
                            // with pdPack's. pdPack is already set, because this request is only
                            // sent after a successful pack reply.
                            pdEquipment = new Describe(false, gdis, pdPack.getLeft() - 8, pdPack.getTop(), Graphics.TOP | Graphics.RIGHT);
                            later = null;
                        }
                        break;
                    case 2:
                        byte code = gdis.readByte();
                        switch (code) {
                            case 0:
                                pdEquipment = new Describe(false, gdis, pdPack.getLeft() - 8, pdPack.getTop(), Graphics.TOP | Graphics.RIGHT);
                                later = null;
                                break;
                            case 1://失败
                                MessageBox.getInstance().sendMessage("物品信息错误");
                                break;
                        }
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameManage.net.removeReply(this.getKey());
        }

    }

    /**
     * A PropDescribe filled from the reply stream, with a title image that depends on whether it
     * shows the pack prop or the equipped one.
     */
    private class Describe extends PropDescribe {
        private Image word;

        public Describe(boolean pack, GameDataInputStream gdis, int x, int y, int anchor) {
            super(gdis, x, y, anchor);
            word = getImage(pack ? "word_describe_pack.png" : "word_describe_equipment.png", ImageReader.WORD);
        }

        public void noTitle() {
            word = null;
        }

        public void paint(Graphics g) {
            super.paint(g);
            if (word != null) {
                // Anchor 10 is Graphics.RIGHT | Graphics.VCENTER, so the title's right edge sits
                // 32 pixels inside the panel and its middle is at top + 4.
                g.drawImage(word, getRight() - 32, getTop() + 4, 10);
            }
        }
    }

}
