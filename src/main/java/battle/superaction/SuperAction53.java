/*
 * Applies the confusion action to several roles by building one SuperAction52 per id in role2,
 * with per-target success flags from isSucceed.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 乱
 */
public class SuperAction53 extends SuperAction
{
	private RunConnect[] superAction;
	
	public SuperAction53(Vector vecSuperAction,Hashtable htRole,Vector vecUnSortShow,
			ImageManage effImgManage,DamageShow damageShow,int[] role2,boolean[] isSucceed) {
		super(vecSuperAction);
		
		superAction = new RunConnect[role2.length];
		// isSucceed must be at least as long as role2.
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction52(vecPerform,vecUnSortShow,
					(BattleRoleConnect)htRole.get(String.valueOf(role2[i]))
			,effImgManage,damageShow,isSucceed[i]);
		}
		
	}
	
	@Override
	void start() {
		// Every sub-action is queued in one pass.
		for (int i = 0; i < superAction.length; i++) {
			vecPerform.addElement(superAction[i]);
		}
	}
}
