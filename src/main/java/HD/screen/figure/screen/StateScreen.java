/*
 * Builds a character status view with a row of portraits, a name strip, base stats, an equipment
 * preview, a tabbed panel area (status, equipment, fashion, skill) and a row of buttons. When the
 * portrait area reports a change, several network requests start together: a Leader load, a pack
 * request, a list of equipped items and two fashion lists. Every paint call checks whether the
 * Leader and the pack have both finished, and fills the widgets once through initData when they
 * have. Requests go out through SendStream or GameManage.net with a one-byte command, and each
 * NetReply defined here returns that same number as its key and parses the answer when it arrives.
 * Successful equip, unload and fashion replies call reloadPlayerData, which clears allfinish so
 * that initData runs again after the new Leader loads.
 */
package HD.screen.figure.screen;

import HD.Leader;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.fashionshop.FashionProp;
import HD.screen.figure.BaseState;
import HD.screen.figure.NameStrip;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.screen.figure.area.ComprehensiveArea;
import HD.screen.figure.area.JoinTheBattleArea;
import HD.screen.figure.area.PlayerPreviewArea;
import HD.screen.figure.area.PortraitArea;
import HD.screen.figure.area.TitleArea;
import HD.screen.figure.area.comprehensive.EquipmentPanel;
import HD.screen.figure.area.comprehensive.FashionPanel;
import HD.screen.figure.area.comprehensive.SkillPanel;
import HD.screen.figure.area.comprehensive.StatusPanel;
import HD.screen.figure.area.comprehensive.component.FashionPanelEventConnect;
import HD.screen.figure.area.comprehensive.component.FusionEquipmentBlock;
import HD.screen.figure.area.comprehensive.component.ItemInfoEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.TacticalScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * A Screen whose paint call does two jobs: it draws every area, and through logic it runs the
 * one-time data setup once the loads have completed.
 */
public class StateScreen extends JObject implements Screen {
    /**
     * False while a load is pending. logic sets it true just after initData runs, and
     * reloadPlayerData and the portrait event clear it again. finish() returns this value
     * unchanged.
     */
    private boolean allfinish;

    /**
     * The owning FigureScreen. reload is called on it in the constructor and before each Leader
     * reload, and RoleInfoBtn removes it from GameManage before opening the detail screen.
     */
    private FigureScreen fs;
    /**
     * 标题图片
     */
    private Image title;
    /**
     * 同盟肖像区域
     */
    private PortraitArea portraitArea;
    /**
     * 角色预览
     */
    private PlayerPreviewArea playerPreviewArea;
    /**
     * 姓名条
     */
    private NameStrip nameStrip;
    /**
     * 基础属性区域
     */
    private BaseState baseState;
    /**
     * Null until the portrait area first fires PortraitAreaEvent. After that it is replaced by a
     * new Leader for the selected code on every reload, and its finish flag is one of the two
     * gates in logic.
     */
    private Leader playerData;
    /**
     * Assigned only in initData: a TitleArea for the player's own role, or otherwise a
     * JoinTheBattleArea loaded from the portrait area. It is null before the first initData, so
     * paint and every pointer handler check it before use.
     */
    private JObject LBArea;
    /**
     * 综合区域
     */
    private ComprehensiveArea comprehensiveArea;
    private StatusPanel statusPanel;
    private EquipmentPanel equipmentPanel;
    /**
     * Replaced by a new Pack on every portrait change. Together with playerData, its finish result
     * decides when initData may run.
     */
    private Pack pack;
    private FashionPanel fashionPanel;
    private SkillPanel skillPanel;
    /**
     * Holds the six equipped slots of the selected role and sends the requests to equip and
     * unload.
     */
    private EquipmentData equipments;
    /**
     * Sends the fashion sub-requests under command 64. One reply handler, registered in its
     * constructor, updates fashionPanel.
     */
    private FashionData fashionData;

    /**
     * Static switch read only in the constructor. The reset button exists only if this flag was
     * true when the screen was built, so changing the flag later does not affect a screen that
     * already exists.
     */
    public static boolean isOpenResetMercenary;

    /**
     * Index of the last tab chosen, written by the panel events: 0 status, 1 equipment, 2 fashion,
     * 3 skill. initData passes it to comprehensiveArea.select, so a reload reopens the same tab.
     * It starts at 0, the status tab.
     */
    private byte comprehensiveType;
    private ButtonArea btnArea;

    /**
     * Builds every widget and connects its events but loads no data. playerData and pack stay null
     * until the portrait area fires PortraitAreaEvent, so logic does nothing before that event.
     */
    public StateScreen(FigureScreen fs, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        fs.reload();
        this.fs = fs;

        title = getImage("screen_title_state_larger.png", ImageReader.UI);

        portraitArea = new PortraitArea(0);
        // The portrait event is the only place in this class that creates playerData and pack, so
        // it is the entry point for every load.
        portraitArea.setEvent(new PortraitAreaEvent());

        playerPreviewArea = new PlayerPreviewArea();
        // When an item is unloaded from the preview, EquipmentUnloadEvent sends the unload request
        // for the current Leader.
        playerPreviewArea.setUnloadEvent(new EquipmentUnloadEvent());

        nameStrip = new NameStrip();

        baseState = new BaseState();

        comprehensiveArea = new ComprehensiveArea();

        statusPanel = new StatusPanel();
        equipmentPanel = new EquipmentPanel();
        // When an item is equipped from the equipment panel, EquipmentEquipEvent sends the equip
        // request.
        equipmentPanel.setEquipEvent(new EquipmentEquipEvent());
        equipmentPanel.setCompareEvent(new EquipmentCompareEvent());
        fashionPanel = new FashionPanel();
        fashionPanel.addEvent(new FashionEvent());
        skillPanel = new SkillPanel();

        // Each panel is registered together with an event that records its tab index. The status
        // and skill events also fill their panel from playerData when they fire.
        comprehensiveArea.addStatusPanel(statusPanel, new StatusPanelEvent());
        comprehensiveArea.addEquipmentPanel(equipmentPanel, new EquipPanelEvent());
        comprehensiveArea.addFashionPanel(fashionPanel, new FashionPanelEvent());
        comprehensiveArea.addSkillPanel(skillPanel, new SkillPanelEvent());

        // The replies of these two objects write into playerPreviewArea, equipmentPanel and
        // fashionPanel, which already exist at this point. The FashionData constructor registers
        // its command 64 handler immediately.
        equipments = new EquipmentData();
        fashionData = new FashionData();

        btnArea = new ButtonArea();
        // Buttons are added in the order tactics, role info and then, only when the static flag
        // allows it, reset.
        btnArea.addButton(new TacticalBtn());
        btnArea.addButton(new RoleInfoBtn());
        if (isOpenResetMercenary) {
            btnArea.addButton(new MercenaryResetBtn());
        }
    }

    /**
     * 初始化这个界面数据
     */
    private void initData() {
        // Restores the tab recorded in comprehensiveType before the other areas are filled from
        // the Leader.
        comprehensiveArea.select(comprehensiveType);

        // Passes the loaded Leader info to the selected portrait and to the preview. The preview's
        // equipped items come separately from the EquipmentData replies.
        portraitArea.getSelected().initPlayer(playerData.info);
        playerPreviewArea.loadRole(playerData.info);

        // The colour of the name strip is taken from JobData for the role's job code.
        nameStrip.set(playerData.info.getName(),
                playerData.info.getReincarnation(),
                JobData.getJobColorInt(playerData.info.getJob()));

        // Base stats are loaded from the same Leader info that the portrait and preview received.
        baseState.loadData(playerData.info);

        // Compares the loaded role's code with MapManage.role.key to tell the player's own
        // character from a mercenary. Only the player branch sets the portrait amount from
        // guardlimit.
        if (playerData.info.getCode() == MapManage.role.key) {
            //玩家自己
            portraitArea.setAmount(playerData.guardlimit);
            LBArea = new TitleArea(216, 56);
        } else {
            // For a mercenary, the lower area is a JoinTheBattleArea built from the current
            // portrait list and replaces any earlier LBArea.
            JoinTheBattleArea allArea = new JoinTheBattleArea();
            allArea.loadData(portraitArea);
            LBArea = allArea;
        }
    }

    @Override
    public boolean finish() {
        // Returns true only after the latest load finished and initData has run.
        return allfinish;
    }

    @Override
    public void paint(Graphics g) {
        // The title is drawn centred on the point 128 right of and 54 below the screen's top-left
        // corner.
        g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER | Graphics.HCENTER);

        // The portrait row, name strip and title use fixed offsets from the screen corner. Later
        // areas are placed relative to earlier ones: baseState sits 8 below the name strip, LBArea
        // hangs from the bottom centre of baseState, and the preview starts 16 right of baseState
        // at the name strip's top.
        portraitArea.position(
                getLeft() + 24,
                getTop() + 80,
                20);
        portraitArea.paint(g);

        nameStrip.position(
                getLeft (),
                getTop() + 184,
                20);
        nameStrip.paint(g);

        baseState.position(
                getLeft() + 24,
                nameStrip.getBottom() + 8,
                20);
        baseState.paint(g);

        // Before the first initData there is no lower area, so nothing is drawn here.
        if (LBArea != null) {
            LBArea.position(
                    baseState.getMiddleX(),
                    baseState.getBottom(),
                    17);
            LBArea.paint(g);
        }

        playerPreviewArea.position(
                baseState.getRight() + 16,
                nameStrip.getTop(), 20);
        playerPreviewArea.paint(g);

        // The panel area and the buttons are both placed 16 in from the right edge.
        comprehensiveArea.position(
                getRight() - 16,
                getTop() + 104, 24);
        comprehensiveArea.paint(g);

        btnArea.position(getRight() - 16, getTop() + 96, 40);
        btnArea.paint(g);

        // logic runs at the end of every paint, after drawing. Data that initData sets therefore
        // first appears on the following frame.
        logic();
    }

    /**
     * 玩家数据与背包都加载完毕后，初始化界面数据
     */
    private void logic() {
        // Both playerData and pack must be non-null and finished, and both are null until the
        // first portrait event. When they are ready, initData runs once, and allfinish blocks
        // further runs until a reload clears it.
        if (!allfinish) {
            if (playerData != null && playerData.finish) {
                if (pack != null && pack.finish()) {
                    initData();
                    allfinish = true;
                }
            }
        }
    }

    /**
     * A press goes only to the first area whose bounds contain the point, tested in the order
     * portrait, preview, panel area, LBArea, buttons. Where areas overlap, the area tested earlier
     * receives the press.
     */
    @Override
    public void pointerPressed(int x, int y) {
        //肖像
        if (portraitArea.collideWish(x, y)) {
            portraitArea.pointerPressed(x, y);
        }
        //角色预览
        else if (playerPreviewArea.collideWish(x, y)) {
            playerPreviewArea.pointerPressed(x, y);
        }
        //综合区域
        else if (comprehensiveArea.collideWish(x, y)) {
            comprehensiveArea.pointerPressed(x, y);
        }
        //LB
        else if (LBArea != null && LBArea.collideWish(x, y)) {
            LBArea.pointerPressed(x, y);
        } else if (btnArea.collideWish(x, y)) {
            btnArea.pointerPressed(x, y);
        }
    }

    /**
     * A release is sent to every area no matter where it happens. An area that received the press
     * therefore also gets the release, even if the pointer has left its bounds.
     */
    @Override
    public void pointerReleased(int x, int y) {
        //肖像
        portraitArea.pointerReleased(x, y);
        //角色预览
        playerPreviewArea.pointerReleased(x, y);
        //综合区域
        comprehensiveArea.pointerReleased(x, y);

        btnArea.pointerReleased(x, y);

        //LB
        if (LBArea != null) {
            LBArea.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // A drag is forwarded to the same areas as a release, except the button area.
        portraitArea.pointerDragged(x, y);
        playerPreviewArea.pointerDragged(x, y);
        comprehensiveArea.pointerDragged(x, y);
        if (LBArea != null) {
            LBArea.pointerDragged(x, y);
        }
    }

    /**
     * 重新加载玩家的数据
     */
    private void reloadPlayerData() {
        // Reloads only the Leader and keeps the pack, the equipment list and the fashion data.
        // Clearing allfinish makes logic run initData again once the new Leader finishes, provided
        // the current pack also reports finished.
        fs.reload();
        allfinish = false;
        playerData = new Leader(portraitArea.getSelected().getData().getCode());
    }

    /**
     * 当肖像发生改变时的调用方法
     */
    private class PortraitAreaEvent implements PortraitAreaConnect {
        /**
         * Unlike reloadPlayerData, a portrait change restarts every load. It creates a new Leader
         * and a new Pack (which sends its request in its constructor), requests the equipment list
         * for the code of p, and requests both fashion lists. initData waits only on the Leader
         * and the pack.
         */
        @Override
        public void action(Portrait p) {
            StateScreen.this.fs.reload();
            StateScreen.this.allfinish = false;
            StateScreen.this.playerData = new Leader(portraitArea.getSelected().getData().getCode());
            StateScreen.this.pack = new Pack();
            StateScreen.this.equipments.loadList(p.getData().getCode());
            StateScreen.this.fashionData.refresh();
        }
    }

    private class StatusPanelEvent implements EventConnect {
        /**
         * Runs when the status tab is chosen. It fills the panel from whatever Leader is current
         * and records tab 0.
         */
        public void action() {
            statusPanel.loadData(playerData);
            comprehensiveType = 0;
        }
    }

    private class SkillPanelEvent implements EventConnect {
        /**
         * Runs when the skill tab is chosen. It fills the panel from the current Leader and
         * records tab 3.
         */
        public void action() {
            skillPanel.loadData(playerData);
            comprehensiveType = 3;
        }
    }

    private class EquipPanelEvent implements EventConnect {
        /**
         * Only records the tab. The equipment panel is filled by the pack reply, not here.
         */
        public void action() {
            comprehensiveType = 1;
        }
    }

    private class FashionPanelEvent implements EventConnect {
        /**
         * Only records the tab. The fashion panel is filled by FusionPackReplay.
         */
        public void action() {
            comprehensiveType = 2;
        }
    }

    /**
     * 装备按下动作
     */
    private class EquipmentEquipEvent implements ItemInfoEventConnect {
        @Override
        public void action(Prop p) {
            if (p instanceof Equipment) {
                equipments.equip(playerData.info.getCode(), (Equipment) p);
            }
        }
    }

    /**
     * 装备下面的对比按钮
     */
    private class EquipmentCompareEvent implements ItemInfoEventConnect {
        @Override
        public void action(Prop p) {

        }
    }

    private class EquipmentUnloadEvent implements ItemInfoEventConnect {
        @Override
        public void action(Prop p) {
            if (p instanceof Equipment) {
                equipments.unload(playerData.info.getCode(), (Equipment) p);
            }
        }
    }

    /**
     * 背包，与装备物品有关系的。
     */
    private class Pack {
        /**
         * The reply for the most recent pack request. refresh replaces it, so a reply from an
         * earlier request is no longer reachable through this field.
         */
        public PackReply packData;

        /**
         * Constructing a Pack sends the pack request immediately; no separate call is needed.
         */
        public Pack() {
            refresh();
        }

        /**
         * 刷新背包装备，并加到装备类页面
         */
        public void refresh() {
            // A fresh reply is registered before command 41 is sent, so it is in place when the
            // answer arrives. Because packData is replaced first, finish() reports false until
            // this new reply completes. For example, after a successful equip, logic waits for
            // this refreshed pack as well as the new Leader.
            try {
                packData = new PackReply();
                GameManage.net.addReply(packData);
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Delegates to the latest reply object.
         */
        public boolean finish() {
            return packData.finish();
        }

        /**
         * 背包数据返回后，加载到装备面板
         */
        private class PackReply extends ORDER_PACK {
            @Override
            protected void event() {
                // The ALL side of the pack holds the items shown in the equipment panel; the panel is
                // loaded as soon as this reply arrives.
                equipmentPanel.loadData(pack.packData.getPropOfSide(ORDER_PACK.ALL));
            }
        }
    }

    /**
     * Player and mercenary use different commands, request bodies and reply layouts. Every public
     * method here branches on whether the code equals MapManage.role.key.
     */
    private class EquipmentData {
        //读取是否完毕
        public boolean finish;
        /**
         * Indexed by slot, 0 to 5. loadList replaces it with a new empty array, so slots the
         * server does not report stay null.
         */
        public Equipment[] equipment;

        /**
         * @param code 角色编号
         */
        public void loadList(int code) {
            // The array is cleared before the request is sent, so a request that fails or is never
            // answered leaves every slot empty.
            equipment = new Equipment[6];
            // The player's request carries the role name under command 43. A mercenary request
            // carries the numeric code under command 36.
            if (code == MapManage.role.key) {
                try {
                    // Each reply is added before its send, so the answer always finds a handler.
                    GameManage.net.addReply(new PlayerEquipmentListReply());
                    SendStream ss = new SendStream();
                    ss.getGdos().writeUTF(MapManage.role.getName());
                    ss.send((byte) 43);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    GameManage.net.addReply(new MercenaryEquipmentListReply());
                    SendStream ss = new SendStream();
                    ss.getGdos().writeInt(code);
                    ss.send((byte) 36);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The player's equip request carries the item code under command 30. The mercenary request
         * carries the item code and then the mercenary code under command 37.
         */
        public void equip(int playerCode, Equipment e) {
            if (playerCode == MapManage.role.key) {
                try {
                    GameManage.net.addReply(new PlayerEquipReply(e));
                    SendStream ss = new SendStream();
                    ss.getGdos().writeInt(e.getCode());
                    ss.send((byte) 30);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                try {
                    GameManage.net.addReply(new MercenaryEquipReply(e));
                    SendStream ss = new SendStream();
                    GameDataOutputStream gdos = ss.getGdos();
                    gdos.writeInt(e.getCode());
                    gdos.writeInt(playerCode);
                    ss.send((byte) 37);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        /**
         * Unloading sends the slot, taken from ItemData.getSide of the item's category, as a
         * single byte under command 31. The mercenary version adds the mercenary code under
         * command 38.
         */
        public void unload(int playerCode, Equipment e) {
            if (playerCode == MapManage.role.key) {
                try {
                    GameManage.net.addReply(new PlayerDischargeReply(e));
                    SendStream outs = new SendStream();
                    outs.getGdos().writeByte(ItemData.getSide(e.getCate()));
                    outs.send((byte) 31);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                try {
                    GameManage.net.addReply(new MercenaryDischargeReply(e));
                    SendStream outs = new SendStream();
                    GameDataOutputStream gdos = outs.getGdos();
                    gdos.writeByte(ItemData.getSide(e.getCate()));
                    gdos.writeInt(playerCode);
                    outs.send((byte) 38);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        /**
         * Parses the player's equipment list. Each filled slot says which array index it belongs
         * to.
         */
        private class PlayerEquipmentListReply implements NetReply {
            public String getKey() {
                return String.valueOf(43);
            }

            public void readData(ByteArrayInputStream bais) {
                // Removes itself on entry, so at most one answer is handled for each request.
                GameManage.net.removeReply(getKey());
                GameDataInputStream gdis = new GameDataInputStream(bais);
                try {
                    // Only result 0 carries slot data; results 1 and 2 only show a message. finish
                    // is set after the switch for any result that parses, including 1, 2 and
                    // values that are not listed.
                    byte result = gdis.readByte();
                    switch (result) {
                        case 0:
                            //跳过角色基础信息与属性
                            gdis.readUTF();
                            // The skipped header is one UTF string, two bytes and fourteen shorts.
                            // These reads must match the server layout exactly, or every later
                            // field is misread.
                            gdis.readByte();
                            gdis.readByte();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            //穿上的装备
                            int n = gdis.readByte();
                            // n is read as a signed byte, so a count above 127 comes out negative
                            // and the loop body does not run.
                            for (int i = 0; i < n; i++) {
                                //该部位是否有装备
                                if (gdis.readByte() != 0) {
                                    // Each slot record starts with a presence byte. An empty slot
                                    // is just that byte. A filled slot continues with its side
                                    // byte and then the item fields in this fixed order.
                                    Equipment temp = new Equipment();
                                    byte side = gdis.readByte();
                                    temp.setCate(gdis.readByte());
                                    temp.setName(gdis.readUTF());
                                    temp.setIconCode(gdis.readInt());
                                    temp.setGrade(gdis.readByte());
                                    temp.setEquiplevel(gdis.readByte());
                                    temp.setSlot(gdis.readByte());
                                    // Masking with 0xFF reads the count as unsigned, so a byte of
                                    // -1 becomes 255.
                                    temp.setAmounts(gdis.readByte() & 0xFF);
                                    temp.setFunction(gdis.readByte());
                                    temp.setType(gdis.readByte());
                                    temp.setCode(gdis.readInt());
                                    temp.setValue(gdis.readByte());
                                    temp.setAtk(gdis.readShort());
                                    temp.setMag(gdis.readShort());
                                    temp.setDef(gdis.readShort());
                                    temp.setInv(gdis.readShort());
                                    temp.setCri(gdis.readShort());
                                    temp.setHit(gdis.readShort());
                                    temp.setAvo(gdis.readShort());
                                    temp.setRat(gdis.readShort());
                                    temp.setStr(gdis.readShort());
                                    temp.setCon(gdis.readShort());
                                    temp.setSpi(gdis.readShort());
                                    temp.setWis(gdis.readShort());
                                    temp.setAgi(gdis.readShort());
                                    temp.setLuk(gdis.readShort());
                                    temp.setDurable(gdis.readShort());
                                    temp.setMaxDurable(gdis.readShort());
                                    temp.create();
                                    // The side value read from the stream indexes the six-entry
                                    // array. A value outside 0 to 5 throws; the catch prints the
                                    // trace and finish stays false.
                                    equipment[side] = temp;
                                }
                            }
                            // The preview receives the whole array, including null entries for
                            // empty slots.
                            playerPreviewArea.loadEquipments(equipment);
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("目标对象不在线");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
                            break;
                    }
                    //完成
                    finish = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        /**
         * Only result 0 is handled. Any other result neither shows a message nor sets finish.
         */
        private class MercenaryEquipmentListReply implements NetReply {
            public String getKey() {
                return String.valueOf(36);
            }

            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte result = gdis.readByte();
                    switch (result) {
                        case 0:
                            //跳过佣兵基础信息与属性
                            gdis.readUTF();
                            // The mercenary header has a different shape from the player's: two
                            // UTF strings, one byte, then fourteen shorts.
                            gdis.readUTF();
                            gdis.readByte();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            gdis.readShort();
                            int n = gdis.readByte();
                            // Mercenary records have no presence byte, include a sell price, and
                            // read the category near the end. The slot comes from ItemData.getSide
                            // of that category rather than from a side byte.
                            for (int i = 0; i < n; i++) {
                                Equipment temp = new Equipment();
                                temp.setCode(gdis.readInt());
                                temp.setName(gdis.readUTF());
                                temp.setType(gdis.readByte());
                                temp.setAmounts(gdis.readByte() & 0xFF);
                                temp.setIconCode(gdis.readInt());
                                temp.setFunction(gdis.readByte());
                                temp.setGrade(gdis.readByte());
                                temp.setSellPrice(gdis.readShort());
                                temp.setEquiplevel(gdis.readByte());
                                temp.setSlot(gdis.readByte());
                                temp.setAtk(gdis.readShort());
                                temp.setMag(gdis.readShort());
                                temp.setDef(gdis.readShort());
                                temp.setInv(gdis.readShort());
                                temp.setCri(gdis.readShort());
                                temp.setHit(gdis.readShort());
                                temp.setAvo(gdis.readShort());
                                temp.setRat(gdis.readShort());
                                temp.setStr(gdis.readShort());
                                temp.setCon(gdis.readShort());
                                temp.setSpi(gdis.readShort());
                                temp.setWis(gdis.readShort());
                                temp.setAgi(gdis.readShort());
                                temp.setLuk(gdis.readShort());
                                temp.setCate(gdis.readByte());
                                temp.setDurable(gdis.readShort());
                                temp.setMaxDurable(gdis.readShort());
                                temp.create();
                                equipment[ItemData.getSide(temp.getCate())] = temp;
                            }
                            // Closing the stream comes before the preview update. finish is set
                            // only on this successful path.
                            gdis.close();
                            playerPreviewArea.loadEquipments(equipment);
                            finish = true;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 玩家装备
         */
        private class PlayerEquipReply implements NetReply {
            /**
             * The item that was sent, kept so that a successful reply can show it in the preview
             * without reading it from the stream.
             */
            private Equipment e;

            public PlayerEquipReply(Equipment e) {
                this.e = e;
            }

            public String getKey() {
                return String.valueOf(30);
            }

            /**
             * This reply removes itself after the switch, outside the try, so the removal also
             * happens when parsing throws.
             */
            public void readData(ByteArrayInputStream bais) {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                try {
                    byte result = gdis.readByte();
                    switch (result) {
                        case 0: {
                            // A second byte follows a success. Only when it is 0 is the Leader
                            // reloaded; otherwise only the preview and the pack are updated.
                            byte weaponSwitching = gdis.readByte();
                            playerPreviewArea.equip(e);
                            //更新背包界面
                            pack.refresh();
                            // Trace: pack.refresh installs an unfinished reply, and
                            // reloadPlayerData clears allfinish and starts a new Leader. initData
                            // runs again only when both have completed.
                            if (weaponSwitching == 0) reloadPlayerData();
                            break;
                        }
                        // Error codes 1 to 7 each show a message. Unlisted codes are ignored
                        // without any message.
                        case 1:
                            MessageBox.getInstance().sendMessage("装备物品不存在");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("该物品不是装备");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("您等级不足，无法装备该物品");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("装备卸载失败");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("背包已满");
                            break;
                        case 6:
                            MessageBox.getInstance().sendMessage("背包道具删除失败");
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("负重超过上限");
                            break;
                    }
                    gdis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }

        /**
         * Follows the same flow as the player equip reply but with the mercenary's own error
         * codes. A default branch shows a generic message for any other result.
         */
        private class MercenaryEquipReply implements NetReply {
            private Equipment e;

            public MercenaryEquipReply(Equipment e) {
                this.e = e;
            }

            public String getKey() {
                return String.valueOf(37);
            }

            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte result = gdis.readByte();
                    switch (result) {
                        case 0:
                            // On success, the second byte decides whether the Leader is reloaded,
                            // exactly as in the player reply.
                            byte weaponSwitching = gdis.readByte();
                            playerPreviewArea.equip(e);
                            pack.refresh();
                            if (weaponSwitching == 0) reloadPlayerData();
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("装备失败");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("道具错误");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("不是装备类型");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("佣兵信息错误");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("背包已满");
                            break;
                        case 6:
                            MessageBox.getInstance().sendMessage("您等级不足，无法装备该物品");
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("负重超过上限");
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("无法装备");
                            break;
                    }
                    gdis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }

        /**
         * A successful unload always reloads the Leader. Equip, by contrast, reloads only when its
         * second byte is 0.
         */
        private class PlayerDischargeReply implements NetReply {
            private Equipment e;

            public PlayerDischargeReply(Equipment e) {
                this.e = e;
            }

            public String getKey() {
                return String.valueOf(31);
            }

            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte result = gdis.readByte();
                    switch (result) {
                        case 0:
                            // The item kept from the request is removed from the preview. The pack
                            // is then refreshed, since the unloaded item is expected back in the
                            // pack.
                            playerPreviewArea.unload(e);
                            pack.refresh();
                            reloadPlayerData();
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("解除装备失败");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("该部位没有装备");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("背包已满，无法卸载装备");
                            break;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        /**
         * Mercenary unload. Codes 1 to 4 each show a message, and success follows the same refresh
         * and reload steps as the player version.
         */
        private class MercenaryDischargeReply implements NetReply {
            private Equipment e;

            public MercenaryDischargeReply(Equipment e) {
                this.e = e;
            }

            public String getKey() {
                return String.valueOf(38);
            }

            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte result = gdis.readByte();
                    switch (result) {
                        case 0:
                            playerPreviewArea.unload(e);
                            pack.refresh();
                            reloadPlayerData();
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("卸载失败");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("卸载装备位置错误");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("佣兵信息错误");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("背包已满");
                            break;
                    }
                    GameManage.net.removeReply(getKey());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards each fashion panel action to fashionData and does nothing while that field is null.
     * The constructor assigns it, after the panel and this event exist.
     */
    private class FashionEvent implements FashionPanelEventConnect {
        @Override
        public void equipEvent(int code) {
            if (fashionData != null) {
                fashionData.equip(code);
            }
        }

        @Override
        public void unloadEvent(int side) {
            if (fashionData != null) {
                fashionData.unload(side);
            }
        }

        @Override
        public void getHide() {
            if (fashionData != null) {
                fashionData.getHide();
            }
        }

        @Override
        public void hide(ChoiceBlock[] choiceBlocks) {
            if (fashionData != null) {
                fashionData.hide(choiceBlocks);
            }
        }

        @Override
        public void delete(int key) {
            if (fashionData != null) {
                fashionData.delete(key);
            }
        }
    }

    /**
     * 时装数据。
     */
    private class FashionData {
        /**
         * Registers one handler for command 64 when the object is created. The shown code never
         * removes it, so it handles every command 64 answer, and the first byte of each answer
         * names which sub-request it answers.
         */
        public FashionData() {
            GameManage.net.addReply(new FusionPackReplay());
        }

        /**
         * 刷新时装面板的数据
         */
        public void refresh() {
            // Requests the pack list (sub-request 0) and then the worn list (sub-request 1). Each
            // answer updates its own part of the fashion panel.
            sendFashionPackList();
            sendFusionEquipmentList();
        }

        /**
         * 获取道具列表
         */
        public void sendFashionPackList() {
            try {
                // Sub-request 0 is sent without a target code, so the pack list does not depend on
                // the selected portrait.
                GameManage.net.sendData((byte) 64, (byte) 0);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * 获取已穿戴的时装列表
         */
        public void sendFusionEquipmentList() {
            try {
                SendStream ss = new SendStream();
                GameDataOutputStream gdos = ss.getGdos();
                // Sub-request 1 asks for the worn fashion of the selected portrait's role, using
                // the same target encoding as the other sub-requests.
                gdos.writeByte(1);
                int code = portraitArea.getSelected().getData().getCode();
                if (code == MapManage.role.key) {
                    //0为玩家自己
                    gdos.writeInt(0);
                } else {
                    gdos.writeInt(code);
                }
                ss.send((byte) 64);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 装备时装
         */
        public void equip(int fashionCode) {
            // The screen is locked before sending. FusionPackReplay unlocks it after handling any
            // command 64 answer, including one whose parsing fails.
            Config.lockScreen();
            try {
                SendStream sendStream = new SendStream();
                GameDataOutputStream gdos = sendStream.getGdos();
                // Body layout: sub-request 2, the fashion item code, then the target code.
                gdos.writeByte(2);
                gdos.writeInt(fashionCode);

                int code = portraitArea.getSelected().getData().getCode();

                if (code == MapManage.role.key) {
                    //0为玩家自己
                    gdos.writeInt(0);
                } else {
                    gdos.writeInt(code);
                }

                sendStream.send((byte) 64);
                gdos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * 卸载时装
         */
        public void unload(int side) {
            // Locks like equip. Body layout: sub-request 3, the slot as one byte, then the target
            // code.
            Config.lockScreen();
            try {
                SendStream sendStream = new SendStream();
                GameDataOutputStream gdos = sendStream.getGdos();
                gdos.writeByte(3);
                gdos.writeByte(side);

                int code = portraitArea.getSelected().getData().getCode();

                if (code == MapManage.role.key) {
                    //0为玩家自己
                    gdos.writeInt(0);
                } else {
                    gdos.writeInt(code);
                }

                sendStream.send((byte) 64);
                gdos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取隐藏状态
         */
        public void getHide() {
            Config.lockScreen();
            try {
                SendStream sendStream = new SendStream();
                GameDataOutputStream gdos = sendStream.getGdos();
                // Sub-request 4 carries only the target code. Its answer sets the choice blocks in
                // the handler's case 4.
                gdos.writeByte(4);

                int code = portraitArea.getSelected().getData().getCode();

                if (code == MapManage.role.key) {
                    gdos.writeInt(0);
                } else {
                    gdos.writeInt(code);
                }

                sendStream.send((byte) 64);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * 隐藏时装
         */
        public void hide(ChoiceBlock[] choiceBlocks) {
            // Does not lock the screen. Body layout: sub-request 5, the target, the block count,
            // then one boolean per block, inverted so that a selected block sends false. Example:
            // three blocks with only the first selected send 3, false, true, true.
            try {
                SendStream sendStream = new SendStream();
                GameDataOutputStream gdos = sendStream.getGdos();
                gdos.writeByte(5);
                int code = portraitArea.getSelected().getData().getCode();

                if (code == MapManage.role.key) {
                    gdos.writeInt(0);
                } else {
                    gdos.writeInt(code);
                }

                gdos.writeInt(choiceBlocks.length);
                for (int i = 0; i < choiceBlocks.length; i++) {
                    gdos.writeBoolean(!choiceBlocks[i].hasSelected());
                }
                sendStream.send((byte) 64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 删除时装
         */
        public void delete(int key) {
            try {
                SendStream sendStream = new SendStream();
                GameDataOutputStream gdos = sendStream.getGdos();
                // Sub-request 6 carries only the key, with no target code. The reply switch has no
                // branch for 6, so that answer only reaches the unlock.
                gdos.writeByte(6);
                gdos.writeInt(key);
                sendStream.send((byte) 64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles every command 64 answer, dispatching on the echoed sub-request number.
         */
        private class FusionPackReplay implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(64);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte requestNumber = gdis.readByte();
                    switch (requestNumber) {
                        case 0: {
                            Vector<FashionProp> props = new Vector<>();
                            // Clears the pack section before the new list is read, so the panel
                            // shows only this answer's items.
                            fashionPanel.packReset();
                            int packLength = gdis.readInt();
                            for (int i = 0; i < packLength; i++) {
                                props.add(new FashionProp(gdis, FashionProp.IN_PACK));
                            }
                            fashionPanel.loadData(props);
                            break;
                        }
                        case 1:
                            // Every record is parsed to keep the stream aligned, but only indices
                            // 1, 4, 5 and 6 map to blocks: 1 goes to block 1, 4 to block 2, and 5
                            // or 6 to block 0 only when the prop's side equals its index. A code
                            // of 0 clears the block. Example: index 5 with side 5 fills block 0,
                            // then index 6 with side 6 and code 0 clears it again.
                            fashionPanel.equipmentReset();
                            int equipmentLength = gdis.readInt();
                            for (int i = 0; i < equipmentLength; i++) {
                                FashionProp prop = new FashionProp(gdis, FashionProp.IN_PACK);
                                FusionEquipmentBlock block = null;
                                switch (i) {
                                    case 1:
                                        block = fashionPanel.getEquipmentBlock(1);
                                        break;
                                    case 4:
                                        block = fashionPanel.getEquipmentBlock(2);
                                        break;
                                    case 5:
                                        if (prop.getSide() == 5) {
                                            block = fashionPanel.getEquipmentBlock(0);
                                        }
                                        break;
                                    case 6:
                                        if (prop.getSide() == 6) {
                                            block = fashionPanel.getEquipmentBlock(0);
                                        }
                                        break;
                                }
                                if (block != null) {
                                    if (prop.getCode() != 0) {
                                        block.add(prop);
                                    } else {
                                        block.remove();
                                    }
                                }
                            }
                            break;
                        case 2: {
                            // Result 0 refreshes both fashion lists and reloads the Leader, so
                            // stats reflect the change. A nonzero result only shows a message.
                            byte result = gdis.readByte();
                            if (result != 0) {
                                MessageBox.getInstance().sendMessage("装备失败");
                            } else {
                                refresh();
                                reloadPlayerData();
                            }
                            break;
                        }
                        case 3: {
                            // Same handling as equip: a successful unload refreshes both fashion
                            // lists and reloads the Leader.
                            byte result = gdis.readByte();
                            if (result != 0) {
                                MessageBox.getInstance().sendMessage("卸下失败");
                            } else {
                                refresh();
                                reloadPlayerData();
                            }
                            break;
                        }
                        case 4: {
                            // Each boolean is inverted back when applied. A true read leaves the
                            // block unselected, which mirrors how hide encodes the blocks.
                            int length = gdis.readInt();
                            for (int i = 0; i < length; i++) {
                                ChoiceBlock choiceBlock = fashionPanel.getChoiceBlock(i);
                                if (choiceBlock != null) {
                                    choiceBlock.select(!gdis.readBoolean());
                                }
                            }
                            break;
                        }
                        case 5: {
                            // A successful hide reloads only the Leader. The fashion lists are not
                            // refreshed.
                            byte result = gdis.readByte();
                            if (result != 0) {
                                MessageBox.getInstance().sendMessage("操作失败");
                            } else {
                                reloadPlayerData();
                            }
                            break;
                        }
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every answer, whether or not parsing succeeded, to release the lock
                // taken by equip, unload or getHide.
                Config.UnlockScreen();
            }
        }
    }

    /**
     * Opens a confirmation dialog. Confirming asks the server to reset the selected mercenary.
     */
    private class MercenaryResetBtn extends BlackButton {
        public MercenaryResetBtn() {
            setContext("重置");
        }

        public void action() {
            // Plays the button sound before loading the dialog module.
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new ResetRequestScreen());
        }

        private class ResetRequestScreen extends RequestScreen {
            public ResetRequestScreen() {
                // The dialog is centred on the canvas; width >> 1 halves the width, so 240 gives
                // 120.
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            }

            protected String getContext() {
                // The text is built from the portrait selected when it is requested. It inserts
                // that role's name in angle brackets.
                Portrait portrait = portraitArea.getSelected();
                StringBuffer sb = new StringBuffer();
                sb.append("重置佣兵").append("\u00a4FFFF00");
                sb.append("<" + portrait.getPlayerData().getName() + ">");
                sb.append("\u00a4FFFFFF").append("，确定吗？").append('$');
                sb.append("只可重置").append("\u00a4A39480").append("幻神级");
                sb.append("佣兵");
                return sb.toString();
            }

            protected void confirm() {
                // The dialog removes itself first, so it closes whichever branch follows.
                GameManage.remove(this);
                //第一个肖像是玩家本人
                if (portraitArea.getIndex(portraitArea.getSelected()) == 0) {
                    // The portrait at index 0 is rejected locally, without sending a request.
                    MessageBox.getInstance().sendMessage("玩家不可重置");
                } else {
                    // A one-off handler for command 96. It is added before the send and removes
                    // itself after handling, even when reading fails.
                    NetReply reply = new NetReply() {
                        public String getKey() {
                            return String.valueOf(96);
                        }

                        public void readData(ByteArrayInputStream bais) {
                            try {
                                GameDataInputStream gdis = new GameDataInputStream(bais);
                                byte result = gdis.readByte();
                                // Only an outer result of 0 leads to reading a status byte. Any
                                // other outer result shows nothing.
                                if (result == 0) {
                                    switch (gdis.readByte()) {
                                        case 0:
                                            // On success, GameManage.loadModule is called with
                                            // null before the message is shown.
                                            GameManage.loadModule(null);
                                            MessageBox.getInstance().sendMessage("重置成功");
                                            break;
                                        case 1:
                                            MessageBox.getInstance().sendMessage("重置失败");
                                            break;
                                        case 2:
                                            MessageBox.getInstance().sendMessage("该佣兵不可重置");
                                            break;
                                        case 3:
                                            MessageBox.getInstance().sendMessage("无此佣兵，键值错误");
                                            break;
                                        case 4:
                                            MessageBox.getInstance().sendMessage("佣兵为出战状态，不可重置");
                                            break;

                                        case 5:
                                            MessageBox.getInstance().sendMessage("请卸下装备再进行重置");
                                            break;
                                        case 6:
                                            MessageBox.getInstance().sendMessage("请卸下时装再进行重置");
                                            break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            GameManage.net.removeReply(getKey());
                        }
                    };
                    GameManage.net.addReply(reply);
                    try {
                        int code = portraitArea.getSelected().getData().getCode();
                        SendStream ss = new SendStream();
                        GameDataOutputStream gdos = ss.getGdos();
                        // Body layout: sub-request 0 followed by the selected portrait's code.
                        gdos.writeByte(0);
                        gdos.writeInt(code);
                        ss.send((byte) 96);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            protected void cancel() {
                GameManage.remove(this);
            }
        }
    }

    /**
     * Opens the tactics screen for the loaded Leader.
     */
    private class TacticalBtn extends BlackButton {
        public TacticalBtn() {
            setContext("战术");
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // Uses playerData's code, which exists only after the first portrait event.
            GameManage.loadModule(new TacticalScreen(playerData.info.getCode()));
        }
    }

    /**
     * Switches to the detailed information screen for the selected portrait. A new FigureScreen is
     * loaded when that screen fires its event.
     */
    private class RoleInfoBtn extends BlackButton {
        public RoleInfoBtn() {
            setContext("角色信息");
        }

        public void action() {
            // The owning FigureScreen is removed before the detail screen loads. The callback
            // builds a fresh FigureScreen instead of restoring this one.
            GameManage.remove(fs);
            Portrait pt = portraitArea.getSelected();
            // The code comes from the portrait's player data, not from the loaded Leader.
            DetailedInfoScreen d = new DetailedInfoScreen(pt.getPlayerData().getCode());
            d.addEvent(new EventConnect() {
                public void action() {
                    GameManage.loadModule(new FigureScreen());
                }
            });
            GameManage.loadModule(d);
        }
    }
}
