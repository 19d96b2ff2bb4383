/*
 * Tracks a linear run of tutorial screens: screen counts how many have been opened, and
 * finish_screen marks each finished one with 1. next loads a module only when none has opened yet
 * or the previous one is finished, and remove unloads the current module and marks it finished.
 * init must run before next or remove, since both index finish_screen.
 */
package HD.newhand.connect.tranfer_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

public class TranferBlockManage {

	public static final byte EVENT0 = 0;
	public static final byte EVENT1 = 1;
	public static final byte EVENT2 = 2;
	public static final byte EVENT3 = 3;
	public static final byte EVENT4 = 4;
	public static final byte EVENT5 = 5;
	public static final byte EVENT6 = 6;
	public static final byte EVENT7 = 7;
	public static final byte EVENT8 = 8;

	private static byte[] finish_screen;
	private static Module currentModule;

	public static byte screen;

	public static void init() {
		// Room for ten finish flags, indexed by screen - 1.
		finish_screen = new byte[10];
	}

	public static void next(Module next) {
		// Example: with screen 2, next opens the third module only if finish_screen[1] is 1, and
		// screen then becomes 3.
		if (screen == 0 || finish_screen[screen - 1] == 1) {
			currentModule = next;
			GameManage.loadModule(next);
			screen++;
		}
	}

	public static void remove(Module module) {
		// Only the module loaded last is removed; any other module is ignored.
		if (currentModule == module) {
			GameManage.loadModule(null);
			currentModule = null;
			finish_screen[screen - 1] = 1;
		}
	}

	public static void save() {
		// After clear or before init the array is null and nothing is saved.
		if (finish_screen != null) {
			Record.saveDate(NewHandManage.getRmsTitle() + "_TranferBlock", finish_screen, 1);
		}
	}

	public static void load() {
		// Without a stored record, load leaves the current flags unchanged.
		if (!Record.getRmsState(NewHandManage.getRmsTitle() + "_TranferBlock")) {
			return;
		}
		finish_screen = Record.loadDate(NewHandManage.getRmsTitle() + "_TranferBlock", finish_screen, 1);
	}

	public static void clear() {
		finish_screen = null;
		currentModule = null;
	}

}
