/*
 * Tracks progress through up to four tutorial screens of the equipment block. A screen is loaded
 * only when none has been shown yet or the previous one is marked finished. The finish flags can
 * be saved to and loaded from a record named after NewHandManage's title. init must run before
 * next or remove because both of them index finish_screen.
 */
package HD.newhand.connect.equipment_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

public class EquipmentBlockManage {

    public static final byte EVENT0 = 0;//点击人物头像进入装备界面
    public static final byte EVENT1 = 1;
    public static final byte EVENT2 = 2;
    public static final byte EVENT3 = 3;
    private static byte[] finish_screen;
    private static Module currentModule;
    /**
     * Count of screens loaded so far; neither init nor clear resets it.
     */
    public static byte screen;

    public static void init() {
        finish_screen = new byte[4];
    }

    public static void next(Module next) {
        // Example: with screen at 1 and finish_screen[0] at 1, the module is loaded and screen
        // becomes 2.
        if (screen == 0 || finish_screen[screen - 1] == 1) {
            currentModule = next;
            GameManage.loadModule(next);
            screen++;
        }
    }

    public static void remove(Module module) {
        if (currentModule == module) {
            GameManage.loadModule(null);
            currentModule = null;
            // screen was incremented after loading, so screen - 1 is the slot of the module that
            // is being removed.
            finish_screen[screen - 1] = 1;
        }
    }

    public static void save() {
        if (finish_screen != null) {
            Record.saveDate(NewHandManage.getRmsTitle() + "_EquipmentBlock", finish_screen, 1);
        }
    }

    public static void load() {
        if (!Record.getRmsState(NewHandManage.getRmsTitle() + "_EquipmentBlock")) {
            // If no record exists, the flags from init stay in place.
            return;
        }
        finish_screen = Record.loadDate(NewHandManage.getRmsTitle() + "_EquipmentBlock", finish_screen, 1);
    }

    public static void clear() {
        finish_screen = null;
        currentModule = null;
    }
}
