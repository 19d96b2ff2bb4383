/*
 * Hosts the tower screen: a title plate, a bottom function bar and one sub-screen, either
 * TowerInfoScreen or TowerShopScreen, sized to the plate. The bar's actions go to the inner
 * FunctionBarEvent, which swaps the sub-screen and calls reload to show a Later overlay. While
 * later is non-null, paint animates it and all touch input is ignored. run drops the overlay once
 * the current sub-screen reports finish.
 */
package HD.screen.tower.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.tower.TowerFunctionBar;
import HD.screen.tower.TowerFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 镇妖塔基础界面
 */
public class TowerBaseScreen extends engineModule.Module {

    // 标题
    private TitlePlate plate;
    // 功能栏
    private BottomArea bottomArea;
    // 当前子界面
    private Screen screen;
    private Later later;

    /**
     * 构造器
     *
     * @param code 商店编号
     */
    public TowerBaseScreen(int code) {
        this(code, INFO);
    }

    /**
     * 构造器
     *
     * @param code   商店编号
     * @param screen 初始界面
     */
    public TowerBaseScreen(int code, int screen) {
        this.code = code;
        plate = new TitlePlate();
        event = new FunctionBarEvent();
        TowerFunctionBar bar = new TowerFunctionBar();
        bar.setEvent(event);
        // The same INFO or SHOP value is passed to bar.light; 0 and 1 match the info and shop slot
        // indices of TowerFunctionBar.
        bar.light(screen);
        bottomArea = new BottomArea(bar);
        // 创建默认界面
        switch (screen) {
            case INFO: {
                event.infoEvent();
                break;
            }
            case SHOP: {
                event.shopEvent();
                break;
            }
        }
        // Assigned after the initial event, so the screen always starts behind a fresh Later,
        // replacing whatever reload created.
        later = new Later();
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.paint(g);
        // The bar is anchored 14 pixels above the plate's bottom and centred on its middle.
        bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.HCENTER | Graphics.BOTTOM);
        bottomArea.paint(g);
        screen.paint(g);
        if (later != null) {
            later.movement();
            later.paint(g);
        }
    }

    public void run() {
        if (later != null) {
            if (screen.finish()) {
                later = null;
            }
        }
    }

    public void pointerPressed(int x, int y) {
        if (later == null) {
            // Presses that hit the bar go only to the bar; all others go to the sub-screen.
            if (bottomArea.collideWish(x, y)) {
                bottomArea.pointerPressed(x, y);
            } else {
                screen.pointerPressed(x, y);
            }
        }
    }

    public void pointerReleased(int x, int y) {
        if (later == null) {
            screen.pointerReleased(x, y);
            bottomArea.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (later == null) {
            screen.pointerDragged(x, y);
        }
    }

    /**
     * Keeps an existing Later rather than restarting it.
     */
    public void reload() {
        if (later == null) {
            later = new Later();
        }
    }

    public void end() {
        if (plate != null) {
            plate.clear();
        }
        if (bottomArea != null) {
            bottomArea.clear();
        }
        if (screen != null) {
            screen.clear();
        }
    }

    public int getShopCode() {
        return code;
    }

    private FunctionBarEvent event;
    private int code;

    /**
     * 常量区
     */
    public static final byte INFO = 0;
    public static final byte SHOP = 1;

    /**
     * 事件
     */
    private class FunctionBarEvent implements TowerFunctionBarEventConnect {

        /**
         * Set by the first infoEvent, so the constructor's default info screen opens silently and
         * later taps play the voice.
         */
        private boolean once;

        @Override
        public void infoEvent() {
            if (!once) {
                once = true;
            } else {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
            // Pressing the tab that is already shown only plays the voice; otherwise the old
            // sub-screen is cleared before the new one is built on the plate's bounds.
            if (!(screen instanceof TowerInfoScreen)) {
                TowerBaseScreen.this.reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new TowerInfoScreen(TowerBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
            }
        }

        @Override
        public void shopEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (!(screen instanceof TowerShopScreen)) {
                TowerBaseScreen.this.reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new TowerShopScreen(TowerBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
            }
        }

        @Override
        public void exitEvent() {
            try {
                // 语音
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                // Plays the back voice, then removes this module; any exception is only printed.
                GameManage.remove(TowerBaseScreen.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
