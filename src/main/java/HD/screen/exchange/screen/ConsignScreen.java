/*
 * Shows the exchange consignment screen. It lists the player's sellable props under four tabs and,
 * beside them, the cargos the player has already consigned. If the feature is closed, construction
 * builds only a Request notice, marks the screen finished and ignores pointer input. If it is
 * open, construction fetches the pack with order 41 and the consignment list with key 46,
 * subcommand 3. Both replies fill the two plates, and finish() becomes true once both have
 * arrived. Tapping a prop sends a shelf check whose reply opens SellCargoScreen. Tapping an own
 * cargo opens OffShelflCargoScreen. A successful shelf or off-shelf reply calls refresh(), which
 * clears both plates and requests both data sets again.
 */
package HD.screen.exchange.screen;

import HD.connect.PropShellConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.OwnCargoComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.data.ExchangeCargoData;
import HD.screen.exchange.data.ExchangeDataManage;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Plays two roles: it is the Screen drawn by the caller, and it is the owner of the shared plate
 * and data objects that the inner classes reach through ConsignScreen.this.
 */
public class ConsignScreen extends JObject implements Screen {
    private ScreenEventConnect sec;
    private Image title;
    private ExchangeDataManage exchangeDataManage;
    private PropsPlate propsPlate;
    private ConsignListPlate consignListPlate;
    private PropsData propsData;
    private ConsignListData consignListData;
    private Request request;
    /**
     * Latched to true by logic() once both loads are done, or set at construction when the feature
     * is closed; refresh() resets it to false.
     */
    private boolean allfinish;

    /**
     * Plates, data loaders and exchangeDataManage exist only when BLACKMARKET is open; otherwise
     * request is non-null, and every pointer handler and paint branch checks it first.
     */
    public ConsignScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        this.sec = sec;
        title = getImage("screen_title_consign_larger.png", ImageReader.UI);
        if (RestrictLogic.isOpen(RestrictLogic.BLACKMARKET)) {
            exchangeDataManage = new ExchangeDataManage();
            propsPlate = new PropsPlate(336, 336);
            consignListPlate = new ConsignListPlate(576, 340);
            propsData = new PropsData();
            // Building ConsignListData registers its reply and sends the list request at once, so
            // the reply handler is also present only when the feature is open.
            consignListData = new ConsignListData();
        } else {
            request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(RestrictLogic.BLACKMARKET));
            allfinish = true;
        }
    }

    /**
     * Only reached from a key 46 reply, which exists only in the open case, so the plates are
     * never null here. New PropsData and ConsignListData objects send fresh pack and list
     * requests, and finish() stays false until both answer.
     */
    public void refresh() {
        allfinish = false;
        sec.reload();
        propsPlate.clean();
        consignListPlate.clean();
        propsData = new PropsData();
        consignListData = new ConsignListData();
    }

    /**
     * Called by the shelf-check reply after the cargo's tax, commission, currency and prices are
     * filled in.
     */
    private void itemSelected(ExchangeCargo cargo) {
        GameManage.loadModule(new SellCargoScreen(cargo));
    }

    public void paint(Graphics g) {
        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the title image is centred on the
        // point 128 px right of the left edge and 54 px below the top.
        g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
        if (request == null) {
            propsPlate.position(getRight() - 16, getTop() + 108, 24);
            propsPlate.paint(g);
            consignListPlate.position(getLeft() + 16, getTop() + 106, 20);
            consignListPlate.paint(g);
            // Completion is polled once per paint rather than from the network replies.
            logic();
        } else {
            request.position(getMiddleX(), getMiddleY(), 3);
            request.paint(g);
        }
    }

    public void pointerPressed(int x, int y) {
        if (request != null) return;
        // A press goes only to the plate under the pointer, while release and drag are sent to
        // both plates so each one can clear its own pushed state.
        if (propsPlate.collideWish(x, y)) propsPlate.pointerPressed(x, y); else if (consignListPlate.collideWish(x, y)) consignListPlate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if (request != null) return;
        propsPlate.pointerReleased(x, y);
        consignListPlate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (request != null) return;
        propsPlate.pointerDragged(x, y);
        consignListPlate.pointerDragged(x, y);
    }

    /**
     * Becomes true only when the consignment list and the pack have both finished; once true it
     * stays true until refresh().
     */
    private void logic() {
        if (!allfinish) {
            if (consignListData != null && consignListData.finish) {
                if (propsData != null && propsData.finish()) {
                    allfinish = true;
                }
            }
        }
    }

    public boolean finish() {
        return allfinish;
    }

    private class PropsPlate extends JObject {
        /**
         * Four vectors indexed by the auctionType from ExchangeCargoData; tab i shows props[i].
         */
        private Vector<Prop>[] props;
        private RgbObject bg;
        private PropsPlate.TitleButton[] titleButtons;
        private PropsPlate.TitleButton titleBtnSelected;
        private ConsignScreen.PropsPlate.PropList list;

        public PropsPlate(int w, int h) {
            // Only the width and height matter here; the plate is positioned again on every paint
            // of the screen.
            initialization(x, y, w, h, anchor);
            props = new Vector[4];
            for (int i = 0; i < props.length; i++) props[i] = new Vector();
            bg = new RgbObject(getWidth(), getHeight(), 1281509172);
            titleButtons = new ConsignScreen.PropsPlate.TitleButton[4];
            titleButtons[0] = new ConsignScreen.PropsPlate.TitleButton(getImage("ui_word_exchange_cargo_material_on.png", ImageReader.UI), getImage("ui_word_exchange_cargo_material_off.png", ImageReader.UI));
            titleButtons[1] = new ConsignScreen.PropsPlate.TitleButton(getImage("ui_word_exchange_cargo_consumables_on.png", ImageReader.UI), getImage("ui_word_exchange_cargo_consumables_off.png", ImageReader.UI));
            titleButtons[2] = new ConsignScreen.PropsPlate.TitleButton(getImage("ui_word_exchange_cargo_formula_on.png", ImageReader.UI), getImage("ui_word_exchange_cargo_formula_off.png", ImageReader.UI));
            titleButtons[3] = new ConsignScreen.PropsPlate.TitleButton(getImage("ui_word_exchange_cargo_special_on.png", ImageReader.UI), getImage("ui_word_exchange_cargo_special_off.png", ImageReader.UI));
            // Tab 0 is the default; its list stays empty until the pack reply calls titleSelect.
            titleBtnSelected = titleButtons[0];
            list = new ConsignScreen.PropsPlate.PropList(getWidth() - 16, getHeight() - 44);
        }

        /**
         * Empties the per-tab storage but leaves the visible list as it is until the next
         * refresh().
         */
        public void clean() {
            props = new Vector[4];
            for (int i = 0; i < props.length; i++) props[i] = new Vector();
        }

        /**
         * Finds the index of the selected tab, falling back to 0, then rebuilds the list with one
         * ItemBlock for each prop in that tab's vector.
         */
        public void refresh() {
            int index = 0;
            if (titleBtnSelected != null) for (int i = 0; i < titleButtons.length; i++) if (titleButtons[i] == titleBtnSelected) {
                index = i;
                break;
            }
            list.removeAllElements();
            Vector<Prop> items = props[index];
            for (int i = 0; i < items.size(); i++) {
                Prop prop = items.elementAt(i);
                ItemBlock ib = new ItemBlock();
                ib.add(new CompItem(prop));
                list.addOption(ib);
            }
        }

        public void addCargo(Prop p, int auctionType) {
            // Any auctionType outside 0..3, such as -1 or 4, is silently dropped, so that prop
            // appears in no tab.
            if (auctionType < 0 || auctionType > props.length - 1) return;
            props[auctionType].add(p);
        }

        /**
         * Marks b as selected and switches every other tab to its off images. b.action() rebuilds
         * the list, so calling this with the current tab simply reloads its contents.
         */
        private void titleSelect(ConsignScreen.PropsPlate.TitleButton b) {
            for (int i = 0; i < titleButtons.length; i++) if (titleButtons[i] == b) {
                titleBtnSelected = b;
                b.select(true);
                b.action();
            } else titleButtons[i].select(false);
        }

        public void paint(Graphics g) {
            bg.position(getLeft(), getTop(), 20);
            bg.paint(g);
            for (int i = 0; i < titleButtons.length; i++) {
                // Tabs sit 84 px apart starting 42 px from the plate's left edge, so tab 3 is at
                // left + 294.
                titleButtons[i].position(getLeft() + 42 + 84 * i, getTop(), 17);
                titleButtons[i].paint(g);
            }
            list.position(getMiddleX() + 5, getBottom() - 4, 33);
            list.paint(g);
        }

        public void pointerPressed(int x, int y) {
            // The list takes priority; a press on a tab only sets its pushed flag, and the
            // selection waits for the release.
            if (list.collideWish(x, y)) list.pointerPressed(x, y); else {
                for (int i = 0; i < titleButtons.length; i++) {
                    if (titleButtons[i].collideWish(x, y)) {
                        titleButtons[i].push(true);
                        break;
                    }
                }
            }
        }

        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
            for (int i = 0; i < titleButtons.length; i++) {
                // Selects a tab only if it was pressed, the release is still over it and it is not
                // already selected. Re-tapping the current tab therefore does not rebuild the
                // list, and a press that ends elsewhere selects nothing.
                if (titleButtons[i].ispush() && titleButtons[i].collideWish(x, y) && !titleButtons[i].isSelected()) titleSelect(titleButtons[i]);
                titleButtons[i].push(false);
            }
        }

        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
        }

        private class TitleButton extends JButton {
            private boolean selected;
            private Image word_on;
            private Image word_off;
            private Image word;
            private ImageObject bg_on;
            private ImageObject bg_off;
            private ImageObject bg;

            public TitleButton(Image word_on, Image word_off) {
                this.word_on = word_on;
                this.word_off = word_off;
                // Starts with the on images even though selected is false; titleSelect later sets
                // both images to match the selection.
                word = word_on;
                bg_on = new ImageObject(getImage("ui_button_on.png", ImageReader.UI));
                bg_off = new ImageObject(getImage("ui_button_off.png", ImageReader.UI));
                bg = bg_on;
                // The button's size is taken from the on background image.
                initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                bg.position(getMiddleX(), getMiddleY(), 3);
                bg.paint(g);
                g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
            }

            public void select(boolean b) {
                selected = b;
                bg = b ? bg_on : bg_off;
                word = b ? word_on : word_off;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Refreshes the enclosing plate so the list shows the props of the newly selected tab.
             */
            public void action() {
                PropsPlate.this.refresh();
            }
        }

        private class PropList extends PropComponentList {
            public PropList(int w, int h) {
                super(w, h);
                super.setRowDes(14);
                super.setColDes(10);
            }

            protected void action(PropShellConnect p) {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                // Empty grid slots carry no prop, so a tap on them only plays the sound.
                if (p.getProp() == null) {
                    return;
                }
                // Sends the shelf check; the key 46 reply, subcommand 2, continues the flow and
                // unlocks the screen.
                ConsignScreen.this.consignListData.sendCheckOnShelf(p.getProp());
            }
        }
    }

    private class PropsData {
        private ConsignScreen.PropsData.PackReply packReply;

        public PropsData() {
            packReply = new ConsignScreen.PropsData.PackReply();
            // The reply is registered before order 41 is sent, so the answer cannot arrive with no
            // handler in place.
            GameManage.net.addReply(packReply);
            try {
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean finish() {
            return packReply.finish();
        }

        private class PackReply extends ORDER_PACK {
            protected void event() {
                // Runs when the pack arrives and keeps only props that exchangeDataManage lists
                // for their type and id and that are not bound.
                Vector props_ = getPropOfSide(ALL);
                for (int i = 0; i < props_.size(); i++) {
                    Prop prop = (Prop) props_.elementAt(i);
                    if (!(exchangeDataManage.hasCargo(prop.getType(), prop.getId()) && !prop.isBinging())) continue;
                    ExchangeCargoData ecd = exchangeDataManage.get(prop.getType(), prop.getId());
                    if (ecd != null) {
                        // The prop takes the exchange's special value and currency before it is
                        // filed under its auction tab.
                        prop.setValue(ecd.special);
                        prop.setCurrencyType((byte) ecd.currency);
                        propsPlate.addCargo(prop, ecd.auctionType);
                    }
                }
                // Rebuilds the list for whichever tab is currently selected, and also applies that
                // tab's selected look the first time data arrives.
                propsPlate.titleSelect(propsPlate.titleBtnSelected);
            }
        }
    }

    private class ConsignListPlate extends JObject {
        /**
         * The component pressed last; a release acts only when it lands on this same component.
         */
        private OwnCargoComponent selected;
        private CargoList list;

        public ConsignListPlate(int w, int h) {
            initialization(x, y, w, h, anchor);
            list = new ConsignScreen.ConsignListPlate.CargoList(getWidth(), getHeight());
        }

        /**
         * Appends without clearing, so refresh() must call clean() before the new list reply
         * arrives to avoid showing entries twice.
         */
        public void init(Vector<ExchangeCargo> cargos) {
            for (int i = 0; i < cargos.size(); i++) {
                ExchangeCargo cargo = cargos.elementAt(i);
                OwnCargoComponent comp = new OwnCargoComponent(cargo);
                list.addOption(comp);
            }
        }

        public void clean() {
            list.removeAllElements();
        }

        public void paint(Graphics g) {
            list.position(getMiddleX(), getTop(), 17);
            list.paint(g);
            // When nothing is consigned, shows a grey "You have no consigned goods yet" in the
            // middle of the empty list area.
            if (list.isEmpty()) {
                g.setFont(Config.FONT_18);
                g.setColor(10066329);
                // Anchor 17 is TOP | HCENTER, so lifting the top by half the font height centres
                // the text vertically; with a 20 px font the top sits at middleY - 10.
                g.drawString("您还没有委托的货物", list.getMiddleX(), list.getMiddleY() - (Config.FONT_18.getHeight() >> 1), 17);
                // Restores the canvas default font so later drawing is not affected by FONT_18.
                g.setFont(GameCanvas.font);
            }
        }

        public void pointerPressed(int x, int y) {
            if (list.collideWish(x, y)) {
                list.pointerPressed(x, y);
                OwnCargoComponent comp = (OwnCargoComponent) list.getObject(x, y);
                if (comp != null) {
                    selected = comp;
                    selected.push(true);
                }
            }
        }

        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
            OwnCargoComponent comp = (OwnCargoComponent) list.getObject(x, y);
            if (comp != null && comp == selected) {
                comp.push(false);
                action(comp);
            }
        }

        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
            // A drag past the list's threshold removes the pushed look from the pressed component.
            if (list.overDraggedHeight(y)) if (selected != null) selected.push(false);
        }

        private void action(OwnCargoComponent cf) {
            if (cf.getCargo() != null) GameManage.loadModule(new OffShelflCargoScreen(cf.getCargo()));
        }

        private class CargoList extends PropComponentList {
            public CargoList(int w, int h) {
                super(w, h);
            }

            /**
             * Left empty because ConsignListPlate handles its own hits through getObject and
             * action.
             */
            protected void action(PropShellConnect psc) {
            }
        }
    }

    private class ConsignListData {
        /**
         * Filled only by the subcommand 3 reply. Each refresh creates a new ConsignListData, so
         * the vector starts empty every time.
         */
        public Vector<ExchangeCargo> cargos;
        public boolean finish;
        /**
         * Holds the cargo for the most recent shelf check so the subcommand 2 reply can complete
         * it; a second check before the reply would replace it.
         */
        private ExchangeCargo cargo;
        /**
         * Outgoing message key; CargoListReply listens on the same value, 46. Each request body
         * starts with a subcommand byte.
         */
        private final byte KEY;

        public ConsignListData() {
            KEY = 46;
            cargos = new Vector();
            GameManage.net.addReply(new CargoListReply());
            sendList();
        }

        public void sendList() {
            try {
                SendStream ss = new SendStream();
                GameDataOutputStream gdos = ss.getGdos();
                // Subcommand 3 requests the player's consigned cargos.
                gdos.writeByte((byte) 3);
                ss.send(KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void sendCheckOnShelf(Prop prop) {
            cargo = new ExchangeCargo();
            cargo.setProp(prop);
            // The screen stays locked until readData for key 46 runs, which always unlocks at its
            // end, even after an exception.
            Config.lockScreen();
            try {
                SendStream ss = new SendStream();
                GameDataOutputStream gdos = ss.getGdos();
                // Subcommand 2 followed by the prop's code asks whether the prop may be put on the
                // shelf.
                gdos.writeByte((byte) 2);
                gdos.writeInt(prop.getCode());
                ss.send(KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class CargoListReply implements NetReply {
            public String getKey() {
                return String.valueOf(46);
            }

            /**
             * The first byte echoes the subcommand, and each branch then reads its own payload.
             * Unknown subcommands fall through to the default and read nothing more.
             */
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte result = gdis.readByte();
                    switch(result) {
                        default:
                            break;
                        // result of putting a cargo on the shelf
                        case 1:
                            // Status 0 reloads the whole screen and the assets. Statuses 4 and 5
                            // open NotEnoughGemScreen with 0 or 1, while statuses not listed, such
                            // as 2 or 3, produce no message.
                            switch(gdis.readByte()) {
                                case 0:
                                    refresh();
                                    ASSETS.REFRESH();
                                    MessageBox.getInstance().sendMessage("商品预约上架成功");
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("商品上架失败");
                                    break;
                                case 4:
                                    GameManage.loadModule(new NotEnoughGemScreen(0));
                                    break;
                                case 5:
                                    GameManage.loadModule(new NotEnoughGemScreen(1));
                                    break;
                                case 6:
                                    MessageBox.getInstance().sendMessage("商品信息错误");
                                    break;
                            }
                            break;
                        // shelf check for the selected prop: tax, commission, currency and price options
                        case 2:
                            // Any non-zero status means the prop cannot be sold on the exchange;
                            // the break leaves the outer switch, so the stream is still closed.
                            if (gdis.readByte() != 0) {
                                MessageBox.getInstance().sendMessage("该物品不可在交易所中售卖");
                                break;
                            }
                            cargo.setTax(gdis.readByte());
                            cargo.setCommission(gdis.readInt());
                            // The currency from this reply overrides the one that PackReply set
                            // from exchangeDataManage.
                            cargo.getProp().setCurrencyType(ExchangeBaseScreen.getPropCurrency(gdis.readByte()));
                            // A count is followed by that many ints. For example, a count of 3
                            // reads three prices into a 3-element array for SellCargoScreen.
                            int[] prices = new int[gdis.readInt()];
                            for (int i = 0; i < prices.length; i++) {
                                prices[i] = gdis.readInt();
                            }
                            cargo.setCargoPrices(prices);
                            itemSelected(cargo);
                            break;
                        // list of own consigned cargos
                        case 3:
                            // Each record is read in a fixed order: int, byte, int, short, int,
                            // byte, int, long, byte, byte, which is 30 bytes in total.
                            int size = gdis.readInt();
                            for (int i = 0; i < size; i++) {
                                int contractNo = gdis.readInt();
                                byte type = gdis.readByte();
                                int id = gdis.readInt();
                                short special = gdis.readShort();
                                int amounts = gdis.readInt();
                                byte currency = gdis.readByte();
                                int buyPrice = gdis.readInt();
                                long lasttime = gdis.readLong();
                                byte state = gdis.readByte();
                                byte tax = gdis.readByte();
                                ExchangeCargo cargo = new ExchangeCargo();
                                cargo.setContractNo(contractNo);
                                cargo.setLasttime(lasttime);
                                cargo.setState(state);
                                cargo.setTax(tax);
                                // A fresh prop is built from the base data by type and id, then
                                // filled with the record's special value, amount, currency and buy
                                // price.
                                Prop prop = PropBaseInfo.getInstance().getProp(type, id);
                                prop.setValue(special);
                                prop.setAmounts(amounts);
                                prop.setCurrencyType(ExchangeBaseScreen.getPropCurrency(currency));
                                prop.setBuyPrice(buyPrice);
                                cargo.setProp(prop);
                                cargos.add(cargo);
                            }
                            // The plate is filled only after all records are parsed, and finish is
                            // set last so logic() sees a complete list.
                            consignListPlate.init(cargos);
                            finish = true;
                            break;
                        // result of taking a cargo off the shelf
                        case 4:
                            if (gdis.readByte() != 0) {
                                MessageBox.getInstance().sendMessage("操作失败");
                                break;
                            }
                            // On success, refresh() drops both plates and requests the pack and
                            // the list again, so the removed cargo returns to the prop tabs.
                            refresh();
                            MessageBox.getInstance().sendMessage("商品下架成功");
                            break;
                    }
                    // If an exception skips this close, the unlock below still runs because it
                    // sits outside the try.
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }
    }
}
