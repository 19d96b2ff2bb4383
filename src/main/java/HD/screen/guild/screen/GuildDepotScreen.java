/*
 * Hosts the guild depot page, which switches between storage, extract and treasury sub-screens
 * chosen from a bottom function bar. The inner FunctionBarEvent receives tab events, clears the
 * current sub-screen and builds the new one inside the title plate's bounds. A Later overlay is
 * drawn over everything after each switch. While it exists, all pointer input is ignored, and run
 * drops it once the sub-screen reports finish. The exit event sends a net byte and then releases
 * the plate, bar and sub-screen.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.guild.GuildDepotFunctionBar;
import HD.screen.guild.GuildDepotFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class GuildDepotScreen extends engineModule.Module implements ScreenEventConnect {
    public static final byte STORAGE = 0;
    public static final byte EXTRACT = 1;
    public static final byte TREASURY = 2;
    /**
     * The active sub-screen; it stays null if the constructor's tab value is not one of the three
     * constants.
     */
    private Screen screen;
    private int code;
    private TitlePlate plate;
    private FunctionBarEvent event;
    private BottomArea bottomArea;
    /**
     * Non-null means a load is pending: paint animates it and every pointer handler returns
     * without acting.
     */
    private Later later;

    public GuildDepotScreen(int code) {
        this(code, STORAGE);
    }

    /**
     * The tab is lit first, then the matching event runs to build the first sub-screen; that event
     * also plays no sound because of the once flag.
     */
    public GuildDepotScreen(int code, int screen) {
        this.code = code;
        plate = new TitlePlate();
        event = new FunctionBarEvent();
        GuildDepotFunctionBar function = new GuildDepotFunctionBar();
        bottomArea = new BottomArea(function);
        function.setEvent(event);
        function.light(screen);
        switch (screen) {
            case STORAGE:
                event.storageEvent();
                break;
            case EXTRACT:
                event.extractEvent();
                break;
            case TREASURY:
                event.treasuryEvent();
                break;
        }
        // Set after the switch, so even the first sub-screen blocks input until it reports finish.
        later = new Later();
    }

    @Override
    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.paint(g);
        // Placed again on every frame, 14 pixels above the plate's bottom edge and centred on its
        // middle.
        bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.HCENTER | Graphics.BOTTOM);
        bottomArea.paint(g);
        screen.paint(g);
        // 这个放在最上层
        if (later != null) {
            later.movement();
            later.paint(g);
        }
    }

    @Override
    public void run() {
        // Polled each tick; input resumes on the tick after the sub-screen first reports finish.
        if (later != null && screen.finish())
            later = null;
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (later == null) {
            // A press inside the bar goes only to the bar, so a sub-screen never sees a press on a
            // tab.
            if (bottomArea.collideWish(x, y))
                bottomArea.pointerPressed(x, y);
            else
                screen.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later == null) {
            // Releases go to both, with the sub-screen first, because either may be tracking a
            // press.
            screen.pointerReleased(x, y);
            bottomArea.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later == null)
            screen.pointerDragged(x, y);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void reload() {
        // Keeps an overlay that is already running instead of restarting it.
        if (later == null)
            later = new Later();
    }

    /**
     * Each reference is nulled after it is cleared, so a second call does nothing.
     */
    private void clear() {
        if (plate != null) {
            plate.clear();
            plate = null;
        }
        if (bottomArea != null) {
            bottomArea.clear();
            bottomArea = null;
        }
        if (screen != null) {
            screen.clear();
            screen = null;
        }
    }

    private class FunctionBarEvent implements GuildDepotFunctionBarEventConnect {
        private boolean once;

        @Override
        public void storageEvent() {
            // the first call comes from the constructor and stays silent
            if (!once)
                once = true;
            else
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // Choosing the storage tab while it is already shown does nothing; sending -84 only on
            // a real switch keeps from asking twice.
            if (!(screen instanceof GuildDepotStorageScreen)) {
                try {
                    GameManage.net.sendData((byte) -84);
                } catch (IOException e) {
                    // A send failure is only printed, and the switch still goes ahead.
                    e.printStackTrace();
                }
                // The overlay starts before the old screen goes, so input stays blocked while the
                // new one loads.
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new GuildDepotStorageScreen(GuildDepotScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
            }
        }

        @Override
        public void extractEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (!(screen instanceof GuildDepotExtractScreen)) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new GuildDepotExtractScreen(GuildDepotScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
            }
        }

        @Override
        public void treasuryEvent() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (!(screen instanceof GuildTreasuryScreen)) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new GuildTreasuryScreen(GuildDepotScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
            }
        }

        @Override
        public void exitEvent() {
            try {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                // Removed from GameManage before the send, so a failed send still closes the page,
                // though clear is then skipped.
                GameManage.remove(GuildDepotScreen.this);
                GameManage.net.sendData((byte) -84);
                clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the same code as getCode.
     */
    public int getBankCode() {
        return code;
    }
}
