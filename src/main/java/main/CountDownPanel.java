/*
 * Draws a centred, translucent bar announcing how many seconds remain before the server closes.
 * Remaining time is held in milliseconds and reduced on each paint by the wall-clock time since
 * the previous paint. The countdown therefore advances only while paint is called, and reset
 * restarts it from a new number of seconds.
 */
package main;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 倒计时板子
 */
public class CountDownPanel extends JObject {

    private int countdown;
    private RgbObject bg;
    private CString c;
    private long lasttime;
    private long t;

    public CountDownPanel(int countdown) {
        this.countdown = countdown;

        bg = new RgbObject(400, 48, 0x7f000000);
        c = new CString(Config.FONT_18, "");
        c.setInsideColor(0xffffff);

        lasttime = 1000 * countdown;
        t = System.currentTimeMillis();
    }

    public void reset(int seconds) {
        this.countdown = seconds;
        lasttime = 1000 * countdown;
        t = System.currentTimeMillis();
    }

    public void paint(Graphics g) {
        // Example: starting at 100 s gives lasttime 100000; after 10.5 s of painting lasttime is
        // 89500, countdown becomes 89 and the bar starts to show.
        lasttime -= (System.currentTimeMillis() - t);
        t = System.currentTimeMillis();
        countdown = (int) (lasttime / 1000l);

        // only shown during the last 90 seconds
        if (countdown > 90) {
            return;
        }

        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        bg.paint(g);
        c.setString("服务器将于" + countdown + "秒后关闭");
        c.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        c.paint(g);
    }

    public boolean finish() {
        // Integer division makes countdown 0 once less than 1000 ms remain, so finish turns true
        // during the last partial second.
        return countdown <= 0 ? true : false;
    }
}
