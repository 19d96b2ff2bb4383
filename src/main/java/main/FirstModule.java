/*
 * First module shown at startup. Its constructor starts a background thread that loads shared
 * resources and applies saved sound and joystick settings, while paint shows a waiting message.
 * When loading ends the thread sets finish. The next run call sees the flag, clears it and moves
 * to either the health notice or the SDK logo screen, depending on whether the SDK supplies a logo
 * connection.
 */
package main;

import HD.data.PropDescribeInfo;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import belroVel.Media;
import belroVel.Voice;

import taobe.tec.jcc.JChineseConvertor;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.main.HealthAdvice;
import ysj.sdk.SP_LogoScreen;

class FirstModule extends engineModule.Module {

    public FirstModule() {
        new Thread() {

            public void run() {
                // The traditional-Chinese converter is loaded only when an SDK exists and reports
                // traditional mode; otherwise chineseConvertor keeps its previous value.
                if (GameActivity.getSDK() != null) {
                    if (GameActivity.getSDK().isTraditional()) {
                        try {
                            GameManage.chineseConvertor = JChineseConvertor.getInstance();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                ImageReader.init();

                ChatManage.create();

                new PropDescribeInfo();

                new OutMedia();

                // Settings apply only if the record exists, so a fresh install keeps the current
                // sound state; a stored 0 mutes music and voice, and any other value enables both.
                if (Record.getRmsState("ConfigMusic")) {
                    if (Record.loadDate("ConfigMusic", (byte) 0, 1) == 0) {
                        Media.soundOFF();
                        Voice.soundOFF();
                    } else {
                        Media.soundON();
                        Voice.soundON();
                    }
                }

                if (Record.getRmsState("ConfigRocker")) {
                    // Only a stored value of 1 turns the on-screen joystick on; any other stored
                    // value turns it off.
                    if (Record.loadDate("ConfigRocker", (byte) 0, 1) == 1) {
                        Config.rocker = true;
                    } else {
                        Config.rocker = false;
                    }
                }

                finish = true;
            }
        }.start();
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);

        g.setColor(0xffffff);
        g.setFont(GameCanvas.font);
        g.drawString("初始化中，请稍后……", GameCanvas.width >> 1, GameCanvas.height - 48, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void run() {
        if (finish) {
            // The flag is cleared before the desk change so the switch is requested only once.
            finish = false;

            if (GameActivity.getSDK().getLogoConnect() == null) {
                GameManage.changeDesk(new HealthAdvice());
            } else {
                Manage.changeDesk(new SP_LogoScreen(GameActivity.getSDK().getLogoConnect()));
            }


        }
    }
    /**
     * Written by the loading thread and consumed by run.
     */
    boolean finish;
}
