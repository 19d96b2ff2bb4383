/*
 * Plays the guard effect on several roles by building one SuperAction40 per id in role2, each with
 * its own isHit flag, and queueing them all when started.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 援护动作
 *
 */
public class SuperAction47 extends SuperAction
{
	private RunConnect[] superAction;
	
	public SuperAction47(Vector vecSuperAction,Hashtable htRole,
			Vector vecUnSortShow,ImageManage effImgManage,DamageShow damageShow,int[] role2,boolean[] isHit) {
		super(vecSuperAction);

		// isHit must be at least as long as role2, since it is read at the same index.
		superAction = new RunConnect[role2.length];
		
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction40(vecPerform,vecUnSortShow,(BattleRoleConnect)htRole.get(String.valueOf(role2[i])),effImgManage,damageShow,isHit[i]);
		}
	}
	
	@Override
	void start() {
		// All sub-actions are appended in one pass, without delays.
		for (int i = 0; i < superAction.length; i++) {
			vecPerform.addElement(superAction[i]);
		}
	}
}
