/*
 * Applies the petrify action to several roles by wrapping one SuperAction48 per id in role2, each
 * with its own success flag but one shared isShowDamage.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 石化
 */
public class SuperAction49 extends SuperAction
{
	private RunConnect[] superAction;
	
	public SuperAction49(Vector vecSuperAction,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,
			ImageManage effImgManage,DamageShow damageShow,int[] role2,boolean[] isSucceed,boolean isShowDamage) {
		super(vecSuperAction);
		
		superAction = new RunConnect[role2.length];
		
		// isSucceed must be at least as long as role2.
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction48(vecPerform,vecSortShow,vecUnSortShow,
					(BattleRoleConnect)htRole.get(String.valueOf(role2[i]))
			,effImgManage,damageShow,isSucceed[i],isShowDamage);
		}
		
	}
	
	@Override
	void start() {
		// Appends all petrify sub-actions in one pass.
		for (int i = 0; i < superAction.length; i++) {
			vecPerform.addElement(superAction[i]);
		}
	}
}
