/*
 * Shows the player's mailbox. It requests the mail list from the server and builds one row per
 * mail, a checkbox beside a mail component, in a scrolling list inside an info plate. The plate
 * offers delete, take-all-attachments, select-all and write actions. Server replies are handled by
 * NetReply objects registered with GameManage.net under a string key. The ticked rows are shared
 * in checkVec, and a successful delete removes the same rows from the list, from data.mails and
 * from checkVec. Tapping a row opens AcceptMailScreen, which can delete that single mail through
 * DeleteEvent.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.CheckBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.mail.MailComponent;
import HD.service.MAIL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MailScreen extends engineModule.Module {
    /**
     * Set by logic() once data.finish is true, which happens only after the list reply has built
     * the rows; it never goes back to false.
     */
    private boolean finish;
    private InfoPlate plate = new InfoPlate(512);
    /**
     * Holds the MailCheck rows currently ticked; both delete paths read it and the delete reply
     * empties it.
     */
    private Vector checkVec = new Vector();
    /**
     * Built last in the constructor, after list exists, because the list reply calls create(),
     * which fills list.
     */
    private Data data;
    private MailList list;

    public MailScreen() {
        CString string = new CString(Config.FONT_BLOD_ITALIC_28, "\u25cf \u90ae\u4ef6");
        string.setInsideColor(0xFFFFFF);
        plate.setTitle(string);
        // The list takes the plate's size less 32 pixels of width and 96 of height, leaving room
        // for the title and the function buttons.
        list = new MailList(plate.getWidth() - 32, plate.getHeight() - 96);
        plate.setContext(list);
        plate.setOnCloseListener(new EventConnect() {
            public void action() {
                GameManage.remove(MailScreen.this);
            }
        });
        plate.addFunctionBtn(new DeleteButton());
        plate.addFunctionBtn(new OneKeyButton());
        plate.addFunctionBtn(new CleanButton());
        plate.addFunctionBtn(new WriteButton());
        data = new Data();
    }

    /**
     * Every row shares one frame image 40 pixels narrower than the list. Each row is inserted at
     * index 0, so the order is reversed: mails A, B, C are listed C, B, A.
     */
    private void create(Data data) {
        Image image = new LinearFrame(ImageReader.getImage("rect7.png", ImageReader.UI), list.getWidth() - 40).getImage();
        for (int i = 0; i < data.mails.size(); i++) {
            list.insterOption(new MailCheck(new MailComponent(image, (Mail) data.mails.elementAt(i))), 0);
        }
    }

    public boolean finish() {
        return finish;
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.position(GameCanvas.width / 2, GameCanvas.height / 2, 3);
        plate.paint(g);
        // logic() runs after painting, so finish turns true on the first frame after the list
        // reply has been handled.
        logic();
    }

    public void pointerPressed(int x, int y) {
        // Presses outside the plate are dropped, while releases are forwarded to the plate and
        // drags to the list whatever their position.
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
            return;
        }
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        list.pointerDragged(x, y);
    }

    private void logic() {
        if (!finish) {
            if (data != null && data.finish) {
                finish = true;
            }
        }
    }

    private void event(MailCheck mc) {
        // The detail screen gets a DeleteEvent bound to this row, so a delete made there removes
        // the same row here.
        AcceptMailScreen screen = new AcceptMailScreen(mc.mc.getData().getCode());
        screen.setDeleteEvent(new DeleteEvent(mc));
        GameManage.loadModule(screen);
    }

    private class MailList extends PreciseList {
        private MailCheck selected;
        /**
         * Scroll indicator, 24 pixels shorter than the list and painted just to its right.
         */
        private JSlipC slip = new JSlipC(getHeight() - 24);
        private CString tip = new CString(Config.FONT_ITALIC_18, "\u7a7a\u7a7a\u5982\u4e5f");

        public MailList(int w, int h) {
            super(w, h);
            tip.setInsideColor(0xC0C0C0);
        }

        public void paint(Graphics g) {
            // An empty list shows only the grey tip text, centred, with no scroll indicator.
            if (super.isEmpty()) {
                tip.position(getMiddleX(), getMiddleY(), 3);
                tip.paint(g);
                return;
            }

            super.paint(g);
            if (!isEmpty()) {
                slip.position(getRight() + 2, getMiddleY(), 6);
                slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                slip.paint(g);
            }
        }

        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);
            // Rows react only when isDragged() reports true after the base class has handled the
            // press.
            if (isDragged()) {
                MailCheck object = (MailCheck) getObject(x, y);
                if (object != null) {
                    // A press on the mail part marks it pushed and remembers it for the release. A
                    // press on the checkbox toggles it and adds the row to checkVec or removes it.
                    if (object.mc.collideWish(x, y)) {
                        object.mc.push(true);
                        selected = object;
                    } else if (object.checkBox.collideWish(x, y)) {
                        if (!object.checkBox.isCheck()) {
                            object.checkBox.check(true);
                            if (checkVec.indexOf(object.mc.getData()) == -1) {
                                checkVec.addElement(object);
                            }
                        } else {
                            object.checkBox.check(false);
                            checkVec.remove(object);
                        }
                    }
                }
            }
        }

        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);
            // The mail opens only if the release stays within the drag threshold and the row is
            // still pushed. pointerDragged un-pushes the row once a drag passes the threshold, so
            // scrolling does not open a mail.
            if (!overDraggedHeight(y) && selected != null) {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x1);
                if (selected.mc.ispush()) {
                    event(selected);
                }
                selected.mc.push(false);
                selected = null;
            }
        }

        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);
            if (overDraggedHeight(y)) {
                if (selected != null) {
                    selected.mc.push(false);
                }
            }
            if (isDragged()) {
                // Restarts the scroll indicator's timer on each drag step.
                slip.startTime();
            }
        }
    }

    private class MailCheck extends JObject {
        public MailComponent mc;
        public CheckBox checkBox;//选中复选框

        public MailCheck(MailComponent mc) {
            this.mc = mc;
            checkBox = new CheckBox();
            // Width is the checkbox plus a 16-pixel gap plus the mail component; height follows
            // the component.
            initialization(x, y, checkBox.getWidth() + 16 + mc.getWidth(), mc.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            // The checkbox sits at the row's left edge and the component at its right edge, both
            // centred vertically.
            checkBox.position(getLeft(), getMiddleY(), 6);
            checkBox.paint(g);
            mc.position(getRight(), getMiddleY(), 10);
            mc.paint(g);
        }
    }

    private class DeleteButton extends GlassButton {
        public Image getWordImage() {
            return getImage("word_delete.png", ImageReader.WORD);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x1);
            // With nothing ticked only a message is shown; otherwise a confirmation dialog opens
            // centred on the canvas.
            if (checkVec.isEmpty()) {
                MessageBox.getInstance().sendMessage("请先选择欲要删除的邮件！");
            } else {
                GameManage.loadModule(new DeleteRequest(GameCanvas.width / 2, GameCanvas.height / 2, 3));
            }
        }

        private class DeleteRequest extends RequestScreen {
            public DeleteRequest(int x, int y, int anchor) {
                super(x, y, anchor);
            }

            protected void confirm() {
                // The dialog is removed before the request is built, so it closes even if writing
                // or sending throws.
                GameManage.remove(this);
                try {
                    // Registered without a row, so DeleteMailReply treats the result as a batch
                    // delete of everything in checkVec.
                    GameManage.net.addReply(new DeleteMailReply());
                    SendStream stream = new SendStream();
                    GameDataOutputStream gdos = stream.getGdos();
                    int size = checkVec.size();
                    // Payload: the count as one byte, then the code of each ticked mail as an int.
                    gdos.writeByte(size);
                    for (int i = 0; i < size; i++) {
                        gdos.writeInt(((MailCheck) checkVec.elementAt(i)).mc.getData().getCode());
                    }
                    stream.send((byte) -41);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void cancel() {
                GameManage.remove(this);
            }

            protected String getContext() {
                return "是否删除邮件？";
            }
        }
    }

    private class OneKeyButton extends GlassButton {
        public Image getWordImage() {
            return getImage("word_onekey.png", ImageReader.WORD);
        }

        public void action() {
            if (!data.mails.isEmpty()) {
                GameManage.loadModule(new TakingScreen(data.mails));
            }
        }

        private class TakingScreen extends engineModule.Module {
            private ImageObject bg;
            /**
             * Working copy of the mails still to be taken; removing from it leaves data.mails
             * untouched.
             */
            private Vector v = new Vector();
            private WordJumpEffect effect;

            public TakingScreen(Vector mails) {
                for (int i = 0; i < mails.size(); i++) {
                    v.add(mails.elementAt(i));
                }
                bg = new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
                effect = new WordJumpEffect(Config.FONT_18, "收取附件中...", 0xFFFFFF);
                effect.start();
                // Starts the first request at once, so taking begins as soon as the screen is
                // created.
                logic();
            }

            /**
             * Handles one mail per call. It registers a reply for the first mail in v and sends
             * that mail's code. The reply's event removes the mail and calls logic() again, until
             * v is empty and the screen exits. Cancelling the take of any attachment exits and
             * stops the whole run.
             */
            private void logic() {
                if (v.isEmpty()) {
                    return;
                }
                final Mail mail1 = (Mail) v.firstElement();
                GameManage.net.addReply(new AcceptMailReply(mail1, new MailEvent() {
                    public void action(final Mail mail) {
                        if (mail.getAttachment().length > 0) {
                            mail.oneKeyTake(new ConfirmAndCancelEventConnect() {
                                public void confirm() {
                                    v.remove(mail);
                                    if (v.isEmpty()) {
                                        exit();
                                    } else {
                                        logic();
                                    }
                                }

                                public void cancel() {
                                    exit();
                                }
                            });
                        } else {
                            v.remove(mail);
                            if (v.isEmpty()) {
                                exit();
                            } else {
                                logic();
                            }
                        }
                    }
                }));
                try {
                    SendStream stream = new SendStream();
                    stream.getGdos().writeInt(mail1.getCode());
                    // The reply key 136 is the unsigned value of the byte -120 sent here.
                    stream.send((byte) -120);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void paint(Graphics g) {
                bg.position(GameCanvas.width / 2, GameCanvas.height / 2, 3);
                bg.paint(g);
                effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
                effect.paint(g);
            }

            private void exit() {
                GameManage.remove(this);
            }

            private class AcceptMailReply implements NetReply {
                private MailEvent event;
                private Mail mail;

                public AcceptMailReply(Mail mail, MailEvent ec) {
                    this.mail = mail;
                    this.event = ec;
                }

                public String getKey() {
                    return String.valueOf(136);
                }

                public void readData(ByteArrayInputStream bais) {
                    // The key is removed before parsing, so the next logic() call can register a
                    // fresh reply under the same key.
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        // A nonzero status byte closes the screen and shows an error, leaving the
                        // remaining mails untaken.
                        if (gdis.readByte() != 0) {
                            exit();
                            MessageBox.getInstance().sendMessage("邮件信息异常");
                        } else {
                            mail.setSender(gdis.readUTF());
                            mail.setTheme(gdis.readUTF());
                            mail.setContext(gdis.readUTF());
                            mail.setDate(gdis.readLong());
                            byte count = gdis.readByte();
                            Prop[] props = new Prop[count];
                            for (int i = 0; i < count; i++) {
                                int code = gdis.readInt();
                                String name = gdis.readUTF();
                                byte type = gdis.readByte();
                                short amounts = gdis.readShort();
                                int iconCode = gdis.readInt();
                                byte function = gdis.readByte();
                                byte grade = gdis.readByte();
                                short priceOfBuy = gdis.readShort();
                                // Masked to 0..255, so a byte of -1 gives level 255.
                                int level = gdis.readByte() & 0xFF;
                                byte creatwaytype = gdis.readByte();
                                String createfrom = gdis.readUTF();
                                Prop prop = null;
                                // Type 7 items carry an extra block of equipment stats after the
                                // common fields, which must be read in exactly this order. Any
                                // other type becomes a plain Prop.
                                if (type == 7) {
                                    prop = new Equipment();
                                    Equipment equipment = (Equipment) prop;
                                    equipment.setEquiplevel(gdis.readByte());
                                    equipment.setSlot(gdis.readByte());
                                    equipment.setAtk(gdis.readShort());
                                    equipment.setMag(gdis.readShort());
                                    equipment.setDef(gdis.readShort());
                                    equipment.setInv(gdis.readShort());
                                    equipment.setCri(gdis.readShort());
                                    equipment.setHit(gdis.readShort());
                                    equipment.setAvo(gdis.readShort());
                                    equipment.setRat(gdis.readShort());
                                    equipment.setStr(gdis.readShort());
                                    equipment.setCon(gdis.readShort());
                                    equipment.setSpi(gdis.readShort());
                                    equipment.setWis(gdis.readShort());
                                    equipment.setAgi(gdis.readShort());
                                    equipment.setLuk(gdis.readShort());
                                    equipment.setCate(gdis.readByte());
                                }
                                if (prop == null) {
                                    prop = new Prop();
                                }
                                prop.setCode(code);
                                prop.setName(name);
                                prop.setType(type);
                                prop.setAmounts(amounts);
                                prop.setIconCode(iconCode);
                                prop.setFunction(function);
                                prop.setGrade(grade);
                                prop.setSellPrice(priceOfBuy);
                                prop.setLevel(level);
                                prop.setCreateWayType(creatwaytype);
                                prop.setCreateFrom(createfrom);
                                // create() is called only after all fields are set.
                                prop.create();
                                props[i] = prop;
                            }
                            mail.setAttachment(props);
                            // The event runs only after the attachments are stored, so it can
                            // check their count.
                            event.action(mail);
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class CleanButton extends GlassButton {
        public Image getWordImage() {
            return getImage("word_allselect.png", ImageReader.WORD);
        }

        public void action() {
            // With an empty mailbox nothing happens. Otherwise every unticked row is ticked and
            // added to checkVec, while ticked rows stay as they are, so this button never unticks.
            if (!data.mails.isEmpty()) {
                MailCheck check;
                for (int i = 0; i < list.size(); i++) {
                    check = (MailCheck) list.elementAt(i);
                    if (!check.checkBox.isCheck()) {
                        check.checkBox.check(true);
                        if (checkVec.indexOf(check.mc.getData()) == -1) {
                            checkVec.addElement(check);
                        }
                    }
                }
            }
        }
    }

    private class WriteButton extends GlassButton {
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x1);
            // The mailbox is removed before the send screen loads, and the send screen's exit only
            // removes itself.
            GameManage.remove(MailScreen.this);
            GameManage.loadModule(new SendMailScreen());
        }

        public Image getWordImage() {
            return getImage("word_send.png", ImageReader.WORD);
        }
    }

    private class DeleteEvent implements EventConnect {
        private MailCheck mc;

        public DeleteEvent(MailCheck mc) {
            this.mc = mc;
        }

        /**
         * Sends a count byte of 1 and then this mail's code, the same request the batch delete
         * uses. The reply is bound to this row.
         */
        public void action() {
            try {
                GameManage.net.addReply(new DeleteMailReply(mc));
                SendStream stream = new SendStream();
                GameDataOutputStream gdos = stream.getGdos();
                gdos.writeByte(1);
                gdos.writeInt(mc.mc.getData().getCode());
                stream.send((byte) -41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the delete result for both paths. With a row only that row is removed; without one
     * every row in checkVec is removed and the selection is emptied.
     */
    private class DeleteMailReply implements NetReply {
        private MailCheck mc;

        public DeleteMailReply() {
        }

        public DeleteMailReply(MailCheck mc) {
            this.mc = mc;
        }

        public String getKey() {
            // 215 is the unsigned value of the byte -41 sent by both delete requests.
            return String.valueOf(215);
        }

        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                if (gdis.readByte() != 0) {
                    MessageBox.getInstance().sendMessage("删除邮件失败");
                } else {
                    OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 0x1);
                    if (mc != null) {
                        list.removeOption(mc);
                        data.mails.remove(mc.mc.getData());
                        checkVec.remove(mc);
                        // MAIL.remove gets the number of mails deleted, here 1.
                        MAIL.remove(1);
                    } else {
                        // The count is taken before checkVec is emptied; with 3 rows ticked,
                        // MAIL.remove(3) is called.
                        int size = checkVec.size();
                        for (int i = 0; i < checkVec.size(); i++) {
                            MailCheck check = (MailCheck) checkVec.elementAt(i);
                            list.removeOption(check);
                            data.mails.remove(check.mc.getData());
                        }
                        checkVec.removeAllElements();
                        MAIL.remove(size);
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The key is removed after processing, also after a failure status or an exception.
            GameManage.net.removeReply(getKey());
        }
    }

    //邮件数据
    private class Data {
        public boolean finish;
        //邮件数组
        public Vector mails = new Vector();

        public Data() {
            // The handler is registered before the request is sent.
            GameManage.net.addReply(new MailListReply());
            try {
                GameManage.net.sendData((byte) 97);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class MailListReply implements NetReply {
            public String getKey() {
                return String.valueOf(97);
            }

            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // Mail count read as an unsigned byte, 0..255.
                    int size = gdis.readByte() & 0xFF;
                    for (int i = 0; i < size; i++) {
                        Mail mail = new Mail();
                        // List entries carry only code, sender, theme and date. Content and
                        // attachments are filled in later by AcceptMailReply.
                        mail.setCode(gdis.readInt());
                        mail.setSender(gdis.readUTF());
                        mail.setTheme(gdis.readUTF());
                        mail.setDate(gdis.readLong());
                        mails.addElement(mail);
                    }
                    gdis.close();
                    // Rows are built before finish is set.
                    create(Data.this);
                    Data.this.finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }
    }

    /**
     * Callback that AcceptMailReply calls with the mail once its details and attachments are
     * filled in.
     */
    private interface MailEvent {
        public void action(Mail mail);
    }
}
