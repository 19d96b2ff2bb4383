/*
 * Lets the player pick one equipment piece to strengthen with a given soul prop, then asks the
 * server to apply it. Constructing the screen creates PackData, which registers a pack reply and
 * sends command 41 at once, while a Later indicator is painted. Each paint then calls logic(),
 * which waits for that reply to finish, copies the collected props of type 7 and either builds a
 * centred Plate listing them or exits with a message when there are none. Tapping a listed block
 * loads a SoulRequest dialog; its Confirm button locks the screen and registers a SoulReply that
 * unlocks it, exits on success and fires the EventConnect. MercenaryEquipmentListData and
 * PlayerEquipmentListData follow the same register-reply-then-send pattern and set a finish flag
 * once their replies are read.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

//灵魂
public class SoulScreen extends engineModule.Module {

    /**
     * Soul prop passed down to the list and then to SoulRequest, whose name, grade and code appear
     * in the confirm message and payload.
     */
    private Prop soul;
    private Plate plate;
    /**
     * Optional callback set through setEvent; SoulReply calls it only after a successful result,
     * and only when it is not null.
     */
    private EventConnect event;
    /**
     * Doubles as the state flag: non-null while the pack data are awaited, and logic() sets it to
     * null once when they arrive. Paint and every input handler check it, so plate is never
     * touched while it is unset.
     */
    private Later later;
    private MercenaryEquipmentListData mercenaryEquipmentListData;
    private PlayerEquipmentListData playerEquipmentListData;
    /**
     * The request for the pack goes out inside the PackData constructor, so the fetch starts as
     * soon as this screen is constructed.
     */
    private PackData packData;

    public SoulScreen(Prop soul) {
        this.soul = soul;
        later = new Later();
        packData = new PackData();
    }

    /**
     * Called only from logic() after later is cleared; until then plate is null.
     */
    private void create(Vector equipments) {
        plate = new Plate(soul, equipments);
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    public void setEvent(EventConnect event) {
        this.event = event;
    }

    /**
     * Shows the waiting indicator until the data are in, then the plate. logic() runs after
     * drawing, so the switch happens at the end of one frame and the plate first appears on the
     * next.
     */
    @Override
    public void paint(Graphics g) {
        if (later == null) {
            plate.paint(g);
        } else {
            later.paint(g);
        }
        logic();
    }

    /**
     * Reacts only on the first frame in which the pack reply's finish() is true, because later is
     * null afterwards. The elements are copied into a new Vector so Plate receives its own list.
     * For example, if the pack reply kept two props, the vector has two elements and the list
     * shows two blocks.
     */
    private void logic() {
        if (later != null && packData != null && packData.packData.finish()) {
            later = null;
            Vector vector = new Vector();
            for (int i = 0; i < packData.equipments.size(); i++) {
                vector.addElement(packData.equipments.elementAt(i));
            }
            // With nothing to choose, the module removes itself and shows a message instead of an
            // empty plate; the return leaves plate unset.
            if (vector.isEmpty()) {
                exit();
                MessageBox.getInstance().sendMessage("没有可供选择的装备");
                return;
            }
            create(vector);
        }

    }

    /**
     * A press reaches the plate only when it lands inside it, while release and drag are forwarded
     * unconditionally, so a gesture started inside can finish outside.
     */
    @Override
    public void pointerPressed(int x, int y) {
        if (later != null) {
            return;
        }
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerDragged(x, y);
    }

    /**
     * plate stays null when the module ends before the data arrive or when there was nothing to
     * choose, hence the check.
     */
    @Override
    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    /**
     * Removes the whole SoulScreen; used by the close button, by the empty-list case and by a
     * successful SoulReply.
     */
    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Plate with a close button, a title and a Center whose width is six steps of 8 smaller than
     * the plate and whose height is 240.
     */
    private class Plate extends InfoPlate {

        public Plate(Prop soul, Vector equipments) {
            super(368);
            super.addFunctionBtn(new CloseBtn());
            super.setTitle(new Title());
            super.setContext(new Center(soul, equipments, getWidth() - 6 * 8, 240));
        }

        /**
         * Holds the soul and the scrolling list; input is forwarded to the list, and a completed
         * tap on a block calls action() with that block's prop.
         */
        private class Center extends JObject {

            private Prop soul;
            private TemporaryList list;

            public Center(Prop soul, Vector equipments, int w, int h) {
                // Only the size is new here; the inherited position and anchor are replaced later
                // when the plate places this component.
                initialization(x, y, w, h, anchor);
                this.soul = soul;
                // The list is narrower than Center by 3 * 8 + 4, which leaves room for the slip
                // bar that is drawn centred on the list's right edge.
                list = new TemporaryList(getWidth() - 3 * 8 - 4, getHeight());
                for (int i = 0; i < equipments.size(); i++) {
                    list.add((Prop) equipments.elementAt(i));
                }
            }

            /**
             * Vertical list of PropBlocks with a JSlipC bar; it remembers which block is held down
             * between press and release.
             */
            private class TemporaryList extends ComponentList {

                /**
                 * Block currently pressed; cleared when a drag passes the threshold or when a
                 * release on it triggers the action.
                 */
                private PropBlock selected;
                private JSlipC slip;

                public TemporaryList(int w, int h) {
                    super(w, h);
                    super.setRowDes(8);
                    super.setColDes(16);
                    // The bar is 3 * 8 shorter than the list.
                    slip = new JSlipC(getHeight() - 3 * 8);
                }

                /**
                 * Every prop gets its own PropBlock, so one option equals one prop.
                 */
                public void add(Prop prop) {
                    PropBlock pb = new PropBlock();
                    pb.add(prop);
                    addOption(pb);
                }

                /**
                 * The bar is drawn only for a non-empty list because its ratio uses
                 * firstElement().getTop(); it receives the list top, the first block's top, total
                 * and visible heights and the moved height.
                 */
                @Override
                public void paint(Graphics g) {
                    super.paint(g);
                    if (!isEmpty()) {
                        slip.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                        slip.updataradio(getTop(),
                                firstElement().getTop(),
                                getTotalHeight(),
                                getHeight(), getMoveHeight());
                        slip.paint(g);
                    }
                }

                /**
                 * After the inherited handling, a block is selected and shown pressed only when
                 * isDragged() reports true; a press on a gap leaves selected null.
                 */
                @Override
                public void pointerPressed(int x, int y) {
                    super.pointerPressed(x, y);
                    if (isDragged()) {
                        selected = (PropBlock) getObject(x, y);
                        if (selected != null) {
                            selected.push(true);
                        }
                    }
                }

                /**
                 * The prop fires only when the release lands inside the same block that was
                 * pressed, with the confirm sound played first.
                 */
                @Override
                public void pointerReleased(int x, int y) {
                    super.pointerReleased(x, y);
                    if (selected != null && selected.ispush()) {
                        if (selected.collideWish(x, y)) {
                            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                            selected.push(false);
                            action(selected.getProp());
                            // Reset so that a later release cannot fire the same block twice.
                            selected = null;
                        }
                    }
                }

                /**
                 * Once overDraggedHeight(y) reports the finger has moved far enough, the press is
                 * cancelled so scrolling never opens the dialog; during a drag the bar's timer is
                 * restarted.
                 */
                @Override
                public void pointerDragged(int x, int y) {
                    super.pointerDragged(x, y);
                    if (overDraggedHeight(y)) {
                        if (selected != null) {
                            selected.push(false);
                            selected = null;
                        }
                    }
                    if (isDragged()) {
                        slip.startTime();
                    }
                }
            }

            /**
             * Opens the confirm dialog for this soul and prop; the dialog's Confirm and Cancel
             * both pass null to loadModule to dismiss it.
             */
            private void action(Prop prop) {
                GameManage.loadModule(new SoulRequest(soul, prop));
            }

            /**
             * The list is re-centred on this component each frame, so it follows wherever the
             * plate has placed Center.
             */
            @Override
            public void paint(Graphics g) {
                list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                list.paint(g);
            }

            @Override
            public void pointerPressed(int x, int y) {
                if (list.collideWish(x, y)) {
                    list.pointerPressed(x, y);
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            }

            @Override
            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
            }

            /**
             * Frees the list's blocks when this component is released.
             */
            @Override
            protected void released() {
                list.clear();
            }
        }

        /**
         * Thumbtack icon followed by the white title text; width is icon width plus a 2 * 8 gap
         * plus text width, height equals the text height.
         */
        private class Title extends JObject {

            private ImageObject icon;
            private CString context;

            public Title() {
                icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
                context = new CString(Config.FONT_BLOD_ITALIC_28, "星座之魂");
                context.setInsideColor(0xffffff);
                initialization(x, y, icon.getWidth() + 2 * 8 + context.getWidth(),
                        context.getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                // The icon is bottom-anchored 4 below the middle so it sits slightly low against
                // the text, which is right-aligned to the title's edge.
                icon.position(getLeft(), getMiddleY() + 4, Graphics.BOTTOM | Graphics.LEFT);
                icon.paint(g);
                context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                context.paint(g);
            }

        }

        /**
         * Plays the back sound and closes the whole SoulScreen, not just the plate.
         */
        private class CloseBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_close.png", ImageReader.WORD);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                exit();
            }
        }
    }

    /**
     * Modal confirm dialog: a message band in the upper part and Detailed, Confirm and Cancel
     * buttons along the bottom of a Background.
     */
    private class SoulRequest extends engineModule.Module {

        /**
         * Horizontal distance between neighbouring button centres, 96.
         */
        private final int DES = 12 * 8;
        private Prop soul, prop;
        private Background background;
        private JButton[] btn;
        private RgbObject bg;
        private CString message;

        public SoulRequest(Prop soul, Prop prop) {
            this.soul = soul;
            this.prop = prop;
            background = new Background(168);
            btn = new JButton[3];
            btn[0] = new DetailedButton();
            btn[1] = new ConfirmButton();
            btn[2] = new CancelButton();
            // '\u00a4' starts a color mark followed by a hex color
            message = new CString(Config.FONT_22, new StringBuffer().append("是否使用[").
                    append('\u00a4').
                    append(ItemData.getLevelColor(soul.getType(), soul.getGrade())).
                    append(soul.getName()).
                    append('\u00a4').
                    append("ffffff").
                    append("]来强化[").
                    append('\u00a4').
                    append(ItemData.getLevelColor(prop.getType(), prop.getGrade())).
                    append(prop.getName()).
                    append('\u00a4').
                    append("ffffff").
                    append("]？").toString(),
                    background.getWidth() * 14 / 16,
                    4);
            message.setInsideColor(0xffffff);
            // Band as wide as the background and 3 * 8 taller than the message; in 0xe5000000 the
            // top byte is alpha, giving mostly opaque black.
            bg = new RgbObject(background.getWidth(), message.getHeight() + 3 * 8, 0xe5000000);
        }

        /**
         * Buttons are spread around the background's middle: with three buttons and DES 96 the
         * first centre is mid - 144 + 48 = mid - 96, then mid and mid + 96, each 8 above the
         * bottom.
         */
        @Override
        public void paint(Graphics g) {
            background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            background.paint(g);
            for (int i = 0; i < btn.length; i++) {
                btn[i].position(background.getMiddleX() - (btn.length * DES >> 1)
                        + (DES >> 1) + i * DES, background.getBottom() - 8,
                        Graphics.BOTTOM | Graphics.HCENTER);
                btn[i].paint(g);
            }
            // getOrigin() reads btn[0].getTop(), so the buttons must be positioned before the band
            // and message in the same frame.
            bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
            bg.paint(g);
            // The text is 14/16 of the background width and starts 1/16 in, leaving 1/16 on each
            // side; it sits 8 below the band's centre.
            message.position(background.getLeft() + (background.getWidth() >> 4),
                    getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
            message.paint(g);
        }

        /**
         * Only the first button under the point is pushed.
         */
        @Override
        public void pointerPressed(int x, int y) {
            for (int i = 0; i < btn.length; i++) {
                if (btn[i].collideWish(x, y)) {
                    btn[i].push(true);
                    break;
                }
            }
        }

        /**
         * Each button under the release point runs its action, and every button is un-pushed
         * afterwards.
         */
        @Override
        public void pointerReleased(int x, int y) {
            for (int i = 0; i < btn.length; i++) {
                if (btn[i].collideWish(x, y)) {
                    btn[i].action();
                }
                btn[i].push(false);
            }
        }

        @Override
        public void end() {
            if (background != null) {
                background.clear();
            }
            if (bg != null) {
                bg.clear();
            }
            if (btn != null) {
                for (int i = 0; i < btn.length; i++) {
                    btn[i].clear();
                }
            }
        }

        /**
         * Midpoint between the background top and the buttons' top. Example: background top 100
         * and button top 260 give 100 + (160 >> 1) = 180.
         */
        public int getOrigin() {
            return background.getTop() + ((btn[0].getTop() - background.getTop()) >> 1);
        }

        //-----------------------------------------------------------------------------------child_class
        private class DetailedButton extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_detailed.png", ImageReader.WORD);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(prop.getCode())));
            }
        }

        /**
         * Confirms the strengthening request for the chosen prop.
         */
        private class ConfirmButton extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_confirm.png", ImageReader.WORD);
            }

            @Override
            public void action() {
                // The dialog is dismissed first, then the screen stays locked until SoulReply
                // arrives.
                GameManage.loadModule(null);
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                Config.lockScreen();
                // The reply is registered before the payload is built.
                GameManage.net.addReply(new SoulReply());
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream dos = new GameDataOutputStream(baos);
                    // Payload order: the chosen prop's code, then the soul's code, each as an int.
                    dos.writeInt(prop.getCode());
                    dos.writeInt(soul.getCode());
                    baos.toByteArray();
                    dos.close();
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Handles the strengthening result: status byte 0 plays the success sound, closes
             * SoulScreen and fires the callback; any other value shows a failure message.
             */
            private class SoulReply implements NetReply {

                @Override
                public void readData(ByteArrayInputStream bais) {
                    // Unlocking comes first, so the screen is released even when reading the
                    // result throws.
                    Config.UnlockScreen();
                    try {
                        GameDataInputStream dis = new GameDataInputStream(bais);
                        if (dis.readByte() != 0) {
                            MessageBox.getInstance().sendMessage("使用失败");
                        } else {
                            OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
                            exit();
                            if (event != null) {
                                event.action();
                            }
                        }
                        dis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply is removed after every result, success, failure or exception.
                    GameManage.net.removeReply(getKey());
                }

                @Override
                public String getKey() {
                    return "";
                }
            }
        }

        private class CancelButton extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_cancel.png", ImageReader.WORD);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                GameManage.loadModule(null);
            }
        }
    }

    //------------------------------------------------------------get_equipment
    private class PackData {

        /**
         * Filled by the reply's event(); logic() copies it once finish() is true.
         */
        public Vector equipments;
        /**
         * Polled every frame by logic() through its finish() result.
         */
        public PackRelpy packData;

        public PackData() {
            equipments = new Vector();
            packData = new PackRelpy();
            GameManage.net.addReply(packData);
            try {
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Filters the whole pack down to the props offered in the list.
         */
        private class PackRelpy extends ORDER_PACK {

            @Override
            protected void event() {
                // Takes props from every side of the pack and keeps only those whose getType() is
                // 7.
                Vector equips = getPropOfSide(ALL);
                for (int i = 0; i < equips.size(); i++) {
                    Prop equip = (Prop) equips.elementAt(i);
                    if (equip.getType() == 7) {
                        equipments.addElement(equip);
                    }
                }
            }
        }
    }

    //-------------------------------------------mercenary_equipment
    private class MercenaryEquipmentListData {

        /**
         * True when every per-mercenary reply has been read, or at once when the figure reply
         * lists no mercenaries.
         */
        public boolean finish;
        /**
         * Number of per-mercenary equipment replies still expected; set from the figure reply and
         * decremented by each successful equipment reply.
         */
        private int mercenaryAmount;
        public Vector equipments;

        public MercenaryEquipmentListData() {
            equipments = new Vector();
            GameManage.net.addReply(new MercenaryEquipmentListReply());
            GameManage.net.addReply(new PersonnelFigureReply());
            try {
                GameManage.net.sendData((byte) -128);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends command 36 with a single int, the mercenary code.
         */
        private void sendMercenaryEquipmentList(int code) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);
                dos.writeInt(code);
                byte[] buffer = baos.toByteArray();
                baos.close();
                dos.close();
                GameManage.net.sendData((byte) 36, buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the mercenary roster: one skipped byte, a count byte, then for each entry an int
         * code, a byte n, n ints and two more bytes.
         */
        private class PersonnelFigureReply implements NetReply {

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream dis = new GameDataInputStream(bais);
                    dis.readByte();
                    mercenaryAmount = dis.readByte();
                    int[] codes = new int[mercenaryAmount];
                    // Every field is read even when unused, so the stream stays aligned for the
                    // next entry.
                    for (int i = 0; i < mercenaryAmount; i++) {
                        codes[i] = dis.readInt();
                        byte amounts = dis.readByte();
                        int[] numbers = new int[amounts];
                        for (int j = 0; j < numbers.length; j++) {
                            numbers[j] = dis.readInt();
                        }
                        dis.readByte();
                        dis.readByte();
                    }
                    // Requests go out only after the whole message is parsed, one per code.
                    for (int i = 0; i < codes.length; i++) {
                        sendMercenaryEquipmentList(codes[i]);
                    }
                    // With no mercenaries no equipment reply will ever come, so finish is set
                    // here.
                    if (mercenaryAmount == 0) {
                        finish = true;
                    }
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The roster is needed once, so this reply is removed after handling.
                GameManage.net.removeReply(getKey());
            }

            @Override
            public String getKey() {
                return String.valueOf(128);
            }
        }

        /**
         * Handles one mercenary's equipment; only status byte 0 is parsed. Any other status reads
         * nothing and leaves the counter and registration unchanged.
         */
        private class MercenaryEquipmentListReply implements NetReply {

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream dis = new GameDataInputStream(bais);
                    if (dis.readByte() == 0) {
                        // mercenary header fields, not needed here
                        dis.readUTF();
                        // The header consists of two strings, a byte and fourteen shorts, all read
                        // only to reach the equipment count.
                        dis.readUTF();
                        dis.readByte();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        dis.readShort();
                        byte amounts = dis.readByte();
                        for (int i = 0; i < amounts; i++) {
                            // Fields arrive in a fixed order that must match the reads exactly;
                            // equipment.create() runs after all setters.
                            Equipment equipment = new Equipment();
                            equipment.setCode(dis.readInt());
                            equipment.setName(dis.readUTF());
                            equipment.setType(dis.readByte());
                            // Masking with 0xff keeps an amount above 127 positive, giving 0 to
                            // 255.
                            equipment.setAmounts(dis.readByte() & 0xff);
                            equipment.setIconCode(dis.readInt());
                            equipment.setFunction(dis.readByte());
                            equipment.setGrade(dis.readByte());
                            equipment.setSellPrice(dis.readShort());
                            equipment.setEquiplevel(dis.readByte());
                            equipment.setSlot(dis.readByte());
                            equipment.setAtk(dis.readShort());
                            equipment.setMag(dis.readShort());
                            equipment.setDef(dis.readShort());
                            equipment.setInv(dis.readShort());
                            equipment.setCri(dis.readShort());
                            equipment.setHit(dis.readShort());
                            equipment.setAvo(dis.readShort());
                            equipment.setRat(dis.readShort());
                            equipment.setStr(dis.readShort());
                            equipment.setCon(dis.readShort());
                            equipment.setSpi(dis.readShort());
                            equipment.setWis(dis.readShort());
                            equipment.setAgi(dis.readShort());
                            equipment.setLuk(dis.readShort());
                            equipment.setCate(dis.readByte());
                            equipment.setDurable(dis.readShort());
                            equipment.setMaxDurable(dis.readShort());
                            equipment.create();
                            equipments.addElement(equipment);
                        }
                        dis.close();
                        // Example: with two mercenaries the second successful reply brings the
                        // count to 0, which unregisters the reply and sets finish.
                        mercenaryAmount--;
                        if (mercenaryAmount <= 0) {
                            GameManage.net.removeReply(getKey());
                            finish = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getKey() {
                return String.valueOf(36);
            }
        }
    }

    //----------------------------------------------------------player_equipment
    private class PlayerEquipmentListData {

        public boolean finish;
        public Vector equipments;

        public PlayerEquipmentListData() {
            equipments = new Vector();
            try {
                GameManage.net.addReply(new PlayerEquipmentReply());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);
                dos.writeUTF(MapManage.role.getName());
                byte[] buffer = baos.toByteArray();
                baos.close();
                dos.close();
                GameManage.net.sendData((byte) 43, buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Status 0 carries the equipment; 1 and 2 show a message; any other value reads nothing
         * more.
         */
        private class PlayerEquipmentReply implements NetReply {

            @Override
            public void readData(ByteArrayInputStream bais) {
                GameDataInputStream dis = new GameDataInputStream(bais);
                try {
                    switch (dis.readByte()) {
                        case 0:
                            // player header fields, not needed here
                            dis.readUTF();
                            dis.readByte();
                            dis.readByte();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            dis.readShort();
                            byte amounts = dis.readByte();
                            for (int i = 0; i < amounts; i++) {
                                // Each slot starts with a flag byte; 0 marks an empty slot with no
                                // further bytes, so the loop moves on.
                                if (dis.readByte() == 0) {
                                    continue;
                                }
                                Equipment equipment = new Equipment();
                                // This layout differs from the mercenary one: an extra leading
                                // byte is skipped, the field order differs, and a value byte
                                // replaces the sell price.
                                dis.readByte();
                                equipment.setCate(dis.readByte());
                                equipment.setName(dis.readUTF());
                                equipment.setIconCode(dis.readInt());
                                equipment.setGrade(dis.readByte());
                                equipment.setEquiplevel(dis.readByte());
                                equipment.setSlot(dis.readByte());
                                equipment.setAmounts(dis.readByte() & 0xff);
                                equipment.setFunction(dis.readByte());
                                equipment.setType(dis.readByte());
                                equipment.setCode(dis.readInt());
                                equipment.setValue(dis.readByte());
                                equipment.setAtk(dis.readShort());
                                equipment.setMag(dis.readShort());
                                equipment.setDef(dis.readShort());
                                equipment.setInv(dis.readShort());
                                equipment.setCri(dis.readShort());
                                equipment.setHit(dis.readShort());
                                equipment.setAvo(dis.readShort());
                                equipment.setRat(dis.readShort());
                                equipment.setStr(dis.readShort());
                                equipment.setCon(dis.readShort());
                                equipment.setSpi(dis.readShort());
                                equipment.setWis(dis.readShort());
                                equipment.setAgi(dis.readShort());
                                equipment.setLuk(dis.readShort());
                                equipment.setDurable(dis.readShort());
                                equipment.setMaxDurable(dis.readShort());
                                equipment.create();
                                equipments.addElement(equipment);
                            }
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("目标对象不在线");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
                            break;
                    }
                    // finish is set for every status once the switch completes, so callers stop
                    // waiting even when the target is offline; an exception skips this.
                    finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply is removed whatever the outcome, including after an exception.
                GameManage.net.removeReply(getKey());
            }

            @Override
            public String getKey() {
                return String.valueOf(43);
            }
        }
    }
}
