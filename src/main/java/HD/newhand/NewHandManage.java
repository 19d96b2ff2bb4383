/*
 * Holds the static tutorial state: newhandstate plus four block flags, stored under record keys
 * that begin with the server name followed by the role name. init loads the saved block and screen
 * data. When no state is saved and no block data loads, it marks the tutorial not started, but
 * only for a role whose loginTime is zero. giveup sets each block to 2 and the state to 3. save
 * writes the block flags, one block's screen value and each block manager's own data.
 */
package HD.newhand;

import A.begin.Begin;

import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;

import engineModule.GameCanvas;

import map.MapManage;

import toolPack.Record;

/**
 * 新手教学管理<br>
 * 总管理类
 */
public class NewHandManage {
	public static final int BG_WIDTH=GameCanvas.width;
	public static final int BG_HEIGHT=GameCanvas.height;
	
	public static byte newhandstate;	/**1还没开始，2进行中，3放弃*/
	public static boolean once;
	
	public static final byte TASK_BLOCK=0;/**任务块的区号*/
	public static final byte USEITEM_BLOCK=1;/**使用道具区块*/
	public static final byte EQUIPMENT_BLOCK=2;/**装备区块*/
	public static final byte TRANFER_BLOCK=3;/**传送区块*/
	
	/**区块的激活情况*/
	public static byte[] block={1,0,0,1};
	
	public static void init(){
		boolean bBlock=load();
		if(!Record.getRmsState(getRmsTitle()+"_newhandstate")){
			if(!bBlock){/**如果判断没有老区块存在*/
				// With saved block data or a nonzero loginTime, nothing is written and
				// newhandstate keeps its default of 0.
				if(MapManage.role.loginTime==0){
					newhandstate=1;
					saveState();
				}
			}
		}else{
			newhandstate=Record.loadDate(getRmsTitle()+"_newhandstate", newhandstate, 1);
		}
	}
	
	public static void giveup(){
		newhandstate=3;
		block[0]=2;
		block[1]=2;
		block[2]=2;
		block[3]=2;
		saveState();
		saveBlock();
	}
	
	public static boolean canStart(){
		return newhandstate==2;
	}
	
	public static void saveState(){
		Record.saveDate(getRmsTitle()+"_newhandstate", newhandstate, 1);
	}
	
	public static int[] getRGB(){
		// Returns one ARGB value per screen pixel, all the same translucent black, forming a
		// full-screen overlay.
		int bg[]=new int[BG_WIDTH*BG_HEIGHT];
		for(int i=0; i<bg.length; i++){
			bg[i]=0x86000000;
		}
		
		return bg;
	}
	
	public static String getRmsTitle(){
		return Begin.serverName+MapManage.role.name;
	}
	
	/**
	 * 是否有该区块激活
	 */
	public static boolean hasActive(byte which){
		// A value of 1 means active; giveup sets 2 and the initial array holds 0 for inactive.
		return block[which]==1;
	}
	
	public static void saveBlock(){
		Record.saveDate(getRmsTitle()+"_newhand_block", block, 1);
	}
	
	public static void save(byte which, byte where){
		/**保存区块*/
		saveBlock();
		
		/**保存引导场景*/
		Record.saveDate(getRmsTitle()+"_newhand_screen_"+which, where, 1);
		
		/**保存各区块小块场景*/
		TaskBlockManage.save();
		EquipmentBlockManage.save();
		UseItemBlockManage.save();
		TranferBlockManage.save();
	}
	
	private static boolean load(){
		try{
			// A missing entry makes load return false before any block manager loads, though
			// screen values read before that point stay assigned.
			if(!Record.getRmsState(getRmsTitle()+"_newhand_block")) return false;
			if(!Record.getRmsState(getRmsTitle()+"_newhand_screen_0")) return false;
			// Screen keys use the block numbers: 0 task, 2 equipment, 1 use-item and 3 transfer,
			// matching the constants above.
			TaskBlockManage.screen=Record.loadDate(getRmsTitle()+"_newhand_screen_0", (byte) 0, 1);
			if(!Record.getRmsState(getRmsTitle()+"_newhand_screen_2")) return false;
			EquipmentBlockManage.screen=Record.loadDate(getRmsTitle()+"_newhand_screen_2", (byte) 0, 1);
			if(!Record.getRmsState(getRmsTitle()+"_newhand_screen_1")) return false;
			UseItemBlockManage.screen=Record.loadDate(getRmsTitle()+"_newhand_screen_1", (byte) 0, 1);
			if(!Record.getRmsState(getRmsTitle()+"_newhand_screen_3")) return false;
			TranferBlockManage.screen=Record.loadDate(getRmsTitle()+"_newhand_screen_3", (byte) 0, 1);
			
			TaskBlockManage.load();
			EquipmentBlockManage.load();
			UseItemBlockManage.load();
			TranferBlockManage.load();
			return true;
		}catch(Exception e){
			// An exception also ends in false, so init treats it like absent data.
			e.printStackTrace();
		}
		return false;
	}
}
