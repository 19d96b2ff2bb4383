/*
 * Splits a multi-target heal into one SuperAction35 per target role, so each target plays its own
 * effect. Role ids are looked up in htRole by their decimal string, and start() adds all the child
 * actions to vecPerform together.
 */
package battle.superaction;

import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 拆散数组
 */
public class SuperAction37 extends SuperAction{
	private RunConnect[] superAction;

	public SuperAction37(Vector vecSuperAction, Hashtable htRole,Vector vecSortShow, Vector vecUnSortShow,
			ImageManage effImgManage,int role1 ,int[] role2,int[] value,byte type) {
		super(vecSuperAction);
		// value[i] is paired with role2[i], so value must be at least as long as role2.
		superAction = new RunConnect[role2.length];
		for(int i = 0; i < role2.length ; i++){
			// Children receive this object's vecPerform as their action list.
			superAction[i] = new SuperAction35(vecPerform,vecSortShow,vecUnSortShow,
					(BattleRoleConnect)htRole.get(String.valueOf(role2[i])),effImgManage,value[i],type);			
		}					
	}
	
	public SuperAction37(Vector vecSuperAction, Hashtable htRole,Vector vecSortShow, Vector vecUnSortShow,
			ImageManage effImgManage,int[] role2) {
		super(vecSuperAction);
		superAction = new RunConnect[role2.length];
		for(int i = 0; i < role2.length ; i++){
			superAction[i] = new SuperAction35(vecPerform,vecSortShow,vecUnSortShow,
					(BattleRoleConnect)htRole.get(String.valueOf(role2[i])),effImgManage);			
		}					
	}

	@Override
	void start(){
		// All children are added in one call, in role2 order.
		for(int i = 0;i < superAction.length;i++){
			vecPerform.addElement(superAction[i]);
		}
	}
}
