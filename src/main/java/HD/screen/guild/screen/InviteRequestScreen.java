/*
 * Shows a guild invitation dialog: a colored message naming the inviter and the guild, drawn over
 * a dark strip above three glass buttons (details, accept, decline). Accepting closes the dialog,
 * locks the screen, registers a JoinGuildReply and then sends a join packet on command 0xb3. The
 * reply unregisters itself, turns the status byte into a message and unlocks the screen. Details
 * opens a GuildScreen for the same GuildData, and decline only closes the dialog. end releases the
 * background, the strip and the buttons.
 */
package HD.screen.guild.screen;

import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class InviteRequestScreen extends engineModule.Module {// 邀请请求屏幕

    /**
     * Horizontal distance between button centers, used by paint to spread the buttons evenly
     * around the background's middle.
     */
    private final int DES = 96;// 按钮间隔的距离
    private GuildData guildData;
    private Background background;
    private JButton[] btn;
    private CString message;// 消息说明
    private RgbObject bg;

    public InviteRequestScreen(String inviterName, GuildData guildData) {
        this.guildData = guildData;
        background = new Background(168);
        btn = new JButton[3];
        btn[0] = new DetailedButton();
        btn[1] = new ConfirmButton();
        btn[2] = new CancelButton();
        StringBuffer str = new StringBuffer();
        str.append("\u00a4FFFF00").append(inviterName).append("\u00a4FFFFFF").append("邀请你加入『");
        str.append("\u00a433A1C9").append(guildData.getName()).append("\u00a4FFFFFF");
        str.append("』公会，是否接受请求？");
        // Wrap width is 14/16 of the background, e.g. 320 wide gives 280, which leaves a 1/16
        // margin on each side to match the left inset used in paint.
        message = new CString(Config.FONT_22, str.toString(), background.getWidth() * 14 / 16, 4);
        message.setInsideColor(0xffffff);
        // The strip is message height plus 24 so the text has room around it; 0xe5000000 is ARGB
        // black with alpha 0xe5.
        bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xe5000000);
    }

    @Override
    public void paint(Graphics g) {
        background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        background.paint(g);
        for (int i = 0; i < btn.length; i++) {
            // Multiplication binds before the shift, so with three buttons the offset is -(288>>1)
            // + 48 + i*96, giving -96, 0 and +96 from the middle X.
            btn[i].position(background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + (i * DES), background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
            btn[i].paint(g);
        }
        // Must come after the button loop, because getOrigin reads btn[0].getTop(), which depends
        // on the position just set there.
        bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
        bg.paint(g);
        // Anchor 6 is LEFT|VCENTER; the x inset of width/16 lines the text up with the wrap width
        // chosen in the constructor.
        message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, 6);
        message.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Only the first button under the pointer is marked pushed, so overlapping hit areas never
        // show two pressed buttons.
        for (int i = 0; i < btn.length; i++) {
            if (btn[i].collideWish(x, y)) {
                btn[i].push(true);
                break;
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // A release fires the action of any button under the pointer, even if the press began
        // elsewhere, and clears the pushed state of every button.
        for (int i = 0; i < btn.length; i++) {
            if (btn[i].collideWish(x, y)) {
                btn[i].action();
            }
            btn[i].push(false);
        }
    }

    private void exit() {
        GameManage.remove(this);
    }

    @Override
    public void end() {
        if (null != background) {
            background.clear();
        }
        if (null != bg) {
            bg.clear();
        }
        if (null != btn) {
            for (int i = 0; i < btn.length; i++) {
                btn[i].clear();
            }
        }
    }

    private class DetailedButton extends GlassButton {// 详情按钮

        public DetailedButton() {
        }

        @Override
        public Image getWordImage() {
            return getImage("word_detailed.png", ImageReader.WORD);
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new GuildScreen(guildData));
        }
    }

    private class ConfirmButton extends GlassButton {

        @Override
        public Image getWordImage() {
            return getImage("word_confirm.png", ImageReader.WORD);
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // The dialog is removed and the screen locked before sending; JoinGuildReply.readData
            // is what unlocks it.
            exit();
            Config.lockScreen();
            // The handler is registered before the packet goes out so a fast response still finds
            // it.
            GameManage.net.addReply(new JoinGuildReply());
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(bos);
                // Type 1 is the same value readData checks before it shows any result message.
                dos.writeByte(1);//type
                dos.writeInt(guildData.getCode());
                dos.writeUTF(guildData.getName());
                byte[] buffer = bos.toByteArray();
                dos.close();
                bos.close();
                GameManage.net.sendData((byte) 0xb3, buffer);
            } catch (Exception e) {
                e.printStackTrace();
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
            exit();
        }
    }

    private class JoinGuildReply implements NetReply {

        public JoinGuildReply() {
        }

        @Override
        public String getKey() {
            // Yields "179", the decimal form of the 0xb3 command byte used when sending.
            return String.valueOf(0xb3);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            // Removing itself first means each handler instance processes a single response.
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream dis = new GameDataInputStream(bais);
                byte type = dis.readByte();
                int symbol = dis.readByte();//0为成功，1为本公会不存在，2为信息错误，3为人数达到上限，4为玩家已经有公会
                // Responses of any other type are read without a message, but the screen is still
                // unlocked below.
                if (type == 1) {//邀请加入
                    switch (symbol) {
                        case 1:
                            MessageBox.getInstance().sendMessage("公会不存在");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("公会信息错误");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("公会人数已达上限");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("对方已经有公会");
                            break;
                        case 0:
                            OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
                            MessageBox.getInstance().sendMessage("加入公会成功");
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("公会受邀请求发生未知错误");
                            break;
                    }
                }
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the lock set on accept is released even when reading the
            // response throws.
            Config.UnlockScreen();
        }
    }

    public int getOrigin() {
        // Subtraction binds before the shift: the midpoint between the background top and the
        // first button's top, e.g. tops 100 and 260 give 100 + 80 = 180.
        return background.getTop() + (btn[0].getTop() - background.getTop() >> 1);
    }
}
