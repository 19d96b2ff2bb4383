/*
 * Hosts the character screen: a title plate, a bottom bar of tabs, and one content screen that the
 * tab handlers swap among the state, transfer, soul and rune views. While a Later exists, it is
 * painted over everything and all pointer input is ignored. run drops it once the current content
 * screen reports finish. Each tab switch creates a Later, clears the old content screen and then
 * builds the new one. With no Later left, paint can hand this screen to the equipment tutorial
 * step.
 */
package HD.screen.figure.screen;

import HD.messagebox.Later;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event1.EquipmentTeachScreen1;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.figure.FigureFunctionBar;
import HD.screen.figure.FigureFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FigureScreen extends engineModule.Module {
    public static final byte STATE = 0;
    public static final byte TRANSFER = 1;
    public static final byte SOUL = 2;
    public static final byte RUNE = 3;

    private TitlePlate plate;
    public BottomArea bottomArea;
    private FunctionBarEvent event;
    private Screen screen;
    public int headIndex;
    /**
     * Stays non-null while waiting for the content screen to finish, and also acts as the input
     * lock.
     */
    public Later later;

    public FigureScreen() {
        this(STATE);
    }

    public FigureScreen(int screen) {
        plate = new TitlePlate();
        // The event is created before the bar so the bar can be wired to it. The initial view is
        // opened through the same handlers that the tabs use.
        event = new FunctionBarEvent();
        FigureFunctionBar fb = new FigureFunctionBar();
        // The bar holds the rune tab in its third slot (FigureFunctionBar), not at RUNE.
        fb.light(screen == RUNE ? 2 : screen);
        fb.setEvent(event);
        bottomArea = new BottomArea(fb);

        // The first handler call only sets once, so opening the screen plays no tab sound.
        switch (screen) {
            case STATE:
                event.stateEvent();
                break;
            case TRANSFER:
                event.jobEvent();
                break;
            case SOUL:
                event.soulEvent();
                break;
            case RUNE:
                event.runeEvent();
                break;
        }
        // Replaces the Later that the handler already made through reload.
        later = new Later();
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.paint(g);
        bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.HCENTER | Graphics.BOTTOM);
        bottomArea.paint(g);
        // Content is drawn after the bottom bar, and the Later is drawn last, on top.
        screen.paint(g);
        if (later != null) {
            later.paint(g);
        } else {
            // This check runs on every frame while no Later exists, and it fires only when the
            // tutorial's screen counter equals 1.
            if (NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.EQUIPMENT_BLOCK)&&EquipmentBlockManage.screen==1) {
                EquipmentTeachScreen1 scree = new EquipmentTeachScreen1(this);
                EquipmentBlockManage.next(scree);
            }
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

    public void run() {
        if (later != null && screen != null) {
            // Lifts the wait once finish returns true; nothing else here clears later.
            if (screen.finish() == true) {
                later = null;
            }
        }
    }

    public void pointerPressed(int px, int py) {
        if (later == null) {
            // A press goes to the bar when it hits the bar, and to the content otherwise. A
            // release goes to both.
            if (bottomArea.collideWish(px, py)) {
                bottomArea.pointerPressed(px, py);
            } else {
                screen.pointerPressed(px, py);
            }
        }
    }

    public void pointerReleased(int px, int py) {
        if (later == null) {
            screen.pointerReleased(px, py);
            bottomArea.pointerReleased(px, py);
        }
    }

    public void pointerDragged(int px, int py) {
        if (later == null) {
            screen.pointerDragged(px, py);
        }
    }

    public void reload() {
        // Keeps an existing Later rather than replacing it.
        if (later == null) {
            later = new Later();
        }
    }

    private class FunctionBarEvent implements FigureFunctionBarEventConnect {
        /**
         * Stays false until the first handler runs, so the constructor's initial switch is silent
         * and later taps play the tab sound.
         */
        private boolean once;

        public void stateEvent() {
            if (once == false) {
                once = true;
            } else {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
            // Tapping the tab that is already open only plays the sound; the view is rebuilt only
            // when its type differs.
            if (screen instanceof StateScreen == false) {
                // Locks input before the old view is cleared, and the new view must report finish
                // before run unlocks it.
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new StateScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        public void soulEvent() {
            if (once == false) {
                once = true;
            } else {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
            if (screen instanceof SoulScreen == false) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new SoulScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        public void runeEvent() {
            if (once == false) {
                once = true;
            } else {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
            if (screen instanceof RuneScreen == false) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new RuneScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        }

        public void jobEvent() {
            if (once == false) {
                once = true;
            } else {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
            if (screen instanceof TransferScreen == false) {
                reload();
                if (screen != null) {
                    screen.clear();
                    screen = null;
                }
                screen = new TransferScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        public void exitEvent() {
            // Plays the back sound and removes this module from the game manager.
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            GameManage.remove(FigureScreen.this);
        }
    }
}
