/*
 * Top-level manager that starts the game with FirstModule and holds state shared across screens:
 * the queue screen, the network object, the notice overlay, the reset flag, the config switches
 * and the Chinese converter. The static block sets the canvas font, frame delay, flip helper and
 * scale factors before any instance is built. The remaining static helpers wrap resource access
 * through GameActivity and plain Graphics drawing; the resource helpers print the error and return
 * null when opening fails. hideNotify and showNotify pause and resume sound as the app loses and
 * regains the foreground.
 */
package main;

import A.GameQueue;

import android.graphics.Bitmap;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Media;
import belroVel.Voice;

import torleNia.SpriteTurn;
import torveRo.Net;

import taobe.tec.jcc.JChineseConvertor;

import ysj.main.GameActivity;
import ysj.main.GameView;

public class GameManage extends Manage {

    public static GameQueue queueScreen;
    public static Net net;
    static {
        GameCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);
        // Font metrics are narrowed to byte, which holds values only up to 127.
        GameCanvas.fontWidth = (byte) GameCanvas.font.getWidth();
        GameCanvas.fontHeight = (byte) GameCanvas.font.getHeight();

        GameCanvas.frameDelay = 36;
        GameCanvas.flipConnect = new SpriteTurn();

        // Scale coefficients are stored as thousandths in a short; for example, a coefficient of
        // 1.5 becomes 1500.
        GameCanvas.xMultiple = (short) (1000 * GameView.coefficientCol);
        GameCanvas.yMultiple = (short) (1000 * GameView.coefficientRow);
    }
    public final static GameNotice NOTICE = new GameNotice();
    /**
     * 重置游戏
     */
    public static boolean reset;
    /**
     * A single switch at index 0, set by the server screen's index button and read through
     * getConfigState.
     */
    protected static boolean config[] = new boolean[]{false};
    //语言
    public static JChineseConvertor chineseConvertor;

    public GameManage() {
        super(new FirstModule());
        // NOTICE is installed as the canvas sub-screen as soon as the manager is built.
        GameCanvas.setSubCurrent(NOTICE);
    }

    public static void RESET_MODULE() {
        reset = true;
    }

    public static InputStream loadFile(String path) {
        try {
            return GameActivity.getInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void drawString(Graphics g, String _str, int x, int y, int m) {
        g.drawString(_str, x, y, m);
    }

    public static void drawChar(Graphics g, char _char, int x, int y, int m) {
        g.drawChar(_char, x, y, m);
    }

    public void hideNotify() {
        Media.pause();
        Voice.soundOFF();
    }

    public void showNotify() {
        Media.start();

        // Voice comes back only when Media reports its state as on, so a muted game stays muted
        // after resuming.
        if (Media.getState()) {
            Voice.soundON();
        }
    }

    /**
     * 读取游戏配置
     */
    public static boolean getConfigState(int index) {
        // Indexes past the end return false instead of throwing; a negative index still throws
        // ArrayIndexOutOfBoundsException.
        if (index > config.length - 1) {
            return false;
        }

        return config[index];
    }

    /**
     * Only the String overload of System_Out_Println prints; this method and the other overloads
     * do nothing.
     */
    public static void System_Out_Print(String i) {
    }

    public static void System_Out_Println(String i) {
        System.out.println(i);
    }

    public static void System_Out_Println(int i) {
    }

    public static void System_Out_Println() {
    }

    public static InputStream getResourceAsStream(String path) {
        try {
            return GameActivity.getInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads from the app's private file storage through openFileInput, while loadFile and
     * getResourceAsStream go through GameActivity.getInputStream.
     */
    public static InputStream getLocalResourceAsStream(String fileName) {
        try {
            return GameActivity.activity.openFileInput(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Image shadeImage(int w, int h) {
        // Creates a blank w by h image backed by a 32-bit ARGB bitmap.
        return Image.createImage(w, h, Bitmap.Config.ARGB_8888);
    }
}
