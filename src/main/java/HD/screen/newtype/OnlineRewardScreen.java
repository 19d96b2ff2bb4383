/*
 * Shows the online-reward items in a centred plate, with an optional claim button, and talks to
 * the server over command 0xf5 (245 decimal). Building Data registers a one-shot reply and sends
 * sub-command 2. When that reply is parsed, it sets finish and calls init, which builds one
 * PropBlock per reward. Until finish is seen in paint, a Later overlay is drawn and all pointer
 * input is ignored. The claim button closes the screen, locks input and sends sub-command 3, whose
 * one-shot reply unlocks it and reports the result.
 */
package HD.screen.newtype;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.topbutton.TopButtonOnlineReward;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class OnlineRewardScreen extends engineModule.Module {
    private Plate plate;
    /**
     * Assigned after plate in the constructor, because Data's reply calls init and therefore needs
     * plate to exist.
     */
    private Data data;

    private TopButtonOnlineReward btn;
    private Later later;

    /**
     * Decided once from the top button's timeleft; the claim button is added only when no time is
     * left.
     */
    private boolean include;

    public OnlineRewardScreen(TopButtonOnlineReward btn) {
        this.btn = btn;
        this.include = btn.timeleft <= 0;
        plate = new Plate();
        later = new Later();
        data = new Data();
    }

    private void init(Data data) {
        plate.init(data);
    }

    public void paint(Graphics displayer) {
        Config.renderBackGround(displayer);
        plate.paint(displayer);
        if (later != null) {
            later.paint(displayer);
        }
        logic();
    }

    /**
     * Runs after each paint, so the overlay disappears on the first frame after the reward reply
     * has set finish.
     */
    private void logic() {
        if (later != null && data != null && data.finish) {
            later = null;
        }
    }

    private void exit() {
        GameManage.remove(this);
    }

    /**
     * While the overlay is present, the other pointer handlers below also drop input, which keeps
     * Center from being touched before its blocks exist.
     */
    public void pointerPressed(int x, int y) {
        if (later != null) {
            return;
        }
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerDragged(x, y);
    }

    /**
     * The plate is 240 wide and fixed at the canvas centre given when it is built; the close
     * button is always added, the claim button only when include is true.
     */
    private class Plate extends InfoPlate {
        private Center center;

        public Plate() {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 240, Graphics.VCENTER | Graphics.HCENTER);
            center = new Center();
            addFunctionBtn(new CloseBtn());
            if (include) {
                addFunctionBtn(new IncludeBtn());
            }
            setTitle(new Title());
            setContext(center);
        }

        public void init(Data data) {
            center.init(data.rewards, data.timeleft);
        }

        private class CloseBtn extends GlassButton {
            public Image getWordImage() {
                return getImage("word_close.png", ImageReader.WORD);
            }

            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                exit();
            }
        }

        private class IncludeBtn extends GlassButton {
            public Image getWordImage() {
                return getImage("word_include.png", ImageReader.WORD);
            }

            /**
             * The screen is removed before sending, so the result is reported through MessageBox
             * rather than on this screen.
             */
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                exit();
                Config.lockScreen();
                try {
                    // Registered before sendData so the answer to sub-command 3 finds its handler
                    // under key "245".
                    GameManage.net.addReply(new IncludeOnlineRewardReply());
                    GameManage.net.sendData((byte) 0xf5, (byte) 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * One-shot handler: it removes its own key on arrival, so it shares key "245" with
             * OnlineRewardReply without both being active for the same answer.
             */
            private class IncludeOnlineRewardReply implements NetReply {
                public String getKey() {
                    return String.valueOf(245);
                }

                public void readData(ByteArrayInputStream bais) {
                    GameManage.net.removeReply(getKey());
                    Config.UnlockScreen();
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        // Only an answer echoing sub-command 3 is parsed; any other first byte is
                        // ignored. The screen has already been unlocked either way.
                        if (gdis.readByte() == 3) {
                            byte flag = gdis.readByte();
                            // A long value follows the status flag and is read only to consume it.
                            gdis.readLong();
                            switch (flag) {
                                case 0:
                                    OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                    // Only a successful claim (flag 0) resets the top button;
                                    // flags 1 to 3 only show a message, and other values show
                                    // nothing.
                                    btn.reset();
                                    MessageBox.getInstance().sendMessage("领取成功！");
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("领取失败！");
                                    break;
                                case 2:
                                    MessageBox.getInstance().sendMessage("你已经领过了");
                                    break;
                                case 3:
                                    MessageBox.getInstance().sendMessage("时间还没到");
                                    break;
                            }
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private class Title extends JObject {
            private ImageObject icon;
            private CString c;

            public Title() {
                // Fixed 240-by-40 title strip with the icon on the left and the caption 8 px to
                // its right.
                initialization(x, y, 240, 40, anchor);
                icon = new ImageObject(getImage("icon_online_reward.png", ImageReader.ICON));
                c = new CString(Config.FONT_28, "在线奖励");
                c.setInsideColor(0xffffff);
            }

            public void paint(Graphics displayer) {
                icon.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
                icon.paint(displayer);
                c.position(icon.getRight() + 8, icon.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
                c.paint(displayer);
            }
        }

        /**
         * Row of reward blocks, built by init from the server's list.
         */
        private class Center extends JObject {
            private PropBlock[] reward;

            public Center() {
                initialization(x, y, 600, 128, anchor);
            }

            /**
             * timeleft is accepted but not used. An empty vector gives an empty array, so paint
             * and the handlers then do nothing.
             */
            public void init(Vector rewards, long timeleft) {
                reward = new PropBlock[rewards.size()];
                for (int i = 0; i < reward.length; i++) {
                    Prop p = (Prop) rewards.elementAt(i);
                    reward[i] = new PropBlock();
                    reward[i].add(p);
                }
            }

            public void paint(Graphics displayer) {
                if (reward != null) {
                    for (int i = 0; i < reward.length; i++) {
                        // Blocks are centred 100 px apart starting 50 px in, so the third block (i
                        // = 2) is centred at left + 250. The 600-px width spans six such slots.
                        reward[i].position(getLeft() + 50 + i * 100, getTop(), Graphics.TOP | Graphics.HCENTER);
                        reward[i].paint(displayer);
                    }
                }
            }

            /**
             * Marks only the first block hit; releasing clears every block without opening
             * anything.
             */
            public void pointerPressed(int x, int y) {
                for (int i = 0; i < reward.length; i++) {
                    if (reward[i].collideWish(x, y)) {
                        reward[i].push(true);
                        break;
                    }
                }
            }

            public void pointerReleased(int x, int y) {
                for (int i = 0; i < reward.length; i++) {
                    reward[i].push(false);
                }
            }

            public void pointerDragged(int x, int y) {
            }
        }
    }

    /**
     * Holds the reward list, its reply handler and the finish flag that ends the Later overlay;
     * the constructor sends the request at once.
     */
    private class Data {
        public Vector rewards;
        public long timeleft;
        public boolean finish;

        public Data() {
            // The vector is created before the request is sent, so the reply always has a list to
            // append to.
            rewards = new Vector();
            try {
                GameManage.net.addReply(new OnlineRewardReply());
                GameManage.net.sendData((byte) 0xf5, (byte) 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class OnlineRewardReply implements NetReply {
            public String getKey() {
                return String.valueOf(245);
            }

            /**
             * Removes its key first, so only one answer is handled.
             */
            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte flag = gdis.readByte();
                    // Only an answer echoing sub-command 2 fills rewards, but finish and init
                    // still run for other flags, which leaves an empty reward row.
                    if (flag == 2) {
                        Prop p = null;
                        byte type;
                        byte id;
                        String name;
                        int amounts, ic, level;
                        byte grade;
                        // A signed count, so a value above 127 arrives negative and the loop reads
                        // no items.
                        byte count = gdis.readByte();
                        for (int i = 0; i < count; i++) {
                            p = null;
                            type = gdis.readByte();
                            // id is stored without masking, so wire values above 127 arrive
                            // negative, whereas amounts and level are masked to 0..255.
                            id = gdis.readByte();
                            name = gdis.readUTF();
                            amounts = (int) gdis.readByte() & 0xff;
                            ic = gdis.readInt();
                            grade = gdis.readByte();
                            level = (int) gdis.readByte() & 0xff;
                            // type 7 carries the extra equipment attributes
                            if (type == 7) {
                                // The attribute fields must be read in exactly this order: two
                                // bytes, fourteen shorts, a byte, then the two durability shorts.
                                p = new Equipment();
                                Equipment e = (Equipment) p;
                                e.setEquiplevel(gdis.readByte());
                                e.setSlot(gdis.readByte());
                                e.setAtk(gdis.readShort());
                                e.setMag(gdis.readShort());
                                e.setDef(gdis.readShort());
                                e.setInv(gdis.readShort());
                                e.setCri(gdis.readShort());
                                e.setHit(gdis.readShort());
                                e.setAvo(gdis.readShort());
                                e.setRat(gdis.readShort());
                                e.setStr(gdis.readShort());
                                e.setCon(gdis.readShort());
                                e.setSpi(gdis.readShort());
                                e.setWis(gdis.readShort());
                                e.setAgi(gdis.readShort());
                                e.setLuk(gdis.readShort());
                                e.setCate(gdis.readByte());
                                e.setDurable(gdis.readShort());
                                e.setMaxDurable(gdis.readShort());
                            }
                            // Any other type falls back to a plain Prop, and the common fields are
                            // then applied to either kind.
                            if (p == null) {
                                p = new Prop();
                            }
                            p.setName(name);
                            p.setId(id);
                            p.setType(type);
                            p.setAmounts(amounts);
                            p.setIconCode(ic);
                            p.setGrade(grade);
                            p.setLevel(level);
                            p.create();
                            rewards.addElement(p);
                        }
                    }
                    gdis.close();
                    // If parsing throws, finish stays false, so the overlay is never cleared and
                    // the screen keeps ignoring input.
                    finish = true;
                    // Data.this is needed because the inner reply class's own this would not be a
                    // Data.
                    init(Data.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
