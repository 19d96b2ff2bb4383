/*
 * Shows the player's remaining offline-battle time, two buyable items and an offline-battle button
 * on one centred InfoPlate, and talks to the server over command 0xcd (205 decimal). The
 * constructor registers OfflineBattleReply under key "205" and then sends a check request. That
 * reply fills the day and month Cards and the shared Context timer. Cards open a BuyRequestScreen
 * whose confirmation sends a purchase, and the plate's button opens OfflineRequestScreen, which
 * sends the offline-battle request. Every answer comes back through the same reply object, which
 * ends by calling Config.UnlockScreen to match the lockScreen calls made before sending.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LongGlassButton;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class OfflineBattleScreen extends engineModule.Module {
    private InfoPlate plate;
    /**
     * Shared between the plate and OfflineBattleReply, which writes the server's items and
     * remaining time into it.
     */
    private Context context;

    public OfflineBattleScreen() {
        super();
        plate = new InfoPlate(320);
        context = new Context();
        plate.setContext(context);
        // Closing the plate only removes this module; the reply listener is dropped separately in
        // end().
        plate.setOnCloseListener(new EventConnect() {
            public void action() {
                GameManage.remove(OfflineBattleScreen.this);
            }
        });
        plate.addFunctionBtn(new OfflineBattleBtn());
        // The listener is registered before sendCheck() so the answer to the check request has a
        // handler waiting for key "205".
        GameManage.net.addReply(new OfflineBattleReply());
        sendCheck();
    }

    /**
     * Undoes the addReply made in the constructor; the key must equal OfflineBattleReply.getKey().
     */
    public void end() {
        GameManage.net.removeReply(String.valueOf(205));
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        // The plate is re-centred on every frame, so it stays centred if the canvas size changes.
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        plate.paint(g);
    }

    public void pointerPressed(int x, int y) {
        plate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    /**
     * Plate body: the remaining-time line, the explanatory text, and the day and month Cards side
     * by side on the right.
     */
    private class Context extends JObject {
        private Card day, month;
        private CString tlasttime, lasttime, nothing;
        private CString title;
        private CString explain;

        /**
         * t is the remaining time in milliseconds as last sent by the server, and time is the
         * clock reading when this Context was built; the painted countdown is t minus the time
         * elapsed since then.
         */
        private long time, t;

        public Context() {
            // Until the server answers, the positive default makes paint show a countdown from
            // 100000 ms rather than the no-permission text.
            t = 100000;
            // Leaves a 48-pixel horizontal and 96-pixel vertical margin inside the plate.
            initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 96, anchor);
            day = new Card();
            day.addEvent(new EventConnect() {
                public void action() {
                    GameManage.loadModule(new BuyRequestScreen(0, day.getProp()));
                }
            });
            month = new Card();
            month.addEvent(new EventConnect() {
                public void action() {
                    GameManage.loadModule(new BuyRequestScreen(1, month.getProp()));
                }
            });
            tlasttime = new CString(Config.FONT_20, "离线挂机权限剩余时间：");
            tlasttime.setInsideColor(0xffff00);
            lasttime = new CString(Config.FONT_20, "");
            lasttime.setInsideColor(0xffffff);
            nothing = new CString(Config.FONT_20, "无权限");
            nothing.setInsideColor(0xff0000);
            title = new CString(Config.FONT_20, "离线挂机说明：");
            title.setInsideColor(0xffffff);
            StringBuffer buffer = new StringBuffer();
            buffer.append("　　使自身角色在退出游戏的情况下仍可进行\u00a4ffff00自动战斗").append("\u00a4ffffff");
            buffer.append("，获取相应的\u00a4ffff00经验值\u00a4ffffff。");
            buffer.append('$').append("\u00a4c0c0c0（经验值相较于角色在线手动操作略低）");
            explain = new CString(Config.FONT_18, buffer.toString(), 344, 4);
            explain.setInsideColor(0xffffff);
            // Not reset by setLasttime, so elapsed time is always counted from construction. For
            // example, t = 3600000 received 10000 ms after construction shows 3590000 ms.
            time = System.currentTimeMillis();
        }

        public void setLasttime(long t) {
            this.t = t;
        }

        public void paint(Graphics displayer) {
            tlasttime.position(getLeft(), getTop() + 16, Graphics.TOP | Graphics.LEFT);
            tlasttime.paint(displayer);
            // Only t as received decides this branch; a countdown that has run down to zero still
            // takes the first branch and shows zero because of Math.max.
            if (t > 0) {
                lasttime.setString(Tool.getLastTimeDHMinCnMeticulous(Math.max(0, t - (System.currentTimeMillis() - time))));
                lasttime.position(getLeft() + 344, tlasttime.getBottom() + 8, Graphics.TOP | Graphics.RIGHT);
                lasttime.paint(displayer);
            } else {
                nothing.position(getLeft() + 344, tlasttime.getBottom() + 8, Graphics.TOP | Graphics.RIGHT);
                nothing.paint(displayer);
            }
            title.position(getLeft(), getTop() + 96, Graphics.TOP | Graphics.LEFT);
            title.paint(displayer);
            explain.position(getLeft(), title.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
            explain.paint(displayer);
            // The month card's right edge sits 32 px inside the body and the day card's right edge
            // 144 px inside, so the day card is drawn to the left of the month card.
            day.position(getRight() - 144, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            day.paint(displayer);
            month.position(getRight() - 32, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            month.paint(displayer);
        }

        public void pointerPressed(int x, int y) {
            day.pointerPressed(x, y);
            month.pointerPressed(x, y);
        }

        public void pointerReleased(int x, int y) {
            day.pointerReleased(x, y);
            month.pointerReleased(x, y);
        }

        public void pointerDragged(int x, int y) {
            day.pointerDragged(x, y);
            month.pointerDragged(x, y);
        }
    }

    /**
     * One purchasable item: its PropBlock, its gem price and a buy button, with the buy action
     * supplied from outside through addEvent.
     */
    private class Card extends JObject {
        private PropBlock pb;
        private GemPrice price;
        private JButton btn;
        private EventConnect event;

        public Card() {
            pb = new PropBlock();
            price = new GemPrice(0);
            btn = new Btn();
            // The extra 96 px below the block holds the price line and the bottom-anchored buy
            // button.
            initialization(x, y, pb.getWidth(), pb.getHeight() + 96, anchor);
        }

        public Prop getProp() {
            return pb.getProp();
        }

        public void addEvent(EventConnect event) {
            this.event = event;
        }

        /**
         * Called once per Card from the reply's case 0; the shown price is taken from the item, so
         * a Card shows 0 until then.
         */
        public void addProp(Prop p) {
            pb.add(p);
            price.setPrice(p.getBuyPrice());
        }

        public void paint(Graphics displayer) {
            pb.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
            pb.paint(displayer);
            price.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
            price.paint(displayer);
            btn.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
            btn.paint(displayer);
        }

        /**
         * The button is tested first, so a press where it overlaps the block counts only for the
         * button.
         */
        public void pointerPressed(int x, int y) {
            if (btn.collideWish(x, y)) {
                btn.push(true);
            } else if (pb.collideWish(x, y)) {
                pb.push(true);
            }
        }

        /**
         * An action fires only when the same element was pressed and the release is still inside
         * it. Both flags are cleared afterwards, so a drag-off cancels the press.
         */
        public void pointerReleased(int x, int y) {
            if (btn.ispush() && btn.collideWish(x, y)) {
                btn.action();
            } else if (pb.ispush() && pb.collideWish(x, y)) {
                // Tapping the item block opens its detail screen, looked up by the item's type and
                // id.
                GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(pb.getProp().getType(), pb.getProp().getId())));
            }
            btn.push(false);
            pb.push(false);
        }

        /**
         * Calls whatever EventConnect was set through addEvent; with none set, pressing does
         * nothing.
         */
        private class Btn extends GlassButton {
            public Image getWordImage() {
                return getImage("word_buy.png", ImageReader.WORD);
            }

            public void action() {
                if (event != null) {
                    event.action();
                }
            }
        }
    }

    /**
     * Confirmation dialog for a purchase; type is 0 for the day card and 1 for the month card and
     * is sent as the second payload byte.
     */
    private class BuyRequestScreen extends RequestScreen {
        private int type;
        private Prop p;

        public BuyRequestScreen(int type, Prop p) {
            super();
            this.type = type;
            this.p = p;
            super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }

        protected String getContext() {
            return new StringBuffer().append("购买")
                    .append("\u00a4ffff00").append(p.getName()).append("\u00a4ffffff")
                    .append("需花费").append("\u00a46666cc").append(p.getBuyPrice() + "宝石")
                    .append("\u00a4ffffff").append("，是否继续进行此操作？").toString();
        }

        /**
         * The dialog removes itself before sending, and the server's answer arrives as case 1 in
         * OfflineBattleReply.
         */
        protected void confirm() {
            GameManage.remove(this);
            sendBuy(type);
        }

        protected void cancel() {
            GameManage.remove(this);
        }
    }

    /**
     * Confirmation dialog shown before switching to offline battle.
     */
    private class OfflineRequestScreen extends RequestScreen {
        public OfflineRequestScreen() {
            super();
            super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }

        protected String getContext() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("是否进行").append("\u00a4ffff00").append("离线挂机").append("\u00a4ffffff");
            buffer.append("，点击“").append("\u00a4ffff00").append("确认");
            buffer.append("\u00a4ffffff").append("”你将与").append("\u00a4ff0000");
            buffer.append("服务器断开连接").append("\u00a4ffffff").append("进入").append("\u00a4ffff00");
            buffer.append("离线挂机战斗模式").append("\u00a4ffffff").append("。").append('$');
            buffer.append("\u00a400ff00").append("（请确认角色所在区域可遇敌，否则离线挂机将无收益）");
            return buffer.toString();
        }

        /**
         * Sends sub-command 2 without removing the dialog; the reply's case 2 only shows a message
         * when its status byte is nonzero.
         */
        protected void confirm() {
            sendOfflineBattle();
        }

        protected void cancel() {
            GameManage.remove(this);
        }
    }

    private class OfflineBattleBtn extends LongGlassButton {
        public Image getWordImage() {
            return getImage("word_offline_battle.png", ImageReader.WORD);
        }

        public void action() {
            GameManage.loadModule(new OfflineRequestScreen());
        }
    }

    /**
     * Handles every server answer for command 205; the first byte echoes the sub-command that was
     * sent (0 check, 1 buy, 2 offline battle).
     */
    private class OfflineBattleReply implements NetReply {
        public String getKey() {
            return String.valueOf(205);
        }

        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // A first byte other than 0, 1 or 2 is ignored, but the stream is still closed and
                // the screen unlocked.
                switch (gdis.readByte()) {
                    case 0:
                        // Exactly two items are expected in fixed order; index 0 goes to the day
                        // card and index 1 to the month card.
                        Prop[] props = new Prop[2];
                        for (int i = 0; i < 2; i++) {
                            props[i] = new Prop();
                            props[i].setName(gdis.readUTF());
                            props[i].setType(gdis.readByte());
                            // Masking makes id and level unsigned, e.g. a wire byte of -1 becomes
                            // 255.
                            props[i].setId((int) gdis.readByte() & 0xff);
                            props[i].setIconCode(gdis.readInt());
                            props[i].setLevel((int) gdis.readByte() & 0xff);
                            props[i].setBuyPrice(gdis.readInt());
                            props[i].create();
                        }
                        // The remaining time follows the two items and is read after both of them,
                        // so the field order here must match the server's layout.
                        long lasttime = gdis.readLong();
                        context.day.addProp(props[0]);
                        context.month.addProp(props[1]);
                        context.setLasttime(lasttime);
                        break;
                    case 1:
                        if (gdis.readByte() == 0) {
                            long la = gdis.readLong();
                            context.setLasttime(la);
                            MessageBox.getInstance().sendMessage("购买成功");
                        } else {
                            // A nonzero status byte after a buy request opens the not-enough-gems
                            // screen, and no time value is read in that case.
                            GameManage.loadModule(new NotEnoughGemScreen(1));
                        }
                        break;
                    // A zero status only falls through silently; nothing on this screen changes.
                    case 2:
                        if (gdis.readByte() != 0) {
                            MessageBox.getInstance().sendMessage("您没有权限进行离线挂机");
                        }
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the screen is unlocked even when parsing throws.
            Config.UnlockScreen();
        }
    }

    /**
     * Payload is sub-command 1 followed by the card type, sent as command 0xcd. The screen stays
     * locked until OfflineBattleReply calls UnlockScreen.
     */
    private void sendBuy(int type) {
        Config.lockScreen();
        try {
            SendStream ss = new SendStream();
            GameDataOutputStream gdos = ss.getGdos();
            gdos.writeByte(1);
            gdos.writeByte(type);
            ss.send((byte) 0xcd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-command 0 asks for the two items and the remaining time that case 0 of the reply parses.
     */
    private void sendCheck() {
        Config.lockScreen();
        try {
            GameManage.net.sendData((byte) 0xcd, (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two senders, this one does not lock the screen before sending.
     */
    private void sendOfflineBattle() {
        try {
            GameManage.net.sendData((byte) 0xcd, (byte) 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
