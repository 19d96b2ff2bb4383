/*
 * Runs tutorial screens one after another. next loads a module only when no screen has run yet or
 * the previous one is flagged finished. remove unloads the current module and sets that flag. save
 * and load store the ten flags under the tutorial record title plus "_TaskBlock". init must run
 * before next or remove.
 */
package HD.newhand.connect.task_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

public class TaskBlockManage {
	public static final byte 
		EVENT0		=0,
		EVENT1		=1,
		EVENT2		=2,
		EVENT3		=3,
		EVENT4		=4,
		EVENT5		=5,
		EVENT6		=6,
		EVENT7		=7,
		EVENT8		=8,
		EVENT9		=9;
	private static byte[] finish_screen;
	private static Module currentModule;
	public static byte screen;
	
	public static void init(){
		finish_screen=new byte[10];
	}
	
	public static void next(Module module){
		// screen counts the screens loaded so far, so screen-1 is the index of the latest one.
		if(screen==0||finish_screen[screen-1]==1){
			currentModule=module;
			GameManage.loadModule(module);
			screen++;
		}
	}
	
	public static void remove(Module module){
		if(currentModule==module){
			GameManage.remove(module);
			currentModule=null;
			// Setting this flag is what lets the next call to next load the following screen.
			finish_screen[screen-1]=1;
		}
	}
	
	public static void save(){
		if(finish_screen!=null)
			Record.saveDate(NewHandManage.getRmsTitle()+"_"+"TaskBlock",finish_screen,1);
	}
	
	public static void load(){
		if(!Record.getRmsState(NewHandManage.getRmsTitle()+"_"+"TaskBlock"))
			return;
		finish_screen=Record.loadDate(NewHandManage.getRmsTitle()+"_"+"TaskBlock",finish_screen,1);
	}
	
	public static void clear(){
		finish_screen=null;
		currentModule=null;
	}
}
