/*
 * Runs a two-party item and gold trade screen between the local role and the player passed in as
 * an Npc. The constructor builds the panels and registers six NetReply handlers under keys 100,
 * 102, 103, 104, 105 and 106; end() removes those same six keys and sends 103. User actions only
 * send requests: adding an item, resetting, entering gold, confirming and finishing. The matching
 * replies then update the own or other plate by comparing the sender key with MapManage.role.key.
 * The fields c, m, outVec and btn are shared between the painting, touch and reply code, and a
 * null c means the gold calculator is closed.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropEventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.Calculator;
import HD.screen.component.MiniPack;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TradingItemInfo;
import HD.screen.itemswitch.ItemSwitchPlate;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.frame.TitlePlate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engineModule.Module;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 交易界面
 */
public class SwitchScreen extends Module {
    /**
     * 金币交换
     */
    private SwitchCalculator c;
    /**
     * 物品选择
     */
    private MiniPack m;
    /**
     * 玩家数据
     */
    private Npc npc;
    /**
     * 背景
     */
    private TitlePlate plate;
    /**
     * 底部按钮
     */
    private BottomArea bottomArea;
    /**
     * 自己的栏
     */
    private ItemSwitchPlate own;
    /**
     * 对方的栏
     */
    private ItemSwitchPlate other;
    /**
     * 按钮区
     */
    private ButtonArea btnArea;
    /**
     * 添加按钮
     */
    private AddButton add;
    /**
     * 确定按钮
     */
    private JButton btn;
    /**
     * 自己移入的物品
     */
    private Vector outVec;

    /**
     * Every reply handler registered below is removed by key in end(), so the two key lists have
     * to be kept in step when a message type is added or dropped.
     */
    public SwitchScreen(Npc npc) {
        this.npc = npc;
        // 背景
        plate = new TitlePlate();
        // 底部按钮
        bottomArea = new BottomArea(new FunctionEvent());
        // 对方的栏
        other = new ItemSwitchPlate(true);
        other.setName(npc.getName());
        // Both plates share the same handler, so tapping an item on either side opens its trading
        // info screen.
        other.setEvent(new CheckItemEvent());
        // 自己的栏
        own = new ItemSwitchPlate(false);
        own.setName(MapManage.role.getName());
        own.setEvent(new CheckItemEvent());
        // 按钮区
        btnArea = new ButtonArea();
        // 重置
        btnArea.addButton(new ResetButton());
        // 添加
        add = new AddButton();
        // add is kept as a field so that PropBtnEvent can reuse its action() and open the same
        // mini pack.
        btnArea.addButton(add);
        // 确认
        btn = new ConfirmButton();
        // 自己拿出来的东西
        outVec = new Vector();
        // 注册网络回复
        GameManage.net.addReply(new AddItemReply());
        GameManage.net.addReply(new RemoveItemReply());
        GameManage.net.addReply(new ChangeMoneyReply());
        GameManage.net.addReply(new ConfirmReply());
        GameManage.net.addReply(new FinishReply());
        GameManage.net.addReply(new ExitReply());
    }

    /**
     * 绘画
     */
    public void paint(Graphics g) {
        // 背景
        Config.renderBackGround(g);
        // 底板
        plate.paint(g);
        // 对手的道具
        other.position(plate.getLeft() + 24, plate.getTitleBottom() + 8, 20);
        // The anchor arguments use the Graphics constant values: 20 is TOP(16)|LEFT(4), 24 is
        // TOP|RIGHT(8), 33 is HCENTER(1)|BOTTOM(32), 40 is BOTTOM|RIGHT and 3 is
        // HCENTER|VCENTER(2).
        other.paint(g);
        // 自己的道具
        own.position(plate.getRight() - 24, plate.getTitleBottom() + 8, 24);
        // own is positioned every frame even while the calculator is open, because the
        // calculator's anchor point comes from own.getMiddleX() and own.getBottom(); while c is
        // non-null it is drawn in place of the own plate.
        if (c != null) {
            c.position(own.getMiddleX(), own.getBottom(), 33);
            c.paint(g);
        } else
            own.paint(g);
        // 功能区
        bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, 33);
        bottomArea.paint(g);
        // 按钮区
        btnArea.position(plate.getRight() - 16, plate.getTitleBottom() - 2, 40);
        btnArea.paint(g);
        // 确定区
        btn.position(plate.getMiddleX(), plate.getMiddleY(), 3);
        btn.paint(g);
    }

    /**
     * 触屏事件
     */
    public void pointerPressed(int wx, int wy) {
        // The first chain hands a press to at most one of the bottom bar, the other plate, the
        // button area or the confirm/finish button; btn is only marked pressed here, and its
        // action runs on release.
        if (bottomArea.collideWish(wx, wy)) {
            bottomArea.pointerPressed(wx, wy);
        } else if (other.collideWish(wx, wy)) {
            other.pointerPressed(wx, wy);
        } else if (btnArea.collideWish(wx, wy))
            btnArea.pointerPressed(wx, wy);
        else if (btn.collideWish(wx, wy))
            btn.push(true);
        // This second check runs independently of the chain above, so one press can reach both a
        // component from the first group and the calculator or the own plate. The own plate still
        // gets presses that miss the open calculator.
        if (c != null && c.collideWish(wx, wy)) {
            c.pointerPressed(wx, wy);
        } else if (own.collideWish(wx, wy))
            own.pointerPressed(wx, wy);
    }

    /**
     * 释放
     */
    public void pointerReleased(int wx, int wy) {
        // Releases go to every component whatever the position, so each can drop its own pressed
        // state even when the finger moved off it.
        bottomArea.pointerReleased(wx, wy);
        other.pointerReleased(wx, wy);
        own.pointerReleased(wx, wy);
        btnArea.pointerReleased(wx, wy);
        // The button acts only when it was pressed in pointerPressed and the release is still
        // inside it; push(false) then resets it in every case.
        if (btn.ispush() && btn.collideWish(wx, wy)) {
            btn.action();
        }
        btn.push(false);
        if (c != null)
            c.pointerReleased(wx, wy);
    }

    /**
     * 拖动触屏
     */
    public void pointerDragged(int wx, int wy) {
        // Only the two item plates react to dragging.
        other.pointerDragged(wx, wy);
        own.pointerDragged(wx, wy);
    }

    /**
     * 退出
     */
    private void exit() {
        // m is set only after the mini pack has been opened through AddButton, so it is removed
        // only if it exists, and then this screen is removed.
        if (m != null) {
            GameManage.remove(m);
        }
        GameManage.remove(this);
    }

    /**
     * 销毁
     */
    public void end() {
        // Each part is null-checked before clear(), and c in particular is null whenever the
        // calculator is closed.
        if (plate != null) {
            plate.clear();
        }
        if (bottomArea != null) {
            bottomArea.clear();
        }
        if (other != null) {
            other.clear();
        }
        if (own != null) {
            own.clear();
        }
        if (c != null) {
            c.clear();
        }
        // 删除网络回复
        GameManage.net.removeReply(String.valueOf(100));
        GameManage.net.removeReply(String.valueOf(105));
        GameManage.net.removeReply(String.valueOf(106));
        GameManage.net.removeReply(String.valueOf(104));
        GameManage.net.removeReply(String.valueOf(102));
        GameManage.net.removeReply(String.valueOf(103));
        // Leaving the trade is announced to the server with 103; a send failure is only printed,
        // and the rest of the cleanup has already run.
        try {
            // 退出交易
            GameManage.net.sendData((byte) 103);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出交易
     */
    private class ExitReply implements NetReply {
        @Override
        public String getKey() {
            // Key 103 is also what end() sends, so the incoming 103 means the trade was ended from
            // the other side or by the server.
            return String.valueOf(103);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            // The payload is not read; the error sound plays and the screen closes.
            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
            exit();
        }
    }

    /**
     * 完成交易
     */
    private class FinishReply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(102);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            // The screen is removed before the status byte is read, so the result message appears
            // after the trade view has already closed.
            exit();
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte status = gdis.readByte();
                // Status 0 plays the purchase sound and reports success, 1 means the local pack is
                // full, 2 means the partner's pack is full, and any other value gets a generic
                // error message.
                switch (status) {
                    case 0:
                        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                        MessageBox.getInstance().sendMessage("交易成功");
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("你的背包满了");
                        break;
                    case 2:
                        MessageBox.getInstance().sendMessage("对方背包满了");
                        break;
                    default:
                        MessageBox.getInstance().sendMessage("交易信息错误");
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确认交易
     */
    private class ConfirmReply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(104);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte sta = gdis.readByte();
                // A non-zero first byte is reported as a full pack; otherwise the payload holds
                // the confirming player's key and a state byte.
                if (sta != 0) {
                    // 背包满了
                    MessageBox.getInstance().sendMessage("背包满了");
                } else {
                    // 交易者key
                    int key = gdis.readInt();
                    // 交易者状态
                    byte opp = gdis.readByte();
                    // When the local role confirmed, the old button is cleared and replaced. A
                    // state of 0 restores ConfirmButton and unmarks own, and any other value
                    // installs FinishButton and marks own. For example, key == role.key with opp 1
                    // gives a FinishButton and own.setState(true).
                    if (key == MapManage.role.key) {
                        // 自己确定了
                        if (btn != null) {
                            btn.clear();
                            btn = null;
                        }
                        if (opp == 0) {
                            btn = new ConfirmButton();
                            own.setState(false);
                        } else {
                            btn = new FinishButton();
                            own.setState(true);
                        }
                    } else {
                        // 对方确定了
                        other.setState(opp == 1);
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 金额更改
     */
    private class ChangeMoneyReply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(106);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte sta = gdis.readByte();
                // A non-zero status means the server refused the amount; on success the key
                // decides which plate shows the new total.
                if (sta != 0) {
                    // 输入金额有问题
                    MessageBox.getInstance().sendMessage("输入金额有误");
                } else {
                    // The amount from SwitchCalculator is never applied locally, so the own plate
                    // changes only when this reply echoes it back.
                    int key = gdis.readInt();
                    int money = gdis.readInt();
                    if (key == MapManage.role.key) {
                        own.setMoney(money);
                    } else {
                        other.setMoney(money);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除物品
     */
    private class RemoveItemReply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(105);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte sta = gdis.readByte();
                // The payload carries the remover's key and the prop code, and the code is passed
                // to remove() on the matching plate.
                if (sta != 0) {
                    // 移除失败
                    MessageBox.getInstance().sendMessage("出错啦！ >_<");
                } else {
                    // 移除者key
                    int key = gdis.readInt();
                    // 物品ID
                    int code = gdis.readInt();
                    if (key == MapManage.role.key) {
                        // 移除自己的
                        own.remove(code);
                    } else {
                        // 移除对方的
                        other.remove(code);
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加物品
     */
    private class AddItemReply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(100);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte sta = gdis.readByte();
                // Status 0 carries the adder's key followed by a full prop record; statuses 1 to 4
                // all mean the item cannot be traded, and any other status is ignored without a
                // message.
                switch (sta) {
                    case 0:// 成功
                        // 添加者key
                        int key = gdis.readInt();
                        // 物品
                        Prop prop = getProp(gdis);
                        if (key == MapManage.role.key) {
                            // 自己添加的
                            own.add(prop);
                        } else {
                            // 对方添加的
                            other.add(prop);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        MessageBox.getInstance().sendMessage("该物品不能交易");
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取Prop
         */
        private Prop getProp(GameDataInputStream gdis) throws IOException {
            // The reads must follow the server's field order exactly, because one skipped or
            // reordered read shifts every field after it.
            int code = gdis.readInt();
            String name = gdis.readUTF();
            byte type = gdis.readByte();
            short amounts = gdis.readShort();
            int imgKey = gdis.readInt();
            byte function = gdis.readByte();
            byte grade = gdis.readByte();
            short sellPrice = gdis.readShort();
            // Masking with 0xff reads the byte as unsigned, so level covers 0 to 255; for example
            // a raw byte of -56 becomes 200.
            int level = gdis.readByte() & 0xff;
            byte createWayType = gdis.readByte();
            String createFrom = gdis.readUTF();
            Prop prop = null;
            // Only type 7 carries an extra equipment block after the common fields and becomes an
            // Equipment; any other type falls through to a plain Prop.
            switch (type) {
                case 7:// 装备
                    prop = new Equipment();
                    Equipment eq = (Equipment) prop;
                    eq.setEquiplevel(gdis.readByte());
                    eq.setSlot(gdis.readByte());
                    eq.setAtk(gdis.readShort());
                    eq.setMag(gdis.readShort());
                    eq.setDef(gdis.readShort());
                    eq.setInv(gdis.readShort());
                    eq.setCri(gdis.readShort());
                    eq.setHit(gdis.readShort());
                    eq.setAvo(gdis.readShort());
                    eq.setRat(gdis.readShort());
                    eq.setStr(gdis.readShort());
                    eq.setCon(gdis.readShort());
                    eq.setSpi(gdis.readShort());
                    eq.setWis(gdis.readShort());
                    eq.setAgi(gdis.readShort());
                    eq.setLuk(gdis.readShort());
                    eq.setCate(gdis.readByte());
                    break;
            }
            if (prop == null)
                prop = new Prop();
            // The common fields are set after the switch, so Equipment objects get them too, and
            // create() runs only once every field has been set.
            prop.setCode(code);
            prop.setName(name);
            prop.setType(type);
            prop.setAmounts(amounts);
            prop.setIconCode(imgKey);
            prop.setFunction(function);
            prop.setGrade(grade);
            prop.setSellPrice(sellPrice);
            prop.setLevel(level);
            prop.setCreateWayType(createWayType);
            prop.setCreateFrom(createFrom);
            prop.create();
            return prop;
        }
    }

    /**
     * A Calculator that shows the money icon and sends the entered amount as a gold offer.
     */
    private class SwitchCalculator extends Calculator {
        @Override
        protected Image getIcon() {
            // 金币
            return getImage("icon_money.png",
                    ImageReader.ICON);
        }

        @Override
        protected void confirm() {
            // Only a positive amount is sent, as one 4-byte int under 106; zero just closes the
            // calculator.
            if (getAmount() > 0) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeInt(getAmount());
                    byte[] data = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData((byte) 106, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The calculator closes whether or not anything was sent, so paint goes back to
            // drawing the own plate, and the function bar is lit at index 0, the slot
            // FunctionEvent wires to PropBtnEvent.
            c.clear();
            c = null;
            bottomArea.bar.light(0);
        }
    }

    private class ResetButton extends BlackButton {
        public ResetButton() {
            super.setContext("还原");
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // One 105 request is sent for each block currently in the own plate, each carrying
            // that prop's code. For example, three offered items produce three messages, and the
            // blocks disappear only as RemoveItemReply arrives.
            Vector vec = own.getOptions();
            if (!vec.isEmpty()) {
                for (int i = 0; i < vec.size(); i++) {
                    int code = ((PropBlock) vec.elementAt(i)).getProp().getCode();
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        GameDataOutputStream gdos = new GameDataOutputStream(baos);
                        gdos.writeInt(code);
                        byte[] data = baos.toByteArray();
                        baos.close();
                        gdos.close();
                        GameManage.net.sendData((byte) 105, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // outVec is emptied at once, without waiting for the removal replies, and it is
                // the list handed to the next MiniPack.
                outVec.removeAllElements();
            }
        }
    }

    private class AddButton extends BlackButton {
        public AddButton() {
            super.setContext("添加");
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // outVec is assigned in the constructor, so within this class the first branch is the
            // one taken.
            if (outVec != null)
                m = new MiniPack(outVec);
            else
                m = new MiniPack();
            m.noBanging();
            // m stays in its field so that exit() can remove the mini pack together with the
            // screen.
            m.setEvent(new Event());
            GameManage.loadModule(m);
        }

        private class Event implements MiniPackEventConnect {
            @Override
            public void confiremEvent(Prop prop) {
                // Bound props are refused locally without any network traffic; other props are
                // sent as a 100 request with their code.
                if (prop.isBinging()) {
                    MessageBox.getInstance().sendMessage("不能交易绑定的物品");
                } else {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        GameDataOutputStream gdos = new GameDataOutputStream(baos);
                        gdos.writeInt(prop.getCode());
                        byte[] data = baos.toByteArray();
                        baos.close();
                        gdos.close();
                        GameManage.net.sendData((byte) 100, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The prop is recorded in outVec straight after the request is sent, before
                    // AddItemReply reports whether the server accepted it.
                    outVec.addElement(prop);
                }
            }

            @Override
            public void exitEvent() {

            }
        }
    }

    private class ConfirmButton extends BlackButton {
        private Image word;

        public ConfirmButton() {
            // The label image is loaded once per button; since ConfirmReply builds a new button on
            // each state change, it is reloaded then.
            word = getImage("word_title_confirm.png", ImageReader.WORD);

        }

        public void paint(Graphics g) {
            super.paint(g);
            // The label is centred on the button (anchor 3) and nudged 2 pixels down.
            g.drawImage(word, getMiddleX(), getMiddleY() + 2, 3);
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            try {
                // The request is 104 with a state byte of 1; the button is not swapped here but
                // only when ConfirmReply reports back.
                GameManage.net.sendData((byte) 104, (byte) 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class FinishButton extends BlackButton {
        private Image word;
        // 是否正在发送完成请求
        private boolean isComplete;

        public FinishButton() {
            word = getImage("word_switch_complete.png", ImageReader.WORD);

        }

        public void paint(Graphics g) {
            super.paint(g);
            g.drawImage(word, getMiddleX(), getMiddleY() + 2, 3);
        }

        @Override
        public void action() {
            // Finishing is ignored until the partner's plate is marked confirmed by ConfirmReply.
            // After one send, isComplete blocks repeats for the life of this button instance.
            if (!other.getState()) {
                return;
            } else if (isComplete)
                return;
            isComplete = true;
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            try {
                // 102 has no payload, and the outcome arrives through FinishReply, which closes
                // the screen.
                GameManage.net.sendData((byte) 102);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class FunctionEvent extends FunctionBar {
        public FunctionEvent() {
            super();
            // Only slots 0, 1 and 4 get handlers, matching the non-null icons in getSource();
            // slots 2 and 3 have no icon and no event.
            fm[0].setEvent(new PropBtnEvent());
            fm[1].setEvent(new GoldBtnEvent());
            fm[4].setEvent(new ExitBtnEvent());
        }

        @Override
        protected Image[] getSource() {
            return new Image[]{getImage("function_icon_prop.png", ImageReader.UI),
                    getImage("function_icon_gold.png", ImageReader.UI),
                    null,
                    null,
                    getImage("function_icon_exit.png", ImageReader.UI),
            };
        }
    }

    private class PropBtnEvent implements EventConnect {
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // Any open calculator is closed first so the own plate is visible again, and then the
            // same mini pack flow as the Add button runs.
            if (c != null) {
                c.clear();
                c = null;
            }
            add.action();
        }
    }

    private class GoldBtnEvent implements EventConnect {
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // A non-null c makes paint draw the calculator in place of the own plate and lets it
            // receive presses.
            c = new SwitchCalculator();
        }
    }

    private class ExitBtnEvent implements EventConnect {
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            // This only closes the screen locally with the back sound; the 103 leave message is
            // sent from end().
            exit();
        }
    }

    /**
     * 查看Item
     */
    private class CheckItemEvent implements PropEventConnect {
        @Override
        public void action(Prop prop) {
            // The info screen is loaded on top of the trade screen, looked up by the prop's code
            // through TradingItemInfo.
            GameManage.loadModule(new ItemInfoScreenData(new TradingItemInfo(prop.getCode())));
        }
    }
}
