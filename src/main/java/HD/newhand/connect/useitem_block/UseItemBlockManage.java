/*
 * Walks the player through the item-use guide one screen at a time. next loads a guide module only
 * if it is the first screen or the previous screen is flagged finished, then advances screen.
 * remove unloads the current module and flags its screen finished. init must run before next or
 * remove, because it allocates the flag array that save and load persist through Record.
 */
package HD.newhand.connect.useitem_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

public class UseItemBlockManage {
	
	/**
	 * 打开物品包界面界面
	 */
	public static final byte EVENT0 = 0;
	
	/**
	 * 打开物品功能界面
	 */
	public static final byte EVENT1 = 1;
	
	/**
	 * 点击“使用”按钮
	 */
	public static final byte EVENT2 = 2;
	
	/**
	 * 使用物品块使用结束
	 */
	public static final byte EVENT3 = 3;

	public static final byte EVENT4 = 4;
	public static final byte EVENT5 = 5;
	public static final byte EVENT6 = 6;
	public static final byte EVENT7 = 7;
	public static final byte EVENT8 = 8;
	
	/**
	 * One flag per guide screen (1 means finished), indexed by screen number minus one, with room
	 * for ten screens.
	 */
	private static byte[] finish_screen;
	
	private static Module currentModule;
	
	/** 当前所在场景 **/
	public static byte screen;
	
	public static void init() {
		finish_screen = new byte[10];
	}
	
	/**
	 * 加载下一个引导界面，前提是上一界面已完成
	 * @param next
	 */
	public static void next(Module next) {
		
		//判断当前界面是否为第一界面或者上一界面已完成
		if (screen == 0 || finish_screen[screen - 1] == 1) {
			
			currentModule = next;
			GameManage.loadModule(next);
			
			// After the first module loads, screen is 1, so remove flags index 0.
			screen++;
		}
	}
	
	/**
	 * 引导界面移除
	 * @param remove
	 */
	public static void remove(Module remove) {
		
		//清除最后一个界面
		if (currentModule == remove) {
			
			GameManage.loadModule(null);
			currentModule = null;
			finish_screen[screen - 1] = 1;
		}
	}
	
	public static void save() {
		
		// Skipped after clear, which nulls the flags.
		if (finish_screen != null)
			Record.saveDate(NewHandManage.getRmsTitle() + "_UseItemBlock", finish_screen, 1);
	}
	
	public static void load() {
		
		if (!Record.getRmsState(NewHandManage.getRmsTitle() + "_UseItemBlock"))
			return;
		
		finish_screen = Record.loadDate(NewHandManage.getRmsTitle() + "_UseItemBlock", finish_screen, 1);
	}
	
	public static void clear() {
		finish_screen = null;
		currentModule = null;
	}
}
