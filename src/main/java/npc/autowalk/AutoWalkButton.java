/*
 * Provides the on-screen toggle for auto mode and its exchange with the server. The constructor
 * registers an AutoAction reply handler, loads the clock and label images and sends an initial
 * request. A button press calls action, which sends 0 or 1 through sendNet, and the reply read in
 * AutoAction sets or clears the static flags in AutoWalkManage and swaps the label. Each paint
 * draws a pulsing arc for the remaining time, counts down the send lock in logic and counts down
 * the time in TimeRun. Reply value 1 opens the AutoRequest dialog, whose shop buttons resend the
 * start request.
 */
package npc.autowalk;

import HD.connect.EventConnect;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.map.MapScreenUI;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;
import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 自动挂机按钮
 */

public class AutoWalkButton extends JButton implements UIConnect
{
    private ImageObject bg;
    private Image word, word_on, word_off;
    /**
     * Send lock: at 0 sendNet may send; sendNet sets it to 1, and logic counts it up to 15 and
     * back to 0.
     */
    private byte count;

    public AutoWalkButton(int x, int y, int anchor)
    {
        GameManage.net.addReply(new AutoAction());
        bg = new ImageObject(ImageReader.getImage("clock.png", ImageReader.AUTOWALK));
        word_on = ImageReader.getImage("autowalk_on.png", ImageReader.AUTOWALK);
        word_off = ImageReader.getImage("autowalk_off.png", ImageReader.AUTOWALK);
        initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        // On an allowed map with no active request, the button shows word_on and sends 1; with an
        // active request it shows word_off and sends 0. On any other map the flags are cleared and
        // 1 is sent.
        if (ButtonShow())
        {
            if (!AutoWalkManage.isRequest())
            {
                word = word_on;
                sendNet((byte) 1);
            }
            else
            {
                word = word_off;
                sendNet((byte) 0);
            }
        }
        else
        {
            closeBtn();
            sendNet((byte) 1);
        }
    }

    int frameCounter;
    /**
     * Starts fully opaque; paint replaces the alpha byte from the alpha table once per cycle.
     */
    int color = 0xff000000;
    /**
     * Percent opacities 85, 70, 55, 40, 55, 70, stepped through in a loop so the arc pulses.
     */
    byte alpha[] = new byte[]{0x55, 0x46, 0x37, 0x28, 0x37, 0x46};
    int alphaIndex;

    public void paint(Graphics g)
    {

        // On a disallowed map the button draws nothing, and a pending request is cleared locally
        // and 1 is sent. logic does not run on these frames, so the send lock is not counted down.
        if (!ButtonShow())
        {
            if (AutoWalkManage.isRequest())
            {
                closeBtn();
                sendNet((byte) 1);
            }
            return;
        }

        // VIP roles get a full disc; other roles get an arc sized to the remaining time.
        if (MapManage.role.isVip()){
            g.setAlphaColor((color | 0x7cfc00));
            g.fillArc(getLeft() + 5, getTop() + 4, 52, 50, 360, 360);
            g.setAlphaColor(0xffffffff);
        }
        else
        {
            g.setAlphaColor((color | 0xebf78e));
            // The sweep is autoWalkTime/10 degrees, capped at 360, and ends at -90. For example,
            // 1800 s gives 180 degrees starting at -270, while -1 draws a full circle from -90.
            g.fillArc(getLeft() + 5, getTop() + 4, 52, 50, -90 - (GameConfig.autoWalkTime == -1 ? 0 : (Math.min(360, GameConfig.autoWalkTime / 10))), GameConfig.autoWalkTime == -1 ? 360 : (Math.min(360, GameConfig.autoWalkTime / 10)));
            g.setAlphaColor(0xffffffff);
        }
        bg.position(getMiddleX(), getMiddleY(), 3);
        bg.paint(g);

        // Anchor 3 is HCENTER|VCENTER, which centres the label on this point.
        g.drawImage(word, getLeft() + 31, getTop() + 28, 3);

        // The alpha step advances on every sixth paint: frameCounter climbs from 0 to 5, and the
        // sixth call resets it.
        if (frameCounter < 5)
        {
            frameCounter++;
        }
        else
        {
            frameCounter = 0;
            // The alpha byte is the percent scaled to 0..255; for example, 85 gives 255*85/100 =
            // 216.
            color = (((255 * alpha[alphaIndex]) / 100) << 24);
            if (alphaIndex < alpha.length - 1)
            {
                alphaIndex++;
            }
            else
            {
                alphaIndex = 0;
            }
        }
        logic();
    }

    private void logic()
    {
        // After a send, count rises once per logic call and returns to 0 at 15, so 14 calls pass
        // before sendNet will send again.
        if (count > 0)
        {
            if (++count >= 15)
            {
                count = 0;
            }
        }
        if (AutoWalkManage.isAuto())
        {
            TimeRun();
        }
    }

    private void sendNet(final int request)
    {
        // A send made while the lock is held is dropped, not queued.
        if (count != 0)
        {
            return;
        }
        count = 1;

        try
        {
            // An IOException is only printed. The lock is already set, so no new send is possible
            // until it clears.
            GameManage.net.sendData((byte) -110, (byte) request);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    public void action()
    {

        // The click sound plays even when the lock or the role check then stops the request.
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

        if (count != 0)
        {
            return;
        }

        if (!AutoWalkManage.isRequest())
        {
            // Sending 0 needs a role with status 0 or 1; sending 1 has no such check.
            if (MapManage.role == null || MapManage.role.status > 1)
            {
                return;
            }
            sendNet((byte) 0);
        }
        else
        {
            sendNet((byte) 1);
        }
    }

    public class AutoAction implements NetReply
    {

        public String getKey()
        {
            return 146 + "";
        }

        public void readData(ByteArrayInputStream is)
        {
            GameDataInputStream in = new GameDataInputStream(is);
            try
            {

                // Reply layout: a mode byte, then, for mode 0, a value byte and, only for value 0,
                // a long.
                byte mode = in.readByte();
                if (mode == 0x00)
                {

                    byte value = in.readByte();
                    System.out.println("index" + value);
                    switch (value)
                    {
                        case 0x00:
                        {
                            // The long is divided by 1000 and stored as the seconds TimeRun counts
                            // down. For example, 7200000 becomes 7200, which the arc draws as a
                            // full circle.
                            GameConfig.autoWalkTime = (int) (in.readLong() / 1000);

                            // On an accepted start the label switches to word_off and both static
                            // flags are set; AutoWalkManage reads these flags in run and paint.
                            word = word_off;
                            AutoWalkManage.setOpen(true);
                            AutoWalkManage.setRequest(true);
                            break;
                        }
                        case 0x01:
                        {
                            closeBtn();
                            // Value 1 clears the flags, opens the membership dialog and posts an
                            // end notice in the system chat.
                            GameManage.loadModule(new AutoRequest());
                            MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "自动挂机结束！");
                            break;
                        }
                        case 0x02:
                        {
                            closeBtn();
                            break;
                        }
                        case 0x03:
                        {
                            // Value 3 clears the flags and posts a not-idle notice in the system
                            // chat.
                            closeBtn();
                            MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "当前非空闲状态！");
                            break;
                        }
                        default:
                            break;
                    }

                }
                else if (mode == 0x01)
                {
                    // Mode 1 reads nothing more and only clears the state.
                    closeBtn();
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    private void closeBtn()
    {
        // Shared reset for the refusal and end paths: it clears both static flags and restores the
        // word_on label.
        AutoWalkManage.setOpen(false);
        AutoWalkManage.setRequest(false);
        word = word_on;
    }

    public void pointerPressed(int x, int y)
    {
        if (!ButtonShow())
        {
            return;
        }
        push(true);
    }

    public void pointerReleased(int x, int y)
    {
        // The action fires only if the press began on an allowed map and the release lands on the
        // button.
        if (ispush() && collideWish(x, y))
        {
            action();
        }
        push(false);
    }

    private class AutoRequest extends engineModule.Module
    {
        private Background background;
        private RgbObject bg;
        private CString message;
        private JButton btn[];
        private final int DES = 96;

        public AutoRequest()
        {
            background = new Background(168);
            btn = new JButton[3];
            btn[0] = new DayVip();
            btn[1] = new MonthVip();
            btn[2] = new CancelButton();
            StringBuffer sbf = new StringBuffer();
            sbf.append("您不是会员，无法开启此功能。");
            sbf.append('$');
            sbf.append("是否购买会员？");
            message = new CString(Config.FONT_22, sbf.toString(), background.getWidth() * 14 / 16, (byte) 4);
            message.setInsideColor(0xffffff);
            // Translucent panel the width of the dialog and as tall as the message plus 24 pixels,
            // painted behind the text.
            bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xe5000000);
        }

        public void paint(Graphics g)
        {
            background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            background.paint(g);

            for (int i = 0; i < btn.length; i++)
            {
                // Buttons are placed 96 pixels apart, centred on the dialog. With three buttons, x
                // is the middle -144+48 = -96, then 0 and +96; y is the dialog's bottom minus 8.
                btn[i].position(background.getMiddleX() - (((btn.length * DES) >> 1)) + (DES >> 1) + i * DES, background.getBottom() - 8, 33);
                btn[i].paint(g);
            }

            // The buttons must be positioned before this, because getOrigin reads btn[0]'s top.
            bg.position(background.getMiddleX(), getOrigin(), 3);
            bg.paint(g);

            message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, 6);
            message.paint(g);
        }

        public void pointerPressed(int x, int y)
        {
            for (int i = 0; i < btn.length; i++)
            {
                if (btn[i].collideWish(x, y))
                {
                    btn[i].push(true);
                    break;
                }
            }
        }

        public void pointerReleased(int x, int y)
        {
            // A release fires every button under the pointer, whether or not it was pressed, then
            // unpresses all of them.
            for (int i = 0; i < btn.length; i++)
            {
                if (btn[i].collideWish(x, y))
                {
                    btn[i].action();
                }
                btn[i].push(false);
            }
        }

        public void end()
        {
            if (background != null)
            {
                background.clear();
            }
            if (bg != null)
            {
                bg.clear();
            }
            if (btn != null)
            {
                for (int i = 0; i < btn.length; i++)
                {
                    btn[i].clear();
                }
            }
        }

        private void exit()
        {
            GameManage.remove(this);
        }

        public int getOrigin()
        {
            // Vertical midpoint between the dialog top and the button row; for example, a top of
            // 100 and buttons at 300 give 200.
            return background.getTop() + ((btn[0].getTop() - background.getTop()) >> 1);
        }

        private class MonthVip extends GlassButton
        {

            public Image getWordImage()
            {
                return getImage("word_vipmonth.png", ImageReader.WORD);
            }

            public void action()
            {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                // The dialog closes before the shop opens, and the shop gets an Event whose action
                // resends the start request.
                exit();
                SpecialShopScreen ss = new SpecialShopScreen(7);
                ss.setEvent(new Event());
                GameManage.loadModule(ss);
            }
        }

        private class CancelButton extends GlassButton
        {

            public Image getWordImage()
            {
                return getImage("word_cancel.png", ImageReader.WORD);
            }

            public void action()
            {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                exit();
            }
        }

        private class DayVip extends GlassButton
        {

            public Image getWordImage()
            {
                return getImage("word_vipday.png", ImageReader.WORD);
            }

            public void action()
            {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                // Same flow as MonthVip, but the shop opens with 6.
                exit();
                SpecialShopScreen ss = new SpecialShopScreen(6);
                ss.setEvent(new Event());
                GameManage.loadModule(ss);
            }
        }

        private class Event implements EventConnect
        {

            public void action()
            {
                // Resends 0, which still passes through the outer send lock.
                sendNet((byte) 0);
            }
        }
    }

    /**
     * True only on a NORMALWORLD map with number 2 or 9 to 13, or on a RANDOMWORLD or TOWERWORLD
     * map, and only when the role has no team or is its first member.
     */
    private boolean ButtonShow()
    {
        return ((MapManage.role.mapType == Map.NORMALWORLD && (MapManage.role.mapNO == 2 || MapManage.role.mapNO == 9 || MapManage.role.mapNO == 10 || MapManage.role.mapNO == 11 || MapManage.role.mapNO == 12 || MapManage.role.mapNO == 13)) || (MapManage.role.mapType == Map.RANDOMWORLD || MapManage.role.mapType == Map.TOWERWORLD)) && (MapManage.role.team == null || (MapManage.role.team != null && MapManage.role.team.getfirstkey() == MapManage.role.key));
    }

    /**
     * Wall-clock stamp of the last countdown tick; 0 means the next TimeRun call only records the
     * time.
     */
    private long tempTime;

    public void TimeRun()
    {
        // Only a positive time counts down, so -1, which is drawn as a full circle, and 0 never
        // change here.
        if (GameConfig.autoWalkTime > 0)
        {
            if (tempTime == 0)
            {
                tempTime = System.currentTimeMillis();
            }
            else
            {
                // At most one second is taken per call, however long the gap; a 3-second stall
                // still lowers the time by only 1.
                if (System.currentTimeMillis() - tempTime >= 1000)
                {
                    GameConfig.autoWalkTime--;
                    tempTime = System.currentTimeMillis();
                    // On reaching zero the time is pinned at 0 and 1 is sent, the same value
                    // action sends while a request is active.
                    if (GameConfig.autoWalkTime <= 0)
                    {
                        GameConfig.autoWalkTime = 0;
                        sendNet((byte) 1);
                    }
                }
            }
        }
    }

    private String getStringTime(long _time)
    {
        // Formats seconds as zero-padded hh:mm:ss, so 3725 gives 01:02:05; hours of 100 or more
        // keep all their digits.
        int hour = (int) (_time / 3600);
        int minute = (int) (_time % 3600 / 60);
        int second = (int) (_time % 60);
        String h = "0", m = "0", s = "0";
        if (hour >= 10)
        {
            h = hour + ":";
        }
        else
        {
            h = "0" + hour + ":";
        }
        if (minute >= 10)
        {
            m = h + minute + ":";
        }
        else
        {
            m = h + "0" + minute + ":";
        }
        if (second >= 10)
        {
            s = m + second;
        }
        else
        {
            s = m + "0" + second;
        }
        return s;
    }
}
