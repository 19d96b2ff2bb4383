/*
 * Battle overlay for picking an item. createRes shows a waiting Later and builds Data, which
 * registers a reply under key 72 and sends request 72. readData parses the returned item records
 * into PropShell objects and moves the previously chosen item to the front. It then calls create
 * to build the menu list and clears later. While later is non-null, nothing is drawn and every
 * press and release is ignored. isshow gates drawing, presses, releases and drags. The item
 * currently chosen is kept in the battle's operation data under "BattleItemList", which this
 * screen reads, replaces and removes.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.ItemLab;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.ItemLibrary;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 战斗时道具
 *
 */
public class ItemSelectScreen extends engineModule.Module implements AutoCloseConnect {
    /**
     * 关闭按钮
     */
    private CloseBtn closeBtn;
    /**
     * 菜单列表
     */
    private MenuListManage menulist;

    /**
     * “道具选择”按钮
     */
    private ItemLab itemlab;
    /**
     * 等待数据时的提示，收到数据后置空
     */
    private Later later;

    /**
     * 所属战斗
     */
    private JBattle battle;

    /**
     * Set true once the list is built, and false when auto mode is switched on from this screen.
     */
    private boolean isshow;

    public ItemSelectScreen(JBattle battle, ItemLab lab) {
        itemlab = lab;
        this.battle = battle;
        // Lets the battle close this screen through autoclose; end removes the registration.
        battle.addautoclose(this);
    }

    public void createRes() {
        // later stays non-null until the reply is handled, and until then it blocks drawing and
        // input.
        later = new Later();
        closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, 10);
        // Constructing Data sends the request at once; the registered reply keeps a reference to
        // it.
        new Data();
    }

    private void create(Data data) {
        menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 195, 3);
        // -1 means nothing chosen; ids from the reply are 0..255, so -1 never matches.
        int selectId = battle.getoperationdata().getCon("BattleItemList") != null ? battle.getoperationdata().getCon("BattleItemList").getId() : -1;
        boolean isFind;
        isFind = false;
        for (int i = 0; i < data.v.size(); i++) {

            menulist.addItem((PropShell) data.v.elementAt(i), battle, this);

            if (menulist.getlast().getId() == selectId) {

                // The stored selection is replaced with the matching entry of the new list, so it
                // refers to this list's object for the same id.
                battle.getoperationdata().setData("BattleItemList", menulist.getlast());

                isFind = true;
            }
        }
        // With no items the module is unloaded at once, the battle is shown again and a no-items
        // message appears.
        if (data.v.isEmpty()) {
            GameManage.loadModule(null);
            battle.setshow(true);
            MessageBox.getInstance().sendMessage("没有道具！");
        } else {

            menulist.init();
            battle.setshow(false);
            // If the remembered id is not among the new items, the stored selection is dropped.
            if (!isFind) {
                if (battle.getoperationdata().getCon("BattleItemList") != null)
                    battle.getoperationdata().removeData("BattleItemList");
            }
            setshow(true);
        }
    }

    public void setshow(boolean show) {
        isshow = show;
    }

    public void end() {
        battle.removeautoclose(this);
        // While later is non-null the reply may still be registered under key 72, so it is removed
        // here.
        if (later != null) GameManage.net.removeReply(String.valueOf(72));
        if (menulist != null) menulist.clear();
    }

    public void paint(Graphics g) {
        if (later == null && isshow) {
            menulist.paint(g);
            // The list's run step is driven from paint in this screen.
            menulist.run();
            closeBtn.paint(g);
        }
    }

    public void pointerPressed(int x, int y) {
        if (later != null) return;

        if (!isshow) return;
        // The order of checks sets priority: name-list arrow, name list, close button, head area,
        // auto label, chat window, and only then the item list while its group's way is -1.
        if (battle.getBattlenameList().ListArrowCollide(x, y)) {
            battle.getBattlenameList().arrowpush(true);
            return;
        }
        if (battle.getBattlenameList().listcollideWish(x, y))
            battle.getBattlenameList().pointerPressed(x, y);
        else if (closeBtn.collideWish(x, y)) closeBtn.push(true);
        else if (battle.getHeadArea().collideWish(x, y)) battle.getHeadArea().pointerPressed(x, y);
        else if (battle.getAutoLab().collide(x, y)) battle.getAutoLab().push(true);
        else if (MapScreenUI.chatWindow.collideWish(x, y))
            MapScreenUI.chatWindow.pointerPressed(x, y);
        else if (menulist.getMenuGroup().getWay() == -1) {
            menulist.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (later != null) return;
        if (!isshow) return;
        if (battle.getBattlenameList().Arrowispush()) {
            battle.getBattlenameList().arrowpush(false);
            return;
        }
        // The head area receives every release, wherever it lands.
        battle.getHeadArea().pointerReleased(x, y);
        if (closeBtn.ispush() && closeBtn.collideWish(x, y)) closeBtn.action();
        else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y)) {
            battle.getAutoLab().action();
            // If the auto label switched the battle to auto mode (auto == 1), this screen hides
            // and the battle is locked.
            if (JBattle.auto == 1) {
                setshow(false);
                battle.lock();
            }

        } else if (MapScreenUI.chatWindow.collideWish(x, y))
            MapScreenUI.chatWindow.pointerReleased(x, y);
        else if (battle.getBattlenameList().Nameispush())
            battle.getBattlenameList().pointerReleased(x, y);
        else if (menulist.getMenuGroup().getWay() == -1) {
            menulist.pointerReleased(x, y);
            // A tap, not a drag, in the list: with no icon selected the screen closes; otherwise
            // the previously stored item is un-pushed if a different icon was picked. After a
            // drag, only the dragged flag is cleared.
            if (menulist.getfunction()) if (!menulist.isdragged())
                if (menulist.getselectIcon() == null)
                    closeBtn.action();
                else {
                    if (battle.getoperationdata().getCon("BattleItemList") != null)
                        if (battle.getoperationdata().getCon("BattleItemList") != menulist.getselectIcon())
                            battle.getoperationdata().getCon("BattleItemList").push(false);
                }
            else menulist.setDragged(false);
        }
        // Buttons are disarmed after each release, so a later release elsewhere cannot fire them.
        closeBtn.push(false);
        battle.getAutoLab().push(false);
        battle.getBattlenameList().Namepush(false);
        MapScreenUI.chatWindow.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (!isshow) return;
        if (battle.getBattlenameList().Arrowispush()) return;
        if (menulist.getMenuGroup().getWay() == -1) menulist.pointerDragged(x, y);

    }

    public void close() {
        closeBtn.clear();
        GameManage.loadModule(null);
    }


    public void autoclose() {
        GameManage.loadModule(null);

    }

    private class CloseBtn extends BackLab {
        public CloseBtn(int x, int y, int anchor) {
            super(x, y, anchor);

        }



        /**
         * Clears the button, shows the battle again, resets its menu, plays the back sound and
         * unloads the module.
         */
        public void action() {
            clear();
            push(true);

            battle.setshow(true);

            battle.battlemenureset();
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);

            GameManage.loadModule(null);
        }

    }

    public boolean canselect() {
        return false;
    }

    private class Data {
        /**
         * 收到的道具列表
         */
        public Vector v = new Vector();

        public Data() {
            sendOrder();
        }

        public void sendOrder() {
            try {
                // The reply is registered before the request goes out, so a handler exists for key
                // 72 when the answer arrives.
                GameManage.net.addReply(new BattleItemListReply());
                GameManage.net.sendData((byte) 72);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class BattleItemListReply implements NetReply {

            public String getKey() {
                return String.valueOf(72);
            }

            /**
             * Record layout: a count byte, then per item an int code, a type byte, an unsigned id
             * byte, a UTF name, an unsigned amount byte, an int icon code and an unsigned level
             * byte.
             */
            public void readData(ByteArrayInputStream io) {
                try {

                    GameDataInputStream gdis = new GameDataInputStream(io);

                    // The count is a signed byte, so a value above 127 reads as negative and the
                    // loop does not run.
                    byte size = gdis.readByte();
                    int battleItemListId;
                    if (battle.getoperationdata().getCon("BattleItemList") != null)
                        battleItemListId = battle.getoperationdata().getCon("BattleItemList").getId();
                    else battleItemListId = -1;

                    PropShell selectpro = null;
                    for (int i = 0; i < size; i++) {

                        int propCode = gdis.readInt();
                        byte propType = gdis.readByte();
                        // Masking with 0xff maps the byte to 0..255; a raw byte of -1 gives 255.
                        int id = gdis.readByte() & 0x00ff;
                        String name = gdis.readUTF();
                        int amounts = gdis.readByte() & 0x00ff;

                        int iconCode = gdis.readInt();
                        int level = gdis.readByte() & 0x00ff;

                        PropShell prop = new PropShell();
                        prop.setCode(propCode);
                        prop.setType(propType);
                        prop.setId(id);
                        prop.setName(name);
                        prop.setAmounts(amounts);
                        prop.setIconCode(iconCode);
                        prop.setLevel(level);
                        // Only type 41 items get a scope from ItemLibrary; all others keep scope
                        // 0.
                        if (propType == 41)
                            prop.setScope(ItemLibrary.getScope(id));
                        v.addElement(prop);
                        // Only the first item whose id matches the remembered selection is kept.
                        if (battleItemListId == id)
                            if (selectpro == null) selectpro = prop;

                    }
                    // 上次选中的道具排到最前
                    if (selectpro != null) {
                        // Moves the remembered item to the front: ids [5, 9, 12] with 12 chosen
                        // become [12, 5, 9].
                        v.removeElement(selectpro);
                        v.insertElementAt(selectpro, 0);

                    }
                    gdis.close();

                    // create runs before later is cleared, so input stays blocked until the list
                    // exists.
                    create(Data.this);
                    later.clear();
                    later = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The reply is removed whether parsing succeeded or threw.
                GameManage.net.removeReply(getKey());
            }

        }

    }

    /**
     * Wraps a Prop, keeping the scope byte alongside it.
     */
    public class PropShell {
        private Prop p;
        private byte pscope;

        public PropShell() {
            p = new Prop();
        }

        public void setCode(int code) {
            p.setCode(code);
        }

        public void setType(byte type) {
            p.setType(type);
        }

        public void setName(String name) {
            p.setName(name);
        }

        public void setAmounts(int amounts) {
            p.setAmounts(amounts);
        }

        public void setIconCode(int iconcode) {
            p.setIconCode(iconcode);
        }

        public void setLevel(int lev) {
            p.setLevel(lev);
        }

        public void setId(int id) {
            p.setId(id);
        }

        /**
         * The scope is narrowed to a byte, so 300 would be stored as 44.
         */
        public void setScope(int scope) {
            pscope = (byte) scope;
        }

        public String getName() {
            return p.getName();
        }

        public int getIconCode() {
            return p.getIconCode();
        }

        public int getLevel() {
            return p.getLevel();
        }

        public byte getType() {
            return p.getType();
        }

        public int getCode() {
            return p.getCode();
        }

        public int getId() {
            return p.getId();
        }

        public byte getScope() {
            return pscope;
        }
    }

}
