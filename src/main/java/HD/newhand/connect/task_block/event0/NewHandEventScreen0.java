/*
 * A tutorial screen holding the narration and the priest prompt; it tells TaskBlockManage when it
 * exits.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import map.MapManage;

public class NewHandEventScreen0 extends EventScreen{
	/**
	 * The children use this to look up map NPCs.
	 */
	public MapManage mapMange;//是为了得到npc的对象
	
	public NewHandEventScreen0(MapManage mapMange){		
		this.mapMange=mapMange;
		add(new Aside(this));
		add(new TouchPriest(this));
	}
	
	protected void exit(){
		TaskBlockManage.remove(this);
	}
}
