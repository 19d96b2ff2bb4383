/*
 * Drives the title screen before login: run sends the channel id once after the gateway connects,
 * advances the any-key effect and the log, and steps a two-state sequence gated on the title's
 * alpha and the any-key state. Taps count only after the gateway's server list is finished and
 * while the log is hidden; a tap starts the title fade and the any-key effect. State 0 calls
 * begin.start and clears the loaded module; state 1 then shows the title, light and down bar and
 * marks begin as started.
 */
package A.begin;

import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;

import engineModule.GameCanvas;

import gateway.Gateway;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class Start extends engineModule.Module {
    private boolean once; // 保证发包一次
    /**
     * 0 waits for the fade to pass below 100 alpha; 1 follows begin.start and waits for alpha to
     * reach 0.
     */
    private byte state;

    /** 对像区 <br> */
    private Begin begin;
    private Light2 light2;
    private Title title;
    private DownBarControl downBarControl;
    private Log log;
    private Gateway gateWay;
    // Ext
    private AnyKey anyKey;
    private Bar bar;
    private ImgGate imgGate;
    // 构造函数 <br>

    public Start(Begin begin, Light2 light2, Title title, DownBarControl downBarControl, Log log, Gateway gateWay) {
        this.begin = begin;
        this.light2 = light2;
        this.title = title;
        this.downBarControl = downBarControl;
        this.log = log;
        this.gateWay = gateWay;

        // Ext
        bar = new Bar();
        anyKey = new AnyKey();
        // Places the any-key prompt 9px above the bar at the bottom of the screen.
        anyKey.setY(GameCanvas.height - bar.getHeight() - 9 - anyKey.getHeight());

        imgGate = new ImgGate();
    }

    public void paint(Graphics g) {
        title.paint(g);

        // The prompt replaces the gate image only after the server list has finished loading.
        if (gateWay.serverList.finish()) {
            anyKey.paint(g);
        } else {
            imgGate.paint(g);
        }
        bar.paint(g);

        downBarControl.paint2(g);

        if (log != null) {
            // The log is forced hidden on every paint here.
            log.setShow(false);
            log.paint2(g);
        }
    }

    public void run() {
        if (gateWay != null && gateWay.isConnect()) {
            // once keeps the channel packet to a single send even though run is called every
            // frame.
            if (!once) {
                once = true;
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);

                    // Channel id is sent as a short under command 11 on the gateway connection.
                    gdos.writeShort(GameActivity.getSDK().getChannelID());

                    byte[] data = baos.toByteArray();

                    baos.close();
                    gdos.close();

                    gateWay.net.sendData((byte) 11, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        anyKey.run();

        if (log != null) {
            log.run();
        }

        switch (state) {
            case 0:
                // Both the fade and the finished any-key state (2) are needed before starting, so
                // taps alone do not advance.
                if (title.getAlpha() < 100) {
                    if (anyKey.getState() == 2) { // 结束以后
                        begin.start();
                        state = 1;

                        GameManage.loadModule(null);
                    }
                }
                break;
            case 1:
                // Runs again on every frame while both conditions hold, repeating the same show
                // calls.
                if (title.getAlpha() <= 0) {
                    if (anyKey.getState() == 2) { // 结束以后
                        title.setShow(true);
                        light2.setShow(true);
                        downBarControl.setShow(true);
                        begin.setIsStarted(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // While the log is visible it takes the touch, so no tap reaches the title.
        if (log != null && log.getAlpha() > 0) { // 占用滑动
            return;
        }
        if (!gateWay.serverList.finish())
            return;
        title.setState((byte) 1);
        anyKey.start();
    }

    @Override
    public void keyPressed(int code) {
        GameActivity.addScreenMsg("first module keypressed");
    }

    @Override
    public void keyReleased(int code) {
        GameActivity.addScreenMsg("first module keyReleased");
    }
}
