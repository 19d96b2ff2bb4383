/*
 * Test is a screen module for arena entry. Its constructor registers R and requests the panel
 * data. R answers every 0xde message by updating the fields paint shows or by opening
 * ConfirmScreen or ExitConfirmScreen. The two buttons fire on release: send joins, going through
 * FullConfirmScreen once today's points reach the limit, and exit removes the module. The requests
 * use subcommands 0 to join, 1 for panel data, 2 to accept and 3 to cancel, all under the one
 * message key.
 */
package ysj.gm_screen;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.object.button.menubtn.BlackButton;

import android.widget.Toast;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class Test extends engineModule.Module {
    /** 参赛按钮 */
    private BlackButton send;
    /** 退出按钮 */
    private BlackButton exit;
    /** 战斗力显示 */
    private int rank;
    /** 角斗场点数 */
    private int point;
    /** 当日所获角斗场点数及其上限 */
    private int pointInDay,pointInDayLimit;

    public Test(){
        send = new BlackButton() {
            @Override
            public void action() {
                // Joining while today's points are under the limit goes straight to the request;
                // at or over the limit a confirm screen is shown first, and the request is sent
                // only if the player confirms.
                if(pointInDay < pointInDayLimit)
                    Test.this.send();
                else{
                    GameManage.loadModule(new FullConfirmScreen());
                }
            }
        };
        exit = new BlackButton() {
            @Override
            public void action() {
                GameManage.remove(Test.this);
            }
        };
        // The reply handler is registered before the panel request is sent, so the 0xde answer to
        // the request below has a handler to reach.
        GameManage.net.addReply(new R());
        try {
            // Subcommand 1 asks for the panel data; the reply fills rank, point, pointInDay and
            // pointInDayLimit (case 1 below), which stay 0 until it arrives.
            GameManage.net.sendData((byte)0xde, (byte) 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null while no confirmation is pending; case 2 of R sets it and case 3 clears it.
     */
    private ConfirmScreen confirmScreen;

    /**
     * Handles every 0xde message; the first byte picks the subcommand and the rest of the payload
     * is read in the order that subcommand defines.
     */
    private class R implements NetReply{

        @Override
        public String getKey() {
            // The key is the decimal string of 0xde, i.e. "222".
            return String.valueOf(0xde);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try{
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // The subcommand byte is read first; any other value than 0 to 3 matches no case
                // and reads nothing more.
                byte order = gdis.readByte();
                System.out.println("?>>?>?>?   " + order);
                switch (order) {
                    //进入角斗场
                    case 0:
                        // Result code of a join request; codes other than 1 to 4 show nothing.
                        switch (gdis.readByte()) {
                            case 1:
                                MessageBox.getInstance().sendMessage("\u53c2\u52a0\u5931\u8d25");
                                break;
                            case 2:
                                MessageBox.getInstance().sendMessage("\u60a8\u5df2\u7ecf\u5728\u89d2\u6597\u573a\u961f\u5217\u4e4b\u4e2d");
                                break;
                            case 3:
                                MessageBox.getInstance().sendMessage("\u53c2\u52a0\u89d2\u6597\u573a\u6b21\u6570\u8017\u5c3d");
                                break;
                            case 4:
                                MessageBox.getInstance().sendMessage("\u60a8\u7684\u7b49\u7ea7\u4e0d\u8db3\uff0c\u65e0\u6cd5\u53c2\u52a0\u89d2\u6597\u573a\u6bd4\u8d5b");
                                break;
                        }
                        break;
                    //角斗场面板数据
                    case 1:
                        // The four ints are read only when the status byte is 0; any other status
                        // keeps the earlier values.
                        if(gdis.readByte() == 0){
                            rank = gdis.readInt(); //当前角斗场战力
                            point = gdis.readInt(); //当前角斗场点数
                            pointInDay = gdis.readInt(); //当日所获得角斗场点数
                            pointInDayLimit = gdis.readInt(); //当日所获得角斗场点数最大值
                        }
                        break;
                    //进入角斗场确认界面
                    case 2:
                        long waitTime = gdis.readLong(); //倒计数
                        // A second case-2 message reuses the open screen and its first countdown
                        // instead of starting a new one.
                        if(confirmScreen == null)
                            confirmScreen = new ConfirmScreen(waitTime);
                        GameManage.loadModule(confirmScreen);
                        break;
                    //关闭确认界面，状态为1时提示对方取消比赛
                    case 3:
                        byte state = gdis.readByte();
                        // confirmScreen is cleared so the next case-2 message builds a fresh
                        // screen with the new wait time.
                        GameManage.remove(confirmScreen);
                        confirmScreen = null;
                        if(state == 1){
                            GameManage.loadModule(new ExitConfirmScreen());
                        }
                        break;
                }
                // An exception before this line skips close; the catch only logs it.
                gdis.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        // The whole canvas is cleared to black each frame before the buttons and text are drawn.
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        // 参赛按钮
        send.position(GameCanvas.width>>1,
                (GameCanvas.height >> 1) - 16, 33);
        send.paint(g);

        // 退出按钮
        exit.position(GameCanvas.width>>1,
                (GameCanvas.height >> 1)+16, 17|16);
        exit.paint(g);

        g.setFont(Config.FONT_28);
        g.setColor(0xffffff);
        // All three lines use anchor 17 (HCENTER|TOP) at y 64, 96 and 128, 32 px apart, in
        // FONT_28; the canvas font is restored afterwards.
        g.drawString("\u5f53\u524d\u89d2\u6597\u573a\u6218\u529b\uff1a" + rank, GameCanvas.width>>1, 64, 17);
        g.drawString("\u5f53\u524d\u89d2\u6597\u573a\u70b9\u6570\uff1a" + point, GameCanvas.width>>1, 96, 17);
        g.drawString("\u5f53\u65e5\u6240\u5f97\u89d2\u6597\u573a\u70b9\u6570\uff1a" + pointInDay + "/" + pointInDayLimit, GameCanvas.width>>1, 128, 17);
        g.setFont(GameCanvas.font);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Send is tested first, so a press where both buttons would match marks only send.
        if(send.collideWish(x, y)){
            send.push(true);
        }else if(exit.collideWish(x, y)){
            exit.push(true);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // An action runs only if the press started on the same button and the release is still on
        // it; both flags are reset afterwards whatever happens.
        if (send.ispush() && send.collideWish(x, y)){
            send.action();
        }else if(exit.ispush() && exit.collideWish(x, y)){
            exit.action();
        }
        send.push(false);
        exit.push(false);
    }

    /** 发送报名请求*/
    private void send() {
        try {
            // Subcommand 0 is the join request, the same one sendEnjoy sends; only this version
            // shows a toast.
            GameManage.net.sendData((byte) 0xde, (byte)0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The toast is shown after the send attempt, whether or not it threw.
        Toast.makeText(GameActivity.activity, "\u53d1\u9001", Toast.LENGTH_LONG).show();
    }

    /** 发送报名请求*/
    public static void sendEnjoy() {
        try {
            GameManage.net.sendData((byte) 0xde, (byte)0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 发送同意进入*/
    public static void sendEnjoyConfirm() {
        try {
            GameManage.net.sendData((byte) 0xde, (byte)2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确定界面
     */
    private class ConfirmScreen extends RequestScreen {
        private long time,count;
        public ConfirmScreen(long time) {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1,
                    Graphics.HCENTER | Graphics.VCENTER);
            this.time = time;
            // The start time is taken when the screen is built, so the countdown runs from the
            // moment the case-2 message arrives.
            count = System.currentTimeMillis();
        }
        public void paint(javax.microedition.lcdui.Graphics g) {
            super.paint(g);
            g.setFont(Config.FONT_18);
            g.setColor(0xffffff);
            // Anchor 24 is RIGHT|TOP, so the countdown text ends at the ask frame's right edge and
            // starts half a FONT_18 line above its origin.
            g.drawString("(\u5269\u4f59\u51c6\u5907\u65f6\u95f4\uff1a"+time()+"\u79d2)", getAskObject().getRight(),
                    getAskObject().getOrigin()-(Config.FONT_18.getHeight()>>1), 24);
            g.setFont(GameCanvas.font);
        };

        private int time(){
            // Remaining whole seconds, floored at 0; e.g. time 10000 ms and 3500 ms passed give 6.
            return Math.max(0, (int) ((time-(System.currentTimeMillis()-count))/1000));
        }

        @Override
        protected void confirm() {
            // The screen removes itself before sending. Test.confirmScreen is not cleared here;
            // only case 3 of R clears it.
            GameManage.remove(this);
            try {
                // Subcommand 2 accepts the match, the same one sendEnjoyConfirm sends; cancel
                // sends 3.
                GameManage.net.sendData((byte)0xde, (byte)2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void cancel() {
            GameManage.remove(this);
            try {
                GameManage.net.sendData((byte)0xde, (byte)3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String getContext() {
            return "\u662f\u5426\u8fdb\u5165\u6bd4\u8d5b\uff1f";
        }
    }

    /**
     * 对方取消当前比赛
     */
    private class ExitConfirmScreen extends engineModule.Module{

        private Defined defined;

        public ExitConfirmScreen(){
            defined = new Defined(GameCanvas.width >> 1,
                    GameCanvas.height >> 1, Graphics.HCENTER
                    | Graphics.VCENTER);
        }

        @Override
        public void paint(Graphics g) {
            // Only the frame is drawn; nothing behind it is painted by this module.
            defined.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Only a press inside the frame is passed on; releases are always passed on.
            if(defined.collideWish(x,y)){
                defined.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            defined.pointerReleased(x, y);
        }

        private class Defined extends SingleRequestFrame {

            public Defined(int x, int y, int anchor) {
                super("\u5bf9\u65b9\u53d6\u6d88\u4e86\u672c\u6b21\u6bd4\u8d5b\uff0c\u8bf7\u91cd\u65b0\u53c2\u8d5b", x, y, anchor);
            }

            @Override
            public void action() {
                // The frame's action closes the whole ExitConfirmScreen module, not just the
                // frame.
                GameManage.remove(ExitConfirmScreen.this);
            }
        }

    }

    /**
     * 当日点数已满时的参赛确认界面
     */
    private class FullConfirmScreen extends RequestScreen{

        public FullConfirmScreen(){
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        @Override
        protected void confirm() {
            GameManage.remove(this);
            // The screen is removed first and then the same join request as the send button goes
            // out, toast included.
            Test.this.send();
        }

        @Override
        protected void cancel() {
            GameManage.remove(this);
        }

        @Override
        protected String getContext() {
            return "\u4eca\u65e5\u6240\u5f97\u89d2\u6597\u573a\u70b9\u6570\u5df2\u8fbe\u6700\u5927\uff0c\u518d\u8fdb\u884c\u6218\u6597\u5c06\u4e0d\u518d\u83b7\u5f97\u89d2\u6597\u573a\u70b9\u6570\uff0c\u662f\u5426\u7ee7\u7eed\u53c2\u8d5b\uff1f";
        }
    }
}
