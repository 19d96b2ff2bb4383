/*
 * Hosts one arena sub-screen at a time (tournament, shop, sports, plunder or rank) inside a shared
 * title plate, with a function bar in a bottom area that switches between them. Each bar event
 * clears the current sub-screen and builds the requested one from the plate's bounds, unless that
 * type is already showing. A Later object is painted over everything after each switch, and input
 * is ignored until run() sees the sub-screen's finish() return true and drops it.
 */
package HD.screen.sports.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsFunctionBar;
import HD.screen.sports.SportsFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 竞技场各界面基础界面
 * 竞斗 商店 掠摘 排行
 */
public class SportsBaseScreen extends engineModule.Module {
    /**
     * These codes are passed as ignition to choose the first sub-screen and the highlighted bar
     * button.
     */
    public static final byte PLUNDER    = 0x03;
    public static final byte RANK       = 0x04;
    public static final byte SHOP       = 0x01;
    public static final byte SPORTS     = 0x02;
    public static final byte TOURNAMENT = 0x00;
    private Screen           screen;
    private TitlePlate       plate      = new TitlePlate();

    private FunctionBarEvent event      = new FunctionBarEvent();
    public BottomArea        bottomArea;
    private Later            later;

    public SportsBaseScreen() {
        this(TOURNAMENT);
    }

    /**
     * @param ignition
     *            设置最开始加载的界面
     */
    public SportsBaseScreen(int ignition) {
        // The bar's event handler is the inner FunctionBarEvent, so bar buttons and the switch
        // below go through the same switching methods.
        SportsFunctionBar bar = new SportsFunctionBar();
        bar.setEvent(event);
        bar.light(ignition);
        bottomArea = new BottomArea(bar);

        // Any ignition outside 0x00 to 0x04 matches no case, so no sub-screen is built here.
        switch (ignition) {
        case TOURNAMENT:
            event.tournamentEvent();
            break;
        case SHOP:
            event.shopEvent();
            break;
        case SPORTS:
            event.sportsEvent();
            break;
        case PLUNDER:
            event.plunderEvent();
            break;
        case RANK:
            event.rankEvent();
            break;
        }
        // The event above already created a Later through reload(), since later was still null;
        // this replaces it with a new one.
        later = new Later();
    }

    @Override
    public void paint(Graphics g) {
        plate.paint(g);
        // The bottom area is placed every frame at the plate's horizontal middle, with its bottom
        // edge 14 pixels above the plate's bottom.
        bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
                Graphics.BOTTOM | Graphics.HCENTER);
        bottomArea.paint(g);
        screen.paint(g);

        // Later is drawn last, over the plate, bar and sub-screen, and stepped once per paint.
        if (later != null) {
            later.movement();
            later.paint(g);
        }
    }

    @Override
    public void run() {
        // Later is dropped only once the current sub-screen reports finish(), which re-enables
        // pointer input.
        if (later != null && screen.finish()) {
            later = null;
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // A press goes to the bottom area when it hits it, otherwise to the sub-screen, never to
        // both.
        if (later == null) {
            if (bottomArea.collideWish(x, y)) {
                bottomArea.pointerPressed(x, y);
            } else {
                screen.pointerPressed(x, y);
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later == null) {
            // Unlike presses, releases go to both the sub-screen and the bottom area.
            screen.pointerReleased(x, y);
            bottomArea.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later == null) {
            screen.pointerDragged(x, y);
        }
    }

    public void reload() {
        // Only creates a new Later when none is active, so repeated reloads keep the one already
        // running.
        if (later == null) later = new Later();
    }

    @Override
    public void end() {
        // Each part is null-checked because end() may run before a sub-screen or bottom area
        // exists.
        if (plate != null) plate.clear();
        if (bottomArea != null) bottomArea.clear();
        if (screen != null) screen.clear();
    }

    public void exit() {
        GameManage.remove(this);
    }

    // --------------------------功能条事件-------------------------//

    private class FunctionBarEvent implements SportsFunctionBarEventConnect {
        /**
         * Starts false, so the first shopEvent call is silent and every later call plays the
         * sound; with ignition SHOP that first call is the constructor's.
         */
        private boolean once;

        public void sportsEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x01);
            // Switching to the type already shown does nothing beyond the sound, so the current
            // sub-screen keeps its state.
            if (!(screen instanceof SportsScreen)) {
                reload();
                if (screen != null) {
                    // The old sub-screen is cleared before it is replaced, so its resources are
                    // released before the new one is built.
                    screen.clear();
                    screen = null;
                }

                screen = new SportsScreen(SportsBaseScreen.this, plate.getLeft(),
                        plate.getTop(), plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void shopEvent() {
            if (!once) {
                once = true;
            } else
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x01);
            if (!(screen instanceof TournamentShopScreen)) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }

                screen = new TournamentShopScreen(SportsBaseScreen.this, plate.getLeft(),
                        plate.getTop(), plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void plunderEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x01);
            if (!(screen instanceof PlunderScreen)) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }

                screen = new PlunderScreen(SportsBaseScreen.this, plate.getLeft(),
                        plate.getTop(), plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void rankEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x01);
            if (!(screen instanceof RankScreen)) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }

                screen = new RankScreen(SportsBaseScreen.this, plate.getLeft(),
                        plate.getTop(), plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void tournamentEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 0x01);
            if (!(screen instanceof TournamentScreen)) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }

                screen = new TournamentScreen(SportsBaseScreen.this, plate.getLeft(),
                        plate.getTop(), plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void exitEvent() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 0x01);
            // Exiting plays the back sound and loads a null module through GameManage, rather than
            // calling exit().
            GameManage.loadModule(null);
        }
    }

    public void refreshAsset() {
    }

}
